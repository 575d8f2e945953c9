/*
 * Callback that receives a single boolean when a fetch ends.
 */
package com.tormerio.a.download;

public interface FetchCallback {
    void onFetched(boolean succeed);
}

/*
 * Implemented by callers; UploadProgressTask invokes it through the connection's progressListener
 * field when that field is set.
 */
package com.tormerio.a.net;

/**
 * Told of each uploaded chunk's length.
 */
public interface ProgressListener {
    void onUploadProgress(HttpConnection connection, int length);
}

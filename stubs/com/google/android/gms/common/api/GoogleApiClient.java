// Stand-in for Google Play services' GoogleApiClient (not served): no Google service is reached;
// connect and disconnect only write to the log.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

public final class GoogleApiClient {
    /**
     * The real client connects to Google Play services asynchronously instead.
     */
    public void connect() {
        Log.i("GoogleApiClient", "connect");
    }

    public void disconnect() {
        Log.i("GoogleApiClient", "disconnect");
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        /**
         * The API is ignored here; the real builder records it for connect.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}

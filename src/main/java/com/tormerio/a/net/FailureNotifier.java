/*
 * Sets the connection's state to Failed and passes the error to its listener if one is set;
 * HttpConnection posts it through post() to report failures.
 */
package com.tormerio.a.net;

import com.tormerio.core.util.HttpError;

class FailureNotifier implements Runnable {
    final HttpConnection connection;
    final HttpError error;

    FailureNotifier(HttpConnection connection, HttpError error) {
        this.connection = connection;
        this.error = error;
    }

    @Override
    public void run() {
        connection.state = RequestState.Failed;
        if (connection.listener != null) {
            connection.listener.onFailed(connection, error);
        }
    }
}

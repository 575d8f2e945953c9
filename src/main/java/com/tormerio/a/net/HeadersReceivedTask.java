/*
 * Runnable that checks the connection's responseHeaders field, a ParamsSource, only when it runs,
 * so one cleared after posting is skipped.
 */
package com.tormerio.a.net;

/**
 * Tells the headers listener, if set, that the response headers are in.
 */
class HeadersReceivedTask implements Runnable {
    final HttpConnection connection;

    HeadersReceivedTask(HttpConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        if (connection.responseHeaders != null) {
            connection.responseHeaders.onHeadersReceived(connection);
        }
    }
}

/*
 * Runnable that captures one chunk with its offset and content length, so the chunk can be
 * delivered later on whichever thread runs it.
 */
package com.tormerio.a.net;

/**
 * Hands one chunk of the response body to the proxy, if set.
 */
class DataReceivedTask implements Runnable {
    final HttpConnection connection;
    final byte[] buffer;
    final long offset;
    final long contentLength;

    DataReceivedTask(HttpConnection connection, byte[] buffer, long offset, long contentLength) {
        this.connection = connection;
        this.buffer = buffer;
        this.offset = offset;
        this.contentLength = contentLength;
    }

    @Override
    public void run() {
        // proxy is read at run time, so a proxy cleared after posting gets nothing.
        if (connection.proxy != null) {
            connection.proxy.onDataReceived(connection, buffer, offset, contentLength);
        }
    }
}

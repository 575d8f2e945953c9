/*
 * Implemented by callers; DataReceivedTask makes this call and skips it when the connection has no
 * proxy.
 */
package com.tormerio.a.net;

/**
 * Told of each chunk of the response body, with the bytes read so far and the Content-Length (0
 * when unknown).
 */
public interface ConnectionProxy {
    void onDataReceived(HttpConnection connection, byte[] buffer, long offset, long contentLength);
}

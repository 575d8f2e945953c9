/*
 * Implemented by callers; HeadersReceivedTask invokes it through the connection's responseHeaders
 * field.
 */
package com.tormerio.a.net;

/**
 * Told when the response headers have arrived; HttpConnection.getHeader reads them.
 */
public interface ParamsSource {
    void onHeadersReceived(HttpConnection connection);
}

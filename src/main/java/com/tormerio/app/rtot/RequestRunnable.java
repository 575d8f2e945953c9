/*
 * Wraps an HttpRequest so it can be posted to a Handler; running it only starts the request.
 */
package com.tormerio.app.rtot;

import com.tormerio.commons.net.HttpRequest;

final class RequestRunnable implements Runnable {
    final HttpRequest request;

    RequestRunnable(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        this.request.start();
    }
}

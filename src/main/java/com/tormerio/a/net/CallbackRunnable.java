/*
 * Wrapper whose run checks connection.canceled at the moment it runs, so a task created before a
 * cancel is dropped if it runs afterwards; UploadProgressListener wraps each progress task in it.
 */
package com.tormerio.a.net;

/**
 * Runs the wrapped callback unless the connection was cancelled after it was posted.
 */
class CallbackRunnable implements Runnable {
    final HttpConnection connection;
    final Runnable runnable;

    CallbackRunnable(HttpConnection connection, Runnable runnable) {
        this.connection = connection;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (!connection.canceled) {
            runnable.run();
        }
    }
}

/*
 * Runnable carrying one chunk length; progressListener is read when it runs, so a cleared listener
 * gets nothing.
 */
package com.tormerio.a.net;

/**
 * Tells the progress listener, if set, the length of one uploaded chunk.
 */
class UploadProgressTask implements Runnable {
    final HttpConnection connection;
    final int length;

    UploadProgressTask(HttpConnection connection, int length) {
        this.connection = connection;
        this.length = length;
    }

    @Override
    public void run() {
        if (connection.progressListener != null) {
            connection.progressListener.onUploadProgress(connection, length);
        }
    }
}

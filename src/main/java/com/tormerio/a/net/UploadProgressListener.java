/*
 * Adapts HttpClient.UploadListener to the connection: each chunk length becomes an
 * UploadProgressTask, wrapped in a CallbackRunnable and run at once, so no progress reaches the
 * ProgressListener after the connection is canceled.
 */
package com.tormerio.a.net;

import com.tormerio.core.net.http.HttpClient;

/**
 * Passes each file part chunk's length to the connection's progress listener. It runs on the
 * uploading thread, since HttpConnection.post is private.
 */
class UploadProgressListener implements HttpClient.UploadListener {
    final HttpConnection connection;

    UploadProgressListener(HttpConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onChunkWritten(int length) {
        new CallbackRunnable(connection, new UploadProgressTask(connection, length)).run();
    }
}

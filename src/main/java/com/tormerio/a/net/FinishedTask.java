/*
 * Runnable that sets the connection's state and calls its listener together, on whichever thread
 * runs it.
 */
package com.tormerio.a.net;

/**
 * Marks the connection Finished and informs its listener if one is still set.
 */
class FinishedTask implements Runnable {
    final HttpConnection connection;

    FinishedTask(HttpConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        // Set even when no listener is present.
        connection.state = RequestState.Finished;
        if (connection.listener != null) {
            connection.listener.onFinished(connection);
        }
    }
}

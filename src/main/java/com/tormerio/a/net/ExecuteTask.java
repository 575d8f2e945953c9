package com.tormerio.a.net;

/**
 * Runs the request on the background thread that startRequest creates for asynchronous runs.
 */
class ExecuteTask implements Runnable {
    final HttpConnection connection;

    ExecuteTask(HttpConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.execute();
    }
}

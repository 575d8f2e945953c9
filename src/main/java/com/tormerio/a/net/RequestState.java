/*
 * Plain enum of connection states; FinishedTask sets Finished.
 */
package com.tormerio.a.net;

/**
 * The life of a HttpConnection: Init until its one run starts.
 */
public enum RequestState {
    Init, Running, Finished, Failed, Canceled
}

/*
 * Mutable holder for a finished flag and message, starting unfinished.
 */
package com.tormerio.a.download;

class FetchState {
    public boolean finished = false;
    public String message = "";

    public FetchState() {}
}

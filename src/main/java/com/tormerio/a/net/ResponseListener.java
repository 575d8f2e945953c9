/*
 * Implemented by callers; FinishedTask calls onFinished, and onFailed takes an HttpError.
 */
package com.tormerio.a.net;

import com.tormerio.core.util.HttpError;

/**
 * Told once how a request ended.
 */
public interface ResponseListener {
    void onFinished(HttpConnection connection);

    void onFailed(HttpConnection connection, HttpError error);
}

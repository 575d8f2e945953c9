/*
 * An immutable value that pairs a failed request's numeric code with its message; toString shows
 * both, so code 404 with message "Not Found" prints "HttpError 404: Not Found".
 */
package com.tormerio.core.util;

/**
 * A failed request's error code and message.
 */
public class HttpError {
    private final int code;
    private final String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "HttpError " + code + ": " + message;
    }
}

package com.androidnetworking.error;

/**
 * Stands in for Fast Android Networking's ANError: why a request failed (no connection, an HTTP
 * error code, an answer that is not what was asked for).
 */
public class ANError extends Exception {

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}

package com.sdk.restore;

/**
 * The details that the server gave with its answer about a code.
 */
public final class CodeData {

    public final String message;

    CodeData(String message) {
        this.message = message;
    }
}

package com.lanriren;

/**
 * The details that the server gave with a refusal.
 */
public final class BatchError {

    public final String message;

    public BatchError(String message) {
        this.message = message;
    }
}

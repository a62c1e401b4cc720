package com.sdk.restore;

/**
 * Why a URL code or a restore failed.
 */
public enum FailReason {
    INVALID_CODE,
    NETWORK_ERROR,
    UNEXPECTED_ERROR
}

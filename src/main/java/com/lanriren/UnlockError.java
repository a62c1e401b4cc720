package com.lanriren;

/**
 * Why a redeem, a restore or a URL code failed.
 */
public enum UnlockError {
    INVALID_CODE,
    NETWORK_ERROR,
    UNEXPECTED_ERROR;

    /**
     * The server's reason, e.g. "INVALID_CODE"; one the SDK does not know is UNEXPECTED_ERROR.
     */
    static UnlockError from(String reason) {
        // A null or unknown reason matches no name and falls through to UNEXPECTED_ERROR.
        for (UnlockError error : values()) {
            if (error.name().equals(reason)) {
                return error;
            }
        }
        return UNEXPECTED_ERROR;
    }
}

package com.sdk.restore.core;

/**
 * The server's verdict on a code: it unlocks (SUCCESS), it needs a second request with the
 * parameters the server gave (CONDITIONAL), or it is no code (INVALID).
 */
public enum CodeStatus {
    /**
     * Names must match the server's "status" strings exactly, since CodeWebservice reads them with
     * valueOf.
     */
    SUCCESS,
    CONDITIONAL,
    INVALID
}

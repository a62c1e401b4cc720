package com.sdk.restore;

import com.lanriren.Purchase;

import java.util.List;

/**
 * The purchases that a restore gives back.
 */
public final class RestoreResult {

    /**
     * Holds the caller's own list, so later changes to it show here.
     */
    final List<Purchase> data;

    public RestoreResult(List<Purchase> data) {
        this.data = data;
    }
}

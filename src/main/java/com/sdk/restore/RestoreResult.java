package com.sdk.restore;

import java.util.List;

/**
 * The features that a restore gives back.
 */
final class RestoreResult {

    final List<Feature> data;

    RestoreResult(List<Feature> data) {
        this.data = data;
    }
}

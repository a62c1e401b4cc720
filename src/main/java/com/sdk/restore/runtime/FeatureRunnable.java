package com.sdk.restore.runtime;

import com.sdk.restore.Feature;

/**
 * A task about one feature, which it tells.
 */
public interface FeatureRunnable extends Runnable {
    Feature getFeature();
}

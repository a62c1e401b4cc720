package com.sdk.restore;

import java.util.List;

/**
 * The app's listener for a restore, called on the activity's UI thread.
 */
public interface RestoreListener {

    void onRestoreSucceed(List<Feature> features);

    void onRestoreFailed(FailReason error);
}

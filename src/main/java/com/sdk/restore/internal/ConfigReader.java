package com.sdk.restore.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Reads the URL code that a link to the app carries: an intent whose data is
 * "&lt;package name&gt;://unlock?code=CODE". An intent is read once; a later read of it gives null.
 */
public final class ConfigReader {

    private static final String READ_EXTRA = "com.lanriren.urlCodeRead";

    private final Intent intent;

    public ConfigReader(Intent intent) {
        this.intent = intent;
    }

    public ConfigReader(Activity activity) {
        this(activity.getIntent());
    }

    /**
     * @return the code, or null when the intent carries none
     */
    public String read(Context context) {
        // The mark lives on the intent object, so it holds for every reader of that intent.
        if (this.intent == null || this.intent.getBooleanExtra(READ_EXTRA, false)) {
            return null;
        }
        Uri data = this.intent.getData();
        // isHierarchical is checked first because getQueryParameter throws on an opaque URI.
        if (data == null || !data.isHierarchical() || !context.getPackageName().equals(data.getScheme()) || !"unlock".equals(data.getHost())) {
            return null;
        }
        // Marked before the code is read, so a link without a code parameter is also used up and
        // gives null later.
        this.intent.putExtra(READ_EXTRA, true);
        return data.getQueryParameter("code");
    }
}

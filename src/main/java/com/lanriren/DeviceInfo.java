package com.lanriren;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The device and app details that each request to the server carries.
 */
final class DeviceInfo {

    private final String appVersion;

    DeviceInfo(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // stays null: the server is told no version
        }
        this.appVersion = version;
    }

    JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("model", Build.MODEL);
        json.put("os", Build.VERSION.RELEASE);
        json.put("locale", Locale.getDefault().toString());
        json.put("appVersion", this.appVersion);
        return json;
    }
}

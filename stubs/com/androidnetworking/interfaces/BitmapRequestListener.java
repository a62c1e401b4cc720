package com.androidnetworking.interfaces;

import android.graphics.Bitmap;

import com.androidnetworking.error.ANError;

/**
 * Stands in for Fast Android Networking's BitmapRequestListener: told on the main thread.
 */
public interface BitmapRequestListener {
    void onResponse(Bitmap response);

    void onError(ANError anError);
}

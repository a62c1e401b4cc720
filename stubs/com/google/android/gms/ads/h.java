package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the ads library's InterstitialAd (shrunk name `h`). Ads are not rebuilt: each load
 * request is answered on the main thread with a failed load (no fill), so there is never an ad
 * to show.
 */
public class h {
    private static final int ERROR_CODE_NO_FILL = 3;

    private a_2 myAdListener;

    public h(Context context) {
    }

    /**
     * setAdUnitId: no ad is loaded, so the unit is not kept.
     */
    public void a(String adUnitId) {
    }

    /**
     * setAdListener
     */
    public void a(a_2 listener) {
        myAdListener = listener;
    }

    /**
     * loadAd
     */
    public void a(d_2 request) {
        // Google's InterstitialAd throws when loading before an ad unit is set; here every load
        // fails alike.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the answer arrives; a destroyed ad has none.
                if (myAdListener != null) {
                    myAdListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * show: no ad is ever loaded, so there is nothing to show.
     */
    public void a() {
    }
}

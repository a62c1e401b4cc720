package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stands in for the ads library's banner view. Ads are not rebuilt: the view stays empty, and each
 * load request is answered on the main thread with a failed load (no fill).
 */
public class AdView extends View {
    private static final int ERROR_CODE_NO_FILL = 3;

    private a_2 myAdListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * No ad is loaded, so the unit is not kept.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The container sizes the banner area, so the size is not kept.
     */
    public void setAdSize(f size) {
    }

    public void setAdListener(a_2 listener) {
        myAdListener = listener;
    }

    /**
     * loadAd
     */
    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the answer arrives; a destroyed banner has none.
                if (myAdListener != null) {
                    myAdListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * destroy: the view holds nothing to release.
     */
    public void c() {
    }
}

package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stands in for the ads library's banner view. Ads are not rebuilt: the view stays empty, and each
 * load request is answered as the interstitial stand-in h answers it: on the main thread, with a
 * failed load (no fill).
 */
public class AdView extends View {
    private h myAd;

    public AdView(Context context) {
        super(context);
        myAd = new h(context);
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
        myAd.a(listener);
    }

    /**
     * loadAd
     */
    public void a(d_2 request) {
        // Google's AdView throws unless the ad size and unit are set before loading; here every
        // load just fails.
        myAd.a(request);
    }

    /**
     * destroy: the view holds nothing to release.
     */
    public void c() {
    }
}

package com.google.android.gms.ads;

/**
 * Stands in for the ads library's AdListener (shrunk name `a`): what a banner or an interstitial
 * tells about its ad. Ads are not rebuilt, so the only thing ever told is a failed load.
 */
public abstract class a_2 {

    public void onAdLoaded() {
    }

    /**
     * @param errorCode 0 internal error, 1 invalid request, 2 network error, 3 no fill
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}

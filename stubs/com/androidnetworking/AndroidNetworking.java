package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Stands in for Fast Android Networking's entry point, with the shrunk name the app calls
 * (a = get). The library can't be had; this small replacement does what the radar asks of it: a
 * GET over HttpURLConnection whose answer is decoded as a bitmap (ANRequest).
 */
public class AndroidNetworking {

    /**
     * get
     */
    public static ANRequest.GetRequestBuilder a(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}

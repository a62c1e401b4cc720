package com.sdk.restore.core;

import android.content.Context;

import com.sdk.restore.internal.WebserviceQueue;

/**
 * Runs the code and callback webservices in the SDK's one webservice queue.
 */
public final class WebserviceExecutor {

    private static WebserviceExecutor instance;

    private final Context context;

    private WebserviceExecutor(Context context) {
        // The application context, so the singleton never holds an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized WebserviceExecutor getInstance(Context context) {
        // The first caller's context is kept; later contexts are ignored.
        if (instance == null) {
            instance = new WebserviceExecutor(context);
        }
        return instance;
    }

    public void submit(Runnable webservice) {
        // Looked up on each call, so after WebserviceQueue.clear() a new queue takes the work.
        WebserviceQueue.get(this.context).add(webservice);
    }
}

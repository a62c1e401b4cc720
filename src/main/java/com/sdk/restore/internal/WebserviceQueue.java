package com.sdk.restore.internal;

import android.content.Context;
import android.content.Intent;

import com.lanriren.Config;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's webservices one after the other on a thread of its own, and sends their requests
 * to the server at Config.serverUrl. Each time the last queued webservice is done, it broadcasts
 * "com.batch.android.executor.finished", so a finishing SDK can stop.
 */
public final class WebserviceQueue {

    private static final int TIMEOUT_MS = 15000;

    private static WebserviceQueue instance;

    private final Context context;
    /**
     * One thread, so webservices run in the order they were added and never two at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Guarded by this object's lock; it goes up in add() and down when a webservice ends, however
     * it ends.
     */
    private int pending = 0;

    private WebserviceQueue(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WebserviceQueue get(Context context) {
        if (instance == null) {
            instance = new WebserviceQueue(context);
        }
        return instance;
    }

    /**
     * Drops the queue when the SDK stops; webservices already queued still run.
     */
    public static synchronized void clear() {
        if (instance != null) {
            // shutdown lets queued work finish but accepts nothing new; the next get() makes a new
            // queue with its own count.
            instance.executor.shutdown();
            instance = null;
        }
    }

    public synchronized void add(final Runnable webservice) {
        // Counted before execute, so isIdle() is false from the moment a webservice is added.
        this.pending++;
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    webservice.run();
                } finally {
                    // In finally, so a webservice that throws still counts down and the broadcast
                    // still comes.
                    onWebserviceDone();
                }
            }
        });
    }

    public synchronized boolean isIdle() {
        return this.pending == 0;
    }

    private synchronized void onWebserviceDone() {
        this.pending--;
        // Sent each time the count falls to zero, so one busy stretch gives one broadcast.
        if (this.pending == 0) {
            Intent intent = new Intent("com.batch.android.executor.finished");
            // Limited to this app's package, so no other app receives it.
            intent.setPackage(this.context.getPackageName());
            this.context.sendBroadcast(intent);
        }
    }

    /**
     * Posts the body as JSON to the server path (e.g. "/unlock/redeem") and returns the server's
     * JSON answer. Any answer other than HTTP 200 is an IOException.
     */
    public static JSONObject post(String path, JSONObject body) throws IOException, JSONException {
        // Blocks for up to both timeouts; on Android network access must not run on the main
        // thread. path starts with "/", so Config.serverUrl should not end with one.
        HttpURLConnection connection = (HttpURLConnection) new URL(Config.serverUrl + path).openConnection();
        try {
            // 15 s to connect and 15 s per read; a timeout surfaces as IOException.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // UTF-8, matching the charset declared in the header.
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Any code but 200 throws, other 2xx codes included, and the body is then not read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + path);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                answer.write(buffer, 0, n);
            }
            in.close();
            // An empty or non-object body throws JSONException.
            return new JSONObject(answer.toString("UTF-8"));
        } finally {
            // Runs on every path, failures included.
            connection.disconnect();
        }
    }
}

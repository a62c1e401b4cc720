package com.androidnetworking.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;

/**
 * Stands in for Fast Android Networking's ANRequest and its GetRequestBuilder, with the shrunk
 * names the app calls. A GET runs on the executor the builder was given, over HttpURLConnection;
 * the listener hears the answer on the main thread, as with the library.
 */
public class ANRequest {
    private final String myUrl;
    private final Executor myExecutor;

    private ANRequest(String url, Executor executor) {
        myUrl = url;
        myExecutor = executor;
    }

    /**
     * Answers the decoded picture, or an error for a failed connection, an HTTP code other than
     * 200, or an answer that is no picture.
     */
    public void getAsBitmap(final BitmapRequestListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // With no executor set, execute throws NullPointerException here; the library then runs
        // the request on its own threads.
        myExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = loadBitmap();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(bitmap);
                        }
                    });
                } catch (final ANError error) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }
        });
    }

    private Bitmap loadBitmap() throws ANError {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(myUrl).openConnection();
            try {
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new ANError("HTTP " + code + " for " + myUrl, null);
                }
                InputStream in = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap == null) {
                    throw new ANError("No picture in the answer to " + myUrl, null);
                }
                return bitmap;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new ANError(e.toString(), e);
        }
    }

    public static class GetRequestBuilder {
        private final String myUrl;
        private Executor myExecutor;

        public GetRequestBuilder(String url) {
            myUrl = url;
        }

        /**
         * setExecutor
         */
        public GetRequestBuilder a(Executor executor) {
            myExecutor = executor;
            return this;
        }

        /**
         * build
         */
        public ANRequest a() {
            return new ANRequest(myUrl, myExecutor);
        }
    }
}

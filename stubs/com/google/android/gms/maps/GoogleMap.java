package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

/**
 * Stands in for Google Maps' GoogleMap, with the shrunk names the app calls (a = moveCamera,
 * b = getMaxZoomLevel, c = getUiSettings). Google's map can't be had, so this is a plain map: it
 * holds the camera and the tile overlays, asks each visible overlay's TileProvider for the tiles
 * in view (web mercator, at the camera's zoom rounded) and draws the tiles it gets in its MapView,
 * over a plain background: there is no base map and there are no gestures. As with Google's map,
 * tiles are asked for after the change that needs them (camera, overlay, layout), on the main
 * thread here, a tile not had yet (null) is asked for again later, and the camera listener hears
 * of a camera move after the move.
 */
public class GoogleMap {
    private static final float MAX_ZOOM = 21;
    private static final long FIRST_RETRY_DELAY_MS = 500;
    private static final long LAST_RETRY_DELAY_MS = 8000;

    private final MapView myView;
    private final Handler myHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<TileOverlay> myOverlays = new ArrayList<TileOverlay>();
    private final UiSettings myUiSettings = new UiSettings();
    private final Paint myTilePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private CameraPosition myCamera = new CameraPosition(new LatLng(0, 0), 0);
    private OnCameraChangeListener onCameraChange;
    private boolean myIsTileRequestPosted;
    private boolean myIsCameraChangePosted;
    private long myRetryDelay = FIRST_RETRY_DELAY_MS;

    GoogleMap(MapView view) {
        myView = view;
    }

    /**
     * moveCamera
     */
    public void a(CameraUpdate update) {
        // Nothing here checks the thread; Google's map throws when moveCamera is called off the
        // main thread.
        myCamera = update.apply(myCamera);
        if (!myIsCameraChangePosted) {
            myIsCameraChangePosted = true;
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    myIsCameraChangePosted = false;
                    if (onCameraChange != null) {
                        onCameraChange.onCameraChange(myCamera);
                    }
                }
            });
        }
        requestTiles();
    }

    /**
     * getMaxZoomLevel
     */
    public float b() {
        // Fixed here, while Google's map answers a level that depends on the map type and the
        // camera's place.
        return MAX_ZOOM;
    }

    /**
     * getUiSettings
     */
    public UiSettings c() {
        return myUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return myCamera;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChange = listener;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options, new Runnable() {
            @Override
            public void run() {
                requestTiles();
            }
        }, myOverlays);
        myOverlays.add(overlay);
        requestTiles();
        return overlay;
    }

    public Projection getProjection() {
        return new Projection(myCamera, myView.getWidth(), myView.getHeight(),
                myView.getResources().getDisplayMetrics().density);
    }

    /**
     * Asks the overlays for the tiles in view once the current message is done; several changes
     * in a row ask once.
     */
    void requestTiles() {
        if (myIsTileRequestPosted) {
            return;
        }
        myIsTileRequestPosted = true;
        myHandler.post(myTileRequest);
    }

    private final Runnable myTileRequest = new Runnable() {
        @Override
        public void run() {
            myIsTileRequestPosted = false;
            boolean missing = false;
            int zoom = Math.round(myCamera.zoom);
            Rect tiles = getProjection().getTilesInView(zoom);
            for (int i = 0; i < myOverlays.size(); i++) {
                TileOverlay overlay = myOverlays.get(i);
                if (!overlay.isVisible()) {
                    continue;
                }
                for (int x = tiles.left; x <= tiles.right; x++) {
                    for (int y = tiles.top; y <= tiles.bottom; y++) {
                        missing |= !overlay.ask(x, y, zoom);
                    }
                }
            }
            myView.invalidate();
            // tiles not had yet are asked for again later, waiting longer each time
            myHandler.removeCallbacks(myRetry);
            if (missing) {
                myHandler.postDelayed(myRetry, myRetryDelay);
                myRetryDelay = Math.min(2 * myRetryDelay, LAST_RETRY_DELAY_MS);
            } else {
                myRetryDelay = FIRST_RETRY_DELAY_MS;
            }
        }
    };

    private final Runnable myRetry = new Runnable() {
        @Override
        public void run() {
            requestTiles();
        }
    };

    /**
     * Draws the tiles in view that the visible overlays have, in the order they were added.
     */
    void draw(Canvas canvas) {
        int zoom = Math.round(myCamera.zoom);
        Projection projection = getProjection();
        Rect tiles = projection.getTilesInView(zoom);
        RectF rect = new RectF();
        for (int i = 0; i < myOverlays.size(); i++) {
            TileOverlay overlay = myOverlays.get(i);
            if (!overlay.isVisible()) {
                continue;
            }
            for (int x = tiles.left; x <= tiles.right; x++) {
                for (int y = tiles.top; y <= tiles.bottom; y++) {
                    Bitmap picture = overlay.getPicture(x, y, zoom);
                    if (picture != null) {
                        projection.getTileRect(x, y, zoom, rect);
                        canvas.drawBitmap(picture, null, rect, myTilePaint);
                    }
                }
            }
        }
    }

    /**
     * The camera-change listener under the name the app's code gives it; one type with `h`.
     */
    public interface OnCameraChangeListener extends h {
    }
}

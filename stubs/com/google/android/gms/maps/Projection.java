package com.google.android.gms.maps;

import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stands in for Google Maps' Projection: a snapshot of what the map view shows for one camera.
 * Web mercator, as Google's map: at zoom z the world is 256 dp * 2^z square, cut into 2^z * 2^z
 * tiles numbered from 180°W (x) and from 85.05°N (y); the camera target is the view's centre.
 */
public class Projection {
    private static final double TILE_SIZE_DP = 256;

    /**
     * The world's width at the camera's zoom, and the view's edges in the world, in pixels.
     */
    private final double myWorldSize;
    private final double myLeft;
    private final double myTop;
    private final double myRight;
    private final double myBottom;

    Projection(CameraPosition camera, int width, int height, float density) {
        myWorldSize = TILE_SIZE_DP * density * Math.pow(2, camera.zoom);
        double centerX = (camera.target.longitude + 180) / 360 * myWorldSize;
        double sinLatitude = Math.sin(Math.toRadians(camera.target.latitude));
        double centerY = (0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI)) * myWorldSize;
        myLeft = centerX - width / 2.0;
        myRight = centerX + width / 2.0;
        myTop = centerY - height / 2.0;
        myBottom = centerY + height / 2.0;
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(
                new LatLng(latitude(myBottom), longitude(myLeft)),
                new LatLng(latitude(myTop), longitude(myRight))));
    }

    /**
     * The tiles of a zoom level that the view shows: columns left..right, rows top..bottom, all
     * inclusive.
     */
    Rect getTilesInView(int zoom) {
        LatLngBounds bounds = getVisibleRegion().latLngBounds;
        int count = 1 << zoom;
        return new Rect(column(bounds.southwest.longitude, count), row(bounds.northeast.latitude, count),
                column(bounds.northeast.longitude, count), row(bounds.southwest.latitude, count));
    }

    /**
     * Where a tile of a zoom level lies in the view, in pixels.
     */
    void getTileRect(int x, int y, int zoom, RectF rect) {
        double size = myWorldSize / (1 << zoom);
        rect.set((float) (x * size - myLeft), (float) (y * size - myTop),
                (float) ((x + 1) * size - myLeft), (float) ((y + 1) * size - myTop));
    }

    private double longitude(double worldX) {
        return worldX / myWorldSize * 360 - 180;
    }

    private double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / myWorldSize))));
    }

    private static int column(double longitude, int count) {
        // The world does not repeat across 180°: columns past either edge clamp to the first or
        // last, where Google's map wraps them.
        return clamp((int) Math.floor((longitude + 180) / 360 * count), count);
    }

    private static int row(double latitude, int count) {
        double radians = Math.toRadians(latitude);
        return clamp((int) Math.floor((1 - Math.log(Math.tan(radians) + 1 / Math.cos(radians)) / Math.PI) / 2 * count), count);
    }

    private static int clamp(int tile, int count) {
        return Math.max(0, Math.min(count - 1, tile));
    }
}

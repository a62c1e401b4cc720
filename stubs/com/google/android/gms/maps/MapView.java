package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Stands in for Google Maps' MapView: the plain view that SupportMapFragment shows, a plain
 * background with the tiles its GoogleMap draws.
 */
class MapView extends View {
    private static final int BACKGROUND_COLOR = 0xffdde3e8;

    private final GoogleMap myMap;

    MapView(Context context) {
        super(context);
        setBackgroundColor(BACKGROUND_COLOR);
        myMap = new GoogleMap(this);
    }

    GoogleMap getMap() {
        return myMap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        myMap.requestTiles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        myMap.draw(canvas);
    }
}

package com.google.android.gms.maps.model;

/**
 * Stands in for Google Maps' TileOverlayOptions: the provider and visibility of a tile overlay to
 * add.
 */
public class TileOverlayOptions {
    TileProvider myTileProvider;
    boolean myIsVisible = true;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        myTileProvider = tileProvider;
        return this;
    }

    public TileOverlayOptions visible(boolean visible) {
        myIsVisible = visible;
        return this;
    }
}

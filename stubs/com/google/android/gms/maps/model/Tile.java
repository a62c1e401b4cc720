package com.google.android.gms.maps.model;

/**
 * Stands in for Google Maps' Tile: the encoded picture (PNG, JPEG...) a TileProvider gives for one
 * tile. The stand-in map draws every picture into its tile's square, so the size is not kept.
 */
public class Tile {
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.data = data;
    }
}

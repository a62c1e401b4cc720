package com.google.android.gms.maps.model;

/**
 * Stands in for Google Maps' TileProvider: gives the tile at a column, row and zoom level, or
 * null while it has none yet (the map asks again later).
 */
public interface TileProvider {
    Tile getTile(int x, int y, int zoom);
}

package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.List;

/**
 * Stands in for Google Maps' TileOverlay: a layer of tiles over the map, made by GoogleMap
 * from its options. It keeps the tiles its provider gave, decoded; the map asks it for the
 * tiles in view (ask) and draws what it has (getPicture); any change tells the map (onChange),
 * which then asks again; remove takes it off the map's list of overlays.
 */
public class TileOverlay {
    private final TileProvider myTileProvider;
    private final Runnable onChange;
    private final List<TileOverlay> myMapOverlays;
    private boolean myIsVisible;
    /**
     * Tiles had, by "zoom/x/y"; a tile whose data decodes to no picture is kept as null.
     */
    private final HashMap<String, Bitmap> myPictures = new HashMap<String, Bitmap>();

    public TileOverlay(TileOverlayOptions options, Runnable onChange, List<TileOverlay> mapOverlays) {
        myTileProvider = options.myTileProvider;
        myIsVisible = options.myIsVisible;
        this.onChange = onChange;
        myMapOverlays = mapOverlays;
    }

    public void remove() {
        myMapOverlays.remove(this);
        myPictures.clear();
        onChange.run();
    }

    public void setVisible(boolean visible) {
        myIsVisible = visible;
        onChange.run();
    }

    public boolean isVisible() {
        return myIsVisible;
    }

    /**
     * Forgets the tiles had, so the provider is asked for them again.
     */
    public void clearTileCache() {
        myPictures.clear();
        onChange.run();
    }

    /**
     * Asks the provider for a tile that this overlay doesn't have yet; false while it has none (a
     * null answer, asked again the next time).
     */
    public boolean ask(int x, int y, int zoom) {
        String key = zoom + "/" + x + "/" + y;
        if (myPictures.containsKey(key)) {
            return true;
        }
        // This stub calls the provider on the asking thread; Google Maps may call a provider from
        // several threads at once.
        Tile tile = myTileProvider.getTile(x, y, zoom);
        if (tile == null) {
            return false;
        }
        myPictures.put(key, BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length));
        return true;
    }

    /**
     * The picture of a tile had, or null.
     */
    public Bitmap getPicture(int x, int y, int zoom) {
        return myPictures.get(zoom + "/" + x + "/" + y);
    }
}

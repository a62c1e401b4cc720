package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for Google Maps' SupportMapFragment (a support-v4 fragment, placed by a layout's
 * fragment tag): it shows the stand-in MapView and hands out its GoogleMap.
 */
public class SupportMapFragment extends Fragment {
    private MapView myView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = new MapView(getActivity());
        return myView;
    }

    /**
     * The callback is told the map once the map view has been laid out, on the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Before onCreateView there is no view, so this throws; Google's fragment holds the
        // callback until its map exists.
        myView.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(myView.getMap());
            }
        });
    }
}

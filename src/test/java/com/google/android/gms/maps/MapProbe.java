/*
 * Lets tests read a screen's GoogleMap markers, camera target and zoom, and fire its click
 * listeners; it sits in the map package so those package-private fields are reachable.
 */
package com.google.android.gms.maps;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/** Test access to the stand-in map a screen holds: its markers, camera and listeners. */
public final class MapProbe {
    public final GoogleMap map;

    public MapProbe(FragmentActivity activity, int mapId) {
        // A one-slot array, because the lambda cannot assign a local variable.
        final GoogleMap[] got = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(mapId))
                .getMapAsync(m -> got[0] = m);
        // Set only if getMapAsync called back before returning, which the fragment does once its
        // view exists; otherwise the map is null.
        map = got[0];
    }

    public List<Marker> markers() { return map.markers; }
    public LatLng camera() { return map.cameraTarget; }
    public float zoom() { return map.cameraZoom; }
    public boolean tap(Marker marker) { return map.onMarkerClickListener.onMarkerClick(marker); }
    public void tapMap() { map.onMapClickListener.onMapClick(new LatLng(0, 0)); }
}

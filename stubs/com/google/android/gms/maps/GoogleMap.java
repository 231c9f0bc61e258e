/*
 * Stand-in for Google Maps (a map renderer, which can't be had here). It draws nothing: it only
 * keeps the map type, camera target and markers that the app gives it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    private int mapType = MAP_TYPE_NORMAL;
    private LatLng cameraTarget;
    private final List<Marker> markers = new ArrayList<>();

    GoogleMap() {
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    /** Where the camera was last moved; null before the first move. */
    public LatLng getCameraTarget() {
        // Google Maps has no getCameraTarget or getMarkers (it offers getCameraPosition); both
        // only read back what the app set.
        return cameraTarget;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** The markers added since the last clear(), oldest first. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }
}

/*
 * Stand-in for Google Maps (a map renderer, which can't be had here). It draws nothing: it only
 * keeps the map type, camera target and markers that the app gives it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng);
    }
}

/*
 * Stand-in for Google Maps (a map renderer, which can't be had here). It draws nothing: it only
 * keeps the map type, camera target and markers that the app gives it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}

// Stand-in for Google Maps (com.google.android.gms.maps): play-services-maps is not in the build and
// no map renderer runs here; only the members the app calls. The map keeps what it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}

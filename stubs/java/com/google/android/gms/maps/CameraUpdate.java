// Stand-in for Google Maps (com.google.android.gms.maps): play-services-maps is not in the build and
// no map renderer runs here; only the members the app calls. The map keeps what it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A camera move, made by {@link CameraUpdateFactory}: a new target and zoom.
 */
public final class CameraUpdate {

    private final LatLng mTarget;
    private final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    CameraPosition apply(CameraPosition position) {
        return new CameraPosition(mTarget, mZoom, position.tilt, position.bearing);
    }
}

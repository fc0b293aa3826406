/*
 * Holds a latitude and longitude pair that cannot change: both fields are final and set only by
 * the constructor. Gson reads and writes them under the latitude and longitude keys.
 */
package com.obbevio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A point, such as a discount's nearest retail ("retail").
 */
public class Coordinates implements Serializable {

    private static final long serialVersionUID = 7126349985093123467L;

    @SerializedName("latitude")
    private final double latitude;
    @SerializedName("longitude")
    private final double longitude;

    /**
     * The values are stored exactly as given; neither is checked for range.
     */
    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

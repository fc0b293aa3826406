package com.obbevio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A branch ("retail") of a brand. parentId is not sent by the server: it is set locally to the
 * id of the brand the branch is listed under.
 */
public class Subsidiary implements Serializable {

    private static final long serialVersionUID = -7702512446031389174L;

    @SerializedName("id")
    private long id;
    @SerializedName("address")
    private String address;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    private long parentId;

    public long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }
}

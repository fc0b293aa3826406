package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The current app version published for Android, and whether the Deals section is on.
 */
public class AndroidVersion {

    @SerializedName("version")
    private String version;
    @SerializedName("deals")
    private boolean deals;

    public String getVersion() {
        return version;
    }

    public boolean isDeals() {
        return deals;
    }
}

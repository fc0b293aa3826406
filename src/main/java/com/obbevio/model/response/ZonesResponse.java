/*
 * Reads zone entries from "data" and paging metadata from "metadata"; only the zone list is
 * reachable through a getter.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZonesResponse {

    @SerializedName("data")
    private List<ZonesResponseData> data;
    @SerializedName("metadata")
    private ZonesResponseMetadata metadata;

    public List<ZonesResponseData> getZones() {
        return data;
    }

}

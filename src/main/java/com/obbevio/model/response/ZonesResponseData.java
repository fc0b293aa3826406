/*
 * A zone id and name that cannot change, ordered alphabetically by name.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * A zone of GET /zones. Zones sort by name.
 */
public class ZonesResponseData implements Comparable<ZonesResponseData> {

    @SerializedName("id")
    private final long id;
    @SerializedName("name")
    private final String name;

    public ZonesResponseData(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(ZonesResponseData another) {
        // Names are compared ignoring case, so "Alpha" sorts before "beta", and two zones whose
        // names differ only in case compare as equal even if their ids differ. A null name in
        // either zone throws a NullPointerException.
        return name.compareToIgnoreCase(another.name);
    }
}

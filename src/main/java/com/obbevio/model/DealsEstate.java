/*
 * Carries a zone's id and name, read by Gson from the id and name keys. The class has no setters,
 * so the values can only come from deserialization.
 */
package com.obbevio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A zone that has deals (GET /deals/zones).
 */
public class DealsEstate implements Serializable {

    private static final long serialVersionUID = -1380446327018867312L;

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

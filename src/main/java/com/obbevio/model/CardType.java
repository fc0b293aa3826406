package com.obbevio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An item of CardTypesResponse, read from "id" and "name".
 */
public class CardType implements Serializable {

    private static final long serialVersionUID = -5204378164039219533L;

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
}

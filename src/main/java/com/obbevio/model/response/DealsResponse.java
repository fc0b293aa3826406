/*
 * Pairs the paging metadata with the list of deals on the page, read by Gson from the metadata and
 * data keys. Either field stays null if its key is missing.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;
import com.obbevio.model.Deal;

import java.util.List;

/**
 * One page of POST /deals/search.
 */
public class DealsResponse {

    @SerializedName("metadata")
    private Metadata metadata;
    @SerializedName("data")
    private List<Deal> data;

    public Metadata getMetadata() {
        return metadata;
    }

    public List<Deal> getData() {
        return data;
    }
}

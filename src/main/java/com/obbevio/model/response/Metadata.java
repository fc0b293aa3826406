package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Paging metadata of a list response; totalResults is the number of items over all pages.
 */
public class Metadata {

    @SerializedName("total")
    private int totalResults;

    public Metadata() {
    }

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }
}

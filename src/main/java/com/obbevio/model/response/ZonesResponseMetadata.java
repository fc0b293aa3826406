/*
 * Paging counters mapped from the JSON keys total, page, limit and total_pages; each one stays 0
 * when its key is missing.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;

public class ZonesResponseMetadata {
    @SerializedName("total")
    private int total;
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;
    @SerializedName("total_pages")
    private int totalPages;
}

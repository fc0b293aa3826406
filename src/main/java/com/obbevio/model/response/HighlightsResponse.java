/*
 * Reads highlighted discounts from "data" and plain Metadata from "metadata". getDiscounts
 * delegates to getHighlights, so both calls return the same list.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;
import com.obbevio.model.Discount;

import java.util.List;

public class HighlightsResponse implements IDiscountsResponse {

    @SerializedName("data")
    private List<Discount> mHighlights;

    @SerializedName("metadata")
    private Metadata mMetadata;

    public Metadata getMetadata() {
        return mMetadata;
    }

    public List<Discount> getHighlights() {
        return mHighlights;
    }

    @Override
    public List<Discount> getDiscounts() {
        return getHighlights();
    }
}

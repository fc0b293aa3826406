/*
 * Pairs a list of discounts from JSON "data" with DiscountsMetadata from "metadata", and can also
 * be built directly from both parts. Implementing IDiscountsResponse lets code that only needs the
 * discount list treat it the same way as HighlightsResponse.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;
import com.obbevio.model.Discount;

import java.util.List;

/**
 * Representa la respuesta de una solicitud de lista de descuentos.
 */
public class DiscountsResponse implements IDiscountsResponse {

    @SerializedName("metadata")
    private DiscountsMetadata mMetadata;

    @SerializedName("data")
    private List<Discount> mDiscounts;

    public DiscountsResponse(DiscountsMetadata metadata, List<Discount> discounts) {
        mMetadata = metadata;
        mDiscounts = discounts;
    }

    public DiscountsMetadata getMetadata() {
        return mMetadata;
    }

    @Override
    public List<Discount> getDiscounts() {
        return mDiscounts;
    }

    /**
     * Replaces only the list; the metadata total is left as it was.
     */
    public void setDiscounts(List<Discount> mDiscounts) {
        this.mDiscounts = mDiscounts;
    }

    public void setMetadata(DiscountsMetadata mMetadata) {
        this.mMetadata = mMetadata;
    }
}

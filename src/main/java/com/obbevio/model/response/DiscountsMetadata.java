/*
 * Adds a "suggested" flag to the inherited Metadata; the constructor sets the flag and passes the
 * result count through the inherited setter.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;

public class DiscountsMetadata extends Metadata {

    @SerializedName("suggested")
    private boolean isSuggested;

    public DiscountsMetadata(boolean isSuggested, int totalResults) {
        this.isSuggested = isSuggested;
        this.setTotalResults(totalResults);
    }

    public boolean isSuggested() {
        return isSuggested;
    }
}

/*
 * Reads the "affected_rows" count from inside the "brands" object of a user-brands reply.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;

public class UserBrandsResponse {

    @SerializedName("brands")
    private AffectedRows affectedRows;

    /**
     * The boxed return lets null mean that the "brands" object was missing, which is distinct from
     * a real count of 0.
     */
    public Integer getAffectedRows() {
        return affectedRows != null ? affectedRows.affectedRows : null;
    }

    private static class AffectedRows {

        @SerializedName("affected_rows")
        private int affectedRows;
    }

}

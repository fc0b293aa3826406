/*
 * Profile-update reply read by Gson; success means a non-null "affected_rows" equal to 1, and
 * errors holds the messages from the reply.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateProfileResponse {

    @SerializedName("affected_rows")
    private Integer affectedRows;
    private List<String> errors;

    /**
     * A count other than 1, or a missing count, gives false; the null check comes before unboxing.
     */
    public boolean wasSuccessfull() {
        return affectedRows != null && affectedRows == 1;
    }

    public List<String> getErrors() {
        return errors;
    }

    private static class AffectedRows {

    }
}

/*
 * Parses a password-change reply whose "changed_password" object holds an "affected_rows" count,
 * alongside an errors list.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangePasswordResponse {

    @SerializedName("changed_password")
    private AffectedRows affectedRows;
    private List<String> errors;

    /**
     * True only when the nested object arrived and exactly one row changed; a missing object, or a
     * count of 0 or 2, gives false.
     */
    public boolean wasSuccessfull() {
        return affectedRows != null && affectedRows.affectedRows == 1;
    }

    public List<String> getErrors() {
        return errors;
    }

    private static class AffectedRows {
        @SerializedName("affected_rows")
        private int affectedRows;
    }
}

/*
 * Gson target for a forgot-password reply, holding a boxed "affected_rows" count and an errors
 * list.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForgotPasswordResponse {

    @SerializedName("affected_rows")
    private Integer affectedRows;
    private List<String> errors;

    /**
     * The null check runs before the Integer is unboxed, so a missing count gives false instead of
     * a NullPointerException.
     */
    public boolean wasSuccessfull() {
        return affectedRows != null && affectedRows == 1;
    }

    public List<String> getErrors() {
        return errors;
    }
}

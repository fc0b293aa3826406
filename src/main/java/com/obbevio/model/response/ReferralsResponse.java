/*
 * Holds the invite count from the JSON "invites" key; because the field is a primitive int, it
 * stays 0 when the key is missing.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;

public class ReferralsResponse {

    @SerializedName("invites")
    private int invites;

    public int getInvites() {
        return invites;
    }

    public void setInvites(int invites) {
        this.invites = invites;
    }
}

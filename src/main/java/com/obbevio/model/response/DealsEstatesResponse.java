/*
 * Gson target for DealsEstate entries under the JSON "data" key; the getter returns null if that
 * key was not sent.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;
import com.obbevio.model.DealsEstate;

import java.util.List;

public class DealsEstatesResponse {

    @SerializedName("data")
    private List<DealsEstate> estates;

    public List<DealsEstate> getEstates() {
        return estates;
    }
}

/*
 * Gson target for Estate entries under the JSON "data" key; the getter returns null when the key
 * is absent.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;
import com.obbevio.model.Estate;

import java.util.List;

public class EstatesResponse {

    @SerializedName("data")
    private List<Estate> estates;

    public List<Estate> getEstates() {
        return estates;
    }
}

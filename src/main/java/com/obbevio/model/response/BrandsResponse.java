/*
 * Gson target for a list of brands taken from the JSON "data" key; the list stays null when that
 * key is absent.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;
import com.obbevio.model.Brand;

import java.util.List;

public class BrandsResponse {

    @SerializedName("data")
    private List<Brand> brands;

    public List<Brand> getBrands() {
        return brands;
    }
}

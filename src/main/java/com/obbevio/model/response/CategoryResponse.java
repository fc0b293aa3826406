package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;
import com.obbevio.model.Category;

import java.util.List;

/**
 * The category tree of GET /categories, read from the JSON key data.
 */
public class CategoryResponse {

    @SerializedName("data")
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}

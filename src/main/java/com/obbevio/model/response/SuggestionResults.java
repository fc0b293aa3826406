/*
 * Splits suggestions into a tag list and a brand list, filled from the "tags" and "brands" keys by
 * field name. Each list is null when its key is absent.
 */
package com.obbevio.model.response;

import com.obbevio.model.Suggestion;

import java.util.List;

public class SuggestionResults {

    private List<Suggestion> tags;

    private List<Suggestion> brands;

    public List<Suggestion> getTags() {
        return tags;
    }

    public void setTags(List<Suggestion> tags) {
        this.tags = tags;
    }

    public List<Suggestion> getBrands() {
        return brands;
    }

    public void setBrands(List<Suggestion> brands) {
        this.brands = brands;
    }
}

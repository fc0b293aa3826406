/*
 * Wraps the SuggestionResults that Gson reads from the "data" key, matched by the field name.
 */
package com.obbevio.model.response;

public class SuggestionResponse {

    private SuggestionResults data;

    public SuggestionResults getData() {
        return data;
    }

    public void setData(SuggestionResults data) {
        this.data = data;
    }
}

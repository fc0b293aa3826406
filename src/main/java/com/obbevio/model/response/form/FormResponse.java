/*
 * Top-level JSON wrapper whose data field holds the form payload.
 */
package com.obbevio.model.response.form;

public class FormResponse {
    private FormResponseData data;

    public FormResponseData getData() {
        return data;
    }

}

package com.obbevio.model.response.form;

import com.google.gson.annotations.SerializedName;

/**
 * A filled field of a lead form.
 */
public class LeadFormField {

    /**
     * One choice of a list field: the key sent to the server and the label shown.
     */
    public static class FieldOption {

        @SerializedName("key")
        private String key;
        @SerializedName("value")
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}

/*
 * Pulls the disclaimer text out of the nested "data" object so that callers get a plain String.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;

public class TermsAndConditionsResponse {

    @SerializedName("data")
    private Disclaimer disclaimer;

    /**
     * Returns null when "data" was absent, so the private wrapper type never leaves this class.
     */
    public String getDisclaimer() {
        return disclaimer!=null?disclaimer.getDisclaimer():null;
    }

    private static class Disclaimer {

        private String disclaimer;

        public void setDisclaimer(String disclaimer) {
            this.disclaimer = disclaimer;
        }

        public String getDisclaimer() {
            return disclaimer;
        }
    }
}

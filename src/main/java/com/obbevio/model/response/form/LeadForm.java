/*
 * Holds a phone number and a list of lead form fields, both set through the constructor; Gson
 * writes them under the JSON keys phone and fields.
 */
package com.obbevio.model.response.form;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeadForm {

    @SerializedName("phone")
    private String phoneNumber;
    @SerializedName("fields")
    private List<LeadFormField> fields;

    public LeadForm(String phone, List<LeadFormField> fields) {
        this.phoneNumber = phone;
        this.fields = fields;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public List<LeadFormField> getFields() {
        return fields;
    }
}

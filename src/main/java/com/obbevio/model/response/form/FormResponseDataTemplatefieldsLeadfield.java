/*
 * Definition of one lead form input, parsed from JSON, which also drives its on-screen widget.
 * Rendering, reading and validation are all handed to a LeadFormFieldType chosen from the
 * datatype, so inflateView must run before the value or validity is read.
 */
package com.obbevio.model.response.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;

public class FormResponseDataTemplatefieldsLeadfield {
    private int id;
    private String key;
    private String datatype;
    private String name;
    private Boolean required;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("creted_at")
    private String createdAt;

    public String getKey() {
        return key;
    }

    /**
     * Built once and cached, so the instance that inflated the view is the same one later read and
     * validated; a freshly built one would hold no widget.
     */
    protected LeadFormFieldType getType() {
        if (typePosta == null) {
            typePosta =  LeadFormFieldType.buildFromType(this);
        }
        return typePosta;
    }

    private LeadFormFieldType typePosta;

    public View inflateView(LayoutInflater inflater, ViewGroup root) {
        return getType().inflateView(inflater, root);
    }

    public String getInsertedValue() {
        return getType().getInsertedValue();
    }

    public boolean isValid() {
        return getType().isValid();
    }

    /**
     * Clears the error when the field is now fine, so repeated calls drop a stale message.
     */
    public void showValidationError() {
        LeadFormFieldType type = getType();
        if (type.hasError()) {
            type.showValidationError();
        }  else {
            type.hideError();
        }
    }

    public boolean hasErrors() {
        return getType().hasError();
    }

    public String getDataType() {
        return datatype;
    }

    public LeadFormField.FieldOption[] getOptions() {
        return new LeadFormField.FieldOption[0];
    }

    public String getLabel() {
        return name;
    }

    public boolean isRequired() {
        return required;
    }
}

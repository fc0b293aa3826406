/*
 * Form payload as Gson maps it from JSON: an id, a name, snake_case timestamps and the template
 * field entries that describe each input.
 */
package com.obbevio.model.response.form;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FormResponseData {
    private int id;
    private String name;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("template_fields")
    private List<FormResponseDataTemplatefields> templateFields;
    /**
     * Null when the JSON carries no template_fields key, since Gson leaves absent fields unset.
     */
    public List<FormResponseDataTemplatefields> getTemplateFields() {
        return templateFields;
    }

    public CharSequence getPhoneNumber() {
        return "";
    }

}

/*
 * One link between a lead template and a lead field, parsed by Gson; only the nested field
 * definition is exposed, through getLeadField.
 */
package com.obbevio.model.response.form;

import com.google.gson.annotations.SerializedName;

public class FormResponseDataTemplatefields {
    private int id;
    @SerializedName("prisma_lead_template_id")
    private int prismaLeadTemplateId;
    @SerializedName("prisma_lead_field_id")
    private int prismaLeadFieldId;
    @SerializedName("lead_field")
    private FormResponseDataTemplatefieldsLeadfield leadField;

    public FormResponseDataTemplatefieldsLeadfield getLeadField() {
        return leadField;
    }


}

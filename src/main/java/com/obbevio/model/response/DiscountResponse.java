package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;
import com.obbevio.model.Discount;

/**
 * Representa la respuesta de un detalle de un descuento.
 */
public class DiscountResponse {

    /**
     * The single discount detail, read from the JSON key data. It is null if absent.
     */
    @SerializedName("data")
    private Discount discount;

    public Discount getDiscount() {
        return discount;
    }
}

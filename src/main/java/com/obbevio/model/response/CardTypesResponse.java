/*
 * Gson target for the card type list found under the JSON "data" key; the getter returns null if
 * the key was missing.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;
import com.obbevio.model.CardType;

import java.util.List;

public class CardTypesResponse {

    @SerializedName("data")
    private List<CardType> cardTypes;

    public List<CardType> getCardTypes() {
        return cardTypes;
    }

}

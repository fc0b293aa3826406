/*
 * Gson target for card groups read from the JSON "data" key; getCardGroups returns null when the
 * reply had no such key.
 */
package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;
import com.obbevio.model.CardGroup;

import java.util.List;

public class CardsResponse {

    @SerializedName("data")
    private List<CardGroup> cardGroups;

    public List<CardGroup> getCardGroups() {
        return cardGroups;
    }
}

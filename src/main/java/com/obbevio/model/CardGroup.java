/*
 * Pairs a name with a list of card brands, read from the JSON key data, and gives each group an id
 * from a shared static counter.
 */
package com.obbevio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class CardGroup implements Serializable {

    private static final long serialVersionUID = -39574813966033869L;
    // Source of ids handed out to groups in creation order.
    private static final AtomicLong idGenerator = new AtomicLong();
    @SerializedName("data")
    private final List<CardBrand> cardBrands;
    private final String name;
    /**
     * Assigned at construction: the first group gets 1, the next 2. The static counter is not
     * serialized and restarts at 1 in each new process.
     */
    private final long id = idGenerator.incrementAndGet();

    public CardGroup(String name, List<CardBrand> cardBrands) {
        this.name = name;
        this.cardBrands = cardBrands;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CardBrand> getCardBrands() {
        return cardBrands;
    }
}

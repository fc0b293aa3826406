/*
 * Holds a bank and its cards, filled by Gson from the JSON keys name, img and cards or assembled
 * with the Builder, and reports through shouldDisplayChecked whether any of those cards is
 * bookmarked.
 */
package com.obbevio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Bank implements Serializable {

    @SerializedName("name")
    private final String name;
    @SerializedName("img")
    private final String imageUrl;
    @SerializedName("cards")
    private final List<Card> cards;
    private static final long serialVersionUID = -8044557409874032865L;
    private final long id;
    /**
     * Stores the builder's card list by reference, so later edits to that list show up in this
     * bank.
     */
    private Bank(Builder builder) {
        id = builder.id;
        name = builder.name;
        imageUrl = builder.imageUrl;
        cards = builder.cards;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<Card> getCards() {
        return cards;
    }

    // True when at least one of the bank's cards is bookmarked.
    public boolean shouldDisplayChecked() {
        // A null or empty card list yields false.
        if (cards != null) {
            for (Card card : cards) {
                // The flag is a Boolean that may be null; checking before unboxing avoids a
                // NullPointerException and treats null as not bookmarked, so cards flagged null,
                // false, true give true at the third card.
                Boolean bookmarked = card.isBookmarked();
                if (bookmarked != null && bookmarked) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class Builder {
        private long id;
        private String name;
        private String imageUrl;
        private List<Card> cards;

        public Builder id(long id) {
            this.id = id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder cards(List<Card> cards) {
            this.cards = cards;
            return this;
        }

        public Bank build() {
            Bank bank = new Bank(this);
            return bank;
        }
    }
}

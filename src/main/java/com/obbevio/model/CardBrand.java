/*
 * Holds a card brand with its banks and cards, read by Gson from the keys name, img, banks and
 * cards or assembled with the Builder. shouldDisplayChecked reports whether anything beneath the
 * brand is bookmarked, asking each bank first and then checking the brand's own cards.
 */
package com.obbevio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CardBrand implements Serializable {

    private static final long serialVersionUID = 7939397302756715273L;
    @SerializedName("name")
    private final String name;
    @SerializedName("img")
    private final String imageUrl;
    @SerializedName("banks")
    private final List<Bank> banks;
    @SerializedName("cards")
    private final List<Card> cards;
    private final long id;

    /**
     * Both lists are stored by reference, not copied, so edits to the builder's lists show up
     * here.
     */
    private CardBrand(Builder builder) {
        id = builder.id;
        name = builder.name;
        imageUrl = builder.imageUrl;
        banks = builder.banks;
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

    public List<Bank> getBanks() {
        return banks;
    }

    public List<Card> getCards() {
        return cards;
    }

    // True when any bank shows as checked or any card of the brand is bookmarked.
    public boolean shouldDisplayChecked() {
        // Banks are checked first, and the scan stops at the first bank that reports checked; null
        // or empty lists are skipped.
        if (banks != null && !banks.isEmpty()) {
            for (Bank bank : banks) {
                if (bank.shouldDisplayChecked()) {
                    return true;
                }
            }
        }

        if (cards != null && !cards.isEmpty()) {
            for (Card card : cards) {
                // A null flag counts as not bookmarked; checking before unboxing avoids a
                // NullPointerException.
                Boolean bookmarked = card.isBookmarked();
                if (bookmarked != null && bookmarked) {
                    return true;
                }
            }
        }

        // Reached when no bank and no card qualifies, including when both lists are null or empty.
        return false;
    }

    public static class Builder {
        private long id;
        private String name;
        private String imageUrl;
        private List<Bank> banks;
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

        public Builder banks(List<Bank> banks) {
            this.banks = banks;
            return this;
        }

        public Builder cards(List<Card> cards) {
            this.cards = cards;
            return this;
        }

        public CardBrand build() {
            return new CardBrand(this);
        }
    }
}

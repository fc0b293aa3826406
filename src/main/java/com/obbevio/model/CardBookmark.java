/*
 * Links a card, identified by cardId and an optional bankId, to the CardBrand, Bank and Card
 * objects shown for it. Only the two ids are marked for serialization; the attached objects are
 * marked deserialize-only and can also be set afterwards. Identity, hashing and getId all treat a
 * missing bankId as 0, and the title methods need the brand and card attached.
 */
package com.obbevio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardBookmark implements Serializable {
    private static final long serialVersionUID = 41473732837599764L;
    /**
     * These Expose settings take effect only when Gson is built to honour Expose annotations.
     */
    @Expose( serialize = true )
    @SerializedName( "card_id" )
    private final Long cardId;
    @Expose( serialize = true )
    @SerializedName( "bank_id" )
    private final Long bankId;
    @Expose( deserialize = true, serialize = false )
    private CardBrand cardBrand;
    @Expose( deserialize = true, serialize = false )
    private Bank bank;
    @Expose( deserialize = true, serialize = false )
    private Card card;

    private CardBookmark(Builder builder) {
        cardId = builder.cardId;
        bankId = builder.bankId;
        cardBrand = builder.cardBrand;
        bank = builder.bank;
        card = builder.card;
    }

    // Copy that keeps only the ids, without the attached brand, bank and card.
    public CardBookmark purgeBookmark() {
        // A fresh builder leaves cardBrand, bank and card null, so the copy carries only cardId
        // and bankId.
        final CardBookmark.Builder builder = new Builder();
        builder.bankId(bankId).cardId(cardId);
        return builder.build();
    }

    // Composite key "cardId|bankId"; a missing bank counts as 0.
    public String getId() {
        // For example cardId 12 with bankId 3 gives "12|3", and with a null bankId gives "12|0".
        return cardId + "|" + (bankId != null ? bankId : 0);
    }

    public Long getCardId() {
        return cardId;
    }

    public Long getBankId() {
        return bankId;
    }

    public CardBrand getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(CardBrand cardBrand) {
        this.cardBrand = cardBrand;
    }

    public Bank getBank() {
        return bank;
    }

    public void setBank(Bank bank) {
        this.bank = bank;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    /**
     * Requires card to be attached, since the flag is written on it.
     */
    public void setBookmarked(boolean bookmarked) {
        card.setIsBookmarked(bookmarked);
    }

    /**
     * Requires cardBrand and card to be non-null; with brand B, bank K and card C the result is "B
     * K - C", and without a bank "B - C".
     */
    public String getCardTitle() {
        final CardBrand cardBrand = getCardBrand();
        final Bank bank = getBank();
        final String brandName = cardBrand.getName();
        final String cardName = getCard().getName();
        return bank != null ? String.format("%s %s - %s", brandName, bank.getName(), cardName) : String.format("%s - %s", brandName, cardName);
    }

    /**
     * Same prefix as getCardTitle without the card name: "B K", or just "B" when bank is null.
     */
    public String getBookmarkTitle() {
        final CardBrand cardBrand = getCardBrand();
        final Bank bank = getBank();
        String cardTitle = cardBrand.getName();
        if (bank != null) {
            cardTitle += " " + bank.getName();
        }
        return cardTitle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals a CardBookmark.
        if (o == null || getClass() != o.getClass()) return false;

        CardBookmark that = (CardBookmark) o;

        // cardId must be non-null here, as it is dereferenced.
        if (!cardId.equals(that.cardId)) return false;
        // Unboxes with null mapped to 0, so bankId null and bankId 0 are equal.
        return (bankId == null ? 0 : bankId) == (that.bankId == null ? 0 : that.bankId);
    }

    @Override
    public int hashCode() {
        int result = cardId.hashCode();
        // A null bankId adds 0, and Long 0 also hashes to 0, keeping hashCode consistent with
        // equals.
        result = 31 * result + (bankId != null ? bankId.hashCode() : 0);
        return result;
    }

    public static class Builder {
        private Long cardId;
        private Long bankId;
        private CardBrand cardBrand;
        private Bank bank;
        private Card card;

        public Builder cardId(Long cardId) {
            this.cardId = cardId;
            return this;
        }

        public Builder bankId(Long bankId) {
            this.bankId = bankId;
            return this;
        }

        public Builder cardBrand(CardBrand cardBrand) {
            this.cardBrand = cardBrand;
            return this;
        }

        public Builder card(Card card) {
            this.card = card;
            return this;
        }

        public Builder bank(Bank bank) {
            this.bank = bank;
            return this;
        }

        public CardBookmark build() {
            return new CardBookmark(this);
        }
    }
}

/*
 * Holds one discount offer, read from JSON through Gson's SerializedName keys or assembled with
 * the nested Builder. It also keeps client-side state that no JSON key names: category, bookmark,
 * suggestion, list position, the today flag and the next alarm. Most fields are final and set once
 * in the constructor, while the client-side ones have setters so screens can mark up an existing
 * instance. Builder.fromDiscount loads an instance's fields into a new Builder, which is how a
 * changed copy of the final fields is derived. Equality and hashing use only the id, so copies
 * that differ in state still compare equal.
 */
package com.obbevio.model;

import com.google.gson.annotations.SerializedName;
import com.obbevio.R;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Discount implements Serializable {

    /**
     * Java serialization checks this value when reading, so changing it makes previously
     * serialized Discount instances fail to load with InvalidClassException; the Category,
     * Coordinates and Brand it holds must also be serializable for writing to succeed.
     */
    private static final long serialVersionUID = 3666466418683793269L;

    @SerializedName("id")
    private final long id;
    @SerializedName("name")
    private final String name;

    /**
     * Has no SerializedName and is set by the Builder or setCategory, while the JSON supplies
     * categoryIds; this class does not keep the two in step.
     */
    private Category category;
    /**
     * The percentage arrives as a String and is passed on without parsing, so whatever text is
     * received is kept as is.
     */
    @SerializedName("percent")
    private final String percentage;
    /**
     * A boxed Integer, so a missing quota key leaves it null rather than 0, and callers of getDues
     * must allow for null.
     */
    @SerializedName("quota")
    private final Integer dues;
    /**
     * Client-side flag with no JSON key; fromDiscount copies it and setBookmarked changes it.
     */
    private boolean isBookmarked;
    @SerializedName("start_date")
    private final Date startDate;
    @SerializedName("end_date")
    private final Date endDate;
    @SerializedName("available_days")
    private final List<Integer> days;
    @SerializedName("img")
    private final String imageUrl;
    @SerializedName("benefit")
    private final String benefit;
    @SerializedName("desc_cards")
    private final String cardsDescription;
    @SerializedName("disclaimer")
    private final String disclaimer;
    @SerializedName("retail")
    private final Coordinates nearestRetail;
    @SerializedName("additional_info")
    private final String additionalInfo;
    @SerializedName("is_generic")
    private final boolean isGeneric;
    @SerializedName("is_featured")
    private final boolean isFeatured;
    @SerializedName("brand")
    private final Brand brand;
    @SerializedName("categories")
    private final List<Long> categoryIds;
    /**
     * Without SerializedName, Gson looks this up by the field name unless its instance uses
     * another naming policy.
     */
    private final Date modified;
    /**
     * These four fields hold client list and scheduling state; of them, only nextAlarm is left out
     * of the Builder and fromDiscount.
     */
    private boolean suggested;
    private int position;
    private boolean todays;
    private Date nextAlarm;
    /**
     * Average rating, which getImageResourceFromRating turns into one of six star drawables.
     */
    @SerializedName("rate_avg")
    private final float rating;
    /**
     * getCardsDescription consults this flag only when isLead is false.
     */
    @SerializedName("valid_all_cards")
    private final boolean validAllCards;
    /**
     * Takes precedence over validAllCards in getCardsDescription.
     */
    @SerializedName("is_lead")
    private final boolean isLead;

    /**
     * Copies each Builder field one to one, with the Builder's initialDate and expirationDate
     * becoming startDate and endDate. Lists, dates and nested objects are shared by reference, not
     * copied. nextAlarm has no Builder counterpart and starts null.
     */
    public Discount(Builder builder) {
        id = builder.id;
        name = builder.name;
        percentage = builder.percentage;
        dues = builder.dues;
        startDate = builder.initialDate;
        endDate = builder.expirationDate;
        days = builder.days;
        imageUrl = builder.imageUrl;
        benefit = builder.benefit;
        cardsDescription = builder.cardsDescription;
        disclaimer = builder.disclaimer;
        nearestRetail = builder.nearestRetail;
        additionalInfo = builder.additionalInfo;
        isGeneric = builder.isGeneric;
        isFeatured = builder.isFeatured;
        brand = builder.brand;
        categoryIds = builder.categoryIds;
        category = builder.category;
        isBookmarked = builder.bookmarked;
        modified = builder.modified;
        suggested = builder.suggested;
        position = builder.position;
        todays = builder.todays;
        rating = builder.rating;
        validAllCards = builder.validAllCards;
        isLead = builder.isLead;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public boolean isSuggested() {
        return suggested;
    }

    public void setSuggested(boolean suggested) {
        this.suggested = suggested;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isTodays() {
        return todays;
    }

    public void setTodays(boolean todays) {
        this.todays = todays;
    }

    public void setNextAlarm(Date date) {
        nextAlarm = date;
    }

    public Date getNextAlarm() {
        return nextAlarm;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPercentage() {
        return percentage;
    }

    public Integer getDues() {
        return dues;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public List<Integer> getDays() {
        return days;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBenefit() {
        return benefit;
    }

    /**
     * Picks the payment-card text in a fixed order. A lead discount always gets its fixed
     * community text. Otherwise, a discount valid for all cards gets a fixed all-payment-means
     * text. Only when both flags are false is the received cardsDescription returned. For example,
     * isLead false and validAllCards true returns the all-payment-means text even when
     * cardsDescription is set.
     */
    public String getCardsDescription() {
        return isLead() ?
                "Beneficio exclusivo para la comunidad Club Ahorro. Todos los medios de pago" :
                getAllCards() ? "V\u00e1lido con todos los medios de pago" : cardsDescription;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public Coordinates getNearestRetail() {
        return nearestRetail;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public boolean isGeneric() {
        return isGeneric;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public Brand getBrand() {
        return brand;
    }

    public List<Long> getCategoryIds() {
        return categoryIds;
    }

    public Date getModified() {
        return modified;
    }

    public float getRating() {
        return rating;
    }

    /**
     * Returns the validAllCards flag read from valid_all_cards.
     */
    public boolean getAllCards() {
        return validAllCards;
    }

    public boolean isLead() {
        return isLead;
    }

    /**
     * Checks thresholds from low to high and stops at the first match: below 0.5 is empty, below
     * 1.0 is one star, below 2.0 two, below 3.0 three, below 4.0 four, and 4.0 or more is five.
     * For example, 2.7 fails the first three checks and returns ic_star_three, while 1.5 returns
     * ic_star_two.
     */
    public int getImageResourceFromRating() {
        return rating < 0.5f ? R.drawable.ic_star_empty :
                rating < 1.0f ? R.drawable.ic_star_one :
                        rating < 2.0f ? R.drawable.ic_star_two :
                                rating < 3.0f ? R.drawable.ic_star_three :
                                        rating < 4.0f ? R.drawable.ic_star_four :
                                                R.drawable.ic_star_five;
    }

    /**
     * Two discounts are equal when they share an id, whatever their bookmark, category or other
     * state; the instanceof check also makes null unequal.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Discount && id == ((Discount) o).id;
    }

    /**
     * Folds the high 32 bits of id into the low 32 with XOR, which agrees with equals because both
     * depend only on id. For id 2^32 + 5, id >>> 32 is 1, the XOR gives 2^32 + 4, and the int cast
     * keeps 4.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Mutable collector for every Discount field except nextAlarm. Setters return the builder for
     * chaining, and build may be called repeatedly, each call making a new Discount that shares
     * the builder's current references.
     */
    public static class Builder {

        private long id;
        private String name;
        private String percentage;
        private Integer dues;
        private boolean bookmarked;
        private Date initialDate;
        private Date expirationDate;
        private List<Integer> days;
        private String imageUrl;
        private String benefit;
        private String cardsDescription;
        private String disclaimer;
        private Coordinates nearestRetail;
        private String additionalInfo;
        private boolean isGeneric;
        private boolean isFeatured;
        private Brand brand;
        private List<Long> categoryIds;
        private Category category;
        private Date modified;
        private boolean suggested;
        public int position;
        public boolean todays;
        public float rating;
        public boolean validAllCards;
        public boolean isLead;

        /**
         * Reads the private fields directly rather than the getters, so cardsDescription keeps the
         * received text instead of the lead or all-cards text that getCardsDescription would
         * substitute. Lists, dates and nested objects pass by reference, so mutating a days or
         * categoryIds list in place affects both the source and the copy.
         */
        public static Builder fromDiscount(Discount discount) {
            return new Builder()
                    .id(discount.id)
                    .name(discount.name)
                    .percentage(discount.percentage)
                    .dues(discount.dues)
                    .isBookmarked(discount.isBookmarked)
                    .initialDate(discount.startDate)
                    .expirationDate(discount.endDate)
                    .days(discount.days)
                    .imageUrl(discount.imageUrl)
                    .benefit(discount.benefit)
                    .cardsDescription(discount.cardsDescription)
                    .disclaimer(discount.disclaimer)
                    .additionalInfo(discount.additionalInfo)
                    .isGeneric(discount.isGeneric)
                    .isFeatured(discount.isFeatured)
                    .brand(discount.brand)
                    .nearestRetail(discount.nearestRetail)
                    .categoryIds(discount.categoryIds)
                    .category(discount.category)
                    .modified(discount.modified)
                    .isSuggested(discount.suggested)
                    .position(discount.position)
                    .todays(discount.todays)
                    .rating(discount.rating)
                    .validAllCards(discount.validAllCards)
                    .isLead(discount.isLead);
        }

        public Builder isLead(boolean isLead) {
            this.isLead = isLead;
            return this;
        }

        public Builder validAllCards(boolean validAllCards) {
            this.validAllCards = validAllCards;
            return this;
        }

        public Builder rating(float rating) {
            this.rating = rating;
            return this;
        }

        public Builder todays(boolean todays) {
            this.todays = todays;
            return this;
        }

        public Builder position(int position) {
            this.position = position;
            return this;
        }

        public Builder isSuggested(boolean suggested) {
            this.suggested = suggested;
            return this;
        }

        public Builder id(long id) {
            this.id = id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder percentage(String percentage) {
            this.percentage = percentage;
            return this;
        }

        public Builder dues(Integer dues) {
            this.dues = dues;
            return this;
        }

        public Builder isBookmarked(boolean bookmarked) {
            this.bookmarked = bookmarked;
            return this;
        }

        public Builder initialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder expirationDate(Date expirationDate) {
            this.expirationDate = expirationDate;
            return this;
        }

        public Builder days(List<Integer> days) {
            this.days = days;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder benefit(String benefit) {
            this.benefit = benefit;
            return this;
        }

        public Builder cardsDescription(String cardsDescription) {
            this.cardsDescription = cardsDescription;
            return this;
        }

        public Builder disclaimer(String disclaimer) {
            this.disclaimer = disclaimer;
            return this;
        }

        public Builder nearestRetail(Coordinates nearestRetail) {
            this.nearestRetail = nearestRetail;
            return this;
        }

        public Builder additionalInfo(String additionalInfo) {
            this.additionalInfo = additionalInfo;
            return this;
        }

        public Builder isGeneric(boolean isGeneric) {
            this.isGeneric = isGeneric;
            return this;
        }

        public Builder isFeatured(boolean isFeatured) {
            this.isFeatured = isFeatured;
            return this;
        }

        public Builder brand(Brand brand) {
            this.brand = brand;
            return this;
        }

        public Builder categoryIds(List<Long> categories) {
            this.categoryIds = categories;
            return this;
        }

        public Builder category(Category category) {
            this.category = category;
            return this;
        }

        /**
         * Lets callers read the pending modified date before build.
         */
        public Date getModified() {
            return modified;
        }

        public Builder modified(Date modified) {
            this.modified = modified;
            return this;
        }

        /**
         * Applies no validation, so unset fields come out as null, zero or false.
         */
        public Discount build() {
            return new Discount(this);
        }
    }
}

/*
 * Holds a card's id, name, image URL and bookmark flag. Gson fills the first three from the JSON
 * keys shown; the bookmark flag has no SerializedName, so Gson maps it by its field name.
 * Instances are built through the nested Builder, whose setters return the builder for chaining.
 * build() copies the builder's fields into a new Card, so the builder can be changed and reused
 * without affecting cards already built.
 */
package com.obbevio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A card of a card brand or of a bank. isBookmarked may be null, meaning the flag was never set.
 */
public class Card implements Serializable {

    private static final long serialVersionUID = 4380917541870512203L;

    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;
    @SerializedName("img")
    private String imageUrl;
    private Boolean isBookmarked;

    private Card(Builder builder) {
        id = builder.id;
        name = builder.name;
        imageUrl = builder.imageUrl;
        isBookmarked = builder.isBookmarked;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean isBookmarked() {
        return isBookmarked;
    }

    /**
     * Takes a primitive boolean, so once the flag is set through this method it can no longer
     * return to null.
     */
    public void setIsBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public static class Builder {
        private Long id;
        private String name;
        private String imageUrl;
        private Boolean isBookmarked;

        public Builder id(Long id) {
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

        public Builder isBookmarked(Boolean isBookmarked) {
            this.isBookmarked = isBookmarked;
            return this;
        }

        public Card build() {
            return new Card(this);
        }
    }
}

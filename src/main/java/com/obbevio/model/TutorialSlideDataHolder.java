/*
 * Holds the text, subtitle and int image of one tutorial slide, filled through the Builder and
 * read-only afterwards.
 */
package com.obbevio.model;

import java.io.Serializable;

public class TutorialSlideDataHolder implements Serializable {

    private static final long serialVersionUID = -4441402982937372675L;

    private final String text;
    private final String subtitle;
    private final int image;

    private TutorialSlideDataHolder(Builder builder) {
        text = builder.text;
        subtitle = builder.subtitle;
        image = builder.image;
    }

    public String getText() {
        return text;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getImage() {
        return image;
    }

    public static class Builder {

        private String text;
        private String subtitle;
        private int image;

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Stores the given int as image, and no URL is involved; an unset image stays 0.
         */
        public Builder imageUrl(int image) {
            this.image = image;
            return this;
        }

        /**
         * Applies no checks, so an unset text or subtitle comes out null.
         */
        public TutorialSlideDataHolder build() {
            return new TutorialSlideDataHolder(this);
        }
    }
}

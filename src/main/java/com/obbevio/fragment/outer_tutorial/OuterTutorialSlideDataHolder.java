/*
 * Serializable pair of a title and an image resource id for one tutorial slide, built through the
 * nested Builder. Any id left unset defaults to 0. The fixed serialVersionUID keeps serialized
 * instances readable as long as the fields stay compatible.
 */
package com.obbevio.fragment.outer_tutorial;

import java.io.Serializable;

public class OuterTutorialSlideDataHolder implements Serializable {

    private static final long serialVersionUID = 2516866820918122190L;

    private final int titleResId;
    private final int imageResId;

    private OuterTutorialSlideDataHolder(Builder builder) {
        this.titleResId = builder.titleResId;
        this.imageResId = builder.imageResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public static class Builder {

        private int titleResId;
        private int imageResId;

        public Builder title(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public Builder image(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        /**
         * Each build copies the builder's current values, so one builder can produce several
         * independent holders.
         */
        public OuterTutorialSlideDataHolder build() {
            return new OuterTutorialSlideDataHolder(this);
        }
    }
}

/*
 * Holds a brand as read from JSON (name, image, website, description, retail subsidiaries, three
 * gallery images and a lead flag) or as assembled with the Builder. Only the bookmark flag can
 * change after construction. Equality and hashing use the id alone, so two instances with the same
 * id but different bookmark state count as the same brand in sets and maps.
 */
package com.obbevio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Brand implements Serializable {

    private static final long serialVersionUID = 5959718322873856461L;
    /**
     * Each SerializedName gives the JSON key Gson reads for the field below; several keys differ
     * from the field names, such as retails for subsidiaries and additional_info for aboutBrand.
     */
    @SerializedName( "name" )
    private final String name;
    @SerializedName( "img" )
    private final String imageUrl;
    @SerializedName( "website" )
    private final String webUrl;
    @SerializedName( "additional_info" )
    private final String aboutBrand;
    @SerializedName( "retails" )
    private final List<Subsidiary> subsidiaries;
    @SerializedName( "gallery_01" )
    private final String image01;
    @SerializedName( "gallery_02" )
    private final String image02;
    @SerializedName( "gallery_03" )
    private final String image03;
    /**
     * Primitive, so it can never be null; when no value is supplied it stays false.
     */
    @SerializedName( "is_lead" )
    private final boolean isLead;
    /**
     * Has no SerializedName, so under Gson's default naming it is matched by the field name
     * itself.
     */
    private final long id;
    /**
     * The only non-final field; it is left out of equals and hashCode, so toggling it does not
     * change where a brand sits in a hash set.
     */
    private boolean bookmarked;

    private Brand(Builder builder) {
        id = builder.id;
        name = builder.name;
        imageUrl = builder.imageUrl;
        webUrl = builder.webUrl;
        aboutBrand = builder.aboutBrand;
        subsidiaries = builder.subsidiaries;
        image01 = builder.image01;
        image02 = builder.image02;
        image03 = builder.image03;
        isLead = builder.isLead;
        bookmarked = builder.bookmarked;
    }

    public boolean isLead() {
        return isLead;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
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

    public String getWebUrl() {
        return webUrl;
    }

    public String getAboutBrand() {
        return aboutBrand;
    }

    public List<Subsidiary> getSubsidiaries() {
        return subsidiaries;
    }

    public String getImage01() {
        return image01;
    }

    public String getImage02() {
        return image02;
    }

    public String getImage03() {
        return image03;
    }

    public static class Builder {
        private long id;
        private String name;
        private String imageUrl;
        private String webUrl;
        private String aboutBrand;
        private List<Subsidiary> subsidiaries;
        private String image01;
        private String image02;
        private String image03;
        /**
         * These two are public, so callers can assign them directly as well as through lead and
         * bookmarked.
         */
        public boolean isLead;
        public boolean bookmarked;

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

        public Builder webUrl(String webUrl) {
            this.webUrl = webUrl;
            return this;
        }

        public Builder aboutBrand(String aboutBrand) {
            this.aboutBrand = aboutBrand;
            return this;
        }

        public Builder subsidiaries(List<Subsidiary> subsidiaries) {
            this.subsidiaries = subsidiaries;
            return this;
        }

        public Builder image01(String image01) {
            this.image01 = image01;
            return this;
        }

        public Builder image02(String image02) {
            this.image02 = image02;
            return this;
        }

        public Builder image03(String image03) {
            this.image03 = image03;
            return this;
        }

        public Builder lead(boolean isLead) {
            this.isLead = isLead;
            return this;
        }

        public Builder bookmarked(boolean bookmarked) {
            this.bookmarked = bookmarked;
            return this;
        }

        public Brand build() {
            return new Brand(this);
        }
    }

    // Brands are identified by id only.
    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so this reads as same object, or a Brand with an equal id;
        // instanceof is false for null, and a subclass instance with the same id also matches.
        return this == o || o instanceof Brand && this.id == ((Brand) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves: id 4294967297 gives
        // 4294967296, which truncates to 0. Equal ids always give equal hashes, matching equals.
        return (int) (id ^ (id >>> 32));
    }
}

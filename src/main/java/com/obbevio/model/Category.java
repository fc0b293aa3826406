/*
 * Models a category that can hold nested subcategories and tracks which of them are bookmarked.
 * Gson fills most fields from the JSON keys given in the annotations, while Parceler and Java
 * serialization carry a category between components. Builder offers a way to create one in code.
 * setBookmarked pushes a flag down the whole tree, while areAllChildrenBookmarked,
 * hasBookmarkedChildren and getBookmarked look only one level down to decide the checked state and
 * which ids to report. Equality and hashing use the id alone.
 */
package com.obbevio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Category implements Serializable {

    /**
     * A fixed serial version means Java serialization does not derive one from the shape of the
     * class.
     */
    private static final long serialVersionUID = -1849922461952367106L;
    @SerializedName("tab_endpoint")
    private String tabEndpoint;
    @SerializedName("tab_title")
    private String tabTitle;
    @SerializedName("have_tab")
    private boolean haveTab;
    /**
     * Has no SerializedName, so Gson matches this field to a JSON key named id.
     */
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("img")
    private String imageUrl;
    @SerializedName("subcategories")
    private List<Category> subcategories;
    /**
     * Defaults to false; with no annotation, Gson only sets it if the JSON carries a key named
     * isBookmarked.
     */
    private boolean isBookmarked = false;

    public Category() {
    }

    /**
     * Copies only the id, name, image url, subcategories and bookmark flag, so the tab fields keep
     * their defaults: null strings and haveTab false. The list reference is shared with the
     * builder.
     */
    private Category(Builder builder) {
        id = builder.id;
        name = builder.name;
        imageUrl = builder.imageUrl;
        subcategories = builder.subcategories;
        isBookmarked = builder.isBookmarked;
    }

    public String getTabEndpoint() {
        return tabEndpoint;
    }

    public void setTabEndpoint(String tabEndpoint) {
        this.tabEndpoint = tabEndpoint;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public boolean isHaveTab() {
        return haveTab;
    }

    public void setHaveTab(boolean haveTab) {
        this.haveTab = haveTab;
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

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<Category> getSubcategories() {
        return subcategories;
    }

    public void setSubcategories(List<Category> subcategories) {
        this.subcategories = subcategories;
    }

    /**
     * True when this category or at least one direct child is bookmarked; grandchildren are not
     * checked.
     */
    public boolean shouldDisplayChecked() {
        return isBookmarked() || hasBookmarkedChildren();
    }

    /**
     * Recurses through every level, so bookmarking a parent bookmarks all its descendants and
     * clearing it clears them all.
     */
    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
        if (subcategories != null) {
            for (Category subCategory : subcategories) {
                subCategory.setBookmarked(bookmarked);
            }
        }
    }

    /**
     * Checks direct children only. A null list gives false, but an empty list gives true because
     * the loop never meets an unbookmarked child.
     */
    public boolean areAllChildrenBookmarked() {
        if (subcategories != null) {
            for (Category subCategory : subcategories) {
                if (!subCategory.isBookmarked()) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null list and an empty list both give false.
     */
    public boolean hasBookmarkedChildren() {
        if (subcategories != null) {
            for (Category subCategory : subcategories) {
                if (subCategory.isBookmarked()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    /**
     * With a null or empty subcategory list, the own id is returned only if this is bookmarked.
     */
    public List<Long> getBookmarked() {
        // When every child is bookmarked, the result collapses to this category's own id;
        // otherwise only the bookmarked children's ids are listed. For example, with own id 2 and
        // children 5 and 7 both bookmarked the result is [2], and with only 7 bookmarked it is
        // [7].
        List<Long> ids = new ArrayList<>();
        if (subcategories != null && !subcategories.isEmpty() && areAllChildrenBookmarked()) {
            ids.add(id);
        } else if (subcategories != null && !subcategories.isEmpty()) {
            for (Category subCategory : subcategories) {
                if (subCategory.isBookmarked()) {
                    ids.add(subCategory.getId());
                }
            }
        } else {
            if (isBookmarked) {
                ids.add(id);
            }
        }
        // An empty result comes back as null, so callers must check for null rather than for an
        // empty list.
        if (ids.isEmpty()) {
            ids = null;
        }
        return ids;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Category)) return false;

        Category category = (Category) o;

        // Two categories with the same id are equal whatever their names, flags or children, which
        // also decides List.contains and set membership.
        return id == category.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does. For id 4294967297, the high
        // and low halves are both 1, so the XOR leaves only the high bit and the int cast gives 0.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Fluent builder: each setter returns this so calls can chain, and build passes the collected
     * values to the private constructor.
     */
    public static class Builder {
        private long id;
        private String name;
        private String imageUrl;
        private List<Category> subcategories;
        private boolean isBookmarked;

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

        public Builder subcategories(List<Category> subcategories) {
            this.subcategories = subcategories;
            return this;
        }

        public Builder isBookmarked(boolean isBookmarked) {
            this.isBookmarked = isBookmarked;
            return this;
        }

        public Category build() {
            return new Category(this);
        }
    }

    /**
     * Plain holder that ties a tab's name and url to a category; it is parcelled through its own
     * wrapper.
     */
    @Parcel
    public static class ExtraCategoryTab {

        private String name;
        private Category category;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Category getCategory() {
            return category;
        }

        public void setCategory(Category category) {
            this.category = category;
        }
    }
}

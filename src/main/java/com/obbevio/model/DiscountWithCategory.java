package com.obbevio.model;

/**
 * A discount listed under the category it was fetched for. A header row has no discount of its
 * own; sectionFirstPosition is the adapter position of its section's first row.
 */
public class DiscountWithCategory {

    private final Discount discount;
    private final Category category;
    private boolean isHeader;
    private int sectionFirstPosition;

    public DiscountWithCategory(Discount discount, Category category) {
        this.discount = discount;
        this.category = category;
    }

    public Discount getDiscount() {
        return discount;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public int sectionFirstPosition() {
        return sectionFirstPosition;
    }

    public void setSectionFirstPosition(int sectionFirstPosition) {
        this.sectionFirstPosition = sectionFirstPosition;
    }
}

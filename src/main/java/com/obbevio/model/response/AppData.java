/*
 * Bundles card groups, categories and brands into one holder, set once in the constructor and
 * never reassigned.
 */
package com.obbevio.model.response;

import com.obbevio.model.Brand;
import com.obbevio.model.CardGroup;
import com.obbevio.model.Category;

import java.util.List;

public class AppData {

    private final List<CardGroup> cards;
    private final List<Category> categories;
    private final List<Brand> brands;

    /**
     * Each list is stored as passed, without copying, so the caller and this object share it; a
     * null argument is returned unchanged by its getter.
     */
    public AppData(List<CardGroup> cards, List<Category> categories, List<Brand> brands) {
        this.cards = cards;
        this.categories = categories;
        this.brands = brands;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<CardGroup> getCards() {
        return cards;
    }
}

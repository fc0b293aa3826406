/*
 * Sorts categories alphabetically by name with locale-aware collation, exposed through a single
 * shared instance.
 */
package com.obbevio.utils;

import com.obbevio.model.Category;

import java.text.Collator;
import java.util.Comparator;

/**
 * Compares categories by name
 */
public class CategoryNameComparator implements Comparator<Category> {
    private static CategoryNameComparator ourInstance = new CategoryNameComparator();

    public static CategoryNameComparator getInstance() {
        return ourInstance;
    }

    private CategoryNameComparator() {
    }

    @Override
    public int compare(Category lhs, Category rhs) {
        // Fetched on each call for the current default locale, so accents and case follow language
        // rules rather than raw character codes.
        Collator collator = Collator.getInstance();
        return collator.compare(lhs.getName(), rhs.getName());
    }
}

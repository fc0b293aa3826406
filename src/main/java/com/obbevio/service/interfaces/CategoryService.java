/*
 * Loads all categories, or just the bookmarked ones, as plain lists.
 */
package com.obbevio.service.interfaces;

import com.obbevio.model.Category;

import java.util.List;

public interface CategoryService {

    List<Category> loadCategories();

    List<Category> getBookmarkedCategories();
}

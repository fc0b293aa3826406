/*
 * Declares category persistence: storing the full category list, reading it back, and listing
 * bookmarked categories.
 */
package com.obbevio.database.category;

import com.obbevio.database.interfaces.GenericDao;
import com.obbevio.model.Category;

import java.util.List;

public interface CategoryDao extends GenericDao<Category> {
    void store(List<Category> categoryList);
    List<Category> retrieveAll();
    List<Category> getBookmarkedCategories();
}

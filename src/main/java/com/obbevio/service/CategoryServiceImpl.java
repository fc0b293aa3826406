package com.obbevio.service;

import com.obbevio.database.category.CategoryDao;
import com.obbevio.model.Category;
import com.obbevio.service.interfaces.CategoryService;

import java.util.List;

/**
 * Reads the category tree stored by the app-data sync, with the user's bookmarks flagged.
 */
public class CategoryServiceImpl implements CategoryService {

    private final CategoryDao mCategoryDao;

    public CategoryServiceImpl(CategoryDao categoryDao) {
        mCategoryDao = categoryDao;
    }

    @Override
    public List<Category> loadCategories() {
        return mCategoryDao.retrieveAll();
    }

    @Override
    public List<Category> getBookmarkedCategories() {
        return mCategoryDao.getBookmarkedCategories();
    }
}

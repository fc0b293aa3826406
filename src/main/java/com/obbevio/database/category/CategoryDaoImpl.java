/*
 * Stores the category tree as one JSON value under KEY_CATEGORIES. On each read it sets bookmark
 * flags from the user's preferred category ids. retrieveAll returns the whole tree.
 * getBookmarkedCategories returns only the top-level categories that are bookmarked themselves or
 * have a bookmarked direct subcategory. Both methods sort the top level and each direct
 * subcategory list by name before returning.
 */
package com.obbevio.database.category;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbevio.database.AbstractNoSQLDao;
import com.obbevio.database.user.UserDao;
import com.obbevio.model.Category;
import com.obbevio.utils.CategoryNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CategoryDaoImpl extends AbstractNoSQLDao<Category> implements CategoryDao {
    public static final String TYPE = "category";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_IMAGE_URL = "imageUrl";
    public static final String COLUMN_BOOKMARKED = "isBookmarked";

    public static final String KEY_CATEGORIES = "categories";

    /**
     * Supplies the preferred category ids that drive the bookmark flags set on read.
     */
    private UserDao mUserDao;

    public CategoryDaoImpl(final Database database, final Gson gson, final UserDao userDao) {
        this.setDatabase(database);
        this.setGson(gson);

        mUserDao = userDao;
    }

    @Override
    protected String getType() {
        return TYPE;
    }

    @Override
    protected String getDocumentIdPrefix() {
        return getType() + "-";
    }

    @Override
    protected String getDocumentId(Category object) {
        return getDocumentIdPrefix() + object.getId();
    }

    @Override
    protected Map<String, Object> getObjectProperties(final Category object) {
        Map<String, Object> props = new HashMap<>();
        props.put(COLUMN_ID, object.getId());
        props.put(COLUMN_NAME, object.getName());
        props.put(COLUMN_IMAGE_URL, object.getImageUrl());
        props.put(COLUMN_BOOKMARKED, object.isBookmarked());

        return props;
    }

    @Override
    protected Category parseProperties(final Map<String, Object> properties) {
        return new Category.Builder()
                .id(toLong(properties.get(COLUMN_ID)))
                .name((String) properties.get(COLUMN_NAME))
                .imageUrl((String) properties.get(COLUMN_IMAGE_URL))
                .isBookmarked((Boolean) properties.get(COLUMN_BOOKMARKED))
                .build();
    }

    @Override
    public void store(List<Category> categories) {
        // The list is saved as one JSON value; the per-category property maps from
        // getObjectProperties play no part here.
        saveAsJson(KEY_CATEGORIES, categories);
    }

    @Override
    public List<Category> retrieveAll() {
        List<Long> bookmarkedIdList = mUserDao.getPreferredCategories();
        List<Category> categories = (List<Category>) getJsonObject(KEY_CATEGORIES, new TypeToken<List<Category>>() {}.getType());

        // With no preferred ids, the flags stay as read from JSON and only sorting happens.
        if (bookmarkedIdList != null && !bookmarkedIdList.isEmpty()) {
            for (Category parentCategory : categories) {
                List<Category> subcategories = parentCategory.getSubcategories();
                // A bookmarked parent skips its subcategories. For example, with preferred ids [3,
                // 5] and parent 3 holding child 5, only the parent is flagged and child 5 keeps
                // its stored flag.
                if (bookmarkedIdList.contains(parentCategory.getId())) {
                    parentCategory.setBookmarked(true);
                    continue;
                }

                // Only one level of subcategories is examined, so deeper nesting is never flagged.
                if (subcategories != null && !subcategories.isEmpty()) {
                    for (Category subcategory : subcategories) {
                        if (bookmarkedIdList.contains(subcategory.getId())) {
                            subcategory.setBookmarked(true);
                        }
                    }
                }
            }
        }

        // Sorting runs after flagging and reorders the list in place.
        sortCategories(categories);
        return categories;
    }

    @Override
    public List<Category> getBookmarkedCategories() {
        List<Long> bookmarkedIdList = mUserDao.getPreferredCategories();
        List<Category> categories = (List<Category>) getJsonObject(KEY_CATEGORIES, new TypeToken<List<Category>>() {}.getType());
        List<Category> bookmarkedCategories = new LinkedList<>();

        if (bookmarkedIdList != null && !bookmarkedIdList.isEmpty()) {
            for (Category parentCategory : categories) {
                List<Category> subcategories = parentCategory.getSubcategories();
                // The same parent-first rule as retrieveAll applies: the parent is added and its
                // subcategories are not flagged.
                if (bookmarkedIdList.contains(parentCategory.getId())) {
                    parentCategory.setBookmarked(true);
                    bookmarkedCategories.add(parentCategory);
                    continue;
                }

                if (subcategories != null && !subcategories.isEmpty()) {
                    for (Category subcategory : subcategories) {
                        if (bookmarkedIdList.contains(subcategory.getId())) {
                            subcategory.setBookmarked(true);
                            // A parent is added once, even when several of its subcategories are
                            // preferred. The result holds parents, not the matching subcategories.
                            // The check uses Category's equals.
                            if (!bookmarkedCategories.contains(parentCategory)) {
                                bookmarkedCategories.add(parentCategory);
                            }
                        }
                    }
                }
            }
        }

        sortCategories(bookmarkedCategories);
        // An empty result is returned as a new ArrayList, and a non-empty one as the LinkedList
        // built above.
        return bookmarkedCategories.isEmpty() ? new ArrayList<Category>() : bookmarkedCategories;
    }

    /**
     * Sorts in place with CategoryNameComparator, first the top level and then each category's
     * direct subcategories. Deeper levels are left unsorted, and null or empty lists are skipped.
     */
    private void sortCategories(List<Category> categories) {
        if (categories != null && !categories.isEmpty()) {
            Collections.sort(categories, CategoryNameComparator.getInstance());
            for (Category category : categories) {
                List<Category> subcategories = category.getSubcategories();
                if (subcategories != null && !subcategories.isEmpty()) {
                    Collections.sort(subcategories, CategoryNameComparator.getInstance());
                }
            }
        }
    }
}

/*
 * Maps Brand objects to and from flat property maps for the document store inherited from
 * AbstractNoSQLDao, with each brand keyed by "brand-" plus its id. getObjectProperties and
 * parseProperties are the two halves of that mapping and must use the same column keys. Bookmark
 * state lives on each stored brand. bookmarkBrand and unbookmarkBrand set the flag and write the
 * brand back, while store first copies the flag from the user's preferred brands. Reads of
 * bookmarked brands filter the full result of getAll, so each such read loads every brand.
 */
package com.obbevio.database.brands;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.obbevio.database.AbstractNoSQLDao;
import com.obbevio.database.user.UserDao;
import com.obbevio.model.Brand;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class BrandDaoImpl extends AbstractNoSQLDao<Brand>  implements BrandDao {

    private static final String TYPE = "brand";

    private static final String COLUMN_ABOUT_BRAND = "aboutBrand";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_IMAGE_01 = "image01";
    private static final String COLUMN_IMAGE_02 = "image02";
    private static final String COLUMN_IMAGE_03 = "image03";
    private static final String COLUMN_IMAGE_URL = "imageUrl";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_WEB_URL = "web_url";
    private static final String COLUMN_BOOKMARKED = "bookmarked";

    /**
     * Source of the user's preferred brands; only store consults it.
     */
    private final UserDao userDao;

    public BrandDaoImpl(final UserDao userDao, final Database database, final Gson gson) {
        this.userDao = userDao;
        this.setDatabase(database);
        this.setGson(gson);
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
    protected String getDocumentId(Brand object) {
        // For example, a brand with id 42 gets the document id "brand-42".
        return getDocumentIdPrefix() + String.valueOf(object.getId());
    }

    @Override
    protected Map<String, Object> getObjectProperties(Brand object) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(COLUMN_ID, object.getId());
        properties.put(COLUMN_ABOUT_BRAND, object.getAboutBrand());
        properties.put(COLUMN_IMAGE_01, object.getImage01());
        properties.put(COLUMN_IMAGE_02, object.getImage02());
        properties.put(COLUMN_IMAGE_03, object.getImage03());
        properties.put(COLUMN_IMAGE_URL, object.getImageUrl());
        properties.put(COLUMN_NAME, object.getName());
        properties.put(COLUMN_WEB_URL, object.getWebUrl());
        properties.put(COLUMN_BOOKMARKED, object.isBookmarked());
        return properties;
    }

    @Override
    protected Brand parseProperties(Map<String, Object> properties) {
        // Documents without the bookmarked key give null here, and null is read as not bookmarked
        // instead of failing when unboxed.
        Object bookmarked = properties.get(COLUMN_BOOKMARKED);
        // The id is read through Number, so any numeric type the store hands back is accepted and
        // normalised by longValue. A missing id throws NullPointerException.
        return new Brand.Builder()
                .id(((Number) properties.get(COLUMN_ID)).longValue())
                .aboutBrand((String) properties.get(COLUMN_ABOUT_BRAND))
                .image01((String) properties.get(COLUMN_IMAGE_01))
                .image02((String) properties.get(COLUMN_IMAGE_02))
                .image03((String) properties.get(COLUMN_IMAGE_03))
                .imageUrl((String) properties.get(COLUMN_IMAGE_URL))
                .name((String) properties.get(COLUMN_NAME))
                .webUrl((String) properties.get(COLUMN_WEB_URL))
                .bookmarked(bookmarked != null && (Boolean) bookmarked)
                .build();
    }

    @Override
    public void bookmarkBrand(Brand brandToBookmark) {
        // The caller's brand object is changed before saving, so the caller also sees the new
        // flag.
        brandToBookmark.setBookmarked(true);
        saveOrUpdate(brandToBookmark);
    }

    @Override
    public void unbookmarkBrand(Brand brandToUnbookmark) {
        brandToUnbookmark.setBookmarked(false);
        saveOrUpdate(brandToUnbookmark);
    }

    @Override
    public List<Brand> getBookmarkedBrands() {
        List<Brand> bookmarkedBrands = new LinkedList<>();
        // Filtering happens in memory, so every stored brand is loaded and parsed on each call.
        List<Brand> allBrands = getAll();
        for(Brand brand : allBrands) {
            if (brand.isBookmarked())
                bookmarkedBrands.add(brand);
        }

        return bookmarkedBrands;
    }

    @Override
    public boolean isBookmarked(Brand brand) {
        // Membership uses Brand's equals, so the result depends on how Brand defines equality, not
        // on the flag of the brand passed in.
        return getBookmarkedBrands().contains(brand);
    }

    @Override
    public Observable<List<Brand>> getAllAsObservable() {
        // getAll runs when this method is called, not on subscription, and every subscriber
        // receives that same list.
        return Observable.just(getAll());
    }

    @Override
    public void store(List<Brand> brandsToSave) {
        // The preferred list holds Brand objects, and contains matches them using Brand's equals.
        List<Brand> preferredBrandIds = userDao.getPreferredBrands();
        // A null list leaves the incoming flags as given. An empty list instead clears every flag,
        // because contains is false for each brand.
        if (preferredBrandIds != null) {
            for (Brand brand : brandsToSave) {
                brand.setBookmarked(preferredBrandIds.contains(brand));
            }
        }

        // The flags are set before this call, so the saved documents carry them.
        saveOrUpdateAll(brandsToSave);
    }
}

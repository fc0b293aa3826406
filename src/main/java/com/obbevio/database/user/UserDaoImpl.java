/*
 * Keeps the logged-in user in one Couchbase Lite document whose id is the plain type name,
 * whichever user object is passed. On write, the user's bookmarked cards, categories and brands
 * are turned into JSON strings with Gson next to the id, email and creation date. Each
 * getPreferred method opens that one document directly, takes its string property and parses it
 * back into a typed list, returning null when no document exists. The user id is read the same way
 * from the numeric id property. Whole-user reads go through getById or getJsonObject with that
 * same name.
 */
package com.obbevio.database.user;

import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbevio.database.AbstractNoSQLDao;
import com.obbevio.model.Brand;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.User;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDaoImpl extends AbstractNoSQLDao<User> implements UserDao {

    public static final String TYPE = "user";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_CATEGORIES = "categories";
    public static final String COLUMN_BRANDS = "brands";
    public static final String COLUMN_CREATED_AT = "created";
    public static final String COLUMN_CARDS = "cards";

    public UserDaoImpl(Gson gson, Database database) {
        super();
        this.setGson(gson);
        this.setDatabase(database);
    }

    @Override
    protected String getType() {
        return TYPE;
    }

    @Override
    protected String getDocumentIdPrefix() {
        // The prefix is the bare type with no dash, and getDocumentId returns it unchanged, so
        // every user maps to the same document id, "user".
        return TYPE;
    }

    @Override
    protected String getDocumentId(final User object) {
        return getDocumentIdPrefix();
    }

    @Override
    protected Map<String, Object> getObjectProperties(User object) {
        // Keys must match those read in getLoggedUserId and the getPreferred methods; a null
        // bookmark list is written by Gson as the string "null".
        Map<String, Object> properties = new HashMap<>();

        properties.put(COLUMN_ID, object.getId());
        properties.put(COLUMN_EMAIL, object.getEmail());
        // Bookmarks are stored as JSON strings
        properties.put(COLUMN_CARDS, getGson().toJson(object.getBookmarkedCards()));
        properties.put(COLUMN_CATEGORIES, getGson().toJson(object.getBookmarkedCategories()));
        properties.put(COLUMN_BRANDS, getGson().toJson(object.getBookmarkedBrands()));
        properties.put(COLUMN_CREATED_AT, object.getCreationDate());

        return properties;
    }

    @Override
    protected User parseProperties(final Map<String, Object> properties) {
        // The properties argument is not read; the user is whatever getJsonObject returns for the
        // key TYPE.
        return getJsonObject(TYPE, User.class);
    }

    @Override
    public User getLoggedUser() {
        return getById(TYPE);
    }

    @Override
    public Long getLoggedUserId() {
        @SuppressWarnings("ConstantConditions")
        Document document = getDatabase().getExistingDocument(TYPE);
        // Casting through Number accepts an id that comes back as Integer or Long; with no user
        // document the result is null instead of an exception.
        return document != null ? ((Number) document.getProperty(COLUMN_ID)).longValue() : null;
    }

    @Override
    public List<Long> getPreferredCategories() {
        @SuppressWarnings("ConstantConditions")
        Document document = getDatabase().getExistingDocument(TYPE);
        List<Long> categories = null;
        if (document != null) {
            // This parses back the JSON string written by getObjectProperties; the TypeToken keeps
            // List<Long> at runtime so Gson yields Long elements rather than its default Double.
            String jsonObject = (String) document.getProperty(COLUMN_CATEGORIES);
            Type type = new TypeToken<List<Long>>() {
            }.getType();
            categories = getGson().fromJson(jsonObject, type);
        }
        return categories;
    }

    @Override
    public List<CardBookmark> getPreferredCards() {
        @SuppressWarnings("ConstantConditions")
        Document document = getDatabase().getExistingDocument(TYPE);
        List<CardBookmark> cards = null;
        if (document != null) {
            String jsonObject = (String) document.getProperty(COLUMN_CARDS);
            Type type = new TypeToken<List<CardBookmark>>() {
            }.getType();
            cards = getGson().fromJson(jsonObject, type);
        }
        return cards;
    }

    @Override
    public List<Brand> getPreferredBrands() {
        @SuppressWarnings("ConstantConditions")
        Document document = getDatabase().getExistingDocument(TYPE);
        List<Brand> brands = null;
        if (document != null) {
            String jsonObject = (String) document.getProperty(COLUMN_BRANDS);
            Type type = new TypeToken<List<Brand>>() {
            }.getType();
            brands = getGson().fromJson(jsonObject, type);
        }
        return brands;
    }

    @Override
    public void delete() {
        // Passes null to the inherited delete(User); getDocumentId here never reads its argument,
        // so the id it yields stays the fixed user id.
        delete(null);
    }
}

package com.obbevio.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.google.gson.Gson;
import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.database.AbstractNoSQLDao;
import com.obbevio.database.cards.CardDaoImpl;
import com.obbevio.database.category.CategoryDaoImpl;
import com.obbevio.database.user.UserDao;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.User;
import com.obbevio.service.interfaces.SettingsService;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Brings data kept by older versions into the current storage, once per version code.
 *
 * Older versions kept one document per category ("category-<id>") and per card ("card-<id>"),
 * each with its own isBookmarked flag. Bookmarks now live in the user document, and those
 * documents are no longer read. Their bookmarks are moved to the logged user (when the user has
 * none of that kind yet, and marked as changed so they are uploaded), and the documents deleted.
 * The critical-filters flag, now derived from the stored days and cards, is dropped.
 */
public class MigrationService extends IntentService {

    private static final String MIGRATED_VERSION_CODE = "migrated_version_code";
    private static final int VERSION_CODE = 4048000;

    @Inject
    SharedPreferences mSharedPreferences;

    @Inject
    SettingsService mSettingsService;

    @Inject
    UserDao mUserDao;

    @Inject
    Gson mGson;

    @Inject
    Database mDatabase;

    @Inject
    ObbeVioSession mSession;

    public MigrationService() {
        super("MigrationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ObbeVioApplication.getAppComponent().inject(this);

        if (mSharedPreferences.getInt(MIGRATED_VERSION_CODE, 0) == VERSION_CODE) {
            return;
        }

        List<Long> categories = new LinkedList<>();
        List<CardBookmark> cards = new LinkedList<>();
        List<Document> oldDocuments = new LinkedList<>();
        try {
            Query query = mDatabase.createAllDocumentsQuery();
            QueryEnumerator rows = query.run();
            while (rows.hasNext()) {
                Document document = rows.next().getDocument();
                Map<String, Object> properties = document.getProperties();
                Object type = properties.get(AbstractNoSQLDao.PROPERTY_TYPE);
                if (CategoryDaoImpl.TYPE.equals(type) || CardDaoImpl.TYPE.equals(type)) {
                    oldDocuments.add(document);
                    if (Boolean.TRUE.equals(properties.get(CategoryDaoImpl.COLUMN_BOOKMARKED))) {
                        long id = ((Number) properties.get(CategoryDaoImpl.COLUMN_ID)).longValue();
                        if (CategoryDaoImpl.TYPE.equals(type)) {
                            categories.add(id);
                        } else {
                            cards.add(new CardBookmark.Builder().cardId(id).build());
                        }
                    }
                }
            }
        } catch (CouchbaseLiteException e) {
            Log.e(ObbeVioApplication.TAG, "Migration failed to read old documents", e);
            return;
        }

        User user = mUserDao.getLoggedUser();
        if (user == null && (!categories.isEmpty() || !cards.isEmpty())) {
            return;
        }
        if (user != null && (!categories.isEmpty() || !cards.isEmpty())) {
            if (isEmpty(user.getBookmarkedCategories())) {
                user.setBookmarkedCategories(categories);
            }
            if (isEmpty(user.getBookmarkedCards())) {
                user.setBookmarkedCards(cards);
            }
            mSession.setLastPrefsChange(System.currentTimeMillis());
            mSession.saveUser(user);
        }

        for (Document document : oldDocuments) {
            try {
                document.delete();
            } catch (Exception e) {
                Log.e(ObbeVioApplication.TAG, "Migration failed to delete an old document", e);
            }
        }

        mSharedPreferences.edit()
                .remove(SettingsServiceImpl.CRITICAL_FILTERS_ENABLED)
                .putInt(MIGRATED_VERSION_CODE, VERSION_CODE)
                .apply();
    }

    private static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }
}

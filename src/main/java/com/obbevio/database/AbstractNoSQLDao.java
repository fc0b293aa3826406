/*
 * Stores entities of type E as Couchbase Lite documents, each holding the subclass's own property
 * map plus a "type" tag and a "json" field with the whole object serialized by Gson. Subclasses
 * supply the document id, type tag, extra properties and the parsing back into E, while this class
 * does the reading, writing and deleting. getAll walks every document in the database and keeps
 * only those whose type tag matches getType(). setDatabase and setGson must be called before use,
 * since the methods dereference both fields without checks.
 */
package com.obbevio.database;

import android.util.Log;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.couchbase.lite.TransactionalTask;
import com.couchbase.lite.UnsavedRevision;
import com.google.gson.Gson;
import com.obbevio.ObbeVioApplication;
import com.obbevio.database.interfaces.GenericDao;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class AbstractNoSQLDao<E> implements GenericDao<E> {

    /**
     * Property keys shared with the view map functions in DatabaseViewHelperImpl, which read the
     * same tag and JSON text.
     */
    public static final String PROPERTY_JSON = "json";
    public static final String PROPERTY_TYPE = "type";

    private Database mDatabase;
    private Gson mGson;

    /**
     * getType() tags every saved document and filters getAll, and getDocumentId must give the same
     * id for the same object so a later save updates rather than duplicates.
     */
    protected abstract String getType();
    protected abstract String getDocumentId(E object);
    protected abstract String getDocumentIdPrefix();
    protected abstract Map<String, Object> getObjectProperties(E object);
    protected abstract E parseProperties(Map<String, Object> properties);

    /**
     * A stored number comes back as Integer when it fits in an int, so ids are read as any Number.
     */
    protected static Long toLong(final Object value) {
        // An Integer 5 becomes 5L, null stays null, and a value that is not a Number throws
        // ClassCastException.
        return value == null ? null : ((Number) value).longValue();
    }

    /**
     * The type string is both the document id and the type tag, so each type has a single document
     * that every later call overwrites, e.g. saveAsJson("categories", list) rewrites the document
     * the categories view parses.
     */
    protected void saveAsJson(final String type, Object value) {
        final Document doc = mDatabase.getDocument(type);
        final Map<String,Object> properties = new HashMap<>();
        properties.put(PROPERTY_TYPE, type);
        properties.put(PROPERTY_JSON, mGson.toJson(value));
        saveOrUpdateDocument(doc, properties);
    }

    @SuppressWarnings("unchecked")
    protected <T> T getJsonObject(String id, Type type) {
        T parsedObject = null;
        Document doc = mDatabase.getExistingDocument(id);
        if (doc != null) {
            final Map<String, Object> properties = doc.getProperties();
            final String listJSon = (String) properties.get(PROPERTY_JSON);
            parsedObject = mGson.fromJson(listJSon, type);
        }

        return parsedObject;
    }

    @Override
    public void saveOrUpdate(final E object) {
        final Document doc = mDatabase.getDocument(getDocumentId(object));
        final Map<String, Object> properties = getObjectProperties(object);
        // These keys are written after the subclass's map, so they win over any subclass key of
        // the same name, and the returned map must be mutable.
        properties.put(PROPERTY_TYPE, getType());
        properties.put(PROPERTY_JSON, mGson.toJson(object));
        saveOrUpdateDocument(doc, properties);
    }

    @Override
    public void saveOrUpdateAll(final List<E> objects) {
        // All saves share one transaction; returning true from run asks the database to commit the
        // whole batch.
        mDatabase.runInTransaction(new TransactionalTask() {
            @Override
            public boolean run() {
                for(E object : objects) {
                    saveOrUpdate(object);
                }

                return true;
            }
        });
    }

    /**
     * Failures are logged and rethrown unchecked, so callers and transactions see that nothing was stored.
     */
    private void saveOrUpdateDocument(final Document doc, final Map<String, Object> properties) {
        try {
            // putProperties can fail, for example on an existing document when the map names no
            // current revision; the updater then writes the same map as a new revision.
            doc.putProperties(properties);
        } catch (CouchbaseLiteException e) {
            try {
                doc.update(new Document.DocumentUpdater() {
                    @Override
                    public boolean update(UnsavedRevision newRevision) {
                        // setUserProperties replaces all user properties, so keys absent from the
                        // map are dropped from the document.
                        newRevision.setUserProperties(properties);
                        return true;
                    }
                });
            } catch (CouchbaseLiteException couchbaseLiteException) {
                Log.e(ObbeVioApplication.TAG, "Failed to create document!", couchbaseLiteException);
                throw new RuntimeException(couchbaseLiteException);
            }
        }
    }

    @Override
    public boolean exist(final E object) {
        final String id = getDocumentId(object);
        // getExistingDocument returns null for a missing id instead of creating an empty document,
        // so the check has no side effect.
        final Document document = mDatabase.getExistingDocument(id);

        return document != null;
    }

    @Override
    public E getById(String id) {
        E object = null;
        final Document document = mDatabase.getExistingDocument(id);
        if (document != null) {
            Map<String, Object> properties = document.getProperties();
            object = parseProperties(properties);
        }

        return object;
    }

    @Override
    public List<E> getAll() {
        List<E> results = new LinkedList<>();
        Query query = mDatabase.createAllDocumentsQuery();
        // Excluding deleted documents keeps removed entities out of the result.
        query.setIncludeDeleted(false);
        try {
            QueryEnumerator result = query.run();
            Iterator<QueryRow> iterator = result;
            while(iterator.hasNext()) {
                QueryRow row = iterator.next();
                Document document = row.getDocument();
                // The all-documents query returns every type, so rows are filtered here; calling
                // equals on getType() also copes with documents that have no type property.
                if (getType().equals(document.getProperty(PROPERTY_TYPE))) {
                    E parsedObject = parseProperties(document.getProperties());
                    results.add(parsedObject);
                }
            }
        } catch (CouchbaseLiteException e) {
            Log.e(ObbeVioApplication.TAG, "Failed to retrieve objects", e);
            throw new RuntimeException(e);
        }

        return results;
    }

    @Override
    public void delete(E object) {
        // Unlike saves, delete failures are only logged and never reach the caller.
        try {
            String id = getDocumentId(object);
            Document document = mDatabase.getDocument(id);
            document.delete();
        } catch(Exception e) {
            Log.e(ObbeVioApplication.TAG, "Failed to delete object", e);
        }
    }

    @Override
    public void deleteAll() {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public void setDatabase(Database database) {
        mDatabase = database;
    }

    public void setGson(Gson gson) {
        mGson = gson;
    }

    public Gson getGson() {
        return mGson;
    }

    public Database getDatabase() {
        return mDatabase;
    }


}

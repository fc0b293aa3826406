// Stand-in for Couchbase Lite 1.x (com.couchbase.lite): the served library needs a native SQLite
// build that is not served and can't load on the JVM. A small document store kept in one JSON file
// per database; only the members the app calls.
package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;

/**
 * A document of a {@link Database}, by id. It reads the database each time, so it always shows the
 * current revision.
 */
public class Document {

    /**
     * Changes a new revision in {@link #update}: returning false cancels the update.
     */
    public interface DocumentUpdater {
        boolean update(UnsavedRevision newRevision);
    }

    private final Database mDatabase;
    private final String mDocumentId;

    Document(Database database, String documentId) {
        mDatabase = database;
        mDocumentId = documentId;
    }

    public Database getDatabase() {
        return mDatabase;
    }

    public String getId() {
        return mDocumentId;
    }

    /**
     * Read-only properties of the current revision, "_id" and "_rev" included, or null when the
     * document is not stored or was deleted.
     */
    public Map<String, Object> getProperties() {
        return mDatabase.getDocumentProperties(mDocumentId);
    }

    /**
     * The properties without the ones whose names start with "_".
     */
    public Map<String, Object> getUserProperties() {
        Map<String, Object> properties = getProperties();
        if (properties == null) {
            return null;
        }
        Map<String, Object> userProperties = new HashMap<>();
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                userProperties.put(entry.getKey(), entry.getValue());
            }
        }
        return userProperties;
    }

    public Object getProperty(String key) {
        Map<String, Object> properties = getProperties();
        return properties != null ? properties.get(key) : null;
    }

    public String getCurrentRevisionId() {
        return mDatabase.getCurrentRevisionId(mDocumentId);
    }

    public SavedRevision getCurrentRevision() {
        Map<String, Object> properties = getProperties();
        return properties != null ? new SavedRevision(this, properties) : null;
    }

    public boolean isDeleted() {
        return mDatabase.isDeleted(mDocumentId);
    }

    /**
     * Saves the properties as a new revision. For a document that already exists the map must
     * carry its current "_rev", otherwise this throws a conflict (status 409). "_deleted": true
     * deletes the document.
     */
    public SavedRevision putProperties(Map<String, Object> properties) throws CouchbaseLiteException {
        String prevRevId = (String) properties.get("_rev");
        boolean deletion = Boolean.TRUE.equals(properties.get("_deleted"));
        return mDatabase.putRevision(mDocumentId, prevRevId, properties, deletion);
    }

    /**
     * Gives the updater a new revision based on the current one and saves it, trying again with a
     * fresh revision if another writer saved first. Returns null if the updater returns false.
     */
    public SavedRevision update(DocumentUpdater updater) throws CouchbaseLiteException {
        while (true) {
            UnsavedRevision newRevision = createRevision();
            if (!updater.update(newRevision)) {
                return null;
            }
            try {
                return newRevision.save();
            } catch (CouchbaseLiteException e) {
                if (e.getCBLStatus().getCode() != Status.CONFLICT) {
                    throw e;
                }
            }
        }
    }

    /**
     * A new revision holding a copy of the current properties (none if the document is not
     * stored), to be changed and saved.
     */
    public UnsavedRevision createRevision() {
        String parentRevId;
        Map<String, Object> properties;
        synchronized (mDatabase) {
            parentRevId = getCurrentRevisionId();
            Map<String, Object> current = getProperties();
            properties = current != null ? new HashMap<>(current) : new HashMap<String, Object>();
        }
        properties.put("_id", mDocumentId);
        if (parentRevId != null) {
            properties.put("_rev", parentRevId);
        }
        return new UnsavedRevision(this, parentRevId, properties);
    }

    /**
     * Deletes the document, leaving a tombstone revision. Throws (status 404) when the document is
     * not stored or already deleted.
     */
    public boolean delete() throws CouchbaseLiteException {
        mDatabase.putRevision(mDocumentId, getCurrentRevisionId(), null, true);
        return true;
    }

    @Override
    public String toString() {
        return "Document[" + mDocumentId + "]";
    }
}

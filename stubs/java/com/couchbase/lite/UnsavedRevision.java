// Stand-in for Couchbase Lite 1.x (com.couchbase.lite): the served library needs a native SQLite
// build that is not served and can't load on the JVM. A small document store kept in one JSON file
// per database; only the members the app calls.
package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;

/**
 * A new revision being prepared, from {@link Document#createRevision} or inside
 * {@link Document#update}. Its properties can be changed freely until it is saved.
 */
public class UnsavedRevision {

    private final Document mDocument;
    private final String mParentRevId;
    private Map<String, Object> mProperties;

    UnsavedRevision(Document document, String parentRevId, Map<String, Object> properties) {
        mDocument = document;
        mParentRevId = parentRevId;
        mProperties = properties;
    }

    public Document getDocument() {
        return mDocument;
    }

    public String getParentId() {
        return mParentRevId;
    }

    /**
     * The revision's own, modifiable properties.
     */
    public Map<String, Object> getProperties() {
        return mProperties;
    }

    public void setProperties(Map<String, Object> properties) {
        mProperties = new HashMap<>(properties);
    }

    public Map<String, Object> getUserProperties() {
        Map<String, Object> userProperties = new HashMap<>();
        for (Map.Entry<String, Object> entry : mProperties.entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                userProperties.put(entry.getKey(), entry.getValue());
            }
        }
        return userProperties;
    }

    /**
     * Replaces every property except the ones whose names start with "_", so keys missing from
     * the map are dropped.
     */
    public void setUserProperties(Map<String, Object> userProperties) {
        Map<String, Object> properties = new HashMap<>(userProperties);
        for (Map.Entry<String, Object> entry : mProperties.entrySet()) {
            if (entry.getKey().startsWith("_")) {
                properties.put(entry.getKey(), entry.getValue());
            }
        }
        mProperties = properties;
    }

    public void setIsDeletion(boolean isDeletion) {
        if (isDeletion) {
            mProperties.put("_deleted", true);
        } else {
            mProperties.remove("_deleted");
        }
    }

    /**
     * Stores the revision. Throws a conflict (status 409) if the document changed since this
     * revision was created.
     */
    public SavedRevision save() throws CouchbaseLiteException {
        return mDocument.getDatabase().putRevision(mDocument.getId(), mParentRevId, mProperties,
                Boolean.TRUE.equals(mProperties.get("_deleted")));
    }
}

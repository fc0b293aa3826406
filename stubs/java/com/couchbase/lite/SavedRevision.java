// Stand-in for Couchbase Lite 1.x (com.couchbase.lite): the served library needs a native SQLite
// build that is not served and can't load on the JVM. A small document store kept in one JSON file
// per database; only the members the app calls.
package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;

/**
 * A stored revision of a {@link Document}.
 */
public class SavedRevision {

    private final Document mDocument;
    private final Map<String, Object> mProperties;

    SavedRevision(Document document, Map<String, Object> properties) {
        mDocument = document;
        mProperties = properties;
    }

    public Document getDocument() {
        return mDocument;
    }

    public String getId() {
        return (String) mProperties.get("_rev");
    }

    public boolean isDeletion() {
        return Boolean.TRUE.equals(mProperties.get("_deleted"));
    }

    public Map<String, Object> getProperties() {
        return mProperties;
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
}

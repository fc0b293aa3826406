// Stand-in for Couchbase Lite 1.x (com.couchbase.lite): the served library needs a native SQLite
// build that is not served and can't load on the JVM. A small document store kept in one JSON file
// per database; only the members the app calls.
package com.couchbase.lite;

import java.util.Map;

/**
 * One row of a query result: a key and value (emitted by a view's map function, or the document id
 * and {"rev": ...} for the all-docs query) and the id of the document it came from.
 */
public class QueryRow {

    private final Database mDatabase;
    private final String mDocumentId;
    private final Object mKey;
    private final Object mValue;

    QueryRow(Database database, String documentId, Object key, Object value) {
        mDatabase = database;
        mDocumentId = documentId;
        mKey = key;
        mValue = value;
    }

    public Database getDatabase() {
        return mDatabase;
    }

    public Object getKey() {
        return mKey;
    }

    public Object getValue() {
        return mValue;
    }

    public String getDocumentId() {
        return mDocumentId;
    }

    public String getSourceDocumentId() {
        return mDocumentId;
    }

    public Document getDocument() {
        return mDatabase.getDocument(mDocumentId);
    }

    /**
     * The current properties of the row's document, or null if it was deleted.
     */
    public Map<String, Object> getDocumentProperties() {
        return mDatabase.getDocumentProperties(mDocumentId);
    }

    /**
     * A row of its own with copies of key and value, handed to callers so the index stays as is.
     */
    QueryRow copy() {
        return new QueryRow(mDatabase, mDocumentId, Json.copy(mKey), Json.copy(mValue));
    }

    @Override
    public String toString() {
        return "QueryRow[key=" + mKey + ", value=" + mValue + ", docId=" + mDocumentId + "]";
    }
}

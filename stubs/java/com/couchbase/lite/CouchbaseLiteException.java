// Stand-in for Couchbase Lite 1.x (com.couchbase.lite): the served library needs a native SQLite
// build that is not served and can't load on the JVM. A small document store kept in one JSON file
// per database; only the members the app calls.
package com.couchbase.lite;

public class CouchbaseLiteException extends Exception {

    private final Status mStatus;

    public CouchbaseLiteException(String detailMessage, Status status) {
        super(detailMessage);
        mStatus = status;
    }

    public CouchbaseLiteException(String detailMessage, Throwable cause, Status status) {
        super(detailMessage, cause);
        mStatus = status;
    }

    public Status getCBLStatus() {
        return mStatus;
    }

    @Override
    public String toString() {
        return super.toString() + ", " + mStatus;
    }
}

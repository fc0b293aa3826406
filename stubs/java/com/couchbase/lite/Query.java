// Stand-in for Couchbase Lite 1.x (com.couchbase.lite): the served library needs a native SQLite
// build that is not served and can't load on the JVM. A small document store kept in one JSON file
// per database; only the members the app calls.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A query over a view's index, or over all documents (keys are the document ids, in id order).
 * Options are applied in this order: keys or the start/end key range (in the query's direction),
 * then skip, then limit.
 */
public class Query {

    private final Database mDatabase;
    private final View mView;
    private List<Object> mKeys;
    private Object mStartKey;
    private Object mEndKey;
    private boolean mInclusiveStart = true;
    private boolean mInclusiveEnd = true;
    private boolean mDescending;
    private int mSkip;
    private int mLimit = Integer.MAX_VALUE;
    private boolean mIncludeDeleted;

    Query(Database database, View view) {
        mDatabase = database;
        mView = view;
    }

    public Database getDatabase() {
        return mDatabase;
    }

    /**
     * Only rows whose key equals one of these, in the order of the list.
     */
    public void setKeys(List<Object> keys) {
        mKeys = keys;
    }

    public void setStartKey(Object startKey) {
        mStartKey = startKey;
    }

    public void setEndKey(Object endKey) {
        mEndKey = endKey;
    }

    public void setInclusiveStart(boolean inclusiveStart) {
        mInclusiveStart = inclusiveStart;
    }

    public void setInclusiveEnd(boolean inclusiveEnd) {
        mInclusiveEnd = inclusiveEnd;
    }

    /**
     * Rows from the highest key down; the start key is then the high end of the range.
     */
    public void setDescending(boolean descending) {
        mDescending = descending;
    }

    public void setSkip(int skip) {
        mSkip = skip;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    /**
     * All-docs query only: also returns deleted documents.
     */
    public void setIncludeDeleted(boolean includeDeleted) {
        mIncludeDeleted = includeDeleted;
    }

    public QueryEnumerator run() throws CouchbaseLiteException {
        synchronized (mDatabase) {
            List<QueryRow> rows = mView != null
                    ? mView.getIndexRows()
                    : mDatabase.getAllDocsRows(mIncludeDeleted);
            List<QueryRow> selected = new ArrayList<>();
            if (mKeys != null) {
                for (Object key : mKeys) {
                    Object wanted = Json.normalize(key);
                    for (QueryRow row : rows) {
                        if (compareKeys(row.getKey(), wanted) == 0) {
                            selected.add(row);
                        }
                    }
                }
            } else {
                Object startKey = mStartKey != null ? Json.normalize(mStartKey) : null;
                Object endKey = mEndKey != null ? Json.normalize(mEndKey) : null;
                List<QueryRow> ordered = rows;
                if (mDescending) {
                    ordered = new ArrayList<>(rows);
                    Collections.reverse(ordered);
                }
                for (QueryRow row : ordered) {
                    if (startKey != null) {
                        int result = direction(compareKeys(row.getKey(), startKey));
                        if (result < 0 || (result == 0 && !mInclusiveStart)) {
                            continue;
                        }
                    }
                    if (endKey != null) {
                        int result = direction(compareKeys(row.getKey(), endKey));
                        if (result > 0 || (result == 0 && !mInclusiveEnd)) {
                            continue;
                        }
                    }
                    selected.add(row);
                }
            }

            List<QueryRow> result = new ArrayList<>();
            for (int i = mSkip; i < selected.size() && result.size() < mLimit; i++) {
                result.add(selected.get(i).copy());
            }
            return new QueryEnumerator(result);
        }
    }

    private int direction(int comparison) {
        return mDescending ? -comparison : comparison;
    }

    /**
     * View keys follow {@link Collation}; document ids (all-docs query) compare as plain strings.
     */
    private int compareKeys(Object a, Object b) {
        if (mView == null && a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return Collation.compare(a, b);
    }
}

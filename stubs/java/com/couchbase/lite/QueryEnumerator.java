// Stand-in for Couchbase Lite 1.x (com.couchbase.lite): the served library needs a native SQLite
// build that is not served and can't load on the JVM. A small document store kept in one JSON file
// per database; only the members the app calls.
package com.couchbase.lite;

import java.util.Iterator;
import java.util.List;

/**
 * The rows a {@link Query} returned, fixed when it ran.
 */
public class QueryEnumerator implements Iterator<QueryRow>, Iterable<QueryRow> {

    private final List<QueryRow> mRows;
    private int mNextRow;

    QueryEnumerator(List<QueryRow> rows) {
        mRows = rows;
    }

    public int getCount() {
        return mRows.size();
    }

    public QueryRow getRow(int index) {
        return mRows.get(index);
    }

    @Override
    public boolean hasNext() {
        return mNextRow < mRows.size();
    }

    @Override
    public QueryRow next() {
        return hasNext() ? mRows.get(mNextRow++) : null;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("QueryEnumerator does not allow remove()");
    }

    /**
     * Starts the iteration again from the first row.
     */
    public void reset() {
        mNextRow = 0;
    }

    @Override
    public Iterator<QueryRow> iterator() {
        return this;
    }
}

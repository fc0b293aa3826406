// Stand-in for Couchbase Lite 1.x (com.couchbase.lite): the served library needs a native SQLite
// build that is not served and can't load on the JVM. A small document store kept in one JSON file
// per database; only the members the app calls.
package com.couchbase.lite;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A view of a {@link Database}: its map function emits rows (key, value) for each document, and
 * its index holds them sorted by key (see {@link Collation}), then by document id. The index is
 * built when a query runs, and again only after documents changed or the map version changed.
 */
public class View {

    private static final Comparator<QueryRow> ROW_ORDER = new Comparator<QueryRow>() {
        @Override
        public int compare(QueryRow a, QueryRow b) {
            int result = Collation.compare(a.getKey(), b.getKey());
            return result != 0 ? result : a.getDocumentId().compareTo(b.getDocumentId());
        }
    };

    private final Database mDatabase;
    private final String mName;
    private Mapper mMapper;
    private String mVersion;
    private List<QueryRow> mIndex;
    private long mIndexedSequence;

    View(Database database, String name) {
        mDatabase = database;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public Database getDatabase() {
        return mDatabase;
    }

    public Mapper getMap() {
        return mMapper;
    }

    /**
     * Sets the map function. The index is dropped when the version differs from the previous one.
     * Returns true if it did.
     */
    public boolean setMap(Mapper mapper, String version) {
        synchronized (mDatabase) {
            mMapper = mapper;
            boolean changed = version == null || !version.equals(mVersion);
            mVersion = version;
            if (changed) {
                mIndex = null;
            }
            return changed;
        }
    }

    public Query createQuery() {
        return new Query(mDatabase, this);
    }

    /**
     * Brings the index up to date with the documents.
     */
    public void updateIndex() throws CouchbaseLiteException {
        synchronized (mDatabase) {
            if (mMapper == null) {
                throw new CouchbaseLiteException("View " + mName + " has no map function",
                        new Status(Status.NOT_FOUND));
            }
            if (mIndex != null && mIndexedSequence == mDatabase.getLastSequence()) {
                return;
            }
            final List<QueryRow> rows = new ArrayList<>();
            for (final Map<String, Object> document : mDatabase.getAllDocumentProperties()) {
                final String documentId = (String) document.get("_id");
                try {
                    mMapper.map(document, new Emitter() {
                        @Override
                        public void emit(Object key, Object value) {
                            rows.add(new QueryRow(mDatabase, documentId, Json.normalize(key),
                                    Json.normalize(value)));
                        }
                    });
                } catch (RuntimeException e) {
                    // As in Couchbase Lite, a map function failing on one document only skips it.
                    Log.w(Database.TAG, "Map function of view " + mName + " failed on " + documentId, e);
                }
            }
            Collections.sort(rows, ROW_ORDER);
            mIndex = rows;
            mIndexedSequence = mDatabase.getLastSequence();
        }
    }

    /**
     * The up-to-date index, sorted; its rows are shared, so callers must copy what they hand out.
     */
    List<QueryRow> getIndexRows() throws CouchbaseLiteException {
        synchronized (mDatabase) {
            updateIndex();
            return mIndex;
        }
    }
}

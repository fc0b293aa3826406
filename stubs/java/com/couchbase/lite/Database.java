// Stand-in for Couchbase Lite 1.x (com.couchbase.lite): the served library needs a native SQLite
// build that is not served and can't load on the JVM. A small document store kept in one JSON file
// per database; only the members the app calls.
package com.couchbase.lite;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * A named set of documents, each keyed by its id and holding its current revision's properties
 * (with "_id" and "_rev"). Deleted documents stay as tombstones ("_deleted": true). The whole
 * database lives in memory and is rewritten to its file after each change, or once at the end of
 * the outermost {@link #runInTransaction} transaction. Every method locks the database, so it can
 * be used from several threads.
 */
public class Database {

    static final String TAG = "CBLite";

    private static final String FILE_DOCS = "docs";

    private final Manager mManager;
    private final String mName;
    private final File mFile;
    /** Document id to stored body, sorted by id as the all-docs query returns them. */
    private final TreeMap<String, Map<String, Object>> mDocs = new TreeMap<>();
    private final Map<String, View> mViews = new HashMap<>();
    /** Grows on each change, so views know when their index is stale. */
    private long mLastSequence;
    private int mTransactionLevel;
    private boolean mUnsaved;
    private int mMaxRevTreeDepth = 20;

    /**
     * Reads the file if it exists, otherwise writes an empty database to it.
     */
    Database(Manager manager, String name, File file) throws IOException {
        mManager = manager;
        mName = name;
        mFile = file;
        if (file.exists()) {
            load();
        } else {
            save();
        }
    }

    public String getName() {
        return mName;
    }

    public Manager getManager() {
        return mManager;
    }

    /**
     * Returns the document with this id, whether or not it has been saved yet.
     */
    public synchronized Document getDocument(String documentId) {
        if (documentId == null || documentId.length() == 0) {
            return null;
        }
        return new Document(this, documentId);
    }

    /**
     * Returns null when no document with this id exists or it was deleted.
     */
    public synchronized Document getExistingDocument(String documentId) {
        Map<String, Object> body = documentId != null ? mDocs.get(documentId) : null;
        if (body == null || isDeletion(body)) {
            return null;
        }
        return new Document(this, documentId);
    }

    /**
     * A new document with a random id; it is stored once properties are put.
     */
    public synchronized Document createDocument() {
        return new Document(this, UUID.randomUUID().toString().toLowerCase());
    }

    public synchronized int getDocumentCount() {
        int count = 0;
        for (Map<String, Object> body : mDocs.values()) {
            if (!isDeletion(body)) {
                count++;
            }
        }
        return count;
    }

    /**
     * A query over every document, in id order; each row's key is the document id and its value a
     * map holding "rev" (and "deleted" for tombstones, which only setIncludeDeleted(true) returns).
     */
    public Query createAllDocumentsQuery() {
        return new Query(this, null);
    }

    /**
     * Returns the view with this name, creating it (without a map function) the first time.
     */
    public synchronized View getView(String name) {
        View view = mViews.get(name);
        if (view == null) {
            view = new View(this, name);
            mViews.put(name, view);
        }
        return view;
    }

    public synchronized View getExistingView(String name) {
        return mViews.get(name);
    }

    /**
     * Runs the task holding the database lock. When it returns true its changes are kept (and
     * written to the file at the end of the outermost transaction); when it returns false or throws,
     * every change it made is undone.
     */
    public synchronized boolean runInTransaction(TransactionalTask task) {
        TreeMap<String, Map<String, Object>> snapshot = new TreeMap<>(mDocs);
        boolean commit = false;
        mTransactionLevel++;
        try {
            commit = task.run();
        } finally {
            mTransactionLevel--;
            if (!commit) {
                mDocs.clear();
                mDocs.putAll(snapshot);
                mLastSequence++;
            }
            if (mTransactionLevel == 0) {
                if (!commit) {
                    mUnsaved = false;
                } else if (mUnsaved) {
                    try {
                        save();
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to write " + mFile, e);
                        commit = false;
                    }
                }
            }
        }
        return commit;
    }

    public synchronized void setMaxRevTreeDepth(int maxRevTreeDepth) {
        // Only the current revision of each document is kept, so the depth changes nothing.
        mMaxRevTreeDepth = maxRevTreeDepth;
    }

    public synchronized int getMaxRevTreeDepth() {
        return mMaxRevTreeDepth;
    }

    /**
     * Old revisions are never kept, so compacting only rewrites the file.
     */
    public synchronized void compact() throws CouchbaseLiteException {
        try {
            save();
        } catch (IOException e) {
            throw new CouchbaseLiteException("Failed to write " + mFile, e, new Status(Status.INTERNAL_SERVER_ERROR));
        }
    }

    /**
     * Deletes the database and its file. The manager opens a new, empty one if asked for it again.
     */
    public synchronized void delete() throws CouchbaseLiteException {
        mManager.forgetDatabase(this);
        mDocs.clear();
        mViews.clear();
        mLastSequence++;
        if (mFile.exists() && !mFile.delete()) {
            throw new CouchbaseLiteException("Failed to delete " + mFile, new Status(Status.INTERNAL_SERVER_ERROR));
        }
    }

    // ---- used by Document, UnsavedRevision, View and Query ----

    /**
     * Read-only copy of the document's current properties, or null if it is missing or deleted.
     */
    synchronized Map<String, Object> getDocumentProperties(String documentId) {
        Map<String, Object> body = mDocs.get(documentId);
        if (body == null || isDeletion(body)) {
            return null;
        }
        return Json.copyProperties(body);
    }

    synchronized String getCurrentRevisionId(String documentId) {
        Map<String, Object> body = mDocs.get(documentId);
        return body != null ? (String) body.get("_rev") : null;
    }

    synchronized boolean isDeleted(String documentId) {
        Map<String, Object> body = mDocs.get(documentId);
        return body != null && isDeletion(body);
    }

    /**
     * Stores a new revision of the document. prevRevId must be its current revision; it may be
     * null only when the document does not exist or is deleted. Keys starting with "_" in the
     * given properties are not stored.
     */
    synchronized SavedRevision putRevision(String documentId, String prevRevId,
                                           Map<String, Object> properties, boolean deletion)
            throws CouchbaseLiteException {
        Map<String, Object> current = mDocs.get(documentId);
        String currentRevId = current != null ? (String) current.get("_rev") : null;
        boolean currentDeleted = current != null && isDeletion(current);
        if (prevRevId != null ? !prevRevId.equals(currentRevId) : (current != null && !currentDeleted)) {
            throw new CouchbaseLiteException("Document update conflict: " + documentId,
                    new Status(Status.CONFLICT));
        }
        if (deletion && (current == null || currentDeleted)) {
            throw new CouchbaseLiteException("Document not found: " + documentId,
                    new Status(Status.NOT_FOUND));
        }

        int generation = currentRevId != null ? generationOf(currentRevId) + 1 : 1;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("_id", documentId);
        body.put("_rev", generation + "-" + UUID.randomUUID().toString().replace("-", ""));
        if (deletion) {
            body.put("_deleted", true);
        } else if (properties != null) {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                if (!entry.getKey().startsWith("_")) {
                    body.put(entry.getKey(), entry.getValue());
                }
            }
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> stored = (Map<String, Object>) Json.normalize(body);
        mDocs.put(documentId, stored);
        mLastSequence++;
        changed();
        return new SavedRevision(getDocument(documentId), Json.copyProperties(stored));
    }

    synchronized long getLastSequence() {
        return mLastSequence;
    }

    /**
     * Rows of the all-docs query, in id order.
     */
    synchronized List<QueryRow> getAllDocsRows(boolean includeDeleted) {
        List<QueryRow> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : mDocs.entrySet()) {
            boolean deleted = isDeletion(entry.getValue());
            if (!deleted || includeDeleted) {
                Map<String, Object> value = new LinkedHashMap<>();
                value.put("rev", entry.getValue().get("_rev"));
                if (deleted) {
                    value.put("deleted", true);
                }
                rows.add(new QueryRow(this, entry.getKey(), entry.getKey(), value));
            }
        }
        return rows;
    }

    /**
     * Read-only copies of every live document, in id order, for building view indexes.
     */
    synchronized List<Map<String, Object>> getAllDocumentProperties() {
        List<Map<String, Object>> documents = new ArrayList<>();
        for (Map<String, Object> body : mDocs.values()) {
            if (!isDeletion(body)) {
                documents.add(Json.copyProperties(body));
            }
        }
        return documents;
    }

    private static boolean isDeletion(Map<String, Object> body) {
        return Boolean.TRUE.equals(body.get("_deleted"));
    }

    private static int generationOf(String revId) {
        try {
            return Integer.parseInt(revId.substring(0, revId.indexOf('-')));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void changed() throws CouchbaseLiteException {
        if (mTransactionLevel > 0) {
            mUnsaved = true;
            return;
        }
        try {
            save();
        } catch (IOException e) {
            throw new CouchbaseLiteException("Failed to write " + mFile, e, new Status(Status.INTERNAL_SERVER_ERROR));
        }
    }

    /**
     * Writes every document to a temporary file and renames it over the database file, so a
     * failed write leaves the previous content.
     */
    private void save() throws IOException {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put(FILE_DOCS, mDocs);
        File tmp = new File(mFile.getPath() + ".tmp");
        Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8");
        try {
            writer.write(Json.write(content));
        } finally {
            writer.close();
        }
        if (!tmp.renameTo(mFile)) {
            tmp.delete();
            throw new IOException("Failed to replace " + mFile);
        }
        mUnsaved = false;
    }

    @SuppressWarnings("unchecked")
    private void load() throws IOException {
        Object content;
        Reader reader = new InputStreamReader(new FileInputStream(mFile), "UTF-8");
        try {
            content = Json.read(reader);
        } catch (RuntimeException e) {
            throw new IOException("Not a database file: " + mFile, e);
        } finally {
            reader.close();
        }
        Object docs = content instanceof Map ? ((Map<String, Object>) content).get(FILE_DOCS) : null;
        if (!(docs instanceof Map)) {
            throw new IOException("Not a database file: " + mFile);
        }
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) docs).entrySet()) {
            if (!(entry.getValue() instanceof Map)
                    || !(((Map<String, Object>) entry.getValue()).get("_rev") instanceof String)) {
                throw new IOException("Bad document " + entry.getKey() + " in " + mFile);
            }
            mDocs.put(entry.getKey(), (Map<String, Object>) entry.getValue());
        }
    }
}

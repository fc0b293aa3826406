// Stand-in for Couchbase Lite 1.x (com.couchbase.lite): the served library needs a native SQLite
// build that is not served and can't load on the JVM. A small document store kept in one JSON file
// per database; only the members the app calls.
package com.couchbase.lite;

import com.couchbase.lite.android.AndroidContext;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the databases kept in the context's files dir, one file NAME.cblite each.
 */
public class Manager {

    public static final ManagerOptions DEFAULT_OPTIONS = new ManagerOptions();

    static final String DATABASE_SUFFIX = ".cblite";

    private final File mDirectory;
    private final ManagerOptions mOptions;
    private final Map<String, Database> mDatabases = new HashMap<>();

    /**
     * Opens every database file already in the directory, so an unreadable one fails here.
     */
    public Manager(AndroidContext context, ManagerOptions options) throws IOException {
        mDirectory = context.getFilesDir();
        mOptions = options;
        if (!mDirectory.isDirectory() && !mDirectory.mkdirs()) {
            throw new IOException("Unable to create directory " + mDirectory);
        }
        for (String name : getAllDatabaseNames()) {
            mDatabases.put(name, new Database(this, name, fileOf(name)));
        }
    }

    public File getDirectory() {
        return mDirectory;
    }

    public ManagerOptions getOptions() {
        return mOptions;
    }

    /**
     * Returns the database, creating it if it doesn't exist. Names are lower case letters, digits
     * and _$()+-, starting with a letter.
     */
    public synchronized Database getDatabase(String name) throws CouchbaseLiteException {
        if (!isValidDatabaseName(name)) {
            throw new CouchbaseLiteException("Invalid database name: " + name, new Status(Status.BAD_REQUEST));
        }
        Database database = mDatabases.get(name);
        if (database == null) {
            database = open(name);
        }
        return database;
    }

    /**
     * Returns the database, or null if it doesn't exist.
     */
    public synchronized Database getExistingDatabase(String name) throws CouchbaseLiteException {
        Database database = mDatabases.get(name);
        if (database == null && isValidDatabaseName(name) && fileOf(name).exists()) {
            database = open(name);
        }
        return database;
    }

    public synchronized List<String> getAllDatabaseNames() {
        List<String> names = new ArrayList<>();
        File[] files = mDirectory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(DATABASE_SUFFIX);
            }
        });
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                names.add(fileName.substring(0, fileName.length() - DATABASE_SUFFIX.length()));
            }
        }
        Collections.sort(names);
        return names;
    }

    public static boolean isValidDatabaseName(String name) {
        return name != null && name.length() > 0 && name.length() < 240
                && name.matches("[a-z][a-z0-9_$()+\\-]*");
    }

    synchronized void forgetDatabase(Database database) {
        mDatabases.remove(database.getName());
    }

    private Database open(String name) throws CouchbaseLiteException {
        try {
            Database database = new Database(this, name, fileOf(name));
            mDatabases.put(name, database);
            return database;
        } catch (IOException e) {
            throw new CouchbaseLiteException("Failed to open database " + name, e,
                    new Status(Status.INTERNAL_SERVER_ERROR));
        }
    }

    private File fileOf(String name) {
        return new File(mDirectory, name + DATABASE_SUFFIX);
    }
}

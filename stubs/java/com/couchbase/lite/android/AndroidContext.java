// Stand-in for Couchbase Lite 1.x (com.couchbase.lite): the served library needs a native SQLite
// build that is not served and can't load on the JVM. A small document store kept in one JSON file
// per database; only the members the app calls.
package com.couchbase.lite.android;

import android.content.Context;

import java.io.File;

/**
 * Gives the {@link com.couchbase.lite.Manager} the directory its database files live in: the
 * wrapped context's files dir.
 */
public class AndroidContext {

    private final Context mWrappedContext;

    public AndroidContext(Context wrappedContext) {
        mWrappedContext = wrappedContext;
    }

    public File getFilesDir() {
        return mWrappedContext.getFilesDir();
    }

    public Context getWrappedContext() {
        return mWrappedContext;
    }
}

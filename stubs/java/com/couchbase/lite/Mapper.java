// Stand-in for Couchbase Lite 1.x (com.couchbase.lite): the served library needs a native SQLite
// build that is not served and can't load on the JVM. A small document store kept in one JSON file
// per database; only the members the app calls.
package com.couchbase.lite;

import java.util.Map;

/**
 * Map function of a {@link View}: called with the properties of each document, it emits the rows
 * of the view's index.
 */
public interface Mapper {
    void map(Map<String, Object> document, Emitter emitter);
}

// Stand-in for Couchbase Lite 1.x (com.couchbase.lite): the served library needs a native SQLite
// build that is not served and can't load on the JVM. A small document store kept in one JSON file
// per database; only the members the app calls.
package com.couchbase.lite;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Order of view keys: null &lt; false &lt; true &lt; numbers &lt; strings &lt; lists &lt; maps. Strings compare
 * ignoring case first (lower case first on a tie), lists element by element (a shorter prefix
 * first), maps entry by entry.
 */
final class Collation {

    private Collation() {
    }

    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return rankA < rankB ? -1 : 1;
        }
        switch (rankA) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return compareStrings((String) a, (String) b);
            case 4:
                return compareLists((List<Object>) a, (List<Object>) b);
            case 5:
                return compareMaps((Map<String, Object>) a, (Map<String, Object>) b);
            default:
                return 0;
        }
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof String) {
            return 3;
        } else if (value instanceof List) {
            return 4;
        }
        return 5;
    }

    private static int compareStrings(String a, String b) {
        int result = a.compareToIgnoreCase(b);
        return result != 0 ? result : b.compareTo(a);
    }

    private static int compareLists(List<Object> a, List<Object> b) {
        int size = Math.min(a.size(), b.size());
        for (int i = 0; i < size; i++) {
            int result = compare(a.get(i), b.get(i));
            if (result != 0) {
                return result;
            }
        }
        return a.size() < b.size() ? -1 : (a.size() == b.size() ? 0 : 1);
    }

    private static int compareMaps(Map<String, Object> a, Map<String, Object> b) {
        Iterator<Map.Entry<String, Object>> itA = a.entrySet().iterator();
        Iterator<Map.Entry<String, Object>> itB = b.entrySet().iterator();
        while (itA.hasNext() && itB.hasNext()) {
            Map.Entry<String, Object> entryA = itA.next();
            Map.Entry<String, Object> entryB = itB.next();
            int result = compareStrings(entryA.getKey(), entryB.getKey());
            if (result == 0) {
                result = compare(entryA.getValue(), entryB.getValue());
            }
            if (result != 0) {
                return result;
            }
        }
        return itA.hasNext() ? 1 : (itB.hasNext() ? -1 : 0);
    }
}

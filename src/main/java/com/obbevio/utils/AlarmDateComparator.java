/*
 * Orders alarms by their trigger date through one shared stateless instance, so callers sort with
 * getInstance() instead of building new comparators.
 */
package com.obbevio.utils;

import com.obbevio.model.Alarm;

import java.util.Comparator;
import java.util.Date;

/**
 * A comparator of {@link Alarm}s based on its {@link Alarm#getWhen()} attribute
 */
public class AlarmDateComparator implements Comparator<Alarm> {

    private static AlarmDateComparator ourInstance = new AlarmDateComparator();

    public static AlarmDateComparator getInstance() {
        return ourInstance;
    }

    private AlarmDateComparator() {
    }

    @Override
    public int compare(Alarm lhs, Alarm rhs) {
        Date lhsWhen = lhs.getWhen();
        Date rhsWhen = rhs.getWhen();
        // Both alarms and their getWhen() dates must be non-null; earlier dates sort first.
        return lhsWhen.compareTo(rhsWhen);
    }
}

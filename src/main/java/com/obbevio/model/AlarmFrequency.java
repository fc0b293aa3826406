package com.obbevio.model;

public enum AlarmFrequency {
    ONCE(0L),
    /**
     * 24 × 3,600,000 ms = 86,400,000 ms.
     */
    EVERY_DAY(86400000L),
    /**
     * Seven days: 7 × 86,400,000 ms.
     */
    EVERY_WEEK(604800000L);

    // Repeat interval in milliseconds; 0 means no repetition.
    private final long mInterval;

    AlarmFrequency(long interval) {
        mInterval = interval;
    }

    public long getInterval() {
        return mInterval;
    }
}

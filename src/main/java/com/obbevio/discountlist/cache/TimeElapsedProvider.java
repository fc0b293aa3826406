package com.obbevio.discountlist.cache;

/**
 * DiscountsCache.isExpired compares this value with a strict greater-than against its tolerance.
 */
public interface TimeElapsedProvider {
    /**
     * Implement this method returning the time elapsed between two points in time.
     * It doesn't matter which unit you choose, just make sure the tolerance in
     * DiscountsCache was specified in the same unit.
     * @return the time elapsed between the current point in time and another previous.
     */
    long getTimeElapsed();
}

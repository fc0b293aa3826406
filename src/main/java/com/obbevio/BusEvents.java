package com.obbevio;

/**
 * Events posted on {@link ObbeVioApplication#bus}.
 */
public enum BusEvents {
    /**
     * The user's cards or categories changed; screens showing them reload.
     */
    DataRefreshed,
    /**
     * The deals list was scrolled.
     */
    DealsScrolled
}

/*
 * A single hook for an object that sets up database views when asked.
 */
package com.obbevio.database.interfaces;

public interface DatabaseViewHelper {
    void createViews();
}

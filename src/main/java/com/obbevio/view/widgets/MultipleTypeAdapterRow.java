/*
 * Lets one adapter mix rows: each row supplies its item, its view type and its own view.
 */
package com.obbevio.view.widgets;

import android.view.View;
import android.view.ViewGroup;

public interface MultipleTypeAdapterRow<T> {
    T getItem();

    int getViewType();

    View getView(int position, View convertView, ViewGroup parent);
}

/*
 * Contract for a detail-list row. getItemViewType returns a RowType ordinal, which the adapter
 * maps back through values(), so reordering RowType changes every view type.
 */
package com.obbevio.activity.discount.adapter;

import android.support.v7.widget.RecyclerView;

public interface DiscountDetailsRow {

    public enum RowType {
        TEXT,
        EXPANDABLE_TEXT,
        MAP,
        BUTTON,
    }

    int getItemViewType();
    void onBindViewHolder(RecyclerView.ViewHolder holder);
}

/*
 * Backs a RecyclerView with an ordered list of DiscountDetailsRow objects, and each row supplies
 * its own view type and binding. The view type is a RowType ordinal, which onCreateViewHolder
 * turns back into the enum to pick the matching row class's holder factory. onBindViewHolder hands
 * binding to the row at that position.
 */
package com.obbevio.activity.discount.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public class DiscountDetailsAdapter extends RecyclerView.Adapter {

    final List<DiscountDetailsRow> mItems = new LinkedList<>();
    private final LayoutInflater mInflater;

    public DiscountDetailsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType must be a DiscountDetailsRow.RowType ordinal. A value outside 0 to
        // values().length-1 fails here with an array index error before the switch is reached.
        final DiscountDetailsRow.RowType rowType = DiscountDetailsRow.RowType.values()[viewType];
        switch (rowType) {
            case TEXT: {
                holder = DiscountDetailTextRow.getHolderInstance(mInflater, parent);
                break;
            }
            case EXPANDABLE_TEXT: {
                holder = DiscountDetailExpandableTextRow.getHolderInstance(mInflater, parent);
                break;
            }
            case MAP: {
                holder = DiscountDetailMapRow.getHolderInstance(mInflater, parent);
                break;
            }
            case BUTTON: {
                holder = DiscountDetailButtonRow.getHolderInstance(mInflater, parent);
                break;
            }
            default: {
                throw new IllegalArgumentException("No holder defined for type " + viewType);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mItems.get(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getItemViewType();
    }

    public boolean add(DiscountDetailsRow row) {
        boolean added = false;
        if (row != null) {
            // Skips a row that is already in the list. The row classes shown don't override
            // equals, so only the same instance counts as a duplicate. Null or a duplicate returns
            // false and sends no notification.
            if (!mItems.contains(row)) {
                added = mItems.add(row);
            }
            if (added) {
                notifyDataSetChanged();
            }
        }
        return added;
    }

    public boolean addAll(List<DiscountDetailsRow> items) {
        boolean addedAll;
        if (items == null) {
            addedAll = false;
        } else {
            // No duplicate check is made here, unlike add. An empty list leaves mItems unchanged,
            // so the call returns false and skips the notification.
            addedAll = mItems.addAll(items);
            if (addedAll) {
                notifyDataSetChanged();
            }
        }
        return addedAll;
    }

    public void clear() {
        mItems.clear();
    }
}

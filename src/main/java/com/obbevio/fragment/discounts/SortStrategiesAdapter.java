/*
 * Supplies the sort choices for a spinner-style list: five SortBy entries whose first slot is
 * DISTANCE when distance filtering is enabled and NONE otherwise. getView and getDropDownView
 * inflate different layouts, reuse a passed-in view when there is one, and show the entry's
 * display name. isDistanceFilterEnabled swaps only that first slot and then notifies observers.
 * getPositionForId maps a SortBy back to its position in the list.
 */
package com.obbevio.fragment.discounts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.obbevio.R;
import com.obbevio.model.request_params.DiscountParameters;

import java.util.LinkedList;
import java.util.List;

public class SortStrategiesAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The order is fixed: slot 0 varies, and PERCENT, BENEFIT, QUOTA and MODIFIED always follow at
     * positions 1 to 4.
     */
    private final List<DiscountParameters.SortBy> mItems = new LinkedList<>();

    public SortStrategiesAdapter(Context context, boolean isDistanceFilterEnabled) {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        if (isDistanceFilterEnabled) {
            mItems.add(DiscountParameters.SortBy.DISTANCE);
        } else {
            mItems.add(DiscountParameters.SortBy.NONE);
        }
        mItems.add(DiscountParameters.SortBy.PERCENT);
        mItems.add(DiscountParameters.SortBy.BENEFIT);
        mItems.add(DiscountParameters.SortBy.QUOTA);
        mItems.add(DiscountParameters.SortBy.MODIFIED);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public DiscountParameters.SortBy getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the enum ordinal, so a SortBy keeps the same id whichever position it
        // occupies.
        return getItem(position).ordinal();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View ret;
        if (convertView == null) {
            ret = mInflater.inflate(R.layout.item_spinner, parent, false);
            ret.setTag(R.id.text, ret.findViewById(R.id.text));
        } else {
            ret = convertView;
        }

        // The drop-down layout's text view is cast to CheckedTextView, while getView treats its
        // layout's text view as a plain TextView.
        CheckedTextView text = (CheckedTextView) ret.findViewById(R.id.text);
        DiscountParameters.SortBy sortBy = getItem(position);
        text.setText(sortBy.getDisplayName());
        return ret;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret;
        if (convertView == null) {
            ret = mInflater.inflate(R.layout.item_dropdown, parent, false);
            ret.setTag(R.id.text, ret.findViewById(R.id.text));
        } else {
            ret = convertView;
        }

        TextView textView = (TextView) ret.findViewById(R.id.text);
        DiscountParameters.SortBy sortBy = getItem(position);
        textView.setText(sortBy.getDisplayName());
        return ret;
    }

    public void isDistanceFilterEnabled(boolean isEnabled) {
        DiscountParameters.SortBy firstItem = getItem(0);
        DiscountParameters.SortBy sortByDistance = DiscountParameters.SortBy.DISTANCE;
        DiscountParameters.SortBy sortByNone = DiscountParameters.SortBy.NONE;

        // Only slot 0 is ever replaced, and only when it differs from the requested value; the
        // other four entries stay in place.
        if (!isEnabled && !firstItem.equals(sortByNone)) {
            mItems.set(0, sortByNone);
        } else if (isEnabled && !firstItem.equals(sortByDistance)) {
            mItems.set(0, sortByDistance);
        }

        // Observers are notified even when slot 0 already matched and nothing changed.
        notifyDataSetChanged();
    }

    public int getPositionForId(DiscountParameters.SortBy sort) {
        // Returns -1 for a SortBy not in the list, for example DISTANCE while slot 0 holds NONE.
        return mItems.indexOf(sort);
    }
}

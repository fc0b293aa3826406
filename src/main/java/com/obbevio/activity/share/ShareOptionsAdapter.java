/*
 * Adapts a list of ShareOption to list rows, with each row showing its logo and label. getItemId
 * returns the label resource id, which the click handler in the activity switches on. Rows are
 * recycled by caching their two child views as tags on the row view.
 */
package com.obbevio.activity.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevio.R;

import java.util.List;

public class ShareOptionsAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<ShareOption> shareOptions;


    /**
     * Keeps the given list itself, not a copy, so later changes to it show up in getCount and
     * getItem.
     */
    public ShareOptionsAdapter(@NonNull Context context,
                               @NonNull List<ShareOption> shareOptions) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.shareOptions = shareOptions;
    }

    @Override
    public int getCount() {
        return shareOptions.size();
    }

    @Override
    public ShareOption getItem(int position) {
        // Returns null only when the list is empty; with items, an index out of range still
        // throws.
        return getCount() > 0 ? shareOptions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        ShareOption shareOption = getItem(position);
        // Example: the Facebook row yields the id of R.string.facebook. -1 is returned only for an
        // empty list.
        return shareOption != null ? shareOption.getLabelResId() : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell;

        // Inflate cell
        if (convertView == null) {
            cell = inflater.inflate(R.layout.item_share_option, parent, false);
            // Stores the child views under their own ids, so recycled rows skip findViewById; the
            // layout must contain both ids.
            cell.setTag(R.id.share_option_label, cell.findViewById(R.id.share_option_label));
            cell.setTag(R.id.share_option_logo, cell.findViewById(R.id.share_option_logo));
        } else {
            cell = convertView;
        }

        // Populate cell
        TextView labelView = (TextView) cell.getTag(R.id.share_option_label);
        ImageView logoView = (ImageView) cell.getTag(R.id.share_option_logo);

        ShareOption shareOption = getItem(position);
        // Rebound on every call, because a recycled row may still show another option.
        labelView.setText(shareOption.getLabelResId());
        logoView.setImageResource(shareOption.getLogoResId());

        return cell;
    }

}

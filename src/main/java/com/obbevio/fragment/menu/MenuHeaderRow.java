/*
 * Draws one non-interactive header row in a list made of MultipleTypeAdapterRow items, each
 * wrapping a single MenuOption. getView inflates item_menu_header only when no recycled view is
 * passed in, and keeps the root TextView in a ViewHolder stored as the view's tag. On every call
 * it then sets the label again and turns off enabling, focus and clicks. getViewType reports the
 * HEADER ordinal, so the adapter reuses header views only for other headers.
 */
package com.obbevio.fragment.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevio.R;
import com.obbevio.view.widgets.MultipleTypeAdapterRow;

public class MenuHeaderRow implements MultipleTypeAdapterRow<MenuOption> {

    private final Context context;
    private final LayoutInflater layoutInflater;
    private final MenuOption menuOption;

    public MenuHeaderRow(Context context, MenuOption menuOption) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.menuOption = menuOption;
    }

    @Override
    public MenuOption getItem() {
        return menuOption;
    }

    @Override
    public int getViewType() {
        // The enum ordinal is used as the adapter view type, so it must stay below the adapter's
        // getViewTypeCount.
        return MenuOption.Type.HEADER.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View ret;
        final ViewHolder holder;

        if (convertView == null) {
            ret = layoutInflater.inflate(R.layout.item_menu_header, parent, false);
            holder = new ViewHolder();

            // The layout's root is cast straight to TextView, so item_menu_header must have a
            // TextView as its root.
            holder.textView = (TextView) ret;
            ret.setTag(holder);

        } else {
            ret = convertView;
            holder = (ViewHolder) convertView.getTag();
        }


        holder.textView.setText(menuOption.getLabelResId());
        // These flags are reset on every bind, including for recycled views, so a header never
        // reacts to taps or key focus.
        ret.setEnabled(false);
        ret.setFocusable(false);
        ret.setClickable(false);
        ret.setOnClickListener(null);

        return ret;
    }

    private static class ViewHolder {
        TextView textView;
    }
}

/*
 * Draws one clickable menu entry for a MenuOption in a list of mixed row types. getView inflates
 * item_menu_option only when no recycled view arrives, and keeps the root CheckedTextView in a
 * ViewHolder stored as the tag. On each call it sets the label and puts the icon at the start
 * edge. getViewType returns the OPTION ordinal, so the adapter offers only option views for reuse
 * here.
 */
package com.obbevio.fragment.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.obbevio.R;
import com.obbevio.view.widgets.MultipleTypeAdapterRow;

public class MenuOptionRow implements MultipleTypeAdapterRow<MenuOption> {

    private final Context context;
    private final LayoutInflater layoutInflater;
    private final MenuOption menuOption;

    public MenuOptionRow(Context context, MenuOption menuOption) {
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
        return MenuOption.Type.OPTION.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View ret;
        final ViewHolder holder;
        if (convertView == null) {
            ret = layoutInflater.inflate(R.layout.item_menu_option, parent, false);
            holder = new ViewHolder();
            // The root of item_menu_option must be a CheckedTextView, or this cast fails.
            holder.textView = (CheckedTextView) ret;
            ret.setTag(holder);

        } else {
            ret = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(menuOption.getLabelResId());
        // The icon goes in the left slot and the zeros clear the top, right and bottom slots.
        // Using intrinsic bounds means the drawable keeps its own size.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(menuOption.getIconResId(), 0, 0, 0);

        return ret;
    }

    private static class ViewHolder {
        CheckedTextView textView;
    }
}

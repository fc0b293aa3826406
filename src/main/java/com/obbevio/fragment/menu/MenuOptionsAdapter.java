/*
 * Supplies the navigation menu's rows from a fixed list of MenuOptionRow objects built once in the
 * constructor. Each BaseAdapter callback looks up the row at the given position and delegates to
 * it: the item, the view type and the view all come from that row. The stable id is the row's
 * label resource id. The deals entry is inserted second only when the flag is true, so every later
 * position shifts by one depending on that flag.
 */
package com.obbevio.fragment.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obbevio.R;
import com.obbevio.fragment.menu.MenuOption.Type;
import com.obbevio.view.widgets.MultipleTypeAdapterRow;

import java.util.LinkedList;
import java.util.List;

public class MenuOptionsAdapter extends BaseAdapter {

    /**
     * On a LinkedList, get(position) walks the list, but the constructor adds only five or six
     * rows, so each lookup stays short.
     */
    private final List<MultipleTypeAdapterRow<MenuOption>> menuOptions = new LinkedList<>();

    public MenuOptionsAdapter(Context context,boolean mShowDeals) {
        menuOptions.add(new MenuOptionRow(context, new MenuOption(Type.OPTION, R.drawable.selector_menu_home, R.string.menu_discounts)));
        if(mShowDeals) {
            menuOptions.add(new MenuOptionRow(context, new MenuOption(Type.OPTION, R.drawable.selector_menu_home, R.string.menu_deals)));
        }
        menuOptions.add(new MenuOptionRow(context, new MenuOption(Type.OPTION, R.drawable.selector_menu_home, R.string.menu_profile)));
        menuOptions.add(new MenuOptionRow(context, new MenuOption(Type.OPTION, R.drawable.selector_menu_bookmarked, R.string.menu_bookmarked)));
        menuOptions.add(new MenuOptionRow(context, new MenuOption(Type.OPTION, R.drawable.selector_menu_alarms, R.string.menu_alarms)));
        menuOptions.add(new MenuOptionRow(context, new MenuOption(Type.OPTION, R.drawable.selector_menu_settings, R.string.menu_settings)));
    }

    @Override
    public int getCount() {
        return menuOptions.size();
    }

    @Override
    public MenuOption getItem(int position) {
        return menuOptions.get(position).getItem();
    }

    @Override
    public int getViewTypeCount() {
        // Gives two view types, one per Type constant, and each row returns an ordinal below this
        // count, as BaseAdapter requires.
        return Type.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return menuOptions.get(position).getViewType();
    }

    @Override
    public long getItemId(int position) {
        // Each row has a different label string, so label ids can serve as item ids; for example,
        // the deals row's id is R.string.menu_deals.
        return getItem(position).getLabelResId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return menuOptions.get(position).getView(position, convertView, parent);
    }
}

/*
 * Section title row with no children: it never acts as a group, ignores the group setters, and
 * returns the HEADER view type. The title may contain HTML, which CardsAdapter renders.
 */
package com.obbevio.activity.cards.adapter;

import com.oissela.software.multilevelexpindlistview.MultiLevelExpIndListAdapter;

import java.util.LinkedList;
import java.util.List;

public class HeaderRow implements MultiLevelExpIndListAdapter.ExpIndData {
    private final String mTitle;

    public HeaderRow(String title) {
        mTitle = title;
    }

    @Override
    public List<? extends MultiLevelExpIndListAdapter.ExpIndData> getChildren() {
        // A fresh empty list each call, so nothing can be attached to a header.
        return new LinkedList<>();
    }

    @Override
    public boolean isGroup() {
        // Always false, so CardsAdapter's collapseAll finds nothing to nest under a header.
        return false;
    }

    @Override
    public void setIsGroup(boolean isGroup) {

    }

    @Override
    public void setGroupSize(int groupSize) {

    }

    @Override
    public int getViewType(int groupPosition) {
        return CardsAdapter.ViewType.HEADER.ordinal();
    }

    public String getTitle() {
        return mTitle;
    }
}

/*
 * Base tree node for the multi-level list: it keeps an ordered list of child rows and exposes that
 * list to the adapter through getChildren.
 */
package com.obbevio.activity.cards.adapter;

import com.oissela.software.multilevelexpindlistview.MultiLevelExpIndListAdapter;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractRow implements MultiLevelExpIndListAdapter.ExpIndData {
    private final LinkedList<MultiLevelExpIndListAdapter.ExpIndData> mChildren = new LinkedList<MultiLevelExpIndListAdapter.ExpIndData>();

    @Override
    public List<? extends MultiLevelExpIndListAdapter.ExpIndData> getChildren() {
        // The live list itself is returned rather than a copy, so rows added later through add or
        // addAll become visible to the adapter.
        return mChildren;
    }

    public void add(MultiLevelExpIndListAdapter.ExpIndData object) {
        mChildren.add(object);
    }

    public void addAll(Collection<? extends MultiLevelExpIndListAdapter.ExpIndData> objects) {
        mChildren.addAll(objects);
    }

    public void clear() {
        mChildren.clear();
    }
}

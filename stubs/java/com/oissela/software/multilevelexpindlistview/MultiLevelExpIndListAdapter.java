// Stand-in for com.oissela.software.multilevelexpindlistview (MultiLevelExpIndListView): the real
// library is not served here; only the members the app calls.
package com.oissela.software.multilevelexpindlistview;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a tree of {@link ExpIndData} items shown as a flat list. An expanded
 * item is followed in the list by its children (and by theirs, when expanded too); collapsing an
 * item takes its visible descendants out of the list and marks it as a group.
 */
public abstract class MultiLevelExpIndListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * An item of the tree.
     */
    public interface ExpIndData {
        List<? extends ExpIndData> getChildren();

        /**
         * True while the item is collapsed, i.e. its children are folded into it.
         */
        boolean isGroup();

        void setIsGroup(boolean value);

        /**
         * Number of list rows folded into the item by the last collapse.
         */
        void setGroupSize(int groupSize);

        int getViewType(int position);
    }

    /** The rows currently shown, in order. */
    private final List<ExpIndData> mData = new ArrayList<>();

    public MultiLevelExpIndListAdapter() {
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public ExpIndData getItemAt(int position) {
        return mData.get(position);
    }

    /**
     * Appends rows as given: each item's children are expected to follow it, as for an expanded
     * item.
     */
    public void addAll(List<ExpIndData> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Expands a collapsed item and collapses an expanded one.
     */
    public void toggleGroup(int position) {
        if (mData.get(position).isGroup()) {
            expandGroup(position);
        } else {
            collapseGroup(position);
        }
    }

    /**
     * Takes the visible descendants of the item at the position out of the list. An item that is
     * already collapsed stays as it is.
     */
    public void collapseGroup(int position) {
        ExpIndData item = mData.get(position);
        if (item.isGroup()) {
            return;
        }
        int count = countVisibleDescendants(item);
        for (int i = 0; i < count; i++) {
            mData.remove(position + 1);
        }
        item.setIsGroup(true);
        item.setGroupSize(count);
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
    }

    /**
     * Puts the children of the collapsed item at the position back under it, each with its own
     * children when it is expanded.
     */
    public void expandGroup(int position) {
        ExpIndData item = mData.get(position);
        if (!item.isGroup()) {
            return;
        }
        List<ExpIndData> rows = new ArrayList<>();
        addVisibleDescendants(item, rows);
        mData.addAll(position + 1, rows);
        item.setIsGroup(false);
        item.setGroupSize(0);
        notifyItemChanged(position);
        if (!rows.isEmpty()) {
            notifyItemRangeInserted(position + 1, rows.size());
        }
    }

    private int countVisibleDescendants(ExpIndData item) {
        int count = 0;
        List<? extends ExpIndData> children = item.getChildren();
        if (children != null) {
            for (ExpIndData child : children) {
                count += 1 + (child.isGroup() ? 0 : countVisibleDescendants(child));
            }
        }
        return count;
    }

    private void addVisibleDescendants(ExpIndData item, List<ExpIndData> rows) {
        List<? extends ExpIndData> children = item.getChildren();
        if (children != null) {
            for (ExpIndData child : children) {
                rows.add(child);
                if (!child.isGroup()) {
                    addVisibleDescendants(child, rows);
                }
            }
        }
    }
}

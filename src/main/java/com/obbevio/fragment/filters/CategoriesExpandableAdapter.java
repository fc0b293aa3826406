/*
 * Feeds a two-level ExpandableListView from a list of Category objects: each top-level category is
 * a group and its subcategories are its children. Every group and child lookup goes through
 * getGroup, which returns null for a missing list or an out-of-range position, so counts fall back
 * to zero and ids to -1 instead of throwing. Row views are reused through convertView, and each
 * bind sets a fresh checkbox listener that reports the toggled category to the OnBookmarkListener
 * supplied by the owner. setCategories replaces the list wholesale, and the bookmark queries walk
 * that same list.
 */
package com.obbevio.fragment.filters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevio.R;
import com.obbevio.model.Category;

import java.util.LinkedList;
import java.util.List;

public class CategoriesExpandableAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Null until setCategories is called; every accessor treats null as an empty list.
     */
    private List<Category> mCategories;
    /**
     * Optional; checkbox clicks are silently ignored while it is null.
     */
    private OnBookmarkListener onBookmarkListener;

    public CategoriesExpandableAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupCount() {
        return mCategories == null ? 0 : mCategories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        final Category category = getGroup(groupPosition);
        // Zero for an out-of-range group or a group whose subcategory list is null.
        return category == null || category.getSubcategories() == null ? 0 : category.getSubcategories().size();
    }

    @Override
    public Category getGroup(int groupPosition) {
        // The count check also covers a null list, since the count is then 0; with 3 categories,
        // position 3 or -1 gives null rather than an exception.
        return getGroupCount() > groupPosition && groupPosition >= 0 ? mCategories.get(groupPosition) : null;
    }

    @Override
    public Category getChild(int groupPosition, int childPosition) {
        final Category category = getGroup(groupPosition);
        // Only the group position is range-checked; childPosition goes straight to List.get, so an
        // out-of-range child index throws from the list.
        return category == null || category.getSubcategories() == null ? null : category.getSubcategories().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        final Category category = getGroup(groupPosition);
        // The group id is the category's own id, or -1 when no group exists at that position.
        return category == null ? -1 : category.getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        final Category subCategory = getChild(groupPosition, childPosition);
        return subCategory == null ? -1 : subCategory.getId();
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list view that getGroupId and getChildId return category ids, which it may use
        // to match rows across data changes.
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View ret = convertView;
        if (ret == null) {
            ret = mInflater.inflate(R.layout.item_top_level, parent, false);
            ret.setTag(R.id.label, ret.findViewById(R.id.label));
            ret.setTag(R.id.check, ret.findViewById(R.id.check));
            ret.setTag(R.id.chevron, ret.findViewById(R.id.chevron));
        }

        final TextView label = (TextView) ret.findViewById(R.id.label);
        final CheckBox checkBox = (CheckBox) ret.findViewById(R.id.check);
        final ImageView chevron = (ImageView) ret.findViewById(R.id.chevron);

        final Category category = getGroup(groupPosition);
        // The name is parsed as HTML, so tags and entities in it are rendered rather than shown
        // literally.
        label.setText(Html.fromHtml(category.getName()));
        // Group checkboxes use shouldDisplayChecked, while child checkboxes use isBookmarked.
        checkBox.setChecked(category.shouldDisplayChecked());
        // A new listener is set on every bind because a recycled checkbox may have belonged to
        // another group; the captured category is the one at this position.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBookmarkListener != null) {
                    // Groups report a null parent, and isChecked is read after the click has
                    // already toggled the box.
                    onBookmarkListener.onBookmark(null, category, checkBox.isChecked());
                }
            }
        });

        final List<Category> subcategories = category.getSubcategories();
        // INVISIBLE rather than GONE keeps the chevron's space, so rows without children keep the
        // same layout as rows with them.
        if (subcategories != null && !subcategories.isEmpty()) {
            chevron.setVisibility(View.VISIBLE);
        } else {
            chevron.setVisibility(View.INVISIBLE);
        }
        // The arrow image follows the expansion state that the list passes in.
        if (isExpanded) {
            chevron.setImageResource(R.drawable.rightarrow_down);

        } else {
            chevron.setImageResource(R.drawable.rightarrow);
        }

        return ret;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View ret = convertView;
        if (ret == null) {
            ret = mInflater.inflate(R.layout.item_second_level, parent, false);
            ret.setTag(R.id.label, ret.findViewById(R.id.label));
            ret.setTag(R.id.check, ret.findViewById(R.id.check));
        }

        final TextView label = (TextView) ret.findViewById(R.id.label);
        final CheckBox checkBox = (CheckBox) ret.findViewById(R.id.check);

        final Category subCategory = getChild(groupPosition, childPosition);
        label.setText(Html.fromHtml(subCategory.getName()));
        checkBox.setChecked(subCategory.isBookmarked());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBookmarkListener != null) {
                    // Children report their group as the parent; the group is looked up when the
                    // click happens, not when the row was bound.
                    onBookmarkListener.onBookmark(getGroup(groupPosition), subCategory, checkBox.isChecked());
                }
            }
        });

        return ret;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        final List<Category> subcategories = getGroup(groupPosition).getSubcategories();
        // A child counts as selectable only when its group has a non-empty subcategory list.
        return subcategories != null && !subcategories.isEmpty();
    }

    public List<Category> getCategories() {
        return mCategories;
    }

    /**
     * True as soon as any top-level category is bookmarked or has a bookmarked child; false for a
     * null or empty list.
     */
    public boolean hasCheckedCategories() {
        boolean hasChecked = false;
        if (mCategories != null && !mCategories.isEmpty()) {
            for (Category category : mCategories) {
                hasChecked = category.isBookmarked() || category.hasBookmarkedChildren();
                if (hasChecked) {
                    break;
                }
            }
        }
        return hasChecked;
    }

    /**
     * Concatenates each category's getBookmarked ids in list order into a new list, keeping any
     * duplicates; the result is empty when no categories are set.
     */
    public List<Long> getBookmarkedCategories() {
        List<Long> catIds = new LinkedList<>();
        if (mCategories != null) {
            for (Category category : mCategories) {
                List<Long> bookmarked = category.getBookmarked();
                if (bookmarked != null) {
                    catIds.addAll(bookmarked);
                }
            }
        }
        return catIds;
    }

    public void setCategories(List<Category> mCategories) {
        // The list is held by reference, so later changes to its Category objects, such as
        // bookmark flags, show up on the next redraw.
        this.mCategories = mCategories;
        notifyDataSetChanged();
    }

    public void setOnBookmarkListener(OnBookmarkListener onBookmarkListener) {
        // Only one listener is kept; each call replaces the previous one.
        this.onBookmarkListener = onBookmarkListener;
    }
}

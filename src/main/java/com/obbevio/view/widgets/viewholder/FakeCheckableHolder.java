package com.obbevio.view.widgets.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obbevio.R;

/**
 * Wraps another holder's row with a check mark at its right. The mark only shows isChecked; the
 * caller flips it with setChecked, so the row is "checkable" without being a Checkable view.
 */
public class FakeCheckableHolder<T> extends BaseHolder<T> {

    public boolean isChecked;

    private final BaseHolder<T> mHolder;
    private final ImageView mCheckMark;

    public FakeCheckableHolder(BaseHolder<T> holder, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fake_checkable, parent,
                false));
        mHolder = holder;
        mCheckMark = (ImageView) itemView.findViewById(R.id.checkable_mark);
        ViewGroup content = (ViewGroup) itemView.findViewById(R.id.checkable_content);
        content.addView(holder.itemView);
        setChecked(false);
    }

    @Override
    public void bind(T item) {
        mItem = item;
        mHolder.bind(item);
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        mCheckMark.setImageResource(checked ? R.drawable.ic_checked_cb : R.drawable.ic_unchecked_cb);
    }
}

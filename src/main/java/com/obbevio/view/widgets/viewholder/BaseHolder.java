/*
 * Base RecyclerView view holder for items of type T, whose subclasses fill their views in the
 * abstract bind method.
 */
package com.obbevio.view.widgets.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    public T mItem;
    public BaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);
}

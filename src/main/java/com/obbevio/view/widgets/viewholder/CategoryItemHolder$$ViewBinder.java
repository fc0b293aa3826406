/*
 * Connects a CategoryItemHolder's image and content fields to the views with those ids in the
 * source, and nulls both fields on unbind. findRequiredView fails when an id is absent, and
 * castView converts each found view to its field's type.
 */
package com.obbevio.view.widgets.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbevio.R;

public class CategoryItemHolder$$ViewBinder<T extends CategoryItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.content = null;
  }
}

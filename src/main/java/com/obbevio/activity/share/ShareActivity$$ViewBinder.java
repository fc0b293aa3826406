/*
 * Finds the share_options view in the given source, casts it to ListView and stores it in the
 * activity's shareListView field before the activity uses it. Unbind sets that field back to null.
 */
package com.obbevio.activity.share;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obbevio.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.share_options, "field 'shareListView'");
        target.shareListView = (ListView) finder.castView(view, R.id.share_options, "field 'shareListView'");
    }

    @Override
    public void unbind(T target) {
        target.shareListView = null;
    }
}

/*
 * The view inflates its layout and keeps the query field. An editor-action listener on the field
 * passes its current text to the one listener set.
 */
package com.obbevio.view.widgets.search_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbevio.R;

/**
 * Plain search field: the keyboard's search key hands the typed text to the OnSearchListener.
 */
public class SearchView extends FrameLayout {

    private final EditText mQueryInput;
    private OnSearchListener mSearchListener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
        mQueryInput = (EditText) findViewById(R.id.search_view_query);
        mQueryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    // A hardware key sends a down and then an up event; the up is consumed, so one
                    // press calls the listener once.
                    return true;
                }
                if (mSearchListener != null) {
                    // The text is passed as typed, untrimmed and possibly empty.
                    mSearchListener.onSearchString(mQueryInput.getText().toString());
                }
                // The action counts as handled even when no listener is set.
                return true;
            }
        });
    }

    /**
     * A later call replaces the listener, and null stops the reports.
     */
    public void setOnSearchListener(OnSearchListener listener) {
        mSearchListener = listener;
    }

    public interface OnSearchListener {
        void onSearchString(String queryString);
    }
}

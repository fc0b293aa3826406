package com.obbevio.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbevio.R;

/**
 * Text that shows at most expandable_text_max_lines lines. When it is longer, a "Ver más" toggle
 * appears under it; tapping the toggle (or the view) shows the whole text, and tapping again
 * collapses it.
 */
public class ExpandableTextView extends LinearLayout {

    private final TextView mTextView;
    private final TextView mToggleView;
    private final int mMaxCollapsedLines;

    private boolean mCollapsed = true;

    /**
     * Set when the text changes, so the next measure checks again whether it needs collapsing.
     */
    private boolean mRelayout;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_expandable_text, this, true);
        mTextView = (TextView) findViewById(R.id.expandable_text);
        mToggleView = (TextView) findViewById(R.id.expandable_toggle);
        mMaxCollapsedLines = getResources().getInteger(R.integer.expandable_text_max_lines);

        OnClickListener toggle = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mToggleView.getVisibility() == VISIBLE) {
                    setCollapsed(!mCollapsed);
                }
            }
        };
        mToggleView.setOnClickListener(toggle);
        setOnClickListener(toggle);
    }

    /**
     * Sets the text and collapses it again, since a recycled row may have been left expanded.
     */
    public void setText(CharSequence text) {
        mRelayout = true;
        mCollapsed = true;
        mTextView.setText(text);
        requestLayout();
    }

    public TextView getTextView() {
        return mTextView;
    }

    private void setCollapsed(boolean collapsed) {
        mCollapsed = collapsed;
        mTextView.setMaxLines(collapsed ? mMaxCollapsedLines : Integer.MAX_VALUE);
        mToggleView.setText(collapsed ? R.string.expandable_text_more : R.string.expandable_text_less);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;

        // Measures the whole text first to learn how many lines it takes.
        mToggleView.setVisibility(GONE);
        mTextView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTextView.getLineCount() <= mMaxCollapsedLines) {
            return;
        }

        // Too long: collapse (unless the user expanded it) and show the toggle.
        setCollapsed(mCollapsed);
        mToggleView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

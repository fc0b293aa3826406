/*
 * Describes a plain text detail-list row made of a title, a body text and an optional icon.
 * Builder gathers the values, and getHolderInstance inflates the TEXT row layout for the adapter.
 * onBindViewHolder writes the same stored values into any holder it is given, so one row can be
 * bound to different recycled views over time.
 */
package com.obbevio.activity.discount.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevio.R;

public class DiscountDetailTextRow implements DiscountDetailsRow {

    private Context mContext;
    private CharSequence mText;
    private CharSequence mTitle;
    private int mIconResId;

    public static class Builder {

        private final Context context;
        private CharSequence text;
        private CharSequence title;
        private int iconResId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder title(String text) {
            this.title = text;
            return this;
        }

        public Builder iconResId(int icon) {
            this.iconResId = icon;
            return this;
        }

        public DiscountDetailTextRow build() {
            return new DiscountDetailTextRow(this);
        }
    }

    /**
     * Copies the Builder's values once, and nothing in this class changes them afterwards.
     */
    public DiscountDetailTextRow(Builder builder) {
        mContext = builder.context;
        mText = builder.text;
        mTitle = builder.title;
        mIconResId = builder.iconResId;
    }

    @Override
    public int getItemViewType() {
        return DiscountDetailsRow.RowType.TEXT.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        final Holder myHolder = (Holder) holder;
        myHolder.titleView.setText(mTitle);
        myHolder.textView.setText(mText);
        // LinkMovementMethod lets link spans in mText, such as URLs, be tapped. Without it, a span
        // would be drawn but would not react.
        myHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());

        // An icon id of 0 means no icon. The else branch matters because holders are recycled, and
        // a holder last used by a row with an icon would otherwise keep showing it. INVISIBLE
        // keeps the space the icon takes.
        if (mIconResId != 0) {
            myHolder.iconView.setImageResource(mIconResId);
            myHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            myHolder.iconView.setVisibility(View.INVISIBLE);
        }
    }

    public static RecyclerView.ViewHolder getHolderInstance(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.row_discount_text, parent, false));
    }

    private static class Holder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView titleView;
        private final TextView textView;

        public Holder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.row_title);
            iconView = (ImageView) itemView.findViewById(R.id.row_icon);
            textView = (TextView) itemView.findViewById(R.id.row_text);
        }

    }
}

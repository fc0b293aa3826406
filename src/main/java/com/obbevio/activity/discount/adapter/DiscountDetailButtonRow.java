/*
 * Describes one detail-list row with a title, an optional icon and a text button. Builder creates
 * it, and onBindViewHolder draws it into a recycled Holder. The loading flag, the clickable-style
 * flag and the button text can change after building, and each change shows only when the adapter
 * binds this row again. While the row is loading, the button text is replaced by a fixed message,
 * a progress bar appears and the text turns gray.
 */
package com.obbevio.activity.discount.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbevio.R;

public class DiscountDetailButtonRow implements DiscountDetailsRow {

    private final Context mContext;
    private CharSequence mTitle;
    private final int mIconResId;
    private String mButtonText;
    private final View.OnClickListener mOnClickListener;

    private boolean isLoading;
    private boolean mClickable;

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private int iconResId;
        private String buttonTextResId;
        private View.OnClickListener onClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder iconResId(int icon) {
            this.iconResId = icon;
            return this;
        }

        public Builder buttonText(String string) {
            this.buttonTextResId = string;
            return this;
        }

        public Builder onClickListener(View.OnClickListener l) {
            this.onClickListener = l;
            return this;
        }

        public DiscountDetailButtonRow build() {
            return new DiscountDetailButtonRow(this);
        }
    }

    private DiscountDetailButtonRow(Builder builder) {
        mContext = builder.context;
        mTitle = builder.title;
        mIconResId = builder.iconResId;
        mButtonText = builder.buttonTextResId;
        mOnClickListener = builder.onClickListener;
    }

    @Override
    public int getItemViewType() {
        return DiscountDetailsRow.RowType.BUTTON.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        final Holder myHolder = (Holder) holder;

        myHolder.titleView.setText(mTitle);
        // Example: with mButtonText "Ver" and isLoading true, the button shows "Cargando
        // sucursales" and the progress bar is visible. Once loading is cleared and the row is
        // bound again, "Ver" returns and the bar is GONE.
        String defaultText = isLoading() ? "Cargando sucursales" : mButtonText;
        myHolder.mButton.setText(defaultText);
        myHolder.mButton.setOnClickListener(mOnClickListener);
        myHolder.progressBar.setVisibility(isLoading() ? View.VISIBLE : View.GONE);

        // An icon id of 0 means no icon. The else branch is needed because a recycled holder may
        // still show another row's icon, and INVISIBLE keeps the icon's space in the layout.
        if (mIconResId != 0) {
            myHolder.iconView.setImageResource(mIconResId);
            myHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            myHolder.iconView.setVisibility(View.INVISIBLE);
        }
        // The text is blue only when the clickable style is on and nothing is loading. For
        // example, mClickable true with isLoading true still gives gray.
        int colorId = mClickable && !isLoading() ? R.color.vivid_blue : R.color.gray_active_icon;
        int color = myHolder.itemView.getResources().getColor(colorId);
        myHolder.mButton.setTextColor(color);
    }

    /**
     * Replaces the button text in mButtonText and leaves the row title in mTitle as built. The
     * change appears on the next bind.
     */
    public void setTitle(String title) {
        mButtonText = title;
    }

    /**
     * The adapter calls this for the BUTTON type. The parent supplies layout params, but attaching
     * the view is left to RecyclerView.
     */
    public static RecyclerView.ViewHolder getHolderInstance(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.row_discount_button, parent, false));
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setClickableStyle(boolean clickableStyle) {
        this.mClickable = clickableStyle;
    }

    private static class Holder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView titleView;
        private final TextView mButton;
        private final ProgressBar progressBar;

        public Holder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.row_icon);
            titleView = (TextView) itemView.findViewById(R.id.row_title);
            mButton = (TextView) itemView.findViewById(R.id.button);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }

    }
}

/*
 * Feeds a RecyclerView with one row per discount from a DataProvider, plus a loading footer that
 * always occupies the last position. getItemViewType marks the position equal to the data size as
 * the footer, and onCreateViewHolder inflates the footer or a discount row to match. Both holders
 * share one bind signature, so onBindViewHolder calls it the same way for each. The footer bind
 * only shows or hides itself from the getting-more flag, while discount rows also receive the
 * stored latitude and longitude. Row clicks and long clicks go to the OnSuggestedClickListener
 * given at construction.
 */
package com.obbevio.fragment.discounts;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.R;
import com.obbevio.adapter.DataProvider;
import com.obbevio.model.Discount;
import com.obbevio.utils.DiscountUtils;
import com.squareup.picasso.Picasso;

public class FancyDiscountAdapter extends RecyclerView.Adapter<FancyDiscountAdapter.ProgressHolder> {

    /**
     * View type codes; GETTING_MORE_INDICATOR is returned only for the single last position.
     */
    private static final int DISCOUNT = 1;
    private static final int GETTING_MORE_INDICATOR = 2;

    private final DataProvider<Discount> mProvider;
    private final OnSuggestedClickListener mListener;
    /**
     * The footer is always counted; this flag only decides whether its bind makes it visible or
     * GONE.
     */
    private boolean mIsGettingMoreDeals = false;
    /**
     * May stay null; it is passed unchanged to the distance binding of each row.
     */
    private Double latitude;
    private Double longitude;

    public FancyDiscountAdapter(
            DataProvider<Discount> provider,
            OnSuggestedClickListener listener) {
        mProvider = provider;
        mListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Only delegates to the base adapter's default, so the adapter exposes no stable ids.
        return super.getItemId(position);
    }

    @Override
    public ProgressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProgressHolder holder;
        if (viewType == GETTING_MORE_INDICATOR) {
            View progressIndicator = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_loading, parent, false);
            holder = new ProgressHolder(progressIndicator);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_suggested_discount, parent, false);
            // ViewHolder extends ProgressHolder, so a discount row can be returned through the
            // same holder type.
            holder = new ViewHolder(view, mListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ProgressHolder holder, int position) {
        if (getItemViewType(position) == GETTING_MORE_INDICATOR) {
            // The footer has no discount or location, so nulls are passed and only the flag
            // matters.
            holder.bind(null, mIsGettingMoreDeals, null, null);
        } else {
            // Positions below the data size map directly to list indexes, since the footer comes
            // after every discount.
            holder.bind(mProvider.getData().get(position), mIsGettingMoreDeals, latitude, longitude);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer; an empty provider still yields a count of 1, the footer
        // alone.
        return mProvider.getData().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 discounts, positions 0 to 2 are discount rows and position 3 is the footer.
        return position == mProvider.getData().size() ? GETTING_MORE_INDICATOR : DISCOUNT;
    }

    public void setIsGettingMoreDeals(boolean isGettingMoreDeals) {
        mIsGettingMoreDeals = isGettingMoreDeals;
        // The last position is always the footer, so only that row is rebound to apply the new
        // visibility.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setLocation(Double latitude, Double longitude) {
        // No notify call here, so rows pick up the new location only when they are next bound.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public interface OnSuggestedClickListener {
        void onSuggestedDiscountClicked(Discount discount);
        void onSuggestedDiscountLongClick(Discount discount);
        void onSuggestedLeadClicked(Discount discount);
        void onRatingClicked(Discount discount);
    }

    /**
     * Base holder used for the footer; its bind only toggles visibility, and ViewHolder overrides
     * it for discount rows.
     */
    public static class ProgressHolder extends RecyclerView.ViewHolder {

        public ProgressHolder(View itemView) {
            super(itemView);
        }

        public void bind(Discount deal, boolean mIsGettingMoreDeals, Double latitude, Double longitude) {
            // GONE rather than INVISIBLE, so a hidden footer takes no space at the end of the
            // list.
            itemView.setVisibility(mIsGettingMoreDeals ? View.VISIBLE : View.GONE);
        }
    }

    public static class ViewHolder extends ProgressHolder implements View.OnClickListener, View.OnLongClickListener {

        private final OnSuggestedClickListener mListener;
        private Discount mItem;
        @Bind(R.id.backgroundImage) ImageView backgroundImage;
        @Bind(R.id.brandLogo) ImageView brandLogo;
        @Bind(R.id.textPercentage) TextView textPercentage;
        @Bind(R.id.textTitle) TextView textTitle;
        @Bind(R.id.textId) TextView textId;
        @Bind(R.id.textDistance) TextView textDistance;
        @Bind(R.id.expiredLayer) View expiredLayer;
        @Bind(R.id.layoutRemind) LinearLayout layoutRemind;
        @Bind(R.id.textRemindDate) TextView textRemindDate;
        @Bind(R.id.leadBadge) ImageView leadBadge;

        /**
         * ButterKnife.bind must run after super(view) and before any bind call, because bind
         * dereferences the bound fields.
         */
        public ViewHolder(View view, OnSuggestedClickListener listener) {
            super(view);
            mListener = listener;
            ButterKnife.bind(this, view);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void bind(Discount discount, boolean isGettingMoreDeals, Double latitude, Double longitude) {
            // Kept so the click handlers act on the discount currently shown in this recycled row.
            mItem = discount;

            // Background Loading
            String backgroundUrl = DiscountUtils.getBackgroundImageFor(discount, false);
            if (!TextUtils.isEmpty(backgroundUrl)) {
                backgroundUrl = DiscountUtils.resizeImageForView(backgroundUrl, backgroundImage);
                Picasso.with(itemView.getContext())
                        .load(backgroundUrl)
                        .placeholder(R.drawable.side_nav_bar)
                        .error(R.drawable.side_nav_bar)
                        .into(backgroundImage);
            } else {
                // With no URL, any pending request for this recycled view is cancelled so an
                // earlier row's image cannot arrive later, and the placeholder is shown.
                Picasso.with(itemView.getContext()).cancelRequest(backgroundImage);
                backgroundImage.setImageResource(R.drawable.side_nav_bar);
            }

            // ImageView Loading
            String imageUrl = discount.getImageUrl();
            // Unlike the background, the logo URL is not checked for emptiness before loading.
            imageUrl = DiscountUtils.resizeImageForView(imageUrl, brandLogo);
            Picasso.with(itemView.getContext())
                    .load(imageUrl)
                    .into(brandLogo);

            // Title Setting
            textTitle.setText(DiscountUtils.formatDiscountTitle(discount.getName()));

            // textId is only switched to VISIBLE when the show_ids boolean resource is true.
            if (itemView.getContext().getResources().getBoolean(R.bool.show_ids)) {
                textId.setVisibility(View.VISIBLE);
                textId.setText("Discount ID: " + discount.getId());
            }

            leadBadge.setVisibility(mItem.isLead() ? View.VISIBLE : View.GONE);

            // Expired discounts get an overlay, and onClick ignores taps on them.
            boolean isExpired = DiscountUtils.isExpired(discount);
            expiredLayer.setVisibility(isExpired ? View.VISIBLE : View.GONE);
            
            // Distance TextView
            DiscountUtils.bindDistanceTextView(textDistance, discount, latitude, longitude);

            // Next Alarm
            if (discount.getNextAlarm() != null) {
                // The reminder block shows only when the discount has a next alarm and is hidden
                // otherwise, so recycled rows do not keep a stale date.
                layoutRemind.setVisibility(View.VISIBLE);
                textRemindDate.setText(DiscountUtils.formatNextAlarm(discount.getNextAlarm()));
            } else {
                layoutRemind.setVisibility(View.GONE);
            }

            //Percentage
            textPercentage.setText(DiscountUtils.getBenefitStamp(discount));
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing without a listener or on expired items; otherwise leads and ordinary
            // discounts go to different callbacks.
            if (mListener != null && !DiscountUtils.isExpired(mItem)) {
                if (!mItem.isLead()) {
                    mListener.onSuggestedDiscountClicked(mItem);
                } else {
                    mListener.onSuggestedLeadClicked(mItem);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mListener != null) {
                mListener.onSuggestedDiscountLongClick(mItem);
            }
            // Long clicks reach the listener even for expired items, and the event is reported as
            // not consumed.
            return false;
        }
    }
}

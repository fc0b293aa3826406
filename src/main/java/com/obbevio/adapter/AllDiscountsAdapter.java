/*
 * Shows discounts grouped by category as a sectioned list with header rows, reading rows from a
 * shared DataProvider of discount-with-category entries. Each entry decides both its view type and
 * its section layout: header entries become category headers, the rest become discount rows, and
 * every row gets layout params telling the SuperSLIM layout manager where its section starts. Both
 * row kinds share one bind call that receives the discount, the last known location, the category
 * and the injected service. Taps go to an optional click listener.
 */
package com.obbevio.adapter;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.Category;
import com.obbevio.model.Discount;
import com.obbevio.model.DiscountWithCategory;
import com.obbevio.service.interfaces.DiscountService;
import com.obbevio.utils.DiscountUtils;
import com.squareup.picasso.Picasso;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import javax.inject.Inject;

public class AllDiscountsAdapter extends RecyclerView.Adapter<AllDiscountsAdapter.BindableViewHolder> {

    /**
     * Item rows use this to build image URLs, so it must be set before any row is bound.
     */
    @Inject
    DiscountService discountService;

    /**
     * Both values stay null until setLocation is called, and every row receives them as they are.
     */
    private Double mLat;
    private Double mLon;
    private final AllDiscountsClickListener mClickListener;

    // Header display flags for the sectioned layout (inline + sticky)
    private int mHeaderDisplay = 17;
    private final DataProvider<DiscountWithCategory> mProvider;

    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_HEADER = 2;

    public AllDiscountsAdapter(DataProvider<DiscountWithCategory> mDiscountsProvider, AllDiscountsClickListener clickListener) {
        mProvider = mDiscountsProvider;
        mClickListener = clickListener;
        // Injection happens here so discountService is ready before the adapter is attached and
        // binding starts.
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    public int getItemViewType(int position) {
        // The provider's data must be set before the adapter is asked for positions; entries are
        // read live from the provider's list on every call.
        return mProvider.getData().get(position).isHeader()
                ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public BindableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_HEADER ?
                new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_all_header, parent, false), mClickListener)
                : new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_all_group, parent, false), mClickListener);
    }

    @Override
    public void onBindViewHolder(BindableViewHolder holder, int position) {
        DiscountWithCategory item = mProvider.getData().get(position);
        holder.bind(item.getDiscount(), mLat, mLon, item.getCategory(), discountService);
        View view = holder.itemView;
        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(view.getLayoutParams());
        // Headers span the full width and get the display flags and automatic margins; item rows
        // keep their inflated width.
        if (item.isHeader()) {
            lp.headerDisplay = mHeaderDisplay;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.headerEndMarginIsAuto = true;
            lp.headerStartMarginIsAuto = true;
        }

        // Every row, header or not, uses the linear section manager and is tagged with its
        // section's first position, which is how SuperSLIM groups rows under a header.
        lp.setSlm(LinearSLM.ID);
        lp.setColumnWidth(30);
        lp.setFirstPosition(item.sectionFirstPosition());
        view.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return mProvider.getData().size();
    }

    public void setHeaderDisplay(int headerDisplay) {
    }

    /**
     * The location must not be null. Rows already on screen keep their old distance until they are
     * bound again.
     */
    public void setLocation(Location location) {
        mLat = location.getLatitude();
        mLon = location.getLongitude();
    }

    public static class ViewHolder extends BindableViewHolder {

        @Bind(R.id.id)
        TextView id;

        @Bind(R.id.logo)
        ImageView logo;

        @Bind(R.id.label)
        TextView label;

        @Bind(R.id.description)
        TextView description;

        @Bind(R.id.distance_to)
        TextView distanceTo;

        @Bind(R.id.expired_label)
        TextView expiredLabel;

        @Bind(R.id.modified_label)
        TextView modifiedLabel;

        /**
         * This is set on each bind, so the click listener created once in the constructor reports
         * the discount the recycled row shows now.
         */
        private Discount mDiscount;

        public ViewHolder(View view, final AllDiscountsClickListener listener) {
            super(view);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDiscountClicked(mDiscount);
                    }
                }
            });
        }

        @Override
        public void bind(Discount discount, Double latitude, Double longitude, Category category, DiscountService discountService) {
            // The theme's selectable background is resolved on every bind because a featured row
            // may have replaced it earlier, and a recycled holder must be reset.
            TypedValue typedValue = new TypedValue();
            int[] attrs = new int[] { android.R.attr.selectableItemBackground };
            TypedArray a = itemView.getContext().obtainStyledAttributes(typedValue.data, attrs);
            Drawable backgroundDrawable = a.getDrawable(0);
            a.recycle();

            mDiscount = discount;

            if (discount.isFeatured()) {
                itemView.setBackgroundResource(R.drawable.list_selector_featured);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    itemView.setBackground(backgroundDrawable);
                } else {
                    itemView.setBackgroundDrawable(backgroundDrawable);
                }
            }

            // When the show_ids flag is false, the id view is left as the layout defines it.
            if (itemView.getContext().getResources().getBoolean(R.bool.show_ids)) {
                id.setVisibility(View.VISIBLE);
                id.setText("Discount ID: " + discount.getId());
            }

            // The name holds a title and a subtitle split by a colon: 'Pizza 2x1: weekdays' gives
            // label 'Pizza 2x1' and description 'weekdays'. Only the first two parts are used, so
            // 'A:B:C' shows A and B. A name with no colon clears the description.
            String[] splitted = discount.getName().split(":");
            label.setText(splitted[0].trim());
            if (splitted.length > 1) {
                description.setText(splitted[1].trim());
            } else {
                description.setText("");
            }

            String imageUrl = discountService.getDiscountImageUrl(discount, category);
            imageUrl = DiscountUtils.resizeImageForView(imageUrl, logo);

            // The placeholder shows while the image loads and also when the load fails.
            Picasso.with(itemView.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_image_placeholder)
                    .error(R.drawable.ic_image_placeholder)
                    .into(logo);

            DiscountUtils.bindDistanceTextView(distanceTo, discount, latitude, longitude);

            boolean isExpired = DiscountUtils.isExpired(discount);
            expiredLabel.setVisibility(isExpired ? View.VISIBLE : View.GONE);

            // The relative time is shown only for an unexpired discount that has an end date;
            // expired or open-ended discounts hide it.
            if (discount.getEndDate() != null && !isExpired) {
                modifiedLabel.setVisibility(View.VISIBLE);
                modifiedLabel.setText(DiscountUtils.getRelativeTimeSpanString(discount));
            } else {
                modifiedLabel.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Category header row: it ignores the discount and location and reports taps with the category
     * it last bound.
     */
    public static class HeaderViewHolder extends BindableViewHolder {

        @Bind(R.id.textCategory)
        TextView textView;

        private Category mCategory;

        public HeaderViewHolder(View itemView, final AllDiscountsClickListener clickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onCategoryClicked(mCategory);
                    }
                }
            });
        }

        @Override
        public void bind(Discount discount, Double latitude, Double longitude, Category category, DiscountService discountService) {
            mCategory = category;
            textView.setText(category.getName());
        }
    }

    /**
     * A shared base, so the adapter can bind headers and items through one call without checking
     * the type.
     */
    public static abstract class BindableViewHolder extends RecyclerView.ViewHolder {

        public BindableViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(Discount discount, Double latitude, Double longitude, Category category, DiscountService discountService);
    }

    /**
     * Each callback receives the value the tapped row last bound; with a null listener, taps do
     * nothing.
     */
    public interface AllDiscountsClickListener {
        void onDiscountClicked(Discount discount);

        void onCategoryClicked(Category category);
    }

}

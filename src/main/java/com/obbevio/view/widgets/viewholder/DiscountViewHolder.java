package com.obbevio.view.widgets.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbevio.model.Category;
import com.obbevio.model.Discount;

/**
 * Base of the discount list rows: each row shows one {@link Data} at a time, given to bind as the
 * holder is reused.
 */
public abstract class DiscountViewHolder extends RecyclerView.ViewHolder {

    /**
     * The data last bound; subclasses set it in bind.
     */
    protected Data mItem;

    public DiscountViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Data data);

    /**
     * What a row needs to show a discount: the discount, the user's location (either may be null)
     * and the category the list belongs to (null outside a category).
     */
    public static class Data {
        public final Discount discount;
        public final Double latitude;
        public final Double longitude;
        public final Category category;

        private Data(Discount discount, Double latitude, Double longitude, Category category) {
            this.discount = discount;
            this.latitude = latitude;
            this.longitude = longitude;
            this.category = category;
        }

        /**
         * Keeps location and category, so one builder makes the data of every row of a list.
         */
        public static class Builder {
            private Double mLatitude;
            private Double mLongitude;
            private Category mCategory;

            public Builder setLatitude(Double latitude) {
                mLatitude = latitude;
                return this;
            }

            public Builder setLongitude(Double longitude) {
                mLongitude = longitude;
                return this;
            }

            public Builder setCategory(Category category) {
                mCategory = category;
                return this;
            }

            public Data build(Discount discount) {
                return new Data(discount, mLatitude, mLongitude, mCategory);
            }
        }
    }

    /**
     * Told about taps on a row. The listener may be null; the rows check before calling it.
     */
    public interface ClickListener {
        void onDiscountClicked(Discount discount);

        boolean onDiscountLongClick(Discount discount);

        void onRatingClicked(Discount discount);
    }
}

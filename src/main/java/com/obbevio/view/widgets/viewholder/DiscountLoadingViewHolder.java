package com.obbevio.view.widgets.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbevio.R;

/**
 * Last row of a discount list while more discounts are loading: a spinner and no discount.
 */
public class DiscountLoadingViewHolder extends DiscountViewHolder {

    public DiscountLoadingViewHolder(View itemView) {
        super(itemView);
    }

    public static DiscountViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_loading,
                parent, false);
        return new DiscountLoadingViewHolder(view);
    }

    @Override
    public void bind(Data data) {
        mItem = data;
    }
}

/*
 * Shows a list of discounts from a DataProvider in a RecyclerView, adding one loading row after
 * the last discount while setGettingMore(true) is in effect. getItemViewType picks the row kind
 * from the position, onCreateViewHolder turns that kind into a loading, fancy or regular holder,
 * and onBindViewHolder fills each discount row. The row data is built by a shared Data.Builder
 * that carries the location and category given to setLocation and setCategory. Because the builder
 * is read at bind time, those setters only affect rows bound afterwards and do not refresh the
 * list themselves.
 */
package com.obbevio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obbevio.model.Category;
import com.obbevio.model.Discount;
import com.obbevio.view.widgets.viewholder.DiscountFancyViewHolder;
import com.obbevio.view.widgets.viewholder.DiscountLoadingViewHolder;
import com.obbevio.view.widgets.viewholder.DiscountRegularViewHolder;
import com.obbevio.view.widgets.viewholder.DiscountViewHolder;

/**
 * Adaptador de los descuentos normales
 */
public class DiscountRegularAdapter extends RecyclerView.Adapter<DiscountViewHolder> {

    /** Cargando más */
    private static final int GETTING_MORE_INDICATOR = 1;

    /** Descuento simple/destacado */
    private static final int DISCOUNT = 2;

    /** Espacio destinado a descuento fancy */
    private static final int LEAD = 3;

    /** Descuentos a mostrar */
    private final DataProvider<Discount> mDiscounts;

    /** Listener que escucha por cliccks realizados */
    private final DiscountViewHolder.ClickListener mListener;

    /** Se precarga la ubicación del usuario y la categoría para cada bindViewHolder */
    private final DiscountViewHolder.Data.Builder mDataBuilder;

    /** Si se está haciendo recarga de datos */
    private boolean gettingMore = false;

    public DiscountRegularAdapter(DataProvider<Discount> discounts, DiscountViewHolder.ClickListener listener) {
        mDiscounts = discounts;
        mListener = listener;
        mDataBuilder = new DiscountViewHolder.Data.Builder();
    }

    @Override
    public DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DiscountViewHolder holder;
        switch (viewType) {
            case GETTING_MORE_INDICATOR:
                holder = DiscountLoadingViewHolder.create(parent);
                break;
            case LEAD:
                holder = DiscountFancyViewHolder.create(parent, mListener);
                break;
            // DISCOUNT, and any type not matched above, falls back to the regular holder.
            default:
                holder = DiscountRegularViewHolder.create(parent, mListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(DiscountViewHolder holder, int position) {
        // The position equal to the data size is the loading row (with 10 discounts, position 10),
        // which has no discount to bind, so it is skipped.
        if (position != mDiscounts.getData().size()) {
            holder.bind(mDataBuilder.build(mDiscounts.getData().get(position)));
        }
    }

    @Override
    public int getItemCount() {
        int size = mDiscounts.getData().size();
        // One extra slot is added only while gettingMore is true, so 10 discounts give 10 or 11
        // items.
        return size + (gettingMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The highest position getItemCount allows is size, which the first check catches before
        // get is called; lead discounts get the fancy layout.
        return position == mDiscounts.getData().size() ? GETTING_MORE_INDICATOR : mDiscounts.getData().get(position).isLead() ? LEAD : DISCOUNT;
    }

    /**
     * Cambia el valor de {@link #gettingMore} para agregar el indicador
     */
    public void setGettingMore(boolean gettingMore) {
        this.gettingMore = gettingMore;
        // The whole list is refreshed so that the indicator row is added or removed.
        notifyDataSetChanged();
    }

    public void setLocation(Double latitude, Double longitude) {
        mDataBuilder.setLatitude(latitude);
        mDataBuilder.setLongitude(longitude);
    }

    public void setCategory(Category category) {
        mDataBuilder.setCategory(category);
    }
}

/*
 * Lists deal estates from a DataProvider as checkable rows and reports taps to an OnClickListener.
 * A row is ticked when its estate id equals the preferred id given at construction. Each row's
 * estate travels through the item view's tag: bind stores it there and onClick reads it back, so a
 * click reports the estate last bound to that row. The preferred id is final, so changing the
 * selection means building a new adapter.
 */
package com.obbevio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.R;
import com.obbevio.model.DealsEstate;

/**
 * Adaptador
 */
public class FilterDealsEstatesAdapter extends RecyclerView.Adapter<FilterDealsEstatesAdapter.ViewHolder> {

    private final OnClickListener mClickListener;

    private final DataProvider<DealsEstate> mDataProvider;

    private final long mPreferredEstateId;

    public FilterDealsEstatesAdapter(DataProvider<DealsEstate> dataProvider, long preferredEstateId, OnClickListener onClickListener) {
        mDataProvider = dataProvider;
        mPreferredEstateId = preferredEstateId;
        mClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so the view type is ignored.
        return new ViewHolder(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mDataProvider.getData().get(position), mPreferredEstateId);
    }

    @Override
    public int getItemCount() {
        return mDataProvider.getData().size();
    }

    public interface OnClickListener {
        void onEstateClicked(DealsEstate estate);
    }

    /**
     * Creación del viewholder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.estate)
        CheckedTextView checkedTextView;

        private final OnClickListener mClickListener;

        public ViewHolder(ViewGroup viewGroup, OnClickListener onClickListener) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_estate, viewGroup, false));
            // Fills checkedTextView from the inflated item before any bind call can use it.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            mClickListener = onClickListener;
        }

        public void bind(DealsEstate dealsEstate, long preferredEstateId) {
            // Formatting with %s turns a null name into the text null instead of failing.
            checkedTextView.setText(String.format("%s", dealsEstate.getName()));
            checkedTextView.setChecked(preferredEstateId == dealsEstate.getId());
            // The tag is what onClick reads back, so it is reset on every bind and a recycled row
            // never reports its previous estate.
            itemView.setTag(dealsEstate);
        }

        @Override
        public void onClick(View view) {
            // A null listener is accepted, and taps are then ignored.
            if (mClickListener != null) {
                mClickListener.onEstateClicked((DealsEstate) view.getTag());
            }
        }
    }
}

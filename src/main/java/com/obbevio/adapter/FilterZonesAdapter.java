/*
 * Lists zones from a DataProvider as checkable rows in the same item layout that the estate lists
 * use. The row whose zone id equals the preferred zone id is ticked, and taps are reported to an
 * OnClickListener. Instead of using the view tag, each holder keeps the zone from its latest bind
 * in mZone, and onClick passes that field on.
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
import com.obbevio.model.response.ZonesResponseData;

/**
 * Adaptador
 */
public class FilterZonesAdapter extends RecyclerView.Adapter<FilterZonesAdapter.ViewHolder> {

    private final OnClickListener mClickListener;

    private final DataProvider<ZonesResponseData> mDataProvider;

    private final long mPreferredZoneId;

    public FilterZonesAdapter(DataProvider<ZonesResponseData> dataProvider, long preferredZoneId, OnClickListener onClickListener) {
        mDataProvider = dataProvider;
        mPreferredZoneId = preferredZoneId;
        mClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // One layout for every row, so viewType is ignored.
        return new ViewHolder(viewGroup, mClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bind(mDataProvider.getData().get(position), mPreferredZoneId);
    }

    @Override
    public int getItemCount() {
        return mDataProvider.getData().size();
    }

    public interface OnClickListener {
        void onZoneClicked(ZonesResponseData zone);
    }

    /**
     * Creación del viewholder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.estate)
        CheckedTextView checkedTextView;

        private final OnClickListener mClickListener;

        /**
         * Replaced on every bind so that a recycled holder reports the zone it currently shows; it
         * is null until the first bind.
         */
        private ZonesResponseData mZone;

        public ViewHolder(ViewGroup viewGroup, OnClickListener onClickListener) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_estate, viewGroup, false));
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            mClickListener = onClickListener;
        }

        public void bind(ZonesResponseData zone, long preferredZoneId) {
            mZone = zone;
            checkedTextView.setText(zone.getName());
            // Ticked by id equality, so the preferred zone is found even when its object is new.
            checkedTextView.setChecked(preferredZoneId == zone.getId());
        }

        @Override
        public void onClick(View view) {
            // A null listener is allowed, and taps are then dropped.
            if (mClickListener != null) {
                mClickListener.onZoneClicked(mZone);
            }
        }
    }
}

/*
 * Lists estates as checkable filter rows, ticking the row whose estate id matches the preferred id
 * and reporting taps to an OnClickListener. The data provider supplies Pair values in which second
 * is the estate and first is extra text that is appended to the names of non-root estates. The
 * holder keeps the estate in the item view's tag between bind and onClick, so the clicked row
 * reports the estate it currently shows.
 */
package com.obbevio.adapter;

import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.R;
import com.obbevio.model.Estate;

/**
 * Adaptador 
 */
public class FilterEstatesAdapter extends RecyclerView.Adapter<FilterEstatesAdapter.ViewHolder> {
    
    private final OnClickListener mClickListener;
    
    private final DataProvider<Pair<String, Estate>> mDataProvider;

    private final long mPreferredEstateId;

    public FilterEstatesAdapter(DataProvider<Pair<String, Estate>> dataProvider, long preferredEstateId, OnClickListener onClickListener) {
        mDataProvider = dataProvider;
        mPreferredEstateId = preferredEstateId;
        mClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // All rows share one layout, so viewType is not consulted.
        return new ViewHolder(viewGroup, mClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, int position) {
        viewholder.bind(mDataProvider.getData().get(position), mPreferredEstateId);
    }

    @Override
    public int getItemCount() {
        return mDataProvider.getData().size();
    }

    /**
     * Interface que debe usar la clase que quiera escuchar los clicks en el estado
     */
    public interface OnClickListener {
        void onEstateClicked(Estate estate);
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
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            mClickListener = onClickListener;
        }

        public void bind(Pair<String, Estate> estatePair, long preferredEstateId) {
            Estate estate = estatePair.second;
            // The tag must be set on every bind, because onClick reports whatever estate the tag
            // holds.
            itemView.setTag(estate);
            // Root estates show only their name, while others add the pair's first value: the name
            // Centro with first Lima gives "Centro, Lima".
            if (estate.isRoot()) {
                checkedTextView.setText(estatePair.second.getName());
            } else {
                checkedTextView.setText(String.format("%s, %s", estatePair.second.getName(), estatePair.first));
            }
            // Ids are compared rather than objects, so an estate loaded again with the preferred
            // id is still ticked.
            checkedTextView.setChecked(preferredEstateId == estate.getId());
        }

        @Override
        public void onClick(View view) {
            // Without a listener, taps do nothing.
            if (mClickListener != null) {
                mClickListener.onEstateClicked((Estate) view.getTag());
            }
        }
    }
}

/*
 * Shows brands as checkable rows backed by a DataProvider of checkable wrappers, which the adapter
 * reads live rather than copying. Tapping a row flips its wrapper's checked flag in place and
 * redraws the whole list. bind paints the row highlighted or white from that flag, so the wrappers
 * themselves hold the user's selection.
 */
package com.obbevio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.R;
import com.obbevio.model.Brand;
import com.obbevio.utils.CheckableThing;
import com.obbevio.view.widgets.viewholder.BaseHolder;
import com.squareup.picasso.Picasso;

public class BrandsAdapter extends RecyclerView.Adapter<BrandsAdapter.BrandsHolder> {

    private final DataProvider<CheckableThing<Brand>> provider;

    public BrandsAdapter(DataProvider<CheckableThing<Brand>> provider) {
        this.provider = provider;
    }

    @Override
    public BrandsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BrandsHolder.inflateFrom(parent, viewType, this);
    }

    @Override
    public void onBindViewHolder(BrandsHolder holder, int position) {
        holder.bind(provider.getData().get(position));
    }

    @Override
    public int getItemCount() {
        return provider.getData().size();
    }

    public static class BrandsHolder extends BaseHolder<CheckableThing<Brand>> {

        @Bind(R.id.imgBrand)
        ImageView imgBrand;

        @Bind(R.id.textBrand)
        TextView textBrand;

        @Bind(R.id.background)
        ViewGroup background;

        private CheckableThing<Brand> mThing;

        public BrandsHolder(View itemView, final BrandsAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This guards taps that arrive before the first bind. The full
                    // notifyDataSetChanged rebinds every row, which is what repaints this row's
                    // background.
                    if (mThing != null) {
                        mThing.setChecked(!mThing.isChecked());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public void bind(CheckableThing<Brand> thing) {
            mThing = thing;
            // Checked brands get the benefit-box color; unchecked ones get white.
            background.setBackgroundResource(thing.isChecked()
                    ? R.color.discount_benefit_box : android.R.color.white);
            Picasso.with(itemView.getContext()).load(mThing.getThing().getImageUrl()).into(imgBrand);
            textBrand.setText(thing.getThing().getName());
        }

        /**
         * The view type is not used; every row inflates the same layout.
         */
        public static BrandsHolder inflateFrom(ViewGroup root, int type, BrandsAdapter adapter) {
            View v = LayoutInflater.from(root.getContext()).inflate(R.layout.item_brand, root, false);
            return new BrandsHolder(v, adapter);
        }
    }
}

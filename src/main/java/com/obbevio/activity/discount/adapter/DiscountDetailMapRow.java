/*
 * Describes a detail-list row that shows a static map image of one location under a title and an
 * optional icon. The constructor builds a Google Static Maps URL from the retail coordinates once.
 * Each bind then loads that URL into the holder's image with Picasso and attaches the click
 * listener to the image. Every field is final, so a row's content is fixed once it is built.
 */
package com.obbevio.activity.discount.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevio.R;
import com.obbevio.model.Coordinates;
import com.squareup.picasso.Picasso;

public class DiscountDetailMapRow implements DiscountDetailsRow {

    private final Context mContext;
    private final Coordinates mRetail;
    private final CharSequence mTitle;
    private final int mIconResId;
    private final View.OnClickListener mListener;
    private final String mapImageUrl;

    public static class Builder {

        private final Context context;
        private Coordinates retail;
        private CharSequence title;
        private int iconResId;
        private View.OnClickListener onClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder retail(Coordinates retail) {
            this.retail = retail;
            return this;
        }

        public Builder title(String text) {
            this.title = text;
            return this;
        }

        public Builder iconResId(int icon) {
            this.iconResId = icon;
            return this;
        }

        public Builder onClickListener(View.OnClickListener l) {
            this.onClickListener = l;
            return this;
        }

        public DiscountDetailMapRow build() {
            return new DiscountDetailMapRow(this);
        }
    }

    /**
     * retail must be set on the Builder before build, because the URL below reads its latitude and
     * longitude straight away.
     */
    private DiscountDetailMapRow(Builder builder) {
        mContext = builder.context;
        mRetail = builder.retail;
        mTitle = builder.title;
        mIconResId = builder.iconResId;
        mListener = builder.onClickListener;
        // Centers the map on the coordinates and puts a small red marker on the same point. For
        // latitude -34.6 and longitude -58.4, the URL contains center=-34.6,-58.4 and
        // markers=color=red|size=small|-34.6,-58.4. size=640x180 with scale=2 asks for an image at
        // twice that pixel density.
        mapImageUrl = "https://maps.googleapis.com/maps/api/staticmap?center=" + mRetail.getLatitude()
                + "," + mRetail.getLongitude() + "&markers=color=red|size=small|"
                + mRetail.getLatitude() + "," + mRetail.getLongitude() + "&size=640x180&zoom=16&scale=2&format=png";
    }

    @Override
    public int getItemViewType() {
        return DiscountDetailsRow.RowType.MAP.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        final Holder myHolder = (Holder) holder;
        myHolder.titleView.setText(mTitle);

        // The same placeholder drawable shows while the image loads and stays if loading fails.
        // Picasso cancels a pending load into this ImageView when a recycled holder is bound
        // again.
        Picasso.with(mContext).load(mapImageUrl).placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder).into(myHolder.mapView);
        // Only the map image takes clicks through mListener; the rest of the row does not.
        myHolder.mapView.setOnClickListener(mListener);

        if (mIconResId != 0) {
            myHolder.iconView.setImageResource(mIconResId);
            myHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            myHolder.iconView.setVisibility(View.INVISIBLE);
        }
    }

    public static RecyclerView.ViewHolder getHolderInstance(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.row_discount_map, parent, false));
    }

    private static class Holder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView titleView;
        private final ImageView mapView;

        public Holder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.row_icon);
            titleView = (TextView) itemView.findViewById(R.id.row_title);
            mapView = (ImageView) itemView.findViewById(R.id.map);
        }

    }
}

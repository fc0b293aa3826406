/*
 * Flattens a list of brands into one list of subsidiary rows for a sticky-header list view,
 * grouping the rows under a header for their brand. setData copies each brand's subsidiaries into
 * allSubsidiaries in brand order, stamps each with its brand's id as parent id, and records the
 * brand in brandsMap. getHeaderId returns that parent id, and getHeaderView uses it to look the
 * brand up again. Row and header views are recycled, and their child views are cached as tags so
 * the lookups run only on inflation. The show_ids boolean resource, read once in the constructor,
 * adds id labels to both kinds of view.
 */
package com.obbevio.activity.discount_subsidiaries;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevio.R;
import com.obbevio.model.Brand;
import com.obbevio.model.Subsidiary;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SubsidiariesListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context context;
    private final LayoutInflater mInflater;

    /**
     * Read once from the show_ids boolean resource; when true, headers and rows make their id
     * label visible and fill it with the brand or subsidiary id.
     */
    private final boolean showIds;

    /**
     * Rows in display order, with each brand's subsidiaries kept next to each other; the sticky
     * list joins consecutive rows with equal header ids under one header, so this order gives one
     * header per brand.
     */
    private final List<Subsidiary> allSubsidiaries;
    /**
     * Brand by brand id, filled only for brands that added at least one subsidiary, so every
     * parent id stored in allSubsidiaries has an entry here.
     */
    private final Map<Long, Brand> brandsMap;

    public SubsidiariesListAdapter(final Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(this.context);
        this.allSubsidiaries = new LinkedList<>();
        this.brandsMap = new HashMap<>();

        final Resources resources = this.context.getResources();
        showIds = resources.getBoolean(R.bool.show_ids);
    }

    @Override
    public long getHeaderId(int position) {
        // The parent id written in setData, which is the owning brand's id; rows of the same brand
        // share it and therefore share a header.
        return this.allSubsidiaries.get(position).getParentId();
    }

    @Override
    public int getCount() {
        return this.allSubsidiaries.size();
    }

    @Override
    public Subsidiary getItem(int position) {
        return this.allSubsidiaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return this.allSubsidiaries.get(position).getId();
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        final View rootView;
        if (view == null) {
            rootView = mInflater.inflate(R.layout.item_subsidiary_header, viewGroup, false);
            // Each child view is stored as a tag under its own id, so a recycled header skips
            // findViewById.
            rootView.setTag(R.id.id, rootView.findViewById(R.id.id));
            rootView.setTag(R.id.brand_logo, rootView.findViewById(R.id.brand_logo));
            rootView.setTag(R.id.brand_name, rootView.findViewById(R.id.brand_name));
        } else {
            rootView = view;
        }

        final TextView id = (TextView) rootView.getTag(R.id.id);
        final ImageView logo = (ImageView) rootView.getTag(R.id.brand_logo);
        final TextView name = (TextView) rootView.getTag(R.id.brand_name);

        // The header id doubles as the brandsMap key, since setData used the same brand id for
        // both.
        final Brand brand = this.brandsMap.get(getHeaderId(i));

        if (showIds) {
            final StringBuffer idBuffer = new StringBuffer();
            idBuffer.append("Brand ID: ").append(brand.getId());

            id.setText(idBuffer);
            id.setVisibility(View.VISIBLE);
        }

        name.setText(brand.getName());

        // The logo loads asynchronously into the possibly recycled ImageView; the placeholder is
        // shown while it loads and again if loading fails.
        Picasso.with(context)
                .load(brand.getImageUrl())
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(logo);

        return rootView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final View rootView;

        if (view == null) {
            rootView = mInflater.inflate(R.layout.item_subsidiary_row, viewGroup, false);
            rootView.setTag(R.id.id, rootView.findViewById(R.id.id));
            rootView.setTag(R.id.subsidiary_address, rootView.findViewById(R.id.subsidiary_address));
        } else {
            rootView = view;
        }

        final TextView id = (TextView) rootView.getTag(R.id.id);
        final TextView subsidiaryAddress = (TextView) rootView.getTag(R.id.subsidiary_address);

        // This is the same subsidiary that getHeaderId(i) reads, so the row sits under its own
        // brand's header.
        final Subsidiary subsidiary = this.getItem(i);

        if (showIds) {
            final StringBuffer idBuffer = new StringBuffer();
            idBuffer.append("Retail ID: ").append(subsidiary.getId());

            id.setText(idBuffer);
            id.setVisibility(View.VISIBLE);
        }

        subsidiaryAddress.setText(subsidiary.getAddress());

        return rootView;
    }

    /**
     * Replaces the whole contents; both collections are cleared first, so a null or empty list
     * leaves the adapter empty. Parent ids are written onto the given Subsidiary objects
     * themselves. For brand A (id 7, two subsidiaries) and brand B (id 9, none), the list ends up
     * with A's two rows, each with parent id 7, and brandsMap holds only key 7.
     */
    public void setData(final List<Brand> brands) {
        this.brandsMap.clear();
        this.allSubsidiaries.clear();
        if (brands != null) {
            for (Brand brand : brands) {
                List<Subsidiary> subsidiaries = brand.getSubsidiaries();
                if (subsidiaries != null && !subsidiaries.isEmpty()) {
                    for(final Subsidiary subsidiary : subsidiaries) {
                        subsidiary.setParentId(brand.getId());
                    }
                    this.allSubsidiaries.addAll(subsidiaries);
                    this.brandsMap.put(brand.getId(), brand);
                }
            }
        }
        // Makes the list rebind its rows and headers after the swap.
        notifyDataSetChanged();
    }
}

/*
 * Backs a list view of discounts. setData copies a list into the adapter, and getView binds each
 * discount into a recycled row showing its title, its logo loaded through Picasso, its expiry
 * state, a relative time and its distance from the user. A row's child views are found once, when
 * the row is inflated, and cached as tags keyed by their own ids, so later binds skip
 * findViewById. Distance is shown only after setLocation has supplied non-zero coordinates. The
 * DiscountService used to build logo URLs is injected in the constructor, so it is ready before
 * any row is bound.
 */
package com.obbevio.fragment.discounts;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.Category;
import com.obbevio.model.Coordinates;
import com.obbevio.model.Discount;
import com.obbevio.service.interfaces.DiscountService;
import com.obbevio.utils.DiscountUtils;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DiscountsAdapter extends BaseAdapter {

    /**
     * Not final because field injection assigns it during construction.
     */
    @Inject
    DiscountService discountService;

    private final LayoutInflater inflater;
    /**
     * The adapter owns this list; setData and clear replace its contents in place, so the
     * reference never changes.
     */
    private final List<Discount> discounts = new ArrayList<>();
    private final Category category;
    private final Context context;
    /**
     * Boxed so that null can mean no known location; displayDistance treats null and 0 alike as
     * missing.
     */
    private Double latitude;
    private Double longitude;

    public DiscountsAdapter(final Context context, final Category category) {
        super();

        this.context = context;
        this.category = category;
        inflater = LayoutInflater.from(context);
        // Must run before any getView call, because getView uses discountService to build each
        // logo URL.
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    public int getCount() {
        return discounts.size();
    }

    @Override
    public Discount getItem(final int position) {
        // Positions out of range return null instead of throwing, and getItemId relies on this.
        return (getCount() > position) && (position >= 0) ? discounts.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        final Discount item = getItem(position);

        // -1 marks a position with no item.
        return item != null ? item.getId() : -1;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View ret = convertView;

        // Only a freshly inflated row needs its children looked up; a recycled convertView already
        // carries them as tags.
        if (ret == null) {
            // Inflate the correct layout
            ret = inflater.inflate(R.layout.item_discount_group, parent, false);

            // Init the views
            ret.setTag(R.id.id, ret.findViewById(R.id.id));
            ret.setTag(R.id.logo, ret.findViewById(R.id.logo));
            ret.setTag(R.id.label, ret.findViewById(R.id.label));
            ret.setTag(R.id.distance_to, ret.findViewById(R.id.distance_to));
            ret.setTag(R.id.expired_label, ret.findViewById(R.id.expired_label));
            ret.setTag(R.id.modified_label, ret.findViewById(R.id.modified_label));
            ret.setTag(R.id.expiredLayer, ret.findViewById(R.id.expiredLayer));
        }

        // Grab the views stored in the tags
        final TextView id = (TextView) ret.getTag(R.id.id);
        final ImageView logo = (ImageView) ret.getTag(R.id.logo);
        final TextView label = (TextView) ret.getTag(R.id.label);
        final TextView distanceTo = (TextView) ret.getTag(R.id.distance_to);
        final TextView expiredLabel = (TextView) ret.getTag(R.id.expired_label);
        final TextView modifiedLabel = (TextView) ret.getTag(R.id.modified_label);
        final View expiredLayer = (View) ret.getTag(R.id.expiredLayer);

        final Discount item = getItem(position);

        // Featured discount background
        if(item.isFeatured()){
            // A recycled row keeps its previous background, so the non-featured branch must clear
            // it. Without that, a plain item could show the featured background.
            ret.setBackgroundResource(R.drawable.list_selector_featured);

        }else{
            // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                ret.setBackground(null);
            }else {
                ret.setBackgroundDrawable(null);
            }
        }

        // Display discount ID when enabled
        final Resources resources = context.getResources();
        // Read from resources, so its value can differ by resource configuration.
        final boolean showIds = resources.getBoolean(R.bool.show_ids);
        if (showIds) {
            id.setVisibility(View.VISIBLE);
            id.setText("Discount ID: " + item.getId());
        }

        // display data in views
        label.setText(DiscountUtils.formatDiscountTitle(item.getName()));

        // Display distance from location
        displayDistance(distanceTo, item);

        // Discount logo
        String discountImageUrl = discountService.getDiscountImageUrl(item, category);
        // Adjusts the URL to the logo view before Picasso loads it.
        discountImageUrl = DiscountUtils.resizeImageForView(discountImageUrl, logo);

        // The placeholder also serves as the error image, so a failed load still fills the view
        // instead of leaving a recycled row's old logo.
        Picasso
                .with(context)
                .load(discountImageUrl)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(logo);

        // Computed once and reused by both overlays and by the relative-time check below.
        final boolean isExpired = DiscountUtils.isExpired(item);

        expiredLabel.setVisibility(isExpired ? View.VISIBLE : View.GONE);
        expiredLayer.setVisibility(isExpired ? View.VISIBLE : View.GONE);

        // Display relative time if the discount has expiration date and is not expired
        if(item.getEndDate() != null && !isExpired){
            modifiedLabel.setVisibility(View.VISIBLE);
            modifiedLabel.setText(DiscountUtils.getRelativeTimeSpanString(item));
        }else {
            modifiedLabel.setVisibility(View.GONE);
        }

        return ret;
    }

    /**
     * If either value is null or 0, distances are hidden. This method does not call
     * notifyDataSetChanged, so rows change only when getView next runs.
     */
    public void setLocation(final Double lat, final Double lon) {
        latitude = lat;
        longitude = lon;
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the adapter; null
     * just empties it.
     */
    public void setData(final List<Discount> locations) {
        discounts.clear();
        if (locations != null) {
            discounts.addAll(locations);
        }
        // Makes the attached list re-query getCount and redraw its rows.
        notifyDataSetChanged();
    }

    public void clear() {
        discounts.clear();
        notifyDataSetChanged();
    }

    private void displayDistance(TextView distanceTo, Discount item) {
        // A coordinate of exactly 0 counts as unknown, just like null.
        final boolean hasValidUserLatLon = (latitude != null && latitude != 0)
                && (longitude != null && longitude != 0);

        if (hasValidUserLatLon) {
            final Coordinates nearestRetail = item.getNearestRetail();

            // A discount with no nearest retail location shows no distance.
            if(nearestRetail == null){
                distanceTo.setVisibility(View.GONE);
                return;
            }

            double nearestRetailLatitude = nearestRetail.getLatitude();
            double nearestRetailLongitude = nearestRetail.getLongitude();

            final boolean hasValidDestinationLatLon = (nearestRetailLatitude != 0)
                    && (nearestRetailLongitude != 0);

            if (hasValidDestinationLatLon) {
                // distanceBetween writes into this array, and index 0 receives the distance in
                // metres.
                float[] results = new float[1];

                Location.distanceBetween(latitude, longitude, nearestRetailLatitude,
                        nearestRetailLongitude,
                        results);

                CharSequence distanceToStr;
                float distance = results[0];

                // Values above 1000 m are shown in kilometres with at most two fraction digits, so
                // 1534.6 m becomes 1.53 in the default locale's format. Otherwise whole metres are
                // shown, so 999.6 rounds to 1000 and is still shown in metres.
                if (distance > 1000) {
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setMaximumFractionDigits(2);
                    distanceToStr = context.getString(R.string.distance_to_kms,
                            nf.format(distance / 1000));
                } else {
                    distanceToStr = context.getString(R.string.distance_to_ms,
                            Math.round(distance));
                }
                distanceTo.setText(distanceToStr);
                distanceTo.setVisibility(View.VISIBLE);
            } else {
                distanceTo.setVisibility(View.GONE);
            }
        } else {
            distanceTo.setVisibility(View.GONE);
        }
    }
}

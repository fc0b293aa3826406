/*
 * Shows a discount as a large card in a RecyclerView row, with a background image, the brand logo,
 * title, distance, benefit stamp, an optional lead badge, an expired overlay and a reminder row.
 * create inflates item_suggested_discount and builds the holder with a ClickListener. The
 * constructor binds the views and installs click and long-click handlers that read the Data stored
 * by bind, so bind must run before the row can be clicked. bind takes its images and texts from
 * DiscountUtils and Picasso.
 */
package com.obbevio.view.widgets.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.R;
import com.obbevio.model.Discount;
import com.obbevio.utils.DiscountUtils;
import com.squareup.picasso.Picasso;

public class DiscountFancyViewHolder extends DiscountViewHolder {

    @Bind(R.id.backgroundImage)
    ImageView backgroundImage;

    @Bind(R.id.brandLogo)
    ImageView brandLogo;

    @Bind(R.id.textPercentage)
    TextView textPercentage;

    @Bind(R.id.textTitle)
    TextView textTitle;

    @Bind(R.id.textId)
    TextView textId;

    @Bind(R.id.textDistance)
    TextView textDistance;

    @Bind(R.id.expiredLayer)
    View expiredLayer;

    @Bind(R.id.layoutRemind)
    LinearLayout layoutRemind;

    @Bind(R.id.textRemindDate)
    TextView textRemindDate;

    @Bind(R.id.leadBadge)
    ImageView leadBadge;

    /**
     * Hides the inherited mItem, and the click handlers read this field.
     */
    Data mItem;

    /**
     * Clicks forward the discount only when a listener exists and the discount is not expired, so
     * expired rows do nothing on tap.
     */
    public DiscountFancyViewHolder(View itemView, final ClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!DiscountUtils.isExpired(mItem.discount)) {
                        listener.onDiscountClicked(mItem.discount);
                    }
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener the long press returns false and is not consumed; otherwise
                // the listener's result decides.
                return listener != null && listener.onDiscountLongClick(mItem.discount);
            }
        });
    }

    @Override
    public void bind(Data data) {
        mItem = data;
        Discount discount = data.discount;

        String bgImageUrl = DiscountUtils.getBackgroundImageFor(discount, false);
        // With no background URL any pending load is cancelled and the default background is
        // shown.
        if (!TextUtils.isEmpty(bgImageUrl)) {
            bgImageUrl = DiscountUtils.resizeImageForView(bgImageUrl, backgroundImage);
            Picasso.with(itemView.getContext())
                        .load(bgImageUrl)
                        .placeholder(R.drawable.side_nav_bar)
                        .error(R.drawable.side_nav_bar)
                        .into(backgroundImage);
        } else {
            // The cancel matters for a recycled holder, because a load still pending for its
            // previous discount could otherwise finish later and replace the default background.
            Picasso.with(itemView.getContext()).cancelRequest(backgroundImage);
            backgroundImage.setImageResource(R.drawable.side_nav_bar);
        }

        String imageUrl = discount.getImageUrl();
        imageUrl = DiscountUtils.resizeImageForView(imageUrl, brandLogo);
        Picasso.with(itemView.getContext())
                .load(imageUrl)
                .into(brandLogo);

        textTitle.setText(
                DiscountUtils.formatDiscountTitle(discount.getName()));

        // show_ids is a resource flag, and when it is false the id text keeps the visibility set
        // by the layout.
        if(itemView.getContext().getResources().getBoolean(R.bool.show_ids)) {
            textId.setVisibility(View.VISIBLE);
            textId.setText("Discount ID: "+discount.getId());
        }

        // The badge and the overlay below are set to shown or hidden on every bind, so a recycled
        // row never keeps them from its previous discount.
        leadBadge.setVisibility(discount.isLead() ? View.VISIBLE : View.GONE);

        boolean expired = DiscountUtils.isExpired(discount);
        expiredLayer.setVisibility(expired ? View.VISIBLE : View.GONE);
        // DiscountUtils fills the distance text from the discount and the Data's latitude and
        // longitude.
        DiscountUtils.bindDistanceTextView(textDistance, discount, data.latitude, data.longitude);

        // The reminder row is shown for a next alarm and hidden when there is none.
        if (discount.getNextAlarm() != null) {
            layoutRemind.setVisibility(View.VISIBLE);
            textRemindDate.setText(DiscountUtils.formatNextAlarm(discount.getNextAlarm()));
        } else {
            layoutRemind.setVisibility(View.GONE);
        }

        textPercentage.setText(DiscountUtils.getBenefitStamp(discount));
    }

    public static DiscountViewHolder create(ViewGroup parent, ClickListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggested_discount,
                parent, false);
        return new DiscountFancyViewHolder(view, listener);
    }


}

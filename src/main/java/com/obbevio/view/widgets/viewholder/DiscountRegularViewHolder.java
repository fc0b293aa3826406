/*
 * Shows a discount as a list row with a logo, a label and description split from the name,
 * distance, a rating picker, a lead badge, expired markers and a relative-time label. create
 * inflates item_discount_group and builds the holder with a ClickListener. The constructor binds
 * the views through ButterKnife and sets a row click handler and a rating listener, both of which
 * read the Data that bind stores in the inherited mItem. bind must therefore run before any click
 * or rating.
 */
package com.obbevio.view.widgets.viewholder;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.R;
import com.obbevio.model.Discount;
import com.obbevio.utils.DiscountUtils;
import com.obbevio.view.widgets.RatingPickerView;
import com.squareup.picasso.Picasso;

public class DiscountRegularViewHolder extends DiscountViewHolder {

    @Bind(R.id.id)
    TextView id;

    @Bind(R.id.logo)
    ImageView logo;

    @Bind(R.id.label)
    TextView label;

    @Bind(R.id.description)
    TextView description;

    @Bind(R.id.distance_to)
    TextView distanceTo;

    @Bind(R.id.expired_label)
    TextView expiredLabel;

    @Bind(R.id.modified_label)
    TextView modifiedLabel;

    @Bind(R.id.expiredLayer)
    View expiredLayer;

    @Bind(R.id.ratingView)
    RatingPickerView ratingPickerView;

    @Bind(R.id.leadBadge)
    ImageView leadBadge;

    public DiscountRegularViewHolder(View itemView, final ClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expired discounts ignore taps, and the expiry check runs before the listener
                // check, so mItem must already be bound even when no listener was given.
                if (!DiscountUtils.isExpired(mItem.discount)) {
                    if (listener != null) {
                        listener.onDiscountClicked(mItem.discount);
                    }
                }
            }
        });

        ratingPickerView.setOnRatingListener(new RatingPickerView.RatingListener() {
            @Override
            public void onRated(float v) {
                if (listener != null) {
                    // The rated value v is not passed on, and the listener gets only the discount.
                    listener.onRatingClicked(mItem.discount);
                }
            }
        });
    }

    public static DiscountRegularViewHolder create(ViewGroup parent, ClickListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_group,
                parent, false);
        return new DiscountRegularViewHolder(view, listener);
    }

    @Override
    public void bind(Data data) {
        mItem = data;
        Discount discount = mItem.discount;
        // Reads the theme's selectableItemBackground drawable on every bind, and the TypedArray is
        // recycled as soon as the drawable is taken from it.
        TypedValue outValue = new TypedValue();
        int attr[] = { android.R.attr.selectableItemBackground };
        TypedArray array = itemView.getContext().obtainStyledAttributes(outValue.data, attr);
        Drawable drawableFromTheme = array.getDrawable(0);
        array.recycle();
        // Featured discounts get their own selector, and every other row is given the theme
        // drawable explicitly, so a recycled holder that showed a featured discount loses that
        // background.
        if (discount.isFeatured()) {
            itemView.setBackgroundResource(R.drawable.list_selector_featured);
        } else {
            // View.setBackground exists only from API 16 (JELLY_BEAN), so older versions use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                itemView.setBackground(drawableFromTheme);
            } else {
                itemView.setBackgroundDrawable(drawableFromTheme);
            }
        }

        if(itemView.getContext().getResources().getBoolean(R.bool.show_ids)) {
            id.setVisibility(View.VISIBLE);
            id.setText("Discount ID: "+discount.getId());
        }

        leadBadge.setVisibility(discount.isLead() ? View.VISIBLE : View.GONE);

        // The name is read as "label: description". For example, "Cine: 2x1 martes" gives label
        // "Cine" and description "2x1 martes". Parts after a second colon are dropped, and with no
        // colon the description is empty.
        String[] splittedTitle = discount.getName().split(":");
        label.setText(splittedTitle[0].trim());
        if(splittedTitle.length > 1)
            description.setText(splittedTitle[1].trim());
        else
            description.setText("");
        DiscountUtils.bindDistanceTextView(distanceTo, discount, data.latitude, data.longitude);

        // TextUtils.isEmpty covers both null and an empty string, and either one falls back to the
        // DEFAULT_URL string resource.
        String imageUrl = DiscountUtils.getDiscountImageUrl(discount, data.category);
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = itemView.getContext().getString(R.string.DEFAULT_URL);
        }

        imageUrl = DiscountUtils.resizeImageForView(imageUrl, logo);
        Picasso.with(itemView.getContext()).
                load(imageUrl)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(logo);

        // A rating of exactly 0.0f is read as unrated and shows the picker's no-rating state
        // instead of a value.
        if(discount.getRating() == 0.0f) {
            ratingPickerView.showNoRating();
        } else {
            ratingPickerView.setRating(discount.getRating());
        }

        boolean expired = DiscountUtils.isExpired(discount);
        expiredLabel.setVisibility(expired ? View.VISIBLE : View.GONE);
        expiredLayer.setVisibility(expired ? View.VISIBLE : View.GONE);

        // The relative-time label shows only for a discount that has an end date and is not
        // expired. For example, an expired discount with an end date shows the expired label and
        // overlay but no relative time.
        if (discount.getEndDate() == null || expired) {
            modifiedLabel.setVisibility(View.GONE);
        } else {
            modifiedLabel.setVisibility(View.VISIBLE);
            modifiedLabel.setText(DiscountUtils.getRelativeTimeSpanString(discount));
        }
    }
}

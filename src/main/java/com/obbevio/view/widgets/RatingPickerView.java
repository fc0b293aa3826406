/*
 * Shows a five-star rating as full, half or empty stars, with an optional numeric label, or else a
 * separate no-rating layout. Construction inflates the layout, binds its views and applies the
 * styled attributes, then starts in the no-rating state. setRating switches to the star layout and
 * picks each star's drawable from the rating. Clicks on the stars or on the no-rating text are
 * passed to a RatingListener as a number.
 */
package com.obbevio.view.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.R;
import com.obbevio.utils.PhoneUtils;

import java.util.Locale;

public class RatingPickerView extends FrameLayout {
    @Bind(R.id.star_one) ImageView starOne;
    @Bind(R.id.star_two) ImageView starTwo;
    @Bind(R.id.star_three) ImageView starThree;
    @Bind(R.id.star_four) ImageView starFour;
    @Bind(R.id.star_five) ImageView starFive;
    @Bind(R.id.star_no_rating) ImageView starNoRating;
    @Bind(R.id.textRating) TextView textRating;
    @Bind(R.id.textNoRating) TextView textNoRating;
    @Bind(R.id.lytNoRating) View lytNoRating;
    @Bind(R.id.lytRating) View lytRating;

    private RatingListener mListener;
    private boolean isTextVisible = false;
    private ImageView[] images;
    private Drawable imageFull, imageMid, imageEmpty;

    public interface RatingListener {
        void onRated(float rating);
    }

    public RatingPickerView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RatingPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RatingPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatingPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every constructor ends in init. init receives defStyle but reads attributes from attrs
        // alone.
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.rating_picker_view, this, true);
        // Binding must come before the attributes are read, because setupFromTypedArray resizes
        // the images in the array and styles the bound text views.
        bindImages();

        // Load styled attributes.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatingPickerView);
        setupFromTypedArray(context, ta);
        ta.recycle();
    }

    public void setOnRatingListener(RatingListener listener) {
        mListener = listener;
    }

    private void bindImages() {
        ButterKnife.bind(this, this);

        // The no-rating star is the sixth entry, so every loop over images also touches it.
        images = new ImageView[]{starOne, starTwo, starThree, starFour, starFive, starNoRating};
        OnClickListener clickListener;
        for (int i = 0; i < images.length; i++) {
            final int index = i;
            clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports the array index: the first star sends 0, the fifth sends 4 and
                        // the no-rating star sends 5.
                        mListener.onRated(index);
                    }
                }
            };
            images[i].setOnClickListener(clickListener);
        }

        textRating.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is needed just to catch the click in the background
            }
        });

        textNoRating.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Sends the fixed value 7, outside the 0 to 5 range that the images send.
                    mListener.onRated(7);
                }
            }
        });
    }

    public void setRating(float rating) {
        lytRating.setVisibility(VISIBLE);
        lytNoRating.setVisibility(GONE);

        for (int i = 0; i < images.length; i++) {
            // Each image gets the rating minus its index. For 3.5, indexes 0 to 2 get 3.5, 2.5 and
            // 1.5 and show full; index 3 gets 0.5 and shows the middle drawable; indexes 4 and 5
            // get negative values and show empty.
            images[i].setImageDrawable(correspondingDrawable(rating - i));
        }

        if (isTextVisible) {
            // Locale.US gives a dot separator and one decimal, so 3.5 becomes "3.5" whatever the
            // device locale.
            textRating.setText(String.format(Locale.US, "%.1f", rating));
        }
    }

    private Drawable correspondingDrawable(float deltaRating) {
        // A delta of exactly 0.5 is not above 0.5, so it gives the middle drawable; a delta of 0
        // or below gives the empty one.
        return deltaRating <= 0 ? imageEmpty : (deltaRating > 0.5) ? imageFull : imageMid;
    }

    private void setupFromTypedArray(Context context, TypedArray ta) {
        // The indexes here are positions in the RatingPickerView styleable. An absent size falls
        // back to 32dp.
        int dimension = ta.getDimensionPixelSize(1, PhoneUtils.dpToPx(32));

        for (ImageView image : images) {
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.height = dimension;
            layoutParams.width = dimension;
        }

        imageFull = getDrawableFromTypedArray(context, ta, 2, R.drawable.ic_star_five);
        imageMid = getDrawableFromTypedArray(context, ta, 3, R.drawable.ic_star_three);
        imageEmpty = getDrawableFromTypedArray(context, ta, 4, R.drawable.ic_star_empty);

        isTextVisible = ta.getBoolean(5, false);
        textRating.setVisibility(isTextVisible ? VISIBLE : GONE);

        int textSizeInPx = ta.getDimensionPixelSize(6, PhoneUtils.spToPx(14));
        textNoRating.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPx);

        if (isTextVisible) {
            textRating.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPx);
            // Text size and background go to the label only when it is visible; the no-rating text
            // takes the size either way.
            textRating.setBackgroundDrawable(getDrawableFromTypedArray(context, ta, 7, R.drawable.background_yellow_rating));
        }

        showNoRating();
    }

    /**
     * Returns the drawable at the given styleable index, or the default resource when that
     * attribute is unset.
     */
    private Drawable getDrawableFromTypedArray(Context context, TypedArray ta, int resId, int defRes) {
        Drawable drawable = ta.getDrawable(resId);
        if (drawable == null) {
            drawable = context.getResources().getDrawable(defRes);
        }
        return drawable;
    }

    public void showNoRating() {
        lytNoRating.setVisibility(VISIBLE);
        lytRating.setVisibility(GONE);
    }
}

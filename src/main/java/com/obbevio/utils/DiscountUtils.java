package com.obbevio.utils;

import android.graphics.Typeface;
import android.location.Location;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.obbevio.R;
import com.obbevio.model.Brand;
import com.obbevio.model.Category;
import com.obbevio.model.Coordinates;
import com.obbevio.model.Discount;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Useful utility methods for dealing with {@link Discount}s
 */
public class DiscountUtils {
    private DiscountUtils() {
        // Throwing also blocks creating an instance through reflection.
        throw new AssertionError("Util class must not be instantiated.");
    }

    /**
     * If the passed title conforms to the pattern 'String: lorem ipsum ...', modifies it
     * so 'String' section is set to bold.
     *
     * @param title the spannable title to operate on
     * @return the highlighted spannable
     */
    public static Spannable formatDiscountTitle(CharSequence title) {
        Spannable spannableTitle;
        if (title == null) {
            spannableTitle = new SpannableString("");
        } else {
            String titleAsString = title.toString();
            Spanned label = Html.fromHtml(titleAsString);
            spannableTitle = new SpannableStringBuilder(label);
            // The colon is found in the rendered HTML, the same text the span covers.
            int indexOf = label.toString().indexOf(":");
            if (indexOf != -1) {
                // INCLUSIVE_EXCLUSIVE makes everything before the colon bold, but not the colon
                // itself.
                spannableTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, indexOf, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableTitle;
    }

    /**
     * Updates the provided {@link TextView} so that it displays the Distance between the device
     * and the nearest subsidiary for the passed discount.
     *
     * @param distanceTextView the TextView to update
     * @param discount         the discount to operate on
     * @param latitude         the device latitude in wgs84 coordinates
     * @param longitude        the device longitude in wgs84 coordinates
     */
    public static void bindDistanceTextView(TextView distanceTextView, Discount discount, Double latitude, Double longitude) {
        // A zero latitude or longitude counts as no position, for the device and for the
        // subsidiary below. In every such case the view is hidden.
        if (latitude != null && latitude != 0 && longitude != null && longitude != 0) {
            Coordinates nearestRetail = discount.getNearestRetail();
            if (nearestRetail != null) {
                double subsidiaryLatitude = nearestRetail.getLatitude();
                double subsidiaryLongitude = nearestRetail.getLongitude();
                if (subsidiaryLatitude != 0 && subsidiaryLongitude != 0) {
                    // distanceBetween writes the distance in metres into the first slot.
                    float[] distanceResults = new float[1];
                    Location.distanceBetween(latitude, longitude,
                            subsidiaryLatitude, subsidiaryLongitude,
                            distanceResults);
                    float distanceInMeters = distanceResults[0];
                    CharSequence distanceToStr;
                    // Above 1000 m, kilometres are shown with up to two decimals, e.g. 1534.6 m
                    // gives "1.53" with the locale's separator. Otherwise whole metres are shown,
                    // e.g. 999.6 gives 1000.
                    if (distanceInMeters > 1000f) {
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        float distanceInKilometers = distanceInMeters / 1000f;
                        distanceToStr = distanceTextView.getContext().getString(R.string.distance_to_kms,
                                numberFormat.format(distanceInKilometers));
                    } else {
                        distanceToStr = distanceTextView.getContext().getString(R.string.distance_to_ms,
                                Math.round(distanceInMeters));

                    }
                    distanceTextView.setText(distanceToStr);
                    distanceTextView.setVisibility(View.VISIBLE);
                } else {
                    distanceTextView.setVisibility(View.GONE);
                }
            } else {
                distanceTextView.setVisibility(View.GONE);
            }
        } else {
            distanceTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Extracts the Discount's image url or the associated category image url
     *
     * @param discount the discount to operate on
     * @param category the discount's category, might be null
     * @return the selected image
     */
    public static String getDiscountImageUrl(Discount discount, Category category) {
        String imageUrl = null;
        if (discount != null) {
            imageUrl = discount.getImageUrl();
            // An empty discount URL falls back to the category image. Null is returned when
            // neither exists or the discount is null.
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = category != null ? category.getImageUrl() : null;
            }
        }
        return imageUrl;
    }

    /**
     * Updates the passed image url using passthru api resizing capabilities
     *
     * @param imageUrl the image url to apply resizing to
     * @param view     the view that will hold the {@link Discount}
     * @return the resized image url
     */
    public static String resizeImageForView(String imageUrl, View view) {
        if (imageUrl != null && view != null) {
            // A view that is not laid out (zero size) keeps the original URL. Otherwise the URL
            // becomes <api>/<height>x<width>/<url>, e.g. 300x600 for a view 600 px wide and 300 px
            // high.
            if (view.getWidth() != 0 && view.getHeight() != 0) {
                String apiResizing = view.getContext().getString(R.string.api_resizing);
                imageUrl = apiResizing + "/" + view.getHeight() + "x" + view.getWidth() + "/" + imageUrl;
            }
        } else {
            // A null URL or view gives null.
            imageUrl = null;
        }
        return imageUrl;
    }

    /**
     * Returns a string description for the remaining time, in days, the discount would be valid for.
     * If the discount is already expired, just returns an empty string
     *
     * @param discount the discount to operate on
     * @return the time - span description
     */
    public static CharSequence getRelativeTimeSpanString(Discount discount) {
        long validTimeDiffInDays = getValidTimeDiffInDays(discount);
        CharSequence result;
        if (validTimeDiffInDays < 0L) {
            result = "";
        } else if (validTimeDiffInDays == 0L) {
            result = "Válido solo por hoy";
        } else {
            result = "Válido " + validTimeDiffInDays + " días más";
        }
        return result;
    }

    /**
     * Return the number of days the discount would be valid for considering the actual device time.
     *
     * @param discount the discount to operate on
     * @return the time diff, in days
     */
    public static long getValidTimeDiffInDays(Discount discount) {
        // -1 means expired or no end date. Less than a day left counts as 0. Longer spans are
        // truncated, so 47 hours gives 1.
        long result = -1;
        if (discount.getEndDate() != null) {
            long timeDiff = discount.getEndDate().getTime() - System.currentTimeMillis();
            if (timeDiff >= 0 && timeDiff < DateUtils.DAY_IN_MILLIS) {
                result = 0;
            } else if (timeDiff >= 0) {
                result = timeDiff / DateUtils.DAY_IN_MILLIS;
            }
        }
        return result;
    }

    /**
     * Checks if the discount is expired considering the actual device time
     *
     * @param discount the discount to operate on
     * @return true if the discount is expired
     */
    public static boolean isExpired(Discount discount) {
        // A discount with no end date counts as expired, because its day count is -1.
        return getValidTimeDiffInDays(discount) < 0;
    }

    /**
     * Get the string representation of the discount's benefit, considering different use cases
     *
     * @param discount the discount to operate on
     * @return the string representation of the benefit
     */
    public static String getBenefitStamp(Discount discount) {
        // The order of checks is percentage ("20%"), then dues ("6C"), then the free-text benefit,
        // then a placeholder.
        return discount.getPercentage() != null ? discount.getPercentage() + "%" :
                discount.getDues() != null ? String.format("%dC", discount.getDues()) :
                        discount.getBenefit() != null ? discount.getBenefit() : " ;) ";
    }

    /**
     * Calculates a background image url for the passed discount. For generic discounts
     * uses the category image background. Otherwise iterates the gallery of the brand to choose
     * a suitable background
     *
     * @param discount the discount to operate on
     * @param random   if true will randomly choose one of the brand gallery images
     * @return an image url for launching an image request
     */
    public static String getBackgroundImageFor(Discount discount, boolean random) {
        String imageUrl;
        // Generic discounts use only the first category id, e.g. id 7 gives .../backgrounds/7.png.
        if (discount.isGeneric() && discount.getCategoryIds() != null && discount.getCategoryIds().size() > 0) {
            imageUrl = String.format("https://assets.example/categories/backgrounds/%d.png", discount.getCategoryIds().get(0));
        } else {
            // Random selection requires image01. Without it the splash background is used, even if
            // image02 or image03 exist.
            if (discount.getBrand() != null && discount.getBrand().getImage01() != null) {
                if (random) {
                    imageUrl = getRandomGallery(discount);
                } else {
                    imageUrl = discount.getBrand().getImage01();
                }
            } else {
                imageUrl = "https://assets.example/splash_background.png";
            }
        }
        return imageUrl;
    }

    private static String getRandomGallery(Discount discount) {
        Brand brand = discount.getBrand();
        if (brand == null) return "https://assets.example/splash_background.png";

        List<String> urls = new ArrayList<>();
        if (brand.getImage01() != null) {
            urls.add(brand.getImage01());
        }
        if (brand.getImage02() != null) {
            urls.add(brand.getImage02());
        }
        if (brand.getImage03() != null) {
            urls.add(brand.getImage03());
        }

        if (urls.size() == 0) {
            return "https://assets.example/splash_background.png";
        } else {
            // Each non-null gallery image is equally likely.
            Random random = new Random();
            return urls.get(random.nextInt(urls.size()));
        }
    }

    public static String formatNextAlarm(Date nextAlarm) {
        // A local formatter avoids sharing the non-thread-safe SimpleDateFormat. The weekday name
        // follows the default locale, e.g. "14:30, Monday".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm, EEEE");
        return sdf.format(nextAlarm);
    }
}

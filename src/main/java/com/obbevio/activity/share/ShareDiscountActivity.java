/*
 * Specialises the share list for one Discount that arrives as a Serializable intent extra. Each
 * hook tracks an analytics event (except email) and fills the shared content from the discount: a
 * name, a subject, an image URL for Facebook or an HTML email body built from an asset template.
 * The two services are injected by the application component in onCreate, after the base class has
 * set up the list.
 */
package com.obbevio.activity.share;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.Discount;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.DiscountService;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

/**
 * Activity for sharing information about a certain {@link Discount}
 * to several social networks.
 */
public class ShareDiscountActivity extends ShareActivity {

    @Inject
    AnalyticsService mAnalyticsService;
    @Inject
    DiscountService discountService;

    /**
     * Set in onCreate from the intent; all hooks read it, so they depend on onCreate having
     * finished.
     */
    private Discount discount;

    /**
     * Builds the launch intent that onCreate expects; the extra key must match the one read there.
     */
    public static Intent getIntent(Context context, Discount discount) {
        Intent intent = new Intent(context, ShareDiscountActivity.class);
        intent.putExtra("com.obbevio.intent.extra.DISCOUNT", discount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dagger 2
        ObbeVioApplication.getAppComponent().inject(this);

        Intent intent = getIntent();
        // Without the discount extra the activity cannot start and throws instead.
        if (!intent.hasExtra("com.obbevio.intent.extra.DISCOUNT")) {
            throw new IllegalArgumentException("Discount must be provided to instantiate this activity.");
        }

        this.discount = (Discount) intent.getSerializableExtra("com.obbevio.intent.extra.DISCOUNT");
    }

    @Override
    protected void shareViaFacebook(ShareLinkContent.Builder shareLinkBuilder) {
        super.shareViaFacebook(shareLinkBuilder);
        // The last argument is the channel label passed to the analytics event.
        mAnalyticsService.trackDiscountShared(discount.getId(), "Facebook");

        String message = discount.getName();
        String imageUrl = discountService.getDiscountImageUrl(discount, null);

        shareLinkBuilder
                .setImageUrl(imageUrl != null ? Uri.parse(imageUrl) : null)
                .setContentDescription(message);
    }

    @Override
    protected void shareViaTwitter(Bundle extras) {
        super.shareViaTwitter(extras);
        mAnalyticsService.trackDiscountShared(discount.getId(), "Twitter");

        // The Twitter flow in the base class reads only EXTRA_TEXT; the subject is added as well.
        extras.putString(Intent.EXTRA_SUBJECT, getString(R.string.share_extra_subject));
        extras.putString(Intent.EXTRA_TEXT, discount.getName());
    }

    @Override
    protected void shareViaDefault(Bundle extras) {
        super.shareViaDefault(extras);
        mAnalyticsService.trackDiscountShared(discount.getId(), "Other");

        extras.putString(Intent.EXTRA_SUBJECT, getString(R.string.share_extra_subject));
        extras.putString(Intent.EXTRA_TEXT, discount.getName());
    }

    /**
     * Does not call the analytics service, unlike the other three hooks.
     */
    @Override
    protected void shareViaEmail(Bundle extras) {
        super.shareViaEmail(extras);

        AssetManager assetManager = getResources().getAssets();
        InputStream emailTemplate;
        try {
            emailTemplate = assetManager.open("email_template.html");
            // The buffer is sized from available() and filled in a loop, because one read may
            // return fewer bytes than asked for; a negative count means end of stream.
            byte[] buffer = new byte[emailTemplate.available()];
            // Fill the buffer with the template contents
            int offset = 0;
            while (offset < buffer.length) {
                int count = emailTemplate.read(buffer, offset, buffer.length - offset);
                if (count < 0) {
                    break;
                }
                offset += count;
            }
            // Decodes with the platform default charset and replaces each [discountName]
            // placeholder; Html.fromHtml turns the markup into styled text for EXTRA_TEXT.
            String emailBody = new String(buffer).replace("[discountName]", discount.getName());
            extras.putCharSequence(Intent.EXTRA_TEXT, Html.fromHtml(emailBody));
            emailTemplate.close();
        } catch (IOException e) {
            Log.e(ShareDiscountActivity.class.getName(), "Couldn't open HTML template", e);
        }
    }

}

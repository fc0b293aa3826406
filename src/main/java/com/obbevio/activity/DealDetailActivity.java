/*
 * Shows one deal passed in the launching intent: a header image that slides up as the page
 * scrolls, a darkening overlay, and a title that moves from over the image into the toolbar. Below
 * these come prices, description, store, and a button that opens the deal link. onCreate unwraps
 * the deal, sizes the header, and registers scroll and layout callbacks. updateFlexibleSpaceText
 * is the one place that maps a scroll offset to the header, overlay and title positions, and it
 * runs on the title's first layout and on each scroll.
 */
package com.obbevio.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.Deal;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.utils.PhoneUtils;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import org.parceler.Parcels;

public class DealDetailActivity extends AppCompatActivity implements ObservableScrollViewCallbacks {

    /**
     * Intent key under which callers put the Parcels-wrapped Deal; onCreate reads it with no
     * check.
     */
    public static final String EXTRA_DEAL = "extra_deal";

    @Inject AnalyticsService mAnalyticsService;

    @Bind(R.id.toolbar) Toolbar mToolbarView;
    @Bind(R.id.overlay) View mOverlayView;
    @Bind(R.id.imageDeal) ImageView mFlexibleSpaceView;
    @Bind(R.id.title) TextView mTitleView;
    @Bind(R.id.scroll) ObservableScrollView scrollView;
    @Bind(R.id.textDealDescription) TextView textDealDescription;
    @Bind(R.id.textOldPrice) TextView textOldPrice;
    @Bind(R.id.textNewPrice) TextView textNewPrice;
    @Bind(R.id.textDiscountPercent) TextView textDiscountPercent;
    @Bind(R.id.textProviderName) TextView textProviderName;
    @Bind(R.id.imageProvider) ImageView imageProvider;
    @Bind(R.id.buttonOpenDeal) Button buttonOpenDeal;
    @Bind(R.id.layoutDescription) CardView layoutDescription;
    @Bind(R.id.textDealTitle) TextView textDealTitle;
    @Bind(R.id.body) View body;

    /**
     * Header height from the flexible_space_height dimension, which is also the scroll range over
     * which the overlay and title animate.
     */
    private int mFlexibleSpaceHeight;
    private int mActionBarSize;

    private Deal mDeal;
    private int mFlexibleSpaceShowFabOffset;
    private int mFabMargin;
    private boolean mFabIsShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deal_detail);
        ObbeVioApplication.getAppComponent().inject(this);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbarView);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Unwrap Deal
        mDeal = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_DEAL));
        // Set intro background with Picasso
        Picasso.with(this).load(mDeal.getImg()).into(mFlexibleSpaceView);

        mTitleView.setText("");
        textDealTitle.setText(mDeal.getTitle());

        setTitle(null);


        mFabMargin = getResources().getDimensionPixelSize(R.dimen.margin_standard);

        scrollView.setScrollViewCallbacks(this);
        mFlexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_height);
        mActionBarSize = getActionBarSize();

        mFlexibleSpaceShowFabOffset = mActionBarSize;

        // The header image and overlay are made as tall as header plus toolbar, e.g. 200 px + 56
        // px = 256 px. The title text gets the same extra top padding so it starts below the
        // header.
        int flexibleSpaceAndToolbarHeight = mFlexibleSpaceHeight + mActionBarSize;
        ViewGroup.LayoutParams params = mFlexibleSpaceView.getLayoutParams();
        params.height = flexibleSpaceAndToolbarHeight;
        ViewGroup.LayoutParams overlayParams = mOverlayView.getLayoutParams();
        overlayParams.height = flexibleSpaceAndToolbarHeight;

        int padding = PhoneUtils.dpToPx(10);
        textDealTitle.setPadding(padding, padding + flexibleSpaceAndToolbarHeight, padding, padding);

        ScrollUtils.addOnGlobalLayoutListener(mTitleView, new Runnable() {
            @Override
            public void run() {
                updateFlexibleSpaceText(scrollView.getCurrentScrollY());
            }
        });

        final View rootView = getWindow().getDecorView();

        // The body's top padding is set to the title's measured height, which is known only after
        // layout. This listener is never removed, so it reapplies the padding on every layout
        // pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                body.setPadding(
                        body.getPaddingLeft(),
                        textDealTitle.getHeight(),
                        body.getPaddingRight(),
                        getResources().getDimensionPixelSize(R.dimen.footer_bottom_height) + 15);
            }
        });

        setUpDealData();
    }

    private void setUpDealData() {
        // A null or empty description hides the whole description card; otherwise the text is
        // rendered as HTML.
        if (TextUtils.isEmpty(mDeal.getDescription())) {
            layoutDescription.setVisibility(View.GONE);
        } else {
            textDealDescription.setText(Html.fromHtml(mDeal.getDescription()));
        }

        // Values are formatted with %d, e.g. 25 becomes "25%" and 1999 becomes "$1999". The old
        // price is drawn struck through.
        textDiscountPercent.setText(String.format("%d%%", mDeal.getDiscountPercent()));
        textOldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textOldPrice.setText(String.format("$%d", mDeal.getOldPrice()));
        textNewPrice.setText(String.format("$%d", mDeal.getPrice()));
        textProviderName.setText(capitalize(mDeal.getStoreSlug()));

        Picasso.with(this).load(mDeal.getStoreImage()).into(imageProvider);
    }

    private String capitalize(String storeSlug) {
        // Uppercases the first letter and lowercases the rest, e.g. "sHOP-one" becomes "Shop-one".
        // A null or empty slug is returned unchanged.
        return !TextUtils.isEmpty(storeSlug) ? storeSlug.substring(0, 1).toUpperCase() + storeSlug.substring(1).toLowerCase() : storeSlug;
    }

    @OnClick(R.id.buttonOpenDeal)
    public void openDeal() {
        // The click is tracked before the link is opened, so it is recorded even when no app can
        // open it.
        mAnalyticsService.trackDealUrlClicked(mDeal);
        // With no app to open the link, the stack trace is printed and the user sees a short message.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDeal.getLink())));
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            Toast.makeText(this, "No hay ninguna app para abrir este link", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like back, and the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        updateFlexibleSpaceText(scrollY);
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Worked numbers with a 200 px header: at scrollY 50 the image moves up 50, overlay alpha is
     * 0.25, and overlay and title text shift up 50. At scrollY 300 the image moves up 300, but the
     * clamped value 200 caps the other shifts and alpha is 1.
     */
    private void updateFlexibleSpaceText(final int scrollY) {
        mFlexibleSpaceView.setTranslationY(-scrollY);
        int adjustedScrollY = (int) ScrollUtils.getFloat(scrollY, 0, mFlexibleSpaceHeight);
        // Change alpha of overlay
        mOverlayView.setAlpha(ScrollUtils.getFloat((float) scrollY / mFlexibleSpaceHeight, 0, 1));

        int maxTitleTranslationY = mToolbarView.getHeight() + mFlexibleSpaceHeight - mTitleView.getHeight();
        // The title moves from maxTitleTranslationY at the top down to 0 when fully scrolled. With
        // toolbar 56, header 200 and title 40, the maximum is 216, and at an adjusted scroll of
        // 100 the title sits at 216*(200-100)/200 = 108.
        int titleTranslationY = (int) (maxTitleTranslationY * ((float) mFlexibleSpaceHeight - adjustedScrollY) / mFlexibleSpaceHeight);
        mTitleView.setTranslationY(titleTranslationY);

        mOverlayView.setTranslationY(-adjustedScrollY);
        textDealTitle.setTranslationY(-adjustedScrollY);
    }

    /* START Scroll view helper methods */

    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] textSizeAttr = new int[] { R.attr.actionBarSize };
        // Reads the theme's actionBarSize as a pixel size, or -1 when it does not resolve, then
        // recycles the TypedArray.
        TypedArray a = obtainStyledAttributes(typedValue.data, textSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(0, -1);
        a.recycle();
        return actionBarSize;
    }

    /* END Scroll view helper methods */
}

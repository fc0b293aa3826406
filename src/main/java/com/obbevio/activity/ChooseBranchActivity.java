/*
 * Shows two images that let the user pick the deals branch or the discounts branch, and slides
 * them in with a bounce once the first layout pass is done. A tap records the choice in analytics
 * and settings, then replaces this screen with LandingActivity. Views are bound and services
 * injected in onCreate before either tap handler can run.
 */
package com.obbevio.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.SettingsService;

import javax.inject.Inject;

public class ChooseBranchActivity extends AppCompatActivity {

    @Inject AnalyticsService mAnalyticsService;
    @Inject SettingsService mSettingsService;

    @Bind(R.id.image_deals) ImageView imageDeals;
    @Bind(R.id.image_discounts) ImageView imageDiscounts;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ChooseBranchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_branch);
        ButterKnife.bind(this);
        ObbeVioApplication.getAppComponent().inject(this);

        final ChooseBranchActivity activity = this;
        final View rootView = getWindow().getDecorView();

        // View widths are zero before layout, so the animation waits for the first global layout.
        // The listener removes itself so that later layouts do not replay it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                activity.playAnimations();
            }
        });
    }

    private void playAnimations() {
        float imageWidth = imageDeals.getWidth();
        // Each image starts one image width away from its final spot, deals to the right and
        // discounts to the left, so nothing shows in place before the animators start.
        imageDeals.setX(imageWidth);
        imageDiscounts.setX(-imageWidth);

        BounceInterpolator interpolator = new BounceInterpolator();

        ObjectAnimator animatorDiscounts = ObjectAnimator.ofFloat(imageDiscounts, "translationX", -imageWidth, 0);
        animatorDiscounts.setInterpolator(interpolator);
        animatorDiscounts.setDuration(1200);

        ObjectAnimator animatorDeals = ObjectAnimator.ofFloat(imageDeals, "translationX", imageWidth, 0);
        animatorDeals.setInterpolator(interpolator);
        animatorDeals.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        // Played in sequence: discounts bounces in over 1200 ms, then deals over 1000 ms, about
        // 2.2 seconds in all.
        animatorSet.playSequentially(animatorDiscounts, animatorDeals);
        animatorSet.start();
    }

    @OnClick(R.id.image_deals)
    public void openDeals() {
        mAnalyticsService.trackDealBranchSelected();
        // The deals branch is stored as 2 and the discounts branch as 1. LandingActivity and later
        // launches may read this value back.
        mSettingsService.setLastBranch(2);
        Intent intent = LandingActivity.getIntent(this);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        // finish removes this screen, so pressing back on the landing screen does not return here.
        finish();

    }

    @OnClick(R.id.image_discounts)
    public void openDiscounts() {
        mAnalyticsService.trackDiscountBranchSelected();
        mSettingsService.setLastBranch(1);
        Intent intent = LandingActivity.getIntent(this);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }
}

/*
 * Referral screen: onCreate injects services, binds views, loads a header image, records a
 * referral-started event and asks the server how many invites the user has, then animates a
 * progress bar toward that count. Pressing invite picks one of two share texts at random, appends
 * a link carrying the user id in Base64, logs both parts to analytics and shares the result
 * through WhatsApp. Guest users are sent back by finishing the activity. The invites request is
 * kept in a subscription that onDestroy cancels.
 */
package com.obbevio.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.model.response.DataWrapper;
import com.obbevio.model.response.ReferralsResponse;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.utils.DiscountUtils;
import com.obbevio.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ReferralsActivity extends AppCompatActivity {

    @Inject
    @Named("user_service_v2")
    UserRetroService userService;
    @Inject
    ObbeVioSession mSession;
    @Inject
    AnalyticsService mAnalyticsService;
    @Bind(R.id.progressInvites)
    ProgressBar progressInvites;
    @Bind(R.id.imgCommunity)
    ImageView imgCommunity;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Held so onDestroy can cancel the pending invites request; it stays null if fetchInvites
     * never ran.
     */
    private Subscription invitesSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referrals);

        // Injection has to come before the analytics and user-service calls later in onCreate,
        // because those fields are null until it runs.
        ObbeVioApplication.getAppComponent().inject(this);
        // Binding has to come before setSupportActionBar and the image load, because both read
        // bound views.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Invit\u00e1 a tus amigos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String imgName = "https://assets.example/comunidad.png";
        // The image URL is run through a resize helper that takes the target view, so the request
        // is matched to imgCommunity.
        String imgUrl = DiscountUtils.resizeImageForView(imgName, imgCommunity);
        Picasso.with(this).load(imgUrl).into(imgCommunity);
        mAnalyticsService.trackReferralStarted();
        fetchInvites();
    }

    @Override
    protected void onDestroy() {
        // Cancelling prevents the delayed response from animating a progress bar on a destroyed
        // activity.
        if (invitesSubscription != null) {
            invitesSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The response is held back 500 ms and then delivered on the main thread, because it drives a
     * view animation; errors are only printed to the stack trace.
     */
    private void fetchInvites() {
        invitesSubscription = userService.getUserInvites()
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DataWrapper<ReferralsResponse>>() {
                    @Override
                    public void call(DataWrapper<ReferralsResponse> referralsResponseDataWrapper) {
                        setCurrentProgress(referralsResponseDataWrapper.getData().getInvites());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Actualiza el progressbar para reflejar la cantidad de invitados.
     *
     * @param invitesCount cantidad de invitados
     */
    private void setCurrentProgress(int invitesCount) {
        int actualProgress = getActualProgress(invitesCount);

        // The animator drives the bar's progress property from its current value to the target, so
        // repeated calls animate from wherever the bar stands.
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressInvites, "progress", actualProgress);
        progressAnimator.setDuration(500);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

    /**
     * Every invite adds 20 points, with one step already given for free, and the total is capped
     * at 100. For example 0 invites gives 20, 3 give 80, and 4 or more give 100 (5 would be 120
     * before the cap).
     */
    private int getActualProgress(int invitesCount) {
        int actualProgress = (invitesCount + 1) * 20;
        if (actualProgress > 100) {
            actualProgress = 100;
        }
        return actualProgress;
    }

    @OnClick(R.id.buttonInvite)
    public void onButtonInvite() {
        // Guests cannot send referrals, so the screen simply closes instead of sharing.
        if (mSession.getLoggedUser().isGuest()) {
            finish();
            return;
        }
        int randomNumber = generateRandomNumber();
        String text = getTextAndTrackFromRandomNumber(randomNumber);

        Utils.instantShareViaWhatsApp(this, text);
    }

    /**
     * The share text uses the same prefix and link that are sent to analytics, since both are
     * built from the same random number. The text is made by calling both builders a second time.
     */
    private String getTextAndTrackFromRandomNumber(int randomNumber) {
        String sharePrefix = getSharePrefix(randomNumber);
        String shareLink = getShareLink(randomNumber);
        mAnalyticsService.trackReferralSent(sharePrefix, shareLink);

        return getSharePrefix(randomNumber) + getShareLink(randomNumber);
    }

    /**
     * A value of 1 selects the first link resource and any other value selects the second. The
     * referer query parameter is appended to either one.
     */
    private String getShareLink(int randomNumber) {
        return getString(randomNumber == 1 ? R.string.referral_link_1 : R.string.referral_link_2) + getReferralQueryParam();
    }

    @NonNull
    private String getSharePrefix(int randomNumber) {
        return randomNumber == 1 ? "Esta app de descuentos te va a copar " : "Descargate Ahorro Total. No sab\u00e9s la guita que te est\u00e1s perdiendo ";
    }

    /**
     * Returns 1 or 2 with equal odds, because nextInt(2) gives 0 or 1.
     */
    private int generateRandomNumber() {
        Random r = new Random();
        return r.nextInt(2) + 1;
    }

    /**
     * For a guest this finishes the activity and returns an empty string, so the share link has no
     * referer parameter.
     */
    public String getReferralQueryParam() {
        if (mSession.getLoggedUser().isGuest()) {
            finish();
            return "";
        }

        String userId = String.valueOf(mSession.getLoggedUserId());
        // The logged user id is turned into decimal text, then its bytes are Base64-encoded and
        // placed in the referer parameter.
        return "?referer=" + Base64.encodeToString(userId.getBytes(), Base64.DEFAULT);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, ReferralsActivity.class);
    }
}

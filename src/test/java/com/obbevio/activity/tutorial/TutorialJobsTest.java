/*
 * Builds a fresh TutorialActivity before each test and drives its slide pager, terms fragment,
 * skip link and social login buttons. Each test checks session state, the next started activity
 * and the requests the stub backend recorded. answerFacebookLogin is public and static so other
 * tests can reuse it; it completes the SDK's activity round trip by handing a built result back to
 * the activity. The Twitter login here finishes on a click alone.
 */
package com.obbevio.activity.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.obbevio.AppTestBase;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.wizard.WizardActivity;
import com.obbevio.fragment.register.LoginJobsTest;
import com.obbevio.model.User;
import com.obbevio.stubs.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tutorial: slides and terms, Facebook, Twitter and guest entry.
 */
public class TutorialJobsTest extends AppTestBase {

    private TutorialActivity mTutorial;

    @Before
    public void setUp() throws Exception {
        ObbeVioSession.mAccessToken = null;
        LoginJobsTest.clearToasts();
        mTutorial = launch(TutorialActivity.getIntent(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void slidesAndTermsFromTheBackendAreShown() throws Exception {
        ViewPager pager = (ViewPager) mTutorial.findViewById(R.id.tutorial_pager);
        // The backend provides three slides, and the first one shows on launch.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(mTutorial.getString(R.string.tutorial_outer_slide_1_title), slideTitle(pager));
        // Position 2 is the last slide; the looper has to run so the pager attaches that page's
        // fragment.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(mTutorial.getString(R.string.tutorial_outer_slide_3_title), slideTitle(pager));

        final Fragment terms = mTutorial.getSupportFragmentManager().findFragmentById(R.id.toTermsAndConditionsFragment);
        // The terms fragment starts hidden; the click shows it, and its text loads asynchronously,
        // hence the wait for a non-empty text.
        assertTrue(terms.isHidden());
        mTutorial.findViewById(R.id.toTermsAndConditions).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) terms.getView().findViewById(R.id.tac_text)).length() > 0;
            }
        });
        assertTrue(!terms.isHidden());
        String text = ((TextView) terms.getView().findViewById(R.id.tac_text)).getText().toString();
        assertTrue(text, text.startsWith("Términos y condiciones\n\nLas promociones publicadas son informadas"));
        // Back first hides the terms and does not finish the tutorial.
        mTutorial.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(terms.isHidden());
        assertTrue(!mTutorial.isFinishing());
    }

    /** The title on the pager's current page (FragmentPagerAdapter tags its pages by position). */
    private String slideTitle(ViewPager pager) {
        // For example, page 2 carries the tag "android:switcher:" followed by the pager's view id,
        // a colon and 2.
        Fragment page = mTutorial.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tutorial_pager + ":" + pager.getCurrentItem());
        return ((TextView) page.getView().findViewById(R.id.slide_title)).getText().toString();
    }

    @Test
    public void expiredSessionIsToldOnTheTutorial() throws Exception {
        // Logging out starts a new tutorial, and building it from that intent shows the
        // expired-token toast.
        mTutorial.mSession.logOutAndSendToTutorial();
        launch(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(mTutorial.getString(R.string.token_expired_error), LoginJobsTest.toasts().get(0));
    }

    @Test
    public void skipMakesAGuestAndOpensTheWizard() throws Exception {
        // Skip makes a local guest named "Invitado" with no access token, and the wizard is still
        // pending.
        mTutorial.findViewById(R.id.textSkipLogin).performClick();
        Intent next = Shadows.shadowOf(mTutorial).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), next.getComponent().getClassName());
        User user = mTutorial.mSession.getLoggedUser();
        assertTrue(user.isGuest());
        assertEquals("Invitado", user.getFirstName());
        assertNull(ObbeVioSession.mAccessToken);
        assertTrue(!mTutorial.mSession.isWizardCompleted());
    }

    /**
     * The Facebook SDK's web login can't run here: its FacebookActivity is answered with the
     * result it would send back, a LoginClient.Result holding the new AccessToken.
     */
    public static void answerFacebookLogin(Activity activity, String token) throws Exception {
        activity.findViewById(R.id.facebook_login_btn).performClick();
        // The SDK's login screen is the next activity started for result; its request Bundle is
        // needed to build a matching result.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", started.intent.getComponent().getClassName());
        Bundle extras = started.intent.getBundleExtra("com.facebook.LoginFragment:Request");
        Object request = extras.getParcelable("request");
        // The token expires an hour after now (3600000 ms) and lists the permissions the app asks
        // for.
        AccessToken accessToken = new AccessToken(token, RuntimeEnvironment.getApplication().getString(R.string.facebook_app_id),
                "10001", Arrays.asList("public_profile", "email", "user_birthday"), Collections.<String>emptyList(),
                AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3600000L), new Date(), null);
        Class<?> resultType = Class.forName("com.facebook.login.LoginClient$Result");
        // createTokenResult is not public, so it is found by reflection using the request's
        // runtime class as its first parameter type.
        Method create = resultType.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        create.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (android.os.Parcelable) create.invoke(null, request, accessToken));
        // Delivering RESULT_OK for the original intent hands the result to the SDK's callback as
        // if its login screen had returned.
        Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        // The login itself goes on in the background; what was started so far is done with.
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }

    @Test
    public void facebookLoginSendsTheTokenAndOpensTheWizard() throws Exception {
        answerFacebookLogin(mTutorial, "fb-token-1");
        Intent next = nextStarted(mTutorial);
        assertEquals(WizardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(mTutorial.mSession.isLoggedViaFacebook());
        assertTrue(mTutorial.mSession.getLoggedUser().getEmail().startsWith("facebook."));
        assertNotNull(ObbeVioSession.mAccessToken);
        // containsAll ignores order and extra requests: the login post plus the category, brand
        // card and top-brand sync.
        assertTrue(BackendServer.getBackend().getRequests().containsAll(
                Arrays.asList("POST /users/login_facebook", "GET /categories", "GET /brand_cards", "GET /brands/top")));
    }

    @Test
    public void twitterLoginSendsTheTokensAndOpensTheWizard() throws Exception {
        mTutorial.findViewById(R.id.twitter_login_btn).performClick();
        Intent next = nextStarted(mTutorial);
        assertEquals(WizardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(mTutorial.mSession.isLoggedViaTwitter());
        assertTrue(mTutorial.mSession.getLoggedUser().getEmail().startsWith("twitter."));
        assertTrue(BackendServer.getBackend().getRequests().contains("POST /users/login_twitter"));
    }

    @Test
    public void failedFacebookLoginShowsItsToast() throws Exception {
        // With the backend down the login post fails, so the test waits for the toast instead of
        // an activity.
        BackendServer.stop();
        answerFacebookLogin(mTutorial, "fb-token-2");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !LoginJobsTest.toasts().isEmpty();
            }
        });
        assertEquals(mTutorial.getString(R.string.feedback_failed_fb_login), LoginJobsTest.toasts().get(0));
        // Nothing is started and the session stays logged out after the failure.
        assertNull(Shadows.shadowOf(mTutorial).getNextStartedActivity());
        assertTrue(!mTutorial.mSession.isLoggedIn());
    }
}

/*
 * Wraps the user-related REST endpoints and adds the local side effects that go with some of them.
 * Calls go through the Retrofit proxy `mAPI` as RxJava Observables. Where the server reply changes
 * who the user is or what they look like, `doOnNext` hooks update the session, the user DAO and
 * the analytics clients before the reply reaches the subscriber. The bookmark "upload" methods
 * make no request at all: they write to the session user and return an empty response object.
 * Calls tied to a user id turn a guest session into an `Observable.error` instead of sending a
 * request.
 */
package com.obbevio.network.api;

import com.amplitude.api.Amplitude;
import com.google.gson.JsonObject;
import com.obbevio.ObbeVioSession;
import com.obbevio.database.user.UserDao;
import com.obbevio.model.AccessUser;
import com.obbevio.model.Brand;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.User;
import com.obbevio.model.request_params.AckWizardRequest;
import com.obbevio.model.request_params.ChangePasswordForm;
import com.obbevio.model.request_params.LeadRequest;
import com.obbevio.model.request_params.LoginForm;
import com.obbevio.model.request_params.RegisterForm;
import com.obbevio.model.request_params.SaveUserCardsRequest;
import com.obbevio.model.request_params.SaveUserCategoriesRequest;
import com.obbevio.model.request_params.UserCardsResponse;
import com.obbevio.model.response.ChangePasswordResponse;
import com.obbevio.model.response.DataWrapper;
import com.obbevio.model.response.LoginResponse;
import com.obbevio.model.response.ReferralsResponse;
import com.obbevio.model.response.RegisterDeviceResponse;
import com.obbevio.model.response.RegisterResponse;
import com.obbevio.model.response.UpdateProfileResponse;
import com.obbevio.model.response.UserBrandsResponse;
import com.obbevio.model.response.UserCategoriesResponse;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.service.interfaces.MixpanelService;
import com.obbevio.utils.SmoochUtils;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

import rx.Observable;
import rx.functions.Action1;

/**
 * Service that handles API calls to /users endpoint
 * Contains the proper API interface to make Retrofit work
 */

public class UserRetroService extends BaseRetroService {
    /**
     * Retrofit-generated implementation of UserAPI, created once in the constructor and used for
     * every network call in this class.
     */
    UserAPI mAPI;
    ObbeVioSession mSession;
    MixpanelService mMixpanelService;
    AnalyticsService mAnalyticsService;
    UserDao mUserDao;
    CardService mCardService;

    public UserRetroService(RestAdapter restAdapter,
                            ObbeVioSession obbeVioSession,
                            MixpanelService mixpanelService,
                            AnalyticsService analyticsService,
                            UserDao userDao,
                            CardService cardService) {
        // Retrofit builds the interface proxy from the annotations on UserAPI; each proxy method
        // returns an Observable that issues its HTTP request when subscribed.
        mAPI = restAdapter.create(UserRetroService.UserAPI.class);
        mSession = obbeVioSession;
        mMixpanelService = mixpanelService;
        mAnalyticsService = analyticsService;
        mUserDao = userDao;
        mCardService = cardService;
    }

    public Observable<RegisterResponse> registerUser(RegisterForm registerForm) {
        return mAPI.registerUser(registerForm);
    }

    /**
     * Pushes the edited profile and, only after the server answers, persists the same User locally
     * and forwards it to the analytics and messaging clients.
     */
    public Observable<UpdateProfileResponse> updateProfile(final User user) {
        Observable<UpdateProfileResponse> res;
        // Guests have no server profile, so the subscriber gets an error and no request is made.
        if (user.isGuest()) {
            res = Observable.error(new NullPointerException("GUEST USER"));
        } else {
            // Only first name, gender and birth date are sent; any other edits on `user` are saved
            // locally in the hook below but never reach the server.
            JsonObject jsonWithData = new JsonObject();
            jsonWithData.addProperty("name", user.getFirstName());
            jsonWithData.addProperty("gender", user.getGender());
            jsonWithData.addProperty("birthday", user.getBirthDate());

            res = mAPI.updateProfile(user.getId(), jsonWithData)
                    .doOnNext(new Action1<UpdateProfileResponse>() {
                        // Runs once per emitted response, so nothing is saved or tracked when the
                        // request fails or the Observable is never subscribed.
                        @Override
                        public void call(UpdateProfileResponse updateProfileResponse) {
                            mUserDao.saveOrUpdate(user);
                            mMixpanelService.setUser(user);
                            SmoochUtils.setUser(user);
                            Amplitude.getInstance().setUserProperties(user.getAsMixpanelJson());
                            mAnalyticsService.trackProfileUpdated();
                        }
                    });
        }
        return res;
    }

    /**
     * Logs in with credentials; the session is switched to the returned user before the subscriber
     * sees the response.
     */
    public Observable<LoginResponse> loginUser(LoginForm loginForm) {
        return mAPI.loginUser(loginForm)
                .doOnNext(new Action1<LoginResponse>() {
                    @Override
                    public void call(LoginResponse loginResponse) {
                        // If the response has no access user, processLoginResponse throws, and
                        // inside doOnNext RxJava turns that into an onError for the subscriber.
                        processLoginResponse(loginResponse, false, false);
                        // getAccessUser() is non-null here because processLoginResponse above
                        // would have thrown otherwise.
                        mAnalyticsService.trackLogin(
                                loginResponse.getAccessUser().getId(), mSession.getLastLocation());
                    }
                });
    }

    public Observable<LoginResponse> loginViaFacebook(JsonObject jsonWithToken) {
        return mAPI.loginViaFacebook(jsonWithToken)
                .doOnNext(new Action1<LoginResponse>() {
                    @Override
                    public void call(LoginResponse loginResponse) {
                        // The flag pair (true, false) marks the saved session as a Facebook login.
                        processLoginResponse(loginResponse, true, false);
                        mAnalyticsService.trackFacebookLogin(
                                loginResponse.getAccessUser().getId(), mSession.getLastLocation());
                    }
                });
    }

    public Observable<LoginResponse> loginViaTwitter(JsonObject jsonWithToken) {
        return mAPI.loginViaTwitter(jsonWithToken)
                .doOnNext(new Action1<LoginResponse>() {
                    @Override
                    public void call(LoginResponse loginResponse) {
                        // The flag pair (false, true) marks the saved session as a Twitter login.
                        processLoginResponse(loginResponse, false, true);
                        mAnalyticsService.trackTwitterLogin(
                                loginResponse.getAccessUser().getId(), mSession.getLastLocation());
                    }
                });
    }

    public Observable<RegisterResponse> recoverPassword(JsonObject jsonWithEmail) {
        return mAPI.recoverPassword(jsonWithEmail);
    }

    /**
     * Makes no network call: the categories go onto the session user and a fresh empty response is
     * emitted at once.
     */
    public Observable<UserCategoriesResponse> uploadBookmarkedCategories(SaveUserCategoriesRequest categories) {
        User user = mSession.getLoggedUser();
        user.setBookmarkedCategories(categories.getCategories());
        // The timestamp is recorded before the user is saved, so the preference change is
        // time-stamped together with the new data.
        mSession.setLastPrefsChange(System.currentTimeMillis());
        mSession.saveUser(user);
        return Observable.just(new UserCategoriesResponse());
    }

    public Observable<UserBrandsResponse> uploadBookmarkedBrands(List<Brand> brands) {
        User user = mSession.getLoggedUser();
        user.setBookmarkedBrands(brands);
        mSession.setLastPrefsChange(System.currentTimeMillis());
        mSession.saveUser(user);
        return Observable.just(new UserBrandsResponse());
    }

    /**
     * Like the other bookmark methods it only stores locally, but it also passes the same card
     * list to the card service.
     */
    public Observable<UserCardsResponse> uploadBookmarkedCards(SaveUserCardsRequest cardsRequest) {
        List<CardBookmark> bookmarkedCards = cardsRequest.getCards();

        User user = mSession.getLoggedUser();
        user.setBookmarkedCards(bookmarkedCards);
        mSession.setLastPrefsChange(System.currentTimeMillis());
        mSession.saveUser(user);

        mCardService.updatePreferredCards(bookmarkedCards);

        return Observable.just(new UserCardsResponse());
    }

    public Observable<ChangePasswordResponse> changePassword(ChangePasswordForm changePasswordForm) {
        Observable<ChangePasswordResponse> res;
        // Fails with an error for guests; otherwise it posts the form under the session user's id
        // and tracks the change only on a successful reply.
        if (isGuest())
            res = Observable.error(new NullPointerException("GUEST USER"));
        else
            res = mAPI.changePassword(mSession.getLoggedUserId(), changePasswordForm)
                    .doOnNext(new Action1<ChangePasswordResponse>() {
                        @Override
                        public void call(ChangePasswordResponse response) {
                            mAnalyticsService.trackPasswordChanged();
                        }
                    });
        return res;
    }

    /**
     * Switches the session to a freshly logged-in user: it identifies the user to Mixpanel, Smooch
     * and Amplitude, copies any guest settings into the response, and then saves the access user
     * with its login-type flags.
     */
    public void processLoginResponse(LoginResponse loginResponse,
                                     boolean isFacebookLogin,
                                     boolean isTwitterLogin) {
        AccessUser accessUser = loginResponse.getAccessUser();
        // A reply without an access user cannot be stored, so it is rejected before any client or
        // session state is touched.
        if (accessUser == null) {
            throw new IllegalArgumentException("No user received");
        }
        User loggedInUser = accessUser.getUser();

        mMixpanelService.setUser(loggedInUser);
        SmoochUtils.setUser(loggedInUser);
        Amplitude.getInstance().setUserProperties(loggedInUser.getAsMixpanelJson());

        // The current session user is read before saveUser below replaces it, so the guest's
        // settings can still be handed to the login response.
        User sessionGuestUser = mSession.getLoggedUser();
        if (sessionGuestUser != null && sessionGuestUser.isGuest()) {
            loginResponse.saveGuestSettings(sessionGuestUser);
        }

        // Called last, so the saved access user includes any guest settings copied in above.
        mSession.saveUser(accessUser, isFacebookLogin, isTwitterLogin);
    }

    public Observable<Response> ackNotification(int notificationId) {
        return mAPI.ackNotification(notificationId);
    }

    /**
     * Registers the push token for the logged-in user, tagged with platform "android"; guests get
     * an error instead.
     */
    public Observable<RegisterDeviceResponse> registerDevice(String deviceToken) {
        Observable<RegisterDeviceResponse> res;
        if (isGuest()) {
            res = Observable.error(new NullPointerException("GUEST USER"));
        } else {
            JsonObject jsonWithToken = new JsonObject();
            jsonWithToken.addProperty("platform", "android");
            jsonWithToken.addProperty("device_identifier", deviceToken);
            res = mAPI.registerDevice(mSession.getLoggedUserId(), jsonWithToken);
        }
        return res;
    }

    /**
     * Tells the server the wizard is finished by posting a request with wizardCompleted set to
     * true; guests get an error instead.
     */
    public Observable<Response> ackWizardCompleted() {
        Observable<Response> res;
        if (isGuest()) {
            res = Observable.error(new NullPointerException("GUEST USER"));
        } else {
            AckWizardRequest ackWizardRequest = new AckWizardRequest();
            ackWizardRequest.setWizardCompleted(true);
            res = mAPI.ackWizardCompleted(mSession.getLoggedUserId(), ackWizardRequest);
        }
        return res;
    }

    /**
     * Reads the session user directly, so it needs the session to hold a user, guest or real.
     */
    private boolean isGuest() {
        User loggedUser = mSession.getLoggedUser();
        return loggedUser.isGuest();
    }

    /**
     * Reads from the DAO, unlike the other methods here, which read the user through the session.
     */
    public User getLoggedUser() {
        return mUserDao.getLoggedUser();
    }

    /**
     * For guests this returns an Observable that completes with no items and no error, unlike the
     * error used by the other guest checks.
     */
    public Observable<Response> sendAdvertisingId(String advertisingId) {
        Observable<Response> res;
        if (mSession.getLoggedUser().isGuest()) {
            res = Observable.empty();
        } else {
            JsonObject obj = new JsonObject();
            obj.addProperty("advertising", advertisingId);
            res = mAPI.sendAdvertising(mSession.getLoggedUserId(), obj);
        }
        return res;
    }

    /**
     * Stores the id only in the session; sendAdvertisingId is what sends it to the server.
     */
    public void saveAdvertisingId(String advertisingId) {
        mSession.saveAdvertisingId(advertisingId);
    }

    /**
     * Uses the session user's id with no guest check.
     */
    public Observable<DataWrapper<ReferralsResponse>> getUserInvites() {
        return mAPI.getInvites(mSession.getLoggedUserId());
    }

    public Observable<Response> postLead(LeadRequest leadRequest) {
        return mAPI.postLead(leadRequest);
    }

    public String getAdvertisingId() {
        return mSession.getAdvertisingId();
    }

    public interface UserAPI {
        @POST("/users")
        Observable<RegisterResponse> registerUser(@Body RegisterForm registerForm);

        @PUT("/users/{userId}/preferences/profile")
        Observable<UpdateProfileResponse> updateProfile(@Path("userId") long userId,
                                                        @Body JsonObject userJson);

        @POST("/users/login")
        Observable<LoginResponse> loginUser(@Body LoginForm loginForm);

        @POST("/users/login_facebook")
        Observable<LoginResponse> loginViaFacebook(@Body JsonObject tokenJsonObject);

        @POST("/users/login_twitter")
        Observable<LoginResponse> loginViaTwitter(@Body JsonObject tokenJsonObject);

        @POST("/users/forget_password")
        Observable<RegisterResponse> recoverPassword(@Body JsonObject emailJsonObject);

        @POST("/users/{userId}/change_password")
        Observable<com.obbevio.model.response.ChangePasswordResponse> changePassword(
                @Path("userId") long userId,
                @Body ChangePasswordForm changePasswordForm);

        @POST("/users/{userId}/register_device")
        Observable<RegisterDeviceResponse> registerDevice(@Path("userId") long userId,
                                                          @Body JsonObject deviceJson);

        @GET("/notification/{notificationId}/ack/success")
        Observable<Response> ackNotification(@Path("notificationId") int notificationId);

        @POST("/user/{userId}/ack/wizard_completed")
        Observable<Response> ackWizardCompleted(@Path("userId") long userId,
                                                @Body AckWizardRequest payload);

        @POST("/user/{userId}/advertising")
        Observable<Response> sendAdvertising(@Path("userId") long userId,
                                             @Body JsonObject jsonObject);

        @GET("/user/{userId}/invites")
        Observable<DataWrapper<ReferralsResponse>> getInvites(@Path("userId") long userId);

        @POST("/lead")
        Observable<Response> postLead(@Body LeadRequest leadRequest);
    }
}

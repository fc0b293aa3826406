/*
 * Sends analytics and discount tracking calls to the backend through Retrofit and fires them
 * without waiting for a result. Each public method builds a request around the logged-in user from
 * UserDao and subscribes a DefaultNetworkObserver. That observer's only reaction is to log the
 * session out on a 403. The discount methods make two calls each: one to a discount-specific
 * endpoint and one generic analytics event.
 */
package com.obbevio.network.api;

import com.obbevio.ObbeVioSession;
import com.obbevio.database.user.UserDao;
import com.obbevio.model.Category;
import com.obbevio.model.Discount;
import com.obbevio.model.User;
import com.obbevio.model.request_params.DiscountEventRequest;
import com.obbevio.model.request_params.DiscountFavRequest;
import com.obbevio.model.request_params.DiscountHitRequest;
import com.obbevio.network.DefaultNetworkObserver;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

public class InternalTrackingService {
    private final TrackingService mAPI;
    private final UserDao mUserDao;
    private final ObbeVioSession mSession;

    /**
     * Turned into an implementation by the RestAdapter in the constructor; every path adds
     * platform=android as a query parameter.
     */
    public interface TrackingService {

        @POST("/analytics/event?platform=android")
        Observable<Response> trackEvent(@Body DiscountEventRequest event);

        @POST("/tracking/discount/hit?platform=android")
        Observable<Response> trackDiscountHit(@Body DiscountHitRequest request);

        @POST("/tracking/discount/favourite?platform=android")
        Observable<Response> trackDiscountFav(@Body DiscountFavRequest request);

        @POST("/tracking/discount/remind?platform=android")
        Observable<Response> trackDiscountRemind(@Body DiscountHitRequest request);
    }

    public InternalTrackingService(UserDao userDao, ObbeVioSession session, RestAdapter adapter) {
        mUserDao = userDao;
        mSession = session;
        mAPI = adapter.create(TrackingService.class);
    }

    /**
     * Subscribing is what sends the request. The subscription is not kept, so the call cannot be
     * cancelled, and any response body is ignored.
     */
    private void trackEvent(DiscountEventRequest ev) {
        mAPI.trackEvent(ev).subscribe(new DefaultNetworkObserver(mSession));
    }

    /**
     * Lead events pass the logged user straight to the event factory, with no guest check here.
     */
    public void trackLeadHit(Discount lead, Category selectedCategory) {
        trackEvent(DiscountEventRequest.createLeadHitRequest(lead, mUserDao.getLoggedUser(), selectedCategory));
    }

    public void trackLeadSent(Discount lead, Category selectedCategory) {
        trackEvent(DiscountEventRequest.createLeadSentRequest(lead, mUserDao.getLoggedUser(), selectedCategory));
    }

    /**
     * Convenience overload with no selected category, which is passed on as null.
     */
    public void trackDiscountHit(Discount discount) {
        this.trackDiscountHit(discount, null);
    }

    public void trackDiscountHit(Discount discount, Category selectedCategory) {

        DiscountHitRequest discountHitRequest = new DiscountHitRequest();
        discountHitRequest.setDiscountId(discount.getId());

        User user = mUserDao.getLoggedUser();

        // A guest or a missing user leaves the hit request without a user, yet the same user value
        // still goes to the analytics event below.
        if (null != user && !user.isGuest()) {
            discountHitRequest.setUser(mUserDao.getLoggedUser());
        }
        mAPI.trackDiscountHit(discountHitRequest).subscribe(new DefaultNetworkObserver(mSession));
        trackEvent(DiscountEventRequest.createHitRequest(discount, user, selectedCategory));
    }

    /**
     * Same two-call pattern as trackDiscountHit, with a favourite request sent to the discount
     * endpoint.
     */
    public void trackDiscountFav(Discount discount, Category category) {

        DiscountFavRequest discountHitRequest = new DiscountFavRequest();
        discountHitRequest.setDiscountId(discount.getId());

        User user = mUserDao.getLoggedUser();

        if (null != user && !user.isGuest()) {
            discountHitRequest.setUser(mUserDao.getLoggedUser());
        }

        mAPI.trackDiscountFav(discountHitRequest).subscribe(new DefaultNetworkObserver(mSession));
        trackEvent(DiscountEventRequest.createFavRequest(discount, user, category));
    }

    /**
     * Reuses DiscountHitRequest as the body for the remind endpoint, then sends a remind analytics
     * event.
     */
    public void trackDiscountRemind(Discount discount, Category category) {
        DiscountHitRequest discountHitRequest = new DiscountHitRequest();
        discountHitRequest.setDiscountId(discount.getId());

        User user = mUserDao.getLoggedUser();

        if (null != user && !user.isGuest()) {
            discountHitRequest.setUser(mUserDao.getLoggedUser());
        }

        mAPI.trackDiscountRemind(discountHitRequest).subscribe(new DefaultNetworkObserver(mSession));
        trackEvent(DiscountEventRequest.createRemindRequest(discount, user, category));
    }

}

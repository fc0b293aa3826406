/*
 * Supplies DiscountRemindFragment with discounts built from locally stored active alarms instead
 * of a network call. Each load reads the active alarms and caches them in mAlarms. It stamps each
 * alarm's discount with the alarm's next time and wraps them in a single response whose metadata
 * carries the count. cancelAlarm searches that cache, sends a cancel intent to AlarmIntentService
 * for each match, and reloads after a short delay. Pagination is a no-op, and every update check
 * reports a change.
 */
package com.obbevio.discountlist;

import android.content.Intent;

import com.obbevio.ObbeVioApplication;
import com.obbevio.model.Alarm;
import com.obbevio.model.Discount;
import com.obbevio.model.request_params.DiscountParameters;
import com.obbevio.model.response.DiscountsMetadata;
import com.obbevio.model.response.DiscountsResponse;
import com.obbevio.service.alarm.AlarmIntentService;
import com.obbevio.service.interfaces.AlarmService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class DiscountRemindPresenter extends BaseDiscountPresenter {

    @Inject AlarmService mAlarmService;

    /**
     * Set by the most recent load; cancelAlarm searches this list, so it reflects alarms as of
     * that load.
     */
    private List<Alarm> mAlarms;

    public DiscountRemindPresenter() {
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    public PaginationListener getPaginationListener() {
        return new PaginationListener() {
            @Override
            public void checkIfShouldPaginate(int visibleItemCount, int totalItemCount, int firstVisibleItem,
                                              int visibleThreshold) {
                // Alarms are not paginated.
            }
        };
    }

    @Override
    protected boolean updateInFilters() {
        // Always true, so alarms are reloaded every time instead of being skipped as unchanged.
        return true;
    }

    @Override
    protected Observable<DiscountsResponse> getDiscountsFromSource(int page, DiscountParameters parameters) {
        // Observable.just takes the alarm list when this method is called, not when the result is
        // subscribed; page and parameters are ignored.
        return Observable.just(mAlarmService.getActiveAlarms())
                .flatMap(new Func1<List<Alarm>, Observable<Alarm>>() {
                    @Override
                    public Observable<Alarm> call(List<Alarm> alarms) {
                        // Caching happens as a side effect of the flatMap, so mAlarms updates only
                        // when the load is subscribed.
                        mAlarms = alarms;
                        return Observable.from(alarms);
                    }
                })
                .map(new Func1<Alarm, Discount>() {
                    @Override
                    public Discount call(Alarm alarm) {
                        Discount discount = alarm.getDiscount();
                        // The discount object held by the alarm is changed in place to carry the
                        // alarm time.
                        discount.setNextAlarm(alarm.getWhen());
                        return discount;
                    }
                })
                .toList()
                .map(new Func1<List<Discount>, DiscountsResponse>() {
                    @Override
                    public DiscountsResponse call(List<Discount> discounts) {
                        // All discounts come back in one response; for 3 alarms the metadata gets
                        // a size of 3.
                        return new DiscountsResponse(new DiscountsMetadata(false, discounts.size()), discounts);
                    }
                });
    }

    @Override
    protected DiscountParameters getParameters() {
        // No request parameters exist for alarms; getDiscountsFromSource ignores them.
        return null;
    }

    @Override
    public void viewPaused() {
        mView = null;
    }

    public void cancelAlarm(final Discount discount) {
        // Matching uses Discount.equals, so every cached alarm for that discount is cancelled, and
        // each match sends its own intent and starts its own refresh.
        Observable.from(mAlarms)
                .filter(new Func1<Alarm, Boolean>() {
                    @Override
                    public Boolean call(Alarm alarm) {
                        return alarm.getDiscount().equals(discount);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Alarm>() {
                    @Override
                    public void call(Alarm alarm) {
                        // The alarm travels to AlarmIntentService as an extra under the cancel
                        // action.
                        final Intent cancelIntent = new Intent(ObbeVioApplication.getAppContext(), AlarmIntentService.class);
                        cancelIntent.setAction("com.obbevio.intent.action.CANCEL_ALARM");
                        cancelIntent.putExtra("com.obbevio.intent.extra.ALARM", alarm);
                        ObbeVioApplication.getAppContext().startService(cancelIntent);
                        refreshAfterOneSecond();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void refreshAfterOneSecond() {
        // Waits 500 ms before reloading. Loading is shown as soon as the timer is subscribed, and
        // refreshDiscounts then runs on the main thread.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        updateLoading(true);
                    }
                })
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        refreshDiscounts();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}

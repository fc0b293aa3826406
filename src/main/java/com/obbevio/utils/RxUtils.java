package com.obbevio.utils;

import rx.subscriptions.CompositeSubscription;

/**
 * Helpers for the CompositeSubscription each screen keeps between onResume and onPause.
 */
public class RxUtils {

    private RxUtils() {
    }

    /**
     * An unsubscribed CompositeSubscription cancels everything added to it, so a new one is
     * returned in that case (or when there is none yet). Otherwise the same one is kept.
     */
    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }

    public static void unsubscribeIfNotNull(CompositeSubscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}

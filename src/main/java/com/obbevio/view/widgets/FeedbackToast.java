package com.obbevio.view.widgets;

import android.content.Context;

import com.github.johnpersano.supertoasts.SuperToast;

/**
 * Toast wrapping the {@link com.github.johnpersano.supertoasts.SuperToast} class.
 * Wraps the builder with defaults settings and an utility method to
 * quickly set a toast with a positive, negative or neutral background.
 */
public class FeedbackToast extends SuperToast {
    /**
     * Only -1 and 1 get colours; any other value falls back to gray.
     */
    public static final int NEGATIVE = -1;
    public static final int NEUTRAL = 0;
    public static final int POSITIVE = 1;

    public FeedbackToast(Context context) {
        super(context);
    }

    /**
     * message is a string resource id resolved through the given context.
     */
    public static FeedbackToast getInstance(Context context, int message, int type) {
        return getInstance(context, context.getString(message), type);
    }

    /**
     * Takes any Context, unlike ActionFeedbackToast, which needs an Activity.
     */
    public static FeedbackToast getInstance(Context context, CharSequence message, int type) {
        final FeedbackToast toast = new FeedbackToast(context);
        toast.setText(message);
        // Shown for 2750 ms.
        toast.setDuration(2750);
        toast.setAnimations(Animations.FLYIN);

        switch (type) {
            case NEGATIVE:
                toast.setBackground(Background.RED);
                break;
            case POSITIVE:
                toast.setBackground(Background.GREEN);
                break;
            case NEUTRAL:
            default:
                toast.setBackground(Background.GRAY);
        }

        return toast;
    }
}

/*
 * Builds an in-activity toast with an action button, with a red, green or gray background chosen
 * from an int type. The FeedbackAction builder gathers the button text, icon and click listener.
 * getInstance copies them onto the toast and wraps the listener, so a button press runs it and
 * then dismisses the toast.
 */
package com.obbevio.view.widgets;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;

/**
 * Toast wrapping the {@link com.github.johnpersano.supertoasts.SuperActivityToast} class.
 * Wraps the builder with defaults settings and an utility method to
 * quickly set a toast with a positive, negative or neutral background.
 */
public class ActionFeedbackToast extends SuperActivityToast {
    public static final int NEGATIVE = -1;
    public static final int NEUTRAL = 0;
    public static final int POSITIVE = 1;

    public ActionFeedbackToast(Activity activity, SuperToast.Type type) {
        super(activity, type);
    }

    /**
     * Resolves the string resource through the activity and delegates to the CharSequence
     * overload.
     */
    public static ActionFeedbackToast getInstance(Activity activity, int message, final int type, FeedbackAction action) {
        return getInstance(activity, activity.getString(message), type, action);
    }

    public static ActionFeedbackToast getInstance(Activity activity, CharSequence message, final int type, final FeedbackAction action) {
        final ActionFeedbackToast toast = new ActionFeedbackToast(activity, SuperToast.Type.BUTTON);
        toast.setText(message);
        toast.setDuration(3500);
        toast.setAnimations(SuperToast.Animations.FLYIN);
        toast.setButtonText(action.mButtonText);
        toast.setButtonIcon(action.mIconResId);
        // The action must have button text, because its toString() is passed to the click wrapper;
        // a null text throws a NullPointerException here.
        toast.setOnClickWrapper(new OnClickWrapper(action.mButtonText.toString(), new SuperToast.OnClickListener() {

            @Override
            public void onClick(View view, Parcelable token) {
                // The action's listener runs first and then the toast closes itself; with no
                // listener set, the press throws instead.
                action.mListener.onClick(view);
                toast.dismiss();
            }
        }));

        // Any type other than NEGATIVE or POSITIVE falls to gray; for example, 2 gives the same
        // result as NEUTRAL.
        switch (type) {
            case NEGATIVE:
                toast.setBackground(SuperToast.Background.RED);
                break;
            case POSITIVE:
                toast.setBackground(SuperToast.Background.GREEN);
                break;
            case NEUTRAL:
            default:
                toast.setBackground(SuperToast.Background.GRAY);
        }

        return toast;
    }

    /**
     * Holds the action settings, which cannot change once built. Fields left unset on the builder
     * stay null or 0.
     */
    public static class FeedbackAction {
        private final CharSequence mButtonText;
        private final int mIconResId;
        private final View.OnClickListener mListener;

        private FeedbackAction(Builder builder) {
            mButtonText = builder.buttonText;
            mIconResId = builder.iconResId;
            mListener = builder.listener;
        }

        public static class Builder {
            private CharSequence buttonText;
            private int iconResId;
            private View.OnClickListener listener;

            public Builder buttonText(CharSequence buttonText) {
                this.buttonText = buttonText;
                return this;
            }

            public Builder iconResId(int iconResId) {
                this.iconResId = iconResId;
                return this;
            }

            public Builder onClickListener(View.OnClickListener listener) {
                this.listener = listener;
                return this;
            }

            public FeedbackAction build() {
                return new FeedbackAction(this);
            }
        }
    }
}

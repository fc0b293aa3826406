/*
 * Connects the tutorial activity's fields to the views in its inflated layout and later releases
 * them. bind looks up each required id in the source through the finder, casts it to the field's
 * type where that type is narrower than View, and assigns it to the target. unbind clears the same
 * fields afterwards. bind can only succeed once the layout holding all eight ids is in place.
 */
package com.obbevio.activity.tutorial;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbevio.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * The type parameter lets the same binder fill subclasses of TutorialActivity, since it only
 * touches fields they inherit.
 */
public class TutorialActivity$$ViewBinder<T extends TutorialActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text names the field in the error that findRequiredView raises when an id is absent
   * from the source, so any missing view stops binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.regular_login_button, "field 'regularLoginButton'");
    target.regularLoginButton = finder.castView(view, R.id.regular_login_button, "field 'regularLoginButton'");
    view = finder.findRequiredView(source, R.id.regular_register_button, "field 'regularRegisterButton'");
    target.regularRegisterButton = finder.castView(view, R.id.regular_register_button, "field 'regularRegisterButton'");
    view = finder.findRequiredView(source, R.id.toTermsAndConditions, "field 'tacTextView'");
    target.tacTextView = finder.castView(view, R.id.toTermsAndConditions, "field 'tacTextView'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.pager_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.tutorial_pager, "field 'tutorialPager'");
    target.tutorialPager = finder.castView(view, R.id.tutorial_pager, "field 'tutorialPager'");
    // The last three fields are declared as plain View, so the found view is assigned directly
    // without a cast.
    view = finder.findRequiredView(source, R.id.facebook_login_btn, "field 'facebookLoginBtn'");
    target.facebookLoginBtn = view;
    view = finder.findRequiredView(source, R.id.twitter_login_btn, "field 'twitterLoginBtn'");
    target.twitterLoginBtn = view;
    view = finder.findRequiredView(source, R.id.textSkipLogin, "field 'textSkipLogin'");
    target.textSkipLogin = view;
  }

  /**
   * Clears all eight references that bind set, so the target no longer holds views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.regularLoginButton = null;
    target.regularRegisterButton = null;
    target.tacTextView = null;
    target.indicator = null;
    target.tutorialPager = null;
    target.facebookLoginBtn = null;
    target.twitterLoginBtn = null;
    target.textSkipLogin = null;
  }
}

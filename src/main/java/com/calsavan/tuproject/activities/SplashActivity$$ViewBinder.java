/*
 * Connects SplashActivity's layout to its fields and click handlers. bind looks up each view by
 * id, casts it into the matching field, and attaches a listener object that receives both this
 * binder and the activity. unbind sets the five fields back to null. findRequiredView fails with
 * an error that quotes the description string when an id is missing, so every id used here must
 * exist in the inflated layout.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class SplashActivity$$ViewBinder implements ButterKnife.ViewBinder<SplashActivity> {
  @Override public void bind(ButterKnife.Finder finder, final SplashActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_ad_time, "field 'adTimeBtn' and method 'onSkipADClicked'");
    target.adTimeBtn = finder.castView(view, R.id.splash_ad_time, "field 'adTimeBtn'");
    view.setOnClickListener(new SplashSkipAdClickListener(this, target));
    view = finder.findRequiredView(source, R.id.splash_ad, "field 'adImage' and method 'onADClicked'");
    target.adImage = finder.castView(view, R.id.splash_ad, "field 'adImage'");
    view.setOnClickListener(new SplashAdClickListener(this, target));
    target.introHolder = finder.findRequiredView(source, R.id.splash_intro, "field 'introHolder'");
    // The pager and the dots get no listeners here; SplashActivity attaches the pager's listeners
    // in enterApp.
    target.pager = finder.castView(finder.<View>findRequiredView(source, R.id.splash_pager, "field 'pager'"), R.id.splash_pager, "field 'pager'");
    target.dots = finder.castView(finder.<View>findRequiredView(source, R.id.splash_dots, "field 'dots'"), R.id.splash_dots, "field 'dots'");
    // The login and sign-up views are not kept in fields; each only gets a click listener.
    view = finder.findRequiredView(source, R.id.splash_login, "method 'onLoginClicked'");
    view.setOnClickListener(new SplashLoginClickListener(this, target));
    view = finder.findRequiredView(source, R.id.splash_signup, "method 'onSignupClicked'");
    view.setOnClickListener(new SplashSignupClickListener(this, target));
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(SplashActivity target) {
    target.adTimeBtn = null;
    target.adImage = null;
    target.introHolder = null;
    target.pager = null;
    target.dots = null;
  }
}

/*
 * Connects a LoginActivity to its inflated layout. bind looks up each required view by id in the
 * given source through the finder, casts it to the field's declared type and stores it on the
 * target. It also attaches listeners that forward clicks and editor actions to the target's
 * handler methods. The quoted descriptions name the field or method that a lookup failure refers
 * to. unbind clears only the stored fields, and the listeners stay on the views.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

public class LoginActivity$$ViewBinder<T extends com.calsavan.tuproject.activities.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One view local is reused for every lookup. Each lookup must succeed, or bind stops with an
   * exception and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_country, "field 'countryTextView' and method 'onCountryCodeClicked'");
    target.countryTextView = finder.castView(view, R.id.select_country, "field 'countryTextView'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on this view
    // calls onCountryCodeClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCountryCodeClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.regioncode, "field 'regCodeTextView'");
    target.regCodeTextView = finder.castView(view, R.id.regioncode, "field 'regCodeTextView'");
    view = finder.findRequiredView(source, R.id.login_number, "field 'mPhoneView'");
    target.mPhoneView = finder.castView(view, R.id.login_number, "field 'mPhoneView'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'mPasswordView' and method 'onPasswordEditorAction'");
    target.mPasswordView = finder.castView(view, R.id.login_password, "field 'mPasswordView'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(android.widget.TextView p0, int p1, android.view.KeyEvent p2) {
          return target.onPasswordEditorAction(p0, p1, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.login_progress, "field 'mProgressView'");
    // Stored without a cast because the field is declared as a plain View.
    target.mProgressView = view;
    view = finder.findRequiredView(source, R.id.login_form, "field 'mLoginFormView'");
    target.mLoginFormView = view;
    view = finder.findRequiredView(source, R.id.phone_sign_in_button, "field 'mEmailSignInButton' and method 'onSigninClicked'");
    target.mEmailSignInButton = finder.castView(view, R.id.phone_sign_in_button, "field 'mEmailSignInButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSigninClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onCancelClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
    target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
    view = finder.findRequiredView(source, R.id.progressDialog, "field 'progressDialog'");
    target.progressDialog = finder.castView(view, R.id.progressDialog, "field 'progressDialog'");
    // The views from here on only feed click handlers and get no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.user_term, "method 'onTermClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTermClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fb_login_btn, "method 'onFBLoginClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFBLoginClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wx_login_btn, "method 'onWXLoginClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWXLoginClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_sign_in_findpassword, "method 'onFindPwdClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFindPwdClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views. The click and editor
    // listeners set in bind still hold the target.
    target.countryTextView = null;
    target.regCodeTextView = null;
    target.mPhoneView = null;
    target.mPasswordView = null;
    target.mProgressView = null;
    target.mLoginFormView = null;
    target.mEmailSignInButton = null;
    target.left_nav_imageview = null;
    target.nav_caption = null;
    target.progressDialog = null;
  }
}

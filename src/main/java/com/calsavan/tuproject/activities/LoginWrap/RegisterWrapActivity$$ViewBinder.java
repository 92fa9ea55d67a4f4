/*
 * Connects RegisterWrapActivity to its layout. bind looks up each required view in source, stores
 * three of them in the activity's fields and attaches six debounced listeners that forward clicks
 * to the matching activity handlers. unbind clears the stored fields.
 */
package com.calsavan.tuproject.activities.LoginWrap;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class RegisterWrapActivity$$ViewBinder implements ButterKnife.ViewBinder<RegisterWrapActivity> {
  @Override public void bind(ButterKnife.Finder finder, final RegisterWrapActivity target, Object source) {
    View view;
    // The description string appears in the error findRequiredView raises if the id is absent. A
    // layout lacking this view therefore fails when bind runs.
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onCancelClicked'");
    // This view is both a field and a click target, so one lookup feeds the cast into the field
    // and the listener.
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    view.setOnClickListener(new RegisterWrapCancelClickListener(this, target));
    target.nav_caption = finder.castView(finder.<View>findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
    target.progressDialog = finder.castView(finder.<View>findRequiredView(source, R.id.progressDialog, "field 'progressDialog'"), R.id.progressDialog, "field 'progressDialog'");
    // Click-only views are kept in the local view and not stored on the activity.
    view = finder.findRequiredView(source, R.id.user_term, "method 'onTermClicked'");
    view.setOnClickListener(new RegisterWrapTermClickListener(this, target));
    view = finder.findRequiredView(source, R.id.fb_login_btn, "method 'onFBLoginClicked'");
    view.setOnClickListener(new RegisterWrapFbClickListener(this, target));
    view = finder.findRequiredView(source, R.id.wx_login_btn, "method 'onWXLoginClicked'");
    view.setOnClickListener(new RegisterWrapWxClickListener(this, target));
    view = finder.findRequiredView(source, R.id.wx_login_text, "method 'onWXLoginTextClicked'");
    view.setOnClickListener(new RegisterWrapWxTextClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tel_login_btn, "method 'onTelLoginClicked'");
    view.setOnClickListener(new RegisterWrapTelClickListener(this, target));
  }

  /**
   * Nulls exactly the three fields assigned in bind, releasing the activity's hold on those views.
   */
  @Override public void unbind(RegisterWrapActivity target) {
    target.left_nav_imageview = null;
    target.nav_caption = null;
    target.progressDialog = null;
  }
}

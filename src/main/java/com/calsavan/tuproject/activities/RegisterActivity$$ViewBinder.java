/*
 * Binds RegisterActivity's country picker, region code, phone and password fields, nav bar and
 * phone-confirmation views. Its buttons are wired to listener objects that hold the target. Views
 * that are bound only for a click get no field: the confirmation cancel and OK buttons, next step,
 * the two login buttons and the terms link. unbind clears the eight fields, and the listeners stay
 * on their views.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class RegisterActivity$$ViewBinder implements ButterKnife.ViewBinder<RegisterActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
        View view;
        // The country view is both kept and clickable; its click reaches onCountryCodeClicked
        // through RegisterCountryCodeClickListener.
        view = finder.findRequiredView(source, R.id.select_country, "field 'countryTextView' and method 'onCountryCodeClicked'");
        target.countryTextView = finder.castView(view, R.id.select_country, "field 'countryTextView'");
        view.setOnClickListener(new RegisterCountryCodeClickListener(this, target));
        view = finder.findRequiredView(source, R.id.regioncode, "field 'regCodeTextView'");
        target.regCodeTextView = finder.castView(view, R.id.regioncode, "field 'regCodeTextView'");
        view = finder.findRequiredView(source, R.id.enter_phone, "field 'mPhoneView'");
        target.mPhoneView = finder.castView(view, R.id.enter_phone, "field 'mPhoneView'");
        view = finder.findRequiredView(source, R.id.register_password, "field 'mPasswordView'");
        target.mPasswordView = finder.castView(view, R.id.register_password, "field 'mPasswordView'");
        view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onCancelClicked'");
        target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
        view.setOnClickListener(new RegisterCancelClickListener(this, target));
        view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
        target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
        // confirmPhoneNumDialog and confirm_phone_num are views in this layout, and the two
        // buttons after them are wired to hideDialog and sendVeryCode.
        view = finder.findRequiredView(source, R.id.confirmPhoneNumDialog, "field 'confirmPhoneNumDialog'");
        target.confirmPhoneNumDialog = finder.castView(view, R.id.confirmPhoneNumDialog, "field 'confirmPhoneNumDialog'");
        view = finder.findRequiredView(source, R.id.confirm_phone_num, "field 'confirm_phone_num'");
        target.confirm_phone_num = finder.castView(view, R.id.confirm_phone_num, "field 'confirm_phone_num'");
        // No field is set for this button or the ones after it, so each findRequiredView only
        // checks that the view exists and attaches a listener.
        view = finder.findRequiredView(source, R.id.confirm_phone_cancel, "method 'hideDialog'");
        view.setOnClickListener(new RegisterHideDialogClickListener(this, target));
        view = finder.findRequiredView(source, R.id.confirm_phone_ok, "method 'sendVeryCode'");
        view.setOnClickListener(new RegisterSendVeryCodeClickListener(this, target));
        // next_step calls onNextStepClicked, and the last three views go to onFBLoginClicked,
        // onWXLoginClicked and onTermClicked.
        view = finder.findRequiredView(source, R.id.next_step, "method 'onNextStepClicked'");
        view.setOnClickListener(new RegisterNextStepClickListener(this, target));
        view = finder.findRequiredView(source, R.id.fb_login_btn, "method 'onFBLoginClicked'");
        view.setOnClickListener(new RegisterFbLoginClickListener(this, target));
        view = finder.findRequiredView(source, R.id.wx_login_btn, "method 'onWXLoginClicked'");
        view.setOnClickListener(new RegisterWxLoginClickListener(this, target));
        view = finder.findRequiredView(source, R.id.user_term, "method 'onTermClicked'");
        view.setOnClickListener(new RegisterTermClickListener(this, target));
    }

    @Override
    public void unbind(RegisterActivity target) {
        // Only the eight fields are cleared, because views that carry just a click were never
        // stored.
        target.countryTextView = null;
        target.regCodeTextView = null;
        target.mPhoneView = null;
        target.mPasswordView = null;
        target.left_nav_imageview = null;
        target.nav_caption = null;
        target.confirmPhoneNumDialog = null;
        target.confirm_phone_num = null;
    }
}

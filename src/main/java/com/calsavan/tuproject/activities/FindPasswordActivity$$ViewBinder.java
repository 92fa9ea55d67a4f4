/*
 * Connects FindPasswordActivity's annotated fields to views found in the layout by id, and
 * attaches click listeners for its four click handlers. bind looks up each view in the source,
 * casts it to the field's type and stores it on the target. unbind later nulls those same ten
 * fields. bind must run after the activity's layout has been set, because every lookup here is a
 * required one.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class FindPasswordActivity$$ViewBinder implements ButterKnife.ViewBinder<FindPasswordActivity>{
    @Override
    public void bind(ButterKnife.Finder finder, FindPasswordActivity target, Object source) {
        // One local is reused for every lookup, so each setOnClickListener call applies to the
        // view found just before it.
        View view;
        // The description string names the field and method, and ButterKnife puts it into the
        // error it raises when no view with this id exists.
        view = finder.findRequiredView(source, R.id.select_country, "field 'countryTextView' and method 'onCountryCodeClicked'");
        target.countryTextView = finder.castView(view, R.id.select_country, "field 'countryTextView'");
        // Each listener is given both the binder and the activity it was bound to.
        view.setOnClickListener(new FindPasswordCountryCodeClickListener(this,target));
        view = finder.findRequiredView(source, R.id.enter_phone, "field 'mPhoneView'");
        target.mPhoneView = finder.castView(view, R.id.enter_phone, "field 'mPhoneView'");

        view = finder.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onNextStepClicked'");
        // No cast is needed here because the field is declared as a plain View.
        target.nextStep = view;
        view.setOnClickListener(new FindPasswordNextStepClickListener(this,target));
        view = finder.findRequiredView(source, R.id.regioncode, "field 'regCodeTextView'");
        target.regCodeTextView = finder.castView(view, R.id.regioncode, "field 'regCodeTextView'");
        view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onCancelClicked'");
        target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
        view.setOnClickListener(new FindPasswordCancelClickListener(this,target));
        view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
        target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
        view = finder.findRequiredView(source, R.id.confirmPhoneNumDialog, "field 'confirmPhoneNumDialog'");
        target.confirmPhoneNumDialog = finder.castView(view, R.id.confirmPhoneNumDialog, "field 'confirmPhoneNumDialog'");
        view = finder.findRequiredView(source, R.id.confirm_phone_num, "field 'confirm_phone_num'");
        target.confirm_phone_num = finder.castView(view, R.id.confirm_phone_num, "field 'confirm_phone_num'");
        view = finder.findRequiredView(source, R.id.confirm_phone_cancel, "field 'confirm_phone_cancel' and method 'hideDialog'");
        target.confirm_phone_cancel = finder.castView(view, R.id.confirm_phone_cancel, "field 'confirm_phone_cancel'");
        view.setOnClickListener(new FindPasswordHideDialogClickListener(this,target));
        view = finder.findRequiredView(source, R.id.confirm_phone_ok, "field 'confirm_phone_ok' and method 'sendVeryCode'");
        target.confirm_phone_ok = finder.castView(view, R.id.confirm_phone_ok, "field 'confirm_phone_ok'");
        view.setOnClickListener(new FindPasswordSendCodeClickListener(this,target));
    }

    @Override
    public void unbind(FindPasswordActivity target) {
        target.countryTextView = null;
        target.mPhoneView = null;
        target.nextStep = null;
        target.regCodeTextView = null;
        target.left_nav_imageview = null;
        target.nav_caption = null;
        target.confirmPhoneNumDialog = null;
        target.confirm_phone_num = null;
        target.confirm_phone_cancel = null;
        target.confirm_phone_ok = null;
    }
}

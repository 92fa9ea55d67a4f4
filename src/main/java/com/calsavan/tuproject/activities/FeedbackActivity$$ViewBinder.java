/*
 * Binds FeedbackActivity's back arrow, caption and two text fields, and attaches listeners for
 * going back and submitting. It implements ViewBinder directly, so there is no parent binding to
 * run.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'goBack'");
        target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
        view.setOnClickListener(new FeedbackBackClickListener(this, target));
        view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
        target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
        view = finder.findRequiredView(source, R.id.feedback_phone, "field 'phone'");
        target.phone = finder.castView(view, R.id.feedback_phone, "field 'phone'");
        view = finder.findRequiredView(source, R.id.feedback_message, "field 'message'");
        target.message = finder.castView(view, R.id.feedback_message, "field 'message'");
        // The submit button only gets a listener and is not stored, so unbind does not touch it.
        view = finder.findRequiredView(source, R.id.feedback_submit, "method 'onSubmit'");
        view.setOnClickListener(new FeedbackSubmitClickListener(this, target));
    }

    /**
     * Clears the four fields that bind set, releasing the activity's view references.
     */
    @Override public void unbind(T target) {

        target.left_nav_imageview = null;
        target.nav_caption = null;
        target.phone = null;
        target.message = null;
    }
}

/*
 * Binds ChangePasswordActivity's six view fields by id. It attaches click listeners, built from
 * this binder and the target, to the back image and the Done text. unbind nulls the same six
 * fields.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ChangePasswordActivity$$ViewBinder implements ButterKnife.ViewBinder<ChangePasswordActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, final ChangePasswordActivity target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks this id. The description string names the
        // field and method for that error.
        view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'goBack'");
        // castView converts the found view to the field's type and reports the id and field if
        // that cast fails.
        target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
        view.setOnClickListener(new ChangePasswordBackClickListener(this, target));

        view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
        target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");

        view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_textview' and method 'validatePassword'");
        target.right_nav_textview = finder.castView(view, R.id.nav_right_text, "field 'right_nav_textview'");
        view.setOnClickListener(new ChangePasswordValidateClickListener(this, target));

        view = finder.findRequiredView(source, R.id.login_password, "field 'oldPasswordView'");
        target.oldPasswordView = finder.castView(view, R.id.login_password, "field 'oldPasswordView'");

        view = finder.findRequiredView(source, R.id.enter_pwd, "field 'newPasswordView'");
        target.newPasswordView = finder.castView(view, R.id.enter_pwd, "field 'newPasswordView'");

        view = finder.findRequiredView(source, R.id.reset_password_confirm, "field 'confirmPasswordView'");
        target.confirmPasswordView = finder.castView(view, R.id.reset_password_confirm, "field 'confirmPasswordView'");
    }

    @Override
    public void unbind(ChangePasswordActivity target) {
        // Only the field references are cleared. The click listeners set in bind stay on their
        // views.
        target.left_nav_imageview = null;
        target.nav_caption = null;
        target.right_nav_textview = null;
        target.oldPasswordView = null;
        target.newPasswordView = null;
        target.confirmPasswordView = null;
    }
}

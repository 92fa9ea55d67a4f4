/*
 * Binds VerifyPhoneCodeActivity's six view fields to views looked up by id in the source, and
 * routes clicks on three of them (back arrow, resend and login) to the activity's handler methods
 * through debouncing listeners. bind must run before the activity touches any of these fields, and
 * unbind sets all six back to null, so the fields cannot be used again until the next bind.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

/**
 * 绑定各个控件。<br>
 * 指定事件处理的入口方法。
 */
public class VerifyPhoneCodeActivity$$ViewBinder implements ButterKnife.ViewBinder<VerifyPhoneCodeActivity> {
  @Override public void bind(ButterKnife.Finder finder, final VerifyPhoneCodeActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout;
    // the same view object is then used for both the field cast and the click listener.
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onCancelClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on the arrow does not
    // call onCancelClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClicked(p0);
      }
    });
    target.phone_num = finder.castView(finder.findRequiredView(source, R.id.phone_num, "field 'phone_num'"), R.id.phone_num, "field 'phone_num'");
    view = finder.findRequiredView(source, R.id.reSendVerifyCode, "field 'reSendVerifyCode' and method 'reSendVerifyCode'");
    target.reSendVerifyCode = finder.castView(view, R.id.reSendVerifyCode, "field 'reSendVerifyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reSendVerifyCode(p0);
      }
    });
    target.countDownTimer = finder.castView(finder.findRequiredView(source, R.id.countdown_timer, "field 'countDownTimer'"), R.id.countdown_timer, "field 'countDownTimer'");
    target.verifycode = finder.castView(finder.findRequiredView(source, R.id.verifycode, "field 'verifycode'"), R.id.verifycode, "field 'verifycode'");
    view = finder.findRequiredView(source, R.id.login, "field 'login' and method 'doLogin'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doLogin(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay attached to
   * the views.
   */
  @Override public void unbind(VerifyPhoneCodeActivity target) {
    target.left_nav_imageview = null;
    target.phone_num = null;
    target.reSendVerifyCode = null;
    target.countDownTimer = null;
    target.verifycode = null;
    target.login = null;
  }
}

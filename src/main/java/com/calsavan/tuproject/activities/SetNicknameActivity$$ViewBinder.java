/*
 * Connects SetNicknameActivity to its layout. bind looks up each view by id in the source, stores
 * six of them in the activity's fields and sends clicks on six views to the activity's handler
 * methods. unbind clears the stored fields again. Every lookup is required, so bind must run after
 * the layout exists.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class SetNicknameActivity$$ViewBinder implements ButterKnife.ViewBinder<com.calsavan.tuproject.activities.SetNicknameActivity> {
  @Override public void bind(ButterKnife.Finder finder, final com.calsavan.tuproject.activities.SetNicknameActivity target, Object source) {
    View view;
    // A layout without one of these ids makes bind fail. The quoted text names the field or method
    // that needed the view and describes that failure.
    view = finder.findRequiredView(source, R.id.prompt_bar, "field 'promptBar'");
    target.promptBar = view;
    view = finder.findRequiredView(source, R.id.setpic, "field 'avatar_imageview' and method 'changeAvatarClicked'");
    target.avatar_imageview = finder.castView(view, R.id.setpic, "field 'avatar_imageview'");
    // The debouncing listener drops clicks that come right after one it has delivered, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.changeAvatarClicked(v);
        }
      });
    // No listener is attached to name_textview; its text is only read when the login2 view is
    // clicked.
    view = finder.findRequiredView(source, R.id.nickname, "field 'name_textview'");
    target.name_textview = finder.castView(view, R.id.nickname, "field 'name_textview'");
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onCancelClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onCancelClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
    target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
    view = finder.findRequiredView(source, R.id.login2, "field 'login2' and method 'doLogin'");
    target.login2 = finder.castView(view, R.id.login2, "field 'login2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.doLogin(v);
        }
      });
    // These three views are bound for clicks only and get no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.change_avatar_cancel, "method 'cancelChangeAvatarClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.cancelChangeAvatarClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.change_avatar_pickfromalbum, "method 'pickFromAvatarClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.pickFromAvatarClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.change_avatar_shoot, "method 'shootClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.shootClicked(v);
        }
      });
  }

  @Override public void unbind(com.calsavan.tuproject.activities.SetNicknameActivity target) {
    // Only the six fields set in bind are cleared; the click listeners stay attached to their
    // views.
    target.promptBar = null;
    target.avatar_imageview = null;
    target.name_textview = null;
    target.left_nav_imageview = null;
    target.nav_caption = null;
    target.login2 = null;
  }
}

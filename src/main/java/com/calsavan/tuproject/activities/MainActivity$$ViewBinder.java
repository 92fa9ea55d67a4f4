/*
 * Binds MainActivity's tab host, the big-avatar overlay and the avatar image, whose click goes to
 * MainBigAvatarClickListener. unbind clears those three fields.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class MainActivity$$ViewBinder implements ButterKnife.ViewBinder<MainActivity> {
  @Override public void bind(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    // The tab host is found by the platform id android.R.id.tabhost rather than by an app id.
    target.mTabHost = finder.castView(finder.<View>findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'"), android.R.id.tabhost, "field 'mTabHost'");
    target.bigAvatarHolder = finder.findRequiredView(source, R.id.big_avatar_holder, "field 'bigAvatarHolder'");
    view = finder.findRequiredView(source, R.id.big_avatar, "field 'bigAvatar' and method 'onBigAvatarClicked'");
    target.bigAvatar = finder.castView(view, R.id.big_avatar, "field 'bigAvatar'");
    view.setOnClickListener(new MainBigAvatarClickListener(this, target));
  }

  @Override public void unbind(MainActivity target) {
    target.mTabHost = null;
    target.bigAvatarHolder = null;
    target.bigAvatar = null;
  }
}

/*
 * Forwards a debounced click on the bound view to SetNicknameActivity.shootClicked. Butter Knife's
 * DebouncingOnClickListener drops rapid repeat taps before doClick runs.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetNicknameShootClickListener extends DebouncingOnClickListener {
  final SetNicknameActivity$$ViewBinder binder;

  final SetNicknameActivity activity;

  SetNicknameShootClickListener(SetNicknameActivity$$ViewBinder binder,
      SetNicknameActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.shootClicked(view);
  }
}

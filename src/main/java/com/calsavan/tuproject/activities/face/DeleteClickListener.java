/*
 * Debounced click handler for the delete button; it forwards each accepted click to
 * FindPeopleSettingActivity.onDeleteClicked, which removes the current profile and closes the
 * screen.
 */
package com.calsavan.tuproject.activities.face;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeleteClickListener extends DebouncingOnClickListener {
  final FindPeopleSettingActivity$$ViewBinder binder;
  final FindPeopleSettingActivity activity;

  DeleteClickListener(FindPeopleSettingActivity$$ViewBinder binder, FindPeopleSettingActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View p0) {
    activity.onDeleteClicked(p0);
  }
}

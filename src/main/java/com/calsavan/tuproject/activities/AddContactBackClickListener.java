/*
 * Forwards a click on its view to AddContactActivity.onBackClicked and passes the clicked view
 * along. The debouncing base class filters rapid repeat clicks before doClick runs.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddContactBackClickListener extends DebouncingOnClickListener {
  final AddContactActivity$$ViewBinder binder;

  final AddContactActivity activity;

  AddContactBackClickListener(
      AddContactActivity$$ViewBinder binder, AddContactActivity activity) {
    this.binder = binder;

    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onBackClicked(view);
  }
}

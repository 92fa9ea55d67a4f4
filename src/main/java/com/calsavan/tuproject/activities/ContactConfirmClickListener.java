/*
 * Debounced click handler that passes the tapped view to ContactActivity.onConfirmClicked; repeat
 * clicks before the debounce reset runs are dropped.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContactConfirmClickListener extends DebouncingOnClickListener {
  final ContactActivity$$ViewBinder binder;
  final ContactActivity activity;

  ContactConfirmClickListener(ContactActivity$$ViewBinder binder, ContactActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View view) {
    this.activity.onConfirmClicked(view);
  }
}

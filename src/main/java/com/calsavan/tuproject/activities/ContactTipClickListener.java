/*
 * Debounced click handler that passes the tapped view to ContactActivity.onTipClicked; a second
 * click before the debounce reset runs is dropped.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContactTipClickListener extends DebouncingOnClickListener {
  final ContactActivity$$ViewBinder binder;
  final ContactActivity activity;

  ContactTipClickListener(ContactActivity$$ViewBinder binder, ContactActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View view) {
    this.activity.onTipClicked(view);
  }
}

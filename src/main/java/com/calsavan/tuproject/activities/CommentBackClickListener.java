/*
 * Debounced click handler that passes the tapped view to CommentActivity.onBackClicked; a second
 * click before the debounce reset runs is dropped.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommentBackClickListener extends DebouncingOnClickListener {
  final CommentActivity$$ViewBinder binder;
  final CommentActivity activity;

  CommentBackClickListener(CommentActivity$$ViewBinder binder, CommentActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View view) {
    this.activity.onBackClicked(view);
  }
}

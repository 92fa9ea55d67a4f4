/*
 * Debounced click handler that passes the tapped view to FeedbackActivity.onSubmit.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedbackSubmitClickListener extends DebouncingOnClickListener {
  final FeedbackActivity$$ViewBinder viewBinder;
  final FeedbackActivity activity;

  FeedbackSubmitClickListener(FeedbackActivity$$ViewBinder viewBinder, FeedbackActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Debouncing keeps a double tap from calling onSubmit twice in quick succession.
    this.activity.onSubmit(view);
  }
}

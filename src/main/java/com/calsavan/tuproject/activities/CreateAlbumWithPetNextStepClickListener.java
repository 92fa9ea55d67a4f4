/*
 * Debounced click handler for CreateAlbumWithPetActivity that forwards taps to onNextStepClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CreateAlbumWithPetNextStepClickListener extends DebouncingOnClickListener {
  final CreateAlbumWithPetActivity$$ViewBinder viewBinder;
  final CreateAlbumWithPetActivity activity;

  CreateAlbumWithPetNextStepClickListener(CreateAlbumWithPetActivity$$ViewBinder viewBinder, CreateAlbumWithPetActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Because of the debouncing base class, a fast double tap reaches onNextStepClicked once
    // rather than twice.
    this.activity.onNextStepClicked(view);
  }
}

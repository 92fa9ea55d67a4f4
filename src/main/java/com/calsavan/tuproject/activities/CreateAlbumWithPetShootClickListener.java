/*
 * Debounced click handler for CreateAlbumWithPetActivity that forwards taps to shootClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CreateAlbumWithPetShootClickListener extends DebouncingOnClickListener {
  final CreateAlbumWithPetActivity$$ViewBinder viewBinder;
  final CreateAlbumWithPetActivity activity;

  CreateAlbumWithPetShootClickListener(CreateAlbumWithPetActivity$$ViewBinder viewBinder, CreateAlbumWithPetActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Mirrors the shoot handler for CreateAlbumWithAvatarActivity; each one is bound to its own
    // activity type.
    this.activity.shootClicked(view);
  }
}

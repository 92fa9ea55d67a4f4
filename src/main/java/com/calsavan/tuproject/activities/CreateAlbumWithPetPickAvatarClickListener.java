/*
 * Debounced click handler for CreateAlbumWithPetActivity that forwards taps to
 * pickFromAvatarClicked.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CreateAlbumWithPetPickAvatarClickListener extends DebouncingOnClickListener {
  final CreateAlbumWithPetActivity$$ViewBinder viewBinder;
  final CreateAlbumWithPetActivity activity;

  CreateAlbumWithPetPickAvatarClickListener(CreateAlbumWithPetActivity$$ViewBinder viewBinder, CreateAlbumWithPetActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Calls the same-named method that the CreateAlbumWithAvatarActivity pick handler calls, but
    // on CreateAlbumWithPetActivity instead.
    this.activity.pickFromAvatarClicked(view);
  }
}

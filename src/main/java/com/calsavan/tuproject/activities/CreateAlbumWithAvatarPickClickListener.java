/*
 * Debounced click handler that routes a tap to
 * CreateAlbumWithAvatarActivity.pickFromAvatarClicked, passing the view along.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CreateAlbumWithAvatarPickClickListener extends DebouncingOnClickListener {
  final CreateAlbumWithAvatarActivity$$ViewBinder viewBinder;
  final CreateAlbumWithAvatarActivity activity;

  CreateAlbumWithAvatarPickClickListener(CreateAlbumWithAvatarActivity$$ViewBinder viewBinder, CreateAlbumWithAvatarActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Shares its target activity with the shoot handler; ButterKnife's debouncing keeps a fast
    // double tap from calling this twice in one burst.
    this.activity.pickFromAvatarClicked(view);
  }
}

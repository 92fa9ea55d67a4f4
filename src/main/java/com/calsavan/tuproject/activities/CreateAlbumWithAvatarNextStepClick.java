/*
 * Debounced listener that calls onNextStepClicked on the create-album-with-avatar activity with
 * the tapped view; the base class filters quick repeats so a double tap does not advance twice.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CreateAlbumWithAvatarNextStepClick
        extends DebouncingOnClickListener {
    final CreateAlbumWithAvatarActivity$$ViewBinder binder;
    final CreateAlbumWithAvatarActivity activity;

    CreateAlbumWithAvatarNextStepClick(CreateAlbumWithAvatarActivity$$ViewBinder paramBinder, CreateAlbumWithAvatarActivity paramCreateAlbumWithAvatarActivity) {
        binder = paramBinder;
        activity = paramCreateAlbumWithAvatarActivity;
    }

    @Override
    public void doClick(View paramView) {
        activity.onNextStepClicked(paramView);
    }
}

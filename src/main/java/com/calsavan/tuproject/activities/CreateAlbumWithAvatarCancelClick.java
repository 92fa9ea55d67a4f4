/*
 * Debounced listener that forwards an accepted tap on the create-album-with-avatar screen to the
 * activity's onCancelClicked with the tapped view; repeated quick taps are filtered by the base
 * class.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CreateAlbumWithAvatarCancelClick
        extends DebouncingOnClickListener {
    final CreateAlbumWithAvatarActivity$$ViewBinder binder;
    final CreateAlbumWithAvatarActivity activity;

    CreateAlbumWithAvatarCancelClick(CreateAlbumWithAvatarActivity$$ViewBinder paramBinder, CreateAlbumWithAvatarActivity paramCreateAlbumWithAvatarActivity) {
        binder = paramBinder;
        activity = paramCreateAlbumWithAvatarActivity;
    }

    @Override
    public void doClick(View paramView) {
        activity.onCancelClicked(paramView);
    }
}

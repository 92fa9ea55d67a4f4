/*
 * Debounced listener that hands each accepted tap, with its view, to changeNicknameClicked on the
 * create-album-with-avatar activity; rapid repeat taps are dropped by the base class, so the
 * handler runs once per burst.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CreateAlbumWithAvatarChangeNicknameClick
        extends DebouncingOnClickListener {
    final CreateAlbumWithAvatarActivity$$ViewBinder binder;
    final CreateAlbumWithAvatarActivity activity;

    CreateAlbumWithAvatarChangeNicknameClick(CreateAlbumWithAvatarActivity$$ViewBinder paramBinder, CreateAlbumWithAvatarActivity paramCreateAlbumWithAvatarActivity) {
        binder = paramBinder;
        activity = paramCreateAlbumWithAvatarActivity;
    }

    @Override
    public void doClick(View paramView) {
        activity.changeNicknameClicked(paramView);
    }
}

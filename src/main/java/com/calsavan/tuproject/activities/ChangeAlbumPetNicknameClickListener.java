/*
 * Sends a tap, with its view, to ChangeAlbumWithPetActivity.changeNicknameClicked.
 * DebouncingOnClickListener ignores a second tap that comes too quickly, so the nickname handler
 * is not run twice by one burst.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeAlbumPetNicknameClickListener extends DebouncingOnClickListener {
    final ChangeAlbumWithPetActivity$$ViewBinder binder;
    final ChangeAlbumWithPetActivity activity;
    ChangeAlbumPetNicknameClickListener(ChangeAlbumWithPetActivity$$ViewBinder binder, ChangeAlbumWithPetActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public void doClick(View v) {
        activity.changeNicknameClicked(v);
    }
}

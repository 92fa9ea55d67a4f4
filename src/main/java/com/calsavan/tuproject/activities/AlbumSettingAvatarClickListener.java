/*
 * Sends clicks on AlbumSettingActivity's avatar bar to onAvatarBarClicked. ButterKnife's
 * DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumSettingAvatarClickListener extends DebouncingOnClickListener {
    final AlbumSettingActivity$$ViewBinder binder;
    final AlbumSettingActivity activity;

    AlbumSettingAvatarClickListener(final AlbumSettingActivity$$ViewBinder binder, final AlbumSettingActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onAvatarBarClicked(v);
    }
}

/*
 * Routes avatar taps on the album settings screen to AlbumSettingActivity.onAvatarClicked with the
 * tapped view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumSettingAvatarClickListener2 extends DebouncingOnClickListener {
    final AlbumSettingActivity$$ViewBinder viewBinder;
    final AlbumSettingActivity activity;

    AlbumSettingAvatarClickListener2(AlbumSettingActivity$$ViewBinder viewBinder, AlbumSettingActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * The ButterKnife debouncing base class calls doClick only after filtering rapid repeat taps.
     */
    @Override
    public void doClick(View view) {
        this.activity.onAvatarClicked(view);
    }
}

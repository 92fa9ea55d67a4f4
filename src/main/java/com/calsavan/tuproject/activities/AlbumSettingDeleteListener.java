/*
 * Forwards taps on the delete control to AlbumSettingActivity.onDeleteClicked with the tapped
 * view.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumSettingDeleteListener extends DebouncingOnClickListener {
    final AlbumSettingActivity$$ViewBinder viewBinder;
    final AlbumSettingActivity activity;

    AlbumSettingDeleteListener(AlbumSettingActivity$$ViewBinder viewBinder, AlbumSettingActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * Reached only through the ButterKnife debouncing base class, which filters rapid repeat taps.
     */
    @Override
    public void doClick(View view) {
        this.activity.onDeleteClicked(view);
    }
}

/*
 * Sends clicks on AlbumSettingActivity's clear-cache control to onClearCacheClicked. ButterKnife's
 * DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumSettingClearCacheClickListener extends DebouncingOnClickListener {
    final AlbumSettingActivity$$ViewBinder binder;
    final AlbumSettingActivity activity;

    AlbumSettingClearCacheClickListener(final AlbumSettingActivity$$ViewBinder binder, final AlbumSettingActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onClearCacheClicked(v);
    }
}

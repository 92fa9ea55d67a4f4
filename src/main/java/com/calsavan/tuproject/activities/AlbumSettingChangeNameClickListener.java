/*
 * Sends clicks on AlbumSettingActivity's change-name control to onChangeNameClicked. ButterKnife's
 * DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumSettingChangeNameClickListener extends DebouncingOnClickListener {
    final AlbumSettingActivity$$ViewBinder binder;
    final AlbumSettingActivity activity;

    AlbumSettingChangeNameClickListener(final AlbumSettingActivity$$ViewBinder binder, final AlbumSettingActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onChangeNameClicked(v);
    }
}

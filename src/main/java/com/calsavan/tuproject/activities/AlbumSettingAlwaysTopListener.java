/*
 * Routes checked changes of the always-on-top switch to AlbumSettingActivity.onAlwaysTopClicked,
 * passing the button and its new state unchanged.
 */
package com.calsavan.tuproject.activities;

import android.widget.CompoundButton;

class AlbumSettingAlwaysTopListener implements CompoundButton.OnCheckedChangeListener {
    final AlbumSettingActivity$$ViewBinder viewBinder;
    final AlbumSettingActivity activity;

    AlbumSettingAlwaysTopListener(AlbumSettingActivity$$ViewBinder viewBinder, AlbumSettingActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * Also fires when the state is changed in code through setChecked, not only on user taps.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.onAlwaysTopClicked(buttonView, isChecked);
    }
}

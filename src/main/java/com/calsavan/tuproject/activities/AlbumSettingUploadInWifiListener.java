/*
 * Routes checked changes of the upload-in-wifi switch to
 * AlbumSettingActivity.onUploadInWifiClicked with the button and its new state.
 */
package com.calsavan.tuproject.activities;

import android.widget.CompoundButton;

class AlbumSettingUploadInWifiListener implements CompoundButton.OnCheckedChangeListener {
    final AlbumSettingActivity$$ViewBinder viewBinder;
    final AlbumSettingActivity activity;

    AlbumSettingUploadInWifiListener(AlbumSettingActivity$$ViewBinder viewBinder, AlbumSettingActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * Fires for user toggles and for setChecked calls made in code; the new state is passed
     * through unchanged.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.onUploadInWifiClicked(buttonView, isChecked);
    }
}

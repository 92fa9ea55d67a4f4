/*
 * Routes checked changes of the content notification switch to
 * AlbumSettingActivity.onContentNotificationClicked with the button and its new state.
 */
package com.calsavan.tuproject.activities;

import android.widget.CompoundButton;

class AlbumSettingContentNotificationListener implements CompoundButton.OnCheckedChangeListener {
    final AlbumSettingActivity$$ViewBinder viewBinder;
    final AlbumSettingActivity activity;

    AlbumSettingContentNotificationListener(AlbumSettingActivity$$ViewBinder viewBinder, AlbumSettingActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * Runs for user toggles and for setChecked calls in code alike; isChecked is the new state,
     * passed on as is.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.onContentNotificationClicked(buttonView, isChecked);
    }
}

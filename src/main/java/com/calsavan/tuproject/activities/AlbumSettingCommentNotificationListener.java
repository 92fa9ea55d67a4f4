/*
 * Routes checked changes of the comment notification switch to
 * AlbumSettingActivity.onCommentNotificationClicked with the button and its new state.
 */
package com.calsavan.tuproject.activities;

import android.widget.CompoundButton;

class AlbumSettingCommentNotificationListener implements CompoundButton.OnCheckedChangeListener {
    final AlbumSettingActivity$$ViewBinder viewBinder;
    final AlbumSettingActivity activity;

    AlbumSettingCommentNotificationListener(AlbumSettingActivity$$ViewBinder viewBinder, AlbumSettingActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * isChecked is the state after the change; this also fires when setChecked is called from
     * code, so the activity sees programmatic updates too.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.onCommentNotificationClicked(buttonView, isChecked);
    }
}

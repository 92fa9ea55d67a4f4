/*
 * Handles a tap on a list item in AlbumActivity by opening AlbumSettingActivity. It also logs an
 * AlbumPageSettingClicked event through Umeng analytics and then dismisses the activity's popup.
 * Position and id are ignored, so every item acts the same.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AlbumSettingClickListener implements AdapterView.OnItemClickListener {

    final AlbumActivity activity;


    AlbumSettingClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        Intent intent = new Intent(activity, AlbumSettingActivity.class);
        activity.startActivity(intent);
        com.umeng.analytics.MobclickAgent.onEvent(activity, "AlbumPageSettingClicked");
        activity.dismissPopup();
    }
}

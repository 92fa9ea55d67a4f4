/*
 * Routes taps on AlbumActivity's popup menu by position, then dismisses the popup after every
 * branch.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.utils.PhotoUploadHelper;

class AlbumMenuItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumActivity activity;

    AlbumMenuItemClickListener(final AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 logs an analytics event and starts an upload for the current user; 1 toggles
        // comment notifications; 2 opens live followers; any other position acts as the pick
        // button.
        if (position == 0) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "New_ShareLive");
            PhotoUploadHelper.uploadPhotoFromUrl(activity, TuApplication.getInstance().getCurrentUser().getUid().longValue(), TuApplication.getInstance().getCurrentUser().getShownId(), 0L);
        } else if (position == 1) {
            // Turns 0 into 1 and any other value into 0, then sets update property 1 before
            // AlbumCache saves the album.
            activity.album.setNoNotiComment(activity.album.getNoNotiComment() == 0 ? 1 : 0);
            activity.album.setUpdateProperty(1);
            AlbumCache.getInstance().saveAlbum(activity.album);
        } else if (position == 2) {
            activity.openLiveFollowers();
        } else {
            activity.onPickClicked(null);
        }
        activity.dismissPopup();
    }
}

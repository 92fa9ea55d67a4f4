/*
 * Handles a tap in LiveContentActivity's sort menu. It matches the row title against string
 * resources, ignoring case, and asks the activity to follow, unfollow, change message settings or
 * share. It then closes the menu.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;
import android.widget.AdapterView;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.utils.PhotoUploadHelper;
import com.calsavan.www.R;

import java.util.Map;

class SortMenuItemClickListener implements AdapterView.OnItemClickListener {
    final LiveContentActivity activity;

    SortMenuItemClickListener(LiveContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String title = (String) ((Map) parent.getItemAtPosition(position)).get("title");
        // Both ids are read before any matching, so the current user and the activity's live must
        // be set even for a title that matches nothing.
        long uid = TuApplication.getInstance().getCurrentUser().getUid();
        long liveId = activity.live.getUserId();
        if (title.equalsIgnoreCase(activity.getString(R.string.follow_live))) {
            activity.followLive(uid, liveId, true);
        } else if (title.equalsIgnoreCase(activity.getString(R.string.unfollow_live))) {
            activity.followLive(uid, liveId, false);
        } else if (title.equalsIgnoreCase(activity.getString(R.string.share_live))) {
            PhotoUploadHelper.uploadPhotoFromUrl(activity, liveId, activity.live.getName(), activity.live.getActualPhotoId());
        } else if (title.equalsIgnoreCase(activity.getString(R.string.live_block_msg))) {
            // The same call serves the block and receive message rows, with 0 or 1 as its last
            // argument.
            activity.changeLiveProperty(uid, liveId, 0);
        } else if (title.equalsIgnoreCase(activity.getString(R.string.live_receive_msg))) {
            activity.changeLiveProperty(uid, liveId, 1);
        } else if (title.equalsIgnoreCase(activity.getString(R.string.report_illegal_content))) {
            activity.shareLive();
        }
        // Closes the menu after every branch, including an unmatched title.
        activity.dismissSortMenu();
    }
}

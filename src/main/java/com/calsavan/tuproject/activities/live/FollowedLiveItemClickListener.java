/*
 * Relays list item clicks to the followed-lives activity's onItemClick, passing the parent, view,
 * position and id unchanged. It is a plain item listener, so no debouncing is applied.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;
import android.widget.AdapterView;

class FollowedLiveItemClickListener implements AdapterView.OnItemClickListener {
    final FollowedLivesActivity$$ViewBinder binder;
    final FollowedLivesActivity activity;

    FollowedLiveItemClickListener(FollowedLivesActivity$$ViewBinder viewBinder, FollowedLivesActivity followedActivity) {
        binder = viewBinder;
        activity = followedActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onItemClick(parent, view, position, id);
    }
}

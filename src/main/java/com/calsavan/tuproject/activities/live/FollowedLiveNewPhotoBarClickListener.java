/*
 * Relays clicks from its bound view into the followed-lives activity's onNewPhotoBarClicked with
 * the clicked view; the debouncing base class filters rapid repeat clicks before doClick is ever
 * called.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FollowedLiveNewPhotoBarClickListener extends DebouncingOnClickListener {
    final FollowedLivesActivity$$ViewBinder binder;
    final FollowedLivesActivity activity;

    FollowedLiveNewPhotoBarClickListener(FollowedLivesActivity$$ViewBinder viewBinder, FollowedLivesActivity followedActivity) {
        binder = viewBinder;
        activity = followedActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onNewPhotoBarClicked(view);
    }
}

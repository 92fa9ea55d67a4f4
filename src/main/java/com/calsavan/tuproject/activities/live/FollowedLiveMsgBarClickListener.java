/*
 * Relays clicks from its bound view into the followed-lives activity's onLiveMsgBarClick with the
 * clicked view; the debouncing base class filters rapid repeat clicks before doClick is called.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FollowedLiveMsgBarClickListener extends DebouncingOnClickListener {
    final FollowedLivesActivity$$ViewBinder binder;
    final FollowedLivesActivity activity;

    FollowedLiveMsgBarClickListener(FollowedLivesActivity$$ViewBinder viewBinder, FollowedLivesActivity followedActivity) {
        binder = viewBinder;
        activity = followedActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onLiveMsgBarClick(view);
    }
}

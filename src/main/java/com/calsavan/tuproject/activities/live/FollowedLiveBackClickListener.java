/*
 * Relays clicks from the view it is bound to into the followed-lives activity's onBackClicked,
 * passing the view along; the debouncing base class drops rapid repeat clicks before doClick runs.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FollowedLiveBackClickListener extends DebouncingOnClickListener {
    final FollowedLivesActivity$$ViewBinder binder;
    final FollowedLivesActivity activity;

    FollowedLiveBackClickListener(FollowedLivesActivity$$ViewBinder viewBinder, FollowedLivesActivity followedActivity) {
        binder = viewBinder;
        activity = followedActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onBackClicked(view);
    }
}

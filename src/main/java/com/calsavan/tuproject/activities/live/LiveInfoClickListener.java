/*
 * Relays clicks from its bound view into the lives activity's onInfoButtonClidked with the view;
 * the debouncing base class drops rapid repeat clicks before doClick runs.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LiveInfoClickListener extends DebouncingOnClickListener {
    final LivesActivity$$ViewBinder binder;
    final LivesActivity activity;

    LiveInfoClickListener(LivesActivity$$ViewBinder viewBinder, LivesActivity livesActivity) {
        binder = viewBinder;
        activity = livesActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onInfoButtonClidked(view);
    }
}

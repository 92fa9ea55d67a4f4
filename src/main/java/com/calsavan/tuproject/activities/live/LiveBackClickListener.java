/*
 * Forwards each debounced click to LivesActivity.onBackClicked, passing the clicked view along.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LiveBackClickListener extends DebouncingOnClickListener {
    final LivesActivity$$ViewBinder binder;
    final LivesActivity activity;

    LiveBackClickListener(LivesActivity$$ViewBinder viewBinder, LivesActivity livesActivity) {
        binder = viewBinder;
        activity = livesActivity;
    }

    /**
     * The ButterKnife base class calls doClick from its own onClick and drops clicks that arrive
     * in quick succession.
     */
    @Override
    public void doClick(View view) {
        activity.onBackClicked(view);
    }
}

/*
 * Relays clicks from its bound view into the search activity's onEmptyClick with the clicked view;
 * the debouncing base class drops rapid repeat clicks before doClick runs.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LiveSearchEmptyClickListener extends DebouncingOnClickListener {
    final LivesSearchActivity$$ViewBinder binder;
    final LivesSearchActivity activity;

    LiveSearchEmptyClickListener(LivesSearchActivity$$ViewBinder viewBinder, LivesSearchActivity searchActivity) {
        binder = viewBinder;
        activity = searchActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onEmptyClick(view);
    }
}

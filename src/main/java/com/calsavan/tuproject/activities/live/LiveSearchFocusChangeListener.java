/*
 * Forwards focus changes of the bound view to the search activity's onFocusChange, passing the
 * view and whether it gained or lost focus.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

class LiveSearchFocusChangeListener implements View.OnFocusChangeListener {
    final LivesSearchActivity$$ViewBinder binder;
    final LivesSearchActivity activity;

    LiveSearchFocusChangeListener(LivesSearchActivity$$ViewBinder viewBinder, LivesSearchActivity searchActivity) {
        binder = viewBinder;
        activity = searchActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.onFocusChange(view, hasFocus);
    }
}

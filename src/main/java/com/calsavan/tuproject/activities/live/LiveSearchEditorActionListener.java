/*
 * Passes editor actions from the bound text field to the search activity's onEditorAction and
 * returns its result, which tells the TextView whether the action was consumed.
 */
package com.calsavan.tuproject.activities.live;

import android.view.KeyEvent;
import android.widget.TextView;

class LiveSearchEditorActionListener implements TextView.OnEditorActionListener {
    final LivesSearchActivity$$ViewBinder binder;
    final LivesSearchActivity activity;

    LiveSearchEditorActionListener(LivesSearchActivity$$ViewBinder viewBinder, LivesSearchActivity searchActivity) {
        binder = viewBinder;
        activity = searchActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return activity.onEditorAction(textView, actionId, event);
    }
}

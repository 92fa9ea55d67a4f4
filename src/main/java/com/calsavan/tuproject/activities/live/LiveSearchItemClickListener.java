/*
 * Relays item clicks in the search results list to the search activity's onItemClick, with parent,
 * view, position and id passed unchanged and no debouncing.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;
import android.widget.AdapterView;

class LiveSearchItemClickListener implements AdapterView.OnItemClickListener {
    final LivesSearchActivity$$ViewBinder binder;
    final LivesSearchActivity activity;

    LiveSearchItemClickListener(LivesSearchActivity$$ViewBinder viewBinder, LivesSearchActivity searchActivity) {
        binder = viewBinder;
        activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onItemClick(parent, view, position, id);
    }
}

/*
 * Relays list item clicks on the lives screen to the activity's onItemClick, with parent, view,
 * position and id passed through unchanged and no debouncing applied.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;
import android.widget.AdapterView;

class LiveItemClickListener implements AdapterView.OnItemClickListener {
    final LivesActivity$$ViewBinder binder;
    final LivesActivity activity;

    LiveItemClickListener(LivesActivity$$ViewBinder viewBinder, LivesActivity livesActivity) {
        binder = viewBinder;
        activity = livesActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onItemClick(parent, view, position, id);
    }
}

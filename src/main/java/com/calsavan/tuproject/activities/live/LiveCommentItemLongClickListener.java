/*
 * Receives long presses on list items for LiveCommentActivity and acts on none of them.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;
import android.widget.AdapterView;

class LiveCommentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LiveCommentActivity activity;
    LiveCommentItemLongClickListener(LiveCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long l) {
        // Returning false reports the long press as not consumed, so the framework treats it as
        // unhandled.
        return false;
    }
}

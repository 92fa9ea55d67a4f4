/*
 * Passes every list item click straight to the message activity's onItemClick with the same
 * parent, view, position and id arguments.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageActivity$$ViewBinder binder;
    final MessageActivity activity;

    MessageItemClickListener(MessageActivity$$ViewBinder binder, MessageActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * Unlike the button listeners, no debouncing applies here; each item click is forwarded.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onItemClick(parent, view, position, id);
    }
}

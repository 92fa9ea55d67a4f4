/*
 * Adapter-view item listener that passes every item click, with its parent, view, position and id
 * unchanged, to the contact details activity's own onItemClick; unlike the click classes here, it
 * has no debouncing.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;

class ContactDetailsItemClickListener
        implements AdapterView.OnItemClickListener {
    final ContactDetailsActivity$$ViewBinder binder;
    final ContactDetailsActivity activity;

    ContactDetailsItemClickListener(ContactDetailsActivity$$ViewBinder paramBinder, ContactDetailsActivity paramContactDetailsActivity) {
        binder = paramBinder;
        activity = paramContactDetailsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        activity.onItemClick(paramAdapterView, paramView, paramInt, paramLong);
    }
}

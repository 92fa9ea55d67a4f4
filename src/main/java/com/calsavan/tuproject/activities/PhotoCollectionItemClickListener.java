/*
 * Relays each item click from the photo collection list to the activity's onItemClick, keeping
 * parent, view, position and id unchanged.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;

class PhotoCollectionItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoCollectionActivity$$ViewBinder binder;
    final PhotoCollectionActivity activity;

    PhotoCollectionItemClickListener(PhotoCollectionActivity$$ViewBinder binder, PhotoCollectionActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * No debounce applies to item clicks; every one reaches the activity.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onItemClick(parent, view, position, id);
    }
}

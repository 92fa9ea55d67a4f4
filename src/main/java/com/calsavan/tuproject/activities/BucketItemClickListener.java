/*
 * Routes row taps on the bucket list to BucketActivity.onItemClick.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;

class BucketItemClickListener implements AdapterView.OnItemClickListener {
    final BucketActivity$$ViewBinder viewBinder;
    final BucketActivity activity;

    BucketItemClickListener(BucketActivity$$ViewBinder viewBinder, BucketActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * All four arguments pass through unchanged: the list, the row view, the zero-based position
     * and the adapter's row id.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.activity.onItemClick(parent, view, position, id);
    }
}

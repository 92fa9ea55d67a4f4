/*
 * Dismisses the bucket screen's prompt bar when it is tapped: it hides the bar, removes it from
 * the list's headers and clears the application flag keyed firstTimeForBucket.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import com.calsavan.tuproject.app.TuApplication;

class BucketHeaderDismissListener implements View.OnClickListener {
    final BucketActivity activity;

    BucketHeaderDismissListener(BucketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BucketActivity bucketActivity = this.activity;
        View promptBar = this.activity.promptBar;
        bucketActivity.promptBar.setVisibility(View.GONE);
        // The bar is also a list header, so removing it drops its header row rather than leaving
        // an empty gone view in the list.
        this.activity.listView.removeHeaderView(promptBar);
        TuApplication.getInstance().disableFlag("firstTimeForBucket");
    }
}

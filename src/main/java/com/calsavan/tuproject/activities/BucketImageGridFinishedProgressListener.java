/*
 * Keeps the pager screen's right button label in step with the selection count, appending the
 * count in brackets when it is above zero.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.adapters.BucketContentAdapter2;
import com.calsavan.www.R;

class BucketImageGridFinishedProgressListener implements BucketContentAdapter2.SelectionListener {
    final BucketImageGridPagerActivity activity;

    BucketImageGridFinishedProgressListener(BucketImageGridPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(long count, long totalCount) {
        // For example, a count of 3 gives the finished label followed by "(3)"; zero or less gives
        // the bare label.
        if(count > 0) {
            activity.right_button.setText(activity.getString(R.string.finished) + "(" + count + ")");
        }
        else {
            activity.right_button.setText(activity.getString(R.string.finished));
        }
    }

    @Override
    public void onItemClicked(int position, long itemId, int state, boolean checked) {

    }
}

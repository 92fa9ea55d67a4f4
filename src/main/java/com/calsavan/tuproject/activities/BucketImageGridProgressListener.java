/*
 * Reacts to selection count changes in BucketImageGridPagerActivity: it shows or hides the
 * selection UI through setSelectionVisible and relabels the right button.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.adapters.BucketContentAdapter2;
import com.calsavan.www.R;

class BucketImageGridProgressListener implements BucketContentAdapter2.SelectionListener {
    final BucketImageGridPagerActivity activity;

    BucketImageGridProgressListener(BucketImageGridPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(long count, long totalCount) {
        this.activity.setSelectionVisible(count);

        // pickerMode chooses the label: the done label while picking, otherwise the import-backup
        // label.
        if(activity.pickerMode) {
            // A positive count is appended in brackets, so 2 selected in picker mode gives the
            // done label plus "(2)"; zero shows the bare label.
            if(count > 0) {
                activity.right_button.setText(activity.getString(R.string.bar_done) + "(" + count + ")");
            }
            else {
                activity.right_button.setText(activity.getString(R.string.bar_done));
            }
        }
        else {
            if(count > 0) {
                activity.right_button.setText(activity.getString(R.string.import_backup) + "(" + count + ")");
            }
            else{
                activity.right_button.setText(activity.getString(R.string.import_backup));
            }
        }
    }

    @Override
    public void onItemClicked(int position, long itemId, int state, boolean checked) {

    }
}

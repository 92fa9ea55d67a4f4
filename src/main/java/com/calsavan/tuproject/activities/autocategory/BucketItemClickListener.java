/*
 * Handles a tap on a row of the bucket grid's group popup by reading that row's "title" and
 * checking it, ignoring case, against three string resources.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.view.View;
import android.widget.AdapterView;

import com.calsavan.www.R;

import java.util.List;
import java.util.Map;

class BucketItemClickListener implements AdapterView.OnItemClickListener {
    final ImageGridForBucketPhotoAutoCategoryActivity activity;

    BucketItemClickListener(ImageGridForBucketPhotoAutoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes this freshly built list, so the rows must come back in the same order
        // the popup shows them.
        List<Map<String,Object>> list = activity.buildGroupItems();
        String title = (String)list.get(position).get("title");

        if(title.equalsIgnoreCase(activity.getString(R.string.manage_bucket))){
            activity.manageSystemAlbums();
        }else if(title.equalsIgnoreCase(activity.getString(R.string.fun_findpeople_text))){
            activity.goToFindPeople();
        } else if(title.equalsIgnoreCase(activity.getString(R.string.import_disselect_all))){
            activity.deselectAll();
        }
        // This runs after every branch, and also when the title matches none of them, so the popup
        // always closes.
        activity.dismissGroupPopup();
    }
}

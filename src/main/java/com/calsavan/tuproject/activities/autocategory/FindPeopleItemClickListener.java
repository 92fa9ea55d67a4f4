/*
 * Handles a tap on a row of the find-people group popup. It reads the row's "title" and compares
 * it, ignoring case, with two string resources to choose an action.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.view.View;
import android.widget.AdapterView;

import com.calsavan.www.R;

import java.util.List;
import java.util.Map;

class FindPeopleItemClickListener implements AdapterView.OnItemClickListener {
    final ImageGridForFindPeopleActivity activity;

    FindPeopleItemClickListener(ImageGridForFindPeopleActivity activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is rebuilt on each tap, so its order must match the popup's rows for the
        // position to find the tapped title.
        List<Map<String,Object>> list = activity.buildGroupList();
        String title = (String)list.get(position).get("title");

        if(title.equalsIgnoreCase(activity.getString(R.string.fun_people_sample_setting))){
            activity.openProfileSettings();
        } else if(title.equalsIgnoreCase(activity.getString(R.string.import_disselect_all))){
            activity.deselectAll();
        }
        // The popup closes after any branch, including a title that matches neither resource.
        activity.dismissGroupPopup();
    }
}

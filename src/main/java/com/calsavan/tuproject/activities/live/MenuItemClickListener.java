/*
 * Handles a tap in the LivesActivity menu. It reads the tapped row's "title" from its map,
 * compares it with six string resources, and then calls the matching activity method or starts
 * LiveMessageActivity.
 */
package com.calsavan.tuproject.activities.live;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calsavan.www.R;

import java.util.Map;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final LivesActivity activity;

    MenuItemClickListener(LivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Each row item must be a Map holding a String under "title"; the comparison ignores case.
        String title = (String) ((Map) parent.getItemAtPosition(position)).get("title");
        if (title.equalsIgnoreCase(activity.getString(R.string.my_live))) {
            activity.openMyAlbum();
        } else if (title.equalsIgnoreCase(activity.getString(R.string.my_followlive))) {
            activity.openFollowedLives();
        } else if (title.equalsIgnoreCase(activity.getString(R.string.my_sharemylive))) {
            activity.shareLive();
        } else if (title.equalsIgnoreCase(activity.getString(R.string.my_msg))) {
            activity.startActivity(new Intent(activity, LiveMessageActivity.class));
        } else if (title.equalsIgnoreCase(activity.getString(R.string.my_live_checkfollower))) {
            activity.openFollowers();
        } else if (title.equalsIgnoreCase(activity.getString(R.string.my_search_live))) {
            activity.openSearch();
        }
        // Runs after every branch, so the menu closes even when the title matches none of the
        // strings.
        activity.dismissMenu();
    }
}

/*
 * Opens ContactActivity from AlbumActivity and passes the boolean extra "addMember" as true, so
 * the started screen receives that flag in its intent.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.view.View;

class AlbumAddMemberClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    AlbumAddMemberClickListener(final AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent startIntent = new Intent(activity, ContactActivity.class);
        startIntent.putExtra("addMember", true);
        activity.startActivity(startIntent);
    }
}

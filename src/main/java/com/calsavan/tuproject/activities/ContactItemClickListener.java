/*
 * Reacts to a tap on an item of the invite screen's list only by logging the tapped position i at
 * error level under the tag devtag.
 */
package com.calsavan.tuproject.activities;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final InviteContactActivity activity;

	ContactItemClickListener(InviteContactActivity activity) {
		this.activity = activity;
	}

    @Override
	public void onItemClick(AdapterView adapterView, View view, int i, long l) {
		Log.e("devtag", "" + i);
	}
}

/*
 * Hands the search box's keyboard actions to AlbumSearchActivity.onEditorAction and returns its
 * result, which is true, so the event counts as handled.
 */
package com.calsavan.tuproject.activities.personal;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionForwarder implements TextView.OnEditorActionListener {
	final AlbumSearchActivity$$ViewBinder binder;
	final AlbumSearchActivity activity;

	EditorActionForwarder(AlbumSearchActivity$$ViewBinder binder, AlbumSearchActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return activity.onEditorAction(v, actionId, event);
	}
}

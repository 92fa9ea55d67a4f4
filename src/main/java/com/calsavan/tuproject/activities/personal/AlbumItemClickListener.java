/*
 * Relays a row tap in the album search result list to AlbumSearchActivity.onItemClick with parent,
 * view, position and id unchanged, so the activity opens the tapped item.
 */
package com.calsavan.tuproject.activities.personal;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final AlbumSearchActivity$$ViewBinder binder;
	final AlbumSearchActivity activity;

	AlbumItemClickListener(AlbumSearchActivity$$ViewBinder binder, AlbumSearchActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.onItemClick(parent, view, position, id);
	}
}

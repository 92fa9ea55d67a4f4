/*
 * Sends taps on the clear icon to AlbumSearchActivity.onEmptyClick; the ButterKnife debouncing
 * base ignores repeat taps arriving in quick succession.
 */
package com.calsavan.tuproject.activities.personal;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EmptyClickListener extends DebouncingOnClickListener {
	final AlbumSearchActivity$$ViewBinder binder;
	final AlbumSearchActivity activity;

	EmptyClickListener(AlbumSearchActivity$$ViewBinder binder, AlbumSearchActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View v) {
		activity.onEmptyClick(v);
	}
}

/*
 * Grid item click listener that hands every click, with its parent, view, position and id,
 * straight to the fragment's onItemClick.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
  final SystemPhotoFragment$$ViewBinder binder;
  final SystemPhotoFragment fragment;

  GridItemClickListener(SystemPhotoFragment$$ViewBinder binder, SystemPhotoFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  /**
   * The binder reference is stored but not consulted; only the fragment receives the call.
   */
  @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
    fragment.onItemClick(parent, view, position, id);
  }
}

/*
 * Item-click adapter that hands every AdapterView item tap straight to
 * ForwardingAlbumActivity.onItemClick with the same parent, view, position and id. Unlike the
 * button handlers, it has no debouncing base class.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;

class ForwardingAlbumItemClickListener implements AdapterView.OnItemClickListener {
  final ForwardingAlbumActivity$$ViewBinder viewBinder;
  final ForwardingAlbumActivity activity;

  ForwardingAlbumItemClickListener(ForwardingAlbumActivity$$ViewBinder viewBinder, ForwardingAlbumActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    this.activity.onItemClick(parent, view, position, id);
  }
}

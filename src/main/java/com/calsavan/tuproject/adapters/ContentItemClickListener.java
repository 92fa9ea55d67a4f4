/*
 * Passes an item click from an adapter view to the content ViewHolder's onItemClick with the same
 * parent, view, position and id.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.AdapterView;

class ContentItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  final ContentAdapter$ViewHolder$$ViewBinder binder;

  final ContentAdapter.ViewHolder holder;

  ContentItemClickListener(ContentAdapter$ViewHolder$$ViewBinder binder,
      ContentAdapter.ViewHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
    holder.onItemClick(parent, view, position, id);
  }
}

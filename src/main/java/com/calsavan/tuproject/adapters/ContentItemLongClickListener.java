/*
 * Passes an item long-click to the content ViewHolder's onItemLongClick and returns its result,
 * which tells the view whether the long press was consumed.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.AdapterView;

class ContentItemLongClickListener implements
    android.widget.AdapterView.OnItemLongClickListener {
  final ContentAdapter$ViewHolder$$ViewBinder binder;

  final ContentAdapter.ViewHolder holder;

  ContentItemLongClickListener(ContentAdapter$ViewHolder$$ViewBinder binder,
      ContentAdapter.ViewHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    return this.holder.onItemLongClick(parent, view, position, id);
  }
}

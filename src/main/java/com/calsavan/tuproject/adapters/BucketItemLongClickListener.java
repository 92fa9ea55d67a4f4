/*
 * Passes an item long-click from an adapter view to the held ViewHolder's onItemLongClick and
 * returns its result, which tells the view whether the long press was consumed.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.AdapterView;

class BucketItemLongClickListener implements
    android.widget.AdapterView.OnItemLongClickListener {
  final BucketContentAdapter$ViewHolder$$ViewBinder binder;

  final BucketContentAdapter.ViewHolder holder;

  BucketItemLongClickListener(BucketContentAdapter$ViewHolder$$ViewBinder binder,
      BucketContentAdapter.ViewHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    return this.holder.onItemLongClick(parent, view, position, id);
  }
}

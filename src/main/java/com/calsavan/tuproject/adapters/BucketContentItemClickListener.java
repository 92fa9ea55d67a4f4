/*
 * Passes each list item click straight to the bound BucketContentAdapter.ViewHolder's onItemClick
 * with the same four arguments. The binder is only stored and takes no part in the click.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.AdapterView;

class BucketContentItemClickListener implements AdapterView.OnItemClickListener {
  final BucketContentAdapter$ViewHolder$$ViewBinder binder;
  final BucketContentAdapter.ViewHolder holder;

  BucketContentItemClickListener(
        BucketContentAdapter$ViewHolder$$ViewBinder binder,
        BucketContentAdapter.ViewHolder holder
      ) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    this.holder.onItemClick(parent, view, position, id);
  }
}

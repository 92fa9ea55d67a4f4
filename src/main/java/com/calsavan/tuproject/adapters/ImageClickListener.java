/*
 * Reports a tap on a grid image to the adapter's SelectionListener with the bound position and the
 * adapter's bucket id, type and read-only flag; with no listener set, the tap does nothing.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
  final BucketContentAdapter2 adapter;

  final int position;

  ImageClickListener(BucketContentAdapter2 adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View v){
    if (adapter.selectionListener != null) {
		adapter.selectionListener.onItemClicked(position,
				adapter.bucketId, adapter.bucketType, adapter.readOnly);
	}
  }
}

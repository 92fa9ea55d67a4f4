/*
 * Runs on the UI thread to reload the adapter and swap the empty holder for the grid; it does
 * nothing if the adapter is gone, and exceptions are ignored.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.view.View;

class UiRefreshTask implements Runnable {
  final SystemPhotoFragment fragment;

  UiRefreshTask(SystemPhotoFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    try {
      if (fragment.photoAdapter != null) {
        fragment.photoAdapter.reload();
        fragment.photoAdapter.notifyDataSetChanged();
        fragment.emptyHolder.setVisibility(View.GONE);
        fragment.gridView.setVisibility(View.VISIBLE);

        // Type 6 also shows the sample text that setupGridView hid on its first call.
        if (fragment.getPhotoType() == 6) {
          fragment.text.setVisibility(View.VISIBLE);
        }
      }
    } catch(Exception e) {}
  }
}

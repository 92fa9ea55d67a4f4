/*
 * A debounced click listener: DebouncingOnClickListener drops clicks that arrive before it
 * re-enables, and each accepted click is passed to AlbumAdapter.ViewBucketHolder.onClicked.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BucketHolderClickListener extends DebouncingOnClickListener {
  final AlbumAdapter$ViewBucketHolder$$ViewBinder binder;
  final AlbumAdapter.ViewBucketHolder holder;

  BucketHolderClickListener(
        AlbumAdapter$ViewBucketHolder$$ViewBinder binder,
        AlbumAdapter.ViewBucketHolder holder
      ) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    this.holder.onClicked(view);
  }
}

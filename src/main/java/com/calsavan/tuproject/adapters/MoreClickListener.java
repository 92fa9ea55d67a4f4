/*
 * Passes clicks on a bound view, after debouncing, to the view holder's onMoreClicked handler
 * along with the clicked view.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MoreClickListener extends DebouncingOnClickListener {
  final ContentImageAdapter$ViewHolder$$ViewBinder binder;
  final ContentImageAdapter.ViewHolder holder;

  MoreClickListener(ContentImageAdapter$ViewHolder$$ViewBinder binder,
      ContentImageAdapter.ViewHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  /**
   * Runs from the debouncing base class only for clicks it lets through, so rapid repeat taps
   * don't reach the holder.
   */
  @Override
  public void doClick(View view) {
    holder.onMoreClicked(view);
  }
}

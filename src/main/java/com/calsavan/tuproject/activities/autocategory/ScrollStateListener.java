/*
 * Tracks scrolling of the photo grid so that refreshes requested during a scroll wait until it
 * stops. Touch scroll and fling set the fragment's scrolling flag and cancel any queued delayed
 * refresh. Idle clears the flag and acts on pendingRefresh: 2 queues a full reload and 1 only
 * redraws.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
  final SystemPhotoFragment fragment;

  ScrollStateListener(SystemPhotoFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
    switch (scrollState)
    {
    case SCROLL_STATE_IDLE:
      fragment.scrolling = false;
      // arrived at idle state after scrolling, see if we need to do a refresh
      if (fragment.pendingRefresh == 2) {
        // The runnable is removed before posting so at most one delayed refresh is queued; the
        // 2000 ms wait lets a new scroll cancel it again.
        fragment.handler.removeCallbacks(fragment.refreshRunnable);
        fragment.handler.postDelayed(fragment.refreshRunnable, 2000);
      } else if (fragment.pendingRefresh == 1) {
        // Value 1 means items were inserted while scrolling, so a redraw and a selected-count
        // update are enough, with no reload.
        fragment.photoAdapter.notifyDataSetChanged();
        fragment.photoAdapter.updateSelectedCount();
      }
      break;
    case SCROLL_STATE_FLING:
      fragment.scrolling = true;
      fragment.handler.removeCallbacks(fragment.refreshRunnable);
      break;
    case SCROLL_STATE_TOUCH_SCROLL:
      fragment.scrolling = true;
      fragment.handler.removeCallbacks(fragment.refreshRunnable);
      break;
    default:
      break;
    }
  }

  @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

  }
}

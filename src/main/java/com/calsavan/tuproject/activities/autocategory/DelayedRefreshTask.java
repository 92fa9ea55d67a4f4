/*
 * Runnable posted through the fragment's handler that refreshes the release prompt first and then
 * reloads the grid, which also clears pendingRefresh.
 */
package com.calsavan.tuproject.activities.autocategory;

class DelayedRefreshTask implements Runnable {
  final SystemPhotoFragment fragment;

  DelayedRefreshTask(SystemPhotoFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    fragment.updateReleasePrompt();
    fragment.refreshOnUiThread();
  }
}

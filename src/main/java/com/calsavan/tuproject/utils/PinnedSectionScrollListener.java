/*
 * Scroll listener for a pinned-section list. Each event is first forwarded to the list's delegate
 * listener when one is set. Then, on every scroll, it decides which section header, if any, should
 * be drawn pinned at the top, and asks the list to create or clear its pinned shadow.
 */
package com.calsavan.tuproject.utils;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView listView;

    PinnedSectionScrollListener(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.listView.delegateScrollListener != null) {
            this.listView.delegateScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.listView.delegateScrollListener != null) {
            this.listView.delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        ListAdapter adapter = this.listView.getAdapter();
        // With no adapter or no visible rows there is nothing to pin, and the current shadow is
        // left as is.
        if (adapter == null || visibleItemCount == 0) {
            return;
        }
        // If the first visible row is itself a pinned header, it is pinned only when scrolled
        // partly off the top; when its top sits exactly at the top padding, the real row already
        // shows, so the shadow is cleared.
        int section = adapter.getItemViewType(firstVisibleItem);
        if (PinnedSectionListView.isPinnedViewType(adapter, section)) {
            View firstChild = this.listView.getChildAt(0);
            if (firstChild.getTop() == this.listView.getPaddingTop()) {
                this.listView.clearPinnedShadow();
                return;
            } else {
                this.listView.ensurePinnedShadow(firstVisibleItem, firstVisibleItem, visibleItemCount);
                return;
            }
        }
        // Otherwise the nearest header above the first visible row is pinned; -1 means there is
        // none, so the shadow is cleared.
        int section2 = this.listView.findSectionPosition(firstVisibleItem);
        if (section2 > -1) {
            this.listView.ensurePinnedShadow(section2, firstVisibleItem, visibleItemCount);
        } else {
            this.listView.clearPinnedShadow();
        }
    }
}

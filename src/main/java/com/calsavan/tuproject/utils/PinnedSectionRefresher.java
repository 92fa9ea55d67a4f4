/*
 * Runnable that makes the given pinned-section list refresh its pinned shadow view when it runs.
 */
package com.calsavan.tuproject.utils;

class PinnedSectionRefresher implements Runnable {
    final PinnedSectionListView listView;

    PinnedSectionRefresher(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listView.refreshPinnedShadow();
    }
}

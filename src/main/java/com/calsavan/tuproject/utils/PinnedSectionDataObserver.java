/*
 * Keeps a pinned-section list's header in step with its adapter: any data change or invalidation
 * makes the list refresh its pinned shadow view.
 */
package com.calsavan.tuproject.utils;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {
    final PinnedSectionListView listView;

    PinnedSectionDataObserver(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override // android.database.DataSetObserver
    public void onChanged() {
        this.listView.refreshPinnedShadow();
    }

    @Override // android.database.DataSetObserver
    public void onInvalidated() {
        this.listView.refreshPinnedShadow();
    }
}

/*
 * Saves one bucket's switch: it reads the checked state, finds the NativeAlbum at the index held
 * in the view's tag, stores the flag in NativeAlbumCache under the album's name, and mirrors it as
 * sort order 1 or 0.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.Switch;

import com.calsavan.tuproject.database.NativeAlbum;
import com.calsavan.tuproject.manager.NativeAlbumCache;

class BucketSwitchClickListener implements View.OnClickListener {

    final BucketAdapter adapter;

    BucketSwitchClickListener(BucketAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        boolean isChecked = ((Switch) v).isChecked();
        // The tag must be an Integer index into adapter.items; any other tag type throws
        // ClassCastException.
        int index = (Integer) (v.getTag());
        NativeAlbum bItem = (NativeAlbum) adapter.items.get(index);
        String name = bItem.getName();
        NativeAlbumCache.getInstance().setNativeAlbumFlag(name, isChecked);
        if (isChecked) {
            bItem.setSortOrder(1);
        } else {
            bItem.setSortOrder(0);
        }
    }
}

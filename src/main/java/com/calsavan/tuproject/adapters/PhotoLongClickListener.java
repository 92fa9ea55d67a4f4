/*
 * Long-pressing a photo cell posts IMAGE_LIST_PHOTO_LONG_CLICKED and puts PhotoGridAdapter2 into
 * selection mode, unless multi-select is locked. It returns true either way, so the press is
 * consumed.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import com.calsavan.tuproject.event.BusEvent;

class PhotoLongClickListener implements View.OnLongClickListener {
    final PhotoGridAdapter2 adapter;

    PhotoLongClickListener(PhotoGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!PhotoGridAdapter2.multiSelectLocked) {
            de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.IMAGE_LIST_PHOTO_LONG_CLICKED, 0L));
            PhotoGridAdapter2.selectionMode = true;
        }
        return true;
    }
}

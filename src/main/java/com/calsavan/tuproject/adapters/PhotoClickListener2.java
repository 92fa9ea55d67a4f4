/*
 * Handles a tap on one photo cell of PhotoGridAdapter2. The cell's tag gives the row position and
 * its view id gives the column, and together they pick the ListPhotoItem. In selection mode the
 * tap toggles the photo's pin in ContentManager and its select state, then posts
 * IMAGE_LIST_PHOTO_ADD_TO_LIST. Otherwise it posts a LivePhotoClickEvent carrying the album id,
 * content id and running photo index.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.LivePhotoClickEvent;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.utils.ListPhotoItem;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

class PhotoClickListener2 implements View.OnClickListener {
    final PhotoGridAdapter2 adapter;

    PhotoClickListener2(PhotoGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Long index = (Long) v.getTag();
        // getView tags empty cells with -1, so taps on them are ignored; for example, a row
        // holding two photos has its third and fourth cells tagged -1.
        if (index.intValue() != -1) {

            int viewId = v.getId();
            int onClickIndex = 0;

            // Maps grid_holder1 to grid_holder4 onto columns 0 to 3; an unrecognised id falls back
            // to column 0.
            if (R.id.grid_holder4 == viewId) {
                onClickIndex = 3;
            } else if (R.id.grid_holder3 == viewId) {
                onClickIndex = 2;
            } else if (R.id.grid_holder2 == viewId) {
                onClickIndex = 1;
            } else if (R.id.grid_holder1 == viewId) {
                onClickIndex = 0;
            }

            GridRow row = (GridRow) adapter.getItem(index.intValue());
            ListPhotoItem pItem = row.photos[onClickIndex];

            if (PhotoGridAdapter2.selectionMode) //select mode
            {
                if (pItem.getSelectState() == 0) {
                    // Selecting is refused with a toast once 18 or more photos are pinned, while
                    // deselecting always proceeds.
                    if (ContentManager.getInstance().countPinned() >= 18) {
                        ToastUtils.show(TuApplication.getInstance().getApplicationContext().getString(R.string.select_too_many_photo), TuApplication.getInstance().getApplicationContext());
                        return;
                    }
                    ContentManager.getInstance().setPinned(pItem.getAlbumId(), pItem.getContentId(), 1);
                    pItem.setSelectState(1);
                } else {
                    ContentManager.getInstance().setPinned(pItem.getAlbumId(), pItem.getContentId(), 0);
                    pItem.setSelectState(0);
                }

                de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.IMAGE_LIST_PHOTO_ADD_TO_LIST));
            } else {
                Logger.log("tuproject", "" + index + " " + viewId);
                de.greenrobot.event.EventBus.getDefault().post(new LivePhotoClickEvent(pItem.getAlbumId(), pItem.getContentId(), pItem.getIndex()));
            }
        }
    }
}

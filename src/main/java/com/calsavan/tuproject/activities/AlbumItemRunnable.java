/*
 * Imports a single AvatarPhoto when run: the item is wrapped in a one-element list and handed to a
 * new ImportPhotosTask for AlbumActivity with the flags true and false.
 */
package com.calsavan.tuproject.activities;

import java.util.ArrayList;

import com.calsavan.tuproject.task.ImportPhotosTask;
import com.calsavan.tuproject.utils.AvatarPhoto;

class AlbumItemRunnable implements Runnable {
    final AlbumActivity activity;
    final AvatarPhoto item;

    AlbumItemRunnable(final AlbumActivity activity, final AvatarPhoto item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        final ArrayList<AvatarPhoto> retList = new ArrayList<AvatarPhoto>();
        retList.add(item);
        new ImportPhotosTask(activity).startTask(retList, true, false);
    }

}

/*
 * Clears the selected flag on every selected NativePhoto through the owner's nativePhotoDao, and
 * also clears the new flag when areaAllowed is true. All changes are written in one transaction,
 * and any exception is printed and swallowed.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.database.NativePhotoDao;

import java.util.List;

class NativePhotoResetTask implements Runnable {

    final NativePhotoManager owner;
    final boolean areaAllowed;

    NativePhotoResetTask(NativePhotoManager ownImg, boolean allow) {
        owner = ownImg;
        areaAllowed = allow;
    }

    @Override
    public void run() {
        try {
            List photoList = owner.nativePhotoDao.queryBuilder().where(NativePhotoDao.Properties.selected.eq(1)).build().forCurrentThread().list();
            for (Object anyObj : photoList) {
                NativePhoto nativePhoto = (NativePhoto) anyObj;
                nativePhoto.setSelected(0);
                // Only the photos that were selected have their new flag cleared; other photos
                // keep it.
                if (areaAllowed) {
                    nativePhoto.setNewFlg(0);
                }
            }

            owner.nativePhotoDao.updateInTx(photoList);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}

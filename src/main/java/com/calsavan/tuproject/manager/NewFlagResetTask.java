/*
 * Clears NEW_FLG on the photos chosen by type through the owner's nativePhotoDao. Type 0 picks
 * flagged photos in native albums whose TYPE is not 3, leaving out photos whose own TYPE is 1.
 * Type 3 picks flagged photos in albums whose TYPE is 3.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.database.NativePhoto;

import java.util.List;

class NewFlagResetTask implements  Runnable{

    final NativePhotoManager owner;
    final int type;

    NewFlagResetTask(NativePhotoManager ownImg, int liveType) {
        owner = ownImg;
        type = liveType;
    }

    @Override
    public void run() {
        List photoList = null;
        if(type == 0) {
            // greenDAO puts "SELECT T.* FROM <native photo table> T" in front of this text, so a
            // is the joined NATIVE_ALBUM matched on NATIVE_BUCKET_ID.
            photoList = owner.nativePhotoDao.queryRawCreate(",NATIVE_ALBUM a where a.NATIVE_BUCKET_ID = T.NATIVE_BUCKET_ID and a.TYPE <> 3 and T.TYPE <> 1 and T.NEW_FLG = 1 order by T.UPDATETIME desc").forCurrentThread().list();
        }
        else if(type == 3){
            photoList = owner.nativePhotoDao.queryRawCreate(",NATIVE_ALBUM a where a.NATIVE_BUCKET_ID = T.NATIVE_BUCKET_ID and a.TYPE = 3 and T.NEW_FLG = 1 order by T.UPDATETIME desc").forCurrentThread().list();
        }

        for(Object anyObj : photoList){
            NativePhoto npPhoto = (NativePhoto)anyObj;
            npPhoto.setNewFlg(0);
        }

        // When no photo matched, the transaction is skipped.
        if(null != photoList && photoList.size() > 0) {
            owner.nativePhotoDao.updateInTx(photoList);
        }
    }
}

/*
 * Callable submitted by PollThread.run. It waits until media scanning and transcoding are idle,
 * then stamps the wechatVideo NativeAlbum with the last scan time and creates the album if needed.
 * It runs owner.scanWechatAccounts, removes stale records, posts SCAN_SYSTEM_ALBUM, reapplies
 * selections from type-2 contents and posts REFRESH_ALBUM_FROMBUCKET. It checks owner.stopped
 * between stages and returns "1" on every path.
 */
package com.calsavan.tuproject.utils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.NativeAlbum;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.NativeAlbumCache;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.sync.SyncServiceManager;

import java.util.List;
import java.util.concurrent.Callable;

class WechatScanTask implements Callable<String> {

    final PollThread owner;

    WechatScanTask(PollThread owner){
        this.owner = owner;
    }
    @Override
    public String call(){
        return doScan();
    }


    public String doScan() {

        try {

            // Polls every 500 ms until stopped, or until all three hold: no active
            // MediaScanThread, no transcoding id above 0, and showNetworkToast set.
            while (true) {

                synchronized (this) {
                    if (owner.stopped)
                        break;
                }

                //请先让MediaScanThread结束
                MediaScanThread scanThread = SyncServiceManager.getInstance().getImageLoadThread();
                if ((scanThread == null || !scanThread.isActive()) && TuApplication.getInstance().getTranscodingVideoId() <= 0) {
                    if (TuApplication.showNetworkToast)
                        break;
                }

                try {
                    try{
                        // An interrupt from stopScan's cancel(true) ends the sleep early; the next
                        // pass then sees stopped and leaves.
                        Thread.sleep(500);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                } finally {
                }

            }

            long lastScanModifyDate = TuApplication.getInstance().getLastScanTime();

            UserInfo ui = TuApplication.getInstance().getCurrentUser();
            long lastRefreshDate = ui.getLastRefreshTime();

            NativeAlbum na = NativeAlbumCache.getInstance().findNativeAlbumByName("wechatVideo");
            // A new album gets type 3, sort order 0 and the localized bucket title as cover; an
            // existing album keeps those fields.
            if (na == null) {

                na = new NativeAlbum();
                na.setName("wechatVideo");
                na.setCover(owner.bucketTitle);
                na.setType(3);
                na.setSortOrder(0);
                na.setCoverPath("0");

            }

            // Stamped with the same time that scanVideoDir writes as each record's nonce.
            na.setLastModified(lastScanModifyDate);
            na.setPath("");
            NativeAlbumCache.getInstance().saveNativeAlbum(na);

            // refreshType 1 turns on new-video flagging in scanVideoDir.
            owner.scanWechatAccounts(lastScanModifyDate, lastRefreshDate, 1);

            // Returning here skips deleteStaleDiscover after a scan that stopped part way.
            synchronized (this) {
                if (owner.stopped)
                    return "1";
            }

            NativePhotoManager.getInstance().deleteStaleDiscover(lastScanModifyDate);

            de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.SCAN_SYSTEM_ALBUM, 2L));

            List<Content> wcl = ContentManager.getInstance().getContentsByType(2);
            for (Content cw : wcl) {

                synchronized (this) {
                    if (owner.stopped)
                        return "1";
                }

                // Reapplies each type-2 content's IDs, path, size, time and type to its matching
                // native record.
                NativePhotoManager.getInstance().updateSelection(cw.getNativeImageId(), cw.getActualPhotoId(), cw.getOriginal(), cw.getSize(), cw.getCreateTime(), cw.getContentType());
            }

            de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_ALBUM_FROMBUCKET));

            return "1";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "1";

    }
}

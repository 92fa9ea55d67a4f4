/*
 * Reads the device's MediaStore image and video tables and mirrors each usable row into
 * NativePhoto records grouped under NativeAlbum buckets. Rows are dropped when their file name is
 * blank, their file is missing or their folder is CalsaVan. run submits a ThumbnailCallable built
 * on this thread to an executor and blocks until it finishes, posting SCAN_SYSTEM_ALBUM with 0
 * before and 1 after, while batches saved mid-scan post the same event with 2. scanImages and
 * scanVideos share bucketMap as a per-run album cache and the cancelled flag, which they check
 * under the object lock at fixed checkpoints. Every kept row is stamped with the runAt value
 * passed in, and that same value is handed to the NativePhotoManager cleanup calls after the last
 * batch.
 */
package com.calsavan.tuproject.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.NativeAlbum;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.NativeAlbumCache;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.www.R;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 扫描手机中所有图片和视频文件
 */
public class MediaScanThread extends Thread {

    /**
     * Log tag taken from the runtime class name, used by the timing and lifecycle messages below.
     */
    final String tag = getClass().getSimpleName();

    /**
     * Raw map from bucket id (or the WeChat pseudo id) to its NativeAlbum, filled on the first row
     * of each bucket and shared by both scans within one run, so the second scan reuses albums the
     * first one resolved.
     */
    HashMap bucketMap = new HashMap();

    /**
     * Pseudo bucket id that replaces the MediaStore BUCKET_ID for every row whose path holds
     * wechatPathMarker, so WeChat media from any folder lands in one album.
     */
    private final String wechatBucketId = "wechatVideo";
    private final String wechatBucketName;
    /**
     * Substring searched anywhere in a row's DATA path; a match reroutes that row to the WeChat
     * bucket.
     */
    private final String wechatPathMarker = "tencent/MicroMsg/";

    /**
     * Cached pool that runs the ThumbnailCallable submitted by run; run waits on its Future, so
     * the work never overlaps with the rest of run.
     */
    final ExecutorService executor;
    /**
     * Written by cancel and at the end of run, read by the scans inside synchronized blocks; true
     * means stop at the next checkpoint and report "0".
     */
    volatile boolean cancelled = false;

    /**
     * Handle to the submitted ThumbnailCallable, kept so cancel can interrupt it; null before
     * submission and again after get returns normally.
     */
    Future scanFuture = null;
    ContentResolver resolver;

    /**
     * Resolves the content resolver and the localized WeChat bucket name once from the application
     * context, so the scans do no context lookups per row.
     */
    public MediaScanThread() {
        executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
        Context context = TuApplication.getInstance().getApplicationContext();
        resolver = context.getContentResolver();
        wechatBucketName = context.getString(R.string.bucket_bar_type_wechatvideo);
    }

    /**
     * True until cancel is called or run finishes, because run sets cancelled at its end.
     */
    public synchronized boolean isActive() {
        return !cancelled;
    }

    /**
     * Returns "1" after a full pass or when the MediaStore query yields no cursor, and "0" when
     * cancellation is seen before the query or before cleanup. A full pass upserts a NativePhoto
     * for every kept image, saves them in batches, then runs the stale-record deletions and
     * reapplies stored selections from ContentManager.
     */
    protected String scanImages(long runAt) {

        // Thumbnail paths for images, fetched with argument 0 (scanVideos passes 1); lookups below
        // use the boxed Long row id as key.
        HashMap thumbMap = MediaStoreHelper.queryThumbnails(resolver, 0);
        // The timer starts after the thumbnail query, so the logged duration leaves that query
        // out.
        long startTs = System.currentTimeMillis();
        // Early exit before the main query if cancel arrived while thumbnails were loading.
        synchronized (this) {
            if (cancelled) {
                return "0";
            }
        }

        final String[] projection = {
                MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE,
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.DATE_MODIFIED
        };

        // The flag chooses oldest-first when enabled and newest-first otherwise; since the first
        // row of each bucket fixes the album's path and cover id, the order decides which image
        // supplies them.
        final String order = TuApplication.getInstance().isFlagEnabled("firstTimeForScanBucket1963") ?
                (MediaStore.Images.Media.DATE_MODIFIED + " asc") : (MediaStore.Images.Media.DATE_MODIFIED + " desc");

        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null,
                order);

        // Both thresholds are read once for the whole pass; a value of zero or below turns off
        // new-item marking for its branch.
        long modifiedTime = TuApplication.getInstance().getCurrentUser().getModifiedTime();
        long lastRefreshTime = TuApplication.getInstance().getCurrentUser().getLastRefreshTime();

        int savFlag = 0;
        //photo count to stat
        long photoCount = 0;
        // A null cursor skips all work, cleanup and events below, yet the method still returns
        // "1".
        if (cursor != null) {
            // Known records keyed by native image id string, so a MediaStore row already stored is
            // refreshed rather than recreated.
            HashMap currentPhotos = new HashMap();
            List pendingList = NativePhotoManager.getInstance().listPending();
            for (Object obj : pendingList) {
                NativePhoto photo = (NativePhoto) obj;
                currentPhotos.put(photo.getNativeImageID(), photo);
            }
            pendingList.clear();

            // Pending writes; saveAll receives it and it is cleared only after a save succeeds, so
            // rows from a failed save stay queued for the next flush.
            List list = new LinkedList();
            // Batch state: 0 means only known rows since the last flush, 1 means at least one new
            // row was queued, 2 means a known row followed new ones and triggers an immediate
            // flush.
            int type = 0;
            // With an empty cursor the loop is skipped but the stats, deletions, selection pass
            // and refresh event below still run.
            if (cursor.moveToFirst()) {

                String localDBFilePath;
                long rowId;
                String path;
                String title;
                String size;
                String latitude;
                String longitude;
                String takenTime;
                String orientation;
                String width;
                String height;
                String updateTime;
                String folderName;
                String folderId;

                // Column indexes are resolved once; getColumnIndexOrThrow throws when a column is
                // absent, and since this sits outside the per-row try, that exception leaves
                // scanImages.
                final int indexId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                final int indexPath = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                final int indexName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                final int indexTitle = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
                final int indexSize = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                final int indexLatitude = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LATITUDE);
                final int indexLongitude = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LONGITUDE);
                final int indexTakenTime = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
                final int indexOrientation = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
                final int indexWidth = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
                final int indexHeight = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
                final int indexOriginTime = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
                final int indexFolderName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                final int indexFolderId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

                // A continue inside this do-while jumps straight to cursor.moveToNext(), so rows
                // skipped by a continue bypass the cancellation check at the bottom of the loop.
                do {
                    try {
                        //add checker for image path and name
                        localDBFilePath = cursor.getString(indexPath);
                        // Takes the text between the last slash and the last dot and strips
                        // spaces: "/sdcard/DCIM/IMG_1.jpg" gives "IMG_1" and is kept, while
                        // "/sdcard/DCIM/ .jpg" gives "" and is skipped. A path without a dot makes
                        // substring throw, and the catch below drops the row.
                        if (localDBFilePath.substring(localDBFilePath.lastIndexOf("/") +
                                1, localDBFilePath.lastIndexOf(".")).replaceAll(" ", "").length() <= 0) {
                            continue;
                        }
                        // Rows whose file is gone from disk are dropped, so they neither count
                        // toward photoCount nor get their nonce refreshed.
                        if (!FileUtils.fileExists(localDBFilePath)) {
                            continue;
                        }

                        rowId = cursor.getLong(indexId);
                        path = localDBFilePath;
                        cursor.getString(indexName);
                        title = cursor.getString(indexTitle);
                        size = cursor.getString(indexSize);
                        latitude = cursor.getString(indexLatitude);
                        longitude = cursor.getString(indexLongitude);
                        takenTime = cursor.getString(indexTakenTime);
                        orientation = cursor.getString(indexOrientation);
                        width = cursor.getString(indexWidth);
                        height = cursor.getString(indexHeight);
                        updateTime = cursor.getString(indexOriginTime);
                        folderName = cursor.getString(indexFolderName);
                        folderId = cursor.getString(indexFolderId);

                        // Rows from the CalsaVan folder are excluded; a null folder name throws
                        // here and the row is dropped by the outer catch.
                        if(folderName.equalsIgnoreCase("CalsaVan")){
                            continue;
                        }

                        //WeChat media is collected into its own bucket
                        if (path.indexOf(wechatPathMarker) != -1) {
                            // The override happens before the album lookup, so every WeChat path
                            // shares one album keyed by wechatBucketId whatever its real folder.
                            folderName = wechatBucketName;
                            folderId = wechatBucketId;
                        }

                        // bucketMap is checked first, then NativeAlbumCache by the bucket id
                        // stored as the album name; only when both miss is a new album built.
                        NativeAlbum nativeAlbum = (NativeAlbum) bucketMap.get(folderId);
                        if (nativeAlbum == null) {
                            nativeAlbum = NativeAlbumCache.getInstance().findNativeAlbumByName(folderId);
                            boolean versionNew = false;
                            // New albums get a type from the folder name, compared without case:
                            // Camera 0, Screenshots 1, Download 2, the WeChat name 3, QQ_Images 4,
                            // news_article 5, anything else 6. Every type except 3 also gets sort
                            // order 1.
                            if (nativeAlbum == null) {
                                nativeAlbum = new NativeAlbum();
                                nativeAlbum.setName(folderId);
                                if (folderName.equalsIgnoreCase("Camera")) {
                                    nativeAlbum.setType(0);
                                    nativeAlbum.setSortOrder(1);
                                    versionNew = true;
                                } else if (folderName.equalsIgnoreCase("Screenshots")) {
                                    nativeAlbum.setType(1);
                                    nativeAlbum.setSortOrder(1);
                                    versionNew = true;
                                } else if (folderName.equalsIgnoreCase("Download")) {
                                    nativeAlbum.setType(2);
                                    nativeAlbum.setSortOrder(1);
                                    versionNew = true;
                                } else if (folderName.equalsIgnoreCase(wechatBucketName)) {
                                    nativeAlbum.setType(3);
                                    versionNew = true;
                                } else if (folderName.equalsIgnoreCase("QQ_Images")) {
                                    nativeAlbum.setType(4);
                                    nativeAlbum.setSortOrder(1);
                                    versionNew = true;
                                } else if (folderName.equalsIgnoreCase("news_article")) {
                                    nativeAlbum.setType(5);
                                    nativeAlbum.setSortOrder(1);
                                    versionNew = true;
                                } else {
                                    nativeAlbum.setType(6);
                                    nativeAlbum.setSortOrder(1);
                                    versionNew = true;
                                }
                            }
                            // These fields are set only on the first row of a bucket in this run,
                            // whether the album came from the cache or was just built, and are
                            // persisted here only for new albums.
                            nativeAlbum.setCover(folderName);
                            nativeAlbum.setLastModified(runAt);
                            // The album path is the parent directory of that first row, e.g.
                            // "/sdcard/DCIM/Camera" for "/sdcard/DCIM/Camera/IMG_1.jpg".
                            nativeAlbum.setPath((new File(path)).getParent());
                            nativeAlbum.setCoverPath(rowId + "");
                            if (versionNew) {
                                NativeAlbumCache.getInstance().saveNativeAlbum(nativeAlbum);
                            }
                            // Caching here means later rows of the same bucket skip the lookup and
                            // leave the album's cover fields as the first row set them.
                            bucketMap.put(folderId, nativeAlbum);
                        }
                        // Counts every row that passed the filters, new or known, and is reported
                        // as the photo total after the loop.
                        photoCount++;

                        // Keys in currentPhotos are strings, so the long row id is turned into
                        // text before the lookup.
                        NativePhoto nativePhoto = (NativePhoto) currentPhotos.get(rowId + "");
                        if (nativePhoto == null) {
                            nativePhoto = new NativePhoto();
                            nativePhoto.setNativeImageID(rowId + "");
                            nativePhoto.setImageID(TimeUtils.now());
                            nativePhoto.setImageName(title);

                            // When no thumbnail is listed or its file is missing, the path falls
                            // back to "<native temp dir>/<rowId>.jpg".
                            String extraPath = (String) thumbMap.get(rowId);
                            if (extraPath == null || extraPath.length() == 0 ||
                                    !FileUtils.fileExists(extraPath)) {
                                extraPath = StoragePaths.getNativeTempPath() + File.separator + rowId + ".jpg";
                            }

                            nativePhoto.setImagePath(extraPath);
                            nativePhoto.setOriginalPath(path);
                            nativePhoto.setCreatetime(CommonUtils.parseLongSafe(takenTime));
                            // DATE_MODIFIED holds seconds and is scaled to milliseconds, e.g. 1500
                            // becomes 1500000, matching the user thresholds it is compared with
                            // below.
                            nativePhoto.setUpdatetime(CommonUtils.parseLongSafe(updateTime) * 1000);
                            nativePhoto.setSize(CommonUtils.parseLongSafe(size));
                            nativePhoto.setLongitude(CommonUtils.parseDoubleSafe(latitude));
                            nativePhoto.setLatitude(CommonUtils.parseDoubleSafe(longitude));
                            nativePhoto.setWidth(CommonUtils.parseIntSafe(width));
                            nativePhoto.setHeight(CommonUtils.parseIntSafe(height));
                            nativePhoto.setOrientation(CommonUtils.parseIntSafe(orientation));
                            nativePhoto.setDuration(0);
                            nativePhoto.setNativeBucketID(folderId);
                            nativePhoto.setNonce(runAt);
                            nativePhoto.setType(0);
                            nativePhoto.setStatus(1);

                            // The location flag is set only when both stored coordinate values are
                            // above zero; otherwise it stays at the new object's default.
                            if (nativePhoto.getLongitude() > 0 && nativePhoto.getLatitude() > 0) {
                                nativePhoto.setLocationFlg(1);
                            }

                            // WeChat rows compare against lastRefreshTime and raise savFlag; other
                            // rows need an album with sort order 1 and compare against
                            // modifiedTime. Each qualifying new photo writes the current user
                            // record again.
                            if (wechatBucketId.equals(nativeAlbum.getName())) {
                                if (lastRefreshTime > 0) {
                                    if (nativePhoto.getUpdatetime() > lastRefreshTime) {
                                        nativePhoto.setNewFlg(1);
                                        UserInfo userInfo = TuApplication.getInstance().getCurrentUser();
                                        savFlag = 1;
                                        userInfo.setInviteFlag(1);
                                        TuApplication.getInstance().getUserDaoSession().getUserDao().update(userInfo);
                                    }
                                }
                            } else {
                                if (nativeAlbum.getSortOrder() == 1) {
                                    if (modifiedTime > 0) {
                                        if (nativePhoto.getUpdatetime() > modifiedTime) {
                                            nativePhoto.setNewFlg(1);
                                            UserInfo userInfo = TuApplication.getInstance().getCurrentUser();
                                            userInfo.setDeleteFlag(1);
                                            TuApplication.getInstance().getUserDaoSession().getUserDao().update(userInfo);
                                        }
                                    }
                                }
                            }

                            // Adding the new record to the map means a repeated row id later in
                            // the same cursor takes the known-row branch.
                            currentPhotos.put(nativePhoto.getNativeImageID(), nativePhoto);
                            // Marks that a new row is queued, which enables the event-posting
                            // flushes.
                            type = 1;

                        } else {
                            // A known row following new rows moves to state 2 for an immediate
                            // flush; after only known rows the state stays 0.
                            if (type != 0) {
                                type = 2;
                            }

                            // Known rows keep their stored fields except the nonce, refreshed to
                            // this run, and the thumbnail path, which is looked up again in case
                            // it changed.
                            nativePhoto.setNonce(runAt);
                            String extraPath = (String) thumbMap.get(rowId);
                            if (extraPath == null || extraPath.length() == 0 ||
                                    !FileUtils.fileExists(extraPath)) {
                                extraPath = StoragePaths.getNativeTempPath() + File.separator + rowId + ".jpg";
                            }

                            nativePhoto.setImagePath(extraPath);
                        }

                        // Known rows are queued too, so saveAll writes their refreshed nonce and
                        // thumbnail path.
                        list.add(nativePhoto);

                        // Example: new, new, known gives state 1, 1, then 2 with three queued
                        // rows; all three are saved, the event with 2 is posted and the state
                        // returns to 0.
                        if (type == 2) {
                            if (list.size() > 0) {
                                try {
                                    NativePhotoManager.getInstance().saveAll(list);
                                    list.clear();
                                    EventBus.getDefault().post(new com.calsavan.tuproject.event.BusEvent(
                                            com.calsavan.tuproject.event.BusEvent.EventType.SCAN_SYSTEM_ALBUM, 2L));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // On a failed save the continue skips the reset to 0 and the
                                    // cancel check; the rows remain in the list and the state
                                    // stays 2, so the next row tries the flush again.
                                    continue;
                                }
                            }
                            type = 0;
                        } else if (type == 1) {

                            // While new rows accumulate, the list is flushed once it reaches 101
                            // entries, posting an event so the UI sees progress.
                            if (list.size() > 100) {
                                try {
                                    NativePhotoManager.getInstance().saveAll(list);
                                    list.clear();
                                    EventBus.getDefault().post(new com.calsavan.tuproject.event.BusEvent(
                                            com.calsavan.tuproject.event.BusEvent.EventType.SCAN_SYSTEM_ALBUM, 2L));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                }
                            }
                        } else {

                            // A run of known rows is flushed at 101 entries without posting an
                            // event.
                            if (list.size() > 100) {
                                try {
                                    NativePhotoManager.getInstance().saveAll(list);
                                    list.clear();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Any other per-row failure, such as a null column value, drops just that
                        // row; control falls through to the cancellation check.
                        e.printStackTrace();
                    }

                    // Checked once per processed row, so cancel stops the pass after the current
                    // row, leaving the rest of the cursor unread.
                    synchronized (this) {
                        if (cancelled) {
                            break;
                        }
                    }

                } while (cursor.moveToNext());
            }

            // The count is published before the final flush and even if the pass was cancelled, so
            // a cancelled pass reports a partial total.
            PhotoVideoStatReporter.getInstance().setPhotoCount(photoCount);
            // The leftover rows are always saved, but the event is posted only when the last state
            // still shows new rows (1) or a failed state-2 flush (2).
            if (list.size() > 0) {
                try {
                    NativePhotoManager.getInstance().saveAll(list);
                    if (type == 2 || type == 1) {
                        EventBus.getDefault().post(new com.calsavan.tuproject.event.BusEvent(
                                com.calsavan.tuproject.event.BusEvent.EventType.SCAN_SYSTEM_ALBUM, 2L));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.clear();
            }
            cursor.close();

            // Returning here on cancellation skips the deletions, so rows not reached in a partial
            // pass, which still carry an older nonce, are not treated by the stale-record calls.
            synchronized (this) {
                if (cancelled) {
                    return "0";
                }
            }

            // Runs after the last save, so every row seen in this pass has its runAt nonce queued
            // for storage before these calls receive the same stamp.
            NativePhotoManager.getInstance().deleteStaleSynced(runAt);
            NativePhotoManager.getInstance().deleteStaleUploaded(runAt);

            // savFlag is raised only by new WeChat items newer than lastRefreshTime.
            if (savFlag == 1) {
                EventBus.getDefault().post(new com.calsavan.tuproject.event.BusEvent(
                        com.calsavan.tuproject.event.BusEvent.EventType.FRESH_NEW_FUN_ONTAB));
            }

            // For each stored Content of type 2, its native image id, actual photo id, original,
            // size, create time and content type are passed to updateSelection; cancellation is
            // checked before each item and returns "0" midway.
            List typeList = ContentManager.getInstance().getContentsByType(2);
            for (Object obj : typeList) {
                synchronized (this) {
                    if (cancelled) {
                        return "0";
                    }
                }
                Content content = (Content) obj;
                NativePhotoManager.getInstance().updateSelection(content.getNativeImageId(),
                        content.getActualPhotoId(), content.getOriginal(), content.getSize(),
                        content.getCreateTime(), content.getContentType());
            }

            list.clear();
            typeList.clear();

            currentPhotos.clear();
            thumbMap.clear();

            // Posted only when the query returned a cursor and the pass was not cancelled.
            EventBus.getDefault().post(new com.calsavan.tuproject.event.BusEvent(
                    com.calsavan.tuproject.event.BusEvent.EventType.REFRESH_ALBUM_FROMBUCKET));
        }
        // Elapsed time is logged even when the cursor was null.
        long ts = System.currentTimeMillis();
        Logger.info(tag, "use time: " + (ts - startTs) + " ms ");

        return "1";
    }

    /**
     * Mirrors scanImages for the video table, with three differences: it starts from the records
     * listNotPending returns, it drops rows whose duration is "0", and it records each kept
     * video's duration in seconds. Returns "0" on cancellation before the query or before cleanup,
     * otherwise "1".
     */
    protected String scanVideos(long runAt) {

        // Video thumbnails are requested with argument 1; lookups again use the boxed Long row id.
        HashMap thumbMap = MediaStoreHelper.queryThumbnails(resolver, 1);

        long startTs = System.currentTimeMillis();
        synchronized (this) {
            if (cancelled) {
                return "0";
            }
        }

        final String[] vprojection = {
                MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.LATITUDE, MediaStore.Video.Media.LONGITUDE,
                MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.RESOLUTION
        };

        // A separate flag controls the video order: ascending by modification time when enabled,
        // descending otherwise.
        final String vorder = TuApplication.getInstance().isFlagEnabled("firstTimeForScanVideoBucket1963") ?
                (MediaStore.Video.Media.DATE_MODIFIED + " asc") : (MediaStore.Video.Media.DATE_MODIFIED + " desc");

        Cursor vcursor = resolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                vprojection, null, null,
                vorder);

        long modifiedTime = TuApplication.getInstance().getCurrentUser().getModifiedTime();
        long lastRefreshTime = TuApplication.getInstance().getCurrentUser().getLastRefreshTime();

        int savFlag = 0;
        //photo count to stat
        long photoCount = 0;
        if (vcursor != null) {

            HashMap currentVideos = new HashMap();
            // Known video records come from listNotPending, keyed by native image id string so
            // rows already stored are refreshed in place.
            List preList = NativePhotoManager.getInstance().listNotPending();

            // Declared outside the cursor branch so the final flush below can read it; the states
            // mean the same as in scanImages.
            int type = 0;
            String localDBFilePath;
            long rowId;
            String path;
            String title;
            String size;
            String latitude;
            String longitude;
            String takenTime;
            String duration;
            String width;
            String height;
            String updateTime;
            String folderName;
            String folderId;

            for (Object obj : preList) {
                NativePhoto photo = (NativePhoto) obj;
                currentVideos.put(photo.getNativeImageID(), photo);
            }
            preList.clear();

            List list = new LinkedList();
            if (vcursor.moveToFirst()) {

                final int indexId = vcursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                final int indexPath = vcursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                final int indexName = vcursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                final int indexTitle = vcursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                final int indexSize = vcursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                final int indexLatitude = vcursor.getColumnIndexOrThrow(MediaStore.Video.Media.LATITUDE);
                final int indexLongitude = vcursor.getColumnIndexOrThrow(MediaStore.Video.Media.LONGITUDE);
                final int indexTakenTime = vcursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN);
                final int indexDuration = vcursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                final int indexWidth = vcursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
                final int indexHeight = vcursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);
                final int indexOriginTime = vcursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
                final int indexFolderName = vcursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                final int indexFolderId = vcursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID);
                final int indexResolution = vcursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION);
                // As in scanImages, a continue jumps to vcursor.moveToNext() and skips the
                // cancellation check at the bottom.
                do {
                    try {
                        //add checker for image path and name
                        localDBFilePath = vcursor.getString(indexPath);
                        // Same blank-name filter as for images, e.g. "/sdcard/Movies/ .mp4" is
                        // skipped and a path without a dot throws and is dropped by the catch.
                        if (localDBFilePath.substring(localDBFilePath.lastIndexOf("/") +
                                1, localDBFilePath.lastIndexOf(".")).replaceAll(" ", "").length() <= 0) {
                            continue;
                        }
                        if (!FileUtils.fileExists(localDBFilePath)) {
                            continue;
                        }
                        rowId = vcursor.getLong(indexId);
                        path = localDBFilePath;
                        vcursor.getString(indexName);
                        title = vcursor.getString(indexTitle);
                        size = vcursor.getString(indexSize);
                        latitude = vcursor.getString(indexLatitude);
                        longitude = vcursor.getString(indexLongitude);
                        takenTime = vcursor.getString(indexTakenTime);
                        // Duration is kept as text; only the exact string "0" is skipped below,
                        // and a null value throws there and drops the row.
                        duration = vcursor.getString(indexDuration);

                        width = vcursor.getString(indexWidth);
                        height = vcursor.getString(indexHeight);
                        updateTime = vcursor.getString(indexOriginTime);
                        vcursor.getString(indexResolution);

                        //skip videos with zero duration
                        if (duration.equalsIgnoreCase("0")){
                            continue;
                        }

                        // Folder columns are read only after the duration check, so zero-length
                        // videos never touch the album cache.
                        folderName = vcursor.getString(indexFolderName);
                        folderId = vcursor.getString(indexFolderId);

                        if(folderName.equalsIgnoreCase("CalsaVan")){
                            continue;
                        }

                        //WeChat media is collected into its own bucket
                        if (path.indexOf(wechatPathMarker) != -1) {
                            folderName = wechatBucketName;
                            folderId = wechatBucketId;
                        }

                        // Album resolution and new-album typing match scanImages and share
                        // bucketMap, so a bucket already met during the image pass reuses that
                        // album.
                        NativeAlbum nativeAlbum = (NativeAlbum) bucketMap.get(folderId);
                        if (nativeAlbum == null) {
                            nativeAlbum = NativeAlbumCache.getInstance().findNativeAlbumByName(folderId);
                            boolean versionNew = false;
                            if (nativeAlbum == null) {
                                nativeAlbum = new NativeAlbum();
                                nativeAlbum.setName(folderId);
                                if (folderName.equalsIgnoreCase("Camera")) {
                                    nativeAlbum.setType(0);
                                    nativeAlbum.setSortOrder(1);
                                    versionNew = true;
                                } else if (folderName.equalsIgnoreCase("Screenshots")) {
                                    nativeAlbum.setType(1);
                                    nativeAlbum.setSortOrder(1);
                                    versionNew = true;
                                } else if (folderName.equalsIgnoreCase("Download")) {
                                    nativeAlbum.setType(2);
                                    nativeAlbum.setSortOrder(1);
                                    versionNew = true;
                                } else if (folderName.equalsIgnoreCase(wechatBucketName)) {
                                    nativeAlbum.setType(3);
                                    versionNew = true;
                                } else if (folderName.equalsIgnoreCase("QQ_Images")) {
                                    nativeAlbum.setType(4);
                                    nativeAlbum.setSortOrder(1);
                                    versionNew = true;
                                } else if (folderName.equalsIgnoreCase("news_article")) {
                                    nativeAlbum.setType(5);
                                    nativeAlbum.setSortOrder(1);
                                    versionNew = true;
                                } else {
                                    nativeAlbum.setType(6);
                                    nativeAlbum.setSortOrder(1);
                                    versionNew = true;
                                }
                            }
                            nativeAlbum.setCover(folderName);
                            nativeAlbum.setLastModified(runAt);
                            nativeAlbum.setPath((new File(path)).getParent());
                            nativeAlbum.setCoverPath(rowId + "");
                            if (versionNew) {
                                NativeAlbumCache.getInstance().saveNativeAlbum(nativeAlbum);
                            }
                            bucketMap.put(folderId, nativeAlbum);
                        }
                        // Counted and recorded for every kept video, new or known; duration is
                        // milliseconds divided by 1000 with truncation, so 65432 records 65.
                        photoCount++;

                        //按秒统计视频时长
                        PhotoVideoStatReporter.getInstance().recordDuration(CommonUtils.parseIntSafe(duration) / 1000);

                        // Keys are strings, so the numeric row id is converted before the lookup.
                        NativePhoto nativePhoto = (NativePhoto) currentVideos.get(rowId + "");
                        if (nativePhoto == null) {
                            nativePhoto = new NativePhoto();
                            nativePhoto.setNativeImageID(rowId + "");
                            nativePhoto.setImageID(TimeUtils.now());
                            nativePhoto.setImageName(title);
                            //设置缩略图
                            String extraPath = (String) thumbMap.get(rowId);
                            if (extraPath == null || extraPath.length() == 0 ||
                                    !FileUtils.fileExists(extraPath)) {
                                extraPath = StoragePaths.getNativeTempPath() + File.separator + rowId + ".jpg";
                            }
                            nativePhoto.setImagePath(extraPath);
                            nativePhoto.setOriginalPath(path);
                            nativePhoto.setCreatetime(CommonUtils.parseLongSafe(takenTime));
                            nativePhoto.setUpdatetime(CommonUtils.parseLongSafe(updateTime) * 1000);
                            nativePhoto.setSize(CommonUtils.parseLongSafe(size));
                            nativePhoto.setLongitude(CommonUtils.parseDoubleSafe(latitude));
                            nativePhoto.setLatitude(CommonUtils.parseDoubleSafe(longitude));
                            nativePhoto.setWidth(CommonUtils.parseIntSafe(width));
                            nativePhoto.setHeight(CommonUtils.parseIntSafe(height));
                            // Stored in whole seconds, e.g. 999 milliseconds becomes 0.
                            nativePhoto.setDuration(CommonUtils.parseIntSafe(duration) / 1000);
                            nativePhoto.setOrientation(0);
                            nativePhoto.setNativeBucketID(folderId);
                            nativePhoto.setNonce(runAt);
                            // Videos default to type 2; a video in the WeChat bucket is switched
                            // to type 1 just below.
                            nativePhoto.setType(2);
                            nativePhoto.setMd5("");
                            nativePhoto.setStatus(1);

                            if (nativePhoto.getLongitude() > 0 && nativePhoto.getLatitude() > 0) {
                                nativePhoto.setLocationFlg(1);
                            }

                            if (wechatBucketId.equals(nativeAlbum.getName())) {
                                nativePhoto.setType(1);
                                if (lastRefreshTime > 0) {
                                    if (nativePhoto.getUpdatetime() > lastRefreshTime) {
                                        nativePhoto.setNewFlg(1);
                                        UserInfo userInfo = TuApplication.getInstance().getCurrentUser();
                                        savFlag = 1;
                                        userInfo.setInviteFlag(1);
                                        TuApplication.getInstance().getUserDaoSession().getUserDao().update(userInfo);
                                    }
                                }
                            } else {
                                // Non-WeChat videos newer than modifiedTime set the user's privacy
                                // level to 1, where the image pass sets the delete flag instead.
                                if (nativeAlbum.getSortOrder() == 1) {
                                    if (modifiedTime > 0) {
                                        if (nativePhoto.getUpdatetime() > modifiedTime) {
                                            nativePhoto.setNewFlg(1);
                                            UserInfo userInfo = TuApplication.getInstance().getCurrentUser();
                                            userInfo.setPrivacyLevel(1);
                                            TuApplication.getInstance().getUserDaoSession().getUserDao().update(userInfo);
                                        }
                                    }
                                }
                            }

                            currentVideos.put(nativePhoto.getNativeImageID(), nativePhoto);
                            type = 1;
                        } else {
                            // Same state switch as for images: a known row after new ones forces a
                            // flush.
                            if (type != 0) {
                                type = 2;
                            }
                            nativePhoto.setNonce(runAt);
                            String extraPath = (String) thumbMap.get(rowId);
                            if (extraPath == null || extraPath.length() == 0 ||
                                    !FileUtils.fileExists(extraPath)) {
                                extraPath = StoragePaths.getNativeTempPath() + File.separator + rowId + ".jpg";
                            }

                            nativePhoto.setImagePath(extraPath);
                            // Known videos also have their md5 reset along with the nonce and
                            // thumbnail path.
                            nativePhoto.setMd5("");
                        }

                        list.add(nativePhoto);
                        // Batching mirrors scanImages: immediate flush with an event in state 2, a
                        // flush at 101 entries with an event in state 1, and a flush at 101
                        // entries without one in state 0.
                        if (type == 2) {
                            if (list.size() > 0) {
                                try {
                                    NativePhotoManager.getInstance().saveAll(list);
                                    list.clear();
                                    EventBus.getDefault().post(new com.calsavan.tuproject.event.BusEvent(
                                            com.calsavan.tuproject.event.BusEvent.EventType.SCAN_SYSTEM_ALBUM, 2L));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                }
                            }
                            type = 0;
                        } else if (type == 1) {
                            if (list.size() > 100) {
                                try {
                                    NativePhotoManager.getInstance().saveAll(list);
                                    list.clear();
                                    EventBus.getDefault().post(new com.calsavan.tuproject.event.BusEvent(
                                            com.calsavan.tuproject.event.BusEvent.EventType.SCAN_SYSTEM_ALBUM, 2L));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                }
                            }
                        } else {

                            if (list.size() > 100) {
                                try {
                                    NativePhotoManager.getInstance().saveAll(list);
                                    list.clear();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    synchronized (this) {
                        if (cancelled) {
                            break;
                        }
                    }
                } while (vcursor.moveToNext());
            } else {
                // An empty cursor resets the state, so the final flush below posts no event.
                type = 0;
            }

            // The cursor is closed before the final flush here, while scanImages closes it after.
            vcursor.close();

            // Saves the remaining rows; the event is posted only while the state still shows new
            // rows or a failed state-2 flush.
            if (list.size() > 0) {
                try {
                    NativePhotoManager.getInstance().saveAll(list);
                    if (type == 1 || type == 2) {
                        EventBus.getDefault().post(new com.calsavan.tuproject.event.BusEvent(com.calsavan.tuproject.event.BusEvent.EventType.SCAN_SYSTEM_ALBUM, 2L));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.clear();
            }

            // The video total is published after the final save and before the cancellation check,
            // so a cancelled pass still reports a partial count.
            PhotoVideoStatReporter.getInstance().setVideoCount(photoCount);

            synchronized (this) {
                if (cancelled) {
                    return "0";
                }
            }

            // Runs only after a pass that was not cancelled, with the same runAt stamp put on
            // every video kept in this pass.
            NativePhotoManager.getInstance().deleteExpired(runAt);
            if (savFlag == 1) {//make fun tab fresh
                EventBus.getDefault().post(new com.calsavan.tuproject.event.BusEvent(com.calsavan.tuproject .event.BusEvent.EventType.FRESH_NEW_FUN_ONTAB));
            }

            if (!TuApplication.getInstance().isFlagEnabled("firstTimeForScanVideoBucket1963")) {
                TuApplication.getInstance().disableFlag("firstTimeForScanVideoBucket1963");
            }

            list.clear();

            currentVideos.clear();
            thumbMap.clear();
        }
        // The timer started after the thumbnail query, so that query is excluded from the logged
        // time.
        long ts = System.currentTimeMillis();
        Logger.info(tag, "use time: " + (ts - startTs) + " ms ");

        return "1";
    }

    /**
     * Synchronized so the scans' locked checks see the flag together with the interrupt; while
     * nothing is submitted, scanFuture is null and only the flag is set.
     */
    public synchronized void cancel() {
        cancelled = true;
        if (scanFuture != null) {
            // Passing true interrupts the worker thread if the callable is running, in addition to
            // the flag the scans check.
            scanFuture.cancel(true);
        }
    }

    /**
     * Runs once per instance: posts the start event, runs the ThumbnailCallable on the executor
     * and waits for it, then frees the album cache, marks the thread inactive and posts the end
     * event.
     */
    @Override
    public void run() {

        Logger.info(tag, "===========ScanThread  Run");
        // Start marker for listeners; per-batch progress uses 2 and completion uses 1.
        EventBus.getDefault().post(new com.calsavan.tuproject.event.BusEvent(com.calsavan.tuproject.event.BusEvent.EventType.SCAN_SYSTEM_ALBUM, 0L));

        // The callable receives this thread, which holds the shared state such as cancelled and
        // bucketMap.
        scanFuture = executor.submit(new ThumbnailCallable(this));
        try {
            // get blocks until the callable ends; an ExecutionException, an InterruptedException
            // or a CancellationException after cancel all land in the empty catch, so run carries
            // on to its cleanup either way.
            String result = (String)scanFuture.get();
            if (scanFuture.isDone() && result.equalsIgnoreCase("1")) {
            }
            // Cleared after a normal finish so a later cancel does not touch a finished Future; on
            // an exception the handle is left set.
            scanFuture = null;
        } catch (Exception e) {
        }

        // Releases the per-run album cache; the field is null afterwards.
        bucketMap.clear();
        bucketMap = null;

        // Set unconditionally so isActive reports false once run has ended, whether the scan
        // finished or was cancelled.
        cancelled = true;
        // Completion marker posted after cleanup, even when the callable failed or was cancelled.
        EventBus.getDefault().post(new com.calsavan.tuproject.event.BusEvent(com.calsavan.tuproject.event.BusEvent.EventType.SCAN_SYSTEM_ALBUM, 1L));
        Logger.info(tag, "===================ScanThread quit");
    }
}

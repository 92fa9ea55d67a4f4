/*
 * Imports a bucket of device photos and videos into an album on a background thread. For each item
 * it writes thumbnails to the image loader's disk cache and inserts one Content row into the local
 * database. startImport runs doInBackground, which calls importBucket to walk the NativePhoto list
 * one item at a time; onPostExecute then calls showImportResult on the main thread. The two sides
 * communicate through the fields videoTooLong, unsupportedFormat, fileExtension and noneImported:
 * the loop sets them and the result step reads them to pick a toast. Progress is shared through
 * the upload and download counters on TuApplication, which are set during the run and reset at the
 * end.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;

import com.calsavan.imageutil.ImageUtil;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.Meta;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LiveListCache;
import com.calsavan.tuproject.manager.MetaCache;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.utils.BitmapUtil;
import com.calsavan.tuproject.utils.ExifUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Use each instance for one import only: an AsyncTask executes once, and the result flags are
 * never reset between runs.
 */
public class ImportBucketTask extends AsyncTask<Object, Void, Void> {
    protected ProgressDialog progressDialog = null;
    private Context context;
    /**
     * Holds the extension of the last non-mp4 video that was skipped, and is reported with the
     * analytics event. It keeps its initial text if no such video was seen, or if the skipped path
     * had no dot.
     */
    private String fileExtension = "nomp4";
    /**
     * Set when a video of any type other than 1 is skipped because its path does not end in mp4.
     */
    private boolean unsupportedFormat = false;
    /**
     * Set when a video longer than 150 (in the units of photo.getDuration) is skipped; two
     * specific user ids bypass that check.
     */
    private boolean videoTooLong = false;
    /**
     * Cleared right after the first content row is inserted, so it stays true if the loop imported
     * nothing.
     */
    private boolean noneImported = true;

    
    public ImportBucketTask(Context context) {

        this.context = context;
    }
    
    /**
     * Arguments must be, in order: a Long uid (also used as the album id), an Integer flag, a Long
     * bid for queryList and a Boolean showBtn. A missing or mistyped argument throws before the
     * loop starts. Items are taken from the head of the list, so each is handled at most once. A
     * per-item failure skips only that item, while low storage or a missing album stops the whole
     * loop.
     */
    protected Void importBucket(Object... args) {

        // The Wi-Fi-only flag stays on for the whole import; it is cleared after the loop and
        // again in showImportResult.
        TuApplication.getInstance().setWifiOnly(true);
        long uid = (Long) args[0];
        int flag = (Integer) args[1];
        long bid = (Long) args[2];
        boolean showBtn = (Boolean) args[3];
        // The two zero arguments are passed to queryList unchanged, and the list is filtered by
        // flag and bid.
        LinkedList<NativePhoto> list =
                NativePhotoManager.getInstance().queryList(flag, 0, 0, bid);
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        TuApplication.getInstance().setUploadCount(0);
        // The download count is the number of candidates, and the upload count rises by one per
        // inserted row, so together they track progress.
        TuApplication.getInstance().setDownloadCount(list.size());
        TuApplication.getInstance().setCacheSize(uid);
        try {
            importLoop:
            while (list.size() > 0) {

                try {
                    // Space is checked before every item, so running out stops the import partway
                    // through. Rows already inserted stay, and the album refresh after the loop
                    // still runs.
                    if (!StoragePaths.hasEnoughSpace()) {
                        ToastUtils.show(TuApplication.getInstance().getString(R.string.no_enough_space),
                                TuApplication.getInstance());
                        break;
                    }
                    // Removing from the head shrinks the list, which is what ends the while loop.
                    NativePhoto photo = list.remove(0);
                    // An item is imported when it was never synced (actual id zero or less) or
                    // when its synced content is no longer found for this uid; otherwise it is
                    // skipped.
                    if (photo.getActualID() <= 0 ||
                            ContentManager.getInstance().findContent(uid, photo.getActualID()) == null) {
                        long contentId;
                        double longitude = 0, altitude = 0, latitude = 0;
                        // contentId is a time value from the user object. It is used for the post
                        // and update times, as the fallback create time and as the Meta user id;
                        // the row's own content id is dateModified.
                        contentId = user.getCurrentTime();
                        int width = photo.getWidth();
                        int height = photo.getHeight();
                        // Width and height are swapped for a 90 or 270 orientation, so a 4000x3000
                        // record at 90 is stored as 3000x4000.
                        if (photo.getOrientation() == 90 || photo.getOrientation() == 270) {
                            width = photo.getHeight();
                            height = photo.getWidth();
                        }
                        // dateModified (the current time) becomes the content id and the cache key
                        // for every thumbnail this item saves.
                        long dateModified = TimeUtils.now();
                        long size = photo.getSize();
                        longitude = photo.getLatitude();
                        latitude = photo.getLongitude();

                        Content content = new Content();
                        long dateTaken = -1;
                        Bitmap bitmap = null;
                        String exifInfo = "";
                        int degrees = 0;
                        // This do-while(true) runs once and works as a breakable block. A break
                        // goes on to build the row from whatever was gathered so far, while
                        // continue importLoop drops the item without writing a row.
                        do {
                            // 已同步的照片不再生成缩略图
                            if (photo.getActualID() != 0) {
                                // Leaving here also skips EXIF reading, so synced items keep
                                // dateTaken -1, degrees 0 and empty extra info unless the record
                                // has its own create time.
                                break;
                            }
                            // Type 0 is decoded as a still image; every other type goes through
                            // the video branch.
                            if (photo.getType() == 0) {
                                // 根据化简倍数从原图中获取bitmap
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                BufferedInputStream bufferedInput =
                                        new BufferedInputStream(new FileInputStream(new File(photo.getOriginalPath())));
                                // The first pass reads only the bounds. The stream is then closed
                                // and reopened, because the bounds pass has already consumed it.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeStream(bufferedInput, null, options);
                                bufferedInput.close();
                                bufferedInput =
                                        new BufferedInputStream(new FileInputStream(new File(photo.getOriginalPath())));
                                int scale = 0;
                                int threshold = 1200;
                                // 如果是PNG图片则使用原图大小存储
                                if (photo.getOriginalPath().endsWith("png")) {
                                    // The suffix test is case-sensitive, so a path ending in
                                    // uppercase PNG keeps the 1200 limit.
                                    threshold = photo.getWidth();
                                }
                                // Finds the smallest shift that brings both sides within the
                                // threshold. For example, 4000x3000 against 1200 stops at scale 2
                                // (1000x750), so inSampleSize is 4.
                                while (options.outWidth >> scale > threshold || options.outHeight >> scale > threshold) {
                                    scale++;
                                }
                                options.inSampleSize = (int) Math.pow(2, scale);
                                options.inJustDecodeBounds = false;
                                // Decoding can return null; that case is handled at the recycle
                                // step below, which skips the item.
                                bitmap = BitmapFactory.decodeStream(bufferedInput, null, options);
                                bufferedInput.close();
                            } else {
                                // 时长过长的视频文件不导入
                                if (user.getUid() != 104 && user.getUid() != 105 &&
                                        photo.getDuration() > 150) {
                                    // Only the flag is set. Nothing is saved for this item, and
                                    // showImportResult reports it later.
                                    videoTooLong = true;
                                    continue importLoop;
                                }
                                content.setExtraInfo("");
                                // Type 1 videos get error code 1 and no format check. Other video
                                // types must have a path ending in mp4, in any letter case.
                                if (photo.getType() == 1) {
                                    content.setErrorCode(1);
                                } else {
                                    String hash = photo.getOriginalPath();
                                    if (!hash.toLowerCase().endsWith("mp4")) {
                                        int index = hash.lastIndexOf(".");
                                        if (index != -1) {
                                            // Keeps the text after the last dot, so a name ending
                                            // in .MOV gives MOV.
                                            fileExtension = hash.substring(index + 1);
                                        }
                                        unsupportedFormat = true;
                                        continue importLoop;
                                    }
                                }
                                content.setContentDuration(photo.getDuration());
                                // 生成分享缩略图
                                try {
                                    // Both share thumbnails are keyed by dateModified, using the
                                    // same two keys the photo branch uses for its offline and
                                    // online thumbnails.
                                    String shareUrl = ServerUrls.getThumbnailDefaultUrl(dateModified);
                                    String originUrl = ServerUrls.getThumbnailUrl(dateModified);
                                    String localUrl = "file:///" + photo.getOriginalPath();
                                    Bitmap mediaBitmap = null;
                                    // The first source is the preview image path scaled to 300;
                                    // the fallback is the original file through the image loader
                                    // at 300x300. If both fail, break stores the row without
                                    // thumbnails.
                                    try {
                                        // 加载原分享图
                                        mediaBitmap =
                                                BitmapUtil.decodeScaled(photo.getImagePath(), 300);
                                    } catch (Exception e) {
                                        try {
                                            mediaBitmap =
                                                    ImageLoader.getInstance().loadImageSync(localUrl,
                                                            new ImageSize(300, 300));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            break;
                                        }
                                    }
                                    // 保存原分享图
                                    DiskCache cache = ImageLoader.getInstance().getDiskCache();
                                    try {
                                        // The scaled preview goes under the thumbnail URL key; a
                                        // failed save ends the thumbnail work but still keeps the
                                        // row.
                                        cache.save(originUrl, mediaBitmap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                    // 缩放图片--->保存缩放分享图
                                    Bitmap shareBitmap = null;
                                    // 加载
                                    try {
                                        // The second copy is the preview image decoded at full
                                        // size. It falls back to the image loader when decoding
                                        // throws or returns null, and is stored under the default
                                        // thumbnail key.
                                        shareBitmap = BitmapFactory.decodeFile(photo.getImagePath());
                                    } catch (Exception ex) {
                                        try {
                                            shareBitmap = ImageLoader.getInstance().loadImageSync(localUrl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                    if (shareBitmap == null) {
                                        try {
                                            shareBitmap = ImageLoader.getInstance().loadImageSync(localUrl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                    try {
                                        cache.save(shareUrl, shareBitmap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                                // Every video path that is not skipped leaves the block by this
                                // point, so videos get no EXIF data, rotation, offline thumbnail
                                // or Meta.
                                break;
                            }
                            // dateTaken is still -1 here, so EXIF is read for every new photo that
                            // gets this far. An exception keeps the values read before it.
                            if (dateTaken == -1) {
                                try {
                                    ExifInterface exifInterface = new ExifInterface(photo.getOriginalPath());
                                    // 获取日期信息
                                    dateTaken = ExifUtils.getDateTimeMillis(exifInterface);
                                    // 获取旋转方向
                                    degrees = getOrientationDegrees(exifInterface);
                                    // 生成标签文字
                                    exifInfo = ExifUtils.buildExifString(exifInterface);
                                    // Each coordinate is tried three ways, each only while the
                                    // value is still 0: the numeric getter, then the
                                    // degree/minute/second string through parseGpsCoordinate, then
                                    // the tags named Altitude, Longitude and Latitude. The first
                                    // read replaces the values taken from the photo record.
                                    altitude = exifInterface.getAttributeDouble(ExifInterface.TAG_GPS_ALTITUDE, 0);
                                    longitude = exifInterface.getAttributeDouble(ExifInterface.TAG_GPS_LONGITUDE, 0);
                                    latitude = exifInterface.getAttributeDouble(ExifInterface.TAG_GPS_LATITUDE, 0);
                                    if (altitude == 0) {
                                        altitude = parseGpsCoordinate(exifInterface.getAttribute(
                                                ExifInterface.TAG_GPS_ALTITUDE));
                                    }
                                    if (longitude == 0) {
                                        longitude = parseGpsCoordinate(exifInterface.getAttribute(
                                                ExifInterface.TAG_GPS_LONGITUDE));
                                    }
                                    if (latitude == 0) {
                                        latitude = parseGpsCoordinate(exifInterface.getAttribute(
                                                ExifInterface.TAG_GPS_LATITUDE));
                                    }
                                    if (altitude == 0) {
                                        altitude = exifInterface.getAttributeDouble("Altitude", 0);
                                    }
                                    if (longitude == 0) {
                                        longitude = exifInterface.getAttributeDouble("Longitude", 0);
                                    }
                                    if (latitude == 0) {
                                        latitude = exifInterface.getAttributeDouble("Latitude", 0);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // Rotates to the EXIF angle. For 90 and 270, rotateBitmapCcw90 is
                            // called once, with arguments 1 and 0. For 180 it is called twice with
                            // 1. The unrotated bitmap is then recycled and replaced.
                            if (degrees != 0) {
                                // 对图形进行旋转以纠正方向
                                ImageUtil imageUtils = new ImageUtil();
                                Bitmap result = null;
                                if (degrees == 90) {
                                    result = imageUtils.rotateBitmapCcw90(bitmap, 1);
                                } else if (degrees == 180) {
                                    Bitmap temp = imageUtils.rotateBitmapCcw90(bitmap, 1);
                                    result = imageUtils.rotateBitmapCcw90(temp, 1);
                                } else if (degrees == 270) {
                                    result = imageUtils.rotateBitmapCcw90(bitmap, 0);
                                }
                                // 回收原来的bitmap
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                    System.gc();
                                }
                                bitmap = result;
                            }
                            // The same disk cache instance is reused for the online thumbnail
                            // further down.
                            DiskCache cache = ImageLoader.getInstance().getDiskCache();
                            // 生成离线缩略图
                            try {
                                // The offline thumbnail goes under the default thumbnail key; a
                                // failed save is ignored.
                                cache.save(ServerUrls.getThumbnailDefaultUrl(dateModified), bitmap);
                            } catch (Exception e) {
                            }
                            // 回收原bitmap
                            try {
                                // A null bitmap from a failed decode throws here, so the item is
                                // skipped without a content row.
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                    System.gc();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue importLoop;
                            }
                            try {
                                // 创建在线缩略图
                                String url = ServerUrls.getThumbnailUrl(dateModified);
                                // The online thumbnail is decoded again from the original file
                                // with a limit of 300 (or the stored width for PNG), rotated like
                                // the offline one and saved under the thumbnail URL key. Any
                                // failure is ignored, and the item still imports.
                                int min = 300;
                                if (photo.getOriginalPath().endsWith("png")) {
                                    min = photo.getWidth();
                                }
                                Bitmap storeMap = BitmapUtil.decodeScaled(photo.getOriginalPath(), min);
                                Bitmap wmImg = null;
                                if (degrees != 0) {
                                    // 对图形进行旋转以纠正方向
                                    ImageUtil imageUtils = new ImageUtil();
                                    Bitmap result = null;
                                    if (degrees == 90) {
                                        result = imageUtils.rotateBitmapCcw90(storeMap, 1);
                                    } else if (degrees == 180) {
                                        Bitmap temp = imageUtils.rotateBitmapCcw90(storeMap, 1);
                                        result = imageUtils.rotateBitmapCcw90(temp, 1);
                                    } else if (degrees == 270) {
                                        result = imageUtils.rotateBitmapCcw90(storeMap, 0);
                                    }
                                    // 回收原来的bitmap
                                    if (!storeMap.isRecycled()) {
                                        storeMap.recycle();
                                        System.gc();
                                    }
                                    wmImg = result;
                                } else {
                                    wmImg = storeMap;
                                }
                                // The rotated or unrotated copy is recycled only after it has been
                                // saved.
                                cache.save(url, wmImg);
                                if (!wmImg.isRecycled()) {
                                    wmImg.recycle();
                                    System.gc();
                                }
                            } catch (Exception e) {
                            }
                            try {
                                // 保存离线标签
                                if (exifInfo.length() > 0) {
                                    Meta meta = new Meta();
                                    meta.setId(dateModified);
                                    meta.setUserId(contentId);
                                    meta.setMeta(exifInfo);
                                    MetaCache.getInstance().save(meta);
                                    content.setExtraInfo(exifInfo);
                                } else {
                                    content.setExtraInfo("");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue importLoop;
                            }
                            break;
                        } while (true);
                        try {
                            // The create time prefers the record's own create time, then the EXIF
                            // date, then contentId.
                            if (photo.getCreatetime() > 0) {
                                dateTaken = photo.getCreatetime();
                            }
                            // 根据参数对content进行初始化
                            content.setPostTime(contentId);
                            content.setCreateTime(dateTaken != -1 ? dateTaken : contentId);
                            content.setUpdateTime(contentId);
                            // Must stay above the content-type block, because new items copy this
                            // id as their actual photo id.
                            content.setContentId(dateModified);
                            content.setAlbumId(uid);
                            content.setUploaderId(user.getUid());
                            content.setUploaderName(user.getName());
                            content.setViewType(0);

                            content.setSourceType(1);
                            // 设置groupId
                            content.setGroupId(photo.getOrientation());
                            // 设置场景编号
                            content.setSceneId(0);
                            // 按用户角色决定是否记录经纬度
                            content.setAddress("");
                            // Coordinates are kept only for role 1, and only when both longitude
                            // and latitude are positive; every other case stores zeros.
                            if (user.getRole() == 1) {
                                if (longitude > 0 && latitude > 0) {
                                    content.setAltitude(altitude);
                                    content.setLongitude(longitude);
                                    content.setLatitude(latitude);
                                } else {
                                    content.setAltitude(0.0);
                                    content.setLongitude(0.0);
                                    content.setLatitude(0.0);
                                }
                            } else {
                                content.setAltitude(0.0);
                                content.setLongitude(0.0);
                                content.setLatitude(0.0);
                            }
                            content.setOwnerId(user.getUid());
                            content.setStorageType(0);
                            // Status 4 on the record marks the row as original.
                            if (photo.getStatus() == 4) {
                                content.setOriginal(1);
                            } else {
                                content.setOriginal(0);
                            }
                            // Content type is 0 for a new photo, 2 for an already-synced photo, 1
                            // for a new video and 3 for an already-synced video. Synced items
                            // point at the existing actual id.
                            if (photo.getType() == 0) {
                                if (photo.getActualID() > 0) {
                                    content.setContentType(2);
                                    content.setActualPhotoId(photo.getActualID());
                                } else {
                                    content.setContentType(0);
                                    // 原始照片为其自身
                                    content.setActualPhotoId(content.getContentId());
                                }
                            } else {
                                if (photo.getActualID() > 0) {
                                    content.setContentType(3);
                                    content.setActualPhotoId(photo.getActualID());
                                } else {
                                    content.setContentType(1);
                                    // 原始照片为其自身
                                    content.setActualPhotoId(content.getContentId());
                                }
                            }
                            // 设置状态
                            content.setStatus(0);
                            content.setWidth(width);
                            content.setHeight(height);
                            // 设置所属相册
                            content.setAlbumIds(uid + "");
                            content.setSize(size);
                            content.setLocalState(1);
                            content.setTransferState(0);
                            content.setSyncState(1);
                            content.setThumbPath(photo.getOriginalPath());
                            content.setNativeImageId(photo.getNativeImageID());
                            // showBtn is stored as sort order 1 or 0.
                            content.setSortOrder(showBtn ? 1 : 0);
                            // Live time is updated only when this uid equals the current user's
                            // uid.
                            if (uid == user.getUid()) {
                                LiveListCache.getInstance().updateLiveTime(uid, content.getActualPhotoId());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while filling the row skips the item before the album or
                            // database is touched.
                            continue;
                        }
                        // A missing album stops the entire import, not just this item. The album
                        // is updated and saved before the content row is inserted.
                        Album album = AlbumCache.getInstance().findAlbumById(uid);
                        if (album != null) {
                            // 更新相册封面
                            album.setUpdateTime(user.getCurrentTime());
                            album.setPosition(1);
                            album.setLatestPhotoId(content.getActualPhotoId());
                            album.setLatestPhotoUpdateTime(content.getUpdateTime());
                            // The photo count grows by one per inserted row, including rows for
                            // already-synced items.
                            album.setPhotoCount(album.getPhotoCount() + 1);
                            // 更新相册缓存
                            AlbumCache.getInstance().saveAlbum(album);
                            // 保存内容信息
                            TuApplication.getInstance().getMainDaoSession().getContentDao().insert(content);
                            noneImported = false;
                            // 标记该照片已导入
                            if (photo.getActualID() == 0) {
                                photo.setActualID(content.getContentId());
                                photo.setSelected(0);
                                NativePhotoManager.getInstance().updatePhoto(photo);
                                de.greenrobot.event.EventBus.getDefault()
                                        .post(new BusEvent(BusEvent.EventType.REFRESH_BUCKET_IMAGE, photo));
                            }
                            // Bumps the shared progress counter that showImportResult resets to
                            // zero.
                            TuApplication.getInstance()
                                    .setUploadCount(TuApplication.getInstance().getUploadCount() + 1);
                            // 刷新content
                            de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_CONTENT_FROMBUCKET,
                                    uid));
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                    } else {
                        // Already-imported items are skipped without touching counters or events.
                        continue;
                    }
                } catch (Exception e) {
                    // Any other exception for one item is printed, and the loop moves on to the
                    // next item.
                    e.printStackTrace();
                    continue;
                }
            }
            // 释放内存
            list.clear();
            TuApplication.getInstance().setWifiOnly(false);
            
            // 刷新album
            de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_ALBUM_FROMBUCKET, uid));
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Returns the degrees in clockwise. Values are 0, 90, 180, or 270.
     */    
    public static int getOrientationDegrees(ExifInterface exifInterface) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        orientation =
                exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            // default sits with ORIENTATION_NORMAL, so a missing tag and any flipped or transposed
            // orientation all give 0.
            default:
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }
    }

    /**
     * Converts an EXIF string of three comma-separated num/den parts into decimal degrees. For
     * example, 40/1,26/1,4620/100 gives 40 + 26/60 + 46.2/3600 ≈ 40.4462. It returns 0 for null,
     * empty or not exactly three parts, and for a parse error. A part without exactly one slash
     * adds nothing. The reference tags are not read, so no hemisphere sign is applied.
     */
    protected double parseGpsCoordinate(String src) {

        double gpsCoordinate = 0;
        try {
            if (src != null && src.length() > 0) {
                String[] parts = src.split(",");
                if (parts.length == 3) {
                    double value = 0;
                    String[] result = parts[0].split("/");
                    if (result.length == 2) {
                        double degreeValue = (double) Long.parseLong(result[0]) / Long.parseLong(result[1]);
                        value = degreeValue;
                    }
                    result = parts[1].split("/");
                    if (result.length == 2) {
                        double minuteValue = (double) Long.parseLong(result[0]) / Long.parseLong(result[1]);
                        value += minuteValue / 60;
                    }
                    result = parts[2].split("/");
                    if (result.length == 2) {
                        double secondValue = (double) Long.parseLong(result[0]) / Long.parseLong(result[1]);
                        value += secondValue / 3600;
                    }
                    gpsCoordinate = value;
                }
            }
        } catch (Exception e) {
        } finally {
            // Returning from finally also discards any exception, so callers get a number in every
            // case.
            return gpsCoordinate;
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Object... arg0) {
        // Runs off the main thread; the return value is always null.
        return importBucket(arg0);
    }

    protected void onImportFinished(Void result) {

        // Called from onPostExecute, so the toasts run on the main thread.
        showImportResult();
    }

    @Override
    protected void onPostExecute(Void result) {
        onImportFinished(result);
    }
    
    /**
     * Takes the same argument order as importBucket. Above API 10 the task goes to the shared
     * thread pool so it can run alongside other AsyncTasks; older versions use execute.
     */
    public void startImport(Object... args) {
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
        } else {
            execute(args);
        }
    }

    protected void showImportResult() {
        // Resets the shared counters and the Wi-Fi-only flag before choosing exactly one toast
        // from the three flags.
        TuApplication.getInstance().setUploadCount(0);
        TuApplication.getInstance().setDownloadCount(0);
        TuApplication.getInstance().setCacheSize(0L);
        TuApplication.getInstance().setWifiOnly(false);
        // When a long video was skipped: if anything was imported, forward_bucket_done2 is shown.
        // If nothing was imported, the unsupported-format message is shown when that flag is set,
        // otherwise video_too_long.
        if (videoTooLong) {
            if (!noneImported) {
                ToastUtils.show(TuApplication.getInstance().getString(R.string.forward_bucket_done2),
                        TuApplication.getInstance());
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                // Each unsupported-format toast is preceded by an UploadOtherFormat analytics
                // event carrying the extension under value.
                if (unsupportedFormat) {
                    map.put("value", fileExtension);
                    com.umeng.analytics.MobclickAgent.onEvent(TuApplication.getInstance(), "UploadOtherFormat", map);
                    ToastUtils.show(TuApplication.getInstance().getString(R.string.video_format_nosupport),
                            TuApplication.getInstance());
                } else {
                    ToastUtils.show(TuApplication.getInstance().getString(R.string.video_too_long),
                            TuApplication.getInstance());
                }
            }
        } else {
            // With no long video: if something was imported, video_format_nosupport2 or
            // forward_bucket_done is shown. If nothing was imported, video_format_nosupport or
            // video_too_long is shown.
            if (!noneImported) {
                HashMap<String, String> map = new HashMap<String, String>();
                if (unsupportedFormat) {
                    map.put("value", fileExtension);
                    com.umeng.analytics.MobclickAgent.onEvent(TuApplication.getInstance(), "UploadOtherFormat", map);
                    ToastUtils.show(TuApplication.getInstance().getString(R.string.video_format_nosupport2),
                            TuApplication.getInstance());
                } else {
                    ToastUtils.show(TuApplication.getInstance().getString(R.string.forward_bucket_done),
                            TuApplication.getInstance());
                }
            } else {
                if (unsupportedFormat) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("value", fileExtension);
                    com.umeng.analytics.MobclickAgent.onEvent(TuApplication.getInstance(), "UploadOtherFormat", map);
                    ToastUtils.show(TuApplication.getInstance().getString(R.string.video_format_nosupport),
                            TuApplication.getInstance());
                } else {
                    ToastUtils.show(TuApplication.getInstance().getString(R.string.video_too_long),
                            TuApplication.getInstance());
                }
            }
        }
    }
}

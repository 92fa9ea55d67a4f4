/*
 * Builds missing thumbnails on a background executor: run submits a ThumbnailTask and waits for
 * it, and the task calls generateVideoThumbnails and then generateImageThumbnails. Each pass loads
 * the known thumbnail paths from MediaStoreHelper and walks the MediaStore rows, newest-modified
 * first. For each existing media file whose known thumbnail is absent, it asks MediaStore for a
 * MINI_KIND bitmap and saves it as <id>.jpg under StoragePaths.getNativeTempPath(). The volatile
 * cancelled flag, set by cancel or when run ends, is checked after each row.
 */
package com.calsavan.tuproject.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.calsavan.tuproject.app.TuApplication;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

//
// This thread generates image and video thumbnails
//
public class ThumbnailThread extends Thread {
    final String tag = getClass().getSimpleName();
    volatile boolean cancelled = false;
    final ExecutorService executor =
            Executors.newCachedThreadPool(Executors.defaultThreadFactory());
    /**
     * Kept so cancel can interrupt the running task; it is cleared after a normal finish.
     */
    Future future = null;
    ContentResolver resolver = TuApplication.getInstance().getApplicationContext().getContentResolver();

    /**
     * Returns "0" only when cancelled before the query starts. Otherwise it returns "1", even if a
     * cancel broke the row loop early.
     */
    protected String generateImageThumbnails() {
        String result = "0";
        // Known image thumbnail paths (type 0; videos use 1), looked up below by each row's id.
        HashMap thumbnails = MediaStoreHelper.queryThumbnails(resolver, 0);
        long systemTime1 = System.currentTimeMillis();
        synchronized (this) {
            if (cancelled) {
                return result;
            }
        }
        ContentResolver cr = resolver;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String orderby = MediaStore.Images.Media.DATE_MODIFIED + " desc";

        Cursor cursor = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderby);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String filePath = "";
                String fileName = "";
                long imageId = -1;
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                do {
                    try {
                        filePath = cursor.getString(dataColumn);
                        // The file name is the text between the last slash and the last dot, with
                        // spaces removed: "/sdcard/DCIM/my pic.jpg" gives "mypic". A path with no
                        // dot makes lastIndexOf return -1, substring throws, and the catch below
                        // skips the row.
                        long start = filePath.lastIndexOf("/") + 1;
                        long end = filePath.lastIndexOf(".");
                        fileName = filePath.substring((int) start, (int) end);
                        fileName = fileName.replaceAll(" ", "");
                        if (fileName.length() <= 0) {
                            // In a do-while, continue jumps straight to moveToNext, skipping the
                            // cancel check for this row.
                            continue;
                        }
                        imageId = cursor.getLong(idColumn);
                        if (FileUtils.fileExists(filePath)) {
                            String thumbPath = (String) thumbnails.get(imageId);
                            // A thumbnail is made only when the map has no path for this id or the
                            // recorded file no longer exists.
                            if ((thumbPath == null || thumbPath.length() == 0) || !FileUtils.fileExists(thumbPath)) {
                                Bitmap curThumb = MediaStore.Images.Thumbnails.getThumbnail(resolver,
                                        imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
                                if (curThumb != null) {
                                    thumbPath = StoragePaths.getNativeTempPath() + File.separator + imageId + ".jpg";
                                    // An existing temp file is kept, so repeated passes do not
                                    // rewrite it.
                                    if (!FileUtils.fileExists(thumbPath)) {
                                        try {
                                            CommonUtils.saveBitmapAsPng(curThumb, thumbPath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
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
                } while (cursor.moveToNext());
            }
            // The cursor is closed and the map cleared whether the loop finished or was cancelled.
            cursor.close();
            thumbnails.clear();
            cursor = null;
        }
        long systemTime3 = System.currentTimeMillis();
        long offset = systemTime3 - systemTime1;
        Logger.info(tag, "use time: " + offset + " ms ");
        return "1";
    }

    /**
     * Same steps as generateImageThumbnails, but over the video table with thumbnail type 1. Its
     * output also goes to the temp directory as <id>.jpg.
     */
    protected String generateVideoThumbnails() {
        String result = "0";
        HashMap thumbnails = MediaStoreHelper.queryThumbnails(resolver, 1);
        long systemTime1 = System.currentTimeMillis();
        synchronized (this) {
            if (cancelled) {
                return result;
            }
        }

        ContentResolver cr = resolver;
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
        String orderby = MediaStore.Video.Media.DATE_MODIFIED + " desc";
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderby);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String filePath = "";
                String fileName = "";
                long imageId = -1;
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                do {
                    try {

                        filePath = cursor.getString(dataColumn);
                        long start = filePath.lastIndexOf("/") + 1;
                        long end = filePath.lastIndexOf(".");
                        fileName = filePath.substring((int) start, (int) end);
                        fileName = fileName.replaceAll(" ", "");
                        if (fileName.length() <= 0) {
                            continue;
                        }
                        imageId = cursor.getLong(idColumn);
                        if (FileUtils.fileExists(filePath)) {
                            String thumbPath = (String) thumbnails.get(imageId);
                            if ((thumbPath == null || thumbPath.length() == 0) || !FileUtils.fileExists(thumbPath)) {
                                Bitmap curThumb = MediaStore.Video.Thumbnails.getThumbnail(resolver,
                                        imageId, MediaStore.Video.Thumbnails.MINI_KIND, null);
                                if (curThumb != null) {
                                    thumbPath = StoragePaths.getNativeTempPath() + File.separator + imageId + ".jpg";
                                    if (!FileUtils.fileExists(thumbPath)) {
                                        try {
                                            CommonUtils.saveBitmapAsPng(curThumb, thumbPath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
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
                } while (cursor.moveToNext());
            }
            cursor.close();
            thumbnails.clear();
            cursor = null;
        }
        long systemTime3 = System.currentTimeMillis();
        long offset = systemTime3 - systemTime1;
        Logger.info(tag, "use time: " + offset + " ms ");
        return "1";
    }

    /**
     * Sets cancelled and interrupts the task through its future, which can cut the task's 500 ms
     * wait short. A pass that is already running stops at its next row check.
     */
    public synchronized void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
    }

    /**
     * Waits for the task to finish, swallowing a cancelled or failing future. cancelled is set
     * afterwards, so the flag also marks a finished run.
     */
    @Override
    public void run() {
        Logger.info(tag, "===========GenerateThumbnailThread  Run");
        future = executor.submit(new ThumbnailTask(this));
        try {
            String result = (String) future.get();
            if (future.isDone() && result.equalsIgnoreCase("1")) {

            }
            future = null;
        } catch (Exception e) {
        }
        cancelled = true;
        Logger.info(tag, "===================GenerateThumbnailThread quit");
    }
}

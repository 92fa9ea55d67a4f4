/*
 * Saves a loaded image into a fixed target file and reports the result to the user. When the image
 * loader delivers a bitmap, it is written to the file as a JPEG at quality 100. A toast then
 * reports success or failure, and on success the path is passed to StoragePaths.scanPhotoFile. If
 * loading fails, the same image URI and target path go to a FileDownloadTask instead, and no toast
 * is shown here.
 */
package com.calsavan.tuproject.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.calsavan.tuproject.task.FileDownloadTask;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class AlbumSaveImageListener
        implements ImageLoadingListener {

    final File file;

    final AlbumActivity activity;


    AlbumSaveImageListener(AlbumActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }


    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // The first callback argument is the image URI from the loader, so the download fetches
        // the same source straight into the target file.
        FileDownloadTask downloadTask = new FileDownloadTask(activity, file.getAbsolutePath(), s, false);
        downloadTask.start();
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        boolean saved = false;
        try {
            File dirFile = file.getParentFile();
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            FileOutputStream fos = new FileOutputStream(file);
            boolean compressed;
            // The stream is closed in finally even when compress or flush throws. In that case the
            // exception skips the assignment below, so saved stays false.
            try {
                compressed = bitmap
                        .compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            // The result of compress is reused, so a false return from compress counts as a
            // failure even when no exception occurred.
            saved = compressed;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This check sits in finally, so every bitmap delivery shows exactly one toast,
            // whichever exception was caught.
            if (saved) {
                ToastUtils.show(activity.getString(R.string.photobrowser_saveinalbum_succ), activity);
                StoragePaths.scanPhotoFile(activity, file.getAbsolutePath());
            } else {
                ToastUtils.show(activity.getString(R.string.photobrowser_saveinalbum_failed), activity);
            }
        }

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}

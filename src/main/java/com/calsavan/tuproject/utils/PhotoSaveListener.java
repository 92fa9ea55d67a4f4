/*
 * Image-loader callback that saves a loaded thumbnail to a temp JPEG and then shares it with a
 * chosen share type. Failure and success both hide the progress dialog held in PhotoUploadHelper's
 * static field and then call ShareHelper.share with share_type, record_id and an image path. That
 * path is the written file on success and an empty string when loading or writing fails. Unlike
 * PhotoPathSaveListener, no source path is put on the share data. Cancellation only hides the
 * dialog and shares nothing.
 */
package com.calsavan.tuproject.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class PhotoSaveListener implements ImageLoadingListener {
    final Context context;
    final long photo_id;
    final long record_id;
    final int share_type;

    PhotoSaveListener(long record_id, Context context, long photo_id) {
        // Defaults the share type to 1, the same type uploadPhotoById uses when it finds no
        // record.
        this(1, record_id, context, photo_id);
    }

    /** Shares with the given kind of share, under the given id, the thumbnail kept as userTemp/photo_id.jpg. */
    PhotoSaveListener(int share_type, long record_id, Context context, long photo_id) {
        this.share_type = share_type;
        this.record_id = record_id;
        this.context = context;
        this.photo_id = photo_id;
    }

    @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
    public void onLoadingStarted(String s, View view) {
    }

    @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        if (PhotoUploadHelper.progressDialog != null) {
            PhotoUploadHelper.progressDialog.hide();
        }
        ShareData sdata = new ShareData();
        sdata.setShareType(this.share_type);
        sdata.setId(this.record_id);
        // A failed load still shares, just with an empty image path.
        sdata.setImagePath("");
        ShareHelper.share(this.context, sdata);
    }

    @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (PhotoUploadHelper.progressDialog != null) {
            PhotoUploadHelper.progressDialog.hide();
        }
        // The file name comes from photo_id; for example, a photo_id of 42 gives 42.jpg in the
        // user temp directory, and a later save for the same id overwrites it.
        String path = StoragePaths.getUserTempPath() + File.separator + this.photo_id + ".jpg";
        File file = new File(path);
        try {
            File d = file.getParentFile();
            // Only one directory level is created; a missing grandparent makes the
            // FileOutputStream constructor throw, which is caught below.
            if (!d.exists()) {
                d.mkdir();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException ffe) {
            ffe.printStackTrace();
            path = "";
        } catch (IOException fioe) {
            fioe.printStackTrace();
            path = "";
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception during the write clears the path, so the share below goes out without
            // an image instead of being skipped.
            path = "";
        }
        ShareData sdata = new ShareData();
        sdata.setShareType(this.share_type);
        sdata.setId(this.record_id);
        sdata.setImagePath(path);
        ShareHelper.share(this.context, sdata);
    }

    @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
    public void onLoadingCancelled(String s, View view) {
        // Cancelling the load shares nothing, so the caller gets no share at all in this case.
        if (PhotoUploadHelper.progressDialog != null) {
            PhotoUploadHelper.progressDialog.hide();
        }
    }
}

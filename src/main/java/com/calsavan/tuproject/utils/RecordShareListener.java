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

/**
 * Shares a batch of picked album photos (registered on the server under the batch id): the first photo's
 * thumbnail is kept as userTemp/&lt;image id&gt;.jpg and goes with the share (kind 5, id = the batch id).
 */
final class RecordShareListener implements ImageLoadingListener {
    final long photo_id;
    final long album_id;
    final long content_id;
    final int photo_count;
    final Context context;
    final long image_id;

    RecordShareListener(long photo_id, long album_id, long content_id, int photo_count, Context context, long image_id) {
        this.photo_id = photo_id;
        this.album_id = album_id;
        this.content_id = content_id;
        this.photo_count = photo_count;
        this.context = context;
        this.image_id = image_id;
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
        sdata.setShareType(5);
        sdata.setId(this.photo_id);
        sdata.setImagePath("");
        ShareHelper.share(this.context, sdata);
    }

    @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (PhotoUploadHelper.progressDialog != null) {
            PhotoUploadHelper.progressDialog.hide();
        }
        String path = StoragePaths.getUserTempPath() + File.separator + this.image_id + ".jpg";
        File file = new File(path);
        try {
            File d = file.getParentFile();
            if (!d.exists()) {
                d.mkdir();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException ffe) {
            ffe.printStackTrace();
            path = "";
        } catch (IOException fioe) {
            fioe.printStackTrace();
            path = "";
        } catch (Exception ex) {
            ex.printStackTrace();
            path = "";
        }
        ShareData sdata = new ShareData();
        sdata.setShareType(5);
        sdata.setId(this.photo_id);
        sdata.setImagePath(path);
        ShareHelper.share(this.context, sdata);
    }

    @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
    public void onLoadingCancelled(String s, View view) {
        if (PhotoUploadHelper.progressDialog != null) {
            PhotoUploadHelper.progressDialog.hide();
        }
    }
}

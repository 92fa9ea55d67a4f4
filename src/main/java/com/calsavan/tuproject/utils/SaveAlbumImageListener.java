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
 * Shares one photo or video of a live: its thumbnail is kept as userTemp/&lt;image id&gt;.jpg and goes with
 * the share (kind 4, id = the content id).
 */
final class SaveAlbumImageListener implements ImageLoadingListener {
    final Context context;
    final long image_id;
    final long album_id;
    final long content_id;
    final long actual_id;
    final int type;

    SaveAlbumImageListener(Context context, long image_id, long album_id, long content_id, long actual_id, int type) {
        this.context = context;
        this.image_id = image_id;
        this.album_id = album_id;
        this.content_id = content_id;
        this.actual_id = actual_id;
        this.type = type;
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
        sdata.setShareType(4);
        sdata.setId(this.content_id);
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
        sdata.setShareType(4);
        sdata.setId(this.content_id);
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

package com.calsavan.tuproject.utils;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.LiveContent;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LiveContentManager;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoUploadHelper {
    /**
     * Package-private and static so the load listeners in this package can hide it; holds at most
     * one dialog for all upload methods.
     */
    static SweetAlertDialog progressDialog;

    private static void prepareProgressDialog(Context context) {
        if (progressDialog != null) {
            // the listeners only hide it, so isShowing() is false here
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window went with a destroyed activity
            }
            // Cleared before the new dialog is made so a failed dismiss cannot leave the old
            // dialog referenced.
            progressDialog = null;
        }
        progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setTitleText(TuApplication.getInstance().getString(R.string.loading_msg));
        // Cancelable, so the user can close the dialog with back while the load continues in the
        // background.
        progressDialog.setCancelable(true);
    }

    public static void uploadPhotoById(Context context, long photo_id) {
        String thumnaillurl;
        Content record = ContentManager.getInstance().getLatestContent(photo_id);
        if (record != null) {
            prepareProgressDialog(context);
            if (progressDialog != null) {
                progressDialog.show();
            }
            // Source types 0 and 4 load the server thumbnail by actual photo id; any other type
            // loads the record's local thumbnail file.
            if (record.getSourceType() == 0 || record.getSourceType() == 4) {
                thumnaillurl = ServerUrls.getThumbnailDefaultUrl(record.getActualPhotoId());
            } else {
                String thumnaillurl2 = "file:///" + record.getThumbPath();
                thumnaillurl = thumnaillurl2;
            }
            long image_id = record.getActualPhotoId();
            // photo_id becomes the share id while the actual photo id names the temp JPEG, so the
            // two ids must not be swapped.
            ImageLoader.getInstance().loadImage(thumnaillurl, new PhotoSaveListener(photo_id, context, image_id));
            return;
        }
        // With no record the share happens at once with type 1 and an empty image path, and no
        // dialog is shown.
        ShareData sdata = new ShareData();
        sdata.setShareType(1);
        sdata.setId(photo_id);
        sdata.setImagePath("");
        ShareHelper.share(context, sdata);
    }

    public static void uploadPhotoFromUrl(Context context, long photo_id, String path, long type) {
        // A photo_id equal to the current user's uid goes through uploadPhotoById instead, and
        // path and type are then ignored.
        if (photo_id == TuApplication.getInstance().getCurrentUser().getUid().longValue()) {
            uploadPhotoById(context, photo_id);
            return;
        }
        prepareProgressDialog(context);
        if (progressDialog != null) {
            progressDialog.show();
        }
        // Here type serves as the thumbnail id and, passed as the listener's photo_id, also names
        // the temp JPEG.
        String thumnaillurl = ServerUrls.getThumbnailDefaultUrl(type);
        ImageLoader.getInstance().loadImage(thumnaillurl, new PhotoPathSaveListener(photo_id, path, context, type));
    }

    public static void uploadPhotoFromRecord(Context context, long photo_id, int chart_type, long userid, long user_id) {
        long image_id;
        String thumnaillurl;
        Content record = ContentManager.getInstance().findContent(userid, user_id);
        // When no record matches, nothing happens: no dialog and no share.
        if (record != null) {
            prepareProgressDialog(context);
            if (progressDialog != null) {
                progressDialog.show();
            }
            if (record.getSourceType() == 0 || record.getSourceType() == 4) {
                image_id = record.getActualPhotoId();
                thumnaillurl = ServerUrls.getThumbnailDefaultUrl(image_id);
            } else {
                thumnaillurl = "file:///" + record.getThumbPath();
                image_id = record.getActualPhotoId();
            }
            ImageLoader.getInstance().loadImage(thumnaillurl, new RecordShareListener(photo_id, userid, user_id, chart_type, context, image_id));
        }
    }

    public static void uploadPhotoByFlag(Context context, long photo_id, long video_type, long photo_type, boolean judge) {
        long image_id;
        if (judge) {
            LiveContent record2 = LiveContentManager.getInstance().getLiveContent(photo_id, photo_type);
            if (record2 != null) {
                prepareProgressDialog(context);
                if (progressDialog != null) {
                    progressDialog.show();
                }
                // Content types 1 and 3 map to 1 and every other type to 0; this flag goes to the
                // listener.
                int type = (record2.getContentType() == 1 || record2.getContentType() == 3) ? 1 : 0;
                String thumnaillurl;
                if (record2.getOrientation() == 0 || record2.getOrientation() == 4) {
                    thumnaillurl = ServerUrls.getThumbnailDefaultUrl(record2.getActualPhotoId());
                } else {
                    thumnaillurl = "file:///" + record2.getTags();
                }
                image_id = record2.getActualPhotoId();
                ImageLoader.getInstance().loadImage(thumnaillurl, new SaveAlbumImageListener(context, image_id, photo_id, photo_type, video_type, type));
                return;
            }
            // With judge set and no live record, the method returns without a dialog or a share.
            return;
        }
        // With judge false, the ordinary content table is searched with the same photo_id and
        // photo_type.
        Content record = ContentManager.getInstance().findContent(photo_id, photo_type);
        if (record != null) {
            prepareProgressDialog(context);
            if (progressDialog != null) {
                progressDialog.show();
            }
            int type2 = (record.getContentType() == 1 || record.getContentType() == 3) ? 1 : 0;
            String thumnaillurl3;
            if (record.getSourceType() == 0 || record.getSourceType() == 4) {
                thumnaillurl3 = ServerUrls.getThumbnailDefaultUrl(record.getActualPhotoId());
            } else {
                thumnaillurl3 = "file:///" + record.getThumbPath();
            }
            image_id = record.getActualPhotoId();
            ImageLoader.getInstance().loadImage(thumnaillurl3, new SaveSingleImageListener(context, image_id, photo_id, photo_type, video_type, type2));
        }
    }
}

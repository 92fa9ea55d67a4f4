/*
 * Prepares a picked avatar image and uploads it as the current user's new avatar behind a
 * cancelable progress dialog, then reports 1 for server status 200 and 0 otherwise as an
 * IMPORT_AVATAR event. processAvatar reads the EXIF orientation and rewrites the file upright if
 * needed. It then rewrites the file again through BitmapUtil.decodeScaled at quality 90 and
 * uploads it with a hashed key and the user's sync nonce. The image file is deleted once the
 * upload attempt ends. Cancelling the dialog calls cancel(true) and posts 0 at once through
 * UploadAvatarCancelListener.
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
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.response.AccountInfoParser;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.BitmapUtil;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.HttpUtils;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.www.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class UploadAvatarTask extends AsyncTask<Object, Void, Integer> {

    protected ProgressDialog progressDialog = null;
    private Context context;
    public UploadAvatarTask(Context activity){
        this.context = activity;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 for the three plain rotation tags; normal,
     * missing, mirrored and transposed values all give 0.
     */
    public static int getExifRotation(ExifInterface exif) {

        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int rotation = 0;

        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90: {
                rotation = 90;
                break;
            }

            case ExifInterface.ORIENTATION_ROTATE_180: {
                rotation = 180;
                break;
            }

            case ExifInterface.ORIENTATION_ROTATE_270: {
                rotation = 270;
                break;
            }

        }
        return rotation;
    }

    /**
     * Expects one AvatarPhoto; the file at its path is overwritten in place, first rotated and
     * then scaled, and that same file is uploaded.
     */
    protected Integer processAvatar(Object... params){
        AvatarPhoto avatar = (AvatarPhoto)params[0];
        int res = 0;
        String temp_local_path = "";
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the rotation decode uses this subsampling, which halves each side, so 4000x3000
            // decodes to 2000x1500.
            options.inSampleSize = 2;
            Bitmap bmp = null;
            int angle = 0;
            // Unreadable or missing EXIF data counts as no rotation.
            try{
                ExifInterface exifInterface = new ExifInterface(avatar.getPath());
                angle = getExifRotation(exifInterface);
            }catch(Exception e){
                angle = 0;
            }
            if(angle != 0){
                ImageUtil imgUtil = new ImageUtil();
                Bitmap temp = BitmapFactory.decodeFile(avatar.getPath(), options);
                // For 180, the 90 case's call is applied twice; 270 uses the same method with 0 as
                // its second argument.
                if(angle == 90){
                    bmp = imgUtil.rotateBitmapCcw90(temp, 1);
                }else if(angle == 180){
                    Bitmap t1 = imgUtil.rotateBitmapCcw90(temp, 1);
                    bmp = imgUtil.rotateBitmapCcw90(t1, 1);
                }else if(angle == 270){
                    bmp = imgUtil.rotateBitmapCcw90(temp, 0);
                }
                // Saved at quality 100 over the original so that decodeScaled reads the upright
                // image.
                BitmapUtil.saveBitmap(bmp, avatar.getPath(), 100);
                // Both bitmaps are recycled after the save to free their memory before the next
                // decode.
                if(!temp.isRecycled()){
                    temp.recycle();
                    System.gc();
                }
                if(!bmp.isRecycled()){
                    bmp.recycle();
                    System.gc();
                }
            }
            Bitmap scaledbitmap = BitmapUtil.decodeScaled(avatar.getPath(), 500);
            // The scaled image overwrites the same path at quality 90, so temp_local_path and
            // avatar.getPath() name one file.
            temp_local_path = avatar.getPath();
            BitmapUtil.saveBitmap(scaledbitmap, temp_local_path, 90);
            if(!scaledbitmap.isRecycled()){
                scaledbitmap.recycle();
                System.gc();
            }
            // A null user throws here and is caught by the outer catch, returning 0 before the
            // inner try, so the file is not deleted.
            UserInfo user = TuApplication.getInstance().getCurrentUser();
            final List<NameValuePair> params2 = new ArrayList<NameValuePair>();
            params2.add(new BasicNameValuePair("filePath", temp_local_path));
            params2.add(new BasicNameValuePair("fileType", "image"));
            params2.add(new BasicNameValuePair("uid", user.getUid() + ""));
            params2.add(new BasicNameValuePair("name", ""));
            params2.add(new BasicNameValuePair("email", ""));
            params2.add(new BasicNameValuePair("hasNewAvatar", "1"));
            String avatar_apihprefix = user.getIntro();
            String avatar_upload = "http://user.service.example/server_v4/user_v2/changeInfo_v3.php";
            // the request key is a hash of the user's prefix and the endpoint
            String avatar_url = avatar_apihprefix + avatar_upload;
            String avatar_pwd = PasswordHasher.hash(avatar_url);
            params2.add(new BasicNameValuePair("key", avatar_pwd));
            params2.add(new BasicNameValuePair("vn", user.getSyncNonce() + ""));
            try{
                String returnData = HttpUtils.upload(avatar_upload, params2);
                if(returnData != null){
                    AccountInfoParser changeUserAvatarParser = new AccountInfoParser();
                    Map<String, String> avatarReplyMap = new HashMap<String, String>();
                    try{
                        changeUserAvatarParser.parse(returnData, avatarReplyMap);
                        // nonce is parsed before status, so a reply missing either field throws
                        // NumberFormatException; the catch below logs it and res stays 0.
                        long nonce = Long.valueOf(avatarReplyMap.get("nonce")).longValue();
                        int status = Integer.valueOf(avatarReplyMap.get("status")).intValue();
                        if(status == 200){
                            res = 1;
                        }else{
                            res = 0;
                        }
                    }catch(JSONException je){
                        je.printStackTrace();
                        res = 0;
                    }
                }else{
                    res = 0;
                }
            }catch(Exception e){
                res = 0;
                Logger.log("tuproject", "===========Exception2:" + e.getMessage() + " " + e.getCause() + " "
                        + e.getStackTrace() + " " + String.valueOf(e.getClass()));
            }finally{
                // Runs after both success and failure of the request.
                FileUtils.deleteFile(temp_local_path);
                FileUtils.deleteFile(avatar.getPath());
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return res;
    }

    /**
     * If the dialog cannot be shown, 0 is posted at once, but processing still runs and posts its
     * own result later.
     */
    protected void onPreExecute(){
        try{
            progressDialog = ProgressDialog.show(context, "" , context.getString(R.string.processphoto), true, true);
            progressDialog.setOnCancelListener(new UploadAvatarCancelListener(this));
        }catch(Exception ex){
            dismissDialog();
            postResult(0);
        }
    }

    /**
     * Skipped after the listener's cancel(true), so a cancelled upload posts only the listener's
     * 0.
     */
    protected void onPostExecute(final Integer res) {
        handleResult(res);
    }

    @Override
    protected Integer doInBackground(Object... args) {
        return processAvatar(args);
    }


    protected void handleResult(Integer result){
        dismissDialog();
        postResult(result);
    }

    public void executeTask(Object... args) {
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, args);
        } else {
            execute(args);
        }
    }

    protected void dismissDialog(){
        if(progressDialog != null){
            try{
                progressDialog.dismiss();
            }catch(Exception ex){
            }finally{
                progressDialog = null;
            }
        }
    }

    protected void postResult(Integer result){
        de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.IMPORT_AVATAR, result));
    }

}

/*
 * Prepares a picked avatar photo in the background without any network call. It turns the file
 * upright from its EXIF tag, then rescales and re-saves it at the same path. A progress dialog
 * shows while it runs, and the event bus gets IMPORT_AVATAR with 1 when the file was rewritten, or
 * 0 on failure or cancel.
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
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.BitmapUtil;
import com.calsavan.www.R;

public class AvatarUploadTask extends AsyncTask<Object, Integer, Integer> {
	protected ProgressDialog progressDialog = null;
	private Context context;

	public AvatarUploadTask(Context context) {
		this.context = context;
	}

	/**
	 * Same mapping as in the album-cover task: the EXIF rotation tag becomes 90, 180 or 270, and
	 * anything else becomes 0.
	 */
	public static int readOrientation(ExifInterface exif) {
		int orientation = 0;
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_270:
			orientation = 270;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			orientation = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			orientation = 90;
			break;
		}
		return orientation;
	}

	protected Integer uploadAvatar(Object... parms) {
		int ret = 0;
		final AvatarPhoto avatarPhoto = (AvatarPhoto) parms[0];
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Decoding at sample size 2 halves both dimensions of a rotated photo.
			o.inSampleSize = 2;
			int orientation = 0;
			try {
				ExifInterface exif = new ExifInterface(avatarPhoto.getPath());
				orientation = readOrientation(exif);
			} catch (Exception e) {
				// no readable EXIF data: keep the image as it is
			}
			if (orientation != 0) {
				ImageUtil imgUtil = new ImageUtil();
				Bitmap originalImage = BitmapFactory.decodeFile(
						avatarPhoto.getPath(), o);
				Bitmap rotatedImage = null;
				if (orientation == 90) {
					rotatedImage = imgUtil.rotateBitmapCcw90(originalImage, 1);
				} else if (orientation == 180) {
					rotatedImage = imgUtil
							.rotateBitmapCcw90(imgUtil.rotateBitmapCcw90(
									originalImage, 1), 1);
				} else if (orientation == 270) {
					rotatedImage = imgUtil
							.rotateBitmapCcw90(originalImage, 0);
				} 
				// The rotated image replaces the file at quality 100, so the rescale below starts
				// from an upright image.
				BitmapUtil.saveBitmap(rotatedImage, avatarPhoto.getPath(), 100);
				if (originalImage.isRecycled() == false) {
					originalImage.recycle();
					System.gc();
				}
				if (rotatedImage.isRecycled() == false) {
					rotatedImage.recycle();
					System.gc();
				}

			}
			Bitmap raw = BitmapUtil.decodeScaled(avatarPhoto.getPath(), 500);
			BitmapUtil.saveBitmap(raw, avatarPhoto.getPath(), 90);
			// Success means the file was rewritten; an exception from decode, rotate or save gives
			// 0.
			ret = 1;
		} catch (Exception e) {
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	@Override
	protected void onPreExecute() {
		try {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.processphoto), true, true);
			// Cancel posts 0 through the listener; a cancelled AsyncTask does not call
			// onPostExecute, so no second result is posted.
			progressDialog.setOnCancelListener(new AvatarCancelListener(this));
		} catch (Exception e) {
			dismissDialog();
			notifyResult(0);
		}
	}

	@Override
	protected Integer doInBackground(Object... parms) {
		return uploadAvatar(parms);
	}

	protected void finishUpload(Integer ret) {
		dismissDialog();
		notifyResult(ret);
	}

	@Override
	protected void onPostExecute(Integer ret) {
		finishUpload(ret);
	}

	public void startTask(Object... parms) {
		// Above API 10 the shared thread pool lets this run in parallel with other AsyncTasks.
		if (Build.VERSION.SDK_INT > 10) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parms);
		} else {
			execute(parms);
		}
	}

	protected void dismissDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {

			} finally {
				// Clearing the field makes a second dismiss, from both cancel and finish, do
				// nothing.
				progressDialog = null;
			}
		}
	}

	protected void notifyResult(Integer ret) {
		de.greenrobot.event.EventBus.getDefault().post(
				new BusEvent(BusEvent.EventType.IMPORT_AVATAR, ret));
	}
}

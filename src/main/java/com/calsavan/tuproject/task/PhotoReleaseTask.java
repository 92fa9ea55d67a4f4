/*
 * Deletes stored copies of photos and videos chosen by NativePhotoManager under a cancellable
 * progress dialog, then toasts how much space was freed and posts RELEASE_DONE on the default
 * EventBus. start() takes the type, an until time and the keepStarred flag; the background step
 * deletes files one by one and publishes released and failed counts, onProgressUpdate writes them
 * into the dialog, and onPostExecute shows the summary. Cancelling the dialog only sets the
 * cancelled flag, so the loop stops before its next photo and the summary still runs with partial
 * counts.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.BusEvent.EventType;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.MediaStoreHelper;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

import java.util.LinkedList;

import de.greenrobot.event.EventBus;

public class PhotoReleaseTask extends AsyncTask {

	/**
	 * Set by ReleaseCancelListener on the UI thread and polled by the loop; AsyncTask's own cancel
	 * is not called for this task, so onPostExecute still runs after a user cancel.
	 */
	boolean cancelled = false;
	protected ProgressDialog progressDialog = null;
	private int releasedCount = 0;
	private int failedCount = 0;
	private int totalCount = 0;
	private Context context;

	@Override
	protected Object doInBackground(Object[] params) {
		return release(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		String size = (String) result;
		showResult(size);
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		Integer[] values = (Integer[]) progress;
		updateProgress(values);
	}

	public PhotoReleaseTask(Context context) {
		this.context = context;
	}

	protected String release(Object... params) {
		int type = (Integer) params[0];
		long until = (Long) params[1];
		boolean keepStarred = (Boolean) params[2];
		LinkedList<NativePhoto> photos = NativePhotoManager.getInstance()
				.listImagesByType(type, until, keepStarred);
		ContentResolver cr = TuApplication.getInstance().getContentResolver();
		totalCount = photos.size();

		double releasedSize = 0;
		for (NativePhoto photo : photos) {
			if (cancelled)
				break;

			FileUtils.deleteFile(photo.getImagePath());
			// Only deleting the original file counts, since the image-path delete result is
			// ignored. On success the size is added, the stored path is cleared and the MediaStore
			// row is removed for type 0 via deleteImage and type 2 via deleteVideo; other types
			// keep their rows.
			if (FileUtils.deleteFile(photo.getOriginalPath())) {
				releasedSize += photo.getSize();
				NativePhotoManager.getInstance().clearPath(
						photo.getActualID());
				if (photo.getType() == 0) {
					MediaStoreHelper.deleteImage(cr, photo.getOriginalPath());
				} else if (photo.getType() == 2) {
					MediaStoreHelper.deleteVideo(cr, photo.getOriginalPath());
				}
				releasedCount++;
			} else {
				failedCount++;
			}

			Integer[] progress = new Integer[2];
			progress[0] = releasedCount;
			progress[1] = failedCount;
			publishProgress(progress);

		}

		// 显示大小
		String unit = "byte";
		// Divides by 1024 up to three times while the value is above 1024, e.g. 3,500,000 bytes
		// gives 3417.97 KB and then "3.34MB"; exactly 1024 bytes stays "1024.00byte".
		if (releasedSize > 1024) {
			releasedSize = releasedSize / 1024;
			unit = "KB";
		}
		if (releasedSize > 1024) {
			releasedSize = releasedSize / 1024;
			unit = "MB";
		}
		if (releasedSize > 1024) {
			releasedSize = releasedSize / 1024;
			unit = "GB";
		}
		return String.format("%.2f", releasedSize) + unit;
	}

	@Override
	protected void onPreExecute() {
		try {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.processphoto), true, true);
			progressDialog.setOnCancelListener(new ReleaseCancelListener(this));
		} catch (Exception e) {
			e.printStackTrace();
			dismissDialog();
		}
	}

	/**
	 * Appends the failed count through the processreleasefailedphoto format only when a deletion
	 * failed; finish() then closes the dialog and posts RELEASE_DONE.
	 */
	protected void showResult(String sizeString) {
		if (failedCount > 0) {
			ToastUtils.show("Release " + sizeString
					+ " "
					+ String.format(
							context.getString(R.string.processreleasefailedphoto),
							failedCount), context);
		} else {
			ToastUtils.show("Release " + sizeString, context);
		}
		finish();
	}

	public void start(Object... params) {
		if (Build.VERSION.SDK_INT > 10) {
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			this.execute(params);
		}
	}

	protected void updateProgress(Integer... progress) {
		if (progressDialog != null) {
			String title = String.format(context.getString(R.string.processreleasephoto),
					progress[0], progress[1], totalCount);
			progressDialog.setMessage(title);
		}
	}

	protected void dismissDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
			progressDialog = null;
		}
	}

	protected void finish() {
		dismissDialog();
		EventBus.getDefault().post(new BusEvent(EventType.RELEASE_DONE));
	}
}

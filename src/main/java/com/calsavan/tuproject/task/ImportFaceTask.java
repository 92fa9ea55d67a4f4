/*
 * Extracts faces in the background from a user's photos of one type and posts where each face
 * image goes. For each photo it decodes a downscaled bitmap and turns it by the stored
 * orientation. It then either reuses face rectangles saved in the face library or asks the engine
 * to find faces, and each face adds an entry to a shared list. The list is posted when the task
 * ends or is cancelled; a cancel posts from the UI thread while the loop may still be running.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import com.calsavan.imageutil.ImageUtil;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.FaceLibrary;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.FaceLibraryManager;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.utils.FaceEngine;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

import java.io.File;
import java.util.LinkedList;

public class ImportFaceTask extends AsyncTask<Object, Integer, Void> {
	protected ProgressDialog progressDialog = null;
	private Context context;
	private LinkedList importedPaths = new LinkedList();

	public ImportFaceTask(Context context) {
		this.context = context;
	}

	protected Void importFaces(Object... parms) {
		// parms must hold a Long uid and then an Integer type; other types throw before the try.
		long uid = (Long) parms[0];
		int type = (Integer) parms[1];
		final LinkedList photos = NativePhotoManager.getInstance().queryList(
				type, 0, 0, uid);
		try {
			// Cancellation is checked only between photos, so a photo already in progress is
			// finished first.
			while (photos.size() > 0 && !isCancelled()) {
				try {
					if (StoragePaths.hasEnoughSpace() == false) {
						ToastUtils.show(TuApplication.getInstance().getString(
								R.string.no_enough_space), TuApplication
								.getInstance());
						// Low space ends the whole import; onPostExecute still posts the paths
						// gathered so far.
						return null;
					}
					final NativePhoto nativePhoto = (NativePhoto) photos.remove(0);

					String path = nativePhoto.getOriginalPath();
					if (FileUtils.fileExists(path)) {

						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, opt);
						int maxDim = 1000;
						int scale = 0;
						// Finds the smallest power-of-two sample size that brings both sides to at
						// most 1000 pixels, e.g. 4000x3000 stops at shift 2, so sample size 4
						// gives 1000x750.
						while (opt.outWidth >> scale > maxDim
								|| opt.outHeight >> scale > maxDim)
							scale++;
						scale = (int) Math.pow(2, scale);
						opt.inSampleSize = scale;
						opt.inJustDecodeBounds = false;
						
						Bitmap originalImage = BitmapFactory.decodeFile(path,
								opt);
						ImageUtil imgUtil = new ImageUtil();
						Bitmap rotatedImage = null;
						if (nativePhoto.getOrientation() == 90) {
							rotatedImage = imgUtil.rotateBitmapCcw90(
									originalImage, 1);
						} else if (nativePhoto.getOrientation() == 180) {
							rotatedImage = imgUtil
									.rotateBitmapCcw90(imgUtil
											.rotateBitmapCcw90(originalImage, 1),
											1);
						} else if (nativePhoto.getOrientation() == 270) {
							rotatedImage = imgUtil.rotateBitmapCcw90(
									originalImage, 0);
						} else {
							// Any other orientation value keeps the decoded bitmap unrotated.
							rotatedImage = originalImage;
						}

						// All faces from this photo share this timestamped base name; face i is
						// expected at base_i.jpg.
						String fileDest = StoragePaths.getFacePathValue()
								+ File.separator + TimeUtils.now();
						int detect_face_num = 0;
						final FaceLibrary mFaceLibrary = FaceLibraryManager
								.getInstance().getFaceLibrary(
										nativePhoto.getImageID());
						if (mFaceLibrary != null
								&& mFaceLibrary.getTitle().length() > 0) {
							// The title holds dash-separated numbers, four per face rectangle,
							// e.g. eight values give two faces; a trailing partial group is
							// ignored, and a non-numeric value throws and skips the photo.
							String[] onlyFaceRects = mFaceLibrary.getTitle()
									.split("-");
							detect_face_num = onlyFaceRects.length / 4;
							float[] current_face_Rects = new float[detect_face_num * 4];
							for (int i = 0; i < detect_face_num * 4; i++) {
								current_face_Rects[i] = Float
										.valueOf(onlyFaceRects[i]);
							}
							// the stored rects give the face count; a zero result adds none
							if (FaceEngine.getInstance()
									.generateFace(fileDest, rotatedImage,
											current_face_Rects) == 0) {
								detect_face_num = 0;
							}

						} else {
							float[] info = FaceEngine.getInstance()
									.findFace(rotatedImage, 70, 70, 6, fileDest, 1, 1);
							// The engine returns the face count in the first element.
							detect_face_num = (int) info[0];
						}

						// one face image per face, tagged with its photo
						if (detect_face_num != 0) {
							for (int i = 0; i < detect_face_num; i++) {
								String facePathStr = fileDest + "_" + i
										+ ".jpg";
								synchronized (importedPaths) {
									// Each entry is the face path, a hash sign, then the photo's
									// image ID.
									importedPaths.add(facePathStr + "#"
											+ nativePhoto.getImageID());
								}
							}
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		try {
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.processphoto), true, true);
			progressDialog.setOnCancelListener(new ImportCancelListener(this));
		} catch (Exception e) {
			dismissDialog();
			notifyImported();
		}
	}

	@Override
	protected Void doInBackground(Object... parms) {
		return importFaces(parms);
	}

	protected void finishImport(Void v) {
		dismissDialog();
		notifyImported();
	}

	@Override
	protected void onPostExecute(Void v) {
		finishImport(v);
	}

	public void startTask(Object... parms) {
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
				progressDialog = null;
			}
		}
	}

	protected void notifyImported() {
		// a cancel posts while the import may still be adding: hand on a copy
		LinkedList paths;
		synchronized (importedPaths) {
			paths = new LinkedList(importedPaths);
		}
		de.greenrobot.event.EventBus.getDefault().post(
				new BusEvent(BusEvent.EventType.IMPORT_FACE_UPDATE,
						paths));
	}
}

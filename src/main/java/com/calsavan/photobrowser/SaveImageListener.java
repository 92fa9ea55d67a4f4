/*
 * Saves a photo loaded through Universal Image Loader as a JPEG at outputFile and reports the
 * result with a toast. If the loader fails, a FileDownloadTask fetches the same URI straight to
 * that path instead.
 */
package com.calsavan.photobrowser;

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
import com.nostra13.universalimageloader.utils.IoUtils;

class SaveImageListener implements ImageLoadingListener {
  final File outputFile;
  final ImagePagerActivity activity;

  SaveImageListener(ImagePagerActivity activity, File outputFile) {
    this.activity = activity;
    this.outputFile = outputFile;
  }

  @Override
  public void onLoadingStarted(String s, View view) {

  }

  @Override
  public void onLoadingFailed(String s, View view, FailReason failReason) {
    // s is the image URI; the download goes to the same absolute path that a successful load would
    // write.
    new FileDownloadTask(activity, outputFile.getAbsolutePath(), s, false).start();
  }

  @Override
  public void onLoadingComplete(String s, View view, Bitmap bitmap) {
    boolean saved = false;
    FileOutputStream outputStream = null;
    try {
      File outputDir = outputFile.getParentFile();
      // mkdir creates only the last directory, so the parent's own parent must already exist.
      if (!outputDir.exists()) {
        outputDir.mkdir();
      }
      outputStream = new FileOutputStream(outputFile);
      // Quality 100 re-encodes at maximum JPEG quality; saved takes compress's result only if
      // flush and close then succeed.
      boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
      outputStream.flush();
      outputStream.close();
      saved = compressed;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      IoUtils.closeSilently(outputStream);
      // report the outcome once, whichever way the write ended
      if (saved) {
        ToastUtils.show(activity.getString(R.string.photobrowser_saveinalbum_succ), activity);
        // Only a successful write is passed to StoragePaths.scanPhotoFile; every other outcome
        // shows the failure toast.
        StoragePaths.scanPhotoFile(activity, outputFile.getAbsolutePath());
      } else {
        ToastUtils.show(activity.getString(R.string.photobrowser_saveinalbum_failed), activity);
      }
    }
  }

  @Override
  public void onLoadingCancelled(String s, View view) {

  }
}

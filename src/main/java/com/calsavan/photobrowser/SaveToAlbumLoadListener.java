/*
 * Receives the result of an image load meant for saving a photo to a file. On success it writes
 * the bitmap to that file as JPEG at quality 100, shows a success toast and passes the path to
 * StoragePaths.scanPhotoFile; any error along the way shows a failure toast instead. When the
 * loader fails, the same path and url go to a FileDownloadTask. Start and cancel callbacks do
 * nothing.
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

class SaveToAlbumLoadListener implements ImageLoadingListener
{
    final LiveImagePagerActivity activity;
    final File file;

    SaveToAlbumLoadListener(LiveImagePagerActivity activity, File file)
    {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onLoadingCancelled(String s, View view)
    {
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap)
    {
        try
        {
            File parent = file.getParentFile();
            // Creates the parent directory when it is missing, so that opening the output stream
            // below can succeed.
            if (!parent.exists())
                parent.mkdir();
            FileOutputStream out = new FileOutputStream(file);
            try
            {
                // compress reports an encoding failure by returning false rather than throwing, so
                // that case becomes an IOException and reaches the same failure toast.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out))
                    throw new IOException("the image could not be encoded");
                out.flush();
            }
            finally
            {
                // Closing in finally releases the file even when encoding fails or flush throws.
                out.close();
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            ToastUtils.show(activity.getString(R.string.photobrowser_saveinalbum_failed), activity);
            return;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            ToastUtils.show(activity.getString(R.string.photobrowser_saveinalbum_failed), activity);
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ToastUtils.show(activity.getString(R.string.photobrowser_saveinalbum_failed), activity);
            return;
        }
        catch (Throwable e)
        {
            // Errors beyond Exception still show the failure toast but are rethrown rather than
            // swallowed.
            ToastUtils.show(activity.getString(R.string.photobrowser_saveinalbum_failed), activity);
            throw e;
        }
        // Reached only after a successful write, since every handled failure returns early.
        ToastUtils.show(activity.getString(R.string.photobrowser_saveinalbum_succ), activity);
        StoragePaths.scanPhotoFile(activity, file.getAbsolutePath());
    }

    /**
     * When the image loader cannot fetch the url, the file is downloaded directly to the same path
     * by a FileDownloadTask with its flag set to false.
     */
    @Override
    public void onLoadingFailed(String url, View view, FailReason failReason)
    {
        (new FileDownloadTask(activity, file.getAbsolutePath(), url, false)).start();
    }

    @Override
    public void onLoadingStarted(String s, View view)
    {
    }
}

/*
 * Moves face sample images into a model directory and renames the model through FaceEngine under a
 * cancellable progress dialog. It then posts TRAIN_DONE on the default EventBus with the timestamp
 * and a result of 1 on success, 0 if the rename throws, or -1 on cancel. start() takes the model
 * directory, the old name prefix, a Long timestamp and a LinkedList of PeopleSample. AsyncTask
 * skips onPostExecute after cancel, so a cancelled run posts only the listener's -1.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.calsavan.tuproject.activities.face.PeopleSample;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.BusEvent.EventType;
import com.calsavan.tuproject.utils.FaceEngine;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.www.R;

import java.io.File;
import java.util.LinkedList;

import de.greenrobot.event.EventBus;

public class TrainTask extends AsyncTask {

    final String  tag          = getClass().getSimpleName();
    /**
     * Written in the background step and read by postResult, so an event posted before the params
     * are read, as from a failed onPreExecute, carries 0.
     */
    private long      timestamp = 0;
    protected ProgressDialog progressDialog = null;
    private Context context;

    @Override
    protected Object doInBackground(Object[] params) {
        return renameInBackground(params);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        Integer ret = (Integer) result;
        showResult(ret);
    }

    public TrainTask(Context context) {
        this.context = context;
    }
    
    protected Integer renameInBackground(Object... params) {
        int ret = 0;

        String modelDir = (String) params[0];
        String oldNamePrefix = (String) params[1];
        timestamp = (Long) params[2];
        LinkedList<PeopleSample> photoPaths = (LinkedList<PeopleSample>) params[3];
        // The directory, a separator, the timestamp and ".xml", e.g. directory "dir" and timestamp
        // 12345 give "dir/12345.xml".
        String newNamePrefix = modelDir + File.separator + timestamp + ".xml";

        
        Logger.log(tag, "oldPath:" + oldNamePrefix + "  newPath:" + newNamePrefix);

        int i = 0;
        // Each sample's getPersonName() value is used as a source file path and copied to
        // dir/0.jpg, dir/1.jpg and so on in list order, then deleted; copy and delete results are
        // not checked, so ret depends only on the rename below.
        for (PeopleSample info : photoPaths) {
            String newPhotoPath= modelDir + File.separator + i + ".jpg";
            
            FileUtils.copyFile(new File(info.getPersonName()),
                    new File(newPhotoPath),
                    true);
            FileUtils.deleteFile(info.getPersonName());
            Logger.log(tag, "oldPath:" + info.getPersonName() + "  newPath:" + newPhotoPath);
            i++;
        }
        
        try {
            FaceEngine.getInstance().rename(modelDir, oldNamePrefix, newNamePrefix);
            ret = 1;
        } catch (Exception ex) {
        }

        return ret;
    }
    
    @Override
    protected void onPreExecute() {
        try {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.processphoto), true, true);
            progressDialog.setOnCancelListener(new TrainCancelListener(this));
        } catch (Exception e) {
            dismissDialog();
            postResult(-1);
        }
    }

    protected void showResult(Integer ret) {
        dismissDialog();
        postResult(ret);
    }
    
    public void start(Object... params) {
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }
    
    protected void dismissDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
            } finally {
                progressDialog = null;
            }
        }
    }
    
    protected void postResult(Integer ret) {
        EventBus.getDefault().post(new BusEvent(EventType.TRAIN_DONE, timestamp, ret));
    }
}

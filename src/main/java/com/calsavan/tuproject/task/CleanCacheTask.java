/*
 * Deletes the files under a cache path on a background thread while a progress dialog shows the
 * running byte total, then posts CLEAN_VIDEOORPHOTO_CACHE_DONE carrying the caller's clean type.
 * The arguments are an Integer clean type and a String path; cleanCache stores the type and hands
 * the path to measurePath. measurePath walks a directory with cleanDirectory, but only measures a
 * single file. Each entry visited publishes the formatted size so far, which onProgressUpdate
 * writes into the dialog. postCleanDone dismisses the dialog and posts the event, both at normal
 * finish and when the dialog cannot be shown.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.utils.FileSizeUtils;
import com.calsavan.www.R;

import java.io.File;

public class CleanCacheTask extends AsyncTask<Object, String, String> {

    boolean cancelled = false;
    protected ProgressDialog progressDialog = null;
    private Context context;
    /**
     * Set in the background by cleanCache and read by postCleanDone on the UI thread; it is still
     * 0 if the event is posted before cleanCache runs.
     */
    private int cleanType = 0;
    private long totalBytes = 0;

    public CleanCacheTask(Context activity){
        this.context = activity;

    }

    /**
     * Expects an Integer type at index 0 and a String path at index 1; the size string measurePath
     * returns is not used.
     */
    protected String cleanCache(Object... params){
        cleanType = (Integer) params[0];
        String path = (String) params[1];
        measurePath(path);
        return "";
    }

    @Override
    protected void onPreExecute() {
        try{
            progressDialog = ProgressDialog.show(context, "" , context.getString(R.string.processphoto), true, true);
            progressDialog.setOnCancelListener(new CleanCacheCancelListener(this));

        }catch(Exception ex){
            postCleanDone();
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        updateProgressMessage(values);
    }

	protected void onPostExecute(String str_result) {
        onCleanFinished(str_result);

	}

    @Override
	protected String doInBackground(Object... args) {
		return (String) cleanCache(args);
	}

    protected void onCleanFinished(String result){
        postCleanDone();
    }

    public void executeTask(Object... args) {
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, args);
        } else {
            execute(args);
        }
    }

    protected void updateProgressMessage(String... values){
        if(progressDialog != null){
            // The resource string is a format with one placeholder, which is filled with the size
            // string that cleanDirectory published.
            String msg = String.format(context.getString(R.string.processcleancache), values[0]);
            progressDialog.setMessage(msg);
        }
    }

    protected void dismissDialog(){
        if(progressDialog != null){
            try{
                progressDialog.dismiss();

            }catch(Exception ex){}
            progressDialog = null;
        }
    }

    protected void postCleanDone(){
        dismissDialog();
        de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.CLEAN_VIDEOORPHOTO_CACHE_DONE, cleanType));

    }

    /**
     * If the walk throws, size keeps its value of 0, even though files deleted before the throw
     * stay deleted.
     */
    protected String measurePath(String path){
        File pathDir = new File(path);
        long size = 0;
        try{
            if(pathDir.isDirectory()){
                size = cleanDirectory(pathDir);
            }else{
                size = FileSizeUtils.getFileLength(pathDir);
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }
        String sizeStr = FileSizeUtils.formatSize(size);
        return sizeStr;
    }

    /**
     * Recurses depth first, adding each subdirectory's total to its parent's; regular files other
     * than .nomedia are deleted, while directories are only emptied. For example, a 1 KB file plus
     * a subdirectory holding 2 KB returns 3 KB. A null listing from an unreadable directory counts
     * as 0.
     */
    protected long cleanDirectory(File dir){
        long size = 0;
        File[] fdir = dir.listFiles();
        if(fdir == null){
            return size;
        }
        for(int i = 0; i < fdir.length; i++){
            if(fdir[i].isDirectory()){
                size += cleanDirectory(fdir[i]);
            }else{
                // Counted before the delete, so the total is the bytes found, whether or not the
                // delete succeeds.
                size += FileSizeUtils.getFileLength(fdir[i]);
                // the .nomedia marker is kept and reports no progress
                if(fdir[i].getName().equalsIgnoreCase(".nomedia")){
                    continue;
                }
                try{
                    fdir[i].delete();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            // Fires after each subdirectory and each deleted file.
            publishProgress(FileSizeUtils.formatSize(size));
        }
        return size;
    }

}

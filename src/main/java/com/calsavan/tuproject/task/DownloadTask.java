/*
 * Downloads one URL into a local file on a background thread. If a file already exists, it asks
 * for the rest with an HTTP Range request, while a cancelable progress dialog shows a percentage
 * or a byte count. start runs the task, onPreExecute shows the dialog, and downloadFile streams
 * bytes and publishes progress. onPostExecute or a cancel then posts a ViewEvent carrying
 * filePath, which is emptied in the cancel and partial-file cases.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.calsavan.tuproject.event.ViewEvent;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.www.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<Object, Integer, Void> {

    private Context context;
    protected ProgressDialog progressDialog = null;
    /**
     * Carried into the posted ViewEvent.
     */
    private boolean resumable = false;
    private long expectedSize = 0;

	private View anchorView; 
	/**
	 * Package-private so DownloadCancelListener can clear it; an empty string tells subscribers
	 * there is no usable file.
	 */
	String filePath;
	private String url;

	public DownloadTask(Context context, String filePath, String url,boolean resumable, long expectedSize)
	{
        this.context = context;
        this.filePath = filePath;
        this.url = url;
        this.resumable = resumable;
        this.expectedSize = expectedSize;
	} 
	
    /**
     * The args are not read; the URL and path come from the constructor fields.
     */
    protected Void downloadFile(Object... args) {
    	RandomAccessFile vRandomFile = null ;
        InputStream input = null;
        HttpURLConnection c = null;
        try {
        	File vFile = new File(filePath);
        	long startIndex = 0 ;
        	// resume from the size of an existing partial file
        	if(vFile.exists()){
        		startIndex = vFile.length() ;
        	}else{
        		startIndex = 0 ;
        	}
            URL url1 = new URL(url);
            c = (HttpURLConnection) url1.openConnection();
            c.setConnectTimeout(30000);
            c.setRequestMethod("GET");
            c.setRequestProperty("Accept-Encoding", "identity");
            // The header is sent only when bytes are already on disk: with 5000 bytes it sends
            // "bytes=5000-".
            if (startIndex > 0) {
                c.setRequestProperty("Range", "bytes=" + startIndex + "-");
            }
            c.connect();
            int state = c.getResponseCode();
            if (state == HttpURLConnection.HTTP_OK) {
                startIndex = 0 ; // the server sent the whole file, not the rest
            }
            // Any status other than 200 or 206 leaves input null, so nothing is written.
            if (state!=HttpURLConnection.HTTP_OK && state != HttpURLConnection.HTTP_PARTIAL) {
                input = null;
            }else{
                input = c.getInputStream() ;
            }

            if(state == 416){
                // requested range not satisfiable: discard the local file
                vFile.delete() ;
                vRandomFile = null ;
            }else if (input != null) {
                // A 206 Content-Length counts only the remaining bytes, so the local size is
                // added: 5000 on disk plus 3000 sent gives 8000.
                int fileSize = c.getContentLength()+(int)startIndex;
                Logger.log("tuproject",c.getHeaderField("Content-Range") + "  "+ c.getHeaderField("Content-Length") ) ;
                System.out.println("长度 :"+fileSize) ;
                byte[] buffer = new byte[2048];

                int len1 = 0;
                // Starting from the bytes on disk makes progress measure the whole file.
                int total = (int)startIndex;

                // Mode "rwd" writes content synchronously. Seeking to startIndex appends after
                // existing data, or rewrites from 0 after a 200.
                vRandomFile = new RandomAccessFile(vFile,"rwd") ;
                vRandomFile.seek(startIndex) ;
                while ((len1 = input.read(buffer)) != -1) {
                    total += len1;
                    vRandomFile.write(buffer, 0, len1);
                    publishProgress(total, fileSize);
                }
                publishProgress(total, fileSize);
            }else if(vFile.exists()){
                filePath = "" ; // a part file is no video: report no result, as a cancel does
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A file left on disk after an exception is incomplete, so no path is reported.
            if(new File(filePath).exists()){
                filePath = "" ;
            }
        } finally {
            // Each resource is closed only if it was opened, whichever branch ran.
            try {
            	if(vRandomFile != null){
            		vRandomFile.close() ;
            	}
            	
                if (input != null) {
                    input.close();
                }
                if(c!=null){
                    c.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
		return null;
	}
    
    @Override
    protected void onProgressUpdate(Integer... values) {
    	showProgress(values) ;
    }

	protected void showProgress(Integer... values){
		int receivedBytes = values[0];
		int bytes = values[1];
		// A content length of zero or less gives no total, so raw bytes are shown. With a total,
		// 4000 of 8000 shows "50.00%".
		if (bytes > 0) {
			double d = receivedBytes/(double)bytes;
			String v = String.format("%.2f",d * 100);
			Logger.log("tuproject" ,  receivedBytes+ " "+  bytes+  " "+d * 100) ;
			progressDialog.setMessage(context.getString(R.string.processphoto) + " " + v + "%");
		} else {
			progressDialog.setMessage(context.getString(R.string.downloadphoto) + " " + receivedBytes + " bytes");
		}
	}

    @Override
    protected void onPreExecute() {
    	try {
    		// The dialog is indeterminate and cancelable; a cancel is routed to
    		// DownloadCancelListener.
    		progressDialog = ProgressDialog.show(context, "", context.getString(R.string.processphoto), true, true);
    		progressDialog.setOnCancelListener(new DownloadCancelListener(this));
    	} catch (Exception e) {
    		// If showing the dialog throws, any dialog is dropped and the current result is posted
    		// at once.
    		dismissDialog();
            notifyResult();
		}
    } 

	/**
	 * Dismiss failures are swallowed and the field is nulled, so later calls do nothing.
	 */
	protected void dismissDialog(){
		if(progressDialog!=null){
			try{
    			progressDialog.dismiss();
    		}catch (Exception e) {

    		}
			progressDialog = null;
		}
	}

	@Override
    protected void onPostExecute(Void result) {
        onDownloadFinished(result);
    }
    
    protected void onDownloadFinished(Void result) {
    	dismissDialog();
        notifyResult();
    };

	public void start(Object... params)
	{
		// From API 11, execute runs tasks one at a time, so the thread pool lets downloads run
		// side by side.
		if (Build.VERSION.SDK_INT > 10) {
			executeOnExecutor(THREAD_POOL_EXECUTOR,params);
		} else {
			execute(params);
		}
	}

	@Override
	protected Void doInBackground(Object... params) {
		return downloadFile(params);
	}

	protected void notifyResult() {
		// Posted on the default EventBus to any subscriber for ViewEvent.
		EventBus.getDefault().post(new ViewEvent(filePath, url,anchorView,resumable));
	};
}

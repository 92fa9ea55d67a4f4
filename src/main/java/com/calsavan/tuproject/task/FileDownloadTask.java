/*
 * Downloads a URL to a given file on a pool thread behind a cancellable progress dialog, then
 * posts an EventPayload with the path, URL, silent flag and anchor view. onPreExecute shows the
 * dialog and links it to a CancelListener. downloadFile deletes any old file, streams the body to
 * filePath and publishes (bytes read, total length), and onProgress turns those values into the
 * dialog text. onDownloaded dismisses the dialog and posts the event. A cancel from the dialog
 * posts the event itself with an empty path, and AsyncTask then skips onPostExecute.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.calsavan.www.R;
import com.calsavan.tuproject.event.EventPayload;
import com.calsavan.tuproject.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import com.nostra13.universalimageloader.utils.IoUtils;

public class FileDownloadTask extends
        AsyncTask<Object, Integer, Void> {

    private Context context;
    /**
     * Package-private so CancelListener can blank it before posting.
     */
    String filePath;
    private String url;
    protected ProgressDialog dialog = null;

    /**
     * Carried unchanged into the posted EventPayload.
     */
    private boolean silent = false;
    private View anchorView;

    protected Void downloadFile(Object... params) {

        HttpURLConnection httpConn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            // 判断文件是否存在
            String destPath = filePath;

            // Any older file at the path is removed first, so a failed download cannot leave the
            // previous content behind.
            File tempFile = new File(destPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }

            // 下载网络文件
            URL myURL = new URL(url);
            URLConnection conn = myURL.openConnection();
            conn.setConnectTimeout(30000);

            httpConn = (HttpURLConnection) conn;

            httpConn.setRequestMethod("GET");

            int responseCode = httpConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = httpConn.getInputStream();
            } else {
                // A non-200 status is raised as an exception, so the catch below treats it like a
                // broken transfer.
                throw new IOException("HTTP " + responseCode);
            }

            int length = conn.getContentLength();
            System.out.println("长度 :" + length);
            // 创建字节流
            byte[] bs = new byte[1024];
            int len;
            os = new FileOutputStream(filePath);
            int getLen = 0;
            // 写数据
            while ((len = is.read(bs)) != -1) {
                getLen += len;
                os.write(bs, 0, len);
                // Reports (bytes so far, content length); the length is -1 when the server sends
                // none.
                publishProgress(getLen, length);
            }
            publishProgress(getLen, length);
            // 完成后关闭流
            os.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            // a broken-off download leaves no part file to be taken as the whole
            new File(filePath).delete();
        } finally {
            // Covers the paths where an exception skipped the closes above; the connection is
            // released on every path.
            IoUtils.closeSilently(os);
            IoUtils.closeSilently(is);
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        onProgress(progress);
    }

    @Override
    protected void onPostExecute(Void result) {
        onDownloaded(result);
    }

    public FileDownloadTask(final Context cxt, String filePath,
            final String url, boolean silent) {
        super();
        this.context = cxt;
        this.filePath = filePath;
        this.url = url;
        this.silent = silent;
    }

    public FileDownloadTask(final Context cxt, String filePath,
            final String url, boolean silent, View view) {
        super();
        this.context = cxt;
        this.filePath = filePath;
        this.url = url;
        this.silent = silent;
        this.anchorView = view;
    }

    @Override
    protected Void doInBackground(Object... params) {
        return downloadFile(params);
    }

    // 更新进度对话框
    protected void onProgress(Integer... progress) {
        // Example: 512 of 2048 bytes shows 25%. The 100L makes the product a long, so a
        // 30,000,000-byte file at full size gives 3,000,000,000 without int overflow.
        int getLen = progress[0];
        int length = progress[1];
        if (length > 0) {
            Logger.log("tuproject", getLen + "");
            dialog.setMessage(context.getString(R.string.processphoto) + " "
                    + (100L * getLen / length) + "%");
        } else {
            // A zero or unknown (-1) length shows the raw byte count instead of a percentage.
            dialog.setMessage(context.getString(R.string.downloadphoto) + " "
                    + getLen + " bytes");
        }
    }

    @Override
    protected void onPreExecute() {

        try {
            dialog =
                    ProgressDialog.show(context, "",
                            context.getString(R.string.processphoto), true,
                            true);
            // Cancelling the dialog goes through CancelListener, which cancels this task.
            dialog.setOnCancelListener(new CancelListener(this));
        } catch (Exception e) {
            // If the dialog cannot be shown, the event is posted at once.
            dismissDialog();
            postEvent();
        }
    }

    protected void onDownloaded(Void result) {
        dismissDialog();
        postEvent();
    }

    public void start(Object... params) {
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }

    protected void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {

            } finally {
                dialog = null;
            }
        }
    }

    protected void postEvent() {
        de.greenrobot.event.EventBus.getDefault().post(
                new EventPayload(filePath, url, silent, anchorView));
    }
}

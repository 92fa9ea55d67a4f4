/*
 * Fetches an ad image on a pool thread and keeps one local copy at directory/ad.jpg in step with
 * the server. downloadAd reads the last path segment of the connection URL. If that segment is
 * noad, or the server answers 404, the local copy is deleted. On a 200 the copy is kept if its
 * size matches the reported content length; otherwise the body is streamed into a .tmp file beside
 * it, which is then copied over ad.jpg. Back on the UI thread, onPostExecute hands the result
 * through deliverResult to notifyListener, which gives the listener the ad.jpg path and 1 when a
 * copy is in place, else 0.
 */
package com.calsavan.tuproject.task;

import android.content.Context;
import android.os.AsyncTask;

import com.calsavan.tuproject.callback.StringIntegerCallback;
import com.calsavan.tuproject.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdDownloadTask extends
        AsyncTask<Object, Integer, Integer> {

    /**
     * Folder that holds ad.jpg and the temporary download file.
     */
    private String directory;
    private Context context;
    private String url;

    /**
     * Told the ad.jpg path and the result when the task finishes; may be null.
     */
    private StringIntegerCallback listener;

    @Override
    protected Integer doInBackground(Object... params) {
        return downloadAd(params);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        onProgress(progress);
    }

    @Override
    protected void onPostExecute(Integer result) {
        deliverResult(result);
    }

    public AdDownloadTask(Context context, String directory, String url,
            StringIntegerCallback cb) {
        super();
        this.context = context;
        this.directory = directory;
        this.url = url;
        this.listener = cb;
    }

    /**
     * Returns 1 when ad.jpg already matched the server or was replaced, and 0 for noad, 404, any
     * other status or an exception; params is not read.
     */
    protected Integer downloadAd(Object... params) {
        Integer result = 0;
        String targetPath = "";
        String destPath = "";
        String urlStr = "";
        boolean fileExists = true;
        HttpURLConnection conn = null;
        try {

            String fileName = "ad.jpg";
            destPath = directory + File.separator + fileName;
            targetPath = directory + File.separator;

            URL imgUrl = new URL(url);
            conn = (HttpURLConnection) imgUrl
                    .openConnection();
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("GET");

            int code = conn.getResponseCode();
            if (code == 200)
            {
                // The last path segment names the server's file: a URL ending in /ads/spring.jpg
                // gives bodyName spring.jpg, and the name noad below means there is no ad.
                String picName = conn.getURL().toString();
                String bodyName = picName.substring(picName.lastIndexOf("/") + 1,
                        picName.length());

                if (bodyName.equalsIgnoreCase("noad"))// 没有广告，删除本地广告图
                {
                    File f = new File(destPath);
                    if (f.exists())
                        f.delete();
                } else {
                    File destFile = new File(destPath);
                    if (!destFile.exists()) {

                        fileExists = false;
                    } else {

                        // A size mismatch forces a fresh download; when the server reports no
                        // length, getContentLength is -1 and never equals a file length, so the
                        // file is downloaded again.
                        if (destFile.length() != conn.getContentLength()) {
                            destFile.delete();

                            fileExists = false;
                        }
                    }
                    if (!fileExists) {
                        // 下载网络文件
                        urlStr = targetPath + bodyName + ".tmp";
                        // The body goes to bodyName plus .tmp, such as spring.jpg.tmp. Any stale
                        // copy is deleted first, and ad.jpg is only replaced after the whole body
                        // has been read.
                        FileUtils.deleteFile(urlStr);
                        InputStream instream = conn.getInputStream();
                        int length = conn.getContentLength();
                        // 创建字节流
                        byte[] bs = new byte[1024];
                        int len;
                        OutputStream os = null;
                        try {
                            os = new FileOutputStream(urlStr);
                            int getLen = 0;
                            // 写数据
                            while ((len = instream.read(bs)) != -1) {
                                getLen += len;
                                os.write(bs, 0, len);
                                // Each chunk reports (bytes so far, total length); the total is -1
                                // when unknown.
                                publishProgress(getLen,
                                        length);
                            }
                            // Sent once more after the loop, so an empty body still yields one
                            // report of (0, length).
                            publishProgress(getLen, length);
                        } finally {
                            // 完成后关闭流
                            if (os != null)
                                os.close();
                            instream.close();
                        }

                        File f = new File(urlStr);

                        // The finished tmp file is copied onto ad.jpg and then removed.
                        FileUtils.copyFile(f, destFile, true);
                        f.delete();
                        result = 1;

                    } else
                        result = 1;

                }
            } else if (code == 404) {
                File f = new File(destPath);
                if (f.exists())
                    f.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        } finally {
            // Runs on every path, including noad, 404 and exceptions.
            if (conn != null)
                conn.disconnect();
        }
        return result;
    }

    /**
     * Empty here; a subclass can override it to show the values published in downloadAd.
     */
    protected void onProgress(Integer... progress) {
    }

    @Override
    protected void onPreExecute() {

    }

    protected void deliverResult(Integer result) {
        notifyListener(result);
    }

    public void start(Object... params) {
        // Uses the shared thread pool, so this download can run beside other AsyncTasks instead of
        // waiting in the serial default queue.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * The path is always directory/ad.jpg, even when the file was deleted or the download failed;
     * the listener must check result.
     */
    protected void notifyListener(Integer result) {
        if (listener != null)
            listener.onResult(directory + File.separator + "ad.jpg", result);
    }

}

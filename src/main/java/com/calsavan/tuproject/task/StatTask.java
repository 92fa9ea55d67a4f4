/*
 * Posts a prepared statistics parameter list, such as one from StatRequests, to the stats endpoint
 * on a background thread and ignores the response. params[0] must be a List of NameValuePair; any
 * request failure is swallowed, the result is always 0, and onResult is an empty hook for
 * subclasses to override.
 */
package com.calsavan.tuproject.task;

import android.os.AsyncTask;
import android.os.Build;

import com.calsavan.tuproject.utils.HttpUtils;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 上报照片和视频的统计数据
 */
public class StatTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return statInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        Integer ret = (Integer) result;
        onResult(ret);
    }

    protected Integer statInBackground(Object... params) {
        List<NameValuePair> pairs = (List<NameValuePair>) params[0];

        try {
            HttpUtils.request(true, "http://api.photoapp.example/server_v4/stat/statPhotoVideo_v1.php",
                    pairs);
        } catch (Exception ex) {

        }

        return 0;
    }

    public void start(Object... params) {
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }

    protected void onResult(Integer ret) {

    }
}

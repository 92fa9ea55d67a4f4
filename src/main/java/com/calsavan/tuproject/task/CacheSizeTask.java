/*
 * Measures two cache paths on a background thread and posts each size as display text on the
 * default EventBus: params[0] first as CALC_VIDEO_CACHE_DONE, then params[1] as
 * CALC_PHOTO_CACHE_DONE. Callers listen for the two events, since the returned value is always 0.
 */
package com.calsavan.tuproject.task;

import android.os.AsyncTask;
import android.os.Build;

import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.BusEvent.EventType;
import com.calsavan.tuproject.utils.FileSizeUtils;

import de.greenrobot.event.EventBus;

/**
 * 用来统计视频和照片缓存的大小
 */
public class CacheSizeTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return cacheSizeInBackground(params);
    }

    protected Integer cacheSizeInBackground(Object... params) {
        int ret = 0;

        String path = (String) params[0];
        String videoSize = FileSizeUtils.getFileSizeText(path);
        EventBus.getDefault().post(new BusEvent(EventType.CALC_VIDEO_CACHE_DONE, videoSize));

        path = (String) params[1];
        String photoSize = FileSizeUtils.getFileSizeText(path);
        EventBus.getDefault().post(new BusEvent(EventType.CALC_PHOTO_CACHE_DONE, photoSize));

        return ret;
    }

    /**
     * Above API level 10 the task runs on the shared thread pool so it can overlap other tasks;
     * older platforms lack executeOnExecutor and use execute().
     */
    public void start(Object... params) {
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }
}

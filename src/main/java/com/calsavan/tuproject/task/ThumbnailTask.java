/*
 * Loads one page of an album's contents from ContentManager on a background thread and posts it on
 * the EventBus as LOAD_THUMBNAIL_CONTENT_DONE, with the constructor's flag sent as 1 or 0. Album,
 * paging and thumbnail type come from the constructor; execute params are not read.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;

import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.ContentManager;

import java.util.List;

public class ThumbnailTask extends AsyncTask<Object, Integer, List> {

    private boolean flag;
    protected ProgressDialog dialog = null;
    private int pageIndex;
    private int pageSize;
    private int thumbType;
    private Long albumId;

    protected List fetchInBackground(Object... params) {
        List contents = null;
        // Any exception or error leaves the list null; the null is still posted.
        try {
            contents = ContentManager.getInstance().getContents(albumId, pageIndex, pageSize,
                    thumbType);

        } catch (Exception e) {

        } catch (Throwable e) {
        }
        return contents;
    }

    protected void deliverResult(List contents) {
        postLoaded(contents);
    }

    public ThumbnailTask(final Long albumId, int pageIndex, int pageSize,
            int thumbType, boolean flag) {
        super();
        this.albumId = albumId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.thumbType = thumbType;
        this.flag = flag;
    }

    @Override
    protected List doInBackground(Object... params) {
        return fetchInBackground(params);
    }

    @Override
    protected void onPostExecute(List result) {
        deliverResult(result);
    }

    /**
     * Above API 10 the shared thread pool lets several page loads run together.
     */
    public void start(Object... params) {
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }

    protected void postLoaded(List contents) {
        // The boolean travels as a Long, 1L for true and 0L for false.
        Long flagValue = flag ? 1L : 0L;
        de.greenrobot.event.EventBus.getDefault().post(
                new BusEvent(BusEvent.EventType.LOAD_THUMBNAIL_CONTENT_DONE,
                        flagValue, contents));
    }
}

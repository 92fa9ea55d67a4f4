/*
 * Loads one page of collection contents from ContentManager on a background thread. The page is
 * posted on the EventBus as LOAD_COLLECTIONTHUMBNAIL_CONTENT_DONE, with flag encoded as 1 or 0.
 * Paging and type come from the constructor, not from the execute params.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.ContentManager;

import java.util.List;

public class CollectionThumbnailTask extends
        AsyncTask<Object, Integer, List> {

    private boolean flag;
    protected ProgressDialog dialog = null;
    private int pageIndex;
    private int pageSize;
    private int type;

    /**
     * Any exception or error is logged and leaves the result null, which is still posted.
     */
    protected List fetchInBackground(Object... params) {
        List contents = null;
        try {
            contents = ContentManager.getInstance().getContentsForCollection(
                    pageIndex, pageSize, type);

        } catch (Exception e) {
            Log.e("CollectionThumbnailTask", "Failed to load collection contents", e);
        } catch (Throwable e) {
            Log.e("CollectionThumbnailTask", "Failed to load collection contents", e);
        }
        return contents;
    }

    protected void deliverResult(List contents) {
        postLoaded(contents);
    }

    public CollectionThumbnailTask(int pageIndex, int pageSize, int type,
            boolean flag) {
        super();
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.type = type;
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
     * Above API 10 uses the shared thread pool so loads run in parallel; older levels use execute.
     */
    public void start(Object... params) {
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }

    protected void postLoaded(List contents) {
        // The boolean travels in the event as a Long, true as 1L and false as 0L.
        Long flagValue = flag ? 1L : 0L;
        de.greenrobot.event.EventBus.getDefault().post(
                new BusEvent(BusEvent.EventType.LOAD_COLLECTIONTHUMBNAIL_CONTENT_DONE,
                        flagValue, contents));
    }
}

/*
 * Lists the current user's albums from AlbumCache on a background thread and posts them on the
 * EventBus as LOAD_ALBUM_CONTENT_DONE once back on the UI thread. The list is null when the
 * application, user or database is not ready or when the lookup throws.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.AlbumCache;

import java.util.List;

public class AlbumContentTask extends
        AsyncTask<Object, Integer, List> {

    private Context context;

    protected ProgressDialog dialog = null;


    protected List fetchInBackground(Object... params) {
        List albums = null;
        try {
            // Each link is checked first, so a missing app instance, logged-out user or missing
            // database yields null instead of a query.
            if(TuApplication.getInstance() != null && TuApplication.getInstance().getCurrentUser()!= null && TuApplication.getInstance().getMainDaoSession().getDatabase() != null)
            {
                albums = AlbumCache.getInstance().listAlbums(false, true);
            }

        } catch (Exception e) {
            Log.e("AlbumContentTask", "Failed to list albums", e);
        } catch (Throwable e) {
            Log.e("AlbumContentTask", "Failed to list albums", e);
        }
        return albums;
    }

    protected void deliverResult(List albums) {
        postAlbumContent(albums);
    }

    public AlbumContentTask(final Context cxt) {
        super();
        this.context = cxt;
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
     * API levels above 10 run on the shared thread pool; older ones fall back to execute.
     */
    public void start(Object... params) {
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }


    protected void postAlbumContent(List albums) {
        de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.LOAD_ALBUM_CONTENT_DONE, albums));
    }
}

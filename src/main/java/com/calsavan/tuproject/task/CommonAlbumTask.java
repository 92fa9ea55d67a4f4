/*
 * Finds albums for a pair of users through AlbumCache on a background thread, then, on the UI
 * thread, puts them into the given adapter and posts EventBus events.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.calsavan.tuproject.adapters.CommonAlbumAdapter;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.AlbumCache;

import java.util.List;

public class CommonAlbumTask extends
    AsyncTask<Object, Integer, List> {


	private Context context;


	protected ProgressDialog dialog = null;
    private CommonAlbumAdapter adapter;

	/**
	 * params must hold two Long values, the login id and then the friend id; they are cast and
	 * unboxed, so other types or null throw.
	 */
	protected List loadInBackground(Object... params) {	
		long loginId = (Long)params[0];
		long friendId = (Long)params[1];
		
		

		return AlbumCache.getInstance().findAlbumsForUsers(loginId, friendId);
	}

	/**
	 * A null list leaves the adapter untouched and skips COMMONALBUM_LOADED, but the dialog is
	 * still dismissed and REFRESH_CONTENT is always posted.
	 */
	protected void onLoaded(List albums) {
		if(albums != null) {
			adapter.setAlbums(albums);
			adapter.notifyDataSetChanged();
	        de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.COMMONALBUM_LOADED));
		}
		dismissDialog();
		postRefresh();

	}


    @Override
    protected List doInBackground(Object... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(List result) {
        onLoaded(result);
    }

    public void start(Object... params) {
        if (Build.VERSION.SDK_INT > 10) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }

    /**
     * The reference is cleared even if dismiss throws, so a second call does nothing.
     */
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

	protected void postRefresh() {
		de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_CONTENT));
	}

    public CommonAlbumTask(final Context cxt, CommonAlbumAdapter adapter) {
        this.context = cxt;
        this.adapter = adapter;
    }
}

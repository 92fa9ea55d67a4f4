/*
 * Runs on its own thread to fetch the content for the sinceId and untilId pair in a single
 * request, store it through ContentManager and post bus events. The request runs on the executor
 * while this thread waits on its Future, which cancel() can cancel from another thread. run() ends
 * by posting REFRESH_SINGLE_CONTENT_FINISHED, while REFRESH_SINGLE_CONTENT_DONE is posted only
 * after a reply with status 200 has been stored.
 */
package com.calsavan.tuproject.sync;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.response.GuardedContentListParser;
import com.calsavan.tuproject.task.PhotoRequests;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;

public class SingleContentSyncThread extends Thread {
	final ExecutorService executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());

	Future task = null;
	private boolean cancelled = false;
	private long sinceId = 0;
	
	private long untilId = 0;
	public SingleContentSyncThread(String name, long sinceId, long untilId) {
		super(name);
		this.cancelled = false;
		this.sinceId = sinceId;
		this.untilId = untilId;
	}

	@Override
	public void run() {
		if (NetworkUtils.isNetworkAvailable()) {
			syncContent();
		}

		synchronized (this) {
			if (cancelled) {
			}
		}
		
		// Posted after offline, cancelled, failed and successful runs alike.
		de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_SINGLE_CONTENT_FINISHED));
	}

	/**
	 * 停止线程
	 */
	public synchronized void cancel() {
		// Cancelling the Future with interruption makes the waiting get() throw; the exception is
		// logged and nothing is stored.
		this.cancelled = true;
		if (task != null) {
			task.cancel(true);
			Logger.log( "tuproject", "===================SyncContentThread cancelled");
		}
	}

	/**
	 * 同步内容
	 */
	protected void syncContent() {
		synchronized (this) {
			if (cancelled) {
				return;
			}
		}

		// No current user means no request, and only the FINISHED event follows.
		UserInfo user = TuApplication.getInstance().getCurrentUser();
		if (user != null) {
			List params = PhotoRequests.buildPhotoRefPairs(
					"http://api.sharedalbum.example/server_v4/content/getContent_v4.php", user.getSyncNonce(), user.getIntro(), user.getUid(),
					sinceId, untilId);

			task = executor.submit(new SingleContentTask(this, params));
			try {
				boolean done = false;
				
				// Blocks until the reply; a failed request yields null, which the empty check
				// skips.
				String output = (String) task.get();
				if (task.isDone()) {
					if (!TextUtils.isEmpty(output)) {

						Logger.log( "tuproject", output);
						GuardedContentListParser parser = new GuardedContentListParser();
						Map<String, Object> commonHashMap = new HashMap<String, Object>();
						try {
							parser.parse(output, commonHashMap);

							int syncStatus = Integer.valueOf((String) commonHashMap.get("status"));

							// Any other status or a parse error leaves the store unchanged; a
							// missing status throws from Integer.valueOf into the outer catch.
							if (syncStatus == 200) {
								done = true;
								List contents = (List) commonHashMap.get("list");
								ContentManager.getInstance().syncContents(contents);

								de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_SINGLE_CONTENT_DONE));
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					task = null;
				}
				if (done) {
					
				}
			} catch (Exception e) {
				Logger.log(
						"tuproject",
						"===========Exception2:" + e.getMessage() + " " + e.getCause() + " "
								+ e.getStackTrace() + " " + e.getClass());
			}
		}
	}
}

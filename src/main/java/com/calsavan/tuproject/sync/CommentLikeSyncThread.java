/*
 * Runs on its own thread to pull comments and then likes from the server in pages of 50 for the
 * sinceId to untilId range, storing each page and posting bus events so the UI can refresh. Each
 * page is fetched by submitting a task to the executor and blocking on its Future. The cancelled
 * flag and the current Future are shared with cancel(), which may run on another thread, under
 * this object's monitor. Paging stops on a short page, on a failed or rejected page, or on
 * cancellation, and run() ends by posting REFRESH_COMMENT_LIKE_FROMSERVER_FINISHED.
 */
package com.calsavan.tuproject.sync;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.CommentCache;
import com.calsavan.tuproject.manager.LikeManager;
import com.calsavan.tuproject.response.CommentListParser;
import com.calsavan.tuproject.response.LikeListParser;
import com.calsavan.tuproject.task.AlbumPhotoRequests;
import com.calsavan.tuproject.task.PhotoListRequest;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;

public class CommentLikeSyncThread extends Thread {
	final ExecutorService executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());

	/**
	 * Future of the request in flight; assigned under the monitor at submission, read by cancel(),
	 * and cleared after a finished reply.
	 */
	Future task = null;
	private boolean cancelled = false;
	/**
	 * Passed unchanged, with untilId, into every page request for both comments and likes.
	 */
	private long sinceId = 0;
	
	private long untilId = 0;
	public CommentLikeSyncThread(String name, long sinceId, long untilId) {
		super(name);
		this.cancelled = false;
		this.sinceId = sinceId;
		this.untilId = untilId;
	}

	@Override
	public void run() {
		if (NetworkUtils.isNetworkAvailable()) {
			syncComments();
		}

		// Reading the flag under the monitor means a cancel that arrived during the comment phase
		// also skips the like phase.
		boolean skipLikes;
		synchronized (this) {
			skipLikes = cancelled;
		}
		
		if (!skipLikes && NetworkUtils.isNetworkAvailable()) {
			syncLikes();
		}
		// Posted after finished, failed, cancelled and offline runs alike, so listeners learn the
		// sync has ended in each case.
		de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_COMMENT_LIKE_FROMSERVER_FINISHED));
	}

	/**
	 * 停止线程
	 */
	public synchronized void cancel() {
		// With no request in flight, the flag alone stops the loops at their next check; otherwise
		// the interrupting cancel makes the waiting get() throw, which is logged and ends paging
		// because the page number did not advance.
		this.cancelled = true;
		if (task != null) {
			task.cancel(true);
			Logger.log( "tuproject", "===================SyncContentThread cancelled");
		}
	}

	/**
	 * 同步评论
	 */
	protected void syncComments() {
		synchronized (this) {
			if (cancelled) {
				return;
			}
		}

		// Without a current user nothing is fetched and no FRESH_NEW_CONTENT_ONTAB event is
		// posted.
		UserInfo user = TuApplication.getInstance().getCurrentUser();
		if (user != null) {
			int page = 0;
			while (true) {
				// Only a stored full page advances page, so page still equal to asked after the
				// reply means stop.
				int asked = page;

				List params = AlbumPhotoRequests.albumPhotoParams(
						"http://api.sharedalbum.example/server_v4/comment/getCommentList_v3.php", user.getSyncNonce(), user.getIntro(), user.getUid(), 0,
						page, 50, sinceId, untilId);
				// Checking the flag and submitting in one synchronized block means cancel() either
				// sees this Future or the loop sees the flag first.
				synchronized (this) {
					if (cancelled) {
						return;
					}
					task = executor.submit(new CommentListTask(this, params));
				}
				try {
					// Blocks until the reply arrives; a failed request comes back as null rather
					// than as an exception.
					String output = (String) task.get();
					if (task.isDone()) {
						if (!TextUtils.isEmpty(output)) {

							Logger.log( "tuproject", output);
							CommentListParser parser = new CommentListParser();
							Map<String, Object> commonHashMap = new HashMap<String, Object>();
							try {
								parser.parse(output, commonHashMap);

								// A missing or non-numeric status makes Integer.valueOf throw
								// NumberFormatException, which is not a JSONException and lands in
								// the outer catch, ending paging.
								int syncStatus = Integer.valueOf((String) commonHashMap.get("status"));

								if (syncStatus == 200) {
									List comments = (List) commonHashMap.get("list");
									
									CommentCache.getInstance().syncComments(comments);
									
									boolean needRefreshUI = false;
									if (comments.size() > 0) {
										needRefreshUI = true;
									}
									
									if (needRefreshUI) {
										de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_COMMENT));
									}
									// A page shorter than 50 is the last one; for example 120
									// comments arrive as pages 0 and 1 with 50 each and page 2
									// with 20, which breaks out.
									if (comments.size() < 50) {
										break;
									}
									
									page++;
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						// Cleared after a finished reply, so a later cancel() only sets the flag.
						task = null;
					}
				} catch (Exception e) {
					Logger.log(
							"tuproject",
							"===========Exception2:" + e.getMessage() + " " + e.getCause() + " "
									+ e.getStackTrace() + " " + e.getClass());
				}

				// a page that was not stored (error reply, no reply) ends the list
				if (page == asked) return;
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Reached only through the short-page break, so cancellation or a failed page returns
			// without this event.
			de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_NEW_CONTENT_ONTAB));
		}
	}

	/**
	 * 同步点赞
	 */
	protected void syncLikes() {
		synchronized (this) {
			if (cancelled) {
				return;
			}
		}

		UserInfo user = TuApplication.getInstance().getCurrentUser();
		if (user != null) {
			int page = 0;
			while (true) {
				int asked = page;

				// Same paging arguments as the comment request, built by PhotoListRequest for the
				// like endpoint.
				List params = PhotoListRequest.buildPhotoListParams(
						"http://api.sharedalbum.example/server_v4/like/getLikeList_v3.php", user.getSyncNonce(), user.getIntro(), user.getUid(), 0,
						page, 50, sinceId, untilId);
				synchronized (this) {
					if (cancelled) {
						return;
					}
					task = executor.submit(new LikeListTask2(this, params));
				}
				try {
					String output = (String) task.get();
					if (task.isDone()) {
						if (!TextUtils.isEmpty(output)) {

							Logger.log( "tuproject", output);
							LikeListParser parser = new LikeListParser();
							Map<String, Object> commonHashMap = new HashMap<String, Object>();
							try {
								parser.parse(output, commonHashMap);

								int syncStatus = Integer.valueOf((String) commonHashMap.get("status"));

								if (syncStatus == 200) {
									List likes = (List) commonHashMap.get("list");
									
									// Stores the page through LikeManager; REFRESH_LIKE follows
									// only for a non-empty page.
									LikeManager.getInstance().syncLikes(likes);
									
									boolean needRefreshUI = false;
									if (likes.size() > 0) {
										needRefreshUI = true;
									}
									
									if (needRefreshUI) {
										de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_LIKE));
									}
									if (likes.size() < 50) {
										break;
									}
									
									page++;
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						task = null;
					}
				} catch (Exception e) {
					Logger.log(
							"tuproject",
							"===========Exception2:" + e.getMessage() + " " + e.getCause() + " "
									+ e.getStackTrace() + " " + e.getClass());
				}

				// a page that was not stored (error reply, no reply) ends the list
				if (page == asked) return;
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// As for comments, posted only after the short-page break.
			de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_NEW_CONTENT_ONTAB));
		}
	}
}

/*
 * Runs on its own thread to replace the locally stored tag contents for sinceId with the server's,
 * fetched in pages of 50. Each page runs on the executor while this thread blocks on its Future,
 * and the cancelled flag and current Future are shared with cancel() under this object's monitor.
 * The first stored page removes the old entries for sinceId before adding, later pages only add,
 * and paging stops on a short page, a failed page or cancellation. run() then posts
 * REFRESH_CONTENT_TAG_FROMSERVER_FINISHED.
 */
package com.calsavan.tuproject.sync;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.TagContent;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.TagContentManager;
import com.calsavan.tuproject.response.TagListParser;
import com.calsavan.tuproject.task.PagedRequests;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;

public class TagSyncThread extends Thread {
	final ExecutorService executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());

	Future task = null;
	private boolean cancelled = false;
	/**
	 * Sent as the paging key in every request and passed to removeByTag when page 0 arrives.
	 */
	private long sinceId = 0;
	
	public TagSyncThread(String name, long sinceId) {
		super(name);
		this.cancelled = false;
		this.sinceId = sinceId;
	}

	@Override
	public void run() {
		if (NetworkUtils.isNetworkAvailable()) {
			syncTags();
		}
		
		de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_CONTENT_TAG_FROMSERVER_FINISHED));
	}

	/**
	 * 停止线程
	 */
	public synchronized void cancel() {
		this.cancelled = true;
		if (task != null) {
			task.cancel(true);
			Logger.log( "tuproject", "===================SyncTagContentThread cancelled");
		}
	}

	/**
	 * 同步相册标签信息
	 */
	protected void syncTags() {
		synchronized (this) {
			if (cancelled) {
				return;
			}
		}

		UserInfo user = TuApplication.getInstance().getCurrentUser();
		if (user != null) {
			
			// Starts at -1 so any item's update time replaces it; it grows to the largest update
			// time among stored items.
			long maxUpdateTime = -1;
			
			int page = 0;
			while (true) {
				int asked = page;

				List params = PagedRequests.contentPagedParams(
						"http://api.sharedalbum.example/server_v4/tag/getContentTags_v1.php", user.getSyncNonce(), user.getIntro(), user.getUid(), 0,
						page, 50, sinceId);
				synchronized (this) {
					if (cancelled) {
						return;
					}
					task = executor.submit(new TagContentTask(this, params));
				}
				try {
					String output = (String) task.get();
					if (task.isDone()) {
						if (!TextUtils.isEmpty(output)) {

							Logger.log( "tuproject", output);
							TagListParser parser = new TagListParser();
							Map<String, Object> commonHashMap = new HashMap<String, Object>();
							try {
								parser.parse(output, commonHashMap);

								int syncStatus = Integer.valueOf((String) commonHashMap.get("status"));

								if (syncStatus == 200) {
									List<TagContent> tagContents = (List<TagContent>) commonHashMap.get("list");
									// Old entries are removed only once, on page 0, so entries
									// added from later pages are kept.
									if (page == 0) {
										TagContentManager.getInstance().removeByTag(sinceId, false);
									}
									
									// a failed store ends the list
									boolean addFailed = false;
									try {
										
										// If addAll throws, page does not advance and the loop
										// returns; the removal done for page 0 stays in effect.
										TagContentManager.getInstance().addAll(tagContents);
										
									} catch(Exception e) {
										addFailed = true;
									} finally {
										if (!addFailed) {
											boolean needRefreshUI = false;
											// The flag is checked per item, so a cancel here
											// returns after the page was stored but before
											// REFRESH_CONTENT_TAG is posted.
											for (TagContent tagref:tagContents) {
												if (tagref.getUpdatetime() > maxUpdateTime) {
													maxUpdateTime = tagref.getUpdatetime();
												}
												synchronized (this) {
													if (cancelled) {
														return;
													}
													needRefreshUI = true;
												}
											}
											
											if (needRefreshUI) {
												de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_CONTENT_TAG));
											}
											// A page of fewer than 50, for example 30 items after
											// a full page 0, ends paging via break, and syncTags
											// returns.
											if (tagContents.size() < 50) {
												break;
											}
											
											page++;
										}
									}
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
		}
	}

}

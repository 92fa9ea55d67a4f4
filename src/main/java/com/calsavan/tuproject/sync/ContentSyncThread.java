/*
 * Runs one background sync pass that pulls content, album members, comments and likes from the
 * server, either for one album (targetId) or user-wide when targetId is -1. Each step builds
 * signed request parameters, submits a list task to the executor and blocks on its Future. It then
 * parses the reply, stores the items through a manager or cache and moves a time cursor up to just
 * below the newest update time seen. The steps and cancel() share the cancelled flag and the
 * current future under this object's lock. The finished event is posted at the end of run whether
 * or not the pass was cancelled.
 */
package com.calsavan.tuproject.sync;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Comment;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.Like;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.BusEvent.EventType;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.CommentCache;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LikeManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.response.CommentListParser;
import com.calsavan.tuproject.response.GuardedContentListParser;
import com.calsavan.tuproject.response.LikeListParser;
import com.calsavan.tuproject.response.UserListResponseParser;
import com.calsavan.tuproject.task.AlbumPhotoRequests;
import com.calsavan.tuproject.task.PhotoListRequest;
import com.calsavan.tuproject.task.PhotoRequests;
import com.calsavan.tuproject.task.SignedRequest;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;

public class ContentSyncThread extends Thread {
	/**
	 * Read and written only while holding this object's lock, so a step's check-then-submit cannot
	 * interleave with cancel().
	 */
	private boolean cancelled;
	/**
	 * -1 selects the user-wide cursors and requests; any other value is an album id looked up in
	 * AlbumCache.
	 */
	private long targetId;
	final ExecutorService executor;
	/**
	 * The request currently awaited; cancel() interrupts it, and it is cleared once a reply has
	 * been handled.
	 */
	Future future;
	
	public ContentSyncThread(String threadName, long target) {
		super(threadName);
		// Each step submits one task and blocks on it before submitting the next, so only one
		// request runs at a time even though the pool can grow.
		executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
		future = null;
		this.cancelled = false;
		targetId = target;
	}
	
	@Override
	public void run() {
		if(NetworkUtils.isNetworkAvailable()) {
			syncContents();
		}
		
		// the finished event is posted even when the sync was cancelled
		sync: {
			// Breaking out of the labelled block skips the remaining steps but still reaches the
			// finished event below.
			synchronized (this) {
				if (cancelled) break sync;
			}
			// for album
			if(NetworkUtils.isNetworkAvailable() && targetId != -1) {
				// Members are fetched only for an album target, because the request is keyed by
				// the album id.
				syncMembers();
			}
			
			synchronized (this) {
				if (cancelled) break sync;
			}
			if(NetworkUtils.isNetworkAvailable()) {
				syncComments();
			}
			
			synchronized (this) {
				if (cancelled) break sync;
			}
			if(NetworkUtils.isNetworkAvailable()) {
				syncLikes();
			}
		}
		
		EventBus.getDefault().post(new BusEvent(EventType.REFRESH_CONTENT_FROMSERVER_FINISHED));
		
	}
	
	/**
	 * cancel(true) interrupts the task, and the blocked future.get() in the step then throws,
	 * which the step's catch logs. Because the page index did not advance, the loop returns. Later
	 * steps see the flag and return before submitting.
	 */
	public synchronized void cancel() {
		cancelled = true;
		if(future != null) {
			future.cancel(true);
			Logger.debug("tuproject","===================SyncContentThread cancelled" );
		}
	}
	
	protected void syncContents () {
		synchronized (this) {
			if (cancelled) return;
		}
		UserInfo user = TuApplication.getInstance().getCurrentUser();
		if (user == null) {
			return;
		}
		long cursor = -1;
		Album album = null;
		if(targetId != -1) {
			album = AlbumCache.getInstance().findAlbumById(targetId);
			if(album == null) {
				return;
			}
			// The first pass over an album with sync state 0 zeroes all three cursors if the
			// stored content count differs from the album's photo count, forcing a full
			// re-download. It then saves state 1, so later passes skip this check.
			if(album.getSyncState() == 0) {
				// reset the cursors when the local content count no longer matches the album
				if(ContentManager.getInstance().countContents(targetId) != album.getPhotoCount()) {
					album.setViewTime(0);
					album.setCoverTime(0);
					album.setCacheTime(0);
				}
				album.setSyncState(1);
				AlbumCache.getInstance().saveAlbum(album);
			}
			// The local cursor stays fixed for the whole pass and the page index does the paging.
			// Only the saved album or user cursor moves, which affects the next pass.
			cursor = album.getViewTime();
		}else {
			cursor = user.getLastPostTime();
		}
	
		int page = 0;
		final int pagesize = 50;
		// Carries the newest update time across pages, so the saved cursor only ever rises within
		// one pass.
		long maxCursor = -1;
		do {
			// Remembers which page was requested; any path that does not advance page ends the
			// sync below.
			int asked = page;
			List params = PhotoRequests.buildPhotoPagePairs("https://api.photoshare.example/server_v4/content/getContents_v4.php", user.getSyncNonce(), 
					user.getIntro(), user.getUid(), cursor, page, pagesize, targetId);
			// The cancel check and the submit happen under one lock, so cancel() either runs first
			// and stops this request, or sees the new future and interrupts it.
			synchronized (this) {
				if (cancelled) return;
				future = executor.submit(new ContentListTask(this, params));
			}
			try {
				// get() blocks until the reply arrives and throws if the task failed, was
				// cancelled or this thread was interrupted; all of these land in the outer catch.
				String responseString = (String)future.get();
				if(future.isDone()) {
					if(!TextUtils.isEmpty(responseString)) {
						Logger.debug("tuproject",responseString);
						GuardedContentListParser parser = new GuardedContentListParser();
						HashMap<String, Object> info = new HashMap<String, Object>();
						try {
							parser.parse(responseString, info);
							// A missing or non-numeric status throws NumberFormatException, which
							// the outer catch logs, and the loop then ends because page was not
							// advanced.
							int statusCode = Integer.valueOf((String)info.get("status")).intValue();
							if(statusCode == 200) {
								List<Content> list = (List<Content>) info.get("list");
								
								// If storing fails, the cursor and page are left alone, so this
								// page ends the pass and is requested again on the next one.
								boolean saved = true;
								try{
									ContentManager.getInstance().syncContents(list);
								}catch(Exception e){
									e.printStackTrace();
									saved = false;
								}
								if(saved) {
									boolean newadded = false;
									// newadded ends up true exactly when the list is non-empty, so
									// an empty page posts no refresh event.
									for (Content d : list) {
										if (d.getUpdateTime() > maxCursor) {
									       maxCursor = d.getUpdateTime();
										}
										newadded = true;
										
									}
									
									if(newadded) {
										EventBus.getDefault().post(new BusEvent(EventType.REFRESH_CONTENT));
									}
									if(targetId != -1) {
										if(maxCursor > 0) {
											// Saves one less than the newest update time. For
											// example, a newest item at 5000 stores 4999, so the
											// next pass starts just below that item.
											album.setViewTime(maxCursor-1);
											AlbumCache.getInstance().saveAlbum(album);
										}
									}else {
										if(maxCursor > 0) {
											user.setLastPostTime(maxCursor-1);
											
											TuApplication.getInstance().getUserDaoSession().getUserDao().update(user);
										}
									}
									// A page shorter than pagesize is the last one. For example,
									// 50 items fetch page 1, while 37 or 0 items stop here and go
									// on to the album bookkeeping below.
									if(list.size() < pagesize) break;
									page++;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					future = null;
				}
			} catch (Exception e) {
				Logger.debug("tuproject","===========Exception2:" + e.getMessage() + " " + e.getCause() + 
						" " + e.getStackTrace() + " " + e.getClass());
			}	
			// a page that was not stored (error reply, no reply) ends the list
			if (page == asked) return;
			// Short pause between page requests; an interrupt here is only printed, and the loop
			// continues.
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	
			
		}while(true);
		// Reached only by the break after a short page was stored. It recounts the album's local
		// contents into the photo count and fills the latest photo fields only when none are set
		// yet.
		if (album != null  ) {
	       album.setPhotoCount(ContentManager.getInstance().countContents(album.getAlbumId().longValue()));
	       if(album.getLatestPhotoId() == 0) {
	    	   Content latest = ContentManager.getInstance().getLatestContent(album.getAlbumId().longValue());
	    	   if(latest!= null) {
	    		   album.setLatestPhotoUpdateTime(latest.getUpdateTime());
	    		   album.setLatestPhotoId(latest.getContentId());
	    	   }
	       }
		   AlbumCache.getInstance().saveAlbum(album);
		   
		}
		
	}
	
	protected void syncLikes () {
		synchronized (this) {
			if (cancelled) return;
		}
		UserInfo user = TuApplication.getInstance().getCurrentUser();
		if (user == null) {
			return;
		}
		long cursor = -1;
		Album album = null;
		if(targetId != -1) {
			album = AlbumCache.getInstance().findAlbumById(targetId);
			if(album == null) {
				return;
			}
			// Likes use the album's cache time or the user's lock time as their cursor, separate
			// from the content and comment cursors.
			cursor = album.getCacheTime();
		}else {
			cursor = user.getLockTime();
		}
	
		int page = 0;
		final int pagesize = 50;
		long maxCursor = -1;
		do {
			int asked = page;
			List params = PhotoListRequest.buildPhotoListParams("https://api.photoshare.example/server_v4/like/getLikeList_v3.php", user.getSyncNonce(), 
					user.getIntro(), user.getUid(), cursor, page, pagesize, targetId, -1);
			synchronized (this) {
				if (cancelled) return;
				future = executor.submit(new ItemLikeListTask(this, params));
			}
			try {
				String responseString = (String)future.get();
				if(future.isDone()) {
					if(!TextUtils.isEmpty(responseString)) {
						Logger.debug("tuproject",responseString);
						LikeListParser parser = new LikeListParser();
						HashMap<String, Object> info = new HashMap<String, Object>();
						try {
							parser.parse(responseString, info);
							int statusCode = Integer.valueOf((String)info.get("status")).intValue();
							if(statusCode == 200) {
								List<Like> list = (List<Like>) info.get("list");
								
								boolean saved = true;
								try{
									LikeManager.getInstance().syncLikes(list);
								}catch(Exception e){
									e.printStackTrace();
									saved = false;
								}
								if(saved) {
									boolean newadded = false;
									for (Like d : list) {
										if (d.getUpdateTime() > maxCursor) {
									       maxCursor = d.getUpdateTime();								
										}
										newadded = true;
									}
									
									if(newadded) {
										EventBus.getDefault().post(new BusEvent(EventType.REFRESH_LIKE));
									}
									
									// Same cursor rule as contents: newest update time minus one,
									// saved to the album or to the user record.
									if(maxCursor > 0) {
										if(targetId != -1) {
											album.setCacheTime(maxCursor-1);
											AlbumCache.getInstance().saveAlbum(album);
										}else {
											user.setLockTime(maxCursor-1);
											TuApplication.getInstance().getUserDaoSession().getUserDao().update(user);
										}
									}
									// Unlike contents, likes also post FRESH_NEW_CONTENT_ONTAB
									// when the last short page has been stored.
									if(list.size() < pagesize) {
										EventBus.getDefault().post(new BusEvent(EventType.FRESH_NEW_CONTENT_ONTAB));
										break;
									}
									page++;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					future = null;
				}
			} catch (Exception e) {
				Logger.debug("tuproject","===========Exception2:" + e.getMessage() + " " + e.getCause() + 
						" " + e.getStackTrace() + " " + e.getClass());
			}	
			// a page that was not stored (error reply, no reply) ends the list
			if (page == asked) return;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	
			
		}while(true);
		
	}
	
	protected void syncComments () {
		synchronized (this) {
			if (cancelled) return;
		}
		UserInfo user = TuApplication.getInstance().getCurrentUser();
		if (user == null) {
			return;
		}
		long cursor = -1;
		Album album = null;
		if(targetId != -1) {
			album = AlbumCache.getInstance().findAlbumById(targetId);
			if(album == null) {
				return;
			}
			// Comments use the album's cover time or the user's expire time as their cursor.
			cursor = album.getCoverTime();
		}else {
			cursor = user.getExpireTime();
		}
	
		int page = 0;
		final int pagesize = 50;
		long maxCursor = -1;
		do {
			int asked = page;
			List params = AlbumPhotoRequests.albumPhotoParams("https://api.photoshare.example/server_v4/comment/getCommentList_v3.php", user.getSyncNonce(), 
					user.getIntro(), user.getUid(), 
					cursor, page, pagesize, targetId, -1);
			synchronized (this) {
				if (cancelled) return;
				future = executor.submit(new ItemCommentListTask(this, params));
			}
			try {
				String responseString = (String)future.get();
				if(future.isDone()) {
					if(!TextUtils.isEmpty(responseString)) {
						Logger.debug("tuproject",responseString);
						
						CommentListParser parser = new CommentListParser();
						HashMap<String, Object> info = new HashMap<String, Object>();
						try {
							parser.parse(responseString, info);
							int statusCode = Integer.valueOf((String)info.get("status")).intValue();
							if(statusCode == 200) {
								List<Comment> list = (List<Comment>) info.get("list");
								
								boolean saved = true;
								try{
									CommentCache.getInstance().syncComments(list);
								}catch(Exception e){
									e.printStackTrace();
									saved = false;
								}
								
								if(saved) {
									boolean newadded = false;
									
									for (Comment d : list) {
										// The cursor is tracked by each comment's update time, so
										// edited comments move it as well as new ones.
										long id = d.getUpdateTime();
										if (id > maxCursor) {
									       maxCursor = id;
										}
										newadded = true;								
									}
									if(newadded) {
										EventBus.getDefault().post(new BusEvent(EventType.REFRESH_COMMENT));
									}
									if(maxCursor > 0) {
										if(targetId != -1) {
											album.setCoverTime(maxCursor-1);
											AlbumCache.getInstance().saveAlbum(album);
										}else {
											user.setExpireTime(maxCursor-1);
											TuApplication.getInstance().getUserDaoSession().getUserDao().update(user);
										}
									}
									// As with likes, a short stored page posts
									// FRESH_NEW_CONTENT_ONTAB and ends the paging.
									if(list.size() < pagesize) {
										EventBus.getDefault().post(new BusEvent(EventType.FRESH_NEW_CONTENT_ONTAB));
										break;
									}
									page++;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					future = null;
				}
			} catch (Exception e) {
				Logger.debug("tuproject","===========Exception2:" + e.getMessage() + " " + e.getCause() + 
						" " + e.getStackTrace() + " " + e.getClass());
			}	
			// a page that was not stored (error reply, no reply) ends the list
			if (page == asked) return;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	
			
		}while(true);
		
	}
	
	protected void syncMembers() {
		synchronized (this) {
			if (cancelled) return;
		}
		UserInfo user = TuApplication.getInstance().getCurrentUser();
		if (user == null) {
			return;
		}
		Album album = AlbumCache.getInstance().findAlbumById(targetId);
		if(album == null) {
			return;
		}
		// Members come from a single unpaged request keyed by user and album id.
		List params = SignedRequest.buildSignedPairs("https://user.photoshare.example/server_v4/album/getMemberList_v3.php", user.getUid(), 
				0,
				album.getAlbumId(), user.getIntro(), user.getSyncNonce());
		synchronized (this) {
			if (cancelled) return;
			future = executor.submit(new MemberListTask2(this, params));
		}
		try {
			String responseString = (String)future.get();
			if(future.isDone()) {
				if(!TextUtils.isEmpty(responseString)) {
					UserListResponseParser parser = new UserListResponseParser();
					HashMap<String, Object> info = new HashMap<String, Object>();
					try {
						parser.parse(responseString, info);
						int statusCode = Integer.valueOf((String)info.get("status")).intValue();
						// The nonce is parsed before the status check, so a reply without a
						// numeric nonce throws and stores nothing, even with status 200.
						long nonce = Long.valueOf((String)info.get("nonce")).longValue();
						if(statusCode == 200) {
							List list = (List) info.get("list");
							try{
								// The member update time is saved only if replacing the members
								// succeeds, but the refresh event below is posted even when that
								// storing failed.
								MemberCache.getInstance().replaceMembers(list, album.getAlbumId().longValue());
								album.setMemberUpdateTime(nonce);
								AlbumCache.getInstance().saveAlbum(album);
							}catch(Exception e) {
								e.printStackTrace();
							}
							EventBus.getDefault().post(new BusEvent(EventType.REFRESH_MEMBER_FROMSERVER,
								targetId));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				future = null;
			}
		} catch (Exception e) {
			// Failures are only logged; no member event is posted, and run continues with comments
			// if the pass was not cancelled.
			Logger.debug("tuproject","===========Exception2:" + e.getMessage() + " " + e.getCause() + 
					" " + e.getStackTrace() + " " + e.getClass());
		}			
	}
	
	
}

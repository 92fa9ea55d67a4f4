/*
 * Handles broadcasts from the JPush push SDK and branches on the intent action. Registration IDs,
 * custom messages, rich-push callbacks and connection changes are only logged, and opening a
 * notification relaunches SplashActivity. For a received notification, the extras string is
 * flattened into a key/value map. Provided the application's showNetworkToast flag is set and a
 * user is signed in, the value under key "1" picks a type. Each type updates the local caches and
 * managers (albums, members, messages, likes, comments, contacts, live content and the current
 * user) and then posts BusEvents on the default EventBus so listeners can refresh.
 */
package com.calsavan.tuproject.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.calsavan.tuproject.activities.SplashActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Comment;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.Like;
import com.calsavan.tuproject.database.LiveContent;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.CommentCache;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.InvitationManager;
import com.calsavan.tuproject.manager.LikeManager;
import com.calsavan.tuproject.manager.LiveContentManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.manager.MessageCache;
import com.calsavan.tuproject.task.DeleteFilesTask;
import com.calsavan.tuproject.utils.Logger;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Every extra is logged, as formatted by bundleToString, before any branch runs.
		Logger.log("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// The registration ID is only logged here and is not stored.
			Logger.log("JPush", "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Logger.log("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// onCustomMessage has an empty body, so a custom message ends after this log line.
			onCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Logger.log("JPush", "[MyReceiver] 接收到推送下来的通知");
			// The notification ID is read first but is used only in the log line at the end of the
			// handled branch.
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

			// All extras handling is skipped unless the application-wide showNetworkToast flag is
			// true at the moment the notification arrives.
			if (TuApplication.getInstance().showNetworkToast) {	
				// Without an extras string nothing happens beyond the log lines above.
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				if (extras!=null) {
					// Strips every double quote and brace, then splits only on commas that are
					// followed by a "key:" pattern, so commas inside a value survive. Example:
					// {"1":"5","2":"10,11","3":"7"} becomes 1:5,2:10,11,3:7. It splits into 1:5,
					// 2:10,11 and 3:7, because after the comma before 11 the text reaches another
					// comma before any colon.
					String[] eArray = extras.replace("\"", "").replace("{", "").replace("}", "").split(",(?=[^,:]+:)");
					
					Map<String, String> extraMap = new HashMap<String, String> ();
					
					for ( String eItem: eArray) {
						// Splits on every colon and keeps only the first two pieces, so "3:a:b"
						// stores "a" under "3". An item without a colon is dropped.
						String[] eItemArr = eItem.split(":");
						if (eItemArr.length >= 2) {
							// If a key repeats, the later value replaces the earlier one.
							extraMap.put(eItemArr[0], eItemArr[1]);
						}			
					}					
					
                    // An empty map or a signed-out user skips all dispatch. Most branches below
                    // call getCurrentUser without checking it again.
                    if (extraMap.size() != 0 && TuApplication.getInstance().getCurrentUser() != null) {
                        // A missing key "1" gives null, which matches no branch because the
                        // literal is the receiver of each equalsIgnoreCase call. An unknown code
                        // also falls through every branch and only reaches the final log.
                        String extraType = extraMap.get("1");
                        // Branches that parse without their own catch (types 2, 4, 1, 9, 14, and
                        // the split in type 5) can throw NumberFormatException or
                        // NullPointerException on a missing or non-numeric key. That exception
                        // lands in the RuntimeException catch below, which prints it and skips the
                        // rest of the branch; the notification-ID log still runs.
                        try {
                        
                        // Types 0 and 3 follow the same path: they mark the alias as pending and
                        // ask listeners to reload albums and the members of the given album from
                        // the server.
                        if( "0".equalsIgnoreCase(extraType) || "3".equalsIgnoreCase(extraType)) {
                        	
                        	//membership change
                            String aid = extraMap.get("2");
                            
                            if (TuApplication.getInstance().showNetworkToast) {
                            	
                            	TuApplication.getInstance().aliasPending = true;
                            	
                            	EventBus.getDefault().post(
                            			new BusEvent(BusEvent.EventType.REFRESH_ALBUM_FROMSERVER)
                            			);
                            	// The value under key 2 is passed through unparsed as the payload
                            	// and may be null if the key is absent.
                            	EventBus.getDefault().post(
                            			new BusEvent(BusEvent.EventType.REFRESH_MEMBER_FROMSERVER, aid)
                            			);
                            	
                            }
                        } else if ("17".equalsIgnoreCase(extraType) ) {
                        	//live download count update

                            String albumId = extraMap.get("5");
                            // Type 17 reads the album ID from key 5 and the count from key 6. If
                            // either fails to parse, the empty catch skips the user update and
                            // both events.
                            String downloadCount = extraMap.get("6");

                            try {
                                long long_albumId = Long.parseLong(albumId);
                                long long_downloadCount = Long.parseLong(downloadCount);

                                // The current user's download count is set to 1 and its photo
                                // nonce to the received count. The user is then written with
                                // insertOrReplace before the events are posted.
                                TuApplication.getInstance().getCurrentUser().setDownloadCount(1);
                                TuApplication.getInstance().getCurrentUser().setPhotoNonce(long_downloadCount);
                                TuApplication.getInstance().getUserDaoSession().getUserDao().insertOrReplace(TuApplication.getInstance().getCurrentUser());
                                
                                // The parsed album ID identifies which album's live photos
                                // changed.
                                EventBus.getDefault().post(
                                		new BusEvent(BusEvent.EventType.LIVE_PHOTO_UPDATE, long_albumId)
                                		);
                                EventBus.getDefault().post(
                                		new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB)
                                		);
                            } catch (Exception e) {
                            }
                        } else if ("15".equalsIgnoreCase(extraType) ) {
                    		//follow list update
                        	TuApplication.getInstance().startFollowEventThread();
                        } else if ("2".equalsIgnoreCase(extraType)) {
                            //album renaming
                            String albumId = extraMap.get("2");
                            // The new name arrives URL-encoded under key 3. If decoding throws,
                            // the stack trace is printed and the still-encoded name is stored.
                            String newAlbumName = extraMap.get("3");

                            if( newAlbumName != null) {
                                try {
                                    newAlbumName = URLDecoder.decode(newAlbumName, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                            // If the album is not cached, nothing is saved and no event is posted.
                            Album album = AlbumCache.getInstance().findAlbumById(Long.valueOf(albumId));

                            if(album!=null) {
                                album.setName(newAlbumName);
                                AlbumCache.getInstance().saveAlbum(album);

                                EventBus.getDefault().post(
                                        new BusEvent(BusEvent.EventType.REFRESH_ALBUM)
                                );
                            }

                        } else if ("4".equalsIgnoreCase(extraType)) {
                            //album close

                            Album currentAlbum = TuApplication.getInstance().getCurrentAlbum();
                            // 0 stands for "no album open" and is compared below to decide whether
                            // the user is viewing the closed album.
                            long localAlbumId = currentAlbum != null ?
                                    currentAlbum.getAlbumId() :
                                    0L;

                            // Key 2 is the album, key 3 the closer's user ID and key 4 the new
                            // owner's ID. All three go through Long.valueOf, which throws on a
                            // missing value.
                            String albumId = extraMap.get("2");
                            String closedBy = extraMap.get("3");
                            String newOwnerId = extraMap.get("4");

                            // Taken when the current user is the closer. Comments, likes, members,
                            // unread messages and invitations for the album are deleted, the
                            // contents are moved to the new owner ID, and the cached album is
                            // stored again under that ID.
                            if ( TuApplication.getInstance().getCurrentUser().getUid().longValue() == Long.valueOf(closedBy).longValue() ) {
                                //closed by host

                                CommentCache.getInstance().deleteCommentsForAlbum(Long.valueOf(albumId));
                                LikeManager.getInstance().deleteLikesById(Long.valueOf(albumId));
                                MemberCache.getInstance().deleteAllByGroup(Long.valueOf(albumId));
                                MessageCache.getInstance().deleteUnreadByUser(Long.valueOf(albumId));
                                InvitationManager.getInstance().deleteInvitationsById(Long.valueOf(albumId));

                                //keep album/contents to new owner
                                ContentManager.getInstance().transferContents(Long.valueOf(albumId), Long.valueOf(newOwnerId));

                                // The album is looked up after the contents are transferred and
                                // before it is purged, so the same object can be re-keyed and
                                // saved.
                                Album album = AlbumCache.getInstance().findAlbumById(Long.valueOf(albumId));

                                if ( album != null ) {
                                    //remove old album
                                    AlbumCache.getInstance().purgeAlbum(album);

                                    //current user become new album owner
                                    album.setAlbumId(Long.valueOf(newOwnerId));

                                    // The view, cover and cache times are reset to 0 before the
                                    // re-keyed album is saved.
                                    album.setViewTime(0L);
                                    album.setCoverTime(0L);
                                    album.setCacheTime(0L);
                                    AlbumCache.getInstance().saveAlbum(album);
                                }

                                // If the user is on the closed album's page, the app restarts and
                                // the method returns. That skips the member removal, the album
                                // refresh and the notification-ID log.
                                if ( localAlbumId == Long.valueOf(albumId) ) {
                                    //current user is on this album page.
                                    //reset to default to refresh
                                    TuApplication.getInstance().restartApp(true);
                                    return;
                                }

                            }

                            // Runs for every type 4 notice that did not return above. It removes
                            // the closer from the member list stored under the original album ID
                            // and rebuilds album membership before the refresh event.
                            MemberCache.getInstance().removeMember(Long.valueOf(albumId), Long.valueOf(closedBy));

                            AlbumCache.getInstance().refreshAlbumMembers();
                            EventBus.getDefault().post(
                                    new BusEvent(BusEvent.EventType.REFRESH_ALBUM)
                            );

                        } else if ("1".equalsIgnoreCase(extraType)) {
                            //album member delete

                            String albumId = extraMap.get("2");
                            String deletedMember = extraMap.get("3");

                            // When the current user is the removed member, the method returns at
                            // once, with no cache change, no event and no log.
                            if ( TuApplication.getInstance().getCurrentUser().getUid().longValue() == Long.valueOf(deletedMember).longValue() ) {
                                //current user is deleted
                                return;
                            }

                            // Otherwise the named member is dropped from that album's list, and
                            // album listeners refresh.
                            MemberCache.getInstance().removeMember(Long.valueOf(albumId), Long.valueOf(deletedMember));
                            EventBus.getDefault().post(
                                    new BusEvent(BusEvent.EventType.REFRESH_ALBUM)
                            );

                        } else if ("14".equalsIgnoreCase(extraType)) {
                            //content description update
                            String albumId = extraMap.get("2");
                            // Type 14 parses only the album from key 3 and the photo from key 4.
                            String from_album_id = extraMap.get("3");
                            String photoId = extraMap.get("4");

                            long long_from_album_id = Long.valueOf(from_album_id);
                            long long_photo_id = Long.valueOf(photoId);

                            // This Comment is not saved. It only carries the album and photo pair
                            // to listeners that reload the content description.
                            Comment comment = new Comment();
                            comment.setAlbumId(Long.valueOf(long_from_album_id));
                            comment.setPhotoId(Long.valueOf(long_photo_id));

                            EventBus.getDefault().post(
                                    new BusEvent(BusEvent.EventType.REFRESH_CONTENT_DESC_FROMSERVER, long_from_album_id)
                            );

                            EventBus.getDefault().post(
                                    new BusEvent(BusEvent.EventType.REFRESH_CONTENT_DESC_FROMSERVER2, comment)
                            );

                        } else if ("5".equalsIgnoreCase(extraType)) {
                            //messaging new content
                            String mids = extraMap.get("2");
                            // Keys 2 through 6 are required, while keys 7 and 8 are optional and
                            // default to "0". A missing key 2 makes mids.split throw before the
                            // loop, so neither refresh event after the loop is posted.
                            String from_album_id = extraMap.get("3");
                            String photoId = extraMap.get("4");
                            String photoType = extraMap.get("5");
                            String photoTime = extraMap.get("6");
                            String photoDuration = extraMap.containsKey("7")?extraMap.get("7"): "0";
                            String photoWidth = extraMap.containsKey("8")?extraMap.get("8"): "0";

                            //batch album messages
                            String[] sArrayMids = mids.split(",");
                            UserInfo self = TuApplication.getInstance().getCurrentUser();

                            //add message for each group
                            for (String sMid: sArrayMids ) {

                                // Each comma-separated ID from key 2 is handled on its own, and a
                                // parse failure for one ID is swallowed before the next. Because
                                // keys 3 to 8 are shared, a bad shared value fails every ID the
                                // same way.
                                try {
                                    // Values are taken by key position: key 5 goes into
                                    // long_photoTime, key 6 into long_photoDuration, key 7 into
                                    // int_photoType and key 8 into int_photoDuration.
                                    long long_msgId = Long.valueOf(sMid);
                                    long long_from_album_id = Long.valueOf(from_album_id);
                                    long long_photoId = Long.valueOf(photoId);
                                    long long_photoTime = Long.valueOf(photoType);
                                    long long_photoDuration = Long.valueOf(photoTime);

                                    int int_photoType = Integer.valueOf(photoDuration);
                                    int int_photoDuration = Integer.valueOf(photoWidth);

                                    if (AlbumCache.getInstance() != null) {
                                        // Each ID is looked up as an album. A match gets the new
                                        // latest photo, key 6 as its latest photo update time, a
                                        // photo count one higher, and the user's current time as
                                        // its update time. With mids "10,11", albums 10 and 11
                                        // each gain one photo.
                                        Album album = AlbumCache.getInstance().findAlbumById(long_msgId);

                                        if (album != null) {
                                            album.setLatestPhotoId(long_photoId);
                                            album.setLatestPhotoUpdateTime(long_photoDuration);
                                            album.setPhotoCount(album.getPhotoCount() + 1);
                                            album.setUpdateTime(self.getCurrentTime());

                                            AlbumCache.getInstance().saveAlbum(album);
                                        }

                                        //create msgs for all conversion
                                        MessageCache.getInstance().insertMessage(long_from_album_id, long_msgId, long_photoId, long_photoTime, long_photoDuration, int_photoType, int_photoDuration);

                                        // The message insert and this content refresh run for
                                        // every parsed ID, even when no album matched.
                                        EventBus.getDefault().post(
                                                new BusEvent(BusEvent.EventType.REFRESH_CONTENT_FROMSERVER, long_msgId)
                                        );
                                    }

                                } catch (Exception e) {
                                }
                            }

                            // Posted once after the loop, whatever happened inside it.
                            EventBus.getDefault().post(
                                    new BusEvent(BusEvent.EventType.REFRESH_ALBUM)
                            );

                            EventBus.getDefault().post(
                                    new BusEvent(BusEvent.EventType.FRESH_NEW_CONTENT_ONTAB)
                            );

                        } else if ("9".equalsIgnoreCase(extraType)) {
                            //content delete
                            String albumId = extraMap.get("2");
                            String from_album_id = extraMap.get("3");
                            String photoId = extraMap.get("4");
                            String photoType = extraMap.get("5");

                            // The content is found by the album from key 3 and the photo from key
                            // 4. Its downloaded files are deleted only if the content is known
                            // locally.
                            Content content = ContentManager.getInstance().findContent(Long.valueOf(from_album_id), Long.valueOf(photoId));

                            if(content != null) {
                                //force delete downloaded files
                                DeleteFilesTask.deleteCachedFiles(content);
                            }

                            Album album = AlbumCache.getInstance().findAlbumById(Long.valueOf(from_album_id));

                            if(album != null) {
                                // The album's photo count drops by one for every delete notice
                                // that names it, with no check against zero.
                                album.setPhotoCount(album.getPhotoCount()-1);
                                AlbumCache.getInstance().saveAlbum(album);
                            }

                            EventBus.getDefault().post(
                                    new BusEvent(BusEvent.EventType.REFRESH_CONTENT)
                            );

                        } else if ("6".equalsIgnoreCase(extraType)) {
                            //like change
                            String mids = extraMap.get("2");
                            String from_album_id = extraMap.get("3");
                            String photoId = extraMap.get("4");
                            String excludedFrom = extraMap.get("5");
                            String photoType = extraMap.get("6");
                            String photoTime = extraMap.get("7");
                            String photoDuration = extraMap.containsKey("8")?extraMap.get("8"): "0";
                            String photoWidth = extraMap.containsKey("9")?extraMap.get("9"): "0";
                            String photoCount = extraMap.containsKey("10")?extraMap.get("10"): "0";

                            UserInfo self = TuApplication.getInstance().getCurrentUser();

                                // The try covers only parsing and the cache updates. REFRESH_LIKE
                                // and FRESH_NEW_CONTENT_ONTAB below are posted even when parsing
                                // fails.
                                try {

                                    // Here key 2 holds a single user ID, not a list as in type 5.
                                    // Key 5 becomes int_photoType, which chooses the action below:
                                    // 0 deletes, any other value adds.
                                    long long_msgId = Long.valueOf(mids);
                                    long long_from_album_id = Long.valueOf(from_album_id);
                                    long long_photo_id = Long.valueOf(photoId);
                                    int int_photoType = Integer.valueOf(excludedFrom);
                                    long long_photoType = Long.valueOf(photoType);

                                    long long_photoTime = Long.valueOf(photoTime);

                                    int int_photoDuration = Integer.valueOf(photoDuration);
                                    int int_photoWidth = Integer.valueOf(photoWidth);
                                    int int_photoCount = Integer.valueOf(photoCount);


                                    // When the ID from key 2 is the current user, the notice
                                    // changes the storage type of local content instead: 0 when
                                    // key 5 is 0, otherwise 1. The message that follows uses the
                                    // content's own type and duration.
                                    if(self.getUid() == long_msgId) {
                                        //same user
                                        Content hiddenContent = ContentManager.getInstance().findContent(long_from_album_id, long_photo_id);

                                        if (hiddenContent != null) {
                                            if (int_photoType == 0) {
                                                hiddenContent.setStorageType(0);
                                            } else {
                                                hiddenContent.setStorageType(1);
                                            }

                                            ContentManager.getInstance().saveContent(hiddenContent);

                                            //create msgs for current user
                                            MessageCache.getInstance().insertMessageWithType(long_photo_id, long_from_album_id, long_photoTime, long_msgId, long_photoType, int_photoType, hiddenContent.getContentType(), hiddenContent.getContentDuration());
                                        }

                                    } else {
                                        // The non-live path is taken when key 8 is 0 or absent, or
                                        // when the album ID equals the current user's ID. Any
                                        // other combination goes to the live-content branch.
                                        if (int_photoDuration == 0 || long_from_album_id == self.getUid()) {
                                            //content like
                                        	if (int_photoType == 0 ) {
                                        		LikeManager.getInstance().deleteLike(long_from_album_id, long_photo_id, long_msgId);
                                        	} else {
                                        		// The new Like uses the current user's clock for
                                        		// both its create and update times, with an empty
                                        		// name and server status 0.
                                        		Like like = new Like();
                                                like.setAlbumId(Long.valueOf(long_from_album_id));
                                                like.setPhotoId(Long.valueOf(long_photo_id));
                                                like.setUserId(Long.valueOf(long_msgId));
                                                like.setCreateTime(Long.valueOf(self.getCurrentTime()));
                                                like.setUpdateTime(Long.valueOf(self.getCurrentTime()));
                                                like.setName("");
                                                like.setSvrStatus(0);
                                                
                                                LikeManager.getInstance().saveLike(like);
                                        	}
                                            //create msgs for all members in the album

                                            if(int_photoDuration == 0) {
                                                //like for personal content
                                                //create msgs
                                                MessageCache.getInstance().insertMessageWithType(long_photo_id, long_from_album_id, long_photoTime, long_msgId, long_photoType, int_photoType, int_photoWidth, int_photoCount);
                                            } else {
                                                //like for share content
                                                self.setShareCount(1);
                                                // A like on shared content (key 8 non-zero but album
                                                // ID equal to the user's own) inserts no message. It
                                                // sets a share count of 1 on the user, saves it with
                                                // update, and posts the tab event.
                                                TuApplication.getInstance().getUserDaoSession().getUserDao().update(self);

                                                EventBus.getDefault().post(
                                                        new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB)
                                                );
                                            }
                                        } else {
                                            //live content like
                                            LiveContent liveContent = LiveContentManager.getInstance().getLiveContent(long_from_album_id, long_photo_id);

                                            if( liveContent != null) {
                                                // The count follows key 5: 1 adds one, any other
                                                // value subtracts one and is clamped at 0. Example:
                                                // a count of 0 with a removal stays 0.
                                                long dCount = liveContent.getLikeCount();

                                                if( int_photoType == 1) {
                                                    dCount++;
                                                } else {
                                                    dCount--;

                                                    if( dCount < 0) {
                                                        dCount = 0;
                                                    }
                                                }

                                                liveContent.setLikeCount(dCount);

                                                LiveContentManager.getInstance().updateLiveContent(liveContent);
                                            }

                                            // The share count and the tab event are updated even
                                            // when the live content is not found locally.
                                            self.setShareCount(1);
                                            TuApplication.getInstance().getUserDaoSession().getUserDao().update(self);

                                            EventBus.getDefault().post(
                                                    new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB)
                                            );
                                        }
                                    }

                                    // This Comment is not saved. It only names the album and photo
                                    // whose likes listeners should reload.
                                    Comment comment = new Comment();
                                    comment.setAlbumId(Long.valueOf(long_from_album_id));
                                    comment.setPhotoId(Long.valueOf(long_photo_id));

                                    EventBus.getDefault().post(
                                            new BusEvent(BusEvent.EventType.REFRESH_LIKE_FROMSERVER, comment)
                                    );

                                } catch (Exception e) {
                                }

                                // Outside the try, so this is posted even when parsing failed.
                                EventBus.getDefault().post(
                                        new BusEvent(BusEvent.EventType.REFRESH_LIKE)
                                );
                                                                    
                            EventBus.getDefault().post(
                                    new BusEvent(BusEvent.EventType.FRESH_NEW_CONTENT_ONTAB)
                            );

                        } else if ("7".equalsIgnoreCase(extraType)) {
                            //comment list update
                            String mids = extraMap.get("2");
                            String from_album_id = extraMap.get("3");
                            String photoId = extraMap.get("4");
                            String excludedFrom = extraMap.get("5");
                            String photoType = extraMap.get("6");
                            String photoTime = extraMap.get("7");
                            String photoDuration = extraMap.containsKey("8")?extraMap.get("8"): "0";
                            String photoWidth = extraMap.containsKey("9")?extraMap.get("9"): "0";
                            String photoCount = extraMap.containsKey("10")?extraMap.get("10"): "0";

                            UserInfo self = TuApplication.getInstance().getCurrentUser();

                            try {

                                // Keys 2, 5, 6 and 7 are parsed as longs, and the optional keys 8
                                // to 10 as ints defaulting to 0. Any failure skips straight to the
                                // empty catch.
                                long long_mid = Long.valueOf(mids);
                                long long_from_album_id = Long.valueOf(from_album_id);
                                long long_photo_id = Long.valueOf(photoId);

                                long long_excludedFrom = Long.valueOf(excludedFrom);
                                long long_photoType = Long.valueOf(photoType);
                                long long_photoTime = Long.valueOf(photoTime);

                                int int_photoDuration = Integer.valueOf(photoDuration);
                                int int_photoWidth = Integer.valueOf(photoWidth);
                                int int_photoCount = Integer.valueOf(photoCount);


                                // Key 8 separates ordinary content (0 or absent) from live content
                                // (non-zero).
                                if (int_photoDuration == 0) {
                                    //content comment

                                    if (long_from_album_id == TuApplication.getInstance().getCurrentUser().getUid()) {
                                        //self comment on self content
                                        self.setUploadCount(1);
                                        // A comment on the user's own album only sets an upload
                                        // count of 1 on the user. Any other album gets a message
                                        // inserted with its flag set to false.
                                        TuApplication.getInstance().getUserDaoSession().getUserDao().update(self);

                                        EventBus.getDefault().post(
                                                new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB)
                                        );
                                    } else {
                                        //create msgs
                                        MessageCache.getInstance().insertMessageWithFlag(long_photo_id, long_from_album_id, long_photoType, long_mid, long_excludedFrom, false, long_photoTime, int_photoWidth, int_photoCount);
                                    }

                                } else {
                                    //live content comment

                                    LiveContent liveContent = LiveContentManager.getInstance().getLiveContent(long_from_album_id, long_photo_id);

                                    if (liveContent != null) {
                                        // The live comment count only ever rises by one per
                                        // notice. The upload count and the tab event are set even
                                        // when the live content is unknown locally.
                                        liveContent.setCommentCount(liveContent.getCommentCount() +1);
                                        LiveContentManager.getInstance().updateLiveContent(liveContent);
                                    }
                                    self.setUploadCount(1);
                                    TuApplication.getInstance().getUserDaoSession().getUserDao().update(self);

                                    EventBus.getDefault().post(
                                            new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB)
                                    );
                                }

                                // This Comment is not saved. It is a payload naming the album and
                                // photo whose comments listeners should reload.
                                Comment comment = new Comment();
                                comment.setAlbumId(Long.valueOf(long_from_album_id));
                                comment.setPhotoId(Long.valueOf(long_photo_id));

                                EventBus.getDefault().post(
                                        new BusEvent(BusEvent.EventType.REFRESH_COMMENT_FROMSERVER, comment)
                                );

                            } catch (Exception e) {
                            }

                            // Posted after the try, so it fires even if parsing failed.
                            EventBus.getDefault().post(
                                    new BusEvent(BusEvent.EventType.FRESH_NEW_CONTENT_ONTAB)
                            );

                        } else if ("10".equalsIgnoreCase(extraType)) {
                            //contact request notification
                            String from = extraMap.get("2");
                            String from_name = extraMap.get("3");
                            String from_tel = extraMap.get("4");
                            String from_shownId = extraMap.get("5");

                            UserInfo self = TuApplication.getInstance().getCurrentUser();

                            try {
                                // A missing or non-numeric key 2 prints a stack trace and skips
                                // both the saved contact and the event. Name, phone and shown ID
                                // come from keys 3 to 5 and may be null.
                                long long_from = Long.valueOf(from);
                                Contact contact = new Contact();
                                contact.setStatus(2);//Invited;
                                contact.setName(from_name);
                                contact.setUid(long_from);
                                contact.setTel(from_tel);
                                contact.setEmail("");
                                contact.setRegionCode("");
                                contact.setLastLoginTime(long_from);
                                contact.setAvatarUrl("");
                                contact.setThirdPartyId("");
                                contact.setShownId(from_shownId);
                                // The creation time comes from the current user's clock, which is
                                // why self is read before the try.
                                contact.setCreateTime(self.getCurrentTime());
                                ContactManager.getInstance().saveContact(contact);

                                EventBus.getDefault().post(
                                        new BusEvent(BusEvent.EventType.FRESH_PENDING_CONTACT_REQUEST)
                                );

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if ("11".equalsIgnoreCase(extraType)) {
                            //accepted contact request notification
                            String from = extraMap.get("2");
                            String from_name = extraMap.get("3");

                            try {
                                long long_from = Long.valueOf(from);
                                // The contact is found by the sender ID from key 2. Across these
                                // branches, status 2 marks a new request, 0 an accepted one and 1
                                // a blocked one.
                                ContactManager.getInstance().updateContactStatus(long_from, 0);// 0 = Joined.


                                EventBus.getDefault().post(
                                        new BusEvent(BusEvent.EventType.REFRESH_CONTACT)
                                );

                                EventBus.getDefault().post(
                                        new BusEvent(BusEvent.EventType.FRESH_PENDING_CONTACT_REQUEST)
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if ("12".equalsIgnoreCase(extraType)) {
                            //blocked contact request notification
                            String from = extraMap.get("2");
                            String from_name = extraMap.get("3");

                            try {
                                long long_from = Long.valueOf(from);
                                //block contact request
                                ContactManager.getInstance().updateContactStatus(long_from, 1);// 1 = Rejected.

                                EventBus.getDefault().post(
                                        new BusEvent(BusEvent.EventType.REFRESH_CONTACT)
                                );
                                EventBus.getDefault().post(
                                        new BusEvent(BusEvent.EventType.FRESH_PENDING_CONTACT_REQUEST)
                                );

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if ("13".equalsIgnoreCase(extraType)) {
                            //deleted contact request notification
                            String from = extraMap.get("2");

                            try {
                                // If key 2 does not parse, both the deletion and the refresh
                                // events are skipped.
                                long long_from = Long.valueOf(from);
                                //delete contact request
                                ContactManager.getInstance().deleteContact(long_from);

                                EventBus.getDefault().post(
                                        new BusEvent(BusEvent.EventType.REFRESH_CONTACT)
                                );
                                EventBus.getDefault().post(
                                        new BusEvent(BusEvent.EventType.FRESH_PENDING_CONTACT_REQUEST)
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }

                        // Logged for every type that does not return early, including unknown
                        // codes and branches that threw.
                        Logger.log("JPush","[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                    }
				}
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Logger.log("JPush", "[MyReceiver] 用户点击打开了通知");
			// Clears all of this app's notifications before opening the app.
			JPushInterface.clearAllNotifications(TuApplication.getInstance().getApplicationContext());
			// 打开自定义的Activity
			Intent i = new Intent(context, SplashActivity.class);
			// A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
			// start one. CLEAR_TOP removes any activities stacked above an existing
			// SplashActivity.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Logger.log("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent; the value is only logged.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Logger.log("JPush", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);

		} else {
			// Any other action is logged and otherwise ignored.
			Logger.log("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		// The notification ID is read as an int and the connection-change extra as a boolean
		// because they are not strings. Every other key uses getString, which yields null for a
		// value of another type. Each entry starts with a newline, and an empty bundle gives an
		// empty string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else{
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// custom messages are not handled
	private void onCustomMessage(Context context, Bundle bundle) {
	}
}

/*
 * Keeps other users' likes in the like table and records the current user's own like on the
 * Content itself through its storage type. syncLikes merges a server list into both places and
 * posts MessageCache notifications for newer changes; countLikes adds the two sources back
 * together. Rows with svrStatus 1 are treated as removed, so the reads and duplicate checks filter
 * them out.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.Like;
import com.calsavan.tuproject.database.LikeDao;
import com.calsavan.tuproject.dao.user.UserInfo;

import java.util.List;

public class LikeManager {
	private static final String TAG = LikeManager.class.getSimpleName();

	private static LikeManager instance = null;
	private LikeDao likeDao = null;

	public static LikeManager getInstance() {
		if (instance == null)
			instance = new LikeManager();

		return instance;
	}

	private LikeManager() {
		if (likeDao == null) {
			likeDao = TuApplication.getInstance().getMainDaoSession().getLikeDao();
		}
	}

	public void release() {
		likeDao = null;
		instance = null;
	}

	public void saveLike(Like newLike) {
		Like dbLike = null;
		try {
			// unique() throws when several active rows match; that is swallowed, leaving null, so
			// a new row is still written.
			dbLike = likeDao.queryBuilder().where(LikeDao.Properties.svrStatus.notEq(1), LikeDao.Properties.albumId.eq(newLike.getAlbumId()), LikeDao.Properties.photoId.eq(newLike.getPhotoId()),LikeDao.Properties.userId.eq(newLike.getUserId())).build().unique();
		} catch (Exception e1) {

		}

		if (dbLike == null)
			likeDao.insertOrReplace(newLike);
		
	}

	public void syncLikes(List like_list) {
		UserInfo userInfo = TuApplication.getInstance().getCurrentUser();
		int count = like_list.size();
		for (int i = 0; i < count; i++) {
			Like newLike = (Like) like_list.get(i);
			// Likes whose content is not stored locally are skipped entirely.
			Content content = ContentManager.getInstance().findContent(newLike.getAlbumId(),newLike.getPhotoId());
			if(content == null)
				continue;

			// Own like: only content with visibility 0 is touched; svrStatus 1 sets storage type
			// 0, anything else sets 1, which countLikes counts as one like.
			if (newLike.getUserId().longValue() == userInfo.getUid().longValue())
			{
				if(content.getVisibility()!=0)
					continue;

				if (newLike.getSvrStatus().intValue() == 1)
					content.setStorageType(0);
				else
					content.setStorageType(1);
				ContentManager.getInstance().saveContent(content);
			} else {
				// Another user's like with svrStatus 1 is a removal: the active local row is
				// deleted and, if the change is newer than the user's server time and album count
				// is 1, a type 0 message is posted.
				if (newLike.getSvrStatus().intValue() == 1) {
					Like dbLike = null;
					try {
						dbLike = likeDao.queryBuilder().where(LikeDao.Properties.svrStatus.notEq(1), LikeDao.Properties.albumId.eq(newLike.getAlbumId()), LikeDao.Properties.photoId.eq(newLike.getPhotoId()),LikeDao.Properties.userId.eq(newLike.getUserId())).build().unique();
					} catch (Exception e1) {

					}

					if (dbLike != null) {
						likeDao.deleteByKey(dbLike.getId());

						if (userInfo.getServerTime() < newLike.getUpdateTime())
							if (userInfo.getAlbumCount() == 1)
								MessageCache.getInstance().insertMessageWithType(content.getContentId(), content.getAlbumId(), content.getActualPhotoId(), newLike.getUserId(), newLike.getCreateTime(), 0,content.getContentType(),content.getContentDuration());
					}
				} else
				{
					Like dbLike = null;
					try {
						dbLike = likeDao.queryBuilder().where(LikeDao.Properties.svrStatus.notEq(1), LikeDao.Properties.albumId.eq(newLike.getAlbumId()), LikeDao.Properties.photoId.eq(newLike.getPhotoId()),LikeDao.Properties.userId.eq(newLike.getUserId())).build().unique();
					} catch (Exception e) {

					}

					// An active like already stored is neither rewritten nor announced again.
					if (dbLike == null) {
						likeDao.insertOrReplace(newLike);

						// do notifications
						if (userInfo.getServerTime() < newLike.getUpdateTime())
							if (userInfo.getAlbumCount() == 1)
							{
								// A type 1 message is posted only when the current user uploaded
								// the content or has commented on it.
								boolean isMyComment = false;
								// uploader is me.
								if (content.getUploaderId() == userInfo.getUid())
									isMyComment = true;

								// commentator is me.
								if (!isMyComment)
									if (CommentCache.getInstance().countUserComments(content.getAlbumId(),content.getContentId(),userInfo.getUid()) > 0)
										isMyComment = true;

								if (isMyComment)
									MessageCache.getInstance().insertMessageWithType(content.getContentId(), content.getAlbumId(), content.getActualPhotoId(), newLike.getUserId(), newLike.getCreateTime(), 1,content.getContentType(),content.getContentDuration());
							}
					}
				}
			}
		}
	}
	
	public List  getLikes(long aid,long hash) {
		return likeDao.queryBuilder().where(LikeDao.Properties.svrStatus.notEq(1),LikeDao.Properties.albumId.eq(aid),LikeDao.Properties.photoId.eq(hash)).build().forCurrentThread().list();
	}
	
	/**
	 * Resets visibility to 0 on each like's content, which lets the next syncLikes update the
	 * user's own like state on it again.
	 */
	public void resetLikeStatus(List like_list)
	{
		int count = like_list.size();
		for (int i = 0; i < count; i++) {
			Like newLike = (Like) like_list.get(i);
			Content content = ContentManager.getInstance().findContent(newLike.getAlbumId(),newLike.getPhotoId());
			if(content == null)
				continue;
			
			content.setVisibility(0);
			ContentManager.getInstance().saveContent(content);
		}
	}
	public long countLikes(long aid, long hash) {
		long result = 0;
		UserInfo userInfo = TuApplication.getInstance().getCurrentUser();
		// Active rows from the table, plus one when the content's storage type marks the user's
		// own like; e.g. 3 rows with storage type 1 give 4.
		result = likeDao.queryBuilder().where(LikeDao.Properties.svrStatus.notEq(1), LikeDao.Properties.albumId.eq(aid), LikeDao.Properties.photoId.eq(hash)).buildCount().count();
		Content content = ContentManager.getInstance().findContent(aid,hash);
		if(content!=null && content.getStorageType()==1)
			result++;
		
		return result;
	}

	public void deleteLikesById(long aid) {
		likeDao.queryBuilder().where(LikeDao.Properties.albumId.eq(aid)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
	}
	
	public void deleteLike(long aid,long hash,long uid)
	{
		// Removes matching rows whatever their svrStatus.
		likeDao.queryBuilder().where(LikeDao.Properties.albumId.eq(aid),LikeDao.Properties.photoId.eq(hash),LikeDao.Properties.userId.eq(uid)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
	}

	public void updateLikeContent(long userId,String name)
	{
		// Copies the new name onto every like by this user in one transaction.
		List<Like> list = likeDao.queryBuilder().where(LikeDao.Properties.userId.eq(userId)).build().forCurrentThread().list();
		for(Like like : list)
		{
			like.setName(name);
		}
		likeDao.updateInTx(list);
	}
}

/*
 * Keeps the local CONTENT table of album items in step with the server and drives the upload and
 * transcode queue, through one lazily created shared instance that holds the ContentDao taken from
 * the application's main DAO session. Server lists enter through syncContents, which merges rows,
 * descriptions, native photo links and new-item messages. Paged reads such as getContents and
 * getContentsForCollection build raw SQL, turn each row into a Content and record the page in
 * ContentIndexManager. prepareNextContent picks the next item to send through findNextToPlay and,
 * for videos, checks or transcodes the file first. Most status changes are mirrored into
 * NativePhotoManager by photo group id, and most reads skip rows whose svrStatus is 1.
 */
package com.calsavan.tuproject.manager;

import android.database.Cursor;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.AlbumDao;
import com.calsavan.tuproject.database.CommentDao;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.ContentDao;
import com.calsavan.tuproject.database.ContentDesc;
import com.calsavan.tuproject.database.ContentDescDao;
import com.calsavan.tuproject.database.ContentIndex;
import com.calsavan.tuproject.database.LiveContentDao;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.task.DeleteFilesTask;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.videofunctional.MediaInfo;
import com.calsavan.videofunctional.VideoFunctional;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentManager {
	private static final String logTag = AlbumCache.class.getSimpleName();
	
	private ContentDao contentDao;
	private static ContentManager instance = null;
	/**
	 * Static counter kept across reset; setPinned stamps each newly pinned row with its next
	 * value, and only resetSequence sets it back to 0.
	 */
	private static long sequence = 0;
	
	public ContentDao getContentDao()
	{
		return contentDao;
	}
	
	/**
	 * Drops both the DAO and the shared instance, so the next getInstance builds a new manager
	 * bound to whatever DAO session the application holds at that time.
	 */
	public void reset()
	{
		contentDao = null;
		instance = null;
	}
	
	public static ContentManager getInstance()
	{
		if (instance == null)
			instance = new ContentManager();
		
		return instance;
	}
	
	/**
	 * The null check always passes on a fresh object, so each new instance fetches the DAO from
	 * the application's main session exactly once.
	 */
	private ContentManager()
	{
		if (contentDao == null)
			contentDao = TuApplication.getInstance().getMainDaoSession().getContentDao();
	}
	
	/**
	 * insertOrReplace overwrites any existing row with the same primary key instead of failing on
	 * it.
	 */
	public void saveContent(Content content)
	{
		contentDao.insertOrReplace(content);
	}
	
	/**
	 * Keeps the stored update time when a previous copy is given, then derives sourceType and the
	 * native photo status from the content type before writing the row.
	 */
	public void updateContent(Content source, Content content)
	{
		if (source != null)
			content.setUpdateTime(source.getUpdateTime());
		
		// Types 1 and 3 are forced to original 1 with sourceType 4, so they always end with native
		// status 4; any other type gets sourceType 0 but keeps its own original flag.
		if (content.getContentType() != 1 && content.getContentType() != 3) {
			content.setSourceType(0);
		}
		else {
			content.setSourceType(4);
			content.setOriginal(1);
		}
		
		contentDao.update(content);
		// A row of type 0 whose original is already 1 still reports native status 4 even though
		// its sourceType was just set to 0.
		if (content.getOriginal() == 1)
			NativePhotoManager.getInstance().updateStatus(content.getActualPhotoId(), 4);
		else
			NativePhotoManager.getInstance().updateStatus(content.getActualPhotoId(), 0);
	}
	
	/**
	 * Marks a single row as deleted with sourceType 3 and native status 3; markGroupDeleted does
	 * the same for every row sharing a group id.
	 */
	public void setDeleted(Content content)
	{
		content.setSourceType(3);
		contentDao.update(content);
		NativePhotoManager.getInstance().updateStatus(content.getActualPhotoId(), 3);
	}
	
	/**
	 * Merges one server page: removed items only lose their cached files, known items get a few
	 * fields refreshed, new items are inserted, and any non-empty description is merged into
	 * CONTENT_DESC.
	 */
	public void syncContents(List listContent)
	{
		UserInfo info = TuApplication.getInstance().getCurrentUser();
		for (Object object : listContent)
		{
			Content content = (Content)object;
			
			// Items with status 1 are never stored here; their cached files are deleted and the
			// description step is skipped as well.
			if (content.getStatus() == 1)
			{
				DeleteFilesTask.deleteCachedFiles(content);
				continue;
			}
			
			Content find = null;
			// Any exception from the unique lookup, such as more than one matching row, leaves
			// find null, so the item is treated as new and inserted.
			try {
				find = contentDao.queryBuilder().where(
							ContentDao.Properties.albumId.eq(content.getAlbumId()),
							ContentDao.Properties.photoId.eq(content.getContentId())
						).build().unique();
			}
			catch (Exception ex) {
				
			}
			if (find != null)
			{
				// The view type is copied only when the local row's privacy is 0, and original and
				// native image id only when its localState is 0, so local edits are kept.
				if (find.getPrivacy() == 0)
					find.setViewType(content.getViewType());	// 同步视图
				if (find.getLocalState() == 0) {
					find.setOriginal(content.getOriginal());
					find.setNativeImageId(content.getNativeImageId());
				}
				
				// Only the local row is written back; every other field of the incoming item is
				// dropped for known items.
				contentDao.update(find);
				Logger.logWarn("tuproject", "重复：" + content.getAlbumId() + "  " + content.getContentId());
			}
			else
			{
				contentDao.insertOrReplace(content);
				// Links a new item to its native gallery photo only when the native id is set and
				// not "0" and the current user owns the item, then tells the bucket view to
				// refresh that image.
				if (content.getNativeImageId().length() > 0 && !content.getNativeImageId().equalsIgnoreCase("0")) 
					if (content.getOwnerId() == info.getUid())
					{
						NativePhotoManager.getInstance().updateSelection(
								content.getNativeImageId(), content.getActualPhotoId(),
								content.getOriginal(), content.getSize(),
								content.getCreateTime(), content.getContentType()
								);
						EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_BUCKET_IMAGE, content.getNativeImageId()));
					}
				
				// Items updated after the user's last recorded server time also become a message
				// entry, e.g. server time 100 and update time 150 creates one, while 100 and 100
				// does not.
				if (info.getServerTime() < content.getUpdateTime()) 
					MessageCache.getInstance().insertMessage(content.getContentId(),
							content.getAlbumId(),
							content.getActualPhotoId(),
							content.getUploaderId(),
							content.getPostTime(),
							content.getContentType(),
							content.getContentDuration()
					);
			}
			
			// An empty description never clears an existing one, because this whole block is
			// skipped.
			if (content.getDescription().length() > 0)
			{
				ContentDesc contentDesc = ContentDescManager.getInstance().getContentDesc(content.getAlbumId(), content.getContentId());
				if (contentDesc != null)
				{
					// A stored description with sortIndex 1 keeps its local text, although it is
					// still saved again.
					if (contentDesc.getSortIndex() != 1)
						contentDesc.setText(content.getDescription());
				}
				else
				{
					contentDesc = new ContentDesc();
					contentDesc.setText(content.getDescription());
					contentDesc.setSortIndex(0);
					contentDesc.setAlbumId(content.getAlbumId());
					contentDesc.setContentId(content.getContentId());
					contentDesc.setUploaderId(content.getUploaderId());
					// A new description takes both its update and create time from the current
					// user's clock, so the two start out equal.
					contentDesc.setUpdateTime(TuApplication.getInstance().getCurrentUser().getCurrentTime());
					contentDesc.setCreateTime(contentDesc.getUpdateTime());
				}
				ContentDescManager.getInstance().saveContentDesc(contentDesc);
			}
		}
	}
	
	
	/**
	 * Returns the first row matching album and content id that is not server-deleted, or null when
	 * none is found.
	 */
	public Content findContent(long albumId, long contentId)
	{
		List list = contentDao.queryBuilder().where(
				ContentDao.Properties.svrStatus.notEq(1),
				ContentDao.Properties.albumId.eq(albumId),
				ContentDao.Properties.photoId.eq(contentId)
				).limit(1).build().forCurrentThread().list();
		if (list.size() > 0)
			return (Content)list.get(0);
		
		return null;
	}
	
	/**
	 * Reads one page of an album joined with its descriptions, picking the sort column by
	 * ownership and album type, and registers the page's ids in ContentIndexManager.
	 */
	public List getContents(long albumId, int albumType, int offset, int count)
	{
		List list = new ArrayList();
		List listToCache = new ArrayList();
		
		long timeStart = System.currentTimeMillis();
		String limitClause = "";
		// A count of -1 drops the limit and returns the whole album; otherwise SQLite's "limit
		// offset,count" form is used, e.g. offset 40 and count 20 gives rows 41 to 60.
		if (count != -1) {
			limitClause = " limit " + offset + "," + count;
		}
		String sql;
		
		boolean isOwner;
		// The album counts as owned when its id equals the current user's uid; owned albums and
		// albums of type 2 or 3 sort by create time, all others by shoot time.
		if (albumId == TuApplication.getInstance().getCurrentUser().getUid()) 
		{
			isOwner = true;
			sql = "select a.*,b.desc" +
					" from CONTENT as a" +
					" left outer join CONTENT_DESC as b" +
					" on a." + ContentDao.Properties.albumId.columnName + "=b." + ContentDescDao.Properties.albumId.columnName
					+ " and a." + ContentDao.Properties.photoId.columnName + "=b." + ContentDescDao.Properties.contentId.columnName +
					" where a." + ContentDao.Properties.svrStatus.columnName + " <> 1" +
					" and " + "a." + ContentDao.Properties.albumId.columnName + " = " + albumId +
					" order by a." + ContentDao.Properties.createtime.columnName + " desc" + limitClause;
		}
		else {
			isOwner = false;
			if (albumType == 2 || albumType == 3) {
				sql = "select a.*,b.desc" +
						" from CONTENT as a" +
						" left outer join CONTENT_DESC as b" +
						" on a." + ContentDao.Properties.albumId.columnName + "=b." + ContentDescDao.Properties.albumId.columnName
						+ " and a." + ContentDao.Properties.photoId.columnName + "=b." + ContentDescDao.Properties.contentId.columnName +
						" where a." + ContentDao.Properties.svrStatus.columnName + " <> 1" +
						" and " + "a." + ContentDao.Properties.albumId.columnName + " = " + albumId +
						" order by a." + ContentDao.Properties.createtime.columnName + " desc" + limitClause;
			}
			else
			{
				sql = "select a.*,b.desc" +
						" from CONTENT as a" +
						" left outer join CONTENT_DESC as b" +
						" on a." + ContentDao.Properties.albumId.columnName + "=b." + ContentDescDao.Properties.albumId.columnName
						+ " and a." + ContentDao.Properties.photoId.columnName + "=b." + ContentDescDao.Properties.contentId.columnName +
						" where a." + ContentDao.Properties.svrStatus.columnName + " <> 1" +
						" and " + "a." + ContentDao.Properties.albumId.columnName + " = " + albumId +
						" order by a." + ContentDao.Properties.shoottime.columnName + " desc" + limitClause;
			}
		}
		Cursor cursor = contentDao.getDatabase().rawQuery(sql , null);
		if (cursor.moveToFirst())
		{
			do
			{
				// readEntity starts at column 0 and reads the CONTENT columns of a.*; the
				// description comes after them, so it is looked up by name.
				Content content = contentDao.readEntity(cursor, 0);
				
				int index = cursor.getColumnIndex(ContentDescDao.Properties.desc.columnName);
				// A missing description column or a NULL from the outer join both become an empty
				// string, so getDescription never returns null for these rows.
				if (index != -1)
				{
					String desc = cursor.getString(index);
					if (desc == null)
						content.setDescription("");
					else
						content.setDescription(desc);
				}
				else
					content.setDescription("");
				
				// Owned albums and albums of type 2 or 3 keep their post time; other albums show
				// the create time as the post time.
				if (isOwner)
					content.setPostTime(content.getPostTime());
				else
				{
					if (albumType == 2 || albumType == 3)
						content.setPostTime(content.getPostTime());
					else
						content.setPostTime(content.getCreateTime());
				}
				list.add(content);
				
				ContentIndex index2 = new ContentIndex();
				index2.setAlbumId(content.getAlbumId());
				index2.setContentId(content.getContentId());
				listToCache.add(index2);
			}
			while (cursor.moveToNext());
		}
		cursor.close();

		// The flag is offset != 0, so the first page (offset 0) passes false and every later page
		// passes true.
		ContentIndexManager.getInstance().replaceIndexes(listToCache, offset != 0);
		Logger.debug("tuproject", "getContents:" + (System.currentTimeMillis() - timeStart));
		
		return list;
	}
	
	/**
	 * Newest visible item of the album by create time, or null when the album holds none.
	 */
	public Content getLatestContent(long albumId)
	{
		List list = contentDao.queryBuilder().where(
				ContentDao.Properties.svrStatus.notEq(1),
				ContentDao.Properties.albumId.eq(albumId)
				).limit(1).orderDesc(ContentDao.Properties.createtime).build().forCurrentThread().list();
		if (list.size() > 0)
			return (Content)list.get(0);
		return null;
	}
	
	/**
	 * Counts rows whose status is neither 0 nor 4; for non-null status this is the complement of
	 * countPendingContents, and the two add up to countContents.
	 */
	public long countVisibleContents(long albumId)
	{
		QueryBuilder qb = contentDao.queryBuilder();
		return qb.where(
				ContentDao.Properties.svrStatus.notEq(1),
				ContentDao.Properties.albumId.eq(albumId),
				ContentDao.Properties.status.notEq(0),
				ContentDao.Properties.status.notEq(4)
				).buildCount().count();
	}
	
	/**
	 * Pending means status 0 or 4; getFirstFlagged, getFirstRecycled and findNextReady use the
	 * same test.
	 */
	public long countPendingContents(long albumId)
	{
		QueryBuilder qb = contentDao.queryBuilder();
		return qb.where(
				ContentDao.Properties.svrStatus.notEq(1),
				qb.or(
					ContentDao.Properties.status.eq(0),
					ContentDao.Properties.status.eq(4)
				),
				ContentDao.Properties.albumId.eq(albumId)
				).buildCount().count();
	}
	
	/**
	 * Despite the parameter name, this writes sourceType on every row of the group, server-deleted
	 * rows included, one update per row.
	 */
	public void setStatusForGroup(long actualPhotoId, int status)
	{
		List list = contentDao.queryBuilder().where(
				ContentDao.Properties.actualId.eq(actualPhotoId)
				).build().list();
		
		for (Object object : list)
		{
			Content content = (Content)object;
			
			content.setSourceType(status);
			contentDao.update(content);
		}
	}
	
	public long countContents(long albumId)
	{
		QueryBuilder qb = contentDao.queryBuilder();
		return qb.where(
				ContentDao.Properties.svrStatus.notEq(1),
				ContentDao.Properties.albumId.eq(albumId)
				).buildCount().count();
	}
	
	/**
	 * Type 0 matches content types 0 and 1, type 1 only 0, and type 2 only 1; the row must have
	 * status 1 and not be server-deleted.
	 */
	protected Content findNextToPlay(int type)
	{
		List list = null;
		Content content = null;
		if (NetworkUtils.isNetworkAvailable() == true)
		{
			// Online, the candidate with the oldest update time is picked first.
			if (type == 0)
			{
				QueryBuilder qb = contentDao.queryBuilder();
				list = qb.where(qb.or(ContentDao.Properties.contentType.eq(0),
						ContentDao.Properties.contentType.eq(1)),
					ContentDao.Properties.svrStatus.notEq(1),
					ContentDao.Properties.status.eq(1)
					).limit(1).orderAsc(ContentDao.Properties.updatetime).build().forCurrentThread().list();
			}
			else if (type == 1)
			{
				list = contentDao.queryBuilder().where(
						ContentDao.Properties.contentType.eq(0),
						ContentDao.Properties.svrStatus.notEq(1),
						ContentDao.Properties.status.eq(1)
						).limit(1).orderAsc(ContentDao.Properties.updatetime).build().forCurrentThread().list();
			}
			else if (type == 2)
			{
				list = contentDao.queryBuilder().where(
						ContentDao.Properties.contentType.eq(1),
						ContentDao.Properties.svrStatus.notEq(1),
						ContentDao.Properties.status.eq(1)
						).limit(1).orderAsc(ContentDao.Properties.updatetime).build().forCurrentThread().list();
			}
			if (list.size() > 0)
				content = (Content)list.get(0);
		}
		else
		{
			// Offline, only items in albums whose UploadInWifi is 0 qualify, and the newest update
			// time is picked first.
			String sql = "";
			int status = TuApplication.getInstance().getCurrentUser().getNotifyFlag();
			if (status == 0)
			{
				if (type == 0)
				{
					sql = "select a.* from CONTENT as a,ALBUM as b where (a." + ContentDao.Properties.contentType.columnName + " = 0 or a." + ContentDao.Properties.contentType.columnName + " = 1) and a." + 
							ContentDao.Properties.svrStatus.columnName + " <> 1" +
							" and " + "a." + ContentDao.Properties.albumId.columnName + " = " + "b." + AlbumDao.Properties.AlbumID.columnName +
							" and " + "b." + AlbumDao.Properties.UploadInWifi.columnName + "=0" +
							" and " + "a." + ContentDao.Properties.status.columnName + "=1" +
							" order by a." + ContentDao.Properties.updatetime.columnName + " desc";
				}
				else if (type == 1)
				{
					sql = "select a.* from CONTENT as a,ALBUM as b where a." + ContentDao.Properties.contentType.columnName + " = 0 and a." + 
							ContentDao.Properties.svrStatus.columnName + " <> 1" +
							" and " + "a." + ContentDao.Properties.albumId.columnName + " = " + "b." + AlbumDao.Properties.AlbumID.columnName +
							" and " + "b." + AlbumDao.Properties.UploadInWifi.columnName + "=0" +
							" and " + "a." + ContentDao.Properties.status.columnName + "=1" +
							" order by a." + ContentDao.Properties.updatetime.columnName + " desc";
				}
				else if (type == 2)
				{
					sql = "select a.* from CONTENT as a,ALBUM as b where a." + ContentDao.Properties.contentType.columnName + " = 1" +
							" and a." + ContentDao.Properties.svrStatus.columnName + " <> 1" +
							" and " + "a." + ContentDao.Properties.albumId.columnName + " = " + "b." + AlbumDao.Properties.AlbumID.columnName +
							" and " + "b." + AlbumDao.Properties.UploadInWifi.columnName + "=0" +
							" and a." + ContentDao.Properties.status.columnName + "=1" +
							" order by a." + ContentDao.Properties.updatetime.columnName + " desc";
				}
			}
			else
			{
				// With a non-zero notify flag, only content type 0 is searched offline, whatever
				// type was asked for.
				sql = "select a.* from CONTENT as a,ALBUM as b where a." + ContentDao.Properties.contentType.columnName + " = 0 and a." + 
						ContentDao.Properties.svrStatus.columnName + " <> 1" +
						" and " + "a." + ContentDao.Properties.albumId.columnName + " = " + "b." + AlbumDao.Properties.AlbumID.columnName +
						" and " + "b." + AlbumDao.Properties.UploadInWifi.columnName + "=0" +
						" and a." + ContentDao.Properties.status.columnName + "=1" +
						" order by a." + ContentDao.Properties.updatetime.columnName + " desc";
			}
			// Only the first row is read; readEntity at column 0 reads the a.* columns that lead
			// the result.
			Cursor cursor = contentDao.getDatabase().rawQuery(sql , null);
			if (cursor.moveToFirst())
				content = contentDao.readEntity(cursor, 0);
			cursor.close();
		}
		
		return content;
	}

	/**
	 * Returns the next item ready to send; a video is only returned once its queued file is
	 * usable, otherwise the next item of content type 0 is returned instead.
	 */
	public Content prepareNextContent()
	{
		Content content = findNextToPlay(0);
		
		if (content == null)
			return null;
		
		// While a video is being transcoded, only content type 0 is handed out, so other items
		// keep moving while that video is busy.
		if (TuApplication.getInstance().getTranscodingVideoId() != 0)	
			return findNextToPlay(1);
		
		if (content.getContentType() == 1)
		{
			// A video with error code 1 is sent as it is when its file exists and is marked
			// deleted when the file is gone.
			if (content.getErrorCode() == 1)
			{
				if (FileUtils.fileExists(content.getThumbPath()) == false)
				{
					setDeleted(content);
					return null;
				}
			}
			else
			{
				boolean needTranscode = true;
				String path = StoragePaths.getQueuedVideoPath(content.getContentId());
				// A scene id of 1 with a queued file that reports a positive duration means an
				// earlier pass already prepared the video, so it is returned without transcoding.
				if (content.getSceneId() != null && content.getSceneId() == 1)
				{
					if (FileUtils.fileExists(path) == true)
					{
						MediaInfo info = new MediaInfo();
						VideoFunctional.getInstance().mediaInfo(path, info);
						
						if (info.duration > 0)
							needTranscode = false;
					}
				}
				
				if (needTranscode == true)
				{
					boolean deleteContent = false;
					File file = new File(content.getThumbPath());
					if (file.exists())
					{
						long len = file.length();
						// The source must be complete: its byte length must equal the recorded
						// size and its duration must be positive, otherwise the item is marked
						// deleted.
						if (len == content.getSize() && content.getContentDuration() > 0)
						{
							if (StoragePaths.hasEnoughSpace() == true)
							{
								// These ids are set before work starts; the early check above
								// relies on them to hand out only content type 0 until they are
								// cleared.
								TuApplication.getInstance().setTranscodingBucketId(content.getAlbumId());
								TuApplication.getInstance().setTranscodingVideoId(content.getContentId());
								
								// Any leftover queued file is removed so the copy or compress
								// below writes a fresh one.
								FileUtils.deleteFile(path);
								
								 // 视频方向
								MediaInfo info = new MediaInfo();
								VideoFunctional.getInstance().mediaInfo(content.getThumbPath(), info);
								
								int width = info.width;
								int height = info.height;
								// With rotate 1 the stored width and height are swapped before
								// they are used as the target size.
								if (info.rotate == 1)
								{
								    width = info.height;
								    height = info.width;
								}
								
								// A file not ending in mp4 is copied to the queue path unchanged,
								// recorded as prepared with its real length, and the transcoding
								// ids are cleared before it is returned.
								if (file.getName().toLowerCase().endsWith("mp4") == false)
								{
									FileUtils.copyFile(new File(content.getThumbPath()), new File(path), true);
									content.setSceneId(1);
									ContentManager.getInstance().saveContent(content);
									ContentManager.getInstance().assignToAlbum(content.getContentId(), len);
									TuApplication.getInstance().setTranscodingBucketId(0);
									TuApplication.getInstance().setTranscodingVideoId(0);
									return content;
								}
								
								// 调整分辨率
								while (width > 360 && height > 640 || height > 360 && width > 640) {
									width /= 2;
									height /= 2;
								}
								
								Logger.debug(logTag, "before transcoding");
								// On this path the transcoding ids are not cleared within this
								// method, so later calls keep taking the content type 0 branch
								// until something else clears them.
								VideoFunctional.getInstance().compress(content.getThumbPath(), path, width, height);
								EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_BUCKET_IMAGE, content.getNativeImageId()));
								Logger.debug(logTag, "after transcoding");
							}
							else
							{
								EventBus.getDefault().post(new BusEvent(BusEvent.EventType.ALERT_NO_SPACE));
								// With too little space the video is left as it is rather than
								// marked deleted, so a later pass can try again.
								deleteContent = false;	// 避免图片被删除
							}
						}
						else
							deleteContent = true;
					}
					else
						deleteContent = true;
					
					if (deleteContent == true)
					{
						setDeleted(content);
					}
					
					// After any transcode attempt the caller gets the next content type 0 item
					// instead of the video.
					content = findNextToPlay(1);
				}
			}
		}
		
		return content;
	}
	
	/**
	 * First pending item with likedFlag 1; no ordering is set, so which row comes first is left to
	 * the database.
	 */
	public Content getFirstFlagged()
	{
		QueryBuilder qb = contentDao.queryBuilder();
		List list = qb.where(
				ContentDao.Properties.svrStatus.notEq(1),
				qb.or(
					ContentDao.Properties.status.eq(0),
					ContentDao.Properties.status.eq(4)
				),
				ContentDao.Properties.likedFlag.eq(1)
				).limit(1).build().forCurrentThread().list();
		if (list.size() > 0)
			return (Content)list.get(0);
		
		return null;	
	}
	
	/**
	 * Unlike the other lookups, this selects server-deleted rows (svrStatus 1) that are still
	 * pending, oldest update time first.
	 */
	public Content getFirstRecycled()
	{
		QueryBuilder qb = contentDao.queryBuilder();
		List list = contentDao.queryBuilder().where(
				ContentDao.Properties.svrStatus.eq(1),
				qb.or(
						ContentDao.Properties.status.eq(0),
						ContentDao.Properties.status.eq(4)
					)
				).limit(1).orderAsc(ContentDao.Properties.updatetime).build().forCurrentThread().list();
		if (list.size() > 0)
			return (Content)list.get(0);
		return null;	
	}
	
	/**
	 * Picks the oldest update among items the current user owns in albums other than their own uid
	 * album, with status 0, original 0, reserve2 1, generateFromLocal 1 and content type 0 or 2.
	 */
	public Content getNextDownloadable()
	{
		UserInfo currentUser = TuApplication.getInstance().getCurrentUser();
		QueryBuilder qb = contentDao.queryBuilder();
		qb.where(ContentDao.Properties.ownerId.eq(currentUser.getUid()),
				ContentDao.Properties.svrStatus.notEq(1),
				ContentDao.Properties.status.eq(0),
				ContentDao.Properties.original.eq(0),
			    ContentDao.Properties.reserve2.eq(1),
			    ContentDao.Properties.albumId.notEq(currentUser.getUid()),
			    ContentDao.Properties.generateFromLocal.eq(1),
			    qb.or(
						ContentDao.Properties.contentType.eq(0),
						ContentDao.Properties.contentType.eq(2))
		);
		qb.limit(1);
		qb.orderAsc(ContentDao.Properties.updatetime);
		
		List list = qb.build().forCurrentThread().list();
		if (list.size() > 0)
			return (Content)list.get(0);
		
		return null;
	}
	
	/**
	 * Scans ready items of type 2 or 3, oldest first, and returns the first whose group still has
	 * a pending row or a live content entry; null when none does.
	 */
	public Content findNextReady()
	{
		QueryBuilder qb = contentDao.queryBuilder();
		List list = qb.where(ContentDao.Properties.svrStatus.notEq(1),
				ContentDao.Properties.status.eq(1),
				qb.or(
					ContentDao.Properties.contentType.eq(3),
					ContentDao.Properties.contentType.eq(2)
				)).orderAsc(ContentDao.Properties.updatetime).build().forCurrentThread().list();
		
		for (Object object : list)
		{
			Content content = (Content)object;
			
			// The candidate itself has status 1, so this counts only other pending rows of the
			// same group.
			long count = contentDao.queryBuilder().where(
					ContentDao.Properties.svrStatus.notEq(1),
					qb.or(
							ContentDao.Properties.status.eq(0),
							ContentDao.Properties.status.eq(4)
					),
					ContentDao.Properties.actualId.eq(content.getActualPhotoId())
					).count();
			if (count > 0)
				return content;
			
			// Each candidate costs up to two count queries, so a long ready list means many round
			// trips.
			count = LiveContentManager.getInstance().getLiveContentDao().queryBuilder().where(
					LiveContentDao.Properties.actualId.eq(content.getActualPhotoId())
					).count();
			if (count > 0)
				return content;
		}
		
		return null;
	}
	
	
	/**
	 * Counts for the three collection views; an unknown type returns 0.
	 */
	public long countForCollection(int type)
	{
		long timeStart = System.currentTimeMillis();
		long ret = 0;
		UserInfo info = TuApplication.getInstance().getCurrentUser();
		
		if (type == 0)
		{	// 直接计数去重，不取实体数据
			// Type 0 counts distinct group ids the current user owns in albums other than their
			// uid album, so copies of one photo in several albums count once.
			String sql = "select count(distinct CONTENT." + ContentDao.Properties.actualId.columnName + ") as n" +
					" from CONTENT" +
					" where CONTENT." + ContentDao.Properties.svrStatus.columnName + " <> 1" +
					" and CONTENT." + ContentDao.Properties.albumId.columnName + "<>" + info.getUid() +
					" and CONTENT." + ContentDao.Properties.ownerId.columnName + "=" + info.getUid();
			Cursor cursor = contentDao.getDatabase().rawQuery(sql , null);
			if (cursor.moveToFirst())
				ret = cursor.getLong(0);
			cursor.close();
		}
		else if (type == 1)
		{
			QueryBuilder qb = contentDao.queryBuilder();
			qb = qb.where(ContentDao.Properties.svrStatus.notEq(1),
					ContentDao.Properties.liked.eq(1));
			ret = qb.buildCount().count();
		}
		else if (type == 2)
		{	// 直接计数，不取实体数据
			// Type 2 counts joined rows, one per live comment by the current user (DelFlag below 1
			// and status not 100), so an item commented on twice counts twice.
			String sql = "select count(CONTENT." + ContentDao.Properties.actualId.columnName + ") as n" +
					" from CONTENT ,COMMENT" +
					" where CONTENT." + ContentDao.Properties.svrStatus.columnName + " <> 1" + 
					" and CONTENT." + ContentDao.Properties.albumId.columnName + "=" + "COMMENT." + CommentDao.Properties.AlbumId.columnName +
					" and CONTENT." + ContentDao.Properties.photoId.columnName + "=" + "COMMENT." + CommentDao.Properties.ContentId.columnName +
					" and COMMENT." + CommentDao.Properties.DelFlag.columnName + "<1" +
					" and COMMENT." + CommentDao.Properties.Status.columnName + " <> " + 100 +
					" and COMMENT." + CommentDao.Properties.UserId.columnName + " = " + info.getUid();
			Cursor cursor = contentDao.getDatabase().rawQuery(sql , null);
			if (cursor.moveToFirst())
				ret = cursor.getLong(0);
			cursor.close();
		}
		
		Logger.debug("tuproject", "getContentsForCollection:" + (System.currentTimeMillis() - timeStart));
		return ret;
	}
	
	/**
	 * Returns one page of a collection view with post time set to create time, registering the
	 * page ids the same way getContents does; an unknown type returns an empty list and records
	 * nothing.
	 */
	public List getContentsForCollection(int type, int offset, int count)
	{
		long timeStart = System.currentTimeMillis();
		
		UserInfo info = TuApplication.getInstance().getCurrentUser();
		List list = new ArrayList();
		List listToCache = new ArrayList();
		List contentList = null;
		
		if (type == 0)
		{
			// Grouping by group id yields one row per photo; SQLite fills the other columns from
			// one row of each group, and the trailing count column is never read.
			String sql = "select CONTENT.*, count(distinct CONTENT." + ContentDao.Properties.actualId.columnName + ") " +
					" from CONTENT" +
					" where CONTENT." + ContentDao.Properties.svrStatus.columnName + " <> 1" +
					" and CONTENT." + ContentDao.Properties.albumId.columnName + "<>" + info.getUid() +
					" and CONTENT." + ContentDao.Properties.ownerId.columnName + "=" + info.getUid() +
					" group by CONTENT." + ContentDao.Properties.actualId.columnName + 
					" order by CONTENT." + ContentDao.Properties.shoottime.columnName + " desc" + " limit " + offset + "," + count;
			Cursor cursor = contentDao.getDatabase().rawQuery(sql , null);
			if (cursor.moveToFirst())
			{
				do
				{
					Content content = contentDao.readEntity(cursor, 0);
					
					content.setPostTime(content.getCreateTime());
					list.add(content);
					
					ContentIndex index = new ContentIndex();
					index.setAlbumId(content.getAlbumId());
					index.setContentId(content.getContentId());
					listToCache.add(index);
				}
				while (cursor.moveToNext());
			}
			cursor.close();
			ContentIndexManager.getInstance().replaceIndexes(listToCache, offset != 0);
		}
		else if (type == 1)
		{
			QueryBuilder qb = contentDao.queryBuilder();
			qb = qb.where(ContentDao.Properties.svrStatus.notEq(1),
					ContentDao.Properties.liked.eq(1));
			qb = qb.orderDesc(ContentDao.Properties.shoottime);
			
			// The liked list comes from the query builder and is turned into results and index
			// entries after the branches.
			contentList = qb.limit(count).offset(offset).build().forCurrentThread().list();
		}
		else if (type == 2)
		{
			// Like its count, this join can return the same item once per matching comment.
			String sql = "select CONTENT.* from CONTENT ,COMMENT" +
					" where CONTENT." + ContentDao.Properties.svrStatus.columnName + " <> 1" + 
					" and CONTENT." + ContentDao.Properties.albumId.columnName + "=" + "COMMENT." + CommentDao.Properties.AlbumId.columnName +
					" and CONTENT." + ContentDao.Properties.photoId.columnName + "=" + "COMMENT." + CommentDao.Properties.ContentId.columnName +
					" and COMMENT." + CommentDao.Properties.DelFlag.columnName + "<1" +
					" and COMMENT." + CommentDao.Properties.Status.columnName + " <> " + 100 +
					" and COMMENT." + CommentDao.Properties.UserId.columnName + " = " + info.getUid() + 
					" order by CONTENT." + ContentDao.Properties.shoottime.columnName + " desc" + " limit " + offset + "," + count;
			
			Cursor cursor = contentDao.getDatabase().rawQuery(sql , null);
			if (cursor.moveToFirst())
			{
				do
				{
					Content content = contentDao.readEntity(cursor, 0);
					
					content.setPostTime(content.getCreateTime());
					list.add(content);
					
					ContentIndex index = new ContentIndex();
					index.setAlbumId(content.getAlbumId());
					index.setContentId(content.getContentId());
					listToCache.add(index);
				}
				while (cursor.moveToNext());
			}
			cursor.close();
			ContentIndexManager.getInstance().replaceIndexes(listToCache, offset != 0);
		}
		
		
		if (contentList != null)
		{
			int size = contentList.size();
			for (int i = 0; i < size; ++i)
			{
				Content content = (Content)contentList.get(i);
				
				content.setPostTime(content.getCreateTime());
				list.add(content);
				
				ContentIndex index = new ContentIndex();
				index.setAlbumId(content.getAlbumId());
				index.setContentId(content.getContentId());
				listToCache.add(index);
			}
			ContentIndexManager.getInstance().replaceIndexes(listToCache, offset != 0);
		}
		
		Logger.debug("tuproject", "getContentsForCollection:" + (System.currentTimeMillis() - timeStart));
		
		return list;
	}
	
	
	/**
	 * Removes the row for one album and content id, then its description and its tag links;
	 * entities already loaded stay in the DAO's identity scope.
	 */
	public void deleteContent(long albumId, long contentId)
	{
		contentDao.queryBuilder().where(
				ContentDao.Properties.albumId.eq(albumId),
				ContentDao.Properties.photoId.eq(contentId)
				).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
		
		ContentDescManager.getInstance().deleteContentDesc(albumId, contentId);
		TagContentManager.getInstance().removeByTag(contentId, true);
	}
	
	/**
	 * Sets original to 1 on every row of the group and native status 4, the same pairing
	 * updateContent uses.
	 */
	public void markGroupStatus(long actualId)
	{
		List list = contentDao.queryBuilder().where(
				ContentDao.Properties.actualId.eq(actualId)
				).build().forCurrentThread().list();
		
		for (Object object : list)
		{
			Content content = (Content)object;
			
			content.setOriginal(1);
			contentDao.update(content);
		}
		
		NativePhotoManager.getInstance().updateStatus(actualId, 4);
	}
	
	/**
	 * Moves every row of the album, server-deleted ones included, to the given group id and the
	 * current user as uploader, written in one transaction.
	 */
	public void transferContents(long albumId, long actualId)
	{
		UserInfo info = TuApplication.getInstance().getCurrentUser();
		List list = contentDao.queryBuilder().where(ContentDao.Properties.albumId.eq(albumId)).build().forCurrentThread().list();
		for (Object object : list)
		{
			Content content = (Content)object;
			
			content.setActualPhotoId(actualId);
			content.setUploaderId(info.getUid());
			content.setUploaderName(info.getName());
		}
		contentDao.updateInTx(list);
	}
	
	
	/**
	 * The argument is used as an album id for the content rows and passed on to the description
	 * and tag managers' own deletes.
	 */
	public void deleteByContentId(long albumId)
	{
		contentDao.queryBuilder().where(ContentDao.Properties.albumId.eq(albumId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
		ContentDescManager.getInstance().deleteContentDescsById(albumId);
		TagContentManager.getInstance().deleteByContentId(albumId);
	}
	
	/**
	 * Rewrites the uploader name on every row whose userId column matches the given uid, one
	 * update per row.
	 */
	public void setContentTitle(long uid, String title)
	{
		List list = contentDao.queryBuilder().where(ContentDao.Properties.userId.eq(uid)).build().forCurrentThread().list();
		for (Object object : list)
		{
			Content content = (Content)object;
			
			content.setUploaderName(title);
			contentDao.update(content);
		}
	}

	/**
	 * Restarts pin numbering at 0 and clears priority and retry count on every checked row in one
	 * transaction.
	 */
	public void resetSequence()
	{
		sequence = 0;
		List contentList = contentDao.queryBuilder().where(ContentDao.Properties.checked.eq(1)).build().forCurrentThread().list();
		for (Object object : contentList)
		{
			Content content = (Content)object;
			
			content.setPriority(0);
			content.setRetryCount(0);
		}
		contentDao.updateInTx(contentList);
	}
	
	/**
	 * Pinning stamps each matching row with the next sequence value, so successive pins get 1, 2,
	 * 3 and so on; any other pin value clears both fields.
	 */
	public void setPinned(long albumId, long contentId, int pin)
	{
		if (pin == 1)
		{
			List contentList = contentDao.queryBuilder().where(
				ContentDao.Properties.albumId.eq(albumId),
				ContentDao.Properties.photoId.eq(contentId)).build().forCurrentThread().list();
			for (Object object : contentList)
			{
				Content content = (Content)object;
				
				content.setPriority(1);
				// The long counter is narrowed to int for the retry count field.
				content.setRetryCount((int)(++sequence));
			}
			
			contentDao.updateInTx(contentList);
		}
		else
		{
			List contentList = contentDao.queryBuilder().where(
					ContentDao.Properties.albumId.eq(albumId),
					ContentDao.Properties.photoId.eq(contentId)).build().forCurrentThread().list();
				for (Object object : contentList)
				{
					Content content = (Content)object;
					
					content.setPriority(0);
					content.setRetryCount(0);
				}
				
			contentDao.updateInTx(contentList);
		}
	}
	
	/**
	 * Records the real file size and scene id 1 on every row of the group, then passes the same
	 * size to NativePhotoManager.
	 */
	public void assignToAlbum(long actualPhotoId, long realSize)
	{
		List contentList = contentDao.queryBuilder().where(
				ContentDao.Properties.actualId.eq(actualPhotoId)).build().forCurrentThread().list();

		for (Object object : contentList)
		{
			Content content = (Content)object;
				
			content.setSize(realSize);
			content.setSceneId(1);
		}
		contentDao.updateInTx(contentList);
		
		NativePhotoManager.getInstance().updateAlbum(actualPhotoId, realSize, 1);
	}
	
	public void markGroupDeleted(long actualPhotoId)
	{
		List contentList = contentDao.queryBuilder().where(
				ContentDao.Properties.actualId.eq(actualPhotoId)).build().forCurrentThread().list();
		
		for (Object object : contentList)
		{
			Content content = (Content)object;
			content.setSourceType(3);
		}
		
		contentDao.updateInTx(contentList);
		NativePhotoManager.getInstance().updateStatus(actualPhotoId, 3);
	}
	
	/**
	 * Counts checked rows including server-deleted ones, while getPinnedContents leaves those out,
	 * so the two can differ.
	 */
	public long countPinned()
	{
		return contentDao.queryBuilder().where(ContentDao.Properties.checked.eq(1)).buildCount().count();
	}
	
	/**
	 * Ordered by selectOrder rather than by the retry count that setPinned writes.
	 */
	public List getPinnedContents()
	{
		List list = contentDao.queryBuilder().where(
				ContentDao.Properties.svrStatus.notEq(1),
				ContentDao.Properties.checked.eq(1)
				).orderAsc(ContentDao.Properties.selectOrder).build().forCurrentThread().list();
		return list;
	}
	
	public long countAllContents()
	{
		return contentDao.queryBuilder().where(
				ContentDao.Properties.svrStatus.notEq(1)).buildCount().count();
	}
	
	/**
	 * Keeps the group's pending rows (status 0 or 4) and deletes the rest, server-deleted rows
	 * included.
	 */
	public void deleteCompletedByGroup(long actualId)
	{
		 contentDao.queryBuilder().where(
				 ContentDao.Properties.actualId.eq(actualId), 
				 ContentDao.Properties.status.notEq(0), 
				 ContentDao.Properties.status.notEq(4)
		).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
	}
	
	/**
	 * Counts every row of the group, server-deleted ones included.
	 */
	public long countByGroup(long actualId)
	{
		 QueryBuilder qb = contentDao.queryBuilder();
		 return qb.where(ContentDao.Properties.actualId.eq(actualId)).buildCount().count();
	}
	
	/**
	 * Type 0 selects content types 0 and 2, type 1 types 1 and 3, and any other value rows with
	 * GENERATE_FROM_LOCAL 0, each limited to linked native photos the current user owns.
	 */
	public List getContentsByType(int type)
	{
		UserInfo info = TuApplication.getInstance().getCurrentUser();

		List contentList = null;
		if (type == 0)
		{
			// queryRawCreate appends this clause to the DAO's own select, where T is the table
			// alias; server-deleted rows are not filtered out.
			contentList = contentDao.queryRawCreate(" where (T.CONTENT_TYPE = 0 or T.CONTENT_TYPE = 2) and T.NATIVE_ID > 0 and T.OWNER_ID =" + info.getUid()
					).forCurrentThread().list();
		}
		else if (type == 1)
		{
			contentList = contentDao.queryRawCreate(" where (T.CONTENT_TYPE = 1 or T.CONTENT_TYPE = 3) and T.NATIVE_ID > 0 and T.OWNER_ID =" + info.getUid()
					).forCurrentThread().list();
		}
		else
		{
			contentList = contentDao.queryRawCreate(" where T.GENERATE_FROM_LOCAL = 0 and T.NATIVE_ID > 0 and T.OWNER_ID =" + info.getUid()
					).forCurrentThread().list();
		}
		return contentList;
	}
}

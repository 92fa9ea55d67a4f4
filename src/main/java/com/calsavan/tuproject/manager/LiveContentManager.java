/*
 * Reads and writes live content rows grouped by album id, and rebuilds the content index table
 * from each album listing. getLiveContents ties the two together: it loads an album newest first
 * and replaces every ContentIndexManager row with one index per item. Album deletion uses raw SQL;
 * other access goes through the DAO.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.ContentIndex;
import com.calsavan.tuproject.database.LiveContent;
import com.calsavan.tuproject.database.LiveContentDao;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LiveContentManager {
	private static final String TAG = LiveContentManager.class.getSimpleName();

	private static LiveContentManager instance = null;
	private LiveContentDao liveContentDao= null;

	public LiveContentDao getLiveContentDao() {
		return liveContentDao;
	}

	public static LiveContentManager getInstance()
	{
		if(instance==null)
			instance = new LiveContentManager();

		return instance;
	}

	private LiveContentManager()
	{
		if(liveContentDao == null)
		{
			liveContentDao = TuApplication.getInstance().getMainDaoSession().getLiveContentDao();
		}
	}

	// the method to release all resource owned by the manager.
	public void release()
	{
		liveContentDao = null;
		instance = null;
	}

	public void deleteLiveContents(long id)
	{
		StringBuilder sb = new StringBuilder();
		// Builds a raw DELETE on the album id column; id is a long, so it is appended as a number.
		sb.append("delete from LIVE_CONTENT");
		sb.append(" where ").append(LiveContentDao.Properties.albumId.columnName);
		sb.append("=");
		sb.append(id);

		liveContentDao.getDatabase().execSQL(sb.toString());
	}

	public void saveLiveContents(List items)
	{
        liveContentDao.insertInTx(items);
	}

	public List getLiveContents(long albumId)
	{
		List list = null;

		// After release() the DAO is null; this then returns an empty list and leaves the index
		// table untouched.
		if(liveContentDao == null)
		{
			list = new ArrayList<LiveContent>();
		}
		else
		{
			list = liveContentDao.queryBuilder().where(LiveContentDao.Properties.albumId.eq(albumId)).orderDesc(LiveContentDao.Properties.createTime).build().forCurrentThread().list();
			int count = list.size();
			List<ContentIndex> siList = new ArrayList<ContentIndex>();
			for(int i=0;i<count;i++)
			{
				LiveContent livecontent = (LiveContent)list.get(i);
				// posttime is set only on the loaded objects; nothing is written back here.
				livecontent.setPosttime(livecontent.getCreateTime());//暂时用createtime充当posttime
				ContentIndex si = new ContentIndex();
				si.setAlbumId(livecontent.getAlbumId());
				si.setContentId(livecontent.getContentId());
				siList.add(si);
			}
			// false means a full replace: the index table is cleared and then holds one index per
			// item of this album.
			ContentIndexManager.getInstance().replaceIndexes(siList,false);
		}
	
		return list;
	}
	
	public LiveContent getLiveContent(long aid,long hash)
	{
		LiveContent v = null;
		try {
			// unique() throws when several rows match; the failure is logged and null returned.
			v = liveContentDao.queryBuilder().where(LiveContentDao.Properties.albumId.eq(aid),LiveContentDao.Properties.photoId.eq(hash)).build().unique();
		} catch (Exception e) {
			Log.e(TAG, "getLiveContent failed for album " + aid + " photo " + hash, e);
		}
		return v;
	}
	
	public void updateLiveContent(LiveContent livecontent)
	{
		liveContentDao.update(livecontent);
	}
}

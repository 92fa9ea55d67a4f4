/*
 * Gives singleton access to content descriptions, each identified by an album id plus a content
 * hash, with the DAO taken from the main DAO session on first use. It looks one up, saves with
 * insert-or-replace, deletes one or a whole album's set, and picks the oldest row with status 1.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.ContentDesc;
import com.calsavan.tuproject.database.ContentDescDao;

import java.util.List;

public class ContentDescManager {
	private static final String TAG = ContentDescManager.class.getSimpleName();

	private static ContentDescManager instance = null;
	private ContentDescDao contentDescDao = null;
	
	public void release()
	{
		contentDescDao = null;
		instance = null;
	}
	
	public static ContentDescManager getInstance()
	{
		if(instance==null)
			instance = new ContentDescManager();
		
		return instance;
	}
	
	private ContentDescManager()
	{
		if (contentDescDao == null) 
		{
			contentDescDao = TuApplication.getInstance().getMainDaoSession().getContentDescDao();
        }
	}
	
	public ContentDesc getContentDesc(long albumId,long hash)
	{
		ContentDesc contentDesc = null;
		try
		{
			// unique() throws when more than one row matches; that and any other failure is
			// swallowed, so null means missing or ambiguous.
			contentDesc = contentDescDao.queryBuilder().where(ContentDescDao.Properties.albumId.eq(albumId),ContentDescDao.Properties.contentId.eq(hash)).build().unique();
		}
		catch (Exception e) {
			
		}
		return contentDesc;
	}
	
	public void deleteContentDesc(long albumId,long hash)
	{
		contentDescDao.queryBuilder().where(ContentDescDao.Properties.albumId.eq(albumId),ContentDescDao.Properties.contentId.eq(hash)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
	}
	
	public void deleteContentDescsById(long albumId)
	{
		contentDescDao.queryBuilder().where(ContentDescDao.Properties.albumId.eq(albumId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
	}

	public void saveContentDesc(ContentDesc contentDesc)
	{
		contentDescDao.insertOrReplace(contentDesc);	
	}
	
	public ContentDesc getFirstUnread()
	{
		ContentDesc ret = null;
		
        // Oldest updatetime first with limit 1, so this returns the earliest status 1 row, or null
        // when there is none.
        List<ContentDesc> list = contentDescDao.queryBuilder().where(ContentDescDao.Properties.status.eq(1)).limit(1).orderAsc(ContentDescDao.Properties.updatetime).build().forCurrentThread().list();
        if(list.size()>0)
        	ret = list.get(0);
        
        return ret;
	}
}

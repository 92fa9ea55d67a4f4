/*
 * Keeps a flat table of content index rows that callers rebuild in bulk and then read by position.
 * replaceIndexes either swaps the whole table or adds to it, and getIndexAt reads it one row at a
 * time through an offset. Uses the same lazily created, releasable singleton as the other
 * managers.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.ContentIndex;
import com.calsavan.tuproject.database.ContentIndexDao;

import java.util.ArrayList;
import java.util.List;

public class ContentIndexManager {
	private static final String TAG = ContentIndexManager.class.getSimpleName();

	private static ContentIndexManager instance = null;
	private ContentIndexDao contentIndexDao = null;

	// the method to release all resource owned by the manager.
	public void release() {
		contentIndexDao = null;
		instance = null;
	}

	// the only one method to get the instance of the manager.
	public static ContentIndexManager getInstance() {
		if (instance == null)
			instance = new ContentIndexManager();

		return instance;
	}

	private ContentIndexManager() {
		if (contentIndexDao == null) {
			try {
				contentIndexDao = TuApplication.getInstance().getMainDaoSession().getContentIndexDao();
			} catch (Exception e) {
				throw e;
			}
		}
	}

	public void replaceIndexes(List<ContentIndex> indexes, boolean partial) {
		if (!partial) {
			// A full replace clears the table first; partial only appends, so repeated partial
			// calls keep the older rows.
			contentIndexDao.deleteAll();
		}
		contentIndexDao.insertInTx(indexes);
	}

	public long countIndexes() {
		// Returns 0 rather than throwing when the DAO has been cleared by release().
		return contentIndexDao != null ? contentIndexDao.count() : 0;
	}

	public void deleteIndex(long aid, long hash) {
		contentIndexDao.queryBuilder().where(ContentIndexDao.Properties.albumId.eq(aid), ContentIndexDao.Properties.photoId.eq(hash)).buildDelete()
				.forCurrentThread().executeDeleteWithoutDetachingEntities();
	}

	public ContentIndex getIndexAt(int i) {
		ContentIndex result = null;

		List<ContentIndex> indexes = new ArrayList<ContentIndex>();
		// No ordering is set, so position i follows the database's own row order; an offset past
		// the end gives null.
		indexes = contentIndexDao.queryBuilder().limit(1).offset(i).build().forCurrentThread().list();
		if (indexes != null && indexes.size() > 0) {
			result = indexes.get(0);
		}

		return result;
	}
}

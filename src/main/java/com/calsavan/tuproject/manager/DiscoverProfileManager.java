/*
 * Stores discover profiles and the counts the app reads from them. Profiles are saved with
 * insert-or-replace, listed oldest created first and fetched by profile id. Deleting one also
 * removes its cover files and its photo rows in DiscoverPhotoManager. Join time and update time
 * are set per profile, and countUnviewedProfiles uses raw SQL to compare the update and view time
 * columns of each row.
 */
package com.calsavan.tuproject.manager;

import android.database.Cursor;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.DiscoverProfile;
import com.calsavan.tuproject.database.DiscoverProfileDao;
import com.calsavan.tuproject.utils.FileUtils;

import java.util.List;

public class DiscoverProfileManager {
	private static final String TAG = DiscoverProfileManager.class.getSimpleName();

	private static DiscoverProfileManager instance = null;
	private DiscoverProfileDao discoverProfileDao = null;

	public static DiscoverProfileManager getInstance() {
		if (instance == null)
			instance = new DiscoverProfileManager();

		return instance;
	}

	public void release() {
		discoverProfileDao = null;
		instance = null;
	}

	private DiscoverProfileManager() {
		if (discoverProfileDao == null) {
			discoverProfileDao = TuApplication.getInstance().getMainDaoSession().getDiscoverProfileDao();
		}
	}

	public void saveDiscoverProfile(DiscoverProfile discoverProfile) {
		discoverProfileDao.insertOrReplace(discoverProfile);
	}

	public DiscoverProfile getDiscoverProfile(long groupId) {
		DiscoverProfile result = null;
		List<DiscoverProfile> discoverProfiles = discoverProfileDao.queryBuilder().where(DiscoverProfileDao.Properties.profileId.eq(groupId)).limit(1).build().forCurrentThread().list();
		if (discoverProfiles.size() > 0) {
			result = discoverProfiles.get(0);
		}
		return result;
	}

	public long countAll() {
		return discoverProfileDao.queryBuilder().count();
	}

	public List getAllDiscoverProfiles() {
		return discoverProfileDao.queryBuilder().orderAsc(DiscoverProfileDao.Properties.createTime).build().forCurrentThread().list();
	}

	public void deleteDiscoverProfile(long profileId) {
		// Loaded before the delete because the cover path can only be read from the row; with no
		// profile, no files are touched but the deletes still run.
		DiscoverProfile discoverProfile = getDiscoverProfile(profileId);
		if (discoverProfile != null) {
			FileUtils.deleteFilesInDir(discoverProfile.getCoverUrl());
		}

		discoverProfileDao.queryBuilder().where(DiscoverProfileDao.Properties.profileId.eq(profileId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

		// 删除所有属于这个profile的discoverPhoto
		DiscoverPhotoManager.getInstance().deleteDiscoverPhotos(profileId);
	}

	public void updateProfileStatus(long groupId, long time) {
		List<DiscoverProfile> list = discoverProfileDao.queryBuilder().where(DiscoverProfileDao.Properties.profileId.eq(groupId)).build().forCurrentThread().list();
		for (DiscoverProfile discoverProfile : list) {
			// Writes the join time on each row with this profile id, one update per row.
			discoverProfile.setJoinTime(time);
			discoverProfileDao.update(discoverProfile);
		}
	}

	public void updateProfileViewTime(long groupId, long time) {
		List<DiscoverProfile> list = discoverProfileDao.queryBuilder().where(DiscoverProfileDao.Properties.profileId.eq(groupId)).build().forCurrentThread().list();
		for (DiscoverProfile discoverProfile : list) {
			// Sets the update time, not the view time, on each row with this profile id.
			discoverProfile.setUpdateTime(time);
			discoverProfileDao.update(discoverProfile);
		}
	}

	/** 查询所有未读的组 */
	public long countUnviewedProfiles() {
		long unreadCount = 0l;
		// Counts profiles with a nonzero id whose UPDATETIME is later than VIEWTIME; e.g. update
		// 200 with view 150 counts, while equal times do not.
		String sql = "select count(a.PROFILE_ID) as c from DISCOVER_PROFILE as a where a.PROFILE_ID <> 0 and a.UPDATETIME > a.VIEWTIME";
		Cursor cursor = discoverProfileDao.getDatabase().rawQuery(sql,null);
		// With no result row the count stays 0; the cursor is closed either way.
		if (cursor.moveToFirst())
		{
			unreadCount= cursor.getLong(0);
		}
		cursor.close();
		return unreadCount;
	}
}

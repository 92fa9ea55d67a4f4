/*
 * Records which images belong to which discover profile, with a type field carrying the status.
 * Rows are added from raw values or as ready entities, re-typed per image and profile pair, and
 * counted or removed per profile. DiscoverProfileManager removes a profile's rows here when it
 * deletes the profile, and FaceLibraryManager's query skips images already listed for a profile.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.DiscoverPhoto;
import com.calsavan.tuproject.database.DiscoverPhotoDao;

import java.util.List;

public class DiscoverPhotoManager {
	private static final String TAG = DiscoverPhotoManager.class.getSimpleName();

	private static DiscoverPhotoManager instance = null;
	private DiscoverPhotoDao discoverPhotoDao = null;

	public void release() {
		discoverPhotoDao = null;
		instance = null;
	}

	public static DiscoverPhotoManager getInstance() {
		if (instance == null)
			instance = new DiscoverPhotoManager();

		return instance;
	}

	private DiscoverPhotoManager() {
		if (discoverPhotoDao == null) {
			discoverPhotoDao = TuApplication.getInstance().getMainDaoSession().getDiscoverPhotoDao();
		}
	}

	public void saveDiscoverPhoto(long hash, long groupId, long time, int status) {
		try {
			// hash becomes the image id, groupId the profile id and status the type; a plain
			// insert is used, and any failure is printed and dropped.
			DiscoverPhoto discoverPhoto = new DiscoverPhoto();
			discoverPhoto.setImageId(hash);
			discoverPhoto.setProfileId(groupId);
			discoverPhoto.setUpdateTime(time);
			discoverPhoto.setType(status);
			discoverPhotoDao.insert(discoverPhoto);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void insertDiscoverPhoto(DiscoverPhoto discoverPhoto) {
		try {
			discoverPhotoDao.insert(discoverPhoto);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateDiscoverPhotoStatus(long imageId, long profileId, int status) {
		try {
			// Every row for the image and profile pair is updated one at a time, outside a
			// transaction.
			List<DiscoverPhoto> list = discoverPhotoDao.queryBuilder().where(DiscoverPhotoDao.Properties.ImageId.eq(imageId), DiscoverPhotoDao.Properties.ProfileId.eq(profileId)).build().forCurrentThread().list();
			for (DiscoverPhoto item : list) {
				item.setType(status);
				discoverPhotoDao.update(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteDiscoverPhotos(long groupId) {
		discoverPhotoDao.queryBuilder().where(DiscoverPhotoDao.Properties.ProfileId.eq(groupId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
	}

	public long countDiscoverPhotos(long groupId) {
		long discoverphotoCount = 0l;
		discoverphotoCount = discoverPhotoDao.queryBuilder().where(DiscoverPhotoDao.Properties.ProfileId.eq(groupId)).count();
		return discoverphotoCount;
	}
}

/*
 * Tracks local images by hash and path and finds the next one still to be assigned to a given
 * discover profile. The lookup joins this table with NATIVE_PHOTO and checks DISCOVER_PHOTO in one
 * raw query, then fills the path and create time from NativePhotoManager. Uses the same lazily
 * created, releasable singleton as the other managers.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.DiscoverPhotoDao;
import com.calsavan.tuproject.database.FaceLibrary;
import com.calsavan.tuproject.database.FaceLibraryDao;
import com.calsavan.tuproject.database.NativePhoto;

import java.util.List;

public class FaceLibraryManager {
	private static final String TAG = FaceLibraryManager.class.getSimpleName();

	private static FaceLibraryManager instance = null;
	private FaceLibraryDao faceLibraryDao = null;

	// the method to release all resource owned by the manager.
	public void release() {
		faceLibraryDao = null;
		instance = null;
	}

	// the only one method to get the instance of the manager.
	public static FaceLibraryManager getInstance() {
		if (instance == null)
			instance = new FaceLibraryManager();

		return instance;
	}

	private FaceLibraryManager() {
		if (faceLibraryDao == null) {
			faceLibraryDao = TuApplication.getInstance().getMainDaoSession().getFaceLibraryDao();
		}
	}

	public void saveFaceLibrary(long hash, String path) {
		FaceLibrary facelibrary = new FaceLibrary();
		facelibrary.setId(hash);
		facelibrary.setTitle(path);
		// The hash is the key and the path goes in title, so saving the same hash again overwrites
		// the path.
		faceLibraryDao.insertOrReplace(facelibrary);
	}

	// 取下一张已检测、尚未归入该profile的本地照片
	public FaceLibrary getNextUnprocessedPhoto(long groupId) {
		FaceLibrary result = null;
		// queryRawCreate puts this text after a select from this table aliased T. A row must join
		// a native photo with DETECT 1 and a non-empty original path, and its image id must be
		// absent from DISCOVER_PHOTO for groupId; the oldest by native update time wins.
		String sql = ",NATIVE_PHOTO b where T.IMAGE_ID = b.IMAGE_ID and b.DETECT = 1 and b.ORIGINAL_PATH<>'' and T.IMAGE_ID not in (select DISCOVER_PHOTO."
				+ DiscoverPhotoDao.Properties.ImageId.columnName + " from DISCOVER_PHOTO where DISCOVER_PHOTO."
				+ DiscoverPhotoDao.Properties.ProfileId.columnName + "=" + groupId + ") order by b.UPDATETIME asc limit 1";
		List<FaceLibrary> faceLibraries = faceLibraryDao.queryRawCreate(sql).forCurrentThread().list();
		if (faceLibraries.size() > 0) {
			result = faceLibraries.get(0);
			NativePhoto nativePhoto = NativePhotoManager.getInstance().findById(result.getId());
			if (nativePhoto != null) {
				result.setPath(nativePhoto.getOriginalPath());
				// createTime receives the native photo's actual id; both fields stay unset when no
				// native photo is found.
				result.setCreateTime(nativePhoto.getActualID());
			}
		}
		return result;
	}

	public FaceLibrary getFaceLibrary(long id) {
		FaceLibrary result = null;
		List<FaceLibrary> facelibraries = faceLibraryDao.queryBuilder().where(FaceLibraryDao.Properties.id.eq(id)).build().forCurrentThread().list();
		if (facelibraries.size() > 0) {
			result = facelibraries.get(0);
		}
		return result;
	}
}

/*
 * Reads and updates locally scanned albums held in the main session's NativeAlbumDao.
 * listNativeAlbums joins each album with its cover photo row in one raw query and fills the cover
 * fields from that row, placing albums with sort order 1 ahead of the rest. setNativeAlbumFlag
 * writes that sort order and setNativeAlbumState writes the photo count, both finding the album by
 * bucket id.
 */
package com.calsavan.tuproject.manager;

import android.database.Cursor;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.NativeAlbum;
import com.calsavan.tuproject.database.NativeAlbumDao;
import com.calsavan.tuproject.database.NativePhotoDao;

import java.util.ArrayList;
import java.util.List;

public class NativeAlbumCache {
    private NativeAlbumDao nativeAlbumDao;

    private static final String TAG = NativeAlbumCache.class.getSimpleName();

    private static NativeAlbumCache instance = null;

    public void release() {
        nativeAlbumDao = null;
        instance = null;
    }

    public static NativeAlbumCache getInstance() {
        if (instance == null) {
            instance = new NativeAlbumCache();
        }
        return instance;
    }

    private NativeAlbumCache() {
        if (nativeAlbumDao == null) {
            nativeAlbumDao = TuApplication.getInstance().getMainDaoSession().getNativeAlbumDao();
        }
    }

    public void saveNativeAlbum(NativeAlbum uNativeAlbum) {
        nativeAlbumDao.insertOrReplace(uNativeAlbum);
    }

    /**
     * Turns a null column value, as the left join gives for an album without a cover photo, into
     * an empty string.
     */
    protected String readString(Cursor cursor, int columnIndex) {
        String value = cursor.getString(columnIndex);
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    public List listNativeAlbums() {
        List albumList = new ArrayList();
        List lockAllNativeAlbum = new ArrayList();
        // a.* comes first in the select list, so readEntity at offset 0 reads the album columns;
        // the photo columns are found by name afterwards.
        Cursor albumCursor = nativeAlbumDao.getDatabase().rawQuery("select a.*,b.* from NATIVE_ALBUM as a left outer join NATIVE_PHOTO as b on a.NATIVE_IMAGE_ID = b.NATIVE_IMAGE_ID order by a.TYPE asc", null);

        try {
        if (albumCursor.moveToFirst()) {
            do {
                NativeAlbum tempAlbum = nativeAlbumDao.readEntity(albumCursor, 0);
                // Albums with this name, in any letter case, are left out; continue inside a
                // do-while still runs moveToNext, so the loop advances.
                if (tempAlbum.getName().equalsIgnoreCase("wechatVideo")) {
                    continue;
                }
                int pathIdx = albumCursor.getColumnIndex(NativePhotoDao.Properties.originalPath.columnName);
                int thumbPathIdx = albumCursor.getColumnIndex(NativePhotoDao.Properties.imagePath.columnName);
                int orientationIndex = albumCursor.getColumnIndex(NativePhotoDao.Properties.orientation.columnName);
                String imgPath = readString(albumCursor, pathIdx);
                String thumbImgPath = readString(albumCursor, thumbPathIdx);
                String imgOrientation = readString(albumCursor, orientationIndex);
                tempAlbum.setCoverPath(imgPath);
                tempAlbum.setCoverThumbPath(thumbImgPath);
                // Orientation falls back to 0 when it is empty or not a number, so an album with
                // no matching photo gets path "", thumb "" and orientation 0.
                try {
                    tempAlbum.setCoverOrientation(Integer.parseInt(imgOrientation));
                } catch (Exception ex) {
                    tempAlbum.setCoverOrientation(0);
                }
                // Sort order 1 albums go first and the rest after them, each group keeping the
                // TYPE order of the query.
                if (tempAlbum.getSortOrder() == 1) {
                    albumList.add(tempAlbum);
                } else {
                    lockAllNativeAlbum.add(tempAlbum);
                }
            } while (albumCursor.moveToNext());
        }
        albumList.addAll(lockAllNativeAlbum);
        } finally {
            // Closes the cursor even when reading a row throws.
            albumCursor.close();
        }
        return albumList;
    }

    public NativeAlbum findNativeAlbumByName(String uName) {
        // Matches the argument against the bucket id column and returns the first hit, or null.
        List nativeAlbum = nativeAlbumDao.queryBuilder().where(NativeAlbumDao.Properties.NativeBucketId.eq(uName)).build().forCurrentThread().list();

        if (nativeAlbum.size() > 0) {
            return (NativeAlbum) nativeAlbum.get(0);
        } else {
            return null;
        }
    }

    /**
     * true stores sort order 1 and false stores 0, which decides the group the album falls into in
     * listNativeAlbums; nothing happens when no album has this bucket id.
     */
    public void setNativeAlbumFlag(String uName, boolean hideFlag) {
        int flag = 0;
        if (hideFlag) {
            flag = 1;
        }

        List nativeAlbum = nativeAlbumDao.queryBuilder().where(NativeAlbumDao.Properties.NativeBucketId.eq(uName)).build().list();

        if (nativeAlbum.size() > 0) {
            ((NativeAlbum) nativeAlbum.get(0)).setSortOrder(flag);
            nativeAlbumDao.update((NativeAlbum) nativeAlbum.get(0));
        }
    }

    /**
     * Stores uStatus as the photo count, cast to int, so values beyond the int range wrap.
     */
    public void setNativeAlbumState(String uName, long uStatus) {
        List<NativeAlbum> nativeAlbum = nativeAlbumDao.queryBuilder()
                .where(NativeAlbumDao.Properties.NativeBucketId.eq(uName))
                .build()
                .list();
        if (nativeAlbum.size() > 0) {
            NativeAlbum album = (NativeAlbum) nativeAlbum.get(0);
            album.setPhotoCount((int) uStatus);
            nativeAlbumDao.update(album);
        }
    }
}

/*
 * Data holder for one NATIVE_ALBUM row, keyed by its name string. NativeAlbumDao stores the eight
 * constructor fields in columns whose names differ from the field names. The two cover fields
 * after them are filled elsewhere and are not persisted.
 */
package com.calsavan.tuproject.database;

/**
 * Entity managed by NativeAlbumDao.
 */
public class NativeAlbum {

    /**
     * Primary key, stored in the NATIVE_BUCKET_ID column. It must be non-null before insert,
     * because that column is TEXT PRIMARY KEY NOT NULL.
     */
    private String name;
    private String cover;
    private String path;
    private int type;
    /**
     * Persisted in the SYNC column.
     */
    private int sortOrder;
    private long lastModified;
    /**
     * Persisted in the NATIVE_IMAGE_ID column.
     */
    private String coverPath;
    private int photoCount;

    /** Cover thumbnail and orientation, read from NATIVE_PHOTO by NativeAlbumCache; not stored. */
    private String coverThumbPath;
    private int coverOrientation;

    public NativeAlbum() {
    }

    /**
     * Argument order matches the column order NativeAlbumDao.readEntity uses, from name at 0 to
     * photoCount at 7. The cover thumbnail and orientation are not parameters and stay null and 0.
     */
    public NativeAlbum(String name, String cover, String path, int type, int sortOrder, long lastModified, String coverPath, int photoCount) {
        this.name = name;
        this.cover = cover;
        this.path = path;
        this.type = type;
        this.sortOrder = sortOrder;
        this.lastModified = lastModified;
        this.coverPath = coverPath;
        this.photoCount = photoCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public String getCoverThumbPath() {
        return coverThumbPath;
    }

    public void setCoverThumbPath(String coverThumbPath) {
        this.coverThumbPath = coverThumbPath;
    }

    public int getCoverOrientation() {
        return coverOrientation;
    }

    public void setCoverOrientation(int coverOrientation) {
        this.coverOrientation = coverOrientation;
    }
}

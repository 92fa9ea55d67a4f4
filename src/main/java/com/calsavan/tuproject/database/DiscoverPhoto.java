/*
 * Holds one DISCOVER_PHOTO row: a nullable id plus an image id, a profile id, an integer type and
 * an update time, filled through the constructor or the setters by DiscoverPhotoDao.
 */
package com.calsavan.tuproject.database;

/**
 * Entity managed by DiscoverPhotoDao.
 */
public class DiscoverPhoto {

    /**
     * Null until the row is stored, after which DiscoverPhotoDao.updateKeyAfterInsert sets it to
     * the row id SQLite assigned.
     */
    private Long id;
    private long imageId;
    private long profileId;
    private int type;
    private long updateTime;

    public DiscoverPhoto() {
    }

    /**
     * Argument order follows the table's column order, which is the order
     * DiscoverPhotoDao.readEntity passes values in.
     */
    public DiscoverPhoto(Long id, long imageId, long profileId, int type, long updateTime) {
        this.id = id;
        this.imageId = imageId;
        this.profileId = profileId;
        this.type = type;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public long getProfileId() {
        return profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}

/*
 * Holds one text description tied to a content id and an album id, together with the uploader, two
 * timestamps, a sort index and a version. The nine-argument constructor copies all nine of these
 * values. attachSession keeps the session and its ContentDescDao in transient fields. ownerName is
 * an extra value set only through its setter. Every accessor stores or returns its field with no
 * checks.
 */
package com.calsavan.tuproject.database;

public class ContentDesc {

    /**
     * Boxed so it can be null; the no-argument constructor leaves it null, while the primitive
     * fields default to 0.
     */
    private Long rowId;
    private long contentId;
    private long albumId;
    private long uploaderId;
    private long updateTime;
    private long createTime;
    /**
     * sortIndex and version are plain ints that default to 0. Nothing in this class orders entries
     * by them or increments them.
     */
    private int sortIndex;
    private int version;
    private String text;

    /** Session this entity is attached to. */
    private transient DaoSession daoSession;

    /** DAO of the attached session. */
    private transient ContentDescDao contentDescDao;

    public ContentDesc() {
    }

    /**
     * Assigns each argument to the field of the same name. ownerName and the session fields are
     * left unset.
     */
    public ContentDesc(Long rowId, long contentId, long albumId, long uploaderId, long updateTime, long createTime, int sortIndex, int version, String text) {
        this.rowId = rowId;
        this.contentId = contentId;
        this.albumId = albumId;
        this.uploaderId = uploaderId;
        this.updateTime = updateTime;
        this.createTime = createTime;
        this.sortIndex = sortIndex;
        this.version = version;
        this.text = text;
    }

    /** Attaches the entity to a session, or detaches it when null. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Deriving the DAO from the session keeps both references in step; a null session clears
        // both.
        contentDescDao = daoSession != null ? daoSession.getContentDescDao() : null;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getUploaderId() {
        return uploaderId;
    }

    public void setUploaderId(long uploaderId) {
        this.uploaderId = uploaderId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    // Not stored: the name of who wrote the description (set when a forward copies it), in memory only.
    private String ownerName;

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
}

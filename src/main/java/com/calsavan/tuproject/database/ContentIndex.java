/*
 * Pairs a content id with an album id and an index type. attachSession keeps the session and its
 * ContentIndexDao in transient fields, and the remaining methods are plain getters and setters.
 */
package com.calsavan.tuproject.database;

public class ContentIndex {

    private Long rowId;
    private long contentId;
    private long albumId;
    private int indexType;

    /** Session this entity is attached to. */
    private transient DaoSession daoSession;

    /** DAO of the attached session. */
    private transient ContentIndexDao contentIndexDao;

    public ContentIndex() {
    }

    /**
     * Takes no index type, so indexType stays 0 until setIndexType is called.
     */
    public ContentIndex(Long rowId, long contentId, long albumId) {
        this.rowId = rowId;
        this.contentId = contentId;
        this.albumId = albumId;
    }

    /** Attaches the entity to a session, or detaches it when null. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears both transient references together.
        contentIndexDao = daoSession != null ? daoSession.getContentIndexDao() : null;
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

    public int getIndexType() {
        return indexType;
    }

    public void setIndexType(int indexType) {
        this.indexType = indexType;
    }
}

/*
 * Holds a face-library record (id, title, path, creation time) with accessors and an attachSession
 * hook that binds it to a DaoSession and caches the FaceLibrary DAO from it.
 */
package com.calsavan.tuproject.database;

public class FaceLibrary {
    private Long id;
    private String title;
    private String path;
    private long createTime;

    /**
     * Fills only id and title; path stays null and createTime 0 until their setters run.
     */
    public FaceLibrary(Long id, String title) {
        this.id = id;
        this.title = title;
    }


    /**
     * A null session sets the DAO to null too.
     */
    public void attachSession(DaoSession session) {
        this.session = session;
        faceLibraryDao = session != null ? session.getFaceLibraryDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long val) {
        this.id = val;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String val) {
        this.title = val;
    }


    public String getPath() {
        return path;
    }

    public void setPath(String val) {
        this.path = val;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long val) {
        this.createTime = val;
    }

    private transient DaoSession session;
    private transient FaceLibraryDao faceLibraryDao;

    public FaceLibrary() {
    }

}

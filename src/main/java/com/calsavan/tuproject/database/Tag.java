/*
 * Holds one tag row as an object that TagLibraryDao reads, writes and attaches to a session, or
 * builds from a server JSON object. The tag text and updateTime must be set before a write,
 * because TagLibraryDao binds both without null checks into NOT NULL columns.
 */
package com.calsavan.tuproject.database;

import com.calsavan.tuproject.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "TAG_LIBRARY".
 */
public class Tag {

    private Long tagId;

    /** Not-null value. */
    private String tag;
    private Integer status;
    private Integer local;

    /** Not-null value. */
    private long updateTime;

    private transient DaoSession daoSession;

    private transient TagLibraryDao tagLibraryDao;


    public Tag() {
    }

    /**
     * TagLibraryDao.readEntity calls this with the column values in this order.
     */
    public Tag(Long tagId, String tag, Integer status, Integer local, long updateTime) {
        this.tagId = tagId;
        this.tag = tag;
        this.status = status;
        this.local = local;
        this.updateTime = updateTime;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears the cached DAO as well.
        tagLibraryDao = daoSession != null ? daoSession.getTagLibraryDao() : null;
    }

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    /** Not-null value. */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getLocal() {
        return local;
    }

    public void setLocal(Integer local) {
        this.local = local;
    }

    /** Not-null value. */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * All four keys read here are required, and a missing one makes getString throw JSONException.
     */
    public Tag(JSONObject tagJson) throws JSONException{
        long tagId = CommonUtils.parseLongSafe(tagJson.getString("tagID"));
        // userID is parsed and the result is discarded. The key must still be present, or the
        // constructor throws.
        CommonUtils.parseLongSafe(tagJson.getString("userID"));
        String tag = tagJson.getString("tag");
        long updateTime = CommonUtils.parseLongSafe(tagJson.getString("updatetime"));

        setTagId(tagId);
        setTag(tag);
        setUpdateTime(updateTime);
        // A tag built from JSON starts with local and status both set to 0.
        setLocal(0);
        setStatus(0);
    }

}

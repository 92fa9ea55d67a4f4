/*
 * Holds one tag attached to a content item, with a status, a local marker and an update time. It
 * is built field by field or from a JSON object. The JSON constructor reads four values as strings
 * and resets status and local to 0.
 */
package com.calsavan.tuproject.database;

import com.calsavan.tuproject.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity managed by TagContentDao.
 */
public class TagContent {

    /**
     * Only tagID is boxed; contentID and updatetime are primitives and read 0 when unset.
     */
    private Long tagID;
    private long contentID;
    private String tag;
    private Integer status;
    private Integer local;
    private long updatetime;

    /** Session this entity is attached to. */
    private transient DaoSession daoSession;

    /** DAO of the attached session. */
    private transient TagContentDao tagContentDao;

    public TagContent() {
    }

    /**
     * Stores the values as given; status and local may be null here, unlike after the JSON
     * constructor.
     */
    public TagContent(Long tagID, long contentID, String tag, Integer status, Integer local, long updatetime) {
        this.tagID = tagID;
        this.contentID = contentID;
        this.tag = tag;
        this.status = status;
        this.local = local;
        this.updatetime = updatetime;
    }

    /** Attaches the entity to a session, or detaches it when null. */
    public void attachSession(DaoSession daoSession) {
        // Both session fields are transient, so a deserialized copy needs this call again before
        // it has a DAO.
        this.daoSession = daoSession;
        tagContentDao = daoSession != null ? daoSession.getTagContentDao() : null;
    }

    public Long getTagID() {
        return tagID;
    }

    public void setTagID(Long tagID) {
        this.tagID = tagID;
    }

    public long getContentID() {
        return contentID;
    }

    public void setContentID(long contentID) {
        this.contentID = contentID;
    }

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

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public TagContent(JSONObject tagJson) throws JSONException {
        // getString throws JSONException when a key is missing, which stops construction; org.json
        // also returns a number such as 42 as the string "42", so numeric JSON values are
        // accepted.
        setTagID(CommonUtils.parseLongSafe(tagJson.getString("tagID")));
        setContentID(CommonUtils.parseLongSafe(tagJson.getString("contentID")));
        setTag(tagJson.getString("tag"));
        setUpdatetime(CommonUtils.parseLongSafe(tagJson.getString("updatetime")));
        // Objects built from JSON start with local 0 and status 0, whatever the JSON holds.
        setLocal(0);
        setStatus(0);
    }
}

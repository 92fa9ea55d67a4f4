/*
 * Data holder for one row of MSG_LIVE_LIST, filled either from a database cursor by MsgLiveListDao
 * or from a JSON object by the second constructor. rowId is the table key, while id is a separate
 * value taken from the JSON "commentID". userId and actualPhotoId are boxed Longs and name is a
 * String, so these three may be null. The remaining fields are primitives.
 */
package com.calsavan.tuproject.database;

import com.calsavan.tuproject.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity managed by MsgLiveListDao.
 */
public class MsgLiveList {

    /**
     * Table key. It is null until insertion, after which MsgLiveListDao writes SQLite's row id
     * here.
     */
    private Long rowId;
    /**
     * Not the table key. It is stored in the NOT NULL ID column and filled from "commentID" when
     * that key is present.
     */
    private long id;
    private Long userId;
    private String name;
    private long albumId;
    private long photoId;
    private Long actualPhotoId;
    private int contentType;
    private int contentDuration;
    private long createTime;
    private long updateTime;
    private int svrStatus;

    /**
     * Parameter order matches the column order MsgLiveListDao.readEntity uses, from rowId at 0 to
     * svrStatus at 11.
     */
    public MsgLiveList(Long rowId, long id, Long userId, String name, long albumId, long photoId, Long actualPhotoId, int contentType, int contentDuration, long createTime, long updateTime, int svrStatus) {
        this.rowId = rowId;
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.albumId = albumId;
        this.photoId = photoId;
        this.actualPhotoId = actualPhotoId;
        this.contentType = contentType;
        this.contentDuration = contentDuration;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.svrStatus = svrStatus;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public Long getActualPhotoId() {
        return actualPhotoId;
    }

    public void setActualPhotoId(Long actualPhotoId) {
        this.actualPhotoId = actualPhotoId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getContentDuration() {
        return contentDuration;
    }

    public void setContentDuration(int contentDuration) {
        this.contentDuration = contentDuration;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getSvrStatus() {
        return svrStatus;
    }

    public void setSvrStatus(int svrStatus) {
        this.svrStatus = svrStatus;
    }

    /**
     * rowId is not set here, so an object built from JSON has a null key and gets a new row when
     * inserted.
     */
    public MsgLiveList(JSONObject obj) throws JSONException {
        // When "commentID" is absent, id keeps its default of 0.
        if (obj.has("commentID"))
            id = CommonUtils.parseLongSafe(obj.getString("commentID"));
        // Every other key is required: org.json's getString and getInt throw JSONException when a
        // key is missing, so one absent field aborts the whole construction.
        userId = CommonUtils.parseLongSafe(obj.getString("uid"));
        name = obj.getString("name");
        albumId = CommonUtils.parseLongSafe(obj.getString("albumID"));
        photoId = CommonUtils.parseLongSafe(obj.getString("photoID"));
        actualPhotoId = CommonUtils.parseLongSafe(obj.getString("actualPhotoID"));
        // contentType, contentDuration and svrStatus are read as JSON ints rather than strings.
        contentType = obj.getInt("contentType");
        contentDuration = obj.getInt("contentDuration");
        createTime = CommonUtils.parseLongSafe(obj.getString("createtime"));
        updateTime = CommonUtils.parseLongSafe(obj.getString("updatetime"));
        svrStatus = obj.getInt("svrStatus");
    }
}

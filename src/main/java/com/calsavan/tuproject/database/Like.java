/*
 * Represents one like tied to an album, a photo and a user, created field by field or from a
 * server JSON object. The JSON constructor reads every value into locals first and only then calls
 * the setters, so no field is touched until all keys have been read. As with the other entities,
 * attachSession binds the object to a DaoSession and caches its like DAO in transient fields.
 */
package com.calsavan.tuproject.database;

import com.calsavan.tuproject.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Like {
    private Long id;

    private Long albumId;
    private Long photoId;
    private Long userId;
    private String name;
    private Long createTime;
    private Long updateTime;
    private Integer svrStatus;

    /**
     * A null session clears the cached DAO instead of calling a method on null.
     */
    public void attachSession(DaoSession session) {
        this.session = session;
        likeDao = session != null ? session.getLikeDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long val) {
        this.id = val;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long val) {
        this.albumId = val;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Long val) {
        this.photoId = val;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long val) {
        this.userId = val;
    }

    public String getName() {
        return name;
    }

    public void setName(String val) {
        this.name = val;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long val) {
        this.createTime = val;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long val) {
        this.updateTime = val;
    }

    public Integer getSvrStatus() {
        return svrStatus;
    }

    public void setSvrStatus(Integer val) {
        this.svrStatus = val;
    }

    private transient DaoSession session;
    private transient LikeDao likeDao;

    public Like() {
    }

    public Like(Long id, Long albumId, Long photoId, Long userId, String name, Long createTime,
                Long updateTime, Integer svrStatus) {
        this.id = id;
        this.albumId = albumId;
        this.photoId = photoId;
        this.userId = userId;
        this.name = name;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.svrStatus = svrStatus;
    }

    /**
     * All seven keys are required; any missing one, or a svrStatus that getInt cannot read, throws
     * JSONException. id is not set and stays null.
     */
    public Like(JSONObject obj) throws JSONException {
        long i_albumId = CommonUtils.parseLongSafe(obj.getString("albumID"));
        long i_photoId = CommonUtils.parseLongSafe(obj.getString("photoID"));
        long i_userId = CommonUtils.parseLongSafe(obj.getString("uid"));
        long i_createTime = CommonUtils.parseLongSafe(obj.getString("createtime"));
        long i_updateTime = CommonUtils.parseLongSafe(obj.getString("updatetime"));
        String s_name = obj.getString("name");
        // The cast to short keeps only the low 16 bits, so a server value of 70000 is stored as
        // 4464 and 65535 as -1; values from -32768 to 32767 pass through unchanged.
        short status = (short) obj.getInt("svrStatus");

        // Each long local is boxed into its Long field by the setter call, so these fields are
        // never null after this constructor.
        setAlbumId(i_albumId);
        setPhotoId(i_photoId);
        setUserId(i_userId);
        setCreateTime(i_createTime);
        setUpdateTime(i_updateTime);
        setName(s_name);
        setSvrStatus((int) status);
    }
}

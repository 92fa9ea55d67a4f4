/*
 * Holds one comment as an object that a greenDAO session can attach to. It is filled either field
 * by field through the twenty-one-argument constructor or from a server JSON object. Every field
 * is a boxed type, so any of them can be null. The JSON constructor leaves rowId, replyCount,
 * uploadState, attachment and the five flag fields null. __setDaoSession keeps the session and its
 * CommentDao in transient fields.
 */
package com.calsavan.tuproject.database;

import com.calsavan.tuproject.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity managed by CommentDao.
 */
public class Comment {

    private Long rowId;
    private Long commentId;
    private Long albumId;
    private Long photoId;
    private Long uid;
    private String name;
    private Long createTime;
    private Long updateTime;
    private Long refCommentId;
    private Integer duration;
    private String msg;
    private Integer type;
    private Integer svrStatus;
    private Integer replyCount;
    private Integer uploadState;

    private String attachment;
    private Integer editFlag;
    private Integer deleteFlag;
    private Integer readFlag;
    private Integer pinFlag;
    private Integer hideFlag;

    private transient DaoSession daoSession;

    private transient CommentDao commentDao;


    public Comment() {
    }

    /**
     * Every key read here is required: getString and getInt throw JSONException if one is missing
     * or not convertible. All reads happen before any setter runs, and the message decode is the
     * only step after them that can fail.
     */
    public Comment(JSONObject friendJson) throws JSONException {

        // Ids and times arrive as strings and go through CommonUtils.parseLongSafe, then are boxed
        // into the Long fields.
        long commentId = CommonUtils.parseLongSafe(friendJson.getString("commentID"));
        long albumId = CommonUtils.parseLongSafe((friendJson.getString("albumID")));
        long photoId = CommonUtils.parseLongSafe((friendJson.getString("photoID")));
        long cuid = CommonUtils.parseLongSafe((friendJson.getString("uid")));
        long cTime = CommonUtils.parseLongSafe((friendJson.getString("createtime")));

        long uTime = CommonUtils.parseLongSafe((friendJson.getString("updatetime")));

        String msg = friendJson.getString("msg");
        // Narrowed to short before being stored as Integer, so 70000 would be stored as 4464.
        // svrStatus below is narrowed the same way.
        short type = (short) (friendJson.getInt("type"));
        int duration = friendJson.getInt("duration");

        // The "name" value goes into the name field through a local called attachment. The
        // attachment field itself is not set by this constructor.
        String attachment = friendJson.getString("name");
        long refCommnetId = CommonUtils.parseLongSafe(friendJson.getString("refcommentID"));
        short flag = (short) friendJson.getInt("svrStatus");


        try {
            // The message is URL-decoded, so "hi%21" becomes "hi!". A malformed escape throws
            // IllegalArgumentException, which is not caught here.
            msg = URLDecoder.decode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        setCommentId(commentId);
        setAlbumId(albumId);
        setPhotoId(photoId);
        setUid(cuid);
        setCreateTime(cTime);
        setUpdateTime(uTime);
        // The short is widened back to int explicitly before it is boxed into Integer.
        setType((int) type);
        setDuration(duration);
        setName(attachment);
        setRefCommentId(refCommnetId);
        setSvrStatus((int)(flag));
        setMsg(msg);
    }

    /**
     * Arguments follow the field order, and each value is stored unchecked, nulls included.
     */
    public Comment(Long rowId, Long commentId, Long albumId, Long photoId, Long uid, String name, Long createTime, Long updateTime, Long refCommentId, Integer duration, String msg, Integer type, Integer svrStatus, Integer replyCount, Integer uploadState, String attachment, Integer editFlag, Integer deleteFlag, Integer readFlag, Integer pinFlag, Integer hideFlag) {
        this.rowId = rowId;
        this.commentId = commentId;
        this.albumId = albumId;
        this.photoId = photoId;
        this.uid = uid;
        this.name = name;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.refCommentId = refCommentId;
        this.duration = duration;
        this.msg = msg;
        this.type = type;
        this.svrStatus = svrStatus;
        this.replyCount = replyCount;
        this.uploadState = uploadState;
        this.attachment = attachment;
        this.editFlag = editFlag;
        this.deleteFlag = deleteFlag;
        this.readFlag = readFlag;
        this.pinFlag = pinFlag;
        this.hideFlag = hideFlag;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls the cached DAO.
        commentDao = daoSession != null ? daoSession.getCommentDao() : null;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getRefCommentId() {
        return refCommentId;
    }

    public void setRefCommentId(Long refCommentId) {
        this.refCommentId = refCommentId;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSvrStatus() {
        return svrStatus;
    }

    public void setSvrStatus(Integer svrStatus) {
        this.svrStatus = svrStatus;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public Integer getUploadState() {
        return uploadState;
    }

    public void setUploadState(Integer uploadState) {
        this.uploadState = uploadState;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public Integer getEditFlag() {
        return editFlag;
    }

    public void setEditFlag(Integer editFlag) {
        this.editFlag = editFlag;
    }

    public Integer getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public Integer getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(Integer readFlag) {
        this.readFlag = readFlag;
    }

    public Integer getPinFlag() {
        return pinFlag;
    }

    public void setPinFlag(Integer pinFlag) {
        this.pinFlag = pinFlag;
    }

    public Integer getHideFlag() {
        return hideFlag;
    }

    public void setHideFlag(Integer hideFlag) {
        this.hideFlag = hideFlag;
    }

}

/*
 * Models one followed live entry, built either field by field or from a server JSON object. The
 * JSON constructor reads numeric ids and counts as strings, turns them into longs through
 * CommonUtils.parseLongSafe, reads the rest directly, and works out receiveMsg from whether its
 * key is present. attachSession binds an instance to a DaoSession and caches the FollowLive list
 * DAO, and both references are transient.
 */
package com.calsavan.tuproject.database;

import com.calsavan.tuproject.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowLive {
    private Long id;
    private Long userId;
    private String name;
    private Long createTime;
    private Long followCount;
    private Long viewCount;
    private Long contentId;
    private Long actualPhotoId;
    private Integer receiveMsg;
    private String shownId;
    private Long albumId;
    private Long ownerId;
    private Long uploaderId;
    private int contentType;
    private Integer contentDuration;

    /**
     * Keeps the DAO in step with the session: a null session leaves the DAO null rather than
     * failing.
     */
    public void attachSession(DaoSession session) {
        this.session = session;
        followLiveListDao = session != null ? session.getFollowLiveListDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long val) {
        this.id = val;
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

    public Long getFollowCount() {
        return followCount;
    }

    public void setFollowCount(Long val) {
        this.followCount = val;
    }

    public Long getViewCount() {
        return viewCount;
    }

    public void setViewCount(Long val) {
        this.viewCount = val;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long val) {
        this.contentId = val;
    }

    public Long getActualPhotoId() {
        return actualPhotoId;
    }

    public void setActualPhotoId(Long val) {
        this.actualPhotoId = val;
    }

    public Integer getReceiveMsg() {
        return receiveMsg;
    }

    public void setReceiveMsg(Integer val) {
        this.receiveMsg = val;
    }

    public String getShownId() {
        return shownId;
    }

    public void setShownId(String val) {
        this.shownId = val;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long val) {
        this.albumId = val;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long val) {
        this.ownerId = val;
    }

    public Long getUploaderId() {
        return uploaderId;
    }

    public void setUploaderId(Long val) {
        this.uploaderId = val;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int val) {
        this.contentType = val;
    }

    public Integer getContentDuration() {
        return contentDuration;
    }

    public void setContentDuration(Integer val) {
        this.contentDuration = val;
    }

    /**
     * transient excludes these from Java serialization; after deserialization attachSession must
     * be called again to restore them.
     */
    private transient DaoSession session;
    private transient FollowLiveListDao followLiveListDao;


    public FollowLive() {
    }

    /**
     * Assigns every field in declaration order with no checks, so each boxed field keeps null
     * exactly as given.
     */
    public FollowLive(Long id, Long userId, String name, Long createTime, Long followCount, Long viewCount, Long contentId,
                     Long actualPhotoId, Integer receiveMsg, String shownId, Long albumId, Long ownerId, Long uploaderId, int contentType, Integer contentDuration) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.createTime = createTime;
        this.followCount = followCount;
        this.viewCount = viewCount;
        this.contentId = contentId;
        this.actualPhotoId = actualPhotoId;
        this.receiveMsg = receiveMsg;
        this.shownId = shownId;
        this.albumId = albumId;
        this.ownerId = ownerId;
        this.uploaderId = uploaderId;
        this.contentType = contentType;
        this.contentDuration = contentDuration;
    }

    /**
     * Every key read outside the receiveMsg block is required: a missing one, or a contentType or
     * contentDuration that getInt cannot read, throws JSONException out of the constructor. id,
     * albumId, ownerId and uploaderId are never read here and stay null.
     */
    public FollowLive(JSONObject obj) throws JSONException {
        createTime = CommonUtils.parseLongSafe(obj.getString("createtime"));
        userId = CommonUtils.parseLongSafe(obj.getString("uid"));
        name = obj.getString("name");
        contentId = CommonUtils.parseLongSafe(obj.getString("contentID"));
        actualPhotoId = CommonUtils.parseLongSafe(obj.getString("actualPhotoID"));
        followCount = CommonUtils.parseLongSafe(obj.getString("followCount"));
        viewCount = CommonUtils.parseLongSafe(obj.getString("viewCount"));
        shownId = obj.getString("shownID");
        contentType = obj.getInt("contentType");
        // getInt yields a primitive int that is boxed into the Integer field, so contentDuration
        // is never null after this constructor.
        contentDuration = obj.getInt("contentDuration");

        // receiveMsg has three outcomes: an absent key gives 1, a value getInt can read is used as
        // is, and a value it cannot read (for example the text "yes") is caught and gives 0.
        if (obj.has("receiveMsg")) {
            try {
                receiveMsg = obj.getInt("receiveMsg");
            } catch (Exception e) {
                receiveMsg = 0;
            }
        } else {
            receiveMsg = 1;
        }

    }
}

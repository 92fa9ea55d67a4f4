/*
 * Holds one user as plain fields with a getter and setter each, built in one of three ways. The
 * empty constructor leaves every field at its default, and the long constructor sets each stored
 * field in declaration order. The JSONObject constructor copies a subset of the server's keys,
 * leaving the counters, most times and the flags at 0. Transient fields carry the profile strings
 * and a few values that only setters reach, and the full constructor never sets them. A session
 * object is attached afterwards through __setDaoSession, and getCurrentTime reads the system clock
 * rather than any field.
 */
package com.calsavan.tuproject.dao.user;

import org.json.JSONObject;

/**
 * Entity of table USER (UserDao): the logged-in user, with the sync nonces and the user's switches.
 */
public class UserInfo {

    /**
     * Boxed so it can be null: the empty constructor leaves it null, while the JSON constructor
     * always sets it, to 0 if "uid" is missing.
     */
    private Long uid;
    private int level;
    private long createdAt;
    private int regType;
    /**
     * The JSON constructor fills tel, name, email and pwd with "" when a key is missing, never
     * with null.
     */
    private String tel;
    private String name;
    private String email;
    private String pwd;
    /**
     * Of all the time fields, the JSON constructor sets only createdAt; the others stay 0 unless
     * the full constructor or a setter gives them a value.
     */
    private long lastLoginTime;
    private long lastActiveTime;
    private long lastSyncTime;
    private long lastPostTime;
    /**
     * Not read from JSON, unlike the four per-kind nonces below, so it stays 0 for a user built
     * from the server object.
     */
    private long syncNonce;
    private long expireTime;
    private long lockTime;
    private long pendingTime;
    private long refreshTime;
    private long serverTime;
    /**
     * None of these int counters comes from the JSON object; each stays 0 until the full
     * constructor or its setter gives it a value.
     */
    private int friendCount;
    private int photoCount;
    private int albumCount;
    private int commentCount;
    private int likeCount;
    private int contentCount;
    private int fansCount;
    private int tagCount;
    private int followingCount;
    private long lastUpdateTime;
    private int pendingCount;
    private long lastFetchTime;
    /**
     * Also left at 0 by the JSON constructor.
     */
    private int syncState;
    private int role;
    private int vipLevel;
    /**
     * regionCode comes from JSON with "" as its default, while intro is never read from it.
     */
    private String regionCode;
    private String intro;
    /**
     * Null stands for no gender. The JSON constructor keeps null when the key is absent and
     * otherwise takes optInt, which gives 0 for a value that is not a number.
     */
    private Integer gender;
    /**
     * Null when absent from JSON, unlike most other strings here, which default to "".
     */
    private String birthday;
    /**
     * Read from the key "shownID", so a missing key gives "".
     */
    private String shownId;
    /**
     * Read from "thirdPartyID" with null as the default.
     */
    private String thirdPartyId;
    /**
     * These two counters are long, while the other counters are int.
     */
    private long followCount;
    private long viewCount;
    /**
     * Per-kind nonces kept beside syncNonce; the JSON constructor sets all four.
     */
    private long followNonce;
    private long commentNonce;
    private long likeNonce;
    private long photoNonce;
    /**
     * Same names as TuApplication's upload and download counters, but these are separate values
     * and nothing here links them.
     */
    private int storageCount;
    private int uploadCount;
    private int downloadCount;
    private int shareCount;
    private int type;
    private long modifiedTime;
    /**
     * These int flags and levels stay 0 for a user built from JSON.
     */
    private int deleteFlag;
    private int notifyFlag;
    private int privacyLevel;
    private int inviteFlag;
    private long lastRefreshTime;
    private int approveFlag;
    private int hideFlag;
    private long lastPurgeTime;
    private long lastBackupTime;
    /**
     * Null for a user built from JSON, since no key fills it.
     */
    private String remark;

    /**
     * Not a constructor parameter; it is set only through __setDaoSession and is never read in
     * this class.
     */
    private transient UserDaoSession daoSession;

    // Profile details the server sends that the USER table does not keep.
    private transient String avatar;
    /**
     * No key of the JSON object fills avatarThumb, unlike avatar; only setAvatarThumb gives it a
     * value.
     */
    private transient String avatarThumb;
    private transient String signature;
    private transient String country;
    private transient String province;
    private transient String city;
    private transient int blocked;
    private transient int friend;
    private transient int loginFlag;
    private transient long loginNonce;

    /**
     * Leaves every field at its default: uid, gender and all strings are null, and all numbers are
     * 0.
     */
    public UserInfo() {
    }

    /**
     * Takes one argument per stored field in declaration order. Many arguments share a type, so a
     * swapped pair compiles silently. The transient profile fields are not parameters and stay
     * null or 0.
     */
    public UserInfo(Long uid, int level, long createdAt, int regType, String tel, String name, String email, String pwd, long lastLoginTime, long lastActiveTime, long lastSyncTime, long lastPostTime, long syncNonce, long expireTime, long lockTime, long pendingTime, long refreshTime, long serverTime, int friendCount, int photoCount, int albumCount, int commentCount, int likeCount, int contentCount, int fansCount, int tagCount, int followingCount, long lastUpdateTime, int pendingCount, long lastFetchTime, int syncState, int role, int vipLevel, String regionCode, String intro, Integer gender, String birthday, String shownId, String thirdPartyId, long followCount, long viewCount, long followNonce, long commentNonce, long likeNonce, long photoNonce, int storageCount, int uploadCount, int downloadCount, int shareCount, int type, long modifiedTime, int deleteFlag, int notifyFlag, int privacyLevel, int inviteFlag, long lastRefreshTime, int approveFlag, int hideFlag, long lastPurgeTime, long lastBackupTime, String remark) {
        this.uid = uid;
        this.level = level;
        this.createdAt = createdAt;
        this.regType = regType;
        this.tel = tel;
        this.name = name;
        this.email = email;
        this.pwd = pwd;
        this.lastLoginTime = lastLoginTime;
        this.lastActiveTime = lastActiveTime;
        this.lastSyncTime = lastSyncTime;
        this.lastPostTime = lastPostTime;
        this.syncNonce = syncNonce;
        this.expireTime = expireTime;
        this.lockTime = lockTime;
        this.pendingTime = pendingTime;
        this.refreshTime = refreshTime;
        this.serverTime = serverTime;
        this.friendCount = friendCount;
        this.photoCount = photoCount;
        this.albumCount = albumCount;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.contentCount = contentCount;
        this.fansCount = fansCount;
        this.tagCount = tagCount;
        this.followingCount = followingCount;
        this.lastUpdateTime = lastUpdateTime;
        this.pendingCount = pendingCount;
        this.lastFetchTime = lastFetchTime;
        this.syncState = syncState;
        this.role = role;
        this.vipLevel = vipLevel;
        this.regionCode = regionCode;
        this.intro = intro;
        this.gender = gender;
        this.birthday = birthday;
        this.shownId = shownId;
        this.thirdPartyId = thirdPartyId;
        this.followCount = followCount;
        this.viewCount = viewCount;
        this.followNonce = followNonce;
        this.commentNonce = commentNonce;
        this.likeNonce = likeNonce;
        this.photoNonce = photoNonce;
        this.storageCount = storageCount;
        this.uploadCount = uploadCount;
        this.downloadCount = downloadCount;
        this.shareCount = shareCount;
        this.type = type;
        this.modifiedTime = modifiedTime;
        this.deleteFlag = deleteFlag;
        this.notifyFlag = notifyFlag;
        this.privacyLevel = privacyLevel;
        this.inviteFlag = inviteFlag;
        this.lastRefreshTime = lastRefreshTime;
        this.approveFlag = approveFlag;
        this.hideFlag = hideFlag;
        this.lastPurgeTime = lastPurgeTime;
        this.lastBackupTime = lastBackupTime;
        this.remark = remark;
    }

    /** A user as the server sends it in "users" (login, register, profile). */
    public UserInfo(JSONObject jo) {
        // optLong gives 0 for a missing key, and that value is boxed into the Long uid.
        uid = jo.optLong("uid");
        // A missing name gives "" rather than null.
        name = jo.optString("name");
        tel = jo.optString("tel");
        email = jo.optString("email");
        regionCode = jo.optString("regionCode");
        pwd = jo.optString("pwd");
        // Always set to "", whatever the server sends.
        intro = "";
        shownId = jo.optString("shownID");
        thirdPartyId = jo.optString("thirdPartyID", null);
        birthday = jo.optString("birthday", null);
        // has is checked first, so an absent key yields null rather than optInt's 0.
        gender = jo.has("gender") ? jo.optInt("gender") : null;
        level = jo.optInt("level");
        // The server key is "createtime", all lower case.
        createdAt = jo.optLong("createtime");
        regType = jo.optInt("regType");
        // Two nonces are read under other key names: followNonce from "funNonce" and likeNonce
        // from "contentNonce". commentNonce and photoNonce use their own names.
        followNonce = jo.optLong("funNonce");
        commentNonce = jo.optLong("commentNonce");
        photoNonce = jo.optLong("photoNonce");
        likeNonce = jo.optLong("contentNonce");
        // The profile strings land in transient fields that the full constructor cannot set, and
        // each defaults to "" when its key is absent.
        avatar = jo.optString("avatar");
        signature = jo.optString("signature");
        country = jo.optString("country");
        province = jo.optString("province");
        city = jo.optString("city");
    }

    /**
     * Stores the session only; this class makes no call on it.
     */
    public void __setDaoSession(UserDaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Null only for a user built by the empty constructor or given null through setUid.
     */
    public Long getUid() {
        return uid;
    }

    /**
     * Accepts null; nothing here checks the value.
     */
    public void setUid(Long uid) {
        this.uid = uid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public long getLastPostTime() {
        return lastPostTime;
    }

    public void setLastPostTime(long lastPostTime) {
        this.lastPostTime = lastPostTime;
    }

    /**
     * 0 for a user built from JSON.
     */
    public long getSyncNonce() {
        return syncNonce;
    }

    public void setSyncNonce(long syncNonce) {
        this.syncNonce = syncNonce;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getLockTime() {
        return lockTime;
    }

    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
    }

    public long getPendingTime() {
        return pendingTime;
    }

    public void setPendingTime(long pendingTime) {
        this.pendingTime = pendingTime;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getContentCount() {
        return contentCount;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getTagCount() {
        return tagCount;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Shares its name with TuApplication.getPendingCount, which returns the screen width instead;
     * this one returns the stored counter.
     */
    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public void setLastFetchTime(long lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * Empty for a user built from JSON, since that constructor sets "" rather than reading a key.
     */
    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * May be null; unboxing it into an int without a check throws NullPointerException.
     */
    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    /**
     * Null when the server object had no birthday.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getShownId() {
        return shownId;
    }

    public void setShownId(String shownId) {
        this.shownId = shownId;
    }

    /**
     * Null when the server object had no thirdPartyID.
     */
    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public long getFollowCount() {
        return followCount;
    }

    public void setFollowCount(long followCount) {
        this.followCount = followCount;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Filled from "funNonce" by the JSON constructor.
     */
    public long getFollowNonce() {
        return followNonce;
    }

    public void setFollowNonce(long followNonce) {
        this.followNonce = followNonce;
    }

    public long getCommentNonce() {
        return commentNonce;
    }

    public void setCommentNonce(long commentNonce) {
        this.commentNonce = commentNonce;
    }

    /**
     * Filled from "contentNonce" by the JSON constructor.
     */
    public long getLikeNonce() {
        return likeNonce;
    }

    public void setLikeNonce(long likeNonce) {
        this.likeNonce = likeNonce;
    }

    public long getPhotoNonce() {
        return photoNonce;
    }

    public void setPhotoNonce(long photoNonce) {
        this.photoNonce = photoNonce;
    }

    public int getStorageCount() {
        return storageCount;
    }

    public void setStorageCount(int storageCount) {
        this.storageCount = storageCount;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public int getNotifyFlag() {
        return notifyFlag;
    }

    public void setNotifyFlag(int notifyFlag) {
        this.notifyFlag = notifyFlag;
    }

    public int getPrivacyLevel() {
        return privacyLevel;
    }

    public void setPrivacyLevel(int privacyLevel) {
        this.privacyLevel = privacyLevel;
    }

    public int getInviteFlag() {
        return inviteFlag;
    }

    public void setInviteFlag(int inviteFlag) {
        this.inviteFlag = inviteFlag;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public int getApproveFlag() {
        return approveFlag;
    }

    public void setApproveFlag(int approveFlag) {
        this.approveFlag = approveFlag;
    }

    public int getHideFlag() {
        return hideFlag;
    }

    public void setHideFlag(int hideFlag) {
        this.hideFlag = hideFlag;
    }

    public long getLastPurgeTime() {
        return lastPurgeTime;
    }

    public void setLastPurgeTime(long lastPurgeTime) {
        this.lastPurgeTime = lastPurgeTime;
    }

    public long getLastBackupTime() {
        return lastBackupTime;
    }

    public void setLastBackupTime(long lastBackupTime) {
        this.lastBackupTime = lastBackupTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    /** The current time in milliseconds, for the times of the rows the user writes. */
    public long getCurrentTime() {
        // Reads the clock on each call and no field, so two calls can differ and the result does
        // not depend on this user.
        return System.currentTimeMillis();
    }

    /**
     * Null unless the JSON constructor or setAvatar set it; "" after JSON that had no avatar key.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Null until setAvatarThumb runs, since no constructor fills it.
     */
    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * country, province and city are "" after the JSON constructor when their keys are missing.
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }


    public void setBlocked(int blocked) {
        this.blocked = blocked;
    }


    public void setFriend(int friend) {
        this.friend = friend;
    }


    public void setLoginFlag(int loginFlag) {
        this.loginFlag = loginFlag;
    }


    public void setLoginNonce(long loginNonce) {
        this.loginNonce = loginNonce;
    }
}

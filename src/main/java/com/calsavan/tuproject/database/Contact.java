/*
 * Holds one contact as an object that a greenDAO session can attach to. It is filled from fifteen
 * positional values or parsed from a server JSON object. The hidden and starred flags are outside
 * both constructors and stay false until their setters are called. __setDaoSession keeps the
 * session and its ContactDao in transient fields.
 */
package com.calsavan.tuproject.database;

import com.calsavan.tuproject.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity managed by ContactDao.
 */
public class Contact {

    private Long uid;
    private Long sourceId;
    private Integer regType;
    private String tel;

    private String name;

    private String email;

    private String regionCode;
    private Integer status;
    private Long createTime;
    private String avatarUrl;
    private Long lastLoginTime;
    private Integer gender;
    private String birthday;
    private String shownId;

    private String thirdPartyId;

    private transient DaoSession daoSession;

    private transient ContactDao contactDao;

    /**
     * Plain booleans that are not constructor arguments, so every new instance starts with both
     * false.
     */
    private boolean hidden;
    private boolean starred;

    public Contact() {
    }

    /**
     * Stores all fifteen values unchecked, nulls included. hidden and starred are not arguments.
     */
    public Contact(Long uid, Long sourceId, Integer regType, String tel, String name, String email, String regionCode, Integer status, Long createTime, String avatarUrl, Long lastLoginTime, Integer gender, String birthday, String shownId, String thirdPartyId) {
        this.uid = uid;
        this.sourceId = sourceId;
        this.regType = regType;
        this.tel = tel;
        this.name = name;
        this.email = email;
        this.regionCode = regionCode;
        this.status = status;
        this.createTime = createTime;
        this.avatarUrl = avatarUrl;
        this.lastLoginTime = lastLoginTime;
        this.gender = gender;
        this.birthday = birthday;
        this.shownId = shownId;
        this.thirdPartyId = thirdPartyId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the cached DAO.
        contactDao = daoSession != null ? daoSession.getContactDao() : null;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public Integer getRegType() {
        return regType;
    }

    public void setRegType(Integer regType) {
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

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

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

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    /**
     * Parses a server JSON object. uid, createtime, tel, name, email, regionCode, thirdPartyID,
     * shownID and birthday are required, and a missing one throws JSONException. status, regType
     * and gender are optional. sourceId, avatarUrl and lastLoginTime are not read and stay null.
     */
    public Contact(JSONObject contactJson) throws JSONException{
        // Ids and times come as strings and go through CommonUtils.parseLongSafe.
        long uid = CommonUtils.parseLongSafe(contactJson.getString("uid"));
        long createTime = CommonUtils.parseLongSafe(contactJson.getString("createtime"));
        String tel = contactJson.getString("tel");
        String name = contactJson.getString("name");
        String email = contactJson.getString("email");
        String regionCode = contactJson.getString("regionCode");
        // Falls back to 0 when the key is missing or not an integer, because any exception is
        // swallowed. regType below follows the same rule.
        int status = 0;
        try {
            status = contactJson.getInt("status");
        } catch (Exception e) {
        }
        String thirdPartyId = contactJson.getString("thirdPartyID");
        String shownId = contactJson.getString("shownID");
        // The birthday is kept as the raw string, without parsing.
        String birthday = contactJson.getString("birthday");
        int regType = 0;
        try {
            regType = contactJson.getInt("regType");
        } catch (Exception e) {
        }
        // Falls back to -1 rather than 0, so a missing gender stays distinct from a stored 0.
        int gender = -1;
        try {
            gender = contactJson.getInt("gender");
        } catch (Exception e) {
        }


        setShownId(shownId);
        setThirdPartyId(thirdPartyId);
        setGender(gender);
        setRegType(regType);
        setBirthday(birthday);
        setCreateTime(createTime);
        setUid(uid);
        setTel(tel);
        setName(name);
        setEmail(email);
        setRegionCode(regionCode);
        setStatus(status);

    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

}

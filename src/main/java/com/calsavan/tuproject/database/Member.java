/*
 * Holds a member record (user id, contact details, region code, gender, birthday and external ids)
 * that can be copied from a Contact, parsed from server JSON, or filled through the full
 * constructor and setters. The Contact copy and the JSON parse each fill a different subset of
 * fields and leave the rest null. attachSession binds the member to a DaoSession and caches its
 * Member DAO in transient fields.
 */
package com.calsavan.tuproject.database;

import com.calsavan.tuproject.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Member {
    private Long id;
    private Long sourceId;
    private Integer regType;
    private Long albumId;
    private Long userId;
    private String tel;
    private String name;
    private String email;
    private String regionCode;
    private Long contentVersion;
    private Integer gender;
    private String birthday;
    private String shownId;
    private String thirdPartyId;

    /**
     * Copies identity and contact fields through the Contact's getters, with userId taken from
     * getUid; id and albumId are left null.
     */
    public Member(Contact other) {
        this.sourceId = other.getSourceId();
        this.regType = other.getRegType();
        this.userId = other.getUid();
        this.tel = other.getTel();
        this.birthday = other.getBirthday();
        this.email = other.getEmail();
        this.name = other.getName();
        this.regionCode = other.getRegionCode();
        // contentVersion is taken from getLastLoginTime, so on a Contact-built member it holds the
        // last login time.
        this.contentVersion = other.getLastLoginTime();
        this.birthday = other.getBirthday();
        this.shownId = other.getShownId();
        this.thirdPartyId = other.getThirdPartyId();
        this.gender = other.getGender();
    }

    /**
     * A null session leaves the DAO null instead of failing.
     */
    public void attachSession(DaoSession session) {
        this.session = session;
        memberDao = session != null ? session.getMemberDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long val) {
        this.id = val;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long val) {
        this.sourceId = val;
    }

    public Integer getRegType() {
        return regType;
    }

    public void setRegType(Integer val) {
        this.regType = val;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long val) {
        this.albumId = val;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long val) {
        this.userId = val;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String val) {
        this.tel = val;
    }

    public String getName() {
        return name;
    }

    public void setName(String val) {
        this.name = val;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String val) {
        this.email = val;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String val) {
        this.regionCode = val;
    }

    public Long getContentVersion() {
        return contentVersion;
    }

    public void setContentVersion(Long val) {
        this.contentVersion = val;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer val) {
        this.gender = val;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String val) {
        this.birthday = val;
    }

    public String getShownId() {
        return shownId;
    }

    public void setShownId(String val) {
        this.shownId = val;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String val) {
        this.thirdPartyId = val;
    }

    /**
     * transient keeps these out of Java serialization, so a deserialized member needs
     * attachSession again.
     */
    private transient DaoSession session;
    private transient MemberDao memberDao;

    public Member() {
    }

    /**
     * Assigns all fourteen persisted fields as given, with no checks.
     */
    public Member(Long id, Long sourceId, Integer regType, Long albumId, Long userId, String tel, String name,
            String email, String regionCode, Long contentVersion, Integer gender, String birthday, String shownId,
            String thirdPartyId) {
        this.id = id;
        this.sourceId = sourceId;
        this.regType = regType;
        this.albumId = albumId;
        this.userId = userId;
        this.tel = tel;
        this.name = name;
        this.email = email;
        this.regionCode = regionCode;
        this.contentVersion = contentVersion;
        this.gender = gender;
        this.birthday = birthday;
        this.shownId = shownId;
        this.thirdPartyId = thirdPartyId;
    }

    /**
     * The eight keys read with getString (uid, tel, name, email, regionCode, thirdPartyID,
     * shownID, birthday) are required and throw JSONException when missing; regType and gender are
     * optional. id, sourceId, albumId and contentVersion are not read and stay null.
     */
    public Member(JSONObject obj) throws JSONException {
        long uid = CommonUtils.parseLongSafe(obj.getString("uid")); //用户ID
        // These locals share the fields' names and shadow them, which is why the values are stored
        // through the setters below rather than by plain assignment.
        String tel = obj.getString("tel");
        String name = obj.getString("name");
        String email = obj.getString("email");
        String regionCode = obj.getString("regionCode");// 手机区号
        String thirdPartyID = obj.getString("thirdPartyID");// 第三方登录ID
        String shownID = obj.getString("shownID");
        String birthday = obj.getString("birthday");

        // regType falls back to 0 when the key is missing or not numeric, because the exception
        // from getInt is swallowed.
        int regType = 0;
        try {
            regType = obj.getInt("regType");// 注册方式
        } catch (Exception e) {}

        // gender uses -1 as its fallback, so a server value of 0 and an absent gender stay
        // distinguishable.
        int gender = -1;
        try {
            gender = obj.getInt("gender");
        } catch (Exception e) {

        }

        // All reads finish before the first setter runs; the setters box uid, regType and gender
        // into their Long and Integer fields.
        setShownId(shownID);
        setThirdPartyId(thirdPartyID);
        setGender(gender);
        setRegType(regType);
        setBirthday(birthday);
        setUserId(uid);
        setTel(tel);
        setName(name);
        setEmail(email);
        setRegionCode(regionCode);

    }
}

/*
 * Mutable holder of account fields: phone number, registration code, password, profile data,
 * third-party identifiers and a user id. Each field has a plain getter and setter, and nothing is
 * validated or derived. Because the class is Serializable, a whole instance can be written out and
 * read back with standard Java serialization.
 */
package com.calsavan.tuproject.dao.user;

import java.io.Serializable;

/**
 * The account details gathered on the sign-up screens (third-party sign-in, binding a phone)
 * before the user exists on the server; handed from screen to screen and then to RegisterTask.
 */
public class UserInfoSnapshot implements Serializable {

    /**
     * Every String field starts as null and stays null until its setter is called.
     */
    private String number;
    private String regCode;
    private String password;
    private String name;
    /**
     * This field is primitive, so an unset value reads as 0 and cannot be told apart from an
     * explicit 0. The same holds for regType and the long userId.
     */
    private int gender;
    private String birthday;
    private String thirdPartyId;
    private int regType;
    private String openId;
    private long userId;
    private String avatarUrl;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRegCode() {
        return regCode;
    }

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}

/*
 * Holds one invitation-code record as plain fields with accessors, and can be bound to a
 * DaoSession whose invitation DAO it caches in a transient field.
 */
package com.calsavan.tuproject.database;

//邀请码
public class Invitation {
    private Long id;
    private long createTime;
    private String code;
    private String name;
    private int status;
    private int role;
    private int count;

    /**
     * Stores the session and fetches its Invitation DAO; a null session clears the DAO as well, so
     * the two fields agree after this call.
     */
    public void attachSession(DaoSession session) {
        this.session = session;
        invitationDao = session != null ? session.getInvitationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long val) {
        this.id = val;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long val) {
        this.createTime = val;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String val) {
        this.code = val;
    }

    public String getName() {
        return name;
    }

    public void setName(String val) {
        this.name = val;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int val) {
        this.status = val;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int val) {
        this.role = val;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int val) {
        this.count = val;
    }

    /**
     * transient keeps these out of Java serialization, so a deserialized copy needs attachSession
     * again.
     */
    private transient DaoSession session;
    private transient InvitationDao invitationDao;


    public Invitation() {
    }

    /**
     * Copies all seven stored fields directly; the session and DAO stay null until attachSession
     * is called.
     */
    public Invitation(Long id, long createTime, String code, String name, int status, int role, int count) {
        this.id = id;
        this.createTime = createTime;
        this.code = code;
        this.name = name;
        this.status = status;
        this.role = role;
        this.count = count;
    }

}

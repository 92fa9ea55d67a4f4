/*
 * Plain data holder for one row of the MESSAGE table, whose eleven fields MessageDao copies to and
 * from SQLite in a fixed column order. The id is a boxed Long so that it can be null before the
 * row is inserted. MessageDao then writes the generated row id back through setId. The other
 * fields are primitives, so an object built with the empty constructor holds zeros rather than
 * nulls, which suits the NOT NULL columns they map to.
 */
package com.calsavan.tuproject.database;

/**
 * Entity managed by MessageDao.
 */
public class Message2 {

    /**
     * Null marks an object that is not yet stored. MessageDao leaves the key column unbound in
     * that case, and SQLite picks the row id.
     */
    private Long id;
    private int type;
    private long contentId;
    private long createTime;
    private long updateTime;
    private long readTime;
    private int readFlag;
    private long fromUserId;
    private long toUserId;
    private int extra;
    private int shown;

    public Message2() {
    }

    /**
     * Parameters follow the column order that MessageDao.readEntity reads, from index 0 (id) to 10
     * (shown). Swapping two arguments of the same type still compiles but puts values into the
     * wrong fields.
     */
    public Message2(Long id, int type, long contentId, long createTime, long updateTime, long readTime, int readFlag, long fromUserId, long toUserId, int extra, int shown) {
        this.id = id;
        this.type = type;
        this.contentId = contentId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.readTime = readTime;
        this.readFlag = readFlag;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.extra = extra;
        this.shown = shown;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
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

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int getShown() {
        return shown;
    }

    public void setShown(int shown) {
        this.shown = shown;
    }
}

/*
 * Holds one discover-profile row as plain fields with getters and setters, plus a transient link
 * to a DaoSession and the DAO it hands out. A caller builds the object through either constructor
 * or the setters, then calls attachSession to bind it to a session; no other method in the class
 * reads the session or DAO fields.
 */
package com.calsavan.tuproject.database;

public class DiscoverProfile {
    private Long id;
    private int category;
    private String label;
    private int sortOrder;
    private int rank;
    private long viewTime;
    private long joinTime;
    private long updateTime;
    private String url;
    private String coverUrl;
    private long syncTime;

    /**
     * Stores the session and asks it for the DiscoverProfile DAO; passing null clears both
     * references instead of calling a method on null.
     */
    public void attachSession(DaoSession session) {
        this.session = session;
        discoverProfileDao = session != null ? session.getDiscoverProfileDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long val) {
        this.id = val;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int val) {
        this.category = val;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String val) {
        this.label = val;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int val) {
        this.sortOrder = val;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int val) {
        this.rank = val;
    }

    public long getViewTime() {
        return viewTime;
    }

    public void setViewTime(long val) {
        this.viewTime = val;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long val) {
        this.joinTime = val;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long val) {
        this.updateTime = val;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String val) {
        this.url = val;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String val) {
        this.coverUrl = val;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long val) {
        this.syncTime = val;
    }

    /**
     * transient keeps the session and DAO out of Java serialization, so a deserialized copy has
     * both null until attachSession runs again.
     */
    private transient DaoSession session;
    private transient DiscoverProfileDao discoverProfileDao;

    public DiscoverProfile() {
    }

    /**
     * Sets every persisted field except syncTime, which keeps its default of 0 until setSyncTime
     * is called.
     */
    public DiscoverProfile(Long id, int category, String label, int sortOrder, int rank, long viewTime, long joinTime,
            long updateTime, String url, String coverUrl) {
        this.id = id;
        this.category = category;
        this.label = label;
        this.sortOrder = sortOrder;
        this.rank = rank;
        this.viewTime = viewTime;
        this.joinTime = joinTime;
        this.updateTime = updateTime;
        this.url = url;
        this.coverUrl = coverUrl;
    }

}

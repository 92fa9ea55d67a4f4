package com.calsavan.tuproject.database;

/**
 * Entity managed by SearchHistoryDao.
 */
public class SearchHistory {

    private Long tagID;
    private String tag;

    /** Session this entity is attached to. */
    private transient DaoSession daoSession;

    /** DAO of the attached session. */
    private transient SearchHistoryDao searchHistoryDao;

    public SearchHistory() {
    }

    public SearchHistory(Long tagID, String tag) {
        this.tagID = tagID;
        this.tag = tag;
    }

    /** Attaches the entity to a session, or detaches it when null. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        searchHistoryDao = daoSession != null ? daoSession.getSearchHistoryDao() : null;
    }

    public Long getTagID() {
        return tagID;
    }

    public void setTagID(Long tagID) {
        this.tagID = tagID;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

/*
 * Holds one lazily created instance that wraps the FollowLiveListDao from the application's main
 * DaoSession. Rows are found by their UserId column: saveOrRemove calls findByLiveId to choose
 * between inserting a row and updating one. clearInstance drops both the DAO and the instance, so
 * the next getInstance looks the DAO up again.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.FollowLive;
import com.calsavan.tuproject.database.FollowLiveListDao;

import java.util.ArrayList;
import java.util.List;

public class FollowLiveListCache {

    private static final String TAG = FollowLiveListCache.class.getSimpleName();
    private static FollowLiveListCache INSTANCE = null;

    private FollowLiveListDao followLiveListDao;

    public static FollowLiveListCache getInstance(){
        if(null == INSTANCE){
            INSTANCE = new FollowLiveListCache();
        }

        return INSTANCE;
    }

    private FollowLiveListCache(){
        if(null == followLiveListDao) {
            followLiveListDao = TuApplication.getInstance().getMainDaoSession().getFollowLiveListDao();
        }

    }

    /**
     * After this call, code that still holds the old instance gets an empty list from listAll,
     * because listAll is the only method here that checks for a null DAO.
     */
    public void clearInstance() {
        followLiveListDao = null;
        INSTANCE = null;
    }

    public void deleteAll(){
        followLiveListDao.deleteAll();
    }

    public void insertAll(List liveList){
        followLiveListDao.insertInTx(liveList);
    }

    public List listAll(){
        if(null == followLiveListDao){
            return new ArrayList();
        }

        // Newest first by CreateTime; forCurrentThread gives a query instance that belongs to the
        // calling thread, as greenDAO requires.
        return followLiveListDao.queryBuilder().orderDesc(FollowLiveListDao.Properties.CreateTime).build().forCurrentThread().list();
    }

    /**
     * With isAdd false, a raw DELETE removes every row with this user id. With isAdd true, the
     * entity is inserted when no row has that id. Otherwise only the view and follow counts are
     * copied onto the stored row, and insertOrReplace writes it back, so the other stored fields
     * keep their old values.
     */
    public void saveOrRemove(FollowLive liveEntity, boolean isAdd){
        if(!isAdd){
            String strSql = "delete from FOLLOW_LIVE_LIST where " + FollowLiveListDao.Properties.UserId.columnName + "=" + liveEntity.getUserId();
            followLiveListDao.getDatabase().execSQL(strSql);
        }
        else{
            FollowLive oldObj = findByLiveId(liveEntity.getUserId());
            if(null == oldObj) {
                followLiveListDao.insert(liveEntity);
            }
            else{
                oldObj.setViewCount(liveEntity.getViewCount());
                oldObj.setFollowCount(liveEntity.getFollowCount());
                followLiveListDao.insertOrReplace(oldObj);   //update it
            }
        }
    }

    /**
     * Sets ReceiveMsg on every row with this UserId and writes them all in one transaction; if no
     * row matches, nothing changes.
     */
    public void updateFlag(long liveId, int flag){
        List<FollowLive> liveLists = followLiveListDao.queryBuilder().where(FollowLiveListDao.Properties.UserId.eq(liveId)).build().forCurrentThread().list();
        for(FollowLive followLive : liveLists){
            followLive.setReceiveMsg(flag);
        }

        followLiveListDao.updateInTx(liveLists);
    }

    public FollowLive findByLiveId(long liveId){
        FollowLive result = null;
        try{
            // With limit(1), unique sees at most one row even when the UserId is repeated; any
            // exception makes the method return null.
            result = followLiveListDao.queryBuilder().where(FollowLiveListDao.Properties.UserId.eq(liveId)).limit(1).build().unique();
        }
        catch(Exception e){
        }

        return result;
    }
}

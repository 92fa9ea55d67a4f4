/*
 * Holds one lazily created instance that wraps the LiveListDao from the application's main
 * DaoSession. The update methods each load every row with a given UserId, change one or two fields
 * in memory, and write the rows back with updateInTx. Every write catches its own exceptions, so a
 * failed write returns normally and leaves the table as it was or partly changed. clearInstance
 * nulls the DAO and the instance so the next getInstance fetches the DAO again.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.LiveList;
import com.calsavan.tuproject.database.LiveListDao;

import java.util.ArrayList;
import java.util.List;

public class LiveListCache {

    private static final String TAG = LiveListCache.class.getSimpleName();
    private static LiveListCache INSTANCE = null;

    private LiveListDao liveListDao;

    public static LiveListCache getInstance(){
        if(null == INSTANCE){
            INSTANCE = new LiveListCache();
        }

        return INSTANCE;
    }

    private LiveListCache(){
        if(null == liveListDao) {
            liveListDao = TuApplication.getInstance().getMainDaoSession().getLiveListDao();
        }

    }

    public void clearInstance() {
        liveListDao = null;
        INSTANCE = null;
    }

    /**
     * Any exception is swallowed without being logged.
     */
    public void deleteAll(){
        try {
            liveListDao.deleteAll();
        }
        catch(Exception e){

        }
    }

    public void insertAll(List liveList){
        try {
            liveListDao.insertInTx(liveList);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public List listAll(){
        if(null == liveListDao){
            return new ArrayList();
        }

        // Rows are sorted newest first by Createtime, and the query is bound to the calling
        // thread.
        return liveListDao.queryBuilder().orderDesc(LiveListDao.Properties.Createtime).build().forCurrentThread().list();
    }

    /**
     * The boolean is stored as an int. Example: updateLiveState(42, true, 10) sets follow to 1 and
     * followCount to 10 on every row whose UserId is 42.
     */
    public void updateLiveState(long liveId, boolean isFollow, long followCount){
        try {
            int follow = isFollow ? 1 : 0;
            List<LiveList> liveLists = liveListDao.queryBuilder().where(LiveListDao.Properties.UserId.eq(liveId)).build().forCurrentThread().list();
            for (LiveList liveListInfo : liveLists) {
                liveListInfo.setFollowCount(followCount);
                liveListInfo.setFollow(follow);
            }

            liveListDao.updateInTx(liveLists);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes flag into ReceiveMsg on every row for this UserId.
     */
    public void updateLiveFlag(long liveId, int flag){
        try {
            List<LiveList> liveLists = liveListDao.queryBuilder().where(LiveListDao.Properties.UserId.eq(liveId)).build().forCurrentThread().list();
            for (LiveList liveListInfo : liveLists) {
                liveListInfo.setReceiveMsg(flag);
            }

            liveListDao.updateInTx(liveLists);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes actualPhotoId into every row for this UserId; no time value is stored.
     */
    public void updateLiveTime(long liveId, long actualPhotoId){
        try {
            List<LiveList> liveLists = liveListDao.queryBuilder().where(LiveListDao.Properties.UserId.eq(liveId)).build().forCurrentThread().list();
            for (LiveList liveListInfo : liveLists) {
                liveListInfo.setActualPhotoId(actualPhotoId);
            }

            liveListDao.updateInTx(liveLists);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public LiveList findByLiveId(long liveId){
        LiveList result = null;
        try{
            // limit(1) keeps unique from seeing more than one row; errors give null.
            result = liveListDao.queryBuilder().where(LiveListDao.Properties.UserId.eq(liveId)).limit(1).build().unique();
        }
        catch(Exception e){
        }

        return result;
    }
}

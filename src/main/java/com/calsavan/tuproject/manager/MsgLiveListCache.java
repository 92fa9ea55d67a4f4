/*
 * Holds one lazily created instance that wraps the MsgLiveListDao from the application's main
 * DaoSession. The list is filled in bulk with deleteAll and insertAll, and read back a page at a
 * time, newest Updatetime first, with queryPage. clearInstance nulls the DAO and the instance;
 * after that, code still holding the old instance gets an empty list from queryPage.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.MsgLiveListDao;

import java.util.ArrayList;
import java.util.List;

public class MsgLiveListCache {

    private static final String TAG = MsgLiveListCache.class.getSimpleName();
    private static MsgLiveListCache INSTANCE = null;

    private MsgLiveListDao msgLiveListDao;

    public static MsgLiveListCache getInstance(){
        if(null == INSTANCE){
            INSTANCE = new MsgLiveListCache();
        }

        return INSTANCE;
    }

    private MsgLiveListCache(){
        if(null == msgLiveListDao) {
            msgLiveListDao = TuApplication.getInstance().getMainDaoSession().getMsgLiveListDao();
        }

    }

    public void clearInstance() {
        msgLiveListDao = null;
        INSTANCE = null;
    }

    public void deleteAll(){
        msgLiveListDao.deleteAll();
    }

    public void insertAll(List liveList){
        msgLiveListDao.insertInTx(liveList);
    }

    /**
     * intStart is a row offset, not a page number. Example: queryPage(20, 10) returns rows 21 to
     * 30 by descending Updatetime. A page size of zero or less returns every row and ignores
     * intStart.
     */
    public List queryPage(int intStart, int intPageSize){
        if(null == msgLiveListDao){
            return new ArrayList();
        }

        List records = null;
        if (intPageSize > 0){
            records = msgLiveListDao.queryBuilder().orderDesc(MsgLiveListDao.Properties.Updatetime).limit(intPageSize).offset(intStart).build().forCurrentThread().list();
        }
        else{
            records = msgLiveListDao.queryBuilder().orderDesc(MsgLiveListDao.Properties.Updatetime).build().forCurrentThread().list();
        }

        return records;
    }
}

/*
 * Holds one lazily created instance that wraps the MetaDao from the application's main DaoSession.
 * Rows are matched by the PhotoId column. save deletes any row with the entity's id before writing
 * it, so each PhotoId keeps at most the row written last. clearInstance nulls the DAO and the
 * instance.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Meta;
import com.calsavan.tuproject.database.MetaDao;

public class MetaCache {

    private static final String TAG = MetaCache.class.getSimpleName();
    private static MetaCache INSTANCE = null;

    private MetaDao metaDao;

    public static MetaCache getInstance(){
        if(null == INSTANCE){
            INSTANCE = new MetaCache();
        }

        return INSTANCE;
    }

    private MetaCache(){
        if(null == metaDao) {
            metaDao = TuApplication.getInstance().getMainDaoSession().getMetaDao();
        }

    }

    public void clearInstance() {
        metaDao = null;
        INSTANCE = null;
    }

    /**
     * The entity's getId value is used as the PhotoId to delete, so rows under that PhotoId are
     * removed even if their own keys differ from this entity's.
     */
    public void save(Meta meta){
        deleteById(meta.getId());

        metaDao.insertOrReplace(meta);
    }

    public void deleteById(long photoId){
        metaDao.queryBuilder().where(MetaDao.Properties.PhotoId.eq(photoId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    public Meta findById(long photoId){
        Meta result = null;
        try{
            // unique throws when several rows match; that and any other exception give null.
            result = metaDao.queryBuilder().where(MetaDao.Properties.PhotoId.eq(photoId)).build().unique();
        }
        catch(Exception e){
        }

        return result;
    }
}

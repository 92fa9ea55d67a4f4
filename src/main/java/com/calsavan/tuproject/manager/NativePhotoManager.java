/*
 * Keeps one shared access point to the NATIVE_PHOTO table and wraps it with lookups, selection
 * bookkeeping, counters and clean-up deletes. The methods that touch the database go through one
 * NativePhotoDao, taken from the application's main DaoSession when the instance is built;
 * release() drops both, and the next getInstance() builds a fresh one. Many queries use
 * queryRawCreate, whose text follows greenDAO's select of NATIVE_PHOTO aliased T, so a leading
 * comma joins NATIVE_ALBUM or DISCOVER_PHOTO as a. The integer relatedId picks one filter family
 * shared by the list, count and update methods, so a new value must be added to each switch that
 * should handle it.
 */
package com.calsavan.tuproject.manager;

import android.database.Cursor;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.DiscoverPhotoDao;
import com.calsavan.tuproject.database.NativeAlbumDao;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.database.NativePhotoDao;
import com.calsavan.tuproject.utils.Logger;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class NativePhotoManager {
    /**
     * Created lazily by getInstance and set back to null by release.
     */
    private static NativePhotoManager instance = null;
    private static final String TAG = NativePhotoManager.class.getSimpleName();
    /**
     * Package-visible and set only in the constructor; after release() it is null on this object,
     * so calls through a reference kept from before fail with a NullPointerException.
     */
    NativePhotoDao nativePhotoDao;

    public void release() {
        // Clearing the instance makes the next getInstance() build a new manager that fetches the
        // DAO from the main session again.
        nativePhotoDao = null;
        instance = null;

    }

    public static NativePhotoManager getInstance() {
        // The first caller needs TuApplication's main DaoSession to be ready, because the
        // constructor reads it.
        if (instance == null) {
            instance = new NativePhotoManager();
        }
        return instance;
    }

    private NativePhotoManager() {
        if (this.nativePhotoDao == null) {
            nativePhotoDao = TuApplication.getInstance().getMainDaoSession()
                    .getNativePhotoDao();
        }
    }

    public void saveAll(List lst){

        try {
            // insertOrReplaceInTx writes the whole list in one transaction and replaces rows whose
            // key already exists, so a failure part way leaves none of the list written; the raw
            // List must hold only NativePhoto objects.
            nativePhotoDao.insertOrReplaceInTx(lst);
        } catch (Exception ex) {
            // The exception passes on unchanged, so callers see the DAO's own exception type.
            throw ex;
        }

    }

    public void updatePhoto(NativePhoto model){

        try {
            // update writes every column of the row matched by the entity's key, so the entity
            // must come from the table or have its key set.
            nativePhotoDao.update(model);
        } catch (Exception ex) {
            throw ex;
        }

    }

    public NativePhoto findByKey(String key){
        NativePhoto result = null;

        try {
            // unique() gives null when nothing matches and throws when more than one row does; the
            // empty catch turns that and any other failure into null, so null covers a missing
            // key, duplicates and errors alike.
            result = nativePhotoDao.queryBuilder().where(
                    NativePhotoDao.Properties.nativeImageID.eq(key)
            ).build().unique();
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Checks in memory, without the database, whether any NativePhoto among the map's values has a
     * size equal to dateModifiedSecs and the given orientation, width and height; the keys are
     * ignored. Example: a photo with size 1700, orientation 90 and 4000x3000 matches (1700, 90,
     * 4000, 3000) but not (1700, 90, 3000, 4000).
     */
    public boolean containsPhoto(HashMap contentStatSet, long dateModifiedSecs, int orientation, int width, int height) {
        boolean result = false;

        Iterator<NativePhoto> itr = contentStatSet.values().iterator();
        while(itr.hasNext()){
            NativePhoto photo = itr.next();
            // Each getter is unboxed for ==, so a stored photo with a null size, orientation,
            // width or height throws a NullPointerException before later photos are checked.
            if(photo.getSize() == dateModifiedSecs && photo.getOrientation() == orientation
                    && photo.getWidth() == width && photo.getHeight() == height
                    ){
                result = true;
                // Stops at the first match; an empty map gives false.
                break;
            }
        }

        // Logs the queried values and 1 or 0 for the result on every call.
        Logger.log("tuproject", dateModifiedSecs + " " + orientation + " " + width + " " + height + "   =" + (result ? 1 : 0));

        return result;
    }



    public NativePhoto findById(long _id){

        NativePhoto result = null;

        try {
            // Same null-on-none-or-failure rule as findByKey, matching imageID instead of the key.
            result = nativePhotoDao.queryBuilder().where(
                    NativePhotoDao.Properties.imageID.eq(_id)
            ).build().unique();
        } catch (Exception e) {

        }

        return result;
    }

    public void deleteStaleSynced(long cut) {

        // Rows qualify when their nonce is below cut, their original path is non-empty, their
        // bucket has a NATIVE_ALBUM row with SYNC 1, and their type is 0; a NULL path also fails
        // ORIGINAL_PATH<>''.
        String where = "T.NONCE<" + cut +
                " and T.ORIGINAL_PATH<>'' " +
                "and a.NATIVE_BUCKET_ID = T.NATIVE_BUCKET_ID and a.SYNC = 1 " +
                "and T.TYPE = 0 " +
                "order by T.UPDATETIME desc";

        // The leading comma adds NATIVE_ALBUM a to greenDAO's select of NATIVE_PHOTO T; the
        // matching entities are loaded and then removed in one transaction, so the order by does
        // not change what is deleted.
        List lst = nativePhotoDao.queryRawCreate(",NATIVE_ALBUM a where "+where).forCurrentThread().list();
        nativePhotoDao.deleteInTx(lst);
    }

    public void deleteStaleUploaded(long cut) {

        // Differs from deleteStaleSynced by requiring status 1 and an album of type 3 instead of
        // SYNC 1, and by not checking the path; with cut 100, a qualifying row with nonce 99 is
        // deleted and one with nonce 100 is kept.
        String where = "T.NONCE<" + cut +
                " and T.STATUS=1 " +
                "and a.NATIVE_BUCKET_ID = T.NATIVE_BUCKET_ID and a.TYPE = 3 "
                + "and T.TYPE = 0 " +
                "order by T.UPDATETIME desc";

        List lst = nativePhotoDao.queryRawCreate(",NATIVE_ALBUM a where "+where).forCurrentThread().list();
        nativePhotoDao.deleteInTx(lst);

    }

    public void deleteStaleDiscover(long cut) {

        // Same filter as deleteStaleUploaded except that it removes type 1 rows.
        String where = "T.NONCE<" + cut +
                " and T.STATUS=1 " +
                "and a.NATIVE_BUCKET_ID = T.NATIVE_BUCKET_ID and a.TYPE = 3 "
                + "and T.TYPE = 1 " +
                "order by T.UPDATETIME desc";
        List lst = nativePhotoDao.queryRawCreate(",NATIVE_ALBUM a where "+where).forCurrentThread().list();
        nativePhotoDao.deleteInTx(lst);
    }

    public void deleteExpired(long nonce){
        // Deletes in one SQL statement without loading rows: type 2, nonce below the argument and
        // status 1. Entities already held in the DAO's identity scope are not detached, so cached
        // copies can outlive their rows.
        nativePhotoDao.queryBuilder().where(NativePhotoDao.Properties.type.eq(2),NativePhotoDao.Properties.nonce.lt(nonce),
                NativePhotoDao.Properties.status.eq(1)).buildDelete().forCurrentThread().
                executeDeleteWithoutDetachingEntities();
    }


    public List listRecent(int max) {

        // max becomes the SQL LIMIT, and SQLite treats a negative limit as no limit; a photo whose
        // bucket matches several SYNC 1 album rows appears once per row.
        String where = "a.NATIVE_BUCKET_ID = T.NATIVE_BUCKET_ID and a.SYNC = 1 order by T.UPDATETIME desc limit " + max;
        List lst = nativePhotoDao.queryRawCreate(",NATIVE_ALBUM a where "+where).forCurrentThread().list();
        return lst;
    }

    public void runAsync(int resource){
        // Runs NewFlagResetTask on a new thread and returns at once; the method keeps no reference
        // to the thread.
        new Thread(new NewFlagResetTask(this,resource)).start();
    }


    public long countNew() {
        // count(distinct NATIVE_IMAGE_ID) counts each key once even when the join yields it
        // several times; clearPendingFlags sets NEW_FLG to 0 and so lowers this count.
        String sql = "select count(distinct b.NATIVE_IMAGE_ID) from NATIVE_ALBUM as a,NATIVE_PHOTO as b " +
                "where a.NATIVE_BUCKET_ID = b.NATIVE_BUCKET_ID and a.SYNC = 1  and b.NEW_FLG = 1";
        Cursor cursor = nativePhotoDao.getDatabase().rawQuery(sql, null);
        long count = 0;
        // Reads the single aggregate column; the cursor is closed before the count is returned.
        if (cursor.moveToFirst()) {
            count = cursor.getLong(0);
        }
        cursor.close();
        return count;
    }

    public long countSynced(){
        // Same distinct count as countNew without the NEW_FLG test, so countNew never exceeds
        // countSynced.
        String sql = "select count(distinct b.NATIVE_IMAGE_ID) from NATIVE_ALBUM as a,NATIVE_PHOTO as b " +
                "where a.NATIVE_BUCKET_ID = b.NATIVE_BUCKET_ID and a.SYNC = 1 ";
        Cursor cursor = nativePhotoDao.getDatabase().rawQuery(sql, null);
        long count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getLong(0);
        }
        cursor.close();
        return count;
    }

    public long countWithContent(){
        // Counts distinct keys of photos in SYNC 1 albums with status 0 or 4 that have a CONTENT
        // row with the same actual id; ACTUAL_ID<>0 keeps rows with the default actual id out even
        // if CONTENT holds an id 0.
        String sql = "select count(distinct b.NATIVE_IMAGE_ID) from NATIVE_ALBUM as a,NATIVE_PHOTO as b,CONTENT as c " +
                "where a.NATIVE_BUCKET_ID = b.NATIVE_BUCKET_ID and a.SYNC = 1 and (b.STATUS = 0 or b.STATUS=4) and " +
                "b.ACTUAL_ID=c.ACTUAL_ID and b.ACTUAL_ID<>0";
        Cursor cursor = nativePhotoDao.getDatabase().rawQuery(sql, null);
        long count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getLong(0);
        }
        cursor.close();
        return count;
    }

    public void updateAlbum(long actualId, long nonce, int status){
        // Loads every row with this actual id and writes the given status and nonce with one
        // update per row, outside a transaction, so a failure part way leaves the earlier rows
        // changed.
        List<NativePhoto> lst = nativePhotoDao.queryBuilder().where(NativePhotoDao.Properties.actualID.eq(actualId)).build().list();
        Iterator<NativePhoto> itr = lst.iterator();
        while(itr.hasNext()){
            NativePhoto np = itr.next();
            np.setStatus(status);
            np.setNonce(nonce);

            nativePhotoDao.update(np);
        }
    }

    /**
     * Same per-row update as updateAlbum but leaves the nonce unchanged.
     */
    public void updateStatus(long actualId, int status){

        List<NativePhoto> lst = nativePhotoDao.queryBuilder().where(NativePhotoDao.Properties.actualID.eq(actualId)).build().list();
        Iterator<NativePhoto> itr = lst.iterator();
        while(itr.hasNext()){
            NativePhoto np = itr.next();
            np.setStatus(status);

            nativePhotoDao.update(np);
        }
    }

    public void clearPath(long actualId){
        List<NativePhoto> lst = nativePhotoDao.queryBuilder().where(NativePhotoDao.Properties.actualID.eq(actualId)).build().list();
        Iterator<NativePhoto> itr = lst.iterator();
        while(itr.hasNext()){
            NativePhoto np = itr.next();
            // An empty path takes the row out of deleteStaleSynced, countDistinctImages and
            // listImagesByType, which all require ORIGINAL_PATH<>''.
            np.setOriginalPath("");
            nativePhotoDao.update(np);
        }
    }

    public void removePhoto(String path){
        // Deletes in SQL every row whose original path equals the argument exactly; cached
        // entities are not detached.
        nativePhotoDao.queryBuilder().where(NativePhotoDao.Properties.originalPath
                .eq(path)).buildDelete().forCurrentThread().
                executeDeleteWithoutDetachingEntities();
    }

    public void deleteByKey(String key){
        // Deletes in SQL every row with this key; cached entities are not detached.
        nativePhotoDao.queryBuilder().where(NativePhotoDao.Properties.nativeImageID
                .eq(key)).buildDelete().forCurrentThread().
                executeDeleteWithoutDetachingEntities();
    }
    public long countByBucket(String bucketId){

        // Counts in SQL the rows with this bucket id, without loading them.
        long debug100 = nativePhotoDao.queryBuilder().where(
                NativePhotoDao.Properties.nativeBucketID.eq(bucketId)
        ).count();

        return debug100;
    }

    /**
     * Puts every row with the key back to status 1 and nonce 0: status 1 makes it eligible again
     * for updateSelection and the status-1 deletes, and nonce 0 lies below any positive cut those
     * deletes use.
     */
    public void resetByKey(String key) {
        List<NativePhoto> lst = nativePhotoDao.queryBuilder().where(
                NativePhotoDao.Properties.nativeImageID.eq(key)
        ).build().forCurrentThread().list();

        Iterator<NativePhoto> itr = lst.iterator();
        while(itr.hasNext()){
            NativePhoto np = itr.next();
            np.setStatus(1);
            np.setNonce(0l);

            nativePhotoDao.update(np);
        }
    }

    /**
     * Moves matching status-1 rows to a new status and nonce. newStatus starts as 4 when status is
     * 1 and 0 otherwise. A non-empty key with relatedId 3 or 1 then forces 4. Example: status 0,
     * key "k", relatedId 1 gives 4, while the same call with key "" gives 0. key must not be null,
     * since its length is read.
     */
    public void updateSelection(String key, long nonce, int status, long dateModified, long takenTime, int relatedId) {

        int newStatus = status == 1 ? 4: 0;

        QueryBuilder<NativePhoto> builder = nativePhotoDao.queryBuilder();
        // The key test runs before any query, so for relatedId 3 or 1 with a non-empty key the
        // status argument does not matter.
        if(key.length() > 0 && (relatedId == 3 || relatedId == 1)){
            newStatus = 4;
        }

        // a photo matches when any two of key, modified date and taken date agree
        builder.where(NativePhotoDao.Properties.status.eq(1),
                builder.or(builder.and(
                        NativePhotoDao.Properties.nativeImageID.eq(key),NativePhotoDao.Properties.size.eq(dateModified)
                        ),
                        builder.and(NativePhotoDao.Properties.size.eq(dateModified),NativePhotoDao.Properties.createtime.eq(takenTime)),
                        builder.and(NativePhotoDao.Properties.nativeImageID.eq(key),NativePhotoDao.Properties.createtime.eq(takenTime))
                )
        );

        // Only rows at status 1 qualify, so rows already moved to 0 or 4 are skipped on a repeat
        // call; a row with key K, size 500 and createtime 900 matches (K, 500, 0) and (X, 500,
        // 900) but not (K, 0, 0).
        List<NativePhoto> lst =  builder.build().forCurrentThread().list();
        Iterator<NativePhoto> itr = lst.iterator();
        boolean hasSocket = false;
        while(itr.hasNext()){
            NativePhoto np = itr.next();

            // The loop stops at the first row whose non-zero actual id equals the application's
            // transcoding video id; rows before it are already updated, while it and every later
            // row keep status 1.
            if(np.getActualID() == TuApplication.getInstance().getTranscodingVideoId() && np.getActualID() != 0){
                hasSocket = true;
                break;
            }
            if(np.getActualID() == TuApplication.getInstance().getPlaybackPosition()
                    || np.getActualID() != TuApplication.getInstance().lastNetworkTime){



            }
            np.setStatus(newStatus);
            np.setNonce(nonce);

            // Each row is written separately, outside a transaction.
            nativePhotoDao.update(np);
        }

    }

    /**
     * Writes status into the detect column of every row with the key; a non-zero value takes the
     * row out of findNextPending, which only picks detect 0 or null. Errors are printed and
     * swallowed, so rows after a failing one stay unchanged.
     */
    public void setFlagByKey(String key, int status) {
        try {
            List<NativePhoto> lst = nativePhotoDao.queryBuilder().where(
                    NativePhotoDao.Properties.nativeImageID.eq(key)
            ).build().forCurrentThread().list();

            Iterator<NativePhoto> itr = lst.iterator();
            while(itr.hasNext()){
                NativePhoto np = itr.next();
                np.setDetect(status);
                nativePhotoDao.update(np);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public NativePhoto findNextPending(){
        // This text follows the join condition, which is why it starts with "and". It picks the
        // oldest (lowest UPDATETIME) type-0 row whose bucket has an album with SYNC 1 or type 3,
        // whose width or height is above 1000, and whose detect is 0 or null. On size alone, a
        // 1200x800 photo qualifies and a 1000x1000 one does not.
        String where = "and T.TYPE = 0 and (a.SYNC =1 or a.TYPE = 3) " +
                "and (T.WIDTH>1000 or T.HEIGHT>1000) "+
                "and (T.DETECT = 0 or T.DETECT is null) "+
                "order by T.UPDATETIME asc limit 1";

        List lst = nativePhotoDao.queryRawCreate(",NATIVE_ALBUM a where a.NATIVE_BUCKET_ID = T.NATIVE_BUCKET_ID "+where).forCurrentThread().list();
        // limit 1 gives at most one entity; null means no row qualifies.
        if(lst.size() > 0){
            return (NativePhoto)lst.get(0);
        }
        return null;
    }

    public List listPending(){
        // Rows with type 0 in whatever order SQLite returns, with no album join, unlike the other
        // type-0 queries.
        List lst = nativePhotoDao.queryBuilder().where(NativePhotoDao.Properties.type.eq(0)).build().forCurrentThread().list();
        return lst;
    }

    public List listNotPending(){
        // notEq is SQL <>, which is not true for NULL, so rows with a null type are in neither
        // this list nor listPending.
        List lst = nativePhotoDao.queryBuilder().where(NativePhotoDao.Properties.type.notEq(0)).build().forCurrentThread().list();
        return lst;
    }

    /**
     * Returns the photos of one category, newest UPDATETIME first. With friendId 0 it lists the
     * whole category. Otherwise each query also drops photos whose actual id appears in CONTENT
     * rows of album friendId with SVR_STATUS 0, and relatedId 6 is only handled in that branch.
     */
    public List listByType(int lastId, int flag, long friendId, int relatedId){

        // Stays null when relatedId matches no branch, so callers must check before use.
        List lst = null;
        if(friendId == 0) {
            if (relatedId == 0) {
                String where = "a.NATIVE_BUCKET_ID = T.NATIVE_BUCKET_ID and a.SYNC = 1 " +
                        "and T.TYPE = 0 "
                        + "order by T.UPDATETIME desc";
                // relatedId 0 lists type-0 photos whose bucket has an album with SYNC 1.
                lst = nativePhotoDao.queryRawCreate(",NATIVE_ALBUM a where " + where).forCurrentThread().list();
            } else if (relatedId == 3) {
                // relatedId 3 joins DISCOVER_PHOTO on IMAGE_ID and keeps discover rows with a
                // non-zero type and profile 0.
                String where = "a.IMAGE_ID = T.IMAGE_ID and a.TYPE <> 0" +
                        " and a.PROFILE_ID = 0 order by T.UPDATETIME desc";
                lst = nativePhotoDao.queryRawCreate(",DISCOVER_PHOTO a where " + where).forCurrentThread().list();
            } else if (relatedId == 2) {
                // relatedId 2, 1 and 5 filter on jointFlg, singleFlg and locationFlg alone, with
                // no join, so each photo appears once.
                lst = nativePhotoDao.queryBuilder().where(
                        NativePhotoDao.Properties.jointFlg.eq(1)
                ).orderDesc(
                        NativePhotoDao.Properties.updatetime
                ).build().forCurrentThread().list();
            } else if (relatedId == 1) {
                lst = nativePhotoDao.queryBuilder().where(
                        NativePhotoDao.Properties.singleFlg.eq(1)
                ).orderDesc(
                        NativePhotoDao.Properties.updatetime
                ).build().forCurrentThread().list();
            }else if (relatedId == 4) {
                // relatedId 4 and 7 take photos of any type from albums of type 1 and 3.
                String where = "a.NATIVE_BUCKET_ID = T.NATIVE_BUCKET_ID " +
                        "and a.TYPE = 1 order by T.UPDATETIME desc";
                lst = nativePhotoDao.queryRawCreate(",NATIVE_ALBUM a where " + where).forCurrentThread().list();
            }else if (relatedId == 5) {
                lst = nativePhotoDao.queryBuilder().where(
                        NativePhotoDao.Properties.locationFlg.eq(1)
                ).orderDesc(
                        NativePhotoDao.Properties.updatetime
                ).build().forCurrentThread().list();
            } else if (relatedId == 7) {
                String where = "a.NATIVE_BUCKET_ID = T.NATIVE_BUCKET_ID " +
                        "and a.TYPE = 3 order by T.UPDATETIME desc";
                lst = nativePhotoDao.queryRawCreate(",NATIVE_ALBUM a where " + where).forCurrentThread().list();
            } else if (relatedId == 8) {
                String where = "a.NATIVE_BUCKET_ID = T.NATIVE_BUCKET_ID and a.SYNC = 1 " +
                        "and T.TYPE = 2 "
                        + "order by T.UPDATETIME desc";
                // relatedId 8 is the type-2 counterpart of relatedId 0.
                lst = nativePhotoDao.queryRawCreate(",NATIVE_ALBUM a where " + where).forCurrentThread().list();
            }

        }else{
            // Subquery of actual ids already in album friendId with SVR_STATUS 0; the branches
            // below repeat the filters above with NOT IN this list added.
            String sql = "select ACTUAL_ID from CONTENT where ALBUM_ID=" + friendId + " and SVR_STATUS=0";

            if (relatedId == 6) {
                String where1 = "a.IMAGE_ID = T.IMAGE_ID and a.TYPE = 1" +
                        " and a.PROFILE_ID = " + friendId +
                        " and T.ACTUAL_ID not in ("+sql+")"+
                        " order by T.UPDATETIME desc";
                String where2 = "a.IMAGE_ID = T.IMAGE_ID and a.TYPE = 2" +
                        " and a.PROFILE_ID = " + friendId +
                        " and T.ACTUAL_ID not in ("+sql+")"+
                        " order by T.UPDATETIME desc";
                // Both queries share the friend and exclusion filters and differ only in the
                // discover type, 1 or 2.
                Query query = nativePhotoDao.queryRawCreate(",DISCOVER_PHOTO a where " + where1);
                Query query2 = nativePhotoDao.queryRawCreate(",DISCOVER_PHOTO a where " + where2);

                List lst1 = query.forCurrentThread().list();
                List lst2 = query2.forCurrentThread().list();
                // Type-2 matches come first, then type-1 ones, each block sorted newest first on
                // its own, so a type-1 photo updated at 200 lands after a type-2 photo updated at
                // 100.
                lst = new LinkedList();
                lst.addAll(lst2);
                lst.addAll(lst1);

            } else if (relatedId == 0) {
                String where = "a.NATIVE_BUCKET_ID = T.NATIVE_BUCKET_ID and a.SYNC = 1 " +
                        "and T.TYPE = 0" +
                        " and T.ACTUAL_ID not in ("+sql+")"+
                        " order by T.UPDATETIME desc";
                lst = nativePhotoDao.queryRawCreate(",NATIVE_ALBUM a where " + where).forCurrentThread().list();
            } else if (relatedId == 3) {
                String where = "a.IMAGE_ID = T.IMAGE_ID and a.TYPE <> 0" +
                        " and a.PROFILE_ID = 0" +
                        " and T.ACTUAL_ID not in ("+sql+")"+
                        " order by T.UPDATETIME desc";
                lst = nativePhotoDao.queryRawCreate(",DISCOVER_PHOTO a where " + where).forCurrentThread().list();
            } else if (relatedId == 2) {
                // Without a leading comma the text follows greenDAO's select directly, so it must
                // start with its own where.
                String where = " where T.JOINT_FLG = 1" +
                        " and T.ACTUAL_ID not in ("+sql+")"+
                        " order by T.UPDATETIME desc";
                lst = nativePhotoDao.queryRawCreate(where).forCurrentThread().list();
            } else if (relatedId == 1) {
                String where = " where T.SINGLE_FLG = 1" +
                        " and T.ACTUAL_ID not in ("+sql+")"+
                        " order by T.UPDATETIME desc";
                lst = nativePhotoDao.queryRawCreate(where).forCurrentThread().list();
            }else if (relatedId == 4) {
                String where = "a.NATIVE_BUCKET_ID = T.NATIVE_BUCKET_ID " +
                        "and a.TYPE = 1"+
                        " and T.ACTUAL_ID not in ("+sql+")"+
                        " order by T.UPDATETIME desc";
                lst = nativePhotoDao.queryRawCreate(",NATIVE_ALBUM a where " + where).forCurrentThread().list();
            }else if (relatedId == 5) {
                String where = " where T.LOCATION_FLG = 1" +
                        " and T.ACTUAL_ID not in ("+sql+")"+
                        " order by T.UPDATETIME desc";
                lst = nativePhotoDao.queryRawCreate(where).forCurrentThread().list();
            } else if (relatedId == 7) {
                String where = "a.NATIVE_BUCKET_ID = T.NATIVE_BUCKET_ID " +
                        "and a.TYPE = 3" +
                        " and T.ACTUAL_ID not in ("+sql+")"+
                        " order by T.UPDATETIME desc";
                lst = nativePhotoDao.queryRawCreate(",NATIVE_ALBUM a where " + where).forCurrentThread().list();
            } else if (relatedId == 8) {
                String where = "a.NATIVE_BUCKET_ID = T.NATIVE_BUCKET_ID and a.SYNC = 1 " +
                        "and T.TYPE = 2"+
                        " and T.ACTUAL_ID not in ("+sql+")"+
                        " order by T.UPDATETIME desc";
                lst = nativePhotoDao.queryRawCreate(",NATIVE_ALBUM a where " + where).forCurrentThread().list();
            }

        }

        return lst;
    }

    /**
     * Sets singleFlg to 1 on every row with the key, which puts it into the relatedId 1 lists,
     * counts and updates; each row is written separately.
     */
    public void setFirstFlagByKey(String key, int status) {
        List<NativePhoto> lst = nativePhotoDao.queryBuilder().where(
                NativePhotoDao.Properties.nativeImageID.eq(key)
        ).build().forCurrentThread().list();

        Iterator<NativePhoto> itr = lst.iterator();
        while(itr.hasNext()){
            NativePhoto np = itr.next();
            np.setSingleFlg(1);
            nativePhotoDao.update(np);
        }

    }

    /**
     * Sets jointFlg to 1 on every row with the key, which puts it into the relatedId 2 lists,
     * counts and updates.
     */
    public void setSecondFlagByKey(String key, int status) {
        List<NativePhoto> lst = nativePhotoDao.queryBuilder().where(
                NativePhotoDao.Properties.nativeImageID.eq(key)
        ).build().forCurrentThread().list();

        Iterator<NativePhoto> itr = lst.iterator();
        while(itr.hasNext()){
            NativePhoto np = itr.next();
            np.setJointFlg(1);
            nativePhotoDao.update(np);
        }
    }

    /**
     * Turns every row with newFlg 1 into a selected row, so queryList and countByTypeDiscover
     * start returning it. Afterwards countNew drops to 0 unless something sets NEW_FLG to 1 again.
     */
    public void clearPendingFlags() {
        List<NativePhoto> lst = nativePhotoDao.queryBuilder().where(
                NativePhotoDao.Properties.newFlg.eq(1)
        ).build().list();

        Iterator<NativePhoto> itr = lst.iterator();

        // The entities change only in memory here; nothing reaches the database until updateInTx.
        while(itr.hasNext()){
            NativePhoto np = itr.next();
            np.setSelected(1);
            np.setNewFlg(0);
        }
        if (lst.size() > 0) {
            // One transaction for the whole list, skipped when nothing matched.
            nativePhotoDao.updateInTx(lst);
        }

    }

    public void savePhoto(NativePhoto model){
        // Same write as updatePhoto: every column of the row with the entity's key.
        nativePhotoDao.update(model);
    }

    /**
     * Sets selected to status and newFlg to 0 in one SQL statement on rows of the relatedId's
     * category whose actual id is still 0. Column names come from the DAO Properties, so they
     * follow the generated schema. Any other relatedId leaves sql empty, and that empty string is
     * still executed.
     */
    public void updateStateByType(int relatedId, int status,long friendId) {
        String sql = "";
        switch (relatedId) {
            case 8: {
                // Cases 8 and 0 differ only in the photo type they require, 2 and 0; the
                // correlated subquery keeps rows whose bucket has an album with SYNC 1.
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where "+NativePhotoDao.Properties.type.columnName+" =2 and "+NativePhotoDao.Properties.actualID.columnName+" =0 and " +NativePhotoDao.Properties.nativeBucketID.columnName+" in (select "+NativeAlbumDao.Properties.NativeBucketId.columnName
                        +" from NATIVE_ALBUM where NATIVE_ALBUM."+NativeAlbumDao.Properties.NativeBucketId.columnName+"=NATIVE_PHOTO." +NativePhotoDao.Properties.nativeBucketID.columnName+ " and NATIVE_ALBUM."+NativeAlbumDao.Properties.Sync.columnName+"=1)";
                break;
            }
            case 0: {
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where "+NativePhotoDao.Properties.type.columnName+" =0 and "+NativePhotoDao.Properties.actualID.columnName+" =0 and " +NativePhotoDao.Properties.nativeBucketID.columnName+" in (select "+NativeAlbumDao.Properties.NativeBucketId.columnName
                        +" from NATIVE_ALBUM where NATIVE_ALBUM."+NativeAlbumDao.Properties.NativeBucketId.columnName+"=NATIVE_PHOTO." +NativePhotoDao.Properties.nativeBucketID.columnName+ " and NATIVE_ALBUM."+NativeAlbumDao.Properties.Sync.columnName+"=1)";
                break;
            }
            case 1: {
                // Cases 1, 2 and 5 use only the flag columns, as listByType does.
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where "+NativePhotoDao.Properties.actualID.columnName+" =0 and NATIVE_PHOTO."+NativePhotoDao.Properties.singleFlg.columnName+"=1";
                break;
            }
            case 2: {
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where "+NativePhotoDao.Properties.actualID.columnName+" =0 and NATIVE_PHOTO."+NativePhotoDao.Properties.jointFlg.columnName+"=1";
                break;
            }
            case 7: {
                // Cases 7 and 4 match the bucket against albums of type 3 and 1 without checking
                // the photo's type.
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where "+NativePhotoDao.Properties.actualID.columnName+" =0 and " +NativePhotoDao.Properties.nativeBucketID.columnName+" in (select "+NativeAlbumDao.Properties.NativeBucketId.columnName
                        +" from NATIVE_ALBUM where NATIVE_ALBUM."+NativeAlbumDao.Properties.NativeBucketId.columnName+"=NATIVE_PHOTO." +NativePhotoDao.Properties.nativeBucketID.columnName+ " and NATIVE_ALBUM."+NativeAlbumDao.Properties.Type.columnName+"=3)";
                break;
            }
            case 3: {
                // Case 3 matches imageID against discover rows with a non-zero type and profile 0.
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where "+NativePhotoDao.Properties.actualID.columnName+" =0 and " +NativePhotoDao.Properties.imageID.columnName+" in (select "+DiscoverPhotoDao.Properties.ImageId.columnName
                        +" from DISCOVER_PHOTO where DISCOVER_PHOTO."+DiscoverPhotoDao.Properties.ImageId.columnName+"=NATIVE_PHOTO." +NativePhotoDao.Properties.imageID.columnName+ " and DISCOVER_PHOTO."+DiscoverPhotoDao.Properties.Type.columnName+"<> 0"+
                        " and DISCOVER_PHOTO."+DiscoverPhotoDao.Properties.ProfileId.columnName+"=0)";
                break;
            }
            case 6: {
                // This subquery joins its own NATIVE_PHOTO, so it is not tied to the row being
                // updated: it yields every image id of friendId's discover rows with a non-zero
                // type that has a native photo, which selects the same rows as a correlated form.
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where "+NativePhotoDao.Properties.actualID.columnName+" =0 and " +NativePhotoDao.Properties.imageID.columnName+" in (select DISCOVER_PHOTO."+DiscoverPhotoDao.Properties.ImageId.columnName
                        +" from DISCOVER_PHOTO,NATIVE_PHOTO where DISCOVER_PHOTO."+DiscoverPhotoDao.Properties.ImageId.columnName+"=NATIVE_PHOTO." +NativePhotoDao.Properties.imageID.columnName+ " and DISCOVER_PHOTO."+DiscoverPhotoDao.Properties.Type.columnName+"<>0" +
                        " and DISCOVER_PHOTO."+DiscoverPhotoDao.Properties.ProfileId.columnName+"="+friendId+")";
                break;
            }
            case 4: {
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where "+NativePhotoDao.Properties.actualID.columnName+" =0 and " +NativePhotoDao.Properties.nativeBucketID.columnName+" in (select "+NativeAlbumDao.Properties.NativeBucketId.columnName
                        +" from NATIVE_ALBUM where NATIVE_ALBUM."+NativeAlbumDao.Properties.NativeBucketId.columnName+"=NATIVE_PHOTO." +NativePhotoDao.Properties.nativeBucketID.columnName+ " and NATIVE_ALBUM."+NativeAlbumDao.Properties.Type.columnName+"=1)";
                break;
            }
            case 5: {
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where "+NativePhotoDao.Properties.actualID.columnName+" =0 and NATIVE_PHOTO."+NativePhotoDao.Properties.locationFlg.columnName+"=1";
                break;
            }
            default:
                break;
        }
        nativePhotoDao.getDatabase().execSQL(sql);
    }

    /**
     * Uses the same category filters as updateStateByType without requiring actual id 0, so rows
     * that already have an actual id are reset too; refreshByType calls it with status 0.
     */
    public void updateStateByTypeWithAlbum(int relatedId, int status,long friendId) {
        String sql = "";
        switch (relatedId) {
            case 8: {
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName+"=0" +
                        " where "+NativePhotoDao.Properties.type.columnName+"=2 and " +NativePhotoDao.Properties.nativeBucketID.columnName+" in (select "+NativeAlbumDao.Properties.NativeBucketId.columnName+
                        " from NATIVE_ALBUM where NATIVE_ALBUM." +NativeAlbumDao.Properties.NativeBucketId.columnName+"=NATIVE_PHOTO." +NativePhotoDao.Properties.nativeBucketID.columnName+
                        " and NATIVE_ALBUM." + NativeAlbumDao.Properties.Sync.columnName +"=1)";
                break;
            }
            case 0: {
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where "+NativePhotoDao.Properties.type.columnName+"=0 and " +NativePhotoDao.Properties.nativeBucketID.columnName+" in (select "+NativeAlbumDao.Properties.NativeBucketId.columnName
                        +" from NATIVE_ALBUM where NATIVE_ALBUM."+NativeAlbumDao.Properties.NativeBucketId.columnName+"=NATIVE_PHOTO." +NativePhotoDao.Properties.nativeBucketID.columnName+ " and NATIVE_ALBUM."+NativeAlbumDao.Properties.Sync.columnName+"=1)";
                break;
            }
            case 1: {
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where NATIVE_PHOTO."+NativePhotoDao.Properties.singleFlg.columnName+"=1";
                break;
            }
            case 2: {
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where NATIVE_PHOTO."+NativePhotoDao.Properties.jointFlg.columnName+"=1";
                break;
            }
            case 7: {
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where " +NativePhotoDao.Properties.nativeBucketID.columnName+" in (select "+NativeAlbumDao.Properties.NativeBucketId.columnName
                        +" from NATIVE_ALBUM where NATIVE_ALBUM."+NativeAlbumDao.Properties.NativeBucketId.columnName+"=NATIVE_PHOTO." +NativePhotoDao.Properties.nativeBucketID.columnName+ " and NATIVE_ALBUM."+NativeAlbumDao.Properties.Type.columnName+"=3)";
                break;
            }
            case 3: {
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where " +NativePhotoDao.Properties.imageID.columnName+" in (select "+DiscoverPhotoDao.Properties.ImageId.columnName
                        +" from DISCOVER_PHOTO where DISCOVER_PHOTO."+DiscoverPhotoDao.Properties.ImageId.columnName+"=NATIVE_PHOTO." +NativePhotoDao.Properties.imageID.columnName+ " and DISCOVER_PHOTO."+DiscoverPhotoDao.Properties.Type.columnName+"<> 0"+
                        " and DISCOVER_PHOTO."+DiscoverPhotoDao.Properties.ProfileId.columnName+"=0)";
                break;
            }
            case 6: {
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where " +NativePhotoDao.Properties.imageID.columnName+" in (select "+DiscoverPhotoDao.Properties.ImageId.columnName
                        +" from DISCOVER_PHOTO where DISCOVER_PHOTO."+DiscoverPhotoDao.Properties.ImageId.columnName+"=NATIVE_PHOTO." +NativePhotoDao.Properties.imageID.columnName+ " and DISCOVER_PHOTO."+DiscoverPhotoDao.Properties.Type.columnName+"<> 0"+
                        " and DISCOVER_PHOTO."+DiscoverPhotoDao.Properties.ProfileId.columnName+"=?)";
                // Only this case binds friendId as a parameter and runs its own statement,
                // returning before the shared execSQL below.
                nativePhotoDao.getDatabase().execSQL(sql, new Object[]{friendId});
                return;
            }
            case 4: {
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where " +NativePhotoDao.Properties.nativeBucketID.columnName+" in (select "+NativeAlbumDao.Properties.NativeBucketId.columnName
                        +" from NATIVE_ALBUM where NATIVE_ALBUM."+NativeAlbumDao.Properties.NativeBucketId.columnName+"=NATIVE_PHOTO." +NativePhotoDao.Properties.nativeBucketID.columnName+ " and NATIVE_ALBUM."+NativeAlbumDao.Properties.Type.columnName+"=1)";
                break;
            }
            case 5: {
                sql = "update NATIVE_PHOTO set "+NativePhotoDao.Properties.selected.columnName+"="+status+","+NativePhotoDao.Properties.newFlg.columnName
                        +"=0 where NATIVE_PHOTO."+NativePhotoDao.Properties.locationFlg.columnName+"=1";
                break;
            }
            default:
                break;
        }
        nativePhotoDao.getDatabase().execSQL(sql);
    }

    /**
     * Counts selected rows only for relatedId 8 (type-2 photos in SYNC 1 albums) and 7 (type-1
     * photos in type-3 albums); any other value returns 0 without a query. count(imageID) counts
     * join rows, so a photo whose bucket matches two album rows counts twice.
     */
    public long countByTypeAlbum(int relatedId, long friendId) {

        long count = 0;

        switch (relatedId) {
            case 8: {
                String sql = "select count(a."+NativePhotoDao.Properties.imageID.columnName+
                        ") as c from NATIVE_PHOTO as a,NATIVE_ALBUM as b where a."+NativePhotoDao.Properties.selected.columnName+"=1" +
                        " and b."+NativeAlbumDao.Properties.NativeBucketId.columnName+"= a." +NativePhotoDao.Properties.nativeBucketID.columnName+"" +
                        " and b."+NativeAlbumDao.Properties.Sync.columnName+"=1 and a."+NativePhotoDao.Properties.type.columnName+"=2";
                Cursor cursor = nativePhotoDao.getDatabase().rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    count = cursor.getLong(0);
                }
                cursor.close();
                break;
            }
            case 7: {
                String sql = "select count(a."+NativePhotoDao.Properties.imageID.columnName+
                        ") as c from NATIVE_PHOTO as a,NATIVE_ALBUM as b where a."+NativePhotoDao.Properties.selected.columnName+"=1" +
                        " and b."+NativeAlbumDao.Properties.NativeBucketId.columnName+"= a." +NativePhotoDao.Properties.nativeBucketID.columnName+"" +
                        " and b."+NativeAlbumDao.Properties.Type.columnName+"=3 and a."+NativePhotoDao.Properties.type.columnName+"=1";
                Cursor cursor = nativePhotoDao.getDatabase().rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    count = cursor.getLong(0);
                }
                cursor.close();
                break;
            }
            default:
                break;
        }

        return count;
    }

    /**
     * Counts selected rows with the same filters queryList uses for each relatedId, counting join
     * rows as queryList returns them, so the count equals the size of queryList's result; an
     * unknown relatedId gives 0.
     */
    public long countByTypeDiscover(int relatedId, long friendId) {

        long count = 0;

        switch (relatedId) {
            case 8: {
                String sql = "select count(a."+NativePhotoDao.Properties.imageID.columnName+
                        ") as c from "+
                        "NATIVE_PHOTO as a,NATIVE_ALBUM as b where a."+NativePhotoDao.Properties.type.columnName+"=2 and a."+NativePhotoDao.Properties.selected.columnName+"=1 and " +
                        "b."+NativeAlbumDao.Properties.NativeBucketId.columnName+"= a."+NativePhotoDao.Properties.nativeBucketID.columnName+
                        " and b."+NativeAlbumDao.Properties.Sync.columnName+"=1";
                Cursor cursor = nativePhotoDao.getDatabase().rawQuery(sql,null);
                if (cursor.moveToFirst()) {
                    count = cursor.getLong(0);
                }
                cursor.close();
                break;
            }
            case 0: {
                String sql = "select count(a."+NativePhotoDao.Properties.imageID.columnName+
                        ") as c from "+
                        "NATIVE_PHOTO as a,NATIVE_ALBUM as b where a."+NativePhotoDao.Properties.type.columnName+"=0 " +
                        "and a."+NativePhotoDao.Properties.selected.columnName+"=1 and b."+NativeAlbumDao.Properties.NativeBucketId.columnName+"= a."+NativePhotoDao.Properties.nativeBucketID.columnName+
                        " and b."+NativeAlbumDao.Properties.Sync.columnName+"=1";
                Cursor cursor = nativePhotoDao.getDatabase().rawQuery(sql,null);
                if (cursor.moveToFirst()) {
                    count = cursor.getLong(0);
                }
                cursor.close();
                break;
            }
            case 1: {
                // Cases 1, 2 and 5 need no join and count through the query builder.
                count = nativePhotoDao.queryBuilder().where(NativePhotoDao.Properties.selected.eq(1),NativePhotoDao.Properties.singleFlg.eq(1)).count();
                break;
            }
            case 2: {
                count = nativePhotoDao.queryBuilder().where(NativePhotoDao.Properties.selected.eq(1),NativePhotoDao.Properties.jointFlg.eq(1)).count();
                break;
            }
            case 7: {
                String sql = "select count(a."+NativePhotoDao.Properties.imageID.columnName+
                        ") as c from NATIVE_PHOTO as a,NATIVE_ALBUM as b where a."+NativePhotoDao.Properties.selected.columnName+"=1" +
                        " and b."+NativeAlbumDao.Properties.NativeBucketId.columnName+"= a."+NativePhotoDao.Properties.nativeBucketID.columnName+
                        " and b."+NativeAlbumDao.Properties.Type.columnName+"=3";
                Cursor cursor = nativePhotoDao.getDatabase().rawQuery(sql,null);
                if (cursor.moveToFirst()) {
                    count = cursor.getLong(0);
                }
                cursor.close();
                break;
            }
            case 3: {
                String sql = "select count(a."+NativePhotoDao.Properties.imageID.columnName+
                        ") as c from NATIVE_PHOTO as a,DISCOVER_PHOTO as b where a."+NativePhotoDao.Properties.selected.columnName+"=1" +
                        " and b."+DiscoverPhotoDao.Properties.ImageId.columnName+"= a." +NativePhotoDao.Properties.imageID.columnName+"" +
                        " and b."+DiscoverPhotoDao.Properties.Type.columnName+"<>0" +
                        " and b."+DiscoverPhotoDao.Properties.ProfileId.columnName+"=0";
                Cursor cursor = nativePhotoDao.getDatabase().rawQuery(sql,null);
                if (cursor.moveToFirst()) {
                    count = cursor.getLong(0);
                }
                cursor.close();
                break;
            }
            case 6: {
                String sql = "select count(a."+NativePhotoDao.Properties.imageID.columnName+
                        ") as c from" +
                        " NATIVE_PHOTO as a,DISCOVER_PHOTO as b where " +
                        "a."+NativePhotoDao.Properties.selected.columnName+"=1 and b." +
                        DiscoverPhotoDao.Properties.ImageId.columnName+"= a." +NativePhotoDao.Properties.imageID.columnName+"" +
                        " and b."+DiscoverPhotoDao.Properties.Type.columnName+"<>0" +
                        " and b."+DiscoverPhotoDao.Properties.ProfileId.columnName+"="+friendId;
                Cursor cursor = nativePhotoDao.getDatabase().rawQuery(sql,null);
                if (cursor.moveToFirst()) {
                    count = cursor.getLong(0);
                }
                cursor.close();
                break;
            }
            case 4: {
                String sql = "select count(a."+NativePhotoDao.Properties.imageID.columnName+
                        ") as c from " +
                        "NATIVE_PHOTO as a,NATIVE_ALBUM as b where a."+NativePhotoDao.Properties.selected.columnName+"=1" +
                        " and b."+NativeAlbumDao.Properties.NativeBucketId.columnName+"= a."+NativePhotoDao.Properties.nativeBucketID.columnName+
                        " and b."+NativeAlbumDao.Properties.Type.columnName+"=1";
                Cursor cursor = nativePhotoDao.getDatabase().rawQuery(sql,null);
                if (cursor.moveToFirst()) {
                    count = cursor.getLong(0);
                }
                cursor.close();
                break;
            }
            case 5: {
                count = nativePhotoDao.queryBuilder().where(NativePhotoDao.Properties.selected.eq(1),NativePhotoDao.Properties.locationFlg.eq(1)).count();
                break;
            }
            default:
                break;
        }

        return count;
    }

    /**
     * relatedId -1 hands the reset to NativePhotoResetTask on a new thread and returns at once;
     * any other value clears selected and newFlg synchronously for that category.
     */
    public void refreshByType(int relatedId, long friendId, boolean selectedChanged) {
        if(relatedId == -1){
            Thread t = new Thread(new NativePhotoResetTask(this,selectedChanged));
            t.start();
        }else {
            updateStateByTypeWithAlbum(relatedId, 0, friendId);
        }
    }


    /**
     * Returns the selected photos of a category, oldest UPDATETIME first, the reverse of
     * listByType's order. The rows come from raw SQL rather than greenDAO queries, so readEntity
     * turns each row into an entity.
     */
    public LinkedList queryList(int relatedId, int status, int resource, long friendId){

        LinkedList list = new LinkedList();
        String sql = "";

        switch (relatedId) {
            case 0: {
                sql = "select b.* from NATIVE_ALBUM as a,NATIVE_PHOTO as b where a.NATIVE_BUCKET_ID = b.NATIVE_BUCKET_ID" +
                        " and b.TYPE =0" +
                        " and a.SYNC = 1 " +
                        "and b.SELECTED = 1 order by b.UPDATETIME asc";
                break;
            }
            case 6: {
                sql = "select b.* from DISCOVER_PHOTO as a,NATIVE_PHOTO as b where "+
                        "a.IMAGE_ID = b.IMAGE_ID and a.TYPE <> 0 and a.PROFILE_ID = "+friendId
                        +" and b.SELECTED = 1 order by b.UPDATETIME asc";
                break;
            }
            case 3: {
                sql = "select b.* from DISCOVER_PHOTO as a,NATIVE_PHOTO as b where "+
                        "a.IMAGE_ID = b.IMAGE_ID and a.TYPE <> 0 and a.PROFILE_ID = 0"
                        +
                        " and b.SELECTED = 1 order by b.UPDATETIME asc";
                break;
            }
            case 1: {
                sql = "select b.* from NATIVE_PHOTO as b where b.SELECTED = 1 and b.SINGLE_FLG = 1"
                        +" order by b.UPDATETIME asc";
                break;
            }
            case 2: {
                sql = "select b.* from NATIVE_PHOTO as b where b.SELECTED = 1 and b.JOINT_FLG = 1"
                        +" order by b.UPDATETIME asc";
                break;
            }
            case 4: {
                sql = "select b.* from NATIVE_ALBUM as a,NATIVE_PHOTO as b where a.NATIVE_BUCKET_ID = b.NATIVE_BUCKET_ID" +
                        " and a.TYPE = 1" +
                        " and b.SELECTED = 1 order by b.UPDATETIME asc";
                break;
            }
            case 5: {
                sql = "select b.* from NATIVE_PHOTO as b where b.SELECTED = 1 and b.LOCATION_FLG = 1"
                        +" order by b.UPDATETIME asc";
                break;
            }
            case 7: {
                sql = "select b.* from NATIVE_ALBUM as a,NATIVE_PHOTO as b where a.NATIVE_BUCKET_ID = b.NATIVE_BUCKET_ID" +
                        " and a.TYPE = 3" +
                        " and b.SELECTED = 1 order by b.UPDATETIME asc";
                break;
            }
            case 8: {
                sql = "select b.* from NATIVE_ALBUM as a,NATIVE_PHOTO as b where a.NATIVE_BUCKET_ID = b.NATIVE_BUCKET_ID" +
                        " and b.TYPE =2" +
                        " and a.SYNC = 1 " +
                        "and b.SELECTED = 1 order by b.UPDATETIME asc";
                break;
            }
            default:
                break;

        }
        Cursor cursor = nativePhotoDao.getDatabase().rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do{
                // select b.* returns NATIVE_PHOTO's columns in table order, which readEntity
                // expects when it reads by position from offset 0; columns placed before b.* would
                // shift every field.
                list.add(nativePhotoDao.readEntity(cursor,0));
            }while(cursor.moveToNext());
        }
        cursor.close();

        return list;
    }


    /**
     * Counts distinct image keys of a category that still have an original path and a CONTENT row
     * with the same actual id. shared picks the state: true looks for status 4 with no extra
     * check, false for status 0 with c.RESERVE2=0. For example, relatedId 5 with shared false
     * counts location-flagged photos at status 0 whose content has RESERVE2 0.
     */
    public long countDistinctImages(int relatedId, long friendId,boolean shared) {
        String sql = "";
        String shareCondition = "";
        int status = 4;
       if(!shared){
           shareCondition = " and c.RESERVE2=0";
           status = 0;
       }
        switch (relatedId) {
            case 0: {
                sql = "select count(distinct b.NATIVE_IMAGE_ID) from NATIVE_ALBUM as a,NATIVE_PHOTO as b,CONTENT as c " +
                        "where a.NATIVE_BUCKET_ID = b.NATIVE_BUCKET_ID and b.TYPE =0 and a.SYNC = 1 and b.STATUS="
                        + status + " and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 1: {
                sql = "select count(distinct b.NATIVE_IMAGE_ID) from NATIVE_PHOTO as b,CONTENT as c " +
                        "where b.SINGLE_FLG = 1 and b.STATUS="
                        + status + " and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 2: {
                sql = "select count(distinct b.NATIVE_IMAGE_ID) from NATIVE_PHOTO as b,CONTENT as c " +
                        "where b.JOINT_FLG = 1 and b.STATUS="
                        + status + " and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 3: {
                sql = "select count(distinct b.NATIVE_IMAGE_ID) from DISCOVER_PHOTO as a,NATIVE_PHOTO as b,CONTENT as c " +
                        "where a.IMAGE_ID = b.IMAGE_ID and a.TYPE <> 0 and a.PROFILE_ID = 0 and b.STATUS="
                        + status + " and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 4: {
                sql = "select count(distinct b.NATIVE_IMAGE_ID) from NATIVE_ALBUM as a,NATIVE_PHOTO as b,CONTENT as c " +
                        "where a.NATIVE_BUCKET_ID = b.NATIVE_BUCKET_ID and a.TYPE = 1 and b.STATUS="
                        + status + " and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 5: {
                sql = "select count(distinct b.NATIVE_IMAGE_ID) from NATIVE_PHOTO as b,CONTENT as c " +
                        "where b.LOCATION_FLG = 1 and b.STATUS="
                        + status + " and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 6: {
                sql = "select count(distinct b.NATIVE_IMAGE_ID) from DISCOVER_PHOTO as a,NATIVE_PHOTO as b,CONTENT as c " +
                        "where a.IMAGE_ID = b.IMAGE_ID and a.TYPE <> 0 and a.PROFILE_ID = "
                        + friendId + " and b.STATUS=" + status + " and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 7: {
                sql = "select count(distinct b.NATIVE_IMAGE_ID) from NATIVE_ALBUM as a,NATIVE_PHOTO as b,CONTENT as c " +
                        "where a.NATIVE_BUCKET_ID = b.NATIVE_BUCKET_ID and a.TYPE = 3 and b.STATUS="
                        + status + " and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 8: {
                sql = "select count(distinct b.NATIVE_IMAGE_ID) from NATIVE_ALBUM as a,NATIVE_PHOTO as b,CONTENT as c " +
                        "where a.NATIVE_BUCKET_ID = b.NATIVE_BUCKET_ID and b.TYPE =2 and a.SYNC = 1 and b.STATUS="
                        + status + " and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            default:
                break;
        }
        Cursor cursor = nativePhotoDao.getDatabase().rawQuery(sql, null);
        long count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getLong(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Returns the rows behind countDistinctImages, with the same filters and shared rule, but
     * without distinct. A photo with several matching CONTENT or album rows appears several times,
     * so the list can be longer than the count. No order by is given, so the order is whatever
     * SQLite returns.
     */
    public LinkedList listImagesByType(int relatedId, long friendId,boolean shared) {
        LinkedList list = new LinkedList();
        String sql = "";
        String shareCondition = "";
        int status = 4;
        if(!shared){
            shareCondition = " and c.RESERVE2=0";
            status = 0;
        }
        switch (relatedId) {
            case 0: {
                sql = "select b.* from NATIVE_ALBUM as a,NATIVE_PHOTO as b,CONTENT as c " +
                        "where a.NATIVE_BUCKET_ID = b.NATIVE_BUCKET_ID and b.TYPE=0 and a.SYNC = 1 and b.STATUS="
                        + status + " and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 1: {
                sql = "select b.* from NATIVE_PHOTO as b,CONTENT as c where b.SINGLE_FLG = 1 and b.STATUS="+status
                        +" and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 2: {
                sql = "select b.* from NATIVE_PHOTO as b,CONTENT as c where b.JOINT_FLG = 1 and b.STATUS="+status
                        +" and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 3: {
                sql = "select b.* from DISCOVER_PHOTO as a,NATIVE_PHOTO as b,CONTENT as c " +
                        "where a.IMAGE_ID = b.IMAGE_ID and a.TYPE <> 0 and a.PROFILE_ID = 0 and b.STATUS="
                        + status + " and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 4: {
                sql = "select b.* from NATIVE_ALBUM as a,NATIVE_PHOTO as b,CONTENT as c " +
                        "where a.NATIVE_BUCKET_ID = b.NATIVE_BUCKET_ID and a.TYPE = 1 and b.STATUS="
                        + status + " and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 5: {
                sql = "select b.* from NATIVE_PHOTO as b,CONTENT as c where b.LOCATION_FLG = 1 and b.STATUS="+status
                        +" and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 6: {
                sql = "select b.* from DISCOVER_PHOTO as a,NATIVE_PHOTO as b,CONTENT as c  " +
                        "where a.IMAGE_ID = b.IMAGE_ID and a.TYPE <> 0 and a.PROFILE_ID = "
                        + friendId + " and b.STATUS=" + status + " and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 7: {
                sql = "select b.* from NATIVE_ALBUM as a,NATIVE_PHOTO as b,CONTENT as c " +
                        "where a.NATIVE_BUCKET_ID = b.NATIVE_BUCKET_ID and a.TYPE = 3 and b.STATUS="
                        + status + " and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            case 8: {
                sql = "select b.* from NATIVE_ALBUM as a,NATIVE_PHOTO as b,CONTENT as c " +
                        "where a.NATIVE_BUCKET_ID = b.NATIVE_BUCKET_ID and b.TYPE=2 and a.SYNC = 1 and b.STATUS="
                        + status + " and b.ORIGINAL_PATH<>'' and b.ACTUAL_ID=c.ACTUAL_ID" + shareCondition;
                break;
            }
            default:
                break;

        }
        Cursor cursor = nativePhotoDao.getDatabase().rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do{
                // Same positional readEntity rule as queryList: each query selects b.* alone.
                list.add(nativePhotoDao.readEntity(cursor, 0));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return list;
    }


}

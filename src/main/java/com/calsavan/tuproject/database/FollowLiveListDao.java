/*
 * Maps FollowLive objects to the fifteen-column FOLLOW_LIVE_LIST table for greenDAO's AbstractDao.
 * bindValues turns an object into statement parameters 1 to 15 in column order, binding each
 * nullable field only when it has a value. readKey and the two readEntity methods read the same
 * columns back from a cursor starting at an offset, turning NULL into null for every field except
 * the primitive contentType. After an insert, updateKeyAfterInsert writes the auto-assigned _id
 * into the object. attachEntity gives loaded or inserted objects the session kept from the
 * two-argument constructor. Property ordinals, the CREATE TABLE list, bind indexes and cursor
 * offsets must stay in the same order.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FOLLOW_LIVE_LIST".
*/
public class FollowLiveListDao extends AbstractDao<FollowLive, Long> {

    public static final String TABLENAME = "FOLLOW_LIVE_LIST";

    /**
     * Properties of entity FollowLive.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 14 are both the column order and the offsets used in readEntity. Only
         * ContentType uses a primitive type; every other property is a wrapper and may be null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property CreateTime = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property FollowCount = new Property(4, Long.class, "followCount", false, "FOLLOW_COUNT");
        public final static Property ViewCount = new Property(5, Long.class, "viewCount", false, "VIEW_COUNT");
        public final static Property ContentId = new Property(6, Long.class, "contentId", false, "CONTENT_ID");
        public final static Property ActualPhotoId = new Property(7, Long.class, "actualPhotoId", false, "ACTUAL_PHOTO_ID");
        public final static Property ReceiveMsg = new Property(8, Integer.class, "receiveMsg", false, "RECEIVE_MSG");
        public final static Property ShownId = new Property(9, String.class, "shownId", false, "SHOWN_ID");
        public final static Property AlbumId = new Property(10, Long.class, "albumId", false, "ALBUM_ID");
        public final static Property OwnerId = new Property(11, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property UploaderId = new Property(12, Long.class, "uploaderId", false, "UPLOADER_ID");
        /**
         * Because this property is a primitive int, its column is declared NOT NULL and is read
         * without a null check.
         */
        public final static Property ContentType = new Property(13, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property ContentDuration = new Property(14, Integer.class, "contentDuration", false, "CONTENT_DURATION");
    };

    /**
     * Stays null when the one-argument constructor was used; otherwise it is the session passed to
     * entities in attachEntity.
     */
    private DaoSession daoSession;

    public FollowLiveListDao(DaoConfig config) {
        super(config);
    }
    
    public FollowLiveListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except the _id key and CONTENT_TYPE accepts NULL. With AUTOINCREMENT, the
        // _id of a deleted row is never handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_LIVE_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"CREATE_TIME\" INTEGER," + // 3: createTime
                "\"FOLLOW_COUNT\" INTEGER," + // 4: followCount
                "\"VIEW_COUNT\" INTEGER," + // 5: viewCount
                "\"CONTENT_ID\" INTEGER," + // 6: contentId
                "\"ACTUAL_PHOTO_ID\" INTEGER," + // 7: actualPhotoId
                "\"RECEIVE_MSG\" INTEGER," + // 8: receiveMsg
                "\"SHOWN_ID\" TEXT," + // 9: shownId
                "\"ALBUM_ID\" INTEGER," + // 10: albumId
                "\"OWNER_ID\" INTEGER," + // 11: ownerId
                "\"UPLOADER_ID\" INTEGER," + // 12: uploaderId
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 13: contentType
                "\"CONTENT_DURATION\" INTEGER);"); // 14: contentDuration
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_LIVE_LIST\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FollowLive entity) {
        // The statement is reused across inserts, so without clearing, a FollowLive with a null
        // name inserted after one with a name would store the earlier name. After clearing, any
        // field skipped below is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id is inserted as NULL, which makes SQLite assign the next _id.
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }
 
        Long followCount = entity.getFollowCount();
        if (followCount != null) {
            stmt.bindLong(5, followCount);
        }
 
        Long viewCount = entity.getViewCount();
        if (viewCount != null) {
            stmt.bindLong(6, viewCount);
        }
 
        Long contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindLong(7, contentId);
        }
 
        Long actualPhotoId = entity.getActualPhotoId();
        if (actualPhotoId != null) {
            stmt.bindLong(8, actualPhotoId);
        }
 
        Integer receiveMsg = entity.getReceiveMsg();
        if (receiveMsg != null) {
            // The Integer is unboxed and widened to long for bindLong; readEntity reads it back
            // with getInt.
            stmt.bindLong(9, receiveMsg);
        }
 
        String shownId = entity.getShownId();
        if (shownId != null) {
            stmt.bindString(10, shownId);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(11, albumId);
        }
 
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(12, ownerId);
        }
 
        Long uploaderId = entity.getUploaderId();
        if (uploaderId != null) {
            stmt.bindLong(13, uploaderId);
        }
        // contentType is always bound because it is a primitive int and its column is NOT NULL.
        stmt.bindLong(14, entity.getContentType());
 
        Integer contentDuration = entity.getContentDuration();
        if (contentDuration != null) {
            stmt.bindLong(15, contentDuration);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(FollowLive entity) {
        super.attachEntity(entity);
        // Runs the base attach step first, then passes the stored session to the entity.
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, read at offset + 0, and it is null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FollowLive readEntity(Cursor cursor, int offset) {
        // With offset 0, a NULL in column 8 gives a null receiveMsg, while column 13 is read with
        // getInt without a check because CONTENT_TYPE is NOT NULL. With offset 2, the same fields
        // come from columns 10 and 15.
        FollowLive entity = new FollowLive( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // followCount
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // viewCount
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // contentId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // actualPhotoId
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // receiveMsg
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shownId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // albumId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // ownerId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // uploaderId
            cursor.getInt(offset + 13), // contentType
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // contentDuration
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FollowLive entity, int offset) {
        // Every field is overwritten, so a reload sets fields back to null wherever the row holds
        // NULL, instead of keeping the object's old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setFollowCount(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setViewCount(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setContentId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setActualPhotoId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setReceiveMsg(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setShownId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAlbumId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setOwnerId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUploaderId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setContentType(cursor.getInt(offset + 13));
        entity.setContentDuration(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FollowLive entity, long rowId) {
        // Stores the _id SQLite gave the new row in the object and returns it as the key, so later
        // updates and deletes match that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FollowLive entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}

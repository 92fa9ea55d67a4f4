/*
 * Stores LiveList entities in the LIVE_LIST SQLite table through greenDAO's AbstractDao. The table
 * has sixteen columns, and their order is fixed by the Properties ordinals. createTable,
 * bindValues, and both readEntity methods repeat that order and must stay in step. Only
 * CONTENT_TYPE is NOT NULL and backed by a primitive int; every other column may hold NULL. It is
 * therefore null-checked on write and isNull-checked on read. The base class calls these hooks to
 * write rows, load rows, and record the SQLite row id after an insert. It also attaches the shared
 * DaoSession to each entity.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LIVE_LIST".
*/
public class LiveListDao extends AbstractDao<LiveList, Long> {

    /**
     * Name of the table that every SQL statement in this DAO targets.
     */
    public static final String TABLENAME = "LIVE_LIST";

    /**
     * Properties of entity LiveList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Constants in this DAO are capitalised, unlike the camel-case property names passed as
         * the third argument.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Createtime = new Property(3, Long.class, "createTime", false, "CREATETIME");
        /**
         * The counts are Long properties, so a row can hold NULL here instead of zero.
         */
        public final static Property FollowCount = new Property(4, Long.class, "followCount", false, "FOLLOW_COUNT");
        public final static Property ViewCount = new Property(5, Long.class, "viewCount", false, "VIEW_COUNT");
        public final static Property ContentId = new Property(6, Long.class, "contentId", false, "CONTENT_ID");
        public final static Property ActualPhotoId = new Property(7, Long.class, "actualPhotoId", false, "ACTUAL_PHOTO_ID");
        /**
         * follow and receiveMsg are Integer properties bound with bindLong and read with getInt.
         */
        public final static Property Follow = new Property(8, Integer.class, "follow", false, "FOLLOW");
        public final static Property ReceiveMsg = new Property(9, Integer.class, "receiveMsg", false, "RECEIVE_MSG");
        /**
         * shownId is free text, stored as TEXT and not as a number.
         */
        public final static Property ShownId = new Property(10, String.class, "shownId", false, "SHOWN_ID");
        public final static Property AlbumId = new Property(11, Long.class, "albumId", false, "ALBUM_ID");
        public final static Property OwnerId = new Property(12, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property UploaderId = new Property(13, Long.class, "uploaderId", false, "UPLOADER_ID");
        /**
         * The one primitive property; it pairs with the CONTENT_TYPE NOT NULL column in
         * createTable.
         */
        public final static Property ContentType = new Property(14, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property ContentDuration = new Property(15, Integer.class, "contentDuration", false, "CONTENT_DURATION");
    };

    /**
     * Null if the one-argument constructor built this DAO; attachEntity forwards whatever is
     * stored.
     */
    private DaoSession daoSession;

    public LiveListDao(DaoConfig config) {
        super(config);
    }
    
    public LiveListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists succeeds silently; otherwise
        // execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"CREATETIME\" INTEGER," + // 3: createTime
                "\"FOLLOW_COUNT\" INTEGER," + // 4: followCount
                "\"VIEW_COUNT\" INTEGER," + // 5: viewCount
                "\"CONTENT_ID\" INTEGER," + // 6: contentId
                "\"ACTUAL_PHOTO_ID\" INTEGER," + // 7: actualPhotoId
                "\"FOLLOW\" INTEGER," + // 8: follow
                "\"RECEIVE_MSG\" INTEGER," + // 9: receiveMsg
                "\"SHOWN_ID\" TEXT," + // 10: shownId
                "\"ALBUM_ID\" INTEGER," + // 11: albumId
                "\"OWNER_ID\" INTEGER," + // 12: ownerId
                "\"UPLOADER_ID\" INTEGER," + // 13: uploaderId
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 14: contentType
                "\"CONTENT_DURATION\" INTEGER);"); // 15: contentDuration
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists controls whether dropping a missing table is silent or an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_LIST\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LiveList entity) {
        // All sixteen parameters are reset to NULL first; this makes each skipped nullable field
        // end up as SQL NULL.
        stmt.clearBindings();
 
        // A null id binds nothing to position 1, so _id is NULL and SQLite generates the next key.
        Long id = entity.getId();
        if (id != null) {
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
 
        // Integer values are widened to long here because SQLiteStatement binds integers only as
        // long.
        Integer follow = entity.getFollow();
        if (follow != null) {
            stmt.bindLong(9, follow);
        }
 
        Integer receiveMsg = entity.getReceiveMsg();
        if (receiveMsg != null) {
            stmt.bindLong(10, receiveMsg);
        }
 
        // Text columns use bindString; binding a null string would fail, which is why each one is
        // checked first.
        String shownId = entity.getShownId();
        if (shownId != null) {
            stmt.bindString(11, shownId);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(12, albumId);
        }
 
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(13, ownerId);
        }
 
        Long uploaderId = entity.getUploaderId();
        if (uploaderId != null) {
            stmt.bindLong(14, uploaderId);
        }
        // Bound with no null check because getContentType returns an int; this is position 15,
        // ordinal 14.
        stmt.bindLong(15, entity.getContentType());
 
        // contentDuration is the last column: ordinal 15, bind position 16, read from offset+15.
        Integer contentDuration = entity.getContentDuration();
        if (contentDuration != null) {
            stmt.bindLong(16, contentDuration);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(LiveList entity) {
        // The base class processes the entity first; after that the entity receives the session.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id; offset marks where this table's columns start in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LiveList readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, so they must match the LiveList constructor's parameter
        // order exactly. Fifteen of them map NULL to null.
        LiveList entity = new LiveList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // followCount
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // viewCount
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // contentId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // actualPhotoId
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // follow
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // receiveMsg
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shownId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // albumId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // ownerId
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // uploaderId
            cursor.getInt(offset + 14), // contentType
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // contentDuration
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LiveList entity, int offset) {
        // Updates an existing object in place with the same mapping as the constructor form above,
        // so nullable fields may be overwritten with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setFollowCount(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setViewCount(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setContentId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setActualPhotoId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setFollow(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setReceiveMsg(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setShownId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAlbumId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setOwnerId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setUploaderId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        // Again read with no null check, since contentType is an int.
        entity.setContentType(cursor.getInt(offset + 14));
        entity.setContentDuration(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LiveList entity, long rowId) {
        // Stores the row id SQLite chose back on the entity; after a LiveList is inserted as row
        // 40, its id becomes 40.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LiveList entity) {
        // Yields null for a null entity and also for a not-yet-inserted one whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True because LiveList has setters, which are used by updateKeyAfterInsert and the
        // in-place readEntity.
        return true;
    }
    
}

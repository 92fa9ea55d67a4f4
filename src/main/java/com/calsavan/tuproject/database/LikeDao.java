/*
 * Maps Like objects to the LIKES SQLite table using greenDAO's AbstractDao. The Properties
 * ordinals fix one column order of eight columns. createTable, bindValues, and both readEntity
 * methods depend on that order. Every column, key included, is nullable, so each value is
 * null-checked when written and read. The base class drives the calls: it binds values to write a
 * row, reads keys and entities when loading, and stores the assigned row id through
 * updateKeyAfterInsert. attachEntity links each entity to the DaoSession held from construction.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LIKES".
*/
public class LikeDao extends AbstractDao<Like, Long> {

    /**
     * Table name used in the SQL below; it differs from the entity class name Like.
     */
    public static final String TABLENAME = "LIKES";

    /**
     * Properties of entity Like.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor column index after offset and is one less than the bind
         * position; for example userId, ordinal 3, is bound at 4 and read from offset+3.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property albumId = new Property(1, Long.class, "albumId", false, "ALBUM_ID");
        public final static Property photoId = new Property(2, Long.class, "photoId", false, "PHOTO_ID");
        public final static Property userId = new Property(3, Long.class, "userId", false, "USER_ID");
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
        /**
         * The Java properties here are createTime and updateTime, while the constants are spelled
         * createtime and updatetime and the columns CREATETIME and UPDATETIME.
         */
        public final static Property createtime = new Property(5, Long.class, "createTime", false, "CREATETIME");
        public final static Property updatetime = new Property(6, Long.class, "updateTime", false, "UPDATETIME");
        /**
         * svrStatus is an Integer, so it may be null in both the entity and the row.
         */
        public final static Property svrStatus = new Property(7, Integer.class, "svrStatus", false, "SVR_STATUS");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity passes it along regardless.
     */
    private DaoSession daoSession;

    public LikeDao(DaoConfig config) {
        super(config);
    }
    
    public LikeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing ifNotExists true makes the statement a no-op on an existing table instead of an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIKES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ALBUM_ID\" INTEGER," + // 1: albumId
                "\"PHOTO_ID\" INTEGER," + // 2: photoId
                "\"USER_ID\" INTEGER," + // 3: userId
                "\"NAME\" TEXT," + // 4: name
                "\"CREATETIME\" INTEGER," + // 5: createTime
                "\"UPDATETIME\" INTEGER," + // 6: updateTime
                "\"SVR_STATUS\" INTEGER);"); // 7: svrStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIKES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Like entity) {
        // Clears all eight parameters to NULL first, so each field skipped by a null check below
        // is written as SQL NULL rather than a stale value.
        stmt.clearBindings();
 
        // When id is null, _id receives NULL and SQLite assigns a fresh row id for the
        // AUTOINCREMENT key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(2, albumId);
        }
 
        Long photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindLong(3, photoId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        // The time values are plain Long numbers; this code does not fix their unit.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(7, updateTime);
        }
 
        // The Integer is widened to long for bindLong; readEntity reads it back with getInt.
        Integer svrStatus = entity.getSvrStatus();
        if (svrStatus != null) {
            stmt.bindLong(8, svrStatus);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Like entity) {
        // Lets the base class process the entity, then stores the session on it.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, such as a row read before its id is known.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Like readEntity(Cursor cursor, int offset) {
        // Arguments are passed in ordinal order; each isNull check turns SQL NULL into Java null,
        // so an empty name column yields a null name rather than an empty string.
        Like entity = new Like( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // albumId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // photoId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // updateTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // svrStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Like entity, int offset) {
        // Overwrites every field of an existing entity, including setting fields to null where the
        // row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPhotoId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSvrStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Like entity, long rowId) {
        // Writes SQLite's new row id into the entity; a like stored as row 5 ends up with id 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Like entity) {
        // Null for a null entity, and also null for an entity that has not yet been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true because the entity exposes setters, which both updateKeyAfterInsert and the
        // in-place readEntity call.
        return true;
    }
    
}

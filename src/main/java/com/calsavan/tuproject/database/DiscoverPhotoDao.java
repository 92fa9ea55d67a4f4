/*
 * Maps DiscoverPhoto objects to the five-column DISCOVER_PHOTO table for greenDAO's AbstractDao.
 * bindValues writes an object's fields as statement parameters 1 to 5 in column order. readKey and
 * the two readEntity methods read the same columns back from a cursor, starting at an offset. The
 * auto-assigned _id is written back into the object by updateKeyAfterInsert once an insert
 * finishes. The property ordinals, the CREATE TABLE column list, the bind indexes and the cursor
 * offsets all describe the same order, so a new column has to be added to all four.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DISCOVER_PHOTO".
*/
public class DiscoverPhotoDao extends AbstractDao<DiscoverPhoto, Long> {

    public static final String TABLENAME = "DISCOVER_PHOTO";

    /**
     * Properties of entity DiscoverPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is also the cursor position used in readEntity. For example, UpdateTime has
         * ordinal 4 and is read at offset + 4, so it is column 4 when offset is 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ImageId = new Property(1, long.class, "imageId", false, "IMAGE_ID");
        public final static Property ProfileId = new Property(2, long.class, "profileId", false, "PROFILE_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
    };

    public DiscoverPhotoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to AbstractDao. No copy is kept here and attachEntity is not
     * overridden, so no attachSession call is made on DiscoverPhoto objects.
     */
    public DiscoverPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except the key is NOT NULL, which matches the primitive fields. TYPE is
        // stored as an INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"DISCOVER_PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IMAGE_ID\" INTEGER NOT NULL ," + // 1: imageId
                "\"PROFILE_ID\" INTEGER NOT NULL ," + // 2: profileId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"UPDATE_TIME\" INTEGER NOT NULL);"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCOVER_PHOTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DiscoverPhoto entity) {
        // The statement is reused, so clearing it stops a previous entity's id from being inserted
        // again. A null id leaves parameter 1 as NULL, and SQLite then assigns a new _id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getImageId());
        stmt.bindLong(3, entity.getProfileId());
        // The int type is widened to long for bindLong; readEntity reads it back with getInt.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getUpdateTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it is read at offset + 0 and returned
        // as null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiscoverPhoto readEntity(Cursor cursor, int offset) {
        DiscoverPhoto entity = new DiscoverPhoto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // imageId
            cursor.getLong(offset + 2), // profileId
            cursor.getInt(offset + 3), // type
            cursor.getLong(offset + 4) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiscoverPhoto entity, int offset) {
        // Overwrites every field of an existing object, so after a reload it matches the row
        // exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImageId(cursor.getLong(offset + 1));
        entity.setProfileId(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DiscoverPhoto entity, long rowId) {
        // Stores the id SQLite gave the new row in the object and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DiscoverPhoto entity) {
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

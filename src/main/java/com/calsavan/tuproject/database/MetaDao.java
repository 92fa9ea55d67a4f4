/*
 * Maps Meta objects to and from the META table for AbstractDao, keyed by the Long id stored in the
 * PHOTO_ID column. createTable, Properties, bindValues and both readEntity methods share one
 * three-column order: key, meta text, user id. Only the key and the text may be null; the user id
 * column is NOT NULL.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "META".
*/
public class MetaDao extends AbstractDao<Meta, Long> {

    public static final String TABLENAME = "META";

    /**
     * Properties of entity Meta.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id field is exposed for queries as PhotoId, because its column is PHOTO_ID.
         */
        public final static Property PhotoId = new Property(0, Long.class, "id", true, "PHOTO_ID");
        public final static Property Meta = new Property(1, String.class, "meta", false, "META");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
    };

    public MetaDao(DaoConfig config) {
        super(config);
    }
    
    public MetaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PHOTO_ID is a plain INTEGER PRIMARY KEY without AUTOINCREMENT. SQLite still assigns a
        // key when NULL is inserted, but it may reuse the number of a deleted highest row.
        db.execSQL("CREATE TABLE " + constraint + "\"META\" (" + //
                "\"PHOTO_ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"META\" TEXT," + // 1: meta
                "\"USER_ID\" INTEGER NOT NULL);"); // 2: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"META\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Meta entity) {
        // Clears values left from the previous row on this reused statement, so an unbound slot
        // really is NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null meta leaves slot 2 NULL, which the nullable TEXT column accepts.
        String meta = entity.getMeta();
        if (meta != null) {
            stmt.bindString(2, meta);
        }
        stmt.bindLong(3, entity.getUserId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Meta readEntity(Cursor cursor, int offset) {
        // The key and the meta text are null-checked because their columns allow NULL. The user id
        // is read directly.
        Meta entity = new Meta( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // meta
            cursor.getLong(offset + 2) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Meta entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMeta(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Meta entity, long rowId) {
        // Copies the assigned key back so the object can later be updated or deleted by id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Meta entity) {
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

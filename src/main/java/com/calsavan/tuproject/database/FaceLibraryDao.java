/*
 * Maps FaceLibrary objects to the two-column FACE_LIBRARY table, an IMAGE_ID key plus an optional
 * TITLE, for greenDAO's AbstractDao. bindValues writes the key and title as parameters 1 and 2,
 * binding each only when it is non-null. readKey and the readEntity methods read them back from a
 * cursor starting at an offset. updateKeyAfterInsert copies the resulting row id into the object.
 * attachEntity hands loaded or inserted objects the session kept from the two-argument
 * constructor.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FACE_LIBRARY".
*/
public class FaceLibraryDao extends AbstractDao<FaceLibrary, Long> {

    public static final String TABLENAME = "FACE_LIBRARY";

    /**
     * Properties of entity FaceLibrary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The property id stands for the IMAGE_ID column, so queries on id filter by image id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "IMAGE_ID");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
    };

    /**
     * Null when the one-argument constructor was used; otherwise the session passed to every
     * entity in attachEntity.
     */
    private DaoSession daoSession;

    public FaceLibraryDao(DaoConfig config) {
        super(config);
    }
    
    public FaceLibraryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IMAGE_ID is an INTEGER PRIMARY KEY without AUTOINCREMENT, so a row can be stored under
        // an existing image id given by the caller, and SQLite assigns one only when the key is
        // NULL. TITLE may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FACE_LIBRARY\" (" + //
                "\"IMAGE_ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT);"); // 1: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FACE_LIBRARY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FaceLibrary entity) {
        // Clearing is needed because the statement is reused: a null id or title then goes in as
        // NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(FaceLibrary entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, read at offset + 0, and it is null when
        // that column holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FaceLibrary readEntity(Cursor cursor, int offset) {
        // With offset 0, column 0 fills id and column 1 fills title; a NULL in either gives null.
        FaceLibrary entity = new FaceLibrary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // title
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FaceLibrary entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FaceLibrary entity, long rowId) {
        // Because IMAGE_ID aliases the row id, the value stored here equals the id that was bound,
        // or the id SQLite chose when none was bound.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FaceLibrary entity) {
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

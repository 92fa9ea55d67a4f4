/*
 * Maps ContentIndex objects to a three-column SQLite table, where each row pairs a content id with
 * an album id under an automatically assigned row key, for greenDAO's AbstractDao to insert, load
 * and refresh. Writes go through bindValues, which fills statement parameters in column order.
 * Reads go through readKey and the two readEntity methods, which take columns from a cursor
 * starting at a given offset. After an insert, updateKeyAfterInsert copies the new row id back
 * into the object. Column positions have to agree across Properties, createTable, bindValues and
 * readEntity.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CONTENT_INDEX".
*/
public class ContentIndexDao extends AbstractDao<ContentIndex, Long> {

    public static final String TABLENAME = "CONTENT_INDEX";

    /**
     * Properties of entity ContentIndex.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, which readEntity adds to the cursor offset.
         * Entity field names differ from column names here, so the field contentId is stored in
         * PHOTO_ID.
         */
        public final static Property id = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property photoId = new Property(1, long.class, "contentId", false, "PHOTO_ID");
        public final static Property albumId = new Property(2, long.class, "albumId", false, "ALBUM_ID");
    };

    /**
     * Set only by the two-argument constructor and passed to each entity in attachEntity; it stays
     * null when the one-argument constructor was used.
     */
    private DaoSession daoSession;

    public ContentIndexDao(DaoConfig config) {
        super(config);
    }
    
    public ContentIndexDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite never reuses the row id of a deleted row. PHOTO_ID and
        // ALBUM_ID are NOT NULL, matching the primitive long fields they hold.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_INDEX\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"PHOTO_ID\" INTEGER NOT NULL ," + // 1: contentId
                "\"ALBUM_ID\" INTEGER NOT NULL);"); // 2: albumId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_INDEX\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ContentIndex entity) {
        // The statement is reused between inserts, so clearing it first keeps an earlier entity's
        // key from staying bound. An unbound key is inserted as NULL, and SQLite then picks a new
        // row id.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getContentId());
        stmt.bindLong(3, entity.getAlbumId());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(ContentIndex entity) {
        // Runs the base attach step first and then gives the entity the session held in
        // daoSession.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContentIndex readEntity(Cursor cursor, int offset) {
        // With offset 3, for example, rowId comes from cursor column 3, contentId from column 4
        // and albumId from column 5; a NULL key column gives a null rowId.
        ContentIndex entity = new ContentIndex( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.getLong(offset + 1), // contentId
            cursor.getLong(offset + 2) // albumId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContentIndex entity, int offset) {
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentId(cursor.getLong(offset + 1));
        entity.setAlbumId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ContentIndex entity, long rowId) {
        // Makes the object's key match the row SQLite just created, so later updates and deletes
        // find that row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContentIndex entity) {
        if(entity != null) {
            return entity.getRowId();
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

/*
 * Stores ContentDesc entities in the CONTENT_DESC table through greenDAO's AbstractDao, keyed by a
 * Long _id. createTable builds nine columns and an index on CONTENT_ID. bindValues writes an
 * entity into a statement by position, and readKey and both readEntity forms read it back from
 * matching cursor offsets. The Properties ordinals link these methods, so any column change must
 * be made in all of them.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CONTENT_DESC".
*/
public class ContentDescDao extends AbstractDao<ContentDesc, Long> {

    public static final String TABLENAME = "CONTENT_DESC";

    /**
     * Properties of entity ContentDesc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 8 and follow the column order in createTable; in the table only
         * _id and DESC may be NULL.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property contentId = new Property(1, long.class, "contentID", false, "CONTENT_ID");
        public final static Property albumId = new Property(2, long.class, "albumID", false, "ALBUM_ID");
        public final static Property userId = new Property(3, long.class, "userID", false, "USER_ID");
        public final static Property createtime = new Property(4, long.class, "createtime", false, "CREATETIME");
        public final static Property updatetime = new Property(5, long.class, "updatetime", false, "UPDATETIME");
        public final static Property status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property svrStatus = new Property(7, int.class, "svrStatus", false, "SVR_STATUS");
        public final static Property desc = new Property(8, String.class, "desc", false, "DESC");
    };

    /**
     * Handed to each entity in attachEntity and set once in the constructor.
     */
    private DaoSession session;

    public ContentDescDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // One prefix guards both the table and the CONTENT_ID index, so a repeated call with
        // ifNotExists leaves an existing schema untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_DESC\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT_ID\" INTEGER NOT NULL ," + // 1: contentId
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 2: albumId
                "\"USER_ID\" INTEGER NOT NULL ," + // 3: userId
                "\"CREATETIME\" INTEGER NOT NULL ," + // 4: createtime
                "\"UPDATETIME\" INTEGER NOT NULL ," + // 5: updatetime
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"SVR_STATUS\" INTEGER NOT NULL ," + // 7: svrStatus
                "\"DESC\" TEXT);"); // 8: desc
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONTENT_DESC_CONTENT_ID ON CONTENT_DESC" +
                " (\"CONTENT_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the table also removes its CONTENT_ID index; without ifExists a missing table
        // raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_DESC\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ContentDesc entity) {
        // Clearing first stops a skipped _id or DESC from keeping the previous entity's value on a
        // reused statement.
        stmt.clearBindings();
 
        // A null row id leaves _id NULL so SQLite assigns a new key on insert.
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getContentId());
        stmt.bindLong(3, entity.getAlbumId());
        stmt.bindLong(4, entity.getUploaderId());
        // Index 5 is the CREATETIME column and 6 is UPDATETIME, so getUpdateTime is stored in
        // CREATETIME and getCreateTime in UPDATETIME. getSortIndex and getVersion fill STATUS and
        // SVR_STATUS.
        stmt.bindLong(5, entity.getUpdateTime());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getSortIndex());
        stmt.bindLong(8, entity.getVersion());
 
        // A null text leaves DESC NULL.
        String desc = entity.getText();
        if (desc != null) {
            stmt.bindString(9, desc);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ContentDesc entity) {
        // Null for a null entity or for one not yet inserted.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected void attachEntity(ContentDesc entity) {
        super.attachEntity(entity);
        entity.attachSession(session);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the start offset and maps NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContentDesc readEntity(Cursor cursor, int offset) {
        // Builds an entity from nine columns starting at offset; only _id and DESC are checked for
        // NULL.
        ContentDesc entity = new ContentDesc(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // contentId
            cursor.getLong(offset + 2), // albumId
            cursor.getLong(offset + 3), // userId
            cursor.getLong(offset + 4), // createtime
            cursor.getLong(offset + 5), // updatetime
            cursor.getInt(offset + 6), // status
            cursor.getInt(offset + 7), // svrStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // desc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContentDesc entity, int offset) {
        // Refills an existing entity from the same offsets. setUpdateTime reads offset 4
        // (CREATETIME) and setCreateTime reads offset 5 (UPDATETIME), matching bindValues so both
        // values round-trip.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentId(cursor.getLong(offset + 1));
        entity.setAlbumId(cursor.getLong(offset + 2));
        entity.setUploaderId(cursor.getLong(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setSortIndex(cursor.getInt(offset + 6));
        entity.setVersion(cursor.getInt(offset + 7));
        entity.setText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ContentDesc entity, long rowId) {
        // Writes the SQLite row id into the entity so it can later be updated or deleted by key.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps Message2 objects to and from the MESSAGE table for the greenDAO base class AbstractDao,
 * keyed by the Long id. The schema in createTable, the ordinals in Properties, the bind indices in
 * bindValues and the cursor positions in both readEntity methods all share one column order, so a
 * change to one must be made to all four. Inserts go through bindValues and then
 * updateKeyAfterInsert, and loads go through readKey and readEntity. Several column names differ
 * from their property names, as Properties shows.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MESSAGE".
*/
public class MessageDao extends AbstractDao<Message2, Long> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position used by readEntity and bindValues (bind index =
         * ordinal + 1). The last argument is the real SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        /**
         * Filtering on Properties.UserId tests the USER_ID column, which holds the contentId
         * field. Likewise ContentId is updateTime, AlbumId is fromUserId and PhotoId is toUserId.
         */
        public final static Property UserId = new Property(2, long.class, "contentId", false, "USER_ID");
        public final static Property Createtime = new Property(3, long.class, "createTime", false, "CREATETIME");
        public final static Property ContentId = new Property(4, long.class, "updateTime", false, "CONTENT_ID");
        public final static Property ReadTime = new Property(5, long.class, "readTime", false, "READ_TIME");
        public final static Property ReadFlag = new Property(6, int.class, "readFlag", false, "READ_FLAG");
        public final static Property AlbumId = new Property(7, long.class, "fromUserId", false, "ALBUM_ID");
        public final static Property PhotoId = new Property(8, long.class, "toUserId", false, "PHOTO_ID");
        public final static Property Extra = new Property(9, int.class, "extra", false, "EXTRA");
        public final static Property Shown = new Property(10, int.class, "shown", false, "SHOWN");
    };

    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS "MESSAGE", so
        // calling it on an existing table does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids above any ever used, so ids of deleted rows are
        // not reused. Every other column is NOT NULL, matching the primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: contentId
                "\"CREATETIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"CONTENT_ID\" INTEGER NOT NULL ," + // 4: updateTime
                "\"READ_TIME\" INTEGER NOT NULL ," + // 5: readTime
                "\"READ_FLAG\" INTEGER NOT NULL ," + // 6: readFlag
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 7: fromUserId
                "\"PHOTO_ID\" INTEGER NOT NULL ," + // 8: toUserId
                "\"EXTRA\" INTEGER NOT NULL ," + // 9: extra
                "\"SHOWN\" INTEGER NOT NULL);"); // 10: shown
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Message2 entity) {
        // The base class reuses one compiled statement across rows. Without clearing, a row with a
        // null id would keep the previous row's id in slot 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is null, slot 1 stays NULL and SQLite assigns the next id, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // SQLite bind indices start at 1, so the field at ordinal 1 (type) binds to slot 2, and so
        // on up to shown at 11. Ints widen losslessly to long.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getContentId());
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getUpdateTime());
        stmt.bindLong(6, entity.getReadTime());
        stmt.bindLong(7, entity.getReadFlag());
        stmt.bindLong(8, entity.getFromUserId());
        stmt.bindLong(9, entity.getToUserId());
        stmt.bindLong(10, entity.getExtra());
        stmt.bindLong(11, entity.getShown());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity columns start partway through a joined cursor. With offset 4,
        // the key is read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Message2 readEntity(Cursor cursor, int offset) {
        // Builds a fresh object from the cursor row. A NULL id becomes null, but the other columns
        // are read with getInt or getLong directly, since the schema forbids NULL there.
        Message2 entity = new Message2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getLong(offset + 2), // contentId
            cursor.getLong(offset + 3), // createTime
            cursor.getLong(offset + 4), // updateTime
            cursor.getLong(offset + 5), // readTime
            cursor.getInt(offset + 6), // readFlag
            cursor.getLong(offset + 7), // fromUserId
            cursor.getLong(offset + 8), // toUserId
            cursor.getInt(offset + 9), // extra
            cursor.getInt(offset + 10) // shown
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Message2 entity, int offset) {
        // Overwrites every field of an existing object with the same column positions as the other
        // readEntity. This lets a cached instance be refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setContentId(cursor.getLong(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
        entity.setReadTime(cursor.getLong(offset + 5));
        entity.setReadFlag(cursor.getInt(offset + 6));
        entity.setFromUserId(cursor.getLong(offset + 7));
        entity.setToUserId(cursor.getLong(offset + 8));
        entity.setExtra(cursor.getInt(offset + 9));
        entity.setShown(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Message2 entity, long rowId) {
        // Stores the row id SQLite returned from the insert, so later updates and deletes find
        // this row by its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Message2 entity) {
        // Returns null both for a null entity and for an entity that has never been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Constant true for this entity.
        return true;
    }
    
}

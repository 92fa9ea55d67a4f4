/*
 * Maps TagContent objects to the six-column TAG_CONTENT table through greenDAO's AbstractDao, with
 * a Long key that SQLite can generate. createTable and dropTable manage the schema, bindValues
 * writes an entity into insert and update statements, and readKey and the readEntity methods
 * rebuild objects from cursor rows. The column order in createTable, the ordinals in Properties,
 * the 1-based bind indices and the cursor offsets must stay in step. After an insert,
 * updateKeyAfterInsert stores the generated row ID in the entity.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TagContentDao extends AbstractDao<TagContent, Long> {

    public static final String TABLENAME = "TAG_CONTENT";

    /**
     * Properties of entity TagContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument marks tagID as the only key. contentID and updatetime use primitive
         * long and map to NOT NULL columns; status and local use Integer and may be NULL.
         */
        public final static Property tagID = new Property(0, Long.class, "tagID", true, "TAG_ID");
        public final static Property contentID = new Property(1, long.class, "contentID", false, "CONTENT_ID");
        public final static Property tag = new Property(2, String.class, "tag", false, "TAG");
        public final static Property status = new Property(3, Integer.class, "status", false, "STATUS");
        public final static Property local = new Property(4, Integer.class, "local", false, "LOCAL");
        public final static Property updatetime = new Property(5, long.class, "updatetime", false, "UPDATETIME");
    }

    private DaoSession daoSession;


    public TagContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TAG_ID is an INTEGER PRIMARY KEY and so aliases SQLite's rowid; a NULL insert gets a
        // generated value. CONTENT_ID, TAG and UPDATETIME are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TAG_CONTENT\" (" + //
                "\"TAG_ID\" INTEGER PRIMARY KEY ," + // 0: tagID
                "\"CONTENT_ID\" INTEGER NOT NULL ," + // 1: contentID
                "\"TAG\" TEXT NOT NULL ," + // 2: tag
                "\"STATUS\" INTEGER," + // 3: status
                "\"LOCAL\" INTEGER," + // 4: local
                "\"UPDATETIME\" INTEGER NOT NULL );"); // 5: updatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG_CONTENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TagContent entity) {
        // The statement is reused, so clearing it makes each skipped nullable field (tagID,
        // status, local) go in as NULL rather than carrying a value from the previous entity.
        stmt.clearBindings();
 
        Long tagID = entity.getTagID();
        if (tagID != null) {
            stmt.bindLong(1, tagID);
        }
        // contentID, tag and updatetime back NOT NULL columns and are bound unconditionally; a
        // null tag makes bindString throw IllegalArgumentException.
        stmt.bindLong(2, entity.getContentID());
        stmt.bindString(3, entity.getTag());
 
        // status and local are bound only when set, so an unset value is stored as NULL rather
        // than 0.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(4, status);
        }
 
        Integer local = entity.getLocal();
        if (local != null) {
            stmt.bindLong(5, local);
        }
        // updatetime has ordinal 5 and so lands at index 6, the last column.
        stmt.bindLong(6, entity.getUpdatetime());
    }

    @Override
    protected void attachEntity(TagContent entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from offset+0; SQL NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TagContent readEntity(Cursor cursor, int offset) {
        // Column offset+n feeds constructor argument n. Only tagID, status and local are tested
        // with isNull, because the numeric getters cannot return null; the NOT NULL columns are
        // read directly.
        TagContent entity = new TagContent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tagID
            cursor.getLong(offset + 1), // contentID
            cursor.getString(offset + 2), // tag
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // local
            cursor.getLong(offset + 5) // updatetime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TagContent entity, int offset) {
        // Overwrites every field of an existing object in place, including the key, using the same
        // column mapping.
        entity.setTagID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentID(cursor.getLong(offset + 1));
        entity.setTag(cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLocal(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUpdatetime(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TagContent entity, long rowId) {
        // Copies the generated ID into the entity. Example: inserting with a null tagID that
        // SQLite stores as row 3 sets tagID to 3 and returns 3.
        entity.setTagID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TagContent entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getTagID();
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

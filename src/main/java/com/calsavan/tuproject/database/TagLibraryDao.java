/*
 * Maps Tag objects to rows of the TAG_LIBRARY SQLite table for greenDAO's AbstractDao, which calls
 * these overrides to bind values on write, build or refresh entities from a cursor, and read or
 * assign the key. Column positions are fixed by the Properties ordinals 0 to 4. bindValues uses
 * ordinal plus one because SQLite bind indexes start at 1, while the read methods use offset plus
 * ordinal. createTable and dropTable are static and work on the database directly.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TAG_LIBRARY".
*/
public class TagLibraryDao extends AbstractDao<Tag, Long> {

    public static final String TABLENAME = "TAG_LIBRARY";

    /**
     * Properties of entity Tag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key. TAG_ID is an INTEGER PRIMARY KEY column, so SQLite
         * assigns a value when none is bound.
         */
        public final static Property tagId = new Property(0, Long.class, "tagID", true, "TAG_ID");
        public final static Property tag = new Property(1, String.class, "tag", false, "TAG");
        public final static Property status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property local = new Property(3, Integer.class, "local", false, "LOCAL");
        public final static Property updateTime = new Property(4, long.class, "updatetime", false, "UPDATETIME");
    }

    private DaoSession daoSession;

    public TagLibraryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept for attachEntity, which passes it on to each Tag.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TAG is UNIQUE, so inserting a second row with the same tag text violates the constraint
        // even when the TAG_ID differs.
        db.execSQL("CREATE TABLE " + constraint + "\"TAG_LIBRARY\" (" + //
                "\"TAG_ID\" INTEGER PRIMARY KEY ," + // 0: tagId
                "\"TAG\" TEXT NOT NULL UNIQUE ," + // 1: tag
                "\"STATUS\" INTEGER," + // 2: status
                "\"LOCAL\" INTEGER," + // 3: local
                "\"UPDATETIME\" INTEGER NOT NULL );"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Quotes the table name in the same way as createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG_LIBRARY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Tag entity) {
        // Clears the bindings first because a null field is simply left unbound. Without the
        // clear, a reused statement would keep the previous entity's value for that field instead
        // of NULL.
        stmt.clearBindings();
 
        Long tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindLong(1, tagId);
        }
        // Bound without a null check. Android's bindString throws IllegalArgumentException on
        // null, so a Tag with null text cannot be written.
        stmt.bindString(2, entity.getTag());
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
 
        Integer local = entity.getLocal();
        if (local != null) {
            stmt.bindLong(4, local);
        }
        stmt.bindLong(5, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at column offset + 0. A NULL TAG_ID is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Tag readEntity(Cursor cursor, int offset) {
        // tag and updateTime are read without isNull checks because their columns are NOT NULL.
        // The other columns map NULL to null.
        Tag entity = new Tag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tagId
            cursor.getString(offset + 1), // tag
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // local
            cursor.getLong(offset + 4) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Tag entity, int offset) {
        // Refills an existing entity in place, using the same column layout as the
        // constructor-based readEntity above.
        entity.setTagId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLocal(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Tag entity, long rowId) {
        // Writes the SQLite row id back as tagId, so an entity inserted with a null tagId gets its
        // key. For an INTEGER PRIMARY KEY column, the row id and the key are the same value.
        entity.setTagId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Tag entity) {
        if(entity != null) {
            return entity.getTagId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refresh an existing Tag in place through the
        // three-argument readEntity.
        return true;
    }
    
    @Override
    protected void attachEntity(Tag entity) {
        super.attachEntity(entity);
        // After the superclass registration, hands the session to the entity so that its
        // __setDaoSession caches the TagLibraryDao.
        entity.__setDaoSession(daoSession);
    }
    
}

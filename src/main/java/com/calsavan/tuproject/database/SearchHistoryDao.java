/*
 * Maps SearchHistory objects to the two-column SEARCH_HISTORY table through greenDAO's
 * AbstractDao, keyed by a Long that SQLite can generate. Schema setup and teardown go through
 * createTable and dropTable, and bindValues writes an entity into a prepared statement. The
 * readEntity methods and readKey turn cursor rows back into objects, and after an insert
 * updateKeyAfterInsert writes the new row ID into the entity.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity SearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property tagID = new Property(0, Long.class, "tagID", true, "TAG_ID");
        public final static Property tag = new Property(1, String.class, "tag", false, "TAG");
    }

    private DaoSession daoSession;


    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As an INTEGER PRIMARY KEY, TAG_ID stands for the rowid, so inserting it as NULL lets
        // SQLite assign the next ID.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" + //
                "\"TAG_ID\" INTEGER PRIMARY KEY ," + // 0: tagID
                "\"TAG\" TEXT NOT NULL );"); // 1: tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        // Old bindings are dropped so a null tagID reaches SQLite as NULL and a fresh key is
        // generated, rather than a value left over from the previous insert.
        stmt.clearBindings();
 
        Long tagID = entity.getTagID();
        if (tagID != null) {
            stmt.bindLong(1, tagID);
        }
        // The TAG column is NOT NULL, so tag is bound unconditionally; a null value makes
        // bindString throw IllegalArgumentException.
        stmt.bindString(2, entity.getTag());
    }

    @Override
    protected void attachEntity(SearchHistory entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from offset+0, returning null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        // tagID may be NULL and is checked; tag comes from a NOT NULL column and is read directly.
        SearchHistory entity = new SearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tagID
            cursor.getString(offset + 1) // tag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        entity.setTagID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // Example: after an insert with a null tagID that SQLite stores as row 12, the entity's
        // tagID becomes 12 and 12 is returned.
        entity.setTagID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchHistory entity) {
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

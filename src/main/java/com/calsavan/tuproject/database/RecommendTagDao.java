/*
 * Maps RecommendTag objects to the two-column RECOMMEND_TAG table through greenDAO's AbstractDao,
 * with a numeric key that SQLite can assign. createTable and dropTable manage the schema and
 * bindValues fills insert and update statements. readKey and the two readEntity methods rebuild
 * objects from cursor rows, and updateKeyAfterInsert copies the generated row ID back into the
 * entity.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class RecommendTagDao extends AbstractDao<RecommendTag, Long> {

    public static final String TABLENAME = "RECOMMEND_TAG";

    /**
     * Properties of entity RecommendTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property tagID = new Property(0, Long.class, "tagID", true, "TAG_ID");
        public final static Property tag = new Property(1, String.class, "tag", false, "TAG");
    }

    private DaoSession daoSession;


    public RecommendTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TAG_ID is declared INTEGER PRIMARY KEY, which makes it an alias of SQLite's rowid, so a
        // row inserted with NULL there gets a new ID.
        db.execSQL("CREATE TABLE " + constraint + "\"RECOMMEND_TAG\" (" + //
                "\"TAG_ID\" INTEGER PRIMARY KEY ," + // 0: tagID
                "\"TAG\" TEXT NOT NULL );"); // 1: tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECOMMEND_TAG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RecommendTag entity) {
        // Clearing first means a null tagID is inserted as NULL, so SQLite picks the key instead
        // of reusing a binding left by an earlier entity.
        stmt.clearBindings();
 
        Long tagID = entity.getTagID();
        if (tagID != null) {
            stmt.bindLong(1, tagID);
        }
        // tag is bound without a check to match its NOT NULL column; a null tag makes bindString
        // throw IllegalArgumentException.
        stmt.bindString(2, entity.getTag());
    }

    @Override
    protected void attachEntity(RecommendTag entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset+0 of the row; SQL NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecommendTag readEntity(Cursor cursor, int offset) {
        // Only the key is tested with isNull; tag is read directly because its column is NOT NULL.
        RecommendTag entity = new RecommendTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tagID
            cursor.getString(offset + 1) // tag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecommendTag entity, int offset) {
        entity.setTagID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RecommendTag entity, long rowId) {
        // Stores the generated ID in the entity. Example: an entity inserted with a null tagID
        // that SQLite stores as row 7 ends up with tagID 7, and 7 is returned as its key.
        entity.setTagID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecommendTag entity) {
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

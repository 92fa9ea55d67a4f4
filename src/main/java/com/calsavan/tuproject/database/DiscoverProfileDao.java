/*
 * Maps DiscoverProfile objects to the ten-column DISCOVER_PROFILE table, keyed by PROFILE_ID, for
 * greenDAO's AbstractDao. bindValues writes an object as statement parameters 1 to 10 in column
 * order. The nullable text columns are bound only when the field is non-null. readKey and the two
 * readEntity methods read those columns back from a cursor starting at an offset, turning NULL
 * text into null. updateKeyAfterInsert stores the resulting row id in the object. Loaded and
 * inserted objects receive the session held in daoSession through attachEntity.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DISCOVER_PROFILE".
*/
public class DiscoverProfileDao extends AbstractDao<DiscoverProfile, Long> {

    public static final String TABLENAME = "DISCOVER_PROFILE";

    /**
     * Properties of entity DiscoverProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The property named profileId stands for the entity field id and the PROFILE_ID column;
         * its ordinal 0 is the key position read by readKey.
         */
        public final static Property profileId = new Property(0, Long.class, "id", true, "PROFILE_ID");
        public final static Property category = new Property(1, int.class, "category", false, "CATEGORY");
        public final static Property label = new Property(2, String.class, "label", false, "LABEL");
        public final static Property sortOrder = new Property(3, int.class, "sortOrder", false, "SORT_ORDER");
        public final static Property rank = new Property(4, int.class, "rank", false, "RANK");
        /**
         * Ordinals 5 to 7 pair CREATETIME with the entity's viewTime, UPDATETIME with joinTime,
         * and VIEWTIME with updateTime. bindValues and readEntity use the same pairing, so
         * changing any one of these means changing it in all three places.
         */
        public final static Property createTime = new Property(5, long.class, "viewTime", false, "CREATETIME");
        public final static Property updatetime = new Property(6, long.class, "joinTime", false, "UPDATETIME");
        public final static Property viewtime = new Property(7, long.class, "updateTime", false, "VIEWTIME");
        public final static Property url = new Property(8, String.class, "url", false, "URL");
        public final static Property coverUrl = new Property(9, String.class, "coverUrl", false, "COVER_URL");
    };

    /**
     * Set only by the two-argument constructor and handed to entities in attachEntity; it stays
     * null when the one-argument constructor was used.
     */
    private DaoSession daoSession;

    public DiscoverProfileDao(DaoConfig config) {
        super(config);
    }
    
    public DiscoverProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PROFILE_ID is an INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the SQLite row
        // id. A profile can therefore be stored under an id set by the caller, and SQLite picks
        // one only when the key is NULL. LABEL, URL and COVER_URL are the only columns allowed to
        // be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DISCOVER_PROFILE\" (" + //
                "\"PROFILE_ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY\" INTEGER NOT NULL ," + // 1: category
                "\"LABEL\" TEXT," + // 2: label
                "\"SORT_ORDER\" INTEGER NOT NULL ," + // 3: sortOrder
                "\"RANK\" INTEGER NOT NULL ," + // 4: rank
                "\"CREATETIME\" INTEGER NOT NULL ," + // 5: viewTime
                "\"UPDATETIME\" INTEGER NOT NULL ," + // 6: joinTime
                "\"VIEWTIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"URL\" TEXT," + // 8: url
                "\"COVER_URL\" TEXT);"); // 9: coverUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCOVER_PROFILE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DiscoverProfile entity) {
        // The statement is reused, so clearing it first means a null label, url or coverUrl is
        // inserted as NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCategory());
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(3, label);
        }
        stmt.bindLong(4, entity.getSortOrder());
        stmt.bindLong(5, entity.getRank());
        // Parameters 6 to 8 take viewTime, joinTime and updateTime, which land in the CREATETIME,
        // UPDATETIME and VIEWTIME columns by position.
        stmt.bindLong(6, entity.getViewTime());
        stmt.bindLong(7, entity.getJoinTime());
        stmt.bindLong(8, entity.getUpdateTime());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(10, coverUrl);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(DiscoverProfile entity) {
        super.attachEntity(entity);
        // Gives the entity the session stored by the two-argument constructor, after the base
        // class has done its own attach step.
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiscoverProfile readEntity(Cursor cursor, int offset) {
        // With offset 0, a NULL in column 2 gives a null label, and column 5 (CREATETIME) is read
        // into the viewTime argument. The integer columns are NOT NULL and are read without a null
        // check.
        DiscoverProfile entity = new DiscoverProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // category
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // label
            cursor.getInt(offset + 3), // sortOrder
            cursor.getInt(offset + 4), // rank
            cursor.getLong(offset + 5), // viewTime
            cursor.getLong(offset + 6), // joinTime
            cursor.getLong(offset + 7), // updateTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // coverUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiscoverProfile entity, int offset) {
        // Overwrites every field of an existing object, including setting label, url and coverUrl
        // back to null when the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory(cursor.getInt(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortOrder(cursor.getInt(offset + 3));
        entity.setRank(cursor.getInt(offset + 4));
        entity.setViewTime(cursor.getLong(offset + 5));
        entity.setJoinTime(cursor.getLong(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCoverUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DiscoverProfile entity, long rowId) {
        // For an INTEGER PRIMARY KEY, the row id SQLite returns equals the key value, so a profile
        // inserted with a caller-set id keeps that id here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DiscoverProfile entity) {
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

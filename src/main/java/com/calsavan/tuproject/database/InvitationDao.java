/*
 * Maps Invitation objects to rows of the INVITATION SQLite table through greenDAO's AbstractDao
 * base class. Each Properties entry has an ordinal. That ordinal is the column's index after
 * offset in a cursor row, and one less than its bind position. So createTable, bindValues and both
 * readEntity methods must keep the same seven-column order. The base class calls bindValues when
 * writing a row and readEntity or readKey when loading one. It calls updateKeyAfterInsert once
 * SQLite has assigned a row id. attachEntity hands each entity the DaoSession kept from the
 * two-argument constructor.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "INVITATION".
*/
public class InvitationDao extends AbstractDao<Invitation, Long> {

    public static final String TABLENAME = "INVITATION";

    /**
     * Properties of entity Invitation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id; an entity whose id is null has no row yet.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The entity property behind column ALBUM_ID is named createTime, so a query on this
         * property compares against the value getCreateTime supplies, as bindValues shows.
         */
        public final static Property albumId = new Property(1, long.class, "createTime", false, "ALBUM_ID");
        /**
         * Column NUMBER stores the entity's code and, on the next line, REG_CODE stores its name;
         * both are nullable TEXT.
         */
        public final static Property number = new Property(2, String.class, "code", false, "NUMBER");
        public final static Property regCode = new Property(3, String.class, "name", false, "REG_CODE");
        /**
         * Status, role and count are primitive int properties, which matches their NOT NULL
         * columns in createTable.
         */
        public final static Property status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property role = new Property(5, int.class, "role", false, "ROLE");
        public final static Property count = new Property(6, int.class, "count", false, "COUNT");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null on
     * to the entity.
     */
    private DaoSession daoSession;

    public InvitationDao(DaoConfig config) {
        super(config);
    }
    
    public InvitationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a call on an existing table does nothing instead of making
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INVITATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 1: createTime
                "\"NUMBER\" TEXT," + // 2: code
                "\"REG_CODE\" TEXT," + // 3: name
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"ROLE\" INTEGER NOT NULL ," + // 5: role
                "\"COUNT\" INTEGER NOT NULL);"); // 6: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVITATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Invitation entity) {
        // Resets every parameter to NULL so values from the previous entity cannot carry over; any
        // parameter skipped below stays NULL.
        stmt.clearBindings();
 
        // A null id leaves _id bound to NULL, and SQLite then assigns the next row id for the
        // AUTOINCREMENT key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Position 2 is ALBUM_ID, filled from createTime; this and the last three values come from
        // primitive getters and are bound without a null check.
        stmt.bindLong(2, entity.getCreateTime());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getRole());
        stmt.bindLong(7, entity.getCount());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Invitation entity) {
        // The base class handles the entity first, then the session is stored on the entity
        // itself.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id, where offset is the index at which this table's columns begin in
        // the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Invitation readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order, so status is read from offset+4; nullable
        // columns go through isNull so SQL NULL becomes Java null rather than 0.
        Invitation entity = new Invitation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // status
            cursor.getInt(offset + 5), // role
            cursor.getInt(offset + 6) // count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Invitation entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.getLong(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setRole(cursor.getInt(offset + 5));
        entity.setCount(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Invitation entity, long rowId) {
        // Copies the row id SQLite assigned into the entity; an invitation stored as row 12 gets
        // id 12, which getKey then returns.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Invitation entity) {
        // Returns null both for a null entity and for one that was never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True because the entity has setters, which updateKeyAfterInsert and the in-place
        // readEntity rely on.
        return true;
    }
    
}

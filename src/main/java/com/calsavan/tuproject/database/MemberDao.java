/*
 * Persists Member entities in the MEMBER SQLite table through greenDAO's AbstractDao base class.
 * The fourteen Properties ordinals define the column order. createTable, bindValues, and both
 * readEntity methods follow that order, and changing one without the others would misalign fields.
 * Every column is nullable, so each field is null-checked when bound and isNull-checked when read.
 * The base class calls bindValues, readKey, readEntity, and updateKeyAfterInsert during writes and
 * loads. attachEntity gives each entity the DaoSession stored by the two-argument constructor.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MEMBER".
*/
public class MemberDao extends AbstractDao<Member, Long> {

    /**
     * Table name shared by createTable and dropTable.
     */
    public static final String TABLENAME = "MEMBER";

    /**
     * Properties of entity Member.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor index after offset and is one less than the bind
         * position; for example Email, ordinal 7, is bound at 8 and read from offset+7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SourceId = new Property(1, Long.class, "sourceId", false, "SOURCE_ID");
        /**
         * regType and gender are Integer properties stored in INTEGER columns, so either may be
         * null.
         */
        public final static Property RegType = new Property(2, Integer.class, "regType", false, "REG_TYPE");
        /**
         * The albumId property is stored in the column named CREATE_TIME, so queries on AlbumId
         * test that column.
         */
        public final static Property AlbumId = new Property(3, Long.class, "albumId", false, "CREATE_TIME");
        public final static Property UserId = new Property(4, Long.class, "userId", false, "USER_ID");
        public final static Property Tel = new Property(5, String.class, "tel", false, "TEL");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property RegionCode = new Property(8, String.class, "regionCode", false, "REGION_CODE");
        /**
         * contentVersion is a nullable Long; this code only stores and loads it.
         */
        public final static Property ContentVersion = new Property(9, Long.class, "contentVersion", false, "CONTENT_VERSION");
        public final static Property Gender = new Property(10, Integer.class, "gender", false, "GENDER");
        /**
         * birthday is stored as TEXT, so no date parsing happens in this DAO.
         */
        public final static Property Birthday = new Property(11, String.class, "birthday", false, "BIRTHDAY");
        public final static Property ShownId = new Property(12, String.class, "shownId", false, "SHOWN_ID");
        public final static Property ThirdPartyId = new Property(13, String.class, "thirdPartyId", false, "THIRD_PARTY_ID");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity passes it to entities
     * unchanged.
     */
    private DaoSession daoSession;

    public MemberDao(DaoConfig config) {
        super(config);
    }
    
    public MemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adding IF NOT EXISTS lets this run against an existing table without execSQL throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SOURCE_ID\" INTEGER," + // 1: sourceId
                "\"REG_TYPE\" INTEGER," + // 2: regType
                "\"CREATE_TIME\" INTEGER," + // 3: albumId
                "\"USER_ID\" INTEGER," + // 4: userId
                "\"TEL\" TEXT," + // 5: tel
                "\"NAME\" TEXT," + // 6: name
                "\"EMAIL\" TEXT," + // 7: email
                "\"REGION_CODE\" TEXT," + // 8: regionCode
                "\"CONTENT_VERSION\" INTEGER," + // 9: contentVersion
                "\"GENDER\" INTEGER," + // 10: gender
                "\"BIRTHDAY\" TEXT," + // 11: birthday
                "\"SHOWN_ID\" TEXT," + // 12: shownId
                "\"THIRD_PARTY_ID\" TEXT);"); // 13: thirdPartyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false and the table is missing, execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMBER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Member entity) {
        // Sets all fourteen parameters to NULL, so any field skipped below is stored as NULL
        // instead of a leftover value.
        stmt.clearBindings();
 
        // A null id leaves position 1 as NULL, so SQLite assigns the next AUTOINCREMENT key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindLong(2, sourceId);
        }
 
        Integer regType = entity.getRegType();
        if (regType != null) {
            stmt.bindLong(3, regType);
        }
 
        // Position 4 is the CREATE_TIME column, which holds albumId.
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(4, albumId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }
 
        // String fields go through bindString only when non-null, since binding a null string
        // would fail.
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(6, tel);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String regionCode = entity.getRegionCode();
        if (regionCode != null) {
            stmt.bindString(9, regionCode);
        }
 
        Long contentVersion = entity.getContentVersion();
        if (contentVersion != null) {
            stmt.bindLong(10, contentVersion);
        }
 
        // gender is an Integer widened to long for bindLong; readEntity reads it back with getInt.
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(11, gender);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(12, birthday);
        }
 
        String shownId = entity.getShownId();
        if (shownId != null) {
            stmt.bindString(13, shownId);
        }
 
        // thirdPartyId is the last column, ordinal 13 and bind position 14.
        String thirdPartyId = entity.getThirdPartyId();
        if (thirdPartyId != null) {
            stmt.bindString(14, thirdPartyId);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Member entity) {
        // The base class handles the entity first; the entity then keeps a reference to the
        // session.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id at offset+0 is NULL, and otherwise the stored key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Member readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, which must match the Member constructor's parameter
        // order. Each isNull check maps SQL NULL to Java null, so an empty tel column gives a null
        // tel.
        Member entity = new Member( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sourceId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // regType
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // albumId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // regionCode
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // contentVersion
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // gender
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // birthday
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shownId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // thirdPartyId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Member entity, int offset) {
        // Overwrites every field of the given entity in place, setting it to null wherever the row
        // has NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRegType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        // Reads albumId from offset+3, which is the CREATE_TIME column.
        entity.setAlbumId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRegionCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContentVersion(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setGender(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBirthday(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShownId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setThirdPartyId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Member entity, long rowId) {
        // Puts SQLite's new row id on the entity; a member stored as row 7 ends up with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Member entity) {
        // Null for a null entity and also for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True because Member has setters, which updateKeyAfterInsert and the in-place readEntity
        // call.
        return true;
    }
    
}

/*
 * Maps Contact entities to the CONTACT SQLite table for greenDAO, keeping the same contract as the
 * comment mapping. The Property ordinals, the DDL column order, the 1-based bind positions
 * (ordinal + 1) and the cursor positions (offset + ordinal) must all agree. The primary key is the
 * user id itself, the uid field in column USER_ID, declared without AUTOINCREMENT, so a given uid
 * identifies at most one row. If uid is null on insert, SQLite assigns a rowid and
 * updateKeyAfterInsert copies it into uid. All 15 columns are nullable; null maps to SQL NULL and
 * back.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CONTACT".
*/
public class ContactDao extends AbstractDao<Contact, Long> {

    /**
     * This bare name is repeated in quotes inside createTable and dropTable, so a rename must
     * touch all three places.
     */
    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only primary-key property: field uid, column USER_ID.
         */
        public final static Property userId = new Property(0, Long.class, "uid", true, "USER_ID");
        public final static Property sourceId = new Property(1, Long.class, "sourceId", false, "SOURCE_ID");
        public final static Property regType = new Property(2, Integer.class, "regType", false, "REG_TYPE");
        /**
         * The entity field tel is stored in column NUMBER.
         */
        public final static Property number = new Property(3, String.class, "tel", false, "NUMBER");
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
        public final static Property email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property regionCode = new Property(6, String.class, "regionCode", false, "REGION_CODE");
        public final static Property status = new Property(7, Integer.class, "status", false, "STATUS");
        /**
         * The entity field createTime is stored in column UPDATETIME, so a query on updatetime
         * filters the value the entity calls createTime.
         */
        public final static Property updatetime = new Property(8, Long.class, "createTime", false, "UPDATETIME");
        public final static Property avatarUrl = new Property(9, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property lastLoginTime = new Property(10, Long.class, "lastLoginTime", false, "LAST_LOGIN_TIME");
        public final static Property gender = new Property(11, Integer.class, "gender", false, "GENDER");
        public final static Property birthday = new Property(12, String.class, "birthday", false, "BIRTHDAY");
        public final static Property shownId = new Property(13, String.class, "shownId", false, "SHOWN_ID");
        public final static Property thirdPartyId = new Property(14, String.class, "thirdPartyId", false, "THIRD_PARTY_ID");
    };

    /**
     * This session is handed to attached entities. It is null if the one-argument constructor was
     * used.
     */
    private DaoSession daoSession;

    public ContactDao(DaoConfig config) {
        super(config);
    }
    
    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the DDL starts CREATE TABLE IF NOT EXISTS "CONTACT", so it does
        // nothing on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is INTEGER PRIMARY KEY, the rowid alias. Inserting a uid that is already present
        // violates the key. Without AUTOINCREMENT, a generated id may reuse one freed by a delete.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" + //
                "\"USER_ID\" INTEGER PRIMARY KEY ," + // 0: uid
                "\"SOURCE_ID\" INTEGER," + // 1: sourceId
                "\"REG_TYPE\" INTEGER," + // 2: regType
                "\"NUMBER\" TEXT," + // 3: tel
                "\"NAME\" TEXT," + // 4: name
                "\"EMAIL\" TEXT," + // 5: email
                "\"REGION_CODE\" TEXT," + // 6: regionCode
                "\"STATUS\" INTEGER," + // 7: status
                "\"UPDATETIME\" INTEGER," + // 8: createTime
                "\"AVATAR_URL\" TEXT," + // 9: avatarUrl
                "\"LAST_LOGIN_TIME\" INTEGER," + // 10: lastLoginTime
                "\"GENDER\" INTEGER," + // 11: gender
                "\"BIRTHDAY\" TEXT," + // 12: birthday
                "\"SHOWN_ID\" TEXT," + // 13: shownId
                "\"THIRD_PARTY_ID\" TEXT);"); // 14: thirdPartyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Contact entity) {
        // Every parameter is reset to NULL before binding, because null fields below are skipped
        // rather than bound. A reused statement would otherwise carry over the previous contact's
        // values.
        stmt.clearBindings();
 
        // A null uid leaves parameter 1 as NULL so SQLite chooses the key; a set uid is stored
        // exactly as given.
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
 
        Long sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindLong(2, sourceId);
        }
 
        Integer regType = entity.getRegType();
        if (regType != null) {
            stmt.bindLong(3, regType);
        }
 
        // tel is bound at parameter 4, the NUMBER column.
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(4, tel);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
 
        String regionCode = entity.getRegionCode();
        if (regionCode != null) {
            stmt.bindString(7, regionCode);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
 
        // createTime is bound at parameter 9, the UPDATETIME column.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(10, avatarUrl);
        }
 
        Long lastLoginTime = entity.getLastLoginTime();
        if (lastLoginTime != null) {
            stmt.bindLong(11, lastLoginTime);
        }
 
        // The Integer value is widened to long for bindLong and read back with getInt.
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(12, gender);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(13, birthday);
        }
 
        String shownId = entity.getShownId();
        if (shownId != null) {
            stmt.bindString(14, shownId);
        }
 
        // thirdPartyId is the last of 15 parameters, matching the 15 columns in createTable.
        String thirdPartyId = entity.getThirdPartyId();
        if (thirdPartyId != null) {
            stmt.bindString(15, thirdPartyId);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Contact entity) {
        // The base attach step runs first, then the entity gets this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads USER_ID from the first column of this entity's block. With offset 0 that is cursor
        // column 0, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // Builds a new Contact from the 15 columns after offset in ordinal order. For example, tel
        // comes from NUMBER at offset + 3 and createTime from UPDATETIME at offset + 8.
        Contact entity = new Contact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sourceId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // regType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // regionCode
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // avatarUrl
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // lastLoginTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // gender
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // birthday
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // shownId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // thirdPartyId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // This in-place refresh sets every field, including nulls, so the entity ends up matching
        // the row exactly.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRegType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRegionCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setAvatarUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastLoginTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setGender(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setBirthday(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShownId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setThirdPartyId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Contact entity, long rowId) {
        // The returned rowId is the USER_ID value. For a contact inserted with uid 42, SQLite
        // returns 42 and this reassigns the same number; for a null uid it fills in the generated
        // id.
        entity.setUid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Contact entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the framework update existing CONTACT rows by their uid.
        return true;
    }
    
}

/*
 * Stores Album objects as rows of the SQLite table ALBUM and reads them back, on top of greenDAO's
 * AbstractDao keyed by a Long album ID. Position alone links each field to its column. Each
 * Property ordinal is the zero-based cursor offset used by both readEntity methods, and one less
 * than the statement parameter index used in bindValues; createTable lists the columns in that
 * same order. Writes run from an Album through bindValues into a reused SQLiteStatement, and reads
 * run from a Cursor through readKey or readEntity into an Album. attachEntity hands the shared
 * DaoSession to each attached entity, and updateKeyAfterInsert copies the new row ID into the
 * entity after an insert.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ALBUM".
*/
public class AlbumDao extends AbstractDao<Album, Long> {

    /**
     * Must match the quoted table name hard-coded in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "ALBUM";

    /**
     * Properties of entity Album.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, property name, primary-key flag and
         * column name; only ALBUM_ID has the key flag set. A new column has to be appended with
         * the next ordinal and added at the same position in createTable, bindValues and both
         * readEntity methods, or every later column shifts.
         */
        public final static Property AlbumID = new Property(0, Long.class, "albumID", true, "ALBUM_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property OwnerID = new Property(3, long.class, "ownerID", false, "OWNER_ID");
        public final static Property OwnerName = new Property(4, String.class, "ownerName", false, "OWNER_NAME");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        /**
         * Boxed Integer because SYNC is one of the nullable columns, so a null here is stored as
         * SQL NULL rather than a number.
         */
        public final static Property Sync = new Property(6, Integer.class, "sync", false, "SYNC");
        public final static Property Createtime = new Property(7, long.class, "createtime", false, "CREATETIME");
        public final static Property Updatetime = new Property(8, long.class, "updatetime", false, "UPDATETIME");
        public final static Property ContentNonce = new Property(9, long.class, "contentNonce", false, "CONTENT_NONCE");
        public final static Property CommentNonce = new Property(10, long.class, "commentNonce", false, "COMMENT_NONCE");
        public final static Property LikeNonce = new Property(11, long.class, "likeNonce", false, "LIKE_NONCE");
        public final static Property Opened = new Property(12, int.class, "opened", false, "OPENED");
        public final static Property Sort = new Property(13, int.class, "sort", false, "SORT");
        public final static Property LatestPhotoUpdatetime = new Property(14, long.class, "latestPhotoUpdatetime", false, "LATEST_PHOTO_UPDATETIME");
        public final static Property LatestPhotoID = new Property(15, long.class, "latestPhotoID", false, "LATEST_PHOTO_ID");
        public final static Property Count = new Property(16, long.class, "count", false, "COUNT");
        /**
         * Declared as short, matching the getShort read at offset 17 in both readEntity methods.
         */
        public final static Property ErrNum = new Property(17, short.class, "errNum", false, "ERR_NUM");
        public final static Property NoNotiImage = new Property(18, int.class, "noNotiImage", false, "NO_NOTI_IMAGE");
        public final static Property NoNotiComment = new Property(19, int.class, "noNotiComment", false, "NO_NOTI_COMMENT");
        public final static Property UploadOriginalPhoto = new Property(20, int.class, "uploadOriginalPhoto", false, "UPLOAD_ORIGINAL_PHOTO");
        public final static Property UpdateProperty = new Property(21, int.class, "updateProperty", false, "UPDATE_PROPERTY");
        public final static Property UpdateName = new Property(22, int.class, "updateName", false, "UPDATE_NAME");
        public final static Property Top = new Property(23, int.class, "top", false, "TOP");
        public final static Property MemberUpdatetime = new Property(24, long.class, "memberUpdatetime", false, "MEMBER_UPDATETIME");
        public final static Property Uids = new Property(25, String.class, "uids", false, "UIDS");
        public final static Property Members = new Property(26, String.class, "members", false, "MEMBERS");
        public final static Property MemberCount = new Property(27, int.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property PetType = new Property(28, int.class, "petType", false, "PET_TYPE");
        public final static Property Gender = new Property(29, int.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(30, long.class, "birthday", false, "BIRTHDAY");
        public final static Property UploadInWifi = new Property(31, int.class, "uploadInWifi", false, "UPLOAD_IN_WIFI");
        public final static Property Pub = new Property(32, int.class, "pub", false, "PUB");
        /**
         * Reserve1 to Reserve5 are boxed or String types because their columns allow NULL, unlike
         * most columns above.
         */
        public final static Property Reserve1 = new Property(33, Integer.class, "reserve1", false, "RESERVE1");
        public final static Property Reserve2 = new Property(34, Integer.class, "reserve2", false, "RESERVE2");
        public final static Property Reserve3 = new Property(35, Integer.class, "reserve3", false, "RESERVE3");
        public final static Property Reserve4 = new Property(36, Long.class, "reserve4", false, "RESERVE4");
        public final static Property Reserve5 = new Property(37, String.class, "reserve5", false, "RESERVE5");
    };

    /**
     * Kept so attachEntity can pass the same session to each entity; the base class gets it
     * separately through super.
     */
    private DaoSession daoSession;


    public AlbumDao(DaoConfig config, DaoSession daoSession) {
        // Passes the config and session to AbstractDao before the local copy is stored.
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, ifNotExists true yields "CREATE TABLE IF NOT EXISTS \"ALBUM\" (", and false
        // yields "CREATE TABLE \"ALBUM\" (".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ALBUM_ID is an INTEGER PRIMARY KEY and so aliases the SQLite rowid, which lets an insert
        // with no ID get one assigned. NOT NULL columns pair with primitive fields or required
        // strings; only SYNC, MEMBERS and RESERVE1 to RESERVE5 accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM\" (" + //
                "\"ALBUM_ID\" INTEGER PRIMARY KEY ," + // 0: albumID
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 3: ownerID
                "\"OWNER_NAME\" TEXT NOT NULL ," + // 4: ownerName
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"SYNC\" INTEGER," + // 6: sync
                "\"CREATETIME\" INTEGER NOT NULL ," + // 7: createtime
                "\"UPDATETIME\" INTEGER NOT NULL ," + // 8: updatetime
                "\"CONTENT_NONCE\" INTEGER NOT NULL ," + // 9: contentNonce
                "\"COMMENT_NONCE\" INTEGER NOT NULL ," + // 10: commentNonce
                "\"LIKE_NONCE\" INTEGER NOT NULL ," + // 11: likeNonce
                "\"OPENED\" INTEGER NOT NULL ," + // 12: opened
                "\"SORT\" INTEGER NOT NULL ," + // 13: sort
                "\"LATEST_PHOTO_UPDATETIME\" INTEGER NOT NULL ," + // 14: latestPhotoUpdatetime
                "\"LATEST_PHOTO_ID\" INTEGER NOT NULL ," + // 15: latestPhotoID
                "\"COUNT\" INTEGER NOT NULL ," + // 16: count
                "\"ERR_NUM\" INTEGER NOT NULL ," + // 17: errNum
                "\"NO_NOTI_IMAGE\" INTEGER NOT NULL ," + // 18: noNotiImage
                "\"NO_NOTI_COMMENT\" INTEGER NOT NULL ," + // 19: noNotiComment
                "\"UPLOAD_ORIGINAL_PHOTO\" INTEGER NOT NULL ," + // 20: uploadOriginalPhoto
                "\"UPDATE_PROPERTY\" INTEGER NOT NULL ," + // 21: updateProperty
                "\"UPDATE_NAME\" INTEGER NOT NULL ," + // 22: updateName
                "\"TOP\" INTEGER NOT NULL ," + // 23: top
                "\"MEMBER_UPDATETIME\" INTEGER NOT NULL ," + // 24: memberUpdatetime
                "\"UIDS\" TEXT NOT NULL ," + // 25: uids
                "\"MEMBERS\" TEXT," + // 26: members
                "\"MEMBER_COUNT\" INTEGER NOT NULL ," + // 27: memberCount
                "\"PET_TYPE\" INTEGER NOT NULL ," + // 28: petType
                "\"GENDER\" INTEGER NOT NULL ," + // 29: gender
                "\"BIRTHDAY\" INTEGER NOT NULL ," + // 30: birthday
                "\"UPLOAD_IN_WIFI\" INTEGER NOT NULL ," + // 31: uploadInWifi
                "\"PUB\" INTEGER NOT NULL ," + // 32: pub
                "\"RESERVE1\" INTEGER," + // 33: reserve1
                "\"RESERVE2\" INTEGER," + // 34: reserve2
                "\"RESERVE3\" INTEGER," + // 35: reserve3
                "\"RESERVE4\" INTEGER," + // 36: reserve4
                "\"RESERVE5\" TEXT);"); // 37: reserve5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists true yields DROP TABLE IF EXISTS "ALBUM"; with false, dropping a
        // missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Album entity) {
        // The statement is reused between entities, so without clearing, a nullable parameter
        // skipped below would keep the previous entity's value; after clearBindings an unbound
        // parameter is NULL.
        stmt.clearBindings();
 
        // A null ID leaves parameter 1 unbound, so it is NULL and SQLite picks the rowid on
        // insert.
        Long albumID = entity.getAlbumId();
        if (albumID != null) {
            stmt.bindLong(1, albumID);
        }
        // Android's bindString throws on a null value, so name, owner name and description
        // (parameter 26) must be non-null, as their NOT NULL columns also require.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getOwnerId());
        stmt.bindString(5, entity.getOwnerName());
        // Parameter 6 is the STATUS column, filled from getShareType; readEntity reads offset 5
        // back through setShareType, so the value round-trips. Getter names and column names often
        // differ in this method; only the position ties them together.
        stmt.bindLong(6, entity.getShareType());
 
        // The other nullable columns follow this pattern: bind only when non-null, otherwise leave
        // the cleared slot as NULL.
        Integer sync = entity.getSync();
        if (sync != null) {
            stmt.bindLong(7, sync);
        }
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getUpdateTime());
        // Parameters 10 to 12 are the CONTENT_NONCE, COMMENT_NONCE and LIKE_NONCE columns, filled
        // from view, cover and cache times and read back through the matching setters at offsets 9
        // to 11.
        stmt.bindLong(10, entity.getViewTime());
        stmt.bindLong(11, entity.getCoverTime());
        stmt.bindLong(12, entity.getCacheTime());
        // Parameter 13 is the OPENED column, filled from getSortKey.
        stmt.bindLong(13, entity.getSortKey());
        stmt.bindLong(14, entity.getSort());
        stmt.bindLong(15, entity.getLatestPhotoUpdateTime());
        stmt.bindLong(16, entity.getLatestPhotoId());
        stmt.bindLong(17, entity.getPhotoCount());
        // Parameter 18 is the ERR_NUM column; the cover type is read back with getShort, so it is
        // kept in short range.
        stmt.bindLong(18, entity.getCoverType());
        stmt.bindLong(19, entity.getNoNotiImage());
        stmt.bindLong(20, entity.getNoNotiComment());
        // Parameter 21 is the UPLOAD_ORIGINAL_PHOTO column, filled from getSyncState.
        stmt.bindLong(21, entity.getSyncState());
        stmt.bindLong(22, entity.getUpdateProperty());
        stmt.bindLong(23, entity.getUpdateName());
        stmt.bindLong(24, entity.getRank());
        stmt.bindLong(25, entity.getMemberUpdateTime());
        // Parameter 26 is the NOT NULL UIDS column, filled from the description.
        stmt.bindString(26, entity.getDescription());
 
        // Parameter 27 is the nullable MEMBERS column, filled from the cover URL.
        String members = entity.getCoverUrl();
        if (members != null) {
            stmt.bindString(27, members);
        }
        // Parameters 28 and 33 are MEMBER_COUNT and PUB, filled from visibility and auto-upload.
        stmt.bindLong(28, entity.getVisibility());
        stmt.bindLong(29, entity.getPetType());
        stmt.bindLong(30, entity.getGender());
        stmt.bindLong(31, entity.getBirthdayOrAge());
        stmt.bindLong(32, entity.getUploadInWifi());
        stmt.bindLong(33, entity.getAutoUpload());
 
        // Parameters 34 to 38 are RESERVE1 to RESERVE5, filled from the count, extra ID and
        // share-link getters; each one is skipped when null.
        Integer reserve1 = entity.getCountA();
        if (reserve1 != null) {
            stmt.bindLong(34, reserve1);
        }
 
        Integer reserve2 = entity.getCountB();
        if (reserve2 != null) {
            stmt.bindLong(35, reserve2);
        }
 
        Integer reserve3 = entity.getCountC();
        if (reserve3 != null) {
            stmt.bindLong(36, reserve3);
        }
 
        Long reserve4 = entity.getExtraId();
        if (reserve4 != null) {
            stmt.bindLong(37, reserve4);
        }
 
        String reserve5 = entity.getShareLink();
        if (reserve5 != null) {
            // Parameter 38 is ordinal 37 plus one, the last column of the table.
            stmt.bindString(38, reserve5);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Album entity) {
        // The base class runs first, then the entity gets the session this DAO was built with.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first Album column at offset; a NULL ALBUM_ID gives a null key instead of
        // a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Album readEntity(Cursor cursor, int offset) {
        // Arguments must follow the Album constructor's parameter order, which matches column
        // order here. Nullable columns are checked with isNull first so that a NULL becomes a Java
        // null and not a numeric value; NOT NULL columns are read directly.
        Album entity = new Album( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // albumID
            cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // type
            cursor.getLong(offset + 3), // ownerID
            cursor.getString(offset + 4), // ownerName
            cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sync
            cursor.getLong(offset + 7), // createtime
            cursor.getLong(offset + 8), // updatetime
            cursor.getLong(offset + 9), // contentNonce
            cursor.getLong(offset + 10), // commentNonce
            cursor.getLong(offset + 11), // likeNonce
            cursor.getInt(offset + 12), // opened
            cursor.getInt(offset + 13), // sort
            cursor.getLong(offset + 14), // latestPhotoUpdatetime
            cursor.getLong(offset + 15), // latestPhotoID
            cursor.getLong(offset + 16), // count
            cursor.getShort(offset + 17), // errNum
            cursor.getInt(offset + 18), // noNotiImage
            cursor.getInt(offset + 19), // noNotiComment
            cursor.getInt(offset + 20), // uploadOriginalPhoto
            cursor.getInt(offset + 21), // updateProperty
            cursor.getInt(offset + 22), // updateName
            cursor.getInt(offset + 23), // top
            cursor.getLong(offset + 24), // memberUpdatetime
            cursor.getString(offset + 25), // uids
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // members
            cursor.getInt(offset + 27), // memberCount
            cursor.getInt(offset + 28), // petType
            cursor.getInt(offset + 29), // gender
            cursor.getLong(offset + 30), // birthday
            cursor.getInt(offset + 31), // uploadInWifi
            cursor.getInt(offset + 32), // pub
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // reserve1
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // reserve2
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // reserve3
            cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // reserve4
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // reserve5
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Album entity, int offset) {
        // Refreshes an existing Album in place with the same offsets as the constructor-based
        // readEntity; both methods must change together.
        entity.setAlbumId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setOwnerId(cursor.getLong(offset + 3));
        entity.setOwnerName(cursor.getString(offset + 4));
        // Offset 5 is STATUS, the counterpart of parameter 6 in bindValues.
        entity.setShareType(cursor.getInt(offset + 5));
        entity.setSync(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
        entity.setViewTime(cursor.getLong(offset + 9));
        entity.setCoverTime(cursor.getLong(offset + 10));
        entity.setCacheTime(cursor.getLong(offset + 11));
        // Offset 12 is OPENED, stored into the sort key.
        entity.setSortKey(cursor.getInt(offset + 12));
        entity.setSort(cursor.getInt(offset + 13));
        entity.setLatestPhotoUpdateTime(cursor.getLong(offset + 14));
        entity.setLatestPhotoId(cursor.getLong(offset + 15));
        entity.setPhotoCount(cursor.getLong(offset + 16));
        // Offset 17 is ERR_NUM, read as a short into the cover type.
        entity.setCoverType(cursor.getShort(offset + 17));
        entity.setNoNotiImage(cursor.getInt(offset + 18));
        entity.setNoNotiComment(cursor.getInt(offset + 19));
        entity.setSyncState(cursor.getInt(offset + 20));
        entity.setUpdateProperty(cursor.getInt(offset + 21));
        entity.setUpdateName(cursor.getInt(offset + 22));
        entity.setRank(cursor.getInt(offset + 23));
        entity.setMemberUpdateTime(cursor.getLong(offset + 24));
        // Offset 25 is UIDS, read into the description, matching parameter 26 in bindValues.
        entity.setDescription(cursor.getString(offset + 25));
        // Offset 26 is MEMBERS, the nullable column holding the cover URL.
        entity.setCoverUrl(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setVisibility(cursor.getInt(offset + 27));
        entity.setPetType(cursor.getInt(offset + 28));
        entity.setGender(cursor.getInt(offset + 29));
        entity.setBirthdayOrAge(cursor.getLong(offset + 30));
        entity.setUploadInWifi(cursor.getInt(offset + 31));
        entity.setAutoUpload(cursor.getInt(offset + 32));
        // Offsets 33 to 37 are the nullable RESERVE columns, mapped to the counts, extra ID and
        // share link in the same order bindValues writes them.
        entity.setCountA(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setCountB(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setCountC(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setExtraId(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setShareLink(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Album entity, long rowId) {
        // rowId is the ID SQLite gave the inserted row. Because ALBUM_ID aliases the rowid, this
        // is the stored key; for example, an Album inserted with a null ID that gets row 42 ends
        // up with albumId 42, and 42 is returned to the base class.
        entity.setAlbumId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Album entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getAlbumId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that stored Album rows may be changed through this
        // DAO.
        return true;
    }
}

/*
 * Maps LiveContent objects to rows of the SQLite table LIVE_CONTENT through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable and dropTable manage the schema, bindValues
 * writes one entity into a prepared insert or update statement, and the two readEntity methods
 * turn a cursor row back into an object, either a new one or an existing one refilled in place.
 * These paths and the Properties list all depend on one shared column order: cursor column
 * offset+i, statement parameter i+1 and Property ordinal i name the same column. The session given
 * to the constructor is kept so that each entity the base class attaches can reach it.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class LiveContentDao extends AbstractDao<LiveContent, Long> {

    /**
     * Must stay equal to the quoted table name inside the SQL strings below, which do not use this
     * constant.
     */
    public static final String TABLENAME = "LIVE_CONTENT";
    /**
     * Kept only so attachEntity can hand it to each entity.
     */
    private DaoSession daoSession;
    public LiveContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the table and its ACTUAL_ID index. With ifNotExists false, running this against a
     * database that already has the table throws an SQLException.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String str;
        // The same prefix is applied to both statements, so a repeated call with true skips both
        // the table and the index rather than failing on the index.
        if (ifNotExists) {
            str = "IF NOT EXISTS ";
        } else {
            str = "";
        }
        // Declares 44 columns in the fixed order that bindValues, both readEntity methods and
        // Properties rely on. Only _id, LONGITUDE, LATITUDE, ALTITUDE, IMAGE_IN_ALBUM_ADDR,
        // NATIVE_ID, COMPRESS, ORIENTATION and DESC accept NULL, and these are exactly the columns
        // the other methods null-check. All remaining columns are NOT NULL, so inserting a null
        // into any of them fails.
        db.execSQL("CREATE TABLE " + str + "\"LIVE_CONTENT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"PHOTO_ID\" INTEGER NOT NULL ,\"ALBUM_ID\" INTEGER NOT NULL ,\"USER_ID\" INTEGER NOT NULL ,\"USER_NAME\" TEXT NOT NULL ,\"CREATETIME\" INTEGER NOT NULL ,\"SHOOTTIME\" INTEGER NOT NULL ,\"UPDATETIME\" INTEGER NOT NULL ,\"TYPE\" INTEGER NOT NULL ,\"STATUS\" INTEGER NOT NULL ,\"ADDRESS\" TEXT NOT NULL ,\"LONGITUDE\" REAL,\"LATITUDE\" REAL,\"ALTITUDE\" REAL,\"OWNER_ID\" INTEGER NOT NULL ,\"LIKED\" INTEGER NOT NULL ,\"ORIGINAL\" INTEGER NOT NULL ,\"CONTENT_TYPE\" INTEGER NOT NULL ,\"CONTENT_DURATION\" INTEGER NOT NULL ,\"SVR_STATUS\" INTEGER NOT NULL ,\"TYPE_FLAG\" INTEGER NOT NULL ,\"LIKED_FLAG\" INTEGER NOT NULL ,\"SIZE\" INTEGER NOT NULL ,\"THUMBNAIL_SIZE\" INTEGER NOT NULL ,\"WIDTH\" INTEGER NOT NULL ,\"HEIGHT\" INTEGER NOT NULL ,\"ALBUM_IDS\" TEXT NOT NULL ,\"ERR_NUM\" INTEGER NOT NULL ,\"ACTUAL_ID\" INTEGER NOT NULL ,\"GENERATE_FROM_LOCAL\" INTEGER NOT NULL ,\"GENERATE_FROM_ALBUM\" INTEGER NOT NULL ,\"SAVE_IN_ALBUM\" INTEGER NOT NULL ,\"IMAGE_IN_ALBUM_ADDR\" TEXT,\"COMMENT_COUNT\" INTEGER NOT NULL ,\"LIKE_COUNT\" INTEGER NOT NULL ,\"CHECKED\" INTEGER NOT NULL ,\"SELECT_ORDER\" INTEGER NOT NULL ,\"RESERVE1\" INTEGER NOT NULL ,\"RESERVE2\" INTEGER NOT NULL ,\"RESERVE3\" INTEGER NOT NULL ,\"NATIVE_ID\" TEXT,\"COMPRESS\" INTEGER,\"ORIENTATION\" INTEGER,\"DESC\" TEXT);");
        // Indexing ACTUAL_ID lets lookups filtered on Properties.actualId use the index instead of
        // scanning the whole table.
        db.execSQL("CREATE INDEX " + str + "IDX_LIVE_CONTENT_ACTUAL_ID ON LIVE_CONTENT (\"ACTUAL_ID\");");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, dropTable(db, false) runs DROP TABLE "LIVE_CONTENT", which throws if the
        // table is absent, while true adds IF EXISTS. SQLite drops the ACTUAL_ID index along with
        // the table.
        db.execSQL(new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"LIVE_CONTENT\"").toString());
    }
    
    @Override
    protected void bindValues(SQLiteStatement stmt, LiveContent entity) {
        // The statement is reused across entities. Without clearing, a parameter skipped for a
        // null field below would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so the AUTOINCREMENT key assigns the next id.
        // updateKeyAfterInsert later copies that id back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters 2 to 11 follow the column order in createTable. Each getter is written to the
        // column at its position, whatever the getter's name.
        stmt.bindLong(2, entity.getContentId());
        stmt.bindLong(3, entity.getAlbumId());
        stmt.bindLong(4, entity.getUploaderId());
        // Android's bindString throws IllegalArgumentException on null, so the text fields bound
        // at 5, 11 and 27 must never be null. Their columns are also NOT NULL.
        stmt.bindString(5, entity.getUploaderName());
        stmt.bindLong(6, entity.getPosttime());
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getFileType());
        stmt.bindLong(10, entity.getOrientation());
        stmt.bindString(11, entity.getAddress());
 
        // The three coordinates are optional. A null leaves the parameter unbound, so the column
        // stores NULL and readEntity maps it back to null.
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(12, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(13, latitude);
        }
 
        Double altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(14, altitude);
        }
        // Parameters 15 to 32 are plain required values. Each is bound with bindLong and widened
        // to long whether the getter returns int or long.
        stmt.bindLong(15, entity.getOwnerId());
        stmt.bindLong(16, entity.getLikeUids());
        stmt.bindLong(17, entity.getOriginal());
        stmt.bindLong(18, entity.getContentType());
        stmt.bindLong(19, entity.getContentDuration());
        stmt.bindLong(20, entity.getStatus());
        stmt.bindLong(21, entity.getVisibility());
        stmt.bindLong(22, entity.getRotation());
        stmt.bindLong(23, entity.getSize());
        stmt.bindLong(24, entity.getThumbSize());
        stmt.bindLong(25, entity.getWidth());
        stmt.bindLong(26, entity.getHeight());
        stmt.bindString(27, entity.getAlbumIds());
        stmt.bindLong(28, entity.getMediaType());
        stmt.bindLong(29, entity.getActualPhotoId());
        stmt.bindLong(30, entity.getShareCount());
        stmt.bindLong(31, entity.getFavoriteCount());
        stmt.bindLong(32, entity.getReportCount());
 
        // Optional string at parameter 33, the IMAGE_IN_ALBUM_ADDR column. A null is stored as
        // NULL and read back as null at cursor offset+32.
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(33, tags);
        }
        stmt.bindLong(34, entity.getCommentCount());
        stmt.bindLong(35, entity.getLikeCount());
        stmt.bindLong(36, entity.getSortIndex());
        stmt.bindLong(37, entity.getViewCount());
        stmt.bindLong(38, entity.getDownloadCount());
        stmt.bindLong(39, entity.getPlayCount());
        // Parameter 40 is the last required value. Parameters 41 to 44 are the four nullable
        // trailing columns NATIVE_ID, COMPRESS, ORIENTATION and DESC.
        stmt.bindLong(40, entity.getScore());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(41, title);
        }
 
        // Integer wrappers are null-checked before unboxing, because passing a null Integer to
        // bindLong would throw NullPointerException.
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(42, level);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(43, priority);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(44, desc);
        }
    }

    @Override
    protected void attachEntity(LiveContent entity) {
        super.attachEntity(entity);
        // Hands the kept session to the entity after the base class has done its own attaching.
        entity.attachSession(daoSession);
    }
    
    /** @inheritdoc */
    @Override    
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0. A NULL _id yields null instead of 0, because getLong would
        // otherwise return 0 for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LiveContent readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow the column order exactly. offset is where this table's
        // columns begin in the cursor: with offset 0, DESC is read at 43, and if the columns start
        // at 10, DESC is read at 53.
        LiveContent entity = new LiveContent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // photoID
            cursor.getLong(offset + 2), // albumID
            cursor.getLong(offset + 3), // userID
            cursor.getString(offset + 4), // userName
            cursor.getLong(offset + 5), // createtime
            cursor.getLong(offset + 6), // shoottime
            cursor.getLong(offset + 7), // updatetime
            cursor.getInt(offset + 8), // type
            cursor.getInt(offset + 9), // status
            cursor.getString(offset + 10), // address
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // longitude
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // latitude
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // altitude
            cursor.getLong(offset + 14), // ownerID
            cursor.getInt(offset + 15), // liked
            cursor.getInt(offset + 16), // original
            cursor.getInt(offset + 17), // contentType
            cursor.getInt(offset + 18), // contentDuration
            cursor.getInt(offset + 19), // svrStatus
            cursor.getInt(offset + 20), // typeFlag
            cursor.getInt(offset + 21), // likedFlag
            cursor.getLong(offset + 22), // size
            cursor.getLong(offset + 23), // thumbnailSize
            cursor.getInt(offset + 24), // width
            cursor.getInt(offset + 25), // height
            cursor.getString(offset + 26), // albumIDs
            cursor.getInt(offset + 27), // errNum
            cursor.getLong(offset + 28), // actualID
            cursor.getInt(offset + 29), // generateFromLocal
            cursor.getInt(offset + 30), // generateFromAlbum
            cursor.getInt(offset + 31), // saveInAlbum
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // imageInAlbumAddr
            cursor.getLong(offset + 33), // commentCount
            cursor.getLong(offset + 34), // likeCount
            cursor.getInt(offset + 35), // checked
            cursor.getInt(offset + 36), // selectOrder
            cursor.getInt(offset + 37), // reserve1
            cursor.getInt(offset + 38), // reserve2
            cursor.getInt(offset + 39), // reserve3
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // nativeID
            cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41), // compress
            cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42), // orientation
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43) // desc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LiveContent entity, int offset) {
        // Refills an existing instance, for example on refresh, using the same offsets as the
        // constructor form. Every field is overwritten, nullable ones included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentId(cursor.getLong(offset + 1));
        entity.setAlbumId(cursor.getLong(offset + 2));
        entity.setUploaderId(cursor.getLong(offset + 3));
        entity.setUploaderName(cursor.getString(offset + 4));
        entity.setPosttime(cursor.getLong(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        entity.setFileType(cursor.getInt(offset + 8));
        entity.setOrientation(cursor.getInt(offset + 9));
        entity.setAddress(cursor.getString(offset + 10));
        // isNull is checked first so that a NULL coordinate becomes null and is not read as 0.0.
        entity.setLongitude(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setLatitude(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setAltitude(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setOwnerId(cursor.getLong(offset + 14));
        entity.setLikeUids(cursor.getInt(offset + 15));
        entity.setOriginal(cursor.getInt(offset + 16));
        entity.setContentType(cursor.getInt(offset + 17));
        entity.setContentDuration(cursor.getInt(offset + 18));
        entity.setStatus(cursor.getInt(offset + 19));
        entity.setVisibility(cursor.getInt(offset + 20));
        entity.setRotation(cursor.getInt(offset + 21));
        entity.setSize(cursor.getLong(offset + 22));
        entity.setThumbSize(cursor.getLong(offset + 23));
        entity.setWidth(cursor.getInt(offset + 24));
        entity.setHeight(cursor.getInt(offset + 25));
        entity.setAlbumIds(cursor.getString(offset + 26));
        entity.setMediaType(cursor.getInt(offset + 27));
        entity.setActualPhotoId(cursor.getLong(offset + 28));
        entity.setShareCount(cursor.getInt(offset + 29));
        entity.setFavoriteCount(cursor.getInt(offset + 30));
        entity.setReportCount(cursor.getInt(offset + 31));
        // Offset 32 is the IMAGE_IN_ALBUM_ADDR column, the same position bindValues writes at
        // parameter 33.
        entity.setTags(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setCommentCount(cursor.getLong(offset + 33));
        entity.setLikeCount(cursor.getLong(offset + 34));
        entity.setSortIndex(cursor.getInt(offset + 35));
        entity.setViewCount(cursor.getInt(offset + 36));
        entity.setDownloadCount(cursor.getInt(offset + 37));
        entity.setPlayCount(cursor.getInt(offset + 38));
        entity.setScore(cursor.getInt(offset + 39));
        // Offsets 40 to 43 are the nullable NATIVE_ID, COMPRESS, ORIENTATION and DESC columns.
        // Each is read only when it is not NULL.
        entity.setTitle(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setLevel(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        entity.setPriority(cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42));
        entity.setDesc(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LiveContent entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, it is SQLite's rowid itself, so the rowId
        // returned by the insert is the new key. For example, an insert returning 7 sets the
        // entity's id to 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LiveContent entity) {
        // Returns null both for a null entity and for an entity that has never been inserted,
        // since its id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks LiveContent objects as changeable, so the base class may write the
        // key into them and update their rows.
        return true;
    }

    /**
     * Query descriptors for the columns. Each Property lists its ordinal, Java type, property
     * name, primary-key flag and column name. An ordinal must equal the column's position in
     * createTable and its cursor offset, so a column can only be inserted or reordered if all four
     * places are changed together.
     */
    public static class Properties {
        /**
         * The only Property with the primary-key flag set to true. Its wrapper type Long allows
         * the null key that unsaved entities carry.
         */
        public final static Property rowId = new Property(0, Long.class, "id", true, "_id");
        public final static Property photoId = new Property(1, long.class, "photoID", false, "PHOTO_ID");
        public final static Property albumId = new Property(2, long.class, "albumID", false, "ALBUM_ID");
        public final static Property userId = new Property(3, long.class, "userID", false, "USER_ID");
        public final static Property userName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property createTime = new Property(5, long.class, "createtime", false, "CREATETIME");
        public final static Property shootTime = new Property(6, long.class, "shoottime", false, "SHOOTTIME");
        public final static Property updateTime = new Property(7, long.class, "updatetime", false, "UPDATETIME");
        public final static Property type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property address = new Property(10, String.class, "address", false, "ADDRESS");
        /**
         * Declared as Double rather than double because these three columns are nullable.
         */
        public final static Property longitude = new Property(11, Double.class, "longitude", false, "LONGITUDE");
        public final static Property latitude = new Property(12, Double.class, "latitude", false, "LATITUDE");
        public final static Property altitude = new Property(13, Double.class, "altitude", false, "ALTITUDE");
        public final static Property ownerId = new Property(14, long.class, "ownerID", false, "OWNER_ID");
        public final static Property liked = new Property(15, int.class, "liked", false, "LIKED");
        public final static Property original = new Property(16, int.class, "original", false, "ORIGINAL");
        public final static Property contentType = new Property(17, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property contentDuration = new Property(18, int.class, "contentDuration", false, "CONTENT_DURATION");
        public final static Property svrStatus = new Property(19, int.class, "svrStatus", false, "SVR_STATUS");
        public final static Property typeFlag = new Property(20, int.class, "typeFlag", false, "TYPE_FLAG");
        public final static Property likedFlag = new Property(21, int.class, "likedFlag", false, "LIKED_FLAG");
        public final static Property size = new Property(22, long.class, "size", false, "SIZE");
        public final static Property thumbnailSize = new Property(23, long.class, "thumbnailSize", false, "THUMBNAIL_SIZE");
        public final static Property width = new Property(24, int.class, "width", false, "WIDTH");
        public final static Property height = new Property(25, int.class, "height", false, "HEIGHT");
        public final static Property albumIds = new Property(26, String.class, "albumIDs", false, "ALBUM_IDS");
        public final static Property errNum = new Property(27, int.class, "errNum", false, "ERR_NUM");
        /**
         * The one indexed column besides _id, so conditions on this property can use
         * IDX_LIVE_CONTENT_ACTUAL_ID.
         */
        public final static Property actualId = new Property(28, long.class, "actualID", false, "ACTUAL_ID");
        public final static Property generateFromLocal = new Property(29, int.class, "generateFromLocal", false, "GENERATE_FROM_LOCAL");
        public final static Property generateFromAlbum = new Property(30, int.class, "generateFromAlbum", false, "GENERATE_FROM_ALBUM");
        public final static Property saveInAlbum = new Property(31, int.class, "saveInAlbum", false, "SAVE_IN_ALBUM");
        public final static Property imageInAlbumAddr = new Property(32, String.class, "imageInAlbumAddr", false, "IMAGE_IN_ALBUM_ADDR");
        public final static Property commentCount = new Property(33, long.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property likeCount = new Property(34, long.class, "likeCount", false, "LIKE_COUNT");
        public final static Property checked = new Property(35, int.class, "checked", false, "CHECKED");
        public final static Property selectOrder = new Property(36, int.class, "selectOrder", false, "SELECT_ORDER");
        public final static Property reserve1 = new Property(37, int.class, "reserve1", false, "RESERVE1");
        public final static Property reserve2 = new Property(38, int.class, "reserve2", false, "RESERVE2");
        public final static Property reserve3 = new Property(39, int.class, "reserve3", false, "RESERVE3");
        public final static Property nativeId = new Property(40, String.class, "nativeID", false, "NATIVE_ID");
        /**
         * COMPRESS and ORIENTATION use Integer to match their nullable INTEGER columns and the
         * isNull checks in readEntity.
         */
        public final static Property compress = new Property(41, Integer.class, "compress", false, "COMPRESS");
        public final static Property orientation = new Property(42, Integer.class, "orientation", false, "ORIENTATION");
        /**
         * Ordinal 43 is the last one. It matches the 44th column, statement parameter 44 and
         * cursor offset+43.
         */
        public final static Property desc = new Property(43, String.class, "desc", false, "DESC");
    };

}

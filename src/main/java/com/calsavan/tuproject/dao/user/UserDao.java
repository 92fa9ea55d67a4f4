/*
 * Maps UserInfo objects to and from rows of the single USER table for greenDAO's AbstractDao base
 * class. Properties lists 61 columns by ordinal, Java field name and column name. createTable
 * declares the same columns in the same order. bindValues writes an entity into a statement using
 * 1-based parameter indexes, and the two readEntity methods read a cursor row back using 0-based
 * offsets. Because a column's position must agree in all four places, adding, removing or moving a
 * column means editing each of them together.
 */
package com.calsavan.tuproject.dao.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<UserInfo, Long> {

    /**
     * Used by greenDAO to identify the table; createTable and dropTable spell "USER" out literally
     * instead of using this constant, so a rename has to touch those strings as well.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor offset that readEntity adds to its start offset, and
         * ordinal plus one is the parameter index in bindValues. UserID is the only property
         * flagged as primary key. It is a boxed Long so a new entity can carry null and let SQLite
         * assign the key on insert.
         */
        public final static Property UserID = new Property(0, Long.class, "userID", true, "USER_ID");
        public final static Property NewAlbumCount = new Property(1, int.class, "newAlbumCount", false, "NEW_ALBUM_COUNT");
        public final static Property Identifier = new Property(2, long.class, "identifier", false, "IDENTIFIER");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        /**
         * NUMBER, USER_NAME, EMAIL and PWD are TEXT NOT NULL in createTable, so these String
         * fields must be non-null before an insert or update.
         */
        public final static Property Number = new Property(4, String.class, "number", false, "NUMBER");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property Pwd = new Property(7, String.class, "pwd", false, "PWD");
        public final static Property ContactNonce = new Property(8, long.class, "contactNonce", false, "CONTACT_NONCE");
        public final static Property AlbumNonce = new Property(9, long.class, "albumNonce", false, "ALBUM_NONCE");
        public final static Property MemberNonce = new Property(10, long.class, "memberNonce", false, "MEMBER_NONCE");
        public final static Property ContentNonce = new Property(11, long.class, "contentNonce", false, "CONTENT_NONCE");
        public final static Property GlobalNonce = new Property(12, long.class, "globalNonce", false, "GLOBAL_NONCE");
        public final static Property CommentNonce = new Property(13, long.class, "commentNonce", false, "COMMENT_NONCE");
        public final static Property LikeNonce = new Property(14, long.class, "likeNonce", false, "LIKE_NONCE");
        public final static Property TagNonce = new Property(15, long.class, "tagNonce", false, "TAG_NONCE");
        public final static Property ContentTagNonce = new Property(16, long.class, "contentTagNonce", false, "CONTENT_TAG_NONCE");
        /**
         * Ordinals 8 to 17 are all long columns declared INTEGER NOT NULL; a NULL stored there
         * would be read back as 0 by getLong.
         */
        public final static Property InitialNonce = new Property(17, long.class, "initialNonce", false, "INITIAL_NONCE");
        public final static Property FirstSyncContent = new Property(18, int.class, "firstSyncContent", false, "FIRST_SYNC_CONTENT");
        public final static Property FirstSyncComment = new Property(19, int.class, "firstSyncComment", false, "FIRST_SYNC_COMMENT");
        public final static Property FirstSyncLike = new Property(20, int.class, "firstSyncLike", false, "FIRST_SYNC_LIKE");
        /**
         * The column is spelled FIRST_RUNNIG in the schema as well, so raw SQL and QueryBuilder
         * conditions must use that exact spelling.
         */
        public final static Property FirstRunnig = new Property(21, int.class, "firstRunnig", false, "FIRST_RUNNIG");
        public final static Property LoginJpush = new Property(22, int.class, "loginJpush", false, "LOGIN_JPUSH");
        public final static Property UploadNotificationToken = new Property(23, int.class, "uploadNotificationToken", false, "UPLOAD_NOTIFICATION_TOKEN");
        public final static Property AllowUploadContacts = new Property(24, int.class, "allowUploadContacts", false, "ALLOW_UPLOAD_CONTACTS");
        public final static Property AllowGetLocation = new Property(25, int.class, "allowGetLocation", false, "ALLOW_GET_LOCATION");
        public final static Property AllowReceiveNotification = new Property(26, int.class, "allowReceiveNotification", false, "ALLOW_RECEIVE_NOTIFICATION");
        public final static Property LocalTimestamp = new Property(27, long.class, "localTimestamp", false, "LOCAL_TIMESTAMP");
        public final static Property Active = new Property(28, int.class, "active", false, "ACTIVE");
        public final static Property Avatar = new Property(29, long.class, "avatar", false, "AVATAR");
        public final static Property UploadOnWifi = new Property(30, int.class, "uploadOnWifi", false, "UPLOAD_ON_WIFI");
        public final static Property ShowPhotoLocation = new Property(31, int.class, "showPhotoLocation", false, "SHOW_PHOTO_LOCATION");
        public final static Property BackupInSystemAlbum = new Property(32, int.class, "backupInSystemAlbum", false, "BACKUP_IN_SYSTEM_ALBUM");
        /**
         * REG_CODE and TOKEN, ordinals 33 and 34, are TEXT NOT NULL like the other required
         * strings.
         */
        public final static Property RegCode = new Property(33, String.class, "regCode", false, "REG_CODE");
        public final static Property Token = new Property(34, String.class, "token", false, "TOKEN");
        /**
         * Apart from the key, Gender is the only numeric property with a boxed type, matching the
         * nullable GENDER column. The other nullable columns are BIRTHDAY, THIRD_PARTY_ID and
         * RESERVE5; every other column rejects NULL.
         */
        public final static Property Gender = new Property(35, Integer.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(36, String.class, "birthday", false, "BIRTHDAY");
        public final static Property ShownID = new Property(37, String.class, "shownID", false, "SHOWN_ID");
        public final static Property ThirdPartyID = new Property(38, String.class, "thirdPartyID", false, "THIRD_PARTY_ID");
        public final static Property FollowCount = new Property(39, long.class, "followCount", false, "FOLLOW_COUNT");
        public final static Property ViewedCount = new Property(40, long.class, "viewedCount", false, "VIEWED_COUNT");
        public final static Property FollowNonce = new Property(41, long.class, "followNonce", false, "FOLLOW_NONCE");
        public final static Property LiveCommentNonce = new Property(42, long.class, "liveCommentNonce", false, "LIVE_COMMENT_NONCE");
        public final static Property LiveLikeNonce = new Property(43, long.class, "liveLikeNonce", false, "LIVE_LIKE_NONCE");
        public final static Property LivePhotoNonce = new Property(44, long.class, "livePhotoNonce", false, "LIVE_PHOTO_NONCE");
        public final static Property FollowPrompt = new Property(45, int.class, "followPrompt", false, "FOLLOW_PROMPT");
        public final static Property CommentPrompt = new Property(46, int.class, "commentPrompt", false, "COMMENT_PROMPT");
        public final static Property PhotoPrompt = new Property(47, int.class, "photoPrompt", false, "PHOTO_PROMPT");
        public final static Property LikePrompt = new Property(48, int.class, "likePrompt", false, "LIKE_PROMPT");
        public final static Property Permission = new Property(49, int.class, "permission", false, "PERMISSION");
        public final static Property NewPhotoNonce = new Property(50, long.class, "newPhotoNonce", false, "NEW_PHOTO_NONCE");
        public final static Property NewPhotoPrompt = new Property(51, int.class, "newPhotoPrompt", false, "NEW_PHOTO_PROMPT");
        public final static Property UploadVideoOnWifi = new Property(52, int.class, "uploadVideoOnWifi", false, "UPLOAD_VIDEO_ON_WIFI");
        public final static Property NewVideoPrompt = new Property(53, int.class, "newVideoPrompt", false, "NEW_VIDEO_PROMPT");
        public final static Property NewWeichatPrompt = new Property(54, int.class, "newWeichatPrompt", false, "NEW_WEICHAT_PROMPT");
        public final static Property NewWeichatPhotoNonce = new Property(55, long.class, "newWeichatPhotoNonce", false, "NEW_WEICHAT_PHOTO_NONCE");
        /**
         * RESERVE1 to RESERVE4 are NOT NULL in the table, so they are bound on every insert even
         * when unused. RESERVE5 is nullable.
         */
        public final static Property Reserve1 = new Property(56, int.class, "reserve1", false, "RESERVE1");
        public final static Property Reserve2 = new Property(57, int.class, "reserve2", false, "RESERVE2");
        public final static Property Reserve3 = new Property(58, long.class, "reserve3", false, "RESERVE3");
        public final static Property Reserve4 = new Property(59, long.class, "reserve4", false, "RESERVE4");
        public final static Property Reserve5 = new Property(60, String.class, "reserve5", false, "RESERVE5");
    };

    /**
     * Kept so attachEntity can hand the same session to each entity this DAO attaches.
     */
    private UserDaoSession daoSession;


    /**
     * The config must describe the USER table and carry an identity scope. UserDaoSession provides
     * one by cloning the master's config for UserDao.
     */
    public UserDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space separates the clause from the table name. Calling createTable(db,
        // true) yields CREATE TABLE IF NOT EXISTS "USER" (...), which does nothing if the table
        // exists; with false, SQLite raises an error instead.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes positions 0 to 60, which bindValues and the readers depend on.
        // Only USER_ID, GENDER, BIRTHDAY, THIRD_PARTY_ID and RESERVE5 accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"USER_ID\" INTEGER PRIMARY KEY ," + // 0: userID
                "\"NEW_ALBUM_COUNT\" INTEGER NOT NULL ," + // 1: newAlbumCount
                "\"IDENTIFIER\" INTEGER NOT NULL ," + // 2: identifier
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"NUMBER\" TEXT NOT NULL ," + // 4: number
                "\"USER_NAME\" TEXT NOT NULL ," + // 5: userName
                "\"EMAIL\" TEXT NOT NULL ," + // 6: email
                "\"PWD\" TEXT NOT NULL ," + // 7: pwd
                "\"CONTACT_NONCE\" INTEGER NOT NULL ," + // 8: contactNonce
                "\"ALBUM_NONCE\" INTEGER NOT NULL ," + // 9: albumNonce
                "\"MEMBER_NONCE\" INTEGER NOT NULL ," + // 10: memberNonce
                "\"CONTENT_NONCE\" INTEGER NOT NULL ," + // 11: contentNonce
                "\"GLOBAL_NONCE\" INTEGER NOT NULL ," + // 12: globalNonce
                "\"COMMENT_NONCE\" INTEGER NOT NULL ," + // 13: commentNonce
                "\"LIKE_NONCE\" INTEGER NOT NULL ," + // 14: likeNonce
                "\"TAG_NONCE\" INTEGER NOT NULL ," + // 15: tagNonce
                "\"CONTENT_TAG_NONCE\" INTEGER NOT NULL ," + // 16: contentTagNonce
                "\"INITIAL_NONCE\" INTEGER NOT NULL ," + // 17: initialNonce
                "\"FIRST_SYNC_CONTENT\" INTEGER NOT NULL ," + // 18: firstSyncContent
                "\"FIRST_SYNC_COMMENT\" INTEGER NOT NULL ," + // 19: firstSyncComment
                "\"FIRST_SYNC_LIKE\" INTEGER NOT NULL ," + // 20: firstSyncLike
                "\"FIRST_RUNNIG\" INTEGER NOT NULL ," + // 21: firstRunnig
                "\"LOGIN_JPUSH\" INTEGER NOT NULL ," + // 22: loginJpush
                "\"UPLOAD_NOTIFICATION_TOKEN\" INTEGER NOT NULL ," + // 23: uploadNotificationToken
                "\"ALLOW_UPLOAD_CONTACTS\" INTEGER NOT NULL ," + // 24: allowUploadContacts
                "\"ALLOW_GET_LOCATION\" INTEGER NOT NULL ," + // 25: allowGetLocation
                "\"ALLOW_RECEIVE_NOTIFICATION\" INTEGER NOT NULL ," + // 26: allowReceiveNotification
                "\"LOCAL_TIMESTAMP\" INTEGER NOT NULL ," + // 27: localTimestamp
                "\"ACTIVE\" INTEGER NOT NULL ," + // 28: active
                "\"AVATAR\" INTEGER NOT NULL ," + // 29: avatar
                "\"UPLOAD_ON_WIFI\" INTEGER NOT NULL ," + // 30: uploadOnWifi
                "\"SHOW_PHOTO_LOCATION\" INTEGER NOT NULL ," + // 31: showPhotoLocation
                "\"BACKUP_IN_SYSTEM_ALBUM\" INTEGER NOT NULL ," + // 32: backupInSystemAlbum
                "\"REG_CODE\" TEXT NOT NULL ," + // 33: regCode
                "\"TOKEN\" TEXT NOT NULL ," + // 34: token
                "\"GENDER\" INTEGER," + // 35: gender
                "\"BIRTHDAY\" TEXT," + // 36: birthday
                "\"SHOWN_ID\" TEXT NOT NULL ," + // 37: shownID
                "\"THIRD_PARTY_ID\" TEXT," + // 38: thirdPartyID
                "\"FOLLOW_COUNT\" INTEGER NOT NULL ," + // 39: followCount
                "\"VIEWED_COUNT\" INTEGER NOT NULL ," + // 40: viewedCount
                "\"FOLLOW_NONCE\" INTEGER NOT NULL ," + // 41: followNonce
                "\"LIVE_COMMENT_NONCE\" INTEGER NOT NULL ," + // 42: liveCommentNonce
                "\"LIVE_LIKE_NONCE\" INTEGER NOT NULL ," + // 43: liveLikeNonce
                "\"LIVE_PHOTO_NONCE\" INTEGER NOT NULL ," + // 44: livePhotoNonce
                "\"FOLLOW_PROMPT\" INTEGER NOT NULL ," + // 45: followPrompt
                "\"COMMENT_PROMPT\" INTEGER NOT NULL ," + // 46: commentPrompt
                "\"PHOTO_PROMPT\" INTEGER NOT NULL ," + // 47: photoPrompt
                "\"LIKE_PROMPT\" INTEGER NOT NULL ," + // 48: likePrompt
                "\"PERMISSION\" INTEGER NOT NULL ," + // 49: permission
                "\"NEW_PHOTO_NONCE\" INTEGER NOT NULL ," + // 50: newPhotoNonce
                "\"NEW_PHOTO_PROMPT\" INTEGER NOT NULL ," + // 51: newPhotoPrompt
                "\"UPLOAD_VIDEO_ON_WIFI\" INTEGER NOT NULL ," + // 52: uploadVideoOnWifi
                "\"NEW_VIDEO_PROMPT\" INTEGER NOT NULL ," + // 53: newVideoPrompt
                "\"NEW_WEICHAT_PROMPT\" INTEGER NOT NULL ," + // 54: newWeichatPrompt
                "\"NEW_WEICHAT_PHOTO_NONCE\" INTEGER NOT NULL ," + // 55: newWeichatPhotoNonce
                "\"RESERVE1\" INTEGER NOT NULL ," + // 56: reserve1
                "\"RESERVE2\" INTEGER NOT NULL ," + // 57: reserve2
                "\"RESERVE3\" INTEGER NOT NULL ," + // 58: reserve3
                "\"RESERVE4\" INTEGER NOT NULL ," + // 59: reserve4
                "\"RESERVE5\" TEXT);"); // 60: reserve5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS "USER". With false, dropping
        // a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // The statement can be reused across entities, and the five nullable values are bound only
        // when non-null. Without this clear, a parameter skipped for the current entity would keep
        // the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 unbound, so SQLite assigns a fresh rowid to the INTEGER
        // PRIMARY KEY column on insert. updateKeyAfterInsert then copies that rowid back into the
        // entity.
        Long userID = entity.getUid();
        if (userID != null) {
            stmt.bindLong(1, userID);
        }
        // Parameter indexes are column ordinal plus one: index 2 fills NEW_ALBUM_COUNT (ordinal
        // 1), index 3 fills IDENTIFIER (ordinal 2), and so on up to index 61 for RESERVE5 (ordinal
        // 60).
        stmt.bindLong(2, entity.getLevel());
        stmt.bindLong(3, entity.getCreatedAt());
        stmt.bindLong(4, entity.getRegType());
        // Indexes 5 to 8 fill the NUMBER, USER_NAME, EMAIL and PWD columns. Android's bindString
        // throws IllegalArgumentException on null, so these getters must return non-null strings
        // or the whole bind fails.
        stmt.bindString(5, entity.getTel());
        stmt.bindString(6, entity.getName());
        stmt.bindString(7, entity.getEmail());
        stmt.bindString(8, entity.getPwd());
        // Indexes 9 to 18 fill CONTACT_NONCE through INITIAL_NONCE (ordinals 8 to 17), all NOT
        // NULL long columns.
        stmt.bindLong(9, entity.getLastLoginTime());
        stmt.bindLong(10, entity.getLastActiveTime());
        stmt.bindLong(11, entity.getLastSyncTime());
        stmt.bindLong(12, entity.getLastPostTime());
        stmt.bindLong(13, entity.getSyncNonce());
        stmt.bindLong(14, entity.getExpireTime());
        stmt.bindLong(15, entity.getLockTime());
        stmt.bindLong(16, entity.getPendingTime());
        stmt.bindLong(17, entity.getRefreshTime());
        stmt.bindLong(18, entity.getServerTime());
        // Indexes 19 to 27 fill FIRST_SYNC_CONTENT through ALLOW_RECEIVE_NOTIFICATION (ordinals 18
        // to 26).
        stmt.bindLong(19, entity.getFriendCount());
        stmt.bindLong(20, entity.getPhotoCount());
        stmt.bindLong(21, entity.getAlbumCount());
        stmt.bindLong(22, entity.getCommentCount());
        stmt.bindLong(23, entity.getLikeCount());
        stmt.bindLong(24, entity.getContentCount());
        stmt.bindLong(25, entity.getFansCount());
        stmt.bindLong(26, entity.getTagCount());
        stmt.bindLong(27, entity.getFollowingCount());
        // Indexes 28 to 33 fill LOCAL_TIMESTAMP through BACKUP_IN_SYSTEM_ALBUM (ordinals 27 to
        // 32).
        stmt.bindLong(28, entity.getLastUpdateTime());
        stmt.bindLong(29, entity.getPendingCount());
        stmt.bindLong(30, entity.getLastFetchTime());
        stmt.bindLong(31, entity.getSyncState());
        stmt.bindLong(32, entity.getRole());
        stmt.bindLong(33, entity.getVipLevel());
        // Indexes 34 and 35 fill REG_CODE and TOKEN. Like indexes 5 to 8, they are bound without a
        // null check, so null here throws.
        stmt.bindString(34, entity.getRegionCode());
        stmt.bindString(35, entity.getIntro());
 
        // Gender, birthday, third-party id and remark are bound only when present. When one is
        // null, its parameter stays cleared and the column stores NULL.
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(36, gender);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(37, birthday);
        }
        // Index 38 fills SHOWN_ID, which is NOT NULL, so unlike its nullable neighbours it is
        // bound unconditionally.
        stmt.bindString(38, entity.getShownId());
 
        String thirdPartyID = entity.getThirdPartyId();
        if (thirdPartyID != null) {
            stmt.bindString(39, thirdPartyID);
        }
        // Indexes 40 to 45 fill FOLLOW_COUNT through LIVE_PHOTO_NONCE (ordinals 39 to 44).
        stmt.bindLong(40, entity.getFollowCount());
        stmt.bindLong(41, entity.getViewCount());
        stmt.bindLong(42, entity.getFollowNonce());
        stmt.bindLong(43, entity.getCommentNonce());
        stmt.bindLong(44, entity.getLikeNonce());
        stmt.bindLong(45, entity.getPhotoNonce());
        // Indexes 46 to 50 fill FOLLOW_PROMPT through PERMISSION (ordinals 45 to 49).
        stmt.bindLong(46, entity.getStorageCount());
        stmt.bindLong(47, entity.getUploadCount());
        stmt.bindLong(48, entity.getDownloadCount());
        stmt.bindLong(49, entity.getShareCount());
        stmt.bindLong(50, entity.getType());
        // Indexes 51 to 56 fill NEW_PHOTO_NONCE through NEW_WEICHAT_PHOTO_NONCE (ordinals 50 to
        // 55). Indexes 57 to 60 fill RESERVE1 to RESERVE4.
        stmt.bindLong(51, entity.getModifiedTime());
        stmt.bindLong(52, entity.getDeleteFlag());
        stmt.bindLong(53, entity.getNotifyFlag());
        stmt.bindLong(54, entity.getPrivacyLevel());
        stmt.bindLong(55, entity.getInviteFlag());
        stmt.bindLong(56, entity.getLastRefreshTime());
        stmt.bindLong(57, entity.getApproveFlag());
        stmt.bindLong(58, entity.getHideFlag());
        stmt.bindLong(59, entity.getLastPurgeTime());
        stmt.bindLong(60, entity.getLastBackupTime());
 
        // Index 61 fills RESERVE5, the last and nullable column, so a null remark leaves it NULL.
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(61, remark);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(UserInfo entity) {
        super.attachEntity(entity);
        // The base DAO calls this for entities it loads or inserts, so each such entity ends up
        // holding the same session this DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this table's columns start in the cursor row; it is nonzero when
        // other columns come first. The isNull check matters because getLong returns 0 for NULL,
        // so a missing key yields null rather than a false key of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the columns at offset through offset + 60, passing them as
        // constructor arguments in column order. The five nullable columns (key, gender, birthday,
        // third-party id, reserve5) are tested with isNull so they arrive as null. For example,
        // with offset 0 gender is read from column 35, and with offset 3 from column 38.
        UserInfo entity = new UserInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userID
            cursor.getInt(offset + 1), // newAlbumCount
            cursor.getLong(offset + 2), // identifier
            cursor.getInt(offset + 3), // type
            cursor.getString(offset + 4), // number
            cursor.getString(offset + 5), // userName
            cursor.getString(offset + 6), // email
            cursor.getString(offset + 7), // pwd
            cursor.getLong(offset + 8), // contactNonce
            cursor.getLong(offset + 9), // albumNonce
            cursor.getLong(offset + 10), // memberNonce
            cursor.getLong(offset + 11), // contentNonce
            cursor.getLong(offset + 12), // globalNonce
            cursor.getLong(offset + 13), // commentNonce
            cursor.getLong(offset + 14), // likeNonce
            cursor.getLong(offset + 15), // tagNonce
            cursor.getLong(offset + 16), // contentTagNonce
            cursor.getLong(offset + 17), // initialNonce
            cursor.getInt(offset + 18), // firstSyncContent
            cursor.getInt(offset + 19), // firstSyncComment
            cursor.getInt(offset + 20), // firstSyncLike
            cursor.getInt(offset + 21), // firstRunnig
            cursor.getInt(offset + 22), // loginJpush
            cursor.getInt(offset + 23), // uploadNotificationToken
            cursor.getInt(offset + 24), // allowUploadContacts
            cursor.getInt(offset + 25), // allowGetLocation
            cursor.getInt(offset + 26), // allowReceiveNotification
            cursor.getLong(offset + 27), // localTimestamp
            cursor.getInt(offset + 28), // active
            cursor.getLong(offset + 29), // avatar
            cursor.getInt(offset + 30), // uploadOnWifi
            cursor.getInt(offset + 31), // showPhotoLocation
            cursor.getInt(offset + 32), // backupInSystemAlbum
            cursor.getString(offset + 33), // regCode
            cursor.getString(offset + 34), // token
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // gender
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // birthday
            cursor.getString(offset + 37), // shownID
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // thirdPartyID
            cursor.getLong(offset + 39), // followCount
            cursor.getLong(offset + 40), // viewedCount
            cursor.getLong(offset + 41), // followNonce
            cursor.getLong(offset + 42), // liveCommentNonce
            cursor.getLong(offset + 43), // liveLikeNonce
            cursor.getLong(offset + 44), // livePhotoNonce
            cursor.getInt(offset + 45), // followPrompt
            cursor.getInt(offset + 46), // commentPrompt
            cursor.getInt(offset + 47), // photoPrompt
            cursor.getInt(offset + 48), // likePrompt
            cursor.getInt(offset + 49), // permission
            cursor.getLong(offset + 50), // newPhotoNonce
            cursor.getInt(offset + 51), // newPhotoPrompt
            cursor.getInt(offset + 52), // uploadVideoOnWifi
            cursor.getInt(offset + 53), // newVideoPrompt
            cursor.getInt(offset + 54), // newWeichatPrompt
            cursor.getLong(offset + 55), // newWeichatPhotoNonce
            cursor.getInt(offset + 56), // reserve1
            cursor.getInt(offset + 57), // reserve2
            cursor.getLong(offset + 58), // reserve3
            cursor.getLong(offset + 59), // reserve4
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60) // reserve5
        );
        // The entity is returned without a session; the base class attaches it afterwards.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Overwrites an existing instance in place instead of allocating one, so a caller holding
        // that object sees the row's current values. Each setter reads the same offset that the
        // constructor path uses for the matching argument position.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLevel(cursor.getInt(offset + 1));
        entity.setCreatedAt(cursor.getLong(offset + 2));
        entity.setRegType(cursor.getInt(offset + 3));
        // Strings at offsets 4 to 7, 33, 34 and 37 are read without isNull because those columns
        // are NOT NULL.
        entity.setTel(cursor.getString(offset + 4));
        entity.setName(cursor.getString(offset + 5));
        entity.setEmail(cursor.getString(offset + 6));
        entity.setPwd(cursor.getString(offset + 7));
        entity.setLastLoginTime(cursor.getLong(offset + 8));
        entity.setLastActiveTime(cursor.getLong(offset + 9));
        entity.setLastSyncTime(cursor.getLong(offset + 10));
        entity.setLastPostTime(cursor.getLong(offset + 11));
        entity.setSyncNonce(cursor.getLong(offset + 12));
        entity.setExpireTime(cursor.getLong(offset + 13));
        entity.setLockTime(cursor.getLong(offset + 14));
        entity.setPendingTime(cursor.getLong(offset + 15));
        entity.setRefreshTime(cursor.getLong(offset + 16));
        entity.setServerTime(cursor.getLong(offset + 17));
        entity.setFriendCount(cursor.getInt(offset + 18));
        entity.setPhotoCount(cursor.getInt(offset + 19));
        entity.setAlbumCount(cursor.getInt(offset + 20));
        entity.setCommentCount(cursor.getInt(offset + 21));
        entity.setLikeCount(cursor.getInt(offset + 22));
        entity.setContentCount(cursor.getInt(offset + 23));
        entity.setFansCount(cursor.getInt(offset + 24));
        entity.setTagCount(cursor.getInt(offset + 25));
        entity.setFollowingCount(cursor.getInt(offset + 26));
        entity.setLastUpdateTime(cursor.getLong(offset + 27));
        entity.setPendingCount(cursor.getInt(offset + 28));
        entity.setLastFetchTime(cursor.getLong(offset + 29));
        entity.setSyncState(cursor.getInt(offset + 30));
        entity.setRole(cursor.getInt(offset + 31));
        entity.setVipLevel(cursor.getInt(offset + 32));
        entity.setRegionCode(cursor.getString(offset + 33));
        entity.setIntro(cursor.getString(offset + 34));
        // Nullable columns are set to null when the row holds NULL, so an old value on the reused
        // instance is not left in place.
        entity.setGender(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setBirthday(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setShownId(cursor.getString(offset + 37));
        entity.setThirdPartyId(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setFollowCount(cursor.getLong(offset + 39));
        entity.setViewCount(cursor.getLong(offset + 40));
        entity.setFollowNonce(cursor.getLong(offset + 41));
        entity.setCommentNonce(cursor.getLong(offset + 42));
        entity.setLikeNonce(cursor.getLong(offset + 43));
        entity.setPhotoNonce(cursor.getLong(offset + 44));
        entity.setStorageCount(cursor.getInt(offset + 45));
        entity.setUploadCount(cursor.getInt(offset + 46));
        entity.setDownloadCount(cursor.getInt(offset + 47));
        entity.setShareCount(cursor.getInt(offset + 48));
        entity.setType(cursor.getInt(offset + 49));
        entity.setModifiedTime(cursor.getLong(offset + 50));
        entity.setDeleteFlag(cursor.getInt(offset + 51));
        entity.setNotifyFlag(cursor.getInt(offset + 52));
        entity.setPrivacyLevel(cursor.getInt(offset + 53));
        entity.setInviteFlag(cursor.getInt(offset + 54));
        entity.setLastRefreshTime(cursor.getLong(offset + 55));
        entity.setApproveFlag(cursor.getInt(offset + 56));
        entity.setHideFlag(cursor.getInt(offset + 57));
        entity.setLastPurgeTime(cursor.getLong(offset + 58));
        entity.setLastBackupTime(cursor.getLong(offset + 59));
        // RESERVE5 at offset 60 is the last column; offsets must stay in step with createTable's
        // order.
        entity.setRemark(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // rowId is the value SQLite returns for the insert, which for an INTEGER PRIMARY KEY table
        // is the USER_ID itself. For example, inserting with a null key into an empty table gives
        // rowId 1, and getUid then returns 1.
        entity.setUid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        // Returns null for a null entity instead of throwing; a non-null entity that has not been
        // inserted yet also yields null through getUid.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class's update methods run for UserInfo rows, matched by
        // the USER_ID key.
        return true;
    }
    
}

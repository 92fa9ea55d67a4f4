/*
 * Maps MsgLiveList objects to and from the MSG_LIVE_LIST table for AbstractDao, keyed by rowId in
 * the _id column. The twelve columns keep one order across createTable, the Properties ordinals,
 * bindValues and both readEntity methods. The nullable columns USER_ID, NAME and ACTUAL_PHOTO_ID
 * are bound only when set and are null-checked on read. All other columns are NOT NULL and are
 * bound and read directly.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MSG_LIVE_LIST".
*/
public class MsgLiveListDao extends AbstractDao<MsgLiveList, Long> {

    public static final String TABLENAME = "MSG_LIVE_LIST";

    /**
     * Properties of entity MsgLiveList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is RowId, not Id. Properties.Id queries the ID column, which holds the
         * id field.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property AlbumId = new Property(4, long.class, "albumId", false, "ALBUM_ID");
        public final static Property PhotoId = new Property(5, long.class, "photoId", false, "PHOTO_ID");
        public final static Property ActualPhotoId = new Property(6, Long.class, "actualPhotoId", false, "ACTUAL_PHOTO_ID");
        public final static Property ContentType = new Property(7, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property ContentDuration = new Property(8, int.class, "contentDuration", false, "CONTENT_DURATION");
        public final static Property Createtime = new Property(9, long.class, "createTime", false, "CREATETIME");
        public final static Property Updatetime = new Property(10, long.class, "updateTime", false, "UPDATETIME");
        public final static Property SvrStatus = new Property(11, int.class, "svrStatus", false, "SVR_STATUS");
    };

    public MsgLiveListDao(DaoConfig config) {
        super(config);
    }
    
    public MsgLiveListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS "MSG_LIVE_LIST",
        // so an existing table is left alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id keeps generated keys rising even after rows are deleted. The
        // columns without NOT NULL are exactly those backed by nullable fields.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_LIVE_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"NAME\" TEXT," + // 3: name
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 4: albumId
                "\"PHOTO_ID\" INTEGER NOT NULL ," + // 5: photoId
                "\"ACTUAL_PHOTO_ID\" INTEGER," + // 6: actualPhotoId
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 7: contentType
                "\"CONTENT_DURATION\" INTEGER NOT NULL ," + // 8: contentDuration
                "\"CREATETIME\" INTEGER NOT NULL ," + // 9: createTime
                "\"UPDATETIME\" INTEGER NOT NULL ," + // 10: updateTime
                "\"SVR_STATUS\" INTEGER NOT NULL);"); // 11: svrStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_LIVE_LIST\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MsgLiveList entity) {
        // The statement is reused across rows, so stale values must be cleared before optional
        // slots are left unbound.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        // A null rowId leaves slot 1 NULL, letting SQLite generate the key that
        // updateKeyAfterInsert copies back.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        // Bind slots are ordinal + 1: id (ordinal 1) goes to slot 2, userId to 3 and svrStatus
        // (ordinal 11) to 12.
        stmt.bindLong(2, entity.getId());
 
        Long userId = entity.getUserId();
        // A null userId leaves slot 3 NULL. The same applies to name in slot 4 and actualPhotoId
        // in slot 7.
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getAlbumId());
        stmt.bindLong(6, entity.getPhotoId());
 
        Long actualPhotoId = entity.getActualPhotoId();
        if (actualPhotoId != null) {
            stmt.bindLong(7, actualPhotoId);
        }
        stmt.bindLong(8, entity.getContentType());
        stmt.bindLong(9, entity.getContentDuration());
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getUpdateTime());
        stmt.bindLong(12, entity.getSvrStatus());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at column offset + 0. A non-zero offset is used when these columns follow
        // other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgLiveList readEntity(Cursor cursor, int offset) {
        // Reading with getLong or getInt on the NOT NULL columns is enough. The three nullable
        // columns and the key go through isNull first so that NULL becomes null rather than 0.
        MsgLiveList entity = new MsgLiveList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getLong(offset + 4), // albumId
            cursor.getLong(offset + 5), // photoId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // actualPhotoId
            cursor.getInt(offset + 7), // contentType
            cursor.getInt(offset + 8), // contentDuration
            cursor.getLong(offset + 9), // createTime
            cursor.getLong(offset + 10), // updateTime
            cursor.getInt(offset + 11) // svrStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgLiveList entity, int offset) {
        // Refreshes an existing object in place from the same column positions as the other
        // readEntity.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumId(cursor.getLong(offset + 4));
        entity.setPhotoId(cursor.getLong(offset + 5));
        entity.setActualPhotoId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setContentType(cursor.getInt(offset + 7));
        entity.setContentDuration(cursor.getInt(offset + 8));
        entity.setCreateTime(cursor.getLong(offset + 9));
        entity.setUpdateTime(cursor.getLong(offset + 10));
        entity.setSvrStatus(cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MsgLiveList entity, long rowId) {
        // Writes the generated key into rowId, not into id.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgLiveList entity) {
        // Returns rowId, which is null for a null entity or one never inserted.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Constant true for this entity.
        return true;
    }
    
}

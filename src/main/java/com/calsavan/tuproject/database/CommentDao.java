/*
 * Maps Comment entities to rows of the COMMENT SQLite table through the greenDAO hooks used for
 * insert, load, refresh and update. Three orderings must stay in step: the Property ordinals 0–20,
 * the column order in createTable, and the positions used by bindValues (ordinal + 1, since SQLite
 * parameters are 1-based) and by both readEntity methods (offset + ordinal). The key is the
 * autoincrementing _id column, held in the entity's rowId. It is null until insert, and then
 * updateKeyAfterInsert writes the assigned id back. Every column is nullable: a null field is
 * stored as SQL NULL and read back as null.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COMMENT".
*/
public class CommentDao extends AbstractDao<Comment, Long> {

    /**
     * This is the bare table name. createTable and dropTable spell the same name in double quotes,
     * so a rename must change all three places.
     */
    public static final String TABLENAME = "COMMENT";

    /**
     * Properties of entity Comment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property is flagged as the primary key (fourth argument true). It ties the
         * entity field rowId to the _id column.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property CommentId = new Property(1, Long.class, "commentId", false, "COMMENT_ID");
        public final static Property AlbumId = new Property(2, Long.class, "albumId", false, "ALBUM_ID");
        /**
         * The Java-side name is the entity's photoId field, while the column is CONTENT_ID.
         * Queries built from ContentId therefore filter on CONTENT_ID, but the value moves through
         * getPhotoId and setPhotoId.
         */
        public final static Property ContentId = new Property(3, Long.class, "photoId", false, "CONTENT_ID");
        /**
         * The names are split here too: the field is uid and the column is USER_ID.
         */
        public final static Property UserId = new Property(4, Long.class, "uid", false, "USER_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property CreateTime = new Property(6, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(7, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property RefCommentId = new Property(8, Long.class, "refCommentId", false, "REF_COMMENT_ID");
        public final static Property Duration = new Property(9, Integer.class, "duration", false, "DURATION");
        public final static Property Msg = new Property(10, String.class, "msg", false, "MSG");
        /**
         * The entity's type field is stored in column STATUS. bindValues reads getType and
         * readEntity calls setType for this column.
         */
        public final static Property Status = new Property(11, Integer.class, "type", false, "STATUS");
        /**
         * The field svrStatus is stored in DEL_FLAG, which is a different column from DELETE_FLAG
         * at ordinal 17.
         */
        public final static Property DelFlag = new Property(12, Integer.class, "svrStatus", false, "DEL_FLAG");
        public final static Property ReplyCount = new Property(13, Integer.class, "replyCount", false, "REPLY_COUNT");
        public final static Property UploadState = new Property(14, Integer.class, "uploadState", false, "UPLOAD_STATE");
        public final static Property Attachment = new Property(15, String.class, "attachment", false, "ATTACHMENT");
        public final static Property EditFlag = new Property(16, Integer.class, "editFlag", false, "EDIT_FLAG");
        public final static Property DeleteFlag = new Property(17, Integer.class, "deleteFlag", false, "DELETE_FLAG");
        public final static Property ReadFlag = new Property(18, Integer.class, "readFlag", false, "READ_FLAG");
        public final static Property PinFlag = new Property(19, Integer.class, "pinFlag", false, "PIN_FLAG");
        public final static Property HideFlag = new Property(20, Integer.class, "hideFlag", false, "HIDE_FLAG");
    };

    /**
     * This session is handed to every entity passed through attachEntity. It stays null when the
     * single-argument constructor built the DAO.
     */
    private DaoSession daoSession;

    /**
     * Built this way there is no session, so attached entities receive a null session.
     */
    public CommentDao(DaoConfig config) {
        super(config);
    }
    
    public CommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "COMMENT" (...).
        // Calling it when the table already exists then does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, it aliases SQLite's rowid. AUTOINCREMENT keeps the
        // ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"COMMENT_ID\" INTEGER," + // 1: commentId
                "\"ALBUM_ID\" INTEGER," + // 2: albumId
                "\"CONTENT_ID\" INTEGER," + // 3: photoId
                "\"USER_ID\" INTEGER," + // 4: uid
                "\"NAME\" TEXT," + // 5: name
                "\"CREATE_TIME\" INTEGER," + // 6: createTime
                "\"UPDATE_TIME\" INTEGER," + // 7: updateTime
                "\"REF_COMMENT_ID\" INTEGER," + // 8: refCommentId
                "\"DURATION\" INTEGER," + // 9: duration
                "\"MSG\" TEXT," + // 10: msg
                "\"STATUS\" INTEGER," + // 11: type
                "\"DEL_FLAG\" INTEGER," + // 12: svrStatus
                "\"REPLY_COUNT\" INTEGER," + // 13: replyCount
                "\"UPLOAD_STATE\" INTEGER," + // 14: uploadState
                "\"ATTACHMENT\" TEXT," + // 15: attachment
                "\"EDIT_FLAG\" INTEGER," + // 16: editFlag
                "\"DELETE_FLAG\" INTEGER," + // 17: deleteFlag
                "\"READ_FLAG\" INTEGER," + // 18: readFlag
                "\"PIN_FLAG\" INTEGER," + // 19: pinFlag
                "\"HIDE_FLAG\" INTEGER);"); // 20: hideFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Comment entity) {
        // Clearing first turns every parameter back to NULL. The statement may be reused for
        // several entities, and null fields below are simply left unbound. Without this step, a
        // null field would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // A null rowId leaves parameter 1 as NULL, which lets SQLite pick the next _id on insert.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        Long commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindLong(2, commentId);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(3, albumId);
        }
 
        // photoId goes to parameter 4, which is the CONTENT_ID column.
        Long photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindLong(4, photoId);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(5, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(8, updateTime);
        }
 
        Long refCommentId = entity.getRefCommentId();
        if (refCommentId != null) {
            stmt.bindLong(9, refCommentId);
        }
 
        // Integer fields are widened to long for bindLong. SQLite stores both as INTEGER, and
        // readEntity narrows them back with getInt.
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(10, duration);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(11, msg);
        }
 
        // The type value is written to parameter 12, which is the STATUS column.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(12, type);
        }
 
        // svrStatus goes to parameter 13, which is the DEL_FLAG column.
        Integer svrStatus = entity.getSvrStatus();
        if (svrStatus != null) {
            stmt.bindLong(13, svrStatus);
        }
 
        Integer replyCount = entity.getReplyCount();
        if (replyCount != null) {
            stmt.bindLong(14, replyCount);
        }
 
        Integer uploadState = entity.getUploadState();
        if (uploadState != null) {
            stmt.bindLong(15, uploadState);
        }
 
        String attachment = entity.getAttachment();
        if (attachment != null) {
            stmt.bindString(16, attachment);
        }
 
        Integer editFlag = entity.getEditFlag();
        if (editFlag != null) {
            stmt.bindLong(17, editFlag);
        }
 
        Integer deleteFlag = entity.getDeleteFlag();
        if (deleteFlag != null) {
            stmt.bindLong(18, deleteFlag);
        }
 
        Integer readFlag = entity.getReadFlag();
        if (readFlag != null) {
            stmt.bindLong(19, readFlag);
        }
 
        Integer pinFlag = entity.getPinFlag();
        if (pinFlag != null) {
            stmt.bindLong(20, pinFlag);
        }
 
        // hideFlag is the last of 21 parameters, matching the column count in createTable. Adding
        // a column needs a new Property, a DDL line, a bind here and a read in both readEntity
        // methods.
        Integer hideFlag = entity.getHideFlag();
        if (hideFlag != null) {
            stmt.bindLong(21, hideFlag);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Comment entity) {
        // The base class's attach step runs first. Then the entity receives this DAO's session,
        // which is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the start of this entity's column block. offset is where
        // that block begins in the cursor row; with offset 5, the key is read from cursor column
        // 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Comment readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from the 21 columns starting at offset, with constructor arguments
        // in ordinal order. For example, msg comes from offset + 10 and photoId from CONTENT_ID at
        // offset + 3. Each NULL column becomes a null field rather than 0 or an empty string.
        Comment entity = new Comment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // commentId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // albumId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // photoId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // uid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // createTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // updateTime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // refCommentId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // duration
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // msg
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // svrStatus
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // replyCount
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // uploadState
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // attachment
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // editFlag
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // deleteFlag
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // readFlag
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // pinFlag
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20) // hideFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Comment entity, int offset) {
        // This refresh variant overwrites every field of an existing entity in place, setting null
        // wherever a column is NULL, so no earlier value survives.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAlbumId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPhotoId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setRefCommentId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDuration(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMsg(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSvrStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setReplyCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setUploadState(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setAttachment(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEditFlag(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setDeleteFlag(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setReadFlag(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setPinFlag(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setHideFlag(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Comment entity, long rowId) {
        // rowId is the id SQLite returned for the new row, and since _id aliases rowid the two are
        // equal. Storing it on the entity lets later update and delete calls locate the row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Comment entity) {
        // A null entity yields a null key instead of a NullPointerException. An entity not yet
        // inserted also yields null, because its rowId is still unset.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the framework run updates against rows of this table.
        return true;
    }
    
}

/*
 * Maps NativeAlbum objects to and from the NATIVE_ALBUM table for AbstractDao, using the String
 * name as the key. The caller supplies the key rather than SQLite, so updateKeyAfterInsert ignores
 * the row id and returns the name. The eight columns keep one order across createTable,
 * Properties, bindValues and both readEntity methods. The cover thumbnail and orientation fields
 * of NativeAlbum are not in this mapping.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "NATIVE_ALBUM".
*/
public class NativeAlbumDao extends AbstractDao<NativeAlbum, String> {

    public static final String TABLENAME = "NATIVE_ALBUM";

    /**
     * Properties of entity NativeAlbum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is named NativeBucketId and its column is NATIVE_BUCKET_ID, but it
         * carries the name field. Sync is sortOrder and NativeImageId is coverPath.
         */
        public final static Property NativeBucketId = new Property(0, String.class, "name", true, "NATIVE_BUCKET_ID");
        public final static Property Cover = new Property(1, String.class, "cover", false, "COVER");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Sync = new Property(4, int.class, "sortOrder", false, "SYNC");
        public final static Property LastModified = new Property(5, long.class, "lastModified", false, "LAST_MODIFIED");
        public final static Property NativeImageId = new Property(6, String.class, "coverPath", false, "NATIVE_IMAGE_ID");
        public final static Property PhotoCount = new Property(7, int.class, "photoCount", false, "PHOTO_COUNT");
    };

    public NativeAlbumDao(DaoConfig config) {
        super(config);
    }
    
    public NativeAlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS "NATIVE_ALBUM",
        // so an existing table is not touched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT key gets no generated value. An insert with a NULL key fails the NOT NULL
        // constraint, and an insert with an existing name fails uniqueness unless the base class
        // uses an insert-or-replace statement.
        db.execSQL("CREATE TABLE " + constraint + "\"NATIVE_ALBUM\" (" + //
                "\"NATIVE_BUCKET_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"COVER\" TEXT," + // 1: cover
                "\"PATH\" TEXT," + // 2: path
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"SYNC\" INTEGER NOT NULL ," + // 4: sortOrder
                "\"LAST_MODIFIED\" INTEGER NOT NULL ," + // 5: lastModified
                "\"NATIVE_IMAGE_ID\" TEXT," + // 6: coverPath
                "\"PHOTO_COUNT\" INTEGER NOT NULL);"); // 7: photoCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NATIVE_ALBUM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NativeAlbum entity) {
        // The statement is reused across rows, so earlier values are cleared before optional slots
        // are skipped.
        stmt.clearBindings();
 
        String name = entity.getName();
        // A null name leaves slot 1 NULL, which the NOT NULL key column rejects. Name must
        // therefore be set before insert.
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        // cover, path (slot 3) and coverPath (slot 7) are optional and stay NULL when unset.
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(2, cover);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        // Bind slots are ordinal + 1, so type (ordinal 3) goes to slot 4 and photoCount (ordinal
        // 7) to slot 8.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getSortOrder());
        stmt.bindLong(6, entity.getLastModified());
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(7, coverPath);
        }
        stmt.bindLong(8, entity.getPhotoCount());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is a string here, so it is read with getString at column offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NativeAlbum readEntity(Cursor cursor, int offset) {
        // The thumbnail path and orientation are not read, so a loaded object has null and 0
        // there.
        NativeAlbum entity = new NativeAlbum( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cover
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // sortOrder
            cursor.getLong(offset + 5), // lastModified
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // coverPath
            cursor.getInt(offset + 7) // photoCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NativeAlbum entity, int offset) {
        // Refreshes an existing object in place. The cover thumbnail and orientation keep whatever
        // values they already had.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCover(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setSortOrder(cursor.getInt(offset + 4));
        entity.setLastModified(cursor.getLong(offset + 5));
        entity.setCoverPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhotoCount(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(NativeAlbum entity, long rowId) {
        // The key is the caller-supplied name, so SQLite's row id is not stored and the entity is
        // left unchanged.
        return entity.getName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NativeAlbum entity) {
        // Returns the name, or null for a null entity.
        if(entity != null) {
            return entity.getName();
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

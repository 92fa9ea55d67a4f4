/*
 * Maps NativePhoto objects to rows of the NATIVE_PHOTO SQLite table for greenDAO's AbstractDao,
 * keyed by a text ID that the caller supplies. createTable and dropTable manage the schema,
 * bindValues copies an entity's fields into a prepared statement, and readKey and the two
 * readEntity methods rebuild an object from a cursor row. The Properties ordinals, the column
 * order in createTable, the bind indices and the cursor offsets must stay in step: the field with
 * ordinal n is bound at index n+1 and read at offset+n. Each entity passed to attachEntity
 * receives the DaoSession stored in the constructor.
 */
package com.calsavan.tuproject.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The key type is String, so SQLite never generates the ID; updateKeyAfterInsert keeps whatever ID
 * the entity already holds.
 */
public class NativePhotoDao extends AbstractDao<NativePhoto, String> {

    public static final String TABLENAME = "NATIVE_PHOTO";

    /**
     * Column descriptors used for query building. The first argument is the ordinal that the bind
     * and read code depend on, the fourth marks the primary key, and the last is the SQL column
     * name. Primitive classes (long.class, int.class) appear only on fields whose columns are NOT
     * NULL; the two NOT NULL text columns, the key and nativeBucketID, use String.
     */
    public static class Properties {
        /**
         * nativeImageID is the only property flagged as the primary key; with ordinal 0 it is
         * bound at index 1 and read at offset+0.
         */
        public final static Property nativeImageID = new Property(0, String.class, "nativeImageID", true, "NATIVE_IMAGE_ID");
        public final static Property imageName = new Property(1, String.class, "imageName", false, "IMAGE_NAME");
        public final static Property imagePath = new Property(2, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property originalPath = new Property(3, String.class, "originalPath", false, "ORIGINAL_PATH");
        public final static Property createtime = new Property(4, Long.class, "createtime", false, "CREATETIME");
        public final static Property updatetime = new Property(5, Long.class, "updatetime", false, "UPDATETIME");
        public final static Property size = new Property(6, Long.class, "size", false, "SIZE");
        public final static Property width = new Property(7, Integer.class, "width", false, "WIDTH");
        public final static Property height = new Property(8, Integer.class, "height", false, "HEIGHT");
        public final static Property orientation = new Property(9, Integer.class, "orientation", false, "ORIENTATION");
        public final static Property longitude = new Property(10, Double.class, "longitude", false, "LONGITUDE");
        public final static Property latitude = new Property(11, Double.class, "latitude", false, "LATITUDE");
        public final static Property altitude = new Property(12, Double.class, "altitude", false, "ALTITUDE");
        public final static Property nativeBucketID = new Property(13, String.class, "nativeBucketID", false, "NATIVE_BUCKET_ID");
        public final static Property nonce = new Property(14, long.class, "nonce", false, "NONCE");
        public final static Property newFlg = new Property(15, int.class, "newFlg", false, "NEW_FLG");
        public final static Property imageID = new Property(16, long.class, "imageID", false, "IMAGE_ID");
        public final static Property actualID = new Property(17, long.class, "actualID", false, "ACTUAL_ID");
        public final static Property selected = new Property(18, int.class, "selected", false, "SELECTED");
        public final static Property status = new Property(19, int.class, "status", false, "STATUS");
        public final static Property detect = new Property(20, Integer.class, "detect", false, "DETECT");
        public final static Property singleFlg = new Property(21, Integer.class, "singleFlg", false, "SINGLE_FLG");
        public final static Property jointFlg = new Property(22, Integer.class, "jointFlg", false, "JOINT_FLG");
        public final static Property locationFlg = new Property(23, Integer.class, "locationFlg", false, "LOCATION_FLG");
        public final static Property type = new Property(24, Integer.class, "type", false, "TYPE");
        public final static Property duration = new Property(25, Integer.class, "duration", false, "DURATION");
        public final static Property md5 = new Property(26, String.class, "md5", false, "MD5");
    }

    /**
     * Kept so attachEntity can pass it to every entity it attaches.
     */
    private DaoSession daoSession;


    public NativePhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // One constraint string serves both the table and the index statement, so passing true
        // lets the call run on a database that already has both; with false, an existing table
        // makes execSQL throw SQLException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NATIVE_PHOTO\" (" + //
                "\"NATIVE_IMAGE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: nativeImageID
                "\"IMAGE_NAME\" TEXT," + // 1: imageName
                "\"IMAGE_PATH\" TEXT," + // 2: imagePath
                "\"ORIGINAL_PATH\" TEXT," + // 3: originalPath
                "\"CREATETIME\" INTEGER," + // 4: createtime
                "\"UPDATETIME\" INTEGER," + // 5: updatetime
                "\"SIZE\" INTEGER," + // 6: size
                "\"WIDTH\" INTEGER," + // 7: width
                "\"HEIGHT\" INTEGER," + // 8: height
                "\"ORIENTATION\" INTEGER," + // 9: orientation
                "\"LONGITUDE\" REAL," + // 10: longitude
                "\"LATITUDE\" REAL," + // 11: latitude
                "\"ALTITUDE\" REAL," + // 12: altitude
                "\"NATIVE_BUCKET_ID\" TEXT NOT NULL ," + // 13: nativeBucketID
                "\"NONCE\" INTEGER NOT NULL ," + // 14: nonce
                "\"NEW_FLG\" INTEGER NOT NULL ," + // 15: newFlg
                "\"IMAGE_ID\" INTEGER NOT NULL ," + // 16: imageID
                "\"ACTUAL_ID\" INTEGER NOT NULL ," + // 17: actualID
                "\"SELECTED\" INTEGER NOT NULL ," + // 18: selected
                "\"STATUS\" INTEGER NOT NULL ," + // 19: status
                "\"DETECT\" INTEGER," + // 20: detect
                "\"SINGLE_FLG\" INTEGER," + // 21: singleFlg
                "\"JOINT_FLG\" INTEGER," + // 22: jointFlg
                "\"LOCATION_FLG\" INTEGER," + // 23: locationFlg
                "\"TYPE\" INTEGER," + // 24: type
                "\"DURATION\" INTEGER," + // 25: duration
                "\"MD5\" TEXT);"); // 26: md5
        // IMAGE_ID is not the key, so lookups on it get their own index, created right after the
        // table with the same IF NOT EXISTS choice.
        db.execSQL("CREATE INDEX " + constraint + "IDX_NATIVE_PHOTO_IMAGE_ID ON NATIVE_PHOTO" +
                " (\"IMAGE_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL throw; SQLite
        // removes the IMAGE_ID index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NATIVE_PHOTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NativePhoto entity) {
        // The statement is reused from entity to entity, so old bindings are cleared first. A
        // nullable field skipped below is then written as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // Bind indices are 1-based, one above the ordinal: nativeImageID (ordinal 0) goes to index
        // 1 and md5 (ordinal 26) to index 27. A null key is left unbound, so it goes in as NULL
        // and the NOT NULL primary key column rejects the row.
        String nativeImageID = entity.getNativeImageID();
        if (nativeImageID != null) {
            stmt.bindString(1, nativeImageID);
        }
 
        String imageName = entity.getImageName();
        if (imageName != null) {
            stmt.bindString(2, imageName);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(3, imagePath);
        }
 
        String originalPath = entity.getOriginalPath();
        if (originalPath != null) {
            stmt.bindString(4, originalPath);
        }
 
        // Timestamps and size are stored through bindLong; the Integer fields that follow are
        // widened to long by the same call.
        Long createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindLong(5, createtime);
        }
 
        Long updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindLong(6, updatetime);
        }
 
        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(7, size);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(8, width);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(9, height);
        }
 
        Integer orientation = entity.getOrientation();
        if (orientation != null) {
            stmt.bindLong(10, orientation);
        }
 
        // Coordinates go to REAL columns through bindDouble. A null value is skipped, so a photo
        // without a location stores NULL and not 0.0.
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(11, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(12, latitude);
        }
 
        Double altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(13, altitude);
        }
 
        // These seven fields are bound without a null check because their columns are NOT NULL.
        // nativeBucketID must be non-null, since bindString throws IllegalArgumentException on
        // null. Indices 14 to 20 match ordinals 13 to 19.
        stmt.bindString(14, entity.getNativeBucketID());
        stmt.bindLong(15, entity.getNonce());
        stmt.bindLong(16, entity.getNewFlg());
        stmt.bindLong(17, entity.getImageID());
        stmt.bindLong(18, entity.getActualID());
        stmt.bindLong(19, entity.getSelected());
        stmt.bindLong(20, entity.getStatus());
 
        // From here to md5 the fields are nullable again and use the same skip-when-null pattern.
        Integer detect = entity.getDetect();
        if (detect != null) {
            stmt.bindLong(21, detect);
        }
 
        Integer singleFlg = entity.getSingleFlg();
        if (singleFlg != null) {
            stmt.bindLong(22, singleFlg);
        }
 
        Integer jointFlg = entity.getJointFlg();
        if (jointFlg != null) {
            stmt.bindLong(23, jointFlg);
        }
 
        Integer locationFlg = entity.getLocationFlg();
        if (locationFlg != null) {
            stmt.bindLong(24, locationFlg);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(25, type);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(26, duration);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(27, md5);
        }
    }

    @Override
    protected void attachEntity(NativePhoto entity) {
        // Runs the superclass step first, then gives the entity the session stored in the
        // constructor.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset+0, so the key is available without building the
        // whole entity; SQL NULL gives null. The offset lets this entity's columns start partway
        // through a wider row, as in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NativePhoto readEntity(Cursor cursor, int offset) {
        // Column offset+n feeds constructor argument n, matching ordinal n. With offset 3, for
        // example, md5 comes from cursor column 29. Nullable columns are tested with isNull first
        // because the numeric getters cannot return null. The NOT NULL columns at offset+13 to
        // offset+19 are read directly.
        NativePhoto entity = new NativePhoto( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // nativeImageID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imageName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imagePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // originalPath
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createtime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // updatetime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // size
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // width
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // height
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // orientation
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // longitude
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // latitude
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // altitude
            cursor.getString(offset + 13), // nativeBucketID
            cursor.getLong(offset + 14), // nonce
            cursor.getInt(offset + 15), // newFlg
            cursor.getLong(offset + 16), // imageID
            cursor.getLong(offset + 17), // actualID
            cursor.getInt(offset + 18), // selected
            cursor.getInt(offset + 19), // status
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // detect
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // singleFlg
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // jointFlg
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // locationFlg
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // type
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // duration
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // md5
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NativePhoto entity, int offset) {
        // Refreshes an existing object in place, overwriting every field including the key, with
        // the same column-to-field mapping as the constructor form.
        entity.setNativeImageID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImagePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOriginalPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatetime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUpdatetime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSize(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setWidth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHeight(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setOrientation(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setLongitude(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setLatitude(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setAltitude(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setNativeBucketID(cursor.getString(offset + 13));
        entity.setNonce(cursor.getLong(offset + 14));
        entity.setNewFlg(cursor.getInt(offset + 15));
        entity.setImageID(cursor.getLong(offset + 16));
        entity.setActualID(cursor.getLong(offset + 17));
        entity.setSelected(cursor.getInt(offset + 18));
        entity.setStatus(cursor.getInt(offset + 19));
        entity.setDetect(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setSingleFlg(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setJointFlg(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setLocationFlg(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setType(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setDuration(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setMd5(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(NativePhoto entity, long rowId) {
        // The key is caller-supplied text, so the SQLite rowId is ignored and the entity's own ID
        // is returned unchanged.
        return entity.getNativeImageID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NativePhoto entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getNativeImageID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this DAO may be updated and
        // refreshed.
        return true;
    }
    
}

/*
 * Creates, drops and upgrades the USER table, and hands out sessions for it. On a fresh database
 * the helper creates the table. On upgrade from below version 19 it drops the table and recreates
 * it, losing its rows. From version 19 or later it first patches version-20 nulls and then
 * delegates to DbMigrationHelper. The constructor registers UserDao so each session can clone its
 * config.
 */
package com.calsavan.tuproject.dao.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calsavan.tuproject.manager.DbMigrationHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 21): knows all DAOs.
*/
public class UserDaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the stored version; a lower stored version triggers
     * onUpgrade(old, 21).
     */
    public static final int SCHEMA_VERSION = 21;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
    }
    
    public static abstract class BaseOpenHelper extends SQLiteOpenHelper {

        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** Recreates the tables when upgrading from a version below 19, otherwise migrates them. */
    public static class UpgradingOpenHelper extends BaseOpenHelper {
        public UpgradingOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // For example, a database at version 18 loses every USER row here, while versions 19
            // and 20 keep their data.
            if(oldVersion < 19){
                dropAllTables(db, true);
                onCreate(db);
            }else{
                // Version 20 rows may hold NULL in these two columns, which are NOT NULL in the
                // current table, so they are set to 0 before migrating.
                if(oldVersion == 20){// fill null values of the new photo columns with 0
                    db.execSQL("update USER set NEW_PHOTO_NONCE = 0 where NEW_PHOTO_NONCE is null");
                    db.execSQL("update USER set NEW_PHOTO_PROMPT = 0 where NEW_PHOTO_PROMPT is null");
                }
                DbMigrationHelper.getInstance().migrateUser(db,UserDao.class);
            }
        }
    }
    public UserDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
    }
    
    public UserDaoSession newSession() {
        return new UserDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public UserDaoSession newSession(IdentityScopeType type) {
        return new UserDaoSession(db, type, daoConfigMap);
    }
    
}

/*
 * Sets up the schema at version 29 on top of greenDAO. It creates or drops each entity table,
 * registers the DAO classes with the base master, and returns DaoSession objects built from the
 * registered configs. SchemaOpenHelper hooks table creation into SQLiteOpenHelper.onCreate.
 * DevOpenHelper chooses, on upgrade, between a full rebuild and DbMigrationHelper.migrate for a
 * fixed list of ten DAO classes. The create, drop and register lists each hold the same 25 DAOs
 * and must stay in step: a DAO missing from createAllTables gets no table, and one missing from
 * the constructor leaves DaoSession with no config to look up.
 */
package com.calsavan.tuproject.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calsavan.tuproject.manager.DbMigrationHelper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 29): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Reaches SQLiteOpenHelper through SchemaOpenHelper and is also given to the base master.
     * Raising it makes Android call onUpgrade with the old and new numbers the next time the
     * database opens.
     */
    public static final int SCHEMA_VERSION = 29;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        AlbumDao.createTable(db, ifNotExists);
        ContentDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        MemberDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        MetaDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        LikeDao.createTable(db, ifNotExists);
        ContentIndexDao.createTable(db, ifNotExists);
        InvitationDao.createTable(db, ifNotExists);
        ContentDescDao.createTable(db, ifNotExists);
        NativeContactDao.createTable(db, ifNotExists);
        TagLibraryDao.createTable(db, ifNotExists);
        TagContentDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        RecommendTagDao.createTable(db, ifNotExists);
        LiveContentDao.createTable(db, ifNotExists);
        LiveListDao.createTable(db, ifNotExists);
        FollowLiveListDao.createTable(db, ifNotExists);
        MsgLiveListDao.createTable(db, ifNotExists);
        NativeAlbumDao.createTable(db, ifNotExists);
        NativePhotoDao.createTable(db, ifNotExists);
        DiscoverProfileDao.createTable(db, ifNotExists);
        DiscoverPhotoDao.createTable(db, ifNotExists);
        FaceLibraryDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AlbumDao.dropTable(db, ifExists);
        ContentDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        MemberDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        MetaDao.dropTable(db, ifExists);
        CommentDao.dropTable(db, ifExists);
        LikeDao.dropTable(db, ifExists);
        ContentIndexDao.dropTable(db, ifExists);
        InvitationDao.dropTable(db, ifExists);
        ContentDescDao.dropTable(db, ifExists);
        NativeContactDao.dropTable(db, ifExists);
        TagLibraryDao.dropTable(db, ifExists);
        TagContentDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        RecommendTagDao.dropTable(db, ifExists);
        LiveContentDao.dropTable(db, ifExists);
        LiveListDao.dropTable(db, ifExists);
        FollowLiveListDao.dropTable(db, ifExists);
        MsgLiveListDao.dropTable(db, ifExists);
        NativeAlbumDao.dropTable(db, ifExists);
        NativePhotoDao.dropTable(db, ifExists);
        DiscoverProfileDao.dropTable(db, ifExists);
        DiscoverPhotoDao.dropTable(db, ifExists);
        FaceLibraryDao.dropTable(db, ifExists);
    }
    
    /** Drops the tables whose schema changed; the given DAO classes are not used. */
    public static void dropUpgradeTables(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        NativePhotoDao.dropTable(db, true);
        ContentDescDao.dropTable(db, true);
        ContentDao.dropTable(db, true);
        LiveContentDao.dropTable(db, true);
        MessageDao.dropTable(db, true);
        NativeAlbumDao.dropTable(db, true);
        LiveListDao.dropTable(db, true);
        FollowLiveListDao.dropTable(db, true);
        MsgLiveListDao.dropTable(db, true);
        DiscoverProfileDao.dropTable(db, true);
    }

    /**
     * Each registerDaoClass call adds a DaoConfig for that class to daoConfigMap. DaoSession
     * clones those configs, so a DAO not registered here cannot be built by a session.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AlbumDao.class);
        registerDaoClass(ContentDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(MemberDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(MetaDao.class);
        registerDaoClass(CommentDao.class);
        registerDaoClass(LikeDao.class);
        registerDaoClass(ContentIndexDao.class);
        registerDaoClass(InvitationDao.class);
        registerDaoClass(ContentDescDao.class);
        registerDaoClass(NativeContactDao.class);
        registerDaoClass(TagLibraryDao.class);
        registerDaoClass(TagContentDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(RecommendTagDao.class);
        registerDaoClass(LiveContentDao.class);
        registerDaoClass(LiveListDao.class);
        registerDaoClass(FollowLiveListDao.class);
        registerDaoClass(MsgLiveListDao.class);
        registerDaoClass(NativeAlbumDao.class);
        registerDaoClass(NativePhotoDao.class);
        registerDaoClass(DiscoverProfileDao.class);
        registerDaoClass(DiscoverPhotoDao.class);
        registerDaoClass(FaceLibraryDao.class);
    }
    
    /**
     * Session scope gives each session its own identity cache, so loading the same key twice
     * within one session returns the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller choose the identity scope; all sessions share this master's database and
     * config map.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in {@link #onCreate(SQLiteDatabase)}.
     */
    public static abstract class SchemaOpenHelper extends SQLiteOpenHelper {
        /**
         * Passes SCHEMA_VERSION so Android compares it with the version stored in the database
         * file and then calls onCreate or onUpgrade. Subclasses must supply onUpgrade, which
         * SQLiteOpenHelper leaves abstract.
         */
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only on a new database, so creating without IF NOT EXISTS cannot collide with
            // existing tables.
            createAllTables(db, false);
        }
    }
    
    /** Recreates all tables when upgrading from below version 24, otherwise migrates the changed tables. */
    public static class DevOpenHelper extends SchemaOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Worked cases: upgrading from version 20 drops every table, including those outside
            // the migration list, and their rows are lost. Upgrading from 24 through 28 hands only
            // the ten listed DAO classes to DbMigrationHelper.migrate; the other tables are not
            // passed to it.
            if (oldVersion < 24) {
                // Dropping must come before onCreate, because onCreate creates without IF NOT
                // EXISTS and would fail on any table left behind.
                dropAllTables(db, true);// clear all old data
                onCreate(db);// re-create database
            }
            else{
                DbMigrationHelper.getInstance().migrate(db, NativePhotoDao.class,ContentDescDao.class,ContentDao.class, LiveContentDao.class, MessageDao.class, NativeAlbumDao.class, LiveListDao.class, FollowLiveListDao.class, MsgLiveListDao.class, DiscoverProfileDao.class);
            }

        }
    }


}

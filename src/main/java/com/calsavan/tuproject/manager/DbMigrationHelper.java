/*
 * Copies the rows of each given entity table aside, has DaoMaster or UserDaoMaster rebuild the
 * schema, then copies the rows back into the new tables. For a table named X, backupTables creates
 * X_TEMP before anything is dropped, and restoreTables fills X from X_TEMP after the tables are
 * recreated and then drops X_TEMP. The two steps share nothing but those _TEMP tables, so they
 * must run in that order around the drop and recreate. Column lists come from comparing each
 * entity's DaoConfig properties with the column names getColumnNames reads from a one-row query.
 */
package com.calsavan.tuproject.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.calsavan.tuproject.database.DaoMaster;
import com.calsavan.tuproject.dao.user.UserDao;
import com.calsavan.tuproject.dao.user.UserDaoMaster;

import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbMigrationHelper {

    /**
     * Created lazily by getInstance; the helper keeps no other state between calls.
     */
    private static DbMigrationHelper instance;

    public static DbMigrationHelper getInstance() {
        if (instance == null) {
            instance = new DbMigrationHelper();
        }
        return instance;
    }

    /**
     * Only the tables for daoClasses are dropped; createAllTables is called with true, so in
     * greenDAO tables that already exist are left as they are. Running backupTables after the drop
     * would copy nothing, because the old rows would already be gone.
     */
    public void migrate(SQLiteDatabase db, Class... daoClasses) {
        backupTables(db, daoClasses);

        // drop the tables being upgraded
        DaoMaster.dropUpgradeTables(db, daoClasses);

        // re-create tables
        DaoMaster.createAllTables(db, true);

        // then restore data
        restoreTables(db, daoClasses);
    }

    /**
     * Every table in the user schema is dropped and recreated, but only the tables listed in
     * daoClasses are backed up and restored, so any other user table comes back empty.
     */
    public void migrateUser(SQLiteDatabase db, Class... daoClasses){
        backupTables(db, daoClasses);

        //drop all tables
        UserDaoMaster.dropAllTables(db, true);

        //recreate tables
        UserDaoMaster.createAllTables(db, true);

        //restore data
        restoreTables(db, daoClasses);
    }

    /**
     * Builds a _TEMP table holding only the columns that both the entity config and the current
     * table have, then copies those columns across. Example: the entity has ID, NAME and AGE, and
     * the old USER table has only ID and NAME, so this runs "CREATE TABLE USER_TEMP (ID INTEGER
     * PRIMARY KEY,NAME TEXT);" and then "INSERT INTO USER_TEMP (ID,NAME) SELECT ID,NAME FROM
     * USER;".
     */
    private void backupTables(SQLiteDatabase db, Class... daoClasses){
        for (int i = 0; i < daoClasses.length; i++) {
            try {
                // get the DaoConfig of specified entity
                DaoConfig config = new DaoConfig(db, daoClasses[i]);
                String divider = "";
                String tableName = config.tablename;
                String tempTable = config.tablename.concat("_TEMP");
                ArrayList<String> properties = new ArrayList<>();

                StringBuilder createTableStringBuilder = new StringBuilder();

                createTableStringBuilder.append("CREATE TABLE ").append(tempTable).append(" (");

                // checking if the dao config columns items is contained in the table that will be migrate
                // if not, we exclude and not copied into the TEMP TABLE
                for (int j = 0; j < config.properties.length; j++) {
                    String columnName = config.properties[j].columnName;

                    // The column names are read again for every property; columns that the upgrade
                    // adds are missing from the old table, so they are left out of the backup.
                    if(getColumnNames(db, tableName).contains(columnName)) {
                        properties.add(columnName);

                        String type = null;

                        try {
                            type = sqlTypeOf(config.properties[j].type);
                        } catch (Exception exception) {
                        }

                        // divider starts empty so the first column gets no leading comma, and from
                        // then on each column is preceded by ",".
                        createTableStringBuilder.append(divider).append(columnName).append(" ").append(type);

                        if (config.properties[j].primaryKey) {
                            createTableStringBuilder.append(" PRIMARY KEY");
                        }

                        divider = ",";
                    }
                }
                createTableStringBuilder.append(");");

                // creating the temp table with the same columns present into original table
                db.execSQL(createTableStringBuilder.toString());

                StringBuilder insertTableStringBuilder = new StringBuilder();

                insertTableStringBuilder.append("INSERT INTO ").append(tempTable).append(" (");
                insertTableStringBuilder.append(TextUtils.join(",", properties));
                insertTableStringBuilder.append(") SELECT ");
                insertTableStringBuilder.append(TextUtils.join(",", properties));
                insertTableStringBuilder.append(" FROM ").append(tableName).append(";");

                // insert the data from original table to the TEMP table who has the same columns
                db.execSQL(insertTableStringBuilder.toString());

            } catch (Exception e) {
                // An exception stops work on this class only; the loop goes on with the next
                // class.
                e.printStackTrace();
            }
        }
    }

    /**
     * For every column of the new table, selects the same column from _TEMP if it exists there, or
     * else a constant. Example: the new USER has ID, NAME and the AllowReceiveNotification column,
     * and USER_TEMP has ID and NAME, so this runs "INSERT INTO USER (ID,NAME,<that column>) SELECT
     * ID,NAME,1 FROM USER_TEMP;". A new column in any other table is given 0.
     */
    private void restoreTables(SQLiteDatabase db, Class... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            // Unlike backupTables, building the DaoConfig here is outside the try, so an exception
            // from it ends the whole restore.
            DaoConfig config = new DaoConfig(db, daoClasses[i]);

            String tableName = config.tablename;
            String tempTable = config.tablename.concat("_TEMP");
            ArrayList<String> properties = new ArrayList<>();
            ArrayList<String> propertiesOnOldTable = new ArrayList<>();

            for (int j = 0; j < config.properties.length; j++) {
                String columnName = config.properties[j].columnName;

                properties.add(columnName);

                // checking if the columns from dao config is present on the TEMP table
                // if true, we copy their data to the new table
                if(getColumnNames(db, tempTable).contains(columnName)) {
                    propertiesOnOldTable.add(columnName);
                } else {
                    // columns missing from the old table get a default value
                    if (tableName.equalsIgnoreCase("USER") && columnName.equalsIgnoreCase(UserDao.Properties.AllowReceiveNotification.columnName)){
                        // The constant is written into the SELECT list, so every restored USER row
                        // gets 1 in this column.
                        propertiesOnOldTable.add(String.valueOf(1));  //this column defaults to 1
                    } else {
                        propertiesOnOldTable.add(String.valueOf(0));
                    }
                }
            }

            StringBuilder insertTableStringBuilder = new StringBuilder();

            insertTableStringBuilder.append("INSERT INTO ").append(tableName).append(" (");
            insertTableStringBuilder.append(TextUtils.join(",", properties));
            insertTableStringBuilder.append(") SELECT ");
            insertTableStringBuilder.append(TextUtils.join(",", propertiesOnOldTable));
            insertTableStringBuilder.append(" FROM ").append(tempTable).append(";");

            StringBuilder dropTableStringBuilder = new StringBuilder();

            dropTableStringBuilder.append("DROP TABLE ").append(tempTable);

            // copy the data back and drop the TEMP table
            try {
                // The DROP runs only after the INSERT succeeds; if the INSERT throws, the _TEMP
                // table and its rows stay in the database.
                db.execSQL(insertTableStringBuilder.toString());
                db.execSQL(dropTableStringBuilder.toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Maps a Java property type to the column type used in the _TEMP table. Boxed Long and Integer
     * map to a nullable INTEGER, while primitive long and int become NOT NULL DEFAULT 0. Any other
     * class, such as double or primitive boolean, throws, and backupTables catches that exception
     * and goes on.
     */
    private String sqlTypeOf(Class<?> clazz) throws Exception {
        String type = null;

        if(clazz.equals(String.class)) {
            type = "TEXT";
        } else if(clazz.equals(Long.class) || clazz.equals(Integer.class)) {
            type = "INTEGER";
        } else if(clazz.equals(Boolean.class)) {
            type = "BOOLEAN";
        } else if(clazz.equals(long.class) || clazz.equals(int.class)) {
            type = "INTEGER NOT NULL DEFAULT 0";
        } else {
            throw new Exception("MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS".concat(" - Class: ").concat(String.valueOf(clazz)));
        }

        return type;
    }

    /**
     * The column names come from the cursor's metadata, so an empty table still reports all its
     * columns. If the query fails, for example because the table does not exist, the error is
     * logged and an empty list is returned, so contains is false for every column. The cursor is
     * closed in the finally block on both paths.
     */
    private static List getColumnNames(SQLiteDatabase db, String tableName)
    {
        List columnNames = new ArrayList();
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
            if (null != cur)
                columnNames = new ArrayList(Arrays.asList(cur.getColumnNames()));
        } catch (Exception e) {
            Log.v(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (null != cur)
                cur.close();
        }
        return columnNames;
    }
}

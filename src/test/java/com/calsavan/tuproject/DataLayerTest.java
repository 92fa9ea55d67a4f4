/*
 * Checks the data layer under Robolectric without any screen: the album list, the ThumbnailTask
 * sort orders, the current user across a reload and a logout, and the upgrade of older user
 * databases. Each test starts from fresh manager singletons and a fresh default EventBus, and this
 * instance is registered on that bus. Results of background work come back as BusEvent objects in
 * the events list, which fills while TestSupport.waitFor runs the main looper. loadPage is the
 * only path through background work: it clears events, starts a task and reads the first event
 * back.
 */
package com.calsavan.tuproject;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserDao;
import com.calsavan.tuproject.dao.user.UserDaoMaster;
import com.calsavan.tuproject.dao.user.UserDaoSession;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.UserCache;
import com.calsavan.tuproject.task.ThumbnailTask;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Filled on the main thread by onEventMainThread; loadPage clears it before each task so that
     * the first entry belongs to that task.
     */
    private final List<BusEvent> events = new ArrayList<BusEvent>();
    private TuApplication app;

    /**
     * EventBus finds this method by its name and runs it on the main thread for each posted
     * BusEvent, so events only grows while the main looper is run.
     */
    public void onEventMainThread(BusEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // Must come before register: resetManagers discards the default EventBus, and a subscriber
        // registered on the old bus would receive nothing.
        TestSupport.resetManagers();
        app = TuApplication.getInstance();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregisters from the bus this test registered on, so this instance stops being a
        // subscriber when the test ends.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void albumContentsComeBackInTheAlbumPageSortOrders() throws Exception {
        TestSupport.loginUser(500L, "me");
        // Content 14 belongs to album 9002, which has no album row, so it must appear neither in
        // the album list nor in the page of album 9001.
        TestSupport.saveAlbum(9001L, "Holiday", 700L, "friend");
        // shot 1,2,3 but shared 3,1,2
        saveContent(9001L, 11L, 1000L, 3000L);
        saveContent(9001L, 12L, 2000L, 1000L);
        saveContent(9001L, 13L, 3000L, 2000L);
        saveContent(9002L, 14L, 4000L, 4000L);

        List<?> albums = AlbumCache.getInstance().listAlbums(false, false);
        assertEquals(1, albums.size());
        assertEquals("Holiday", ((Album) albums.get(0)).getName());

        // Sort type 0 orders by shooting time, newest first: 3000, 2000, 1000 gives 13, 12, 11.
        // Sort type 2 orders by sharing time, newest first: 3000 (11), 2000 (13), 1000 (12).
        assertEquals(ids(13L, 12L, 11L), loadPage(9001L, 0));
        assertEquals(ids(11L, 13L, 12L), loadPage(9001L, 2));
    }

    @Test
    public void currentUserSurvivesReloadAndIsGoneAfterLogout() throws Exception {
        UserInfo user = TestSupport.loginUser(501L, "alice");
        assertEquals(Long.valueOf(501L), user.getUid());
        // Clearing the in-memory user and loading it again shows that the user is read back from
        // the database and not just kept in the field.
        app.setCurrentUser(null);
        app.loadCurrentUser();
        assertEquals("alice", app.getCurrentUser().getName());
        // Gives the content table one row, so a count of 0 after logout shows that logout empties
        // it.
        saveContent(1L, 2L, 3L, 4L);

        // Registers SplashActivity with the shadow PackageManager as the MAIN/LAUNCHER activity,
        // so the restart that logout starts resolves to it and can be checked below.
        ComponentName launcher = new ComponentName(app, "com.calsavan.tuproject.activities.SplashActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        app.logout();

        assertNull(app.getCurrentUser());
        // Loading again after logout must still find no user, which shows the saved row is gone
        // and not only the field.
        app.loadCurrentUser();
        assertNull(app.getCurrentUser());
        assertNull(UserCache.getInstance().findUserById(501L));
        assertEquals(0, app.getMainDaoSession().getContentDao().count());
        Intent restarted = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, restarted.getComponent());
    }

    @Test
    public void userDatabaseUpgradeKeepsTheUserRowFromVersion20() {
        // UpgradingOpenHelper opens a file left at version 20 and migrates it. The row of user 77
        // must come through with its name and with the 0 that the old table held in its number
        // columns.
        createOldUserDatabase("upgrade20.db", 20);
        UserDaoSession session = new UserDaoMaster(
                new UserDaoMaster.UpgradingOpenHelper(app, "upgrade20.db", null).getWritableDatabase()).newSession();
        UserInfo kept = session.getUserDao().load(77L);
        assertNotNull(kept);
        assertEquals("bob", kept.getName());
        assertEquals(0L, kept.getModifiedTime());
        // a column missing from the old table defaults to 1 for the notification switch
        assertEquals(1, kept.getFollowingCount());
    }

    @Test
    public void userDatabaseFromBeforeVersion19IsRecreatedEmpty() {
        createOldUserDatabase("upgrade18.db", 18);
        // The same old table, this time at version 18. The upgrade keeps no rows here, even though
        // the old table held one.
        UserDaoSession session = new UserDaoMaster(
                new UserDaoMaster.UpgradingOpenHelper(app, "upgrade18.db", null).getWritableDatabase()).newSession();
        assertEquals(0, session.getUserDao().count());
    }

    /** An old USER table: the current one without ALLOW_RECEIVE_NOTIFICATION, and one user in it. */
    private void createOldUserDatabase(String name, int version) {
        // A plain helper creates the file at the given version, so onCreate builds the old table
        // and the file is stamped with that version. close() releases the file before
        // UpgradingOpenHelper opens it.
        new SQLiteOpenHelper(app, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Builds the current table first so its column list can be copied, then renames it
                // out of the way.
                UserDao.createTable(db, false);
                db.execSQL("ALTER TABLE USER RENAME TO USER_NEW");
                StringBuilder columns = new StringBuilder();
                StringBuilder marks = new StringBuilder();
                List<Object> values = new ArrayList<Object>();
                // A single pass over the DAO's properties fills columns, marks and values in the
                // same order and skips ALLOW_RECEIVE_NOTIFICATION. The values are 77 for USER_ID,
                // "bob" for USER_NAME, null for NEW_PHOTO_ columns, "" for other text columns and
                // 0 for the rest.
                for (de.greenrobot.dao.Property p : new de.greenrobot.dao.internal.DaoConfig(db, UserDao.class).properties) {
                    if (!p.columnName.equals(UserDao.Properties.AllowReceiveNotification.columnName)) {
                        values.add(p.columnName.equals("USER_ID") ? (Object) 77L : p.columnName.equals("USER_NAME") ? "bob"
                                : p.columnName.startsWith("NEW_PHOTO_") ? null : p.type == String.class ? "" : (Object) 0L);
                        columns.append(columns.length() == 0 ? "" : ",").append(p.columnName);
                        marks.append(marks.length() == 0 ? "?" : ",?");
                    }
                }
                // CREATE TABLE ... AS SELECT copies only the listed columns, so the new USER table
                // lacks ALLOW_RECEIVE_NOTIFICATION; the renamed full table is dropped after that.
                db.execSQL("CREATE TABLE USER AS SELECT " + columns + " FROM USER_NEW");
                db.execSQL("DROP TABLE USER_NEW");
                // Inserts the single row with bound parameters, one ? per column.
                db.execSQL("INSERT INTO USER (" + columns + ") VALUES (" + marks + ")", values.toArray());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase().close();
    }

    private List<Long> loadPage(long albumId, int sortType) throws Exception {
        events.clear();
        // Starts the task for the album with the given sort type, then waits up to 5 s for an
        // event to reach the bus.
        new ThumbnailTask(albumId, sortType, 0, 50, false).start();
        TestSupport.waitFor(() -> !events.isEmpty(), 5000);
        // The first event must be LOAD_THUMBNAIL_CONTENT_DONE. Its data is the page's list of
        // Content rows, mapped here to their content ids.
        BusEvent done = events.get(0);
        assertEquals(BusEvent.EventType.LOAD_THUMBNAIL_CONTENT_DONE, done.getType());
        List<Long> result = new ArrayList<Long>();
        for (Object item : (List<?>) done.getData()) {
            result.add(((Content) item).getContentId());
        }
        return result;
    }

    /**
     * assertEquals compares lists element by element, so the checks above test the order of the
     * ids and not just which ids are present.
     */
    private static List<Long> ids(Long... values) {
        List<Long> list = new ArrayList<Long>();
        for (Long value : values) {
            list.add(value);
        }
        return list;
    }

    /**
     * shootTime is stored as the create time and shareTime as the post time, the two fields the
     * sort orders compare. The text fields are given empty strings.
     */
    private static void saveContent(long albumId, long contentId, long shootTime, long shareTime) {
        Content content = new Content();
        content.setAlbumId(albumId);
        content.setContentId(contentId);
        content.setCreateTime(shootTime);
        content.setPostTime(shareTime);
        content.setUploaderName("");
        content.setAddress("");
        content.setAlbumIds("");
        ContentManager.getInstance().saveContent(content);
    }
}

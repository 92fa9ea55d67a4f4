package com.calsavan.tuproject;

import android.os.Looper;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.manager.UserCache;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: fresh manager singletons, a logged-in user, waiting on the main looper. */
public final class TestSupport {

    private static final String[] SINGLETONS = {
        "AlbumCache", "CommentCache", "ContactManager", "ContentDescManager", "ContentIndexManager",
        "ContentManager", "DiscoverPhotoManager", "DiscoverProfileManager", "FaceLibraryManager",
        "FollowLiveListCache", "InvitationManager", "LikeManager", "LiveContentManager", "LiveListCache",
        "MemberCache", "MessageCache", "MetaCache", "MsgLiveListCache", "NativeAlbumCache",
        "NativePhotoManager", "SearchHistoryManager", "TagContentManager", "TagLibraryManager", "UserCache"
    };

    private TestSupport() {
    }

    /** The managers are process-wide singletons; each test has a new application and databases. */
    public static void resetManagers() throws Exception {
        // background threads a screen of an earlier test started (MainActivity starts the sync service)
        com.calsavan.tuproject.sync.SyncServiceManager.getInstance().stopService(false);
        enableClicks();
        // the process-wide EventBus stops delivering to the main thread when an earlier test ended before its delivery ran
        Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // the image loader is a process-wide singleton set up by the first test's application
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(TuApplication.getInstance()).build());
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName("com.calsavan.tuproject.manager." + name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** ButterKnife lets one click through per main-loop turn, re-enabling clicks from a post that a test's end may drop. */
    public static void enableClicks() throws Exception {
        Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    /** The server stand-in, started once for the whole run and emptied for each test. */
    public static void startServer() throws Exception {
        stubserver.StubServer.start();
        stubserver.StubServer.reset();
        TuApplication.showNetworkToast = true;
    }

    /** A user as the server's login answer gives it, saved and loaded as the app does after login. */
    public static UserInfo loginUser(long uid, String name) throws Exception {
        UserInfo user = new UserInfo(new org.json.JSONObject()
                .put("uid", uid).put("name", name).put("tel", "13800000000").put("regionCode", "86"));
        user.setPwd("pw");
        user.setIntro("token");
        UserCache.getInstance().upsertUser(user);
        TuApplication.getInstance().loadCurrentUser();
        return TuApplication.getInstance().getCurrentUser();
    }

    /** An album row as the album sync saves it. */
    public static com.calsavan.tuproject.database.Album saveAlbum(long albumId, String name, long owner, String ownerName) {
        com.calsavan.tuproject.database.Album album = new com.calsavan.tuproject.database.Album();
        album.setAlbumId(albumId);
        album.setName(name);
        album.setOwnerId(owner);
        album.setOwnerName(ownerName);
        album.setDescription("");
        com.calsavan.tuproject.manager.AlbumCache.getInstance().saveAlbum(album);
        return album;
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    public static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static File tempDir(String name) {
        File dir = new File(TuApplication.getInstance().getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }
}

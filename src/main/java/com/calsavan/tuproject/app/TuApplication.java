package com.calsavan.tuproject.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;

import cn.jpush.android.api.JPushInterface;

import com.calsavan.tuproject.dao.user.UserDaoMaster;
import com.calsavan.tuproject.dao.user.UserDaoSession;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.DaoMaster;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.DaoSession;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.sync.LiveInfoSyncThread;
import com.calsavan.tuproject.sync.SyncServiceManager;
import com.calsavan.tuproject.utils.CrashHandler;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.videofunctional.VideoFunctional;
import com.calsavan.videofunctional.VideoTranscodingInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.List;

/**
 * The application: opens the two databases (the main one and the user one), holds the current
 * user and album, the user's flags (SharedPreferences "user") and the state the screens and the
 * background threads share.
 */
public class TuApplication extends Application implements VideoTranscodingInterface {

    private static final String MAIN_DATABASE = "tuproject-main-db";
    private static final String USER_DATABASE = "tuproject-user-db";

    private static TuApplication instance;

    /** The app is active: pushes are shown and the background threads work. */
    public static boolean showNetworkToast = false;

    /** An outside screen (camera, picker) of ours is open: leaving for it is no going to the background. */
    public boolean appInForeground = false;
    /** The album memberships changed (a push came): the albums tab resyncs. */
    public boolean aliasPending = false;
    /** The album list sync is running. */
    public boolean splashShown = false;
    public boolean takingPhoto = false;

    /** The content, album and original that the upload queue is working on. */
    public long lastNetworkTime;
    public long lastSyncTime;
    public long lastActiveTime;
    public long lastUploadTime;
    public long lastRefreshTime;

    private DaoSession mainDaoSession;
    private UserDaoSession userDaoSession;
    private UserInfo currentUser;
    private Album currentAlbum;
    private SharedPreferences userPreferences;

    private boolean liveActive;
    private long playbackPosition;
    private long transcodingVideoId;
    private long transcodingBucketId;
    private long playingMediaId;
    private long playingProgress;
    private boolean wifiOnly;
    private int uploadCount;
    private int downloadCount;
    private long cacheSize;
    private long lastScanTime;

    public static TuApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler.getInstance().init(this);
        userPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        openDatabases();
        StoragePaths.initDataDirs();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        VideoFunctional.getInstance().setVideoTranscodingInterface(this);
        JPushInterface.init(this);
        loadCurrentUser();
    }

    private void openDatabases() {
        DaoMaster.DevOpenHelper mainHelper = new DaoMaster.DevOpenHelper(this, MAIN_DATABASE, null);
        mainDaoSession = new DaoMaster(mainHelper.getWritableDatabase()).newSession();
        UserDaoMaster.UpgradingOpenHelper userHelper = new UserDaoMaster.UpgradingOpenHelper(this, USER_DATABASE, null);
        userDaoSession = new UserDaoMaster(userHelper.getWritableDatabase()).newSession();
    }

    public DaoSession getMainDaoSession() {
        return mainDaoSession;
    }

    public UserDaoSession getUserDaoSession() {
        return userDaoSession;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    /** Reads the logged-in user from the USER table again. */
    public void loadCurrentUser() {
        userDaoSession.clear();
        List<UserInfo> users = userDaoSession.getUserDao().loadAll();
        currentUser = users.isEmpty() ? null : users.get(0);
        if (currentUser != null) {
            StoragePaths.initUserDirs(currentUser.getUid());
        }
    }

    /** Stops the background work, forgets the user and everything kept for the user, and starts the app again. */
    public void logout() {
        SyncServiceManager.getInstance().stopService(false);
        currentUser = null;
        currentAlbum = null;
        userDaoSession.getUserDao().deleteAll();
        DaoMaster.dropAllTables(mainDaoSession.getDatabase(), true);
        DaoMaster.createAllTables(mainDaoSession.getDatabase(), false);
        mainDaoSession.clear();
        restartApp(false);
    }

    /** Starts the app again from its launcher screen. */
    public void restartApp(boolean hideUI) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("hideUI", hideUI);
        startActivity(intent);
    }

    /** The album whose page is open, or null. */
    public Album getCurrentAlbum() {
        return currentAlbum;
    }

    public void setCurrentAlbum(Album album) {
        currentAlbum = album;
    }

    public LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context != null ? context : this);
    }

    public boolean getUserFlag(String key, boolean defaultValue) {
        return userPreferences.getBoolean(key, defaultValue);
    }

    public void setUserFlag(String key, boolean value) {
        userPreferences.edit().putBoolean(key, value).apply();
    }

    /** A one-time prompt or setting: enabled until it is disabled. */
    public boolean isFlagEnabled(String key) {
        return userPreferences.getBoolean(key, true);
    }

    public void disableFlag(String key) {
        userPreferences.edit().putBoolean(key, false).apply();
    }

    public boolean isLiveActive() {
        return liveActive;
    }

    public void setLiveActive(boolean active) {
        liveActive = active;
    }

    public long getPlaybackPosition() {
        return playbackPosition;
    }

    public void setPlaybackPosition(long position) {
        playbackPosition = position;
    }

    public long getTranscodingVideoId() {
        return transcodingVideoId;
    }

    public void setTranscodingVideoId(long id) {
        transcodingVideoId = id;
    }

    public void setTranscodingBucketId(long id) {
        transcodingBucketId = id;
    }

    public long getPlayingMediaId() {
        return playingMediaId;
    }

    public void setPlayingMediaId(long id) {
        playingMediaId = id;
    }

    public void setPlayingProgress(long progress) {
        playingProgress = progress;
    }

    /** An import into an album is running. */
    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public void setWifiOnly(boolean importing) {
        wifiOnly = importing;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int count) {
        uploadCount = count;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int count) {
        downloadCount = count;
    }

    /** The id of the album an import is running into. */
    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long albumId) {
        cacheSize = albumId;
    }

    public long getLastScanTime() {
        return lastScanTime;
    }

    public void setLastScanTime(long runAt) {
        lastScanTime = runAt;
    }

    /** A queued video has been compressed for upload: it may go now. */
    @Override
    public void onTranscodingFinished(String dst, boolean success) {
        if (success) {
            Content content = ContentManager.getInstance().findContent(transcodingBucketId, transcodingVideoId);
            if (content != null) {
                content.setSceneId(1);
                ContentManager.getInstance().saveContent(content);
                ContentManager.getInstance().assignToAlbum(content.getContentId(), new File(dst).length());
            }
        }
        transcodingBucketId = 0;
        transcodingVideoId = 0;
    }

    /** Fetches the live album's follow and message counters once. */
    public void startFollowEventThread() {
        new LiveInfoSyncThread("LiveInfoSyncThread").start();
    }

    /** The screen's width in pixels. */
    public int getPendingCount() {
        return getResources().getDisplayMetrics().widthPixels;
    }

}

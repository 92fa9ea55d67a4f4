/*
 * Base activity for the app's screens that handles startup checks, analytics and moving to and
 * from the background. On creation it opens the splash screen when the application object or its
 * database sessions are not ready; a fixed set of login, registration, picture and ad screens
 * skips the database part of that check. onPause and onResume report page timing to MobclickAgent
 * under the class's simple name. onStop and onResume share the persisted launchFromBackground user
 * flag: onStop sets it and releases sync and video resources, and the next resume that reads it
 * set reattaches the video transcoding callback and reloads the current user.
 */
package com.calsavan.tuproject.bases;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.calsavan.tuproject.activities.SplashActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.sync.SyncServiceManager;
import com.calsavan.videofunctional.VideoFunctional;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TuBaseActivity extends FragmentActivity {

    /**
     * Local copy of the persisted launchFromBackground flag, used only to carry the value between
     * reading and writing that flag.
     */
    private boolean launchedFromBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set for every subclass, so the screen stays on while any of these activities is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A null application instance sends the user to the splash screen, but onCreate still
        // returns normally, so a subclass's own setup runs afterwards.
        if (TuApplication.getInstance() == null) {
            startSplashActivity();
        } else {
            try {
                // Screens in this list are matched case-insensitively by simple class name and
                // skip the database check. Renaming one of these classes removes it from the list
                // without any error.
                if (!getClass().getSimpleName().equalsIgnoreCase("LoginWrapActivity")
                    && !getClass().getSimpleName().equalsIgnoreCase("RegisterWrapActivity")
                    && !getClass().getSimpleName().equalsIgnoreCase("LoginActivity")
                    && !getClass().getSimpleName().equalsIgnoreCase("RegisterActivity")
                    && !getClass().getSimpleName().equalsIgnoreCase("GetPicActivity")
                    && !getClass().getSimpleName().equalsIgnoreCase("ImageGridActivity")
                    && !getClass().getSimpleName().equalsIgnoreCase("ImageGridPagerActivity")
                    && !getClass().getSimpleName().equalsIgnoreCase("SetNicknameActivity")
                    && !getClass().getSimpleName().equalsIgnoreCase("FindPasswordActivity")
                    && !getClass().getSimpleName().equalsIgnoreCase("ADActivity")
                    && !getClass().getSimpleName().equalsIgnoreCase("BindPhoneAnePwdActivity")) {
                    // Any null session or DAO counts as a database that is not ready. The user DAO
                    // is read through getUserDaoSession(), so a null user session throws here and
                    // is handled by the catch below.
                    if (TuApplication.getInstance().getMainDaoSession() == null
                            || TuApplication.getInstance().getUserDaoSession().getUserDao() == null
                            || TuApplication.getInstance().getMainDaoSession().getMessageDao() == null
                            || TuApplication.getInstance().getMainDaoSession().getAlbumDao() == null
                            || TuApplication.getInstance().getMainDaoSession().getCommentDao() == null
                            || TuApplication.getInstance().getMainDaoSession().getContactDao() == null
                            || TuApplication.getInstance().getMainDaoSession().getContentDao() == null
                            || TuApplication.getInstance().getMainDaoSession().getMemberDao() == null) {
                        startSplashActivity();
                    }
                }
            } catch (Exception e) {
                // Any exception during the check is handled the same way as a missing session.
                startSplashActivity();
            }
        }
    }

    /**
     * Opens the splash screen with the hideUI extra set to true. CLEAR_TOP removes activities
     * stacked above an existing SplashActivity in its task.
     */
    protected void startSplashActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("hideUI", true);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The app counts as backgrounded only when the process is not at foreground importance and
        // the application's own appInForeground field is also false.
        if (!isAppInForeground() && !TuApplication.getInstance().appInForeground) {
            launchedFromBackground = true;
            // Stored as a user flag so that the next onResume, in whichever activity runs it, can
            // tell the app went to the background.
            TuApplication.getInstance().setUserFlag("launchFromBackground", launchedFromBackground);
            // Stops the sync service and releases video resources while the app is backgrounded;
            // onResume reattaches the transcoding callback later.
            SyncServiceManager.getInstance().stopService(false);
            VideoFunctional.release();
            TuApplication.getInstance().showNetworkToast = false;
            TuApplication.getInstance().aliasPending = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MainActivity is left out of page tracking. onResume uses the same check, so each
        // onPageStart has a matching onPageEnd.
        if (!getClass().getSimpleName().equalsIgnoreCase("MainActivity")) {
            MobclickAgent.onPageEnd(getActivityName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!getClass().getSimpleName().equalsIgnoreCase("MainActivity")) {
            MobclickAgent.onPageStart(getActivityName());
        }
        MobclickAgent.onResume(this);
        // This method never sets appInForeground to true, so this block runs on each resume unless
        // other code sets the field.
        if (!TuApplication.getInstance().appInForeground) {
            TuApplication.getInstance().appInForeground = false;
            TuApplication.getInstance().showNetworkToast = true;
            // Check whether the app was sent to the background before.
            launchedFromBackground = TuApplication.getInstance().getUserFlag("launchFromBackground", false);
            // Back from background: restore the transcoding callback and reload the current user
            if (launchedFromBackground) {
                launchedFromBackground = false;
                // onStop released VideoFunctional, so the application has to be registered again
                // as the transcoding callback.
                VideoFunctional.getInstance().setVideoTranscodingInterface(TuApplication.getInstance());
                TuApplication.getInstance().setUserFlag("launchFromBackground", launchedFromBackground);
                TuApplication.getInstance().loadCurrentUser();
            }
            // These events are posted on every pass through this block, not only after a trip to
            // the background.
            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_PENDING_CONTACT_REQUEST));
            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_NEW_CONTENT_ONTAB));
        }
    }

    /**
     * Scans the running processes for one whose name equals the package name and whose importance
     * is IMPORTANCE_FOREGROUND. A null process list counts as not in the foreground.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        } else {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Page name reported to MobclickAgent; a subclass can override it to report a different name.
     */
    protected String getActivityName() {
        return getClass().getSimpleName().toString();
    }

}

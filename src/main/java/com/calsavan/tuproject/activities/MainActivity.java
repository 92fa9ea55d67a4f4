/*
 * Shows the main screen. onCreate binds the views, builds one tab for each title and fragment
 * class, and registers with the EventBus. onEventMainThread then switches the tab bar, the
 * overlay, the badges, the sync and dialogs as events arrive. For a logged-in user it sets the
 * push alias to the uid and starts the sync service. onDestroy ends the registration and drops any
 * delayed tab switch.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.fragments.AlbumsFragment;
import com.calsavan.tuproject.fragments.ContactsFragment;
import com.calsavan.tuproject.fragments.FunFragment;
import com.calsavan.tuproject.fragments.MyFragment;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.manager.DiscoverProfileManager;
import com.calsavan.tuproject.manager.MessageCache;
import com.calsavan.tuproject.sync.SyncServiceManager;
import com.calsavan.tuproject.task.ImportBucketTask;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * The main screen: four tabs (albums, contacts, fun, me), the big-avatar overlay and the settings
 * prompt; it starts the background sync for the logged-in user.
 */
public class MainActivity extends TuBaseActivity implements AlbumsFragment.OnFragmentInteractionListener,
        ContactsFragment.ContactsFragmentListener, FunFragment.FunFragmentListener, MyFragment.OnFragmentInteractionListener {

    /**
     * These are parallel arrays: index i gives a tab's title and fragment, and badges uses the
     * same index (0 albums, 1 contacts, 2 fun).
     */
    private static final int[] TAB_TITLES = {R.string.main_tab_albums, R.string.main_tab_contacts, R.string.main_tab_fun, R.string.main_tab_me};
    private static final Class<?>[] TAB_FRAGMENTS = {AlbumsFragment.class, ContactsFragment.class, FunFragment.class, MyFragment.class};

    @Bind(android.R.id.tabhost)
    FragmentTabHost mTabHost;

    @Bind(R.id.big_avatar_holder)
    View bigAvatarHolder;

    @Bind(R.id.big_avatar)
    ImageView bigAvatar;

    private final Handler handler = new Handler();
    /**
     * Filled in onCreate from each tab's indicator; no event here updates index 3 (me).
     */
    private final View[] badges = new View[TAB_TITLES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // setup must come before addTab; the fragments are placed in realtabcontent.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // Each tab gets its own indicator view, and its badge is kept so events can show or
            // hide it later.
            View indicator = LayoutInflater.from(this).inflate(R.layout.main_tab_indicator, null);
            ((TextView) indicator.findViewById(R.id.main_tab_title)).setText(TAB_TITLES[i]);
            badges[i] = indicator.findViewById(R.id.main_tab_badge);
            // The tab tag is the translated title.
            mTabHost.addTab(mTabHost.newTabSpec(getString(TAB_TITLES[i])).setIndicator(indicator), TAB_FRAGMENTS[i], null);
        }
        EventBus.getDefault().register(this);
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        if (user != null) {
            // Push messages are aliased to the user's uid as a string.
            JPushInterface.setAlias(this, String.valueOf(user.getUid()), null);
            SyncServiceManager.getInstance().startService();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching a finishing activity, and removing all handler
        // callbacks drops a pending tab switch.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** The live screens clear the user's live counters without an event: back here, the fun badge is counted again. */
    @Override
    protected void onResume() {
        super.onResume();
        if (TuApplication.getInstance().getCurrentUser() != null) {
            // The null check matters, because the fun case reads counters from the current user.
            onEventMainThread(new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB));
        }
    }

    /** The picker (1003) and the find-people grid (1004) hand back the album their photos go to. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries import == 1 starts an import; missing extras fall back to
        // 0 or false.
        if ((requestCode == 1003 || requestCode == 1004) && resultCode == RESULT_OK && data != null && data.getIntExtra("import", 0) == 1) {
            new ImportBucketTask(this).startImport(data.getLongExtra("albumID", 0), data.getIntExtra("bucketType", 0),
                    data.getLongExtra("profileID", 0), data.getBooleanExtra("sendOriginal", false));
        }
    }

    void onBigAvatarClicked(View view) {
        // Hides the overlay that SHOW_BIG_USER_AVATAR showed.
        bigAvatarHolder.setVisibility(View.GONE);
    }

    public void onEventMainThread(BusEvent event) {
        switch (event.getType()) {
            case CHANGE_TAB_VISIBLE:
                // The event's time value acts as a flag here: 0 hides the tab bar, and any other
                // value shows it.
                mTabHost.getTabWidget().setVisibility(event.getTime() == 0L ? View.GONE : View.VISIBLE);
                break;
            case SHOW_BIG_USER_AVATAR:
                bigAvatarHolder.setVisibility(View.VISIBLE);
                // The time value is passed to getAvatarUrl to pick the avatar to load.
                ImageLoader.getInstance().displayImage(ServerUrls.getAvatarUrl(event.getTime()), bigAvatar);
                break;
            case JUMP_TO_FIND_PEOPLE:
                // The switch runs 300 ms later through handler, which onDestroy clears.
                handler.postDelayed(new MainTabSwitchRunnable(this), 300);
                break;
            case CLOSE_APP:
                finish();
                break;
            case ALERT_NO_SPACE:
                AlbumMemberDialog dialog = new AlbumMemberDialog(this, getString(R.string.no_enough_space));
                dialog.setCallback(new MainSettingsDialogListener(this, dialog));
                dialog.show();
                break;
            case NETWORK_CHANGED:
                // A time value of 0 is ignored, and sync restarts only for a logged-in user.
                if (event.getTime() != 0L && TuApplication.getInstance().getCurrentUser() != null) {
                    SyncServiceManager.getInstance().restartSync();
                }
                break;
            case FRESH_PENDING_CONTACT_REQUEST:
                // Badge 1 (contacts) shows while any contact request is pending.
                badges[1].setVisibility(ContactManager.getInstance().countPending() > 0 ? View.VISIBLE : View.GONE);
                break;
            case FRESH_NEW_CONTENT_ONTAB:
                // Badge 0 (albums) shows while album messages are counted.
                badges[0].setVisibility(MessageCache.getInstance().countAlbumMessages() > 0 ? View.VISIBLE : View.GONE);
                break;
            case FRESH_NEW_FUN_ONTAB:
                UserInfo self = TuApplication.getInstance().getCurrentUser();
                // For example, 2 unviewed profiles plus storage 0, upload 1, download 0 and share
                // 0 gives 3, so badge 2 shows; it hides only when the sum is 0 or less.
                long funNews = DiscoverProfileManager.getInstance().countUnviewedProfiles() + self.getStorageCount()
                        + self.getUploadCount() + self.getDownloadCount() + self.getShareCount();
                badges[2].setVisibility(funNews > 0 ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }
}

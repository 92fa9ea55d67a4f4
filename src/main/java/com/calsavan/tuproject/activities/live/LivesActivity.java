/*
 * Shows a pull-to-refresh list of live items for the current user, backed by LiveListCache. Server
 * pages are written into the cache, and the list is redrawn from it. loadLives sends one page
 * request at a time. handleLiveResponse applies pendingResponse, advances page or sets noMoreData,
 * and posts LIVE_LIST_LOADED. refreshList answers that event only between onResume and onPause,
 * while the activity is registered on EventBus. Reaching the footer loads the next page, and a
 * pull restarts from page 0. The screen also launches the camera, a popup menu of other live
 * screens, and follow and share requests.
 */
package com.calsavan.tuproject.activities.live;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.calsavan.tuproject.activities.AlbumActivity;
import com.calsavan.tuproject.activities.autocategory.ImageGridForBucketPhotoAutoCategoryActivity;
import com.calsavan.tuproject.adapters.LiveAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.UserCache;
import com.calsavan.tuproject.manager.LiveListCache;
import com.calsavan.tuproject.manager.MessageCache;
import com.calsavan.tuproject.response.PagedLiveListParser;
import com.calsavan.tuproject.task.ListRequest;
import com.calsavan.tuproject.task.LiveFollowRequest;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.CommonUtils;
import com.calsavan.tuproject.utils.LiveItem;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.PhotoUploadHelper;
import com.calsavan.tuproject.utils.ShareData;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

/**
 * Listens for pull-to-refresh gestures and for list scrolling, which detects when the load-more
 * footer comes into view.
 */
public class LivesActivity extends TuBaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    @Bind(R.id.layout_live_new_commentandlike_bar)
    View newCommentLikeBar;
    @Bind(R.id.layout_live_new_photo_bar)
    View newPhotoBar;

    @Bind(R.id.layout_live_new_msg_bar)
    View newMsgBar;

    @OnClick(R.id.layout_live_new_photo_bar)
    public void onNewPhotoBarClicked(View v) {
        // The spinner is switched on by hand because this refresh does not come from a pull
        // gesture. refreshLives or handleLiveResponse switches it off again.
        mSwipeLayout.setRefreshing(true);
        refreshLives();
    }

    /**
     * Starts the camera with request code 0; onActivityResult handles the result. Nothing is
     * launched if external storage is unmounted or short of space, and only a toast is shown.
     */
    protected void isAppInForeground() {
        MobclickAgent.onEvent(this, "LiveCameraClicked");
        if (!StoragePaths.isExternalStorageMounted()) {
            ToastUtils.show(getString(R.string.no_sdcard), this);
        } else if (StoragePaths.hasEnoughSpace()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            long photoTime = TimeUtils.now();
            // Define the file-name to save photo taken by Camera activity
            String fileName = StoragePaths.getPhotoFilePath(photoTime);
            // Create parameters for Intent with filename
            File newfile = new File(fileName);
            // The target path and timestamp are kept in newPhotoInfo because the camera returns no
            // path. onActivityResult reads them back when request 0 completes.
            newPhotoInfo = new AvatarPhoto();
            newPhotoInfo.setPath(fileName);
            newPhotoInfo.setTimestamp(photoTime);
            newPhotoInfo.setAlbumId(TuApplication.getInstance().getCurrentUser().getUid());
            // Also stored in the intent extras, so that restoreState can recover newPhotoInfo from
            // getIntent().
            getIntent().putExtra("newPhoto", newPhotoInfo);
            Uri outputFileUri = Uri.fromFile(newfile);
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

            // Marks the app-wide state as taking a photo. The flag is cleared in onActivityResult
            // when the camera is cancelled.
            TuApplication.getInstance().takingPhoto = true;
            startActivityForResult(intent, 0);
        } else {
            ToastUtils.show(getString(R.string.no_enough_space), this);
        }

    }

    /**
     * Footer row under the list. It is shown while more pages may exist and removed once a short
     * page arrives.
     */
    View loadMoreBar;
    /**
     * Set when a page request is sent and cleared at the end of handleLiveResponse. While set,
     * loadLives and refresh calls send nothing.
     */
    boolean loading = false;
    /**
     * Adapter position of the last visible row, counting the footer, as computed in onScroll.
     */
    private int lastVisibleItem;
    /**
     * Next page to request. A refresh resets it to 0, a full page advances it, and it is saved
     * across recreation under "page".
     */
    private int page = 0;
    /**
     * Set when a page came back shorter than countPerPage. It stops scroll-triggered loading until
     * a refresh clears it.
     */
    private boolean noMoreData = false;
    LiveAdapter adapter;
    private UserInfo currentUser;
    private boolean newPhotoShown = false;
    private AvatarPhoto newPhotoInfo = null;
    @Bind(R.id.content_listview)
    ListView listView;
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;
    @Bind(R.id.nav_right_image)
    ImageView right_nav_imageview;
    @Bind(R.id.nav_caption)
    TextView nav_caption;
    @Bind(R.id.layout_fun_footer_bar)
    View fun_footer_bar;
    @Bind(R.id.id_swipe_ly)
    SwipeRefreshLayout mSwipeLayout;
    private View menuView;
    private PopupWindow popupMenu;
    private ListView menuListView;
    private boolean resumed = false;
    boolean scrolling = false;
    /**
     * Raw server reply waiting to be applied; an empty string means nothing is pending.
     * handleLiveResponse empties it before parsing, so each reply is applied once.
     */
    String pendingResponse = "";
    /**
     * This is triggered when the "Start live" button is pressed.
     */
    @OnClick(R.id.start_to_play)
    public void onStartLive() {

        MobclickAgent.onEvent(this, "New_StartLive");

        // Opens the photo grid on the current user's album with the tip hidden, using request code
        // 1.
        Intent intent = new Intent(this, ImageGridForBucketPhotoAutoCategoryActivity.class);
        intent.putExtra("showTip", false);
        intent.putExtra("fromAlbum", true);
        intent.putExtra("albumID",TuApplication.getInstance().getCurrentUser().getUid());
        this.startActivityForResult(intent, 1);

        MobclickAgent.onEvent(this, "LivePagePickupPhotoClicked");
    }
    public void shareLive(){
        MobclickAgent.onEvent(this, "New_ShareLive");
        new ShareData();
        // Passes photo id 0L, whereas the list-item share in onEventMainThread passes that item's
        // photo id.
        PhotoUploadHelper.uploadPhotoFromUrl(this,TuApplication.getInstance().getCurrentUser().getUid(),TuApplication.getInstance().getCurrentUser().getName(),0L);

    }
    /**
     * This is triggered when the "back" button on top left is clicked
     *
     * @param view
     */
    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view) {
        // back the main activity.
        finish();
        // Applied right after finish so that this screen slides out to the right.
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 20 with an OK result goes straight to the camera flow.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            isAppInForeground();
        } else if (requestCode == 0) {
            // Request 0 is the camera launched by isAppInForeground. On success a copy of
            // newPhotoInfo is made before the camera flow runs again, because that flow replaces
            // newPhotoInfo with a new one.
            if (resultCode == Activity.RESULT_OK) {
                //take a photo back
                AvatarPhoto newPhoto = new AvatarPhoto();
                newPhoto.setPath(newPhotoInfo.getPath());
                newPhoto.setTimestamp(newPhotoInfo.getTimestamp());
                newPhoto.setAlbumId(newPhotoInfo.getAlbumId());
                // The camera is reopened at once for the next shot.
                isAppInForeground();

                // The taken photo is handed to LiveListAddRunnable after a 1000 ms delay on the
                // main thread.
                new Handler().postDelayed(new LiveListAddRunnable(this, newPhoto), 1000);
            } else {
                // Cancelling the camera ends the taking-photo state and opens the user's own
                // album.
                TuApplication.getInstance().takingPhoto = false;
                openMyAlbum();
            }
        }
    }

    protected void updateBars() {
        // The message bar shows only when storageCount is exactly 1; any other value, including 0
        // or 2, hides it.
        if (TuApplication.getInstance().getCurrentUser().getStorageCount() == 1) {
            newMsgBar.setVisibility(View.VISIBLE);
        } else {
            newMsgBar.setVisibility(View.GONE);
        }
        // The comment/like bar shows when the three counts add up to more than 0. For example, 0
        // uploads, 0 shares and 3 from countNone give 3, so the bar is visible.
        if (TuApplication.getInstance().getCurrentUser().getUploadCount() + TuApplication.getInstance().getCurrentUser().getShareCount() + MessageCache.getInstance().countNone() > 0) {
            newCommentLikeBar.setVisibility(View.VISIBLE);
        } else {
            newCommentLikeBar.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.layout_live_new_msg_bar)
    public void onLiveMsgBarClick(View v) {
        openFollowers();
    }

    /**
     * EventBus calls this method on the main thread, going by its name, for every posted BusEvent
     * while the activity is registered.
     */
    public void onEventMainThread(BusEvent event) {
        if (BusEvent.EventType.FRESH_NEW_FUN_ONTAB == event.getType()) {
            updateBars();
        }
        // click share in live list item.
        else if (event.getType() == BusEvent.EventType.LIVE_LIST_SHARE_CLICKED) {
            // For list-item clicks the event's time field carries the item's list position, not a
            // time.
            int position = (int) event.getTime();
            LiveItem liveItem = (LiveItem) adapter.getItem(position);
            PhotoUploadHelper.uploadPhotoFromUrl(this,liveItem.getUserId(),liveItem.getName(),liveItem.getActualPhotoId());
        }
        // click follow in live list item.
        else if (event.getType() == BusEvent.EventType.LIVE_LIST_FOLLOW_CLICKED) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.show(getString(R.string.net_nonetwork), this);
            } else {
                int position = (int) event.getTime();
                LiveItem liveItem = (LiveItem) adapter.getItem(position);
                // A follow value of 1 means already followed, so the request asks for the opposite
                // state.
                boolean followed = liveItem.getFollow() == 1;
                toggleFollow(TuApplication.getInstance().getCurrentUser().getUid(), liveItem.getUserId(), !followed);
            }
        } else if (event.getType() == BusEvent.EventType.LIVE_LIST_LOADED) {
            refreshList();
        } else if (event.getType() == BusEvent.EventType.LIVE_PHOTO_UPDATE) {
            showNewPhotoBar();
        }

    }

    protected void handleLiveResponse() {
        // Returns without touching loading or the spinner when no reply is pending.
        if (pendingResponse.length() == 0) {
            return;
        }
        // The field is emptied before parsing so that a second call, for example from a
        // scroll-idle event, cannot apply the same reply twice.
        String postResponse = pendingResponse;
        pendingResponse = "";
        boolean successed = true;
        if (!TextUtils.isEmpty(postResponse)) {
            PagedLiveListParser parser = new PagedLiveListParser();
            HashMap<String, Object> out = new HashMap<String, Object>();
            try {
                parser.parse(postResponse, out);
                // The parser puts status, nonce, page and countPerPage into the map as strings, so
                // each is converted here.
                int status = Integer.valueOf((String) out.get("status"));
                long nonce = Long.valueOf((String) out.get("nonce"));
                if (status == 200) {
                    // This local page shadows the field; the field is only changed through
                    // this.page below.
                    int page = Integer.valueOf((String) out.get("page"));
                    int countPerPage = Integer.valueOf((String) out.get("countPerPage"));

                    List list = (List) out.get("list");
                    int count = list.size();
                    // Page 0 replaces the whole cache. Its nonce is also recorded through
                    // onPhotoUploaded, which hides the new-photo bar.
                    if (page == 0) {
                        LiveListCache.getInstance().deleteAll();
                        // to update or add new photo live item.
                        onPhotoUploaded(nonce);
                    }
                    if (count > 0) {
                        LiveListCache.getInstance().insertAll(list);
                    }

                    // A full page means more may follow. For example, with countPerPage 20, a list
                    // of 20 items on page 2 sets this.page to 3 and keeps the footer. A list of 7
                    // sets noMoreData and removes the footer.
                    if (count == countPerPage) {
                        this.page = page + 1;
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(loadMoreBar);
                        }
                    } else {
                        noMoreData = true;
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(loadMoreBar);
                        }
                    }
                    // The list is not redrawn here. It is redrawn when this event reaches
                    // onEventMainThread and refreshList.
                    EventBus.getDefault().post(new BusEvent(BusEvent.EventType.LIVE_LIST_LOADED));
                } else {
                    // error status from the server
                    successed = false;
                }

            } catch (JSONException e) {
                successed = false;
                e.printStackTrace();
            }
        } else {
            successed = false;
        }
        // Shown for a non-200 status or a JSON parse error.
        if (!successed) {
            String test = TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional);
            ToastUtils.show(test, TuApplication.getInstance().getApplicationContext());
        }
        // Reached on success and on failure, so later loads and pulls are unblocked and the
        // spinner stops.
        loading = false;
        mSwipeLayout.setRefreshing(false);
    }


    /**
     * Load lives from server
     */
    protected void loadLives() {
        // At most one page request is in flight. A second call during a load is dropped, not
        // queued.
        if (loading) {
            return;
        }
        loading = true;

        // Requests this.page for the current user. The reply goes to LiveStatusResponseHandler,
        // and handleLiveResponse applies the pending reply.
        ListRequest.send(true, "http://live.service.example/server_v4/live/getLives_v1.php",
                ListRequest.buildListParams("http://live.service.example/server_v4/live/getLives_v1.php",
                        TuApplication.getInstance().getCurrentUser().getUid(), this.page),
                new LiveStatusResponseHandler(this));

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @OnItemClick(R.id.content_listview)
    public void onItemClick(AdapterView v, View convertView, int position, long id) {
        Logger.log("tuproject", position + " " + id);
        // Positions at or past the adapter count belong to the footer row, which opens nothing.
        if (position >= adapter.getCount()) {
            return;
        }
        LiveItem liveItem = (LiveItem) adapter.getItem(position);
        // Tapping one of the user's own items opens their album instead of the live content
        // screen.
        if (liveItem.getUserId() == TuApplication.getInstance().getCurrentUser().getUid().longValue()) {
            openMyAlbum();
        } else {
            Intent live = new Intent(this, LiveContentActivity.class);
            live.putExtra("live", liveItem);
            startActivity(live);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            MobclickAgent.onEvent(this, "New_EnterLiveContent");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lives);
        // Must follow setContentView so that every @Bind view exists; otherwise bind fails.
        ButterKnife.bind(this);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Inflated before restoreState, which may call finish, so the footer view always exists.
        loadMoreBar = this.getLayoutInflater().inflate(R.layout.loadmore_bar, null);
        // Recreation reads the saved state; a fresh start reads the launch intent's extras.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            restoreState(getIntent().getExtras());
        }

        adapter = new LiveAdapter();
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(loadMoreBar);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        listView.setOnScrollListener(this);

        this.right_nav_imageview.setImageResource(R.drawable.ic_more_vert_black_48dp);
        /* calculate the size of the right icon on the top. */
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Converts 25 dp to pixels with integer division. For example, densityDpi 480 gives 480 *
        // 25 / 160 = 75 px.
        int target_size_for_icon = metrics.densityDpi * 25 / 160;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(target_size_for_icon, target_size_for_icon);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        this.right_nav_imageview.setLayoutParams(lp);

        nav_caption.setText(R.string.fun_caption_text);
        fun_footer_bar.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        left_nav_imageview.setVisibility(View.VISIBLE);
        right_nav_imageview.setVisibility(View.VISIBLE);
        // Cached items are shown at once, and a network load starts only when a connection is
        // available.
        refreshList();
        if (NetworkUtils.isNetworkAvailable()) {
            loadLives();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls, such as the newPhoto extra in
        // isAppInForeground, use the new one.
        setIntent(intent);
        restoreState(intent.getExtras());
    }

    /**
     * Accepts either saved state or intent extras; a null bundle changes nothing.
     */
    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("newPhoto")) {
                newPhotoInfo = (AvatarPhoto) savedInstanceState.getSerializable("newPhoto");
            }
            if (savedInstanceState.containsKey("page")) {
                try {
                    // Any failure reading "page" falls back to 0, the first page.
                    this.page = savedInstanceState.getInt("page");
                } catch (Exception e) {
                    this.page = 0;
                }
            }
            // Reloads the current user from UserCache by uid. If the user is not found, the screen
            // closes with an error toast; otherwise the cached copy becomes the app's current
            // user.
            currentUser = UserCache.getInstance().findUserById(TuApplication.getInstance().getCurrentUser().getUid());
            if (currentUser == null) {
                ToastUtils.show(getString(R.string.tip_for_error), this);
                finish();
            } else {
                TuApplication.getInstance().setCurrentUser(currentUser);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // page and newPhotoInfo are saved, so a camera session survives the activity being
        // recreated.
        outState.putInt("page", this.page);
        if (this.newPhotoInfo != null) {
            outState.putSerializable("newPhoto", this.newPhotoInfo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Unregistered while paused, so list and bar events posted meanwhile do not reach this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        EventBus.getDefault().register(this);
        // Redrawn on resume to pick up any cache and counter changes missed while unregistered.
        refreshList();
        updateBars();
    }

    /**
     * refreh the view with list.
     */
    protected void refreshList() {
        // Takes a fresh listing from LiveListCache and hands it to the adapter before notifying
        // the list view of the change.
        List items = LiveListCache.getInstance().listAll();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        items.clear();
    }

    /**
     * Trigged when the nav button is clicked.
     */
    @OnClick(R.id.nav_right_image)
    public void onInfoButtonClidked(View v) {
        showMenu(v);
    }

    private void showMenu(View parent) {
        int screenWith;

        // init the popup window first

        if (popupMenu == null) {
            menuView = LayoutInflater.from(this).inflate(R.layout.live_menu_list, null);
            menuListView = (ListView) menuView.findViewById(R.id.lv_group);
            SimpleAdapter adapter = new SimpleAdapter(this, buildMenuItems(), R.layout.live_menu_item,
                    new String[]{"title"}, new int[]{R.id.tv_group_item_text});
            menuListView.setAdapter(adapter);
            // get the screen width.
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWith = metrics.widthPixels;
            if (CommonUtils.isNotDefaultLanguage()) {
                // The menu is 140 dp wide when CommonUtils.isNotDefaultLanguage is true and 150 dp
                // otherwise. The height of -2 is WRAP_CONTENT.
                popupMenu = new PopupWindow(menuView, com.mob.tools.utils.R.dipToPx(this, 140), -2);
            } else {
                popupMenu = new PopupWindow(menuView, com.mob.tools.utils.R.dipToPx(this, 150), -2);
            }
        } else {
            screenWith = 0;
        }
        // A background drawable together with focusable lets a touch outside the popup, or the
        // back key, dismiss it.
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.setFocusable(true);
        int menuOffset = screenWith / 16;
        // Anchored to the window's top end, 35 dp down.
        popupMenu.showAtLocation(parent, Gravity.END | Gravity.TOP, 0, com.mob.tools.utils.R.dipToPx(this, 35));
        // A new click listener replaces the old one on each show.
        menuListView.setOnItemClickListener(new MenuItemClickListener(this));
    }

    final void dismissMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    protected void openMyAlbum() {
        TuApplication app = TuApplication.getInstance();
        Intent i = new Intent(this, com.calsavan.tuproject.activities.AlbumActivity.class);
        i.putExtra("albumID", app.getCurrentUser().getUid());
        i.putExtra("openCamera", false);
        this.startActivity(i);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        MobclickAgent.onEvent(this, "New_EnterMyLive");
    }

    protected void openFollowedLives() {
        Intent i = new Intent(this, FollowedLivesActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        MobclickAgent.onEvent(this, "New_EnterMyFollowedLive");
    }

    private List buildMenuItems() {
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        Map<String, String> item = new HashMap<String, String>();
        item.put("title", getString(R.string.my_live));
        items.add(item);


        item = new HashMap<String, String>();
        item.put("title", getString(R.string.my_followlive));
        items.add(item);

        item = new HashMap<String, String>();
        item.put("title", getString(R.string.my_sharemylive));
        items.add(item);

        item = new HashMap<String, String>();
        item.put("title", getString(R.string.my_msg));
        items.add(item);
        item = new HashMap<String, String>();
        item.put("title", getString(R.string.my_live_checkfollower));
        items.add(item);
        item = new HashMap<String, String>();
        item.put("title", getString(R.string.my_search_live));
        items.add(item);
        return items;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
    }

    /**
     * The handler is given liveUserId and the requested state so that it can match the reply to
     * the item.
     */
    protected void toggleFollow(long userId, long liveUserId, boolean follow) {
        LiveFollowRequest.send(true, "http://live.service.example/server_v4/live/followLive_v1.php",
                LiveFollowRequest.buildLiveFollowParams("http://live.service.example/server_v4/live/followLive_v1.php",
                        userId, liveUserId, follow), new LiveFollowResponseHandler(this
                , liveUserId, follow));
    }

    @Override
    public void onRefresh() {
        // Same steps as refreshLives, run for a pull gesture. When offline or already loading, the
        // spinner is stopped here because no reply will stop it.
        this.noMoreData = false;
        if (NetworkUtils.isNetworkAvailable() && !loading) {
            this.page = 0;
            loadLives();
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }

    protected void refreshLives() {
        this.noMoreData = false;
        if (NetworkUtils.isNetworkAvailable() && !loading) {
            this.page = 0;
            loadLives();
        } else {
            mSwipeLayout.setRefreshing(false);
        }

    }

    /**
     * The load is triggered when the last visible position equals the item count, which means the
     * footer row is on screen. For example, with 10 items, first 5 and 6 visible, last = 10 equals
     * the count, so the next page loads once scrolling stops.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Is scrolling to the end.
        if (lastVisibleItem ==
                adapter.getCount() &&
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (!noMoreData && NetworkUtils.isNetworkAvailable()) {
                loadLives();
            }
        }
        // State 0 is SCROLL_STATE_IDLE. Any reply that waited in pendingResponse is applied once
        // scrolling stops.
        if (scrollState == 0) {
            scrolling = false;
            if (pendingResponse.length() > 0) {
                handleLiveResponse();
            }
        } else {
            scrolling = true;
        }
    }

    @Override
    public void onScroll(final AbsListView view, int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Includes header and footer rows, so it can reach adapter.getCount() when the footer is
        // visible.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }


    /**
     * Called for page 0 with the server nonce. It zeroes the download count, stores the nonce,
     * persists the user through the DAO, and hides the new-photo bar.
     */
    protected void onPhotoUploaded(long id) {
        newPhotoShown = false;
        TuApplication.getInstance().getCurrentUser().setDownloadCount(0);
        TuApplication.getInstance().getCurrentUser().setPhotoNonce(id);
        TuApplication.getInstance().getUserDaoSession().getUserDao().insertOrReplace(TuApplication.getInstance().getCurrentUser());
        newPhotoBar.setVisibility(View.GONE);
    }

    protected void showNewPhotoBar() {
        newPhotoShown = true;
        // Shown on a LIVE_PHOTO_UPDATE event. Tapping it runs refreshLives, and the page-0 reply
        // hides it again.
        newPhotoBar.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.layout_live_new_commentandlike_bar)
    public void onLiveCommentLikeBarClick(View v) {
        Intent i = new Intent(this, LiveMessageActivity.class);
        startActivity(i);
    }

    protected void openSearch() {
        Intent i = new Intent(this, LivesSearchActivity.class);
        startActivity(i);
    }

    protected void openFollowers() {
        Intent i = new Intent(this, LiveFollowerActivity.class);
        // The current user's uid is passed both as "uid" and as "liveID".
        i.putExtra("uid", TuApplication.getInstance().getCurrentUser().getUid());
        i.putExtra("liveID", TuApplication.getInstance().getCurrentUser().getUid());
        startActivity(i);
    }
}

/*
 * Shows a paged list of lives the current user follows, with pull-to-refresh and a footer row that
 * loads more when the list is scrolled to it while idle. Requests go out through ListRequest, and
 * the list is filled from FollowLiveListCache, both on resume and whenever a LIVE_LIST_LOADED bus
 * event arrives. The EventBus is registered in onResume and unregistered in onPause, so share,
 * follow, reload, new-photo and badge events reach onEventMainThread only while the activity is in
 * front. The fields loading, noMorePages and page are shared by the refresh, scroll and load paths
 * to avoid overlapping requests and to pick the page sent.
 */
package com.calsavan.tuproject.activities.live;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.calsavan.tuproject.activities.AlbumActivity;
import com.calsavan.tuproject.adapters.LiveAdapter;
import com.calsavan.tuproject.task.ListRequest;
import com.calsavan.tuproject.task.LiveFollowRequest;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.manager.FollowLiveListCache;
import com.calsavan.tuproject.manager.MessageCache;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.utils.LiveItem;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.PhotoUploadHelper;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FollowedLivesActivity extends TuBaseActivity implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener {
    /**
     * Footer row inflated in onCreate; it sits at index adapter.getCount() in the list, which the
     * scroll and item-click logic relies on.
     */
    View loadMoreBar;
    LiveAdapter adapter;

    /**
     * While true, loadFollowedLives sends nothing and refresh stops the spinner instead of
     * starting a load.
     */
    boolean loading = false;
    /**
     * When set, reaching the footer does not load; refresh clears it.
     */
    boolean noMorePages = false;
    /**
     * Page index sent with each list request; it is read from saved state or intent extras under
     * the key "page", saved in onSaveInstanceState, and set to 0 by refresh.
     */
    int page = 0;

    @Bind(R.id.id_swipe_ly) SwipeRefreshLayout mSwipeLayout;
    @Bind(R.id.content_listview) ListView listView;
    @Bind(R.id.nav_left_image) ImageView left_nav_imageview;
    @Bind(R.id.nav_right_image)ImageView right_nav_imageview;
    @Bind(R.id.nav_caption)TextView nav_caption;

    @Bind(R.id.layout_live_new_commentandlike_bar) View newCommentLikeBar;
    @Bind(R.id.layout_live_new_photo_bar) View newPhotoBar;
    @Bind(R.id.layout_live_new_msg_bar) View newMsgBar;

    @Bind(R.id.layout_fun_footer_bar) View fun_footer_bar;

    @OnClick(R.id.layout_live_new_photo_bar)
    public void onNewPhotoBarClicked(View v){
        // The spinner is turned on by hand because this refresh did not come from a swipe; refresh
        // turns it off again if the load cannot start.
        mSwipeLayout.setRefreshing(true);
        refresh();
    }

    @OnClick(R.id.layout_live_new_msg_bar)
    public void onLiveMsgBarClick(View v){
        openAlbum();
    }

    @OnClick(R.id.layout_live_new_commentandlike_bar)
    public void onLiveCommentLikeBarClick(View v){
        Intent i = new Intent(this, LiveMessageActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View v){
        this.finish();
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
    }

    /**
     * For the share and follow events, the event's time value carries the adapter row position,
     * cast to int; for example a time of 3 selects the item at row 3.
     */
    public void onEventMainThread(BusEvent event) {
         if(event.getType() == BusEvent.EventType.LIVE_LIST_SHARE_CLICKED) {
            int position = (int)event.getTime();
            LiveItem liveItem = (LiveItem)adapter.getItem(position);
            PhotoUploadHelper.uploadPhotoFromUrl(this, liveItem.getUserId(), liveItem.getName(), liveItem.getActualPhotoId());
        }
        else if(event.getType() == BusEvent.EventType.LIVE_LIST_FOLLOW_CLICKED) {
             // Without network only a toast is shown and no follow request is sent.
             if(!NetworkUtils.isNetworkAvailable()){
                 ToastUtils.show(getString(R.string.net_nonetwork), this);
             }
             else {
                 int position = (int)event.getTime();
                 LiveItem liveItem = (LiveItem)adapter.getItem(position);
                 // A follow value of 1 means already followed, so the request asks for the
                 // opposite: an item with follow 1 sends follow=false, which unfollows.
                 boolean isfollowed = liveItem.getFollow() == 1;
                 followLive(TuApplication.getInstance().getCurrentUser().getUid(), liveItem.getUserId(), !isfollowed);
             }
        }
        else if(event.getType() == BusEvent.EventType.LIVE_LIST_LOADED){
             showCachedLives();
        }
        else if(event.getType() == BusEvent.EventType.LIVE_PHOTO_UPDATE){
            showNewPhotoBar();
        }
        else if (BusEvent.EventType.FRESH_NEW_FUN_ONTAB == event.getType()) {
            isAppInForeground();
        }
    }

    /**
     * Sets the two banner bars from the current user's counters. The message bar shows only when
     * the storage count is exactly 1. The comment/like bar shows when upload count plus share
     * count plus MessageCache.countNone() is positive; for example 0 + 0 + 2 = 2, so the bar is
     * shown.
     */
    protected void isAppInForeground() {
        if (TuApplication.getInstance().getCurrentUser().getStorageCount() == 1) {
            newMsgBar.setVisibility(View.VISIBLE);
        }
        else{
            newMsgBar.setVisibility(View.GONE);
        }
        long needDisplayCommentAndLikeCount = TuApplication.getInstance().getCurrentUser().getUploadCount() + TuApplication.getInstance().getCurrentUser().getShareCount() + MessageCache.getInstance().countNone();
        if (needDisplayCommentAndLikeCount > 0) {
            newCommentLikeBar.setVisibility(View.VISIBLE);
        }
        else{
            newCommentLikeBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current page with the user's uid, and does nothing if a load is already in flight;
     * newPhotoPending is cleared because a fresh list is being fetched.
     */
    protected void loadFollowedLives(){
        if(!loading) {
            newPhotoPending = false;
            loading = true;
            String url = "http://api.example/server_v4/live/getMyFollowedLives_v1.php";
            ListRequest.send(true, url, ListRequest.buildListParams(url, TuApplication.getInstance().getCurrentUser().getUid(), page), new FollowedLiveResponseHandler(this));
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
    }

    @OnItemClick(R.id.content_listview)
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Logger.log("tuproject", position+" "+l);
        // Clicking the footer row gives a position equal to getCount(), so this guard keeps the
        // lookup within the adapter's items.
        if (position >= adapter.getCount())
            return;

        LiveItem liveItem = (LiveItem)adapter.getItem(position);

        Intent intent = new Intent(this, LiveContentActivity.class);
        intent.putExtra("live", liveItem);

        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        MobclickAgent.onEvent(this, "New_EnterLiveContent");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lives);

        ButterKnife.bind(this);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Inflated without a parent because the ListView attaches it as a footer.
        loadMoreBar = getLayoutInflater().inflate(R.layout.loadmore_bar, null);

        // Saved state takes precedence over the launch intent's extras when restoring page.
        if(savedInstanceState != null)
            restorePage(savedInstanceState);
        else
            restorePage(getIntent().getExtras());

        adapter = new LiveAdapter();

        // The footer is added before setAdapter, because on older platform versions ListView
        // accepts footers only before an adapter is set.
        listView.addFooterView(loadMoreBar);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        listView.setOnScrollListener(this);

        nav_caption.setText(R.string.my_followlive);

        fun_footer_bar.setVisibility(View.GONE);
        left_nav_imageview.setVisibility(View.VISIBLE);

        nav_caption.setVisibility(View.VISIBLE);

        // Without network, no request is made here; the list still shows cached items when
        // onResume runs.
        if(NetworkUtils.isNetworkAvailable()) {
            loadFollowedLives();
        }
    }

    /**
     * setIntent makes later getIntent calls return this intent; of its extras, only "page" is
     * applied.
     */
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        setIntent(intent);
        restorePage(intent.getExtras());
    }

    /**
     * A null bundle or a missing "page" key leaves page unchanged.
     */
    protected void restorePage(Bundle bundle){
        if(bundle != null)
            if(bundle.containsKey("page"))
                page = bundle.getInt("page");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        restorePage(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outSate) {
        super.onSaveInstanceState(outSate);

        outSate.putInt("page", page);
    }

    @Override
    protected void onPause(){
        super.onPause();
        resumed = false;
        // Marking a new photo as pending on pause means a reload clears it the next time
        // loadFollowedLives runs.
        newPhotoPending = true;
        // After this, bus events are no longer delivered until onResume registers again.
        EventBus.getDefault().unregister(this);
    }

    private boolean resumed = false;
    private boolean newPhotoPending = false;

    @Override
    protected void onResume(){
        super.onResume();
        resumed = true;

        // Registration happens before the list is shown so that a LIVE_LIST_LOADED posted from
        // here on is received.
        EventBus.getDefault().register(this);

        showCachedLives();
        isAppInForeground();
    }

    /**
     * Replaces the adapter's items with everything currently in FollowLiveListCache and redraws
     * the list; it runs on resume and on every LIVE_LIST_LOADED event.
     */
    protected void showCachedLives(){
        List list = FollowLiveListCache.getInstance().listAll();

        adapter.setSummaryItems(list);
        adapter.notifyDataSetChanged();
        list.clear();
    }

    @Override
    public void  onBackPressed(){
        // After the default handling, finish is called and the same slide-out animation as the nav
        // back button is played.
        super.onBackPressed();
        this.finish();
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
    }

    protected void followLive(long uid, long liveID, boolean follow){
        // The handler receives liveID and follow along with the request, so it knows which item
        // and which direction the response refers to.
        LiveFollowRequest.send(true, "http://api.example/server_v4/live/followLive_v1.php", LiveFollowRequest.buildLiveFollowParams("http://api.example/server_v4/live/followLive_v1.php", uid, liveID, follow), new FollowLiveResponseHandler(this, liveID, follow));
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    protected void refresh(){
        // noMorePages is cleared even when the refresh cannot start, so a later scroll to the
        // footer may load again.
        noMorePages = false;
        if(!NetworkUtils.isNetworkAvailable() || loading)
            mSwipeLayout.setRefreshing(false);
        else{
            // Resetting to 0 makes the load fetch the first page again.
            page = 0;
            loadFollowedLives();
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // the footer row sits at index getCount(), so reaching it while idle loads the next page
        if(lastVisibleItem == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
            // Duplicate triggers while a load is running are dropped by the loading check in
            // loadFollowedLives.
            if (!noMorePages && NetworkUtils.isNetworkAvailable()) {
                loadFollowedLives();
            }
        }
    }

    private int lastVisibleItem;

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the last row on screen. For example, firstVisibleItem 5 with 4 visible rows
        // gives 8; with 8 adapter items the footer is index 8, so an idle scroll there triggers a
        // load.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    protected void saveLatestLive(long liveID){
        // Records liveID as the user's photo nonce, zeroes the download count, saves the current
        // user through its DAO with insertOrReplace, and hides the new-photo bar.
        newPhotoPending = false;
        TuApplication.getInstance().getCurrentUser().setDownloadCount(0);
        TuApplication.getInstance().getCurrentUser().setPhotoNonce(liveID);
        TuApplication.getInstance().getUserDaoSession().getUserDao().insertOrReplace(TuApplication.getInstance().getCurrentUser());
        newPhotoBar.setVisibility(View.GONE);
    }

    protected void showNewPhotoBar(){
        // The shown bar, when tapped, runs onNewPhotoBarClicked, which refreshes the list.
        newPhotoPending = true;
        newPhotoBar.setVisibility(View.VISIBLE);
    }

    protected void openAlbum() {
        TuApplication app = TuApplication.getInstance();
        Intent intent = new Intent(this, AlbumActivity.class);
        // The album is opened for the current user's uid, with openCamera false, and an analytics
        // event is logged.
        intent.putExtra("albumID", app.getCurrentUser().getUid());
        intent.putExtra("openCamera", false);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        MobclickAgent.onEvent(this, "New_EnterMyLive");
    }
}

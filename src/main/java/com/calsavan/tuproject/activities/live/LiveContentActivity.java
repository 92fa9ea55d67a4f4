/*
 * Shows one live's photo list with pull-to-refresh, a pinned section header, a load-more footer
 * and an overflow menu. onCreate reads the live from saved state or the intent, fills the list
 * from LiveContentManager's local copy, then asks the server for a page through isAppInForeground.
 * A LIVE_LIST_LOADED bus event reloads that local copy into the adapter. Tapping a photo row posts
 * a LivePhotoClickEvent that this same activity receives and turns into a LiveImagePagerActivity
 * launch. The loading flag gates every server page request, and follow and property changes go out
 * as network requests whose handlers are given this activity.
 */
package com.calsavan.tuproject.activities.live;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.calsavan.photobrowser.LiveImagePagerActivity;
import com.calsavan.tuproject.adapters.ContentAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.database.LiveList;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.LivePhotoClickEvent;
import com.calsavan.tuproject.manager.LiveContentManager;
import com.calsavan.tuproject.manager.LiveListCache;
import com.calsavan.tuproject.task.LiveFollowRequest;
import com.calsavan.tuproject.task.LiveMessageRequest;
import com.calsavan.tuproject.task.LivePageRequest;
import com.calsavan.tuproject.utils.CommonUtils;
import com.calsavan.tuproject.utils.ListPhotoItem;
import com.calsavan.tuproject.utils.LiveItem;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.tuproject.widgets.HeadListView;
import com.calsavan.www.R;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveContentActivity extends TuBaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, LiveRefreshCallback{


    private ContentAdapter adapter;
    @Bind(R.id.id_swipe_ly) SwipeRefreshLayout mSwipeLayout;
    @Bind(R.id.content_listview) HeadListView listView;
    @Bind(R.id.nav_left_image) ImageView left_nav_imageview;
    @Bind(R.id.nav_right_image) ImageView right_nav_imageview;
    @Bind(R.id.nav_caption)
    TextView nav_caption;

    /**
     * Set before a page request is sent; while it is true, isAppInForeground and onRefresh send
     * nothing.
     */
    boolean loading = false;
    int loadState = 0;
    boolean refreshing = false;
    /**
     * Page index sent with the page request; onRefresh resets it to 0, and it is saved to and read
     * back from the instance state.
     */
    int page = 0;
    int pageSize = 0;

    View loadMoreView;

   /**
    * True only between onResume and onPause.
    */
   private boolean resumed = false;

    /**
     * The live being shown, set by readArguments. Its user id keys the local list, the cache
     * lookup and the page request, so it must be set before onCreate reaches those steps.
     */
    LiveItem live;

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view){
        finish();
        overridePendingTransition(R.anim.out_to_right,
                R.anim.in_from_left);
    }

    /**
     * LIVE_LIST_LOADED reloads the adapter from local contents. LIVE_PHOTO_UPDATE acts only when
     * the event's time value equals this live's user id.
     */
    public void onEventMainThread(BusEvent event){
        if(event.getType() == BusEvent.EventType.LIVE_LIST_LOADED){
            //update live list
            this.loadLiveList(this.live.getUserId());
        }else if(event.getType() == BusEvent.EventType.LIVE_PHOTO_UPDATE){
            long localLiveId = event.getTime();
           if(this.live.getUserId() == localLiveId){
               //refresh the live-list
               TuApplication.getInstance().getCurrentUser().setDownloadCount(0);
               // The zeroed download count is written back through the user DAO before refreshing,
               // so the stored user matches the in-memory one.
               TuApplication.getInstance().getUserDaoSession().getUserDao().update(TuApplication.getInstance().getCurrentUser());

               this.onRefresh();
           }
        }
    }

    /**
     * Posted by onItemClick in this class, so taps on photo rows loop back here through the bus;
     * only the position reaches the pager, as a long extra.
     */
    public void onEventMainThread(LivePhotoClickEvent photoEvent){
        photoEvent.getGroupIndex();
        photoEvent.getItemIndex();
        long position = photoEvent.getPosition();
        Intent it = new Intent(LiveContentActivity.this, LiveImagePagerActivity.class);
        it.putExtra("position", position);
        LiveContentActivity.this.startActivity(it);
        overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    /**
     * Replaces the adapter's photos with the locally held contents for this live id and redraws
     * the list, with no network call.
     */
    protected void loadLiveList(long localLiveId){

         List liveList = LiveContentManager.getInstance().getLiveContents(localLiveId);
         adapter.setPhotos(liveList, false);
         adapter.notifyDataSetChanged();
         liveList.clear();
    }


    /**
     * Sends the server request for the current page of this live for the current user, unless
     * offline or a request is already in flight. loading is set first, so a second call in the
     * meantime sends nothing.
     */
    protected void isAppInForeground(){

        if (NetworkUtils.isNetworkAvailable() && !loading) {
            loading = true;

            UserInfo info = TuApplication.getInstance().getCurrentUser();

            RequestParams map = LivePageRequest.buildLivePageParams(
                    "http://live.photoapp.example/server_v4/live/getUserLive_v1.php", live.getUserId(), info.getUid(), page, pageSize);

            LivePageRequest.send(true, "http://live.photoapp.example/server_v4/live/getUserLive_v1.php", map,
                    new LiveContentListResponseHandler(LiveContentActivity.this));

        }


    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);

    }

    @OnItemClick(R.id.content_listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){


        // a row is a date section (its photos answer their own taps) or the load-more footer: only a photo opens
        Object clicked = parent.getAdapter().getItem(position);
        Logger.log("tuproject", position + " " + id);
        if (!(clicked instanceof ListPhotoItem)) {
            return;
        }
        ListPhotoItem item = (ListPhotoItem) clicked;
        EventBus.getDefault().post(new LivePhotoClickEvent(item.getContentId(), item.getAlbumId(), item.getIndex()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(R.layout.activity_live_content);

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);



        // Inflated once without a parent and added below as the list footer.
        loadMoreView = getLayoutInflater().inflate(R.layout.loadmore_bar, null);

        // Saved state takes precedence over the intent, so a recreated activity keeps the page and
        // live it had.
        if(savedInstanceState != null){
            readArguments(savedInstanceState);
        }else{
            readArguments(getIntent().getExtras());
        }






        this.right_nav_imageview.setImageResource(R.drawable.ic_more_vert_black_48dp);
        this.right_nav_imageview.setVisibility(View.VISIBLE);


        DisplayMetrics metrics = new DisplayMetrics();

        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Converts 25 dp to pixels with integer math: at densityDpi 480 this is 480*25/160 = 75
        // px, and at 240 it is 6000/160 = 37 px after truncation.
        int size = metrics.densityDpi * 25 / 160;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.right_nav_imageview.setLayoutParams(params);


        this.nav_caption.setVisibility(View.VISIBLE);
        this.left_nav_imageview.setVisibility(View.VISIBLE);

        TuApplication.getInstance();
        // The caption uses the cached entry's name; if this live is not in LiveListCache, the
        // caption keeps its layout text.
        LiveList liveItem = LiveListCache.getInstance().findByLiveId(live.getUserId());
        if(liveItem != null) {
            String liveName = liveItem.getName();

            String format = getString(R.string.other_live);
            String message = String.format(format, liveName);
            nav_caption.setText(message);
        }





        adapter = new ContentAdapter(this, 0L);
        adapter.longClickDisabled = true;

        // The footer is added before setAdapter, since older Android versions accept footers only
        // before an adapter is set.
        listView.addFooterView(this.loadMoreView);
        listView.setAdapter(adapter);
        // Scroll events go to the adapter, so this activity's own onScroll methods are not
        // attached to the list.
        listView.setOnScrollListener(adapter);

        // pinned section header
        View section = LayoutInflater.from(this).inflate(R.layout.content_item_section, listView, false);

        listView.setPinnedHeaderView(section);

        // Local contents are shown first so the list fills at once, then the server request
        // follows.
        this.loadLiveList(live.getUserId());

        isAppInForeground();


    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; page and live are replaced,
        // but the list is not reloaded here.
        setIntent(intent);
        readArguments(intent.getExtras());
    }

    /**
     * Expects a non-null bundle. page changes only when its key is present, while live is always
     * replaced and becomes null if the bundle has no live entry.
     */
    protected void readArguments(Bundle bundle){

        if(bundle.containsKey("page"))
            page = bundle.getInt("page");
        live = (LiveItem)bundle.getSerializable("live");

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate already read this same bundle, so reading it again leaves the same values.
        readArguments(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("page", page);
        if(live != null)
        outState.putSerializable("live", live);

    }

    @Override
    protected void onPause(){
        super.onPause();
        resumed = false;

    }

    @Override
    protected void onResume(){
        super.onResume();
        resumed = true;

    }


    @OnClick(R.id.nav_right_image)
    public void onSortButtonClidked(View view){

        showSortMenu(view);
    }

    private PopupWindow menuWindow;
    private ListView menuListView;
    private View menuView;

    /**
     * Builds the popup once and then reuses it. The titles are fixed when it is built, so a
     * changed follow or message state shows only after dismissSortMenu nulls the window.
     */
    private void showSortMenu(View view){
        int screenWidth = 0;

        if(menuWindow == null){
            menuView = LayoutInflater.from(this).inflate(R.layout.live_menu_list, null);

            menuListView = (ListView)menuView.findViewById(R.id.lv_group);



            SimpleAdapter adapter = new SimpleAdapter(this, buildSortMenuItems(),
                R.layout.live_menu_item, new String[]{"title"},
                new int[]{R.id.tv_group_item_text});
            menuListView.setAdapter(adapter);

            DisplayMetrics metrics = new DisplayMetrics();

            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;

            // The popup is 170 dp wide when isNotDefaultLanguage returns false and 140 dp
            // otherwise.
            if(!CommonUtils.isNotDefaultLanguage()) {
                menuWindow = new PopupWindow(menuView,
                    com.mob.tools.utils.R.dipToPx(this, 170),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            }else{
                menuWindow = new PopupWindow(menuView,
                        com.mob.tools.utils.R.dipToPx(this, 140),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }


        // A background drawable plus focus let the popup close on an outside touch or the back
        // key.
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.setFocusable(true);


        int width = screenWidth / 16;
        // Placed at the top end of the window, 35 dp down, whatever the tapped view's own
        // position.
        menuWindow.showAtLocation(view, Gravity.END | Gravity.TOP, 0, com.mob.tools.utils.R.dipToPx(this, 35));
        //添加菜单项点击事件
        menuListView.setOnItemClickListener(new SortMenuItemClickListener(this));


    }

    /**
     * Opens a mail composer addressed to the fixed feedback address, with the user's name in the
     * subject and the live's name plus a web link built from its shown id in the body. Any
     * failure, such as no app handling mailto, shows the no_email_config toast instead.
     */
    protected void shareLive(){
        try {
            String content = getString(R.string.repost_illegal_content2);
            String web_url = "http://live.photoapp.example/server_v4/web/live/s.html?sid=" + live.getShownId();
            String format = String.format(content, live.getName(), web_url);

            UserInfo info = TuApplication.getInstance().getCurrentUser();

            String email = "feedback@photoapp.example";
            String email_title = getString(R.string.feedback_email_title);
            email_title = String.format(email_title, info.getName());

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            Uri data = Uri.parse("mailto:" + email);
            emailIntent.setData(data);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, email_title);
            emailIntent.putExtra(Intent.EXTRA_TEXT, format);
            startActivity(emailIntent);
        }catch (Exception e){
            ToastUtils.show(this.getString(R.string.no_email_config), this);
        }
    }

    /**
     * Nulling the window makes the next showSortMenu rebuild the view, adapter and titles.
     */
    final void dismissSortMenu(){
        if(menuWindow != null){
            menuWindow.dismiss();
            menuWindow = null;
        }
    }



    /**
     * Builds 3 or 4 rows in this order: follow or unfollow, then share, then block or receive
     * messages only when follow is 1, then report. Rows after share therefore shift, so report is
     * row 2 for an unfollowed live and row 3 for a followed one.
     */
    private List buildSortMenuItems(){
        List menuIcons = new ArrayList();
        Map dataMap = new HashMap();

        if(live.getFollow() == 0)
            dataMap.put("title", this.getString(R.string.follow_live));
        else
            dataMap.put("title", this.getString(R.string.unfollow_live));

        menuIcons.add(dataMap);

        dataMap = new HashMap();

        dataMap.put("title", this.getString(R.string.share_live));
        menuIcons.add(dataMap);

        if(live.getFollow() == 1) {
            dataMap = new HashMap();

            if(live.getReceiveMsg() == 1)
                dataMap.put("title", this.getString(R.string.live_block_msg));
            else
                dataMap.put("title", this.getString(R.string.live_receive_msg));

            menuIcons.add(dataMap);


        }

        dataMap = new HashMap();

        dataMap.put("title", this.getString(R.string.report_illegal_content));
        menuIcons.add(dataMap);
        return menuIcons;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Uses the same exit animation as onBackClicked.
        overridePendingTransition(R.anim.out_to_right,
                R.anim.in_from_left);
    }


    /**
     * followId and follow go both into the request and to the response handler.
     */
    protected void followLive(long localLiveId, long followId, boolean follow){
        RequestParams msgParams = LiveFollowRequest.buildLiveFollowParams
                ("http://live.photoapp.example/server_v4/live/followLive_v1.php", localLiveId,
                        followId, follow);

        LiveFollowRequest.send(true, "http://live.photoapp.example/server_v4/live/followLive_v1.php", msgParams,
                new LiveContentFollowResponseHandler(this, followId, follow));
    }



    @Override
    public void onRefresh() {

      // Clearing refreshing lets refresh() fetch again; offline or while loading, this only stops
      // the spinner.
      refreshing = false;
      if(NetworkUtils.isNetworkAvailable() && !loading){
          // Restarts from the first page before fetching.
          page = 0;
          this.isAppInForeground();
      }else{
          mSwipeLayout.setRefreshing(false);
      }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {

    }

    @Override
    public void refresh() {
        if(!refreshing && NetworkUtils.isNetworkAvailable()){
            this.isAppInForeground();
        }
    }

    /**
     * Sends a property change for this live; followId and property are also handed to the response
     * handler.
     */
    protected void changeLiveProperty(long localLiveId, long followId, int property){

        RequestParams params = LiveMessageRequest.buildLiveMessageParams(
                "http://live.photoapp.example/server_v4/live/changeLivePropertyOrName_v1.php", localLiveId, followId, property);

        LiveMessageRequest.send(true, "http://live.photoapp.example/server_v4/live/changeLivePropertyOrName_v1.php", params,
                new LiveContentResponseHandler(LiveContentActivity.this, followId, property));
    }
}

/*
 * Shows live messages from MsgLiveListCache in a ListView, showing the cached first page at once
 * and then asking the server for messages through HttpApi. Pull-to-refresh, the new-message bar
 * and scrolling to the footer all lead to requestMessages, which the isRequesting flag keeps to
 * one request at a time. EventBus events either reload the list from the cache or reveal the
 * new-message bar. The current user's like and comment nonces are copied into lastMsgId and
 * lastMsgTime and passed to the adapter as last-read markers.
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

import com.calsavan.tuproject.adapters.LiveMessageAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.database.MsgLiveList;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.MsgLiveListCache;
import com.calsavan.tuproject.task.HttpApi;
import com.calsavan.tuproject.task.LiveListParams;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.www.R;

import java.util.List;

public class LiveMessageActivity extends TuBaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * List position of the last visible row, footer included, updated in onScroll.
     */
    private int                  lastVisibleIndex;

    /**
     * Load-more row shown after the adapter rows, so its position equals adapter.getCount().
     */
    View footerView;
    private LiveMessageAdapter adapter;
    private List<MsgLiveList> messages;

    @Bind(R.id.id_swipe_ly)                 SwipeRefreshLayout  mSwipeLayout;
    @Bind(R.id.content_listview)            ListView            listView;

    @Bind(R.id.nav_left_image)              ImageView           left_nav_imageview;
    @Bind(R.id.nav_right_image)             ImageView           right_nav_imageview;
    @Bind(R.id.nav_caption)                 TextView            nav_caption;
    @Bind(R.id.layout_live_new_msg_bar)     View newMsgBar;
    @Bind(R.id.msg_bar)                     TextView msgPromptView;

    /**
     * Set true when a request is sent; while it is true, requestMessages returns without sending.
     */
    boolean isRequesting = false;
    boolean isLoadingMore = false;

    /**
     * Holds the user's like nonce, not a message id; the adapter receives it as its last like
     * time.
     */
    private long lastMsgId = 0;
    private long lastMsgTime = 0;
    /**
     * Page offset sent with each request; 0 also tells requestMessages to show the refresh
     * spinner.
     */
    int offset = 0;

    static final int PAGING_COUNT = 20;

        @Override
    public void onDestroy(){
        super.onDestroy();
        // Balances the register call in onCreate so the bus stops delivering events to a destroyed
        // activity.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration){
        super.onConfigurationChanged(configuration);
    }

        @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view){
        finish();
    }

    @OnClick(R.id.nav_right_image)
    public void onMsgClicked(View view){
    }

    @OnItemClick(R.id.content_listview)
    public void onItemClick(AdapterView parent, View itemView, int position, long id)
    {
        // A click on the footer has position equal to getCount (20 messages put the footer at 20),
        // and it has no message behind it.
        if (position >= adapter.getCount())
            return;
        MsgLiveList msg = (MsgLiveList)adapter.getItem(position);

        // Messages with id 0 get the adapter's last like time and all others its last comment
        // time, and the list is then redrawn.
        if ( msg.getId() == 0 )
            msg.setUpdateTime(adapter.getLastLikeTime());
        else
            msg.setUpdateTime(adapter.getLastCommentTime());
        adapter.notifyDataSetChanged();

        Intent intent = new Intent(this, LiveCommentActivity.class);
        intent.putExtra("photoID", msg.getPhotoId());
        intent.putExtra("albumID", msg.getAlbumId());
        intent.putExtra("actID", msg.getActualPhotoId());
        intent.putExtra("contentType", msg.getContentType());
        intent.putExtra("contentDuration", msg.getContentDuration());
        intent.putExtra("nativeImageID", "");

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Binding must follow setContentView, because the binder looks up views in the inflated
        // layout.
        ButterKnife.bind(this);
        de.greenrobot.event.EventBus.getDefault().register(this);
        msgPromptView.setText(R.string.live_comment_msg);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        footerView = getLayoutInflater().inflate(R.layout.loadmore_bar, null);

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        // The right icon gets a drawable but stays hidden.
        right_nav_imageview.setVisibility(View.GONE);
        right_nav_imageview.setImageResource(R.drawable.pb_delete);
        nav_caption.setText(getString(R.string.message_caption));

        adapter = new LiveMessageAdapter();
        // The footer is added before setAdapter, which older platform versions require.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // The nonces are read before loadFromDatabase so the adapter gets its markers with the
        // first page.
        lastMsgId = TuApplication.getInstance().getCurrentUser().getLikeNonce();
        lastMsgTime = TuApplication.getInstance().getCurrentUser().getCommentNonce();

        // Cached rows appear without waiting; the server is queried only when a network is
        // available.
        loadFromDatabase(0, PAGING_COUNT);
        if (NetworkUtils.isNetworkAvailable() == true)
            requestMessages();
    }

    /**
     * EventBus calls this on the main thread because of its name, so it may touch views directly.
     */
    public void onEventMainThread(BusEvent busEvent) {
        if (BusEvent.EventType.FRESH_NEW_FUN_ONTAB == busEvent.getType()) {
            // The bar appears only if the user has a nonzero share or upload count.
            if (TuApplication.getInstance().getCurrentUser().getShareCount() + TuApplication.getInstance().getCurrentUser().getUploadCount() > 0)
                showNewMsgBar();
        }
        else if ( busEvent.getType() == BusEvent.EventType.LIVE_MSG_LOADED)
            loadFromDatabase(0, 0);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Restarts from the first page. If there is no network or a request is already running, it
     * only stops the spinner.
     */
    protected void isAppInForeground( )
    {
        isLoadingMore = false;
        if (NetworkUtils.isNetworkAvailable() == true && isRequesting == false) {
            offset = 0;
            requestMessages();
        }
        else
            mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        isAppInForeground();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // the footer row sits at index getCount(), so reaching it means the end of the list
        if (lastVisibleIndex == adapter.getCount() && scrollState == SCROLL_STATE_IDLE && !isLoadingMore) {
            if (NetworkUtils.isNetworkAvailable()) {
                requestMessages();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
        // With firstVisibleItem 15 and 6 rows visible, this is 20, which is the footer when the
        // adapter holds 20 items.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * The offset parameter shadows the field and is passed only to the cache query; the nonce
     * markers are pushed again with each load.
     */
    protected void loadFromDatabase(int offset, int count) {
        messages = MsgLiveListCache.getInstance().queryPage(offset, count);
        adapter.setMessages(messages);
        adapter.setLastLikeTime(lastMsgId);
        adapter.setLastCommentTime(lastMsgTime);
        adapter.notifyDataSetChanged();
    }

    protected void requestMessages( )
    {
        if ( isRequesting )
            return;
        isRequesting = true;

        // The spinner is forced on only for a first-page request, and only when a pull gesture has
        // not already started it.
        if ( offset == 0 && mSwipeLayout.isRefreshing() == false )
            mSwipeLayout.setRefreshing(true);

        final long userid= TuApplication.getInstance().getCurrentUser().getUid();

        String url = "http://live.app.example/server_v4/live/getLiveMsgs_v1.php";
        // The same user id fills both id parameters, and the response goes to
        // LiveMessageResponseHandler, which is given this activity.
        HttpApi.send(true,
                     url,
                     LiveListParams.createLiveListParams(url, Long.valueOf(userid), Long.valueOf(userid), offset),
                     new LiveMessageResponseHandler(this));
    }

    protected void markNewMsgsRead(long time) {
        // The old nonces are copied into the adapter markers before being replaced by time, so the
        // previous read boundary is kept for display.
        lastMsgId = TuApplication.getInstance().getCurrentUser().getLikeNonce();
        lastMsgTime = TuApplication.getInstance().getCurrentUser().getCommentNonce();
        TuApplication.getInstance().getCurrentUser().setShareCount(0);
        TuApplication.getInstance().getCurrentUser().setUploadCount(0);
        TuApplication.getInstance().getCurrentUser().setLikeNonce(time);
        TuApplication.getInstance().getCurrentUser().setCommentNonce(time);
        // The cleared counts and new nonces are saved to the database, then the bar is hidden.
        TuApplication.getInstance().getUserDaoSession().getUserDao().update(TuApplication.getInstance().getCurrentUser());
        newMsgBar.setVisibility(View.GONE);
    }

    protected void showNewMsgBar() {
        newMsgBar.setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.layout_live_new_msg_bar)
    public void onLiveMsgBarClick(View view) {
        // Turning the spinner on first makes requestMessages skip its own setRefreshing call.
        mSwipeLayout.setRefreshing(true);
        isAppInForeground();
    }
}

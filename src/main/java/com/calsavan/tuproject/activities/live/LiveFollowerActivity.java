/*
 * Shows the followers of one live in a paged list with pull-to-refresh and a load-more footer. The
 * user id, live id and page come from saved state or the intent, and the first page is fetched on
 * create when online. Pull-to-refresh empties the adapter and starts again from page 0. Scrolling
 * to the footer while idle fetches another page unless noMore is set. The loading flag stops
 * loadFollowers from sending a second request while one is in flight.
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

import com.calsavan.tuproject.adapters.LiveFollowerAdapter;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.task.LiveCommentRequest;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class LiveFollowerActivity extends TuBaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener{

    @Bind(R.id.id_swipe_ly) SwipeRefreshLayout mSwipeLayout;
    @Bind(R.id.content_listview) ListView listView;
    @Bind(R.id.nav_left_image) ImageView left_nav_imageview;
    @Bind(R.id.nav_caption) TextView nav_caption;


    View loadMoreView;

    LiveFollowerAdapter adapter;
    private long userId = 0;
    private long liveId = 0;
    boolean loading = false;
    /**
     * While true, scrolling to the footer loads nothing; isAppInForeground clears it on each
     * refresh.
     */
    boolean noMore = false;
    int page = 0;



    @OnItemClick(R.id.content_listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
    }

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view){
        this.finish();
    }


    /**
     * Subscriber method for the EventBus registration in onCreate; it ignores every BusEvent.
     */
    public void onEventMainThread(BusEvent event){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_follower);

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        loadMoreView = getLayoutInflater().inflate(R.layout.loadmore_bar, null);

        // Saved state takes precedence over the intent, so a recreated activity keeps its ids and
        // page.
        if(savedInstanceState != null){
            readArguments(savedInstanceState);
        }else{
            readArguments(getIntent().getExtras());
        }


        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        nav_caption.setText(getString(R.string.my_live_checkfollower));


        adapter = new LiveFollowerAdapter();
        listView.addFooterView(this.loadMoreView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        // Offline at start, only a toast is shown and the list stays empty until a refresh.
        if(NetworkUtils.isNetworkAvailable()){
            this.loadFollowers();
        }else{
            ToastUtils.show(getString(R.string.net_nonetwork), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        setIntent(intent);
        readArguments(intent.getExtras());
    }

    protected void readArguments(Bundle bundle){

        if(bundle != null){

            // Missing keys read as 0, and a null bundle leaves all three values unchanged.
            userId =  bundle.getLong("uid");
            liveId = bundle.getLong("liveID");
            page = bundle.getInt("page", 0);
        }


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        readArguments(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Written before super; readArguments reads these three keys back.
        outState.putLong("uid", userId);
        outState.putLong("liveID", liveId);
        outState.putInt("page", page);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume(){
        super.onResume();

    }

    protected void isAppInForeground(){

        // The adapter is emptied before the network check, so the list goes blank even when no
        // reload can start.
        noMore = false;
        adapter.clear();
        adapter.notifyDataSetChanged();

        if (NetworkUtils.isNetworkAvailable() && !loading) {
            // refresh all data, start from page 0
            page = 0;

            this.loadFollowers();

        }
        else {
            mSwipeLayout.setRefreshing(false);
        }


    }


    @Override
    public void onRefresh() {

        this.isAppInForeground();
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // adapter.getCount() is the footer's index, so this fires when the footer is the last
        // visible row and scrolling stops. With 20 followers and rows 12 to 20 visible,
        // lastVisibleIndex is 12 + 9 - 1 = 20, equal to the count.
        if(lastVisibleIndex == adapter.getCount() &&
                scrollState == SCROLL_STATE_IDLE){
            if(!noMore)
                if(NetworkUtils.isNetworkAvailable()){
                    this.loadFollowers();
                }
        }
    }

    private int lastVisibleIndex;

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Index of the last visible row, footer included.
        lastVisibleIndex = i + i2 - 1;
    }

    protected void loadFollowers(){
        // Does nothing while loading is true.
        if (!loading) {
            loading = true;

            // Turns the spinner on only for the first page, and only if a pull has not already
            // shown it.
            if(page == 0 && !mSwipeLayout.isRefreshing())
                mSwipeLayout.setRefreshing(true);

            // The request carries the user id, live id and current page; page is not advanced
            // here.
            RequestParams commentParams = LiveCommentRequest.buildLiveCommentParams(
                    "http://live.photoapp.example/server_v4/live/getFollowerList_v1.php",
                    userId, liveId, page);

            LiveCommentRequest.send(true, "http://live.photoapp.example/server_v4/live/getFollowerList_v1.php",
                    commentParams,
                    new LiveFollowerResponseHandler(this));
        }
    }
}

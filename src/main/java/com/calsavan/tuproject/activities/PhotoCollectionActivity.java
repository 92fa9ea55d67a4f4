/*
 * Shows a list of photo thumbnails for one collection, and the "type" extra picks which collection
 * it is. onCreate binds the views, registers with EventBus, applies the arguments and requests the
 * first page. The actual loading runs in CollectionThumbnailTask threads, and their results come
 * back as BusEvents handled on the main thread. The loading flag lets only one request run at a
 * time, and loadedOffset records where the next appended page starts. refresh, from
 * LiveRefreshCallback, asks for the next page, and LivePhotoClickEvent opens ImagePagerActivity at
 * the clicked position.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.calsavan.photobrowser.ImagePagerActivity;
import com.calsavan.tuproject.activities.live.LiveRefreshCallback;
import com.calsavan.tuproject.adapters.PhotoGridAdapter2;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.LivePhotoClickEvent;
import com.calsavan.tuproject.sync.ContentSyncThread;
import com.calsavan.tuproject.task.CollectionThumbnailTask;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.PinnedSectionListView;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PhotoCollectionActivity extends TuBaseActivity implements LiveRefreshCallback {
    @Bind(R.id.layout_album_footer_bar)
    View footerBar;

    @Bind(R.id.layout_fun_footer_bar)
    View fun_footer_bar;

    @Bind(R.id.content_listview)
    PinnedSectionListView listView;
    private PhotoGridAdapter2 photoAdapter;
    /**
     * Passed as the page size to every thumbnail request.
     */
    private int pageSize = 100;

    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;

    @Bind(R.id.nav_right_image)
    ImageView right_nav_imageview;

    @Bind(R.id.nav_right_text)
    TextView right_nav_text;

    @Bind(R.id.nav_caption)
    TextView nav_caption;

    /**
     * Number of thumbnails received so far, used as the offset for the next appended request. For
     * example, a first page of 100 sets it to 100, and a following page of 40 raises it to 140.
     */
    private int loadedOffset = 0;

    /**
     * Always set to the same value as loadedOffset when a result is handled.
     */
    private int loadedCount = 0;

    private View loadMoreFooter;

    TextView loadMoreText;

    /**
     * Created at most once by isAppInForeground, and cancelled and cleared in onDestroy.
     */
    private ContentSyncThread syncThread = null;

    /**
     * Stays -1 until applyArguments reads the "type" extra; if it is still -1 after that, the
     * activity closes.
     */
    private int collectionType = -1;
    /**
     * Set by loadPhotos and cleared only when a LOAD_COLLECTIONTHUMBNAIL_CONTENT_DONE event is
     * handled. Until that event arrives, any further loadPhotos calls return without doing
     * anything.
     */
    private boolean loading = false;
    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View v){
        finish();
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
    }
    /**
     * Calls reset and consume on the event, then opens the pager. The position goes in as a long
     * extra, type is fixed at 1, and the collection type uses the key "collcetionType" exactly as
     * spelled, so the receiving side must read that same key.
     */
    public void onEventMainThread(LivePhotoClickEvent e){
        e.reset();
        e.consume();
        long position = e.getPosition();
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("type", 1);
        intent.putExtra("collcetionType", this.collectionType);
        startActivity(intent);
    }

    /**
     * REFRESH_CONTENT reloads from offset 0. For a finished load, a timestamp of 0 means the list
     * is replaced; any other timestamp means the items are appended. For example, with offset 100
     * and 40 new items, both counters become 140 and append is true.
     */
    public void onEventMainThread(BusEvent event){
        if (event.getType() == BusEvent.EventType.REFRESH_CONTENT){
            this.loadPhotos(false);
        }else if (event.getType() == BusEvent.EventType.LOAD_COLLECTIONTHUMBNAIL_CONTENT_DONE){
            List thumbnails = (List) event.getData();
            long timestamp = event.getTime();
            boolean append = false;
            // Hides the load-more text and clears the loading flag before the null check, so a
            // null result still allows the next request.
            loadMoreText.setVisibility(View.INVISIBLE);
            loading = false;
            if (thumbnails != null) {
                if (timestamp == 0) {
                    this.loadedCount = thumbnails.size();
                    this.loadedOffset = this.loadedCount;
                } else {
                    this.loadedCount = this.loadedOffset + thumbnails.size();
                    this.loadedOffset = this.loadedCount;
                    append = true;
                }
                this.photoAdapter.updateItems(thumbnails, append);
                this.photoAdapter.notifyDataSetChanged();
                thumbnails.clear();
            }
        }
    }

    /**
     * Unregistering stops bus events from reaching the destroyed activity, and cancelling ends the
     * sync thread if one was started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (this.syncThread != null){
            this.syncThread.cancel();
            this.syncThread = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @OnItemClick(R.id.content_listview)
    public void onItemClick(AdapterView parent, View view, int position, long id){
        Logger.debug("tuproject",position+" "+id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set content
        setContentView(R.layout.activity_album2);
        // Must come before any use of the bound fields below.
        ButterKnife.bind(this);

        // Inflated with no parent and attached only as the list footer; loadMoreText shows while
        // an append is in progress.
        loadMoreFooter = getLayoutInflater().inflate(R.layout.thumbnail_loadmore_bar, null);
        loadMoreText = (TextView)loadMoreFooter.findViewById(R.id.loadmore_text);

        footerBar.setVisibility(View.GONE);
        EventBus.getDefault().register(this);

        right_nav_text.setVisibility(View.GONE);
        right_nav_imageview.setVisibility(View.GONE);

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        this.photoAdapter = new PhotoGridAdapter2(this,
                android.R.layout.simple_list_item_1, android.R.id.text1);
        this.photoAdapter.headerVisible = true;
        // The footer is added before setAdapter, which older ListView versions require. The
        // adapter also serves as the scroll listener.
        this.listView.addFooterView(loadMoreFooter);
        this.listView.setAdapter(this.photoAdapter);
        this.listView.setOnScrollListener(this.photoAdapter);
        fun_footer_bar.setVisibility(View.GONE);
        this.listView.setFastScrollEnabled(true);
        // A restored state takes priority over the launching intent's extras when reading the
        // type.
        if (savedInstanceState != null){
            this.applyArguments(savedInstanceState);
        }
        else{
            this.applyArguments(this.getIntent().getExtras());
        }

        listView.setVisibility(View.VISIBLE);
        loadPhotos(false);

        UserInfo currentUser = TuApplication.getInstance().getCurrentUser();
        // Starts the sync thread only when the network is available and the current user's friend
        // count is exactly 1.
        if (NetworkUtils.isNetworkAvailable() && currentUser.getFriendCount() ==1){
            isAppInForeground();
        }
    }

    // Starts the content sync thread once.
    protected void isAppInForeground() {
        // The null check makes repeated calls reuse the existing thread instead of starting
        // another.
        if  (syncThread == null){
            syncThread = new ContentSyncThread("syncContentThread",-1L);
            syncThread.start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // save intent, otherwise the getIntent() will output old data
        this.setIntent(intent);
        // Only updates the type and caption; the list already shown is not reloaded.
        this.applyArguments(intent.getExtras());
    }

    protected void applyArguments(Bundle data){
        // Bundle.getInt returns 0 for a missing key, so a bundle without "type" gives the
        // all-photos collection rather than -1.
        collectionType = data.getInt("type");
        // -1 shows an error toast and closes the activity with the same slide animation as back.
        if (collectionType == -1){
            ToastUtils.show(this.getString(R.string.tip_for_error),this);
            finish();
            overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
        }else
        {
            // Types 0, 1 and 2 set the caption to all, liked or commented photos. Any other value
            // leaves the caption unchanged.
            if (collectionType == 0){
                nav_caption.setText(R.string.my_page_cell_allphotos);
            }else if (collectionType == 1) {
                nav_caption.setText(R.string.my_page_cell_likedphotos);
            }else if (collectionType == 2) {
                nav_caption.setText(R.string.my_page_cell_commentedphotos);
            }
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        this.applyArguments(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "type" key that applyArguments reads, so a restored activity keeps
        // its collection.
        outState.putInt("type", this.collectionType);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_album, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A non-append request starts at offset 0. An append request starts at loadedOffset and shows
     * the load-more text; for example, after 100 items it asks for items from 100 onward, up to
     * pageSize of them.
     */
    protected void loadPhotos(boolean append){
        if (loading){
            return;
        }
        loading = true;
        if (!append){
            (new CollectionThumbnailTask(this.collectionType,0,this.pageSize,false)).start();
        }else{
            loadMoreText.setVisibility(View.VISIBLE);
            (new CollectionThumbnailTask(this.collectionType,this.loadedOffset,this.pageSize,true)).start();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Repeats the finish and adds the slide-out animation used by the back arrow.
        finish();
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
    }

    @Override
    public void refresh() {
        this.loadPhotos(true);
    }
}

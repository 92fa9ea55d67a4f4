/*
 * Lets the user pick an album to forward a set of photos into. The photo list and a share type
 * arrive as intent extras or from saved state, and are kept in photoList and shareType. The album
 * list comes from AlbumCache and is reloaded in onResume and whenever a REFRESH_ALBUM event
 * arrives over EventBus, which is registered in onCreate and unregistered in onDestroy. Tapping an
 * album opens a ForwardDialog with a confirm listener. addPhotosToAlbum writes a copy of every
 * source photo it finds into the chosen album, updates the album, descriptions and tags, then
 * returns RESULT_OK and closes.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.calsavan.tuproject.adapters.ForwardingAlbumAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.ContentDesc;
import com.calsavan.tuproject.database.LiveContent;
import com.calsavan.tuproject.database.TagContent;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.dialog.ForwardDialog;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.ContentDescManager;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LiveContentManager;
import com.calsavan.tuproject.manager.LiveListCache;
import com.calsavan.tuproject.manager.TagContentManager;
import com.calsavan.tuproject.utils.ListPhotoItem;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ForwardingAlbumActivity extends TuBaseActivity {
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;
    @Bind(R.id.nav_right_image)
    ImageView right_nav_imageview;
    @Bind(R.id.content_list)
    ListView listView;

    /**
     * Holds the album list shown in listView; refreshAlbums replaces its contents.
     */
    private ForwardingAlbumAdapter adapter;
    /**
     * Zero selects the stored-content path in addPhotosToAlbum; any other value selects the
     * live-content path.
     */
    private int shareType=0;
    @OnClick(R.id.nav_right_image)
    public void onNewAlbumClicked(View view){
        Intent intent=new Intent(this,CreateAlbumActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view){
        // RESULT_CANCELED tells the caller that nothing was forwarded.
        setResult(RESULT_CANCELED);
        finish();
    }
    /**
     * greenrobot EventBus calls methods with this name on the main thread, so the adapter can be
     * touched directly; other event types are ignored.
     */
    public void onEventMainThread(BusEvent event) {
        if(event.getType()== BusEvent.EventType.REFRESH_ALBUM){
            refreshAlbums();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in onCreate, so the bus no longer holds this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @OnItemClick(R.id.content_list)
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        Logger.debug("tuproject",position + " " + id);
        // Position indexes the adapter's current list, which refreshAlbums keeps in step with the
        // displayed rows.
        final Album album=(Album)adapter.getAlbums().get(position);
        // An album whose latest photo id is 0 gets an empty thumbnail URL instead of a server URL.
        String album_thumb="";
        if(album.getLatestPhotoId()!=0) {
            album_thumb = ServerUrls.getThumbnailUrl(Long.valueOf(album.getLatestPhotoId()));
        }
        final ForwardDialog forwardDialog = new ForwardDialog(this,album.getName(),album_thumb);
        // The row id and the dialog itself are both handed to the confirm listener.
        forwardDialog.setListener(new ForwardingAlbumDialogConfirmListener(this,id,forwardDialog));
        // Window features have to be requested before the dialog builds its content, so this call
        // comes before show().
        forwardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        forwardDialog.show();
    }

    /**
     * Photos to forward, set only through restoreState from the "photolist" key.
     */
    private ArrayList<ListPhotoItem> photoList;
    void addPhotosToAlbum(long albumId) {
        // The current user becomes the uploader, name and avatar on every copy.
        UserInfo currentUser = TuApplication.getInstance().getCurrentUser();
        for (ListPhotoItem item : photoList) {
            // type 0 copies stored contents, any other type copies live contents
            if (shareType == 0) {
                // A missing source is skipped without notice, and the loop moves on to the next
                // item.
                Content sourceContent = ContentManager.getInstance().findContent(item.getAlbumId(), item.getContentId());
                if (sourceContent == null)
                    continue;
                Content content = new Content();
                // The copy gets a fresh id from the current time, while its actual photo id still
                // points at the source's photo.
                content.setContentId(TimeUtils.now());
                content.setOnlineState(0);
                content.setLiveState(0);
                // State fields on the copy start at zero and source type is set to 1; the source's
                // uploader name is kept in sourceName.
                content.setSourceType(1);
                content.setActualPhotoId(sourceContent.getActualPhotoId());
                content.setLabelColor(0);
                content.setWidth(sourceContent.getWidth());
                content.setHeight(sourceContent.getHeight());
                content.setSize(sourceContent.getSize());
                content.setCreateTime(sourceContent.getCreateTime());
                content.setUploaderName(currentUser.getName());
                content.setSourceName(sourceContent.getUploaderName());
                content.setUploaderId(currentUser.getUid());
                content.setOwnerAvatar(currentUser.getAvatar());
                content.setAlbumId(albumId);
                // albumIds holds the single target id as text, e.g. 42 becomes "42".
                content.setAlbumIds("" + albumId);
                content.setUpdateTime(TimeUtils.now());
                content.setThumbPath(sourceContent.getThumbPath());
                // Types 0 and 2 both become 2 and keep the original flag; any other type, e.g. 1,
                // becomes 3 with original forced to 1.
                if (sourceContent.getContentType() == 2 || sourceContent.getContentType() == 0) {
                    content.setContentType(2);
                    content.setOriginal(sourceContent.getOriginal());
                } else {
                    content.setContentType(3);
                    content.setOriginal(1);
                }
                content.setAddress(sourceContent.getAddress());
                content.setReadState(0);
                content.setLatitude(sourceContent.getLatitude());
                content.setLongitude(sourceContent.getLongitude());
                content.setCity(sourceContent.getCity());
                content.setThumbUrl(sourceContent.getThumbUrl());
                content.setCountry(sourceContent.getCountry());
                content.setVideoUrl(sourceContent.getVideoUrl());
                content.setContentDuration(sourceContent.getContentDuration());
                content.setVideoSize(sourceContent.getVideoSize());
                content.setVideoState(0);
                // insertOrReplace writes the row, replacing any existing row with the same key.
                TuApplication.getInstance().getMainDaoSession().getContentDao().insertOrReplace(content);
                // The live-list time is updated only when the target album id equals the user's
                // uid.
                if(albumId==currentUser.getUid()) {
                    LiveListCache.getInstance().updateLiveTime(albumId,sourceContent.getActualPhotoId());
                }
                Album album = AlbumCache.getInstance().findAlbumById(albumId);
                if (album != null) {
                    album.setUpdaterName(currentUser.getName());
                    // The photo count rises by one per forwarded item. The source is looked up
                    // again with the same keys, so the album's latest photo, key and update time
                    // come from the source, not from the new copy.
                    int count = 1;
                    Content lastContent = ContentManager.getInstance().findContent(item.getAlbumId(), item.getContentId());
                    album.setLatestPhotoId(lastContent.getActualPhotoId());
                    album.setLatestContentKey(lastContent.getActualPhotoId());
                    album.setLatestPhotoUpdateTime(lastContent.getUpdateTime());
                    album.setPhotoCount(album.getPhotoCount() + count);
                    AlbumCache.getInstance().saveAlbum(album);
                }
                // A description is copied only if the source has one, re-keyed to the new content
                // and album with sort index 1.
                ContentDesc desc = ContentDescManager.getInstance().getContentDesc(item.getAlbumId(), item.getContentId());
                if (desc != null) {
                    ContentDesc descNew = new ContentDesc();
                    descNew.setContentId(content.getContentId());
                    descNew.setAlbumId(content.getAlbumId());
                    descNew.setUploaderId(currentUser.getUid());
                    descNew.setOwnerName(currentUser.getName());
                    descNew.setSortIndex(1);
                    descNew.setText(desc.getText());
                    ContentDescManager.getInstance().saveContentDesc(descNew);
                }
                // Tags are looked up by content id alone, and each is added to the copy through
                // addTagIfAbsent.
                List<TagContent> tags = TagContentManager.getInstance().getActiveEntries(item.getContentId());
                if (tags != null && tags.size() > 0) {
                    for (TagContent tag : tags) {
                        TagContentManager.getInstance().addTagIfAbsent(content.getContentId(), tag.getTag());
                    }
                }
            }else{
                // Live sources go through the same copy with fewer fields: no video fields, no
                // live-list update and no tags.
                LiveContent sourceLive=LiveContentManager.getInstance().getLiveContent(item.getAlbumId(),item.getContentId());
                if (sourceLive == null)
                    continue;
                Content content_new = new Content();
                content_new.setContentId(TimeUtils.now());
                content_new.setOnlineState(0);
                content_new.setLiveState(0);
                content_new.setSourceType(1);
                content_new.setActualPhotoId(sourceLive.getActualPhotoId());
                content_new.setLabelColor(0);
                content_new.setWidth(sourceLive.getWidth());
                content_new.setHeight(sourceLive.getHeight());
                content_new.setSize(sourceLive.getSize());
                content_new.setCreateTime(sourceLive.getCreateTime());
                content_new.setUploaderName(currentUser.getName());
                content_new.setSourceName(sourceLive.getUploaderName());
                content_new.setUploaderId(currentUser.getUid());
                content_new.setOwnerAvatar(currentUser.getAvatar());
                content_new.setAlbumId(albumId);
                content_new.setAlbumIds("" + albumId);
                content_new.setUpdateTime(TimeUtils.now());
                // The thumb path is filled from the live source's getTags value.
                content_new.setThumbPath(sourceLive.getTags());
                content_new.setOriginal(sourceLive.getOriginal());
                // Types 0 and 2 map to 2 and all others to 3, as on the stored path, but the
                // original flag was already copied unchanged above.
                if (sourceLive.getContentType() == 2 || sourceLive.getContentType() == 0) {
                    content_new.setContentType(2);
                } else {
                    content_new.setContentType(3);
                }
                content_new.setAddress(sourceLive.getAddress());
                content_new.setReadState(0);
                content_new.setLatitude(sourceLive.getLatitude());
                content_new.setLongitude(sourceLive.getLongitude());
                content_new.setCity(sourceLive.getCity());
                content_new.setThumbUrl(sourceLive.getThumbUrl());
                content_new.setCountry(sourceLive.getCountry());
                TuApplication.getInstance().getMainDaoSession().getContentDao().insertOrReplace(content_new);
                Album album = AlbumCache.getInstance().findAlbumById(albumId);
                if (album != null) {
                    album.setUpdaterName(currentUser.getName());
                    int count = 1;
                    // As on the stored path, the source is fetched again and supplies the latest
                    // photo, key and update time.
                    LiveContent lastLive = LiveContentManager.getInstance().getLiveContent(item.getAlbumId(),item.getContentId());
                    album.setLatestPhotoId(lastLive.getActualPhotoId());
                    album.setLatestContentKey(lastLive.getActualPhotoId());
                    album.setLatestPhotoUpdateTime(lastLive.getUpdateTime());
                    album.setPhotoCount(count+album.getPhotoCount());
                    AlbumCache.getInstance().saveAlbum(album);
                }
                String description=sourceLive.getDesc();
                // Only a non-empty description text creates a ContentDesc for the copy.
                if(description!=null && description.length()>0){
                    ContentDesc descNew=new ContentDesc();
                    descNew.setContentId(content_new.getContentId());
                    descNew.setAlbumId(content_new.getAlbumId());
                    descNew.setUploaderId(currentUser.getUid());
                    descNew.setOwnerName(currentUser.getName());
                    descNew.setSortIndex(1);
                    descNew.setText(description);
                    ContentDescManager.getInstance().saveContentDesc(descNew);
                }
            }
        }
        // Runs after the loop even if every item was skipped, so the caller gets RESULT_OK
        // whenever the loop completes.
        ToastUtils.show(getString(R.string.forward_done),this);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        ButterKnife.bind(this);
        // Registered before the first onResume; onDestroy unregisters.
        EventBus.getDefault().register(this);
        left_nav_imageview.setVisibility(View.VISIBLE);
        adapter=new ForwardingAlbumAdapter();
        listView.setAdapter(adapter);
        // Saved state takes precedence over the launch extras, so a recreated activity keeps the
        // list it last saved.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            Bundle bundle = getIntent().getExtras();
            restoreState(bundle);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent, and its extras replace
        // photoList and shareType.
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        restoreState(bundle);
    }

    protected void restoreState(Bundle savedInstanceState) {
        // Bundle lookups return null for a missing list and 0 for a missing type, and 0 selects
        // the stored-content path.
        photoList = savedInstanceState.getParcelableArrayList("photolist");
        shareType=savedInstanceState.getInt("type");
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Re-applies the same saved state that onCreate already read.
        restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Written before calling super so both values are in the bundle that gets stored.
        savedInstanceState.putParcelableArrayList("photolist", photoList);
        savedInstanceState.putInt("type",shareType);
        super.onSaveInstanceState(savedInstanceState);
    }

        @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_album, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so albums made elsewhere appear when the user
        // returns.
        refreshAlbums();
    }

    protected void refreshAlbums() {
        // The two flags are passed through to the cache unchanged.
        List<Album> albums=AlbumCache.getInstance().listAlbums(true,false);
        adapter.setAlbums(albums);
        // Without this notification the ListView would keep drawing the old rows.
        adapter.notifyDataSetChanged();

    }
}

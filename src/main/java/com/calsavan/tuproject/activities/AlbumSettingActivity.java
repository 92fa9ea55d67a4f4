/*
 * Shows and edits the settings of the application's current album, which is read from
 * TuApplication at each step rather than kept in a field. onCreate binds views, builds image
 * options and, when online, evicts the album's cover images from the memory and disk caches so
 * fresh copies load. onResume then fills the header, cover and switches from the album, with the
 * initializing flag muting switch callbacks during that fill. Switch handlers write each change
 * into the album and save it through AlbumCache. Deletion runs a DeleteFilesTask, and a
 * DELETE_DONE event received over EventBus between onResume and onPause returns the app to
 * MainActivity.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.DisplayLabels;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.task.DeleteFilesTask;
import com.calsavan.tuproject.utils.DateUtils;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumSettingActivity extends TuBaseActivity {

    /**
     * Container of the header row; onCreate passes it to ViewHolder, which finds avatar, name and
     * birthday-or-age inside it, so it must be bound before the holder is built.
     */
    @Bind(R.id.createalbum_listview)             View parentView;

    @Bind(R.id.album_setting_avatar)             View album_setting_avatar;
    @Bind(R.id.changename_albumnid)              TextView albumIDTextView;
    @Bind(R.id.changename_albumname)             TextView albumNameTextView;

    @Bind(R.id.album_switch_always_top)          Switch album_always_top_switch;
    @Bind(R.id.album_switch_content_notification)Switch album_content_notification_switch;
    @Bind(R.id.album_switch_comment_notification)Switch album_comment_notification_switch;
    @Bind(R.id.album_upload_in_wifi)             Switch album_upload_in_wifi;

    @Bind(R.id.nav_caption)                      TextView nav_caption;
    @Bind(R.id.nav_left_image)                   ImageView left_nav_imageview;

    @Bind(R.id.confirm_dialog_cancel)            Button confirm_dialog_cancel;
    @Bind(R.id.confirm_dialog_delete)            Button confirm_dialog_delete;
    /**
     * Confirmation overlay for deletion: shown by onDeleteClicked, hidden by either of its
     * buttons.
     */
    @Bind(R.id.confirm_dialog)                   View confirmDialog;

    /**
     * Full-size cover overlay: shown by onAvatarClicked when online, hidden by tapping the overlay
     * itself.
     */
    @Bind(R.id.album_big_cover_holder)           View cover_holder;
    @Bind(R.id.album_big_cover)                  ImageView big_cover_imageview;

    private ViewHolder viewHolder;
    private DisplayImageOptions imageOptions;

    /**
     * Starts true so that switch callbacks fired by setChecked in onResume are ignored; onResume
     * sets it true again before filling the switches and false afterwards, which happens only when
     * a current album exists.
     */
    private boolean initializing = true;

    /**
     * Opens the editor that matches the album type: type 10 goes to the avatar variant, type 11 to
     * the pet variant, and any other type or a missing album does nothing. onResume hides this bar
     * for types other than 10 and 11.
     */
    @OnClick(R.id.album_setting_avatar)
    protected void onAvatarBarClicked(View view)
    {
        Album album = TuApplication.getInstance().getCurrentAlbum();

        if(album != null) {
            if(album.getType() == 10){
                startActivity(new Intent(this, ChangeAlbumWithAvatarActivity.class));
            }
            else if(album.getType() == 11){
                startActivity(new Intent(this, ChangeAlbumWithPetActivity.class));
            }

        }

    }

    /**
     * Closes only this screen, returning to whatever activity launched it.
     */
    @OnClick(R.id.nav_left_image)       public void onBackClicked(View v){
        finish();
    }

    /**
     * Renaming happens in its own screen; onResume refreshes both name labels when the user comes
     * back.
     */
    @OnClick(R.id.changename_changename)public void onChangeNameClicked(View v){
        startActivity(new Intent(this, AlbumRenameActivity.class));
        MobclickAgent.onEvent(this, "AlbumSettingPageChangingNameClicked");
    }

    @OnClick(R.id.confirm_dialog_cancel)public void cancelDialog(View v){
        confirmDialog.setVisibility(View.GONE);
    }

    /**
     * Closes the dialog before starting the task so it does not stay on screen during deletion.
     * Clearing the current album and leaving the screen happen later, in onEventMainThread.
     */
    @OnClick(R.id.confirm_dialog_delete)public void delete(View v){
        confirmDialog.setVisibility(View.GONE);
        Album album = TuApplication.getInstance().getCurrentAlbum();
        if(album != null){
            DeleteFilesTask deleteFilesTask = new DeleteFilesTask(this);
            deleteFilesTask.executeTask(album);

            MobclickAgent.onEvent(this, "AlbumSettingPageDeleteClicked");
        }
    }

    /**
     * EventBus calls this on the main thread for each posted BusEvent while the activity is
     * registered, between onResume and onPause; events posted while paused are not seen. For
     * DELETE_DONE the event's time field carries an album id: if it equals the current album's id,
     * say 42 and 42, the current album is cleared and MainActivity started. A different id, or no
     * current album, is ignored.
     */
    public void onEventMainThread(BusEvent event){
        if(event.getType() == BusEvent.EventType.DELETE_DONE){
            Album album = TuApplication.getInstance().getCurrentAlbum();

            if(album != null){
                long alID = event.getTime();
                if(album.getAlbumId() == alID){
                    //revert to empty album
                    TuApplication.getInstance().setCurrentAlbum(null);

                    //jump back to main page
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Evicts cached images for the current album's contents, then shows the tip even if nothing
     * matched. Only contents with source type 0 or 4 are handled, and for each both the thumbnail
     * URL and the default thumbnail URL are cleared.
     */
    @OnClick(R.id.changename_clearcache)public void onClearCacheClicked(View v){
        Album album = TuApplication.getInstance().getCurrentAlbum();
        if(album == null){
            return;
        }

        List<Content> contents = ContentManager.getInstance().getContents(
                album.getAlbumId(),
                0,
                0,
                -1);

        // remove the cached images of the album's photo contents
        for (Content content : contents) {
            if (content.getSourceType() == 0
                    || content.getSourceType() == 4) {

                String url = ServerUrls.getThumbnailUrl(content.getActualPhotoId());
                DiskCache discCache = ImageLoader.getInstance().getDiskCache();
                MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();

                // MemoryCacheUtils.removeFromCache drops every memory entry whose key starts with
                // the URL, which covers the size-suffixed keys Universal Image Loader stores; the
                // direct remove calls then clear the exact keys in both caches.
                MemoryCacheUtils.removeFromCache(url, memoryCache);
                DiskCacheUtils.removeFromCache(url, discCache);
                memoryCache.remove(url);
                discCache.remove(url);

                String url_high = ServerUrls.getThumbnailDefaultUrl(content.getActualPhotoId());
                MemoryCacheUtils.removeFromCache(url_high, memoryCache);
                DiskCacheUtils.removeFromCache(url_high, discCache);
                memoryCache.remove(url_high);
                discCache.remove(url_high);
            }
        }

        ToastUtils.show(getString(R.string.clearcache_tip), this);
    }

    /**
     * Only reveals the confirmation overlay; nothing is deleted until its delete button calls
     * delete.
     */
    @OnClick(R.id.changename_delete)    public void onDeleteClicked(View v){
        confirmDialog.setVisibility(View.VISIBLE);

    }

    /**
     * The switch means notifications are on, but the album stores a no-notification flag, so
     * checked writes 0 and unchecked writes 1; the analytics value mirrors the stored flag.
     * Skipped while onResume is filling the switches or when there is no current album.
     */
    @OnCheckedChanged(R.id.album_switch_content_notification)
    public void onContentNotificationClicked(CompoundButton compoundButton, boolean checked){

        if(initializing || TuApplication.getInstance().getCurrentAlbum() == null){
            return;
        }

        Album album = TuApplication.getInstance().getCurrentAlbum();

        Map<String, String> map = new HashMap<String, String>();
        if(checked){
            album.setNoNotiImage(0);
            map.put("contentNotification", "0");
        }
        else{
            album.setNoNotiImage(1);
            map.put("contentNotification", "1");
        }

        album.setUpdateProperty(1);//there is a property change

        AlbumCache.getInstance().saveAlbum(album);
        MobclickAgent.onEvent(this, "AlbumSettingPageNoNewPhotoAlert", map);
    }

    /**
     * Same inverted mapping as content notifications: checked stores noNotiComment 0, unchecked
     * stores 1, and the event value matches the stored flag.
     */
    @OnCheckedChanged(R.id.album_switch_comment_notification)
    public void onCommentNotificationClicked(CompoundButton compoundButton, boolean checked){
        if(initializing || TuApplication.getInstance().getCurrentAlbum() == null){
            return;
        }

        Album album = TuApplication.getInstance().getCurrentAlbum();

        Map<String, String> map = new HashMap<String, String>();
        if(checked){
            map.put("commentNotification", "0");
            album.setNoNotiComment(0);
        }
        else{
            map.put("commentNotification", "1");
            album.setNoNotiComment(1);
        }

        album.setUpdateProperty(1);//there is a property change

        AlbumCache.getInstance().saveAlbum(album);
        MobclickAgent.onEvent(this, "AlbumSettingPageNoNewCommentAlert", map);

    }

    /**
     * Pins the album by rank: checked stores 1 and unchecked 0, matching onResume, which checks
     * this switch only when rank is 1.
     */
    @OnCheckedChanged(R.id.album_switch_always_top)
    public void onAlwaysTopClicked(CompoundButton compoundButton, boolean checked){

        if(initializing || TuApplication.getInstance().getCurrentAlbum() == null){
            return;
        }

        Album album = TuApplication.getInstance().getCurrentAlbum();

        Map<String, String> map = new HashMap<String, String>();
        if(checked){
            album.setRank(1);
            map.put("keepOnTop", "1");
        }
        else{
            album.setRank(0);
            map.put("keepOnTop", "0");
        }

        AlbumCache.getInstance().saveAlbum(album);
        MobclickAgent.onEvent(this, "AlbumSettingPageAlwaysTop", map);
    }

    /**
     * This flag is not inverted: checked stores uploadInWifi 1, and onResume checks the switch
     * only for 1.
     */
    @OnCheckedChanged(R.id.album_upload_in_wifi)
    public void onUploadInWifiClicked(CompoundButton compoundButton, boolean checked){

        if(initializing || TuApplication.getInstance().getCurrentAlbum() == null){
            return;
        }

        Album album = TuApplication.getInstance().getCurrentAlbum();

        Map<String, String> map = new HashMap<String, String>();
        if(checked){
            album.setUploadInWifi(1);
            map.put("setUploadInWifi", "1");
        }
        else{
            album.setUploadInWifi(0);
            map.put("setUploadInWifi", "0");
        }

        album.setUpdateProperty(1);//there is a property change

        AlbumCache.getInstance().saveAlbum(album);
        MobclickAgent.onEvent(this, "AlbumSettingPageAlwaysTop", map);
    }

    /**
     * Order matters here: the layout must be set before ButterKnife.bind, and bind must run before
     * the ViewHolder is built from parentView. The image options are built before the offline
     * early return because onResume uses them either way.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_setting);

        ButterKnife.bind(this);

        viewHolder = new ViewHolder(parentView);

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.create_album_setting_tip);

        // Cover loading options: pic_default stands in while loading, for an empty URI and on
        // failure. Images are cached in memory and on disk, decoded as RGB_565 at two bytes per
        // pixel, scaled down exactly to the target size and faded in over 100 ms.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.pic_default)
                .showImageForEmptyUri(R.drawable.pic_default)
                .showImageOnFail(R.drawable.pic_default)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();


        // remove the cached cover images while online
        if(!NetworkUtils.isNetworkAvailable()){
            // Offline the cached covers are kept, so onResume can still display the cover from
            // cache instead of the placeholder.
            return;
        }

        Album album = TuApplication.getInstance().getCurrentAlbum();

        if(album != null){
            // Both cover URLs are evicted: the one shown in the header and the default one that
            // onAvatarClicked shows enlarged. Each goes through the same prefix-then-exact removal
            // as the clear-cache handler.
            String url = ServerUrls.getAlbumCoverUrl(album.getAlbumId());
            DiskCache discCache = ImageLoader.getInstance().getDiskCache();
            MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();

            MemoryCacheUtils.removeFromCache(url, memoryCache);
            DiskCacheUtils.removeFromCache(url, discCache);
            memoryCache.remove(url);
            discCache.remove(url);

            String url_high = ServerUrls.getAlbumCoverDefaultUrl(album.getAlbumId());
            MemoryCacheUtils.removeFromCache(url_high, memoryCache);
            DiskCacheUtils.removeFromCache(url_high, discCache);
            memoryCache.remove(url_high);
            discCache.remove(url_high);
        }

    }


    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_album, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the register call in onResume, so the bus stops delivering
        // events to the paused activity.
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so changes made in the rename or avatar editors show
        // up. Registers for bus events first. Then, only if a current album exists, it refills the
        // header, labels and switches with initializing set, so the switch callbacks fired by
        // setChecked change nothing.
        super.onResume();
        EventBus.getDefault().register(this);

        Album album = TuApplication.getInstance().getCurrentAlbum();
        if(album != null) {

            initializing = true;

            String cover_path = ServerUrls.getAlbumCoverUrl(album.getAlbumId());

            ImageLoader.getInstance().displayImage(cover_path, viewHolder.avatar, imageOptions);

            //there will have two states for now: pet, user
            if(album.getType() == 11){
                if(album.getBirthdayOrAge() >= 0){
                    viewHolder.birthdayOrAge.setText(DisplayLabels.ageLabelIds[(int)album.getBirthdayOrAge()]);
                    viewHolder.birthdayOrAge.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.birthdayOrAge.setVisibility(View.GONE);
                }
            }
            else if(album.getType() == 10){
                if(album.getBirthdayOrAge() > 0){
                    String str = DateUtils.formatSlashDate(""+album.getBirthdayOrAge());
                    viewHolder.birthdayOrAge.setText(str);
                    viewHolder.birthdayOrAge.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.birthdayOrAge.setVisibility(View.GONE);
                }
            }
            //end of the state part

            viewHolder.name.setText(album.getName());

            // The editable avatar bar appears only for the two album types that onAvatarBarClicked
            // can handle.
            if(album.getType() == 11 || album.getType() == 10){
                album_setting_avatar.setVisibility(View.VISIBLE);
            }else{
                album_setting_avatar.setVisibility(View.GONE);
            }

            albumIDTextView.setText("" + TuApplication.getInstance().getCurrentAlbum().getAlbumId());
            albumNameTextView.setText(TuApplication.getInstance().getCurrentAlbum().getName());

            // Switch states mirror the stored flags. Always-top and upload-in-wifi are checked for
            // 1, and the notification switches are checked when their no-notification flag is 0,
            // matching the inverted writes in their handlers.
            album_always_top_switch.setChecked(album.getRank() == 1);
            album_content_notification_switch.setChecked(album.getNoNotiImage() == 0);
            album_comment_notification_switch.setChecked(album.getNoNotiComment() == 0);
            album_upload_in_wifi.setChecked(album.getUploadInWifi()==1);

            initializing = false;
        }

    }


    /**
     * Online only: shows the overlay and loads the default cover URL, the copy onCreate evicted,
     * into the big image with ImageLoader's default options. The overlay appears even when no
     * album is current, keeping whatever image it already held. Offline it shows a no-network
     * toast and the overlay stays hidden.
     */
    @OnClick(R.id.cell_user_avatar)
    public void onAvatarClicked(View v){
        if(NetworkUtils.isNetworkAvailable()) {
            cover_holder.setVisibility(View.VISIBLE);
            Album album = TuApplication.getInstance().getCurrentAlbum();

            if(album!=null){
                String cover_path = ServerUrls.getAlbumCoverDefaultUrl(album.getAlbumId());

                ImageLoader.getInstance().displayImage(cover_path, big_cover_imageview);
            }


        }
        else{
            ToastUtils.show(getString(R.string.net_nonetwork), this);
        }
    }

    @OnClick(R.id.album_big_cover_holder)
    public void onBibCoverClicked(View v){
        cover_holder.setVisibility(View.GONE);
    }


    /**
     * Holds the header row views; its constructor binds them by searching inside the given view,
     * so that view must contain all three ids.
     */
    static class ViewHolder {

        @Bind(R.id.cell_user_avatar)    ImageView avatar;
        @Bind(R.id.cell_user_name)      TextView name;
        @Bind(R.id.cell_user_birthdayOrAge)TextView birthdayOrAge;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

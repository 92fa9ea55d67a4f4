/*
 * Shows one photo's details: thumbnail, time and date, address, a static map when both coordinates
 * are positive, decoded metadata rows, and tag chips that can be removed with a long press. The
 * photo is identified by albumId, photoId and contentType, read from a Bundle in onCreate,
 * onNewIntent and onRestoreInstanceState and written back in onSaveInstanceState. onCreate and
 * onNewIntent redraw the tags and, for content type 0, start a TagSyncThread. onResume reloads the
 * details from LiveContentManager for type 1 or ContentManager otherwise, and requests metadata
 * from the server when MetaCache has none. Bus events redraw the tags or stop the sync thread.
 */
package com.calsavan.tuproject.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.LiveContent;
import com.calsavan.tuproject.database.Meta;
import com.calsavan.tuproject.database.TagContent;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LiveContentManager;
import com.calsavan.tuproject.manager.MetaCache;
import com.calsavan.tuproject.manager.TagContentManager;
import com.calsavan.tuproject.sync.TagSyncThread;
import com.calsavan.tuproject.task.PhotoRequests;
import com.calsavan.tuproject.utils.DateUtils;
import com.calsavan.tuproject.utils.UrlCodec;
import com.calsavan.www.R;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import net.grobas.widget.AutoLinearLayout;

public class PhotoDetailsActivity extends TuBaseActivity {
    /**
     * startTagSync only creates a thread while this is null; every cancel path also resets it to
     * null.
     */
    private TagSyncThread syncTagThread = null;
    Handler handler = new PhotoDetailsHandler(this);

    /**
     * Repeated calls do not start duplicates. onNewIntent cancels and clears the old thread first
     * so a new photoId gets a fresh one.
     */
    public void startTagSync() {
        if (this.syncTagThread == null) {
            syncTagThread = new TagSyncThread("SyncTagContentThread", photoId);
            syncTagThread.start();
        }
    }

    /**
     * Holds the name and value views of one metadata row.
     */
    static class ViewHolder {
        @Bind(R.id.cell_meta_name)
        TextView name;
        @Bind(R.id.cell_meta_value)
        TextView value;
    }

    /**
     * Identifies the content entry and keys the tag lookups; loadPhotoDetails resolves a separate
     * actual photo id for the thumbnail and metadata.
     */
    long photoId;
    long albumId;
    /**
     * 1 selects live content in loadPhotoDetails, 0 enables tag sync, and any other value uses
     * ordinary content without sync.
     */
    int contentType;

    @Bind(R.id.nav_caption)
    TextView nav_caption;
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;
    @Bind(R.id.cell_photo)
    ImageView photo_imageview;
    @Bind(R.id.cell_map)
    ImageView map_imageview;
    @Bind(R.id.cell_address)
    TextView address_textview;
    @Bind(R.id.cell_photo_time)
    TextView time_textview;
    @Bind(R.id.cell_photo_date)
    TextView date_textview;
    @Bind(R.id.cell_photo_source)
    TextView source_textview;
    @Bind(R.id.map_holder)
    View mapHolder;

    /**
     * Chips are added here; its parent is the section hidden when there are no tags.
     */
    @Bind(R.id.tag_holder)
    AutoLinearLayout tag_holder;

    @Bind(R.id.meta_holder)
    ViewGroup metaHolder;

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view) {
        super.finish();
    }


    /**
     * Splits coords on commas and hands the pieces to PhotoDetailsAddressTask, so "30.5,120.25"
     * becomes two elements.
     */
    private void submitTags(String coords){
        String[] coordinates = coords.split(",");
        PhotoDetailsAddressTask tagSubmitTask = new PhotoDetailsAddressTask(this, coordinates);
        tagSubmitTask.execute();
    }

    /**
     * Builds the chips from TagContentManager's active entries for photoId. A null or empty list
     * hides the parent section. Otherwise the section is shown and old chips are removed first, so
     * repeated calls do not duplicate them. Every chip shares one long-click listener.
     */
    private void loadTags(){
        String tag;
        TextView tagView;
        LinearLayout.LayoutParams event_layoutParams;
        TagLongClickListener longClickListener =  new TagLongClickListener();
        List<TagContent> tagContents = TagContentManager.getInstance().getActiveEntries(photoId);
        if ( ( tagContents == null) || (tagContents.size() == 0) ){
            // The cast requires tag_holder's parent to be a LinearLayout.
            LinearLayout container = (LinearLayout) tag_holder.getParent();
            container.setVisibility(View.GONE);
        }else{
            ((View) tag_holder.getParent()).setVisibility(View.VISIBLE);
            tag_holder.removeAllViews();
            for(TagContent tagContent : tagContents){
                tag = tagContent.getTag();
                tagView = new TextView(this);
                tagView.setText(tag);
                tagView.setTextSize(16.0f);
                tagView.setTextColor(Color.rgb(0xFF,0x83,0x35));
                tagView.setBackgroundResource(R.drawable.tag_bg1);
                event_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes raw pixels, so these margins do not scale with screen density.
                event_layoutParams.setMargins(10,10,10,10);
                tagView.setLayoutParams(event_layoutParams);
                tagView.setOnLongClickListener(longClickListener);
                tag_holder.addView(tagView);
            }
        }
    }

    /**
     * A long press asks for confirmation before removal, and the trimmed chip text is handed to
     * the confirm listener as the tag.
     */
    class TagLongClickListener implements View.OnLongClickListener{
        final PhotoDetailsActivity activity = PhotoDetailsActivity.this;

        @Override
        public boolean onLongClick(View view) {
            TextView tagView = (TextView) view;
            final String tag = tagView.getText().toString().trim();
            // 3 is the warning dialog type
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PhotoDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(PhotoDetailsActivity.this.getString(R.string.confirm_delete_tag_prompt))
                    .setConfirmText(PhotoDetailsActivity.this.getString(R.string.confirm_delete_tag_yes))
                    .setConfirmClickListener(new PhotoDetailsConfirmDialogListener(this, tag))
                    .setCancelText(PhotoDetailsActivity.this.getString(R.string.confirm_delete_tag_no))
                    .showCancelButton(true)
                    .setCancelClickListener(new PhotoDetailsCancelDialogListener(this));
            sweetAlertDialog.show();
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    /**
     * Logs the analytics event, passes the photo and tag to toggleTag, then redraws the chips from
     * the manager's current active entries.
     */
    final void removeTag(String tag) {
        MobclickAgent.onEvent(this, "PhotoDetailPage-removeTag");
        TagContentManager.getInstance().toggleTag(photoId, tag);
        loadTags();
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_photo_details);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.photo_details_caption);
        nav_caption.setVisibility(View.VISIBLE);

        // Saved state takes precedence over the launch intent's extras, so a recreated activity
        // keeps the ids it saved.
        if (null != bundle) {
            readArguments(bundle);
        } else {
            Intent intent = getIntent();
            Bundle exBundle = intent.getExtras();
            readArguments(exBundle);
        }
        loadTags();
        // Only content type 0 syncs tags.
        if (contentType == 0 ) {
            startTagSync();
        }
    }

    private long actId;

    /**
     * A missing key reads as 0, since Bundle's getLong and getInt default to zero.
     */
    protected void readArguments(final Bundle bundle) {
        albumId = bundle.getLong("albumID");
        photoId = bundle.getLong("photoID");
        actId = bundle.getLong("actID");
        contentType = bundle.getInt("type");
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent.
        this.setIntent(intent);
        Bundle bundle = intent.getExtras();
        readArguments(bundle);
        // The old thread was started for the previous photoId; without clearing it, startTagSync
        // would see a non-null field and skip the new photo.
        if (syncTagThread != null) {
            syncTagThread.cancel();
            syncTagThread = null;
        }
        loadTags();
        if (contentType == 0) {
            startTagSync();
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Re-reads the ids with the same keys that onSaveInstanceState writes.
        readArguments(bundle);
    }

    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
        // These keys must match the ones readArguments reads.
        bundle.putLong("albumID", albumId);
        bundle.putLong("photoID", photoId);
        bundle.putLong("actID", actId);
        bundle.putInt("type", contentType);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_album, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen picks up changed content.
        loadPhotoDetails();
    }

    /**
     * Looks up the content by albumId and this.photoId and returns before touching any view if
     * none is found. It then shows the thumbnail, the time and date formatted from createTime, the
     * address, the map, and the metadata, and submits the coordinates when the address is empty.
     */
    protected void loadPhotoDetails() {
        long createTime = 0;
        Double le = 0.0;
        Double lo = 0.0;
        // Shadows the field; it receives the content's actual photo id, which keys the thumbnail
        // url, the MetaCache lookup and the metadata request.
        long photoId = 0;
        String address = "";
        String photoUrl = "";
        if (1 == contentType) {
            LiveContentManager manager = LiveContentManager.getInstance();
            LiveContent curentContent = manager.getLiveContent(albumId, this.photoId);
            if (null == curentContent) {
                return;
            }
            createTime = curentContent.getCreateTime();
            le = curentContent.getLongitude();
            lo = curentContent.getLatitude();
            photoId = curentContent.getActualPhotoId();
            photoUrl = ServerUrls.getThumbnailUrl(photoId);
            address = curentContent.getAddress();
        } else {
            ContentManager manager = ContentManager.getInstance();
            Content curentContent = manager.findContent(albumId, this.photoId);
            if (null == curentContent) {
                return;
            }
            createTime = curentContent.getCreateTime();
            le = curentContent.getLongitude();
            lo = curentContent.getLatitude();
            photoId = curentContent.getActualPhotoId();
            photoUrl = ServerUrls.getThumbnailUrl(photoId);
            address = curentContent.getAddress();
        }
        ImageLoader.getInstance().displayImage(photoUrl, photo_imageview);
        final String time = DateUtils.formatTime(String.valueOf(createTime));
        final String date = DateUtils.formatDateWithWeekday(String.valueOf(createTime));
        time_textview.setText(time);
        date_textview.setText(date);
        address_textview.setText(address);
        // Both values must be strictly positive, so 0.0 or any negative value hides the map
        // holder.
        if ( le > 0 && lo > 0){
            // Each coordinate appears twice, once as the map centre and once as the marker
            // position, hence the arguments le, lo, le, lo; %f prints six decimals.
            String mapUrl = String.format("http://restapi.amap.com/v3/staticmap?location=%f,%f&" +
                    "zoom=16&size=" + "480*320&" + "markers=mid,,A:%f,%f&key=YOUR_AMAP_KEY", le, lo, le, lo);
            ImageLoader.getInstance().displayImage(mapUrl, map_imageview);
            mapHolder.setVisibility(View.VISIBLE);
        }else{
            mapHolder.setVisibility(View.GONE);
        }

        Meta meta = MetaCache.getInstance().findById(photoId);
        if (null != meta) {
            showMetadata(meta);
        } else {
            TuApplication application = TuApplication.getInstance();
            UserInfo userInfo = application.getCurrentUser();
            // The request carries the current user's sync nonce, intro string and uid plus the
            // actual photo id, which is also given to the response handler.
            long token = userInfo.getSyncNonce();
            String userId = userInfo.getIntro();
            Long tempUid = userInfo.getUid();
            String url = "http://api.photoapp.example/server_v4/content/getPhotoMeta_v3.php";
            RequestParams paramsObj = PhotoRequests.buildPhotoParams(url, token, userId, tempUid, photoId);
            PhotoRequests.send(false, url, paramsObj, new PhotoDetailsInfoHandler(this, photoId));
        }
        // Null or empty address only; lo comes first, so lo = 30.5 and le = 120.25 give
        // "30.5,120.25".
        if (address == null || address.length() == 0){
            String coords = lo.toString() + ',' + le.toString();
            submitTags(coords);
        }
    }

    /**
     * Turns the metadata string into rows. It URL-decodes the string, strips "{", turns "}" into
     * ":--", splits on ":" and pairs consecutive elements as name and value. For example,
     * "{Make:Foo}" becomes "Make:Foo:--", which splits into three elements, drops to two, and
     * gives one row, Make = Foo.
     */
    protected void showMetadata(final Meta meta) {
        ViewGroup container = metaHolder;
        container.setVisibility(View.VISIBLE);
        // Old rows are removed so repeated calls do not stack them.
        container.removeAllViews();
        String metaContent = null;
        try {
            metaContent = URLDecoder.decode(meta.getMeta(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            metaContent = meta.getMeta();
        }
        metaContent = metaContent.replace("{", "");
        metaContent = metaContent.replace("}", ":--");
        // the colons inside the date time value would otherwise split it into extra fields
        int index = metaContent.indexOf("DateTime:");
        if (-1 != index) {
            index += "DateTime:".length();
            // Takes exactly 19 characters after the label, so "2015:06:01 12:30:45" becomes
            // "2015/06/01 12/30/45". replace rewrites every occurrence of that text.
            String dateTime = metaContent.substring(index, index + 19);
            metaContent = metaContent.replace(dateTime, dateTime.replace(":", "/"));
        }
        // alternating name and value entries
        String[] elements = metaContent.split(":");
        int count = elements.length;
        // An odd count drops the last element, which has no partner value.
        if (0 != count % 2) {
            count -= 1;
        }
        if (0 < count) {
            for (int idx = 0; idx < count; idx += 2) {
                String name = null;
                String value = null;
                // Each element is unescaped by UrlCodec and then URL-decoded; a pair that fails
                // decoding is skipped and gets no row.
                try {
                    name = URLDecoder.decode(UrlCodec.unescape(elements[idx]), "utf-8");
                    value = URLDecoder.decode(UrlCodec.unescape(elements[idx + 1]), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    continue;
                }
                LayoutInflater inflater = TuApplication.getInstance().getLayoutInflater((Context) null);
                // With attachToRoot false the row uses metaHolder's layout params but is only
                // added by the explicit addView below.
                View cellLayout = inflater.inflate(R.layout.cell_meta, metaHolder, false);
                TextView cellHolder = (TextView) cellLayout.findViewById(R.id.cell_meta_name);
                cellHolder.setText(name);
                cellHolder = (TextView) cellLayout.findViewById(R.id.cell_meta_value);
                cellHolder.setText(value);
                metaHolder.addView(cellLayout);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events for the destroyed screen, and the sync thread is
        // cancelled so it does not outlive it.
        EventBus.getDefault().unregister(this);
        if (syncTagThread != null)
         {
             syncTagThread.cancel();
             syncTagThread = null;
         }
    }

    /**
     * REFRESH_CONTENT_TAG redraws the chips. REFRESH_CONTENT_TAG_FROMSERVER_FINISHED cancels and
     * drops the sync thread so a later startTagSync can create a new one. Other event types are
     * ignored.
     */
    public void onEventMainThread(BusEvent busEvent) {
        if (busEvent.getType() == BusEvent.EventType.REFRESH_CONTENT_TAG) {
            loadTags();
        }else if (busEvent.getType() == BusEvent.EventType.REFRESH_CONTENT_TAG_FROMSERVER_FINISHED) {
            if (syncTagThread != null)
                {
                syncTagThread.cancel();
                syncTagThread = null;
                }
        }
    }
}

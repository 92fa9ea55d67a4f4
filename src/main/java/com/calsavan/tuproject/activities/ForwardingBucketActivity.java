/*
 * Lets the user pick an album to forward into and returns that choice to the caller as an activity
 * result. onCreate binds the views, registers with EventBus and sets up the list, which is filled
 * from AlbumCache on resume and on REFRESH_ALBUM events. Tapping an album opens a ForwardDialog
 * whose confirm listener leads to finishWithAlbum. That result echoes the bucketType and profileId
 * read from the launching intent or the saved state. A panel inside the layout lets the user
 * create an album, after which the list is reloaded.
 */
package com.calsavan.tuproject.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.calsavan.tuproject.adapters.ForwardingBucketAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.dialog.ForwardDialog;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.utils.AlbumCreator;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class ForwardingBucketActivity extends TuBaseActivity {
    @Bind(R.id.content_list)
    ListView listView;

    /**
     * -1 and 0 are also the defaults readState falls back to when the bundle lacks "bucketType" or
     * "profileID".
     */
    int bucketType = -1;

    long profileId = 0;

    @Bind(R.id.nav_left_image)
    ImageView left_nav_textview;
    @Bind(R.id.nav_right_text)
    TextView right_nav_text;
    @Bind(R.id.nav_caption)
    TextView nav_caption;
    @Bind(R.id.create_album_input)
    EditText create_album_input;
    @Bind(R.id.album_dialog)
    LinearLayout albumDialog;
    View promptBar;
    private ForwardingBucketAdapter albumAdapter;

    private Handler handler = new Handler();
    /**
     * One runnable instance is shared and posted again by every showCreateAlbumDialog call.
     */
    private Runnable keyboardRunnable = new ForwardingBucketShowKeyboardRunnable(this);

    @OnItemClick(R.id.content_list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.log("tuproject", position + " " + id);
        // Header views such as the first-time prompt bar report id -1 through ListView's header
        // handling, so tapping them opens nothing. A row whose id is not found in AlbumCache is
        // also ignored.
        if (id != -1) {
            String previewImage = "";
            Album album = AlbumCache.getInstance().findAlbumById(id);
            if (album != null) {
                // A latest photo id of 0 leaves previewImage empty; any other id is turned into a
                // thumbnail URL for the dialog.
                if (album.getLatestPhotoId() != 0) {
                    previewImage = ServerUrls.getThumbnailUrl(Long.valueOf(album.getLatestPhotoId()));
                }
                ForwardDialog dialog = new ForwardDialog(this, album.getName(), previewImage);
                // The confirm listener receives the album id and the dialog; finishWithAlbum is
                // what delivers the result to the caller.
                dialog.setListener(new ForwardingBucketDialogConfirmListener(this, id, dialog));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            }
        }
    }

    @OnClick(R.id.nav_right_text)
    public void onNewAlbumClicked(View view) {
        showCreateAlbumDialog();
    }

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view) {
        // RESULT_CANCELED is set without an intent, so the caller receives no album id.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Only REFRESH_ALBUM is
     * handled, by reloading the album list.
     */
    public void onEventMainThread(BusEvent event) {
        BusEvent.EventType type = event.getType();
        if (type == BusEvent.EventType.REFRESH_ALBUM) {
            isAppInForeground();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with register in onCreate, so events keep arriving while the activity is
        // paused or stopped, until it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Returns the chosen album to the caller; invoked when the forward dialog is confirmed.
    void finishWithAlbum(long albumId) {
        Intent intent = new Intent();
        // The caller reads these three keys. bucketType and profileId are passed back exactly as
        // readState loaded them.
        intent.putExtra("albumID", albumId);
        intent.putExtra("bucketType", bucketType);
        intent.putExtra("profileID", profileId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        // Binding must follow setContentView so the views exist; every bound field used below is
        // set here.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        left_nav_textview.setVisibility(View.VISIBLE);

        right_nav_text.setVisibility(View.VISIBLE);
        right_nav_text.setText(R.string.create_album_caption);

        albumAdapter = new ForwardingBucketAdapter();
        nav_caption.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.forwarding_bucket_caption);

        // The prompt bar is added as a header only while the "firstTimeForForward" flag is on. It
        // is added before setAdapter, which older Android versions require for header views.
        if (TuApplication.getInstance().isFlagEnabled("firstTimeForForward")) {
            promptBar = getLayoutInflater().inflate(R.layout.prompt_bar, null);
            TextView caption = (TextView) promptBar.findViewById(R.id.prompt_caption);
            caption.setText(R.string.bucket_image_forward_caption);
            TextView desc = (TextView) promptBar.findViewById(R.id.prompt_desc);
            desc.setText(R.string.bucket_image_forward_desc);
            TextView buttonView = (TextView) promptBar.findViewById(R.id.prompt_btn);
            buttonView.setText(R.string.bucket_image_forward_btn);
            buttonView.setOnClickListener(new ForwardingBucketFirstTimeTipClickListener(this));
            listView.addHeaderView(promptBar);
        }

        listView.setAdapter(albumAdapter);

        // A saved state takes precedence over the launching intent, so values restored after
        // recreation are not replaced by the original extras.
        if (savedInstanceState != null) {
            readState(savedInstanceState);
        } else {
            Intent intent = getIntent();
            readState(intent.getExtras());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the extras just read, for later lifecycle calls.
        setIntent(intent);
        readState(intent.getExtras());
    }

    /**
     * Expects a non-null bundle and reads the two keys, falling back to -1 and 0 when they are
     * absent.
     */
    protected void readState(Bundle bundle) {
        bucketType = bundle.getInt("bucketType", -1);
        profileId = bundle.getLong("profileID", 0);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This repeats the read that onCreate already did from the same bundle; reading the same
        // keys twice gives the same values.
        readState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The keys are stored under the same names readState reads, so a recreated activity
        // returns the same bucketType and profileID.
        savedInstanceState.putInt("bucketType", bucketType);
        savedInstanceState.putLong("profileID", profileId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes albums changed on other screens show up on return. It is
        // also what fills the list the first time, since onCreate only attaches an empty adapter.
        isAppInForeground();
    }

    /**
     * Fetches albums through listAlbums(false, false), hands them to the adapter, then calls
     * notifyDataSetChanged so the ListView redraws.
     */
    protected void isAppInForeground() {
        List<Album> albums = AlbumCache.getInstance().listAlbums(false, false);
        albumAdapter.setAlbums(albums);
        albumAdapter.notifyDataSetChanged();
    }

    public void showCreateAlbumDialog() {
        albumDialog.setVisibility(View.VISIBLE);
        create_album_input.setText("");
        create_album_input.requestFocus();
        // The 100 ms delay lets the panel become visible and the input take focus before
        // keyboardRunnable runs.
        handler.postDelayed(keyboardRunnable, 100);
    }

    @OnClick(R.id.create_album_cancel)
    public void onCancelClicked(View view) {
        albumDialog.setVisibility(View.GONE);
        // peekDecorView returns null while the window has no decor yet; in that case there is no
        // window token to hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.create_album_confirm)
    public void onCreateClicked(View view) {
        String albumTitle = create_album_input.getText().toString().trim();
        // Only titles longer than 50 characters after trimming are rejected, and the panel stays
        // open with a toast. For example, "  Trip  " becomes "Trip" (4 characters) and is created.
        // An empty title is passed on to createAlbum as well.
        if (albumTitle.length() > 0 && albumTitle.length() > 50) {
            ToastUtils.show(getString(R.string.user_text_too_long_error), this);
        } else {
            View v = getWindow().peekDecorView();
            if (v != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            albumDialog.setVisibility(View.GONE);

            // These attributes are sent with the MobclickAgent event "ForwardingPageCreateAlbum".
            HashMap<String, String> param = new HashMap<>();
            param.put("keepOnTop", "0");
            param.put("uploadOriginalPhoto", "1");
            param.put("commentNotification", "0");
            param.put("contentNotification", "0");

            MobclickAgent.onEvent(this, "ForwardingPageCreateAlbum", param);

            // The arguments are: theme 0, not on top, original upload and both notifications on,
            // mediaNotSaveToLocal 0, and no voice recording.
            createAlbum(albumTitle, 0, false, true, true, true, 0, false);
        }
    }

    protected void createAlbum(String albumTitle, int albumTheme, boolean onTop, boolean shouldUploadOriginal, boolean sendCommentNotification, boolean sendContentNotification, int mediaNotSaveToLocal, boolean needVoiceRecord) {
        // The current time from TimeUtils is passed to AlbumCreator as the first argument.
        long now = TimeUtils.now();
        int tmp = bucketType;
        AlbumCreator.createAlbum(now, albumTitle, "", onTop, shouldUploadOriginal, sendCommentNotification, sendContentNotification, mediaNotSaveToLocal, needVoiceRecord, albumTheme, 0, 0L, 0);

        // The list is reloaded from AlbumCache right after the creation call. The new album
        // appears only if AlbumCreator has added it there by this point.
        isAppInForeground();
    }
}

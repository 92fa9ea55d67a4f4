/*
 * Lists the device's photo albums from NativeAlbumCache and returns to the caller with RESULT_OK
 * from the done button or RESULT_CANCELED from back. The list is reloaded on each resume and
 * whenever a SCAN_SYSTEM_ALBUM bus event reports status 1. Bus registration spans onResume to
 * onPause, so events reach the activity only while it is resumed. When the firstTimeForBucket flag
 * is enabled, a prompt header sits above the list.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.calsavan.tuproject.adapters.BucketAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.manager.NativeAlbumCache;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 相册目录管理
 *
 */
public class BucketActivity extends TuBaseActivity {
    @Bind(R.id.content_list)
    ListView listView;

    @Bind(R.id.nav_left_image)
    ImageView left_nav_textview;

    @Bind(R.id.nav_right_text)
    TextView right_nav_textview;

    @Bind(R.id.nav_caption)
    TextView nav_caption;

    /**
     * Inflated only when the flag is enabled, and null otherwise.
     */
    View promptBar;

    private BucketAdapter adapter;

    @OnClick(R.id.nav_right_text)
    public void onNewAlbumClicked(View v) {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onEventMainThread(BusEvent event) {
        if(event.getType() == BusEvent.EventType.SCAN_SYSTEM_ALBUM) {
            // The scan status travels in the event's time field and is cast to int. Only a status
            // of 1 triggers a full reload.
            int nativeAlbumStatus = (int) event.getTime();
            if(nativeAlbumStatus == 1) {
                isAppInForeground();  //全部更新
            }
        }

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

    /**
     * When the prompt header is present it takes position 0, so album rows start at position 1.
     */
    @OnItemClick(R.id.content_list)
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bucket);
        ButterKnife.bind(this);

        left_nav_textview.setVisibility(View.VISIBLE);
        right_nav_textview.setVisibility(View.VISIBLE);
        right_nav_textview.setText(R.string.finished);
        nav_caption.setText(R.string.manage_bucket_caption);
        nav_caption.setVisibility(View.VISIBLE);

        adapter = new BucketAdapter();
        // The header is added before setAdapter because ListView on older platform levels rejects
        // addHeaderView once an adapter is set.
        if(TuApplication.getInstance().isFlagEnabled("firstTimeForBucket")) {
            promptBar = this.getLayoutInflater().inflate(R.layout.prompt_bar, null);
            ((TextView)promptBar.findViewById(R.id.prompt_caption)).setText(R.string.bucket_path_choose_caption);
            ((TextView) promptBar.findViewById(R.id.prompt_desc)).setText(R.string.bucket_path_choose_desc);
            TextView btn = (TextView) promptBar.findViewById(R.id.prompt_btn);
            btn.setText(R.string.bucket_path_choose_btn);
            btn.setOnClickListener(new BucketHeaderDismissListener(this));
            listView.addHeaderView(promptBar);
        }
        listView.setAdapter(adapter);

        // Saved state takes precedence over the launch extras.
        if(savedInstanceState != null) {
            restoreArguments(savedInstanceState);
        } else {
            restoreArguments(getIntent().getExtras());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        restoreArguments(intent.getExtras());
    }

    protected void restoreArguments(Bundle bundle) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreArguments(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_album, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action. Any other item goes to
            // the base class.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SystemAlbumFramePage");
        // Registering here and unregistering in onPause limits event delivery to the resumed
        // period. The reload that follows picks up any scan that finished while the activity was
        // paused.
        EventBus.getDefault().register(this);
        isAppInForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SystemAlbumFramePage");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the cached album list afresh on each call and hands it to the adapter.
     * notifyDataSetChanged then makes the list redraw with the new items.
     */
    protected void isAppInForeground() {
        List albums = NativeAlbumCache.getInstance().listNativeAlbums();
        adapter.setItems(albums);
        adapter.notifyDataSetChanged();
    }


}

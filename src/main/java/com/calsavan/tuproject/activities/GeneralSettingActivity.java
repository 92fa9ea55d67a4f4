/*
 * Shows how much space the photo and video caches take and lets the user clear each one. On every
 * resume it registers with EventBus and starts a CacheSizeTask on two temp folders. The task's
 * CALC_*_DONE events fill in the size labels, which stay hidden until then, and a
 * CLEAN_VIDEOORPHOTO_CACHE_DONE event starts a new measurement. Each clean button opens a
 * PromptDialog whose listener acts on the choice. onPause unregisters and cancels any task it
 * holds.
 */
package com.calsavan.tuproject.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.dialog.PromptDialog;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.task.CacheSizeTask;
import com.calsavan.tuproject.task.CleanCacheTask;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.www.R;
import de.greenrobot.event.EventBus;

public class GeneralSettingActivity extends TuBaseActivity {
    @Bind(R.id.clean_thumbnail_desc)
    TextView cleanThumbnailDescTextView;
    @Bind(R.id.clean_video_desc)
    TextView cleanVideoDescTextView;
    @Bind(R.id.nav_caption)
    TextView nav_caption;
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;

    private CacheSizeTask cacheSizeTask;
    /**
     * This field is package-private. In this class it is only cancelled and cleared in onPause and
     * is never assigned.
     */
    CleanCacheTask cleanTask;

    @OnClick(R.id.clean_photo_btn)
    protected void onCleanPhotoClicked(View view) {
        PromptDialog promptDialog = new PromptDialog(this,
                R.style.TANCStyle,
                getString(R.string.clean_photo_alert_dlg_caption),
                getString(R.string.clean_photo_alert_dlg_desc),
                getString(R.string.clean_photo_alert_dlg_cancel),
                getString(R.string.clean_photo_alert_dlg_ok),
                R.layout.dialog_releasestorage);

        // The photo and video dialogs share a style and layout but get different listener classes,
        // and those classes decide what confirming clears.
        promptDialog.setListener(new GeneralSettingCleanDialogListener(this, promptDialog));
        promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        promptDialog.show();
    }

    @OnClick(R.id.clean_video_btn)
    protected void onCleanVideoClicked(View view) {
        PromptDialog promptDialog = new PromptDialog(this,
                R.style.TANCStyle,
                getString(R.string.clean_video_alert_dlg_caption),
                getString(R.string.clean_video_alert_dlg_desc),
                getString(R.string.clean_video_alert_dlg_cancel),
                getString(R.string.clean_video_alert_dlg_ok),
                R.layout.dialog_releasestorage);

        promptDialog.setListener(new SettingDialogListener(this, promptDialog));
        promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        promptDialog.show();
    }

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view) {
        finish();
    }

    public void onEventMainThread(BusEvent event) {
        BusEvent.EventType type = event.getType();
        if (type == BusEvent.EventType.CALC_PHOTO_CACHE_DONE) {
            // The event data must be a String, the size text to show; the label becomes visible
            // only when that text arrives.
            String cacheSize = (String) event.getData();
            cleanThumbnailDescTextView.setVisibility(View.VISIBLE);
            cleanThumbnailDescTextView.setText(cacheSize);

        } else if (type == BusEvent.EventType.CALC_VIDEO_CACHE_DONE) {
            String cacheSize = (String) event.getData();
            cleanVideoDescTextView.setVisibility(View.VISIBLE);
            cleanVideoDescTextView.setText(cacheSize);

        } else if (type == BusEvent.EventType.CLEAN_VIDEOORPHOTO_CACHE_DONE) {
            // Either value of the event's time starts a fresh measurement, so both labels are
            // refreshed after a clean.
            int v = (int) event.getTime();
            if (v == 0) {
                isAppInForeground();
            } else {
                isAppInForeground();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_setting);
        ButterKnife.bind(this);

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        nav_caption.setText(R.string.my_page_cleancache);

        // Both labels stay hidden until their size event arrives.
        cleanThumbnailDescTextView.setVisibility(View.GONE);
        cleanVideoDescTextView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because of this, size events posted while the screen is paused are not received;
        // onResume starts a new measurement to make up for it.
        EventBus.getDefault().unregister(this);
        if (cacheSizeTask != null) {
            cacheSizeTask.cancel(true);
            // The reference is cleared after cancelling, so the next resume starts with a new
            // task.
            cacheSizeTask = null;
        }
        if (cleanTask != null) {
            cleanTask.cancel(true);
            cleanTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscriber is registered before isAppInForeground starts the task, so it is in place
        // when the task posts its results.
        EventBus.getDefault().register(this);
        isAppInForeground();
    }

    protected void isAppInForeground() {
        String cachePath = StoragePaths.getTempPath();
        String videoPath = StoragePaths.getUserTempPath();

        // Each call creates a new task and replaces the reference, so onPause cancels only the
        // most recent one.
        cacheSizeTask = new CacheSizeTask();
        // the task measures its first folder as the video cache and its second as the photo cache
        cacheSizeTask.start(videoPath, cachePath);
    }
}

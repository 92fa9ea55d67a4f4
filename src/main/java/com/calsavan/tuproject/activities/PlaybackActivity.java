/*
 * Plays a video from a local path, downloading it first when needed. A thumbnail url, a local
 * path, a remote url and an expected total size come from a Bundle in onCreate, onNewIntent and
 * onRestoreInstanceState, and are saved in onSaveInstanceState. onCreate plays the file directly
 * when it is usable, or otherwise starts or offers a download. The result arrives as a ViewEvent
 * on the bus; its title decides between playing and reporting a failure.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.dialog.PromptDialog;
import com.calsavan.tuproject.event.ViewEvent;
import com.calsavan.tuproject.task.DownloadTask;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

import de.greenrobot.event.EventBus;

import java.io.File;

public class PlaybackActivity extends TuBaseActivity {
    String thumbnailUrl;
    String videoPath;
    String videoUrl;
    /**
     * The expected byte count; a temp-folder file of any other length is treated as incomplete.
     */
    long totalSize;

    @Bind(R.id.videoView)
    VideoView videoView;
    MediaController mediaController;

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_playback);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        if (null != bundle) {
            readArguments(bundle);
        } else {
            Intent intent = getIntent();
            Bundle exBundle = intent.getExtras();
            readArguments(exBundle);
        }

        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        // Linking both ways lets the controller's play and seek controls drive this view.
        mediaController.setMediaPlayer(videoView);
        videoView.requestFocus();

        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        videoView.setOnErrorListener(new PlaybackErrorListener(this));
        videoView.setOnTouchListener(new PlaybackTouchListener(this));

        File file = new File(videoPath);
        if (file.exists() && file.isFile()) {
            // Folders are compared ignoring case. A temp-folder file with 500 of 1000 bytes is
            // downloaded again, while a file in any other folder plays whatever its length.
            String dir = file.getParent();
            String localDir = StoragePaths.getUserTempPath();
            // a file in the temp folder is only playable once fully downloaded
            if (((file.length() == totalSize) && (dir.equalsIgnoreCase(localDir))) ||
                    (false == dir.equalsIgnoreCase(localDir))) {
                videoView.setVideoPath(videoPath);
                videoView.start();
            } else {
                ensureVideoDownloaded(videoPath, videoUrl, false, totalSize);
            }
        } else {
            ensureVideoDownloaded(videoPath, videoUrl, false, totalSize);
        }
    }

    /**
     * Does nothing when no network is available. On Wi-Fi it starts a DownloadTask at once. On
     * other networks it shows a prompt whose listener is given the same path, url, album flag and
     * size; onCreate always passes false for the album flag.
     */
    protected void ensureVideoDownloaded(String videoPath, String url, boolean toAlbum, long total) {
        if (NetworkUtils.isNetworkAvailable()) {
            boolean wifi = NetworkUtils.isWifiConnected();
            if (wifi) {
                DownloadTask task = new DownloadTask(this, videoPath, url, toAlbum, total);
                task.start();
            } else {
                PromptDialog promptDialog = new PromptDialog(this, R.style.TANCStyle,
                        getString(R.string.download_video_alert_dlg_caption),
                        getString(R.string.download_video_alert_dlg_desc),
                        getString(R.string.download_video_alert_dlg_cancel),
                        getString(R.string.download_video_alert_dlg_ok),
                        R.layout.dialog_releasestorage);
                promptDialog.setListener(new PlaybackDialogListener(this, promptDialog, videoPath, url, toAlbum, total));
                // Window features must be requested before the dialog's content is created, so
                // this comes before show.
                promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                promptDialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the controller reference and stops bus delivery to this destroyed activity.
        mediaController = null;
        EventBus.getDefault().unregister(this);
    }

    protected void readArguments(final Bundle bundle) {
        thumbnailUrl = bundle.getString("thumbnailUrl");
        videoPath = bundle.getString("videoPath");
        videoUrl = bundle.getString("videoUrl");
        totalSize = bundle.getLong("totalSize");
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        Bundle bundle = intent.getExtras();
        // Only the arguments are replaced; whatever is already loaded in videoView keeps playing.
        readArguments(bundle);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        readArguments(bundle);
    }

    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
        // Writes the same four keys that readArguments reads.
        super.onSaveInstanceState(bundle);
        bundle.putString("thumbnailUrl", thumbnailUrl);
        bundle.putString("videoPath", videoPath);
        bundle.putString("videoUrl", videoUrl);
        bundle.putLong("totalSize", totalSize);
    }

    /**
     * An empty title closes the screen. Otherwise the title is checked as a file path: if it
     * exists, a success toast shows and videoPath (not the title) is played; if not, a failure
     * toast shows.
     */
    public void onEventMainThread(ViewEvent viewEvent) {
        if (viewEvent.getTitle().length() == 0) {
            finish();
        } else {
            if (new File(viewEvent.getTitle()).exists()) {
                ToastUtils.show(getString(R.string.videoloaded_succ), this);
                videoView.setVideoPath(videoPath);
                videoView.start();
            } else {
                ToastUtils.show(getString(R.string.photobrowser_saveinalbum_failed), this);
            }
        }
    }
}

/*
 * Shows one photo's or video's comment thread and lets the user post text or recorded voice
 * comments, play voice comments, delete their own comments and open the media or its description.
 * Comments are written to the local CommentCache first and then read back through reloadComments,
 * which refills the adapter and scrolls to the end. Two background sync threads fetch the content
 * and then its comments and likes. Results arrive as EventBus events on the main thread, which
 * reload the list, chain the next sync or clear a finished thread's field. The album id, photo id
 * and other arguments are read from the intent or saved state and kept in fields that every query
 * uses.
 */
package com.calsavan.tuproject.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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
import butterknife.OnEditorAction;
import butterknife.OnItemClick;
import butterknife.OnTouch;

import com.calsavan.tuproject.adapters.CommentAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Comment;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.ContentDesc;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.BusEvent.EventType;
import com.calsavan.tuproject.event.EventPayload;
import com.calsavan.tuproject.manager.CommentCache;
import com.calsavan.tuproject.manager.ContentDescManager;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.MessageCache;
import com.calsavan.tuproject.sync.CommentLikeSyncThread;
import com.calsavan.tuproject.sync.SingleContentSyncThread;
import com.calsavan.tuproject.task.FileDownloadTask;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class CommentActivity extends TuBaseActivity {
    /**
     * Views injected by ButterKnife.bind in onCreate; none of them can be used before that call.
     */
    @Bind(R.id.comment_bottom_bar_textfield)
    EditText commentEditText;
    @Bind(R.id.comment_listview)
    ListView listView;
    @Bind(R.id.comment_bottom_bar_text)
    LinearLayout linearLayoutTextBar;
    @Bind(R.id.comment_bottom_bar_voice)
    LinearLayout linearLayoutVoiceBar;
    @Bind(R.id.browse_photo_holder)
    View browse_photo_holder;
    @Bind(R.id.browse_photo)
    ImageViewTouch mImageView;
    @Bind(R.id.nav_left_image)
    ImageView left_nav_imageview;
    @Bind(R.id.nav_caption)
    TextView nav_caption;
    /**
     * Built in onCreate from the ids read by readArguments, and refilled with the comment list by
     * reloadComments.
     */
    private CommentAdapter commentAdapter;
    /**
     * Album and photo ids that select which comments are listed, saved and synced; both are set by
     * readArguments.
     */
    private long albumId;
    private long photoId;
    /**
     * Server id of the media, used as the video and thumbnail id when the content is not in the
     * local cache.
     */
    private long actId;
    /**
     * Content type from the arguments; values 1 and 3 are treated as video when the image is
     * clicked.
     */
    private int contentType;
    private int contentDuration;
    private String nativeImageId;
    /**
     * Temporary recording file for the current voice comment, set on touch down and moved to its
     * final path by saveComment.
     */
    private String voicePath;
    private View recordingPopup;
    /**
     * Each sync thread field stays non-null while its thread runs, so the start methods will not
     * launch a second one; the matching FINISHED event sets it back to null.
     */
    private CommentLikeSyncThread commentLikeThread = null;
    private SingleContentSyncThread singleContentThread = null;
    /**
     * Current voice player; it is non-null only between a successful start in playVoice and its
     * release.
     */
    MediaPlayer mediaPlayer = null;
    private MediaRecorder mediaRecorder = null;
    /**
     * Set per tapped comment and read by playVoice to pick the right-hand animation for the user's
     * own comments and the left-hand one for others.
     */
    private boolean isOwnComment = false;
    /**
     * Wall-clock time of touch down, used on touch up to measure the recording length.
     */
    private long recordStartTime = 0;
    /**
     * Set while the finger is dragged into the cancel zone; when true on touch up, the recording
     * is discarded rather than saved.
     */
    boolean recordCancelled = false;
    private DisplayImageOptions displayOptions;

    @OnClick(R.id.nav_button_ok)
    public void onBackClicked(View view) {
        finish();
    }

    /**
     * Despite its name, this hides the voice bar and shows the text bar, then focuses the field
     * and opens the soft keyboard.
     */
    @OnClick(R.id.comment_bottom_bar_text_switch)
    public void onSwitchVoiceClicked(View view) {
        linearLayoutVoiceBar.setVisibility(View.GONE);
        linearLayoutTextBar.setVisibility(View.VISIBLE);
        commentEditText.setText("");
        commentEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) commentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEditText, 0);
    }

    @OnItemClick(R.id.comment_listview)
    public void onItemClick(AdapterView parent, View anchorView, int position, long id) {
        // the first two rows hold no comment
        if (position == 0 || position == 1) {
            return;
        }
        // Any voice that is already playing is stopped first, so only one player is ever active.
        isAppInForeground();
        // The adapter index is two less than the list position because of the two leading rows.
        Comment comment = (Comment) commentAdapter.getItem(position - 2);
        // Only type 0 comments, which saveComment writes for voice, can be played; text comments
        // are ignored.
        if (comment == null || comment.getType().intValue() != 0) {
            return;
        }
        // The tapped comment is marked with edit flag 1 and saved back, and the list is redrawn so
        // its row reflects the change.
        comment.setEditFlag(1);
        CommentCache.getInstance().saveComment(comment);
        commentAdapter.notifyDataSetChanged();
        String url = ServerUrls.getVoiceCommentUrl(comment.getCommentId());
        // The local file is keyed by comment id, so saveComment's rename to the same key lets the
        // user's own recordings play without a download.
        String filePath = StoragePaths.getCommentPath(comment.getCommentId());
        if (comment.getUid().longValue() == TuApplication.getInstance().getCurrentUser().getUid().longValue()) {
            isOwnComment = true;
        } else {
            isOwnComment = false;
        }
        if (FileUtils.fileExists(filePath)) {

            playVoice(url, filePath, anchorView);
       }else {
            // If there is no local file it is downloaded first; onEventMainThread(EventPayload) is
            // the other path that calls playVoice.
            FileDownloadTask fileDownloadTask = new FileDownloadTask(this, filePath, url, true, anchorView);
            fileDownloadTask.start();
        }
    }


    /**
     * Plays a voice file from local storage while animating the speaker icon in the tapped row;
     * url is only handed to the error listener.
     */
    protected void playVoice(String url, String path, View anchorView) {
        MobclickAgent.onEvent(this, "CommentPagePlayVoice");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        ImageView volView = null;
        if (isOwnComment) {
            volView = (ImageView) anchorView.findViewById(R.id.cell_comment_voice_vol2);
            // Alpha 0 hides the icon's image so only the animated background is seen; the failure
            // path and the listeners put the icon back.
            volView.setAlpha(0);
            volView.setBackgroundResource(R.drawable.play_sound_r_ani);
            AnimationDrawable animation = (AnimationDrawable) volView.getBackground();
            animation.start();
        } else {
            volView = (ImageView) anchorView.findViewById(R.id.cell_comment_voice_vol1);
            volView.setAlpha(0);
            volView.setBackgroundResource(R.drawable.play_sound_l_ani);
            AnimationDrawable animation = (AnimationDrawable) volView.getBackground();
            animation.start();
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Both listeners get the icon view so they can stop the animation; the error listener
            // also gets the path, url and row, which it can use for a new try.
            mediaPlayer.setOnCompletionListener(new CommentPlaybackCompletionListener(CommentActivity.this,volView));
            mediaPlayer.setOnErrorListener(new CommentPlaybackErrorListener(CommentActivity.this,volView,path,url,anchorView));
        } catch (Exception e) {
            // On any failure during setup, the icon is reset and the player is released at once,
            // so a broken player is never left in the field.
            e.printStackTrace();
            volView.setBackgroundResource(0);
            volView.setAlpha(255);
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    // stops and releases the voice player if it is playing
    protected void isAppInForeground() {
        if(mediaPlayer!=null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }



    @OnEditorAction(R.id.comment_bottom_bar_textfield)
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the key-down event acts. Without this check, the down and up events of a single
        // Enter press could both post the same comment.
        if((keyEvent != null)&&(keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            String topic = textView.getText().toString();
            // The text is not trimmed here, unlike in onSendButtonClicked, so a text made only of
            // spaces is still posted.
            if (topic.length() == 0) {
                ToastUtils.show(getString(R.string.comment_bottom_bar_text_error_prompt), this);
                return true;
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "text");
                MobclickAgent.onEvent(this,"CommentPagePostComment",map);
                saveComment(topic, "",0);
                // saveComment rejects text over 60 characters, so the field is cleared only when
                // the save could have succeeded; longer text stays for the user to edit.
                if (topic.length() <= 60) {
                    commentEditText.setText("");
                }
                reloadComments();
            }
        }
        // Returning false lets the default editor action handling run as well.
        return false;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops playback and drops any recorder in use, so a touch up that
        // arrives later finds mediaRecorder null and saves nothing.
        isAppInForeground();
        if(mediaRecorder!=null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // Messages for this album and photo that have already been read are removed from the
        // message cache.
        MessageCache.getInstance().deleteReadByChannel(albumId, photoId);
    }

    /**
     * Builds a new local comment for the current user and stores it. A non-empty text makes a type
     * 1 text comment; an empty text makes a type 0 voice comment from the file at voicePath.
     * recordPath is not read.
     */
    protected void saveComment(String text,String recordPath,int duration) {
        UserInfo currentUser = TuApplication.getInstance().getCurrentUser();
        Comment entity = new Comment();
        // The current time is used both as the comment id and as the key of the voice file's final
        // path, which links the saved record to its audio.
        long now = TimeUtils.now();
        entity.setCreateTime(currentUser.getCurrentTime());
        entity.setUpdateTime(currentUser.getCurrentTime());
        entity.setDuration(0);
        entity.setMsg(text);
        if (text.length() > 0) {
            // Text longer than 60 characters is refused with a toast, and nothing is saved or
            // counted.
            if (text.length() > 60) {
                ToastUtils.show(getString(R.string.comment_text_too_long_error), this);
                return;
            }
            entity.setType(1);
        } else {
            entity.setDuration(duration);
            entity.setType(0);
            // The recording at voicePath is moved to the path built from the new comment id, and
            // any file already at that path is deleted first. This is the same path onItemClick
            // checks before playing.
            String newPath=StoragePaths.getCommentPath(now);
            File file = new File(voicePath);
            if(file.exists()) {
                File targetRecord=new File(newPath);
                if(targetRecord.exists()) {
                    targetRecord.delete();
                }
                file.renameTo(targetRecord);
                file.delete();
            }
        }
        // New comments start with upload state 1 and edit flag 1. These values decide what
        // onContextItemSelected does on delete.
        entity.setSvrStatus(0);
        entity.setRefCommentId(0L);
        entity.setUploadState(1);
        entity.setAlbumId(albumId);
        entity.setPhotoId(photoId);
        entity.setCommentId(now);
        entity.setEditFlag(1);
        entity.setUid(currentUser.getUid());
        entity.setName(currentUser.getName());
        CommentCache.getInstance().saveComment(entity);
        //update content comment cache count
        Content content= ContentManager.getInstance().findContent(entity.getAlbumId(),entity.getPhotoId());
        // The cached content's comment count is recounted from the cache instead of being
        // incremented, so it matches the stored comments even after deletes.
        if(content!=null) {
            content.setCommentCount(CommentCache.getInstance().countComments(entity.getAlbumId(), entity.getPhotoId()));
            ContentManager.getInstance().saveContent(content);
        }

    }

    /**
     * Despite its name, this shows the voice bar, hides the text bar, clears the field and closes
     * the keyboard.
     */
    @OnClick(R.id.comment_bottom_bar_voice_switch)
    public void onSwitchTextClicked(View view) {
        linearLayoutVoiceBar.setVisibility(View.VISIBLE);
        linearLayoutTextBar.setVisibility(View.GONE);
        commentEditText.setText("");
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
    }

    @OnClick(R.id.comment_bottom_bar_text_send)
    public void onSendButtonClicked(View view) {
        // Trims the text before it is checked and saved, so a text made only of spaces is refused
        // with the same toast as an empty one.
        String topic = commentEditText.getText().toString().trim();
        if (topic.length() == 0) {
            ToastUtils.show(getString(R.string.comment_bottom_bar_text_error_prompt), this);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "text");
            MobclickAgent.onEvent(this,"CommentPagePostComment",map);
            saveComment(topic,"",0);
            if (topic.length() <= 60) {
                commentEditText.setText("");
            }
            reloadComments();
        }
    }

    @OnTouch(R.id.comment_bottom_bar_voice_box)
    public boolean onSendVoiceTouched(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            recordStartTime = System.currentTimeMillis();
            recordCancelled = false;
            showRecordingPanel();
            // Each press gets a fresh path named from the current milliseconds, and any stale file
            // at that path is deleted first.
            voicePath = StoragePaths.getCommentPath(System.currentTimeMillis());
            File file = new File(voicePath);
            if (file.exists()) {
                file.delete();
            }
            // A recorder left over from an earlier press is released before a new one is created,
            // so it does not keep the microphone.
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            mediaRecorder = new MediaRecorder();
            // The source, format, encoder and output file are set in the order MediaRecorder
            // requires before prepare.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(voicePath);
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The first check cancels when the touch is at least 10 pixels above the view's Y. The
            // second restores recording when it is no more than 150 pixels above. For view Y 500
            // and touch Y 300, the first check gives 200 and cancels, and the second gives -200,
            // so the recording stays cancelled.
            if((view.getY()-event.getY())>=10) {
                hideRecordingPanel();
                showCancelPanel();
                recordCancelled=true;
            }
            if((event.getY()-view.getY())>=-150) {
                hideRecordingPanel();
                showRecordingPanel();
                recordCancelled=false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            hideRecordingPanel();
            if(mediaRecorder!=null) {
                try {
                    // stop throws a RuntimeException when nothing valid was recorded, for example
                    // after a very short press. That case deletes the partial file.
                    mediaRecorder.stop();
                    if(!recordCancelled) {
                        // Recordings under 1000 ms are refused. The cast applies before the
                        // division, so the duration is whole seconds: 2500 ms is saved as 2.
                        long recordDuration= System.currentTimeMillis()-recordStartTime;
                        if(recordDuration<1000){
                            ToastUtils.show(getString(R.string.comment_voice_too_short), this);
                        }else {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("type", "voice");
                            MobclickAgent.onEvent(this,"CommentPagePostComment",map);
                            saveComment("", voicePath, (int)recordDuration / 1000);
                            reloadComments();
                        }
                    }else {
                        ToastUtils.show(getString(R.string.comment_cancel_record), this);
                    }
                } catch (RuntimeException stopException) {
                    stopException.printStackTrace();
                    File file = new File(voicePath);
                    if(file.exists()) {
                        file.delete();
                    }
                } finally {
                    // The recorder is always released and cleared on touch up, whether it stopped
                    // cleanly or not.
                    mediaRecorder.release();
                    mediaRecorder=null;
                }
            }
        }
        return false;
    }

    /**
     * Shows the recording state with its animated volume image. It does nothing while the popup is
     * already visible.
     */
    private void showRecordingPanel() {
        if (recordingPopup != null && !recordingPopup.isShown()) {
            recordingPopup.setVisibility(View.VISIBLE);
            recordingPopup.findViewById(R.id.recording).setVisibility(View.VISIBLE);
            recordingPopup.findViewById(R.id.cancel_recording).setVisibility(View.GONE);
            ImageView volView = (ImageView) recordingPopup.findViewById(R.id.volume);
            volView.setBackgroundResource(R.drawable.recording_ani);
            AnimationDrawable animation = (AnimationDrawable) volView.getBackground();
            animation.start();
        }
    }

    /**
     * Every panel switch hides the popup first, because the show methods act only when the popup
     * is not visible.
     */
    private void hideRecordingPanel() {
        if (recordingPopup != null && recordingPopup.isShown()) {
            recordingPopup.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the cancel state of the same popup in place of the recording state.
     */
    private void showCancelPanel() {
        if (recordingPopup != null && !recordingPopup.isShown()) {
            recordingPopup.setVisibility(View.VISIBLE);
            recordingPopup.findViewById(R.id.recording).setVisibility(View.GONE);
            recordingPopup.findViewById(R.id.cancel_recording).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        nav_caption.setText(R.string.comment_caption);
        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);
        // A saved state takes priority over the intent extras, and both use the keys written by
        // onSaveInstanceState.
        if(savedInstanceState != null) {
            readArguments(savedInstanceState);
        } else {
            readArguments(getIntent().getExtras());
        }
        commentAdapter=new CommentAdapter(photoId,albumId,actId,0,contentType,contentDuration);
        listView.setAdapter(commentAdapter);
        // A long press is handled by a listener, and the list is also registered for the context
        // menu built in onCreateContextMenu.
        listView.setOnItemLongClickListener(new CommentItemLongClickListener(this));
        this.registerForContextMenu(listView);
        recordingPopup = findViewById(R.id.recording_popup);
        Content content = ContentManager.getInstance().findContent(albumId,photoId);
        // When the content is not cached yet, it is synced first. The REFRESH_SINGLE_CONTENT_DONE
        // event then starts the comment and like sync.
        if(content==null) {
            startSingleContentSync();
        }else {
            startCommentLikeSync();
        }
        //image view
        mImageView = (ImageViewTouch) findViewById(R.id.browse_photo);
        mImageView.setScaleEnabled(true);
        mImageView.setScrollEnabled(true);
        mImageView.setDoubleTapEnabled(true);
        mImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
        mImageView.setSingleTapListener(new CommentImageZoomListener(this));
        // Thumbnails are cached on disk and not in memory, and decoded as RGB_565. A missing or
        // failed image shows pic_default.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .showImageForEmptyUri(R.drawable.pic_default)
                .showImageOnFail(R.drawable.pic_default)
                .cacheOnDisk(true) // disk cache control
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false)
                .build();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Delete, id 1, is always offered. Redownload, id 2, is added only for voice comments,
        // type 0. Both ids are handled in onContextItemSelected.
        menu.add(0, 1, 0, R.string.photobrowser_more_bar_delete);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position - 2;
        if(position >= 0) {
            Comment comment = (Comment) commentAdapter.getItem(position);
            if(comment != null && comment.getType().intValue() == 0) {
                menu.add(0, 2, 0, R.string.comment_menu_redownload);
            }
        }
        super.onCreateContextMenu(menu, view, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Delete works only on the current user's own comments. Each failed check falls through to
        // the default handling without a change.
        if(item.getItemId() == 1) {
            MobclickAgent.onEvent(this,"CommentPageDeleteClicked");
            int position = info.position -2;
            if(position < 0) {
                return super.onContextItemSelected(item);
            }
            Comment comment = (Comment) commentAdapter.getItem(position);
            if(comment == null) {
                return super.onContextItemSelected(item);
            }
            UserInfo currentUser = TuApplication.getInstance().getCurrentUser();
            if(currentUser == null) {
                return super.onContextItemSelected(item);
            }
            if(currentUser.getUid().longValue() != comment.getUid().longValue()) {
                ToastUtils.show(getString(R.string.delete_comment_error), this);
                return super.onContextItemSelected(item);
            }
            // The comment is re-read from the cache by id, so the upload state checked below is
            // the stored value and not the adapter's copy.
            Comment fullComment = CommentCache.getInstance().findCommentById(comment.getCommentId());
            if(fullComment == null) {
                return super.onContextItemSelected(item);
            }
            // A comment with upload state other than 0 is removed from the cache at once. One with
            // state 0 is kept and marked with type 255.
            if(fullComment.getUploadState().intValue() != 0) {
                CommentCache.getInstance().deleteCommentsByKeys(fullComment.getAlbumId(), fullComment.getPhotoId(), fullComment.getCommentId());
            } else {
                // update local database
                fullComment.setType(255);
                CommentCache.getInstance().saveComment(fullComment);
            }
            // The REFRESH_COMMENT event comes back to onEventMainThread and reloads the list.
            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_COMMENT));
            //update content comment cache count
            Content content= ContentManager.getInstance().findContent(fullComment.getAlbumId(),fullComment.getPhotoId());
            if(content!=null) {
                content.setCommentCount(CommentCache.getInstance().countComments(fullComment.getAlbumId(), fullComment.getPhotoId()));
                ContentManager.getInstance().saveContent(content);
            }
        } else if (item.getItemId() == 2) {
            int position = info.position -2;
            if(position < 0) {
                return super.onContextItemSelected(item);
            }
            Comment comment = (Comment) commentAdapter.getItem(position);
            if(comment == null) {
                return super.onContextItemSelected(item);
            }

            String filePath = StoragePaths.getCommentPath(comment.getCommentId());
            if(FileUtils.fileExists(filePath)) {
                FileUtils.deleteFile(filePath);
            }

        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops bus events from reaching a destroyed activity. Cancelling the
        // sync threads stops their work for it.
        EventBus.getDefault().unregister(this);
        if(commentLikeThread != null) {
            commentLikeThread.cancel();
            commentLikeThread = null;
        }
        if(singleContentThread != null) {
            singleContentThread.cancel();
            singleContentThread = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The comment cache is released when the screen is no longer visible, and onResume reloads
        // the list from it.
        CommentCache.getInstance().release();
    }


    @Override
    public void onResume() {
        super.onResume();
        reloadComments();
    }

    /**
     * Reads all comments for the current album and photo, replaces the adapter's list and scrolls
     * to the last row. Every change to comments in this screen ends here.
     */
    protected void reloadComments() {
        List<Comment> list = CommentCache.getInstance().listComments(albumId, photoId);
        commentAdapter.setComments(list);
        commentAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    protected void scrollToBottom() {
        listView.setSelection(commentAdapter.getCount()-1);
    }

    /**
     * Reads the arguments with the same keys onSaveInstanceState writes. Missing keys give 0 or
     * null.
     */
    protected void readArguments(Bundle extras){
        albumId = extras.getLong("albumID");
        photoId = extras.getLong("photoID");
        actId = extras.getLong("actID");
        contentType = extras.getInt("contentType");
        contentDuration = extras.getInt("contentDuration");
        nativeImageId = extras.getString("nativeImageID");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, and the id fields are
        // updated from its extras.
        setIntent(intent);
        Bundle args = intent.getExtras();
        readArguments(args);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        readArguments(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("albumID", albumId);
        outState.putLong("photoID", photoId);
        outState.putLong("actID", actId);
        outState.putInt("contentType", contentType);
        outState.putInt("contentDuration", contentDuration);
        outState.putString("nativeImageID",nativeImageId);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_comment, menu);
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

    /**
     * Handles bus events on the main thread. Local refreshes reload the list, server refreshes for
     * this album and photo start a sync, and FINISHED events cancel the sync thread and clear its
     * field.
     */
    public void onEventMainThread(BusEvent event) {
        if (event.getType() == EventType.REFRESH_COMMENT || event.getType() == EventType.REFRESH_LIKE) {
            reloadComments();
        } else if (event.getType() == EventType.REFRESH_COMMENT_FROMSERVER || event.getType() == EventType.REFRESH_LIKE_FROMSERVER) {
            Comment comment = (Comment) event.getData();
            if (comment != null && albumId == comment.getAlbumId() && photoId == comment.getPhotoId()) {
                startCommentLikeSync();
            }
        } else if (event.getType() == EventType.REFRESH_CONTENT_DESC_FROMSERVER2) {
            Comment comment = (Comment) event.getData();
            if (comment != null && albumId == comment.getAlbumId() && photoId == comment.getPhotoId()) {
                startSingleContentSync();
            }
        }
        else if (event.getType() == EventType.REFRESH_COMMENT_LIKE_FROMSERVER_FINISHED) {
            if(commentLikeThread != null) {
                commentLikeThread.cancel();
                commentLikeThread = null;
            }
        } else if (event.getType() == EventType.REFRESH_SINGLE_CONTENT_DONE) {
            commentAdapter.notifyDataSetChanged();
            startCommentLikeSync();
        } else if (event.getType() == EventType.REFRESH_SINGLE_CONTENT_FINISHED) {
            if(singleContentThread != null) {
                singleContentThread.cancel();
                singleContentThread = null;
            }
        } else if(event.getType()==EventType.COMMENT_DESC_CLICKED){
            // only the owner may change the description; others may only view an existing one
            Content content = ContentManager.getInstance().findContent(albumId,photoId);
            if (content!=null){
                ContentDesc desc =ContentDescManager.getInstance().getContentDesc(content.getAlbumId(),content.getContentId());
                UserInfo user = TuApplication.getInstance().getCurrentUser();
                boolean couldChange=false;
                // The owner can always open the editor, even with no description yet. Anyone else
                // is stopped with a toast when there is none.
                if (content.getOwnerId()==user.getUid().longValue()) {
                    couldChange=true;
                } else{
                    if (desc==null){
                        ToastUtils.show(getString(R.string.image_no_desc_prompt),this);
                        return;
                    }
                }
                MobclickAgent.onEvent(this,"CommentPageDescClicked");
                String text ="";
                    if (desc!=null) {
                        text= desc.getText();
                    }
                // A null description text is passed as an empty string, so the editor always gets
                // a non-null name extra.
                if (text==null) {
                    text="";
                }
                Intent intent= new Intent(this,ChangePhotoDescActivity.class);
                intent.putExtra("albumID",content.getAlbumId());
                intent.putExtra("contentID",content.getContentId());
                intent.putExtra("couldChange", couldChange);
                intent.putExtra("name", text);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        } else if(event.getType()==EventType.COMMENT_IMAGE_CLICKED){
            // The viewer starts hidden, so a video click leaves it closed and only an image click
            // shows it.
            browse_photo_holder.setVisibility(View.GONE);
            Content content=ContentManager.getInstance().findContent(albumId, photoId);
            // Cached content with source type 0 uses its own ids and size. Any other case falls
            // back to the arguments, and the video size passed is then -1.
            if(content != null && content.getSourceType() == 0) {
                if(content.getContentType() == 3 || content.getContentType() == 1) {
                    openVideo(content.getNativeImageId(), content.getActualPhotoId(), content.getSize());
                } else {
                    browse_photo_holder.setVisibility(View.VISIBLE);
                    String imageUrl= ServerUrls.getThumbnailDefaultUrl(content.getActualPhotoId());
                    mImageView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imageUrl,mImageView,displayOptions);
                }
            }
            else {
                if(contentType == 3 || contentType == 1) {
                    openVideo(nativeImageId, actId, -1);
                } else {
                    browse_photo_holder.setVisibility(View.VISIBLE);
                    String imageUrl= ServerUrls.getThumbnailDefaultUrl(actId);
                    mImageView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imageUrl,mImageView,displayOptions);
                }
            }
        }
    }


    /**
     * Plays a voice when the payload is selected. The subtitle is passed as the url and the title
     * as the local path.
     */
    public void onEventMainThread(EventPayload payload) {
        if(payload.getSelected()){
            playVoice(payload.getSubtitle(),payload.getTitle(),payload.getAnchorView());
        }
    }

    /**
     * Starts the content sync only when no such thread is stored in the field; the field is
     * cleared by REFRESH_SINGLE_CONTENT_FINISHED.
     */
    public void startSingleContentSync() {
        if(singleContentThread == null) {
            singleContentThread = new SingleContentSyncThread("syncSingleContentThread", albumId, photoId);
            singleContentThread.start();
        }
    }

    /**
     * Starts the comment and like sync only when no such thread is stored in the field; the field
     * is cleared by REFRESH_COMMENT_LIKE_FROMSERVER_FINISHED.
     */
    public void startCommentLikeSync() {
        if(commentLikeThread == null) {
            commentLikeThread = new CommentLikeSyncThread("syncCommentLikeThread", albumId, photoId);
            commentLikeThread.start();
        }
    }

    /**
     * A tap on the background or on the photo closes the viewer.
     */
    @OnClick(R.id.browse_photo_holder)
    public void onBrowserPhotoHolderClicked(View view) {
        browse_photo_holder.setVisibility(View.GONE);
    }
    @OnClick(R.id.browse_photo)
    public void onBrowserPhotoClicked(View view) {
        browse_photo_holder.setVisibility(View.GONE);
    }

    /**
     * Opens PlaybackActivity with the video's url, local path, thumbnail url and size. The
     * thumbnail and video urls are built from the server id, and the path from the native image id
     * and server id.
     */
    protected void openVideo(String nativeImageId, long serverId, long totalSize) {
        String thumbnailUrl = ServerUrls.getThumbnailDefaultUrl(serverId);
        String videoUrl = ServerUrls.getVideoUrl(serverId);
        String videoPath = StoragePaths.resolveVideoPath(nativeImageId, serverId);

        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("thumbnailUrl", thumbnailUrl);
        intent.putExtra("totalSize", totalSize);

        startActivity(intent);
    }
}

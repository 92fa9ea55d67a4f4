/*
 * Shows the comments on one album/photo pair. It lets the user post text comments or
 * hold-to-record voice comments, play voice comments, and delete their own comments through a
 * context menu. It can also show the photo zoomed in or open a video. Each post or delete is
 * written to CommentCache, the comment counts are copied into the matching Content and LiveContent
 * records, and reloadComments redraws the list from the cache. Two background sync threads, one of
 * each kind at a time, are started by EventBus events and cleared when their finished events
 * arrive. readArguments must fill the ids before the adapter is built, and the player and recorder
 * fields live only for one playback or recording.
 */
package com.calsavan.tuproject.activities.live;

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

import com.calsavan.tuproject.activities.ChangePhotoDescActivity;
import com.calsavan.tuproject.activities.PlaybackActivity;
import com.calsavan.tuproject.adapters.CommentAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.database.Comment;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.ContentDesc;
import com.calsavan.tuproject.database.LiveContent;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.BusEvent.EventType;
import com.calsavan.tuproject.event.EventPayload;
import com.calsavan.tuproject.manager.CommentCache;
import com.calsavan.tuproject.manager.ContentDescManager;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LiveContentManager;
import com.calsavan.tuproject.manager.MessageCache;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.task.FileDownloadTask;
import com.calsavan.tuproject.sync.CommentLikeSyncThread;
import com.calsavan.tuproject.sync.SingleContentSyncThread;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class LiveCommentActivity extends TuBaseActivity {
	@Bind(R.id.comment_bottom_bar_text)
	LinearLayout linearLayoutTextBar;

	@Bind(R.id.comment_bottom_bar_voice)
	LinearLayout linearLayoutVoiceBar;

	@Bind(R.id.comment_bottom_bar_textfield)
	EditText commentEditText;

	@Bind(R.id.comment_listview)
	ListView listView;

	@Bind(R.id.nav_left_image)
	ImageView left_nav_imageview;

	@Bind(R.id.nav_caption)
	TextView nav_caption;

	@Bind(R.id.browse_photo_holder)
	View browse_photo_holder;

	/**
	 * Key of the content whose comments are shown; every cache lookup, count update and sync
	 * thread in this activity is scoped by this pair.
	 */
	private long albumId, photoId;

	private View recordingPopup;

	private CommentAdapter commentAdapter;

	private CommentLikeSyncThread commentLikeThread = null;

	private SingleContentSyncThread singleContentThread = null;

	MediaPlayer mediaPlayer = null;

	private MediaRecorder mediaRecorder = null;

	/**
	 * Set in onItemClick before playVoice runs, and chooses the right-hand or left-hand voice cell
	 * icon and animation.
	 */
	private boolean isOwnComment = false;

	/**
	 * Temporary recording file named after the press time; postComment later moves it to the path
	 * of the new comment id.
	 */
	private String voicePath;

	private long actId;

	private String nativeImageId;

	private int contentType;

	private int contentDuration;

	/**
	 * Wall-clock time of ACTION_DOWN on the voice button, used on ACTION_UP to get the recording
	 * length in milliseconds.
	 */
	private long recordStartTime = 0;

	/**
	 * Set while the finger is dragged into the cancel zone; on release a cancelled recording is
	 * dropped instead of posted.
	 */
	boolean isCancelled = false;

	private DisplayImageOptions displayOptions;

	private ImageViewTouch browsePhoto;

	@OnClick(R.id.nav_left_back)
	public void onBackClicked(View button) {
		finish();
	}

	@OnClick(R.id.comment_bottom_bar_switch_to_voice)
	public void onSwitchVoiceClicked(View button) {
		// Shows the text bar, hides the voice bar, clears the field and opens the soft keyboard on
		// it.
		linearLayoutVoiceBar.setVisibility(View.GONE);
		linearLayoutTextBar.setVisibility(View.VISIBLE);
		commentEditText.setText("");
		commentEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) commentEditText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.showSoftInput(commentEditText, 0);
	}

	@OnItemClick(R.id.comment_listview)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions 0 and 1 are not comments, so the comment at list position p is adapter
		// item p - 2.
		if (position == 0 || position == 1) {
			return;
		}
		// Stops any current playback so only one voice comment plays and the mediaPlayer field is
		// free for the new one.
		stopVoicePlayback();
		Comment comment = (Comment) commentAdapter.getItem(position - 2);
		// Type 0 marks a voice comment, as set by postComment for recordings; text comments (type
		// 1) do nothing on tap.
		if (comment != null && comment.getType().intValue() == 0) {
			// Sets editFlag to 1 on the tapped comment and saves it, then redraws the list before
			// playback starts.
			comment.setEditFlag(Integer.valueOf(1));
			CommentCache.getInstance().saveComment(comment);
			commentAdapter.notifyDataSetChanged();
			String voiceUrl = ServerUrls.getVoiceCommentUrl(comment.getCommentId());
			String voicePath = StoragePaths.getCommentPath(comment.getCommentId().longValue());

			// The comment counts as the user's own when its uid equals the current user's uid;
			// playVoice uses this to pick the cell icon.
			if (comment.getUid().longValue() == TuApplication.getInstance().getCurrentUser().getUid()
					.longValue()) {
				isOwnComment = true;
			}
			else {
				isOwnComment = false;
			}
			// Plays the cached file when it exists; otherwise a FileDownloadTask is given the
			// path, URL and cell view to fetch it.
			if (FileUtils.fileExists(voicePath)) {
				playVoice(voiceUrl, voicePath, view);
			}
			else {
				FileDownloadTask task = new FileDownloadTask(this, voicePath, voiceUrl, true, view);
				task.start();
			}
		}
	}

	protected void playVoice(String voiceUrl, String voicePath, View view) {
		MobclickAgent.onEvent(this, "CommentPagePlayVoice");
		// Each call makes a new player in the shared field; the listeners below release it and set
		// the field to null when playback ends or fails.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		ImageView imageView = null;
		if (isOwnComment) {
			imageView = (ImageView) view.findViewById(R.id.cell_comment_voice_vol2);
			// Hides the icon's image so only the animated background drawable shows while the
			// sound plays.
			imageView.setAlpha(0);
			imageView.setBackgroundResource(R.drawable.play_sound_r_ani);
			AnimationDrawable sound = (AnimationDrawable) imageView.getBackground();
			sound.start();
		}
		else {
			imageView = (ImageView) view.findViewById(R.id.cell_comment_voice_vol1);
			imageView.setAlpha(0);
			imageView.setBackgroundResource(R.drawable.play_sound_l_ani);
			AnimationDrawable sound = (AnimationDrawable) imageView.getBackground();
			sound.start();
		}

		try {
			mediaPlayer.setDataSource(voicePath);
			mediaPlayer.prepare();
			mediaPlayer.start();

			// Final copies so the listeners can stop the same animation after playVoice has
			// returned.
			final ImageView imageView2 = imageView;
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					AnimationDrawable sound = (AnimationDrawable) imageView2.getBackground();
					sound.stop();
					// Releases the field's player and clears it, so stopVoicePlayback and the next
					// playVoice see no active player.
					mediaPlayer.release();
					mediaPlayer = null;
				}
			});

			final String voicePath2 = voicePath;
			final String voiceUrl2 = voiceUrl;
			final View view2 = view;
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					AnimationDrawable sound = (AnimationDrawable) imageView2.getBackground();
					sound.stop();
					mp.release();
					mediaPlayer = null;

					// the local file is unplayable, so fetch it again
					File file = new File(voicePath2);
					if (file.exists()) {
						file.delete();
					}

					FileDownloadTask task = new FileDownloadTask(LiveCommentActivity.this, voicePath2, voiceUrl2, true,
							view2);
					task.start();
					return true;
				}
			});
		}
		catch (Exception e) {
			e.printStackTrace();
			// On a setup failure the animation background is removed and the icon made fully
			// opaque again, restoring the idle cell.
			imageView.setBackgroundResource(0);
			imageView.setAlpha(0xFF);
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	protected void stopVoicePlayback() {
		// Acts only while playing; a finished player has already been released and cleared by its
		// completion listener.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@OnEditorAction(R.id.comment_bottom_bar_textfield)
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only key-down events post; when the event is null, nothing is posted and false is
		// returned.
		if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Unlike the send button, this text is not trimmed, so a field holding only spaces
			// still counts as non-empty here.
			String s = v.getText().toString();

			if (s.length() == 0) {
				String prompt = getString(R.string.comment_bottom_bar_text_error_prompt);
				ToastUtils.show(prompt, this);
				return true;
			}
			else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "text");
				MobclickAgent.onEvent(this, "CommentPagePostComment", map);
				postComment(s, "", 0);
				// postComment rejects text over 60 characters with a toast; clearing only at 60 or
				// less keeps rejected text in the field for editing.
				if (s.length() <= 60) {
					commentEditText.setText("");
				}

				reloadComments();
			}
		}
		// After a post, false is still returned, so the editor action is not reported as consumed.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		stopVoicePlayback();
		// Releasing here also ends a recording in progress, so the voice button's ACTION_UP later
		// finds a null recorder and posts nothing.
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		// Deletes the read messages for this album/photo channel each time the screen leaves the
		// foreground.
		MessageCache.getInstance().deleteReadByChannel(albumId, photoId);
	}

	protected void postComment(String text, String audioPath, int duretion) {
		UserInfo user = TuApplication.getInstance().getCurrentUser();

		Comment comment = new Comment();
		// The current time is the new comment's id and also names its voice file, tying the local
		// file to the comment.
		long id = TimeUtils.now();
		comment.setCreateTime(user.getCurrentTime());
		comment.setUpdateTime(user.getCurrentTime());
		comment.setDuration(0);
		comment.setMsg(text);
		// A non-empty text means a text comment (type 1) whose length is checked first; an empty
		// text means a voice comment (type 0) built from audioPath and duretion.
		if (text.length() > 0) {
			// Returns before anything is saved, so a text over 60 characters leaves the cache and
			// counts untouched.
			if (text.length() > 60) {
				ToastUtils.show(getString(R.string.comment_text_too_long_error), this);
				return;
			}
			comment.setType(1);
		}
		else {
			comment.setDuration(duretion);
			comment.setType(0);

			// move the recording to the path derived from the new comment id
			String desPath = StoragePaths.getCommentPath(id);
			// If the recording is missing, the comment is still saved with no file at its comment
			// path.
			File src = new File(audioPath);
			if (src.exists()) {
				File dest = new File(desPath);
				if (dest.exists()) {
					dest.delete();
				}
				src.renameTo(dest);
				src.delete();
			}
		}
		comment.setSvrStatus(Integer.valueOf(0));
		comment.setRefCommentId(Long.valueOf(0L));
		// New comments start with uploadState 1 and server status 0; the delete menu uses
		// uploadState to choose between local removal and marking as deleted.
		comment.setUploadState(1);

		comment.setAlbumId(albumId);
		comment.setPhotoId(photoId);
		comment.setCommentId(id);

		comment.setEditFlag(1);

		comment.setUid(user.getUid());
		comment.setName(user.getName());

		comment.setUploadState(1);
		CommentCache.getInstance().saveComment(comment);

		Content content = ContentManager.getInstance().findContent(comment.getAlbumId(), comment.getPhotoId());
		if (content != null) {
			// Content's count is recounted from the cache, while LiveContent's count is increased
			// by one from its stored value.
			content.setCommentCount(CommentCache.getInstance().countComments(comment.getAlbumId(), comment.getPhotoId()));
			ContentManager.getInstance().saveContent(content);
		}

		LiveContent liveContent = LiveContentManager.getInstance().getLiveContent(comment.getAlbumId(),
				comment.getPhotoId());
		if (liveContent != null) {
			long commentcount = liveContent.getCommentCount();

			commentcount = commentcount + 1;
			liveContent.setCommentCount(commentcount);
			LiveContentManager.getInstance().updateLiveContent(liveContent);
		}
	}

	@OnClick(R.id.comment_bottom_bar_switch_to_text)
	public void onSwitchTextClicked(View button) {
		// Shows the voice bar, hides the text bar, clears the field and hides the keyboard.
		linearLayoutVoiceBar.setVisibility(View.VISIBLE);
		linearLayoutTextBar.setVisibility(View.GONE);
		commentEditText.setText("");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
	}

	@OnClick(R.id.comment_bottom_bar_text_button)
	public void onSendButtonClicked(View button) {
		// Trimmed text, so input made only of spaces triggers the empty-field prompt.
		String s = commentEditText.getText().toString().trim();

		if (s.length() == 0) {
			String prompt = getString(R.string.comment_bottom_bar_text_error_prompt);
			ToastUtils.show(prompt, this);
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "text");
		MobclickAgent.onEvent(this, "CommentPagePostComment", map);
		postComment(s, "", 0);
		// Same rule as the editor action: text over 60 characters stays in the field after
		// postComment rejects it.
		if (s.length() <= 60) {
			commentEditText.setText("");
		}
		reloadComments();
	}

	@OnTouch(R.id.comment_bottom_bar_voice_button)
	public boolean onSendVoiceTouched(View button, MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// Press starts a new recording: timer reset, cancel state cleared, popup shown and a
			// fresh AMR-NB file written at voicePath.
			recordStartTime = System.currentTimeMillis();
			isCancelled = false;
			showRecordingPopup();
			voicePath = StoragePaths.getCommentPath(System.currentTimeMillis());
			File file = new File(voicePath);
			if (file.exists()) {
				file.delete();
			}
			// A recorder left from an earlier press is released first so two recorders never hold
			// the microphone.
			if (mediaRecorder != null) {
				mediaRecorder.release();
			}
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(voicePath);
			// If prepare or start fails, the error is only logged; the recorder stays in the field
			// and ACTION_UP's stop then lands in the RuntimeException handler.
			try {
				mediaRecorder.prepare();
				mediaRecorder.start();
			}
			catch (IllegalStateException e1) {
				e1.printStackTrace();
			}
			catch (IOException e1) {
				e1.printStackTrace();
			}
			catch (Exception e1) {
				e1.printStackTrace();
			}

		}
		else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// Both checks run in order, so the second decides when both hold. For example, with
			// button.getY() = 100 and e.getY() = -80, the first gives 180 >= 10 (cancel hint
			// shown) and the second gives -180 >= -150, which is false, so the recording stays
			// cancelled.
			if (button.getY() - e.getY() >= 10.0F) {
				hideRecordingPopup();
				showCancelHint();
				isCancelled = true;
			}
			if (e.getY() - button.getY() >= -150.0F) {
				// showRecordingPopup acts only when the popup is hidden, so it is hidden first to
				// swap the cancel hint back to the recording view.
				hideRecordingPopup();
				showRecordingPopup();
				isCancelled = false;
			}

		}
		else if (e.getAction() == MotionEvent.ACTION_UP) {
			hideRecordingPopup();
			if (mediaRecorder != null) {
				try {
					// stop finalizes the file before its length is checked; a RuntimeException
					// here falls to the handler that deletes the file.
					mediaRecorder.stop();
					if (!isCancelled) {
						long duration = System.currentTimeMillis() - recordStartTime;
						// Recordings under one second are not posted; their file stays at
						// voicePath.
						if (duration < 1000L) {

							ToastUtils.show(getString(R.string.comment_voice_too_short), this);
						}
						else {

							HashMap<String, String> map = new HashMap<String, String>();
							map.put("type", "voice");
							MobclickAgent.onEvent(this, "CommentPagePostComment", map);
							// The cast applies before the division, so the length is whole seconds
							// rounded down: 2500 ms gives 2.
							postComment("", voicePath, (int) duration / 1000);
							reloadComments();
						}
					}
					else {
						ToastUtils.show(getString(R.string.comment_cancel_record), this);
					}

				}
				catch (RuntimeException e1) {
					e1.printStackTrace();
					// A failed stop leaves an unusable file, so it is removed.
					File file = new File(voicePath);
					if (file.exists()) {
						file.delete();
					}
				}
				finally {
					// Runs on success, cancel and failure alike, so each press-release cycle ends
					// with no recorder held.
					mediaRecorder.release();
					mediaRecorder = null;
				}
			}
		}
		return false;
	}

	private void showRecordingPopup() {
		// Shows the recording state with its volume animation, but only when the popup is not
		// already visible.
		if (recordingPopup != null && !recordingPopup.isShown()) {
			recordingPopup.setVisibility(View.VISIBLE);
			recordingPopup.findViewById(R.id.recording).setVisibility(View.VISIBLE);
			recordingPopup.findViewById(R.id.cancel_recording).setVisibility(View.GONE);

			ImageView imageView = (ImageView) recordingPopup.findViewById(R.id.volume);
			imageView.setBackgroundResource(R.drawable.recording_ani);
			AnimationDrawable ad = (AnimationDrawable) imageView.getBackground();
			ad.start();
		}
	}

	private void hideRecordingPopup() {
		if (recordingPopup != null && recordingPopup.isShown()) {
			recordingPopup.setVisibility(View.GONE);
		}
	}

	private void showCancelHint() {
		// Shows the cancel state in the popup; like showRecordingPopup it does nothing if the
		// popup is already visible, so callers hide it first.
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
		// A restored state takes priority over the launching intent; both use the keys written by
		// onSaveInstanceState.
		if (savedInstanceState != null) {
			this.readArguments(savedInstanceState);
		}
		else {
			this.readArguments(getIntent().getExtras());
		}
		// The adapter is built from the ids read just above, so readArguments must run before this
		// line.
		commentAdapter = new CommentAdapter(photoId, albumId, actId,
				1, contentType, contentDuration);

		listView.setAdapter(commentAdapter);

		// Returning false leaves the long press unconsumed, so the context menu registered on the
		// list opens.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		});
		registerForContextMenu(listView);

		recordingPopup = findViewById(R.id.recording_popup);

		// Starts a server sync of this content as soon as the screen is created.
		startSyncSingleContent();

		browsePhoto = (ImageViewTouch) findViewById(R.id.browse_photo);

		browsePhoto.setScaleEnabled(true);
		browsePhoto.setScrollEnabled(true);
		browsePhoto.setDoubleTapEnabled(true);
		browsePhoto.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
		browsePhoto.setSingleTapListener(new LiveCommentPhotoHiddenListener(this));
		// Images for the zoom view skip the memory cache, are cached on disk, use RGB_565, and
		// fall back to the default picture on an empty URL or failure.
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.showImageForEmptyUri(R.drawable.pic_default)
				.showImageOnFail(R.drawable.pic_default).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false).build();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Item 1 (delete) is always offered; item 2 (re-download) is added only for voice
		// comments.
		menu.add(0, 1, 0, R.string.photobrowser_more_bar_delete);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Same offset as onItemClick: the two leading list rows have no comment and get only the
		// delete item.
		int position = info.position - 2;
		if (position >= 0) {
			Comment comment = (Comment) commentAdapter.getItem(position);
			if (comment != null && comment.getType().intValue() == 0) {
				menu.add(0, 2, 0, R.string.comment_menu_redownload);
			}
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Delete is allowed only for the current user's own comments and only when the comment is
		// still found in the cache.
		if (item.getItemId() == 1) {
			MobclickAgent.onEvent(this, "CommentPageDeleteClicked");
			int position = info.position - 2;
			if (position < 0) {
				return super.onContextItemSelected(item);
			}
			Comment comment = (Comment) commentAdapter.getItem(position);
			if (comment == null) {
				return super.onContextItemSelected(item);
			}
			UserInfo user = TuApplication.getInstance().getCurrentUser();
			if (user == null) {
				return super.onContextItemSelected(item);
			}
			if (user.getUid().longValue() != comment.getUid().longValue()) {
				ToastUtils.show(getString(R.string.delete_comment_error), this);
				return super.onContextItemSelected(item);
			}
			Comment comment2 = CommentCache.getInstance().findCommentById(comment.getCommentId());
			if (comment2 == null) {
				return super.onContextItemSelected(item);
			}

			// a comment that has not been sent yet is removed locally, a sent one is marked as deleted
			if (comment2.getUploadState().intValue() != 0) {
				CommentCache.getInstance().deleteCommentsByKeys(comment2.getAlbumId(), comment2.getPhotoId(),
						comment2.getCommentId());
			}
			else {
				comment2.setType(Integer.valueOf(255));
				CommentCache.getInstance().saveComment(comment2);
			}
			// The posted event comes back through onEventMainThread and reloads the list.
			EventBus.getDefault().post(new BusEvent(EventType.REFRESH_COMMENT));
			Content content = ContentManager.getInstance().findContent(comment2.getAlbumId(), comment2.getPhotoId());
			if (content != null) {
				content.setCommentCount(
						CommentCache.getInstance().countComments(comment2.getAlbumId(), comment2.getPhotoId()));
				ContentManager.getInstance().saveContent(content);
			}

			LiveContent liveContent = LiveContentManager.getInstance().getLiveContent(comment2.getAlbumId(),
					comment2.getPhotoId());
			if (liveContent != null) {
				long commentcount = liveContent.getCommentCount();
				commentcount = commentcount - 1;
				// The live count is decreased by one and clamped so it never goes below zero.
				if (commentcount < 0) {
					commentcount = 0;
				}
				liveContent.setCommentCount(commentcount);
				LiveContentManager.getInstance().updateLiveContent(liveContent);
			}
		}
		else if (item.getItemId() == 2) {
			// Re-download only deletes the local voice file; the next tap on the comment finds no
			// file and downloads it again.
			int position = info.position - 2;
			if (position < 0) {
				return super.onContextItemSelected(item);
			}
			Comment comment = (Comment) commentAdapter.getItem(position);
			if (comment == null) {
				return super.onContextItemSelected(item);
			}
			String localpath = StoragePaths.getCommentPath(comment.getCommentId().longValue());
			if (FileUtils.fileExists(localpath)) {
				FileUtils.deleteFile(localpath);
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops bus events from reaching this activity, and each running sync thread
		// is cancelled.
		EventBus.getDefault().unregister(this);
		if (commentLikeThread != null) {
			commentLikeThread.cancel();
			commentLikeThread = null;
		}

		if (singleContentThread != null) {
			singleContentThread.cancel();
			singleContentThread = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The comment cache is released on stop; onResume reloads the list from it.
		CommentCache.getInstance().release();
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadComments();
	}

	protected void reloadComments() {
		// Reads this album/photo's comments from the cache, replaces the adapter's list, and jumps
		// to the last row.
		List<Comment> comments = CommentCache.getInstance().listComments(albumId, photoId);
		commentAdapter.setComments(comments);
		commentAdapter.notifyDataSetChanged();
		scrollToBottom();
	}

	protected void scrollToBottom() {
		// Selects the last adapter row so the newest comments are visible after a reload.
		listView.setSelection(commentAdapter.getCount() - 1);
	}

	protected void readArguments(Bundle bundle) {
		// Missing keys read as 0 for numbers and null for nativeImageId, following Bundle's
		// defaults.
		albumId = bundle.getLong("albumID");
		photoId = bundle.getLong("photoID");
		actId = bundle.getLong("actID");
		contentType = bundle.getInt("contentType");
		contentDuration = bundle.getInt("contentDuration");
		nativeImageId = bundle.getString("nativeImageID");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Takes the new intent's ids, but the adapter keeps the ids it was built with in onCreate.
		this.setIntent(intent);
		this.readArguments(intent.getExtras());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		this.readArguments(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the same keys readArguments reads, so a recreated activity returns to the same
		// content.
		outState.putLong("albumID", albumId);
		outState.putLong("photoID", photoId);
		outState.putLong("actID", actId);
		outState.putInt("contentType", contentType);
		outState.putInt("contentDuration", contentDuration);
		outState.putString("nativeImageID", nativeImageId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_comment, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is reported as handled but does nothing.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void onEventMainThread(BusEvent event) {

		// Local comment or like changes only need a redraw from the cache.
		if (event.getType() == EventType.REFRESH_COMMENT || event.getType() == EventType.REFRESH_LIKE) {
			reloadComments();
		}
		else if (event.getType() == EventType.REFRESH_COMMENT_FROMSERVER
				|| event.getType() == EventType.REFRESH_LIKE_FROMSERVER) {
			// Server-side updates start a comment/like sync only when they belong to the
			// album/photo shown here.
			Comment comment = (Comment) event.getData();
			if (comment != null && this.albumId == comment.getAlbumId() && this.photoId == comment.getPhotoId()) {
				startSyncCommentLike();
			}
		}
		else if (event.getType() == EventType.REFRESH_CONTENT_DESC_FROMSERVER2) {
			// A description update for this content restarts the single-content sync, which does
			// nothing while one is still running.
			Comment comment = (Comment) event.getData();
			if (comment != null && this.albumId == comment.getAlbumId() && this.photoId == comment.getPhotoId()) {
				startSyncSingleContent();
			}
		}
		else if (event.getType() == EventType.REFRESH_SINGLE_CONTENT_DONE) {
			commentAdapter.notifyDataSetChanged();
			Content content = ContentManager.getInstance().findContent(albumId, photoId);
			if (content != null) {
				LiveContent liveContent = LiveContentManager.getInstance().getLiveContent(albumId, photoId);
				if (liveContent != null) {
					// Copies the synced like and comment counts from Content into the live record,
					// then chains the comment/like sync.
					liveContent.setLikeCount(content.getLikeCount());
					liveContent.setCommentCount(content.getCommentCount());
					LiveContentManager.getInstance().updateLiveContent(liveContent);
				}
			}
			startSyncCommentLike();
		}
		else if (event.getType() == EventType.REFRESH_SINGLE_CONTENT_FINISHED) {
			// Clearing the field lets startSyncSingleContent create a new thread later; it only
			// starts one when the field is null.
			if (singleContentThread != null) {
				singleContentThread.cancel();
				singleContentThread = null;
			}
		}
		else if (event.getType() == EventType.REFRESH_COMMENT_LIKE_FROMSERVER_FINISHED) {
			// Clearing this field lets startSyncCommentLike start another thread on the next
			// trigger.
			if (commentLikeThread != null) {
				commentLikeThread.cancel();
				commentLikeThread = null;
			}
		}
		else if (event.getType() == EventType.COMMENT_DESC_CLICKED) {
			// The description comes from the live record when one exists, otherwise from the
			// Content's ContentDesc; either way it opens with couldChange false and type 1.
			LiveContent liveContent = LiveContentManager.getInstance().getLiveContent(albumId, photoId);
			if (liveContent != null) {
				String desc = liveContent.getDesc();
				if (desc == null) {
					desc = "";
				}
				Intent intent = new Intent(this, ChangePhotoDescActivity.class);
				intent.putExtra("albumID", liveContent.getAlbumId());
				intent.putExtra("contentID", liveContent.getContentId());
				intent.putExtra("couldChange", false);
				intent.putExtra("name", desc);
				intent.putExtra("type", 1);
				this.startActivity(intent);
			}
			else {
				Content content = ContentManager.getInstance().findContent(albumId, photoId);
				if (content != null) {
					ContentDesc contentDesc = ContentDescManager.getInstance().getContentDesc(content.getAlbumId(),
							content.getContentId());

					MobclickAgent.onEvent(this, "CommentPageDescClicked");
					String desc = "";

					if (contentDesc != null) {
						desc = contentDesc.getText();
					}

					if (desc == null) {
						desc = "";
					}
					Intent intent = new Intent(this, ChangePhotoDescActivity.class);
					intent.putExtra("albumID", content.getAlbumId());
					intent.putExtra("contentID", content.getContentId());
					intent.putExtra("couldChange", false);
					intent.putExtra("name", desc);
					intent.putExtra("type", 1);
					this.startActivity(intent);
				}
			}
		}
		else if (event.getType() == EventType.COMMENT_IMAGE_CLICKED) {
			// The holder is hidden first and shown again only on the image path, so a video tap
			// leaves it hidden.
			browse_photo_holder.setVisibility(View.GONE);
			Content content = ContentManager.getInstance().findContent(albumId, photoId);
			String url = "";
			// Content with sourceType 0 uses its own ids and size; content types 3 and 1 open as
			// video, any other type as a zoomable thumbnail.
			if (content != null && content.getSourceType() == 0) {
				if (content.getContentType() == 3 || content.getContentType() == 1) {
					playVideo(content.getNativeImageId(), content.getActualPhotoId(), content.getSize());
				}
				else {
					browse_photo_holder.setVisibility(View.VISIBLE);
					url = ServerUrls.getThumbnailUrl(content.getActualPhotoId());
					browsePhoto.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(url, browsePhoto, this.displayOptions);
				}
			}
			else {
				// Otherwise the launch arguments decide: contentType 3, or a content type of 1,
				// plays video from nativeImageId and actId with size -1.
				if (this.contentType == 3 || (content != null && content.getContentType() == 1)) {
					playVideo(this.nativeImageId, this.actId, -1);
				}
				else {
					browse_photo_holder.setVisibility(View.VISIBLE);
					url = ServerUrls.getThumbnailUrl(this.actId);
					browsePhoto.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(url, browsePhoto, this.displayOptions);
				}
			}

		}
	}

	public void onEventMainThread(EventPayload payload) {
		// Only selected payloads play; the subtitle is used as the voice URL and the title as the
		// local path.
		if (payload.getSelected()) {
			playVoice(payload.getSubtitle(), payload.getTitle(), payload.getAnchorView());
		}
	}

	public void startSyncSingleContent() {
		// At most one sync thread of each kind runs; the field stays set until a finished event or
		// onDestroy cancels it.
		if (singleContentThread == null) {
			singleContentThread = new SingleContentSyncThread("syncSingleContentThread", albumId, photoId);
			singleContentThread.start();
		}
	}

	public void startSyncCommentLike() {
		if (commentLikeThread == null) {
			commentLikeThread = new CommentLikeSyncThread("syncCommentLikeThread", albumId, photoId);
			commentLikeThread.start();
		}
	}

	@OnClick(R.id.photo_comment_image)
	public void onBrowserPhotoHolderClicked(View button) {
		// Tapping the comment image or the zoom view hides the full-screen photo holder.
		browse_photo_holder.setVisibility(View.GONE);
	}

	@OnClick(R.id.browser_photo)
	public void onBrowserPhotoClicked(View button) {
		browse_photo_holder.setVisibility(View.GONE);
	}

	protected void playVideo(String nativeImageId, long actId, long fileSize) {
		String thumbnailUrl = ServerUrls.getThumbnailUrl(actId);
		String videoUrl = ServerUrls.getVideoUrl(actId);
		// Thumbnail and video URLs come from actId, and the local path from nativeImageId plus
		// actId, all passed to PlaybackActivity.
		String videoPath = StoragePaths.resolveVideoPath(nativeImageId, actId);

		Intent playVideo = new Intent(this, PlaybackActivity.class);
		playVideo.putExtra("videoUrl", videoUrl);
		playVideo.putExtra("videoPath", videoPath);
		playVideo.putExtra("thumbnailUrl", thumbnailUrl);
		// Callers pass the content's size, or -1 when only the launch arguments are known.
		playVideo.putExtra("totalSize", fileSize);
		startActivity(playVideo);
	}

}

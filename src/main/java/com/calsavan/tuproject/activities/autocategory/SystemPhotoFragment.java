/*
 * Shows one category of device photos in a grid, chosen by photoType and albumId from the
 * arguments. A prompt bar sits in the grid as a header and either introduces the screen or offers
 * to release storage. The adapter is built in setupGridView on the first call made while the
 * fragment is user visible, and reloads are scheduled through the shared handler and
 * refreshRunnable. EventBus events trigger reloads, but while ScrollStateListener reports
 * scrolling they only set pendingRefresh, which the listener acts on once scrolling stops.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import de.greenrobot.event.EventBus;

import com.calsavan.tuproject.adapters.BucketContentAdapter2;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.DiscoverPhotoManager;
import com.calsavan.tuproject.manager.DiscoverProfileManager;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.task.PhotoReleaseTask;
import com.calsavan.tuproject.utils.HeaderGridView;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.www.R;

import java.util.HashMap;
import java.util.Map;

public class SystemPhotoFragment extends android.support.v4.app.Fragment {
	public static final String TAG = SystemPhotoFragment.class.getSimpleName();
	
	/**
	 * Host contract: onAttach requires the activity to implement this interface and
	 * BucketContentAdapter2.SelectionListener.
	 */
	public interface HostListener {
		boolean isReadOnly();
	}
	
	private long albumId;
	/**
	 * Category code: setupGridView names 0 to 5, 7 and 8 for analytics, while 6 gets the
	 * sample-count text and album-based event matching. It is package-private so the helper
	 * listeners can read it.
	 */
	int photoType;
	@Bind(R.id.empty_holder) View emptyHolder;
	@Bind(R.id.text) TextView text;
	@Bind(R.id.gridview) HeaderGridView gridView;
	
	private HostListener hostListener;
	private BucketContentAdapter2.SelectionListener adapterListener;
	/**
	 * Becomes true once the adapter and grid are set up, so later setupGridView calls only
	 * schedule a refresh.
	 */
	private boolean adapterReady = false;
	
	/**
	 * Written by ScrollStateListener; while it is true, events put their refresh off into
	 * pendingRefresh.
	 */
	boolean scrolling = false;
	/**
	 * 0 means nothing is deferred, 1 means redraw when scrolling stops, and 2 means a full reload
	 * after a delay; refreshOnUiThread resets it to 0.
	 */
	int pendingRefresh = 0;
	
	/**
	 * Grid header, inflated once in onCreateView and reused for both the first-time prompt and the
	 * release prompt.
	 */
	View promptBar;
	BucketContentAdapter2 photoAdapter;
	
	/**
	 * Kept across view recreation so that the same view tree and promptBar are returned each time.
	 */
	private View rootView = null;
	
	/**
	 * onCreate reads these back, so the keys "type" and "albumID" must match there.
	 */
	public static SystemPhotoFragment newInstance(int photoType, long albumId)
	{
		SystemPhotoFragment f = new SystemPhotoFragment();
		Bundle args = new Bundle();
		args.putInt("type", photoType);
		args.putLong("albumID", albumId);
		
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Arguments take priority over saved state; with neither present, both fields keep their
		// default of 0.
		if (this.getArguments() != null) {
			this.photoType = this.getArguments().getInt("type");
			this.albumId = this.getArguments().getLong("albumID");
		} else if (savedInstanceState != null) {
			this.photoType = savedInstanceState.getInt("type");
			this.albumId = savedInstanceState.getLong("albumID");
		}
		
		Logger.log(TAG, "onCreate:" + this.getPhotoType() + " " + this.getUserVisibleHint());
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", this.photoType);
		outState.putLong("albumID", this.albumId);
	}
	
	public void showImagePrompt() {
		// Shown only while firstTimeForImage is on and firstTimeForScanBucket1963 is off; the
		// button's PromptDismissListener clears the first flag.
		if (TuApplication.getInstance().isFlagEnabled("firstTimeForImage") && !TuApplication.getInstance().isFlagEnabled("firstTimeForScanBucket1963")) {
			promptBar.setVisibility(View.VISIBLE);
			((TextView)promptBar.findViewById(R.id.prompt_caption)).setText(R.string.bucket_image_prompt_caption);
			((TextView)promptBar.findViewById(R.id.prompt_desc)).setText(R.string.bucket_image_prompt_desc);
			final TextView promptButton = (TextView)promptBar.findViewById(R.id.prompt_btn);
			promptButton.setText(R.string.bucket_image_prompt_btn);
			promptButton.setOnClickListener(new PromptDismissListener(this));
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.log(TAG, "onCreateView:" + this.getPhotoType() + " " + this.getUserVisibleHint());
		
		// A cached rootView skips inflation but must be bound again, because onDestroyView unbinds
		// the fields.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_system_photo, container, false);
			
			ButterKnife.bind(this, rootView);
			
			// Inflated without a parent because setupGridView adds it to the grid as a header.
			promptBar = inflater.inflate(R.layout.prompt_bar, null);
		} else {
			ButterKnife.bind(this, rootView);
		}
		
        // Hidden on every view creation; showImagePrompt below and later updateReleasePrompt
        // decide whether it shows.
        promptBar.setVisibility(View.GONE);
        
        // A reused rootView may still sit in its old container, and Android refuses to add a view
        // that already has a parent.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null) {
        	parent.removeView(rootView);
        }
        
		showImagePrompt();
		
		// on the first backup only reset the backup flag, otherwise clear pending selection flags
		if ((this.getPhotoType() == 0 || this.getPhotoType() == 7) && !hostListener.isReadOnly() && !TuApplication.getInstance().isFlagEnabled("firstTimeForScanBucket1963")) {
			if (this.isFirstTimeBackup()) {
				// clear the flag
				SharedPreferences.Editor editor = TuApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE ).edit();
				editor.putBoolean("firstTimeForBackupAll", false);
		        editor.commit();
			} else {
				NativePhotoManager.getInstance().clearPendingFlags();
			}
		}
		
		// Type 6 shows the sample text; UiRefreshTask shows it again after a reload.
		if (this.getPhotoType() == 6) {
			this.text.setVisibility(View.VISIBLE);
		}
		
		return rootView;
    }
    
    protected void refreshSampleText() {
		// The string resource takes the count as its format argument, e.g. the number of
		// discovered photos for this album.
		String desc = String.format(this.getString(R.string.fun_people_sample_scan_desc), DiscoverPhotoManager.getInstance().countDiscoverPhotos(albumId));
		this.text.setText(desc);
    }

    @Override
    public void onDestroyView() {
		super.onDestroyView();
		
		Logger.log(TAG, "onDestroyView:" + this.getPhotoType() + " " + this.getUserVisibleHint());
		// Clears the bound view fields; rootView itself is kept for reuse.
		ButterKnife.unbind(this);
    }

	protected boolean isFirstTimeBackup()
	{
		SharedPreferences prefs = TuApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
		// Defaults to true, so a missing key counts as the first backup until onCreateView writes
		// false.
		return prefs.getBoolean("firstTimeForBackupAll", true);
	}
    
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			Logger.log(TAG, "onAttach");
			// Both casts must succeed; a failure is rethrown as a ClassCastException with the
			// activity in its message.
			hostListener = (HostListener) activity;
			adapterListener = (BucketContentAdapter2.SelectionListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		// Drops every pending refreshRunnable so that none runs after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.log(TAG, "onDetach:" + this.getPhotoType() + " " + this.getUserVisibleHint());
		hostListener = null;
		adapterListener = null;
		// The adapter is released and cleared here, and refreshOnUiThread and UiRefreshTask check
		// for null before using it.
		if (photoAdapter != null) {
			photoAdapter.release();
			photoAdapter = null;
		}
	}
    
    public int getPhotoType() {
    	return this.photoType;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	if (this.getPhotoType() == 6) {
    		// A type 6 fragment whose profile no longer exists closes its activity and returns
    		// before it registers with EventBus.
    		if (DiscoverProfileManager.getInstance().getDiscoverProfile(this.albumId) == null) {
    			this.getActivity().finish();
    			return;
    		}
			
			this.refreshSampleText();
		}
    	
		// Paired with unregister in onPause, so bus events arrive only while the fragment is
		// resumed.
		EventBus.getDefault().register(this);
		
		Logger.log(TAG, "onResume:" + this.getPhotoType() + " " + this.getUserVisibleHint());
		
		// Builds the adapter on the first visible call; later calls only schedule a refresh.
		this.setupGridView();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
		// Cancels a queued refresh so that it does not run while the fragment is paused.
		handler.removeCallbacks(refreshRunnable);
    	EventBus.getDefault().unregister(this);

		Logger.log(TAG, "onPause:" + this.getPhotoType() + " " + this.getUserVisibleHint());
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	Logger.log(TAG, "onStart:" + this.getPhotoType() + " " + this.getUserVisibleHint());
    }
    
    /**
     * setupGridView does nothing beyond cancelling the queued refresh unless the user visible hint
     * is set.
     */
    public void onTabSwitched() {
    	Logger.log(TAG, "onSwicth:" + this.getPhotoType() + " " + this.getUserVisibleHint());
    	// will call setupGridView
    	this.setupGridView();
    }
    
    @OnItemClick(R.id.gridview)
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Only redraws the grid; the click does no other work here.
		photoAdapter.notifyDataSetChanged();
    }
    
    /**
     * greenrobot EventBus delivers BusEvent to a method of this name on the main thread. A
     * fragment that is not marked user visible ignores all events.
     */
    public void onEventMainThread(BusEvent ev) {
    	if (!this.getUserVisibleHint()) {
    		return;
    	}
		
		if (ev.getType() == BusEvent.EventType.SCAN_SYSTEM_ALBUM) {
			// For this event the time field carries a stage number: stage 1 reloads at once even
			// while scrolling, and stage 2 waits while scrolling.
			int stage = (int)ev.getTime();
			if (stage == 1) {
				photoAdapter.reload();
				photoAdapter.notifyDataSetChanged();
			} else if (stage == 2) {
				if (scrolling) {
					// delay the refresh
					// change the mode to refresh mode until scrolling stops
					pendingRefresh = 2;
				} else {
					photoAdapter.reload();
					photoAdapter.notifyDataSetChanged();
				}
			}
		} else if (ev.getType() == BusEvent.EventType.REFRESH_BUCKET_IMAGE) {
			if (scrolling) {
				// delay the refresh
				// change the mode to refresh mode until scrolling stops
				pendingRefresh = 2;
			} else {
				// The data is either a NativePhoto, which is replaced in place, or a key string
				// that triggers a full reload when the manager finds it.
				Object obj = ev.getData();
				if (obj instanceof NativePhoto) {
					NativePhoto np = (NativePhoto) obj;
					if (photoAdapter.replaceItem(np)) {
						photoAdapter.notifyDataSetChanged();
					}
				} else {
					String key = (String) obj;
					if (NativePhotoManager.getInstance().findByKey(
							key) != null) {
						this.refreshOnUiThread();
					}
				}
				
				// Re-evaluated after each update that is not deferred.
				this.updateReleasePrompt();
			}
		} else if (ev.getType() == BusEvent.EventType.REFRESH_ALBUM_FROMBUCKET) {
			if (scrolling) {
				// delay the refresh
				// change the mode to refresh mode until scrolling stops
				pendingRefresh = 2;
			} else {
				this.refreshOnUiThread();
			}
		} else if (ev.getType() == BusEvent.EventType.SCAN_NEW_PHOTO_REGCOGNIZE) {
			// Here the time field holds either a photo type or, for type 6, an album id, and the
			// photo is inserted only on a match.
			long thisType = ev.getTime();
			if (thisType == this.getPhotoType()) {
				// The insert position depends on the type: 1 or 3 insert at index 0, 6 at index 3,
				// and any other type passes -1, e.g. type 8.
				if (this.getPhotoType() == 3
						|| this.getPhotoType() == 1) {
					photoAdapter.insertItem(0, (NativePhoto) ev.getData());
				} else if (this.getPhotoType() == 6) {
					photoAdapter.insertItem(3, (NativePhoto) ev.getData());
				} else {
					photoAdapter.insertItem(-1, (NativePhoto) ev.getData());
				}
				
				// While scrolling, only the redraw is deferred, with pendingRefresh set to 1,
				// because the item is already in the adapter.
				if (scrolling) {
					pendingRefresh = 1;
				} else {
					photoAdapter.notifyDataSetChanged();
					photoAdapter.updateSelectedCount();
				}
			} else if (this.getPhotoType() == 6 && thisType == this.albumId) {
				if (this.getPhotoType() == 3
						|| this.getPhotoType() == 1) {
					photoAdapter.insertItem(0, (NativePhoto) ev.getData());
				} else if (this.getPhotoType() == 6) {
					photoAdapter.insertItem(3, (NativePhoto) ev.getData());
				} else {
					photoAdapter.insertItem(-1, (NativePhoto) ev.getData());
				}
				
				if (scrolling) {
					pendingRefresh = 1;
				} else {
					photoAdapter.notifyDataSetChanged();
					photoAdapter.updateSelectedCount();
				}
			}
		} else if (ev.getType() == BusEvent.EventType.CUSTOM_SCANNED_UPDATE) {
			// Refreshes the sample count only for the type 6 fragment of the matching album.
			if (this.getPhotoType() == 6) {
				if (ev.getTime() == this.albumId) {
					this.refreshSampleText();
				}
			}
		} else if (ev.getType() == BusEvent.EventType.RELEASE_DONE) {
			if (scrolling) {
				// delay the refresh
				// change the mode to refresh mode until scrolling stops
				pendingRefresh = 2;
			} else {
				this.updateReleasePrompt();
			}
		}
	}
    
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs refreshRunnable.
     */
    Handler handler = new Handler();
    /**
     * One shared runnable, so that removeCallbacks in the scroll listener and the lifecycle
     * methods can cancel any queued refresh.
     */
    Runnable refreshRunnable = new DelayedRefreshTask(this);
    
    protected void setupGridView()
	{
		Logger.log(TAG, "init:" + this.getPhotoType() + " " + this.getUserVisibleHint());
		// A fragment that is not visible cancels its pending refresh and skips both the analytics
		// event and the setup.
		if (!this.getUserVisibleHint()) {
			handler.removeCallbacks(refreshRunnable);
			return;
		}
		
		Map<String,String> eventValue = new HashMap();
		
		// Type 6 and unknown types send the event with an empty map.
		switch(getPhotoType()){
		case 0: eventValue.put("type","All");break;
		case 1: eventValue.put("type","Single");break;
		case 2: eventValue.put("type","Joint");break;
		case 3: eventValue.put("type","Discover");break;
		case 4: eventValue.put("type","Screenshot");break;
		case 5: eventValue.put("type","Location");break;
		case 7: eventValue.put("type","WeChatVideo");break;
		case 8: eventValue.put("type","Video");break;
		default: break;
		}
		com.umeng.analytics.MobclickAgent.onEvent(this.getActivity(),"SystemPhotoList", eventValue);
		
		// On the first visible call the empty holder shows until the first UiRefreshTask swaps in
		// the grid.
		if (!adapterReady) {
			adapterReady = true;
			emptyHolder.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			
			// hostListener must be attached by now, and the read-only state is fixed when the
			// adapter is created.
			photoAdapter = new BucketContentAdapter2(getActivity(),
					65535, albumId, this.photoType, hostListener.isReadOnly());
			
			photoAdapter.setSelectionListener(adapterListener);
			
			gridView.setSelector(new ColorDrawable(0));
			// The header is added before setAdapter, using the promptBar inflated in onCreateView.
			gridView.addHeaderView(promptBar);
			gridView.setAdapter(photoAdapter);
			gridView.setOnScrollListener(new ScrollStateListener(this));
			
			// The first refresh runs after 300 ms; later calls wait 500 ms.
			handler.postDelayed(refreshRunnable, 300);
		} else {
			handler.postDelayed(refreshRunnable, 500);
		}
	}

	public void selectNotImported()
	{
		// The adapter selection is synced before the manager stores state 1 for this type and
		// album.
		photoAdapter.syncSelection();
		NativePhotoManager.getInstance().updateStateByType(this.getPhotoType(), 1, albumId);
		photoAdapter.notifyDataSetChanged();
	}
	
	public void setAllSelected(boolean selectAll)
	{
		// The stored state follows the flag: 1 when selecting all, 0 when clearing.
		if (selectAll) {
			photoAdapter.selectAll(true);
			NativePhotoManager.getInstance().updateStateByTypeWithAlbum(this.getPhotoType(), 1, albumId);
		} else {
			photoAdapter.selectAll(false);
			NativePhotoManager.getInstance().updateStateByTypeWithAlbum(this.getPhotoType(), 0, albumId);
		}
		photoAdapter.notifyDataSetChanged();
	}
	
	public long getSelectedCount()
	{
		// Both counts come from NativePhotoManager for this type and album, not from the adapter.
		return NativePhotoManager.getInstance().countByTypeAlbum(this.getPhotoType(), albumId);
	}
	
	public long getTotalCount()
	{
		return NativePhotoManager.getInstance().countByTypeDiscover(this.getPhotoType(), albumId);
	}
	
	public void hidePromptBar()
	{
		// The redraw lets the grid lay out the hidden header.
		if (promptBar != null) {
			promptBar.setVisibility(View.GONE);
			photoAdapter.notifyDataSetChanged();
		}
	}
	
	public void refreshOnUiThread()
	{
		// Does nothing before setupGridView has built the adapter or after onDetach has released
		// it.
		if (photoAdapter != null) {
			pendingRefresh = 0;
			try {
				// Any exception while posting, such as getActivity() returning null, is ignored
				// and that refresh does not run.
				getActivity().runOnUiThread(new UiRefreshTask(this));
			} catch(Exception e) {}
		}
	}
	
	public void updateReleasePrompt()
	{
		// Needs a visible fragment with an attached, editable host, and the prompt is shown only
		// once firstTimeForImage is off.
		if (getUserVisibleHint() && hostListener != null && (hostListener == null || !hostListener.isReadOnly())) {
			if (TuApplication.getInstance().isFlagEnabled("firstTimeForImage") == false) {
				// vaultCount picks the branch: zero leads to the storage count and the secondary
				// dialog, anything else to the primary dialog, e.g. 5 is formatted into desc as
				// "5".
				long vaultCount = NativePhotoManager.getInstance().countDistinctImages(this.photoType, albumId, true);
				if (vaultCount == 0) {
					// Types 7 and 8 get no storage prompt, so the bar is hidden.
					if (this.getPhotoType() == 8
							|| this.getPhotoType() == 7) {
						promptBar.setVisibility(View.GONE);
						photoAdapter.notifyDataSetChanged();
						return;
					}

					long storageCount = NativePhotoManager.getInstance().countDistinctImages(this.photoType, albumId, false);
					if (storageCount == 0) {
						promptBar.setVisibility(View.GONE);
						photoAdapter.notifyDataSetChanged();
					} else {
						String desc = getString(R.string.bucket_image_release_desc2);
						String button = getString(R.string.bucket_image_release_btn);
						String dlgDesc = getString(R.string.bucket_image_release_dlg_desc2);
						
						promptBar.setVisibility(View.VISIBLE);
						photoAdapter.notifyDataSetChanged();
						
						((TextView)promptBar.findViewById(R.id.prompt_caption)).setText(R.string.bucket_image_release_caption);
						((TextView)promptBar.findViewById(R.id.prompt_desc)).setText(String.format(desc, storageCount));
						
						final TextView promptButton = (TextView)promptBar.findViewById(R.id.prompt_btn);
						promptButton.setText(button);
						// Confirming this dialog starts a release with release set to false.
						promptButton.setOnClickListener(new SecondaryReleaseDialogListener(this, dlgDesc));
					}
				} else {
					String desc;
					String button;
					String dlgDesc;
					
					// Types 7 and 8 have their own texts; every other type uses the image texts.
					switch (this.getPhotoType()) {
					case 7:
						desc = getString(R.string.bucket_wechat_release_desc);
						button = getString(R.string.bucket_wechat_release_btn);
						dlgDesc = getString(R.string.bucket_wechat_release_dlg_desc);
						break;
					case 8:
						desc = getString(R.string.bucket_video_release_desc);
						button = getString(R.string.bucket_video_release_btn);
						dlgDesc = getString(R.string.bucket_video_release_dlg_desc);
						break;
					default:
						desc = getString(R.string.bucket_image_release_desc);
						button = getString(R.string.bucket_image_release_btn);
						dlgDesc = getString(R.string.bucket_image_release_dlg_desc);
						break;
					}

					promptBar.setVisibility(View.VISIBLE);
					photoAdapter.notifyDataSetChanged();

					((TextView)promptBar.findViewById(R.id.prompt_caption)).setText(R.string.bucket_image_release_caption);
					((TextView)promptBar.findViewById(R.id.prompt_desc)).setText(String.format(desc, vaultCount));

					final TextView promptButton = (TextView)promptBar.findViewById(R.id.prompt_btn);
					promptButton.setText(button);
					// Confirming this dialog starts a release with release set to true.
					promptButton.setOnClickListener(new PrimaryReleaseDialogListener(this, dlgDesc));
				}
			}
		}
	}
	
	protected void setReleaseStorage(boolean release)
	{
		// Each confirm creates and starts a new task for this type and album.
		PhotoReleaseTask task = new PhotoReleaseTask(this.getActivity());
		task.start(this.getPhotoType(), this.albumId, release);
	}
}

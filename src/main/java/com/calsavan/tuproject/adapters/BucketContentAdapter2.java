/*
 * Feeds a grid of NativePhoto entries for one bucket (bucketId, bucketType) to an adapter view,
 * drawing each cell's image, checkbox, type marker and status text, and keeping a running count of
 * selected items. The list starts empty and is filled by reload, insertItem or replaceItem.
 * selectAll, syncSelection, updateSelectedCount and the checkbox listener all report
 * (selectedCount, dataList.size()) to the SelectionListener. The per-cell listeners built in
 * getView read and change the package-visible fields directly, so those fields are state shared
 * with them. reportWrongImage shows the loading dialog and sends feedback, and
 * ReportResponseHandler hides the dialog again.
 */
package com.calsavan.tuproject.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calsavan.tuproject.task.PhotoRequest;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.utils.CommonUtils;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.RotateBitmapProcessor;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("InflateParams")
public class BucketContentAdapter2 extends BaseAdapter {
	/**
	 * Caches a cell's child views on the inflated view's tag, so a recycled view skips the
	 * findViewById lookups.
	 */
	class GridViewHolder {
		private ImageView image;
		private TextView title;
		private ImageButton checkbox;		
		private ImageView statusView;
		private CircleImageView wrongView;
		private ImageView videoFlag;	
		private ProgressBar progressBar;
		private TextView descText;	
		private TextView durationText;
	}
	
	/**
	 * onCountChanged gets the selected count and the list size after a selection or list change;
	 * onItemClicked gets a tapped cell's position plus the adapter's bucket id, type and read-only
	 * flag.
	 */
	public interface SelectionListener {
		public void onCountChanged(long selectedCount, long total);
		
		public void onItemClicked(int position, long bucketId, int bucketType, boolean readOnly);
	}
	
	Context context;
	/**
	 * Raw list that holds NativePhoto objects, so every reader casts its elements.
	 */
	List dataList;
	SelectionListener selectionListener = null;
	final String tag = this.getClass().getSimpleName();
	long bucketId = 0;
	int bucketType = 0;
	/**
	 * Kept in step by the methods here, and also raised and lowered directly by
	 * CheckboxClickListener.
	 */
	int selectedCount = 0;
	private int initialPosition=0;
	boolean readOnly;
	DisplayImageOptions displayOptions = null;
	/**
	 * Created in init, shown by reportWrongImage and hidden by ReportResponseHandler.
	 */
	SweetAlertDialog loadingDialog;
	
	public BucketContentAdapter2(Context context, int initialPosition, long bucketId, int bucketType, boolean readOnly) {
		init(context, initialPosition, bucketId,bucketType, readOnly);
	}
	
	/**
	 * Afterwards dataList is null until reload assigns a new list; getCount allows a null list,
	 * but the other list methods would throw on it.
	 */
	public void release() {
		dataList.clear();
		dataList = null;
		selectionListener = null;
		if (loadingDialog != null) {
			if(loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
		displayOptions = null;
	}
	
	/**
	 * Replaces the first element whose native image id matches photo's, ignoring case, and returns
	 * whether one matched; it does not notify the view, so the caller must refresh it.
	 */
	public boolean replaceItem(NativePhoto photo) {
		boolean beReplaced = false;

		for (int i = 0; i < dataList.size(); ++i) {
			if (((NativePhoto)dataList.get(i)).getNativeImageID().equalsIgnoreCase(photo.getNativeImageID())) {
				dataList.set(i, photo);
				beReplaced = true;
				break;
			}
		}
		return beReplaced;
	}

	/**
	 * -1 appends; any other position goes through List.add(int, E), which throws
	 * IndexOutOfBoundsException outside 0..size. The view is not notified here.
	 */
	public void insertItem(int position, NativePhoto photo) {
		if (position == -1) {
			dataList.add(photo);
		} else {
			dataList.add(position, photo);
		}
	}
	
	public void setSelectionListener(SelectionListener listener) {
		selectionListener = listener;
	}

	/**
	 * Swaps in the manager's listing for this bucket id and type, then recounts so the listener
	 * sees the new totals.
	 */
	public void reload() {
	    dataList = NativePhotoManager.getInstance().listByType(0, 0, bucketId, bucketType);
	    this.updateSelectedCount();   
	}
	
	/**
	 * Counts items whose selected flag is 1; for example flags 1, 0, 1 give selectedCount 2 and
	 * total 3.
	 */
	public void updateSelectedCount() {		
	    selectedCount = 0;
		for (Object bucket : dataList) {
			NativePhoto item = (NativePhoto)bucket;
			if (item.getSelected() == 1) {
				++selectedCount;				
			}
			
		}
		if (selectionListener != null){
			selectionListener.onCountChanged(selectedCount, dataList.size());
		}		
	}

	private void init(Context context, int initialPosition, long bucketId, int bucketType, boolean readOnly) {
		this.context = context;

		loadingDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
		loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
		loadingDialog.setTitleText(TuApplication.getInstance().getString(R.string.loading_msg));
		loadingDialog.setCancelable(true);

		this.readOnly = readOnly;
		this.bucketType = bucketType;
		this.bucketId = bucketId;
	    dataList = new LinkedList<NativePhoto>();
	    // Images are cached in memory and on disk, pic_default stands in while loading and for
	    // empty or failed loads, and decoding uses power-of-two downsampling in RGB_565 to save
	    // memory; resetViewBeforeLoading blanks a recycled view before its new image arrives.
	    displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.pic_default)
				.showImageForEmptyUri(R.drawable.pic_default)
				.showImageOnFail(R.drawable.pic_default).cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.build();
	    
	    this.initialPosition = initialPosition;		
		selectedCount = 0;
		if (selectionListener != null){
			selectionListener.onCountChanged(selectedCount, dataList.size());
		}		
	}	
	
	/**
	 * Marks every item whose actual id is 0 as selected, then counts; for example (id 0,
	 * unselected), (id 5, selected), (id 7, unselected) end with a count of 2.
	 */
	public void syncSelection() {
		 int curSelectedCount = 0;
		 for (Object bucket : dataList) {
			 NativePhoto item = (NativePhoto)bucket;
			 if (item.getActualID() == 0) {
				item.setSelected(1);
			 }

			 if (item.getSelected() == 1) {
				 ++curSelectedCount;
			 }
		 }
		 
		 selectedCount = curSelectedCount;
		 if (selectionListener != null){
				selectionListener.onCountChanged(selectedCount, dataList.size());
		}			
	}
	
	/**
	 * Only the in-memory flags change here, and the count is set straight to the size or 0 instead
	 * of being recounted.
	 */
	public void selectAll(boolean select) {
		for (Object bucket : dataList) {
			NativePhoto item = (NativePhoto)bucket;
		    item.setSelected(select?1:0);
		}
		
		if (select) {
			selectedCount = dataList.size();
		}else {
			selectedCount = 0;
		}
		
		if (selectionListener != null){
			selectionListener.onCountChanged(selectedCount, dataList.size());
		}		
	}

	@Override
	public int getCount() {
		return (dataList != null) ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressWarnings("ConstantConditions")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view holder is reused, but the item is fetched fresh for this position on each bind.
		NativePhoto item = (NativePhoto)dataList.get(position);
		GridViewHolder holder;

		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = View.inflate(TuApplication.getInstance()
					.getApplicationContext(), R.layout.item_image_grid_video, null);

			// 初始化ViewHolder
			holder.image = (ImageView) convertView.findViewById(R.id.image);		
			holder.title = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			holder.checkbox = (ImageButton) convertView.findViewById(R.id.checkbox);		
			holder.statusView = (ImageView) convertView.findViewById(R.id.status);
			holder.wrongView = (CircleImageView)convertView.findViewById(R.id.wrong);
			holder.videoFlag = (ImageView)convertView.findViewById(R.id.videoflg);			
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar);
			holder.descText = (TextView)convertView.findViewById(R.id.desc);
			holder.durationText = (TextView)convertView.findViewById(R.id.duration);
			
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		
		// The tag is first set to the original path, then replaced by the URI actually loaded in
		// whichever branch runs.
		holder.image.setTag(item.getOriginalPath());

		// 1、尚未上传过的视频或图片,显示本地缩略图
		// 2、已上传过的视频或图片，显示网络缩略图。
		if (item.getOriginalPath().length() == 0){
			// 获取网络缩略图
			String url = ServerUrls.getThumbnailUrl(item.getActualID());
			holder.image.setTag(url);
			ImageLoader.getInstance().displayImage(url, holder.image, displayOptions);

		}else {
			if (item.getOriginalPath().endsWith("png")) {
				String url = "file:///" + item.getOriginalPath();
				holder.image.setTag(url);
				ImageLoader.getInstance().displayImage(url, holder.image, displayOptions);
			}else {
				// 检查是否有缩略图
				String thumbUrl = "file:///" + item.getImagePath();
				if (FileUtils.fileExists(item.getImagePath()) == false) {
					//没有缩略图，使用原图。
					String imageUrl = "file:///" + item.getOriginalPath();
					holder.image.setTag(imageUrl);
					ImageLoader.getInstance().displayImage(imageUrl, holder.image, displayOptions);
				}else {
					// 有缩略图, 使用缩略图
					holder.image.setTag(thumbUrl);
					
					int degree = item.getOrientation();
					
					// 类型为2时不旋转
					if (item.getType() == 2){
						degree = 0;
					}
					
					ImageLoader.getInstance().displayImage(thumbUrl, holder.image, RotateBitmapProcessor.withRotation(displayOptions, degree));
				}
			}
		}

		// Recycled views may still show an earlier item's text or progress, so both start hidden
		// and are shown again only by the status branches below.
		if (holder.descText != null){
			holder.descText.setVisibility(View.GONE);	
		}
			
		// 显示视频的播放时间
		if (holder.durationText != null) {
			 // Any nonzero type shows the formatted duration, and type 0 hides it.
			 if (item.getType() == 0) {
				 holder.durationText.setVisibility(View.GONE);

			 }else {
			     holder.durationText.setVisibility(View.VISIBLE);
			     holder.durationText.setText(CommonUtils.formatDuration(item.getDuration()));
			 }				 
		}
		
		if (item.getType() != 0){
			holder.videoFlag.setVisibility(View.VISIBLE);	
		} else {
			holder.videoFlag.setVisibility(View.GONE);																								
		}
		
		// A selected item always uses checkbox_pressed_b; an unselected one uses
		// checkbox_pressed_g when its actual id is positive, and checkbox_normal_b otherwise.
		if (item.getActualID() > 0) {
			if (item.getSelected() == 1){
				holder.checkbox.setBackgroundResource(R.drawable.checkbox_pressed_b);			   
		    } else {
			    holder.checkbox.setBackgroundResource(R.drawable.checkbox_pressed_g);
		    }    
		} else {
			if (item.getSelected() == 1){
				holder.checkbox.setBackgroundResource(R.drawable.checkbox_pressed_b);			   
		    } else {
		    	holder.checkbox.setBackgroundResource(R.drawable.checkbox_normal_b);
		    }	
		}

		if (holder.progressBar != null) {			
			holder.progressBar.setVisibility(View.GONE);
		}

		// 上传状态。
		if (item.getStatus() == 0){
			holder.statusView.setVisibility(View.VISIBLE);		
			if (item.getOriginalPath().length() == 0) {
				holder.statusView.setBackgroundColor(Color.BLUE);	
			}else {
				holder.statusView.setBackgroundColor(Color.GREEN);	
			}			
			
			// 正在上传
			if (item.getActualID() > 0 && item.getActualID() == TuApplication.getInstance().lastUploadTime){
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.descText.setVisibility(View.VISIBLE);
				
				holder.descText.setText(R.string.uploading_original_status_onging);
			}		
		}
		// 失败。
		else if (item.getStatus() == 3){
			holder.statusView.setVisibility(View.VISIBLE);	
			holder.statusView.setBackgroundColor(Color.RED);	
			
			holder.descText.setVisibility(View.VISIBLE);
			holder.descText.setText(R.string.uploading_status_failed);
		}
		else if (item.getStatus() == 4){
			holder.statusView.setVisibility(View.VISIBLE);	
			if (item.getOriginalPath().length() == 0) {
				holder.statusView.setBackgroundColor(Color.BLUE);	
			}else {
				holder.statusView.setBackgroundColor(Color.YELLOW);	
			}
			
			
		}
		else {
			holder.statusView.setVisibility(View.GONE);
			
			if (holder.progressBar != null) {				
				if (item.getType() > 0){
					if (item.getActualID() > 0){											
						if (item.getActualID() == TuApplication.getInstance().getPlaybackPosition()) {
							holder.progressBar.setVisibility(View.VISIBLE);
							holder.videoFlag.setVisibility(View.GONE);
							holder.descText.setVisibility(View.VISIBLE);
							holder.descText.setText(R.string.uploading_status_onging);
						}else if (item.getActualID() == TuApplication.getInstance().getTranscodingVideoId()) {
							holder.progressBar.setVisibility(View.VISIBLE);
							holder.videoFlag.setVisibility(View.GONE);
							holder.descText.setVisibility(View.VISIBLE);
							holder.descText.setText(R.string.transcoding_status_onging);
						}else {
							if (item.getOrientation() == 0 && item.getType() == 2){
								// 转码排队
								holder.descText.setVisibility(View.VISIBLE);
								holder.descText.setText(R.string.transcoding_status_waiting);
							}else {
								holder.descText.setVisibility(View.VISIBLE);
								holder.descText.setText(R.string.uploading_status_waiting);
							}
						}			
					}
				} else {
					// 正在上传
					if (item.getActualID() > 0){
						if (item.getActualID() == TuApplication.getInstance().lastNetworkTime) {
							holder.progressBar.setVisibility(View.VISIBLE);
								
							holder.descText.setVisibility(View.VISIBLE);
							holder.descText.setText(R.string.uploading_status_onging);
						}else {
							// 排队
							holder.descText.setVisibility(View.VISIBLE);
							holder.descText.setText(R.string.uploading_status_waiting);
						}			
					}
				}				
			}			
		}
		
		// Fresh listeners are attached on every bind, so a recycled view acts on its current
		// position and item instead of the earlier ones.
		holder.checkbox.setOnClickListener(new CheckboxClickListener(this, position, item));
		holder.image.setOnClickListener(new ImageClickListener(this, position));
		holder.wrongView.setOnClickListener(new WrongImageClickListener(this, item));

		// The wrong-recognition button shows only for bucket types 3, 1, 2 and 6 when the adapter
		// is not read-only.
		if (bucketType == 3 || bucketType == 1 || bucketType == 2 || bucketType == 6) {
			if (readOnly == false){
				holder.wrongView.setVisibility(View.VISIBLE);
			}else {
				holder.wrongView.setVisibility(View.GONE);
			}			
		}else {
			holder.wrongView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	// 向服务器报告识别错误的图片
	protected void reportWrongImage(long dateModified, int wrongType, int subType) {

		// Without a network this does nothing. Otherwise it shows the loading dialog and posts the
		// current user's sync nonce, intro and uid with the three values; callers pass the photo's
		// actual id as the first value.
		if (NetworkUtils.isNetworkAvailable()) {

			Logger.debug(tag, "reportWrongImage:" + dateModified + " " + wrongType + " " + subType);

			String url = "https://api.example/server_v4/feedback/feedbackImage_v1.php";

			loadingDialog.show();

			UserInfo currentUser = TuApplication.getInstance().getCurrentUser();
			PhotoRequest.send(false, url, PhotoRequest.buildParams(url, currentUser.getSyncNonce(), currentUser.getIntro(),
					currentUser.getUid(), dateModified, wrongType, subType), new ReportResponseHandler(this));

		}
	}
}

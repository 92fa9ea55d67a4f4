/*
 * Lets the user edit the current album's pet profile (name, age, gender, type) and replace its
 * cover picture. onCreate builds a new Album from the application's current one, and each edit
 * lands on it and raises profileChanged or nameChanged; onNextStepClicked hands it back to the
 * application and AlbumCache only when a flag is set. A new cover comes from the camera (request
 * 0) or the gallery (1), both written to coverPath/albumId, then goes through the crop screen (2),
 * after which an upload runnable is posted. The name is edited on a separate screen (3), and the
 * pending AvatarPhoto survives recreation through saved state or the launching intent.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.imageutil.CropImage;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.DisplayLabels;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.StoragePaths;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import com.nostra13.universalimageloader.utils.IoUtils;

public class ChangeAlbumWithPetActivity extends WheelBasedActivity{
	
	@Bind(R.id.prompt_bar) View promptBar;
	@Bind(R.id.nav_left_image) ImageView left_nav_textview;
	@Bind(R.id.nav_right_text) TextView right_nav_textview;
	@Bind(R.id.nav_caption) TextView nav_caption;
	@Bind(R.id.user_avatar) ImageView user_avatar;
	@Bind(R.id.change_name) TextView change_name;
	@Bind(R.id.change_birthday) TextView change_birthday;
	@Bind(R.id.change_gender) TextView change_gender;
	@Bind(R.id.change_type) TextView change_type;


	/**
	 * The working album. onResume redraws every label from it, so edits made in the confirm
	 * methods or in onActivityResult show again each time the activity resumes.
	 */
	private Album album;
	/**
	 * Used only by clearAvatarCache; the cover load in onResume uses the loader's defaults.
	 */
	private DisplayImageOptions imageOptions;

	/**
	 * Holds the camera or gallery image and later the cropped file. It must be non-null before
	 * startCropImage runs, and it is kept across recreation under "newPhoto".
	 */
	AvatarPhoto photo=null;

	/**
	 * Set by the three wheel confirmations and read only in onNextStepClicked to mark the property
	 * update.
	 */
	private boolean profileChanged=false;
	private boolean nameChanged=false;


	/**
	 * Pairs with the register call in onCreate so the bus stops delivering to a destroyed
	 * activity.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before ButterKnife.bind, which looks up every bound id in it.
		setContentView(R.layout.activity_create_album_with_pet);
	
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		EventBus.getDefault().register(this);
		ButterKnife.bind(this);

		setupWheelListeners();

		left_nav_textview.setVisibility(View.VISIBLE);
		right_nav_textview.setVisibility(View.VISIBLE);
		right_nav_textview.setText(R.string.next_step_text);

		// On recreation the saved state holds the photo. On a fresh start the intent extras may
		// carry the "newPhoto" entry that shootClicked put there. Both paths go through
		// restorePhoto, which ignores a null bundle.
		if(savedInstanceState!=null){
			restorePhoto(savedInstanceState);
		}
		else{
			restorePhoto(getIntent().getExtras());
		}

		TuApplication app=TuApplication.getInstance();
		// This is a new Album built from the application's current album; edits stay on this
		// instance until onNextStepClicked hands it back.
		album=new Album(app.getCurrentAlbum());

		
		// pic_default covers the loading, empty and failed states, and images fade in over 100 ms.
		imageOptions=new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.pic_default)
				.showImageForEmptyUri(R.drawable.pic_default)
				.showImageOnFail(R.drawable.pic_default).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();

	}

	@OnClick(R.id.nav_left_image)
	public void onCancelClicked(View view){

		finish();
	}

	@OnClick(R.id.nav_right_text)
	public void onNextStepClicked(View view){
		// Each flag sets its own update marker to 1. The album is stored only if at least one flag
		// was set, and the screen closes either way, so with no change nothing is written.
		boolean isChanged=false;

		if(profileChanged) {
			album.setUpdateProperty(1);
			isChanged=true;
		}

		if(nameChanged) {
			album.setUpdateName(1);
			isChanged=true;
		}

		if(isChanged) {
			TuApplication.getInstance().setCurrentAlbum(album);
			AlbumCache.getInstance().saveAlbum(album);
		}

		finish();
	}

	@Override
	protected void confirmAge(){
		String age=ageLabels[ageIndex];
		change_birthday.setText(age);
		// The age wheel index itself is stored as birthdayOrAge; onResume later uses it as an
		// index into DisplayLabels.ageLabelIds.
		album.setBirthdayOrAge(ageIndex);
		profileChanged=true;
		
	}
	
	@Override
	protected void confirmGender(){
		String gender=genderLabels[genderIndex];
		change_gender.setText(gender);

		// Stored as the wheel index and read back in onResume through
		// DisplayLabels.genderLabelIds.
		album.setGender(genderIndex);
		profileChanged=true;
		
	}

	@Override
	protected void confirmType(){
		String type=typeLabels[typeIndex];
		change_type.setText(type);
		
		int res;
		// Packs the panel mode and the wheel index into one number by joining their decimal
		// digits: panelMode 2 and typeIndex 5 give "25", stored as 25, which onResume splits back
		// into table 2 and index 5.
		String pos=""+panelMode+typeIndex;

		
		// If parsing fails, the pet type and profileChanged stay untouched, although the label
		// above has already been changed.
		try {

			res = Integer.valueOf(pos);

			album.setPetType(res);
			profileChanged=true;
		}catch(Exception exp){

		}
	}

	@OnClick(R.id.changename_holder)
	public void changeNicknameClicked(View view){
		Intent intent=new Intent(this, ChangeAlbumNameActivity.class);
		intent.putExtra("name", change_name.getText().toString().trim());
		// Request code 3; the result comes back in onActivityResult, which updates the album's
		// name.
		startActivityForResult(intent, 3);
	}


	@OnClick(R.id.changebirthday_holder)
	public void changeBirthdayClicked(View view){
		showAgeWheel();
	}

	@OnClick(R.id.changegender_holder)
	public void changeGenderClicked(View view){
		showGenderWheel();
	}

	@OnClick(R.id.changetype_holder)
	public void changeTypeClicked(View view){
		showTypeWheel();
	}
	
	@OnClick(R.id.changeavatar_holder)
	public void changeAvatarClicked(View view){
		// promptBar holds the camera, album and cancel buttons, and each of those handlers hides
		// it again.
		promptBar.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.change_avatar_cancel)
	public void cancelChangeAvatarClicked(View view){
		promptBar.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first dismisses the avatar prompt if it is showing, and otherwise closes the screen
		// without saving. In both cases the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(promptBar.getVisibility()==View.VISIBLE)
				promptBar.setVisibility(View.INVISIBLE);
			else
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	
	@Override
	public void onResume(){
		super.onResume();

		// When returning from another screen this runs after onActivityResult, so values just set
		// on the album are the ones redrawn here.
		String coverUrl= ServerUrls.getAlbumCoverUrl(album.getAlbumId());
		ImageLoader.getInstance().displayImage(coverUrl, user_avatar);

		change_name.setText(album.getName());

		// A negative gender or age means not yet chosen, so that label keeps its layout text.
		if(album.getGender()>=0)
			change_gender.setText(DisplayLabels.genderLabelIds[album.getGender()]);

		if(album.getBirthdayOrAge()>=0)
			change_birthday.setText(DisplayLabels.ageLabelIds[(int) album.getBirthdayOrAge()]);
		
		int res;
		String pos=""+panelMode+typeIndex;

		// An unparsable part or an index beyond the chosen table throws and is swallowed here,
		// which keeps the previous type text; a type of 0 or less is skipped entirely.
		try{
			if(album.getPetType()>0){
				String label="";
				String prepos="";
				String sufpos="";

				// first digit picks the label table, the remaining digits are the index in it
				String str=""+album.getPetType();
				prepos=str.substring(0,1);
				sufpos=str.substring(1);

				res=Integer.valueOf(prepos);
				int index=Integer.valueOf(sufpos);

				// First digits 0 to 6 each pick one of seven tables; any other digit leaves label
				// empty, so the type text is cleared.
				if(res==0){
					label=getString(DisplayLabels.typeLevel1LabelIds[index]);
				}
				else if(res==1){
					label=getString(DisplayLabels.typeLevel11LabelIds[index]);
				}
				else if(res==2)	{
					label=getString(DisplayLabels.typeLevel111LabelIds[index]);
				}
				else if(res==3)	{
					label=getString(DisplayLabels.typeLevel112LabelIds[index]);
				}
				else if(res==4)	{
					label=getString(DisplayLabels.typeLevel113LabelIds[index]);
				}
				else if(res==5)	{
					label=getString(DisplayLabels.typeLevel121LabelIds[index]);
				}
				else if(res==6)	{
					label=getString(DisplayLabels.typeLevel131LabelIds[index]);
				}

				change_type.setText(label);
				
			}
		}
		catch(Exception exp){

		}
	}


	@OnClick(R.id.change_avatar_pickfromalbum)
	public void pickFromAvatarClicked(View view){
		promptBar.setVisibility(View.GONE);

		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");

		// Request code 1: onActivityResult copies the picked content to the cover path before
		// cropping.
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.change_avatar_shoot)
	public void shootClicked(View view){
		// Both checks return early with a toast, before the prompt is hidden or any path is built.
		if(!StoragePaths.isExternalStorageMounted()) {
			ToastUtils.show(getString(R.string.no_sdcard), this);
			return;
		}
		if(!StoragePaths.hasEnoughSpace()){
			ToastUtils.show(getString(R.string.no_enough_space), this);
			return;
		}
		
		promptBar.setVisibility(View.GONE);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// This is the same path the gallery branch writes to, so both sources leave the picture at
		// coverPath/albumId.
		String photoPath=StoragePaths.getCoverPath()+"/"+album.getAlbumId();
		File file = new File(photoPath);
		photo=new AvatarPhoto();
		photo.setPath(photoPath);
		photo.setAlbumId(album.getAlbumId());

		// Storing the photo in the launching intent lets onCreate recover it through restorePhoto
		// if the activity is recreated while the camera is open.
		getIntent().putExtra("newPhoto", photo);
		
		Uri photoUri = Uri.fromFile(file);

		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

		// Raised before the camera launches and cleared in onActivityResult when the capture
		// succeeds.
		TuApplication.getInstance().appInForeground=true;
		startActivityForResult(intent, 0);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// A result other than RESULT_OK matches no branch, so a cancelled camera, picker, crop or
		// name screen changes nothing.
		if(requestCode == 0 && resultCode == RESULT_OK) {
			TuApplication.getInstance().appInForeground=false;
			startCropImage();
		}


		else if(requestCode == 1 && resultCode == RESULT_OK) {
			String photoPath=StoragePaths.getCoverPath()+"/"+album.getAlbumId();
			photo=new AvatarPhoto();
			photo.setPath(photoPath);
			photo.setAlbumId(album.getAlbumId());

			InputStream in = null;
			OutputStream out = null;
			try {
				in = getContentResolver().openInputStream(data.getData());
				out=new FileOutputStream(photo.getPath());
				FileUtils.copyStream(in, out);

				out.close();
				in.close();

				// Crop starts only after both streams are closed, so the copied file is complete.
				startCropImage();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ToastUtils.show(getString(R.string.change_avatar_error), this);

			} catch (IOException e) {
				e.printStackTrace();
				ToastUtils.show(getString(R.string.change_avatar_error), this);
			}catch(Exception e){
				e.printStackTrace();
				ToastUtils.show(getString(R.string.change_avatar_error), this);
			} finally {
				// Runs on every path; closing streams that were already closed above passes
				// silently.
				IoUtils.closeSilently(out);
				IoUtils.closeSilently(in);
			}
		}


		else if(requestCode == 2 && resultCode == RESULT_OK) {
			// The crop screen returns the cropped file's path; if the path is missing, nothing is
			// displayed or uploaded.
			String filePath=data.getStringExtra("image-path");

			if(filePath!=null){
				photo.setPath(filePath);
				// Shows the cropped file at once, then posts the upload runnable to run one second
				// later on this thread's looper.
				String imageUri = "file:///"+filePath;
				ImageLoader.getInstance().displayImage(imageUri, user_avatar);

				new Handler().postDelayed(new ChangeAlbumPetUploadRunnable(this), 1000);
			}
		}

		else if(requestCode == 3 && resultCode == RESULT_OK) {
			String name=data.getStringExtra("name");
			change_name.setText(name);
			album.setName(name);
			nameChanged=true;
		}


	}


	/**
	 * Passes photo's path to CropImage with a 1:1 aspect and a 320 by 320 output, scaling up
	 * smaller images. photo must already be set, since its path is read here.
	 */
	private void startCropImage() {

		Intent intent=new Intent(this, CropImage.class);

		intent.putExtra("image-path",photo.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("scaleUpIfNeeded", true);

		startActivityForResult(intent, 2);

	}
	
	/**
	 * A null bundle keeps the current photo, while a bundle without "newPhoto" sets it to null.
	 */
	protected void restorePhoto(Bundle bundle){
		if(bundle!=null){
			photo=(AvatarPhoto) bundle.getSerializable("newPhoto");
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		restorePhoto(savedInstanceState);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);

		// The photo is written only when one exists, so restoring from state saved without it sets
		// photo back to null.
		if(photo!=null)
		outState.putSerializable("newPhoto", photo);		

	}
	
	/**
	 * EventBus calls this on the main thread for each BusEvent. Only IMPORT_ALBUMCOVER is handled;
	 * its data must be an Integer, and 0 means the import failed, which shows the error toast and
	 * skips the cache clearing.
	 */
	public void onEventMainThread(BusEvent busEvent){
		if(busEvent.getType()== BusEvent.EventType.IMPORT_ALBUMCOVER){
			int result=(Integer) busEvent.getData();
			
			if(result==0){
				ToastUtils.show(getString(R.string.change_avatar_error), this);
				return;
			}
			
			clearAvatarCache();
		}
	}

	/**
	 * Removes both the cover URL and the default cover URL of the application's current album from
	 * the memory and disk caches, through the utility helpers and by direct removal, so the reload
	 * below is not served from cache. It then shows the default cover with imageOptions, and does
	 * nothing if there is no current album.
	 */
	protected void clearAvatarCache(){
		Album alb=TuApplication.getInstance().getCurrentAlbum();
		
		if(alb!=null){
			String coverUrl= ServerUrls.getAlbumCoverUrl(alb.getAlbumId());
			DiskCache diskCache=ImageLoader.getInstance().getDiskCache();
			MemoryCache memCache=ImageLoader.getInstance().getMemoryCache();
			MemoryCacheUtils.removeFromCache(coverUrl, memCache);
			DiskCacheUtils.removeFromCache(coverUrl, diskCache);
			memCache.remove(coverUrl);
			diskCache.remove(coverUrl);
			
			String coverDefaultUrl= ServerUrls.getAlbumCoverDefaultUrl(alb.getAlbumId());
			MemoryCacheUtils.removeFromCache(coverDefaultUrl, memCache);
			DiskCacheUtils.removeFromCache(coverDefaultUrl, diskCache);
			memCache.remove(coverDefaultUrl);
			diskCache.remove(coverDefaultUrl);
			
			ImageLoader.getInstance().displayImage(coverDefaultUrl, user_avatar, imageOptions);
		}
	}

}

/*
 * Imports local photos into albums on a background thread. For each queued photo it reads size,
 * dimensions, EXIF date, orientation and GPS, and writes two upright thumbnails into the image
 * loader's disk cache. It then builds or refreshes a Content row, updates the owning album, stores
 * the row and posts refresh events. importPhotos removes photos from the caller's list as it goes,
 * so photos already handled are gone from it when the task stops. A failure on one photo is
 * printed and that photo is skipped, while a missing album or a failed album-refresh post ends the
 * loop.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;

import com.calsavan.imageutil.ImageUtil;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.Meta;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.BusEvent.EventType;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LiveListCache;
import com.calsavan.tuproject.manager.MetaCache;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.BitmapUtil;
import com.calsavan.tuproject.utils.ExifUtils;
import com.calsavan.tuproject.utils.LocationTracker;
import com.calsavan.tuproject.utils.StoragePaths;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ImportPhotosTask extends AsyncTask<Object, Void, Void>
{
	private Context				context;
	protected ProgressDialog	progressDialog	= null;

	public ImportPhotosTask(final Context context)
	{
		this.context = context;
	}

	/**
	 * Maps the EXIF orientation tag to degrees. Only the three plain rotation values give 90, 180
	 * or 270; a missing tag, normal and any other orientation give 0.
	 */
	public static int getExifRotation(ExifInterface exif)
	{
		int exifOrientation = exif.getAttributeInt(
			"Orientation",
			ExifInterface.ORIENTATION_NORMAL);
		int rotate = 0;
		switch (exifOrientation)
		{
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotate = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotate = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotate = 270;
			break;
		}
		return rotate;
	}

	/**
	 * Builds a new filtered bitmap of the whole source turned by the given degrees; the input is
	 * not recycled here.
	 */
	public static Bitmap rotateBitmap(int rotate, Bitmap bm)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);
		System.out.println("angle2=" + rotate);

		return Bitmap.createBitmap(
			bm,
			0,
			0,
			bm.getWidth(),
			bm.getHeight(),
			matrix,
			true);
	}

	// Degrees, minutes and seconds of a "d/d,m/m,s/s" value
	protected double parseGpsCoordinate(String gpsString)
	{
		// Returns 0 for null, empty or malformed input, or when any part fails to parse, since deg
		// is added to value only after all three parts succeed; a part without exactly one slash
		// adds nothing. Example: "30/1,15/1,3600/100" gives 30 + 15/60 + 36/3600 = 30.26.
		double value = 0;
		try
		{
			if (gpsString != null && gpsString.length() > 0)
			{
				String[] stringArray = gpsString.split(",");
				if (stringArray.length == 3)
				{
					double deg = 0D;
					String tempValue = "";
					tempValue = stringArray[0];
					String[] tmp = tempValue.split("/");
					if (tmp.length == 2)
						deg = (double) Long.parseLong(tmp[0])
								/ Long.parseLong(tmp[1]);
					tempValue = stringArray[1];
					tmp = tempValue.split("/");
					if (tmp.length == 2)
						deg += (double) Long.parseLong(tmp[0])
								/ Long.parseLong(tmp[1]) / 60;
					tmp = stringArray[2].split("/");
					if (tmp.length == 2)
						deg += (double) Long.parseLong(tmp[0])
								/ Long.parseLong(tmp[1]) / 3600;
					value += deg;
				}
			}
		}
		catch (Exception exception)
		{}
		catch (Throwable throwable)
		{}
		return value;
	}

	protected Void importPhotos(final Object... params)
	{
		// params must be [0] an ArrayList of AvatarPhoto, [1] the deploySynClient Boolean and [2]
		// the notSync Boolean; wrong types throw here, outside every catch.
		ArrayList<?> list = (ArrayList<?>) params[0];
		boolean deploySynClient = (Boolean) params[1];
		boolean notSync = (Boolean) params[2];
		UserInfo userInfo = TuApplication.getInstance().getCurrentUser();
		// Deployment is dropped for users at VIP level 0 and whenever notSync is set; the flag
		// then decides media scanning and the transfer state written below.
		if (userInfo.getVipLevel() == 0 || notSync)
			deploySynClient = false;
		try
		{
			// The list is drained from the front, so the loop ends when it is empty, or earlier on
			// a break.
			while (list.size() > 0)
			{
				try
				{
					try
					{
						AvatarPhoto photo = (AvatarPhoto) list.remove(0);
						if (deploySynClient)
						{
							StoragePaths.scanPhotoFile(this.context, photo.getPath());
						}
						File file = new File(photo.getPath());
						long length = file.length();
						int rotation = 0;
						long dateTime = -1;
						int width = 0;
						int height = 0;
						double altitude = 0;
						double longitude = 0;
						double latitude = 0;
						String exifString = "";
						Bitmap bm = null;
						Bitmap rotatedBit = null;
						BitmapFactory.Options opt = new BitmapFactory.Options();
						BufferedInputStream bis = new BufferedInputStream(
							new FileInputStream(
								new File(photo.getPath())));
						// The first decode reads only the bounds into opt, and the stream is
						// reopened because that pass has already read from it.
						opt.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(bis, null, opt);
						width = opt.outWidth;
						height = opt.outHeight;
						bis.close();
						bis = new BufferedInputStream(new FileInputStream(
							new File(photo.getPath())));
						// smallest power-of-two sample size keeping both sides within 1200px
						int scale = 0;
						// Example: a 4000x3000 photo stops at scale 2 (1000x750), so inSampleSize
						// is 4; a 1000x800 photo keeps scale 0 and sample size 1.
						while ((opt.outWidth >> scale) > 1200
								|| (opt.outHeight >> scale) > 1200)
							scale++;
						opt.inSampleSize = (int) Math.pow(
							(double) 2,
							(double) scale);
						opt.inJustDecodeBounds = false;
						bm = BitmapFactory.decodeStream(bis, null, opt);
						bis.close();
						try
						{
							// If reading EXIF throws, every value not yet read keeps its default:
							// dateTime -1, rotation 0, empty exifString and zero coordinates.
							ExifInterface exif = new ExifInterface(
								photo.getPath());
							dateTime = ExifUtils.getDateTimeMillis(exif);
							rotation = getExifRotation(exif);
							exifString = ExifUtils.buildExifString(exif);
							altitude = exif.getAttributeDouble(
								"GPSAltitude",
								0.0D);
							longitude = exif.getAttributeDouble(
								"GPSLongitude",
								0.0D);
							latitude = exif.getAttributeDouble(
								"GPSLatitude",
								0.0D);
							// Each coordinate falls back in turn while it is still exactly 0:
							// first the numeric reading, then the rational string through
							// parseGpsCoordinate, then the plain Altitude, Longitude and Latitude
							// tags.
							if (altitude == 0.0D)
								altitude = parseGpsCoordinate(exif.getAttribute(
									"GPSAltitude"));
							if (longitude == 0.0D)
								longitude = parseGpsCoordinate(exif.getAttribute(
									"GPSLongitude"));
							if (latitude == 0.0D)
								latitude = parseGpsCoordinate(exif.getAttribute(
									"GPSLatitude"));
							if (altitude == 0.0D)
								altitude = exif.getAttributeDouble(
									"Altitude",
									0.0D);
							if (longitude == 0.0D)
								longitude = exif.getAttributeDouble(
									"Longitude",
									0.0D);
							if (latitude == 0.0D)
								latitude = exif.getAttributeDouble(
									"Latitude",
									0.0D);
						}
						catch (Exception e)
						{}
						// width and height were read from the raw file, so a quarter turn swaps
						// them to describe the upright image.
						if (rotation == 90 || rotation == 270)
						{
							int temp = width;
							width = height;
							height = temp;
						}
						if (rotation != 0 && bm != null)
						{
							ImageUtil imageUtil = new ImageUtil();
							// 180 degrees is two successive calls with the same argument as the 90
							// case.
							if (rotation == 90)
								rotatedBit = imageUtil.rotateBitmapCcw90(bm, 1);
							else if (rotation == 180)
								rotatedBit = imageUtil.rotateBitmapCcw90(
									imageUtil.rotateBitmapCcw90(bm, 1),
									1);
							else if (rotation == 270)
								rotatedBit = imageUtil.rotateBitmapCcw90(bm, 0);
							// The unrotated bitmap is recycled and replaced by the rotated one, so
							// only one large bitmap stays referenced.
							if (!bm.isRecycled())
							{
								bm.recycle();
								bm = null;
								System.gc();
							}
							bm = rotatedBit;
						}
						ImageLoader imageLoader = ImageLoader.getInstance();
						DiskCache discacheLoader = imageLoader.getDiskCache();
						imageLoader.getMemoryCache();
						try
						{
							// The upright bitmap, at most 1200 pixels per side, is saved under the
							// default thumbnail key for the photo's timestamp. A failed save is
							// ignored and processing goes on.
							String cacheKey = ServerUrls.getThumbnailDefaultUrl(
								photo.getTimestamp());
							discacheLoader.save(cacheKey, bm);
						}
						catch (Exception e)
						{}
						rotatedBit = null;
						if (bm != null && !bm.isRecycled())
						{
							bm.recycle();
							bm = null;
							System.gc();
						}
						try
						{
							String cacheKey = ServerUrls.getThumbnailUrl(photo.getTimestamp());
							// A second bitmap is decoded separately, sized from the application's
							// pending count divided by four, turned the same way and saved under
							// the plain thumbnail key. An exception here skips only this
							// thumbnail.
							bm = BitmapUtil.decodeScaled(
								photo.getPath(),
								TuApplication.getInstance().getPendingCount() / 4);
							if (rotation != 0)
							{
								ImageUtil imageUtil = new ImageUtil();
								if (rotation == 90)
									rotatedBit = imageUtil.rotateBitmapCcw90(
										bm,
										1);
								else if (rotation == 180)
									rotatedBit = imageUtil.rotateBitmapCcw90(
										imageUtil.rotateBitmapCcw90(bm, 1),
										1);
								else if (rotation == 270)
									rotatedBit = imageUtil.rotateBitmapCcw90(
										bm,
										0);
								if (!bm.isRecycled())
								{
									bm.recycle();
									bm = null;
									System.gc();
								}
								bm = rotatedBit;
							}
							discacheLoader.save(cacheKey, bm);
							if (!bm.isRecycled())
							{
								bm.recycle();
								bm = null;
								System.gc();
							}
						}
						catch (Exception e)
						{}
						long photoId = photo.getTimestamp();
						long albumId = photo.getAlbumId();
						Content content = ContentManager.getInstance().findContent(
							albumId,
							photoId);
						// A photo already stored for this album and timestamp keeps its post and
						// create times and gets only a new update time. A new one takes the EXIF
						// date as create time, or the current time when none was read.
						boolean isNewContent = content == null;
						if (content == null)
						{
							long currentTime = userInfo.getCurrentTime();
							content = new Content();
							content.setPostTime(currentTime);
							if (dateTime == -1)
								dateTime = currentTime;
							content.setCreateTime(dateTime);
							content.setUpdateTime(currentTime);
							content.setContentId(photo.getTimestamp());
							content.setAlbumId(albumId);
							content.setUploaderId(userInfo.getUid());
							content.setUploaderName(userInfo.getName());
							content.setViewType(0);
							content.setSourceType(1);
						}
						else
							content.setUpdateTime(userInfo.getCurrentTime());
						// Location is kept only for users with role 1. They get the EXIF
						// coordinates when both longitude and latitude are positive, else the
						// tracker's current location unless notSync is set, else zeros. Every
						// other role gets zeros.
						if (userInfo.getRole() == 1)
						{
							if (longitude > 0 && latitude > 0)
							{
								content.setAddress("");
								content.setAltitude(altitude);
								content.setLongitude(longitude);
								content.setLatitude(latitude);
							}
							else if (!notSync)
							{
								content.setAddress(LocationTracker.getInstance().getAddress());
								content.setAltitude(LocationTracker.getInstance().getAltitude());
								content.setLongitude(LocationTracker.getInstance().getLongitude());
								content.setLatitude(LocationTracker.getInstance().getLatitude());
							}
							else
							{
								content.setAddress("");
								content.setAltitude(0.0D);
								content.setLongitude(0.0D);
								content.setLatitude(0.0D);
							}
						}
						else
						{
							content.setAddress("");
							content.setAltitude(0.0D);
							content.setLongitude(0.0D);
							content.setLatitude(0.0D);
						}
						content.setOwnerId(userInfo.getUid());
						content.setStorageType(0);
						content.setOriginal(0);
						content.setContentType(0);
						content.setStatus(0);
						content.setWidth(width);
						content.setHeight(height);
						content.setAlbumIds("" + albumId);
						content.setActualPhotoId(content.getContentId());
						// groupId carries the rotation in degrees (0, 90, 180 or 270), and
						// actualPhotoId repeats the content id taken from the timestamp.
						content.setGroupId(rotation);
						content.setNativeImageId("");
						content.setSize(length);
						content.setSortOrder(1);
						// Non-empty EXIF text is saved as a Meta record keyed by the content id,
						// with the post time in its user id field, and is copied into extraInfo.
						if (exifString.length() > 0)
						{
							Meta meta = new Meta();
							meta.setId(content.getContentId());
							meta.setUserId(content.getPostTime());
							meta.setMeta(exifString);
							MetaCache.getInstance().save(meta);
							content.setExtraInfo(exifString);
						}
						else
							content.setExtraInfo("");
						content.setLocalState(1);
						// transferState is 1 only when deployment survived the check at the top.
						// syncState is set to 1 for notSync imports and is otherwise left as it
						// was.
						content.setTransferState(deploySynClient ? 1 : 0);
						if (notSync)
							content.setSyncState(1);
						// When the album id equals the user's uid, the live list time for that
						// album is also refreshed with this photo.
						if (albumId == userInfo.getUid())
						{
							long actualPhotoId = content.getActualPhotoId();
							LiveListCache.getInstance().updateLiveTime(
								albumId,
								actualPhotoId);
						}
						Album album = AlbumCache.getInstance().findAlbumById(
							albumId);
						// A missing album ends the whole import: this photo's row is not stored,
						// no album refresh is posted and the remaining photos stay in the list.
						if (album == null)
							break;
						album.setUpdateTime(userInfo.getCurrentTime());
						album.setPosition(1);
						album.setLatestPhotoId(content.getActualPhotoId());
						album.setLatestPhotoUpdateTime(content.getUpdateTime());
						// The photo count grows only for newly created content, so importing a
						// known photo again leaves it unchanged.
						if (isNewContent)
							album.setPhotoCount(album.getPhotoCount() + 1);
						AlbumCache.getInstance().saveAlbum(album);
						content.setThumbPath(photo.getPath());
						// insertOrReplace writes the row whether it was created here or found
						// earlier.
						TuApplication.getInstance().getMainDaoSession().getContentDao().insertOrReplace(
							content);
						EventBus.getDefault().post(
							new BusEvent(
								EventType.REFRESH_CONTENT,
								1L));
						try
						{
							// A 10 ms pause between photos; an interrupt is printed and the loop
							// goes on.
							Thread.sleep(10L);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					try
					{
						// The album refresh is posted after every photo, even one whose processing
						// threw; only a failure to post stops the loop.
						EventBus.getDefault().post(
							new BusEvent(EventType.REFRESH_ALBUM));
					}
					catch (Exception e)
					{
						e.printStackTrace();
						break;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					break;
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Void doInBackground(Object... args)
	{
		return importPhotos(args);
	}

	@Override
	protected void onPostExecute(Void result)
	{
		onImportDone(result);
	}

	@Override
	protected void onPreExecute()
	{}

	protected void onImportDone(Void result)
	{}

	public void startTask(Object... params)
	{
		// Above API level 10 the task runs on the shared thread pool, so it can overlap other
		// tasks; older levels lack executeOnExecutor and use plain execute.
		if (Build.VERSION.SDK_INT > 10)
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			this.execute(params);
	}
}

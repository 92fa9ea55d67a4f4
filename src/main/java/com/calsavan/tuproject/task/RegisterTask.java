/*
 * Registers a user on a background thread behind a cancelable progress dialog. It can make an
 * avatar upright and shrink it in place, then builds a signed form from either plain strings or a
 * UserInfoSnapshot and uploads it. On success it stores the returned user and first album and
 * reloads the current user. REGISTER_DONE then carries 1 for success, 2 when the server reports
 * status 400 and 0 otherwise. dismissDialog and postRegisterDone are shared with
 * RegisterCancelListener.
 */
package com.calsavan.tuproject.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;

import com.calsavan.imageutil.ImageUtil;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.dao.user.UserInfoSnapshot;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.BusEvent.EventType;
import com.calsavan.tuproject.manager.UserCache;
import com.calsavan.tuproject.response.UserAndAlbumParser;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.BitmapUtil;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.HttpUtils;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.www.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class RegisterTask extends AsyncTask<Object, Void, Integer>
{
	private Context				context;
	protected ProgressDialog	progressDialog	= null;

	public RegisterTask(final Context context)
	{
		this.context = context;
	}

	public static int getExifRotation(ExifInterface exif)
	{
		int exifOrientation = exif.getAttributeInt(
			ExifInterface.TAG_ORIENTATION,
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

	protected Integer registerUser(final Object... params)
	{
		// params[0] is the avatar or null. A String in params[1] means params[1..4] are number,
		// code, password and name, with gender -1 and default third-party fields. Otherwise
		// params[1] is a UserInfoSnapshot that supplies every field.
		AvatarPhoto photo = (AvatarPhoto) params[0];
		UserInfo userInfo = null;
		Object field2 = params[1];
		String phoneNumber = "";
		String verifyCode = "";
		String password = "";
		String customName = "";
		int gender = -1;
		String birthdayString0 = "";
		String thirdPartyID0 = "0";
		int register_type0 = 0;
		String openID0 = "";

		if (field2 instanceof String)
		{
			phoneNumber = (String) params[1];
			verifyCode = (String) params[2];
			password = (String) params[3];
			customName = (String) params[4];
		}
		else
		{
			UserInfoSnapshot snapshot = (UserInfoSnapshot) field2;
			phoneNumber = snapshot.getNumber();
			verifyCode = snapshot.getRegCode();
			password = snapshot.getPassword();
			customName = snapshot.getName();
			gender = snapshot.getGender();
			birthdayString0 = snapshot.getBirthday();
			thirdPartyID0 = snapshot.getThirdPartyId();
			register_type0 = snapshot.getRegType();
			openID0 = snapshot.getOpenId();
		}
		int result = 0;
		String compressPath = null;
		List<NameValuePair> form;
		try
		{
			// a sign-up through Facebook or WeChat may come without an avatar
			if (photo != null) {
				String filePath = photo.getPath();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;
				int rotation = 0;
				try
				{
					ExifInterface exif = new ExifInterface(filePath);
					rotation = getExifRotation(exif);
				}
				catch (Exception e)
				{}
				// The rotation pass decodes at half size and overwrites the original file at
				// quality 100, so the decode below reads an upright image.
				if (rotation != 0)
				{
					Bitmap rotatedBit = null;
					ImageUtil imageUtil = new ImageUtil();
					Bitmap bm = BitmapFactory.decodeFile(filePath, opts);
					if (rotation == 90)
						rotatedBit = imageUtil.rotateBitmapCcw90(bm, 1);
					else if (rotation == 180)
						rotatedBit = imageUtil.rotateBitmapCcw90(
							imageUtil.rotateBitmapCcw90(bm, 1),
							1);
					else if (rotation == 270)
						rotatedBit = imageUtil.rotateBitmapCcw90(bm, 0);
					BitmapUtil.saveBitmap(rotatedBit, filePath, 100);
					if (!bm.isRecycled())
					{
						bm.recycle();
						bm = null;
						System.gc();
					}
					if (!rotatedBit.isRecycled())
					{
						rotatedBit.recycle();
						rotatedBit = null;
						System.gc();
					}
				}
				// The shrunk bitmap is saved at quality 90 over the same path, so compressPath and
				// the photo path name one file.
				Bitmap bm = BitmapUtil.decodeScaled(filePath, 500);
				compressPath = filePath;
				BitmapUtil.saveBitmap(bm, compressPath, 90);
				if (!bm.isRecycled())
				{
					bm.recycle();
					bm = null;
					System.gc();
				}
			}
			TuApplication.getInstance().getCurrentUser();
			form = new ArrayList<NameValuePair>();
			// The file fields are sent only when an avatar was processed.
			if (compressPath != null) {
				form.add(new BasicNameValuePair("filePath", compressPath));
				form.add(new BasicNameValuePair("fileType", "image"));
			}
			form.add(new BasicNameValuePair("opType", "2"));
			form.add(new BasicNameValuePair("number", phoneNumber));
			form.add(new BasicNameValuePair("name", customName));
			form.add(new BasicNameValuePair("pwd", password));
			form.add(new BasicNameValuePair("regCode", verifyCode));
			form.add(new BasicNameValuePair("gender", "" + gender));
			form.add(new BasicNameValuePair("birthday", birthdayString0));
			form.add(new BasicNameValuePair("thirdPartyID", thirdPartyID0));
			form.add(new BasicNameValuePair("openID", openID0));
			form.add(new BasicNameValuePair("regType", "" + register_type0));
			// The key hashes the request URL followed by number, code, password, third-party id,
			// register type and open id in that order; changing the order or any field changes the
			// key.
			String keyStr = "http://user.photoshare.example/server_v4/user_v2/register_v6.php"
							+ phoneNumber
							+ verifyCode
							+ password
							+ thirdPartyID0
							+ register_type0
							+ openID0;
			String key = PasswordHasher.hash(keyStr);
			form.add(new BasicNameValuePair("key", key));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure while preparing the image or the form returns 0 without contacting the
			// server.
			return result;
		}
		try
		{
			String responseBody = HttpUtils.upload(
				"https://user.photoshare.example/server_v4/user_v2/register_v6.php",
				form);
			if (responseBody == null)
			{
				result = 0;
				return result;
			}
			try
			{
				UserAndAlbumParser parser = new UserAndAlbumParser();
				HashMap<String, Object> response = new HashMap<String, Object>();
				parser.parse(responseBody, response);
				// status and nonce must be numeric strings; a missing or non-numeric value throws,
				// and the outer catch returns 0.
				int status = Integer.valueOf((String) response.get("status"));
				long nonce = Long.valueOf((String) response.get("nonce"));
				if (status == 200)
				{
					// Success needs at least one user. The first one gets the nonce and the
					// entered password and is cached before the current user is reloaded. The
					// first album, if any, is then stored.
					List<UserInfo> users = (List<UserInfo>) response.get("userlist");
					if (users.size() > 0)
					{
						userInfo = users.get(0);
						userInfo.setSyncNonce(nonce);
						userInfo.setPwd(password);
						UserCache.getInstance().upsertUser(userInfo);
						TuApplication.getInstance().loadCurrentUser();
						List<Album> albums = (List<Album>) response.get("albumlist");
						if (albums.size() > 0)
						{
							Album album = albums.get(0);
							TuApplication.getInstance().getMainDaoSession().getAlbumDao().insertOrReplace(
								album);
						}
						result = 1;
					}
					else
						result = 0;
				}
				else if (status == 400)
				{
					result = 2;
					return result;
				}
				else
				{
					result = 0;
					return result;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return result;
			}
		}
		catch (Exception e)
		{
			result = 0;
			Logger.log("tuproject", "===========Exception2:" + e.getMessage()
									+ " " + e.getCause() + " " + e.getStackTrace()
									+ " " + e.getClass());
			return result;
		}
		// Only the paths that reach this point delete the avatar files; every early return above
		// leaves them on disk.
		try
		{
			FileUtils.deleteFile(photo.getPath());
			FileUtils.deleteFile(compressPath);
		}
		catch (Exception e)
		{
			Logger.log("tuproject", "===========Exception2:" + e.getMessage()
									+ " " + e.getCause() + " " + e.getStackTrace()
									+ " " + e.getClass());
		}
		return result;
	}

	@Override
	protected Integer doInBackground(Object... args)
	{
		return registerUser(args);
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		onRegisterResult(result);
	}

	@Override
	protected void onPreExecute()
	{
		try
		{
			// The dialog is indeterminate and cancelable, and its listener lets the user abort. If
			// showing it fails, REGISTER_DONE is posted with 0 at once.
			progressDialog = ProgressDialog.show(
				this.context,
				"",
				this.context.getString(R.string.processphoto),
				true,
				true);
			progressDialog.setOnCancelListener(new RegisterCancelListener(this));
		}
		catch (Exception e)
		{
			dismissDialog();
			postRegisterDone(0);
		}
	}

	/**
	 * Runs on the UI thread with the result of registerUser. A cancelled task does not reach it,
	 * so the listener posts 0 instead.
	 */
	protected void onRegisterResult(Integer result)
	{
		this.dismissDialog();
		postRegisterDone(result);
	}

	public void startTask(Object... params)
	{
		if (Build.VERSION.SDK_INT > 10)
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			this.execute(params);
	}

	protected void dismissDialog()
	{
		// Dismiss errors are swallowed and the field is cleared in finally, so later calls do
		// nothing.
		if (progressDialog != null)
			try
			{
				progressDialog.dismiss();
			}
			catch (Exception e)
			{}
			finally
			{
				this.progressDialog = null;
			}
	}

	protected void postRegisterDone(Integer result)
	{
		EventBus.getDefault().post(
			new BusEvent(
				EventType.REGISTER_DONE,
				result));
	}
}

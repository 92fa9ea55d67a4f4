/*
 * Registry of the app's external-storage folders and the file paths built inside them.
 * initDataDirs sets up the app-wide data, temp, native-temp and face folders, and
 * initUserDirs(uid) sets up the per-user folders plus a photo folder outside the app area. Each
 * marked folder gets a .nomedia file so media scanners skip its contents. Getters return null, and
 * path builders produce text containing "null", until the matching init has run, so init order
 * matters. It also reports free space and passes saved photos and videos to the media scanner.
 */
package com.calsavan.tuproject.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.manager.NativePhotoManager;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class StoragePaths {
	private final static String tag = StoragePaths.class.getSimpleName();

	/**
	 * Both roots are read once, at class load, from the primary external storage directory.
	 */
	private static String storageRoot = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator;
	private static String externalStorageRoot = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator;
	private final static String appDataSubdir = "Android/data/"
            + TuApplication.getInstance().getPackageName()
            + "/files/d";


	/**
	 * Free bytes are available blocks times block size, worked out in long arithmetic; 0 is
	 * returned if StatFs throws, for example when the root is unavailable.
	 */
	public static long getAvailableBytes()
    {
        long availableBocks;
        long blockSize;
        String root = storageRoot;

        long availableBytes = 0;
        try
        {
            StatFs stat = new StatFs(root);
            availableBocks = stat.getAvailableBlocks();
            blockSize = stat.getBlockSize();
            availableBytes = availableBocks * blockSize;
        }
        catch (RuntimeException e)
        {

        }
        return availableBytes;
    }

    public static boolean hasEnoughSpace()
    {
        // The threshold is 100 MiB, 104,857,600 bytes, which fits in an int.
        return getAvailableBytes() >= 100 * 1024 * 1024;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
	
	public static String getStorageRoot() {
		return storageRoot;
	}

    private static final Pattern slashPattern = Pattern.compile("/");
    /**
     * Yields a path such as <external root>/Android/data/<package>/files/d.
     */
    protected static String getAppDataDir() {
        return storageRoot + appDataSubdir;
    }

	/**
	 * folder to store data
	 */
	private static String dataPath = null;
	
	/**
	 * folder to store temporary data
	 */
	private static String tempPath = null;
	
	/**
	 * folder to store temporary data
	 */
	private static String nativeTempPath = null;
	
	private static String facePath;
	
	private static String userPath = null;
	
	private static String cloudPhotoPath = null;
	
	/**
	 * folder to store temporary data
	 */
	private static String userTempPath = null;
	
	private static String thumbnailPath = null;
	
	private static String queuePath = null;
	
	/**
	 * folderto store queued videos
	 */
	private static String videoQueuePath = null;
	
	private static String commentPath = null;
	
	private static String coverPath = null;
	
	private static String discoverPath = null;
	
	public static String getTempPath() {
		return tempPath;
	}
	
	public static String getNativeTempPath() {
		return nativeTempPath;
	}
	public static String getUserTempPath() {
		return userTempPath;
	}
	
	public static String getCoverPath() {
		return coverPath;
	}
	
	/**
	 * Creates the folder when missing and then an empty ".nomedia" file in it; failures are only
	 * printed, so callers cannot tell whether the marker exists.
	 */
	public static void createNoMediaDir(String noMediaDirPath){
        if (!new File(noMediaDirPath).exists()) {
            new File(noMediaDirPath).mkdirs();
        }
		String noMediaFileName = noMediaDirPath
				+ File.separator + ".nomedia";
		File noMediaFile = new File(noMediaFileName);
		if (!noMediaFile.exists()) {
			try {
				noMediaFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void initDataDirs() {
		// This local storageRoot shadows the static field and holds the app data folder.
		String storageRoot = getAppDataDir();
		try {
			dataPath = storageRoot + File.separator + "data";
			tempPath = storageRoot + File.separator + "tmp";
			nativeTempPath = storageRoot + File.separator + "nativetmp";
			
			facePath = tempPath + File.separator + "face";
			
			createNoMediaDir(dataPath);
			createNoMediaDir(tempPath);
			createNoMediaDir(facePath);
			createNoMediaDir(nativeTempPath);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.debug("tuproject", storageRoot);
		Logger.debug("tuproject", dataPath);
		Logger.debug("tuproject", tempPath);
		Logger.debug("tuproject", facePath);
		Logger.debug("tuproject", nativeTempPath);
	}
	
	public static void initUserDirs(long uid) {
		// Every per-user path is re-pointed from this uid, so after switching users this must be
		// called again.
		userPath = getAppDataDir() + File.separator + uid;
        createNoMediaDir(userPath);
		try {
			// The photo folder lives under the external root, not under Android/data, and gets no
			// .nomedia file, so gallery scanners can see its contents.
			cloudPhotoPath = externalStorageRoot + "PhotoShare" + File.separator + uid + File.separator + "PhotoShare";
			
			userTempPath = userPath + File.separator + "tmp";
			thumbnailPath = userPath + File.separator + "thumbnail";
			queuePath = userPath + File.separator + "queue";
			videoQueuePath = userPath + File.separator + "videoqueue";
			commentPath = userPath + File.separator + "comment";
			coverPath = userPath + File.separator + "cover";
			discoverPath = userPath + File.separator + "discover";
			File folder = new File(cloudPhotoPath);
			if(!folder.exists()){
				folder.mkdirs();
			}
			
			createNoMediaDir(userTempPath);
			createNoMediaDir(thumbnailPath);
			createNoMediaDir(queuePath);
			createNoMediaDir(videoQueuePath);
			createNoMediaDir(commentPath);
			createNoMediaDir(coverPath);
			createNoMediaDir(discoverPath);
			
			// The "photoshare" and "photoshare_original" folders are created here but are not kept
			// in any field.
			String oldphotopath = userPath + File.separator + "photoshare";
			createNoMediaDir(oldphotopath);
			oldphotopath = userPath + File.separator + "photoshare_original";;
			createNoMediaDir(oldphotopath);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.debug("tuproject", userPath);
		Logger.debug("tuproject", cloudPhotoPath);
		Logger.debug("tuproject", userTempPath);
		Logger.debug("tuproject", thumbnailPath);
		Logger.debug("tuproject", queuePath);
		Logger.debug("tuproject", videoQueuePath);
		Logger.debug("tuproject", commentPath);
		Logger.debug("tuproject", coverPath);
	}

	public static String getDiscoverPath(long createtime) {
		// Names come from the timestamp alone, so two calls with the same value return the same
		// path.
		return discoverPath + File.separator + createtime;
	}
	
	public static String getPhotoFilePath(long createTime) {
		return cloudPhotoPath + File.separator + createTime + ".jpg";
	}
	
	public static String getVideoFilePath(long createTime) {
		return cloudPhotoPath + File.separator + createTime + ".mp4";
	}
	
	public static String getQueuedPhotoPath(long photoTime) {
		return queuePath + File.separator + photoTime + ".jpg";
	}
	
	public static String getQueuedVideoPath(long videoTime) {
		return videoQueuePath + File.separator + videoTime + ".mp4";
	}
	
	public static String getCommentPath(long createTime) {
		return commentPath + File.separator + createTime;
	}

	public static void scanPhotoFile(Context context, String path) {
		MediaScannerHelper mediaScannerHelper = new MediaScannerHelper(context);
		// The jpg MIME type is used whatever the file's real extension is.
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
		mediaScannerHelper.scanFiles(new String[] { path }, new String[] { mimeType });
	}
	
	public static String getFacePathValue(){
		return facePath;
	}

	public static void scanVideoFile(Context context, String path) {

		// The video is copied into the photo folder under the current time, and the copy, not the
		// source, is the file that gets scanned.
		String newPath = getVideoFilePath(TimeUtils.now());

		FileUtils.copyFile(new File(path), new File(newPath), true);
		
		MediaScannerHelper mediaScannerHelper = new MediaScannerHelper(context);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				"mp4");
		mediaScannerHelper.scanFiles(new String[] { newPath },
				new String[] { mimeType });
	}

	/**
	 * Uses the original path recorded for the hash in NativePhotoManager when that file still
	 * exists. A null, empty or "0" hash skips the lookup, and any miss falls back to the default
	 * temp path.
	 */
	public static String resolveVideoPath(String videoHash, long createTime) {
		String hashPath = "";
		boolean fileFound = false;
		if (videoHash != null && videoHash.length() > 0
				&& !videoHash.equalsIgnoreCase("0")) {
			NativePhoto nativePhoto = NativePhotoManager.getInstance()
					.findByKey(videoHash);
			if (nativePhoto != null) {
				hashPath = nativePhoto.getOriginalPath();
				if (hashPath.length() > 0) {
					fileFound = FileUtils.fileExists(hashPath);
				}
			}
		}
		if (!fileFound) {
			hashPath = getDefaultVideoPath(createTime);
		}
		return hashPath;
	}

	public static String getDefaultVideoPath(long createTime) {
		// Two separators are joined, as in tmp//1700.mp4; Linux path resolution treats the doubled
		// slash as one.
		return getUserTempPath() + File.separator + File.separator
				+ createTime + ".mp4";
	}
}

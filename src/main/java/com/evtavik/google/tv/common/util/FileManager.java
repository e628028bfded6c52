/*
 * Resolves UI image files by type to folders under a fixed image root or a server image root,
 * decodes them with an ALPHA_8 preference, and keeps decoded bitmaps in a static LRU cache keyed
 * by full path, so getBitmap and getDrawable decode each file once until eviction. startAnimation
 * drops missing frames and posts one Handler message per frame. Each message calls
 * getAnimationDrawable, which decodes into the bitmap last stored for the same tag in a second,
 * small cache when that bitmap is large enough. The class also deletes directories, temporary menu
 * image folders, and advertisement cache and database files.
 */
package com.evtavik.google.tv.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.io.File;
import java.util.ArrayList;

public class FileManager {
	private static final String LOGD = "FileManager";
	public static enum IMAGE_FILE_TYPE {CHANGE, DEFAULT, STYLE, UPDATE, MENU_IMAGE}

	private static FileManager mFilemManager = null;
	private static String FILE_PATH = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_FIXED_UI_IMAGE);
	private static String SERVER_FILE_PATH = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_SERVER_UI_IMAGE);
	private static final String AUDIO_FILE_PATH = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_KIDS_GUIDE);
	/**
	 * LruCache's default sizeOf counts each entry as 1, so this caps the path cache at 256 bitmaps
	 * whatever their byte size.
	 */
	private static final int CACHE_SIZE = 256;

	private static LruCache<String, Bitmap> mImageHashMap;
	/**
	 * Holds the most recent animation frame per tag, up to 10 tags, for reuse as inBitmap; only
	 * getImageHashMap creates it.
	 */
	private static LruCache<String, Bitmap> mBitmapCanvasMap;

	public static FileManager getInstance() {
		if (mFilemManager == null) {
			mFilemManager = new FileManager();
		}
		return mFilemManager;
	}

	/**
	 * Creates both caches on first use; getAnimationDrawable calls this just to get the tag cache,
	 * since nothing else creates it.
	 */
	private static LruCache<String, Bitmap> getImageHashMap() {
		if (mImageHashMap == null) {
			mImageHashMap = new LruCache<String, Bitmap>(CACHE_SIZE);
		}
		if (mBitmapCanvasMap == null) {
			mBitmapCanvasMap = new LruCache<String, Bitmap>(10);
		}
		return mImageHashMap;
	}

	/**
	 * Clears only the path cache; frames kept per tag in the animation cache stay.
	 */
	public void deleteImageHashMap() {
		if (mImageHashMap != null) {
			LogUtil.debug(LOGD, "deleteImageHashMap() before mImageHashMap.size : " + mImageHashMap.size());
			mImageHashMap.evictAll();
			LogUtil.debug(LOGD, "deleteImageHashMap() after mImageHashMap.size : " + mImageHashMap.size());
		}
	}

	/**
	 * Each of the five constants maps to a folder: the four fixed types get a subfolder with a
	 * trailing slash, while MENU_IMAGE returns the server root unchanged, so the image name is
	 * appended right after it.
	 */
	private String getSubPath(IMAGE_FILE_TYPE fileType) {
		String subPath = null;
		switch (fileType) {
			case CHANGE:
				subPath = FILE_PATH + "/change/";
				break;
			case DEFAULT:
				subPath = FILE_PATH + "/default/";
				break;
			case STYLE:
				subPath = FILE_PATH + "/style/";
				break;
			case UPDATE:
				subPath = FILE_PATH + "/update/";
				break;
			case MENU_IMAGE :
				subPath = SERVER_FILE_PATH;
				break;
		}
		
		return subPath;
	}

	/**
	 * Builds the File without checking that it exists.
	 */
	public File getFile(IMAGE_FILE_TYPE fileType, String imageName) {
		String subPath = getSubPath(fileType);
		if (subPath == null) {
			LogUtil.error(LOGD, "getFile() subPath is null");
			return null;
		}

		String filePath = subPath + imageName;
		File imageFile = new File(filePath);

		return imageFile;
	}

	public Bitmap getBitmap(Context context, Res.Image image) {
		if (image == null) {
			return null;
		}
		return getBitmap(context, image.type, image.name);
	}

	/**
	 * Looks up the full path in the cache first; on a miss it decodes the file and caches only a
	 * successful decode, so a file that fails to decode is decoded again on every call. A missing
	 * file returns null without logging. ALPHA_8 is only a preferred config that the decoder tries
	 * to use.
	 */
	public Bitmap getBitmap(Context context, IMAGE_FILE_TYPE fileType, String imageName) {
		Bitmap bitmap = null;

		String subPath = getSubPath(fileType);
		if (subPath == null) {
			return null;
		}

		String filePath = subPath + imageName;
		LruCache<String, Bitmap> hashMap = getImageHashMap();
		bitmap = hashMap.get(filePath);
		if (bitmap == null) {
			File imageFile = new File(filePath);
			if (!imageFile.exists()) {
				return null;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ALPHA_8;
			try {
				bitmap = BitmapFactory.decodeFile(filePath, options);
			} catch (Exception e) {
				LogUtil.error(LOGD, "BitmapFactory.decodeFile Exception: " + e.toString());
				bitmap = null;
			}

			if (bitmap != null) {
				hashMap.put(filePath, bitmap);
			}
		}

		if (bitmap == null) {
			LogUtil.error(LOGD, "getBitmap() Bitmap image is null : " + filePath);
			return null;
		}

		return bitmap;
	}
	
	/**
	 * Takes a full path rather than a type and name, and neither reads nor fills the cache, so
	 * each call decodes the file again.
	 */
	public Bitmap getBitmap(Context context, String imageName) {
		Bitmap bitmap = null;

		String filePath = imageName;
		if(imageName == null) return null;

		File imageFile = new File(filePath);
		if (!imageFile.exists()) {
			return null;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		try {
			bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (Exception e) {
			LogUtil.error(LOGD, "BitmapFactory.decodeFile Exception: " + e.toString());
			bitmap = null;
		}

		if (bitmap == null) {
			LogUtil.error(LOGD, "getBitmap() Bitmap image is null : " + filePath);
			return null;
		}

		return bitmap;
	}

	public Drawable getDrawable(Context context, Res.Image image) {
		if (image == null) {
			return null;
		}
		return getDrawable(context, image.type, image.name);
	}

	/**
	 * Uses the same lookup and decode as getBitmap, then wraps the bitmap for the context's
	 * resources.
	 */
	public Drawable getDrawable(Context context, IMAGE_FILE_TYPE fileType, String imageName) {
		Bitmap bitmap = null;

		String subPath = getSubPath(fileType);
		if (subPath == null) {
			return null;
		}

		String filePath = subPath + imageName;
		LruCache<String, Bitmap> hashMap = getImageHashMap();
		bitmap = hashMap.get(filePath);
		if (bitmap == null) {
			File imageFile = new File(filePath);
			if (!imageFile.exists()) {
				return null;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ALPHA_8;
			try {
				bitmap = BitmapFactory.decodeFile(filePath, options);
			} catch (Exception e) {
				LogUtil.error(LOGD, "BitmapFactory.decodeFile Exception: " + e.toString());
				bitmap = null;
			}

			if (bitmap != null) {
				hashMap.put(filePath, bitmap);
			}
		}

		if (bitmap == null) {
			LogUtil.info(LOGD, "getDrawable() Bitmap image is null : " + filePath);
			return null;
		}

		// Checked after caching, so a null context still leaves the decoded bitmap in the cache.
		if (context == null) {
			LogUtil.info(LOGD, "getDrawable() Context is null");
			return null;
		}

		Drawable drawable;
		byte[] chunk = bitmap.getNinePatchChunk();
		// A bitmap with a nine-patch chunk becomes a stretchable NinePatchDrawable; any other
		// becomes a BitmapDrawable.
		if (chunk != null) {
			NinePatch np = new NinePatch(bitmap, chunk, null);
			drawable = new NinePatchDrawable(context.getResources(), np);
		} else {
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		}


		return drawable;
	}


	/**
	 * Timing of a started animation: the total time of the frames that remain, the name of the
	 * last frame, and the time covered by the first playCount + 1 frames.
	 */
	public static class ReturnValue {
		public int beforeFrameDuration;
		public String lastFrameName;
		public int totalDuration;
	}

	/**
	 * Frames are spaced by duration divided by the original frame count. Missing frames are
	 * removed from the caller's own list, and each removal shortens the total by one interval.
	 * Example: duration 1000 with 4 images gives 250 ms; if one file is missing, 3 frames show at
	 * 250, 500 and 750 ms, and totalDuration is 750. The view must not be null, and the Handler
	 * uses the calling thread's Looper.
	 */
	public ReturnValue startAnimation(Context context, ArrayList<Res.Image> imageList, int duration, final int playCount, View view, String tag) {
		if (imageList == null || imageList.size() == 0) {
			return null;
		}

		final Context ctx = context;
		final ArrayList<Res.Image> list = imageList;
		final View v = view;
		final String tagName = tag;
		// The integer division happens before the float conversion, so 1000 over 3 images gives
		// 333, not 333.33.
		final float singleDuration = duration / imageList.size();

		// Drop frames whose image file is missing and shorten the total duration accordingly
		for (int i = 0; i < list.size(); i++) {
			if (!isExist(ctx, list.get(i).type, list.get(i).name)) {
				list.remove(i);
				// Steps back so the element shifted into index i is checked too.
				i--;
				duration = (int) (duration - singleDuration);
			}
		}

		if (list.size() == 0) {
			return null;
		}

		LogUtil.info(LOGD, "Duration : " + duration);
		LogUtil.info(LOGD, "ImageList : " + list.size());


		Handler handler = new Handler(msg -> {
			// msg.what carries the frame index, and the view's background is replaced by that
			// frame.
			v.setBackground(getAnimationDrawable(ctx, list.get(msg.what), tagName));
			return false;
		});

		int beforeFrameDuration = 0;
		for (int i = 0; i < list.size(); i++) {
			// Frame i appears after (i + 1) intervals, so the first frame waits one interval
			// instead of showing at once.
			handler.sendEmptyMessageDelayed(i, (i + 1) * (int) singleDuration);

			// Counts frames 0 through playCount, so playCount 1 with 250 ms frames gives 500.
			if (i <= playCount) {
				beforeFrameDuration += singleDuration;
			}
		}

		ReturnValue value = new ReturnValue();
		value.totalDuration = duration;
		value.lastFrameName = list.get(list.size() - 1).name;
		value.beforeFrameDuration = beforeFrameDuration;
		return value;
	}

	public Drawable getAnimationDrawable(Context context, Res.Image image, String tag) {
		if (image == null) {
			return null;
		}
		return getAnimationDrawable(context, image.type, image.name, tag);
	}

	/**
	 * Decodes in two passes, bounds first and then pixels, reusing the bitmap stored under the
	 * same tag when it is large enough. The new result is stored under that tag for the next
	 * frame. When reuse happens, the decoded bitmap is the stored one, so a drawable from an
	 * earlier frame shares its pixels. The tag must not be null, since LruCache rejects null keys,
	 * and the path cache is not used.
	 */
	public Drawable getAnimationDrawable(Context context, IMAGE_FILE_TYPE fileType, String imageName, String tag) {

		Bitmap bitmap = null;

		String subPath = getSubPath(fileType);
		if (subPath == null) {
			return null;
		}

		String filePath = subPath + imageName;

		BitmapFactory.Options options = new BitmapFactory.Options();

		// Bounds are decoded first, so outWidth and outHeight are set when canUseForInBitmap
		// reads them.
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		BitmapFactory.decodeFile(filePath, options);

		// Reuse the previous frame's bitmap for this tag when it fits
		if (mBitmapCanvasMap != null && mBitmapCanvasMap.size() > 0) {
			Bitmap item = mBitmapCanvasMap.get(tag);

			if (null != item) {
				if (canUseForInBitmap(item, options)) {
					options.inMutable = true;
					options.inBitmap = item;
				}
			}
		}

		options.inJustDecodeBounds = false;
		try {
			bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (Exception e) {
			LogUtil.error(LOGD, "BitmapFactory.decodeFile Exception: " + e.toString());
			bitmap = null;
		}

		if (bitmap == null) {
			LogUtil.info(LOGD, "getDrawable() Bitmap image is null : " + filePath);
			return null;
		}

		if (context == null) {
			LogUtil.info(LOGD, "getDrawable() Context is null");
			return null;
		}

		// Creates the tag cache when this runs before any other cache access.
		if (mBitmapCanvasMap == null) {
			getImageHashMap();
		}
		mBitmapCanvasMap.put(tag, bitmap);

		Drawable drawable;
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null) {
			NinePatch np = new NinePatch(bitmap, chunk, null);
			drawable = new NinePatchDrawable(context.getResources(), np);
		} else {
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		}


		return drawable;
	}


	public boolean isExist(Context context, IMAGE_FILE_TYPE fileType, String imageName){
		String subPath = getSubPath(fileType);
		if (subPath == null) {
			return false;
		}

		String filePath = subPath + imageName;
		File imageFile = new File(filePath);
		if (imageFile.exists()) {
			return true;
		}
		return false;
	}



	/**
	 * From KitKat on, the new image only has to fit the candidate's allocation, measured with the
	 * candidate's own bytes per pixel: a 100x50 frame into an ARGB_8888 candidate needs 100 * 50 *
	 * 4 = 20000 bytes.
	 */
	@SuppressLint("NewApi")
	private boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int width = targetOptions.outWidth / targetOptions.inSampleSize;
			int height = targetOptions.outHeight / targetOptions.inSampleSize;
			int byteCount = width * height * getBytesPerPixel(candidate.getConfig());
			return byteCount <= candidate.getAllocationByteCount();
		}

		// On earlier versions, the dimensions must match exactly and the inSampleSize must be 1
		return candidate.getWidth() == targetOptions.outWidth
				&& candidate.getHeight() == targetOptions.outHeight
				&& targetOptions.inSampleSize == 1;
	}


	/**
	 * Configs other than the four listed count as 1 byte per pixel.
	 */
	private int getBytesPerPixel(Bitmap.Config config) {
		if (config == Bitmap.Config.ARGB_8888) {
			return 4;
		} else if (config == Bitmap.Config.RGB_565) {
			return 2;
		} else if (config == Bitmap.Config.ARGB_4444) {
			return 2;
		} else if (config == Bitmap.Config.ALPHA_8) {
			return 1;
		}
		return 1;
	}


	//키즈 이용가이드 음성 파일 경로 가져오기
	public String getSubPathForKidsSound() {
		String subPath = AUDIO_FILE_PATH + "/";

		return subPath;
	}

	/**
	 * Removes all files and subfolders of dir, recursing into subfolders; dir itself is removed
	 * only when deleteMe is true. Failed deletes are ignored, and an exception stops the walk and
	 * is only printed.
	 */
	public void deleteDirectory(boolean deleteMe, File dir) {
		try {
			if (dir.exists() == true) {
				File files[] = dir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							deleteDirectory(true, files[i]);
						} else {
							files[i].delete();
						}
					}
				}

				if (deleteMe) {
					LogUtil.debug(LOGD, "deleteDirectory | " + dir.getName() + " | " + dir.delete());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the tar2 and epg_temp2 folders under the EPG root, each folder included.
	 */
	public void clearMenuImageTemp() {
		String tar_filePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_EPG);
		String tar_path = tar_filePath + "/tar2";
		String images_path = tar_filePath + "/epg_temp2/";
		try {
			LogUtil.debug(LOGD, "clearMenuImageTemp | " + tar_path);

			if (!TextUtils.isEmpty(tar_path)) {
				LogUtil.debug(LOGD, "clearMenuImageTemp | " + ("Detected, Delete " + tar_path));
				File f_tar = new File(tar_path);
				deleteDirectory(true, f_tar);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		/// tmp image file delete
		LogUtil.debug(LOGD, "clearMenuImageTemp | " + images_path);

		if (!TextUtils.isEmpty(images_path)) {
			LogUtil.debug(LOGD, "clearMenuImageTemp | " + ("Detected, Delete " + images_path));
			File fList = new File(images_path);
			deleteDirectory(true, fList);
		}
	}

	/**
	 * cache에 임시로 저장한 oap파일 및 광고 DB 파일 삭제
	 */
	public void clearOapFile(){
		String cacheCheck = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_ADVERTISEMENT) + "/cache";
		// The databases folder is found as a sibling of the files folder under the app's data
		// directory.
		String download_db = ServerGlobal.getContext().getFilesDir().getParent() + "/databases/ads_download";
		String image_db = ServerGlobal.getContext().getFilesDir().getParent() + "/databases/ads_home_ad";

		// Each removal has its own try, so a failure in one does not skip the others.
		try {
			LogUtil.debug(LOGD, "clearOapFile | " + cacheCheck);
			File fList = new File(cacheCheck);
			if (fList.exists()) {
				LogUtil.debug(LOGD, "clearOapFile | " + ("Delete Success " + cacheCheck));
				deleteDirectory(true, new File(cacheCheck));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			LogUtil.debug(LOGD, "clearOapFile | " + download_db);

			File download_file = new File(download_db);
			if (download_file.exists()) {
				if(download_file.delete()){
					LogUtil.debug(LOGD, "clearOapFile | " + ("Delete Success " + download_db));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			LogUtil.debug(LOGD, "clearOapFile | " + image_db);

			File img_db = new File(image_db);
			if (img_db.exists()) {
				if(img_db.delete()){
					LogUtil.debug(LOGD, "clearOapFile | " + ("Delete Success " + image_db));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the same string getBitmap uses as its cache key, without checking the file.
	 */
	public String getFilePath(IMAGE_FILE_TYPE fileType, String imageName) {
		String subPath = getSubPath(fileType);
		if (subPath == null) {
			return null;
		}

		String filePath = subPath + imageName;
		return filePath;
	}

}

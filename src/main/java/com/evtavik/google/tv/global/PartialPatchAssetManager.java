/*
 * Copies configuration files and a tar of menu images from the APK assets onto device storage,
 * using a version string kept in SharedPreferences to decide whether the work must run again.
 * startAssetManager reads that stored version, returns early when it already matches the marker,
 * and otherwise records the marker and starts a background thread that copies the app package
 * list. unTar unpacks the menu image archive and then copies xpg.conf; untarMenuImage wipes the
 * old image folder before calling it. recoveryDelete and the deleteFileList methods remove
 * numbered config and image files, and resetting the stored version makes the next start redo the
 * copy.
 */
package com.evtavik.google.tv.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public final class PartialPatchAssetManager {

	private static final String LOGD = "PartialPatchAssetManager";

	/**
	 * Created lazily by getInstance on its first call and then reused by every later caller.
	 */
	private static PartialPatchAssetManager mPartialPatchAssetManager;

	private static final String MENU_IMAGE_ASSET_VERSION_FILE = "MENU_IMAGE_ASSET_VERSION_FILE";
	private static final String MENU_IMAGE_ASSET_VERSION_FILE_KEY = "MENU_IMAGE_ASSET_VERSION_FILE_KEY";
	private static final String ASSET_APP_PACKAGE_LIST = "app_package_list.conf";
	private static final String ASSET_APP_PACKAGE_LIST_AOSP = "app_package_list_aosp.conf";

	/**
	 * Filled by rollingTmpImage and never cleared here, so it holds every drawable added across
	 * calls.
	 */
	public ArrayList<Drawable> mBootDrawable = new ArrayList<Drawable>();

	/**
	 * Chunk size for both the read buffer and the BufferedOutputStream used while extracting tar
	 * entries.
	 */
	private static int MAX_BUFFER_SIZE = 2048;
	/**
	 * Starts true and is false only while startAssetManager runs; it turns true again before the
	 * background package-list copy has finished.
	 */
	private boolean mIsComplete = true;

	private PartialPatchAssetManager() {
	}

	public static PartialPatchAssetManager getInstance() {
		if (mPartialPatchAssetManager == null) {
			mPartialPatchAssetManager = new PartialPatchAssetManager();
		}
		return mPartialPatchAssetManager;
	}

	public boolean isComplete() {
		return mIsComplete;
	}
	
	/**
	 * Callers that poll isComplete see true as soon as this method returns, even though
	 * writeAppPackageListConf may still be writing on its own thread.
	 */
	public void startAssetManager(Context context) {
		
		mIsComplete = false;
		String version = getMenuImageAssetVersion();
		
		// The first test rules out an empty string, so the second test's isEmpty part can never be
		// true and the branch is taken only when the stored value equals "27321", ignoring case.
		// Example: stored "" continues to the copy, stored "27321" returns here, stored "27000"
		// continues and is overwritten.
		if ((TextUtils.isEmpty(version) == false) && 
				(TextUtils.isEmpty(version) || ("27321".equalsIgnoreCase(version)))) {

			LogUtil.info(LOGD, "startAssetManager() call, project version is equal");
			mIsComplete = true;
			return;
		}
		
		writeServerlist();
		mIsComplete = true;
		// Stored before the package list is written, so a failure in that copy does not cause a
		// retry on the next start.
		setMenuImageAssetVersion();
		
		writeAppPackageListConf();
	}

	private void writeServerlist() {
		try {
			SSMUtil.print(LOGD, "writeServerlist RETURN");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void copyServerlist() {
		SSMUtil.print(LOGD, "copyServerlist start");

		// Each copy method reads one asset through the application context from ServerGlobal and
		// writes it to the same file name under the config root path.
		AssetManager am = ServerGlobal.getContext().getResources().getAssets();

		FileOutputStream fos = null;
		InputStream is = null;
		byte[] buffer = new byte[4096];
		int read = -1;

		try {
			is = am.open("server-list.conf");

			String strImageFile = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/server-list.conf";

			File imageFile = new File(strImageFile);
			imageFile.setReadable(true, false);
			imageFile.setWritable(true, true);
			imageFile.setExecutable(false, false);

			fos = new FileOutputStream(imageFile);

			// read returns -1 only at the end of the asset, and each pass writes just the count it
			// got, so a short last chunk is not padded.
			while ((read = is.read(buffer)) != -1) {
				fos.write(buffer, 0, read);
			}
			fos.flush();
			// sync forces the written bytes to the storage device before close, so the file
			// survives a power loss right after the copy.
			fos.getFD().sync();

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			SSMUtil.print(LOGD, "copyServerlist end");
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void copyStgServerlist() {
		SSMUtil.print(LOGD, "copyStgServerlist start");

		AssetManager am = ServerGlobal.getContext().getResources().getAssets();

		FileOutputStream fos = null;
		InputStream is = null;
		byte[] buffer = new byte[4096];
		int read = -1;

		try {
			is = am.open("server-list-stg.conf");

			String strImageFile = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/server-list-stg.conf";

			File imageFile = new File(strImageFile);
			imageFile.setReadable(true, false);
			imageFile.setWritable(true, true);
			imageFile.setExecutable(false, false);

			fos = new FileOutputStream(imageFile);

			while ((read = is.read(buffer)) != -1) {
				fos.write(buffer, 0, read);
			}
			fos.flush();
			fos.getFD().sync();

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			SSMUtil.print(LOGD, "copyServerlist end");
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void copyDevServerlist() {
		SSMUtil.print(LOGD, "copyDevServerlist start");

		AssetManager am = ServerGlobal.getContext().getResources().getAssets();

		FileOutputStream fos = null;
		InputStream is = null;
		byte[] buffer = new byte[4096];
		int read = -1;

		try {
			is = am.open("server-list-dev.conf");

			String strImageFile = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/server-list-dev.conf";

			File imageFile = new File(strImageFile);
			imageFile.setReadable(true, false);
			imageFile.setWritable(true, true);
			imageFile.setExecutable(false, false);

			fos = new FileOutputStream(imageFile);

			while ((read = is.read(buffer)) != -1) {
				fos.write(buffer, 0, read);
			}
			fos.flush();
			fos.getFD().sync();

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			SSMUtil.print(LOGD, "copyServerlist end");
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void copyPrdServerlist() {
		SSMUtil.print(LOGD, "copyPrdServerlist start");

		AssetManager am = ServerGlobal.getContext().getResources().getAssets();

		FileOutputStream fos = null;
		InputStream is = null;
		byte[] buffer = new byte[4096];
		int read = -1;

		try {
			is = am.open("server-list-prd.conf");

			String strImageFile = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/server-list-prd.conf";

			File imageFile = new File(strImageFile);
			imageFile.setReadable(true, false);
			imageFile.setWritable(true, true);
			imageFile.setExecutable(false, false);

			fos = new FileOutputStream(imageFile);

			while ((read = is.read(buffer)) != -1) {
				fos.write(buffer, 0, read);
			}
			fos.flush();
			fos.getFD().sync();

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			SSMUtil.print(LOGD, "copyServerlist end");
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called by unTar once the images are extracted; unlike the server-list copies, it sets no
	 * file permissions.
	 */
	private void copyXpgConf() {
		SSMUtil.print(LOGD, "copyXpgConf() start");

		AssetManager am = ServerGlobal.getContext().getResources().getAssets();

		FileOutputStream fos = null;
		InputStream is = null;
		byte[] buffer = new byte[4096];
		int read = -1;

		try {

			is = am.open("xpg.conf");

			String strImageFile = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/xpg.conf";

			File imageFile = new File(strImageFile);
			fos = new FileOutputStream(imageFile);

			while ((read = is.read(buffer)) != -1) {
				fos.write(buffer, 0, read);
			}
			fos.flush();
			fos.close();
			is.close();

		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private String getMenuImageAssetVersion() {
		LogUtil.info(LOGD, "getMenuImageAssetVersion() called");
		SharedPreferences pref = ServerGlobal.getContext().getSharedPreferences(MENU_IMAGE_ASSET_VERSION_FILE, Context.MODE_PRIVATE);
		// Returns "" when nothing was ever stored, which the version checks treat as not yet
		// copied.
		return pref.getString(MENU_IMAGE_ASSET_VERSION_FILE_KEY, "");
	}

	public void setResetMenuImageAssetVersion() {
		LogUtil.info(LOGD, "setResetMenuImageAssetVersion() called");
		SharedPreferences pref = ServerGlobal.getContext().getSharedPreferences(MENU_IMAGE_ASSET_VERSION_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		// Storing "" makes the next startAssetManager or untarMenuImage run the full copy again;
		// commit writes synchronously before returning.
		edit.putString(MENU_IMAGE_ASSET_VERSION_FILE_KEY, "");
		edit.commit();
	}

	private void setMenuImageAssetVersion() {
		LogUtil.info(LOGD, "setMenuImageAssetVersion() called");
		SharedPreferences pref = ServerGlobal.getContext().getSharedPreferences(MENU_IMAGE_ASSET_VERSION_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(MENU_IMAGE_ASSET_VERSION_FILE_KEY, "27321");
		edit.commit();
	}

	private void untarMenuImage() {
		try {

			// Same check as in startAssetManager, and getMenuImageAssetVersion is read from
			// preferences each time it is named.
			if ((TextUtils.isEmpty(getMenuImageAssetVersion()) == false) &&
					(TextUtils.isEmpty(getMenuImageAssetVersion()) || ("27321".equalsIgnoreCase(getMenuImageAssetVersion())))) {
				// 저장된 버전이 같으면 패스
				LogUtil.info(LOGD, "tryUntar() call, project version is equal");
				return;
			} else {
				// 결국 , asset 버전 다를때 무조건 untar
				LogUtil.info(LOGD, "tryUntar() call, project version is not equal, try menu_image change, Assets Image Used");
				deleteDir("/data/skb_data/DATA/epg/menu_image");
				unTar();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes depth first because File.delete fails on a directory that still has children. When
	 * the path is a plain file or does not exist, listFiles returns null and only the final delete
	 * is tried.
	 */
	private void deleteDir(String path) {
		try {

			File dir = new File(path);
			File[] childFileList = dir.listFiles();

			if (childFileList != null) {
				for (File childFile : childFileList) {
					if (childFile.isDirectory()) {
						deleteDir(childFile.getAbsolutePath()); // 하위 디렉토리 루프
					} else {
						childFile.delete(); // 하위 파일삭제
					}
				}
			}

			dir.delete(); // root 삭제
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always returns 0; success or failure is seen only through the stored version and the files
	 * left on disk.
	 */
	private int unTar() {

		BufferedOutputStream dest = null;
		InputStream is = null;
		TarArchiveInputStream tarIn = null;

		TarArchiveEntry tarEntry = null;
		File outputFile = null;
		// Entry names are resolved under this folder, so "menu_image/a.png" is written to
		// /data/skb_data/DATA/epg/menu_image/a.png.
		String targetFilePath = "/data/skb_data/DATA/epg";

		AssetManager am = ServerGlobal.getContext().getResources().getAssets();

		try {

			try {
				is = am.open("menu_image.tar");
			} catch (IOException e) {
				e.printStackTrace();
				// The version is stored even when the archive cannot be opened, so later starts do
				// not keep trying.
				setMenuImageAssetVersion();
				SSMUtil.print("server-module", "AssetManager file open err");
			}

			tarIn = new TarArchiveInputStream(is);

			while ((tarEntry = tarIn.getNextTarEntry()) != null) {

				String tempTarEntry = tarEntry.getName();
				// 저장파일 한글 예외처리

				if (tempTarEntry.matches(".*[ㄱ-ㅎㅏ-ㅣ가-힣]+.*")) {
					continue;
				}

				outputFile = new File(targetFilePath, tempTarEntry);

				if (tarEntry.isDirectory() == false) {

					// Both the parent and the grandparent folder are made readable, writable and
					// searchable by every user.
					if (outputFile.getParentFile().exists() == false) {
						outputFile.getParentFile().mkdirs();
						outputFile.getParentFile().setReadable(true, false);
						outputFile.getParentFile().setWritable(true, false);
						outputFile.getParentFile().setExecutable(true, false);
						
						outputFile.getParentFile().getParentFile().setReadable(true, false);
						outputFile.getParentFile().getParentFile().setWritable(true, false);
						outputFile.getParentFile().getParentFile().setExecutable(true, false);
					}

					int count = 0;
					byte data[] = new byte[MAX_BUFFER_SIZE];
					FileOutputStream os = new FileOutputStream(outputFile);
					dest = new BufferedOutputStream(os, MAX_BUFFER_SIZE);
					// TarArchiveInputStream returns -1 at the end of the current entry, not the
					// whole archive, so this loop copies exactly one file.
					while ((count = tarIn.read(data, 0, MAX_BUFFER_SIZE)) != -1) {
						dest.write(data, 0, count);
					}

					dest.flush();
					dest.close();
					dest = null;

				} else {
					if (outputFile.exists() == false) {
						outputFile.mkdirs();
						outputFile.getParentFile().setReadable(true, false);
						outputFile.getParentFile().setWritable(true, false);
						outputFile.getParentFile().setExecutable(true, false);
					}
				}

				// Applied to every extracted file and folder, giving all users read, write and
				// execute access.
				outputFile.setReadable(true, false);
				outputFile.setWritable(true, false);
				outputFile.setExecutable(true, false);
			}

			copyXpgConf();
			//untar 되었을때 version 저장
			setMenuImageAssetVersion();

		} catch (IOException e) {
			e.printStackTrace();
			// Every failure path stores the version as well, so a partial extraction is left in
			// place and not retried.
			setMenuImageAssetVersion();
		} catch (Exception e) {
			e.printStackTrace();
			setMenuImageAssetVersion();
		} finally {
			try {
				if (dest != null) {
					dest.flush();
					dest.close();
				}
				if (tarIn != null) {
					tarIn.close();
				}
				if (is != null) {
					is.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return 0;

	}

	/**
	 * Tries popup_notice0.jpg through popup_notice5.jpg and keeps the ones that load. Example: if
	 * 0 and 2 are missing, it keeps 1, 3 and 4 and stops once the list reaches three.
	 */
	private void rollingTmpImage(Context context) {

		// 최대 3개만 생성
		for (int i = 0; i < 6; i++) {
			Drawable tmpDrawable = null;
			tmpDrawable = Res.getDrawable(context,
							new Res.Image(FileManager.IMAGE_FILE_TYPE.UPDATE, String.format("popup_notice%d.jpg", i)));
			if (tmpDrawable != null) {
				mBootDrawable.add(tmpDrawable);
				if (mBootDrawable.size() == 3) {
					break;
				}
			}
		}

	}

	/**
	 * Removing the numbered config files and then clearing the version makes the next
	 * startAssetManager redo the asset copy.
	 */
	public void recoveryDelete() {
		SSMUtil.print(LOGD, "recoveryDelete()");
		try {
			deleteFileListConfig();
			setResetMenuImageAssetVersion();

		} catch (Exception e) {
			SSMUtil.print(LOGD, "recovery Delete Error()");
			e.printStackTrace();
		}
	}

	public void deleteFileListConfig() {
		// data/btv_home/config 의 컨피그파일 삭제처리 (server-list.conf.0 , server-list.conf.1 , server-list.conf.2)
		File[] list = new File("/data/btv_home/config").listFiles();

		if (list != null) {
			for (File f : list) {
				// Only names with a suffix after the dot match, so server-list.conf.0 is deleted
				// while server-list.conf is kept.
				if (!f.isDirectory() && f.getName().startsWith("server-list.conf.")) {
					f.delete();
				}
			}
		}
	}

	public void deleteFileListMenuImage() {

		// data/skb_data/DATA/epg 의 메뉴이미지전체파일 삭제처리, menu_image 가 아닌것도 다있으니 조심
		File[] list = new File("/data/skb_data/DATA/epg").listFiles();

		if (list != null) {
			for (File f : list) {

				// A name must start with "menu_image." and hold at least one digit. Example:
				// menu_image.2.tar is deleted, menu_image.tar is kept, and folders are never
				// touched.
				if (!f.isDirectory() && f.getName().startsWith("menu_image.")) {

					String tmp = f.getName();

					if (tmp.matches(".*[0-9].*")) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * Starts a new thread on every call and returns at once; nothing joins it or reports its
	 * result.
	 */
	public void writeAppPackageListConf() {
		Thread serviceDefineThread = new Thread(new Runnable() {

			@Override
			public void run() {

				LogUtil.info(LOGD, "writeAppPackageListConf() START");
				// Assets come from STBGlobal here, while the other copy methods use the
				// ServerGlobal context.
				AssetManager am = STBGlobal.getInstance().getResources().getAssets();
				FileOutputStream fos = null;
				InputStream is = null;
				byte[] buffer = new byte[4096];
				int read = -1;

				try {
					is = am.open(ASSET_APP_PACKAGE_LIST);
					
					// Overwrites app_package_list.conf under the config root with the asset's full
					// contents.
					String strImageFile = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/" + ASSET_APP_PACKAGE_LIST;
					File imageFile = new File(strImageFile);
					fos = new FileOutputStream(imageFile);

					while ((read = is.read(buffer)) != -1) {
						fos.write(buffer, 0, read);
					}

					fos.flush();
					fos.close();
					is.close();
					
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}

				LogUtil.info(LOGD, "writeAppPackageListConf() END");
			}
		});

		serviceDefineThread.start();
	}

}

package com.evtavik.google.tv.server.data;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.ams.SSMApplicationListInfo;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle AMS data save or read to shared preferences<br>
 * The save file is json data and sparse array
 * resetAMSFile is used to change ams file name to solve activity memory flush<br>
 */
public final class AMSSharedPref {
	private SSMSPManager mSpMgr = null;
	private static AMSSharedPref mAMSSharedPref = null;

	/**
	 * Construction renames the UI 4 AMS file onto the current AMS file name, so the first
	 * getInstance call may touch the file system.
	 */
	private AMSSharedPref() {
		mSpMgr = SSMSPManager.getInstance();
		initialize();
	}

	/**
	 * Get ams shared preference instance<br>
	 * Mostly using for singleton tone pattern
	 * @return AMSSharedPref singleton pattern<br>
	 */
	public static AMSSharedPref getInstance() {
		// Lazy creation under the class lock makes sure initialize, and with it the file rename,
		// runs at most once per process.
		synchronized(AMSSharedPref.class) {
			if(mAMSSharedPref == null) {
				mAMSSharedPref = new AMSSharedPref();
			}
		}
		return mAMSSharedPref;
	}

	/**
	 * Get ams menu version<br>
	 * Return is stored latest meu data version number 
	 * @return String ams menu version code<br>
	 */
	public String getMenuVersion() {
		// A missing or empty stored version is reported as "0", so callers always get a
		// number-like string and never null.
		String menuVer = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_AMS_FILE, "KEY_AMS_MENU_VERSION");
		if(TextUtils.isEmpty(menuVer)) {
			menuVer = "0";
		}
		return menuVer;
	}

	/**
	 * Write to shread preference ams menu version number<br>
	 * @param String menuVer menu version<br>
	 */
	public void setMenuVersion(String menuVer) {		
		mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_AMS_FILE, "KEY_AMS_MENU_VERSION", menuVer);
	}

	/**
	 * Get to shread preference ams application version name<br>
	 * @param String svcId is menu svcId<br>
	 * @return String applicatin version name<br>
	 */
	public String getApplicationVersion(String svcId) {
		// Returns null both for a null svcId and for a key never stored; callers cannot tell the
		// two apart.
		String version = null;
		if(svcId == null) {
			SSMUtil.print("server-module",  "[ERROR][AMS]input key is null");
			return version;
		}
		version = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_AMS_FILE, "KEY_VERSION_" + svcId);
		return version;
	}

	/**
	 * Write to shread preference ams application version name<br>
	 * @param String svcId is menu svcId<br>
	 * @param String version application version name<br>
	 */
	public void setApplicationVersion(String svcId, String version) {
		// Null key or value is logged and ignored, so a null can never overwrite an existing
		// version entry.
		if(svcId == null || version == null) {
			SSMUtil.print("server-module",  "[ERROR][AMS]Set application version key or value is null");
			return;
		}
		mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_AMS_FILE, "KEY_VERSION_" + svcId, version);
	}

	/**
	 * Get to shread preference ams application package name<br>
	 * @param String svcId is menu svcId<br>
	 * @return String application package name<br>
	 */
	public String getPackageName(String svcId) {
		String pkgName = null;
		if(svcId == null) {
			SSMUtil.print("server-module",  "[ERROR][AMS]Input package name key is null");
			return pkgName;
		}
		pkgName = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_AMS_FILE, "KEY_PACKAGE_" + svcId);
		return pkgName;
	}

	/**
	 * Write to shread preference ams application package name<br>
	 * @param String svcId is menu svcId<br>
	 * @param String pkgName application package name<br>
	 */
	public void setPackageName(String svcId, String pkgName) {		
		if(svcId == null || pkgName == null) {
			SSMUtil.print("server-module",  "[ERROR]AMS key or value is null");
			return;
		}
		mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_AMS_FILE, "KEY_PACKAGE_" + svcId, pkgName);
	}

	/**
	 * Get application list from shread preference info<br>
	 * data is sparse arrya<br>
	 * @return SSMApplicationListInfo saved application list data<br>
	 */
	public SSMApplicationListInfo getApplicationInfo() {
		// The list is stored as base64 text of a serialized object; the cast fails if the stored
		// object is of another class.
		String stringAppInfo = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_AMS_FILE, "KEY_AMS_LIST");
		byte[] byteAppInfo = SSMUtil.base64Decoding(stringAppInfo);
		SSMApplicationListInfo out = (SSMApplicationListInfo)SSMUtil.deserializeObject(byteAppInfo);			
		return out;
	}

	/**
	 * Write to shread preference application list data<br>
	 * @param SSMApplicationListInfo aplInfo application list data<br>
	 */
	public void setApplicationInfo(SSMApplicationListInfo aplInfo) {
		if(aplInfo == null) {
			SSMUtil.print("server-module",  "[ERROR]Application list is null");
			return;
		}
		// Serialize then base64 encode, the inverse order of getApplicationInfo; both must change
		// together to stay readable.
		byte[] byteApplicationInfo = SSMUtil.serializeObject(aplInfo);
		String stringAppInfo = SSMUtil.base64Encoding(byteApplicationInfo);

		// On encoding failure nothing is written, so the previously stored list stays in place.
		if(stringAppInfo == null) {
			SSMUtil.print("server-module",  "[ERROR]Failed base64 encoding");
			return;
		}
		mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_AMS_FILE, "KEY_AMS_LIST", stringAppInfo);		
	}

	/**
	 * Delete shread preference value for key<br>
	 * @param String String key value for shared preference<br>
	 */
	public void deleteValue(String key) {
		mSpMgr.delete(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_AMS_FILE, key);
	}

	/**
	 * Delete all shread preference value for off<br>
	 */
	public void deleteAllValue() {
		mSpMgr.deleteAll(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_AMS_FILE);
	}


	/**
	 * Get ams shared preference file json data <br>
	 * @return JSONObject saved ams shared preference data<br>
	 */
	public JSONObject getAMSFile() {
		JSONObject jsonObject = null;
		// Reads the whole file content under the "root" key; null is returned when the JSON cannot
		// be parsed.
		String strJson = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_AMS_FILE, "root");
		try {
			jsonObject = new JSONObject(strJson);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Get ams lib shared preference file json data <br>
	 * @return JSONObject saved ams lib shared preference data<br>
	 */
	public JSONObject getAMSLibFile() {
		JSONObject jsonObject = null;
		String strJson = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_AMS_LIB_FILE, "root");
		try {
			jsonObject = new JSONObject(strJson);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Write to shread preference ams_lib_file data<br>
	 * @param String json ams lib data<br>
	 */
	public void setAMSLibFile(String json) {
		try {
			// The whole lib file is replaced by the given JSON string under "root"; failures are
			// only logged.
			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_AMS_LIB_FILE, "root", json);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.debug("AMSSharedPref","setAmsLicFile is fail ");
		}
	}


	/**
	 * Reset shared preference ams file name to solve activity memory flush<br>
	 */
	public void resetAMSFile() {
		// Migration step: when the old UI 4 file exists it replaces the current AMS file, and the
		// current file is deleted first because a rename onto an existing file may fail.
		String oldFileName = mSpMgr.getFilePath(SSMSPData.eFILE_NAME.FILE_NAME_AMS_FILE_UI_4);
		SSMUtil.print("server-module",  "resetAMSFile oldFileName : " + oldFileName);

		// No old path means nothing to migrate, and the current file is left untouched.
		if (TextUtils.isEmpty(oldFileName)) {
			return;
		}

		File oldFile = new File(oldFileName);
		if (oldFile.exists()) {
			// exist old file
			SSMUtil.print("server-module",  "resetAMSFile oldFile is exist");

			String newFileName = mSpMgr.getFilePath(SSMSPData.eFILE_NAME.FILE_NAME_AMS_FILE);
			SSMUtil.print("server-module",  "resetAMSFile newFileName : " + newFileName);

			// Without a target path the old file is kept as is.
			if (TextUtils.isEmpty(newFileName)) {
				SSMUtil.print("server-module",  "resetAMSFile newFileName is empty");
			} else {
				File newFile = new File(newFileName);
				if (newFile.exists()) {
					SSMUtil.print("server-module",  "resetAMSFile newFile is exist");
					if (newFile.delete()) {
						// delete new file
						SSMUtil.print("server-module",  "resetAMSFile newFile deleted success");
					} else {
						SSMUtil.print("server-module",  "resetAMSFile newFile deleted fail");
					}
				} else {
					SSMUtil.print("server-module",  "resetAMSFile newFile is not exist");
				}

				// The rename runs even when deleting the current file failed; in that case it may
				// fail too and both files remain.
				if (oldFile.renameTo(newFile)) {
					// rename old file to new file name
					SSMUtil.print("server-module",  "resetAMSFile file is rename to " + newFile.getName());
				} else {
					SSMUtil.print("server-module",  "resetAMSFile fail rename to " + newFile.getName());
				}
			}
		} else {
			// old file is not exist
			SSMUtil.print("server-module",  "resetAMSFile file is not exist");
		}
	}

	/**
	 * Reset shared preference ams file name to solve activity memory flush<br>
	 */
	private void initialize() {
		resetAMSFile();
	}
}

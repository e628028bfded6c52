package com.evtavik.google.tv.server.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.util.CryptManager;
import com.evtavik.google.tv.server.util.SSMUtil;

/**
 * Handle Extra data to shared preferences
 */
public final class ExtraSharedPref {
	private static ExtraSharedPref mExtraSharedPref = null;
	private SSMSPManager mSpMgr = null;

	private ExtraSharedPref() {
		mSpMgr = SSMSPManager.getInstance();
		initialize();
	}

	/**
	 * Get extra data shared preference<br>
	 * Mostly using for singleton tone pattern
	 * @return ExtraSharedPref singleton pattern<br>
	 */
	public static ExtraSharedPref getInstance() {
		synchronized(ExtraSharedPref.class) {
			if(mExtraSharedPref == null) {
				mExtraSharedPref = new ExtraSharedPref();
			}
		}
		return mExtraSharedPref;
	}


	/**
	 * Get UI version code<br>
	 * @return String UI version string<br>
	 */
	public String getUIVersion() {
		// Version name of this app's own package; falls back to "1.0.0" when the context, package
		// manager or package info is missing.
		String uiVersion = null;
		Context context = ServerGlobal.getContext();
		try {
			PackageManager pm = null;
			if(context != null) {
				pm = context.getPackageManager();
				if(pm != null) {
					PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
					uiVersion = pi.versionName; 	
				}
			}
		} catch(PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if(uiVersion == null) {
			uiVersion = "1.0.0";
		}		
		return uiVersion;
	}	

	/**
	 * Get mobile user id
	 * Saved mobile user id decrypt with stb id<br>
	 * @return String decrypted user id string<br>
	 */
	public String getMobileTVUserId() {
		String mtvuserid = null;
		try {
			String userid = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_EXTRA_FILE, "KEY_MOBILETV_USER_ID");			
			// An absent or empty stored value returns null without calling the decrypt step.
			if(TextUtils.isEmpty(userid)) {
				return mtvuserid;
			}			
			// Decryption depends on the current STB id; if that id changes, values stored under
			// the old id cannot be read back and null is returned after the exception is logged.
			String stbId = SSMExtension.getInstance().getSTBId(false);
			mtvuserid = CryptManager.decrypt(stbId, userid);
		}catch (Exception e) {
			e.printStackTrace();
			SSMUtil.print("server-module",  "[ERROR]Failed get user id");
		}
		return mtvuserid;
	}

	/**
	 * Set mobile user id, saved encrypted with stb id<br>
	 * @param String user id to store, null deletes it<br>
	 */
	public void setMobileTVUserId(String userid) {
		try {
			// Passing null removes the stored id rather than storing an encrypted null.
			if(userid == null) {
				deleteValue("KEY_MOBILETV_USER_ID");
			} else {
				String stbId = SSMExtension.getInstance().getSTBId(false);
				String encrypted = CryptManager.encrypt(stbId, userid);				
				mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_EXTRA_FILE, "KEY_MOBILETV_USER_ID", encrypted);
			}
		}catch (Exception e) {
			e.printStackTrace();
			SSMUtil.print("server-module",  "[ERROR]Failed set user id");
		}
	}

	/**
	 * Get mobile user password<br>
	 * Saved mobile user password decrypt with stb id<br>
	 * @return String decrypted user password string<br>
	 */
	public String getMobileTVUserPassword() {
		String mtvuserpasswd = null;
		try {
			String passwd = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_EXTRA_FILE, "KEY_MOBILETV_PASSWORD");
			// Same rule as the user id: empty stored value gives null, and any decrypt failure
			// also gives null.
			if(TextUtils.isEmpty(passwd)) {
				return mtvuserpasswd;
			}
			String stbId = SSMExtension.getInstance().getSTBId(false);
			mtvuserpasswd = CryptManager.decrypt(stbId, passwd);
		}catch (Exception e) {
			e.printStackTrace();
			SSMUtil.print("server-module",  "[ERROR]Failed get user password");
		}
		return mtvuserpasswd;
	}

	/**
	 * Set mobile user password, saved encrypted with stb id<br>
	 * @param String mobile user password to store, null deletes it<br>
	 */
	public void setMobileTVUserPassword(String password) {
		try {
			// Null deletes the stored password; any other value is encrypted with the STB id
			// before it is written.
			if(password == null) {
				deleteValue("KEY_MOBILETV_PASSWORD");
			} else {
				String stbId = SSMExtension.getInstance().getSTBId(false);
				String encrypted = CryptManager.encrypt(stbId, password);
				mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_EXTRA_FILE, "KEY_MOBILETV_PASSWORD", encrypted);
			}
		}catch (Exception e) {
			e.printStackTrace();
			SSMUtil.print("server-module",  "[ERROR]Failed set user password");
		}
	}

	/**
	 * Delete extra data shared preference for given key<br>
	 * @param String key shared preference key<br>
	 */
	public void deleteValue(String key) {
		mSpMgr.delete(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_EXTRA_FILE, key);
	}

	/**
	 * Delete extra data all shared preference<br>
	 */
	public void deleteAllValue() {
		mSpMgr.deleteAll(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_EXTRA_FILE);
	}

	/**
	 * Extra shared preference init process<br>
	 */
	private void initialize() {
	}
}

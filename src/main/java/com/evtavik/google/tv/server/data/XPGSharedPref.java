/*
 * Keeps version strings for a set of menu and image catalogues in one JSON-typed shared-preference
 * file, through a single lazily created instance that delegates storage to SSMSPManager.
 * getVersion and setVersion translate each eXPG_KEY_TYPE value into a fixed storage key and read
 * or write it in the XPG file. Construction fetches the storage manager first and then runs
 * initialize, which seeds a "0" version for keys that have no stored value. The delete methods
 * work on whatever file name the caller passes, but under the BSON file type rather than the JSON
 * one used for versions.
 */
package com.evtavik.google.tv.server.data;

public final class XPGSharedPref {
	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static XPGSharedPref mXPGSp = null;
	private SSMSPManager mSpMgr = null;

	/**
	 * mSpMgr must be assigned before initialize runs, because initialize reads and writes through
	 * it.
	 */
	private XPGSharedPref() {
		mSpMgr = SSMSPManager.getInstance();
		this.initialize();
	}

	/**
	 * The null check and the construction both happen inside the class lock, so two threads
	 * calling at once for the first time end up sharing one instance.
	 */
	public static XPGSharedPref getInstance() {
		synchronized (XPGSharedPref.class) {
			if (mXPGSp == null) {
				mXPGSp = new XPGSharedPref();
			}
		}
		return mXPGSp;
	}

	/**
	 * Only these nine types are read; any other type returns null.
	 */
	public String getVersion(SSMSharedPrefData.eXPG_KEY_TYPE type) {
		// Enum constants are compared by identity; the stored key names do not always mirror the
		// type names, for example PROMOTION_MENU reads "KEY_PROMOTION_LIST_VERSION".
		if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_TOTAL_MENU) {
			return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_TOTAL_MENU_VERSION");
		} else if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_MY_PAGE) {
			return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_MY_PAGE_VERSION");
		} else if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_MY_B_TV_N_ALL_MENU) {
			return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_MY_B_TV_N_ALL_MENU_VERSION");
		} else if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_PROMOTION_MENU) {
			return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_PROMOTION_LIST_VERSION");
		} else if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_MENU_IMAGE_VERSION) {
			return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_MENU_IMAGE_VERSION");
		} else if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_THUMBNAIL_IMAGE_VERSION) {
			return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_THUMBNAIL_IMAGE_VERSION");
		} else if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_THEME_MENU) {
			return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_THEME_MENU_VERSION");
		} else if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_HELP_MENU) {
			return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_HELP_MENU_VERSION");
		} else if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_WING_UI_LIVE_MENU) {
			return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_WING_UI_LIVE_VERSION");
		} else {
			return null;
		}
	}

	/**
	 * Writes to the same keys that getVersion reads, for the same nine types; a type with no
	 * branch here writes nothing and reports nothing.
	 */
	public void setVersion(SSMSharedPrefData.eXPG_KEY_TYPE type, String version) {
		if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_TOTAL_MENU) {
			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_TOTAL_MENU_VERSION", version);
		} else if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_MY_PAGE) {
			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_MY_PAGE_VERSION", version);
		} else if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_MENU_IMAGE_VERSION) {
			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_MENU_IMAGE_VERSION", version);
		} else if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_THUMBNAIL_IMAGE_VERSION) {
			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_THUMBNAIL_IMAGE_VERSION", version);
		} else if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_MY_B_TV_N_ALL_MENU) {
			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE,"KEY_MY_B_TV_N_ALL_MENU_VERSION", version);
		} else if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_PROMOTION_MENU) {
			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_PROMOTION_LIST_VERSION", version);
		} else if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_THEME_MENU) {
			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_THEME_MENU_VERSION", version);
		} else if (type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_HELP_MENU) {
			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_HELP_MENU_VERSION", version);
		}else if(type == SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_WING_UI_LIVE_MENU){
			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_XPG_FILE, "KEY_WING_UI_LIVE_VERSION", version);
		}
		
	}

	/**
	 * Removes one key from the named file under the BSON file type, which is not the JSON type
	 * that holds the version keys.
	 */
	public void deleteValue(SSMSPData.eFILE_NAME file_name, String key) {
		mSpMgr.delete(SSMSPData.eFILE_TYPE.FILE_TYPE_BSON, file_name, key);
	}

	public void deleteAll(SSMSPData.eFILE_NAME file_name) {
		mSpMgr.deleteAll(SSMSPData.eFILE_TYPE.FILE_TYPE_BSON, file_name);
	}

	/**
	 * Writes "0" only where getVersion returns null, so stored values survive construction; for
	 * example, a stored TOTAL_MENU version of "12" stays, while a missing MY_PAGE version becomes
	 * "0".
	 */
	private void initialize() {
		if (getVersion(SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_TOTAL_MENU) == null) {
			setVersion(SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_TOTAL_MENU, "0");
		}
		if (getVersion(SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_HOME_GRID_MENU) == null) {
			setVersion(SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_HOME_GRID_MENU, "0");
		}
		if (getVersion(SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_MY_PAGE) == null) {
			setVersion(SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_MY_PAGE, "0");
		}
	}
}

/*
 * Reads and writes set-top box and user identity values through one of two backends, chosen by
 * ServerGlobal.mIsUseTVStormAPI on every call: STBAPIManager when the flag is set, or the JSON
 * test file handled by SSMSPManager when it is not. The singleton's constructor takes the
 * SSMSPManager instance first, then seeds the test file with default model name, STB id, MAC
 * address and firmware version when the flag is off. Getters on the API path turn an empty string
 * into null, and all getters return null on an exception. Setters on the API path replace null
 * with an empty string.
 */
package com.evtavik.google.tv.server.data;

import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.util.SSMUtil;

/**
 * SSMExtension<br>
 * 
 * The Class SSMExtension<br>
 */
public final class SSMExtension {

	/**
	 * private Singleton local class instance<br>
	 */
	private static SSMExtension mSSMExtension = null;

	/**
	 * SharedPreferencesManager class instance<br>
	 */
	private SSMSPManager mSpMgr = null;
	
	/**
	 * @return SSMExtension instance<br>
	 * 
	 * get instance<br>
	 */
	public static SSMExtension getInstance() {

		// Class-level lock makes lazy creation atomic, so the constructor and its seeding run only
		// once for the singleton.
		synchronized (SSMExtension.class) {

			if (mSSMExtension == null) {
				mSSMExtension = new SSMExtension();
			} // end if
		} // end synchronized

		return mSSMExtension;
	} // end getInstance

	/**
	 * SSMExtension <br>
	 * 
	 * create instance in private<br>
	 */
	private SSMExtension() {

		// create instance
		mSpMgr = SSMSPManager.getInstance();
		
		// Must follow the mSpMgr assignment because initialize writes through it. Since it runs at
		// the first getInstance call, stored model name, STB id, MAC address and firmware version
		// are overwritten by the defaults at that point.
		initialize();
	} // end SSMExtension

	/**
	 * @param verify
	 * @return stb id<br>
	 * 
	 *         get stb id<br>
	 */
	public String getSTBId(boolean verify) {

		// Stays null unless every step succeeds, so a failed verification and an exception both
		// give null.
		String value = null;
		
		try {
			String stbId = null;
			// The flag is read on each call, not cached, so a change to it switches the backend
			// for the next call.
			if (ServerGlobal.mIsUseTVStormAPI) {

				stbId = STBAPIManager.getInstance().getSTBId();
				
				// A null from the API throws here and is caught, which also ends in null.
				if (stbId.length() <= 0) {
					stbId = null;
				} // end if

			} else {

				// On the test-file path the stored string is returned as is; an empty string is
				// not turned into null here.
				stbId = mSpMgr.get(
						SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
						SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
						SSMExtensionData.EXT_KEY_STB_ID);
			} // end if - else

			// is verify stb id
			if (verify == true) {
				
				// With verify set, an id that SSMUtil.verifySTBId rejects yields null; with verify
				// false the raw value is returned unchecked.
				if(SSMUtil.verifySTBId(stbId) == false) {
					return value;
				} // end if
			} // end if

			value = stbId;
		} catch (Exception e) {
			e.printStackTrace();
		} // end try - catch

		return value;
	} // end getSTBId

	/**
	 * @param stb id<br>
	 * 
	 *            set stb id<br>
	 */
	public void setSTBId(String value) {

		try {
			if (ServerGlobal.mIsUseTVStormAPI) {

				// Only the API path gets "" in place of null; the test-file path below passes
				// value unchanged, null included.
				if(value == null) {
					value = "";
				} // end if
				
				// set stb id
				STBAPIManager.getInstance().setSTBId(value);

			} else {

				mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
						SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
						SSMExtensionData.EXT_KEY_STB_ID, value);
			} // end if - else
		} catch (Exception e) {
			e.printStackTrace();
		} // end try - catch
	} // end setSTBId

	/**
	 * @return stb model name<br>
	 * 
	 *         get stb model name<br>
	 */
	public String getSTBModelName() {

		String value = null;
		
		try {
			if (ServerGlobal.mIsUseTVStormAPI) {

				value = STBAPIManager.getInstance().getModelName();
				
				// Same empty-to-null rule as getSTBId, but there is no verification step for the
				// model name.
				if (value.length() <= 0) {
					value = null;
				} // end if

			} else {

				value = mSpMgr.get(
						SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
						SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
						SSMExtensionData.EXT_KEY_STB_MODEL_NAME);
			} // end if - else
		} catch (Exception e) {
			e.printStackTrace();
		} // end try - catch

		return value;
	} // end getSTBModelName

	/**
	 * @return mac address<br>
	 * 
	 *         get mac address<br>
	 */
	public String getMACAddress() {

		String value = null;
		
		try {
			String macAddress = null;
			if (ServerGlobal.mIsUseTVStormAPI) {

				macAddress = STBAPIManager.getInstance().getMacAddress();
				
				if (macAddress.length() <= 0) {
					macAddress = null;
				} // end if

			} else {

				macAddress = mSpMgr.get(
						SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
						SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
						SSMExtensionData.EXT_KEY_MAC_ADDRESS);
			} // end if - else
			
			// The raw value from either backend, possibly null, is passed through
			// SSMUtil.getMacAddress, and that result is returned; an exception from either step
			// gives null.
			value = SSMUtil.getMacAddress(macAddress);
		} catch(Exception e) {
			e.printStackTrace();
		} // end try - catch

		return value;
	} // end getMACAddress
	
	/**
	 * @param mac address<br>
	 * 
	 *            set mac address<br>
	 */
	public void setMACAddress(String value) {

		try {
			// only stored locally when the STB API is not used
			if (ServerGlobal.mIsUseTVStormAPI == false) {
				
				// Null is stored as an empty string here, whereas setSTBId's test-file path stores
				// null as given; when the API flag is set, this method does nothing.
				if (value == null) {
					value = "";
				} // end if

				mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
						SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
						SSMExtensionData.EXT_KEY_MAC_ADDRESS, value);
			} // end if
		} catch(Exception e) {
			e.printStackTrace();
		} // end try - catch
	} // end setMACAddress
	
	/**
	 * @return stb character id<br>
	 * 
	 *         get stb character id<br>
	 */
	public String getCharacterId() {

		String value = null;
		
		try {
			if (ServerGlobal.mIsUseTVStormAPI) {

				value = STBAPIManager.getInstance().getCharacterId();
				
				// Character id is not seeded by initialize, so in test-file mode it holds only
				// what setCharacterId last stored.
				if (value.length() <= 0) {
					value = null;
				} // end if

			} else {

				value = mSpMgr.get(
						SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
						SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
						SSMExtensionData.EXT_KEY_CHARACTER_ID);
			} // end if - else
		} catch (Exception e) {
			e.printStackTrace();
		} // end try - catch

		return value;
	} // end getCharacterId

	/**
	 * @param stb character id<br>
	 * 
	 *            set stb character id<br>
	 */
	public void setCharacterId(String value) {

		try {
			if (ServerGlobal.mIsUseTVStormAPI) {

				if(value == null) {
					value = "";
				} // end if
				
				// set stb character id
				STBAPIManager.getInstance().setCharacterId(value);

			} else {

				mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
						SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
						SSMExtensionData.EXT_KEY_CHARACTER_ID, value);
			} // end if - else
		} catch (Exception e) {
			e.printStackTrace();
		} // end try - catch
	} // end setCharacterId
	
	/**
	 * @return stb firmware version<br>
	 * 
	 *         get stb firmware version<br>
	 */
	public String getFirmwareVersion() {

		String value = null;
		
		try {
			if (ServerGlobal.mIsUseTVStormAPI) {

				// In test-file mode this reads the value seeded by initialize, unless deleteValue
				// or deleteAllValue removed it.
				value = STBAPIManager.getInstance().getFirmwareVersion();
				
				if (value.length() <= 0) {
					value = null;
				} // end if

			} else {

				value = mSpMgr.get(
						SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
						SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
						SSMExtensionData.EXT_KEY_FIRMWARE_VERSION);
			} // end if - else
		} catch (Exception e) {
			e.printStackTrace();
		} // end try - catch

		return value;
	} // end getFirmwareVersion

	/**
	 * @return user id<br>
	 * 
	 *         get user id<br>
	 */
	public String getUserId() {

		String value = null;
		
		try {
			if (ServerGlobal.mIsUseTVStormAPI) {

				// Stored under EXT_KEY_USER_IDENTIFIER, the same key setUserId writes in test-file
				// mode.
				value = STBAPIManager.getInstance().getUserId();
				
				if (value.length() <= 0) {
					value = null;
				} // end if

			} else {

				value = mSpMgr.get(
						SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
						SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
						SSMExtensionData.EXT_KEY_USER_IDENTIFIER);
			} // end if - else
		} catch(Exception e) {
			e.printStackTrace();
		} // end try - catch

		return value;
	} // end getUserId
	
	/**
	 * @param user id<br>
	 * 
	 *            set user id<br>
	 */
	public void setUserId(String value) {

		try {
			if (ServerGlobal.mIsUseTVStormAPI) {

				// Same null-to-empty rule as setSTBId, applied only on the API path.
				if(value == null) {
					value = "";
				} // end if
				
				// set user id
				STBAPIManager.getInstance().setUserId(value);

			} else {

				mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
						SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
						SSMExtensionData.EXT_KEY_USER_IDENTIFIER, value);
			} // end if - else
		} catch (Exception e) {
			e.printStackTrace();
		} // end try - catch
	} // end setUserId
	
	/**
	 * @return user name<br>
	 * 
	 *         get user name<br>
	 */
	public String getUserName() {

		String value = null;
		
		try {
			if (ServerGlobal.mIsUseTVStormAPI) {

				value = STBAPIManager.getInstance().getUserName();
				
				if (value.length() <= 0) {
					value = null;
				} // end if

			} else {

				value = mSpMgr.get(
						SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
						SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
						SSMExtensionData.EXT_KEY_USER_NAME);
			} // end if - else
		} catch(Exception e) {
			e.printStackTrace();
		} // end try - catch

		return value;
	} // end getUserName
	
	/**
	 * @param user name<br>
	 * 
	 *            set user name<br>
	 */
	public void setUserName(String value) {

		try {
			if (ServerGlobal.mIsUseTVStormAPI) {

				if(value == null) {
					value = "";
				} // end if
				
				// set user name
				STBAPIManager.getInstance().setUserName(value);

			} else {

				mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
						SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
						SSMExtensionData.EXT_KEY_USER_NAME, value);
			} // end if - else
		} catch (Exception e) {
			e.printStackTrace();
		} // end try - catch
	} // end setUserName
	
	/**
	 * @return user address<br>
	 * 
	 *         get user address<br>
	 */
	public String getUserAddress() {

		String value = null;

		try {
			if (ServerGlobal.mIsUseTVStormAPI) {

				// The API method here is getUserAddr, paired with setUserAddr in setUserAddress.
				value = STBAPIManager.getInstance().getUserAddr();
				
				if (value.length() <= 0) {
					value = null;
				} // end if

			} else {

				value = mSpMgr.get(
						SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
						SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
						SSMExtensionData.EXT_KEY_USER_ADDRESS);
			} // end if - else
		} catch(Exception e) {
			e.printStackTrace();
		} // end try - catch

		return value;
	} // end getUserAddress
	
	/**
	 * @param user address<br>
	 * 
	 *            set user address<br>
	 */
	public void setUserAddress(String value) {

		try {
			if (ServerGlobal.mIsUseTVStormAPI) {

				if(value == null) {
					value = "";
				} // end if
				
				// set user address
				STBAPIManager.getInstance().setUserAddr(value);

			} else {

				mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
						SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
						SSMExtensionData.EXT_KEY_USER_ADDRESS, value);
			} // end if - else
		} catch(Exception e) {
			e.printStackTrace();
		} // end try - catch
	} // end setUserAddress
	
	/**
	 * @param key<br>
	 * 
	 *            delete value<br>
	 */
	public void deleteValue(String key) {
		
		// Not wrapped in try, so an exception from SSMSPManager reaches the caller; it always
		// targets the JSON test file, even when the API flag is set.
		mSpMgr.delete(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
				SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
				key);
	} // end deleteValue
	
	/**
	 * delete all of values<br>
	 */
	public void deleteAllValue() {
		
		// Removes the seeded defaults too, and they are not written again, because initialize runs
		// only from the constructor.
		mSpMgr.deleteAll(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
				SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE);
	} // end deleteAllValue
	
	/**
	 * private initialize method<br>
	 */
	private void initialize() {

		// store test values when the STB API is not used
		if (ServerGlobal.mIsUseTVStormAPI == false) {
			
			// Seeds four keys; character id, user id, user name and user address are left unset.
			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
					SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
					SSMExtensionData.EXT_KEY_STB_MODEL_NAME,
					SSMExtensionData.EXT_TEST_STB_MODEL_NAME);

			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
					SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
					SSMExtensionData.EXT_KEY_STB_ID,
					SSMExtensionData.EXT_TEST_STB_ID);

			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
					SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
					SSMExtensionData.EXT_KEY_MAC_ADDRESS,
					SSMExtensionData.EXT_TEST_MAC_ADDRESS);
			
			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON,
					SSMSPData.eFILE_NAME.FILE_NAME_TEST_FILE,
					SSMExtensionData.EXT_KEY_FIRMWARE_VERSION,
					SSMExtensionData.EXT_TEST_FIRMWARE_VERSION);
		} // end if
	} // end initialize
	
} // end SSMExtension

/*
 * Holds the key strings SSMExtension uses in its JSON test file, the default values it seeds
 * there, a shared preferences name, and a regular expression that accepts letters and digits in
 * groups of 8, 4, 4, 4 and 12, joined by hyphens inside braces.
 */
package com.evtavik.google.tv.server.data;

/**
 * SSMExtensionData<br>
 * 
 * The Class SSMExtensionData<br>
 */
public class SSMExtensionData {

	/**
	 * Extension data shared preferences name<br>
	 */
	public static final String EXT_SHARED_PREFERENCES_NAME = "SERVER_MODULE_EXT";

	// SKB STB ID pattern
	public static final String EXT_SKB_STB_ID_PATTERN = "^\\{([0-9a-zA-Z]{8})-([0-9a-zA-Z]{4})-([0-9a-zA-Z]{4})-([0-9a-zA-Z]{4})-([0-9a-zA-Z]{12})\\}$";
	
	// Extension STB ID key and default value<br>
	public static final String EXT_KEY_STB_ID = "KEY_STB_ID";
	/**
	 * Seeded under EXT_KEY_STB_ID by SSMExtension.initialize when the STB API flag is off, and
	 * returned by getSTBId in that mode until setSTBId replaces it.
	 */
	public static final String EXT_TEST_STB_ID = "{828B53A8-E78D-11E2-B616-5D7CAF36E0E5}";
	
	// Extension STB Model Name key and default value<br>
	public static final String EXT_KEY_STB_MODEL_NAME = "KEY_STB_MODEL_NAME";
	/**
	 * Seeded model name, read back by getSTBModelName in test-file mode.
	 */
	public static final String EXT_TEST_STB_MODEL_NAME = "BHX-S100";

	// Extension MAC Address key and default value<br>
	public static final String EXT_KEY_MAC_ADDRESS = "KEY_MAC_ADDRESS";
	/**
	 * Seeded MAC address; on read it still passes through SSMUtil.getMacAddress.
	 */
	public static final String EXT_TEST_MAC_ADDRESS = "08:EB:74:0F:C6:F7";

	// Extension STB character id key<br>
	public static final String EXT_KEY_CHARACTER_ID = "KEY_CHARACTER_ID";
	
	// Extension STB firmware version key and default value<br>
	public static final String EXT_KEY_FIRMWARE_VERSION = "KEY_FIRMWARE_VERSION";
	/**
	 * Seeded firmware version, read back by getFirmwareVersion in test-file mode.
	 */
	public static final String EXT_TEST_FIRMWARE_VERSION = "5.1.0";

	// Extension STB user id key<br>
	public static final String EXT_KEY_USER_IDENTIFIER = "KEY_USER_ID";
	
	// Extension User Name<br>
	public static final String EXT_KEY_USER_NAME = "KEY_USER_NAME";
	
	// Extension User Address<br>
	public static final String EXT_KEY_USER_ADDRESS = "KEY_USER_ADDRESS";

} // end class

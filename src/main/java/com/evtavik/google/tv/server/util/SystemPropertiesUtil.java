/*
 * Wraps device system properties behind one lazily created shared instance. Each typed getter and
 * setter maps to one fixed property key and goes through STBAPIManager; the remote battery reader
 * is the exception and calls Android's SystemProperties directly. Every typed accessor first
 * checks ServerGlobal.mIsUseSystemProperties: when it is false, getters return null and setters do
 * nothing. Reads turn an empty or null stored value into the supplied default, and setters skip
 * empty input, so the token reset is the only write of an empty string.
 */
package com.evtavik.google.tv.server.util;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.server.config.ServerGlobal;

public class SystemPropertiesUtil {
	/**
	 * Each accessor below reads or writes exactly one of these keys, so changing a string changes
	 * which system property is touched.
	 */
	private final static String PROPERTY_CUG_CODE = "dev.homeui.cugcode";
	private final static String PROPERTY_REGION_CODE = "dev.homeui.regioncode";
	private final static String PROPERTY_PACKAGE_ID = "dev.homeui.packageid";
	private final static String PROPERTY_UI_VERSION = "dev.homeui.uiversion";
	private final static String PROPERTY_STB_ID = "dev.homeui.stbid";
	private final static String PROPERTY_STB_HDCP = "sys.skb.stb_hdcp";
	private final static String PROPERTY_STB_SECURITY_LEVEL = "sys.skb.stb_security_level";
	private final static String PROPERTY_WELCOME_KIT_USE = "persist.sys.welcomekituse";
	
	private final static String PROPERTY_TOKEN_GW = "persist.sys.tokenGW";

	private final static String PROPERTY_REMOTE_BATTERY = "sys.skb.btsvc.rcu.battery";
	
	/**
	 * Shared instance, created on the first getInstance call and never replaced afterwards.
	 */
	private static SystemPropertiesUtil mSPManager;
	
	/**
	 * Takes the class lock on every call, so two threads racing on first use cannot both see null
	 * and create two instances.
	 */
	public static SystemPropertiesUtil getInstance() {
		synchronized (SystemPropertiesUtil.class) {
			if(mSPManager == null) {
				mSPManager = new SystemPropertiesUtil();
			}
		}
		return mSPManager;
	}
	
	/**
	 * Delegates the write straight to STBAPIManager with no empty-value or flag check, so the
	 * typed setters do their own filtering.
	 */
	public void setSystemProperty(String property, String value){
		STBAPIManager.getInstance().setSystemProperty(property, value);
	}
	
	/**
	 * Never returns null: an unset or empty property comes back as "", because that is the default
	 * passed on.
	 */
	public String getSystemProperty(String property){
		return getSystemProperty(property, "");
	}
	
	/**
	 * Any null or empty value from STBAPIManager is replaced by defaultValue; for example, an
	 * unset key read with default "0" gives "0". A non-empty stored value is returned unchanged.
	 */
	public String getSystemProperty(String property, String defaultValue){
		String value = STBAPIManager.getInstance().getSystemProperty(property);
		if(TextUtils.isEmpty(value)){
			value = defaultValue;
		}
		
		return value;
	}
	
	/**
	 * Three outcomes: null when the property flag is off, "" when the flag is on but the key is
	 * unset, and otherwise the stored code, so callers must handle both null and empty.
	 */
	public String getCUGCode(){
		if(ServerGlobal.mIsUseSystemProperties){
			return getSystemProperty(PROPERTY_CUG_CODE);
		} else {
			return null;
		}
	}
	
	public void setCUGCode(String cugCode){
		// Null or empty input is ignored, so this cannot clear the property and the previous value
		// stays.
		if(ServerGlobal.mIsUseSystemProperties && !TextUtils.isEmpty(cugCode)){
			SSMUtil.print("server-module", "[PSS]Set CUG code : "+cugCode);
			setSystemProperty(PROPERTY_CUG_CODE, cugCode);
		}
	}
	
	public String getRegionCode(){
		if(ServerGlobal.mIsUseSystemProperties){
			return getSystemProperty(PROPERTY_REGION_CODE);
		} else {
			return null;
		}
	}
	
	public void setRegionCode(String regionCode){
		if(ServerGlobal.mIsUseSystemProperties && !TextUtils.isEmpty(regionCode)){
			SSMUtil.print("server-module", "[PSS]Set region code : "+regionCode);
			setSystemProperty(PROPERTY_REGION_CODE, regionCode);
		}
	}
	
	public String getPackageId(){
		if(ServerGlobal.mIsUseSystemProperties){
			return getSystemProperty(PROPERTY_PACKAGE_ID);
		} else {
			return null;
		}
	}
	
	public void setPackageId(String packageId){
		if(ServerGlobal.mIsUseSystemProperties && !TextUtils.isEmpty(packageId)){
			SSMUtil.print("server-module", "[PSS]Set package id : "+packageId);
			setSystemProperty(PROPERTY_PACKAGE_ID, packageId);
		}
	}
	
	public String getUIVersion(){
		if(ServerGlobal.mIsUseSystemProperties){
			return getSystemProperty(PROPERTY_UI_VERSION);
		} else {
			return null;
		}
	}
	
	public void setUIVersion(String uiVersion){
		if(ServerGlobal.mIsUseSystemProperties && !TextUtils.isEmpty(uiVersion)){
			SSMUtil.print("server-module", "[Gtv]Set UI version : "+uiVersion);
			setSystemProperty(PROPERTY_UI_VERSION, uiVersion);
		}
	}
	
	public String getSTBIdentifier(){
		if(ServerGlobal.mIsUseSystemProperties){
			return getSystemProperty(PROPERTY_STB_ID);
		} else {
			return null;
		}
	}
	
	public void setSTBIdentifier(String uiVersion){
		if(ServerGlobal.mIsUseSystemProperties && !TextUtils.isEmpty(uiVersion)){
			SSMUtil.print("server-module", "[Gtv]Set STB identifier : "+uiVersion);
			setSystemProperty(PROPERTY_STB_ID, uiVersion);
		}
	}
	
	/**
	 * Writes PROPERTY_TOKEN_GW, not the STB id key; like the other setters it ignores empty input,
	 * so clearing goes through setTokenGWdentifierReset.
	 */
	public void setTokenGWdentifier(String uiVersion){
		if(ServerGlobal.mIsUseSystemProperties && !TextUtils.isEmpty(uiVersion)){
			SSMUtil.print("server-module", "[Gtv]Set STB identifier : "+uiVersion);
			setSystemProperty(PROPERTY_TOKEN_GW, uiVersion);
		}
	}
	
	public void setTokenGWdentifierReset(){
		if(ServerGlobal.mIsUseSystemProperties){
			SSMUtil.print("server-module", "[Gtv]Set STB identifier Reset");
			// Stores an empty string; a later read through getSystemProperty treats it as unset
			// and returns the caller's default.
			setSystemProperty(PROPERTY_TOKEN_GW, "");
		}
	}
	
	public void setWelcomeKitUse(String welcomeKitUse){
		if(ServerGlobal.mIsUseSystemProperties && !TextUtils.isEmpty(welcomeKitUse)){
			SSMUtil.print("server-module", "[Gtv]Set WelcomeKitUse : "+welcomeKitUse);
			setSystemProperty(PROPERTY_WELCOME_KIT_USE, welcomeKitUse);	
		}
	}
	
	public String getWelcomeKitUse() {
		if(ServerGlobal.mIsUseSystemProperties) {
			return getSystemProperty(PROPERTY_WELCOME_KIT_USE);
		} else {
			return null;
		}
	}
	
	
	
	/**
	 * Follows the same null / "" / value contract as getCUGCode; this class only reads this key.
	 */
	public String getStbHdcp(){
		if(ServerGlobal.mIsUseSystemProperties) {
			return getSystemProperty(PROPERTY_STB_HDCP);
		} else {
			return null;
		}
	}
	
	public String getStbSecurityLevel(){
		if(ServerGlobal.mIsUseSystemProperties) {
			return getSystemProperty(PROPERTY_STB_SECURITY_LEVEL);
		} else {
			return null;
		}
	}
	
	public String getBatteryLevel() {
	    if(ServerGlobal.mIsUseSystemProperties) {
            // Bypasses STBAPIManager and reads through Android's SystemProperties, whose ""
            // default for an unset key matches the empty result the other getters give.
            return SystemProperties.get(PROPERTY_REMOTE_BATTERY, "");
        } else {
            return null;
        }
	}
}

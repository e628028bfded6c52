/*
 * Holds the kid-setting response in five sections, each paired with an existence flag: kid lock,
 * profiles, guide character, alerts and eye protection. It also keeps result, reason and a
 * gateway-error flag. Before init() the items and lists are null; init() clears the flags and puts
 * a fresh empty item or list in each section. Only the profile and alert lists can be replaced
 * through setters; the single items have no setters, so init() is the only place here that assigns
 * them.
 */
package com.evtavik.google.tv.server.metv;

import java.util.ArrayList;

public class SSMGetKidSettingInfo 
{
	private String result = null;
	private String reason = null;
	
	private boolean isExsitKidLock = false;
	private SSMKidLockSettingItem kidLockItem = null;
	
	private boolean isExsitProfile = false;	
	/**
	 * Public as well as exposed by getter and setter; setProfileList stores the given list itself
	 * and can set it to null.
	 */
	public ArrayList<SSMKidProfileItem> profileList = null;
	
	private boolean isExsitGuideChar = false;
	private SSMKidCharecterItem charecterItem = null;
	
	private boolean isExsitAlert = false;	
	/**
	 * Same sharing as profileList: setAlertList keeps the given list object, not a copy.
	 */
	public ArrayList<SSMKidAlertItem> alertList = null;
	
	private boolean isExsitEyeProtect = false;
	private SSMKidEyeProtectItem eyeProtectItem = null;
	
	private boolean isGWError = false;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getReason() {
		return reason;
	}

	public boolean isExsitKidLock() {
		return isExsitKidLock;
	}

	public boolean isExsitProfile() {
		return isExsitProfile;
	}

	public boolean isExsitGuideChar() {
		return isExsitGuideChar;
	}

	public boolean isExsitAlert() {
		return isExsitAlert;
	}

	public boolean isExsitEyeProtect() {
		return isExsitEyeProtect;
	}

	public boolean isGWError() {
		return isGWError;
	}
	
	public void setReason(String reason) {
		this.reason = reason;
	}
	

	public void setExsitKidLock(boolean isExsitKidLock) {
		this.isExsitKidLock = isExsitKidLock;
	}
	

	public SSMKidLockSettingItem getKidLockItem() {
		return kidLockItem;
	}
	

	public void setExsitProfile(boolean isExsitProfile) {
		this.isExsitProfile = isExsitProfile;
	}

	public ArrayList<SSMKidProfileItem> getProfileList() {
		return profileList;
	}

	public void setProfileList(ArrayList<SSMKidProfileItem> profileList) {
		this.profileList = profileList;
	}

	public void setExsitGuideChar(boolean isExsitGuideChar) {
		this.isExsitGuideChar = isExsitGuideChar;
	}

	public SSMKidCharecterItem getCharecterItem() {
		return charecterItem;
	}

	public void setExsitAlert(boolean isExsitAlert) {
		this.isExsitAlert = isExsitAlert;
	}

	public ArrayList<SSMKidAlertItem> getAlertList() {
		return alertList;
	}

	public void setAlertList(ArrayList<SSMKidAlertItem> alertList) {
		this.alertList = alertList;
	}

	public SSMKidEyeProtectItem getEyeProtectItem() {
		return eyeProtectItem;
	}
	
	public void setGWError(boolean isGWError) {
		this.isGWError = isGWError;
	}
	
	/**
	 * Resets for reuse and puts new empty items and lists in place so getters do not return null.
	 * Every isExsit flag is cleared.
	 */
	public void init()
	{
		result = null;
		reason = null;
		
		// Each section's flag goes back to false as its holder is replaced, so after init() a
		// false flag beside an empty holder means nothing has been filled yet.
		isExsitAlert = false;
		isExsitKidLock = false;
		// New objects are created on every init(), so references a caller took before the call
		// keep pointing to the old items and lists.
		kidLockItem = new SSMKidLockSettingItem();
		isExsitProfile = false;
		profileList = new ArrayList<SSMKidProfileItem>();
		isExsitGuideChar = false;
		charecterItem = new SSMKidCharecterItem();
		
		alertList = new ArrayList<SSMKidAlertItem>();
		isExsitEyeProtect = false;
		eyeProtectItem = new SSMKidEyeProtectItem();
		isGWError = false;
	}
	
	

}

/*
 * Holds the values of one kid safe mode request for the code that builds it. Every field has a
 * getter, but only hour can be changed through this class. The enums start at their NONE values
 * and the strings start at null.
 */
package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.server.config.SSMEnumData;

/**
 * Input of IF-ME-045 (set kid safe mode). estType picks the block that is sent: WAT_AGE_LIM (the
 * rating), WAT_TME_LIM (the mode with its time, time slot or count) or ADT_MNU_VIS (the adult menu
 * option and value).
 */
public class SSMSetKidSafeModeInput {

	private String stbId = null;
	private String estType = null;
	/**
	 * Starts at RATING_CODE_NONE, not null, so a reader can compare without a null check.
	 */
	private SSMEnumData.eRATING_CODE eRatingCode = SSMEnumData.eRATING_CODE.RATING_CODE_NONE;
	/**
	 * Starts at NONE for the same reason.
	 */
	private SSMEnumData.eKID_SAFE_TYPE eKidSafeType = SSMEnumData.eKID_SAFE_TYPE.NONE;
	private String settingType = null;
	/**
	 * hour and minute are the plain time limit, kept as text.
	 */
	private String hour = null;
	private String minute = null;
	/**
	 * Time slot start and end, each as AM/PM, hour and minute strings.
	 */
	private String startAMPM = null;
	private String startHour = null;
	private String startMin = null;
	private String endAMPM = null;
	private String endHour = null;
	private String endMin = null;
	/**
	 * Count limit kept as text.
	 */
	private String count = null;
	/**
	 * menuType and menuValue are the adult menu option and its value.
	 */
	private String menuType = null;
	private String menuValue = null;

	public String getStbId() {
		return stbId;
	}

	public String getEstType() {
		return estType;
	}

	public SSMEnumData.eRATING_CODE geteRatingCode() {
		return eRatingCode;
	}

	public SSMEnumData.eKID_SAFE_TYPE geteKidSafeType() {
		return eKidSafeType;
	}

	public String getSettingType() {
		return settingType;
	}

	public String getHour() {
		return hour;
	}

	/**
	 * The only setter here; the other fields keep their starting values unless set elsewhere.
	 */
	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getMinute() {
		return minute;
	}

	public String getStartAMPM() {
		return startAMPM;
	}

	public String getStartHour() {
		return startHour;
	}

	public String getStartMin() {
		return startMin;
	}

	public String getEndAMPM() {
		return endAMPM;
	}

	public String getEndHour() {
		return endHour;
	}

	public String getEndMin() {
		return endMin;
	}

	public String getCount() {
		return count;
	}

	public String getMenuType() {
		return menuType;
	}

	public String getMenuValue() {
		return menuValue;
	}
}

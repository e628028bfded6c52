/*
 * Holds the kid safe-mode settings returned for one request. These are whether a setting exists, a
 * rating code, a safe-mode type, and time strings for a single hour and minute and for a start and
 * end range. It adds count, movie and eros type strings, plus result, reason and a gateway-error
 * flag. Every field has a setter, and init() puts each one back to its declared default, so one
 * instance can be reused between requests.
 */
package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.server.config.SSMEnumData;

public class SSMGetKidSafeModeInfo 
{
	private String result = null;
	private String reason = null;
	
	private boolean isSetting = false;
	/**
	 * Starts at RATING_CODE_NONE rather than null, but seteRatingCode stores whatever it is given,
	 * null included, so readers cannot assume a non-null value after a set.
	 */
	private SSMEnumData.eRATING_CODE eRatingCode = SSMEnumData.eRATING_CODE.RATING_CODE_NONE;
	private SSMEnumData.eKID_SAFE_TYPE eKidSafeType = SSMEnumData.eKID_SAFE_TYPE.NONE;
	private String settingType = null;
	/**
	 * Time parts are kept as strings, so no numeric parsing or range check on hour or minute
	 * happens here; a start and end set of AM/PM, hour and minute strings is held beside this
	 * single hour and minute.
	 */
	private String hour = null;
	private String minute = null;
	private String startAMPM = null;
	private String startHour = null;
	private String startMin = null;
	private String endAMPM = null;
	private String endHour = null;
	private String endMin = null;
	/**
	 * count, hour and minute have setters and are reset by init() like the other fields.
	 */
	private String count = null;
	/**
	 * Stored and returned unchanged; nothing in this class interprets movieType or erosType.
	 */
	private String movieType = null;
	private String erosType = null;	
	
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

	public boolean isSetting() {
		return isSetting;
	}

	public SSMEnumData.eRATING_CODE geteRatingCode() {
		return eRatingCode;
	}

	public String getSettingType() {
		return settingType;
	}

	public String getHour() {
		return hour;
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

	public String getMovieType() {
		return movieType;
	}

	public String getErosType() {
		return erosType;
	}

	public boolean isGWError() {
		return isGWError;
	}
	
	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setSetting(boolean isSetting) {
		this.isSetting = isSetting;
	}

	public void seteRatingCode(SSMEnumData.eRATING_CODE eRatingCode) {
		this.eRatingCode = eRatingCode;
	}

	public SSMEnumData.eKID_SAFE_TYPE geteKidSafeType() {
		return eKidSafeType;
	}

	public void seteKidSafeType(SSMEnumData.eKID_SAFE_TYPE eKidSafeType) {
		this.eKidSafeType = eKidSafeType;
	}

	public void setSettingType(String settingType) {
		this.settingType = settingType;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public void setStartAMPM(String startAMPM) {
		this.startAMPM = startAMPM;
	}

	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}

	public void setStartMin(String startMin) {
		this.startMin = startMin;
	}

	public void setEndAMPM(String endAMPM) {
		this.endAMPM = endAMPM;
	}

	public void setEndHour(String endHour) {
		this.endHour = endHour;
	}

	public void setEndMin(String endMin) {
		this.endMin = endMin;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setMovieType(String movieType) {
		this.movieType = movieType;
	}

	public void setErosType(String erosType) {
		this.erosType = erosType;
	}
	
	public void setGWError(boolean isGWError) {
		this.isGWError = isGWError;
	}
	
	/**
	 * Resets the result for reuse. hour, minute and count are cleared as well, so a reused
	 * instance holds no data from the previous call.
	 */
	public void init()
	{
		// init() only assigns fields, so the order of these steps has no effect; any field added
		// to the class needs a matching line here, or its value would survive into the next reuse.
		result = null;
		reason = null;
		
		isSetting = false;
		// The two enums go back to their NONE constants, not null, matching their field
		// initializers.
		eKidSafeType = SSMEnumData.eKID_SAFE_TYPE.NONE;
		eRatingCode = SSMEnumData.eRATING_CODE.RATING_CODE_NONE;
		settingType = null;
		hour = null;
		minute = null;
		startAMPM = null;
		startHour = null;
		startMin = null;
		endAMPM = null;
		endHour = null;
		endMin = null;
		count = null;
		movieType = null;
		erosType = null;
		
		isGWError = false;
	}
	
	
}

/*
 * Holds one VOD bookmark entry as a mutable bean: each field is written by its setter and read
 * back by its getter, with no checks or derived values. Strings start as null, flags as false and
 * the rating as RATING_CODE_NONE, so a value that was never set reads back as null.
 */
package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.server.config.SSMEnumData.eRATING_CODE;

public class SSMVODBookmarkItem {

	private String episodeID        = null;  // 회차 아이디
	/**
	 * Stored separately from episodeID and never checked against it, so setting one does not
	 * change the other.
	 */
	private String episodeResolutionID = null; // 회차 Resolution 아이디
	private String seriesID         = null;  // 시리즈 아이디
	private boolean isKidzone       = false; // 키드존 여부
	private String title            = null;  // 제목
	private String poster           = null;  // 포스터
	/**
	 * Kept as a String with no parsing, so its format is whatever the caller sets; SSMVODWatchItem
	 * instead stores its registration time as a long.
	 */
	private String registrationDate = null;  // 등록 일시
	private boolean isFree          = false; // VOD Free 여부
	private boolean isCatchup       = false; // Catch Up 여부
	private boolean isAdult         = false; // Adult 여부
	private eRATING_CODE eRating    = eRATING_CODE.RATING_CODE_NONE; // 등급
	
    public String getEpisodeID() {
    	return episodeID;
    }
    public void setEpisodeID(String episodeID) {
    	this.episodeID = episodeID;
    }
    public String getEpisodeResolutionID() {
    	return episodeResolutionID;
    }
    public void setEpisodeResolutionID(String episodeResolutionID) {
    	this.episodeResolutionID = episodeResolutionID;
    }
    public String getSeriesID() {
    	return seriesID;
    }
    public void setSeriesID(String seriesID) {
    	this.seriesID = seriesID;
    }
    /**
     * Under JavaBeans naming, this getter and setKidzone expose a property called kidzone, not
     * isKidzone; isFree, isCatchup and isAdult follow the same pattern.
     */
    public boolean isKidzone() {
    	return isKidzone;
    }
    public void setKidzone(boolean isKidzone) {
    	this.isKidzone = isKidzone;
    }
    public String getTitle() {
    	return title;
    }
    public void setTitle(String title) {
    	this.title = title;
    }
    public String getPoster() {
    	return poster;
    }
    public void setPoster(String poster) {
    	this.poster = poster;
    }
    public String getRegistrationDate() {
    	return registrationDate;
    }
    public void setRegistrationDate(String registrationDate) {
    	this.registrationDate = registrationDate;
    }
    public boolean isFree() {
    	return isFree;
    }
    public void setFree(boolean isFree) {
    	this.isFree = isFree;
    }
    public boolean isCatchup() {
    	return isCatchup;
    }
    public void setCatchup(boolean isCatchup) {
    	this.isCatchup = isCatchup;
    }
    public boolean isAdult() {
    	return isAdult;
    }
    public void setAdult(boolean isAdult) {
    	this.isAdult = isAdult;
    }
    public eRATING_CODE geteRating() {
    	return eRating;
    }
    public void seteRating(eRATING_CODE eRating) {
    	this.eRating = eRating;
    }
	
}

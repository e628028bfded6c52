/*
 * Holds one entry of a VOD watch history as a serializable bean: IDs, display data, rating, watch
 * progress and flags are set one by one through setters and read back through getters. No field is
 * derived from another and nothing is validated, so callers must supply consistent values
 * themselves. Strings start as null, flags as false, the rating as RATING_CODE_NONE and the
 * registration time as 0.
 */
package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.server.config.SSMEnumData.eRATING_CODE;

import java.io.Serializable;

public class SSMVODWatchItem implements Serializable {
	/**
	 * A fixed value keeps earlier serialized instances readable after compatible class changes;
	 * changing it makes Java deserialization of earlier streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID   = -4071606271916510049L;
	private String            seriesId           = null;                       // 시리즈ID
    private String            episodeID          = null;                       // 회차ID
    private String            episodeResolutionID= null;                       // 회차 Resolution ID
    private String            title              = null;                       // 제목
    private String            seriesNum          = null;                       // 회차 정보
    private String            poster             = null;                       // 포스터
    private String            televiseDate       = null;                       // 방영일시
    /**
     * Enum constants serialize by name, so a stored rating deserializes only while a constant of
     * that name still exists in eRATING_CODE.
     */
    private eRATING_CODE      eRating            = eRATING_CODE.RATING_CODE_NONE;    // 등급
    private String            transType          = null;                       // 트랜스코딩 종류
    /**
     * Progress and time are kept as raw Strings with no numeric parsing or range check, so this
     * class enforces no unit or format.
     */
    private String            watchPercent       = null;                       // 시청 진행률
    private String            watchTime          = null;                       // 시청 시간
    private String            materialCode       = null;                       // 상품코드
    private boolean           isAdult            = false;                      // 성인여부
    private boolean           isSeries           = false;                      // 시리즈 여부(true=시리즈, false=편)
    private boolean           isCatchUp          = false;                      // CatchUp 여부
    /**
     * Stored as a long, unlike the String date in SSMVODBookmarkItem; it stays 0 when
     * setlRegistrationDate is never called.
     */
    private long              lRegistrationDate  = 0;                          // 등록일시
    private String            productId          = null;                       // 상품 ID
    
	public String getSeriesId() {
		return seriesId;
	}
	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSeriesNum() {
		return seriesNum;
	}
	public void setSeriesNum(String seriesNum) {
		this.seriesNum = seriesNum;
	}
	public String getPoster() {
		return poster;
	}
	public void setPoster(String poster) {
		this.poster = poster;
	}
	public String getTeleviseDate() {
		return televiseDate;
	}
	public void setTeleviseDate(String televiseDate) {
		this.televiseDate = televiseDate;
	}
	public eRATING_CODE geteRating() {
		return eRating;
	}
	public void seteRating(eRATING_CODE eRating) {
		this.eRating = eRating;
	}
	public String getTransType() {
		return transType;
	}
	public void setTransType(String transType) {
		this.transType = transType;
	}
	public String getWatchPercent() {
		return watchPercent;
	}
	public void setWatchPercent(String watchPercent) {
		this.watchPercent = watchPercent;
	}
	public String getWatchTime() {
		return watchTime;
	}
	public void setWatchTime(String watchTime) {
		this.watchTime = watchTime;
	}
	public String getMaterialCode() {
		return materialCode;
	}
	public void setMaterialCode(String materialCode) {
		this.materialCode = materialCode;
	}
	public boolean isAdult() {
		return isAdult;
	}
	public void setAdult(boolean isAdult) {
		this.isAdult = isAdult;
	}
	public boolean isSeries() {
		return isSeries;
	}
	public void setSeries(boolean isSeries) {
		this.isSeries = isSeries;
	}
	public boolean isCatchUp() {
		return isCatchUp;
	}
	public void setCatchUp(boolean isCatchUp) {
		this.isCatchUp = isCatchUp;
	}
	public long getlRegistrationDate() {
		return lRegistrationDate;
	}
	public void setlRegistrationDate(long lRegistrationDate) {
		this.lRegistrationDate = lRegistrationDate;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	/**
	 * Returns the constant above; because the method is static, JavaBeans introspection does not
	 * treat it as a property of instances.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
    
}

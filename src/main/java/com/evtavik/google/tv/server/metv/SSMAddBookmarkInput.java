/*
 * Carries the fields of one add-bookmark request. The constructor fills them once from a
 * manager-level input, plus the caller's set-top box id and hash id passed as separate arguments.
 * Read-only getters expose them afterwards. The private fields have no setters, so only the public
 * svc_id_list can be replaced after construction.
 */
package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput;

import java.util.ArrayList;

public class SSMAddBookmarkInput {
	
	/**
	 * Pairs one service id with its own kids-zone flag, so each entry of svc_id_list can carry a
	 * flag apart from the request-level isKidszone.
	 */
	public static class ServiceIdItem {
		public String svc_id;
		public boolean isKidszone = false;
	}
	
	private String stb_id = null;
	private String hashId = null;
	private boolean isKidszone = false;
	private String episodeID = null;
	private String seriesID = null;
	private String episodeResolutionID = null;
	private String serviceId = null;
	private boolean isBlockChannel = false;
	private String itemId = null;
	private String vassId = null;
	private String contentId = null;
	private String callUrl = null;
	private String priority = null;
	/**
	 * These enum defaults only hold until the constructor runs, which overwrites them with
	 * whatever the input holds, null included.
	 */
	private SSMEnumData.eRATING_CODE eRatingCode = SSMEnumData.eRATING_CODE.RATING_CODE_NONE;
	private SSMEnumData.eGROUP eGroup = SSMEnumData.eGROUP.GROUP_NONE;
	
	/**
	 * Holds the same list object as the input, not a copy, so changes made through either
	 * reference show in both.
	 */
	public ArrayList<ServiceIdItem> svc_id_list = null;

	/**
	 * Copies field by field; a null mTvInput throws NullPointerException at the first field read,
	 * while stb_id and hashId come from the separate arguments instead of mTvInput.
	 */
	public SSMAddBookmarkInput(SSMMeTVAddBookmarkInput mTvInput, String stb_IdMe, String hashId_Me) {
		stb_id = stb_IdMe;
		contentId = mTvInput.contentId;
		serviceId = mTvInput.serviceId;
		itemId = mTvInput.itemId;
		vassId = mTvInput.vassId;
		callUrl = mTvInput.callUrl;
		priority = mTvInput.priority;
		eRatingCode = mTvInput.eRatingCode;
		eGroup = mTvInput.eGroup;
		hashId = hashId_Me;
		isKidszone = mTvInput.isKidszone;
		episodeID = mTvInput.episodeID;
		seriesID = mTvInput.seriesID;
		episodeResolutionID = mTvInput.episodeResolutionID;
		isBlockChannel = mTvInput.isBlockChannel;
		svc_id_list = mTvInput.svc_id_list;
	}
	
	public String getStb_id() {
		return stb_id;
	}
	public String getHashId() {
		return hashId;
	}
	public boolean isKidszone() {
		return isKidszone;
	}
	public String getEpisodeID() {
		return episodeID;
	}
	public String getSeriesID() {
		return seriesID;
	}
	public String getEpisodeResolutionID() {
		return episodeResolutionID;
	}
	public String getServiceId() {
		return serviceId;
	}
	public boolean isBlockChannel() {
		return isBlockChannel;
	}
	public String getItemId() {
		return itemId;
	}
	public String getVassId() {
		return vassId;
	}
	public String getContentId() {
		return contentId;
	}
	public String getCallUrl() {
		return callUrl;
	}
	public String getPriority() {
		return priority;
	}
	public SSMEnumData.eRATING_CODE geteRatingCode() {
		return eRatingCode;
	}
	public SSMEnumData.eGROUP geteGroup() {
		return eGroup;
	}
	
	

	
}

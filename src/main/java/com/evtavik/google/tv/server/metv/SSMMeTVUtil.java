/*
 * Static helpers for the ME-TV client. One method builds a full endpoint URL for an interface id
 * from the configured "metv" server entry. Others convert string codes and enum values to and from
 * SSMEnumData types, and one turns ResponseME_014 bookmark entries into SSMLiveBookmarkItem
 * objects. The methods share no state, so they can be called in any order.
 */
package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.url.ServerUrlListItem;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_014;

import java.util.ArrayList;

public class SSMMeTVUtil {
	
	// Resolves the ME-TV endpoint for an interface id; gateway servers use the longer path.
	public static String getMeTVServerUrl(String serviceID) throws SSMMeTVException {
		// The "metv" entry is read once, and its isGW flag decides which path form every matching
		// branch appends to item.url.
		ServerUrlListItem item = ServerUrl.getInstance().getServerUrl("metv");

		String server = item.url;

		// A null id is rejected with METV_ERROR_INVALID_INPUT_PARAMETER before any matching. Ids
		// are compared case-insensitively, so "if-me-011" also matches.
		if(serviceID == null)
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INPUT_PARAMETER);
		if(serviceID.equalsIgnoreCase("IF-ME-011")){
			if(item.isGW) server += "/metv/v5/bookmark/bookmark";
			else server += "/v5/bookmark";
		}else if(serviceID.equalsIgnoreCase("IF-ME-014")){
			if(item.isGW) server += "/metv/v5/bookmark/bookmarkunique";
			else server += "/v5/bookmarkunique";
		}else if(serviceID.equalsIgnoreCase("IF-ME-012")){
			// IF-ME-011, 012 and 013 all give B + "/v5/bookmark" on a non-gateway server B, so
			// only the gateway form tells them apart. For IF-ME-012 that form is B +
			// "/metv/v5/bookmark/bookmark/add".
			if(item.isGW) server += "/metv/v5/bookmark/bookmark/add";
			else server += "/v5/bookmark";
		}else if(serviceID.equalsIgnoreCase("IF-ME-013")){
			if(item.isGW) server += "/metv/v5/bookmark/bookmark/del";
			else server += "/v5/bookmark";
		}else if(serviceID.equalsIgnoreCase("IF-ME-021")){
			if(item.isGW) server += "/metv/v5/watch/season";
			else server += "/v5/season";
		}else if(serviceID.equalsIgnoreCase("IF-ME-035")){
			if(item.isGW) server += "/metv/v5/purchase/possession";
			else server += "/v5/possession";
		}else if(serviceID.equalsIgnoreCase("IF-ME-044")){
			if(item.isGW) server += "/metv/v5/setting/childsafety";
			else server += "/v5/childsafety";
		}else if(serviceID.equalsIgnoreCase("IF-ME-045")){
			// The childsafety, sectionrepeat and kzonesetting ids work the same way: add and del
			// suffixes appear only in gateway paths.
			if(item.isGW) server += "/metv/v5/setting/childsafety/add";
			else server += "/v5/childsafety";
		}else if(serviceID.equalsIgnoreCase("IF-ME-042")){
			if(item.isGW) server += "/metv/v5/setting/sectionrepeat/add";
			else server += "/v5/sectionrepeat";
		}else if(serviceID.equalsIgnoreCase("IF-ME-043")){
			if(item.isGW) server += "/metv/v5/setting/sectionrepeat/del";
			else server += "/v5/sectionrepeat";
		}else if(serviceID.equalsIgnoreCase("IF-ME-046")){
			if(item.isGW) server += "/metv/v5/setting/kzonesetting";
			else server += "/v5/kzonesetting";
		}else if(serviceID.equalsIgnoreCase("IF-ME-047")){
			if(item.isGW) server += "/metv/v5/setting/kzonesetting/add";
			else server += "/v5/kzonesetting";
		}else if(serviceID.equalsIgnoreCase("IF-ME-036")){
			if(item.isGW) server += "/metv/v5/setting/fixedchargelist";
			else server += "/v5/fixedchargelist";
		}else if(serviceID.equalsIgnoreCase("IF-ME-010")){
			if(item.isGW) server += "/metv/v5/bookmark/bookmarkmigration";
			else server += "/v5/bookmarkmigration";
		}else if(serviceID.equalsIgnoreCase("IF-ME-051")){
			// From IF-ME-051 on, the non-gateway path keeps its "/setting" or "/vodcomments"
			// segment, so the gateway path differs only by the leading "/metv".
			if(item.isGW) server += "/metv/v5/setting/stbnickname";
			else server += "/v5/setting/stbnickname";
		}else if(serviceID.equalsIgnoreCase("IF-ME-052")){
			if(item.isGW) server += "/metv/v5/setting/stbnickname/change";
			else server += "/v5/setting/stbnickname/change";
		}else if(serviceID.equalsIgnoreCase("IF-ME-094")){
				if(item.isGW) server += "/metv/v5/vodcomments/comments";
				else server += "/v5/vodcomments/comments";			
		}
		else{
			// Any id not listed above ends with METV_ERROR_INVALID_INTERFACE, so no URL is
			// returned.
			throw new SSMMeTVException(SSMMeTVException.METV_ERROR_INVALID_INTERFACE);
		}
		
		return server;
	}
	
	/**
	 * Maps "0" to APP_TYPE_STB and "1" to APP_TYPE_SMARTRC. Null or any other text, such as "2",
	 * gives APP_TYPE_NONE.
	 */
	public static SSMEnumData.eAPP_TYPE setAppType(String apptype) {
		SSMEnumData.eAPP_TYPE tAPP_TYPE = SSMEnumData.eAPP_TYPE.APP_TYPE_NONE;
		if (apptype == null) {
			return tAPP_TYPE;
		}
		if (apptype.equalsIgnoreCase("0")) {
			tAPP_TYPE = SSMEnumData.eAPP_TYPE.APP_TYPE_STB;
		} else if (apptype.equalsIgnoreCase("1")) {
			tAPP_TYPE = SSMEnumData.eAPP_TYPE.APP_TYPE_SMARTRC;
		}
		return tAPP_TYPE;
	}
	
	/**
	 * Returns the label "IPTV", "VOD" or "VAS" for the three matching groups. Any other value,
	 * including null, returns null.
	 */
	public static String getGroup(SSMEnumData.eGROUP egroup) {

		if(egroup == SSMEnumData.eGROUP.GROUP_IPTV) {
			return "IPTV";
		}else if(egroup == SSMEnumData.eGROUP.GROUP_VOD) {
			return "VOD";
		}else if(egroup == SSMEnumData.eGROUP.GROUP_VAS) {
			return "VAS";
		}

		return null;
	}
	/**
	 * A null code gives NOT without a lookup. Any other string is looked up in
	 * m_oCodeEnumMap.find, whose result is returned as is.
	 */
	public static SSMEnumData.eDELETEALL_TYPE getdeleteTypeCode(String eDELETEALL_TYPEStr) {
		if (eDELETEALL_TYPEStr != null) {
			return SSMEnumData.eDELETEALL_TYPE.m_oCodeEnumMap.find(eDELETEALL_TYPEStr);
		}else {
			return SSMEnumData.eDELETEALL_TYPE.NOT;		
		}
	}
	
	/**
	 * Always returns a new list, in the input's order. It stays empty when AndroidUtil.isListEmpty
	 * reports the input empty.
	 */
	public static ArrayList<SSMLiveBookmarkItem> convertLiveBookmarkList(ArrayList<ResponseME_014.BookMarkInfo> bookmarkList){
		ArrayList<SSMLiveBookmarkItem> retLiveList = new ArrayList<SSMLiveBookmarkItem>();
		
		if(!AndroidUtil.isListEmpty(bookmarkList)) {			
			for(ResponseME_014.BookMarkInfo info : bookmarkList) {
				SSMLiveBookmarkItem item = new SSMLiveBookmarkItem();
				item.setServiceId(info.svc_id);
				// The literal is the receiver, so a null ch_type or yn_kzone yields false instead
				// of throwing. Only "2" marks a blocked channel, and only "Y" or "y" marks
				// kidzone.
				item.setBlockChannel("2".equalsIgnoreCase(info.ch_type));
				item.setKidzone("Y".equalsIgnoreCase(info.yn_kzone));
				item.setRegistrationDate(info.reg_date);
				retLiveList.add(item);
			}
		}
		
		return retLiveList;
	}
}

/*
 * Chooses the POC code sent for XPG requests in two steps: a default based on the IPTV type, then
 * an override from the hidden-menu setting in STBAPIManager whenever that setting is non-empty.
 * Both methods run the same steps and differ only in their log text.
 */
package com.evtavik.google.tv.server.xpg;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;

public class SSMXPGUtil {
	private static final String LOGD = "SSMXPGUtil";
	
	
	public static String getPocCode() {
		// IPTV type "2" takes the CATV path; any other value gets
		// SSMXPGData.XPG_STRING_VALUE_POC_CODE.
		boolean isCatvType = STBAPIManager.getInstance().getIPTVType().equals("2");
		String strPocCode = null;
		if (isCatvType) {
			strPocCode = "POPANDV541";
		} else {
			strPocCode = SSMXPGData.XPG_STRING_VALUE_POC_CODE;
		}
		// Runs after the if/else, so for type "2" the code at this point is "VCSPOPANDV541",
		// whatever the first branch assigned.
		if (isCatvType) {
			strPocCode = "VCSPOPANDV541";
		}
		
		// Hidden 메뉴를 통해 설정된 값이 있으면 그 값을 우선 사용
		String strHiddenPocCode = STBAPIManager.getInstance().getHiddenXpgPocCode();
		// The override wins over both branches. A null or empty hidden value keeps the type-based
		// code; for example, type "1" with no override returns XPG_STRING_VALUE_POC_CODE.
		if (!TextUtils.isEmpty(strHiddenPocCode)) {
			strPocCode = strHiddenPocCode;
		}
		LogUtil.debug(LOGD, "getPocCode() | isCatvType: " + isCatvType  + "pocCode: " + strPocCode);
		return strPocCode;
	}
	
	/**
	 * @param dock 사용되지 않음, 결과는 IPTV 타입에 따라 결정됨
	 */
	public static String getEuxpSpotvPocCode(boolean dock) {
		boolean isCatvType = STBAPIManager.getInstance().getIPTVType().equals("2");
		String strPocCode = null;
		if (isCatvType) {
			strPocCode = "POPANDV541";
		} else {
			strPocCode = SSMXPGData.XPG_STRING_VALUE_POC_CODE;
		}
		// Same overwrite as in getPocCode: for type "2" the code before any override is
		// "VCSPOPANDV541".
		if (isCatvType) { 
			strPocCode = "VCSPOPANDV541";
		}
		
		// Hidden 메뉴를 통해 설정된 값이 있으면 그 값을 우선 사용
		String strHiddenPocCode = STBAPIManager.getInstance().getHiddenXpgPocCode();
		if (!TextUtils.isEmpty(strHiddenPocCode)) {
			strPocCode = strHiddenPocCode;
		}
		LogUtil.debug(LOGD, "getEuxpSpotvPocCode() | isCatvType: " + isCatvType  + "pocCode: " + strPocCode);
		return strPocCode;
	}
}

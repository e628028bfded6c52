/*
 * Builds the texts used to invite a mobile app to pair with this set-top box. getFullUrl and
 * getFullUrlQR make an app link from a pairing token and the box ID, choosing the live or staging
 * host from the STB environment. getPairingMsg wraps such a link in a Korean SMS body. The methods
 * keep no state, and each returns "" when building fails.
 */
package com.evtavik.google.tv.server;

import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.net.URLEncoder;

public class SMSUtil {
	public String getPairingMsg(String fullUrl) {
		try {
			StringBuilder smsMsg = new StringBuilder();
			smsMsg.append(fullUrl);
			smsMsg.append("\n");
			smsMsg.append("▶ 모바일 B tv 앱이 설치되어 있다면 위 링크를 누르시고 바로 이용해보세요.");
			smsMsg.append("\n\n");
			smsMsg.append("▶ 아직 앱이 설치되어 있지 않다면, 위 링크를 눌러 앱을 설치한 후 다시 이 링크를 눌러 이용하실 수 있습니다.");
			smsMsg.append("\n\n");
			smsMsg.append("※ B tv 연결은 링크가 유효한 30분 안에 완료해야 합니다.");
			
			// The message is form-encoded in EUC-KR, so spaces become '+' and Korean text becomes
			// EUC-KR percent escapes.
			String resultMsg = URLEncoder.encode(smsMsg.toString(), "EUC-KR");
			
			return resultMsg;
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only if encoding throws; callers get an empty message, never null.
		return "";
	}
	
	public String getFullUrl(String panairngToken) {
		String fullUrl = "";
		// The box ID is URL-encoded as UTF-8, but the pairing token is appended as is.
		String stbId = SSMDataManager.getInstance().getSTBId(false);
		try {
			// Any environment other than "LIVE" (ignoring case), including null, selects the
			// staging host.
			if ("LIVE".equalsIgnoreCase(STBGlobal.getInstance().getEnvironment())) {
				SSMUtil.print("SMSUtil", "getFullUrl Live url");
				fullUrl  = "https://app.example/view/v3.0/applink" + "?" + "type=family_invite&pairing_token=" + panairngToken
									+ "&nickname=&stbId=" + URLEncoder.encode(stbId, "UTF-8") + "&path=stbinvite";
			}else {
				SSMUtil.print("SMSUtil", "getFullUrl stg url");
				fullUrl  = "https://stg.app.example/view/v3.0/applink" + "?" + "type=family_invite&pairing_token=" + panairngToken
									+ "&nickname=&stbId=" + URLEncoder.encode(stbId, "UTF-8") + "&path=stbinvite";
			}
			SSMUtil.print("SMSUtil", "get url : " + fullUrl);
		}catch (Exception e) {
			SSMUtil.print("SMSUtil", "get url Exception");
		}
		return fullUrl;
	}
	
	/**
	 * Builds the same link as getFullUrl, except that the query separator is already
	 * percent-encoded.
	 */
	public String getFullUrlQR(String panairngToken) {
		String fullUrl = "";
		String stbId = SSMDataManager.getInstance().getSTBId(false);
		try {
			if ("LIVE".equalsIgnoreCase(STBGlobal.getInstance().getEnvironment())) {
				SSMUtil.print("SMSUtil", "getFullUrlQR Live url");
				// QR 링크는 '?' 만 %3F 로 인코딩한다
				fullUrl  = "https://app.example/view/v3.0/applink" + "%3F" + "type=family_invite&pairing_token=" + panairngToken
													+ "&nickname=&stbId=" + URLEncoder.encode(stbId, "UTF-8") + "&path=stbinvite&";
			}else {
				SSMUtil.print("SMSUtil", "getFullUrlQR stg url");
				fullUrl  = "https://stg.app.example/view/v3.0/applink" + "%3F" + "type=family_invite&pairing_token=" + panairngToken
													+ "&nickname=&stbId=" + URLEncoder.encode(stbId, "UTF-8") + "&path=stbinvite";
			}
			SSMUtil.print("SMSUtil", "getFullUrlQR get url : " + fullUrl);
		}catch (Exception e) {
			SSMUtil.print("SMSUtil", "getFullUrlQR get url Exception");
		}
		return fullUrl;
	}
}

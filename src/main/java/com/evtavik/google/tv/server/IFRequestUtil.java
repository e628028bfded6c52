/*
 * Static helpers that turn network responses into the server module's PSS and license models,
 * fingerprint them, and act on license results. convertPSS and convertLicense build the models,
 * and makeVersion and makeLicenseVersion hash their serialized form with MD5 so that callers can
 * spot changed data. taskLic takes a converted license, stores it when its hash differs from the
 * one held by SSMDataManager, publishes it to ServerGlobal and pushes the certificate state
 * through PushManager. When no usable license is held, it builds emergency channel data from the
 * tuner channel list and the region code. getEncodeBuilder joins values with '^'.
 */
package com.evtavik.google.tv.server;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.push.PushManager;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.license.SSMLicenseSidChannelInfo;
import com.evtavik.google.tv.server.license.SSMLicenseSidChannelItem;
import com.evtavik.google.tv.server.poller.SSMPollerData;
import com.evtavik.google.tv.server.pss.SSMPSSInfo;
import com.evtavik.google.tv.server.pss.SSMPSSScrambleInfo;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.service.license.response.ResponseLIC_003;
import com.evtavik.navigator.networklib.service.pss.response.ResponsePSS_101;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class IFRequestUtil {
	
	/** Logger TAG*/
	public static final String LOGD = "IFRequestUtil";
	
	/**
	 * PSS 정보 해시값을 생성한다.
	 * @param dataPss
	 * @return String version
	 * */
	public static String makeVersion(SSMPSSInfo dataPss) {
		// Returns null both for a null input and when serialization fails, so a null result means
		// "no fingerprint" and never a valid hash.
		if (dataPss == null) {
			return null;
		}
		
		final byte[] data = SSMUtil.serializeObject(dataPss); 

		if (data == null) {
			return null;
		}

		// The MD5 is taken over the serialized object, so any change in a serialized field gives a
		// different version string.
		return SSMUtil.doMD5Hash(data);		
	}	
	
	/**
	 * PSS 정보를 변환한다.<br>
	 * <br> response data 값을 토대로 PSSInfo 객체를 만들어 반환한다.
	 * @param response
	 * @return SSMPSSInfo
	 * */
	public static SSMPSSInfo convertPSS(ResponsePSS_101 response) {
		// Every string field falls back to "" instead of null, so readers of SSMPSSInfo can
		// compare fields without null checks. The method expects response.user and
		// response.option.scramble to be non-null and dereferences them directly.
		SSMPSSInfo dataPss = new SSMPSSInfo();

		dataPss.cache = response.user.cache != null ? response.user.cache : "";
		dataPss.cas_type = response.user.cas_type != null ? response.user.cas_type : "";
		dataPss.pack = response.user.pack != null ? response.user.pack : "";
		dataPss.pack_desc = response.user.pack_desc != null ? response.user.pack_desc : "";
		dataPss.region_code = response.user.region_code != null ? response.user.region_code : "";
		dataPss.co_pack = response.user.co_pack != null ? response.user.co_pack : "";
		// Several fields are stored under different names than in the response, e.g. svc to
		// service_code, post_no to post_code and ukey_prod_id to NTId.
		dataPss.service_code =  response.user.svc != null ? response.user.svc : "";
		dataPss.iptv_pack = response.user.iptv_pack != null ? response.user.iptv_pack : "";
		dataPss.network_type = response.user.network_type != null ? response.user.network_type : "";
		dataPss.sub_pack = response.user.sub_pack != null ? response.user.sub_pack : "";
		dataPss.multiview_type = response.user.multiview_type != null ? response.user.multiview_type : "";
		dataPss.status_code = response.user.status_code != null ? response.user.status_code : "";
		dataPss.post_code =  response.user.post_no != null ? response.user.post_no : "";
		dataPss.new_post_code = response.user.new_post_no != null ? response.user.new_post_no : "";
		dataPss.use_info = response.user.use_infoagr != null ? response.user.use_infoagr : "";
		dataPss.tvPointStatus = response.user.tvp_use_status != null ? response.user.tvp_use_status : "";
		dataPss.NTId = response.user.ukey_prod_id != null ? response.user.ukey_prod_id : "";

		//묶음상품 관련정보
		dataPss.combineProductIdList = response.user.combine_product_list != null ? response.user.combine_product_list : "";
		dataPss.isUseCombineProduct = response.user.combine_product_use != null ? response.user.combine_product_use : "";
		dataPss.productName = response.user.join_prod_name != null ? response.user.join_prod_name : "";
		dataPss.isNewRegister = response.user.new_registered_yn != null ? response.user.new_registered_yn : "";
		dataPss.registDate= response.user.registered_date != null ? response.user.registered_date : "";

		dataPss.watermark_id= response.user.wtr_mark_id != null ? response.user.wtr_mark_id : "";
		dataPss.scrbr_typ_cd= response.user.scrbr_typ_cd != null ? response.user.scrbr_typ_cd : "";
		dataPss.tbr_so_cl_cd= response.user.tbr_so_cl_cd != null ? response.user.tbr_so_cl_cd : "";
		dataPss.id_svc= response.user.id_svc != null ? response.user.id_svc : "";
		
		dataPss.epg_ip = response.user.epg_ip != null ? response.user.epg_ip : "";
		dataPss.mdg_ip = response.user.mdg_ip != null ? response.user.mdg_ip : "";
		dataPss.vepg_ip = response.user.vepg_ip != null ? response.user.vepg_ip : "";
		dataPss.epg_port = response.user.epg_port != null ? response.user.epg_port : "";
		dataPss.mdg_port = response.user.mdg_port != null ? response.user.mdg_port : "";
		dataPss.vepg_port = response.user.vepg_port != null ? response.user.vepg_port : "";
		
		// Scramble
		SSMPSSScrambleInfo scrambleInfo = new SSMPSSScrambleInfo();
		
		// The match ignores case. Any other value, including null, leaves eHttpType as the new
		// SSMPSSScrambleInfo set it.
		if ("http".equalsIgnoreCase(response.option.scramble.http_type)) {
			scrambleInfo.eHttpType = SSMEnumData.eHTTP_TYPE.HTTP_TYPE_HTTP;
		} else if ("https".equalsIgnoreCase(response.option.scramble.http_type)) {
			scrambleInfo.eHttpType = SSMEnumData.eHTTP_TYPE.HTTP_TYPE_HTTPS;
		}
		scrambleInfo.id = response.option.scramble.id != null ? response.option.scramble.id : "";
		scrambleInfo.url = response.option.scramble.url != null ? response.option.scramble.url : "";
		scrambleInfo.isUse = SSMUtil.setYNValue(response.option.scramble.yn_open);
		dataPss.scrambleInfo = scrambleInfo;
		
		return dataPss;
	}	

	/**
	 * Same fingerprint scheme as makeVersion; taskLic compares this value with the stored license
	 * version.
	 */
	public static String makeLicenseVersion(SSMLicenseSidChannelInfo licenseData) {
		if (licenseData == null) {
			return null;
		}
		
		final byte[] data = SSMUtil.serializeObject(licenseData); 

		if (data == null) {
			return null;
		}		

		return SSMUtil.doMD5Hash(data);		
	}
	
	/**
	 * licenseChannelList may be null when channel_info is missing or malformed (see
	 * parseLicenseChannelList).
	 */
	public static SSMLicenseSidChannelInfo convertLicense(ResponseLIC_003 response) {
		SSMLicenseSidChannelInfo licenseInfo = new SSMLicenseSidChannelInfo();
		
		// result, reason
		licenseInfo.result = response.getResult();
		licenseInfo.reason = response.getReason();
		// channel List
		licenseInfo.licenseChannelList = parseLicenseChannelList(response);
		
		return licenseInfo;
	}
	
	/**
	 * Parses channel_info as comma-separated "sid:channelNo:flag" entries. For example
	 * "15:7:Y,12:8:n" gives two items: sid 15 on channel "7" authorized, and sid 12 on channel "8"
	 * not authorized. An empty string gives an empty list, and a null string throws inside the
	 * try, which gives null.
	 */
	public static ArrayList<SSMLicenseSidChannelItem> parseLicenseChannelList(ResponseLIC_003 response) {
		ArrayList<SSMLicenseSidChannelItem> licenseChannelList = new ArrayList<>();
		
		try {
			String channelInfo = response.channel_info;
			StringTokenizer stcComma = new StringTokenizer(channelInfo, ",");
			while (stcComma.hasMoreTokens()) {
				String itemToken = stcComma.nextToken();
				StringTokenizer stcColon = new StringTokenizer(itemToken, ":");
				int countToken = stcColon.countTokens();
				// One bad entry discards the whole list, and null is returned rather than a
				// partial list. Because StringTokenizer skips empty tokens, an entry such as
				// "15::Y" counts only 2 tokens and is rejected.
				if (countToken != 3) {
					return null;
				}
				
				SSMLicenseSidChannelItem licenseChannelItem = new SSMLicenseSidChannelItem();
				
				licenseChannelItem.sId = AndroidUtil.getIntValue(stcColon.nextToken());
				licenseChannelItem.channelNo = stcColon.nextToken();
				// Only "Y" in any case grants authority; every other flag value means false.
				if ("Y".equalsIgnoreCase(stcColon.nextToken())) {
					licenseChannelItem.isAuthority = true;
				} else {
					licenseChannelItem.isAuthority = false;
				}
				
				licenseChannelList.add(licenseChannelItem);
			} 			
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return licenseChannelList;
	}
	
	/**
	 * When reqResult is false, the body is skipped and only the finally block runs, which then
	 * handles the call as a failure.
	 */
	public static void taskLic(boolean reqResult, SSMLicenseSidChannelInfo licenseChannelInfo) {
		boolean isCertOn = true;
		boolean isSuccess = false;
		try {
			if (reqResult) {
				String curVersion = null;
				String newVersion = null;

				newVersion = makeLicenseVersion(licenseChannelInfo);

				boolean isNew = false;
				
				if (newVersion != null) {
					// cur version comparison new one
					curVersion = SSMDataManager.getInstance().getLicenseInstance().getVersion();

					// Versions are compared ignoring case. A missing stored version always counts
					// as new.
					if (curVersion == null || newVersion.equalsIgnoreCase(curVersion) == false) {
						isNew = true;
					}
					
					if (isNew == true) {
						// The data manager is updated only on a real change, but ServerGlobal
						// below is updated on every successful hash.
						SSMDataManager.getInstance().getLicenseInstance().setLicenseChannelInfo(licenseChannelInfo, newVersion);
					}
					
					isSuccess = true;
					
					ServerGlobal.getInstance().setLicenseInfo(licenseChannelInfo);
					SSMUtil.print("server-module", "[license]get license data success (" + curVersion + ", " + newVersion + ")");
				} else {
					SSMUtil.print("server-module", "[license]curVersion is null");
				}
			}
		} catch (Exception e) {
			// 실패 처리는 아래 finally 에서 한다
		} finally {
			// The certificate is treated as ON unless the result is one of the three listed codes.
			// A null info or result therefore counts as ON.
			if (licenseChannelInfo != null && licenseChannelInfo.result != null) {
				if (licenseChannelInfo.result.equalsIgnoreCase("0019")) {
					isCertOn = false;
				}else if (licenseChannelInfo.result.equalsIgnoreCase("0018")) {
					isCertOn = false;
				}else if (licenseChannelInfo.result.equalsIgnoreCase("0038")) {
					isCertOn = false;
				}
			}
			
			// 인증 상태 : 2 = 인증 OFF, 3 = 인증 ON
			if (isCertOn == false) {
				// PUSH_AGENT_CRET_STATUE works as a latch, so the push message is sent only when
				// the state actually changes and not on every poll.
				if (SSMPollerData.PUSH_AGENT_CRET_STATUE != 2) {
					SSMPollerData.PUSH_AGENT_CRET_STATUE = 2;
					PushManager.getInstance().sendSTBCertificateStatus(false);
				}	
			}
			
			if (isCertOn == true && (SSMPollerData.PUSH_AGENT_CRET_STATUE != 3)) {
				PushManager.getInstance().sendSTBCertificateStatus(true);
				SSMPollerData.PUSH_AGENT_CRET_STATUE = 3;
			}
			
			if(isSuccess == true) {
				SSMUtil.print("server-module", "[License]success!!!!!");
			}else {
				// 긴급 모드가 아닐때
				if (ServerGlobal.mIsLicenseEmergency == false) {
					boolean isNoLicenseInfo = true;
					
					SSMLicenseSidChannelInfo getLicenseInfo = ServerGlobal.getInstance().getLicenseInfo();
					if (getLicenseInfo != null) {
						if (getLicenseInfo.licenseChannelList != null && getLicenseInfo.licenseChannelList.size() > 0) {
							isNoLicenseInfo = false;
						}
					}
					
					if (isNoLicenseInfo == true) {
						String curVersion = SSMDataManager.getInstance().getLicenseInstance().getVersion();
						
						if (curVersion == null) {
							SSMUtil.print("server-module", "[License]Critical license error : change emergency mode");
							setEmergencyLicenseChannelInfo();								
						}
					}
				} else {
					SSMUtil.print("server-module", "[License]이미 긴급 모드");
				}
			}
		}
	}
	
	/** 라이센스 채널 정보 구성실패 or 라이센스 정보가 없을 때 처리
	 *  SID 15, 12 채널과 지역 코드 기준의 SBS, KBS1, MBC 채널로 긴급 채널 정보를 구성한다.
	 *  지역 코드 정보가 없으면 기본 채널번호를 사용한다.
	 *  
	 *   - SBS (5)
	 *   - KBS1 (9)
	 *   - MBC (11)
	 * */
	private static void setEmergencyLicenseChannelInfo() {
		// Channel numbers are collected in this order: SID 15, SID 12, then SBS, KBS1 and MBC. SID
		// channels that are not found are left out, while the three broadcasters always get an
		// entry, using the fallback number if needed.
		ArrayList<String> emergencyChannelList = new ArrayList<>();
		
		SSMLicenseSidChannelInfo emergencyChannelInfo = new SSMLicenseSidChannelInfo();
		emergencyChannelInfo.result = "0000";
		emergencyChannelInfo.reason = "Emergency mode";
		
		String channelNo = null;

		// SID 15 add
		channelNo = getChannelNumber(null, 15);
		if (channelNo != null) {
			emergencyChannelList.add(channelNo);
		}

		// SID 12 add
		channelNo = getChannelNumber(null, 12);
		if (channelNo != null) {
			emergencyChannelList.add(channelNo);
		}

		String regionCode = SSMDataManager.getInstance().getRegionCode();

		HashMap<String, String> regionChannel = null;

		// Falls back to the fixed numbers when the region code is null or getRegionChannelList
		// cannot parse it.
		if (regionCode == null || (regionChannel = getRegionChannelList(regionCode)) == null) {
			SSMUtil.print("server-module", "[License]지역코드 값이 없어 디폴트 채널번호로 설정");
			// SBS
			emergencyChannelList.add("5");
			// KBS1
			emergencyChannelList.add("9");
			// MBC
			emergencyChannelList.add("11");

		} else {
			SSMUtil.print("server-module", "[License]지역코드 값을 기준으로 SBS, KBS1, MBC 채널번호 설정");
			// SBS
			String channelNumber = regionChannel.get("sbs");
			// The region value (e.g. "6" from "sbs=6") is used as a key into
			// ServerGlobal.mPublicChannelInfo to find a SID, and that SID is then resolved to a
			// tuner channel number.
			if (channelNumber != null && (channelNo = getChannelNumber(channelNumber, 0)) != null) {
				emergencyChannelList.add(channelNo);
			} else {
				emergencyChannelList.add("5");
			}

			// KBS1
			channelNumber = regionChannel.get("kbs");
			if (channelNumber != null && (channelNo = getChannelNumber(channelNumber, 0)) != null) {
				emergencyChannelList.add(channelNo);
			} else {
				emergencyChannelList.add("9");
			}

			// MBC
			channelNumber = regionChannel.get("mbc");
			if (channelNumber != null && (channelNo = getChannelNumber(channelNumber, 0)) != null) {
				emergencyChannelList.add(channelNo);
			} else {
				emergencyChannelList.add("11");
			}
		}
		
		// Each emergency item carries only a channel number and authority; sId is never assigned
		// here.
		for (String channelNumber : emergencyChannelList) {
			SSMLicenseSidChannelItem licenseChannelItem = new SSMLicenseSidChannelItem();
			licenseChannelItem.channelNo = channelNumber;
			licenseChannelItem.isAuthority = true;
			emergencyChannelInfo.licenseChannelList.add(licenseChannelItem);
		}
		
		ServerGlobal.getInstance().setLicenseInfo(emergencyChannelInfo);
	}

	/**
	 * A channelSid of 0 means "look up the SID by channelName in mPublicChannelInfo". Returns null
	 * when no tuner service has that SID, when the channel list is null, or when the lookup
	 * throws.
	 */
	private static String getChannelNumber(String channelName, Integer channelSid) {

		String retChannelNo = null;
		Integer sid = channelSid;
		try {

			if (channelSid == 0) {
				sid = ServerGlobal.mPublicChannelInfo.get(channelName);
			}

			// If the name is not in the map, sid is null and unboxing it here throws. The catch
			// below then gives a null result.
			if (sid != 0) {

				ArrayList<AVDvbService> sIChannelInfo = TVSManager.getInstance().getAllChannelInfoList();

				if (sIChannelInfo != null) {

					for (AVDvbService dvbService : sIChannelInfo) {
						if (dvbService.getSid() == sid) {
							retChannelNo = String.valueOf(dvbService.getCh());
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retChannelNo;
	}
	
	/**
	 * Parses a string such as "sbs=6^kbs=9^mbc=11" into {sbs=6, kbs=9, mbc=11}. Keys match
	 * ignoring case and are stored in lowercase, other keys are ignored, and a later duplicate key
	 * overwrites an earlier one.
	 */
	private static HashMap<String, String> getRegionChannelList(String regionCode) {
		
		HashMap<String, String> channelMap = new HashMap<>();
		
		if (regionCode == null) {
			return null;
		}
		
		try {
			String[] split = regionCode.split("\\^");
			
			if (split != null) {
				for (String channelStr : split) {
					// An entry without '=' makes split2[1] throw, which drops the whole map and
					// returns null.
					String[] split2 = channelStr.split("\\=");
					if (split2[0] != null) {
						if (split2[0].equalsIgnoreCase("sbs")) {
							channelMap.put("sbs", split2[1]);
						} else if (split2[0].equalsIgnoreCase("kbs")) {
							channelMap.put("kbs", split2[1]);
						} else if (split2[0].equalsIgnoreCase("mbc")) {
							channelMap.put("mbc", split2[1]);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return channelMap;
	}
	
	/**
	 * Joins the arguments with '^' and writes null or empty values as the text "null". For example
	 * ("a", null, "") gives "a^null^null", and no arguments give "".
	 */
	public static String getEncodeBuilder(String... args) {
		StringBuilder sb = new StringBuilder();
		
		int index = 0;
		for (String str : args) {
			if (str == null || str.isEmpty()) {
				str = "null";
			}
			sb.append(str);
			// Appends the separator after every value except the last, so the result has no
			// trailing '^'.
			if (index != args.length-1) {
				sb.append("^");
			}
			LogUtil.info(LOGD, "getEncodeBuilder() | str: " + str);
			index++;
		}
		String result = sb.toString();
		LogUtil.info(LOGD, "getEncodeBuilder() | result: " + result);
		return result;
	}
}

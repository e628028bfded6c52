package com.evtavik.google.tv.server.data;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.server.license.SSMLicenseChannelInfo;
import com.evtavik.google.tv.server.license.SSMLicenseChannelItem;
import com.evtavik.google.tv.server.license.SSMLicenseSidChannelInfo;
import com.evtavik.google.tv.server.license.SSMLicenseSidChannelItem;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle license data to shared preferences
 */
public final class LicenseSharedPref {
	private SSMSPManager mSpMgr = null;
	private static LicenseSharedPref mLicenseSharedPref = null;

	private LicenseSharedPref() {
		mSpMgr = SSMSPManager.getInstance();
		initialize();		
	}

	/**
	 * Get license shared preference instance<br>
	 * Mostly using for singleton tone pattern
	 * @return LicenseSharedPref singleton pattern<br>
	 */
	public static LicenseSharedPref getInstance() {
		synchronized(LicenseSharedPref.class) {
			if(mLicenseSharedPref == null) {
				mLicenseSharedPref = new LicenseSharedPref();
			}
		}
		return mLicenseSharedPref;
	}

	/**
	 * Get license version<br>
	 * return is stored latest version static code<br>
	 * @return String license version code<br>
	 */
	public String getVersion() {
		return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_LICENSE_FILE_IF_5, "KEY_LICENSE_VERSION");
	}

	/**
	 * Get license channel information<br>
	 * Saved license data, decode license channel information<br>
	 * @return SSMLicenseSidChannelInfo saved license information<br>
	 */
	public SSMLicenseSidChannelInfo getLicenseChannelInfo() {
		boolean isNoIfLevel = true;

		// A null value means nothing has been saved yet, and the caller gets null.
		String stringFileChannel = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_LICENSE_FILE_IF_5, "KEY_LICENSE_CHANNEL_INFO");
		if(stringFileChannel == null) {
			SSMUtil.print("server-module", "[ERROR]Failed get data from sp");
			return null;
		}

		// The value "1173" in the IF 5 entry marks that the channel data must be read from the
		// older license file in its older object format.
		if(Integer.toString(1173).equalsIgnoreCase(stringFileChannel)) {
			SSMUtil.print("server-module", "[ERROR]Failed get data from sp because IF is changed");
			stringFileChannel = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_LICENSE_FILE, "KEY_LICENSE_CHANNEL_INFO");

			if(stringFileChannel == null) {
				SSMUtil.print("server-module", "[ERROR]Failed get data from sp");
				return null;
			}
			isNoIfLevel = false;
		}

		// The flag chooses the decoder: old-format bytes are converted item by item, current ones
		// are deserialized directly.
		byte [] byteLicenseChannel = SSMUtil.base64Decoding(stringFileChannel);
		if(isNoIfLevel == false) {
			return getLicenseChanneBackUplInfo(byteLicenseChannel);
		} else {
			SSMLicenseSidChannelInfo out = (SSMLicenseSidChannelInfo)SSMUtil.deserializeObject(byteLicenseChannel);
			return out;
		}
	}


	/**
	 * Get license information from the 4.0 IF cache file<br>
	 * @param byte [] bytes license segment<br>
	 * @return SSMLicenseSidChannelInfo license channel information<br>
	 */
	public SSMLicenseSidChannelInfo getLicenseChanneBackUplInfo(byte [] bytes) {

		// Converts the old channel list into the current sid form. A result of "OK" maps to
		// "0000"; any other result leaves the result field unset.
		SSMLicenseSidChannelInfo outInfo = new SSMLicenseSidChannelInfo();
		ArrayList<SSMLicenseSidChannelItem> licenseChannelList = new ArrayList<SSMLicenseSidChannelItem>();

		SSMLicenseChannelInfo inInfo = null;
		try {
			inInfo = (SSMLicenseChannelInfo)SSMUtil.deserializeObject(bytes);

			if(inInfo == null) {
				LogUtil.debug("server-module", "[Error] deserializeObject is null");
				return null;
			}

			if("OK".equalsIgnoreCase(inInfo.result)) {
				LogUtil.debug("server-module", "[License] 4.0 IF 조회 시 사용했던 cache파일을 읽어옴");
				outInfo.result = "0000";
			}

			// Any exception during conversion is logged and the partly filled outInfo is still
			// returned, not null.
			for(int i = 0; i < inInfo.licenseChannelList.size(); i++) {
				SSMLicenseSidChannelItem item =  copy(inInfo.licenseChannelList.get(i));
				LogUtil.debug("server-module", "channelNo : " + item.channelNo + " sId : " + item.sId + " authority : " + item.isAuthority);
				licenseChannelList.add(item);
			}
			outInfo.licenseChannelList = licenseChannelList;
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outInfo;
	}

	/**
	 * Get each channel license information<br>
	 * @param SSMLicenseChannelItem item for copy source<br>
	 * @return SSMLicenseSidChannelItem copied result<br>
	 */
	private SSMLicenseSidChannelItem copy(SSMLicenseChannelItem item) {
		// Null source items give null entries, which setLicenseInfomation skips when writing.
		if(item == null) {
			return null;
		}

		SSMLicenseSidChannelItem ret = new SSMLicenseSidChannelItem();
		ret.channelNo = item.channelNo;
		// Authority is the negation of the old preview flag.
		ret.isAuthority = !item.isPreview;
		
		// channelNo must parse as an int or NumberFormatException is thrown; a channel unknown to
		// TVSManager gets sId 0.
		AVDvbService cAbsoluteTSSpec = TVSManager.getInstance().getChannelInfo(Integer.parseInt(item.channelNo));
		if(cAbsoluteTSSpec == null) {
			LogUtil.debug("server-module", "[Error] sid and ChNo is not verified");
			ret.sId = 0;
		} else {
			ret.sId = cAbsoluteTSSpec.getSid();
		}
		return ret;
	}

	/**
	 * Write to shread preference license data<br>
	 * @param SSMLicenseSidChannelInfo licenseInfo license data data<br>
	 * @param String licenseVer license version string<br>
	 */
	public void setLicenseChannelInfo(SSMLicenseSidChannelInfo licenseInfo, String licenseVer) {
		if(licenseInfo == null) {
			SSMUtil.print("server-module", "[ERROR]License information is null");
			return;
		}

		// Base64 of the serialized object is kept inside the JSON file, next to a readable channel
		// list.
		byte [] byteLicenseInfo = SSMUtil.serializeObject(licenseInfo);			
		String stringLicenseInfo = SSMUtil.base64Encoding(byteLicenseInfo);

		if(stringLicenseInfo == null) {
			SSMUtil.print("server-module", "[ERROR]Failed base64 encoding");
			return;
		}

		setLicenseInfomation(licenseInfo, licenseVer, stringLicenseInfo);		
	}

	/**
	 * Delete shread preference for value<br>
	 * @param String key shard preference key<br>
	 */
	public void deleteValue(String key) {
		mSpMgr.delete(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_LICENSE_FILE_IF_5, key);
	}

	/**
	 * Delete all value for license data<br>
	 */
	public void deleteAllValue() {
		mSpMgr.deleteAll(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_LICENSE_FILE_IF_5);
	}
	
	/**
	 * Set license information for shared preference<br>
	 * @param SSMLicenseSidChannelInfo sidChannelInfo license channel data<br>
	 * @param String ver license version<br>
	 * @param String stringLicenseInfo license information generatetd base64 string<br>
	 */
	private void setLicenseInfomation(SSMLicenseSidChannelInfo sidChannelInfo, String ver, String stringLicenseInfo) {

		JSONObject licenseInfo;
		JSONArray licenseList = new JSONArray();
		// "hh" is the 12 hour clock field; this formatter is never used when writing.
		SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());

		try {
			licenseInfo = new JSONObject();

			for(SSMLicenseSidChannelItem item : sidChannelInfo.licenseChannelList) {
				if(item != null) {
					String preview = "N";
					// Stored "preview" is "Y" when the item has authority, so it carries the
					// authority flag and not the old preview meaning.
					if(item.isAuthority == true) {
						preview = "Y";
					}
					JSONObject channelObj = new JSONObject();
					channelObj.put("channel_no",item.channelNo);
					channelObj.put("channel_id",item.sId);
					channelObj.put("preview",preview);
					licenseList.put(channelObj);
				}
			}
			licenseInfo.put("license_list", licenseList);
			licenseInfo.put("KEY_LICENSE_CHANNEL_INFO", stringLicenseInfo);
			licenseInfo.put("KEY_LICENSE_VERSION", ver);

			JSONObject jsonLicenseInfo = new JSONObject();
			jsonLicenseInfo.put("root", licenseInfo);
			// The whole license file is rewritten, replacing any previous keys in it, including
			// the "1173" fallback marker.
			if(mSpMgr.writeFileJson(SSMSPData.eFILE_NAME.FILE_NAME_LICENSE_FILE_IF_5, jsonLicenseInfo.toString()) == true) {
				SSMUtil.print("server-module", "License file saved success");
			} else {
				SSMUtil.print("server-module", "License file saved failed");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			SSMUtil.print("server-module", "License information json exception");
		} catch (Exception e) {
			e.printStackTrace();
			SSMUtil.print("server-module", "License information default exception");
		}		
	}

	/**
	 * Initialzie license shared preference process<br>
	 */
	private void initialize() {		
	}
}

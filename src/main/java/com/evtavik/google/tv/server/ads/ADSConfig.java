/*
 * Shared constants and device-info getters for the ad server commands. Server URLs, retry counts
 * and timeouts are static finals, computed once when the class loads from ServerUrl and SSMConfig,
 * so later changes to those sources are not seen here. The endpoint URLs are built from those base
 * URLs. The instance getters read current values from SSMDataManager and STBAPIManager on each
 * call.
 */
package com.evtavik.google.tv.server.ads;

import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.server.config.SSMConfig;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;

public class ADSConfig {

	protected static final String HOME_DIRECTORY = "/data/btv_home/";
	protected static final String GET = "GET";
	protected static final String POST = "POST";
	protected static final String RESPONSE_FORMAT = "json";
	protected static final String DEFAULT_META_VERSION = "0";
	protected static final String DEFAULT_HOME_AD_DIRECTORY = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_ADVERTISEMENT);
	protected static final String CACHE_DIRECTORY = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_ADVERTISEMENT)+"/cache";
	/**
	 * The "adv" entry backs the OPMS endpoints below; the "nads" entry backs the MSP ad request
	 * endpoints.
	 */
	protected static final String BASE_URL = ServerUrl.getInstance().getServerUrl("adv").url;
    protected static final String MSP_URL = ServerUrl.getInstance().getServerUrl("nads").url;
	protected static final boolean isGWMSP = ServerUrl.getInstance().getServerUrl("nads").isGW;

	/**
	 * All retry and timeout values come from BASE_URL, even for MSP calls. The boolean selects the
	 * GET variants, which ADSCommand uses on its GET path.
	 */
	protected static final int RETRY_COUNT = SSMConfig.getRetryNum(BASE_URL, false);
	protected static final int TIME_OUT_MILLISECONDS = SSMConfig.getConnectionTimeOut(BASE_URL, false);
	protected static final int RETRY_COUNT_GET = SSMConfig.getRetryNum(BASE_URL, true);
	protected static final int TIME_OUT_MILLISECONDS_GET = SSMConfig.getConnectionTimeOut(BASE_URL, true);

	protected static final String I001_GET_DOWNLOAD_INFO_URL = BASE_URL + "/opms/v5/meta/file";
	/**
	 * Two forms of the same MSP ad request path, with and without the /msp/v5 prefix.
	 */
	protected static final String I003_GET_LOADING_ENDING_AD_INFO_URL = MSP_URL + "/msp/v5/assign-service/btv/ad/request";
    protected static final String I003_REAL_GET_LOADING_ENDING_AD_INFO_URL = MSP_URL + "/assign-service/btv/ad/request";
	protected static final String I006_LOG_SHORTCUT_HIT_URL = BASE_URL + "/opms/v5/log/event";
	protected static final String I009_GET_GOME_AD_INFO_URL = BASE_URL + "/opms/v5/meta/oap";

	/**
	 * Result codes that a command can compare a server result against, including the non-numeric
	 * ADS-60203 and OK.
	 */
	protected static final String RESULT_LIST_NOT_CHANGED = "6001";
	protected static final String RESULTSUCCESS = "0000";
	protected static final String RESULT_LIST_NOT_ORGANIZED = "ADS-60203";
	protected static final String RESULT_OK = "OK";
	public static final String POC_CODE = "NXNEWUI";

	protected static final int FTP_DOWNLOAD_SPEED_LIMIT_IN_KB_PER_SECOND = 150;

	/**
	 * STBId를 반환한다.
	 * 
	 * @return String STBId
	 */
	protected String getSTBId() {
		// Passes false to getSTBId, the same flag ADSCommand uses when it builds the Client_ID
		// header.
		return SSMDataManager.getInstance().getSTBId(false);
	}

	/**
	 * 모델명을 반환한다.
	 * @return String stb model name
	 */
	protected String getSTBModel() {
		return SSMDataManager.getInstance().getExtInstance().getSTBModelName();
	}
	
	/**
	 * SW 버전을 반환한다.
	 * @return String STB software version
	 */
	protected String getSWVersion() {
		return SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
	}
	
	/**
	 * UI 버전을 반환한다.
	 * @return String STB UI version
	 */
	protected String getUIVersion() {
		return SSMDataManager.getInstance().getExtraInstance().getUIVersion();
	}

	/**
	 * 서비스 코드(CUG)를 반환한다.
	 *
	 * @return String service code
	 */
	protected String getCUG(){
		return SSMDataManager.getInstance().getPSSInstance().getValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_SERVICE_CODE);
	}

	protected String getHashId(){
		return STBAPIManager.getInstance().getHashId();
	}

}

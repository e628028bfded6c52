/*
 * Holds request paths and transport settings for the IPTV commands and reads device identity from
 * SSMDataManager on each call rather than caching it.
 */
package com.evtavik.google.tv.server.iptv;

import com.evtavik.google.tv.server.config.SSMConfig;
import com.evtavik.google.tv.server.data.SSMDataManager;

public class IPTVConfig
{
  protected static final String I_GET_CHANNEL_PACK_INFO_URL = "/ios/v1/ios/WIPTV/channel_pack_info_15";
  protected static final String I_GET_PRODUCT_INFO_URL = "/ios/v1/ios/WIPTV/iptv_prod_info_15";
  protected static final String I_GET_PRODUCT_INFO_URL_CUG = "/ios/v1/ios/WIPTV/iptv_prod_info_15";
  protected static final String I_PURCHASE_CHANNEL_URL = "/ios/v1/ios/WIPTV/ch_purchase_event_15";
  public static final String METV_STRING_TAG_RESULT = "result";
  protected static final boolean DO_REQUEST_BY_GET = true;
  protected static final String BASE_URL = "";
  /**
   * Retry count and timeout are read once from SSMConfig at class load and passed to every doGet
   * in IPTVCommand.run.
   */
  protected static final int RETRY_COUNT = SSMConfig.getRetryNum("", true);
  protected static final int TIME_OUT_MILLISECONDS = SSMConfig.getConnectionTimeOut("", true);
  
  protected String getSTBId()
  {
    return SSMDataManager.getInstance().getSTBId(false);
  }
  
  protected String getSWVersion()
  {
    return SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
  }
  
  protected String getMACAddress() {
	    return SSMDataManager.getInstance().getExtInstance().getMACAddress();
  }
  
  /**
   * Returns the STB id, so requests send the same value for both identifiers.
   */
  protected String getCharacterId() {
    return getSTBId();
  }
}

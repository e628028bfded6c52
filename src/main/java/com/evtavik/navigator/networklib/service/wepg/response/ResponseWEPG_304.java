/*
 * Gson maps this reply to a list of closed user groups (CUGs); each CugServiceInfo holds a group's
 * name and ID plus its channels, and each channel is a ChArray entry with a channel number, a
 * channel name and a service ID.
 */
package com.evtavik.navigator.networklib.service.wepg.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.wepg.WEPGResponseDto;

import java.util.ArrayList;

/**
 * CUG 채널 목록 조회
 */
public class ResponseWEPG_304 extends WEPGResponseDto {
    @SerializedName("IF") public String mIf;    // 인터페이스 ID
    @SerializedName("ver") public String ver = "";    // 버전
    @SerializedName("version") public String version = ""; // 버전

    /**
     * This starts as an empty list, so when the reply has no CUG_ServiceInfoArray key, callers get
     * an empty list instead of null.
     */
    @SerializedName("CUG_ServiceInfoArray") public ArrayList<CugServiceInfo> cugServiceInfo = new ArrayList<CugServiceInfo>();

    public static class CugServiceInfo {
        @SerializedName("NM_CUG") public String nm_cug = ""; // CUG명
        @SerializedName("ID_CUG")   public String id_cug = ""; // CUG ID
        /**
         * Like the outer list, each group's channel list starts empty and stays empty when
         * CH_Array is absent.
         */
        @SerializedName("CH_Array") public ArrayList<ChArray> ch_array = new ArrayList<ChArray>();
    }

    public class ChArray {
        @SerializedName("NO_CH")    public String no_ch;  // 채널번호
        @SerializedName("NM_CH")    public String nm_ch;  // 채널명.
        @SerializedName("ID_SVC")   public String id_service;  // 서비스 ID
    }
}

/*
 * Gathers the fixed settings used when setting up VCS: the CSR test endpoint, app and media codes,
 * default content URLs, VOD status strings and the screen size. Two helpers read the box's post
 * code and Ethernet IP. The screen size is picked once, when the class is first loaded, from the
 * current box model; the two getters query their sources on every call.
 */
package com.evtavik.google.tv.fullFragment.stoa.vcs;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.server.data.PSSSharedPref;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;

/**
 * VCS 초기화시 설정된 값을 저장하는 class
 */
public class VcsTcomData {

    public static final String CSR_IP = "203.0.113.10";         //csr 테스트
    public static final int CSR_PORT = 8080;                    //csr 테스트

    public static final String ICS_CSS_IP = "";                 //입력필요 ics 사용자는 default xml용
    public static final int ICS_CSS_PORT = 0;                   //입력필요 ics 사용자는 default xml용
    public static final String VCS_CSS_IP = "";                 //입력필요 ics 사용자는 default xml용
    public static final int VCS_CSS_PORT = 0;                   //입력필요 ics 사용자는 default xml용
    public static final String CS_TYPE_ICS = "ICS";
    public static final String CS_TYPE_VCS = "VCS";


    /**
     * Unlike the neighbouring constants this one is not final, so other code may reassign it at
     * runtime.
     */
    public static String MAIN_APP_ID = "421";                   //IMe-1 테스트



    /** 부가자막 오프셋 기본값 -1 */
    public static final int BANNER_INDEX_NULL = -1;

    public static final String SUB_APP_ID = "0";


    public static final String ISP_NAME = "skb";
    public static final int STB_ISP_SKB = 2;

    public static final String DEFAULT_XML_URL = "http://cs-web.example/default/default.xml";
    public static final String DEFAULT_IMAGE_URL = "http://cs-web.example/default/default.png";


    public static final String MEDIA_CODE = "TV00";
    public static final int KEYCODE_NULL = -1;

    public static final String VOD_STATUS_START = "start";
    public static final String VOD_STATUS_STOP = "stop";
    public static final String VOD_STATUS_EOF = "eof";
    public static final String VOD_STATUS_ERROR = "error";

    public static final String HISTORY_RESPONSE = "HISTORY_RESPONSE";

    private static final int SCREEN_SIZE_WIDTH_1080 = 1920;
    private static final int SCREEN_SIZE_HEIGHT_1080 = 1080;
    private static final int SCREEN_SIZE_WIDTH_720 = 1280;
    private static final int SCREEN_SIZE_HEIGHT_720 = 720;

    /**
     * Calls equals on the constant strings, so a null model yields false and the 1080 size is
     * used.
     */
    private static boolean isSizeDown(){
        String deviceName = STBGlobal.getInstance().getCurrentStbModel();
        if ("UHD1".equals(deviceName)
                || "UHD2".equals(deviceName)) {
            return true;
        }
        return false;
    }
    public static final int SCREEN_SIZE_WIDTH;
    public static final int SCREEN_SIZE_HEIGHT;

    // 단말 모델은 한 번만 확인하여 두 크기를 함께 결정
    static {
        // Runs once at class initialization, so a model that changes later does not alter the
        // size; for example UHD1 or UHD2 gives 1280 by 720, and any other model gives 1920 by
        // 1080.
        boolean sizeDown = isSizeDown();
        SCREEN_SIZE_WIDTH = sizeDown ? SCREEN_SIZE_WIDTH_720 : SCREEN_SIZE_WIDTH_1080;
        SCREEN_SIZE_HEIGHT = sizeDown ? SCREEN_SIZE_HEIGHT_720 : SCREEN_SIZE_HEIGHT_1080;
    }

    /**
     * stb 포스트 코드값을 얻습니다.
     * @return 포스트 코드값
     */
    public static int getSoCode() {
        final String postCodeStr = PSSSharedPref.getInstance()
                .getValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_POST_CODE);
        // Starts at 8 and stays 8 when the stored value is null or empty; otherwise the parsed
        // value is used with 8 as the fallback, so "12" yields 12.
        int postCode = 8;

        if(postCodeStr!=null && postCodeStr.length()!=0) {
            postCode = AndroidUtil.getIntValue(postCodeStr, 8);
        }
        return postCode;
    }

    /**
     * stb 단말 ip를 얻습니다.
     * @return  단말 ip
     */
    public static String getIp() {
        // Reads the IP from the Ethernet status fetched on each call, so nothing is cached here.
        return STBAPIManager.getInstance().getEthernetStatus().getIp();
    }
}

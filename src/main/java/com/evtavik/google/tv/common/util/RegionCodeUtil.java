/*
 * Tells terrestrial broadcast channels apart by service ID and decides whether a channel is
 * allowed in the box's current region. updateChannelRegionCode reads a "key=value" list separated
 * by '^' from SSMDataManager (for example "mbc=1^kbs=5") and keeps the codes of known broadcasters
 * in a static map. isSupportRegionChannel then maps a service ID to its broadcaster and checks the
 * stored code against that broadcaster's supported codes. Until the map is filled, or after clear,
 * every channel counts as supported. getCatvRegionCode reads the same raw string on its own and
 * does not use the map.
 */
package com.evtavik.google.tv.common.util;

import android.text.TextUtils;

import com.evtavik.google.tv.server.data.SSMDataManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 지역별 지상파 채널 체크 유틸케이스
 */
public class RegionCodeUtil {
    private static final String LOGD = "RegionCodeUtil";

    /**
     * Holds the service IDs as int constants; SOURCE retention means the annotation itself is gone
     * after compiling.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TRSTR_SVC_ID {
        int MBC = 13;
        int KBS1 = 11;
        int KBS2 = 12;
        int SBS = 14;
        int CATV = 15;
    }
    //지상파 채널 서비스 ID 목록 ( 13.MBC/11,12.KBS/14.SBS/15.CATV )
    private static List<Integer> sTrstrList = Arrays.asList(
            TRSTR_SVC_ID.MBC,
            TRSTR_SVC_ID.KBS1,
            TRSTR_SVC_ID.KBS2,
            TRSTR_SVC_ID.SBS,
            TRSTR_SVC_ID.CATV);
    /**
     * Broadcaster name (lower case) to region code; it is static and shared, and only
     * updateChannelRegionCode and clear change it.
     */
    private static final HashMap<String, Integer> sHashMapCurChanRegCode = new HashMap<String, Integer>();

    /**
     * 지역별 채널 지원 여부
     */
    public enum eTrstrBrdcs{
        /**
         * Each broadcaster has a name that matches the region-string key, the service IDs it
         * covers, and the region codes it supports; CATV supports none, so once a catv code is
         * stored, service 15 is reported as unsupported.
         */
        MBC("mbc",       new int[]{TRSTR_SVC_ID.MBC}, new int[]{1}),
        KBS("kbs",       new int[]{TRSTR_SVC_ID.KBS1,TRSTR_SVC_ID.KBS2}, new int[]{41}),
        SBS("sbs",       new int[]{TRSTR_SVC_ID.SBS}, new int[]{61}),
        CATV("catv",     new int[]{TRSTR_SVC_ID.CATV}, new int[]{}),
        ;

        public final int[] serviceId;
        public final int[] sptRegCd;//지원하는 지역코드목록
        public final String name;

        eTrstrBrdcs(String name, int[] serviceId, int[] sptRegCd){
            this.serviceId = serviceId;
            this.name = name;
            this.sptRegCd = sptRegCd;
        }

        /**
         * Linear scan; an empty list always gives false.
         */
        public boolean isSupportRegCd(int regCd) {
            for (int i : sptRegCd) {
                if(regCd == i) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * KBS1 and KBS2 both resolve to KBS; an ID that no broadcaster lists gives null.
     */
    private static eTrstrBrdcs getTrstrBrdcs(int serviceId) {
        for (eTrstrBrdcs brdcs : eTrstrBrdcs.values()) {
            for (int svcId : brdcs.serviceId) {
                if(svcId == serviceId) {
                    return brdcs;
                }
            }
        }
        return null;
    }

    /**
     * 지상파 채널 여부 반환
     *
     * @param serviceId
     */
    public static boolean isTerastrialChannel(int serviceId){
        // The int is boxed to an Integer, and contains compares by value against the five listed
        // IDs.
        return sTrstrList.contains(serviceId);
    }

    /**
     * 현재 지역코드 정보를 방송사별로 저장
     * 지역코드가 없으면 저장된 정보를 초기화
     */
    public static void updateChannelRegionCode() {
        String regionCodeS = SSMDataManager.getInstance().getRegionCode();
        if(TextUtils.isEmpty(regionCodeS)) {
            LogUtil.debug(LOGD, "updateChannelRegionCode. empty region code.");
            // An empty string wipes the map; a non-empty one only overwrites keys it contains, so
            // codes missing from the new string keep their old values.
            sHashMapCurChanRegCode.clear();
            return;
        }

        // An unescaped ^ would be a regex start anchor and would not split the text.
        String[] regionCodes = regionCodeS.split("\\^");//\\^ 로 split해야 제대로 동작
        for (String item : regionCodes) {
            String[] temp = item.split("[=]");
            // Items without exactly one '=', such as "mbc" or "a=b=c", are skipped.
            if (null != temp && temp.length == 2) {
                String key = temp[0].toLowerCase();
                // -1 is the fallback handed to getIntValue for the value text.
                int value = AndroidUtil.getIntValue(temp[1], -1);

                boolean isRegion = false;

                // Only keys that match a broadcaster name are stored; all others are dropped.
                for (eTrstrBrdcs brdcs : eTrstrBrdcs.values()) {
                    if (brdcs.name.equalsIgnoreCase(key)) {
                        sHashMapCurChanRegCode.put(key, value);
                        isRegion = true;
                        break;
                    }
                }

                if (isRegion) {
                    LogUtil.debug(LOGD, "updateChannelRegionCode. key: " + key + ", val: " + value);
                }

            }
        }
    }

    /**
     * 저장된 지역코드 정보 초기화
     */
    public static void clear() {
        sHashMapCurChanRegCode.clear();
    }

    /**
     * 지역별 채널 지원 여부반환
     *
     * @param serviceId
     */
    public static boolean isSupportRegionChannel(int serviceId){
        // Returns false only when a code is stored for the channel's broadcaster and that code is
        // not in its list. For example, with "mbc=2" stored, service 13 maps to MBC, 2 is not in
        // {1}, so false; with "mbc=1" the result is true.
        boolean result = true;

        if(sHashMapCurChanRegCode.isEmpty()) {
            return true;
        }

        eTrstrBrdcs trstrBrdcs = getTrstrBrdcs(serviceId);
        if(trstrBrdcs == null) {
            LogUtil.debug(LOGD, "isSupportRegionChannel. " + serviceId + " + empty terastrial chan info.");
            return true;
        }

        if(!sHashMapCurChanRegCode.containsKey(trstrBrdcs.name)) {
            LogUtil.debug(LOGD, "isSupportRegionChannel. " + trstrBrdcs.name + "(" + serviceId+ ") not contains.");
            return true;
        }

        // If anything here throws, result keeps its starting value of true.
        try {
            result = trstrBrdcs.isSupportRegCd(sHashMapCurChanRegCode.get(trstrBrdcs.name));
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.debug(LOGD, "isSupportRegionChannel. name: " + trstrBrdcs.name + ", svcId: " + serviceId + ", result: " + result);
        return result;
    }

    /**
     * CATV 지역코드 반환
     */
    public static String getCatvRegionCode() {
        // Returns the value of the first catv entry as a decimal string, or null when the string
        // is empty or has no catv entry.
        String catvRegionCode = null;
        String regionCodeS = SSMDataManager.getInstance().getRegionCode();
        if(TextUtils.isEmpty(regionCodeS)) {
            LogUtil.debug(LOGD, "getCatvRegionCode() | empty region code.");
            return null;
        }

        String[] regionCodes = regionCodeS.split("\\^");//\\^ 로 split해야 제대로 동작
        for (String item : regionCodes) {
            String[] temp = item.split("[=]");
            if (null != temp && temp.length == 2) {
                String key = temp[0].toLowerCase();

                if (eTrstrBrdcs.CATV.name.equalsIgnoreCase(key)) {
                    int value = AndroidUtil.getIntValue(temp[1], -1);
                    catvRegionCode = Integer.toString(value);
                    break;
                }
            }
        }

        LogUtil.debug(LOGD, "getCatvRegionCode() | catvRegionCode: " + catvRegionCode);

        return catvRegionCode;
    }
}

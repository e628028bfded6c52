/*
 * Holds the IF-ME-043 request as caller-assigned fields plus a list of VodInfo entries to delete.
 * The Gson SerializedName annotation makes mDeleteList appear under the key "deleteList" when Gson
 * serializes the object. The list starts empty, so callers can append without a null check.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.ArrayList;

public class RequestME_043 extends METVRequestDto {
    public String ver;
    public String response_format = "json";
    public String stb_id;
    public String hash_id;
    public String deleteAll_type;
    /**
     * Renaming the Java field leaves the serialized key unchanged; only this string sets the key.
     */
    @SerializedName("deleteList")
    public ArrayList<VodInfo> mDeleteList = new ArrayList<>();

    public RequestME_043() {
        IF = "IF-ME-043";
    }

    @Override
    public String toString() {
        return "RequestME_043{" +
                "mIF='" + IF + '\'' +
                ", ver='" + ver + '\'' +
                ", response_format='" + response_format + '\'' +
                ", stb_id='" + stb_id + '\'' +
                ", hash_id='" + hash_id + '\'' +
                ", deleteAll_type='" + deleteAll_type + '\'' +
                ", mDeleteList=" + mDeleteList +
                '}';
    }

    // 일반 VOD 정보
    public static class VodInfo {
        /**
         * pIdx becomes idx and pProgId becomes epsd_rslu_id, both kept as strings; this is the
         * only constructor VodInfo declares.
         */
        public VodInfo(String pIdx, String pProgId) {
            idx = pIdx;
            epsd_rslu_id = pProgId;
        }

        public String idx;
        public String epsd_rslu_id;

        @Override
        public String toString() {
            return "VodInfo{" +
                    "idx='" + idx + '\'' +
                    ", epsd_rslu_id='" + epsd_rslu_id + '\'' +
                    '}';
        }
    }

}

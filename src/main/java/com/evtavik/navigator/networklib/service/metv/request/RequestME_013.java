/*
 * Holds the IF-ME-013 request as directly assigned public fields, and the constructor sets only
 * the inherited IF value. deleteList and ott are created empty, so callers can append to them
 * without a null check. No buildQuery override exists in this class.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.ArrayList;

public class RequestME_013 extends METVRequestDto {
    public String ver;
    public String response_format = "json";
    public String stb_id;
    public String hash_id;
    public String group;
    public String isAll_type;
    public ArrayList<String> deleteList = new ArrayList<>();
    public ArrayList<ottItem> ott = new ArrayList<>();
    public String profile_typ_cd;
    public String profile_id;
    public RequestME_013() {
        IF = "IF-ME-013";
    }

    @Override
    public String toString() {
        // deleteList is printed inside quotes using the list's own toString; ott and the two
        // profile fields are not shown.
        return "RequestME_013{" +
                "mIF='" + IF + '\'' +
                ", ver='" + ver + '\'' +
                ", response_format='" + response_format + '\'' +
                ", stb_id='" + stb_id + '\'' +
                ", hash_id='" + hash_id + '\'' +
                ", group='" + group + '\'' +
                ", isAll_type='" + isAll_type + '\'' +
                ", deleteList='" + deleteList + '\'' +
                '}';
    }

    /**
     * One code and id pair, appended to ott.
     */
    public static class ottItem{
        public String code;
        public String id;
    }
}

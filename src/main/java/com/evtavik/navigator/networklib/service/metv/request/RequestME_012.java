/*
 * Holds the IF-ME-012 request as plain public String and list fields that callers assign directly;
 * the constructor only fixes the inherited IF value. This class has no buildQuery override, so
 * unlike the ItemString-based requests, nothing here registers these values through querySet. Each
 * element of the ott list is an ottItem carrying a code, id, url, price and price_type.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.ArrayList;

public class RequestME_012 extends METVRequestDto {
    public String ver;
    /**
     * Defaults to "json"; every other String field starts null until a caller assigns it.
     */
    public String response_format = "json";
    public String stb_id;
    public String hash_id;
    public String group;
    public String sris_id;
    public String epsd_id;
    public String epsd_rslu_id;
    public String yn_kzone;//Y/N
    public String svc_id;
    /**
     * Sits alongside the single svc_id, and both may be filled; toString shows only svc_id.
     */
    public ArrayList<String> svc_id_list;
    public String ch_type;
    public String item_id;
    public String vas_id;
    public String con_id;
    public String call_url;
    public String grade;
    public String priority;
    public ArrayList<ottItem> ott;

    public RequestME_012() {
        IF = "IF-ME-012";
    }

    @Override
    public String toString() {
        // Builds a readable dump of the scalar String fields, each wrapped in quotes; svc_id_list
        // and ott are not included.
        return "RequestME_011{" +
                "mIF='" + IF + '\'' +
                ", ver='" + ver + '\'' +
                ", response_format='" + response_format + '\'' +
                ", stb_id='" + stb_id + '\'' +
                ", hash_id='" + hash_id + '\'' +
                ", group='" + group + '\'' +
                ", sris_id='" + sris_id + '\'' +
                ", epsd_id='" + epsd_id + '\'' +
                ", epsd_rslu_id='" + epsd_rslu_id + '\'' +
                ", yn_kzone='" + yn_kzone + '\'' +
                ", svc_id='" + svc_id + '\'' +
                ", ch_type='" + ch_type + '\'' +
                ", item_id='" + item_id + '\'' +
                ", vas_id='" + vas_id + '\'' +
                ", con_id='" + con_id + '\'' +
                ", call_url='" + call_url + '\'' +
                ", grade='" + grade + '\'' +
                ", priority='" + priority + '\'' +
                '}';
    }

    /**
     * One element of ott; all of its fields are strings, price included, so nothing here parses
     * numbers.
     */
    public static class ottItem{
       public String code;
       public String id;
       public String url;
       public String price;
       public String price_type;
    }
}

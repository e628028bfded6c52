/*
 * Holds the IF-ME-042 request as caller-assigned String fields: an epsd_rslu_id with from_loc,
 * to_loc and series_no. The constructor only sets IF, and there is no buildQuery override.
 * toString prints every field, IF included, each wrapped in quotes, so an unset field shows as
 * 'null'.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

public class RequestME_042 extends METVRequestDto {
    public String ver;
    public String response_format = "json";
    public String stb_id;
    public String hash_id;
    public String epsd_rslu_id;
    public String from_loc;
    public String to_loc;
    public String series_no;

    public RequestME_042() {
        IF = "IF-ME-042";
    }

    @Override
    public String toString() {
        return "RequestME_042{" +
                "mIF='" + IF + '\'' +
                ", ver='" + ver + '\'' +
                ", response_format='" + response_format + '\'' +
                ", stb_id='" + stb_id + '\'' +
                ", hash_id='" + hash_id + '\'' +
                ", epsd_rslu_id='" + epsd_rslu_id + '\'' +
                ", from_loc='" + from_loc + '\'' +
                ", to_loc='" + to_loc + '\'' +
                ", series_no='" + series_no + '\'' +
                '}';
    }
}

/*
 * Same shape as ResponseME_023 without sris_id and epsd_rslu_id, so only epsd_id identifies the
 * content.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

public class ResponseME_024 extends METVResponseDto {

    @SerializedName("IF") public String mIF;
    public String stb_id;
    public String profile_id;
    public String ver;
    public String svc_name;
    public String profile_typ_cd;
    public String dvc_typ_cd;
    public String epsd_id;
    public String trans_type;
    public String watch_time;
    public String watch_rt;
}

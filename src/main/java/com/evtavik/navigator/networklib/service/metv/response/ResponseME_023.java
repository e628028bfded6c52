/*
 * Maps a single watch-record reply: header Strings plus one episode's ids, trans_type, watch_time
 * and watch_rt. IF reaches mIF through @SerializedName.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

public class ResponseME_023 extends METVResponseDto {

    @SerializedName("IF") public String mIF;
    public String stb_id;
    public String profile_id;
    public String ver;
    public String svc_name;
    public String profile_typ_cd;
    public String dvc_typ_cd;
    public String sris_id;
    public String epsd_id;
    public String epsd_rslu_id;
    public String trans_type;
    public String watch_time;
    public String watch_rt;
}

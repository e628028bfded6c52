/*
 * Gson target for the ME_095 reply: IF, the two time strings, and commentYn as a raw string.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_111 extends METVResponseDto {
    @SerializedName("IF")
    public String   mIF;
    public String   svc_name;
    public String   ver;
    public String   stb_id;

    public String   page_tot;
    public String   page_no;
    public String   bookmark_tot;
    public String   bookmark_no;
    public String   group;

    public ArrayList<BookMarkInfo> bookmarkList;

    /**
     * This class extends BaseResponseDto, so each entry also picks up whatever fields that base
     * class declares, alongside ott_id and reg_date.
     */
    public class BookMarkInfo extends BaseResponseDto {
        public String ott_id ;
        public String reg_date ;
    }
}

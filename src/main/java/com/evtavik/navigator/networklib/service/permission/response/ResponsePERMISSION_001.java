/*
 * Reply to the fast-channel permission check. It adds the sequenceId key, read into sequence_id,
 * to the code, message and if_id fields from PERMISSIONResponseDto.
 */
package com.evtavik.navigator.networklib.service.permission.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.permission.PERMISSIONResponseDto;

public class ResponsePERMISSION_001 extends PERMISSIONResponseDto {

    public static class UrlInfo {
        public String url;              //재생 URL
        public String desc;             //URL 설명
    }

    @SerializedName("sequenceId")
    public String sequence_id;      //  "1d8516c58337a43a310bb4555-97226576-2616-4bce-b5e6-ad71b3fd3a64-1516782585000",
}

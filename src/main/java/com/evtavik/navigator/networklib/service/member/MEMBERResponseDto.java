/*
 * Common member response body whose code and message become the result and reason the base class
 * exposes, with if_id mapped by the @SerializedName annotation.
 */
package com.evtavik.navigator.networklib.service.member;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class MEMBERResponseDto extends BaseResponseDto {

    public String message;
    public String response_time;
    public String request_time;
    public String code;

    @SerializedName("if_id")
    public String mIf;

    @Override
    public String getResult() {
        return code;
    }

    @Override
    public String getReason() {
        return message;
    }

    /**
     * Plain holder for user and device identifiers, including the heb_token that several member
     * requests send back.
     */
    public static class DeviceInfo {

        public String user_id;
        public String member_name;
        public String mac_id;
        public String stb_id;
        public String serial_number;
        public String heb_token;
        public String ci;

    }
}

/*
 * Token response whose result comes from the token itself, not a server code. It is "0000" when a
 * non-empty token arrived, and an empty string when the token is null or empty.
 */
package com.evtavik.navigator.networklib.service.gw.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class ResponseGW_001 extends BaseResponseDto {

    @SerializedName("token")
    public String token;        //토큰 값

    @Override
    public String getResult() {
        if(token != null && !token.equalsIgnoreCase("")) {
            return "0000";
        } else {
            return "";
        }
    }
}

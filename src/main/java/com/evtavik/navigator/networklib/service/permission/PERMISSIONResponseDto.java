/*
 * Permission replies report a code and a message instead of a true/false flag, so getResult hands
 * back the code string and getReason the message. The JSON "if_id" is read into mIf.
 */
package com.evtavik.navigator.networklib.service.permission;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class PERMISSIONResponseDto extends BaseResponseDto {

    public String code;                 // 응답 성공/실패 사유 코드
    public String message;              // 응답 성공/실패 사유 메세지

    @SerializedName("if_id")
    public String mIf; // IF ID

    @Override
    public String getResult() {
        return code;
    }

    @Override
    public String getReason() {
        return message;
    }
}

package com.evtavik.navigator.networklib.service.ksv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.ksv.KSVResponseDto;

/**
 * Response for auto-create. It exposes resultCode through the result field of ResultItem.
 */
public class ResponseKSV_AutoCreate extends KSVResponseDto {
    public ResultItem result;

    public class ResultItem {
        /**
         * 0 : 성공(서식이 정상이며, 응답을 줄 수 있는 상태), -1: 잘못된 요청(필드누락 or 서식오류), -2(서버에러)
         */
        @SerializedName("resultCode")
        public String result;
    }

    @Override
    public String getResult() {
        // This throws NullPointerException if the body had no result object.
        return result.result;
    }
}

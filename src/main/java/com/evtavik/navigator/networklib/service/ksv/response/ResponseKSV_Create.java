package com.evtavik.navigator.networklib.service.ksv.response;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

/**
 * Response for create. It extends BaseResponseDto directly, so getResult is not overridden here.
 */
public class ResponseKSV_Create extends BaseResponseDto {
    public ResponseKSV_Create.ResultItem result;

    public class ResultItem {
        /**
         * 0 : 성공(서식이 정상이며, 응답을 줄 수 있는 상태), -1: 잘못된 요청(필드누락 or 서식오류), -2(서버에러)
         */
        public String resultCode;
        public String stbID;
        public String epsdRsluID;
        public String kucID;
    }
}

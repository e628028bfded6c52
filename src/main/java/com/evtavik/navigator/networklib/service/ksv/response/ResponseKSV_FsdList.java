package com.evtavik.navigator.networklib.service.ksv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.ksv.KSVResponseDto;

import java.util.ArrayList;

/**
 * Response for the FSD list. The result code and the list itself both sit inside ResultItem.
 */
public class ResponseKSV_FsdList extends KSVResponseDto {
    public ResultItem result;

    /**
     * One FSD entry. Every value arrives as a String, including index, size and dates.
     */
    public class fsdItem {

        /**
         * FSD ID
         */
        public String fsdID;
        /**
         * index
         */
        public String fsdIndex;
        /**
         * FSD 타입
         */
        public String fsdType;
        /**
         * FSD명
         */
        public String fsdNm;
        /**
         * 정규 등록시간( 포멧 : yyyyMMddhhmmss)
         */
        public String regDate;
        /**
         * Key 장치 등록 ID
         */
        public String deviceID;
        /**
         * 수정 시간
         */
        public String modDate;
        /**
         * 파일 사이즈
         */
        public String fileSize;
        /**
         * 파일명
         */
        public String fileName;
    }

    /**
     * The JSON key resultCode is mapped to the field named result. Renaming the annotation breaks
     * parsing.
     */
    public class ResultItem {
        /**
         * 0 : 성공(서식이 정상이며, 응답을 줄 수 있는 상태), -1: 잘못된 요청(필드누락 or 서식오류), -2(서버에러)
         */
        @SerializedName("resultCode")
        public String result;

        /**
         * FSD 목록
         */
        public ArrayList<fsdItem> fsdList;

    }

    @Override
    public String getResult() {
        // There is no null check here, so a body without a result object throws. Compare
        // ResponseKSV_List, which returns null instead.
        return result.result;
    }

}

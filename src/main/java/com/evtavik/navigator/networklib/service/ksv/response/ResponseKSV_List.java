/*
 * Models a KSV list reply as a result object holding the result code and a list of products, each
 * product a flat set of string fields. getResult reads the code through the result object and
 * returns null when no result is present.
 */
package com.evtavik.navigator.networklib.service.ksv.response;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

import java.util.ArrayList;

public class ResponseKSV_List extends BaseResponseDto {
    public ResponseKSV_List.ResultItem result;

    public static class ResultItem {
        /**
         * 0 : 성공(서식이 정상이며, 응답을 줄 수 있는 상태), -1: 잘못된 요청(필드누락 or 서식오류), -2(서버에러)
         */
        public String resultCode;
        public ArrayList<ResponseKSV_List.productItem> productList;

        /**
         * An object made through this constructor starts with an empty, non-null product list.
         */
        public ResultItem() {
            productList = new ArrayList<ResponseKSV_List.productItem>();
        }
    }

    @Override
    public String getResult() {
        if( result != null ) {
            return result.resultCode;
        }

        return null;
    }

    public class productItem {
        public String deviceID;
        public String stickerID;
        public String epsdRsluID;
        public String fileName;
        public String fileSize;
        public String kucID;
        public String regDate;
        public String modDate;
        public String kucType;
        public String ducCnt;
        public String sucCnt;
        public String rucCnt;

    }
}

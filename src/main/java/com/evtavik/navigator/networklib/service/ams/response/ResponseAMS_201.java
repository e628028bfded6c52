/*
 * Response for the iTV201S interface in which BIZ_CD.DATA carries only a result code and message,
 * returned by getResult and getReason.
 */
package com.evtavik.navigator.networklib.service.ams.response;

import com.evtavik.navigator.networklib.service.ams.AMSResponseDto;

public class ResponseAMS_201 extends AMSResponseDto {
    public bizItem BIZ_CD = new bizItem();

    @Override
    public String getResult() {
        try {
            return BIZ_CD.DATA.RESULT_CD;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getReason() {
        try {
            return BIZ_CD.DATA.RESULT_MSG;
        } catch (Exception e) {
            return null;
        }
    }

    public class bizItem {
        public String TYPE;
        public String NUM;

        public dataItem DATA = null;
    }

    public class dataItem {
        public String RESULT_CD;
        public String RESULT_MSG;
    }

}

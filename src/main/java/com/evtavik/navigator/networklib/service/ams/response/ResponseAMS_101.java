/*
 * Response for the iTV101S interface: BIZ_CD holds a type, a number and a DATA item, and getResult
 * and getReason read RESULT_CD and RESULT_MSG from that item. DATA also carries URL and path
 * fields, item, service and BP codes, popup messages and app launch fields.
 */
package com.evtavik.navigator.networklib.service.ams.response;

import com.evtavik.navigator.networklib.service.ams.AMSResponseDto;

public class ResponseAMS_101 extends AMSResponseDto {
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
        public String RESULT_CD=null;
        public String RESULT_MSG=null;
        public String CDN_URL=null;
        public String FTP_APP_PATH=null;
        public String ETC=null;

        public String ITEM_ID=null;
        public String VAS_ID=null;
        public String SERVICE_ID=null;
        public String BP_CODE=null;

        public String RESULT_VER=null;
        public String POP_MSG1=null;
        public String POP_MSG2=null;
        public String ADULT_COD=null;

        public String RESULT_UP_OPT=null;
        public String APP_CODE=null;
        public String MAIN_CLASS=null;
    }

}

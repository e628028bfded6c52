/*
 * Response body for IF-AMS-007 whose result_data holds just a vod_url, beside the common interface
 * number, version and name fields.
 */
package com.evtavik.navigator.networklib.service.ams.response;

import com.evtavik.navigator.networklib.service.ams.AMSResponseDto;

public  class ResponseAMS_007 extends AMSResponseDto {
    public String if_no = "";
    public String ver = "";
    public ResultData result_data;
    public String ui_name = "";
    public String svc_name = "";

    public static class ResultData {
        public String vod_url = "";
    }
}

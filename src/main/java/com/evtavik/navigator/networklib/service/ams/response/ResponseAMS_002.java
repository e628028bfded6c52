/*
 * Response body for IF-AMS-002 with the common envelope strings and a result_data block of box id,
 * app id, bid_id and app version code, which stays null until filled.
 */
package com.evtavik.navigator.networklib.service.ams.response;

import com.evtavik.navigator.networklib.service.ams.AMSResponseDto;

public class ResponseAMS_002 extends AMSResponseDto {
    public String if_no = "";
    public String ver = "";
    public ResultData result_data;
    public String ui_name = "";
    public String svc_name = "";
    public static class ResultData {
        public String stb_id = "";
        public String app_id = "";
        public String bid_id = "";
        public String app_ver_cd = "";
    }
}

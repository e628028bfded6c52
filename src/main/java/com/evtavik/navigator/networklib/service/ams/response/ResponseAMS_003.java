/*
 * Response body for IF-AMS-003 carrying the interface number, version, ui and service names and
 * result_data as a plain string, all starting empty.
 */
package com.evtavik.navigator.networklib.service.ams.response;

import com.evtavik.navigator.networklib.service.ams.AMSResponseDto;

public class ResponseAMS_003 extends AMSResponseDto {
    public String if_no = "";
    public String ver = "";
    public String result_data = "";
    public String ui_name = "";
    public String svc_name = "";
    public static class ResultData {
        public String stb_id = "";
        public String app_id = "";
        public String app_ver_cd = "";
    }
}

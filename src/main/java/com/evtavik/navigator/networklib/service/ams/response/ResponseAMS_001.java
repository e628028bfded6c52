/*
 * Response body for IF-AMS-001: interface number, version, ui and service names, plus a
 * result_data block holding a version code, app and bin ids and an app file URL.
 */
package com.evtavik.navigator.networklib.service.ams.response;

import com.evtavik.navigator.networklib.service.ams.AMSResponseDto;

public class ResponseAMS_001 extends AMSResponseDto {
    public String if_no = "";
    public String ver = "";
    public ResultData result_data;
    public String ui_name = "";
    public String svc_name = "";
    public static class ResultData {
        public String result_ver_cd = "";
        public String vas_id = "";
        public String app_id = "";
        public String bin_id = "";
        public String app_file_url = "";
    }
}

/*
 * Request body for IF-AMS-001, with the interface number and json response format preset, while
 * stb_info, app_info, ui_name and ver start null and must be set before the request is sent.
 */
package com.evtavik.navigator.networklib.service.ams.request;

import com.evtavik.navigator.networklib.service.ams.AMSv2RequestDto;

public class RequestAMS_001 extends AMSv2RequestDto {
    public String if_no = "IF-AMS-001";
    public String response_format = "json";
    public StbInfo stb_info;
    public String ui_name;
    public AppInfo app_info;
    public String ver;

    public static class StbInfo {
        public String cug_cd;
        public String ip;
        public String mac_addr;
        public String patch_ver;
        public String stb_cd;
        public String stb_id;
    }

    public static class AppInfo {
        public String app_id;
        public String app_ver_cd;
        public String vas_id;
    }
}

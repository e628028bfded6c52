/*
 * Request body for IF-AMS-003 whose nested StbInfo and UpdateInfo give every field an empty-string
 * default instead of null, and whose update_info carries date_time rather than a timestamp.
 */
package com.evtavik.navigator.networklib.service.ams.request;

import com.evtavik.navigator.networklib.service.ams.AMSv2RequestDto;

public class RequestAMS_003 extends AMSv2RequestDto {
    public String if_no = "IF-AMS-003";
    public String response_format = "json";
    public String ui_name = "json";

    /**
     * stb_info and update_info themselves start null, so both objects have to be created before
     * their empty-string defaults take effect.
     */
    public StbInfo stb_info;
    public UpdateInfo update_info;
    public String ver = "json";

    public static class StbInfo {
        public String stb_cd = "";
        public String cug_cd = "";
        public String patch_ver = "";
        public String mac_addr = "";
        public String stb_id = "";
        public String ip = "";
    }

    public static class UpdateInfo {
        public String vas_id = "";
        public String app_id = "";
        public String app_ver_cd = "";
        public String date_time = "";
    }
}

/*
 * Request body for IF-AMS-002 with json preset as the response format; it carries the same six box
 * fields as IF-AMS-001 plus an update_info block holding a result, a reason, app and bin
 * identifiers and a timestamp.
 */
package com.evtavik.navigator.networklib.service.ams.request;

import com.evtavik.navigator.networklib.service.ams.AMSv2RequestDto;

public class RequestAMS_002 extends AMSv2RequestDto {
    public String if_no = "IF-AMS-002";
    public String response_format = "json";
    public StbInfo stb_info;
    public UpdateInfo update_info;
    public String ui_name;
    public String ver;

    public static class StbInfo {
        public String cug_cd;
        public String ip;
        public String mac_addr;
        public String patch_ver;
        public String stb_cd;
        public String stb_id;
    }

    public static class UpdateInfo {
        /**
         * Plain strings: this class checks neither result nor reason against any set of values.
         */
        public String result;
        public String reason;
        public String vas_id;
        public String app_id;
        public String app_ver_cd;
        public String bin_id;
        public String timestamp;
    }
}

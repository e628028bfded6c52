/*
 * Defines a navilog request as a list of log records, each a flat set of string fields plus nested
 * maps and objects for action, contents, member, race and device data.
 */
package com.evtavik.navigator.networklib.service.navilog.request;

import com.evtavik.navigator.networklib.service.navilog.NavilogRequestDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RequestNavilog_001 extends NavilogRequestDto
{
    /**
     * Has no fields; edid and remote_control hold instances of it as empty placeholders.
     */
    public static class NewMenuNaviEmptyItem
    {

    }
    /**
     * One entry of a record's ab_test list, carrying a name, group and id.
     */
    public static class NewMenuNaviAbTestItem extends NewMenuNaviEmptyItem
    {
        public String name;
        public String group;
        public String id;
    }
    public static class NewMenuNaviItem
    {
        /**
         * Most fields start as empty strings, maps or objects, but server_received_time,
         * stb_onead_id, app_release_version, the browser fields, deep_link, thirdparty_app,
         * nugu_voice_text, ab_test, gaid and idfa start null, so code reading a record must set
         * these or check them for null.
         */
        public String service_name = "";
        public String device_base_time = "";
        public String server_received_time = null;
        public String log_type = "";
        public String poc_type = "";
        public String page_id = "";
        public String menu_id = "";
        public String page_path = "";
        public String action_id = "";
        public Map<String, Object> action_body = new HashMap<String, Object>();
        public String vod_watch_type = "";
        public Map<String, Object> contents_body = new HashMap<String, Object>();
        public String stb_onead_id = null;
        public String pcid = "";
        public String stb_id = "";
        public String stb_mac = "";
        public String session_id = "";
        public String page_type = "";
        public String app_release_version = null;
        public String app_build_version = "";
        public String web_page_version = "";
        public String stb_fw_version = "";
        public String os_name = "";
        public String os_version = "";
        public String browser_name = null;
        public String browser_version = null;
        public String device_model = "";
        public String manufacturer = "";
        public Map<String, Object> race = new HashMap<String, Object>();
        public NewMenuNaviEmptyItem edid = new NewMenuNaviEmptyItem();
        public String deep_link = null;
        public String thirdparty_app = null;
        public String nugu_voice_text = null;
        public ArrayList<NewMenuNaviAbTestItem> ab_test = null;
        public NewMenuNaviEmptyItem remote_control = new NewMenuNaviEmptyItem();
        public String gaid = null;
        public String idfa = null;
        public String url = "";
        public String client_ip = "";
        public Map<String, Object> member = new HashMap<String, Object>();
    }

    /**
     * Sent as the POST body by NavilogManager; Retrofit rejects a null body, so this must be set
     * before the request is made.
     */
    public ArrayList<NewMenuNaviItem> dataList;
}

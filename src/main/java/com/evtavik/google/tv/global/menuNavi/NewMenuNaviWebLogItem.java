/*
 * Holds one menu-navigation log event sent by a web page. Gson fills it from a JSON object, and
 * NewMenuNaviWebLogParseManager then copies a subset of its values into a NewMenuNaviBuilder. Gson
 * binds each JSON key to the field with the same name, so the snake_case names are the keys on the
 * wire and renaming a field changes which key it reads. Keys missing from the JSON leave their
 * field null, and Gson ignores keys that match no field.
 */
package com.evtavik.google.tv.global.menuNavi;

import java.util.Map;

/**
 * 메뉴네비 로그 파라미터 클래스
 */
public class NewMenuNaviWebLogItem {


    /**
     * Event-level values. From this group the parse manager forwards page_id, menu_id, page_path,
     * action_id, action_body, vod_watch_type and contents_body, but only strings that are
     * non-empty and maps that are non-null.
     */
    private String service_name;
    /**
     * Times are kept as the raw strings from the JSON. If the JSON gives a number or boolean here,
     * Gson stores its text, so a value sent as 123 reads back as "123".
     */
    private String device_base_time;
    private String server_received_time;
    private String log_type;
    private String poc_type;
    private String page_id;
    private String menu_id;
    private String page_path;
    private String action_id;
    /**
     * Filled from a nested JSON object by Gson's default map handling. Nested objects become maps,
     * arrays become lists and every JSON number becomes a Double, so a value sent as 3 reads back
     * as 3.0.
     */
    private Map<String, Object> action_body;
    private String vod_watch_type;
    /**
     * Decoded the same way as action_body. The parse manager forwards it whenever it is non-null,
     * even when the map is empty.
     */
    private Map<String, Object> contents_body;

    /**
     * Device, client and session values. From this group the parse manager forwards stb_onead_id,
     * page_type, browser_name, browser_version, deeplink, thirdparty_app, nugu_voice_text and url,
     * each only when non-empty.
     */
    private String stb_onead_id;
    private String pcid;
    private String stb_id;
    private String stb_mac;
    private String session_id;
    private String page_type;
    private String app_release_version;
    private String web_page_version;
    private String stb_fw_version;
    private String os_name;
    private String os_version;
    private String browser_name;
    private String browser_version;
    private String device_model;
    private String manufacturer;
    private String edid;
    private String deeplink;
    private String thirdparty_app;
    /**
     * Gson looks for a JSON key spelled exactly like this field name.
     */
    private String connetcted_device_id;
    private String nugu_voice_text;
    private String ab_test;
    private String remote_control;
    private String url;
    private String client_ip;
    /**
     * Decoded the same way as action_body, and forwarded to the builder whenever it is non-null.
     */
    private Map<String, Object> race;


    /**
     * The accessors only read and write the fields above. Gson fills the fields directly by
     * reflection and does not call the setters.
     */
    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getDevice_base_time() {
        return device_base_time;
    }

    public void setDevice_base_time(String device_base_time) {
        this.device_base_time = device_base_time;
    }

    public String getServer_received_time() {
        return server_received_time;
    }

    public void setServer_received_time(String server_received_time) {
        this.server_received_time = server_received_time;
    }

    public String getLog_type() {
        return log_type;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public String getPoc_type() {
        return poc_type;
    }

    public void setPoc_type(String poc_type) {
        this.poc_type = poc_type;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getPage_path() {
        return page_path;
    }

    public void setPage_path(String page_path) {
        this.page_path = page_path;
    }

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    /**
     * Returns the stored map itself, so a caller that modifies it changes this item's state.
     */
    public Map<String, Object> getAction_body() {
        return action_body;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later changes to that map show through
     * getAction_body().
     */
    public void setAction_body(Map<String, Object> action_body) {
        this.action_body = action_body;
    }

    public String getVod_watch_type() {
        return vod_watch_type;
    }

    public void setVod_watch_type(String vod_watch_type) {
        this.vod_watch_type = vod_watch_type;
    }

    public Map<String, Object> getContents_body() {
        return contents_body;
    }

    public void setContents_body(Map<String, Object> contents_body) {
        this.contents_body = contents_body;
    }

    public String getStb_onead_id() {
        return stb_onead_id;
    }

    public void setStb_onead_id(String stb_onead_id) {
        this.stb_onead_id = stb_onead_id;
    }

    public String getPcid() {
        return pcid;
    }

    public void setPcid(String pcid) {
        this.pcid = pcid;
    }

    public String getStb_id() {
        return stb_id;
    }

    public void setStb_id(String stb_id) {
        this.stb_id = stb_id;
    }

    public String getStb_mac() {
        return stb_mac;
    }

    public void setStb_mac(String stb_mac) {
        this.stb_mac = stb_mac;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getPage_type() {
        return page_type;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public String getApp_release_version() {
        return app_release_version;
    }

    public void setApp_release_version(String app_release_version) {
        this.app_release_version = app_release_version;
    }

    public String getWeb_page_version() {
        return web_page_version;
    }

    public void setWeb_page_version(String web_page_version) {
        this.web_page_version = web_page_version;
    }

    public String getStb_fw_version() {
        return stb_fw_version;
    }

    public void setStb_fw_version(String stb_fw_version) {
        this.stb_fw_version = stb_fw_version;
    }

    public String getOs_name() {
        return os_name;
    }

    public void setOs_name(String os_name) {
        this.os_name = os_name;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getBrowser_name() {
        return browser_name;
    }

    public void setBrowser_name(String browser_name) {
        this.browser_name = browser_name;
    }

    public String getBrowser_version() {
        return browser_version;
    }

    public void setBrowser_version(String browser_version) {
        this.browser_version = browser_version;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getEdid() {
        return edid;
    }

    public void setEdid(String edid) {
        this.edid = edid;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getThirdparty_app() {
        return thirdparty_app;
    }

    public void setThirdparty_app(String thirdparty_app) {
        this.thirdparty_app = thirdparty_app;
    }

    public String getConnetcted_device_id() {
        return connetcted_device_id;
    }

    public void setConnetcted_device_id(String connetcted_device_id) {
        this.connetcted_device_id = connetcted_device_id;
    }

    public String getNugu_voice_text() {
        return nugu_voice_text;
    }

    public void setNugu_voice_text(String nugu_voice_text) {
        this.nugu_voice_text = nugu_voice_text;
    }

    public String getAb_test() {
        return ab_test;
    }

    public void setAb_test(String ab_test) {
        this.ab_test = ab_test;
    }

    public String getRemote_control() {
        return remote_control;
    }

    public void setRemote_control(String remote_control) {
        this.remote_control = remote_control;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public Map<String, Object> getRace() {
        return race;
    }

    public void setRace(Map<String, Object> race) {
        this.race = race;
    }
}

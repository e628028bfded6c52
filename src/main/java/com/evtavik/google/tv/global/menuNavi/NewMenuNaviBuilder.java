/*
 * Builds one navigation log record, a RequestNavilog_001.NewMenuNaviItem. The constructor first
 * fills the shared context from the STBGlobal, STBAPIManager and MenuNavigationData singletons and
 * from Build. Chained setters then add the page, action and content fields for one event. Each
 * setter returns this. getMenuNaviItem hands back the same instance the setters write into. The
 * enum and String overloads of the page and action setters ignore null, while the FromWeb variants
 * assign whatever they get. The object overloads for action body, contents body and race go
 * through MenuNavigationData.convertClassToMap.
 */
package com.evtavik.google.tv.global.menuNavi;

import android.os.Build;
import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.MenuNavigationData;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.navigator.networklib.service.navilog.request.RequestNavilog_001;

import java.util.ArrayList;
import java.util.Map;

public class NewMenuNaviBuilder {
    private static final String LOGD = "NewMenuNaviBuilder";
    /**
     * Public, final and returned as is by getMenuNaviItem, so every setter call and any direct
     * change edit this one object.
     */
    public final RequestNavilog_001.NewMenuNaviItem mMenuNaviItem = new RequestNavilog_001.NewMenuNaviItem();

    public NewMenuNaviBuilder() {
        final STBGlobal stbGlobal = STBGlobal.getInstance();
        final STBAPIManager stbApiManager = STBAPIManager.getInstance();

        // The timestamp is taken when the builder is created, not when the record is sent, so a
        // builder kept for a while carries the earlier time.
        mMenuNaviItem.device_base_time = getDeviceBasedTime();
        mMenuNaviItem.service_name = MenuNavigationData.getInstance().getNewLogServiceName();
        mMenuNaviItem.log_type = MenuNavigationData.getInstance().getLogType();
        mMenuNaviItem.poc_type = "stb_app";
        mMenuNaviItem.pcid = MenuNavigationData.getInstance().getPcid();

        // Removes every curly brace from the stored STB id, for example "{AB-12}" becomes "AB-12".
        // A null or empty id ends up as "".
        String sSTBid = stbGlobal.getStbIdInMemory();
        if (!TextUtils.isEmpty(sSTBid)) {
            sSTBid = sSTBid.replaceAll("\\{", "").replaceAll("\\}", "");
        }
        mMenuNaviItem.stb_id = !TextUtils.isEmpty(sSTBid) ? sSTBid : "";
        mMenuNaviItem.stb_mac = stbGlobal.getStbMacAddressInMemory();
        mMenuNaviItem.session_id = MenuNavigationData.getInstance().getSessionId();
        mMenuNaviItem.page_type = "native";
        mMenuNaviItem.app_build_version = "27321";
        // Web page version, firmware version, model and MAC are read from values already held in
        // memory. setStbFwVersionFromWeb can overwrite the firmware version later.
        mMenuNaviItem.web_page_version = stbGlobal.getG2WebVersionInMemory();
        mMenuNaviItem.stb_fw_version = stbGlobal.getStbFwVersionInMemory();
        mMenuNaviItem.os_name = "Android";
        mMenuNaviItem.os_version = Build.VERSION.RELEASE;
        mMenuNaviItem.device_model = stbApiManager.getModelName();
        mMenuNaviItem.manufacturer = MenuNavigationData.getInstance().getManufacturer();
        mMenuNaviItem.client_ip = MenuNavigationData.getInstance().getCurrentClientIp();

        // Member data comes from the same MenuNavigationData instance as the session, pcid and
        // client IP above.
        mMenuNaviItem.member = MenuNavigationData.getInstance().getMember();

        // EDID data may have to be reloaded from file, so it is filled in on a background thread
        new Thread(() -> {
            final NewMenuNaviEdidItem data = MenuNavigationData.getInstance().getEdidDataItem();
            // The cached EDID item is used when present, and reloadFileEdidData is called only
            // when the cache returns null.
            mMenuNaviItem.edid = data != null ? data : MenuNavigationData.getInstance().reloadFileEdidData();
        }).start();
    }

    public RequestNavilog_001.NewMenuNaviItem getMenuNaviItem() {
        return mMenuNaviItem;
    }

    /**
     * A null constant or a null id is logged and ignored, so any page_id set earlier is kept.
     */
    public NewMenuNaviBuilder setPageId(final NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID pageId) {
        if (pageId == null || pageId.getId() == null) {
            LogUtil.debug(LOGD, "setPageId() eNEW_MENU_NAVI_PAGE_ID or getId() is null");
        } else {
            mMenuNaviItem.page_id = pageId.getId();
        }

        return this;
    }

    /**
     * A null string is logged and skipped, keeping the previous page_id.
     */
    public NewMenuNaviBuilder setPageId(final String pageId) {
        if (pageId == null) {
            LogUtil.debug(LOGD, "setPageId() pageId is null");
        } else {
            mMenuNaviItem.page_id = pageId;
        }

        return this;
    }

    /**
     * Assigns without any check, so a null here clears page_id, unlike setPageId.
     */
    public NewMenuNaviBuilder setPageIdFromWeb(final String pageId) {
        mMenuNaviItem.page_id = pageId;
        return this;
    }

    /**
     * No null check: menu_id takes whatever is passed, including null.
     */
    public NewMenuNaviBuilder setMenuId(final String menuId) {
        mMenuNaviItem.menu_id = menuId;
        return this;
    }

    /**
     * Same rule as setPageId: a null constant or id is only logged.
     */
    public NewMenuNaviBuilder setPagePath(final NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH pagePath) {
        if (pagePath == null || pagePath.getId() == null) {
            LogUtil.debug(LOGD, "setPagePath() eNEW_MENU_NAVI_PAGE_PATH or getId() is null");
        } else {
            mMenuNaviItem.page_path = pagePath.getId();
        }

        return this;
    }

    public NewMenuNaviBuilder setPagePath(final String pagePath) {
        if (pagePath == null) {
            LogUtil.debug(LOGD, "setPagePath() pagePath is null");
        } else {
            mMenuNaviItem.page_path = pagePath;
        }

        return this;
    }

    public NewMenuNaviBuilder setPagePathFromWeb(final String pagePath) {
        mMenuNaviItem.page_path = pagePath;
        return this;
    }

    /**
     * A null constant or id is ignored without logging, so the earlier action_id stays.
     */
    public NewMenuNaviBuilder setActionId(final NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID actionId) {
        if (actionId != null && actionId.getId() != null)
            mMenuNaviItem.action_id = actionId.getId();
        return this;
    }

    public NewMenuNaviBuilder setActionId(final String actionId) {
        if (actionId != null)
            mMenuNaviItem.action_id = actionId;
        return this;
    }

    /**
     * Assigns directly, so null clears action_id.
     */
    public NewMenuNaviBuilder setActionIdFromWeb(final String actionId) {
        mMenuNaviItem.action_id = actionId;
        return this;
    }

    /**
     * The map is stored by reference, not copied, so later changes to it by the caller reach the
     * record.
     */
    public NewMenuNaviBuilder setActionBody(final Map<String, Object> actionBody) {
        if (actionBody == null) {
            LogUtil.debug(LOGD, "setActionBody() actionBody is null");
        } else {
            mMenuNaviItem.action_body = actionBody;
        }

        return this;
    }

    public NewMenuNaviBuilder setActionBody(final NewMenuNaviActionBody actionBody) {
        if (actionBody != null) {
            // The action body object is converted to a map once, so changes made to it after this
            // call are not reflected.
            Map<String, Object> newActionBody = MenuNavigationData.getInstance().convertClassToMap(actionBody);

            mMenuNaviItem.action_body = newActionBody;
        } else {
            LogUtil.debug(LOGD, "setActionBody() actionBody is null");
        }

        return this;
    }

    public NewMenuNaviBuilder setVodWatchType(final String vodWatchType) {
        mMenuNaviItem.vod_watch_type = vodWatchType;
        return this;
    }

    /**
     * Stored as given, including null.
     */
    public NewMenuNaviBuilder setContentsBody(final Map<String, Object> contentsBody) {
        mMenuNaviItem.contents_body = contentsBody;
        return this;
    }

    public NewMenuNaviBuilder setContentsBody(final NewMenuNaviContentsBodyItem contentsBody) {
        // Converted at call time, like setActionBody(NewMenuNaviActionBody).
        Map<String, Object> map = MenuNavigationData.getInstance().convertClassToMap(contentsBody);

        mMenuNaviItem.contents_body = map;
        return this;
    }

    public NewMenuNaviBuilder setOneAdIdFromWeb(final String stbOneAdId) {
        mMenuNaviItem.stb_onead_id = stbOneAdId;
        return this;
    }

    /**
     * Replaces the EDID item that the constructor's background thread looks up.
     */
    public NewMenuNaviBuilder setEdid(final NewMenuNaviEdidItem edid) {
        mMenuNaviItem.edid = edid;
        return this;
    }

    public NewMenuNaviBuilder setDeepLink(final String deepLink) {
        mMenuNaviItem.deep_link = deepLink;
        return this;
    }

    public NewMenuNaviBuilder setThirdPartyApp(final String ThirdPartyApp) {
        mMenuNaviItem.thirdparty_app = ThirdPartyApp;
        return this;
    }

    public NewMenuNaviBuilder setNuguVoiceText(final String nuguVoiceText) {
        mMenuNaviItem.nugu_voice_text = nuguVoiceText;
        return this;
    }

    public NewMenuNaviBuilder setAbTest(final ArrayList<RequestNavilog_001.NewMenuNaviAbTestItem> abTest) {
        mMenuNaviItem.ab_test = abTest;
        return this;
    }

    public NewMenuNaviBuilder setRemoteControl(final NewMenuNaviRemoteControlItem remoteControl) {
        mMenuNaviItem.remote_control = remoteControl;
        return this;
    }

    /**
     * Overrides the client IP filled in by the constructor.
     */
    public NewMenuNaviBuilder setClientIp(final String clientIp) {
        mMenuNaviItem.client_ip = clientIp;
        return this;
    }

    /**
     * Overrides the "native" page type set in the constructor.
     */
    public NewMenuNaviBuilder setPageTypeFromWeb(String pageType) {
        mMenuNaviItem.page_type = pageType;
        return this;
    }

    public NewMenuNaviBuilder setStbFwVersionFromWeb(String stbFwVersion) {
        mMenuNaviItem.stb_fw_version = stbFwVersion;
        return this;
    }

    public NewMenuNaviBuilder setBrowserName(String browserName) {
        mMenuNaviItem.browser_name = browserName;
        return this;
    }

    public NewMenuNaviBuilder setBrowserVersion(String browserVersion) {
        mMenuNaviItem.browser_version = browserVersion;
        return this;
    }

    public NewMenuNaviBuilder setUrl(String url) {
        mMenuNaviItem.url = url;
        return this;
    }

    public NewMenuNaviBuilder setRace(final Map<String, Object> race) {
        mMenuNaviItem.race = race;
        return this;
    }

    public NewMenuNaviBuilder setRace(NewMenuNaviRace race) {
        // Converts the race object with the same map conversion used for the action and contents
        // bodies.
        mMenuNaviItem.race = MenuNavigationData.getInstance().convertClassToMap(race);
        return this;
    }

    /**
     * Formats the current wall-clock millis through MenuNavigationData.getCurrentTime. The
     * constructor calls this for device_base_time.
     */
    public String getDeviceBasedTime() {
        return MenuNavigationData.getInstance().getCurrentTime(System.currentTimeMillis());
    }
}

/*
 * Turns named settings into typed values for the app and forwards device, audio, display, network
 * and CAS requests to the framework managers. All property access goes through getProperty and
 * setProperty, which hold the object's lock, so the memory map and the framework see one read or
 * write at a time. The per-setting methods only add a default, a conversion, or a pairing of
 * several properties. Calls that need a manager check it for null each time and return a fixed
 * fallback instead, so none of them fails before setManagers. The web-app cache, the resolution to
 * go back to and the hearing-impaired stash live only in this single instance.
 */
package com.evtavik.google.tv.extapi;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.evtavik.btv.framework.avcontrol.AVControlManager;
import com.evtavik.btv.framework.edmp.IBtvFramework;
import com.evtavik.btv.framework.network.BtvNetworkInfo;
import com.evtavik.btv.framework.network.Ethernet;
import com.evtavik.btv.framework.network.NetworkManager;
import com.evtavik.btv.framework.network.OnNetworkCheckListener;
import com.evtavik.btv.framework.network.OnQIListener;
import com.evtavik.btv.framework.peripheral.PeripheralManager;
import com.evtavik.btv.framework.property.PropertyManager;
import com.evtavik.btv.framework.security.CasManager;
import com.evtavik.btv.framework.security.OnCasInfoListener;
import com.evtavik.btv.framework.system.CompanionData;
import com.evtavik.btv.framework.system.SystemManager;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.RegionCodeUtil;
import com.evtavik.google.tv.kids.data.KidsSettingAlarmItem;
import com.evtavik.google.tv.kids.data.KidsSettingProfileItem;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.MultiViewPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's facade over the box: the STB properties that the settings write and read back, the
 * device information, audio, display and HDMI, the network and the CAS of the BTV framework.
 * TVSManager hands over the framework managers once they are all connected (setManagers). The
 * properties read are kept in memory until ClearPropertyMem, and a write goes to the box and the
 * memory together; before the managers arrive the properties live in memory only.
 */
public class STBAPIManager {
    /**
     * Tag for every error line this class writes through LogUtil.
     */
    private static final String LOGD = "STBAPIManager";

    /**
     * Passed as the type argument of every PropertyManager get and set, so all named properties
     * here belong to the framework's BTV property space.
     */
    private static final int PROPERTY_TYPE = PropertyManager.BTV_PROPERTY;
    /** The QI measurement asked for by the hidden info menu. */
    private static final int QI_INDICATOR = 100;
    /** The second argument the box takes with a mute change, as TVSManager gives it. */
    private static final int MUTE_FLAG = 1;

    // Properties of the box, named as the framework names them.
    private static final String PROP_ADULT_MENU = IBtvFramework.PROPERTY_ADULTMENU;
    /**
     * Each PROP_ constant only renames a framework constant. The literal strings used elsewhere in
     * the class are property names in the same space and are passed as they stand.
     */
    private static final String PROP_ADULT_PLUS_MENU = IBtvFramework.PROPERTY_EROSMENU;
    private static final String PROP_AGE_LIMIT = IBtvFramework.PROPERTY_ADULTCLASS;
    private static final String PROP_AUTO_HOME_MODE = IBtvFramework.PROPERTY_AUTOHOMEMODE;
    private static final String PROP_AUTO_SLEEP = IBtvFramework.PROPERTY_AUTOSLEEP_V50;
    private static final String PROP_CHILDREN_SEE_LIMIT = IBtvFramework.PROPERTY_CHILDRENSEELIMIT;
    private static final String PROP_CHILDREN_SEE_LIMIT_SET = IBtvFramework.PROPERTY_CHILDRENSEELIMITTIME;
    private static final String PROP_CHILDREN_SEE_LIMIT_DATE = IBtvFramework.BTVFRM_BTVPROP_CHILDRENSEELIMITDATE;
    private static final String PROP_CHILDREN_SEE_LIMIT_SET_CREATE = IBtvFramework.BTVFRM_BTVPROP_PROPERTY_CHILDREN_SEE_LIMIT_TIME_SET_CREATE;
    private static final String PROP_SEE_LIMIT_VOD_WATCH_COUNT = IBtvFramework.BTVFRM_BTVPROP_PROPERTY_CHILDREN_SEE_LIMIT_VOD_WATCH_CONUNT;
    private static final String PROP_VOD_CONTINUE_MODE = IBtvFramework.PROPERTY_CONSECUTIVEPLAY;
    private static final String PROP_START_SCREEN = IBtvFramework.PROPERTY_FIRSTSCREENMODE;
    private static final String PROP_HEARING_IMPAIRED = IBtvFramework.PROPERTY_HEARING_IMPAIRED;
    private static final String PROP_HEARING_IMPAIRED_FONT = IBtvFramework.PROPERTY_HEARINGIMPAIRED_FONTSIZE;
    private static final String PROP_HEARING_IMPAIRED_LANGUAGE = IBtvFramework.PROPERTY_HEARINGIMPAIRED_LANGUAGE;
    private static final String PROP_VISION_IMPAIRED = IBtvFramework.PROPERTY_VISIONIMPAIRED;
    private static final String PROP_VISION_IMPAIRED_LANGUAGE = IBtvFramework.PROPERTY_VISIONIMPAIRED_LANGUAGE;
    private static final String PROP_PURCHASE_CERT = IBtvFramework.PROPERTY_PURCHASECERTIFICATION;
    private static final String PROP_SIGN_LANGUAGE = IBtvFramework.BTVFRM_BTVPROP_SIGN_LANGUAGE;
    private static final String PROP_STB_ID = IBtvFramework.BTVFRM_BTVPROP_STBID;
    private static final String PROP_USER_ID = IBtvFramework.BTVFRM_BTVPROP_USERID;
    private static final String PROP_USER_NAME = IBtvFramework.BTVFRM_BTVPROP_USERNAME;
    private static final String PROP_USER_ADDR = IBtvFramework.BTVFRM_BTVPROP_USERADDR;
    private static final String PROP_CHARACTER_ID = IBtvFramework.BTVFRM_BTVPROP_CHARACTERID;
    private static final String PROP_TOKEN = IBtvFramework.BTVFRM_BTVPROP_GW_TOKEN;
    private static final String PROP_HASH_ID = IBtvFramework.BTVFRM_BTVPROP_PROPERTY_HASH_ID;
    private static final String PROP_CUG_CODE = IBtvFramework.BTVFRM_BTVPROP_CUGCODE;
    private static final String PROP_REGION_CODE = IBtvFramework.BTVFRM_BTVPROP_REGION_CODE;
    private static final String PROP_AREA_CODE = IBtvFramework.BTVFRM_BTVPROP_AREACODE;
    private static final String PROP_WEB_UI_VERSION = IBtvFramework.BTVFRM_BTVPROP_HOME_UI_VERSION;
    private static final String PROP_STB_MODEL = IBtvFramework.BTVFRM_BTVPROP_STB_MODEL;
    private static final String PROP_STB_SW_VERSION = IBtvFramework.BTVFRM_BTVPROP_STB_SW_VERSION;
    private static final String PROP_STB_MAC = IBtvFramework.BTVFRM_BTVPROP_STB_MAC;
    private static final String PROP_PSS_USE_AGREE = IBtvFramework.BTVFRM_BTVPROP_PSS_USE_AGREE;
    private static final String PROP_TV_POWER_CONTROL = IBtvFramework.BTVFRM_BTVPROP_TV_POWER_CONTROL;
    private static final String PROP_DSM_ALL_MENU_HOT_KEY = IBtvFramework.BTVFRM_BTVPROP_PROPERTY_DSM_ALL_MENU_HOT_KEY;
    private static final String PROP_NADS_SETTING = IBtvFramework.BTVFRM_BTVPROP_PROPERTY_NADS_ID_SETTING;
    private static final String PROP_UPDATE_5_0 = IBtvFramework.BTVFRM_BTVPROP_PROPERTY_UPDATE_5_0;
    private static final String PROP_PSS_URL = IBtvFramework.BTVFRM_BTVPROP_PROPERTY_PSS_URL;
    private static final String PROP_POINT = IBtvFramework.BTVFRM_BTVPROP_PROPERTY_POINT;
    private static final String PROP_COUPON = IBtvFramework.BTVFRM_BTVPROP_PROPERTY_COUPON;
    private static final String PROP_POST_CODE = IBtvFramework.BTVFRM_BTVPROP_PROPERTY_POST_CODE;
    private static final String PROP_NUGU_AGREEMENT = IBtvFramework.BTVFRM_BTVPROP_PROPERTY_NUGU_AGREEMENT;
    private static final String PROP_NUGU_MIC_ONOFF = IBtvFramework.BTVFRM_BTVPROP_NUGU_MIC_ONOFF;

    /** The user settings that a first installation (defaultSetting) puts back to their defaults. */
    private static final String[] USER_SETTINGS = {
            PROP_ADULT_MENU, PROP_ADULT_PLUS_MENU, PROP_AGE_LIMIT, PROP_AUTO_HOME_MODE, PROP_AUTO_SLEEP,
            PROP_CHILDREN_SEE_LIMIT, "CHILDRENSEELIMITMIN", PROP_CHILDREN_SEE_LIMIT_SET, "CHILDRENSEELIMITSETTING",
            "SEELIMITVODCOUNT", PROP_VOD_CONTINUE_MODE, PROP_START_SCREEN, PROP_HEARING_IMPAIRED,
            PROP_VISION_IMPAIRED, PROP_PURCHASE_CERT, PROP_SIGN_LANGUAGE, PROP_TV_POWER_CONTROL, "AUTHTYPE",
            "CHANNELAGELIMIT", "LIVECHANNELINFO", "WINGUSE", "WINGGUIDEVISIBLE", "SOUNDEFFECT", "SOUNDEFFECTENABLE",
            "AUDIODELAY", "HDMI_AUDIO_MODE"};

    /**
     * Created lazily by getInstance under the class lock. Nothing in this class sets it back to
     * null, so the managers and the memory last as long as the process.
     */
    private static STBAPIManager sInstance;

    /**
     * Null until setManagers. Every use is guarded, so while it is null a default is returned or
     * the call is skipped.
     */
    private SystemManager mSystemManager;
    private NetworkManager mNetworkManager;
    private PropertyManager mPropertyManager;
    private AVControlManager mAVControlManager;
    private PeripheralManager mPeripheralManager;
    private CasManager mCasManager;

    /** Properties as last read or written. */
    private final Map<String, String> mPropertyMem = new HashMap<>();
    /** Data that the web app and the profiles keep for this run only. */
    private final Map<String, String> mCacheData = new HashMap<>();

    private String mAPIKey;
    /**
     * Once setKidsZoneEntry has set it, this copy wins over the stored property in
     * getKidsZoneEntry, and ClearPropertyMem does not drop it.
     */
    private String mKidsZoneEntry;
    /**
     * Holds the hearing-impaired value that stashHearingImpaired saved. Null means nothing is
     * stashed, which is what stops a second stash from overwriting the first.
     */
    private String mStashedHearingImpaired;
    /** The resolution to go back to while a new one waits for the user's confirmation; -1 for none. */
    private int mStandardResolution = -1;

    /**
     * Synchronized on the class, so two threads asking at once still get the same instance.
     */
    public static synchronized STBAPIManager getInstance() {
        if (sInstance == null) {
            sInstance = new STBAPIManager();
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private STBAPIManager() {
    }

    /**
     * Replaces all six managers at once, and a null argument puts that area back on its fallbacks.
     * Properties already in memory are kept, so values written before this call are read back from
     * memory rather than from the box.
     */
    public void setManagers(SystemManager systemManager, NetworkManager networkManager, PropertyManager propertyManager,
                            AVControlManager avControlManager, PeripheralManager peripheralManager, CasManager casManager) {
        mSystemManager = systemManager;
        mNetworkManager = networkManager;
        mPropertyManager = propertyManager;
        mAVControlManager = avControlManager;
        mPeripheralManager = peripheralManager;
        mCasManager = casManager;
    }

    /** The back-end address (server list "dest") that the API calls go to. */
    public void setAPIKey(String apiKey) {
        mAPIKey = apiKey;
    }

    //=============================================================================================
    // STB properties
    //=============================================================================================

    private synchronized String getProperty(String name, String defaultValue) {
        // Memory is checked first, so a value read or written once is returned without asking the
        // framework again until ClearPropertyMem. Example: a first read of "WINGUSE" finds nothing
        // in memory and asks PropertyManager. If it answers "0", that value is stored and
        // returned. If it answers null, the default "1" is returned, nothing is stored, and the
        // next read asks again.
        String value = mPropertyMem.get(name);
        if (value == null && mPropertyManager != null) {
            try {
                // Only a value the framework actually returns is cached; the caller's default
                // never enters memory.
                value = mPropertyManager.get(PROPERTY_TYPE, name, null);
            } catch (Exception e) {
                // A framework exception is logged and treated like a missing value, so the caller
                // gets its default.
                LogUtil.error(LOGD, "getProperty(" + name + ") " + e);
            }
            if (value != null) mPropertyMem.put(name, value);
        }
        return value != null ? value : defaultValue;
    }

    /**
     * Returns the framework's answer, false on an exception, and true when no PropertyManager is
     * set yet.
     */
    private synchronized boolean setProperty(String name, String value) {
        boolean result = true;
        if (mPropertyManager != null) {
            try {
                result = mPropertyManager.set(PROPERTY_TYPE, name, value);
            } catch (Exception e) {
                LogUtil.error(LOGD, "setProperty(" + name + ") " + e);
                result = false;
            }
        }
        // Memory is updated whatever the framework answered, so the written value is what later
        // reads see until the memory is cleared. Null removes the entry, so the next read goes to
        // the framework or to the default.
        if (value == null) mPropertyMem.remove(name);
        else mPropertyMem.put(name, value);
        return result;
    }

    private int getIntProperty(String name, int defaultValue) {
        // An unset property is handed to getIntValue as null, together with defaultValue; the
        // conversion itself is done by AndroidUtil.
        return AndroidUtil.getIntValue(getProperty(name, null), defaultValue);
    }

    private boolean isOn(String name) {
        // Only the exact text "1" counts as on. An unset property reads as "0", and values such as
        // "true" or "01" read as off.
        return "1".equals(getProperty(name, "0"));
    }

    private boolean setOn(String name, boolean on) {
        // Booleans are always stored as "1" or "0", matching what isOn accepts.
        return setProperty(name, on ? "1" : "0");
    }

    /** Drops the properties kept in memory, so that the next reads come from the box. */
    public synchronized void ClearPropertyMem() {
        // Takes the same lock as getProperty and setProperty, so a clear cannot fall between a
        // framework read and the caching of its value.
        mPropertyMem.clear();
    }

    public String getCustomPropertyData(String key) {
        // An unset key reads as "", never null.
        return getProperty(key, "");
    }

    public boolean setCustomPropertyData(String key, String value) {
        return setProperty(key, value);
    }

    public String getCacheData(String key) {
        // The cache has its own lock and never reaches PropertyManager, so it starts empty in
        // every new process.
        synchronized (mCacheData) {
            return mCacheData.get(key);
        }
    }

    public void setCacheData(String key, String value) {
        synchronized (mCacheData) {
            mCacheData.put(key, value);
        }
    }

    public void clearCacheData() {
        synchronized (mCacheData) {
            mCacheData.clear();
        }
    }

    public String getSystemProperty(String key) {
        // Android system properties bypass both the memory map and PropertyManager; an unset key
        // reads as "".
        return SystemProperties.get(key, "");
    }

    public void setSystemProperty(String key, String value) {
        // Written straight through, with nothing kept in the memory map.
        SystemProperties.set(key, value);
    }

    /** Puts the user settings back to their defaults (first installation). */
    public void defaultSetting() {
        // Each setting is set to null, which drops it from memory and passes null to
        // PropertyManager.set. The getters then fall back to what the framework returns or to
        // their own defaults, for example getWingUse to "1".
        for (String name : USER_SETTINGS) {
            setProperty(name, null);
        }
    }

    /** Called at boot and after a wake-up: the box's properties are read afresh. */
    public void clearRo() {
        // Has the same effect as ClearPropertyMem. The cache data and the kids zone copy in
        // mKidsZoneEntry are left as they are.
        ClearPropertyMem();
    }

    //=============================================================================================
    // Device information and power
    //=============================================================================================

    private SystemManager.DeviceInfo deviceInfo() {
        // Returns null without a SystemManager; each caller below turns that into "" or a skipped
        // call.
        return mSystemManager != null ? mSystemManager.getSystemServiceDeviceInfo() : null;
    }

    public String getModelName() {
        SystemManager.DeviceInfo info = deviceInfo();
        return info != null ? info.getModelName() : "";
    }

    public String getFirmwareVersion() {
        SystemManager.DeviceInfo info = deviceInfo();
        return info != null ? info.getFirmwareVersion() : "";
    }

    public String getFullFirmwareVersion() {
        SystemManager.DeviceInfo info = deviceInfo();
        return info != null ? info.getFullFirmwareVersion() : "";
    }

    public String getFirmwareUpdateDate() {
        SystemManager.DeviceInfo info = deviceInfo();
        return info != null ? info.getFirmwareUpdateDate() : "";
    }

    public String getMacAddress() {
        // The MAC comes from the NetworkManager's Ethernet service, not from the device info, so
        // it is "" until that manager is set.
        Ethernet ethernet = getEthernet();
        return ethernet != null ? ethernet.getMacAddress() : "";
    }

    public String getDiskTotalSpace() {
        // Sizes are returned as the framework formats them; "0" is only the fallback when there is
        // no SystemManager.
        return mSystemManager != null ? mSystemManager.getSystemServiceStorage().getTotalDiskSpace() : "0";
    }

    public String getDiskFreeSpace() {
        return mSystemManager != null ? mSystemManager.getSystemServiceStorage().getFreeDiskSpace() : "0";
    }

    public void setMousePointerVisible(String visible) {
        SystemManager.DeviceInfo info = deviceInfo();
        // Only the exact text "1" shows the pointer; anything else, null included, hides it.
        if (info != null) info.setMousePointerVisible("1".equals(visible));
    }

    public void factoryReset() {
        SystemManager.DeviceInfo info = deviceInfo();
        // Memory is cleared after the reset, so later reads fetch what the box holds after it
        // rather than values cached before.
        if (info != null) info.factoryReset();
        ClearPropertyMem();
    }

    public boolean isSleep() {
        try {
            // Compares the framework's power state with the sleep constant. Any exception, for
            // example from getSystemServicePower, reads as not asleep.
            return mSystemManager != null
                    && mSystemManager.getSystemServicePower().getPowerState() == IBtvFramework.BTVFRM_CONST_POWER_STATE_SLEEP;
        } catch (Exception e) {
            LogUtil.error(LOGD, "isSleep() " + e);
            return false;
        }
    }

    public void reboot() {
        // Without a SystemManager the call does nothing, and no error is reported.
        if (mSystemManager != null) mSystemManager.getSystemServicePower().reboot();
    }

    public void rebootRecovery(String fileName) {
        if (mSystemManager != null) mSystemManager.getSystemServicePower().rebootRecovery(fileName);
    }

    /** Asks the box to end the background processes (memory optimisation). */
    public void optimizeMemory() {
        // Written as an Android system property rather than a BTV property, so the memory map is
        // untouched.
        setSystemProperty(IBtvFramework.PROPERTY_KILL_PROCESS, "1");
    }

    public void setCompanionProperties(CompanionData data) {
        // Without a SystemManager the data is dropped.
        if (mSystemManager != null) mSystemManager.setCompanionData(data);
    }

    public void setCompanionPropertyInt(String name, int value) {
        if (mSystemManager != null) mSystemManager.setCompanionPropertyInt(name, value);
    }

    public void setLedState(int led, int state) {
        // led and state are passed unchanged to the PeripheralManager's LED control; without that
        // manager nothing happens.
        if (mPeripheralManager != null) mPeripheralManager.getPeripheralServiceLEDControl().setLedState(led, state);
    }

    //=============================================================================================
    // STB identity and server values
    //=============================================================================================

    public String getSTBId() { return getProperty(PROP_STB_ID, ""); }
    /**
     * These accessors read "" when unset. The setters ignore setProperty's result, so the new
     * value is in memory whether or not the framework accepted it.
     */
    public void setSTBId(String value) { setProperty(PROP_STB_ID, value); }
    public String getUserId() { return getProperty(PROP_USER_ID, ""); }
    public void setUserId(String value) { setProperty(PROP_USER_ID, value); }
    public String getUserName() { return getProperty(PROP_USER_NAME, ""); }
    public void setUserName(String value) { setProperty(PROP_USER_NAME, value); }
    public String getUserAddr() { return getProperty(PROP_USER_ADDR, ""); }
    public void setUserAddr(String value) { setProperty(PROP_USER_ADDR, value); }
    public String getCharacterId() { return getProperty(PROP_CHARACTER_ID, ""); }
    public void setCharacterId(String value) { setProperty(PROP_CHARACTER_ID, value); }
    public String getToken() { return getProperty(PROP_TOKEN, ""); }
    public void setToken(String token) { setProperty(PROP_TOKEN, token); }
    public String getHashId() { return getProperty(PROP_HASH_ID, ""); }
    public String getIPTVType() { return getProperty("IPTVTYPE", ""); }
    public void setIPTVType(String type) { setProperty("IPTVTYPE", type); }
    public void setCugCode(String code) { setProperty(PROP_CUG_CODE, code); }
    public String getG2regionCode() { return getProperty(PROP_REGION_CODE, ""); }
    public void setG2regionCode(String code) { setProperty(PROP_REGION_CODE, code); }
    public void setG2areaCode(String code) { setProperty(PROP_AREA_CODE, code); }
    public String getG2webUIVersion() { return getProperty(PROP_WEB_UI_VERSION, ""); }
    public String getG2stbModel() { return getProperty(PROP_STB_MODEL, ""); }
    public void setG2stbModel(String model) { setProperty(PROP_STB_MODEL, model); }
    public void setG2swVersion(String version) { setProperty(PROP_STB_SW_VERSION, version); }
    public void setG2Mac(String mac) { setProperty(PROP_STB_MAC, mac); }
    public void setG2AndroidTv(boolean androidTv) { setOn("ANDROIDTV", androidTv); }
    public void setG2pssUseAgree(String agree) { setProperty(PROP_PSS_USE_AGREE, agree); }
    public String getPostCode() { return getProperty(PROP_POST_CODE, ""); }
    public void setPostCode(String code) { setProperty(PROP_POST_CODE, code); }
    public void setNewPostCode(String code) { setProperty("NEW_POST_CODE", code); }
    public void setPssUrl(String url) { setProperty(PROP_PSS_URL, url); }
    public void setPoint(String point) { setProperty(PROP_POINT, point); }
    public void setCoupon(String coupon) { setProperty(PROP_COUPON, coupon); }
    public void setBPointPerMonthDeduct(String value) { setProperty("BPOINT_PER_MONTH_DEDUCT", value); }
    public void setDsmAllMenuHotKey(String key) { setProperty(PROP_DSM_ALL_MENU_HOT_KEY, key); }
    public void setOksusuID(String id) { setProperty("OKSUSU_ID", id); }
    public void setOksusuNum(String num) { setProperty("OKSUSU_NUM", num); }
    public String getMobileIDSave() { return getProperty("MOBILE_ID_SAVE", ""); }
    public String getMigrationMeTvData() { return getProperty("MIGRATION_METV", ""); }
    /**
     * Unlike the identity values around it, this one reads "0" rather than "" when unset.
     */
    public String getAMSServerCheck() { return getProperty("AMS_SERVER_CHECK", "0"); }
    public void setAMSServerCheck(String value) { setProperty("AMS_SERVER_CHECK", value); }
    public String getNewMenuNaviPcid() { return getProperty("NEW_MENU_NAVI_PCID", ""); }
    public void setNewMenuNaviPcid(String pcid) { setProperty("NEW_MENU_NAVI_PCID", pcid); }
    /**
     * Passing null removes the entry from memory and hands null to the framework.
     */
    public void clearNewMenuNaviPcid() { setProperty("NEW_MENU_NAVI_PCID", null); }
    public void setRemoteControl(String remoteControl) { setProperty("REMOTE_CONTROL", remoteControl); }
    /**
     * The fixed text "INIT_PERSONAL_KEY_VALUE" is returned as is whenever no key is stored.
     */
    public String getPersonalizedKeyValue() { return getProperty("PERSONALIZED_KEY", "INIT_PERSONAL_KEY_VALUE"); }
    public void setPersonalizedKeyValue(String value) { setProperty("PERSONALIZED_KEY", value); }
    public String getSelectProfileProfileId() { return getProperty("SELECT_PROFILE_ID", ""); }

    /** True until the settings of version 4.0 have been carried over to the server once (setUpdate5_0). */
    public boolean getUpdate5_0() { return !isOn(PROP_UPDATE_5_0); }
    public void setUpdate5_0() { setOn(PROP_UPDATE_5_0, true); }

    //=============================================================================================
    // Live TV and channel settings
    //=============================================================================================

    /** The service id of the last channel the box was told it plays (TVSManager.setCurrentChannelUri), as the box records it. */
    public String getLastChannelSid() {
        // Bypasses the memory map and asks PropertyManager on every call, so a cached value never
        // hides a change. "" is returned without a manager and after an exception.
        try {
            return mPropertyManager != null ? mPropertyManager.get(PROPERTY_TYPE, "LAST_CHANNEL_SID", "") : "";
        } catch (Exception e) {
            LogUtil.error(LOGD, "getLastChannelSid() " + e);
            return "";
        }
    }

    /**
     * The decision is left entirely to RegionCodeUtil.isTerastrialChannel.
     */
    public boolean isTerrestrialChannel(int sid) { return RegionCodeUtil.isTerastrialChannel(sid); }

    /** Channels whose audio is set to the second language, as a comma list of service ids. */
    public boolean isDefaultAudioLanguage(int sid) {
        // Example: with "11,25", sid 25 gives false and sid 7 gives true. An unset property splits
        // into one empty string, which matches no id, so every channel is default.
        return !Arrays.asList(getProperty("AUDIO_LANGUAGE", "").split(",")).contains(String.valueOf(sid));
    }

    public void setAudioLanguage(int sid, boolean isDefault) {
        ArrayList<String> sids = new ArrayList<>();
        // The list is rebuilt without empty entries and without sid, so an id never appears twice;
        // sid is appended at the end only when it is not default. Example: "11,25" with sid 11 and
        // isDefault false becomes "25,11"; with isDefault true it becomes "25".
        for (String s : getProperty("AUDIO_LANGUAGE", "").split(",")) {
            if (!s.isEmpty() && !s.equals(String.valueOf(sid))) sids.add(s);
        }
        if (!isDefault) sids.add(String.valueOf(sid));
        setProperty("AUDIO_LANGUAGE", TextUtils.join(",", sids));
    }

    /**
     * Defaults while unset: LIVECHANNELINFO "5", and WINGUSE and WINGGUIDEVISIBLE "1".
     */
    public String getLiveChannelInfo() { return getProperty("LIVECHANNELINFO", "5"); }
    public void setLiveChannelInfo(String value) { setProperty("LIVECHANNELINFO", value); }
    public String getWingUse() { return getProperty("WINGUSE", "1"); }
    public void setWingUse(String value) { setProperty("WINGUSE", value); }
    public String getWingGuideVisible() { return getProperty("WINGGUIDEVISIBLE", "1"); }
    public void setWingGuideVisible(String value) { setProperty("WINGGUIDEVISIBLE", value); }
    public String getSimpleRemoteUse() { return getProperty("SIMPLE_REMOTE_USE", "0"); }
    public String getAudioChannelLastGenre() { return getProperty("AUDIO_CHANNEL_LAST_GENRE", ""); }
    public void setAudioChannelLastGenre(int apid) { setProperty("AUDIO_CHANNEL_LAST_GENRE", String.valueOf(apid)); }
    public String getMyChannel1() { return getProperty("MY_CHANNEL_1", ""); }
    public void setMyChannel1(String ids) { setProperty("MY_CHANNEL_1", ids); }
    public String getMyChannel2() { return getProperty("MY_CHANNEL_2", ""); }
    public void setMyChannel2(String ids) { setProperty("MY_CHANNEL_2", ids); }
    /**
     * Read through isOn, so only a stored "1" shows the settings. The setter stores the given text
     * unchanged, and any other text reads as hidden.
     */
    public boolean getSettingVisible() { return isOn("SETTING_VISIBLE"); }
    public void setSettingVisible(String value) { setProperty("SETTING_VISIBLE", value); }

    public MultiViewPlayer.MultiViewType getMultiViewScreenType() {
        // Only the exact name of TYPE_2 selects it. An unset property, which defaults to TYPE_1's
        // name, and any other text both yield TYPE_1.
        String type = getProperty("MULTIVIEW_SCREEN_TYPE", MultiViewPlayer.MultiViewType.TYPE_1.name());
        return MultiViewPlayer.MultiViewType.TYPE_2.name().equals(type)
                ? MultiViewPlayer.MultiViewType.TYPE_2 : MultiViewPlayer.MultiViewType.TYPE_1;
    }

    public void setMultiViewScreenType(MultiViewPlayer.MultiViewType type) {
        // Stores the enum name, which is what the getter compares against.
        setProperty("MULTIVIEW_SCREEN_TYPE", type.name());
    }

    public String getStartScreen() { return getProperty(PROP_START_SCREEN, "0"); }
    public void setStartScreen(String value) { setProperty(PROP_START_SCREEN, value); }

    /** The home play type that the box starts with: "live" plays live TV at start, the same as start screen "1". */
    public void setHomePlayType(String type) { setStartScreen("live".equals(type) ? "1" : "0"); }

    public void setAutoHomeMode(String value) { setProperty(PROP_AUTO_HOME_MODE, value); }
    public void setAutoPreviewPlay(String value) { setProperty("AUTO_PREVIEW_PLAY", value); }
    /**
     * "0" while unset; the setter returns the framework's result.
     */
    public String getAutoSleep() { return getProperty(PROP_AUTO_SLEEP, "0"); }
    public boolean setAutoSleep(String time) { return setProperty(PROP_AUTO_SLEEP, time); }
    public String getTVPowerControl() { return getProperty(PROP_TV_POWER_CONTROL, "1"); }
    public boolean setTVPowerControl(String value) { return setProperty(PROP_TV_POWER_CONTROL, value); }
    public void setHiddenChangePowerControl(String value) { setProperty("HIDDEN_CHANGE_POWER_CONTROL", value); }
    public String getSwUpdate() { return getProperty("SW_UPDATE", "0"); }
    public void setSwUpdate(String value) { setProperty("SW_UPDATE", value); }
    public int getPassiveStandbyMode() { return getIntProperty("PASSIVE_STANDBY_MODE", 0); }
    public boolean setPassiveStandbyMode(int mode) { return setProperty("PASSIVE_STANDBY_MODE", String.valueOf(mode)); }
    /**
     * Read from the Android system properties, not the BTV space, so it is never cached; only "1"
     * means on.
     */
    public boolean getAutoReset() { return "1".equals(getSystemProperty(IBtvFramework.BTVFRM_SYSPROP_SYS_SKB_AUTO_RESET)); }
    public void setAutoReset(boolean autoReset) { setSystemProperty(IBtvFramework.BTVFRM_SYSPROP_SYS_SKB_AUTO_RESET, autoReset ? "1" : "0"); }

    //=============================================================================================
    // Children and adult settings
    //=============================================================================================

    public String getAdultMenu() { return getProperty(PROP_ADULT_MENU, "0"); }
    /**
     * Returns setProperty's result: the framework's answer, or true before setManagers.
     */
    public boolean setAdultMenu(String value) { return setProperty(PROP_ADULT_MENU, value); }
    public String getAdultPlusMenu() { return getProperty(PROP_ADULT_PLUS_MENU, "0"); }
    public boolean setAdultPlusMenu(String value) { return setProperty(PROP_ADULT_PLUS_MENU, value); }
    public String getAgeLimit() { return getProperty(PROP_AGE_LIMIT, "0"); }
    public boolean setAgeLimit(String age) { return setProperty(PROP_AGE_LIMIT, age); }
    public boolean getChannelAgeLimit() { return isOn("CHANNELAGELIMIT"); }
    public void setChannelAgeLimit(String value) { setProperty("CHANNELAGELIMIT", value); }
    public String getAuthType() { return getProperty("AUTHTYPE", "0"); }
    public void setAuthType(String type) { setProperty("AUTHTYPE", type); }
    public String getPatternTypeFirstSet() { return getProperty("PATTERN_TYPE_FIRST_SET", "0"); }
    public void setPatternTypeFirstSet(String value) { setProperty("PATTERN_TYPE_FIRST_SET", value); }
    /**
     * Defaults to "1" while unset, unlike the adult settings above, which default to "0".
     */
    public String getPurchaseCert() { return getProperty(PROP_PURCHASE_CERT, "1"); }
    public boolean setPurchaseCert(String value) { return setProperty(PROP_PURCHASE_CERT, value); }

    /** The adult-channel removal popup: shown until the user turns it off (1) or once it is no longer able. */
    public boolean checkAdultRemovePopupShow() { return !"1".equals(getProperty("ADULT_REMOVE_POPUP_SHOW", "0")); }
    /**
     * Only the value 1 stops the popup; checkAdultRemovePopupShow treats 0, an unset property and
     * any other number as showing.
     */
    public void setAdultRemovePopupShow(int value) { setProperty("ADULT_REMOVE_POPUP_SHOW", String.valueOf(value)); }
    /**
     * Able unless the stored text is exactly "0"; unset reads as "1", so the popup starts out
     * able.
     */
    public boolean getAdultRemovePopupShowAble() { return !"0".equals(getProperty("ADULT_REMOVE_POPUP_SHOW_ABLE", "1")); }
    public void setAdultRemovePopupShowAble() { setProperty("ADULT_REMOVE_POPUP_SHOW_ABLE", "1"); }
    public void setAdultRemovePopupShowDisable() { setProperty("ADULT_REMOVE_POPUP_SHOW_ABLE", "0"); }

    // The watch limit is one of: hours and minutes a day, a time slot "HH,mm,HH,mm", or a count of
    // kids VODs; "0" means not set. Setting one clears the others. The range ("BTV" the whole
    // service, "KIDS" the kids zone) goes with the time limits.

    private void clearSeeLimits(boolean time, boolean slot, boolean vodCount) {
        // Clearing writes "0" rather than null, so a cleared limit is stored as unset instead of
        // falling back to whatever the framework holds. The time limit is the pair of hours and
        // minutes, so both are reset together.
        if (time) {
            setProperty(PROP_CHILDREN_SEE_LIMIT, "0");
            setProperty("CHILDRENSEELIMITMIN", "0");
        }
        if (slot) setProperty(PROP_CHILDREN_SEE_LIMIT_SET, "0");
        if (vodCount) setProperty("SEELIMITVODCOUNT", "0");
    }

    /**
     * Every limit reads "0" when unset, the same text clearSeeLimits writes.
     */
    public String getChildrenSeeLimit() { return getProperty(PROP_CHILDREN_SEE_LIMIT, "0"); }
    public String getChildrenSeeLimitMin() { return getProperty("CHILDRENSEELIMITMIN", "0"); }
    public String getChildrenSeeLimitSet() { return getProperty(PROP_CHILDREN_SEE_LIMIT_SET, "0"); }
    /**
     * The range defaults to "BTV" when unset.
     */
    public String getChildrenSeeLimitSetting() { return getProperty("CHILDRENSEELIMITSETTING", "BTV"); }
    public String getSeeLimitVODCount() { return getProperty("SEELIMITVODCOUNT", "0"); }

    /** The limits kept by version 4.0 of the box, under the same properties. */
    public String getChildrenSeeLimit4_0() { return getChildrenSeeLimit(); }
    public String getChildrenSeeLimitSet4_0() { return getChildrenSeeLimitSet(); }

    /**
     * Clears the slot and the VOD count, then writes the hours and the range. The minutes are left
     * to setChildrenSeeLimitMin, so setting 1 h 30 min takes both calls.
     */
    public void setChildrenSeeLimit(String hour, boolean isBtv) {
        clearSeeLimits(false, true, true);
        setProperty(PROP_CHILDREN_SEE_LIMIT, hour);
        setProperty("CHILDRENSEELIMITSETTING", isBtv ? "BTV" : "KIDS");
    }

    /** The limit as the server keeps it, written at boot and when the settings open. */
    public void setChildrenSeeLimitBoot(String hour, boolean isBtv) {
        // An empty or null hour is stored as "0". Any other text goes through getIntValue with 0
        // as the fallback and is stored as that number's decimal text.
        setChildrenSeeLimit(TextUtils.isEmpty(hour) ? "0" : String.valueOf(AndroidUtil.getIntValue(hour, 0)), isBtv);
    }

    public void setChildrenSeeLimitMin(String min) {
        // Normalised the same way as the hour. Unlike the setters for a whole limit, it clears no
        // other limit.
        setProperty("CHILDRENSEELIMITMIN", TextUtils.isEmpty(min) ? "0" : String.valueOf(AndroidUtil.getIntValue(min, 0)));
    }

    public void setChildrenSeeLimitSet(String slot, boolean isBtv) {
        // Clears the hours, the minutes and the VOD count, then stores the slot text as given, for
        // example "21,00,23,30".
        clearSeeLimits(true, false, true);
        setProperty(PROP_CHILDREN_SEE_LIMIT_SET, slot);
        setProperty("CHILDRENSEELIMITSETTING", isBtv ? "BTV" : "KIDS");
    }

    public void setSeeLimitVODCount(String count, boolean isUserValue) {
        // Clears the time and slot limits, then stores the count and records in
        // SEELIMITVODCOUNTSELF whether the user typed it.
        clearSeeLimits(true, true, false);
        setProperty("SEELIMITVODCOUNT", count);
        setOn("SEELIMITVODCOUNTSELF", isUserValue);
    }

    /** The count as the server keeps it: one of the preset counts, or else a value the user typed. */
    public void setSeeLimitVODCountBoot(String count) {
        // A count from the preset list counts as not typed: "5" stores SEELIMITVODCOUNTSELF "0",
        // while "4" stores "1". A null count matches no preset and is removed from memory by
        // setProperty.
        setSeeLimitVODCount(count, !Arrays.asList("0", "1", "3", "5", "7", "10").contains(count));
    }

    public void setChildrenSeeLimitNonUse() {
        // All three limits go back to "0" and the self flag to off; the range property is left as
        // it was.
        clearSeeLimits(true, true, true);
        setOn("SEELIMITVODCOUNTSELF", false);
    }

    public boolean getChildrenSeeLimitVodCountSelf() { return isOn("SEELIMITVODCOUNTSELF"); }
    public void setChildrenSeeLimitVodCountSelf(boolean self) { setOn("SEELIMITVODCOUNTSELF", self); }
    public void setChildrenSeeLimitSelf(boolean self) { setOn("CHILDRENSEELIMITSELF", self); }
    public void setChildrenSeeLimitSetCreate(String value) { setProperty(PROP_CHILDREN_SEE_LIMIT_SET_CREATE, value); }

    /** The watching time counts from the date set here; clear drops it. */
    public void setChildrenseeLimitDate(boolean clear) {
        // The date is the current time in milliseconds since the epoch, as decimal text. Clearing
        // removes it, which makes getChildrenSeeLimitRemainTime answer "0".
        setProperty(PROP_CHILDREN_SEE_LIMIT_DATE, clear ? null : String.valueOf(System.currentTimeMillis()));
    }

    /** Minutes left of the daily time limit since its date, "0" when there is none. */
    public String getChildrenSeeLimitRemainTime() {
        // The daily limit in minutes is hours times 60 plus minutes, computed in long. Example:
        // hours 1 and minutes 30 give 90; with the date set 40 minutes ago, 40 are used and "50"
        // is returned. Once more than 90 minutes have passed, Math.max keeps the result at "0".
        long limit = AndroidUtil.getIntValue(getChildrenSeeLimit(), 0) * 60L + AndroidUtil.getIntValue(getChildrenSeeLimitMin(), 0);
        String date = getProperty(PROP_CHILDREN_SEE_LIMIT_DATE, null);
        if (limit <= 0 || date == null) return "0";
        // Elapsed milliseconds divided by 60000 gives whole minutes rounded down, so a minute
        // counts only once it has fully passed.
        long used = (System.currentTimeMillis() - Long.parseLong(date)) / 60000L;
        return String.valueOf(Math.max(0L, limit - used));
    }

    /** One more kids VOD watched under the count limit; a reset starts counting again. */
    public void setSeeLimitVODWatchCount() {
        // Reads the count, with unset read as 0, and stores one more, so an unset count becomes
        // "1".
        setProperty(PROP_SEE_LIMIT_VOD_WATCH_COUNT, String.valueOf(getIntProperty(PROP_SEE_LIMIT_VOD_WATCH_COUNT, 0) + 1));
    }

    public void setSeeLimitVODWatchCountReset() { setProperty(PROP_SEE_LIMIT_VOD_WATCH_COUNT, "0"); }

    public void setLimitPeriodType(String type) { setProperty("LIMIT_PERIOD_TYPE", type); }
    public void setLimitPeriodTime(String time) { setProperty("LIMIT_PERIOD_TIME", time); }
    public void setLimitPeriodPlayCount(String count) { setProperty("LIMIT_PERIOD_PLAY_COUNT", count); }
    public boolean getChildLimitViewforApp() { return isOn("CHILD_LIMIT_VIEW_FOR_APP"); }

    /** Mutes the box while the watch-limit popup blocks the picture. */
    public void setChildLimitMute(boolean mute) { setStreamMute(mute); }

    public String getKidsZoneEntry() {
        // The field set by setKidsZoneEntry takes precedence. Until it is set, the stored property
        // is returned, "" when unset.
        return mKidsZoneEntry != null ? mKidsZoneEntry : getKidsZoneEntryProperty();
    }

    public String getKidsZoneEntryProperty() { return getProperty("KIDSZONE_ENTRY", ""); }

    public void setKidsZoneEntry(String value) {
        // Kept in the field as well as in the property, so ClearPropertyMem does not change what
        // getKidsZoneEntry returns.
        mKidsZoneEntry = value;
        setProperty("KIDSZONE_ENTRY", value);
    }

    public String getKidsCharacter() { return getProperty("KIDS_CHARACTER", ""); }
    public void setKidsCharacter(String character) { setProperty("KIDS_CHARACTER", character); }
    public String getKidsCharacterVoice() { return getProperty("KIDS_CHARACTER_VOICE", "1"); }
    public void setKidsCharacterVoice(String value) { setProperty("KIDS_CHARACTER_VOICE", value); }
    /**
     * Until a temporary value is stored, this reads as the main voice setting, whose own default
     * is "1".
     */
    public String getKidsCharacterVoiceTemp() { return getProperty("KIDS_CHARACTER_VOICE_TEMP", getKidsCharacterVoice()); }
    public void setKidsCharacterVoiceTemp(String value) { setProperty("KIDS_CHARACTER_VOICE_TEMP", value); }
    public String getKidsSafety() { return getProperty("KIDS_SAFETY", "0"); }
    public String getKidsSafetyPassword() { return getProperty("KIDS_SAFETY_PASSWORD", "0"); }
    public void setKidsSafetyPassword(String value) { setProperty("KIDS_SAFETY_PASSWORD", value); }
    public String getKidsVODRepeatMode() { return getProperty("KIDS_VOD_REPEAT_MODE", "0"); }

    /** The children's profiles, kept as a JSON list and told apart by name. */
    public ArrayList<KidsSettingProfileItem> getKidsProfile() {
        // Parses the stored JSON list, and an unset property parses as an empty list. A missing
        // name reads as null and missing numbers as 0. A parse error is logged, and the items read
        // before it are still returned.
        ArrayList<KidsSettingProfileItem> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(getProperty("KIDS_PROFILE", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                KidsSettingProfileItem item = new KidsSettingProfileItem();
                // The null fallback keeps a missing name as null rather than "", so removeProfile
                // matches it only against another null name.
                item.mStrName = o.optString("name", null);
                item.mIntBirthYear = o.optInt("birthYear");
                item.mIntBirthDay = o.optInt("birthDay");
                item.mIntAge = o.optInt("age");
                item.mIntSex = o.optInt("sex");
                list.add(item);
            }
        } catch (Exception e) {
            LogUtil.error(LOGD, "getKidsProfile() " + e);
        }
        return list;
    }

    public void setKidsProfile(KidsSettingProfileItem item) {
        // The whole list is read, edited and written back. The item replaces any profile with the
        // same name and moves to the end. Example: from [A, B], a new B gives [A, B'], a new C
        // gives [A, B, C], and a changed A gives [B, A'].
        ArrayList<KidsSettingProfileItem> list = getKidsProfile();
        removeProfile(list, item);
        list.add(item);
        saveKidsProfile(list);
    }

    public void removeKidsProfile(KidsSettingProfileItem item) {
        // Removes every profile with the item's name; the item's other fields are not compared.
        ArrayList<KidsSettingProfileItem> list = getKidsProfile();
        removeProfile(list, item);
        saveKidsProfile(list);
    }

    private static void removeProfile(ArrayList<KidsSettingProfileItem> list, KidsSettingProfileItem item) {
        // Walks backwards so that remove(i) does not shift an entry not yet checked, which lets
        // every duplicate go.
        for (int i = list.size() - 1; i >= 0; i--) {
            // TextUtils.equals treats two null names as equal.
            if (TextUtils.equals(list.get(i).mStrName, item.mStrName)) list.remove(i);
        }
    }

    private void saveKidsProfile(ArrayList<KidsSettingProfileItem> list) {
        JSONArray array = new JSONArray();
        try {
            for (KidsSettingProfileItem item : list) {
                // The keys match those getKidsProfile reads, so a saved list reads back with the
                // same values.
                array.put(new JSONObject().put("name", item.mStrName).put("birthYear", item.mIntBirthYear)
                        .put("birthDay", item.mIntBirthDay).put("age", item.mIntAge).put("sex", item.mIntSex));
            }
        } catch (Exception e) {
            // If building an entry fails, the error is logged and the entries added before it are
            // still saved.
            LogUtil.error(LOGD, "saveKidsProfile() " + e);
        }
        setProperty("KIDS_PROFILE", array.toString());
    }

    /** The children's alarms, kept as a JSON list and told apart by their time of day. */
    public ArrayList<KidsSettingAlarmItem> getKidsAlarm() {
        ArrayList<KidsSettingAlarmItem> list = new ArrayList<>();
        try {
            // An unset property reads as "[]", which is an empty list.
            JSONArray array = new JSONArray(getProperty("KIDS_ALARM", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                KidsSettingAlarmItem item = new KidsSettingAlarmItem();
                item.isSelected = o.optBoolean("selected");
                // Defaults for missing keys: type -1, am true, several true, hour and minute 0,
                // not selected. The "minute" value goes into mIntAlarmTimeSecond.
                item.mIntAlarmType = o.optInt("type", -1);
                item.mBoolAlarmAmPm = o.optBoolean("am", true);
                item.mIntAlarmTimeHour = o.optInt("hour");
                item.mIntAlarmTimeSecond = o.optInt("minute");
                item.mBoolAlarmSeveral = o.optBoolean("several", true);
                JSONArray week = o.optJSONArray("week");
                // A missing week array is caught by the null check in the loop condition, leaving
                // mWeekList as the item created it.
                for (int k = 0; week != null && k < week.length(); k++) item.mWeekList.add(week.optString(k));
                list.add(item);
            }
        } catch (Exception e) {
            LogUtil.error(LOGD, "getKidsAlarm() " + e);
        }
        return list;
    }

    public void setKidsAlarm(KidsSettingAlarmItem item) {
        // An alarm with the same am/pm, hour and minute is replaced, and the new one is appended.
        // Type, selection and week days are not compared, so saving 7:30 am with other days
        // overwrites the earlier 7:30 am alarm.
        ArrayList<KidsSettingAlarmItem> list = getKidsAlarm();
        removeAlarm(list, item);
        list.add(item);
        saveKidsAlarm(list);
    }

    public void removeKidsAlarm(KidsSettingAlarmItem item) {
        ArrayList<KidsSettingAlarmItem> list = getKidsAlarm();
        removeAlarm(list, item);
        saveKidsAlarm(list);
    }

    private static void removeAlarm(ArrayList<KidsSettingAlarmItem> list, KidsSettingAlarmItem item) {
        // Walks backwards, as removeProfile does, so every alarm with the same time is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            KidsSettingAlarmItem a = list.get(i);
            if (a.mBoolAlarmAmPm == item.mBoolAlarmAmPm && a.mIntAlarmTimeHour == item.mIntAlarmTimeHour
                    && a.mIntAlarmTimeSecond == item.mIntAlarmTimeSecond) {
                list.remove(i);
            }
        }
    }

    private void saveKidsAlarm(ArrayList<KidsSettingAlarmItem> list) {
        JSONArray array = new JSONArray();
        try {
            for (KidsSettingAlarmItem item : list) {
                // Writes the same keys getKidsAlarm reads, with mIntAlarmTimeSecond under
                // "minute"; the week list becomes a JSON array of its entries.
                array.put(new JSONObject().put("selected", item.isSelected).put("type", item.mIntAlarmType)
                        .put("am", item.mBoolAlarmAmPm).put("hour", item.mIntAlarmTimeHour)
                        .put("minute", item.mIntAlarmTimeSecond).put("several", item.mBoolAlarmSeveral)
                        .put("week", new JSONArray(item.mWeekList)));
            }
        } catch (Exception e) {
            // A failing entry is logged, and the alarms added before it are still written.
            LogUtil.error(LOGD, "saveKidsAlarm() " + e);
        }
        setProperty("KIDS_ALARM", array.toString());
    }

    //=============================================================================================
    // Accessibility, subtitles and VOD settings
    //=============================================================================================

    public String getHearingImpaired() { return getProperty(PROP_HEARING_IMPAIRED, "0"); }
    /**
     * Returns setProperty's result, the same way as the other boolean setters.
     */
    public boolean setHearingImpaired(String value) { return setProperty(PROP_HEARING_IMPAIRED, value); }
    public void setHearingImpairedLanguage(String language) { setProperty(PROP_HEARING_IMPAIRED_LANGUAGE, language); }
    /**
     * Reads "DEFAULT" while unset.
     */
    public String getHearingImpairedFont() { return getProperty(PROP_HEARING_IMPAIRED_FONT, "DEFAULT"); }
    public void setHearingImpairedFont(String font) { setProperty(PROP_HEARING_IMPAIRED_FONT, font); }
    public String getHearingImpairedFontSetting() { return getProperty("HI_FONTSETTING", ""); }
    public void setHearingImpairedFontSetting(String setting) { setProperty("HI_FONTSETTING", setting); }

    /** Turns the captions for the hearing-impaired off while something else plays; restore puts them back. */
    public void stashHearingImpaired() {
        // Only the first stash records the value; another stash before restore leaves it alone.
        // Example: "1" is stashed and "0" stored; a second stash sees "0" but keeps "1"; restore
        // writes "1" and empties the stash.
        if (mStashedHearingImpaired == null) {
            mStashedHearingImpaired = getHearingImpaired();
            setHearingImpaired("0");
        }
    }

    public void restoreStashHearingImpaired() {
        // Does nothing when nothing is stashed, so a restore without a stash leaves the current
        // setting in place.
        if (mStashedHearingImpaired != null) {
            setHearingImpaired(mStashedHearingImpaired);
            mStashedHearingImpaired = null;
        }
    }

    public String getVisionImpaired() { return getProperty(PROP_VISION_IMPAIRED, "0"); }
    public boolean setVisionImpaired(String value) { return setProperty(PROP_VISION_IMPAIRED, value); }
    public void setVisionPairedLanguage(String language) { setProperty(PROP_VISION_IMPAIRED_LANGUAGE, language); }
    public String getSignLanguage() { return getProperty(PROP_SIGN_LANGUAGE, "0"); }
    public boolean setSignLanguage(String value) { return setProperty(PROP_SIGN_LANGUAGE, value); }
    public String getSignLanguageType() { return getProperty("SIGN_LANGUAGE_TYPE", "DEFAULT"); }
    public void setSignLanguageType(String type) { setProperty("SIGN_LANGUAGE_TYPE", type); }
    public String getSignLanguageDefaultSize() { return getProperty("SIGN_LANGUAGE_DEFAULT_SIZE", "2"); }
    public void setSignLanguageDefaultSize(String size) { setProperty("SIGN_LANGUAGE_DEFAULT_SIZE", size); }
    public String getSignLanguageDefaultPosition() { return getProperty("SIGN_LANGUAGE_DEFAULT_POSITION", "4"); }
    public void setSignLanguageDefaultPosition(String position) { setProperty("SIGN_LANGUAGE_DEFAULT_POSITION", position); }
    public String getSignLanguageSplitSize() { return getProperty("SIGN_LANGUAGE_SPLIT_SIZE", "3"); }
    public void setSignLanguageSplitSize(String size) { setProperty("SIGN_LANGUAGE_SPLIT_SIZE", size); }

    public String getKrLanguage() { return getProperty("KR_LANGUAGE", "KOREAN_SOUND_LANGUAGE_INITIAL"); }
    public boolean setKrLanguage(String language) { return setProperty("KR_LANGUAGE", language); }
    public String getEtcLanguage() { return getProperty("ETC_LANGUAGE", "ETC_SOUND_LANGUAGE_INITIAL"); }
    public boolean setEtcLanguage(String language) { return setProperty("ETC_LANGUAGE", language); }
    public String getVODSubtitleLanguage() { return getProperty("VOD_SUBTITLE_LANGUAGE", ""); }
    public boolean setVODSubtitleLanguage(String language) { return setProperty("VOD_SUBTITLE_LANGUAGE", language); }
    public String getVODSubtitleFontSize() { return getProperty("VOD_SUBTITLE_FONT_SIZE", ""); }
    public void setVODSubtitleFontSize(String size) { setProperty("VOD_SUBTITLE_FONT_SIZE", size); }

    /** VOD_CONTINUE, VOD_CURRENT or VOD_DISABLE: the box's consecutive-play property. */
    public String getVodContinueMode() { return getProperty(PROP_VOD_CONTINUE_MODE, "VOD_CONTINUE"); }
    public void setVodContinueMode(String mode) { setProperty(PROP_VOD_CONTINUE_MODE, mode); }
    /**
     * Another name for getVodContinueMode, with the same property and default.
     */
    public String getConsecutivePlay() { return getVodContinueMode(); }
    /**
     * An unset property reads as 10 through getIntProperty.
     */
    public int getVodJumpTimeValue() { return getIntProperty("VOD_JUMP_TIME", 10); }
    public boolean getVodKeyLock() { return isOn("VOD_KEY_LOCK"); }
    public boolean getInsideNowValue() { return isOn("INSIDE_NOW"); }
    public void setInsideNowValue(boolean on) { setOn("INSIDE_NOW", on); }
    public String getInsideScenesPlayOption() { return getProperty("INSIDE_SCENES_PLAY_OPTION", "0"); }
    public void setInsideScenesPlayOption(String value) { setProperty("INSIDE_SCENES_PLAY_OPTION", value); }

    //=============================================================================================
    // Menus, guides and services
    //=============================================================================================

    public int getTooltip(String context) { return getIntProperty("TOOLTIP_" + context, 0); }
    /**
     * Each context has its own property, named "TOOLTIP_" plus the context; for example "SENIOR"
     * gives "TOOLTIP_SENIOR". The reset methods below write 0 to a count or remove a date
     * property.
     */
    public void setTooltip(String context, int state) { setProperty("TOOLTIP_" + context, String.valueOf(state)); }
    public void resetLightHomeTooltipCount() { setTooltip("LIGHT_HOME", 0); }
    /**
     * null removes the date from memory and hands null to the framework.
     */
    public void resetLightHomeTooltipDate() { setProperty("TOOLTIP_LIGHT_HOME_DATE", null); }
    public void resetSeniorTooltipCount() { setTooltip("SENIOR", 0); }
    public void resetSeniorTooltipDate() { setProperty("TOOLTIP_SENIOR_DATE", null); }
    public void resetTooltipSeniorBack() { setTooltip("SENIOR_BACK", 0); }

    public int getFortuneGuideCount() { return getIntProperty("FORTUNE_GUIDE", 0); }
    public void setFortuneGuide(int count) { setProperty("FORTUNE_GUIDE", String.valueOf(count)); }
    /** The guide shows until it has been seen twice or its button was used. */
    public boolean isFortuneGuide() { return getFortuneGuideCount() < 2; }

    public String getNADSID() { return getProperty("NADS_ID", ""); }
    /**
     * Reads "1" while unset, unlike most switches here, which read "0".
     */
    public String getNADSSetting() { return getProperty(PROP_NADS_SETTING, "1"); }
    public boolean getDisableAdvertisement() { return isOn("DISABLE_ADVERTISEMENT"); }
    public boolean setDisableAdvertisement(boolean disable) { return setOn("DISABLE_ADVERTISEMENT", disable); }
    public boolean getInspectYn() { return isOn("INSPECT_YN"); }
    public void setInspectYn(boolean inspect) { setOn("INSPECT_YN", inspect); }
    public String getHiddenXpgPocCode() { return getProperty("HIDDEN_XPG_POC_CODE", ""); }
    public void setHiddenXpgPocCode(String code) { setProperty("HIDDEN_XPG_POC_CODE", code); }
    public boolean getChangeWebMode() { return isOn("CHANGE_WEB_MODE"); }
    public void setChangeWebMode(boolean use) { setOn("CHANGE_WEB_MODE", use); }
    public String getChangeWebAddress() { return getProperty("CHANGE_WEB_ADDRESS", ""); }
    public void setChangeWebAddress(String address) { setProperty("CHANGE_WEB_ADDRESS", address); }
    public String getWebAppLogDisplay() { return getProperty("WEBAPP_LOG_DISPLAY", ""); }
    public boolean setWebAppLogDisplay(String value) { return setProperty("WEBAPP_LOG_DISPLAY", value); }
    public String getVcsLogDisplay() { return getProperty("VCS_LOG_DISPLAY", ""); }
    public boolean setVcsLogDisplay(String value) { return setProperty("VCS_LOG_DISPLAY", value); }
    public boolean getServerLogVisiblity() { return isOn("SERVER_LOG_VISIBILITY"); }
    public void setSeverLogVisiblity(boolean visible) { setOn("SERVER_LOG_VISIBILITY", visible); }
    public boolean getScreenSaverDebug() { return isOn("SCREENSAVER_DEBUG"); }
    public void setScreenSaverDebug(boolean debug) { setOn("SCREENSAVER_DEBUG", debug); }
    public void setScreenSaverTime(String value) { setProperty("SCREENSAVER_TIME", value); }
    public boolean getWmLiveFlag() { return isOn("WM_LIVE_FLAG"); }
    public void setWmLiveFlag(boolean on) { setOn("WM_LIVE_FLAG", on); }
    public boolean getWmStubFlag() { return isOn("WM_STUB_FLAG"); }
    public void setWmStubFlag(boolean on) { setOn("WM_STUB_FLAG", on); }
    public String getWmVisibility() { return getProperty("WM_VISIBILITY", "0"); }
    public void setWmVisibility(String value) { setProperty("WM_VISIBILITY", value); }
    /**
     * "0" while unset. setT_USB_USE turns "0" into "1", and every other value, not only "1", into
     * "0".
     */
    public String getT_USB_USE() { return getProperty("T_USB_USE", "0"); }
    /** Switches the T commerce link between on and off. */
    public void setT_USB_USE() { setProperty("T_USB_USE", "0".equals(getT_USB_USE()) ? "1" : "0"); }
    /**
     * Only ever writes on; no method in the class turns it off.
     */
    public void setACLUnlock() { setOn("ACL_UNLOCK", true); }
    public String getAppNGameSortType() { return getProperty("APP_N_GAME_SORT_TYPE", "APP_SORT_DEFAULT"); }
    public void setAppNGameSortType(String type) { setProperty("APP_N_GAME_SORT_TYPE", type); }
    public boolean getPhotoSetting() { return isOn("PHOTO_SETTING"); }
    public void setPhotoSetting(String value) { setProperty("PHOTO_SETTING", value); }
    public boolean getYoutubeAuth() { return isOn("YOUTUBE_AUTH"); }
    public String getBluelight() { return getProperty("BLUELIGHT", "0"); }
    public void setBluelight(String value) { setProperty("BLUELIGHT", value); }
    public void setVotaRttUse(String value) { setProperty("VOTA_RTT_USE", value); }
    public String getRemotePairingAddr() { return getProperty("REMOTE_PAIRING_ADDR", ""); }
    public void setRemotePairingAddr(String address) { setProperty("REMOTE_PAIRING_ADDR", address); }
    public void setRemoteGuide(String value) { setProperty("REMOTE_GUIDE", value); }
    public String getAINoti() { return getProperty("AI_NOTI", "1"); }
    public void setAINoti(String value) { setProperty("AI_NOTI", value); }
    public String getAlbertConnect() { return getProperty("ALBERT_CONNECT", "0"); }
    public void setAlbertConnect(String value) { setProperty("ALBERT_CONNECT", value); }
    public void setTONAgreement(String value) { setProperty("TON_AGREEMENT", value); }

    public String getNUGUAgreement() { return getProperty(PROP_NUGU_AGREEMENT, "0"); }
    public void setNUGUAgreement(String value) { setProperty(PROP_NUGU_AGREEMENT, value); }
    public String getNUGUConnect() { return getProperty("NUGU_CONNECT", "0"); }
    public void setNUGUConnect(String value) { setProperty("NUGU_CONNECT", value); }
    /** The NUGU phone app counts as connected once the box is paired with NUGU. */
    public boolean checkConnectionNuguMobile(MainActivity activity) { return "1".equals(getNUGUConnect()); }
    public void setNUGUDebug(String value) { setProperty("NUGU_DEBUG", value); }
    public String getNUGUMicMode() { return getProperty("NUGU_MIC_MODE", "1"); }
    public void setNUGUMicMode(String mode) { setProperty("NUGU_MIC_MODE", mode); }
    public String getNUGUMicTime() { return getProperty("NUGU_MIC_TIME", ""); }
    public void setNUGUMicTime(String time) { setProperty("NUGU_MIC_TIME", time); }
    /**
     * Stored as "1" or "0" through setOn.
     */
    public void setNuguMicstate(boolean on) { setOn(PROP_NUGU_MIC_ONOFF, on); }

    // Cloud-streaming (ICS/VCS) settings of the hidden menus.
    public String getCsAppId() { return getProperty("CS_APP_ID", ""); }
    /**
     * In this group the text values default to "" and the *_DEV flags read through isOn, so only
     * "1" is on.
     */
    public void setCsAppId(String id) { setProperty("CS_APP_ID", id); }
    public String getCsWebAppId() { return getProperty("CS_WEB_APP_ID", ""); }
    public void setCsWebAppId(String id) { setProperty("CS_WEB_APP_ID", id); }
    public String getCssIp() { return getProperty("CSS_IP", ""); }
    public void setCssIp(String ip) { setProperty("CSS_IP", ip); }
    public void setCsServerMode(String mode) { setProperty("CS_SERVER_MODE", mode); }
    public String getRecentServerIp() { return getProperty("RECENT_SERVER_IP", ""); }
    public void setRecentServerIp(String ip) { setProperty("RECENT_SERVER_IP", ip); }
    public String getCsrIp() { return getProperty("STOA_CSR_IP", ""); }
    public void setCsrIp(String ip) { setProperty("STOA_CSR_IP", ip); }
    public boolean getStoaCsrIpDev() { return isOn("STOA_CSR_IP_DEV"); }
    public void setStoaCsrIpDev(boolean dev) { setOn("STOA_CSR_IP_DEV", dev); }
    public void setCsrLog(String value) { setProperty("STOA_CSR_LOG", value); }
    public String getStoaCssIp() { return getProperty("STOA_CSS_IP", ""); }
    public void setStoaCssIp(String ip) { setProperty("STOA_CSS_IP", ip); }
    public boolean getStoaCssIpDev() { return isOn("STOA_CSS_IP_DEV"); }
    public void setStoaCssIpDev(boolean dev) { setOn("STOA_CSS_IP_DEV", dev); }
    /**
     * An unset port reads as 0.
     */
    public int getStoaCssPort() { return getIntProperty("STOA_CSS_PORT", 0); }
    public void setStoaCssPort(int port) { setProperty("STOA_CSS_PORT", String.valueOf(port)); }
    public String getStoaAppId() { return getProperty("STOA_APP_ID", ""); }
    public void setStoaAppId(String id) { setProperty("STOA_APP_ID", id); }
    public boolean getStoaAppIdDev() { return isOn("STOA_APP_ID_DEV"); }
    public void setStoaAppIdDev(boolean dev) { setOn("STOA_APP_ID_DEV", dev); }
    public boolean getCspWidthHeightDev() { return isOn("CSP_WIDTH_HEIGHT_DEV"); }
    public void setCspWidthHeightDev(boolean dev) { setOn("CSP_WIDTH_HEIGHT_DEV", dev); }

    public int[] getCspWidthHeight() {
        // Returns width then height; each unset value reads as 0.
        return new int[] {getIntProperty("CSP_WIDTH", 0), getIntProperty("CSP_HEIGHT", 0)};
    }

    public void setCspWidthHeight(int width, int height) {
        // Written as two separate properties, each under its own lock.
        setProperty("CSP_WIDTH", String.valueOf(width));
        setProperty("CSP_HEIGHT", String.valueOf(height));
    }

    //=============================================================================================
    // Audio: volume, mute, output and effects
    //=============================================================================================

    private AVControlManager.AudioMixer audioMixer() {
        // Returns null without an AVControlManager; each audio method then falls back.
        return mAVControlManager != null ? mAVControlManager.getAVControlServiceAudioMixer() : null;
    }

    private void setStreamMute(boolean mute) {
        AVControlManager.AudioMixer mixer = audioMixer();
        // MUTE_FLAG goes with every mute change; without a mixer the request is dropped.
        if (mixer != null) mixer.setStreamMute(mute, MUTE_FLAG);
    }

    /**
     * Uses the same path as setChildLimitMute, so either caller can undo the other's mute.
     */
    public void setBtvAudioMute(boolean mute) { setStreamMute(mute); }

    /** 1 (PCM) plays the sound as is; 0 (auto) passes Dolby on to the TV or the amplifier. */
    public int getHDMIAudioMode() {
        AVControlManager.AudioMixer mixer = audioMixer();
        // A mixer answering true means auto; no mixer, or an answer of false, reads as PCM.
        return mixer != null && mixer.getAudioOutputMode()
                ? IBtvFramework.BTVFRM_CONST_HDMI_AUDIO_MODE_AUTO : IBtvFramework.BTVFRM_CONST_HDMI_AUDIO_MODE_PCM;
    }

    public boolean setHDMIAudioMode(int mode) {
        AVControlManager.AudioMixer mixer = audioMixer();
        // Only the auto constant turns auto output on; any other mode, PCM included, sends false.
        // Returns false without a mixer.
        return mixer != null && mixer.setAudioOutputMode(mode == IBtvFramework.BTVFRM_CONST_HDMI_AUDIO_MODE_AUTO);
    }

    /** The audio output in effect, in the values of getHDMIAudioMode. */
    public int getAudioSetting() { return getHDMIAudioMode(); }

    public void setHiddenChangeAudioSetting(String value) { setProperty(IBtvFramework.BTVFRM_BTVPROP_PROPERTY_AUDIO_SETTING, value); }
    public int getAudioDelay() { return getIntProperty("AUDIODELAY", 0); }
    public void setAudioDelay(int delay) { setProperty("AUDIODELAY", String.valueOf(delay)); }
    /** The chosen sound effect (255 auto); the effect played is set on the mixer by TVSManager. */
    public int getSoundEffect() { return getIntProperty("SOUNDEFFECT", 255); }
    /**
     * Returns setProperty's result; the property only records the choice.
     */
    public boolean setSoundEffect(int type) { return setProperty("SOUNDEFFECT", String.valueOf(type)); }
    public boolean isSoundEffectEnable() { return isOn("SOUNDEFFECTENABLE"); }
    public boolean setSoundEffectEnable(boolean enable) { return setOn("SOUNDEFFECTENABLE", enable); }
    public int getAUXInputMode() { return getIntProperty("AUX_INPUT_MODE", 0); }
    public void setAUXInputMode(int mode) { setProperty("AUX_INPUT_MODE", String.valueOf(mode)); }

    public int getAUXConnectionState() {
        AVControlManager.AudioMixer mixer = audioMixer();
        // 0 without a mixer.
        return mixer != null ? mixer.getAuxConnectionState() : 0;
    }

    /** "1" while Bluetooth audio plays. */
    public String getBlueToothUsing() {
        AVControlManager.AudioMixer mixer = audioMixer();
        // "0" without a mixer.
        return mixer != null && mixer.isBluetoothA2dpOn() ? "1" : "0";
    }

    //=============================================================================================
    // Display: resolution, HDR, HDCP and picture
    //=============================================================================================

    private AVControlManager.DisplayOutput displayOutput() {
        return mAVControlManager != null ? mAVControlManager.getAVControlServiceDisplayOutput() : null;
    }

    private AVControlManager.VideoCompositor videoCompositor() {
        return mAVControlManager != null ? mAVControlManager.getAVControlServiceVideoCompositor() : null;
    }

    public int getDisplayReolution() {
        AVControlManager.DisplayOutput output = displayOutput();
        // Returns the AUTO constant when there is no AVControlManager.
        return output != null ? output.getDisplayResolution() : IBtvFramework.BTVFRM_CONST_DISPLAY_MODE_AUTO;
    }

    private boolean applyResolution(int resolution) {
        AVControlManager.DisplayOutput output = displayOutput();
        // false without a display output; otherwise the framework's answer.
        return output != null && output.setDisplayResolution(resolution);
    }

    /** Sets a resolution that waits for the user's confirmation; setBeofreDisplayResolution goes back. */
    public void setDisplayResolusion(int resolution) {
        // The current resolution is recorded before the new one is applied, so
        // setBeofreDisplayResolution can return to it. Each call records afresh: from A, setting B
        // and then C before a confirmation records B, so going back lands on B.
        mStandardResolution = getDisplayReolution();
        applyResolution(resolution);
    }

    public void setBeofreDisplayResolution() {
        // A negative value means there is nothing to go back to. The record is emptied either way,
        // so a second call does nothing.
        if (mStandardResolution >= 0) applyResolution(mStandardResolution);
        mStandardResolution = -1;
    }

    /** The user kept the new resolution. */
    public void clearStandardResolution() {
        mStandardResolution = -1;
    }

    /** Steps to the next resolution the TV takes (long MUTE key) and returns it. */
    public int setNextDisplayResolusion() {
        int current = getDisplayReolution();
        // Records the starting resolution only on the first step, so several steps in a row still
        // go back to where they began.
        if (mStandardResolution < 0) mStandardResolution = current;
        ArrayList<Integer> modes = getSuppertedResolution();
        // With no supported list, the current resolution is returned and nothing is applied.
        if (modes.isEmpty()) return current;
        // Takes the smallest code above the current one, or wraps to the lowest. Example: with [3,
        // 5, 8] supported, 5 steps to 8, and 8 wraps to 3.
        int next = modes.get(0);
        for (int mode : modes) {
            if (mode > current) {
                next = mode;
                break;
            }
        }
        applyResolution(next);
        return next;
    }

    /** Goes back to the resolution before setNextDisplayResolusion and returns it. */
    public int setPrevDisplayResolusion() {
        // Returns the resolution in effect afterwards, which is the current one if nothing was
        // recorded.
        setBeofreDisplayResolution();
        return getDisplayReolution();
    }

    /** The resolution codes the TV takes, separated by spaces. */
    public String getSupportedResolution() {
        AVControlManager.DisplayOutput output = displayOutput();
        // "" without a display output.
        return output != null ? output.getSupportedResolution() : "";
    }

    public ArrayList<Integer> getSuppertedResolution() {
        ArrayList<Integer> modes = new ArrayList<>();
        // Empty pieces from repeated spaces are skipped, and an empty string gives an empty list.
        // The codes are sorted ascending, which setNextDisplayResolusion relies on. Example: "8 3
        // 5" gives [3, 5, 8].
        for (String code : getSupportedResolution().split(" ")) {
            if (!code.isEmpty()) modes.add(AndroidUtil.getIntValue(code, 0));
        }
        java.util.Collections.sort(modes);
        return modes;
    }

    public String getHDRTVSupportValue() { return getProperty("HDR_TV_SUPPORT", ""); }
    /**
     * String.valueOf stores "true" or "false" rather than "1" or "0", so the getter returns that
     * text and isOn would read it as off.
     */
    public void setHDRTVSupport(boolean support) { setProperty("HDR_TV_SUPPORT", String.valueOf(support)); }
    /**
     * Unset reads as the framework's HDCP 2.x constant.
     */
    public int getHDCPVersion() { return getIntProperty("HDCP_VERSION", IBtvFramework.BTVFRM_CONST_HDCP_VERSION_2X); }
    public void setHDCPVersion(int version) { setProperty("HDCP_VERSION", String.valueOf(version)); }

    public int getVideoScalingMode() {
        AVControlManager.VideoCompositor compositor = videoCompositor();
        // Falls back to the original scaling mode without a compositor.
        return compositor != null ? compositor.getVideoScalingMode() : IBtvFramework.BTVFRM_CONST_SCALING_MODE_ORIGINAL;
    }

    public void setVideoScalingMode(int mode) {
        AVControlManager.VideoCompositor compositor = videoCompositor();
        if (compositor != null) compositor.setVideoScalingMode(mode);
    }

    public int getVideoAspectRatio() {
        AVControlManager.VideoCompositor compositor = videoCompositor();
        // Falls back to 16:9 without a compositor.
        return compositor != null ? compositor.getVideoAspectRatio() : IBtvFramework.BTVFRM_CONST_ASPECT_RATIO_16X9;
    }

    public void setVideoAspectRatio(int ratio) {
        AVControlManager.VideoCompositor compositor = videoCompositor();
        if (compositor != null) compositor.setVideoAspectRatio(ratio);
    }

    /**
     * Each getter asks for the compositor twice and returns 50 when there is none.
     */
    public int getGraphicBrightness() { return videoCompositor() != null ? videoCompositor().getGraphicBrightness() : 50; }
    public int getGraphicContrast() { return videoCompositor() != null ? videoCompositor().getGraphicContrast() : 50; }
    public int getGraphicSaturation() { return videoCompositor() != null ? videoCompositor().getGraphicSaturation() : 50; }
    public int getGraphicHue() { return videoCompositor() != null ? videoCompositor().getGraphicHue() : 50; }
    /**
     * Each setter returns false without a compositor; otherwise it returns the framework's answer.
     */
    public boolean setGraphicBrightness(int value) { return videoCompositor() != null && videoCompositor().setGraphicBrightness(value); }
    public boolean setGraphicContrast(int value) { return videoCompositor() != null && videoCompositor().setGraphicContrast(value); }
    public boolean setGraphicSaturation(int value) { return videoCompositor() != null && videoCompositor().setGraphicSaturation(value); }
    public boolean setGraphicHue(int value) { return videoCompositor() != null && videoCompositor().setGraphicHue(value); }

    /** Puts the four picture values back to 50. */
    public boolean resetColorInfo() {
        // The non-short-circuit & makes all four setters run even after one fails; the result is
        // true only if all four succeed.
        return setGraphicBrightness(50) & setGraphicContrast(50) & setGraphicSaturation(50) & setGraphicHue(50);
    }

    //=============================================================================================
    // Network
    //=============================================================================================

    public Ethernet getEthernet() {
        return mNetworkManager != null ? mNetworkManager.getNetworkServiceEthernet() : null;
    }

    public BtvNetworkInfo getEthernetStatus() {
        Ethernet ethernet = getEthernet();
        // null when there is no NetworkManager or no Ethernet service.
        return ethernet != null ? ethernet.getNetworkInfo() : null;
    }

    public boolean setEthernetValue(BtvNetworkInfo info) {
        Ethernet ethernet = getEthernet();
        // false without an Ethernet service; otherwise the framework's answer.
        return ethernet != null && ethernet.setNetworkInfo(info);
    }

    /** "dhcp" or "static", as the settings chose it. */
    public String getIPsetting() {
        BtvNetworkInfo info = getEthernetStatus();
        // The stored setting wins. Otherwise the type reported by the Ethernet status is used, and
        // "dhcp" when that is missing. The status is read on every call, even when the property is
        // set.
        return getProperty("IP_SETTING", info != null && info.getType() != null ? info.getType() : "dhcp");
    }

    public void setIPsetting(String type) { setProperty("IP_SETTING", type); }

    /** "1" when the address comes from DHCP. */
    public String getHDCP() {
        BtvNetworkInfo info = getEthernetStatus();
        // The type is compared ignoring case; a missing status or type gives "0".
        return info != null && "dhcp".equalsIgnoreCase(info.getType()) ? "1" : "0";
    }

    public String getNetworkMode() { return getProperty("NETWORK_MODE", "0"); }

    /** Takes a new address: the interface is set up again with its own settings. */
    public void internetReset() {
        Ethernet ethernet = getEthernet();
        // Writes back the interface's current settings unchanged; nothing happens without an
        // Ethernet service.
        if (ethernet != null) ethernet.setNetworkInfo(ethernet.getNetworkInfo());
    }

    public void BootInternetReset() { internetReset(); }

    public void setCheckNetworkListener(OnNetworkCheckListener listener) {
        // Without a NetworkManager the listener is not registered and will never hear a result.
        if (mNetworkManager != null) mNetworkManager.setOnNetworkCheckListener(listener);
    }

    /** Checks the network (type 0 IPTV, 1 a server at ip:port, 2 VOD); the result goes to the check listener. */
    public void checkNetwork(int type, String ip, int port) {
        // Without a NetworkManager no check is started and the listener is never called.
        if (mNetworkManager != null) mNetworkManager.checkNetwork(type, ip, port);
    }

    public void checkNetwork(int type, String ip, int port, boolean force) {
        // Goes through the three-argument form; force is not passed on to the framework.
        checkNetwork(type, ip, port);
    }

    public void stopCheckNetwork() {
        if (mNetworkManager != null) mNetworkManager.stopCheckNetwork();
    }

    public void getQiData(OnQIListener listener) {
        // Always asks for the QI_INDICATOR measurement; the results go to listener.
        if (mNetworkManager != null) mNetworkManager.getNetworkServiceQulityInfo().startQiData(QI_INDICATOR, listener);
    }

    public void stopQiData(OnQIListener listener) {
        // Stops the quality data for the given listener; nothing happens without a NetworkManager.
        if (mNetworkManager != null) mNetworkManager.getNetworkServiceQulityInfo().stopQiData(listener);
    }

    /**
     * Returns the stored text, "0" when unset, while the setter stores "1" or "0".
     */
    public String getWifiSIG() { return getProperty("WIFI_SIG", "0"); }
    public void setWifiSIG(boolean debug) { setOn("WIFI_SIG", debug); }

    //=============================================================================================
    // CAS
    //=============================================================================================

    public void setCasChannelInfoListener(OnCasInfoListener listener) {
        // Without a CasManager the listener is not registered.
        if (mCasManager != null) mCasManager.setOnCasInfoListener(listener);
    }

    public void removeCasChannelInfoListener(OnCasInfoListener listener) {
        if (mCasManager != null) mCasManager.removeOnCasInfoListener(listener);
    }

    /** Asks the CAS for one page of information ("ecm", "emm", "service", ...); it goes to the listener. */
    public void getCasChannelInfo(String type) {
        // Without a CasManager the request is dropped and no listener call follows.
        if (mCasManager != null) mCasManager.requestCasInfo(type);
    }
}

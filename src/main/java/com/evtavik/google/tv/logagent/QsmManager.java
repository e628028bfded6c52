/*
 * Forwards log events from the app to a QSM2Report client and builds JSON fragments that describe
 * the device, the network, the remote control and the current profile. Events that arrive before
 * the client connects are held in a queue of up to ten. They are replayed once the connect
 * callback reports success, and that callback then also requests watermark information. The
 * watermark callback turns the codes it receives into watermark visibility and live settings on
 * STBAPIManager. initialize must run first, because it registers both callbacks with the client.
 */
package com.evtavik.google.tv.logagent;

import android.os.RemoteException;
import android.text.TextUtils;

import com.evtavik.btv.framework.network.BtvNetworkInfo;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.ProfileManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.BluetoothManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.util.SystemPropertiesUtil;
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_002;
import com.evtavik.qsm2agent.IQsmAppToUIApp;
import com.evtavik.qsm2lib.QSM2Report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class QsmManager {

    private static final String TAG = "QsmManager";
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static QsmManager sQsmManager = null;
    /**
     * Created in initialize and set back to null by release; report rebuilds it through initialize
     * when it is null while connected.
     */
    private QSM2Report mQsmReport;
    /**
     * Becomes true only when the connect callback gets result 1; it gates both request methods and
     * decides whether report sends an event now or queues it.
     */
    private boolean mReportConnected = false;

    /**
     * Events waiting for a connection, in arrival order; report caps it at 10 entries and
     * reportWaitList empties it.
     */
    private final ArrayList<ReportData> mReportList = new ArrayList<>();

    /**
     * Pairs a transaction type with its field map; the map already holds "log_event" because
     * report adds that key before queueing.
     */
    private static class ReportData {
        public String transType;
        public HashMap<String, Object> data;

        public ReportData(String transType, HashMap<String, Object> data) {
            this.transType = transType;
            this.data = data;
        }
    }

    /**
     * Synchronized so that concurrent first calls all receive the same instance.
     */
    public static synchronized QsmManager getInstance() {

        if(sQsmManager == null) {
            sQsmManager = new QsmManager();
        }

        return sQsmManager;
    }

    /**
     * Builds the client only once; calling this while a client exists does nothing, so connection
     * and watermark callbacks start only after the first call.
     */
    public synchronized void initialize() {
        LogUtil.info(TAG, "initialize");

        if(mQsmReport == null) {
            mQsmReport = new QSM2Report();
            mQsmReport.initialize(STBGlobal.getInstance(), mOnConnectCallBack, mWatermarkCallback);
        }
    }

    /**
     * After this, a later initialize creates a fresh client.
     */
    public void release() {
        if(mQsmReport != null) {
            mQsmReport.release();
            mQsmReport = null;
        }
    }

    /**
     * Sends request code 1 only when connected and a client exists; otherwise it only logs.
     */
    public void requestWatermarkInformation() {
        if(!mReportConnected) {
            LogUtil.info(TAG, "requestWatermarkInformation not connected");
            return;
        }

        if(mQsmReport != null) {
            LogUtil.info(TAG, "requestWatermarkInformation");
            mQsmReport.sendRequest(1);
        }
        else {
            LogUtil.info(TAG, "requestWatermarkInformation report is empty");
        }
    }

    /**
     * Returns true only when request code 2 was actually sent; returns false when not connected or
     * when there is no client.
     */
    public boolean requestAvLog() {
        if(!mReportConnected) {
            LogUtil.info(TAG, "requestAvLog not connected");
            return false;
        }

        if(mQsmReport != null) {
            LogUtil.info(TAG, "requestAvLog");
            mQsmReport.sendRequest(2);
            return true;
        }
        else {
            LogUtil.info(TAG, "requestAvLog report is empty");
        }

        return false;
    }


    /**
     * Called from the connect callback after the connected flag is set, so each replayed event
     * goes straight to the client instead of being queued again; the queue is cleared only after
     * the whole loop.
     */
    public void reportWaitList() {

        if(mReportList.size() == 0) {
            return;
        }

        LogUtil.info(TAG, "reportWaitList");
        for(int i = 0; i < mReportList.size(); i++) {
            ReportData data = mReportList.get(i);
            if(data != null) {
                LogUtil.info(TAG, "reportWaitList call report transType : " + data.transType);
                report(data.transType, data.data);
            }
        }

        mReportList.clear();
    }

    /**
     * A null or empty map is dropped. Otherwise the map gains "log_event", and then it is either
     * queued while disconnected or copied into the client and sent. For example, ("INIT", {a="x"})
     * before connection is stored as {a="x", log_event="INIT"}.
     */
    public void report(String transType, HashMap<String, Object> data) {

        if(data == null || data.size() == 0) {
            LogUtil.info(TAG, "report invalid parameter");
            return;
        }

        LogUtil.info(TAG, "report mReportConnected : " + mReportConnected);

        // This mutates the caller's map, and it happens before the connection check, so queued
        // entries carry the key too.
        data.put("log_event", transType);

        if(!mReportConnected) {
            // With 10 events already waiting, a new event is discarded.
            if(mReportList.size() < 10) {
                LogUtil.info(TAG, "report manager is not connect store send log");
                mReportList.add(new ReportData(transType, data));
            }

            return;
        }

        if(mQsmReport == null) {
            initialize();
        }

        // The client needs start, then the puts, then report, in that order, for a single event.
        mQsmReport.start(transType);
        Set<String> set = data.keySet();
        Iterator<String> iterator = set.iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = data.get(key);

            // Only String, Integer and JSONObject values are copied; values of any other type, or
            // null, are skipped without error.
            if (value instanceof String) {
                mQsmReport.put(key, (String)value);
            }
            else if (value instanceof Integer) {
                mQsmReport.put(key, (int)value);
            }
            else if (value instanceof JSONObject) {
                mQsmReport.put(key, (JSONObject)value);
            }
        }

        mQsmReport.report();
    }

    /**
     * Each JSON block catches its own exception, so a failure in one block still lets the other
     * fields and blocks be sent as the "INIT" event.
     */
    public void reportCommon(String deviceStatus) {
        LogUtil.info(TAG, "reportCommon");

        QsmDataUtil dataUtil = QsmDataUtil.getInstance();

        HashMap<String, Object> data = new HashMap<>();

        data.put("client_send_time", getLogTime());
        data.put("mac_address", dataUtil.getMacAddress());
        data.put("device_id", dataUtil.getStbId());
        data.put("zip_code", dataUtil.getPostCodeInMemory());
        data.put("client_ip",  dataUtil.getCurrentClientIp());

        JSONObject deviceBaseInfo = new JSONObject();
        try {
            deviceBaseInfo.put("device_model",dataUtil.getModelName());
            deviceBaseInfo.put("manufacturer", dataUtil.getManufacturer());
            deviceBaseInfo.put("OS", "ANDROID");
            deviceBaseInfo.put("OS_version", dataUtil.getOsVersion());
            deviceBaseInfo.put("device_status", deviceStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.put("device_base_info", deviceBaseInfo);

        JSONObject versionInfo = new JSONObject();
        try {
            versionInfo.put("ui_version", dataUtil.getUiVersion());
            versionInfo.put("fw_version", dataUtil.getFwVersion());
            versionInfo.put("nugu_version", dataUtil.getNuguVersion());
            versionInfo.put("webui_version", STBAPIManager.getInstance().getG2webUIVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.put("version_info", versionInfo);

        JSONObject logInfo = new JSONObject();
        try {
            // The service name depends on whether the IPTV type equals "1".
            logInfo.put("service_name", "1".equals(STBAPIManager.getInstance().getIPTVType()) ? "btv" : "btv_ipcatv");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.put("log_info", logInfo);

        report("INIT", data);
    }

    public String getLogTime() {
        return QSM2Report.getLogTime();
    }

    /**
     * A failure partway leaves the earlier keys in place and still returns the object.
     */
    public JSONObject getD003Json(String deviceStatus) {
        JSONObject json = new JSONObject();
        try {

            json.put("device_status", deviceStatus);            //set device status
            json.put("iptv_area", QsmDataUtil.getInstance().getRegionCodeInMemory());
            json.put("network_type", QsmDataUtil.getInstance().getNetworkType());

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Bluetooth remote fields are added only when the main activity exists; the firmware version,
     * battery and IR fields are added either way unless an earlier step throws.
     */
    public JSONObject getD011Json() {
        JSONObject json = new JSONObject();

        try {
            MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
            BluetoothManager blManager = null;

            if(mainActivity != null) {
                blManager = BluetoothManager.getInstance(mainActivity);
            }

            if( blManager != null) {
                String remoname = blManager.getRemoteName();
                //bt 컨넥트 명의 끝에 _DFU 표시
                try {
                    // For names longer than 8 characters, the last four characters are cut off, so
                    // "ABCDEFGH_DFU" becomes "ABCDEFGH"; shorter names stay unchanged.
                    if(remoname != null && remoname.length() > 8) {
                        remoname = remoname.substring(0,remoname.length() -"_DFU".length());
                    }
                }catch (Exception e) {

                }

                json.put("rcu_model", remoname);
                json.put("rcu_mac_address", blManager.getRemoconAddress());

                // "1" when the remote update connection is up, "0" otherwise.
                if(blManager.isRemoconUpdateConnected()) {
                    json.put("bt_connection_status", "1");
                } else {
                    json.put("bt_connection_status", "0");
                }
            }

            json.put("rcu_fw_version", QsmDataUtil.getInstance().getRemoteVersion());
            // The battery enum name with "_BATTERY" removed, so a name ending in that suffix loses
            // it.
            json.put("battery_3step", STBGlobal.getInstance().getBattery().name().replace("_BATTERY", ""));

            //IR 리모컨 정보
            json.put("rcu_ir_model", SystemPropertiesUtil.getInstance().getSystemProperty("dev.rcu.ver",""));
            // Each IR property falls back to an empty string when it is not set.
            json.put("rcu_ir_manufacturer", SystemPropertiesUtil.getInstance().getSystemProperty("dev.rcu.manu",""));
            json.put("i_set", SystemPropertiesUtil.getInstance().getSystemProperty("dev.rcu.iset_type",""));
            json.put("i_set_codeset", SystemPropertiesUtil.getInstance().getSystemProperty("dev.rcu.iset_code",""));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * The addressing fields appear only when the ethernet status is not null; the mode field is
     * filled from getHDCP.
     */
    public JSONObject getD005Json() {

        JSONObject json = new JSONObject();

        try {
            json.put("dhcp_mode", STBAPIManager.getInstance().getHDCP()); //set DHCP mode

            BtvNetworkInfo btNetInfo = STBAPIManager.getInstance().getEthernetStatus();

            if(btNetInfo != null) {
                json.put("ip_address", btNetInfo.getIp());
                json.put("subnet_mask", btNetInfo.getSubnet());
                json.put("gateway", btNetInfo.getGateway());
                json.put("dns_1st", btNetInfo.getDns1());
                json.put("dns_2nd", btNetInfo.getDns2());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Returns null when there is no profile id for logging. If the profile item cannot be found,
     * the id is used as is with an empty nickname, and the type comes from comparing the id with
     * the default profile id. If the item is found, the type comes from its stb_default_yn flag
     * being "Y".
     */
    public JSONObject getProfile() {

        String currentProfile = ProfileManager.Instance.getProfileIdForLog();

        if(TextUtils.isEmpty(currentProfile)) {
            return null;
        }

        JSONObject json = new JSONObject();
        ResponsePROF_002.profileItem item = ProfileManager.Instance.getProfileItem(currentProfile);

        if(item == null) {
            try {
                json.put("profile_id", currentProfile);
                json.put("nickname", "");
                json.put("profile_type", currentProfile != null && currentProfile.equalsIgnoreCase(ProfileManager.Instance.getDefaultProfileId(ProfileManager.LoadOption.BOTH))
                        ? "btv" :"mbtv" );

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                json.put("profile_id", item.profile_id);
                json.put("nickname", item.profile_name);
                json.put("profile_type", "Y".equalsIgnoreCase(item.stb_default_yn) ?"btv" :"mbtv" );

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    /**
     * The flag is set before the queue is drained so that queued events are sent rather than
     * queued again; on failure the flag stays as it was and queued events keep waiting.
     */
    private final QSM2Report.OnConnectCallBack mOnConnectCallBack = new QSM2Report.OnConnectCallBack() {
        @Override
        public void onConnect(int result) {
            if (result == 1) {
                LogUtil.info(TAG, "OnConnectCallBack onConnect success");
                mReportConnected = true;
                reportWaitList();
                requestWatermarkInformation();
            } else {
                LogUtil.info(TAG, "OnConnectCallBack onConnect fail");
            }
        }
    };

    /**
     * Acts only on what == 1, where arg1 is the number of usable entries in message. Entry 0 maps
     * 1, 2 and 3 to visibility "1", "0" and "2". Entry 1 maps 1 and 0 to the live flag on and off.
     * Any other value is ignored, and non-numeric text makes parseInt throw.
     */
    private final IQsmAppToUIApp mWatermarkCallback = new IQsmAppToUIApp.Stub() {
        @Override
        public void onReceiveData(int what, List<String> message, int arg1, String arg2) throws RemoteException {
            if (what == 1) {
                if (arg1 > 0) {
                    if (Integer.parseInt(message.get(0)) == 1) {
                        LogUtil.info(TAG, "WatermarkCallback VISIBILITY_ENABLE");
                        STBAPIManager.getInstance().setWmVisibility("1");
                    } else if (Integer.parseInt(message.get(0)) == 2) {
                        LogUtil.info(TAG, "WatermarkCallback VISIBILITY_DISABLE");
                        STBAPIManager.getInstance().setWmVisibility("0");
                    } else if (Integer.parseInt(message.get(0)) == 3) {
                        LogUtil.info(TAG, "WatermarkCallback VISIBILITY_ENABLE_BY_FORCE");
                        STBAPIManager.getInstance().setWmVisibility("2");
                    }
                }

                // Checking arg1 > 1 keeps message.get(1) inside the entries that were reported.
                if (arg1 > 1) {
                    if (Integer.parseInt(message.get(1)) == 1) {
                        LogUtil.info(TAG, "WatermarkCallback LIVE_ON");
                        STBAPIManager.getInstance().setWmLiveFlag(true);
                    } else if (Integer.parseInt(message.get(1)) == 0) {
                        LogUtil.info(TAG, "WatermarkCallback LIVE_OFF");
                        STBAPIManager.getInstance().setWmLiveFlag(false);
                    }
                }
            }
        }
    };
}

package com.evtavik.google.tv.main;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NLUNaviLog;
import com.evtavik.google.tv.common.util.NuguNavigationUtil;
import com.evtavik.google.tv.common.util.ThreadPooler;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.patch.PatchManager;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.manager.SSMMeTVManager;
import com.evtavik.google.tv.server.manager.SSMMeTVWatchListInput;
import com.evtavik.google.tv.server.metv.SSMMeTVResultInfo;
import com.evtavik.google.tv.server.metv.SSMVODWatchInfo;
import com.evtavik.google.tv.server.nsrvs.SSMReservationItem;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartRCUManager {
    private MainActivity mRecentVODListMainActivity = null;
    private ResponseReceiveMessage RecentVODListRequest = null;
    private Handler RecentVODListHandler = null;
    private boolean isNUGUMessage = false;
    private Handler FocusMoveHandler = null;
    private boolean isShowToast = false;

    private static final List<String> VolContrlList = Arrays.asList(
            "Mute", "VOLDown", "VOLUp", "VOLNumInput"
    );


    private void prevPIPChannel(final MainActivity mainActivity) {
        if (mainActivity == null) {
            return;
        }

        AVDvbService channelInfo = PlayerManager.getInstance(mainActivity).getPlayerPrevChannelInfo();
        final String strChNo;
        // If there is no previous channel, the default channel is used. The block check applies
        // only to a real previous channel, not to this fallback.
        if (channelInfo == null) {
            strChNo = ServerGlobal.getInstance().getDefaultChannelInfo();

            channelInfo = TVSManager.getInstance().getChannelInfoOfAllListByserviceId(strChNo);
        } else {
            if (TVSManager.getInstance().isBlackChannelInfo(channelInfo.getSid())) {
                NuguNavigationUtil.getInstance(mainActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "차단된 채널입니다.", false);
                return;
            }
        }

        // The PIP request always goes out. When no channel can be resolved, a fixed service id is
        // used instead.
        if(channelInfo != null) {
            final PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.PIP_LIVE);
            bundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(channelInfo.getSid()));
            mainActivity.processBundle(bundle);
        } else {
            final PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.PIP_LIVE);
            bundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(326));
             mainActivity.processBundle(bundle);
        }
    }

    /**
     * The request is dropped without a reply while the child limit is on, the box is sleeping,
     * parental control applies or the patch popup is showing. The recent list is fetched only when
     * there is no VOD info and the list is wanted. Otherwise a NUGU message gets result "102".
     */
    private void requestVOD(final boolean isParentality, final TransitionBundle.eFragmentType eCurrentFragmentType, final boolean isVODInfo, final boolean checkVODList, final MainActivity mainActivity, final ResponseReceiveMessage msg) {
        if (STBGlobal.getInstance().isChildrenSeeLimit()) {
            return;
        }

        if (STBAPIManager.getInstance().isSleep()) {
            return;
        }

        if (isParentality) {
            return;
        }

        if (PatchManager.getInstance().isPatchPopupShowing()) {
            return;
        }

        if (!isVODInfo && checkVODList) {
            requestRecentVODList(mainActivity, msg);
        } else {
            mainActivity.runOnUiThread(() -> {
                if (isNUGUMessage) {
                    NLUNaviLog.sendResult(msg, "102");
                    NuguNavigationUtil.getInstance(mainActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, mainActivity.getString(R.string.nugu_navigation_no_service), true, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                }
            });
        }
    }

    /**
     * The value is split into "KEY=value" pairs separated by ';'. For example,
     * "channel_no=7;title=A=B" gives {CHANNEL_NO=7, TITLE=A=B}. Keys are upper-cased, and each
     * pair is split at its first '='. Tokens without '=' are skipped. A repeated key keeps the
     * last value. Empty input gives an empty map, and null input gives null.
     */
    private HashMap<String, String> parseCommandValue(String value) {
        if (value == null) return null;

        HashMap<String, String> commandMap = new HashMap<>();
        StringTokenizer values = new StringTokenizer(value, ";");

        while (values.hasMoreTokens()) {
            String token = values.nextToken();
            int key_value_delim = token.indexOf("=");
            if (key_value_delim > -1) {
                String key = token.substring(0, key_value_delim).toUpperCase();
                String val = token.substring(key_value_delim + 1);
                commandMap.put(key, val);
            }
        }

        return commandMap;
    }

    /**
     * Returns null when commands is null, when the channel number has no channel, or when
     * START_TIME or END_TIME does not parse as yyyy-MM-dd'T'HH:mm:ss in the device locale.
     */
    private SSMReservationItem getReservationItem(STBGlobal global, HashMap<String, String> commands) {
        if (commands == null) return null;

        SSMReservationItem item = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        item = new SSMReservationItem();
        AVDvbService channelItem = TVSManager.getInstance().getChannelInfo(AndroidUtil.getIntValue(commands.get("CHANNEL_NO")));
        if (channelItem != null) {
            try {
                item.channelName = channelItem.getName();
                item.channelNo = commands.get("CHANNEL_NO");
                item.programName = commands.get("TITLE");
                // The reservation time is the moment of this call. Start and end times come from
                // the command.
                item.lResevationTime = System.currentTimeMillis();
                item.lStartTime = dateFormat.parse(commands.get("START_TIME")).getTime();
                item.lEndTime = dateFormat.parse(commands.get("END_TIME")).getTime();
                item.serviceID = String.valueOf(channelItem.getSid());
            } catch (ParseException e) {
                item = null;
            }
        } else {
            item = null;
        }

        return item;
    }

    private void channelMove(STBGlobal global, MainActivity mainActivity, String channelNo) {
        if (global == null || mainActivity == null || channelNo == null)
            return;

        AVDvbService channelInfo = TVSManager.getInstance().getChannelInfo(AndroidUtil.getIntValue(channelNo));
        if (channelInfo != null) {
            // The channel info is recorded only when the number resolves. The LIVE request is
            // still sent with the raw number.
            global.setSendRCUChannelInfo(channelInfo);
        }
        mainActivity.runOnUiThread(() -> {
            final PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
            bundle.putString("DATA_STRING_CHANNEL_NUMBER", channelNo);
            bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
            mainActivity.processBundle(bundle);
        });

    }

    private void channelMoveServiceID(STBGlobal global, MainActivity mainActivity, String serviceID) {
        if (global == null || mainActivity == null || serviceID == null) {
            return;
        }

            // This is the service-id form of channelMove. It runs on the calling thread, so the
            // caller must already be on the UI thread.
            AVDvbService channelInfo = TVSManager.getInstance().getChannelInfoByServiceId(AndroidUtil.getIntValue(serviceID));
            if (channelInfo != null) {
                global.setSendRCUChannelInfo(channelInfo);
            }
            final PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
            bundle.putString("DATA_STRING_SERVICE_ID", serviceID);
            bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
            mainActivity.processBundle(bundle);
    }

    private void ClickKeyEvent(MainActivity mainActivity, int basementCode, int keyCount, int delayTime) {
        if (mainActivity == null) {
            return;
        }

        mainActivity.runOnUiThread(() -> {
            // A click that arrives before CreateHandler has run is silently dropped.
            if (FocusMoveHandler != null) {
                Message msg = new Message();//핸들러로 메시지 전송하여 메시지 큐로 추가
                msg.what = basementCode;//메시지 아이디
                msg.arg1 = keyCount;//이동할 포커스 만큼 카운트
                FocusMoveHandler.sendMessageDelayed(msg, delayTime);
            }
        });
    }

    private void CreateHandler(MainActivity mainActivity) {
        if (mainActivity == null) return;

        if (FocusMoveHandler == null) {
            mainActivity.runOnUiThread(() -> {
                // The handler is built inside runOnUiThread so it binds to the main looper. Until
                // that runnable runs, FocusMoveHandler is still null, and ClickKeyEvent then drops
                // its message.
                FocusMoveHandler = new Handler(msg -> {
                    LogUtil.debug("SmartRCUManager", "FocusMoveHandler - what : " + msg.what + ", count : " + msg.arg1);
                    int basement_code = msg.what;
                    int count = msg.arg1;

                    //메시지를 받았을 때 카운트가 0이상이면 다시 핸들러
                    if (count > 0) {
                        // The key is injected on a pool thread rather than here. Instrumentation's
                        // synchronous key methods must not run on the main thread, and this
                        // handler runs on the UI looper.
                        FutureTask<Boolean> f =
                                new FutureTask<>(() -> {
                                    Instrumentation m_Instrumentation = new Instrumentation();
                                    m_Instrumentation.sendKeyDownUpSync(basement_code);
                                }, null);
                        ThreadPooler.execute(f);
                        count--;

                        // Each remaining press is scheduled 300 ms after the previous one. For
                        // example, a count of 3 sends one key now and two more at 300 ms
                        // intervals, with one message per key.
                        if (count > 0) {
                            //다시 카운트가 1이상이면 1번더 이동 (메시지 반복)
                            Message nmsg = new Message();
                            nmsg.what = basement_code;
                            nmsg.arg1 = count;

                            FocusMoveHandler.sendMessageDelayed(nmsg, 300);
                        }
                    }

                    return false;
                });
            });
        }
    }

    public static boolean needWindowFocus(final String value) {
        boolean isContain = needWindowFocusList.contains(value);
        LogUtil.debug(SmartRCUManager.class.getSimpleName(), "needWindowFocus | " + value + " | " + isContain);
        return isContain;
    }

    /**
     * This matches only the exact, case-sensitive names in VolContrlList.
     */
    public static boolean VolumeContrlCheck(final String ctrlType) {
        boolean isContain = VolContrlList.contains(ctrlType);
        LogUtil.debug(SmartRCUManager.class.getSimpleName(), "VolumeContrlCheck | " + ctrlType + " | " + isContain);
        return isContain;
    }

    private void requestRecentVODList(final MainActivity mainActivity, final ResponseReceiveMessage msg) {
        if (mainActivity == null) {
            return;
        }

        // The activity and the request are kept in fields because the handler below is created
        // once and reused. Each call overwrites these fields, so a result is shown against the
        // most recent request.
        mRecentVODListMainActivity = mainActivity;
        RecentVODListRequest = msg;
        // The first call creates the result handler on the UI thread and then requests. Later
        // calls only send a new request to the same handler.
        if (RecentVODListHandler == null) {
            mainActivity.runOnUiThread(() -> {
                LogUtil.debug("SmartRCUManager", "RecentVODListHandler create");
                RecentVODListHandler = new Handler(msg1 -> {
                    try {
                        LogUtil.debug("SmartRCUManager", "RecentVODListHandler : " + msg1.what);
                        switch (msg1.what) {
                            case 11210:
                                if (msg1.obj != null && msg1.obj instanceof SSMVODWatchInfo) {
                                    SSMVODWatchInfo vodWatchInfo = (SSMVODWatchInfo) msg1.obj;
                                    // An empty or missing watch list is answered with result "102"
                                    // and a notice, and nothing is played.
                                    if (vodWatchInfo.watchList == null || vodWatchInfo.watchList.size() == 0) {
                                        NLUNaviLog.sendResult(RecentVODListRequest, "102");
                                        NuguNavigationUtil.getInstance(mRecentVODListMainActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "최근 시청 VOD가 없습니다.", true, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
                                        break;
                                    }

                                    NuguNavigationUtil.getInstance(mRecentVODListMainActivity).setRecentVODList(vodWatchInfo);
                                    NuguNavigationUtil.getInstance(mRecentVODListMainActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, RecentVODListRequest.CtrlValue, true, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.PlayRctVOD, RecentVODListRequest);
                                }
                                break;

                            case 11211:
                                if (msg1.obj instanceof SSMMeTVResultInfo) {
                                    SSMMeTVResultInfo info = (SSMMeTVResultInfo) msg1.obj;
                                    // A gateway error message is shown only when the result
                                    // carries one.
                                    if (info.getResult() != null && info.isGWError()) {
                                        HttpGwErrorCheck.showGwErrorMessage(mRecentVODListMainActivity, info.getResult(), info.getReason());
                                    }
                                }
                                break;
                        }
                    } catch (Exception ignored) {
                    }

                    return false;
                });

                SSMMeTVManager meTVManager = new SSMMeTVManager(RecentVODListHandler, "MeTV_SmartRCUManager");
                meTVManager.start();

                Handler mHandler = meTVManager.getManagerHandler();
                if (mHandler != null) {
                    SSMMeTVWatchListInput meTVWatchListInput = new SSMMeTVWatchListInput();
                    // The request asks for the first page of 30 entries, bypassing cached data.
                    meTVWatchListInput.pageNo = 1;
                    meTVWatchListInput.entryNum = 30;
                    meTVWatchListInput.isPPM = false;
                    meTVWatchListInput.isCacheData = false;

                    Message message = mHandler.obtainMessage();
                    message.what = 11104;
                    message.obj = meTVWatchListInput;
                    mHandler.sendMessage(message);
                }
                meTVManager.destroy();
            });
        } else {
            mainActivity.runOnUiThread(() -> {
                SSMMeTVManager meTVManager = new SSMMeTVManager(RecentVODListHandler, "MeTV_SmartRCUManager");
                meTVManager.start();

                Handler mHandler = meTVManager.getManagerHandler();
                if (mHandler != null) {
                    SSMMeTVWatchListInput meTVWatchListInput = new SSMMeTVWatchListInput();
                    meTVWatchListInput.pageNo = 1;
                    meTVWatchListInput.entryNum = 30;
                    meTVWatchListInput.isPPM = false;
                    meTVWatchListInput.isCacheData = false;

                    Message message = mHandler.obtainMessage();
                    message.what = 11104;
                    message.obj = meTVWatchListInput;
                    mHandler.sendMessage(message);
                }
                meTVManager.destroy();
            });
        }
    }

    /**
     * Each call flips the NLU toast flag and sets NUGU debug to "1" when on and "0" when off.
     */
    public void NLUToastHiddenKey(final MainActivity mainActivity) {
        if (!isShowToast) {
            AndroidUtil.showToast(mainActivity, "NLU Toast : true");
            STBAPIManager.getInstance().setNUGUDebug("1");
            isShowToast = true;
        } else {
            AndroidUtil.showToast(mainActivity, "NLU Toast : false");
            STBAPIManager.getInstance().setNUGUDebug("0");
            isShowToast = false;
        }
    }

    public boolean getNLUToastHiddenKey() {
        return isShowToast;
    }

    public boolean CheckVODEndTime(final MainActivity activity, final String jumpTime) {
        boolean ret = false;
        try {
            // The jump time is in the form "XhYmZs", and each part is optional. For example,
            // "1h2m3s" gives 3600000 + 120000 + 3000 = 3723000 ms. If there is no "h",
            // indexOf("h") + 1 is 0, so "5m" reads its minutes from the start of the string. If
            // there is no "m", indexOf("m") + 1 is 0, so "30s" reads its seconds from the start.
            int duration = 0;
            if (jumpTime.contains("h")) {
                duration += (AndroidUtil.getIntValue(jumpTime.substring(0, jumpTime.indexOf("h"))) * 60) * 60 * 1000;
            }
            if (jumpTime.contains("m")) {
                duration += (AndroidUtil.getIntValue(jumpTime.substring(jumpTime.indexOf("h") + 1, jumpTime.indexOf("m"))) * 60) * 1000;
            }
            if (jumpTime.contains("s")) {
                duration += (AndroidUtil.getIntValue(jumpTime.substring(jumpTime.indexOf("m") + 1, jumpTime.indexOf("s"))) * 1000);
            }

            // Seeking is allowed only to a point before the end of the current VOD. A duration of
            // exactly the VOD length or more returns false, as does a negative sum. Any parse
            // error, including a null jumpTime, also returns false.
            if (duration < PlayerManager.getInstance(activity).getVODDuration() && duration >= 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * This uses the same drop conditions as requestVOD. The command is forwarded only when VOD
     * info exists, and it is tagged with the message's hash code.
     */
    private void sendWebMessage(final boolean isParentality, final boolean isVODInfo, final MainActivity mainActivity, final TransitionBundle.eFragmentType eCurrentFragmentType, final ResponseReceiveMessage msg, final String CtrlType, final String CrtlValue) {
        if (STBGlobal.getInstance().isChildrenSeeLimit()) {
            return;
        }

        if (STBAPIManager.getInstance().isSleep()) {
            return;
        }

        if (isParentality) {
            return;
        }

        if (PatchManager.getInstance().isPatchPopupShowing()) {
            return;
        }

        if (isVODInfo) {
            SendInterfaceManager.getInstance().sendSendVoiceCommand(CtrlType, CrtlValue, msg.hashCode() + "");
        } else {
            if (isNUGUMessage) {
                NLUNaviLog.sendResult(msg, "102");
                NuguNavigationUtil.getInstance(mainActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, mainActivity.getString(R.string.nugu_navigation_no_service), true, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
            }
        }
    }

    private void sendBroadCast(final String ctrlType, final String CtrlValue, final String pushText, final MainActivity mainActivity) {
        final Intent intent = new Intent("SEND_VOICE_SEARCH");
        intent.putExtra("CtrlType", ctrlType);
        intent.putExtra("CtrlValue", CtrlValue);
        intent.putExtra("PushText", pushText);

        if (mainActivity != null)
            mainActivity.sendBroadcast(intent);
    }


    /**
     * Returns the deep-link JSON with path, parameters and use_loading set to "Y". It returns an
     * empty string if building the JSON fails.
     */
    public String mappingMenuMoveDeeplink(final String uri, final String CtrlType, final String CtrlValue, final String pushText) {
        String retString = "";

        try {
            JSONObject objParameters = new JSONObject();
            objParameters.put("CtrlType", CtrlType);
            objParameters.put("CtrlValue", CtrlValue);
            objParameters.put("PushText", pushText);

            JSONObject object = new JSONObject();
            object.put("path", uri);
            object.put("parameters", objParameters);
            object.put("use_loading", "Y");

            retString = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.debug(SmartRCUManager.class.getSimpleName(), "mappingMenuMoveDeeplink | " + uri + " | " + retString);


        return retString;
    }

    /**
     * A missing key gives an empty string rather than an exception.
     */
    private String getStringValue(JSONObject obj, final String key) throws JSONException {
        String retValue = "";
        if (obj.has(key)) {
            retValue = obj.getString(key);
        }

        return retValue;
    }
}

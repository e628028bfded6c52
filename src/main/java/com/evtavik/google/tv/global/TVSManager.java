/*
 * Wraps the set-top box framework and navigator services behind a lazily created singleton. After
 * init stores the activity and loads the saved channel blacklist, setTVServiceListener calls
 * bindTVSystem, which fetches each manager and attaches a ready listener. Each ready callback
 * calls checkManagerConnectedAll, which runs one-time setup only once all eight managers report
 * ready. DVB SI updates are dispatched on the UI thread to the registered program, audio and
 * multiview callbacks. Channel lookups share the cached mChannelInfoList and a blacklist keyed by
 * service id, which saveBlackList persists unless migration mode is on. Remote-control agent
 * replies, watermark, HDR and audio mixer calls also pass through here.
 */
package com.evtavik.google.tv.global;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFocusRequest;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.evtavik.btv.framework.avcontrol.AVControlManager;
import com.evtavik.btv.framework.avcontrol.OnHdmiPluggedListener;
import com.evtavik.btv.framework.core.BtvFramework;
import com.evtavik.btv.framework.navigator.BtvNavigator;
import com.evtavik.btv.framework.navigator.DvbServiceManager;
import com.evtavik.btv.framework.navigator.OnDsmccListener;
import com.evtavik.btv.framework.navigator.OnDvbSIListener;
import com.evtavik.btv.framework.navigator.WatermarkManager;
import com.evtavik.btv.framework.navigator.config.DVBSIIPConfig;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbServiceList;
import com.evtavik.btv.framework.navigator.dvbservice.IMusicDvbServiceList;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewDvbServiceList;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCellList;
import com.evtavik.btv.framework.navigator.dvbservice.MusicDvbService;
import com.evtavik.btv.framework.navigator.product.ProductList;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.btv.framework.navigator.program.AVProgramList;
import com.evtavik.btv.framework.navigator.program.AVPrograms;
import com.evtavik.btv.framework.navigator.program.MusicProgram;
import com.evtavik.btv.framework.navigator.program.MusicProgramList;
import com.evtavik.btv.framework.navigator.program.ProgramList;
import com.evtavik.btv.framework.network.NetworkManager;
import com.evtavik.btv.framework.peripheral.PeripheralManager;
import com.evtavik.btv.framework.property.PropertyManager;
import com.evtavik.btv.framework.security.CasManager;
import com.evtavik.btv.framework.system.SystemManager;
import com.evtavik.btv.smartrcuagent.TVSmartRCUAgent;
import com.evtavik.btv.smartrcuagent.message.ResponsePairingSequence;
import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NLUNaviLog;
import com.evtavik.google.tv.common.util.NuguNavigationUtil;
import com.evtavik.google.tv.common.util.RCUAgentUtil;
import com.evtavik.google.tv.common.util.ScreenSaverUtil;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentParser;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext202;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.main.SmartRCUManager;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.MultiViewPlayerUIControl;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingManager;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.metv.SSMAddBookmarkInput;
import com.evtavik.google.tv.server.metv.SSMLiveBookmarkItem;
import com.evtavik.google.tv.server.pss.SSMPSSInfo;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.url.ServerUrlListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

// BTV Framework Interface
public final class TVSManager {
    private static final String COMPLETE_PATCH_SLEEP_MODE = "SLEEP_MODE";

    /**
     * Singleton holder, created on the first getInstance call and never cleared or replaced
     * anywhere in this class.
     */
    private static TVSManager mTVSManager = null;

    /**
     * JSON keys read from the extra data of onDvbSIUpdated: the version for channel updates, a
     * pipe-separated or single service id for program changes, the audio pid for audio updates,
     * and the info field, which becomes the logged data string.
     */
    private static final String DVBSI_KEY_VERSION = "version";
    private static final String DVBSI_KEY_SID_NUM = "sid_num";
    private static final String DVBSI_KEY_AUDIOPID = "audioPid";
    private static final String DVBSI_KEY_INFO = "info";

    /**
     * Service ids compared against AVDvbService.getSid(). getSmarketChannelBlackList leaves them
     * out of its result, and SmarketAllSearchChannel keeps them blocked while it unblocks every
     * other service.
     */
    public final static ArrayList<Integer> GlobalChannel = new ArrayList<Integer>(Arrays.asList(776, 120, 781, 870, 774,778, 470, 773, 472, 784, 782));
    /**
     * Service ids that getChannelInfoList takes out of the blacklist whenever isAvailableChannel
     * reports them unavailable, so a filtered channel list never keeps them hidden.
     */
    public static int BTV_CHANNEL_01 = 325;
    public static int BTV_CHANNEL_02 = 326;
    /**
     * Recomputed on every filtered getChannelInfoList call: the server default from ServerGlobal,
     * or LivePlayer.DEFAULT_CHANNEL_SERVICE_ID when the server value is -1.
     */
    private int DEFAULT_CHANNEL_ID;

    public @interface BTF_DVBSI_TYPE {
        int AV = 1;
        int MUSIC = 2;
        int MULTIVIEW = 3;
    }

    /**
     * Used both as the shared-preferences file name and as the single string key inside it, which
     * holds the serialized blacklist.
     */
    private final String SHARED_PREFERENCES_CHANNEL_BLACK_LIST = "ChannelBlackList";

    private static final String LOGD = "TVSManager";
    private static final String LOGD_BTF_PERIPHERALMANAGER = "BTF_HOME_PeripheralManager";
    private static final String LOGD_BTF_SYSTEMMANAGER = "BTF_HOME_SystemManager";
    private static final String LOGD_BTF_PROPERTYMANAGER = "BTF_HOME_PropertyManager";
    private static final String LOGD_BTF_NETWORKMANAGER = "BTF_HOME_NetworkManager";
    private static final String LOGD_BTF_CASMANAGER = "BTF_HOME_CasManager";
    private static final String LOGD_BTF_AVCONTROLMANAGER = "BTF_HOME_AVControlManager";
    private static final String LOGD_BTF_DVBSIMANAGER = "BTF_HOME_DvbServiceManager";
    private static final String LOGD_BTF_DVBSILISTENER = "BTF_HOME_DvbServiceListener";
    private static final String LOGD_PATCH = "patch";

    /**
     * State values delivered to the framework onManagerReady callbacks. 0 makes a listener drop
     * and re-fetch its manager; 1 makes it try checkManagerConnectedAll.
     */
    private static final int MANAGER_DISCONNECTED = 0;
    private static final int MANAGER_CONNECTED = 1;

    /**
     * Latched to true once by checkManagerConnectedAll and never set back to false in this class,
     * so a manager that disconnects and reconnects does not run the one-time setup again.
     */
    private boolean mIsManagerReady = false;

    /**
     * mInitWatermark is set by initWatermark and cleared by releaseWatermark. mWaitWatermark
     * records a startWatermark call made before init so initWatermark can replay it.
     * mStartedWatermark makes start and stop idempotent.
     */
    private boolean mInitWatermark = false;
    private boolean mWaitWatermark = false;
    private boolean mStartedWatermark = false;
    /**
     * Both start true so the first ready event reaches checkManagerConnectedAll. A disconnect
     * clears them, and the next ready event then takes the reconnect branch instead of the
     * initial-setup path.
     */
    private boolean mIsDvdConnect = true;
    private boolean mIsWaterMarkConnect = true;
    private OnTVServiceListener mOnTVServiceListener;

    private static final String MODIFY_DVBSICONFIG_SUCCESS = "SUCCESS";
    private static final String MODIFY_DVBSICONFIG_FAILED = "FAILED";

    /**
     * Passed to BtvFramework.getInstance in bindTVSystem; the HDMI listener also reads the current
     * VOD content info from it.
     */
    private STBGlobal mSTBGlobal = STBGlobal.getInstance();
    private BtvFramework mBtvFramework;
    private SystemManager mSystemManager;
    private PropertyManager mPropertyManager;
    private NetworkManager mNetworkManager;
    private DvbServiceManager mDvbServiceManager;
    private WatermarkManager mWatermarkManager;
    private PeripheralManager mPeripheralManager;
    private CasManager mCasManager;
    private AVControlManager mAVControlManager;
    private STBAPIManager mSTBAPIManager;

    /**
     * Callbacks registered through the set...Info setters and invoked from mOnDvbSIListener. Each
     * holds at most one target; a later setter call replaces it, and null disables dispatch for
     * that kind.
     */
    private LivePlayer.ProgramChange mProgramChangeEvent;
    private LivePlayer.ProgramChange mPIPProgramChangeEvent;
    private LivePlayer.ProgramChange mMultiViewProgramChangeEvent;
    private MultiViewPlayerUIControl.OnMultiviewChannelChange mOnMultiviewChannelChangeEvent;
    private LivePlayer.AudioChannelListener mAudioChannelProgramChangeEvent;

    /**
     * Cached full service list, with blacklisted channels included. getAllChannelInfoList fills it
     * lazily and resetChannelInfoList refreshes it; both only ever replace it with a ready,
     * non-empty list, so it stays null until the framework first returns one.
     */
    private ArrayList<AVDvbService> mChannelInfoList;
    /**
     * Blacklist mapping service id to channel number. Membership is tested by get(sid) != null;
     * only the keys and their order matter for filtering, and the values are only written back to
     * preferences.
     */
    private SparseArray<Integer> mChannelBlackList;
    private MainActivity mMainActivity;

    /**
     * True when the saved blacklist was empty at load or ClearBlackListPreferences ran. While
     * true, saveBlackList writes nothing and loadBlackListBootServer is allowed to rebuild the
     * blacklist from the server list.
     */
    private boolean mIsChannelMigration = false;
    /**
     * Cache of music program lists keyed by audio pid, maintained by getAudioProgramList and
     * setAudioProgramList; entries may hold null when the framework returned none.
     */
    private HashMap<Integer, MusicProgramList> mRetAudioChProgramList = new HashMap<>();

    /**
     * Tracks the smart remote-control agent link; pairing replies are dropped while it is false.
     */
    private boolean mIsConnected = false;
    private TVSmartRCUAgent mTVSmartRCUAgent;
    /**
     * Created in init; addRCUResponseHandler and removeRCUResponseHandler depend on it. Pairing
     * replies go only to the last handler in the list.
     */
    private ArrayList<Handler> mListRCUResponseHandler = null;

    /**
     * Message codes for the remote-control request handler. REQUEST_CHANGE_ADULT_POLICY is sent on
     * the first agent connection, and REQUEST_PAIRING_STATUS_QUERY is the what value used when
     * forwarding pairing replies to handlers.
     */
    public static final int REQUEST_PAIRING = 151;
    public static final int REQUEST_PAIRING_STATUS_QUERY = 152;
    public static final int REQUEST_PAIRING_CONFIRM = 153;

    public static final int REQUEST_GET_PAIRING_LIST = 154;
    public static final int REQUEST_UNPAIRING_INDIVIDUAL = 155;
    public static final int REQUEST_SET_REPRESENT_PAIRING = 156;

    public static final int REQUEST_CHANGE_ADULT_POLICY = 157;
    public static final int REQUEST_GET_DOMAIN_STATUS = 158;
    public static final int REQUEST_IS_PAIRING = 159;

    public static final int REQUEST_UPDATE_AGREEMENT = 160;
    public static final int REQUEST_AGREEMENT = 161;
    public static final int REQUEST_SET_REPRESENT = 162;
    public static final int REQUEST_REPRESENT = 163;
    public static final int SET_PROFILE_INFO = 164;

    public static final String RCU_RESULT_SUCCESS = "0000";
    public static final String RCU_RESULT_NO_PAIRING_DEVICE = "4";
    public static final String RCU_RESULT_NOT_PAIRED = "1004";

    public static final int REQUEST_PAIRING_CONFIRM_TYPE_CONFIRM = 0x01;
    public static final int REQUEST_PAIRING_CONFIRM_TYPE_CANCELED = 0x02;
    public static final int REQUEST_PAIRING_CONFIRM_TYPE_CONFIRM_TIMEOUT = 0x02;

    /**
     * Ensures REQUEST_CHANGE_ADULT_POLICY goes out only on the first onConnected for this
     * instance, not after every reconnect.
     */
    private boolean mIsFirstAdultPolicy = false;

    /**
     * Agent callbacks. Connection state drives mIsConnected, incoming control messages are routed
     * to the UI and answered with player state, and pairing results are forwarded to the newest
     * registered handler.
     */
    private final TVSmartRCUAgent.Listener mTVSmartRCUAgentListener = new TVSmartRCUAgent.Listener() {
        @Override
        public void onConnected() {
            LogUtil.info("SmartRCUAgentLog", "onConnected");
            mIsConnected = true;

            if(!mIsFirstAdultPolicy){
                mIsFirstAdultPolicy = true;
                getRCURequestHandler().sendEmptyMessage(REQUEST_CHANGE_ADULT_POLICY);
            }
        }

        // Asks the agent to connect again immediately with this same listener; mIsConnected stays
        // false until onConnected fires.
        @Override
        public void onDisconnected() {
            LogUtil.info("SmartRCUAgentLog", "onDisconnected");
            mIsConnected = false;
            mTVSmartRCUAgent.connect(mTVSmartRCUAgentListener);
        }

        // Handles one incoming control message in three stages: forward any free text to voice
        // handling, process the control type on the UI thread, then answer the agent with the
        // current playback state.
        @Override
        public void onResponseReceiveMessage(ResponseReceiveMessage request) {
            if (request == null) {
                LogUtil.debug("SmartRCUAgentLog", "onResponseReceiveMessage request is null");
                return;
            }
            LogUtil.info("SmartRCUAgentLog",
                    "onResponseReceiveMessage::" + request.CtrlType + " : " + request.CtrlValue + " : " + request.PushText);
            // Free text is forwarded only when it is non-empty and the control type is null or
            // none of the listed navigation keys. For example, PushText "news" with CtrlType
            // "CHUp" is forwarded, while the same text with CtrlType "ok" is not.
            if (request.PushText != null && !request.PushText.isEmpty() && (request.CtrlType == null || !request.CtrlType.equalsIgnoreCase("up") &&
                    !request.CtrlType.equalsIgnoreCase("down") && !request.CtrlType.equalsIgnoreCase("right") &&
                    !request.CtrlType.equalsIgnoreCase("left") && !request.CtrlType.equalsIgnoreCase("ok") &&
                    !request.CtrlType.equalsIgnoreCase("ButtonCancel") && !request.CtrlType.equalsIgnoreCase("Quit") &&
                    !request.CtrlType.equalsIgnoreCase("ButtonHome") && !request.CtrlType.equalsIgnoreCase("PgmInfo") &&
                    !request.CtrlType.equalsIgnoreCase("FindRCU"))) {
                // When the checked package is in the foreground, the text goes out as a
                // SEND_VOICE_SEARCH_USER broadcast through the activity. Otherwise it is shown
                // through NuguNavigationUtil as user navigation.
                if (AppStats.isForeground("com.evtavik.zemkids")) {
                    Intent intent = new Intent("SEND_VOICE_SEARCH_USER");
                    intent.putExtra("PushText", request.PushText);
                    if (mMainActivity != null) {
                        mMainActivity.sendBroadcast(intent);
                    }
                } else {
                    NuguNavigationUtil.getInstance(mMainActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.USER, request.PushText, false);
                }
            }

            // Control types are logged and handed to SmartRCUManager on the UI thread, and the
            // screen saver is hidden. This work is posted, so it may run after the reply logic
            // below starts.
            if (request.CtrlType != null && mMainActivity != null) {
                NLUNaviLog.addItem(request, new NLUNaviLog("NUGU_DEV", request.CtrlType, request.CtrlValue, request.PushText));
                mMainActivity.runOnUiThread(() -> SmartRCUManager.getInstance().process(STBGlobal.getInstance(), mMainActivity, request));
                ScreenSaverUtil.hideScreenSaver();
            }

            LogUtil.debug(LOGD, "getCurrentPlayer : " + STBGlobal.getInstance().getCurrentPlayerType());

            // A reply is built only while some player type is set. Messages that carried free text
            // get no reply, but the volume is read before that check.
            if (STBGlobal.getInstance().getCurrentPlayerType() != null) {
                final String volume = String.valueOf(getStreamVolume());
                if (request.PushText != null && !request.PushText.isEmpty()) return;

                try {
                    // For the four channel-change control types, this callback thread sleeps 400
                    // ms before reading the channel info below, so the reply is built after the
                    // UI-thread processing posted above has had that long to run. Interruption
                    // just ends the wait early.
                    if ("CHUp".equalsIgnoreCase(request.CtrlType) ||
                            "CHDown".equalsIgnoreCase(request.CtrlType) ||
                            "CHNumInput".equalsIgnoreCase(request.CtrlType) ||
                            "CHNameInput".equalsIgnoreCase(request.CtrlType)) {
                        Thread.sleep(400);
                    }
                } catch (InterruptedException e) {
                    // Do nothing
                }

                // Reply content by state: asleep gives empty fields; LIVE with channel info gives
                // "IPTV" with the channel number, or "ch-sub" for VOD_CHANNEL services with a
                // sub-channel above 0 (channel 11, sub 2 gives "11-2"); VOD types with an episode
                // id give "VOD"; PROMOTION_HOME gives "OAP"; otherwise empty fields.
                if (STBAPIManager.getInstance().isSleep()) {
                    mTVSmartRCUAgent.requestReceiveMessage("0", "Success", request.PairingID, request.CtrlType, request.CtrlValue, "", "", "", "", volume, "");
                    LogUtil.info("SmartRCUAgentLog", "onSTBAdjustRequest::stbAdjustResponse::NONE");
                } else if (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE && STBGlobal.getInstance().getSendRCUChannelInfo() != null) {
                    AVDvbService dvbService = STBGlobal.getInstance().getSendRCUChannelInfo();
                    if (dvbService.getChannelType() == LivePlayer.VOD_CHANNEL && dvbService.getSubChannel() > 0) {
                        mTVSmartRCUAgent.requestReceiveMessage("0", "Success", request.PairingID, request.CtrlType, request.CtrlValue, "IPTV", String.format("%d-%d", STBGlobal.getInstance().getSendRCUChannelInfo().getCh(), STBGlobal.getInstance().getSendRCUChannelInfo().getSubChannel()), "", "", volume, String.valueOf(STBGlobal.getInstance().getSendRCUChannelInfo().getSid()));
                    } else {
                        mTVSmartRCUAgent.requestReceiveMessage("0", "Success", request.PairingID, request.CtrlType, request.CtrlValue, "IPTV", String.valueOf(STBGlobal.getInstance().getSendRCUChannelInfo().getCh()), "", "", volume, String.valueOf(STBGlobal.getInstance().getSendRCUChannelInfo().getSid()));
                    }

                    LogUtil.info("SmartRCUAgentLog", "onSTBAdjustRequest::stbAdjustResponse::IPTV");
                } else if (STBGlobal.getInstance().getCurrentPlayerType().name().contains("VOD") && STBGlobal.getInstance().getEpisodeResolutionID() != null) {
                    mTVSmartRCUAgent.requestReceiveMessage("0", "Success", request.PairingID, request.CtrlType, request.CtrlValue, "VOD", "", STBGlobal.getInstance().getEpisodeResolutionID(), "", volume, "");
                    LogUtil.info("SmartRCUAgentLog", "onSTBAdjustRequest::stbAdjustResponse::VOD");
                } else if (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_HOME) {
                    mTVSmartRCUAgent.requestReceiveMessage("0", "Success", request.PairingID, request.CtrlType, request.CtrlValue, "OAP", "", "", "", volume, "");
                    LogUtil.info("SmartRCUAgentLog", "onSTBAdjustRequest::stbAdjustResponse::PROMOTION_HOME");
                } else if (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.MULTIVIEW) {
                    if (!STBGlobal.getInstance().getMutiViewIsVODFocus()) {
                        if (STBGlobal.getInstance().getSendRCUChannelInfo() != null) {
                            AVDvbService dvbService = STBGlobal.getInstance().getSendRCUChannelInfo();
                            if (dvbService.getChannelType() == LivePlayer.VOD_CHANNEL && dvbService.getSubChannel() > 0) {
                                mTVSmartRCUAgent.requestReceiveMessage("0", "Success", request.PairingID, request.CtrlType, request.CtrlValue, "IPTV", String.format("%d-%d", STBGlobal.getInstance().getSendRCUChannelInfo().getCh(), STBGlobal.getInstance().getSendRCUChannelInfo().getSubChannel()), "", "", volume, String.valueOf(STBGlobal.getInstance().getSendRCUChannelInfo().getSid()));
                            } else {
                                mTVSmartRCUAgent.requestReceiveMessage("0", "Success", request.PairingID, request.CtrlType, request.CtrlValue, "IPTV", String.valueOf(STBGlobal.getInstance().getSendRCUChannelInfo().getCh()), "", "", volume, String.valueOf(STBGlobal.getInstance().getSendRCUChannelInfo().getSid()));
                            }

                            LogUtil.info("SmartRCUAgentLog", "onSTBAdjustRequest::stbAdjustResponse::MULTIVIEW_IPTV");
                        }
                    } else {
                        if (STBGlobal.getInstance().getEpisodeResolutionID() != null) {
                            mTVSmartRCUAgent.requestReceiveMessage("0", "Success", request.PairingID, request.CtrlType, request.CtrlValue, "VOD", "", STBGlobal.getInstance().getEpisodeResolutionID(), "", volume, "");
                            LogUtil.info("SmartRCUAgentLog", "onSTBAdjustRequest::stbAdjustResponse::MULTIVIEW_VOD");
                        }
                    }
                } else {
                    mTVSmartRCUAgent.requestReceiveMessage("0", "Success", request.PairingID, request.CtrlType, request.CtrlValue, "", "", "", "", volume, "");
                    LogUtil.info("SmartRCUAgentLog", "onSTBAdjustRequest::stbAdjustResponse::NONE");
                }
            }
        }

        // Forwards the agent's pairing result to the most recently added handler as
        // REQUEST_PAIRING_STATUS_QUERY with the result as obj. It does nothing while disconnected
        // or when no handler is registered.
        @Override
        public void onResponsePairingSequence(ResponsePairingSequence pairing) {
            if(mIsConnected && pairing != null) {
                LogUtil.info("SmartRCUAgentLog", "PairingStatusQueryRequest::PairingID= "
                        + pairing.UserID + ", ReadableClientID= " + pairing.UserNumber + "mListRCUResponseHandler : " + mListRCUResponseHandler + "ResultCode= " + pairing.ResultCode + "ResultPhrase= " + pairing.ResultPhrase);

                if (mListRCUResponseHandler != null
                        && mListRCUResponseHandler.size() != 0
                        && pairing != null) {

                    Handler handler = mListRCUResponseHandler.get(mListRCUResponseHandler.size() - 1);
                    handler.sendMessage(handler.obtainMessage(REQUEST_PAIRING_STATUS_QUERY, pairing));
                }

            }
        }

        // Parses the XML payload with SmartRCUAgentParser and forwards the result under the same
        // REQUEST_PAIRING_STATUS_QUERY code. Here obj is a
        // SmartRCUAgentItem.ResponsePairingSequence rather than the agent's own type, so handlers
        // can receive either class for that code. Unparseable XML yields null and nothing is sent.
        @Override
        public void onResponseUserAsyncApi(String xml) {
            LogUtil.debug("SmartRCUAgentLog", "onResponseUserAsyncApi called mIsConnected : " + mIsConnected);
            if(mIsConnected) {
                SmartRCUAgentParser parser = new SmartRCUAgentParser();
                SmartRCUAgentItem.ResponsePairingSequence pairing;
                pairing = parser.parseResponsePairingSequence(xml);

                if (pairing != null) {
                    LogUtil.info("SmartRCUAgentLog", "onResponseUserAsyncApi::PairingID= "
                            + pairing.UserID + ", ReadableClientID= " + pairing.UserNumber + "mListRCUResponseHandler : " + mListRCUResponseHandler + "ResultCode= " + pairing.ResultCode + "ResultPhrase= " + pairing.ResultPhrase);

                    if (mListRCUResponseHandler != null
                            && mListRCUResponseHandler.size() != 0
                            && pairing != null) {

                        Handler handler = mListRCUResponseHandler.get(mListRCUResponseHandler.size() - 1);
                        handler.sendMessage(handler.obtainMessage(REQUEST_PAIRING_STATUS_QUERY, pairing));
                    }
                }
            }
        }
    };

    /**
     * The same pattern is used for each framework manager. On disconnect, the stale manager's
     * listener is detached, the service is fetched again by name and this listener is re-attached,
     * which waits for the next ready event. On connect, checkManagerConnectedAll runs.
     */
    private BtvFramework.ManagerReadyStatusListener mPeripheralManagerReadyStatusListener = new BtvFramework.ManagerReadyStatusListener() {
        @Override
        public void onManagerReady(Object object, int isReady) {
            LogUtil.info(LOGD_BTF_PERIPHERALMANAGER, "onManagerReady() called. state: " + isReady);
            switch (isReady) {
                case MANAGER_DISCONNECTED:
                    if (mPeripheralManager != null) {
                        mPeripheralManager.setManagerReadyListener(null);
                        mPeripheralManager = null;
                    }

                    if (mBtvFramework != null) {
                        mPeripheralManager = (PeripheralManager) mBtvFramework.getBtvService("PERIPHERAL_Service");
                        mPeripheralManager.setManagerReadyListener(mPeripheralManagerReadyStatusListener);
                    }
                    break;
                case MANAGER_CONNECTED:
                    checkManagerConnectedAll("PeripheralManager");
                    break;
                default:
                    break;
            }
        }
    };

    private BtvFramework.ManagerReadyStatusListener mSystemManagerReadyStatusListener = new BtvFramework.ManagerReadyStatusListener() {
        @Override
        public void onManagerReady(Object object, int isReady) {
            LogUtil.info(LOGD_BTF_SYSTEMMANAGER, "onManagerReady() called. state: " + isReady);
            switch (isReady) {
                case MANAGER_DISCONNECTED:
                    // The system manager is the only framework manager whose disconnect is also
                    // reported to the OnTVServiceListener, and that happens before the re-fetch.
                    if (mOnTVServiceListener != null) {
                        mOnTVServiceListener.onTVServiceDisconnectedListener();
                    }

                    if (mSystemManager != null) {
                        mSystemManager.setManagerReadyListener(null);
                        mSystemManager = null;
                    }

                    if (mBtvFramework != null) {
                        mSystemManager = (SystemManager) mBtvFramework.getBtvService("SYSTEM_Service");
                        mSystemManager.setManagerReadyListener(mSystemManagerReadyStatusListener);
                    }
                    break;
                case MANAGER_CONNECTED:
                    checkManagerConnectedAll("SystemManager");
                    break;
                default:
                    break;
            }
        }
    };

    private BtvFramework.ManagerReadyStatusListener mPropertyManagerReadyStatusListener = new BtvFramework.ManagerReadyStatusListener() {
        @Override
        public void onManagerReady(Object object, int isReady) {
            LogUtil.info(LOGD_BTF_PROPERTYMANAGER, "onManagerReady() called. state: " + isReady);
            switch (isReady) {
                case MANAGER_DISCONNECTED:
                    if (mPropertyManager != null) {
                        mPropertyManager.setManagerReadyListener(null);
                        mPropertyManager = null;
                    }

                    if (mBtvFramework != null) {
                        mPropertyManager = (PropertyManager) mBtvFramework.getBtvService("PROPERTY_Service");
                        mPropertyManager.setManagerReadyListener(mPropertyManagerReadyStatusListener);
                    }
                    break;
                case MANAGER_CONNECTED:
                    checkManagerConnectedAll("PropertyManager");
                    break;
                default:
                    break;
            }
        }
    };

    private BtvFramework.ManagerReadyStatusListener mNetworkManagerReadyStatusListener = new BtvFramework.ManagerReadyStatusListener() {
        @Override
        public void onManagerReady(Object object, int isReady) {
            LogUtil.info(LOGD_BTF_NETWORKMANAGER, "onManagerReady() called. state: " + isReady);
            switch (isReady) {
                case MANAGER_DISCONNECTED:
                    if (mNetworkManager != null) {
                        mNetworkManager.setManagerReadyListener(null);
                        mNetworkManager = null;
                    }

                    if (mBtvFramework != null) {
                        mNetworkManager = (NetworkManager) mBtvFramework.getBtvService("NETWORK_Service");
                        mNetworkManager.setManagerReadyListener(mNetworkManagerReadyStatusListener);
                    }
                    break;
                case MANAGER_CONNECTED:
                    checkManagerConnectedAll("NetworkManager");
                    break;
                default:
                    break;
            }
        }
    };

    private BtvFramework.ManagerReadyStatusListener mAVControlManagerReadyStatusListener = new BtvFramework.ManagerReadyStatusListener() {
        @Override
        public void onManagerReady(Object object, int isReady) {
            LogUtil.info(LOGD_BTF_AVCONTROLMANAGER, "onManagerReady() called. state: " + isReady);

            switch (isReady) {
                case MANAGER_DISCONNECTED:
                    if (mAVControlManager != null) {
                        mAVControlManager.setManagerReadyListener(null);
                        mAVControlManager = null;
                    }

                    if (mBtvFramework != null) {
                        mAVControlManager = (AVControlManager) mBtvFramework.getBtvService("AVCONTROL_Service");
                        mAVControlManager.setManagerReadyListener(mAVControlManagerReadyStatusListener);
                    }
                    break;
                case MANAGER_CONNECTED:
                    checkManagerConnectedAll("AVControlManager");
                    break;
                default:
                    break;
            }
        }
    };

    private BtvFramework.ManagerReadyStatusListener mCasManagerReadyStatusListener = new BtvFramework.ManagerReadyStatusListener() {
        @Override
        public void onManagerReady(Object object, int isReady) {
            LogUtil.info(LOGD_BTF_CASMANAGER, "onManagerReady() called. state: " + isReady);

            switch (isReady) {
                case MANAGER_DISCONNECTED:
                    if (mCasManager != null) {
                        mCasManager.setManagerReadyListener(null);
                        mCasManager = null;
                    }

                    if (mBtvFramework != null) {
                        mCasManager = (CasManager) mBtvFramework.getBtvService("CAS_Service");
                        mCasManager.setManagerReadyListener(mCasManagerReadyStatusListener);
                    }
                    break;
                case MANAGER_CONNECTED:
                    checkManagerConnectedAll("CasManager");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every ready event re-registers the DVB SI listener on the manager. The first ready event
     * feeds checkManagerConnectedAll; a ready event after a disconnect calls
     * PlayerManager.initLiveDsmccListener instead and restores the flag.
     */
    private final BtvNavigator.ManagerReadyStatusListener mDvdServiceManagerReadyStatusListener = new BtvNavigator.ManagerReadyStatusListener() {
        @Override
        public void onManagerReady(Object manager, int state) {
            if (state == 1) {
                LogUtil.info(TVSManager.LOGD, "DvdServiceManager is ready");
                mDvbServiceManager.setOnDvbSIListener(mOnDvbSIListener);
                if (mIsDvdConnect) {
                    checkManagerConnectedAll("DvdServiceManager");
                } else {
                    PlayerManager.getInstance(mMainActivity).initLiveDsmccListener();
                    mIsDvdConnect = true;
                }
            } else if (state == 0) {
                mIsDvdConnect = false;
            }
        }
    };

    /**
     * Like the DVB listener, the first ready event feeds checkManagerConnectedAll. After a
     * disconnect, the next ready event only restores the flag and nothing else is re-initialized.
     */
    private final BtvNavigator.ManagerReadyStatusListener mWatermarkManagerReadyStatusListener = (serviceManager, state) -> {
        if (state == 1) {
            LogUtil.info(TVSManager.LOGD, "WatermarkManager is ready");

            if (mIsWaterMarkConnect) {
                checkManagerConnectedAll("WatermarkManager");
            } else {
                mIsWaterMarkConnect = true;
            }

        } else if (state == MANAGER_DISCONNECTED) {
            mIsWaterMarkConnect = false;
        }
    };

    private OnDvbSIListener mOnDvbSIListener = new OnDvbSIListener() {
        //type : 1 : update channel, 2 : update programs, 4/5 : audio channel, 6 : update multi channels, 7 : change program, 8 : change programs
        public void onDvbSIUpdated(int type, final String extraData) {
            // Every update is marshalled onto the activity's UI thread. The extra data is parsed
            // as JSON; if that fails, data keeps the raw string and jsonData stays null, while the
            // type-specific branches below read jsonData.
            mMainActivity.runOnUiThread(() -> {
                LogUtil.debug(LOGD_BTF_DVBSILISTENER, "onDvbSIUpdated. i: " + type + ", s: " + extraData);

                JSONObject jsonData = null;
                String data = extraData;

                try {
                    jsonData = new JSONObject(extraData);
                    data = jsonData.optString(DVBSI_KEY_INFO);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.debug(LOGD_BTF_DVBSILISTENER, "extraData is string. ");
                }

                switch (type) {
                    case 2: // DVBSI_TYPE_UPDATE_PROGRAMS
                        LogUtil.debug(LOGD_BTF_DVBSILISTENER, "DVBSI_TYPE_UPDATE_PROGRAMS");
                        SendInterfaceManager.getInstance().sendRefreshWebScreen("UPDATE_PROGRAM_INFO");
                        break;
                    case 1: // DVBSI_TYPE_UPDATE_CHANNEL
                        LogUtil.debug(LOGD_BTF_DVBSILISTENER, "before DVBSI_TYPE_UPDATE_CHANNEL");
                        // The channel cache is refreshed before the web screen is told to reload,
                        // so screens that query channels after the refresh message see the new
                        // list.
                        resetChannelInfoList();
                        SendInterfaceManager.getInstance().sendRefreshWebScreen("UPDATE_CHANNEL_INFO");

                        ISQMSManager iSQMSManager = ISQMSManager.getInstance();
                        if (jsonData.has(DVBSI_KEY_VERSION)) {
                            String version = jsonData.optString(DVBSI_KEY_VERSION);
                            long currentTime = new Date().getTime();
                            // The EPG version is recorded as the current time in Korean-locale
                            // yyMMdd form, a hyphen, then the version value, e.g. version "17"
                            // yields "<yyMMdd>-17".
                            iSQMSManager.setCommonStbEpgVer(String.format("%s-%s", new SimpleDateFormat("yyMMdd", Locale.KOREAN).format(currentTime), version));
                        }

                        iSQMSManager.setCheckUpgChUpgrade(ISQMSEnumData.eUPG_UPGRADE.MODE_SUCCESS);
                        iSQMSManager.sendEvent(21008);
                        LogUtil.debug(LOGD_BTF_DVBSILISTENER, "after DVBSI_TYPE_UPDATE_CHANNEL");
                        break;
                    case 8: // DVBSI_TYPE_CHANGE_PROGRAMS
                        try {
                            // The return leaves the whole UI runnable when no service id is
                            // present. Ids are pipe-separated: "101|102" notifies 101, then 102,
                            // and unparseable ids become -1. The PIP callback is notified whatever
                            // the player type, while the live and multiview callbacks fire only
                            // for their own player type.
                            if (!jsonData.has(DVBSI_KEY_SID_NUM)) return;

                            String key_sid_num = jsonData.optString(DVBSI_KEY_SID_NUM);
                            final PlayerManager.MediaType currentPlayer = STBGlobal.getInstance().getCurrentPlayerType();

                            LogUtil.info(LOGD_BTF_DVBSILISTENER, "DVBSI_TYPE_CHANGE_PROGRAMS: " + key_sid_num);
                            for (String id : key_sid_num.split("[|]")) {
                                int sid_num = AndroidUtil.getIntValue(id, -1);
                                if (mProgramChangeEvent != null && currentPlayer == PlayerManager.MediaType.LIVE) {
                                    mProgramChangeEvent.onProgramChange(sid_num);
                                }

                                if (mPIPProgramChangeEvent != null) {
                                    mPIPProgramChangeEvent.onProgramChange(sid_num);
                                }

                                if (mMultiViewProgramChangeEvent != null && currentPlayer == PlayerManager.MediaType.MULTIVIEW) {
                                    mMultiViewProgramChangeEvent.onProgramChange(sid_num);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.debug(LOGD_BTF_DVBSILISTENER, "CHANGE_PROGRAMS Exception");
                            e.printStackTrace();
                        }
                        break;
                    case 7: // DVBSI_TYPE_CHANGE_PROGRAM
                        if (jsonData.has(DVBSI_KEY_SID_NUM)) {
                            String key_sid_num = jsonData.optString(DVBSI_KEY_SID_NUM);
                            // A single service id is expected here; it is delivered only to the
                            // live callback while the LIVE player is current.
                            int sid_num = AndroidUtil.getIntValue(key_sid_num, -1);
                            LogUtil.info(LOGD_BTF_DVBSILISTENER, "DVBSI_TYPE_CHANGE_PROGRAM : " + sid_num);

                            if (mProgramChangeEvent != null && STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE) {
                                mProgramChangeEvent.onProgramChange(sid_num);
                            }
                        }
                        break;
                    case 4: // audio channel
                    case 5: // audio channel
                        LogUtil.debug(LOGD_BTF_DVBSILISTENER, "mAudioChannelProgramChangeEvent: " + (mAudioChannelProgramChangeEvent != null));
                        // Both audio update types pass the parsed pid together with the raw type
                        // (4 or 5), so the listener can tell them apart.
                        if (jsonData.has(DVBSI_KEY_AUDIOPID) && mAudioChannelProgramChangeEvent != null) {
                            String key_pid = jsonData.optString(DVBSI_KEY_AUDIOPID);
                            LogUtil.debug(TVSManager.LOGD, "AUDIO_CHANNEL_BroadCast,  pid :" + key_pid);
                            int pid = AndroidUtil.getIntValue(key_pid, -1);
                            mAudioChannelProgramChangeEvent.onListUpdate(pid, type);
                        } else {
                            LogUtil.debug(TVSManager.LOGD, "AUDIO_CHANNEL_BroadCast, AudioPid is null");
                        }
                        break;
                    case 6: // DVBSI_TYPE_UPDATE_MULTI_CHANNELS
                        LogUtil.debug(LOGD_BTF_DVBSILISTENER, "DVBSI_TYPE_UPDATE_MULTI_CHANNELS: " + data + ", mOnMultiviewChannelChangeEvent: " + (mOnMultiviewChannelChangeEvent != null));
                        if (mOnMultiviewChannelChangeEvent != null) {
                            mOnMultiviewChannelChangeEvent.onChange();
                        }
                        break;
                }
            });
        }
    };

    /**
     * Lazy creation with no locking; the instance is expected to be obtained from one thread at a
     * time.
     */
    public static TVSManager getInstance() {
        if (mTVSManager == null) {
            mTVSManager = new TVSManager();
        }

        return mTVSManager;
    }

    /**
     * Each DVB service wrapper below follows the same pattern: it synchronizes on this instance,
     * logs before and after, and swallows any exception. Setters silently do nothing and getters
     * return null on failure, including when mDvbServiceManager is still null before binding.
     */
    public void setCurrentMultiChannel(String channelNum) {
        synchronized (this) {
            LogUtil.info(LOGD, "before setCurrentMultiChannel");
            try {
                mDvbServiceManager.setCurrentMultiChannel(channelNum);
            } catch (Exception e) {
                LogUtil.error(LOGD, "error DvbServiceManager.setCurrentMultiChannel");
            }
            LogUtil.info(LOGD, "after setCurrentMultiChannel");
        }
    }

    public void setLocalAreaCode(String areaCode) {
        synchronized (this) {
            LogUtil.info(LOGD, "before setLocalAreaCode");
            try {
                mDvbServiceManager.setRegionCode(areaCode);
            } catch (Exception e) {
                LogUtil.error(LOGD, "error DvbServiceManager.setLocalAreaCode");
            }
            LogUtil.info(LOGD, "after setLocalAreaCode");
        }
    }

    public AVProgramList getCurrentProgram(int sid) {
        synchronized (this) {
            LogUtil.info(LOGD, "before getCurrentProgram");
            AVProgramList avProgramList = null;
            try {
                avProgramList = mDvbServiceManager.getCurrentAVProgram(sid);
            } catch (Exception e) {
                LogUtil.error(LOGD, "error DvbServiceManager.getCurrentProgram");
            }
            LogUtil.info(LOGD, "after getCurrentProgram");
            return avProgramList;
        }
    }

    /**
     * Returns programs of the given multi-channel sid between start and end, or null on any
     * failure.
     */
    public AVProgramList getMultiChannelProgramListByTime(String sid, Date start, Date end) {
        synchronized (this) {
            LogUtil.info(LOGD, "before getMultiChannelProgramListByTime");
            AVProgramList avProgramList = null;
            try {
                avProgramList = mDvbServiceManager.getMultiAVProgramListByTime(sid, start, end);
            } catch (Exception e) {
                LogUtil.error(LOGD, "error DvbServiceManager.getMultiChannelProgramListByTime");
            }
            LogUtil.info(LOGD, "after getMultiChannelProgramListByTime");
            return avProgramList;
        }
    }

    /**
     * Returns up to the count of programs for the service as decided by the framework, or null on
     * failure.
     */
    public AVProgramList getPartialProgramListByCount(int sid, int count){
        synchronized (this) {
            LogUtil.info(LOGD, "before getPartialProgramListByCount");
            AVProgramList avProgramList = null;
            try {
                avProgramList = mDvbServiceManager.getPartialProgramListByCount(sid, count);
            } catch (Exception e) {
                LogUtil.error(LOGD, "error DvbServiceManager.getPartialProgramListByCount");
            }
            LogUtil.info(LOGD, "after getPartialProgramListByCount");
            return avProgramList;
        }
    }

    /**
     * Returns the AVProgramList from the framework widened to ProgramList; null on failure.
     */
    @Deprecated
    public ProgramList getMultiChannelProgramList(String sid) {
        synchronized (this) {
            LogUtil.info(LOGD, "before getMultiChannelProgramList");
            AVProgramList avProgramList = null;

            try {
                avProgramList = mDvbServiceManager.getMultiAVProgramList(sid);
            } catch (Exception e) {
                LogUtil.error(LOGD, "error DvbServiceManager.getMultiChannelProgramList");
            }
            LogUtil.info(LOGD, "after getMultiChannelProgramList");
            return avProgramList;
        }
    }

    public AVDvbServiceList getChannelList() {
        synchronized (this) {
            LogUtil.info(LOGD, "before getChannelList");
            AVDvbServiceList avDvbServiceList = null;
            try {
                avDvbServiceList = mDvbServiceManager.getAVDvbServiceList();
            } catch (Exception e) {
                LogUtil.error(LOGD, "error DvbServiceManager.getChannelList");
            }
            LogUtil.info(LOGD, "after getChannelList");
            return avDvbServiceList;
        }
    }

    public ProductList getProductList() {
        synchronized (this) {
            LogUtil.info(LOGD, "before getProductList");
            ProductList productList = null;
            try {
                productList = mDvbServiceManager.getProductList();
            } catch (Exception e) {
                LogUtil.error(LOGD, "error DvbServiceManager.getProductList");
            }
            LogUtil.info(LOGD, "after getProductList");
            return productList;
        }
    }

    public MultiViewDvbServiceList getMultiviewChannelList() {
        synchronized (this) {
            LogUtil.info(LOGD, "before getMultiviewChannelList");
            MultiViewDvbServiceList mvChannelList = null;
            try {
                mvChannelList = mDvbServiceManager.getMultiViewDvbServiceList();
            } catch (Exception e) {
                LogUtil.error(LOGD, "error DvbServiceManager.getMultiviewChannelList");
            }
            LogUtil.info(LOGD, "after getMultiviewChannelList");
            return mvChannelList;
        }
    }

    /**
     * Looks up logical cell information by audio pid for multiview; null on failure.
     */
    public MultiViewLogicalCellList getLogicalCellInfoList(int audioPid) {
        synchronized (this) {
            LogUtil.info(LOGD, "before getLogicalCellInfoList");
            MultiViewLogicalCellList logicalCellInfoList = null;
            try {
                logicalCellInfoList = mDvbServiceManager.getMultiViewLogicalCellList(audioPid);
            } catch (Exception e) {
                LogUtil.error(LOGD, "error DvbServiceManager.getLogicalCellInfoList");
            }
            LogUtil.info(LOGD, "after getLogicalCellInfoList");
            return logicalCellInfoList;
        }
    }

    public ProgramList getProgramList(int sid) {
        synchronized (this) {
            LogUtil.info(LOGD, "before getProgramList");
            AVProgramList avProgramList = null;
            try {
                avProgramList = mDvbServiceManager.getAVProgramList(sid);
            } catch (Exception e) {
                LogUtil.error(LOGD, "error DvbServiceManager.getProgramList");
            }
            LogUtil.info(LOGD, "after getProgramList");
            return avProgramList;
        }
    }

    /**
     * Drills down to the first program of the first program group for the service's current
     * program data. It returns null when the framework result, the group list or the program list
     * is null or empty.
     */
    public AVProgram getProgramInfo(int sid) {
        AVProgramList avProgramList = TVSManager.getInstance().getCurrentProgram(sid);
        if (avProgramList == null) {
            return null;
        }

        ArrayList<AVPrograms> avProgramsList = avProgramList.getAVProgramsList();
        if (AndroidUtil.isListEmpty(avProgramsList)) {
            return null;
        }

        ArrayList<AVProgram> avProgramInfoList = avProgramsList.get(0).getAVProgramList();
        if (AndroidUtil.isListEmpty(avProgramInfoList)) {
            return null;
        }

        return avProgramInfoList.get(0);
    }

    public SystemManager getTVSystem() {
        return mSystemManager;
    }

    public DvbServiceManager getDvbServiceManager() {
        return mDvbServiceManager;
    }

    /**
     * The activity is stored first because loadBlackList reads preferences through it. This must
     * run before setTVServiceListener and before any RCU handler registration, since those use the
     * activity and the handler list created here.
     */
    public void init(MainActivity activity) {
        LogUtil.info(LOGD, "init() called");
        mMainActivity = activity;

        mBtvFramework = null;
        loadBlackList();

        mListRCUResponseHandler = new ArrayList<>();

        mSTBAPIManager = STBAPIManager.getInstance();
    }

    /**
     * Passing a non-null listener starts binding, and each such call binds again. Passing null
     * only stores null, so no connect or disconnect notifications are delivered.
     */
    public void setTVServiceListener(OnTVServiceListener onTVServiceListener) {
        LogUtil.info(LOGD, "setTVServiceListener() called");
        this.mOnTVServiceListener = onTVServiceListener;

        if (mOnTVServiceListener == null) {
            LogUtil.debug(LOGD, "setTVServiceListener() onTVServiceListener is null");
        } else {
            bindTVSystem();
        }
    }

    /**
     * Each manager gets its ready listener right after it is fetched, so no ready event is missed.
     * An exception from any fetch skips every later manager and the agent connect, and it is only
     * logged.
     */
    private void bindTVSystem() {
        LogUtil.info(LOGD, "bindTVSystem() called");
        try {
            mBtvFramework = BtvFramework.getInstance(mSTBGlobal);

            mPropertyManager = (PropertyManager) mBtvFramework.getBtvService("PROPERTY_Service");
            mPropertyManager.setManagerReadyListener(mPropertyManagerReadyStatusListener);

            mNetworkManager = (NetworkManager) mBtvFramework.getBtvService("NETWORK_Service");
            mNetworkManager.setManagerReadyListener(mNetworkManagerReadyStatusListener);

            mDvbServiceManager = BtvNavigator.getDvbSIServiceManager(mMainActivity);
            mDvbServiceManager.setManagerReadyListener(mDvdServiceManagerReadyStatusListener);

            mWatermarkManager = BtvNavigator.getWatermarkService(mMainActivity);
            mWatermarkManager.setManagerReadyListener(mWatermarkManagerReadyStatusListener);

            mPeripheralManager = (PeripheralManager) mBtvFramework.getBtvService("PERIPHERAL_Service");
            mPeripheralManager.setManagerReadyListener(mPeripheralManagerReadyStatusListener);

            mAVControlManager = (AVControlManager) mBtvFramework.getBtvService("AVCONTROL_Service");
            mAVControlManager.setManagerReadyListener(mAVControlManagerReadyStatusListener);

            mCasManager = (CasManager) mBtvFramework.getBtvService("CAS_Service");
            mCasManager.setManagerReadyListener(mCasManagerReadyStatusListener);

            mSystemManager = (SystemManager) mBtvFramework.getBtvService("SYSTEM_Service");
            mSystemManager.setManagerReadyListener(mSystemManagerReadyStatusListener);

            mTVSmartRCUAgent = new TVSmartRCUAgent(mMainActivity);
            mTVSmartRCUAgent.connect(mTVSmartRCUAgentListener);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(LOGD, "bindTVSystem() Exception : " + e.toString());
        }
    }

    /**
     * Called from every ready callback and from isManagerReady. It returns at the first manager
     * that is null or not ready, so only the call that finds all eight ready goes on to the setup
     * below.
     */
    private void checkManagerConnectedAll(String afterConnected) {
        if (mSystemManager == null || !mSystemManager.isReady()) {
            LogUtil.debug(LOGD, "checkManagerConnectedAll called. " + afterConnected + " connected. SystemManager is not ready.");
            return;
        }

        if (mNetworkManager == null || !mNetworkManager.isReady()) {
            LogUtil.debug(LOGD, "checkManagerConnectedAll called. " + afterConnected + " connected. NetworkManager is not ready.");
            return;
        }

        if (mPropertyManager == null || !mPropertyManager.isReady()) {
            LogUtil.debug(LOGD, "checkManagerConnectedAll called. " + afterConnected + " connected. PropertyManager is not ready.");
            return;
        }

        if (mAVControlManager == null || !mAVControlManager.isReady()) {
            LogUtil.debug(LOGD, "checkManagerConnectedAll called. " + afterConnected + " connected. AVControlManager is not ready.");
            return;
        }

        if (mPeripheralManager == null || !mPeripheralManager.isReady()) {
            LogUtil.debug(LOGD, "checkManagerConnectedAll called. " + afterConnected + " connected. PeripheralManager is not ready.");
            return;
        }

        if (mCasManager == null || !mCasManager.isReady()) {
            LogUtil.debug(LOGD, "checkManagerConnectedAll called. " + afterConnected + " connected. CasManager is not ready.");
            return;
        }

        if (mDvbServiceManager == null || !mDvbServiceManager.isReady()) {
            LogUtil.debug(LOGD, "checkManagerConnectedAll called. " + afterConnected + " connected. DvbServiceManager is not ready.");
            return;
        }

        if (mWatermarkManager == null || !mWatermarkManager.isReady()) {
            LogUtil.debug(LOGD, "checkManagerConnectedAll called. " + afterConnected + " connected. WatermarkServiceManager is not ready.");
            return;
        }

        LogUtil.debug(LOGD, "checkManagerConnectedAll called. Last connected a " + afterConnected + ". All Manager Connected.");
        // One-time setup: managers are handed to STBAPIManager and the home fragment before the
        // listener is notified, so the listener can use them. Property memory is then cleared, the
        // API key is taken from the "dest" server URL, and the HDMI hot-plug listener is attached;
        // failures in the guarded steps are ignored.
        if (mIsManagerReady == false) {
            mIsManagerReady = true;
            // STBAPIInterface 적용
            mSTBAPIManager.setManagers(mSystemManager, mNetworkManager, mPropertyManager, mAVControlManager, mPeripheralManager, mCasManager);
            // BTV FRAMEWORK 적용
            HomeFragment.setXWalkExtensionManager(mAVControlManager, mPropertyManager, mNetworkManager, mSystemManager, mDvbServiceManager);
            // 청각 장애인용 자막 글자크기 설정
            HearingImpairedSmartFontSettingManager.getInstance().initHearingImpairedSmartFontSetting();
            // model명
            LogUtil.debug(LOGD, "ModelName : " + mSTBAPIManager.getModelName());
            LogUtil.debug(LOGD, "STB Id : " + mSTBAPIManager.getSTBId());
            LogUtil.debug(LOGD, "STB Mac : " + mSTBAPIManager.getMacAddress());

            if (mOnTVServiceListener != null) {
                mOnTVServiceListener.onTVServiceConnectedListener();
            }

            try {
                mSTBAPIManager.ClearPropertyMem();
            } catch (Exception e) {
                //do nothing
            }

            ServerUrlListItem dest = ServerUrl.getInstance().getServerUrl("dest");
            if (dest != null) {
                STBAPIManager.getInstance().setAPIKey(dest.url);
            } else {
                LogUtil.error(LOGD, "ServerUrlListItem is null");
            }

            try {
                mAVControlManager.getAVControlServiceDisplayOutput().setHdmiPluggedListener(hdmiHotpluggedListener);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * Polls readiness again while the flag is unset, so a caller can trigger the one-time setup
     * itself if a ready event was missed.
     */
    public boolean isManagerReady() {
        if (!mIsManagerReady) {
            checkManagerConnectedAll("READY_CHECK");
        }
        return mIsManagerReady;
    }

    /**
     * Builds the region string from the server region code. "A=11^B=22" becomes "11|22", and
     * pieces without exactly one '=' (such as "X" or "a=b=c") are skipped. When nothing usable
     * remains, the manager is left unchanged.
     */
    public void setLocalAreaCode() {
        LogUtil.info(LOGD_BTF_DVBSIMANAGER, "setLocalAreaCode() called");

        synchronized (this) {
            if (mDvbServiceManager == null) {
                LogUtil.debug(LOGD_BTF_DVBSIMANAGER, "setLocalAreaCode() mSIService is null");
                return;
            }

            String regionCode = SSMDataManager.getInstance().getRegionCode();
            LogUtil.debug("server-module", "[SI]Region code : " + regionCode);
            if (regionCode == null) {
                return;
            }

            String areaCodes = null;
            for (String key : regionCode.split("\\^")) {
                String[] values = key.split("[=]");
                if (values != null && 2 == values.length) {
                    if (areaCodes == null) {
                        areaCodes = values[1];
                    } else {
                        areaCodes += "|" + values[1];
                    }
                }
            }

            if (areaCodes == null) {
                LogUtil.debug(LOGD_BTF_DVBSIMANAGER, "setLocalAreaCode() areaCodes : " + areaCodes);
                return;
            }

            LogUtil.info(LOGD, "before setLocalAreaCode");
            try {
                mDvbServiceManager.setRegionCode(areaCodes);
            } catch (Exception e) {
                //do nothing
            }
            LogUtil.info(LOGD, "after setLocalAreaCode");
        }
    }

    /**
     * Refreshes the cache from the framework, but keeps the old cache when the new list is not
     * ready, is null or is empty.
     */
    public void resetChannelInfoList() {
        LogUtil.info(LOGD_BTF_DVBSIMANAGER, "resetChannelInfoList() called");
        if (mDvbServiceManager == null) {
            LogUtil.debug(LOGD_BTF_DVBSIMANAGER, "resetChannelInfoList() mSIService is null");
            return;
        }

        AVDvbServiceList channelInfoList = getChannelList();
        if (channelInfoList != null && channelInfoList.isReady()) {
            ArrayList<AVDvbService> avDvbServiceList = channelInfoList.getList();
            if (avDvbServiceList != null && avDvbServiceList.size() > 0) {
                mChannelInfoList = avDvbServiceList;
            }
        }
    }

    //@return full list, not filtered black channels
    public ArrayList<AVDvbService> getAllChannelInfoList() {
        // Returns the cached list object itself, not a copy, so changes callers make to it alter
        // the cache. On a miss it fetches once and caches only a ready, non-empty list; otherwise
        // it returns null.
        if (mChannelInfoList != null) {
            return mChannelInfoList;
        }

        if (mDvbServiceManager == null) {
            return null;
        }

        AVDvbServiceList channelInfoList = getChannelList();
        if (channelInfoList != null && channelInfoList.isReady()) {
            ArrayList<AVDvbService> avDvbServiceList = channelInfoList.getList();
            if (avDvbServiceList != null && avDvbServiceList.size() > 0) {
                mChannelInfoList = avDvbServiceList;
                return mChannelInfoList;
            }
        }
        return null;
    }

    //@return channel AVDvbService object full list, not filtered black channels
    public AVDvbService getChannelInfoOfAllList(int channelNumber) {
        // Lookups below share this guard: when the cache is null, getAllChannelInfoList is called
        // to fill it, and the loop then reads the field. This overload returns the first service
        // with the given channel number, blacklisted or not.
        if (mChannelInfoList == null && getAllChannelInfoList() == null) {
            return null;
        }

        for (AVDvbService info : mChannelInfoList) {
            if (channelNumber == info.getCh()) {
                return info;
            }
        }
        return null;
    }

    //@return channel AVDvbService object full list, not filtered black channels
    public AVDvbService getChannelInfoOfAllList(String channelName) {
        // Case-insensitive name match over the full list. A null name throws NullPointerException
        // here, unlike getChannelInfo(String).
        if (mChannelInfoList == null && getAllChannelInfoList() == null) {
            return null;
        }

        for (AVDvbService info : mChannelInfoList) {
            if (channelName.equalsIgnoreCase(info.getName())) {
                return info;
            }
        }
        return null;
    }

    //@return channel AVDvbService object
    public AVDvbService getChannelInfoOfAllListByserviceId(int serviceId) {
        // First service with the given service id over the full list, ignoring the blacklist.
        if (mChannelInfoList == null && getAllChannelInfoList() == null) {
            return null;
        }

        for (AVDvbService info : mChannelInfoList) {
            if (serviceId == info.getSid()) {
                return info;
            }
        }
        return null;
    }

    //@return ALL not blocked channel list
    public ArrayList<AVDvbService> getChannelInfoList() {
        // Filters only when both the cache and the blacklist are non-empty; otherwise it returns
        // the cache object itself. Each filtered call first forces the default channel and the two
        // fixed channels out of the blacklist and persists that, then builds a new list that skips
        // blacklisted service ids.
        if (mChannelInfoList == null && getAllChannelInfoList() == null) {
            return null;
        }

        if (mChannelInfoList.size() > 0
                && mChannelBlackList != null && mChannelBlackList.size() > 0) {
            ArrayList<AVDvbService> channelInfoList = new ArrayList<AVDvbService>();

            if (ServerGlobal.getInstance().getDefaultChannelInfo() == -1) {
                DEFAULT_CHANNEL_ID = LivePlayer.DEFAULT_CHANNEL_SERVICE_ID;
            } else {
                DEFAULT_CHANNEL_ID = ServerGlobal.getInstance().getDefaultChannelInfo();
            }

            // isAvailableChannel is false for a blacklisted id and for one missing from the cache.
            // The removal is a no-op in the missing case, but saveBlackList still runs for each
            // such check.
            if (!isAvailableChannel(DEFAULT_CHANNEL_ID)) {
                mChannelBlackList.remove(DEFAULT_CHANNEL_ID);
                saveBlackList();
            }

            if (!isAvailableChannel(BTV_CHANNEL_01)) {
                mChannelBlackList.remove(BTV_CHANNEL_01);
                saveBlackList();
            }

            if (!isAvailableChannel(BTV_CHANNEL_02)) {
                mChannelBlackList.remove(BTV_CHANNEL_02);
                saveBlackList();
            }

            for (AVDvbService info : mChannelInfoList) {
                if (mChannelBlackList.get(info.getSid()) == null) {
                    channelInfoList.add(info);
                }
            }

            return channelInfoList;

        } else {
            return mChannelInfoList;
        }
    }

    //@return ALL blocked channel list
    public ArrayList<AVDvbService> getChannelBlackList() {
        // Returns a new list of the blacklisted services that are present in the cache, in cache
        // order. Blacklist entries whose sid is not in the cache are not returned. When the cache
        // is empty, the empty cache itself is returned.
        if (mChannelInfoList == null && getAllChannelInfoList() == null) {
            return null;
        }

        if (mChannelInfoList.size() > 0) {
            ArrayList<AVDvbService> channelBlackList = new ArrayList<AVDvbService>();

            if (mChannelBlackList != null && mChannelBlackList.size() > 0) {
                for (AVDvbService info : mChannelInfoList) {
                    if (mChannelBlackList.get(info.getSid()) != null) {
                        channelBlackList.add(info);
                    }
                }
            }

            return channelBlackList;

        } else {
            return mChannelInfoList;
        }
    }

    //@return ALL smarket blocked channel list
    public ArrayList<AVDvbService> getSmarketChannelBlackList() {
        // Like getChannelBlackList, but services whose id is in GlobalChannel are left out even
        // when blocked; for example, a blocked sid 776 is not returned.
        if (mChannelInfoList == null && getAllChannelInfoList() == null) {
            return null;
        }

        if (mChannelInfoList.size() > 0) {
            ArrayList<AVDvbService> channelBlackList = new ArrayList<AVDvbService>();

            if (mChannelBlackList != null && mChannelBlackList.size() > 0) {
                for (AVDvbService info : mChannelInfoList) {
                    if (mChannelBlackList.get(info.getSid()) != null && !GlobalChannel.contains(info.getSid())) {
                        channelBlackList.add(info);
                    }
                }
            }

            return channelBlackList;

        } else {
            return mChannelInfoList;
        }
    }

    //@return not blocked channel AVDvbService object
    public AVDvbService getChannelInfo(int channelNumber) {
        // Stops at the first service with a matching channel number. If that service is
        // blacklisted, it returns null rather than searching for another service with the same
        // number.
        if (mChannelInfoList == null && getAllChannelInfoList() == null) {
            return null;
        }

        for (AVDvbService info : mChannelInfoList) {
            if (channelNumber == info.getCh()) {
                if (mChannelBlackList != null) {
                    if (mChannelBlackList.get(info.getSid()) != null) {
                        return null;
                    }
                }

                return info;
            }
        }
        return null;
    }

    //@return not blocked channel AVDvbService object
    public AVDvbService getChannelInfo(String channelName) {
        // Case-insensitive name match that returns null for a null name, and null when the first
        // matching service is blacklisted.
        if (mChannelInfoList == null && getAllChannelInfoList() == null) {
            return null;
        }

        if (channelName == null) {
            return null;
        }

        for (AVDvbService info : mChannelInfoList) {
            if (channelName.equalsIgnoreCase(info.getName())) {
                if (mChannelBlackList != null) {
                    if (mChannelBlackList.get(info.getSid()) != null) {
                        return null;
                    }
                }

                return info;
            }
        }
        return null;
    }

    /**
     * Null entries in the cache are skipped. A blacklisted service id returns null.
     */
    public AVDvbService getChannelInfoByServiceId(int serviceId) {
        if (mChannelInfoList == null && getAllChannelInfoList() == null) {
            return null;
        }

        if (mChannelInfoList.size() > 0) {
            for (AVDvbService info : mChannelInfoList) {
                if (info != null && serviceId == info.getSid()) {
                    if (mChannelBlackList != null) {
                        if (mChannelBlackList.get(serviceId) != null) {
                            return null;
                        }
                    }

                    return info;
                }
            }
        }

        return null;
    }

    //@return channel AVDvbService object full list, not filtered black channels
    public AVDvbService SmartketgetChannelInfo(int channelNumber) {
        // Same result as getChannelInfoOfAllList(int): first channel-number match, with the
        // blacklist ignored.
        if (mChannelInfoList == null && getAllChannelInfoList() == null) {
            return null;
        }

        for (AVDvbService info : mChannelInfoList) {
            if (channelNumber == info.getCh()) {
                return info;
            }
        }
        return null;
    }

    //@return channel AVDvbService object full list, not filtered black channels
    public AVDvbService getChannelInfoOfAllListforName(String channelName) {
        // Case-sensitive name match over the full list, unlike the case-insensitive
        // getChannelInfoOfAllList(String); a null name returns null.
        if (mChannelInfoList == null && getAllChannelInfoList() == null) {
            return null;
        }

        if (channelName == null) {
            return null;
        }

        for (AVDvbService info : mChannelInfoList) {
            if (channelName.equals(info.getName())) {
                return info;
            }
        }
        return null;
    }

    //restore black list
    public void restoreAllChannelInfo() {
        // Without the CUG flag, the whole blacklist is cleared in memory and in preferences, which
        // also turns migration mode on. With it, only non-global channels are unblocked and
        // persisted. Either way the block-channel state is then reported to ISQMS.
        if (!mSTBGlobal.isGlobalChannelRemoveByCUG()) {
            if (mChannelBlackList != null) {
                mChannelBlackList.clear();
            }

            ClearBlackListPreferences();
        } else {
            SmarketAllSearchChannel();
        }

        ISQMSManager iSQMSManager = ISQMSManager.getInstance();
        iSQMSManager.setCheckBlockChannel(true);
        iSQMSManager.sendEvent(21016);
    }

    //restore smarket black list
    public void SmarketAllSearchChannel() {
        //all channel info null check
        if (mChannelInfoList == null) {
            // Unblocks every service in the cache except those in GlobalChannel, then persists. It
            // walks the cache, not the blacklist, so blacklisted ids absent from the cache stay
            // blocked.
            return;
        }

        //black list null check
        if (mChannelBlackList == null) {
            return;
        }

        //global channel check, without global channel,
        //restore black list
        for (AVDvbService info : mChannelInfoList) {
            int sid = info.getSid();
            if (mChannelBlackList.get(sid) != null && !GlobalChannel.contains(sid))
                mChannelBlackList.remove(sid);
        }

        saveBlackList();

    }

    /**
     * Blacklists the sid in memory only, storing its channel number. Returns true only when the
     * sid is positive, was not yet blocked and exists in the cache; callers persist later, as
     * removeChannelInfos does.
     */
    public boolean removeChannelInfo(int sid) {
        if (sid > 0 && mChannelInfoList != null && mChannelBlackList != null) {
            if (mChannelBlackList.get(sid) == null) {
                for (AVDvbService info : mChannelInfoList) {
                    if (sid == info.getSid()) {
                        mChannelBlackList.put(sid, info.getCh());
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Same checks as removeChannelInfo(int), but persists right after adding, so a false result
     * writes nothing.
     */
    public boolean removeChannelInfoAndSave(int sid) {
        if (sid > 0 && mChannelInfoList != null && mChannelBlackList != null) {
            if (mChannelBlackList.get(sid) == null) {
                for (AVDvbService info : mChannelInfoList) {
                    if (sid == info.getSid()) {
                        mChannelBlackList.put(sid, info.getCh());
                        saveBlackList();

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Blocks the given service without checking that it is in the cache, and always calls
     * saveBlackList, even when it was already blocked.
     */
    public void removeChannelInfo(AVDvbService channelInfo) {
        if (channelInfo == null) {
            return;
        }

        if (mChannelBlackList != null) {
            if (mChannelBlackList.get(channelInfo.getSid()) == null) {
                mChannelBlackList.put(channelInfo.getSid(), channelInfo.getCh());
            }
        }

        saveBlackList();
    }

    /**
     * Collects service ids with rating 21 as request items without changing the blacklist. Returns
     * an empty list when none match and null when the cache is null.
     */
    public ArrayList<SSMAddBookmarkInput.ServiceIdItem> removeAdultChannel() {
        LogUtil.debug(LOGD, "removeAdultChannel called");
        if (mChannelInfoList == null) {
            return null;
        }
        ArrayList<SSMAddBookmarkInput.ServiceIdItem> blackList = new ArrayList<>();
        try {
            for (AVDvbService avDvbService : mChannelInfoList) {
                if (avDvbService.getRating() == 21) {
                    SSMAddBookmarkInput.ServiceIdItem black = new SSMAddBookmarkInput.ServiceIdItem();
                    black.svc_id = Integer.toString(avDvbService.getSid());
                    blackList.add(black);
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return blackList;
    }

    /**
     * Blocks each rating-21 service in memory, then saves once at the end instead of once per
     * channel.
     */
    public void removeAdultChannelMem() {
        LogUtil.debug(LOGD, "removeAdultChannelNoServer called");
        if (mChannelInfoList == null) {
            return;
        }

        for (AVDvbService avDvbService : mChannelInfoList) {
            if (avDvbService.getRating() == 21) {
                removeChannelInfo(avDvbService.getSid());
            }
        }

        saveBlackList();
    }

    /**
     * Blocks each listed sid in memory and persists once; ids that are not positive, already
     * blocked or not in the cache are skipped.
     */
    public void removeChannelInfos(ArrayList<Integer> tempChannelInfos) {
        if (tempChannelInfos == null || mChannelInfoList == null) {
            return;
        }

        for (int sid : tempChannelInfos) {
            removeChannelInfo(sid);
        }

        saveBlackList();
    }

    /**
     * Unblocks in memory only. Returns false when the sid is not blocked. A blocked sid that is
     * not in the cache also returns false and stays blocked.
     */
    public boolean addChannelInfo(int sid) {
        if (sid > 0 && mChannelInfoList != null && mChannelBlackList != null) {
            if (mChannelBlackList.get(sid) == null) {
                return false;
            }

            for (AVDvbService info : mChannelInfoList) {
                if (sid == info.getSid()) {
                    if (mChannelBlackList.get(sid) != null) {
                        mChannelBlackList.remove(sid);
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same checks as addChannelInfo(int), persisting only when an entry was actually removed.
     */
    public boolean addChannelInfoAndSave(int sid) {
        if (sid > 0 && mChannelInfoList != null && mChannelBlackList != null) {
            if (mChannelBlackList.get(sid) == null) {
                return false;
            }

            for (AVDvbService info : mChannelInfoList) {
                if (sid == info.getSid()) {
                    if (mChannelBlackList.get(sid) != null) {
                        mChannelBlackList.remove(sid);
                        saveBlackList();
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unblocks the given service without a cache check and always calls saveBlackList.
     */
    public void addChannelInfo(AVDvbService channelInfo) {
        if (channelInfo == null) {
            return;
        }

        if (mChannelBlackList != null) {
            if (mChannelBlackList.get(channelInfo.getSid()) != null) {
                mChannelBlackList.remove(channelInfo.getSid());
            }
        }

        saveBlackList();
    }

    public boolean isBlackChannelInfo(int sid) {
        if (sid > 0 && mChannelBlackList != null) {
            if (mChannelBlackList.get(sid) != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Resolves the name through the full list (case-insensitive) and then tests its sid; an
     * unknown name, a missing blacklist or any exception gives false.
     */
    public boolean isBlackChannelInfo(String channelName) {
        try {
            if (mChannelBlackList == null) {
                return false;
            }

            AVDvbService info = getChannelInfoOfAllList(channelName);
            if (info == null) {
                return false;
            }

            int sid = info.getSid();
            if (mChannelBlackList.get(sid) != null) {
                return true;
            }

        } catch (Exception e) {
            // do nothing
        }

        return false;
    }

    /**
     * True only for a positive sid that is not blacklisted and is present in the cache. The
     * blacklist is dereferenced before the cache scan.
     */
    public boolean isAvailableChannel(int sid) {
        if (sid > 0 && mChannelInfoList != null) {
            if (mChannelBlackList.get(sid) != null) {
                return false;
            }

            for (AVDvbService info : mChannelInfoList) {
                if (sid == info.getSid()) {
                    return true;
                }
            }
        }

        return false;
    }

    public ArrayList<MusicDvbService> getAudioChannelList(boolean isFromWeb) {
        return getAudioChannelList(isFromWeb, null);
    }

    /**
     * Starts from the framework's music service list. When the request comes from the web and
     * carries channels, that list is replaced by the web-ordered subset, unless the subset comes
     * out empty. Returns null when the manager or list is missing or empty.
     */
    public ArrayList<MusicDvbService> getAudioChannelList(boolean isFromWeb, ArrayList<ReceiveIfNext202.Channel> arrWebChannel) {
        LogUtil.info(LOGD, "getAudioChannelList(), isFromWeb : " + isFromWeb + ", list " + (AndroidUtil.isListEmpty(arrWebChannel) ? "is null" : "is not null"));
        ArrayList<MusicDvbService> arrAudioChannel = null;
        if (mDvbServiceManager == null) {
            return arrAudioChannel;
        }

        IMusicDvbServiceList audioDvbServiceList = mDvbServiceManager.getMusicDvbServiceList();
        if (audioDvbServiceList == null) {
            return arrAudioChannel;
        }

        if (!AndroidUtil.isListEmpty(audioDvbServiceList.getList())) {
            arrAudioChannel = audioDvbServiceList.getList();
            if (isFromWeb && !AndroidUtil.isListEmpty(arrWebChannel)) {
                ArrayList<MusicDvbService> convertedAudioList = getConvertWebAudioList(arrWebChannel, audioDvbServiceList.getList());
                if (!AndroidUtil.isListEmpty(convertedAudioList)) {
                    arrAudioChannel = convertedAudioList;
                }
            }
        }

        return arrAudioChannel;
    }

    /**
     * For each web channel in order, id_pcrp is parsed as an int and the first music service with
     * the same apid is taken, so the result follows the web order and drops unmatched entries. A
     * non-numeric id_pcrp throws NumberFormatException out of this method.
     */
    private ArrayList<MusicDvbService> getConvertWebAudioList(ArrayList<ReceiveIfNext202.Channel> arrWebChannel, ArrayList<MusicDvbService> audioDvbServiceList) {
        ArrayList<MusicDvbService> arrConvertedList = new ArrayList<MusicDvbService>();
        for (ReceiveIfNext202.Channel webChannel : arrWebChannel) {
            if (webChannel == null) continue;
            int pcrp = Integer.parseInt(webChannel.getId_pcrp());
            for (MusicDvbService audioService : audioDvbServiceList) {
                if (audioService == null) continue;
                if (pcrp == audioService.getApid()) {
                    arrConvertedList.add(audioService);
                    break;
                }
            }
        }

        LogUtil.info(LOGD, "getConvertWebAudioList(), return size : " + arrConvertedList.size());
        return arrConvertedList;
    }

    /**
     * True only when a cached list exists for the pid and is non-empty; it never fetches.
     */
    public boolean isCachingGenre(int pid) {
        if (mRetAudioChProgramList == null) {
            LogUtil.debug(LOGD, "isCachingGenre(), mRetAudioChProgramList is null");
            return false;
        }

        MusicProgramList programList = mRetAudioChProgramList.get(pid);
        LogUtil.debug(LOGD, "isCachingGenre(), requestList : " + programList + ", list : " + (programList == null ? 0 : programList.getMusicProgramList()));
        if (programList == null || AndroidUtil.isListEmpty(programList.getMusicProgramList())) {
            return false;
        }

        return true;
    }

    /**
     * A cache miss or empty entry fetches from the framework. A hit with 6 or fewer programs is
     * fetched again; then programs whose end time is at or before now are dropped, with one more
     * fetch if that empties the list. For example, 10 cached with 3 ended leaves 7, while 5 cached
     * triggers a fetch first.
     */
    public MusicProgramList getAudioProgramList(int pid) {
        if (mRetAudioChProgramList == null) return null;
        MusicProgramList playList = mRetAudioChProgramList.get(pid);
        //first get
        if (playList == null || AndroidUtil.isListEmpty(playList.getMusicProgramList())) {
            LogUtil.debug(LOGD, "getAudioProgramList(), request pid data is null");
            playList = setAudioProgramList(pid);
        }
        //re-get
        else {
            LogUtil.debug(LOGD, "getAudioProgramList(), request pid data exist");
            //curruent time & -6 program check
            int playCount = playList.getMusicProgramList().size();
            long currentSTBTime = System.currentTimeMillis();
            LogUtil.debug(LOGD, "getAudioProgramList(), list size : " + playCount + ", currentSTBTime : " + currentSTBTime);
            if (playCount <= 6) {
                playList = setAudioProgramList(pid);
            }

            try {
                if (!AndroidUtil.isListEmpty(playList.getMusicProgramList())) {
                    LogUtil.debug(LOGD, "getAudioProgramList(), " + "DELETE-before -> list size : " + playList.getMusicProgramList().size());
                    // The index steps back after each removal, so the element shifted into slot i
                    // is checked too.
                    for (int i = 0; i < playList.getMusicProgramList().size(); i++) {
                        MusicProgram program = (MusicProgram) playList.getMusicProgramList().get(i);
                        if (program != null && program.getEndDate().getTime() <= currentSTBTime) {
                            playList.getMusicProgramList().remove(i);
                            i--;
                        }
                    }
                    LogUtil.debug(LOGD, "getAudioProgramList(), " + "DELETE-after -> list size : " + playList.getMusicProgramList().size());

                    if (AndroidUtil.isListEmpty(playList.getMusicProgramList())) {
                        LogUtil.debug(LOGD, "getAudioProgramList(), playList is empty");
                        playList = setAudioProgramList(pid);
                    }
                }
            } catch (Exception e) {
                LogUtil.error(LOGD, "getAudioProgramList(), " + "EXCEPTION");
            }
        }
        // The possibly refetched list is stored back even when it is null.
        mRetAudioChProgramList.put(pid, playList);
        return playList;
    }

    /**
     * Always overwrites the cache entry with the framework's result, null included, and returns
     * that entry.
     */
    public MusicProgramList setAudioProgramList(int pid) {
        LogUtil.info(LOGD, "setAudioProgramList, pid : " + pid);
        if (mRetAudioChProgramList == null || mDvbServiceManager == null) {
            LogUtil.info(LOGD, "setAudioProgramList, mRetAudioChProgramList || mSIService is null");
            return null;
        }

        LogUtil.info(LOGD, "setAudioProgramList, getAudioChProgramList start");
        mRetAudioChProgramList.put(pid, mDvbServiceManager.getMusicProgramList(pid));
        LogUtil.info(LOGD, "setAudioProgramList, getAudioChProgramList end");
        MusicProgramList playList = mRetAudioChProgramList.get(pid);
        if (playList == null || AndroidUtil.isListEmpty(playList.getMusicProgramList())) {
        } else {
            LogUtil.info(LOGD, "setAudioProgramList, playList size : " + playList.getMusicProgramList().size());
        }

        return playList;
    }

    public void confirmOptimization(int wifiMobile) {
    }

    /**
     * Serializes the blacklist as "sid=ch" pairs joined by '|' in ascending sid order: sid 101/ch
     * 11 and sid 205/ch 30 give "101=11|205=30". It writes nothing in migration mode. The web
     * screen is told to refresh before the synchronous commit.
     */
    private void saveBlackList() {
        if (mMainActivity == null || mChannelBlackList == null) {
            return;
        }

        if (getIsChannelMigration()) {
            return;
        }

        SendInterfaceManager.getInstance().sendRefreshWebScreen("CHANNEL_SETTING_INFO");

        SharedPreferences.Editor editor = mMainActivity.getSharedPreferences(SHARED_PREFERENCES_CHANNEL_BLACK_LIST, Activity.MODE_PRIVATE).edit();

        int size = mChannelBlackList.size();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append("|");
            }
            sb.append(mChannelBlackList.keyAt(i) + "=" + mChannelBlackList.valueAt(i).intValue());
        }

        LogUtil.info(LOGD, "saveBlackList:" + sb.toString());

        editor.putString(SHARED_PREFERENCES_CHANNEL_BLACK_LIST, sb.toString());
        editor.commit();
    }

    /**
     * Only in migration mode does this replace the in-memory blacklist with the server's block
     * list. Entries with an empty service id or channel number, or with unparseable values, are
     * skipped, and the first entry per service id wins.
     */
    public void loadBlackListBootServer() {
        if (mMainActivity == null) {
            return;
        }

        if (!getIsChannelMigration()) {
            return;
        }

        mChannelBlackList = new SparseArray<Integer>();
        ArrayList<SSMLiveBookmarkItem> arrBlackList = ServerGlobal.getInstance().getLiveBlockChannelList();
        if (!AndroidUtil.isListEmpty(arrBlackList)) {
            for (SSMLiveBookmarkItem item : arrBlackList) {
                if (item != null && !TextUtils.isEmpty(item.getServiceId()) && !TextUtils.isEmpty(item.getChannelNo())) {
                    try {
                        if (mChannelBlackList.get(Integer.parseInt(item.getServiceId())) == null) {
                            mChannelBlackList.put(Integer.parseInt(item.getServiceId()), Integer.parseInt(item.getChannelNo()));
                        }
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            }
        }

        LogUtil.debug(LOGD, "loadBlackListBootServer - mChannelBlackList : " + mChannelBlackList);
    }

    /**
     * Parses the "sid=ch|sid=ch" preference string written by saveBlackList, skipping malformed
     * pairs and negative or unparseable numbers. An empty result, including a missing or empty
     * preference, turns migration mode on.
     */
    private void loadBlackList() {
        if (mMainActivity == null) {
            return;
        }

        String value = null;
        int sid = -1;
        int ch = -1;
        mChannelBlackList = new SparseArray<Integer>();
        value = mMainActivity.getSharedPreferences(SHARED_PREFERENCES_CHANNEL_BLACK_LIST, Activity.MODE_PRIVATE).getString(SHARED_PREFERENCES_CHANNEL_BLACK_LIST, null);
        if (value != null) {
            for (String key : value.split("[|]")) {
                String[] values = key.split("[=]");
                if (values != null && 2 == values.length) {
                    sid = AndroidUtil.getIntValue(values[0], -1);
                    ch = AndroidUtil.getIntValue(values[1], -1);
                    if (sid < 0 || ch < 0) {
                        continue;
                    }
                    mChannelBlackList.put(sid, ch);
                }
            }
        }

        if (mChannelBlackList == null || mChannelBlackList.size() <= 0) {
            mIsChannelMigration = true;
        } else {
            mIsChannelMigration = false;
        }
    }

    public boolean getIsChannelMigration() {
        LogUtil.debug(LOGD, "getIsChannelMigration called : " + mIsChannelMigration);
        return mIsChannelMigration;
    }

    /**
     * Reads the same preference string as loadBlackList but only returns the service ids as
     * request items, leaving the in-memory blacklist untouched. The channel number is parsed only
     * to reject bad pairs.
     */
    public ArrayList<SSMAddBookmarkInput.ServiceIdItem> BlackListMigation() {
        if (mMainActivity == null) {
            return null;
        }

        String value = null;
        int sid = -1;
        int ch = -1;
        SparseArray<Integer> BlackList = new SparseArray<Integer>();
        value = mMainActivity.getSharedPreferences(SHARED_PREFERENCES_CHANNEL_BLACK_LIST, Activity.MODE_PRIVATE).getString(SHARED_PREFERENCES_CHANNEL_BLACK_LIST, null);
        ArrayList<SSMAddBookmarkInput.ServiceIdItem> MigBlackList = new ArrayList<>();

        if (value != null) {
            for (String key : value.split("[|]")) {
                String[] values = key.split("[=]");
                if (values != null && 2 == values.length) {
                    sid = AndroidUtil.getIntValue(values[0], -1);
                    ch = AndroidUtil.getIntValue(values[1], -1);
                    if (sid < 0 || ch < 0) {
                        continue;
                    }
                    SSMAddBookmarkInput.ServiceIdItem blackitem = new SSMAddBookmarkInput.ServiceIdItem();
                    blackitem.svc_id = Integer.toString(sid);
                    MigBlackList.add(blackitem);
                }
            }
        }
        return MigBlackList;
    }

    /**
     * Writes an empty string to preferences and turns migration mode on, which stops later
     * saveBlackList calls from writing. It does not clear the in-memory map, and it does nothing
     * when that map is null.
     */
    public void ClearBlackListPreferences() {
        if (mMainActivity == null) {
            return;
        }

        if (mChannelBlackList == null) {
            return;
        }

        SendInterfaceManager.getInstance().sendRefreshWebScreen("CHANNEL_SETTING_INFO");

        SharedPreferences.Editor editor = mMainActivity.getSharedPreferences(SHARED_PREFERENCES_CHANNEL_BLACK_LIST, Activity.MODE_PRIVATE).edit();
        editor.putString(SHARED_PREFERENCES_CHANNEL_BLACK_LIST, "");
        editor.commit();

        mIsChannelMigration = true;
    }

    public void setProgramChangeInfo(LivePlayer.ProgramChange event) {
        mProgramChangeEvent = event;
    }

    public void setPIPProgramChangeInfo(LivePlayer.ProgramChange event) {
        mPIPProgramChangeEvent = event;
    }

    public void setAudioChannelProgramChangeInfo(LivePlayer.AudioChannelListener event) {
        mAudioChannelProgramChangeEvent = event;
    }

    public void setMultiViewProgramChangeInfo(LivePlayer.ProgramChange event) {
        mMultiViewProgramChangeEvent = event;
    }

    public void setMultiviewChannelChangeInfo(MultiViewPlayerUIControl.OnMultiviewChannelChange event) {
        mOnMultiviewChannelChangeEvent = event;
    }

    public interface OnTVServiceListener {
        void onTVServiceConnectedListener();

        void onTVServiceDisconnectedListener();
    }

    /**
     * On an unplug (state 0) during HDR playback, the main thread clears the HDR flag, restarts
     * live playback and opens the synopsis menu for the current VOD content, ignoring any failure
     * there. States 0 and 1 also resync the stored HDR support value.
     */
    private OnHdmiPluggedListener hdmiHotpluggedListener = new OnHdmiPluggedListener() {
        @Override
        public void onHdmiPluggedUpdate(int state) {
            LogUtil.info("hdrmode", "onCheckHdmiHotplugged : " + state);
            LogUtil.info("hdrmode", "STBGlobal.getInstance().getHDRPlay() : " + STBGlobal.getInstance().getHDRPlay());
            if (STBGlobal.getInstance().getHDRPlay() && state == 0) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    STBGlobal.getInstance().setHDRPlay(false);
                    PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                    bundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
                    mMainActivity.processBundle(bundle);

                    VODContentInfo vodContentInfo = mSTBGlobal.getCurrentVODContentInfo();

                    try {
                        SendIfNext301 send301 = new SendIfNext301(SendIfNext301.MenuType.synopsis);
                        send301.setEpsd_rslu_id(vodContentInfo.paymentInfo.contentId);
                        send301.setSeeingPath(vodContentInfo.seeingPath);
                        send301.setFromCommerce(false);
                        send301.setCheckAdult("Y");
                        SendInterfaceManager.getInstance().moveWebAppMenu(send301);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            if (state == 1 || state == 0) {
                getHDRTVSupported();
            }
        }
    };

    public TVSmartRCUAgent getTVSmartRCUAgent() {
        return mTVSmartRCUAgent;
    }

    /**
     * A handler already present is not added again. Order matters, because pairing replies go to
     * the last handler in the list.
     */
    public void addRCUResponseHandler(Handler handler) {
        if (mListRCUResponseHandler.indexOf(handler) == -1) {
            mListRCUResponseHandler.add(handler);
        }
    }

    public void removeRCUResponseHandler(Handler handler) {
        mListRCUResponseHandler.remove(handler);
    }

    public ArrayList<Handler> getRCUHandlerList() {
        return mListRCUResponseHandler;
    }

    public RCUAgentUtil getRCURequestHandler() {
        return RCUAgentUtil.getInstance();
    }

    public boolean isRCUConnected() {
        return mIsConnected;
    }

    /**
     * Syncs the stored HDR support value with what the display reports, writing only when it is
     * empty or differs. For example, a stored "true" with a display that lacks HDR writes false.
     * Returns false when the manager or display output is missing.
     */
    public boolean getHDRTVSupported() {
        if (mAVControlManager == null) {
            LogUtil.info(LOGD, "getHDRTVSupported mAVControlManager is null");
            return false;
        }

        if (mAVControlManager.getAVControlServiceDisplayOutput() == null) {
            LogUtil.info(LOGD, "getHDRTVSupported mAVControlManager.getAVControlServiceDisplayOutput() is null");
            return false;
        }

        boolean isHDRTVSupported = mAVControlManager.getAVControlServiceDisplayOutput().getHDRDisplaySupported();

        LogUtil.info(LOGD, "getHDRTVSupported is " + isHDRTVSupported);

        String hdrtvsupport = STBAPIManager.getInstance().getHDRTVSupportValue();

        if (isHDRTVSupported) {
            if (TextUtils.isEmpty(hdrtvsupport)) {
                LogUtil.info(LOGD, "getHDRTVSupported setHDRTVSupport is empty");
                mSTBAPIManager.setHDRTVSupport(true);
            } else {
                if ("true".equalsIgnoreCase(hdrtvsupport)) {
                    LogUtil.info(LOGD, "getHDRTVSupported setHDRTVSupport is same");
                } else {
                    LogUtil.info(LOGD, "getHDRTVSupported setHDRTVSupport is not same");
                    mSTBAPIManager.setHDRTVSupport(true);
                }
            }
            return true;
        } else {
            if (TextUtils.isEmpty(hdrtvsupport)) {
                LogUtil.info(LOGD, "getHDRTVSupported setHDRTVSupport is empty");
                mSTBAPIManager.setHDRTVSupport(false);
            } else {
                if ("true".equalsIgnoreCase(hdrtvsupport)) {
                    LogUtil.info(LOGD, "getHDRTVSupported setHDRTVSupport is not same");
                    mSTBAPIManager.setHDRTVSupport(false);
                } else {
                    LogUtil.info(LOGD, "getHDRTVSupported setHDRTVSupport is same");
                }
            }
            return false;
        }
    }

    /**
     * The switch only chooses the log text; every mode is passed to the framework, and a failure
     * leaves result false and is only logged.
     */
    public void setDisplayHDRMode(int hdrMode) {
        boolean result = false;

        switch (hdrMode) {
            case 1: // HDR_INPUT_MODE
                LogUtil.info(LOGD, "setDisplayHDRMode is HDR_INPUT_MODE(" + hdrMode + ")");
                break;
            case 2: // BTVFRM_CONST_HDR_AUTO
                LogUtil.info(LOGD, "setDisplayHDRMode is BTVFRM_CONST_HDR_AUTO(" + hdrMode + ")");
                break;
            default:
                LogUtil.info(LOGD, "setDisplayHDRMode is " + hdrMode);
                break;
        }

        try {
            result = mAVControlManager.getAVControlServiceDisplayOutput().setHDRDisplayMode(hdrMode);
        } catch (Exception e) {
            //do nothing
        }
        LogUtil.info(LOGD, "setDisplayHDRMode : " + result);
    }

    /**
     * Returns the framework value unchanged; the switch only affects logging.
     */
    public int getDisplayHDRMode() {
        int retHDRMode = mAVControlManager.getAVControlServiceDisplayOutput().getHDRDisplayMode();

        switch (retHDRMode) {
            case 1: // HDR_INPUT_MODE
                LogUtil.info(LOGD, "getDisplayHDRMode is HDR_INPUT_MODE(" + retHDRMode + ")");
                break;
            case 2: // BTVFRM_CONST_HDR_AUTO
                LogUtil.info(LOGD, "getDisplayHDRMode is BTVFRM_CONST_HDR_AUTO(" + retHDRMode + ")");
                break;
            default:
                LogUtil.info(LOGD, "getDisplayHDRMode is " + retHDRMode);
                break;
        }

        return retHDRMode;
    }

    public void setSegId(int segId) {
        synchronized (this) {
            LogUtil.info(LOGD, "before setSegId" + " segId : " + segId);
            try {
                mDvbServiceManager.setSegId(segId);
            } catch (Exception e) {
                LogUtil.error(LOGD, "error DvbServiceManager.setSegId");
            }
            LogUtil.info(LOGD, "after setSegId");
        }
    }

    public void setOnDsmccListener(OnDsmccListener onDsmccListener) {
        synchronized (this) {
            LogUtil.info(LOGD, "before setOnDsmccListener");
            try {
                mDvbServiceManager.setOnDsmccListener(onDsmccListener);
            } catch (Exception e) {
                LogUtil.error(LOGD, "error DvbServiceManager.setOnDsmccListener");
            }
            LogUtil.info(LOGD, "after setOnDsmccListener");
        }
    }

    public void setCurrentChannelUri(String mUri) {
        synchronized (this) {
            LogUtil.info(LOGD, "before setCurrentChannelUri : " + mUri);
            try {
                mDvbServiceManager.setCurrentChannelUri(mUri);
            } catch (Exception e) {
                LogUtil.error(LOGD, "error DvbServiceManager.setCurrentChannelUri");
            }
            LogUtil.info(LOGD, "after setCurrentChannelUri");
        }
    }

    //System Service -> Device Info
    public boolean getPowerState() {
        // True only when the framework reports state 1; any exception leaves the state at 0 and so
        // returns false.
        LogUtil.info(LOGD, "getPowerState()");
        int state = 0;

        try {
            state = mSystemManager.getSystemServicePower().getPowerState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.info(LOGD, "getPowerState() " + state);

        // 1 : power on
        if (state == 1) {
            return true;
        }

        return false;
    }

    //BTVF -> Audio Mixer
    public boolean isStreamMute() {
        // The audio mixer wrappers below swallow exceptions and return their default (false, 0 or
        // nothing) when the manager is missing or the call fails.
        LogUtil.info(LOGD, "isStreamMute()");
        boolean state = false;

        try {
            state = mAVControlManager.getAVControlServiceAudioMixer().isStreamMute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.info(LOGD, "isStreamMute() " + state);

        return state;
    }

    //BTVF -> Audio Mixer
    public void setStreamMute(boolean state) {
        LogUtil.info(LOGD, "setStreamMute() " + state);

        try {
            mAVControlManager.getAVControlServiceAudioMixer().setStreamMute(state, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.info(LOGD, "setStreamMute() end");
    }

    //BTVF -> Audio Mixer
    public int getStreamVolume() {
        // Also called for every remote-control reply, so a failure here reports volume "0" to the
        // agent.
        LogUtil.info(LOGD, "getStreamVolume()");
        int volume = 0;

        try {
            volume = mAVControlManager.getAVControlServiceAudioMixer().getStreamVolume();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.info(LOGD, "getStreamVolume() " + volume);

        return volume;
    }

    //BTVF -> Audio Mixer
    public void setStreamVolume(int volume, int flag) {
        LogUtil.info(LOGD, "setStreamVolume() " + volume + ", " + flag);

        try {
            mAVControlManager.getAVControlServiceAudioMixer().setStreamVolume(volume, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.info(LOGD, "setStreamVolume() end");
    }

    public boolean isBluetoothA2dpOn() {
        LogUtil.info(LOGD, "isBluetoothA2dpOn()");
        boolean state = false;

        try {
            state = mAVControlManager.getAVControlServiceAudioMixer().isBluetoothA2dpOn();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.info(LOGD, "isBluetoothA2dpOn() " + state);

        return state;
    }

    public void requestAudioFocus(AudioFocusRequest audioFocusRequest) {
        LogUtil.info(LOGD, "requestAudioFocus()");
        int result = 0;

        try {
            // The framework result is only logged; callers get no indication whether focus was
            // granted.
            result = mAVControlManager.getAVControlServiceAudioMixer().requestAudioFocus(audioFocusRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.info(LOGD, "requestAudioFocus() " + result);
    }

    //BTVF ->Watermark
    public void initWatermark(ImageView watermark_view, int customer_id) {
        // Configures the watermark service before setting mInitWatermark. That flag must be true
        // before startWatermark is replayed, otherwise the replayed start would just queue itself
        // again.
        LogUtil.info(LOGD, "initWatermark()");
        if (mWatermarkManager == null) {
            LogUtil.info(LOGD, "mWatermarkManager is null");
            return;
        }

        if (watermark_view == null) {
            LogUtil.info(LOGD, "Watermark view is null");
            return;
        }

        mWatermarkManager.setStbId((short) 0, customer_id);
        mWatermarkManager.setStubEmbedding(0);
        mWatermarkManager.setActive(true);

        //set watermark view
        mWatermarkManager.setWatermarkView(watermark_view);

        mInitWatermark = true;

        if (mWaitWatermark) {
            setWatermarkHdrMode(false);
            startWatermark();
            mWaitWatermark = false;
        }
    }

    /**
     * Releases the framework watermark and clears the init flag, so later start requests are
     * deferred until initWatermark runs again.
     */
    public void releaseWatermark() {
        LogUtil.info(LOGD, "releaseWatermark()");

        if (mWatermarkManager == null) {
            LogUtil.info(LOGD, "mWatermarkService is null");
            return;
        }

        //release BtvWatermarkService
        mWatermarkManager.release();
        mInitWatermark = false;
    }

    /**
     * Does nothing if already started. Before init, it records a pending start that initWatermark
     * replays later.
     */
    public void startWatermark() {
        LogUtil.info(LOGD, "startWatermark()");

        if (mStartedWatermark) {
            LogUtil.info(LOGD, "already started watermark");
            return;
        }

        if (!mInitWatermark) {
            LogUtil.info(LOGD, "wait watermark");
            mWaitWatermark = true;
            return;
        }

        if (mWatermarkManager == null) {
            LogUtil.info(LOGD, "mWatermarkManager is null");
            return;
        }

        mWatermarkManager.startWatermark();
        mStartedWatermark = true;
    }

    /**
     * Stopping also drops any pending start request, so a later initWatermark will not start it.
     */
    public void stopWatermark() {
        LogUtil.info(LOGD, "stopWatermark()");

        if (!mStartedWatermark) {
            LogUtil.info(LOGD, "not started watermark");
            return;
        }

        if (mWatermarkManager == null) {
            LogUtil.info(LOGD, "mWatermarkManager is null");
            return;
        }

        mWatermarkManager.stopWatermark();
        mStartedWatermark = false;

        mWaitWatermark = false;
    }

    /**
     * Embedding type is 3 when isStop is set and 0 otherwise. A running watermark is stopped and
     * restarted around the change; mStartedWatermark is left as it was. Ignored before init.
     */
    public void setStubWatermark(boolean isStop) {
        LogUtil.info(LOGD, "setStubWatermark(): " + isStop);

        if (!mInitWatermark) {
            return;
        }

        if (mWatermarkManager == null) {
            LogUtil.info(LOGD, "mWatermarkManager is null");
            return;
        }

        int embedType = 0;
        if (isStop) {
            embedType = 3;
        }

        boolean isStartedWatermark = mStartedWatermark;
        if (isStartedWatermark) {
            mWatermarkManager.stopWatermark();
        }

        mWatermarkManager.setStubEmbedding(embedType);

        if (isStartedWatermark) {
            mWatermarkManager.startWatermark();
        }
    }

    /**
     * Ignored before init, so initWatermark sets the mode itself when replaying a pending start.
     */
    public void setWatermarkHdrMode(boolean isHdr) {
        if (!mInitWatermark) {
            return;
        }

        if (mWatermarkManager == null) {
            LogUtil.info(LOGD, "setWatermarkHdrMode() mWatermarkManager is null");
            return;
        }

        LogUtil.info(LOGD, "setWatermarkHdrMode : " + isHdr);
        mWatermarkManager.setHdrMode(isHdr);
    }

    /**
     * Returns false when the mixer is unavailable or the call throws.
     */
    public boolean setSoundEffect(int type) {
        LogUtil.info(LOGD, "setSoundEffect() " + type);
        boolean result = false;

        try {
            result = mAVControlManager.getAVControlServiceAudioMixer().setSoundEffect(type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.info(LOGD, "setSoundEffect() " + result);

        return result;
    }

    public int getSoundEffect() {
        LogUtil.info(LOGD, "getSoundEffect()");
        int type = 0;

        try {
            type = mAVControlManager.getAVControlServiceAudioMixer().getSoundEffect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.info(LOGD, "getSoundEffect() " + type);

        return type;
    }

    public void setSoundEffectLed(int type) {
        if (mPeripheralManager == null) {
            LogUtil.debug(LOGD, "setSoundEffectLed() mPeripheralManager is null");
            return;
        }

        if (mPeripheralManager.getPeripheralServiceLEDControl() == null) {
            LogUtil.debug(LOGD, "setSoundEffectLed() mPeripheralManager.getPeripheralServiceLEDControl() is null");
            return;
        }

        // sound effect type -> LED state
        int ledState;
        // Maps the sound effect type to an LED state: 0 gives 300, 2 gives 302, 3 gives 303, 4
        // gives 304, 255 gives 305, and any other value, such as 1 or 7, gives 301.
        switch (type) {
            case 0:
                ledState = 300;
                break;
            case 2:
                ledState = 302;
                break;
            case 3:
                ledState = 303;
                break;
            case 4:
                ledState = 304;
                break;
            case 255:
                ledState = 305;
                break;
            default:
                ledState = 301;
                break;
        }

        try {
            // The LED state is set on LED index 4; the framework result is only logged.
            boolean result = mPeripheralManager.getPeripheralServiceLEDControl().setLedState(4, ledState);
            LogUtil.debug(LOGD, "setSoundEffectLed() " + result + " state : " + ledState);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(LOGD, "setSoundEffectLed() Exception : " + e.toString());
        }
    }

    public int getAudioChannelSid() {
        ArrayList<AVDvbService> avDvbService = getAllChannelInfoList();
        if (avDvbService != null) {
            // Returns the first service of the audio channel type in the full list, or -1 when the
            // list is null or has none.
            for (int i = 0; i < avDvbService.size(); i++) {
                AVDvbService service = avDvbService.get(i);
                // 128 : audio channel type
                if (service.getChannelType() == LivePlayer.AUDIO_CHANNEL) {
                    return service.getSid();
                }
            }
        }

        return -1;
    }

    /**
     * Rotates the music list so the entry with the given apid comes first. Apids [10,20,30,40]
     * with apid 30 give [30,40,10,20]. An unknown apid leaves the order unchanged, and a negative
     * apid returns the list directly, possibly null.
     */
    public ArrayList<MusicDvbService> getConvertedAudioChannelList(int apid) {
        if (apid < 0) {
            return getAudioChannelList(false);
        }

        ArrayList<MusicDvbService> olList = getAudioChannelList(false);
        ArrayList<MusicDvbService> curList = new ArrayList<>();
        ArrayList<MusicDvbService> oldList = new ArrayList<>();

        boolean isCur = false;
        if (olList != null) {
            int listSize = olList.size();
            MusicDvbService musicDvbService;
            for (int i = 0; i < listSize; i++) {
                musicDvbService = olList.get(i);
                if (apid == musicDvbService.getApid()) {
                    isCur = true;
                }

                if (isCur) {
                    curList.add(musicDvbService);
                } else {
                    oldList.add(musicDvbService);
                }
            }
        }

        curList.addAll(oldList);
        return curList;
    }

    public NetworkManager getNetworkManager() {
        return mNetworkManager;
    }

    // BTV Framework Interface에 대한 DVBSI IP 설정 (EPG IP 설정 변경)
    public int setDvbsiIpConfig(SSMPSSInfo pssInfo) {
        // Null addresses become "", and a missing or unparseable port selects the address-only
        // setter. Returns -1 for null input, otherwise whatever modifyDvbsiConfig returns.
        LogUtil.info(LOGD, "setDvbsiIpConfig() is called");
        if (pssInfo == null) {
            LogUtil.info(LOGD, "setDvbsiIpConfig() | invalid parameter");
            return -1;
        }

        String epgIp = (pssInfo.epg_ip != null) ? pssInfo.epg_ip : "";
        String mdgIp = (pssInfo.mdg_ip != null) ? pssInfo.mdg_ip : "";
        String vepgIp = (pssInfo.vepg_ip != null) ? pssInfo.vepg_ip : "";
        int epgPort = AndroidUtil.getIntValue(pssInfo.epg_port, -1);
        int mdgPort = AndroidUtil.getIntValue(pssInfo.mdg_port, -1);
        int vepgPort = AndroidUtil.getIntValue(pssInfo.vepg_port, -1);

        DVBSIIPConfig config = new DVBSIIPConfig();
        if (epgPort < 0) {
            config.setEPGAddress(epgIp);
        } else {
            config.setEPGAddress(epgIp, epgPort);
        }

        if (mdgPort < 0) {
            config.setMDGAddress(mdgIp);
        } else {
            config.setMDGAddress(mdgIp, mdgPort);
        }

        if (vepgPort < 0) {
            config.setVEPGAddress(vepgIp);
        } else {
            config.setVEPGAddress(vepgIp, vepgPort);
        }

        return modifyDvbsiConfig(config);
    }

    // BTV Framework Interface에 DVBSI IP 설정 변경
    private int modifyDvbsiConfig(DVBSIIPConfig config) {
        // Returns the framework's code unchanged, where 0 counts as success. An exception,
        // including one from a null manager, leaves the result at -1.
        if (config == null) {
            LogUtil.info(LOGD, "modifyDvbsiConfig() | DVBSIIPConfig object is null");
            return -1;
        }

        String state = MODIFY_DVBSICONFIG_FAILED;
        int result = -1;

        try {
            result = mDvbServiceManager.modifyDvbsiConfig(config);

            if (result == 0) {
                state = MODIFY_DVBSICONFIG_SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.info(LOGD, "modifyDvbsiConfig() result: " + state + " | code: " + result);
        return result;
    }
}

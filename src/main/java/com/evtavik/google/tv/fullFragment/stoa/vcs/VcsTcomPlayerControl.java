/*
 * Controls the cloud-streaming screen by switching between an ICS player (created with type 1) and
 * a VCS player (created with type 0); it starts, pauses, resumes and stops them and reacts to
 * their events. The players' XML commands reach onCommandProcess, which either handles a command
 * here or wraps it in a Receive class and passes it to the CommerceClientCallback as a Message.
 * State kept on the singleton feeds getStartAppXml, which builds the XML sent on every start and
 * resume: the current player, app ids, CSS and CSR addresses, history list and pending resume key.
 * Callers are expected to run init, setBasicData, checkHiddenData and the view setters before
 * starting a player. Two main-looper Handlers time the launch steps and the release of the key
 * block.
 */
package com.evtavik.google.tv.fullFragment.stoa.vcs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.sk.csplayer.CsManager;
import com.sk.csplayer.CsPlayer;
import com.sk.csplayer.Environment;
import com.sk.csplayer.OnCsPlayerListener;
import com.sk.csplayer.data.DeviceData;
import com.sk.csplayer.impl.common.KeyConverter;
import com.sk.csplayer.impl.common.TimerManager;
import com.sk.csplayer.impl.ics.IcsPlayer;
import com.sk.csplayer.impl.ics.renderer.ImageRenderer;
import com.sk.csplayer.impl.ics.renderer.surface.AndroidSurfaceScreen;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.vcs.android.VcsPlayer;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.DisplaySize;
import com.evtavik.google.tv.common.util.DisplayUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.SharedPrefUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.stoa.VcsFragmentListener;
import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.XmlParser;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveCommon;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA001;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA002;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA004;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA005;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA006;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA007;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA008;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA009;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA010;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA011;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA012;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA014;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA016;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA017;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA018;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA019;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOAConnectionInfo;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOAReconnect;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveLaunchCsApp;
import com.evtavik.google.tv.fullFragment.stoa.send.SendIFSTOA001;
import com.evtavik.google.tv.fullFragment.stoa.send.SendIFSTOA016;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * VCS 기능을 컨트롤 한다.
 * T-COM STOA 일때만 사용한다.
 */
public class VcsTcomPlayerControl {
    /**
     * Reference width for scaling: init sets mScaleUp to the display width divided by 1280, and
     * setVcsTextureView compares Environment.screenWidth with it.
     */
    private static final int SCREEN_WIDTH = 1280;
    /**
     * Paired with SCREEN_WIDTH; setVcsTextureView applies the scale when either content dimension
     * matches these values.
     */
    private static final int SCREEN_HEIGHT = 720;

    /** TAG */
    private static final String TAG = "VcsTcomPlayerControl";

    /** mainAppId */
    public static String mMainAppId = "421";

    /**
     * Set by setBasicData and placed in the DeviceInfo of every start XML that getStartAppXml
     * builds.
     */
    public static String mMediaCode;

    /** subAppId {@value} */
    public static String SUB_APP_ID = "0";

    /** subAppId */
    public static String mSubAppId = SUB_APP_ID;

    /**
     * Created lazily by getInstance; being static, the controller and all its flags outlive any
     * single fragment until releaseData resets them.
     */
    public static VcsTcomPlayerControl sInstance = null;
    /**
     * Set on every init and cast to Activity for runOnUiThread in startVcs and
     * setSurfaceViewBackground, so init must run before either of them.
     */
    private Context mContext;

    /**
     * Receives each parsed command that passes isValid; while it is null, routed commands are
     * dropped without notice.
     */
    private CommerceClientCallback mCommerceClientCallback;

    /** Command bundle Type ( Shutdown ICS & Player ) */
    private static final int COMMAND_BUNDLE_CS_STOA_DESTROY = 1021;
    /** Command bundle Type ( Launch VCS ) */
    private static final int COMMAND_BUNDLE_VCS_START_LAUNCH_APP = 1022;
    /** Command bundle Type ( start loading ImageIcs) */
    private static final int COMMAND_BUNDLE_ICS_START_LOADING_IMG = 1023;

    /**
     * Releases mKeyBlockLaunchCsApp. It is posted with a 4000 ms delay after a launch command and
     * re-posted with 500 ms once contents are received.
     */
    private static final int MSG_ID_LAUNCH_CS_KEY_BLOCK_RELEASE_DELAY = 1033;

    /** VCS player */
    private CsPlayer mVcsPlayer = null;
    /**
     * Stamped in startVcs and read only to log how long the VCS took to deliver contents.
     */
    private long mVcsLaunchTime = 0;

    /** CS Manager */
    private CsManager mCsManager = CsManager.getInstance();

    /** Player */
    private CsPlayer mCsPlayer = null;
    /**
     * Created once by startIcs and reused until stopIcs(false) or destroy clears it; mCsPlayer
     * points at whichever player was created most recently and is not cleared by either stop
     * method.
     */
    private CsPlayer mIcsPlayer = null;

    /** CSR IP Address */
    private String mCsrIp;

    /** CSR port */
    private int mCsrPort;

    /** For CommandReceive, FirstConnection check */
    private boolean mFirstConnection = true;

    /** ICS resume */
    private boolean mIsIcsResume = false;

    /** ICS history List */
    private String mHistoryList;

    /** ICS banner index */
    private int mBannerIndex = -1;

    /** Vod status */
    private String mVodStatus;

    /** IFSTOA004 */
    private ReceiveIFSTOA004 mReceiveIFSTOA004;

    /** VOD next play check */
    private boolean mVodNextPlay = false;

    /**
     * -1 means no key; resume stores a key here and getStartAppXml consumes it and puts -1 back.
     */
    private int mResumeKeycode = -1;
    /**
     * While false, getStartAppXml converts the resume key to a server key code whenever the
     * history list is empty; releaseData puts it back to false.
     */
    private boolean mLauncCsResume = false;

    /**
     * Cached after the first successful download in drawDefaultImage, so later errors redraw
     * without refetching.
     */
    private Bitmap mDefaultImage = null;
    /**
     * Image shown by drawDefaultImage when the first connection fails; supplied through
     * setBasicData.
     */
    private String mDefaultImageUrl;
    /**
     * URL that loadXml fetches after the default image is drawn; its body is replayed as if the
     * player had sent it.
     */
    private String mDefaultXml;
    /**
     * Snapshot of the ICS mid-surface bitmap, used as the SurfaceView background while the VCS
     * starts; setSurfaceViewBackground(true) drops it once VCS frames render.
     */
    private Bitmap mVcsBackground = null;

    /**
     * Kept at 1.5 when init cannot read a positive display size.
     */
    private float mScaleUp = 1.5f;

    /**
     * Handed to CsManager as the render component and scaled by mScaleUp; drawDefaultImage draws
     * on the component through ImageRenderer.
     */
    private TextureView mTextureView;
    /**
     * VCS output: its holder callback passes the Surface to the VCS player, and its background
     * carries the ICS snapshot during the switch.
     */
    private SurfaceView mSurfaceView;
    /**
     * Fragment-side hooks for loading view, status changes, page finish, key mode and channel
     * tuning.
     */
    private VcsFragmentListener mFragmentListener;
    /**
     * Kept from the first init only; used for UI-thread posts, toasts, stopping live TV and
     * destroying the fragment.
     */
    private MainActivity mMainActivity;

    /** ICS app id */
    private String mIcsAppId;
    /**
     * Defaults to mMainAppId in checkHiddenData, may be replaced by a hidden preference, and is
     * overwritten by each VCS launch command.
     */
    private String mVcsAppId;

    /** CS app type */
    private String mCsAppType = "0";

    /** ICS CSS IP */
    private String mIcsCssIp = "";

    /** ICS CSS PORT */
    private int mIcsCssPort = 0;

    /** VCS CSS IP */
    private String mVcsCssIp = "";

    /** VCS CSS PORT */
    private int mVcsCssPort = 0;

    /** CS type ICS, VCS */
    private String mCsType = "ICS";

    /** CS Player status */
    private int mCurrentCsStatus = -1;

    /** on page finish state */
    private boolean mIsPageFinish = false;

    /**
     * Set when the ICS reports error 30002 and pauses; the next status 0 calls
     * processErrorPauseStopEvent, which resumes and clears it.
     */
    private boolean mErrorPause = false;
    /**
     * Set by goLanError and read by recoverLanError, which restarts the player only when this is
     * true.
     */
    private boolean mIsLanErrorPause = false;
    /**
     * Guards goWanErrorLive so its toast and stop run once, until releaseData clears it.
     */
    private boolean mIsWanErrorLive = false;

    /**
     * Only stored and read through its accessors; releaseData resets it.
     */
    private boolean mIsNowSessionOut = false;
    /**
     * Set when onError draws the default image; while true, later errors neither stop the players
     * nor show a toast.
     */
    private boolean mIsDefaultImage = false;

    /**
     * Passed to the start XML only on plain starts, not on launch-command or LAN-recovery starts;
     * cleared by releaseData and destroy.
     */
    private String mDirectMenu = null;

    /**
     * While true, sendKeyEvent consumes every key without sending it to the player.
     */
    private boolean mKeyBlockLaunchCsApp = false;
    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that first creates
     * the singleton.
     */
    private Handler mKeyBlockDelayHandler = new Handler(msg -> {
        if (msg.what == MSG_ID_LAUNCH_CS_KEY_BLOCK_RELEASE_DELAY) {
            LogUtil.debug(TAG, "mKeyBlockDelayHandler MSG_ID_LAUNCH_CS_KEY_BLOCK_RELEASE_DELAY");
            // Lets keys reach the player again, whether the 4000 ms launch delay or the 500 ms
            // contents delay fired first.
            mKeyBlockLaunchCsApp = false;
            return true;
        }
        return false;
    });

    /**
     * Runs the delayed launch steps; callers clear all of its messages before posting, so only the
     * newest scheduled step survives, and cancelStartVcs drops them all.
     */
    private Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case COMMAND_BUNDLE_ICS_START_LOADING_IMG:
                LogUtil.info(TAG, "COMMAND_BUNDLE_ICS_START_LOADING_IMG " + "loadingImage#3");
                // Shows the loading view 150 ms after an ICS launch has started.
                loadingImage(true);
                break;

            case COMMAND_BUNDLE_VCS_START_LAUNCH_APP:
                LogUtil.info(TAG, "mHandler what : COMMAND_BUNDLE_VCS_START_LAUNCH_APP");
                LogUtil.info(TAG, "COMMAND_BUNDLE_VCS_START_LAUNCH_APP " + "loadingImage#2");
                // The loading view comes up first, then the VCS player is created as a launch
                // start, so no direct menu is sent.
                loadingImage(true);
                startVcs(true, false);
                break;

            case COMMAND_BUNDLE_CS_STOA_DESTROY:
                LogUtil.info(TAG, "mHandler what : COMMAND_BUNDLE_CS_STOA_DESTROY");
                if (mMainActivity != null) {
                    LogUtil.info(TAG, "COMMAND_BUNDLE_CS_STOA_DESTROY " + "loadingImage#1");
                    // Posted on status 4: the loading view is hidden and the STOA popup fragment
                    // is destroyed through MainActivity, and only when an activity is known.
                    loadingImage(false);
                    CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.DESTORY_SINGLETONE_FRAGMENT);
                    commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_CS_STOA);
                    mMainActivity.processBundle(commandBundle);
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler call its own handleMessage as well, which does nothing
        // in the base class.
        return false;
    });
/*------------------------------------------------------------------   Public Method  -----------------------------*/
    public void setCallback(CommerceClientCallback callback) {
        // Replaces any earlier callback; null turns off delivery of routed commands.
        mCommerceClientCallback = callback;
    }

    public void onCommandProcess(String cmd) {
        // Parses one XML command, picks a Receive class by TYPE, COMMAND and CONTENTS, and either
        // acts on it here or gives it to the callback with a numeric msg.what. For example
        // REQUEST, GET and VOD yield msgType 4 with ReceiveIFSTOA012, while NOTIFY, STOP_APP and
        // EXIT yield msgType 12 with ReceiveIFSTOA002.
        XmlParser parser;

        int msgType = 0;
        ReceiveCommon receiveCls = null;

        parser = new XmlParser();
        // Every element below is read from this one parse; each matched branch hands the root
        // element to its Receive class.
        parser.parse(cmd);

        // 1. 수신 Command 정보를 parsing한다.
        String TYPE = parser.getElementValue("TYPE");
        String COMMAND = parser.getElementValue("COMMAND");
        String CONTENTS = parser.getElementValue("CONTENTS");

        // 2. PARSING한 정보에 의해 사용자에게 전달할 정보를 결정한다.
        IFFormatter.TYPE type = IFFormatter.TYPE.get(TYPE);
        // The enum lookups turn the text values into constants, so the branches below compare by
        // identity.
        IFFormatter.COMMAND command = IFFormatter.COMMAND.get(COMMAND);
        IFFormatter.CONTENTS contents = IFFormatter.CONTENTS.get(CONTENTS);

        LogUtil.debug(TAG, "type : " + type.value);
        LogUtil.debug(TAG, "command : " + command.value);
        LogUtil.debug(TAG, "contents : " + contents.value);

        /** 이부분에서 명령어를 파싱한다. */
        if (type == IFFormatter.TYPE.REQUEST) {
            // REQUEST
            if (command == IFFormatter.COMMAND.GET) {
                if (contents == IFFormatter.CONTENTS.RESOLUTION) {
                    msgType = 6;
                    receiveCls = new ReceiveIFSTOA017();
                    receiveCls.setResponseXmlValue(parser.getRootElement());
                } else if (contents == IFFormatter.CONTENTS.VOD) {
                    msgType = 4;
                    receiveCls = new ReceiveIFSTOA012();
                    receiveCls.setResponseXmlValue(parser.getRootElement());
                } else if (contents == IFFormatter.CONTENTS.SCREEN_INFO) {
                    msgType = 8;
                    receiveCls = new ReceiveIFSTOA018();
                    receiveCls.setResponseXmlValue(parser.getRootElement());
                } else if (contents == IFFormatter.CONTENTS.HISTORY) {
                    // History request
                    TimerManager.stopTimer("HISTORY_RESPONSE", 0);
                    onPlayerPause();
                    return;
                }

            } else if (command == IFFormatter.COMMAND.START_VOD) {
                if (contents == IFFormatter.CONTENTS.VOD) {
                    msgType = 1;
                    receiveCls = new ReceiveIFSTOA004();
                    receiveCls.setResponseXmlValue(parser.getRootElement());
                }
            } else if (command == IFFormatter.COMMAND.LAUNCH_CS_APP) {
                // Launch commands are handled here and never reach the callback; a parse or launch
                // exception is printed and the command is dropped.
                ReceiveCommon ifstoa0031 = new ReceiveLaunchCsApp();
                try
                {
                    ifstoa0031.setResponseXmlValue(parser.getRootElement());
                    processLaunchCsApp(ifstoa0031);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                return;
            } else if (command == IFFormatter.COMMAND.CONNECTION_INFO) {
                // CONNECTION_INFO
                msgType = 30;
                receiveCls = new ReceiveIFSTOAConnectionInfo();
                receiveCls.setResponseXmlValue(parser.getRootElement());
            }
        } else if (type == IFFormatter.TYPE.RESPONSE) {
            // /RESPONSE
            if (command == IFFormatter.COMMAND.START_APP) {
                msgType = 9;
                receiveCls = new ReceiveIFSTOA001();
                receiveCls.setResponseXmlValue(parser.getRootElement());
            } else if (command == IFFormatter.COMMAND.GET) {
                if (contents == IFFormatter.CONTENTS.HISTORY) {
                    msgType = 20;
                    receiveCls = new ReceiveIFSTOA016();
                    receiveCls.setResponseXmlValue(parser.getRootElement());
                }
            }
        } else if (type == IFFormatter.TYPE.NOTIFY) {
            // NOTIFY
            if (command == IFFormatter.COMMAND.SET) {
                if (contents == IFFormatter.CONTENTS.SCREEN_RESIZE) {
                    // screen resize
                    msgType = 7;
                    receiveCls = new ReceiveIFSTOA007();
                    receiveCls.setResponseXmlValue(parser.getRootElement());
                } else if (contents == IFFormatter.CONTENTS.KEY_FILTER) {
                    // keyFilter
                    msgType = 11;
                    receiveCls = new ReceiveIFSTOA008();
                    receiveCls.setResponseXmlValue(parser.getRootElement());
                } else if (contents == IFFormatter.CONTENTS.SHOW_TOAST) {
                    // show toast
                    msgType = 10;
                    receiveCls = new ReceiveIFSTOA014();
                    receiveCls.setResponseXmlValue(parser.getRootElement());
                } else if (contents == IFFormatter.CONTENTS.SESSION_TIME_OUT) {
                    msgType = 18;
                    receiveCls = new ReceiveIFSTOA009();
                    receiveCls.setResponseXmlValue(parser.getRootElement());
                } else if (contents == IFFormatter.CONTENTS.HISTORY) {
                    // historyList
                    msgType = 16;
                    receiveCls = new ReceiveIFSTOA010();
                    receiveCls.setResponseXmlValue(parser.getRootElement());
                } else if (contents == IFFormatter.CONTENTS.VOD) {
                    msgType = 3;
                    receiveCls = new ReceiveIFSTOA011();
                    receiveCls.setResponseXmlValue(parser.getRootElement());
                }
                else if(contents ==IFFormatter.CONTENTS.EXTRA_INFO)
                {
                    msgType = 31;
                    receiveCls = new ReceiveIFSTOA019();
                    receiveCls.setResponseXmlValue(parser.getRootElement());
                }
            } else if (command == IFFormatter.COMMAND.START_VOD) {
                if (contents == IFFormatter.CONTENTS.VOD) {
                    msgType = 1;
                    receiveCls = new ReceiveIFSTOA004();
                    receiveCls.setResponseXmlValue(parser.getRootElement());
                }
            } else if (command == IFFormatter.COMMAND.STOP_VOD) {
                if (contents == IFFormatter.CONTENTS.VOD) {
                    msgType = 2;
                    receiveCls = new ReceiveIFSTOA005();
                    receiveCls.setResponseXmlValue(parser.getRootElement());
                }
            }
            else if (command == IFFormatter.COMMAND.TUNE) {
                // Channel tune requests are routed only while the CS type is "ICS"; in VCS mode
                // they fall through with msgType 0 and are dropped.
                LogUtil.info(TAG, "TUNE getType : " + getCsType());
                if (getCsType().equals("ICS")) {
                    if (contents == IFFormatter.CONTENTS.CHANNEL) {
                        msgType = 5;
                        receiveCls = new ReceiveIFSTOA006();
                        receiveCls.setResponseXmlValue(parser.getRootElement());
                    }
                }
            } else if (command == IFFormatter.COMMAND.STOP_APP) {
                if (contents == IFFormatter.CONTENTS.EXIT) {
                    // STOP_APP exit
                    msgType = 12;
                    receiveCls = new ReceiveIFSTOA002();
                    receiveCls.setResponseXmlValue(parser.getRootElement());
                }
            } else if (command == IFFormatter.COMMAND.CONTENTS_RECEIVE) {
                // Contents-received notices are handled locally to release the player that is no
                // longer showing.
                processContentsReceive();
                return;
            }
        } else if (type == IFFormatter.TYPE.INFORMATION) {
            if (command == IFFormatter.COMMAND.RECONNECT) {
                msgType = 40;
                receiveCls = new ReceiveIFSTOAReconnect();
                receiveCls.setResponseXmlValue(parser.getRootElement());
            }
        }

        // 3. 정보를 CommerceClientCallback에 전달한다.
        if (msgType != 0 && receiveCls != null) {
            if (receiveCls.isValid()) {
                if (mCommerceClientCallback != null) {
                    Message msg = new Message();
                    msg.what = msgType;
                    msg.obj = receiveCls;
                    try {
                        // A NullPointerException thrown inside processMessage is also caught here
                        // and only logged.
                        mCommerceClientCallback.processMessage(msg);
                    } catch (NullPointerException e) {
                        LogUtil.info(TAG, "mCommerceClientCallback is null");
                    }
                }
            }
        }
    }

    private void processContentsReceive() {
        // Runs on the UI thread. It shortens the key block to 500 ms and then releases the other
        // player: if ICS is current and a VCS player exists, the VCS is stopped behind an ICS
        // snapshot; if VCS is current, the ICS is stopped.
        LogUtil.info(TAG, "processContentsReceive()");
        mMainActivity.runOnUiThread(() -> {
            if (mCsPlayer == null) {
                LogUtil.debug(TAG, "processContentsReceive() mCsPlayer is null");
                return;
            }

            mKeyBlockDelayHandler.removeCallbacksAndMessages(null);
            // Replaces a pending 4000 ms launch release: for example, if contents arrive 1 s after
            // launch, keys come back at about 1.5 s instead of 4 s.
            mKeyBlockDelayHandler.sendEmptyMessageDelayed(MSG_ID_LAUNCH_CS_KEY_BLOCK_RELEASE_DELAY, 500);

            LogUtil.debug(TAG, "processContentsReceive() mCsPlayer : " + mCsPlayer + ", instanceof IcsPlayer : " + (mCsPlayer instanceof IcsPlayer) + ", instanceof VcsPlayer : " + (mCsPlayer instanceof VcsPlayer));
            if (mCsPlayer instanceof IcsPlayer) {
                if (mVcsPlayer != null) {
                    LogUtil.info(TAG, "before contentsReceive stop Vcs");
                    // Blocks the UI thread for 200 ms before the snapshot background is applied
                    // and the VCS teardown thread starts.
                    SystemClock.sleep(200);
                    setSurfaceViewBackground(false);
                    stopVcs();
                    LogUtil.info(TAG, "after contentsReceive stop Vcs");
                }
            } else if (mCsPlayer instanceof VcsPlayer) {
                LogUtil.info(TAG, "VcsLaunchTime  : " + (System.currentTimeMillis() - mVcsLaunchTime));
                // Stopping with pageFinish false also clears mIcsPlayer and its listener.
                stopIcs();
            }
        });
    }

    public void setIcsAppId(String icsAppId) {
        // Overwritten again by checkHiddenData and by any ICS launch command.
        mIcsAppId = icsAppId;
    }

    private void processLaunchCsApp(ReceiveCommon cls) {
        // Takes app id, CS type, sub app id and history from a launch command, blocks keys for
        // 4000 ms, then switches to ICS or VCS. The key block is armed whether or not a fragment
        // listener is set.
        if (cls instanceof ReceiveLaunchCsApp)
        {
            ReceiveLaunchCsApp ifstoa0031 = (ReceiveLaunchCsApp) cls;
            ReceiveLaunchCsApp.LaunchInfo launchInfo = ifstoa0031.getLaunchInfo();
            if (launchInfo != null) {
                // mMainAppId and mSubAppId are static, so later start XML and hidden-data defaults
                // see the launched values.
                mMainAppId = launchInfo.appId.mValue;
                String csType = launchInfo.csType.mValue;
                mSubAppId = launchInfo.subAppId.mValue;

                if(cls != null)
                {
                    // The history list travels in the launch info of the next start XML and also
                    // stops the key-code conversion there.
                    setHistoryList(ifstoa0031.getHistoryList());
                }
                if(mFragmentListener != null)
                    mFragmentListener.commandLaunchCsApp();
                {
                    mKeyBlockDelayHandler.removeCallbacksAndMessages(null);
                    mKeyBlockLaunchCsApp = true;
                    mKeyBlockDelayHandler.sendEmptyMessageDelayed(MSG_ID_LAUNCH_CS_KEY_BLOCK_RELEASE_DELAY, 4000);
                }

                if (csType.equalsIgnoreCase("ICS")) {
                    mIcsAppId = launchInfo.appId.mValue;
                    // An ICS already running is paused with mIsIcsResume set; its status 3
                    // callback then calls resume with mResumeKeycode and clears the flag, so a new
                    // player is not created.
                    if (mCsPlayer instanceof IcsPlayer) {
                        mIsIcsResume = true;
                        onPlayerPause();
                    } else {
                        // Otherwise a new ICS starts as a launch start, and the loading view
                        // follows 150 ms later through mHandler.
                        startIcs(true, false);
                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessageDelayed(COMMAND_BUNDLE_ICS_START_LOADING_IMG, 150);
                        }
                    }
                } else if (csType.equalsIgnoreCase("VCS")) {
                    mVcsAppId = launchInfo.appId.mValue;

                    // cancel tune channel
                    mFragmentListener.cancelTuneChannel();

                    try {
                        if (mVcsBackground != null) {
                            mVcsBackground = null;
                        }
                        // Copies the current ICS frame now so the SurfaceView can show it while
                        // live TV stops and the VCS starts; a failure leaves the old value and is
                        // only printed.
                        mVcsBackground = Bitmap.createBitmap(((AndroidSurfaceScreen) ImageRenderer.getInstance().getSurfaceScreen()).getMidSurfaceBitmap());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mMainActivity.runOnUiThread(() -> {
                        // Live playback is stopped on the UI thread before the VCS start is queued
                        // 100 ms later through mHandler.
                        stopLive();

                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessageDelayed(COMMAND_BUNDLE_VCS_START_LAUNCH_APP, 100);
                        }
                    });
                }
            }
        }
    }

    public void cancelStartVcs() {
        // Removes every pending mHandler message, including a queued VCS start, loading step or
        // fragment destroy; onError calls this first.
        LogUtil.info(TAG, "cancelStartVcs()");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * VcsTcomPlayerControl singleton Create
     * @return VcsTcomPlayerControl
     */
    public static VcsTcomPlayerControl getInstance() {
        // Lazy creation with no locking; the first caller's thread also owns both Handlers'
        // loopers.
        if (sInstance == null) {
            sInstance = new VcsTcomPlayerControl();
        }

        return sInstance;
    }

    public void init(MainActivity activity) {
        // mContext follows every init, while mMainActivity keeps the first activity it was given.
        mContext = activity;
        if (mMainActivity == null) {
            mMainActivity = activity;
        }

        // Resets the session flags before new device data and scale are set up, so a fresh session
        // starts with first-connection true and no pending errors.
        releaseData();

        DeviceData deviceData = new DeviceData();
        deviceData.macAddress = STBAPIManager.getInstance().getMacAddress();
        deviceData.soCode = VcsTcomData.getSoCode();
        deviceData.stbModel = Build.MODEL;
        mCsManager.setDeviceData(deviceData);

        DisplaySize displaySize = DisplayUtil.getDisplaySize(mMainActivity);
        int w = displaySize.getWidth();
        int h = displaySize.getHeight();

        if (w > 0 && h > 0) {
            // For example a 1920-pixel-wide display gives 1920 / 1280 = 1.5, and 3840 gives 3.0.
            mScaleUp = w / (float) SCREEN_WIDTH;
        }

        LogUtil.info(TAG, "init() scaleUp : " + mScaleUp);
    }

    private void releaseData() {
        // Resets every flag and the direct menu; ids, addresses and players are left as they are.
        mKeyBlockLaunchCsApp = false;
        mIsNowSessionOut = false;
        mIsDefaultImage = false;
        mIsPageFinish = false;
        mErrorPause = false;
        mIsLanErrorPause = false;
        mIsWanErrorLive = false;
        mFirstConnection = true;
        mIsIcsResume = false;
        mVodNextPlay = false;
        mLauncCsResume = false;
        mDirectMenu = null;
    }

    /**
     * Basic Data setting
     * @param inputData mainAppId, mediaCode, subAppId, csr IP
     */
    public void setBasicData(CspInputData inputData) {
        // A null input changes nothing; otherwise the static app ids and media code are replaced
        // along with the CSR address and default-content URLs.
        if (inputData == null)
            return;
        mCsrIp = inputData.csrIp;
        mCsrPort = inputData.csrPort;
        mMainAppId = inputData.appId;
        mSubAppId = inputData.subAppId;
        mMediaCode = inputData.mediaCode;
        mDefaultImageUrl = inputData.defaultImageUrl;
        mDefaultXml = inputData.defaultXml;

        LogUtil.info(TAG, "setBasicData : " + inputData.dataToString());
    }

    public void setFromDirectData(String menu)
    {
        // Stored for the next plain start only; launch and LAN-recovery starts send null instead.
        LogUtil.info(TAG, "setFromDirectData " + ((menu == null) ? "directMenu is null" : " : " + menu));
        mDirectMenu = menu;
    }

    public void checkHiddenData() {
        // Applies developer overrides from STBAPIManager and SharedPrefUtil over the values from
        // setBasicData, so it must run after it. The ICS and VCS CSS addresses are reset to null
        // on each call, and null makes the start methods send an empty CSS address.
        mCsAppType = "0";

        try {
            {
                String value = null;
                STBAPIManager mgr = STBAPIManager.getInstance();

                // IP Address
                boolean isUseCsrIp = mgr.getStoaCsrIpDev();
                if (isUseCsrIp) {
                    value = mgr.getCsrIp();
                    try {
                        if (!TextUtils.isEmpty(value)) {
                            // A value without a colon leaves the CSR address unchanged;
                            // "host:9000" splits once into ip "host" and port 9000, with 8080
                            // passed as the fallback for a port that cannot be read.
                            int index = value.indexOf(":");
                            if (index > -1) {
                                String[] array = value.split(":", 2);
                                if (array != null && array.length > 1) {
                                    mCsrIp = array[0];
                                    mCsrPort = AndroidUtil.getIntValue(array[1], 8080);
                                }
                            }

                        }
                    } catch (Exception ex) {
                    }
                }
                LogUtil.debug(TAG, "checkHiddenData() csr [" + isUseCsrIp + "] " + mCsrIp + ":" + mCsrPort);

                // ics css url
                boolean isCssUrlDev = mgr.getStoaCssIpDev();
                {
                    // Cleared before the check so an override from an earlier call does not
                    // persist once the flag is off or the ip is empty.
                    mIcsCssIp = null;
                    mIcsCssPort = 0;
                    if (isCssUrlDev) {
                        String ip = mgr.getStoaCssIp();
                        int port = mgr.getStoaCssPort();
                        if (!TextUtils.isEmpty(ip)) {
                            mIcsCssIp = ip;
                            mIcsCssPort = port;
                        }
                    }
                }
                LogUtil.debug(TAG, "checkHiddenData() ics Css [" + isCssUrlDev + "] " + mIcsCssIp + ":" + mIcsCssPort);

                // ics app Id
                boolean isAppId = mgr.getStoaAppIdDev();
                {
                    // Defaults to the main app id; a non-empty override replaces it.
                    mIcsAppId = mMainAppId;
                    if (isAppId) {
                        String appId = mgr.getStoaAppId();
                        if (!TextUtils.isEmpty(appId)) {
                            mIcsAppId = appId;
                        }
                    }
                }
                LogUtil.debug(TAG, "checkHiddenData() ics appId [" + isAppId + "] " + mIcsAppId);

                // ICS default length
                boolean isDevWidthHeight;
                // Defaults are restored first; the override applies only when exactly two values
                // come back.
                Environment.screenWidth = VcsTcomData.SCREEN_SIZE_WIDTH;
                Environment.screenHeight = VcsTcomData.SCREEN_SIZE_HEIGHT;
                isDevWidthHeight = mgr.getCspWidthHeightDev();
                if (isDevWidthHeight) {
                    int[] ws = STBAPIManager.getInstance().getCspWidthHeight();
                    if (ws != null && ws.length == 2) {
                        Environment.screenWidth = ws[0];
                        Environment.screenHeight = ws[1];
                    }
                }
                LogUtil.debug(TAG, "checkHiddenData() ics length [" + isDevWidthHeight + "] " + Environment.screenWidth + "/" + Environment.screenHeight);

                SharedPrefUtil pref = SharedPrefUtil.getInstance();

                // vcs css url
                boolean isUseVcsCssUse = pref.get("HIDDEN_VCS_IP_USE", false);
                {
                    mVcsCssIp = null;
                    mVcsCssPort = 0;
                    if (isUseVcsCssUse) {
                        mVcsCssIp = pref.get("HIDDEN_VCS_IP", "");
                        // The port is stored as text and read with 0 as the fallback.
                        mVcsCssPort = AndroidUtil.getIntValue(pref.get("HIDDEN_VCS_PORT", "0"), 0);
                    }
                }
                LogUtil.debug(TAG, "checkHiddenData() vcs CSS IP [" + isUseVcsCssUse + "] " + mVcsCssIp + ":" + mVcsCssPort);

                // VCS AppId
                mVcsAppId = mMainAppId;
                boolean isUseVcsAppIdUse = pref.get("HIDDEN_VCS_APP_ID_USE", false);
                {
                    if (isUseVcsAppIdUse) {
                        // If the stored id is missing, the main app id is used.
                        mVcsAppId = pref.get("HIDDEN_VCS_APP_ID", mMainAppId);
                    }
                }
                LogUtil.debug(TAG, "checkHiddenData() vcs AppId [" + isUseVcsAppIdUse + "] " + mVcsAppId);

                // VCS default length
                boolean isUseVcsWidthHeightUse = pref.get("HIDDEN_VCS_WIDTH_HEIGHT_USE", false);
                // VCS dimensions are reset to the defaults before the optional preference
                // override, which also falls back to those defaults.
                Environment.vcsScreenWidth = VcsTcomData.SCREEN_SIZE_WIDTH;
                Environment.vcsScreenHeight = VcsTcomData.SCREEN_SIZE_HEIGHT;

                if (isUseVcsWidthHeightUse) {
                    Environment.vcsScreenWidth = pref.get("HIDDEN_VCS_WIDTH", VcsTcomData.SCREEN_SIZE_WIDTH);
                    Environment.vcsScreenHeight = pref.get("HIDDEN_VCS_HEIGHT", VcsTcomData.SCREEN_SIZE_HEIGHT);
                }
                LogUtil.debug(TAG, "checkHiddenData() VCS length [" + isUseVcsWidthHeightUse + "] " + Environment.vcsScreenWidth + "/" + Environment.vcsScreenHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setVcsTextureView(TextureView textureView) {
        // Registers the view with CsManager, scales it when the content size matches 1280x720,
        // then shows it in front and hides the VCS SurfaceView.
        mTextureView = textureView;
        StringBuilder sb = new StringBuilder("setVcsTextureView");
        sb.append(" TextureView is ");
        if (mTextureView == null) {
            sb.append("null.");
        } else {
            sb.append("not null");
            sb.append(" [ visibility : " + mTextureView.getVisibility() + "]");
        }
        sb.append(" Environment screen Width : " + Environment.screenWidth + "/ Height : " + Environment.screenHeight);

        LogUtil.info(TAG, sb.toString());

        // CS manager
        CsManager.getInstance().setComponent(mTextureView);

        // For example, 1280x720 content on a 1920-wide display is scaled by 1.5 from the top-left
        // corner to fill 1920x1080.
        if (Environment.screenWidth == SCREEN_WIDTH || Environment.screenHeight == SCREEN_HEIGHT) {
            LogUtil.info(TAG, "setVcsTextureView textureView setTransform Matrix scale");
            Matrix matrix = new Matrix();
            matrix.setScale(mScaleUp, mScaleUp, 0, 0);
            mTextureView.setTransform(matrix);
        }

        if (mTextureView != null) {
            mTextureView.setVisibility(View.VISIBLE);
            mTextureView.bringToFront();
        }

        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(View.INVISIBLE);
        }
    }

    public void setVcsSurfaceView(SurfaceView surfaceView) {
        // The SurfaceView is only stored and put in front here; startVcs adds the holder callback
        // and makes it visible.
        mSurfaceView = surfaceView;
        StringBuilder sb = new StringBuilder("setSurfaceView");
        sb.append(" surfaceView is ");
        if (mSurfaceView == null) {
            sb.append("null.");
        } else {
            sb.append("not null");
            sb.append(" [ visibility : " + mSurfaceView.getVisibility() + "]");
        }

        LogUtil.info(TAG, sb.toString());

        if (mSurfaceView != null) {
            // Media-overlay order puts this surface above other surfaces in the window, so VCS
            // frames appear over the ICS view.
            mSurfaceView.setZOrderMediaOverlay(true);
            mSurfaceView.bringToFront();
        }
    }

    public void setFragmentListener(VcsFragmentListener listner) {
        mFragmentListener = listner;
    }

    /**
     * 랜 에러로 인해 VCS 우선 pause
     */
    public void goLanError() {
        // The LAN-error flag is set even when no pause happens; pause is called only while the
        // status is 2.
        if (mCsPlayer != null) {
            LogUtil.info(TAG, "goLanError() status : " + mCsPlayer.getStatus());
            mIsLanErrorPause = true;
            int status = mCsPlayer.getStatus();
            if (2 == status) {
                mCsPlayer.pause();
            }
        }
    }

    /**
     * 랜 에러 회복
     */
    public void recoverLanError() {
        LogUtil.info(TAG, "recoverLanError()");
        // Only a pause recorded by goLanError causes a restart, and that restart sends no history
        // and no direct menu.
        if (mCsPlayer != null) {
            if (mIsLanErrorPause) {
                setHistoryList(null);
                recoverStart();
            }
            mIsLanErrorPause = false;
        }
    }

    public boolean getIsLanErrorPause() {
        return mIsLanErrorPause;
    }

    private void recoverStart() {
        // Picks the restart by the type of mCsPlayer; with no player nothing happens. startVcs
        // acts only when no VCS player exists.
        String mode = getCsPlayerMode();
        if ("ICS".equals(mode)) {
            startIcs(false, true);
        } else if ("VCS".equals(mode)) {
            startVcs(false, true);
        }
    }

    public void goPlayVcs() {
        // Status 0 starts the VCS fresh, status 3 resumes with no key, and any other status does
        // nothing.
        if (mCurrentCsStatus == 0) {
            goPlayStartVcs();
        } else if (mCurrentCsStatus == 3) {
            resume(-1);
        }
    }

    /***
     * ICS 재생
     */
    public void goPlayStartIcs() {
        startIcs(false, false);
    }

    /***
     * CspPlayer 의 AppStatus status 값 가져오기
     *
     * @return it status code
     */
    public int getCspStatus() {
        // Holds the last state passed to onStatusChanged; -1 until the first callback.
        return mCurrentCsStatus;
    }

    private void startIcs(final boolean isLaunchApp, final boolean isRecoverLanError) {
        // The direct menu is used only when this is neither a launch nor a LAN-recovery start.
        String directMenu = null;
        if(!isLaunchApp && !isRecoverLanError)
        {
            directMenu = mDirectMenu;
        }

        // Environment.cssIp is shared by both players, so each start writes its own CSS address or
        // clears it.
        if (mIcsCssIp != null) {
            // ICS
            {
                Environment.cssIp = mIcsCssIp;
                Environment.cssPort = mIcsCssPort;
            }
        } else {
            Environment.cssIp = "";
            Environment.cssPort = 0;
        }
        LogUtil.info(TAG, "startIcs cssIp : " + Environment.cssIp + ":" + Environment.cssPort + ", CSR ip : " + mCsrIp + ":" + mCsrPort);

        // Listener and CSR address are fixed when the player is created; a later change to mCsrIp
        // does not reach a player that already exists.
        if (mIcsPlayer == null) {
            mIcsPlayer = mCsManager.createPlayer(1);
            mIcsPlayer.setOnCsPlayerListener(mCsPlayerListener);
            mIcsPlayer.setCsrInfo(mCsrIp, mCsrPort);
            mCsPlayer = mIcsPlayer;
        }

        setCsType("ICS");
        // Starts with sub app id "0" and ICS start XML; the type string is set first so command
        // routing treats the session as ICS.
        mIcsPlayer.start(mIcsAppId, "0", getStartAppXml(true, isRecoverLanError, directMenu));
    }

    public void stopIcs() {
        stopIcs(false);
    }

    public void stopIcs(boolean isPageFinish) {
        // With isPageFinish true the player reference and listener stay in place, so later status
        // callbacks still arrive and status 0 can destroy the texture view.
        LogUtil.info(TAG, "stopIcs() pageFinish : " + isPageFinish);
        if (mIcsPlayer != null) {
            mCsManager.destroyPlayer(mIcsPlayer);
            mIcsPlayer.stop();

            if (!isPageFinish) {
                mIcsPlayer.setOnCsPlayerListener(null);
                mIcsPlayer = null;
            }
        }
    }

    public void stopLive() {
        // Stops live channel playback through PlayerManager before a VCS starts.
        LogUtil.info(TAG, "stopLive()");

        // 채널 stop
        PlayerManager.getInstance(mMainActivity).stopLivePlayerForVcs();
    }

    public void goPlayStartVcs() {
        startVcs(false, false);
    }

    public void startVcs(boolean isLaunchApp, boolean isRecoverLanError) {
        // Points the shared CSS address at the VCS, then creates and starts the player only when
        // none exists; a second call while one exists only updates the CSS address and launch
        // time.
        LogUtil.info(TAG, "startVcs() isLaunchApp : " + isLaunchApp + ", isRecoverLanError : " + isRecoverLanError);

        if (mVcsCssIp != null) {
            Environment.cssIp = mVcsCssIp;
            Environment.cssPort = mVcsCssPort;
        } else {
            Environment.cssIp = "";
            Environment.cssPort = 0;
        }

        LogUtil.info(TAG, "startVcs cssIp : " + Environment.cssIp + ":" + Environment.cssPort + ", CSR ip : " + mCsrIp + ":" + mCsrPort);

        mVcsLaunchTime = System.currentTimeMillis();

        if (mVcsPlayer == null) {
            mVcsPlayer = mCsManager.createPlayer(0);
            mVcsPlayer.setOnCsPlayerListener(mCsPlayerListener);
            mVcsPlayer.setCsrInfo(mCsrIp, mCsrPort);
            mCsPlayer = mVcsPlayer;

            setCsType("VCS");
            ((Activity) mContext).runOnUiThread(()->{
                setSurfaceViewBackground(false);
                mSurfaceView.getHolder().addCallback(mSurfaceCallback);
                mSurfaceView.setVisibility(View.VISIBLE);
            });

            STBGlobal.getInstance().setSubPlayType("STOA_VCS");
            // The player starts on a worker thread with frame rendering off; processStartAppOnLoad
            // turns rendering on later through setSurfaceViewBackground(true).
            new Thread(() ->
            {
                LogUtil.debug(TAG, "[before] startVcs thread");
                String directMenu = null;
                if(!isLaunchApp && !isRecoverLanError)
                {
                    directMenu = mDirectMenu;
                }
                // Checked again because stopVcs may clear mVcsPlayer on its own thread while this
                // one runs.
                if(mVcsPlayer != null)
                    mVcsPlayer.start(mVcsAppId, "0", getStartAppXml(false, isRecoverLanError, directMenu));
                if(mVcsPlayer != null)
                    mVcsPlayer.setFrameRendering(false);
                LogUtil.debug(TAG, "[after] startVcs thread");
            }).start();
        }
    }

    public void stopVcs() {
        stopVcs(false);
    }

    public synchronized void stopVcs(boolean isPageFinish) {
        // The method lock covers only starting the thread. After 50 ms the worker stops the
        // player, removes the holder callback and destroys it; unless the page is finishing it
        // also hides the SurfaceView and drops the reference and listener.
        LogUtil.info(TAG, "[before] stopVcs() pageFinish : " + isPageFinish);

        new Thread(() ->
        {
            try {
                LogUtil.info(TAG, "[before] stopVcs thread. pageFinish : " + isPageFinish);
                if (mVcsPlayer == null) {
                    return;
                }

                SystemClock.sleep(50);

                if (mVcsPlayer != null)
                    mVcsPlayer.stop();

                if (mSurfaceView != null) {
                    mSurfaceView.getHolder().removeCallback(mSurfaceCallback);
                }

                if (mVcsPlayer != null) {
                    CsManager.getInstance().destroyPlayer(mVcsPlayer);
                }
                if (!isPageFinish) {
                    if (mMainActivity != null) {
                        mMainActivity.runOnUiThread(()->{
                            LogUtil.info(TAG, "stopVcs [before] surfaceView INVISIBLE");
                            mSurfaceView.setVisibility(View.INVISIBLE);
                            LogUtil.info(TAG, "stopVcs [after] surfaceView INVISIBLE");
                        });
                    }
                    // Reached only on the non-finish path, so a page-finish stop keeps the
                    // listener for the final status callbacks.
                    mVcsPlayer.setOnCsPlayerListener(null);
                    mVcsPlayer = null;
                }
                LogUtil.info(TAG, "[after] stopVcs thread");
            }
            catch(Exception e)
            {
                LogUtil.info(TAG, "stopVcs exception : " + e.toString());
                e.printStackTrace();
            }
        }).start();

        LogUtil.info(TAG, "[after] stopVcs()");
    }

    /***
     * Player 정보 삭제
     */
    public void destroy() {
        // Every player is destroyed through CsManager, the key block is released and all player
        // references and the direct menu are cleared; mCsType and the flags keep their values.
        try
        {
            if (mCsManager != null)
                mCsManager.destroyAllPlayer();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        mKeyBlockDelayHandler.removeCallbacksAndMessages(null);
        mKeyBlockLaunchCsApp = false;
        mCsPlayer = null;
        mIcsPlayer = null;
        mVcsPlayer = null;

        mDirectMenu = null;
    }

    /***
     * player Pause
     */
    public void onPlayerPause() {
        // Pauses whichever player is current; with no player the call is ignored.
        if (mCsPlayer == null)
            return;

        mCsPlayer.pause();
    }

    public void cspResume(int keycode) {
        resume(keycode);
    }

    /**
     * player Resume
     */
    private synchronized void resume(int keyCode) {
        // Saves the key so the getStartAppXml call made below can place it in the launch info,
        // turns VCS frame rendering off, and resumes with XML that matches the current player's
        // type.
        LogUtil.info(TAG, "resume() keyCode : " + keyCode);
        mResumeKeycode = keyCode;

        if (mCsPlayer != null)
        {
            String appId = null;
            if(mVcsPlayer != null)
                mVcsPlayer.setFrameRendering(false);
            if (mCsPlayer instanceof IcsPlayer) {
                appId = mIcsAppId;
                mCsPlayer.resume(appId, "0", getStartAppXml(true));
            } else if (mCsPlayer instanceof VcsPlayer) {
                appId = mVcsAppId;
                mCsPlayer.resume(appId, "0", getStartAppXml(false));
            }
        }
    }

    /***
     * request VCS history
     */
    public void getHistoryForTimeOut() {
        // Starts a 2000 ms timer that pauses the player when it expires; a history request command
        // stops the timer and pauses at once.
        TimerManager.startTimer("HISTORY_RESPONSE", 0, 2000, mOnTimeoutListener);
        sendCommand(new SendIFSTOA016().getRequestXmlTag());
    }

    public void sendCommand(String msg) {
        // With no current player the command is dropped.
        if (mCsPlayer == null)
            return;

        mCsPlayer.sendCommand(msg);
    }

    /*------------------------------------------------------------------------------ Private  Method  -----------------------------*/

    private String getStartAppXml(boolean isIcs) {
        // Builds XML with no recovery flag and no direct menu, as resume needs.
        return getStartAppXml(isIcs, false, null);
    }

    private String getStartAppXml(boolean isIcs, boolean isRecoverLanError, String directMenu) {
        // The message id is the epoch time in whole seconds; for example 12345678 ms gives
        // "12345".
        SendIFSTOA001 ifstoa = new SendIFSTOA001();
        ifstoa.mMessageId.mValue = "" + System.currentTimeMillis() / 1000;

        String appId = isIcs ? mIcsAppId : mVcsAppId;
        String csType = isIcs ? "ICS" : "VCS";
        // ICS uses Environment.screenWidth and screenHeight, VCS uses the vcs sizes; both are set
        // in checkHiddenData.
        int width = isIcs ? Environment.screenWidth : Environment.vcsScreenWidth;
        int height = isIcs ? Environment.screenHeight : Environment.vcsScreenHeight;

        AVDvbService channelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
        // Channel number 0 is sent when no current channel is known.
        int channelNo = 0;
        if (channelInfo != null) {
            channelNo = channelInfo.getCh();
        }

        SendIFSTOA001.DeviceInfo deviceInfo = new SendIFSTOA001.DeviceInfo(channelNo, mMediaCode, width, height);

        SendIFSTOA001.VodInfo vodInfo = null;

        // VOD details are attached only for ICS, and only when both the VOD info and the status
        // were set.
        if (isIcs && mReceiveIFSTOA004 != null && mVodStatus != null) {
            vodInfo = new SendIFSTOA001.VodInfo(mReceiveIFSTOA004.getContentId(), mReceiveIFSTOA004.getContentUrl(), mVodStatus);
        }

        SendIFSTOA001.ExtInfo extInfo = new SendIFSTOA001.ExtInfo(vodInfo, isRecoverLanError, directMenu);

        int keyCode = -1;
        // A pending key is sent once and then reset. For example, resume(KEYCODE_BACK) with an
        // empty history sends the KeyConverter server code, while a non-empty history sends the
        // Android code unchanged.
        if(mResumeKeycode != -1)
        {
            if(!mLauncCsResume && (mHistoryList == null || mHistoryList.length() == 0))
            {
                mResumeKeycode = KeyConverter.getServerKeyCode(mResumeKeycode);
            }
            keyCode = mResumeKeycode;
            mResumeKeycode = -1;
        }

        SendIFSTOA001.LaunchInfo launchInfo = new SendIFSTOA001.LaunchInfo(appId, mCsAppType, mSubAppId, csType, mHistoryList, keyCode, mBannerIndex, extInfo);
        // The connection info uses the same app id as the launch info, chosen by isIcs.
        ifstoa.setConnectionInfo(isIcs ? mIcsAppId : mVcsAppId, "6.0.4.1", deviceInfo, launchInfo);

        return ifstoa.getRequestXmlTag();
    }

    public void setVodInfo(ReceiveIFSTOA004 receiveCls) {
        // Stored for getStartAppXml, which attaches content id and URL to ICS start XML when a
        // status is also present.
        mReceiveIFSTOA004 = receiveCls;
    }

    public void setVodStatus(String status) {
        // A null status keeps the VOD info out of the start XML.
        mVodStatus = status;
    }

    /**
     * Key event send
     * @param action key action
     * @param keyCode key code
     * @return press? true or false
     */
    public boolean sendKeyEvent(int action, int keyCode) {
        // Returns true when the key was consumed. Keys are swallowed during the launch block; in
        // status 3 the six navigation keys resume the player and other keys are refused; otherwise
        // the key goes to the player.
        if(mKeyBlockLaunchCsApp)
        {
            LogUtil.info(TAG, "sendKeyEvent block");
            // CS App 진입 시에는 키가 간혹 살아 있어서 keyevent를 막는다.
            LogUtil.info(TAG, "sendKeyEvent#2 return true");
            return true;
        }
        boolean isPress = false;
        try {
            if (mCsPlayer != null) {
                if (mCsPlayer.getStatus() == 3) {
                    // keycode OK, BACK, UP, DOWN, LEFT, RIGHT resume the player
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_BACK: {
                            // The key code is sent to the server through the resume XML instead of
                            // as a key event.
                            resume(keyCode);

                            LogUtil.info(TAG, "sendKeyEvent#3 return true");
                            return true;
                        }
                        default:
                            break;
                    }
                    LogUtil.info(TAG, "sendKeyEvent#4 return false");
                    return false;
                }
                // Only ACTION_DOWN maps to KEY_DOWN; every other action is sent as KEY_UP.
                isPress = mCsPlayer.sendKeyEvent((action == KeyEvent.ACTION_DOWN) ? CsPlayer.KEY_DOWN : CsPlayer.KEY_UP, keyCode);
                LogUtil.info(TAG, "sendKeyEvent return#5 " + isPress);
                return isPress;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.info(TAG, "sendKeyEvent return#6 false");
            // An exception from the player counts as not handled, so the caller can process the
            // key itself.
            return false;
        }

        LogUtil.info(TAG, "sendKeyEvent return#7 false");
        return false;
    }

    public void setHistoryList(String list) {
        // Null clears the list; both a null and an empty list let getStartAppXml convert the
        // resume key.
        if (list == null) {
            LogUtil.info(TAG, "setHistoryList clear");
        }
        mHistoryList = list;
    }

    public String getCsPlayerMode() {
        // Based on the runtime type of mCsPlayer, unlike getCsType, which returns the stored
        // string; null when no player was created.
        if (mCsPlayer instanceof IcsPlayer) {
            return "ICS";
        } else if (mCsPlayer instanceof VcsPlayer) {
            return "VCS";
        }

        return null;
    }

    public void processStartAppOnLoad() {
        LogUtil.info(TAG, "processStartAppOnLoad()");
        // Acts only when a VCS player exists with status 2: after 200 ms the background goes
        // transparent and frame rendering turns on.
        if (mVcsPlayer != null) {
            if (mVcsPlayer.getStatus() == 2) {
                SystemClock.sleep(200);
                setSurfaceViewBackground(true);
            }
        }
    }

    private void setSurfaceViewBackground(boolean isNoneBg) {
        // Work runs on the UI thread. True turns VCS rendering on, drops the snapshot, waits 200
        // ms and clears the background; false, while an ICS player exists, shows the ICS snapshot
        // and takes one if none is held. The try only covers posting the task.
        LogUtil.info(TAG, "setSurfaceViewBackground : " + isNoneBg);
        try
        {
            ((Activity) mContext).runOnUiThread(() -> {
                LogUtil.debug(TAG, "[before] setSurfaceViewBackground runUiThread");
                if (isNoneBg) {
                    if (mVcsPlayer != null)
                        mVcsPlayer.setFrameRendering(true);
                    if (mVcsBackground != null) {
                        mVcsBackground = null;
                    }
                    // This sleep blocks the UI thread before the background is made transparent.
                    SystemClock.sleep(200);
                    mSurfaceView.setBackground(new ColorDrawable(Color.TRANSPARENT));
                } else {
                    if (mIcsPlayer != null) {
                        if (mVcsBackground == null) {
                            mVcsBackground = ((AndroidSurfaceScreen) ImageRenderer.getInstance().getSurfaceScreen()).getMidSurfaceBitmap();
                        }
                        if (mVcsBackground != null) {
                            mSurfaceView.setBackground(new BitmapDrawable(mContext.getResources(), mVcsBackground));
                        }
                    }
                }
                LogUtil.debug(TAG, "[after] setSurfaceViewBackground runUiThread");
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void drawDefaultImage() {
        // Runs on the caller's thread, which performs the network reads. It downloads and caches
        // the image, draws it at screen size on the ImageRenderer TextureView, replays the default
        // XML through the player listener and then enables native key handling. Any exception is
        // only logged.
        Log.out(TAG, "drawDefaultImage");
        try {
            if (mDefaultImage == null) {
                URL url = new URL(mDefaultImageUrl);
                mDefaultImage = BitmapFactory.decodeStream((InputStream) FirebasePerfUrlConnection.getContent(url));
            }

            // Draw Image
            if (mDefaultImage != null) {
                TextureView v = (TextureView) ImageRenderer.getInstance().getComponent();
                Rect mCspRectSource = new Rect(0, 0, Environment.screenWidth, Environment.screenHeight);
                Rect mCspRectDest = new Rect(0, 0, Environment.screenWidth, Environment.screenHeight);

                Canvas canvas = v.lockCanvas();
                canvas.drawBitmap(mDefaultImage, mCspRectSource, mCspRectDest, null);
                v.unlockCanvasAndPost(canvas);

                String xml = loadXml();
                // An empty result from loadXml skips the replay.
                if (xml.length() != 0) {
                    mCsPlayerListener.onCommandReceived(xml);
                }
                if (mFragmentListener != null) {
                    mFragmentListener.changeKeyEventNative(true);
                }
            }
        } catch (Exception e) {
            LogUtil.info(TAG, "drawDefaultImage() exception e : " + e.toString());
        }

    }

    private String loadXml() {
        // Returns the body of the default XML URL, or "" on a non-200 reply or any failure; each
        // 4096-byte chunk is decoded with the platform default charset and appended.
        HttpURLConnection conn = null;
        String xml = "";
        try {
            URL url = new URL(mDefaultXml);
            URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conn = (HttpURLConnection) connection;
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return xml;
            }

            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(conn.getInputStream());
                byte buffer[] = new byte[4096];
                int read;
                while ((read = bis.read(buffer)) != -1) {
                    xml += new String(buffer, 0, read);
                }
            } catch (Exception e) {

            } finally {
                if (bis != null)
                    bis.close();
            }
        } catch (Exception e) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return xml;
    }

/*------------------------------------------------------------------------------ Property  Method  -----------------------------*/

    public boolean getIsFirstConnection() {
        // True from releaseData until the first status 2; onError uses it to choose the default
        // image.
        LogUtil.debug(TAG, "isFirstConnection : " + mFirstConnection);
        return mFirstConnection;
    }

    public String getCsType() {
        // "ICS" by default; startIcs and startVcs set it, and command routing and onError read it.
        LogUtil.debug(TAG, "getCsType() csType" + (mCsType == null ? " is null." : (" " + mCsType)));
        return mCsType;
    }

    public void setCsType(String type) {
        LogUtil.debug(TAG, "setCsType : " + type);
        mCsType = type;
    }

    public boolean getIsNowSessionOut() {
        return mIsNowSessionOut;
    }

    public void setIsNowSessionOut(boolean b) {
        mIsNowSessionOut = b;
    }
    /*------------------------------------------------------------------------------ Inner  Method  -----------------------------*/

    private void processErrorPauseStopEvent() {
        // Called at status 0 after an ICS error pause: the player resumes with no key and the flag
        // clears.
        LogUtil.info(TAG, "processErrorPauseStopEvent()");
        resume(-1);
        mErrorPause = false;
    }

    public void goWanErrorLive() {
        // Runs once per session: shows the network toast, stops the current player in page-finish
        // mode so its reference stays, then asks the player to destroy its texture view.
        LogUtil.info(TAG, "goWanErrorLive() mIsWanErrorLive : " + mIsWanErrorLive);
        if (!mIsWanErrorLive) {
            mIsWanErrorLive = true;

            showPopupToast("네트워크 연결이 원활하지 않아\n서비스가 정상적으로 작동하지 않을 수 있습니다.\n잠시 후 다시 이용해주세요.");

            if (mCsPlayer != null) {
                if (mCsPlayer instanceof VcsPlayer) {
                    stopVcs(true);
                } else if (mCsPlayer instanceof IcsPlayer) {
                    stopIcs(true);
                }
            }
            checkDestroyTextureView();
        }
    }

    public void onPlayerStop(boolean isPageFinish) {
        // A page-finish stop sets mIsPageFinish, so the following status 0 destroys the texture
        // view and clears the flag.
        if (isPageFinish) {
            mIsPageFinish = true;
        }

        if (mCsPlayer != null) {
            if (mCsPlayer instanceof VcsPlayer) {
                stopVcs(isPageFinish);
            } else if (mCsPlayer instanceof IcsPlayer){
                stopIcs(isPageFinish);
            }
        }
    }

    public void checkDestroyTextureView() {
        LogUtil.info(TAG, "checkDestroyTextureView() called");
        // Delegates to the current player; without one nothing happens.
        if (mCsPlayer != null) {
            LogUtil.debug(TAG, "[before] checkDestoryTextureView");
            mCsPlayer.checkDestoryTextureView();
            LogUtil.debug(TAG, "[after] checkDestoryTextureView");
        }
    }

    public void showPopupToast(final String msg) {
        LogUtil.info(TAG, "showPopupToast()");
        // Posts the toast through mMainActivity, so init must have run.
        mMainActivity.runOnUiThread(()->AndroidUtil.showToast(mMainActivity, msg));
    }

    public void loadingImage(boolean show) {
        // Only forwards to the fragment; without a listener it does nothing.
        LogUtil.info(TAG, "loading Image isShow : " + show + ", csType : " + getCsType());
        if (mFragmentListener != null) {
            mFragmentListener.loadingView(show);
        }
    }

/*------------------------------------------------------------------------------ Listener -----------------------------*/
    private final OnCsPlayerListener mCsPlayerListener = new OnCsPlayerListener()
    {
        @Override
        public void onError(int errorCode, String errorMsg) {
            // Pending launch steps are cancelled first. ICS error 30002 pauses with mErrorPause
            // set; on a first connection, 30006 or any code from 20000 to 30000 shows the default
            // image; otherwise, unless the default image is showing, the player stops and a toast
            // names the code.
            LogUtil.info(TAG, "CsListener onError() " + errorCode + ", " + errorMsg);
            cancelStartVcs();
            if ("ICS".equals(getCsType()) && errorCode == 30002 && mCsPlayer != null) {
                mErrorPause = true;
                mCsPlayer.pause();
                return;
            }

            // For example, error 25000 before any status 2 draws the default image, while the same
            // code after a status 2 stops the player and shows the toast ending in "[25000]".
            if (mFirstConnection && (errorCode == 30006 || (errorCode >= 20000 && errorCode <= 30000))) {
                mIsDefaultImage = true;
                drawDefaultImage();
            } else if (!mIsDefaultImage) {
                if (mCsPlayer != null) {

                    if (mCsPlayer instanceof IcsPlayer) {
                        stopIcs(true);
                    } else if (mCsPlayer instanceof VcsPlayer) {
                        stopVcs(true);
                    }

                    if (mFragmentListener != null) {
                        mFragmentListener.onPageFinish(true);
                    }
                }
                // The toast and texture-view check also run when no player exists; only the stop
                // and page-finish callback need one.
                String msg = "네트워크 연결이 원활하지 않아\n서비스가 정상적으로 작동하지 않을 수 있습니다.\n잠시 후 다시 이용해주세요.";
                msg += " [" + errorCode + "]";
                showPopupToast(msg);
                checkDestroyTextureView();
            }
        }

        @Override
        public void onStatusChanged(int state) {
            // The state is stored and forwarded to the fragment before the per-state handling
            // below.
            LogUtil.info(TAG, "CsListener onStatusChange : " + state);
            mCurrentCsStatus = state;
            if (mFragmentListener != null) {
                mFragmentListener.onStatusChanged(state);
            }

            // Status 2 clears the banner index and ends first-connection mode, so later errors no
            // longer show the default image.
            if (state == 2) {
                mBannerIndex = -1;
                mFirstConnection = false;
            } else if (state == 3) {
                // Completes the ICS relaunch armed in processLaunchCsApp, resending the saved key
                // code.
                if (mIsIcsResume) {
                    resume(mResumeKeycode);
                    mIsIcsResume = false;
                }
            } else if (state == 0) {
                // Status 0 either finishes an error pause by resuming or, after a page-finish
                // stop, destroys the texture view once.
                if (mErrorPause) {
                    processErrorPauseStopEvent();
                } else {
                    if (mIsPageFinish) {
                        checkDestroyTextureView();
                        mIsPageFinish = false;
                    }
                }
            } else if (state == 4) {
                // destroy the CS STOA fragment
                mHandler.sendEmptyMessage(COMMAND_BUNDLE_CS_STOA_DESTROY);
            }
        }

        @Override
        public void onCommandReceived(String cmd) {
            // Every player command, and the XML replayed by drawDefaultImage, goes through
            // onCommandProcess.
            onCommandProcess(cmd);
        }
    };

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Gives the new Surface to the VCS player; surfaces created after the player is
            // cleared are ignored.
            LogUtil.debug(TAG, "surfaceCreated");
            if (mVcsPlayer != null)
                mVcsPlayer.setSurface(holder.getSurface());

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // Passes the same Surface again on each size or format change.
            LogUtil.debug(TAG, "surfaceChanged format : " + format + ", w : " + w + ", h : " + h);
            if (mVcsPlayer != null)
                mVcsPlayer.setSurface(holder.getSurface());
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only logs; the player keeps the Surface it was last given.
            LogUtil.debug(TAG, "surfaceDestroyed");
        }
    };

    // 히스토리 리스펀스 타이머가 만료되면 player를 pause한다.
    private TimerManager.OnTimeoutListener mOnTimeoutListener = timerKey -> {
        // Matches the key started by getHistoryForTimeOut and pauses when the history response
        // timer runs out.
        if (timerKey.contains("HISTORY_RESPONSE")) {
            onPlayerPause();
        }
    };

}

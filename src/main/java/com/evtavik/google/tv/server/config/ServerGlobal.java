/*
 * Keeps shared server data for the client in one lazily created singleton plus static fields, and
 * exposes getters and setters that other modules call as network responses arrive. init must run
 * before getInstance or getContext, because both throw IllegalStateException while no context is
 * stored. Many getters fill a null cache on demand from other sources: the SaverManager disk
 * cache, MeTVSharedPref, LogSwitchSharedPref or SSMDataManager stores. Setters replace a cache and
 * in some cases persist it or trigger side effects, such as TRS poller start and stop, a web
 * screen refresh or an ISQMS event. Only getInstance is synchronized, so the cached state is
 * shared between threads without locking.
 */
package com.evtavik.google.tv.server.config;

import android.content.Context;
import android.text.TextUtils;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.boot.BootManager;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.RegionCodeUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext237;
import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.server.ads.ADSConfig;
import com.evtavik.google.tv.server.ams.SSMApplicationListInfo;
import com.evtavik.google.tv.server.data.LogSwitchSharedPref;
import com.evtavik.google.tv.server.data.MeTVSharedPref;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.htb.HTBConfig;
import com.evtavik.google.tv.server.iptv.IPTVConfig;
import com.evtavik.google.tv.server.license.SSMLicenseSidChannelInfo;
import com.evtavik.google.tv.server.metv.SSMCollectionVODInfo;
import com.evtavik.google.tv.server.metv.SSMLiveBookmarkItem;
import com.evtavik.google.tv.server.metv.SSMLiveWatchInfo;
import com.evtavik.google.tv.server.metv.SSMLiveWatchItem;
import com.evtavik.google.tv.server.metv.SSMMCollectionVODItem;
import com.evtavik.google.tv.server.metv.SSMVASBookmarkItem;
import com.evtavik.google.tv.server.metv.SSMVODBookmarkItem;
import com.evtavik.google.tv.server.netclient.NetClient;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.pns.PNSConfig;
import com.evtavik.google.tv.server.pns.PNSEnum;
import com.evtavik.google.tv.server.pss.SSMPSSInfo;
import com.evtavik.google.tv.server.s_etc.DroppableTimer;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.saver.SaverManager;
import com.evtavik.navigator.networklib.service.boot.response.ResponseBOOT_001;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_027;
import com.evtavik.navigator.networklib.service.logswitch.response.ResponseLogswitch_001;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_021;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_036;
import com.evtavik.navigator.networklib.service.pss.response.ResponsePSS_101;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bson.BSONObject;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * ServerGlobal.<br>
 * 공통으로 사용하는 데이터를 정의해 놓는 class.<br>
 * 해당 변수에 대해서는 define 하심이 좋습니다
 */
public final class ServerGlobal {
    /**
     * Application context stored by init. It is static so getContext works without the singleton,
     * and getInstance checks it before building the instance.
     */
    private static Context m_oContext = null;
    /**
     * Single instance created on the first getInstance call, so every instance field below exists
     * once per process, next to the static ones.
     */
    private static ServerGlobal m_oServerGlobal = null;

    /**
     * 유료 채널 정보
     */
    public static HashMap<String, Integer> mPublicChannelInfo = null;

    /**
     * 디버그를 위한 boolean.
     */
    public static boolean mIsDebugPrint = true;

    /**
     * SystemProperties key value flag
     */
    public static boolean mIsUseSystemProperties = true;

    /**
     * TVStorm API 적용 유무
     */
    public static boolean mIsUseTVStormAPI = true;

    /**
     * 쓰레드 Dump를 활성화 시킬 것인가
     */
    public static boolean mIsThreadDebug = true;

    /**
     * NetClient의 모듈 사용 유무
     */
    public static boolean mIsReset = true;

    /**
     * TRS Sending 함수에서 사용할 수 있도록 기본 시간을 설정 해 둠.
     */
    public static int mSendingTime = 5;

    /**
     * 사용자 설정 기본 채널
     */
    public static int mDefaultChannel = -1;

    /**
     * HTB debug print 유무
     */
    public static boolean mIsHTBLog = false;

    /**
     * PSS emergency mode
     */
    public static boolean mIsPSSEmergency = false;

    /**
     * License emergency mode
     */
    public static boolean mIsLicenseEmergency = false;

    /**
     * Network-check flag written by changePollerCheckNetworkFlag; it stays false until that method
     * runs.
     */
    public static boolean mIsCheckNetwork = false;
    public static boolean mDoPreLookupInetAddress = true;

    /**
     * Live Bookmark 목록
     */
    private static ArrayList<SSMLiveBookmarkItem> mLiveBookmark = new ArrayList<>();

    /**
     * vod bookmark 목록
     */
    private static ArrayList<SSMVODBookmarkItem> mVodBookrmark = new ArrayList<>();

    /**
     * VAS bookmark 목록
     */
    private static ArrayList<SSMVASBookmarkItem> mVasBookmark = new ArrayList<>();

    /**
     * App list
     */
    private static SSMApplicationListInfo mApplicationInfo = null;

    /**
     * 생방송 시청 정보
     */
    private static SSMLiveWatchInfo mLiveWatchInfo = null;

    /**
     * PSS List
     */
    private static SSMPSSInfo mPssInfo = null;

    /**
     * 30일 = 2592000000 밀리쎄컨드
     */
    private static final long LIVE_WATCH_EXPIRE_TIME = 2592000000L;

    /**
     * 현재 ServiceId (TRS를 위해 사용)
     */
    private static int mServiceId = 0;

    /**
     * 차단 채널 목록 block
     */
    private static ArrayList<SSMLiveBookmarkItem> mLiveBlockChannel = null;

    /**
     * license 정보
     */
    private SSMLicenseSidChannelInfo mLicenseInfo = null;

    /**
     * BOOT Retrun 정보
     */
    private ResponseBOOT_001 mBoot001 = null;

    /**
     * 채널 변경 / VOD 이어보기 return 정보
     */
    private ResponseME_021 mVODWatchInfo = null;

    /**
     * 정액제 상품 정보.
     */
    private ResponseME_036 mMonthlyMenuListInfo = null;

    /**
     * 도크 메뉴 정보.
     */
    private ResponseEUXP_027 mDockMenuInfo = null;

    /**
     * 보관함 소장 VOD 리스트
     */
    public SSMCollectionVODInfo mCollectionVODInfo = null;

    /**
     * menu navi url
     */
    private String mMenuNaviIp = null;
    /**
     * Port half of the menu-navi address; cleanMenuNaviUrlCache resets it together with
     * mMenuNaviIp.
     */
    private String mMenuNaviPort = null;

    // ADS Config Data Class
    private ADSConfig m_oADSConfig = null;

    // PNS Config Data Class
    private PNSConfig m_oPNSConfig = null;

    // HTB Config Data Class
    private HTBConfig m_oHTBConfig = null;

    // IPTV Config Data Class
    private IPTVConfig m_oIPTVConfig = null;

    // Log Switch url
    private String mLogSwitchIp = null;
    /**
     * Port half of the log-switch address; cleanLogSwitchUrlCache resets it together with
     * mLogSwitchIp.
     */
    private String mLogSwitchPort = null;
    /**
     * Current PNS screen state; it starts at HOME and changes only through setCurrentState.
     */
    private PNSEnum.CurrentState m_oCurrentState = PNSEnum.CurrentState.HOME;
    private DroppableTimer.ReportCallback m_oHomePopupInfoPollerReportCallback = null; // Home
                                                                                      // Popup
                                                                                      // Info
                                                                                      // Poller
                                                                                      // Report
                                                                                      // Callback
    private NetClient.ReportCallback m_oNetClientPhysicalExceptionReportCallback = null; // NetClient
                                                                                         // Physical
                                                                                         // Exception
                                                                                         // Report
                                                                                         // Callback
    private ResponseLogswitch_001 mLogSwitchInfo = null;

    /**
     * ME-014 재전송 요청 상태 여부.
     */
    private boolean mIsMe014Retry = false;

    /**
     * Discount entries; null until setDiscountInfo runs, and setDiscountItemFlag does nothing
     * while it is null.
     */
    private ArrayList<ReceiveIfNext237.IF435Info.DiscountInfo> mDiscountInfo;

    /**
     * Must be called before getInstance or getContext. A later call replaces the stored context
     * but does not rebuild an instance that already exists.
     */
    public static void init(Context context) {
        m_oContext = context;
    }

    public static Context getContext() {
        // Throws instead of returning null, so callers never get a missing context back.
        if (m_oContext == null) {
            throw new IllegalStateException("not initialized by init()");
        }
        return m_oContext;
    }

    /**
     * Synchronized so two threads racing on the first call cannot create two instances. The
     * context check runs on every call, not only the first.
     */
    public static synchronized ServerGlobal getInstance() {
        if (m_oContext == null) {
            throw new IllegalStateException("not initialized by init()");
        }

        if (null == m_oServerGlobal) {
            m_oServerGlobal = new ServerGlobal();
        }
        return m_oServerGlobal;
    }

    /**
     * ServerGlobal.<br>
     * 생성자
     */
    private ServerGlobal() {
        // The four config holders are created once with the singleton and are not reassigned, so
        // their getters keep returning the same objects.
        this.m_oADSConfig = new ADSConfig();
        this.m_oPNSConfig = new PNSConfig();
        this.m_oHTBConfig = new HTBConfig();
        this.m_oIPTVConfig = new IPTVConfig();
        // Fills the static public-channel map. Because that map is static, its entries are visible
        // through the public field once the first instance exists.
        this.setPublicChannelInfo();
    }

    /**
     * 
     * getADSConfig.<br>
     * ADS Config Class Getter
     * 
     * @return ADSConfig
     */
    public ADSConfig getADSConfig() {
        return m_oADSConfig;
    }

    /**
     * 
     * getPNSConfig.<br>
     * PNS Config Class Getter
     * 
     * @return PNSConfig
     */
    public PNSConfig getPNSConfig() {
        return m_oPNSConfig;
    }

    /**
     * 
     * getHTBConfig.<br>
     * HTB Config Class Getter
     * 
     * @return HTBConfig
     */
    public HTBConfig getHTBConfig() {
        return m_oHTBConfig;
    }

    /**
     * 
     * getIPTVConfig.<br>
     * IPTV Config Class Getter
     * 
     * @return IPTVConfig
     */
    public IPTVConfig getIPTVConfig() {
        return m_oIPTVConfig;
    }

    public PNSEnum.CurrentState getCurrentState() {
        return m_oCurrentState;
    }

    /**
     * 
     * setCurrentState.<br>
     * 현재 상태 설정
     * 
     * @param eCurrentState
     */
    public void setCurrentState(PNSEnum.CurrentState eCurrentState) {
        m_oCurrentState = eCurrentState;
    }

    /**
     * 
     * getHomePopupInfoPollerReportCallback.<br>
     * HomePopupInfo Poller ReportCallback 얻기
     * 
     * @return ReportCallback
     */
    public DroppableTimer.ReportCallback getHomePopupInfoPollerReportCallback() {
        return m_oHomePopupInfoPollerReportCallback;
    }

    /**
     * 
     * setHomePopupInfoPollerReportCallback.<br>
     * HomePopupInfo Poller 에게 사용하게 될 ReportCallback 설정
     * 
     * @param oHomePopupInfoPollerReportCallback
     */
    public void setHomePopupInfoPollerReportCallback(DroppableTimer.ReportCallback oHomePopupInfoPollerReportCallback) {
        m_oHomePopupInfoPollerReportCallback = oHomePopupInfoPollerReportCallback;
    }

    /**
     * 
     * getNetClientPhysicalExceptionReportCallback.<br>
     * NetClient Physical Exception ReportCallback 얻기
     * 
     * @return ReportCallback
     */
    public NetClient.ReportCallback getNetClientPhysicalExceptionReportCallback() {
        return m_oNetClientPhysicalExceptionReportCallback;
    }

    /**
     * 
     * setNetClientPhysicalExceptionReportCallback.<br>
     * NetClient Physical Exception ReportCallback 설정
     * 
     * @param oNetClientPhysicalExceptionReportCallback
     */
    public void setNetClientPhysicalExceptionReportCallback(NetClient.ReportCallback oNetClientPhysicalExceptionReportCallback) {
        m_oNetClientPhysicalExceptionReportCallback = oNetClientPhysicalExceptionReportCallback;
    }

    public String getMenuNaviIp() {
        return mMenuNaviIp;
    }

    public void setMenuNaviIp(String ip) {
        mMenuNaviIp = ip;
    }

    public String getLogSwitchIp() {
        return mLogSwitchIp;
    }

    public void setLogSwitchIp(String ip) {
        mLogSwitchIp = ip;
    }

    /**
     * Drops the cached menu-navi host and port together, so both getters return null until the
     * setters run again.
     */
    public void cleanMenuNaviUrlCache() {
        mMenuNaviIp = null;
        mMenuNaviPort = null;
    }

    /**
     * Drops the cached log-switch host and port together, so both getters return null until the
     * setters run again.
     */
    public void cleanLogSwitchUrlCache() {
        mLogSwitchIp = null;
        mLogSwitchPort = null;
    }

    public String getMenuNaviPort() {
        return mMenuNaviPort;
    }

    public void setMenuNaviPort(String port) {
        mMenuNaviPort = port;
    }

    public String getLogSwitchPort() {
        return mLogSwitchPort;
    }

    public void setLogSwitchPort(String port) {
        mLogSwitchPort = port;
    }

    /**
     * Returns false only when the navilog20 server URL contains the live host marker. Any other
     * URL yields true, and so does an exception while reading it, such as a null url.
     */
    public boolean isStgMenuNavi() {
        try {
            String url = ServerUrl.getInstance().getServerUrl("navilog20").url;
            if (url.contains("navilog-live.example")) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SSMUtil.print("Server-module", "isStgMenuNavi EXCEPTION");
        }
        return true;
    }

    /**
     * Returns the shared list object itself rather than a copy. A caller keeps seeing that same
     * object until setLiveBookmarkList clears it and swaps in a new one.
     */
    public ArrayList<SSMLiveBookmarkItem> getLiveBookmarkList() {
        if (null == mLiveBookmark) {
            mLiveBookmark = new ArrayList<>();
        }

        // While the list is empty and setMe014Retry(true) is in effect, every call asks
        // BootManager for ME-014 again. The method then returns whatever mLiveBookmark holds after
        // that request call.
        if (0 == mLiveBookmark.size() && mIsMe014Retry == true) {
            LogUtil.info("ServerGlobal", "RequestMe014 retry");
            BootManager.INSTANCE.requestME_014(false, null);
        }
        return mLiveBookmark;
    }

    /**
     * Rebuilds the live bookmark list from list, which must not be null. The previous list object
     * is cleared first, so a reference obtained earlier from getLiveBookmarkList becomes empty.
     */
    public void setLiveBookmarkList(ArrayList<SSMLiveBookmarkItem> list) {
        if (null != mLiveBookmark) {
            mLiveBookmark.clear();
            mLiveBookmark = null;
        }

        ArrayList<SSMLiveBookmarkItem> listBookmark = new ArrayList<>();
        SSMLiveBookmarkItem item;
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            // Skips null entries and block channels; block channels are kept separately by
            // setLiveBlockChannelList.
            if (null != item && !item.isBlockChannel()) {
                int serviceId = AndroidUtil.getIntValue(item.getServiceId(), -1);
                // A bookmark survives only if its service ID, parsed with -1 as the fallback,
                // resolves to a channel through getChannelInfoByServiceId.
                AVDvbService serviceInfo = TVSManager.getInstance().getChannelInfoByServiceId(serviceId);
                if (null != serviceInfo) {
                    listBookmark.add(item);
                    // Fills a missing channel number and title from the channel data. This changes
                    // the item object itself, so the caller's list sees the new values too.
                    if (TextUtils.isEmpty(item.getChannelNo())) {
                        item.setChannelNo(String.valueOf(serviceInfo.getCh()));
                        item.setTitle(serviceInfo.getName());
                    }
                }
            }
        }
        mLiveBookmark = listBookmark;
    }

    /**
     * Loads lazily: the first call reads the block list from MeTVSharedPref, and later calls
     * return the cached list. A missing or empty stored list yields a new empty list, so the
     * result is not null after the first call.
     */
    public ArrayList<SSMLiveBookmarkItem> getLiveBlockChannelList() {
        if (null == mLiveBlockChannel) {
            ArrayList<SSMLiveBookmarkItem> listBlock = new ArrayList<SSMLiveBookmarkItem>();
            MeTVSharedPref oLocalMeTV = MeTVSharedPref.getInstance();

            // main memory에 없다면 file에서 읽음...
            listBlock = oLocalMeTV.getBlockChannelList();
            if (!AndroidUtil.isListEmpty(listBlock)) {
                // Copied into a new list so the cache does not share the ArrayList returned by the
                // preference store.
                mLiveBlockChannel = new ArrayList<SSMLiveBookmarkItem>(listBlock);
            } else {
                mLiveBlockChannel = new ArrayList<SSMLiveBookmarkItem>();
                SSMUtil.print("server-module", " mListBlockChannel file, memory is null");
            }

        }

        return mLiveBlockChannel;
    }

    /**
     * Keeps only entries marked as block channels and fills their missing channel number and
     * title. It then replaces the cache and writes it to MeTVSharedPref; list must not be null.
     */
    public void setLiveBlockChannelList(ArrayList<SSMLiveBookmarkItem> list) {

        ArrayList<SSMLiveBookmarkItem> listBookmark = new ArrayList<>();
        SSMLiveBookmarkItem item;
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            if (item.isBlockChannel()) {
                // 차단 채널이면
                try {
                    if (TextUtils.isEmpty(item.getChannelNo())) {
                        int serviceId = AndroidUtil.getIntValue(item.getServiceId(), -1);
                        // An ID that does not parse gives the -1 fallback; that skips the lookup,
                        // and the item is kept without a channel number.
                        if (-1 != serviceId) {
                            // Uses the all-channel lookup. If it returns null, the getCh call
                            // throws, the catch prints the trace, and the item is still added
                            // without the channel fields.
                            AVDvbService serviceInfo = TVSManager.getInstance().getChannelInfoOfAllListByserviceId(serviceId);

                            item.setChannelNo(String.valueOf(serviceInfo.getCh()));
                            item.setTitle(serviceInfo.getName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listBookmark.add(item);
            }
        }

        mLiveBlockChannel = new ArrayList<SSMLiveBookmarkItem>(listBookmark);
        // file 저장
        MeTVSharedPref oLocalMETV = MeTVSharedPref.getInstance();
        // Runs on every call, so an input with no block channels also overwrites the stored block
        // list with an empty one.
        oLocalMETV.setBlockChannelList(mLiveBlockChannel);
    }

    public ArrayList<SSMVODBookmarkItem> getVodBookmarkList() {
        return mVodBookrmark;
    }

    /**
     * Replaces the VOD bookmark cache with a new list holding list's elements. The old list object
     * is cleared first, so earlier references from getVodBookmarkList become empty. A null list
     * makes the ArrayList constructor throw NullPointerException.
     */
    public void setVodBookmarkList(ArrayList<SSMVODBookmarkItem> list) {
        if (null != mVodBookrmark) {
            mVodBookrmark.clear();
            mVodBookrmark = null;
        }

        mVodBookrmark = new ArrayList<>(list);
    }

    /**
     * 
     * getVasBookmarkList.<br>
     * VAS 북마크 리스트 받아오기
     * 
     * @return
     */
    public ArrayList<SSMVASBookmarkItem> getVasBookmarkList() {
        return mVasBookmark;
    }

    /**
     * Same replacement as setVodBookmarkList for VAS bookmarks. The old list is cleared first, and
     * a null argument throws from the ArrayList constructor.
     */
    public void setVasBookmarkList(ArrayList<SSMVASBookmarkItem> list) {
        if (null != mVasBookmark) {
            mVasBookmark.clear();
            mVasBookmark = null;
        }

        mVasBookmark = new ArrayList<>(list);
    }

    /**
     * 
     * getLicenseInfo.<br>
     * 라이센스 정보 받아오기 위함
     * 
     * @return
     */
    public SSMLicenseSidChannelInfo getLicenseInfo() {
        return mLicenseInfo;
    }

    /**
     * Stores the license data and asks the web UI to refresh CHANNEL_SETTING_INFO on every call,
     * including when info is null.
     */
    public void setLicenseInfo(SSMLicenseSidChannelInfo info) {
        mLicenseInfo = info;
        // 라이센스 정보 수신 시 web 화면 refresh 요청
        SendInterfaceManager.getInstance().sendRefreshWebScreen("CHANNEL_SETTING_INFO");
    }

    public SSMApplicationListInfo getApplicationInfo() {
        return mApplicationInfo;
    }

    /**
     * Empties the old object's popular and recommend lists before dropping it, so holders of that
     * object see empty lists. The cache then holds what SSMApplicationListInfo.copy returns for
     * info.
     */
    public void setApplicationInfo(SSMApplicationListInfo info) {
        if (null != mApplicationInfo) {
            mApplicationInfo.popularList.clear();
            mApplicationInfo.recommendList.clear();
            mApplicationInfo = null;
        }

        mApplicationInfo = SSMApplicationListInfo.copy(info);
    }

    /**
     * Forwards to the ISQMSManager singleton; each setISQMSE method below sets its details through
     * this call and then sends one event.
     */
    public ISQMSManager getISQMSManager() {
        return ISQMSManager.getInstance();
    }

    /**
     * Records a failure detail and sends event 22018. A null ip falls back to the wscs server URL.
     * A null error code keeps the code set earlier, while the message is overwritten even with
     * null.
     */
    public void setISQMSE18(String ip, ISQMSEnumData.eIsqmsErrorCode eErrorCode, String strMsg) {
        if (null != ip) {
            getISQMSManager().setCheckWscsIp(ip);
        } else if (null == ip) {
            // ip가 없으면 default값을 넣어줌
            getISQMSManager().setCheckWscsIp(ServerUrl.getInstance().getServerUrl("wscs").url);
        }
        if (null != eErrorCode) {
            getISQMSManager().setCheckWscsEcode(eErrorCode);
        }
        getISQMSManager().setCheckWscsMsg(strMsg);
        getISQMSManager().sendEvent(22018);
    }

    /**
     * Walks the XML response and builds the slash-joined path of open elements. For each text
     * event it compares that path to expectTag, ignoring case. Example: in <res><id>OK</id></res>
     * the text OK arrives with path /res/id, so expectTag must be /res/id. If the text differs
     * from expectId, event 22019 is sent. Any parsing error, or a null response, ends the method
     * without an event.
     */
    public void setISQMSE19XML(String response, String expectTag, String expectId) {
        String strTag = "";
        try {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            parserCreator.setNamespaceAware(true);
            XmlPullParser parser = parserCreator.newPullParser();

            parser.setInput(new StringReader(response.trim()));
            int parserEvent = parser.getEventType();

            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                case XmlPullParser.START_TAG:
                    // Each start tag appends one /name segment to the path string.
                    strTag += "/" + parser.getName();
                    break;

                case XmlPullParser.END_TAG:
                    // Each end tag cuts the path back to its last slash, restoring the parent
                    // path.
                    strTag = strTag.substring(0, strTag.lastIndexOf("/"));
                    break;

                case XmlPullParser.TEXT:
                    // Only text whose current path equals expectTag is checked; a null text is
                    // ignored.
                    if (strTag.equalsIgnoreCase(expectTag)) {
                        String id = parser.getText();
                        if (null != id) {
                            if (!id.equalsIgnoreCase(expectId)) {
                                // error check
                                getISQMSManager().sendEvent(22019);
                                // Returns after the first mismatch, so this variant sends at most
                                // one event per call.
                                return;
                            }
                        }
                    }
                    break;
                default:
                    break;
                }
                parserEvent = parser.next();
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Sends 22019 without inspecting any response; the four-argument overload below checks a
     * response first.
     */
    public void setISQMSE19AMS() {

        getISQMSManager().sendEvent(22019);
    }

    /**
     * AMS API 결과값 체크
     * 
     * @param response
     * @param expectTag
     * @param expectId1
     * @param expectId2
     */
    public void setISQMSE19AMS(String response, String expectTag, String expectId1, String expectId2) {
        // Holds the same slash-joined element path as in setISQMSE19XML, kept in a StringBuilder.
        StringBuilder oStringBuilderTag = new StringBuilder();
        try {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            parserCreator.setNamespaceAware(true);
            XmlPullParser parser = parserCreator.newPullParser();

            parser.setInput(new StringReader(response.trim()));
            int parserEvent = parser.getEventType();

            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                case XmlPullParser.START_TAG:
                    oStringBuilderTag.append("/").append(parser.getName());
                    break;

                case XmlPullParser.END_TAG:
                    // Replaces the whole builder with its prefix up to the last slash, which
                    // removes the closing element's segment.
                    oStringBuilderTag.replace(0, oStringBuilderTag.length(), oStringBuilderTag.substring(0, oStringBuilderTag.lastIndexOf("/")));
                    break;

                case XmlPullParser.TEXT:
                    if (oStringBuilderTag.toString().equalsIgnoreCase(expectTag)) {
                        String id = parser.getText();
                        if (null != id) {
                            // Text matching either expected ID passes. There is no return here, so
                            // every mismatching text under expectTag sends its own 22019 event.
                            if (!id.equalsIgnoreCase(expectId1) && !id.equalsIgnoreCase(expectId2)) {
                                // error check
                                getISQMSManager().sendEvent(22019);
                            }
                        }
                    }
                    break;
                }
                parserEvent = parser.next();
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Reads key as a String. A missing key gives null and sends nothing, while a value of another
     * type makes the cast throw ClassCastException to the caller.
     */
    public void setISQMSE19BSON(BSONObject response, String key, String value) {
        String strValue = (String) response.get(key);
        if (null != strValue) {
            // ADS-60203, ADS-60202 는 skip
            if (!strValue.equalsIgnoreCase(value) && !strValue.equalsIgnoreCase("ADS-60203") && !strValue.equalsIgnoreCase("ADS-60202")) {
                getISQMSManager().sendEvent(22019);
            }
        }
    }

    /**
     * org.json's optString gives an empty string for a missing key, and that empty string then
     * fails the comparison unless value is empty too. Any exception, such as one from a null
     * response, is rethrown as NetClientException with RESPONSE_ERROR_BY_SERVER.
     */
    public void setISQMSE19JSON(JSONObject response, String key, String value) throws NetClientException {
        try {
            // JSON Type
            String strKey = response.optString(key);
            if (null != strKey) {
                if (!strKey.equalsIgnoreCase(value)) {
                    getISQMSManager().sendEvent(22019);
                }
            }
        } catch (Exception e) {
            throw new NetClientException(NetClientException.RESPONSE_ERROR_BY_SERVER);
        }
    }

    /**
     * A null response counts as success and is only logged. A non-null response that differs from
     * value, ignoring case, sends 22019.
     */
    public void setISQMSE19String(String response, String value) throws NetClientException {
        try {
            if (null != response) {
                if (!response.equalsIgnoreCase(value)) {
                    LogUtil.info("ServerGlobal", "setISQMSE19String error");
                    getISQMSManager().sendEvent(22019);
                } else {
                    LogUtil.info("ServerGlobal", "setISQMSE19String not error");
                }
            } else {
                LogUtil.info("ServerGlobal", "setISQMSE19String not error");
            }
        } catch (Exception e) {
            throw new NetClientException(NetClientException.RESPONSE_ERROR_BY_SERVER);
        }
    }

    /**
     * Sends 22019 unconditionally, like the no-argument setISQMSE19AMS.
     */
    public void setISQMSE19ALL() {
        getISQMSManager().sendEvent(22019);
    }

    /**
     * Same pattern as setISQMSE18 on the Scs fields, with event 22020; a null ip also falls back
     * to the wscs URL.
     */
    public void setISQMSE20(String ip, ISQMSEnumData.eIsqmsErrorCode eErrorCode, String strMsg) {
        if (null != ip) {
            getISQMSManager().setCheckScsIp(ip);
        } else if (null == ip) {
            getISQMSManager().setCheckScsIp(ServerUrl.getInstance().getServerUrl("wscs").url);
        }
        if (null != eErrorCode) {
            getISQMSManager().setCheckScsEcode(eErrorCode);
        }
        getISQMSManager().setCheckScsMsg(strMsg);
        getISQMSManager().sendEvent(22020);
    }

    /**
     * Unlike setISQMSE18, a null ip leaves the Lgs ip stored earlier in place; event 22021 is sent
     * regardless.
     */
    public void setISQMSE21(String ip, ISQMSEnumData.eIsqmsErrorCode eErrorCode, String strMsg) {
        if (null != ip) {
            getISQMSManager().setCheckLgsIp(ip);
        }
        if (null != eErrorCode) {
            getISQMSManager().setCheckLgsEcode(eErrorCode);
        }
        getISQMSManager().setCheckLgsMsg(strMsg);
        getISQMSManager().sendEvent(22021);
    }

    /**
     * Pss fields with event 22022; a null ip or null error code keeps the earlier value, while the
     * message is always replaced.
     */
    public void setISQMSE22(String ip, ISQMSEnumData.eIsqmsErrorCode eErrorCode, String strMsg) {
        if (null != ip) {
            getISQMSManager().setCheckPssIp(ip);
        }
        if (null != eErrorCode) {
            getISQMSManager().setCheckPssEcode(eErrorCode);
        }
        getISQMSManager().setCheckPssMsg(strMsg);
        getISQMSManager().sendEvent(22022);
    }

    /**
     * License fields with event 22023, following the same keep-on-null rule for ip and error code.
     */
    public void setISQMSE23(String ip, ISQMSEnumData.eIsqmsErrorCode eErrorCode, String strMsg) {
        if (null != ip) {
            getISQMSManager().setCheckLicenseIp(ip);
        }
        if (null != eErrorCode) {
            getISQMSManager().setCheckLicenseEcode(eErrorCode);
        }
        getISQMSManager().setCheckLicenseMsg(strMsg);
        getISQMSManager().sendEvent(22023);
    }

    /**
     * IPTV fields with event 22024, following the same keep-on-null rule for ip and error code.
     */
    public void setISQMSE24(String ip, ISQMSEnumData.eIsqmsErrorCode eErrorCode, String strMsg) {
        if (null != ip) {
            getISQMSManager().setCheckIPTVIp(ip);
        }
        if (null != eErrorCode) {
            getISQMSManager().setCheckIPTVEcode(eErrorCode);
        }
        getISQMSManager().setCheckIPTVMsg(strMsg);
        getISQMSManager().sendEvent(22024);
    }

    /**
     * Xpg fields with event 22027; setISQMSE34 writes the same fields, so whichever runs last
     * wins.
     */
    public void setISQMSE27(String ip, ISQMSEnumData.eIsqmsErrorCode eErrorCode, String strMsg) {
        if (null != ip) {
            getISQMSManager().setCheckXpgIp(ip);
        }
        if (null != eErrorCode) {
            getISQMSManager().setCheckXpgEcode(eErrorCode);
        }
        getISQMSManager().setCheckXpgMsg(strMsg);
        getISQMSManager().sendEvent(22027);
    }

    /**
     * QSCH fields with event 22028, following the same keep-on-null rule for ip and error code.
     */
    public void setISQMSE28(String ip, ISQMSEnumData.eIsqmsErrorCode eErrorCode, String strMsg) {
        if (null != ip) {
            getISQMSManager().setCheckQSCHIp(ip);
        }
        if (null != eErrorCode) {
            getISQMSManager().setCheckQSCHEcode(eErrorCode);
        }
        getISQMSManager().setCheckQSCHMsg(strMsg);
        getISQMSManager().sendEvent(22028);
    }

    /**
     * MeTV fields with event 22029; setISQMSE33 writes the same fields.
     */
    public void setISQMSE29(String ip, ISQMSEnumData.eIsqmsErrorCode eErrorCode, String strMsg) {
        if (null != ip) {
            getISQMSManager().setCheckMeTVIp(ip);
        }
        if (null != eErrorCode) {
            getISQMSManager().setCheckMeTVcode(eErrorCode);
        }
        getISQMSManager().setCheckMeTVMsg(strMsg);
        getISQMSManager().sendEvent(22029);
    }

    /**
     * Hotbill fields with event 22030, following the same keep-on-null rule for ip and error code.
     */
    public void setISQMSE30(String ip, ISQMSEnumData.eIsqmsErrorCode eErrorCode, String strMsg) {
        if (null != ip) {
            getISQMSManager().setCheckHotbillIp(ip);
        }
        if (null != eErrorCode) {
            getISQMSManager().setCheckHotbillEcode(eErrorCode);
        }
        getISQMSManager().setCheckHotbillMsg(strMsg);
        getISQMSManager().sendEvent(22030);
    }

    /**
     * G2GW fields with event 22031, following the same keep-on-null rule for ip and error code.
     */
    public void setISQMSE31(String ip, ISQMSEnumData.eIsqmsErrorCode eErrorCode, String strMsg) {
        if (null != ip) {
            getISQMSManager().setCheckG2GWIp(ip);
        }
        if (null != eErrorCode) {
            getISQMSManager().setCheckG2GWcode(eErrorCode);
        }
        getISQMSManager().setCheckG2GWMsg(strMsg);
        getISQMSManager().sendEvent(22031);
    }

    /**
     * Writes the same Scs fields as setISQMSE20, including the wscs fallback, but sends 22032. A
     * later call to either method therefore overwrites the other's details.
     */
    public void setISQMSE32(String ip, ISQMSEnumData.eIsqmsErrorCode eErrorCode, String strMsg) {
        if (null != ip) {
            getISQMSManager().setCheckScsIp(ip);
        } else if (null == ip) {
            getISQMSManager().setCheckScsIp(ServerUrl.getInstance().getServerUrl("wscs").url);
        }
        if (null != eErrorCode) {
            getISQMSManager().setCheckScsEcode(eErrorCode);
        }
        getISQMSManager().setCheckScsMsg(strMsg);
        getISQMSManager().sendEvent(22032);
    }

    /**
     * Shares the MeTV fields with setISQMSE29 and differs only in sending 22033.
     */
    public void setISQMSE33(String ip, ISQMSEnumData.eIsqmsErrorCode eErrorCode, String strMsg) {
        if (null != ip) {
            getISQMSManager().setCheckMeTVIp(ip);
        }
        if (null != eErrorCode) {
            getISQMSManager().setCheckMeTVcode(eErrorCode);
        }
        getISQMSManager().setCheckMeTVMsg(strMsg);
        getISQMSManager().sendEvent(22033);
    }

    /**
     * Shares the Xpg fields with setISQMSE27 and differs only in sending 22034.
     */
    public void setISQMSE34(String ip, ISQMSEnumData.eIsqmsErrorCode eErrorCode, String strMsg) {
        if (null != ip) {
            getISQMSManager().setCheckXpgIp(ip);
        }
        if (null != eErrorCode) {
            getISQMSManager().setCheckXpgEcode(eErrorCode);
        }
        getISQMSManager().setCheckXpgMsg(strMsg);
        getISQMSManager().sendEvent(22034);
    }

    /**
     * Returns the service ID chosen by setDefaultChannel, or -1 before that method has run.
     */
    public int getDefaultChannelInfo() {
        return mDefaultChannel;
    }

    public int getSendingTime() {
        return mSendingTime;
    }

    /**
     * With isAPIOK the server value is applied at once, with 5 as the parse fallback. Otherwise it
     * acts only when the current time is 0: it prefers the value stored in the TRS data and uses
     * time only when nothing is stored. Example: setSendingTime("10", true) gives 10, while
     * setSendingTime(null, false) with the current value at 5 changes nothing.
     */
    public void setSendingTime(String time, boolean isAPIOK) {
        if (isAPIOK) {
            // 바로 설정
            mSendingTime = AndroidUtil.getIntValue(time, 5);
        } else if (mSendingTime == 0) {
            // sendingTime API가 변경되지 않았다면, 기존 파일에 적혀있는 값을 가져옴
            String trs = SSMDataManager.getInstance().getTRSInstance().getSendingTime();
            if (trs == null) {
                // 최초 초기화 안된 상태이므로 디폴트인 5분..
                mSendingTime = AndroidUtil.getIntValue(time, 5);
            } else {
                mSendingTime = AndroidUtil.getIntValue(trs, 5);
            }

        }

    }

    /**
     * Loads in three steps: memory, then the ME_021 disk cache through SaverManager, then a fresh
     * empty ResponseME_021. The result is therefore not null.
     */
    public ResponseME_021 getVODWatchInfo() {
        if (mVODWatchInfo == null) {
            BaseResponseDto response = SaverManager.getInstance().getDisk(ResponseME_021.class, false);
            if (response instanceof ResponseME_021) {
                mVODWatchInfo = (ResponseME_021) response;
            }

            // 그래도 Null 이면 생성
            if (mVODWatchInfo == null) {
                mVODWatchInfo = new ResponseME_021();
            }
        }

        return mVODWatchInfo;
    }

    /**
     * Setting null makes the next getVODWatchInfo reload from disk, or create an empty object.
     */
    public void setVODWatchInfo(ResponseME_021 data) {
        mVODWatchInfo = data;
    }

    public void delVODWatchList(String eContentType, boolean isAdult) {

    }

    public void setVODWatchItem(SynopsisInfo item, SSMEnumData.eSeeingPathType eType) {
    }

    /**
     * Loads the watch list from the METV store on first use and then returns a trimmed copy. It
     * returns null when there is no info or no watch list.
     */
    public SSMLiveWatchInfo getLiveWatchInfo() {
        if (mLiveWatchInfo == null) {
            mLiveWatchInfo = SSMDataManager.getInstance().getMETVInstance().getLiveWatchList();
        }

        if (null != mLiveWatchInfo && null != mLiveWatchInfo.getWatchList()) {
            // Trimming works on the object returned by SSMLiveWatchInfo.copy; mLiveWatchInfo
            // itself is not reassigned in this method.
            SSMLiveWatchInfo watchInfo = SSMLiveWatchInfo.copy(mLiveWatchInfo);
            if (watchInfo != null && watchInfo.getWatchList() != null) {
                long nCurrentTime = System.currentTimeMillis();
                // Same yy.MM.dd HH:mm:ss pattern that setLiveWatchItem writes, so stored dates
                // parse back into millisecond times.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd HH:mm:ss");
                long nPreviousTime;

                ArrayList<SSMLiveWatchItem> list = watchInfo.getWatchList();
                SSMLiveWatchItem item;
                // Walks from the tail, where the oldest entries sit because setLiveWatchItem
                // inserts at index 0, and stops at the first entry younger than
                // LIVE_WATCH_EXPIRE_TIME. Example: [today, 10 days ago, 40 days ago] loses the
                // 40-day entry, then breaks at the 10-day one. Removing from the tail keeps the
                // lower indices valid.
                for (int i = list.size(); i > 0; i--) {
                    item = list.get(i - 1);
                    nPreviousTime = 0L;

                    if (item.getRequestDate() == null) {
                        // 시청 시각이 없으면 제거
                        list.remove(i - 1);
                        continue;
                    } else {
                        String date = item.getRequestDate();
                        try {
                            // An unparsable date leaves 0, which counts as expired, so such
                            // entries are removed like those without a date.
                            nPreviousTime = dateFormat.parse(date).getTime();
                        } catch (Exception e) {
                            nPreviousTime = 0L;
                        }
                    }

                    // 30일 넘어가면 자름
                    if (nCurrentTime < nPreviousTime + LIVE_WATCH_EXPIRE_TIME) {
                        // 30일 안쪽
                        break;
                    } else {
                        // 30일 초과
                        list.remove(i - 1);
                    }

                }
            }
            return watchInfo;
        }

        return null;
    }

    /**
     * Records a channel view. It builds an item stamped with the current time, moves it to the
     * front of the cached list, caps the list at 20 entries and saves the info through the METV
     * store.
     */
    public void setLiveWatchItem(SSMLocalLiveWatchItem item) {
        // A new SimpleDateFormat per call, because SimpleDateFormat instances are not thread-safe
        // and this class takes no locks.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd HH:mm:ss");

        SSMLiveWatchItem watchItem = new SSMLiveWatchItem();
        watchItem.setChannelNo(item.channelNo);
        watchItem.seteRatingCode(item.eRatingCode);
        watchItem.setServiceId(item.serviceId);
        watchItem.setTitle(item.title);

        watchItem.setRequestDate(dateFormat.format(System.currentTimeMillis()));
        // Only rating code 19 marks the entry as adult; other codes leave the item's default.
        if (item.eRatingCode == SSMEnumData.eRATING_CODE.RATING_CODE_19) {
            watchItem.setAdult(true);
        }

        if (mLiveWatchInfo == null) {
            // getLiveWatchInfo returns its trimmed copy, which becomes the cache here; when the
            // store has nothing, a new SSMLiveWatchInfo is used instead.
            mLiveWatchInfo = getLiveWatchInfo();
            if (mLiveWatchInfo == null) {
                mLiveWatchInfo = new SSMLiveWatchInfo();
            }
        }

        if (mLiveWatchInfo.getWatchList() == null) {
            mLiveWatchInfo.setWatchList(new ArrayList<SSMLiveWatchItem>());
        }

        ArrayList<SSMLiveWatchItem> list = mLiveWatchInfo.getWatchList();
        // 중복되는 serviceId 리스트에서 제거
        if (list.size() > 0) {
            // Removes at most one earlier entry with the same service ID, compared ignoring case,
            // so each channel appears once. The new item's serviceId must not be null.
            for (int i = 0; i < list.size(); i++) {
                if (watchItem.getServiceId().equalsIgnoreCase(list.get(i).getServiceId())) {
                    list.remove(i);
                    break;
                }
            }
        }
        list.add(0, watchItem);
        // 20개가 넘어가면 자름
        for (int i = list.size(); i > 20; i--) {
            list.remove(i - 1);
        }

        SSMDataManager.getInstance().getMETVInstance().setLiveWatchList(mLiveWatchInfo);
    }

    /**
     * refreshLiveWatchList.<br>
     * 현재 생방송시청 리스트를 전체 채널 목록과 비교하여 사라진 채널 제거
     */
    public void refreshLiveWatchList() {
        // Keeps only watch entries whose parsed service ID equals the getSid of some channel in
        // the full list; null entries are dropped.
        ArrayList<AVDvbService> oTotalList = TVSManager.getInstance().getAllChannelInfoList();
        ArrayList<SSMLiveWatchItem> oNewList = new ArrayList<SSMLiveWatchItem>();

        // A null channel list leaves the watch list untouched rather than clearing it.
        if (oTotalList != null) {
            if (mLiveWatchInfo == null || mLiveWatchInfo.getWatchList() == null) {
                mLiveWatchInfo = getLiveWatchInfo();

                if (mLiveWatchInfo == null || mLiveWatchInfo.getWatchList() == null) {
                    return;
                }
            }

            // 전체 편성표에 없는 item들 리스트에서 제거
            SSMLiveWatchItem oWatchItem;
            // The inner loop stops at the first channel with the same sid, so each kept entry is
            // added once and the original order is kept. The filtered list replaces the cache in
            // memory only; nothing is written to the METV store here.
            for (int i = 0; i < mLiveWatchInfo.getWatchList().size(); i++) {
                oWatchItem = mLiveWatchInfo.getWatchList().get(i);
                if (oWatchItem != null) {
                    int nServiceId = AndroidUtil.getIntValue(oWatchItem.getServiceId(), -1);

                    for (int k = 0; k < oTotalList.size(); k++) {
                        AVDvbService dvbService = oTotalList.get(k);
                        if (dvbService != null) {
                            if (nServiceId == dvbService.getSid()) {
                                oNewList.add(oWatchItem);
                                break;
                            }
                        }
                    }
                }
            }

            // 새로운 리스트를 등록
            mLiveWatchInfo.setWatchList(oNewList);
        }
    }

    /**
     * Loads from the PSS store on first use; the result stays null if the store returns null.
     */
    public SSMPSSInfo getPSSInfo() {
        if (mPssInfo == null) {
            mPssInfo = SSMDataManager.getInstance().getPSSInstance().getPSSInfo();
        }

        return mPssInfo;
    }

    /**
     * Setting null makes the next getPSSInfo or setPssItem reload from the PSS store.
     */
    public void setPSSInfo(SSMPSSInfo info) {
        mPssInfo = info;
    }

    /**
     * Updates one field of the cached PSS info in memory only, loading the cache from the PSS
     * store first when it is empty. A type that is not listed leaves every field unchanged.
     */
    public void setPssItem(SSMSharedPrefData.ePSS_TYPE type, String value) {

        if (mPssInfo == null) {
            mPssInfo = SSMDataManager.getInstance().getPSSInstance().getPSSInfo();
        }

        if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_CAS_TYPE) {
            mPssInfo.cas_type = value;
        } else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_SERVICE_CODE) {
            mPssInfo.service_code = value;
        } else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_PACKAGE_ID) {
            mPssInfo.pack = value;
        } else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_REGION_CODE) {
            mPssInfo.region_code = value;
        } else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_COMPANY_PACK) {
            mPssInfo.co_pack = value;
        } else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_IPTV_PACK) {
            mPssInfo.iptv_pack = value;
        } else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_SUB_PACK) {
            mPssInfo.sub_pack = value;
        } else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_MULTI_VIEW) {
            mPssInfo.multiview_type = value;
        } else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_STATUS_CODE) {
            mPssInfo.status_code = value;
        } else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_POST_CODE) {
            mPssInfo.post_code = value;
        } else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_NEW_POST_CODE) {
            mPssInfo.new_post_code = value;
        } else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_USE_AGREE) {
            mPssInfo.use_info = value;
        } else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_TVPOINT_STATUS) {
            mPssInfo.tvPointStatus = value;
        } else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_NEW_REGISTER) {
            mPssInfo.isNewRegister = value;
        } else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_REGIST_DATE) {
            mPssInfo.registDate = value;
        } else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_JOIN_PRODUCT_NAME) {
            mPssInfo.productName = value;
        }

    }

    /**
     * Carries over only the cache field of pss.user; every other SSMPSSInfo field keeps whatever
     * its constructor sets.
     */
    public SSMPSSInfo convertPSSInfo(ResponsePSS_101 pss) {
        SSMPSSInfo info = new SSMPSSInfo();

        info.cache = pss.user.cache;

        return info;
    }

    /**
     * Memory first, then the BOOT_001 disk cache. Unlike getVODWatchInfo, this returns null when
     * neither source has data.
     */
    public ResponseBOOT_001 getBootInfo() {
        if (null == mBoot001) {
            SSMUtil.print("server-module", "[BOOT] BOOTInfo is null. get disk cache");
            // Null 일때 디스크에서 가져옴.
            BaseResponseDto response = SaverManager.getInstance().getDisk(ResponseBOOT_001.class, false);
            if (response instanceof ResponseBOOT_001) {
                mBoot001 = (ResponseBOOT_001) response;
            } else {
                SSMUtil.print("server-module", "[BOOT] BOOTInfo is null. get disk Failed.");
            }
        }
        return mBoot001;
    }

    /**
     * Same memory-then-disk pattern as getBootInfo, without a log line when the disk has nothing;
     * it may return null.
     */
    public ResponseEUXP_027 getDockMenuInfo() {
        if (null == mDockMenuInfo) {
            SSMUtil.print("server-module", "[DockMenu] DockMenuInfo is null. get disk cache");
            // Null 일때 디스크에서 가져옴.
            BaseResponseDto response = SaverManager.getInstance().getDisk(ResponseEUXP_027.class, false);
            if (response instanceof ResponseEUXP_027) {
                mDockMenuInfo = (ResponseEUXP_027) response;
            }
        }

        return mDockMenuInfo;
    }

    public void setDockMenuInfo(ResponseEUXP_027 dockMenu) {
        mDockMenuInfo = dockMenu;
        // The log includes result only for a non-null dockMenu. Passing null clears the cache, so
        // the next getDockMenuInfo reads the disk again.
        SSMUtil.print("server-module", "[DockMenu] setDockMenuInfo. " + (null != dockMenu ? "result: " + dockMenu.result : ""));
    }

    /**
     * 사용자 설정 정보 리턴.
     * 
     * @return settingItem
     */
    public ResponseBOOT_001.settingItem getBootSettingInfo() {
        // Null when boot info, its data or its settings are missing, so getPersonKeyList and
        // getOttInfo check for it.
        ResponseBOOT_001 boot = getBootInfo();
        return boot != null && boot.data != null ? boot.data.settings : null;
    }

    /**
     * Person key list.
     * 
     * @return
     */
    public ArrayList<Map<String, String>> getPersonKeyList() {
        ResponseBOOT_001.settingItem itemSetting = getBootSettingInfo();
        if (null == itemSetting) {
            return null;
        }
        ArrayList<Map<String, String>> list = new ArrayList<>();
        // Reflection selects every declared settingItem field whose name starts with person_key.
        // getDeclaredFields returns fields in no particular order, so the list order is not fixed.
        // Each field becomes a one-entry map from field name to value, and a non-String value
        // makes the cast throw.
        final Field[] fieldList = ResponseBOOT_001.settingItem.class.getDeclaredFields();
        for (final Field field : fieldList) {
            if (field.getName().startsWith("person_key")) {
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put(field.getName(), (String) field.get(itemSetting));
                    list.add(map);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * item must not be null, because item.data is read right after it is stored. When settings
     * exist, it also pushes the menu hotkey, default channel, TRS sending time and TRS server URL,
     * and the family-earphone flag when one is given.
     */
    public void setBootInfo(ResponseBOOT_001 item) {
        SSMUtil.print("server-module", "[BOOT] setBOOTInfo : " + item);
        mBoot001 = item;

        // Bootx 내용에서 저장해야 될 데이터 있으면 여기서...
        if (item.data != null && item.data.settings != null) {
            ResponseBOOT_001.settingItem settings = item.data.settings;
            STBAPIManager.getInstance().setDsmAllMenuHotKey(settings.remote_hotkey_fullmenu);
            setDefaultChannel(settings.default_ch);
            // A null trs_sending_time counts as unchanged. The TRS store is written first, because
            // setSendingTime reads that store when the time is not treated as changed and the
            // current value is 0.
            boolean isChanged = (settings.trs_sending_time == null) ? false : true;
            SSMDataManager.getInstance().getTRSInstance().setSendingTime(settings.trs_sending_time);
            getInstance().setSendingTime(settings.trs_sending_time, isChanged);
            ServerUrl.getInstance().setTRSServergUrl(settings.trs_sending_vip);

            // Only a non-null yn_family_earphone updates the audio mirror property; null keeps the
            // current setting.
            if (null != settings.yn_family_earphone) {
                STBGlobal.getInstance().setPropertyAudioMirrorImage(SSMUtil.setYNValue(settings.yn_family_earphone));
            }
        }
    }

    /**
     * 사용자가 설정한 기본 채널을 설정합니다.
     */
    public void setDefaultChannel(ResponseBOOT_001.defaultChItem item) {
        // 초기 값 설정
        mDefaultChannel = LivePlayer.DEFAULT_CHANNEL_SERVICE_ID;

        // The reset above runs first, so every early return below leaves
        // LivePlayer.DEFAULT_CHANNEL_SERVICE_ID as the default channel.
        if (item == null) {
            LogUtil.info("ServerGlobal", "setDefaultChannel() | defaultChItem is null");
            return;
        }

        String iptvType = STBAPIManager.getInstance().getIPTVType();
        // IPTV type 2 picks the default from the catv list by the region code from RegionCodeUtil.
        // Any other type, including null, uses the single iptv entry.
        if ("2".equalsIgnoreCase(iptvType)) {
            String strRegionCode = RegionCodeUtil.getCatvRegionCode();
            if (null == item.catv || 0 == item.catv.size() || null == strRegionCode) {
                LogUtil.info("ServerGlobal", "setDefaultChannel() | catv is null or empty");
                return;
            }
            Iterator<ResponseBOOT_001.catvItem> iterator = item.catv.iterator();
            ResponseBOOT_001.catvItem catvItem;
            // The first catv entry whose region code matches, ignoring case, wins; with no match
            // the built-in default remains. Example: region A with entries for B and A takes the
            // service_id of the A entry.
            while (iterator.hasNext()) {
                catvItem = iterator.next();
                if (strRegionCode.equalsIgnoreCase(catvItem.region_code)) {
                    mDefaultChannel = AndroidUtil.getIntValue(catvItem.service_id, -1);
                    break;
                }
            }
        } else {
            if (null == item.iptv) {
                LogUtil.info("ServerGlobal", "setDefaultChannel() | iptv is null");
                return;
            }
            // A service_id that does not parse gives -1 here.
            mDefaultChannel = AndroidUtil.getIntValue(item.iptv.service_id, -1);
            LogUtil.info("ServerGlobal", "setDefaultChannel() | iptv Setting");
        }

        LogUtil.info("ServerGlobal", "setDefaultChannel() | type: " + iptvType + " | mDefaultChannel: " + mDefaultChannel);
    }

    /**
     * ott_info 리턴.
     * 
     * @return
     */
    public ArrayList<ResponseBOOT_001.ottItem> getOttInfo() {
        ResponseBOOT_001.settingItem setting = getBootSettingInfo();
        // An empty ott_info list is reported as null, so callers only need a null check.
        return setting != null && setting.ott_info != null && setting.ott_info.size() != 0 ? setting.ott_info : null;
    }

    /**
     * Current live service ID; it starts at 0 and becomes -1 once setLiveServiceId receives a
     * non-positive ID.
     */
    public int getLiveServiceId() {
        return mServiceId;
    }

    public void setLiveServiceId(int serviceId) {
        // A non-positive ID stops the TRS poller on every call. A new positive ID starts it, and
        // repeating the current ID does nothing, so the poller is not restarted. Both branches
        // skip the poller when getPollerBinder returns null.
        if (serviceId <= 0) {
            mServiceId = -1;
            SSMUtil.print("server-module", "[TRS] poller stop");
            if (null != STBGlobal.getInstance().getPollerBinder()) {
                STBGlobal.getInstance().getPollerBinder().stopTRSPoller();
            }
        } else if (serviceId != mServiceId) {
            mServiceId = serviceId;
            SSMUtil.print("server-module", "[TRS] poller start");
            SSMUtil.print("server-module", "[TRS] polling time is " + getSendingTime() + "minute");
            if (null != STBGlobal.getInstance().getPollerBinder()) {
                STBGlobal.getInstance().getPollerBinder().startTRSPoller();
            }
        }
    }

    /**
     * Stored in memory only; IsShowMonthlyMenu reads this field directly.
     */
    public void setMonthlyMenu(ResponseME_036 data) {
        mMonthlyMenuListInfo = data;
    }

    /**
     * Checks only the in-memory ME_036 data and does not load the disk copy. It is false until
     * setMonthlyMenu or getFixedMonthlyMenuList fills the cache and purchaseList has entries.
     */
    public boolean IsShowMonthlyMenu() {
        return (mMonthlyMenuListInfo != null) ? AndroidUtil.isListEmpty(mMonthlyMenuListInfo.purchaseList) == false : false;
    }

    /**
     * Memory-then-disk load like getBootInfo; it may return null.
     */
    public ResponseME_036 getFixedMonthlyMenuList() {
        if (mMonthlyMenuListInfo == null) {
            BaseResponseDto response = SaverManager.getInstance().getDisk(ResponseME_036.class, false);
            if (response instanceof ResponseME_036) {
                mMonthlyMenuListInfo = (ResponseME_036) response;
            }
        }

        return mMonthlyMenuListInfo;
    }

    /**
     * Replaces the cache used by getCollectionVODList; null makes the next call create an empty
     * one.
     */
    public void setCollectionVODList(SSMCollectionVODInfo list) {
        mCollectionVODInfo = list;
    }

    /**
     * With isAll it returns the cached object itself; otherwise it builds a new page object, with
     * pages numbered from 1. entryNum is a float, so the page count uses real division. Example:
     * 25 items, entryNum 10, page 3 give start 20 and end 25, items 20 to 24, and totalPageNum
     * ceil(2.5) = 3. currentPageNo must be at least 1, or start is negative.
     */
    public SSMCollectionVODInfo getCollectionVODList(boolean isAll, int currentPageNo, float entryNum) {
        if (mCollectionVODInfo == null) {
            // An empty cache is created and initialised, so callers get an object rather than
            // null.
            mCollectionVODInfo = new SSMCollectionVODInfo();
            mCollectionVODInfo.init();
        }

        if (isAll) {
            // 다 보내달라하면
            return mCollectionVODInfo;
        } else {
            // currentPageNo를 초과하면 0개 보냄
            int start = (int) ((currentPageNo - 1) * entryNum);
            int end = (int) (currentPageNo * entryNum);

            SSMCollectionVODInfo currentVODInfo = new SSMCollectionVODInfo();
            currentVODInfo.init();
            currentVODInfo.setCurrentPageNo(currentPageNo);
            currentVODInfo.setCurrentEntryNum((int) entryNum);

            int totalPageNum = (int) Math.ceil(mCollectionVODInfo.getVodList().size() / entryNum);
            currentVODInfo.setTotalpageNum(totalPageNum);
            currentVODInfo.setTotalEntryNum(mCollectionVODInfo.getVodList().size());

            // setMore is true when the page ends before the last item. It is false when end
            // reaches or passes the list size and is clamped to it.
            if (end < mCollectionVODInfo.getVodList().size()) {
                currentVODInfo.setMore(true);
            } else {
                end = mCollectionVODInfo.getVodList().size();
                currentVODInfo.setMore(false);
            }
            for (int i = start; i < end; i++) {
                currentVODInfo.vodList.add(mCollectionVODInfo.getVodList().get(i));
            }

            return currentVODInfo;
        }
    }

    /**
     * Only updates the static flag and logs it; this method starts and stops no poller.
     */
    public void changePollerCheckNetworkFlag(boolean isOK) {
        mIsCheckNetwork = isOK;
        SSMUtil.print("server-module", "CheckNetwork boolean is " + isOK);
    }

    /**
     * Built lazily from the status and interval saved in LogSwitchSharedPref. setNVSwitchInfo
     * replaces it; setting null makes the next call rebuild it from preferences.
     */
    public ResponseLogswitch_001 getNVSwitchInfo() {
        if (null == mLogSwitchInfo) {
            mLogSwitchInfo = new ResponseLogswitch_001();
            mLogSwitchInfo.status = LogSwitchSharedPref.getInstance().getStatus();
            mLogSwitchInfo.interval = LogSwitchSharedPref.getInstance().getInterval();
        }

        return mLogSwitchInfo;
    }

    public void setNVSwitchInfo(ResponseLogswitch_001 item) {
        mLogSwitchInfo = item;
    }

    /**
     * 유료 채널 정보 map 초기화.
     */
    private void setPublicChannelInfo() {
        // Created once. Later calls re-put the same 46 string keys, so their integer values are
        // overwritten, not duplicated.
        if (null == mPublicChannelInfo) {
            mPublicChannelInfo = new HashMap<>();
        }
        mPublicChannelInfo.put("61", 14);
        mPublicChannelInfo.put("62", 18);
        mPublicChannelInfo.put("63", 21);
        mPublicChannelInfo.put("64", 27);
        mPublicChannelInfo.put("65", 30);
        mPublicChannelInfo.put("66", 24);
        mPublicChannelInfo.put("67", 33);
        mPublicChannelInfo.put("68", 36);
        mPublicChannelInfo.put("69", 44);
        mPublicChannelInfo.put("70", 62);
        mPublicChannelInfo.put("31", 42);
        mPublicChannelInfo.put("32", 45);
        mPublicChannelInfo.put("33", 55);
        mPublicChannelInfo.put("41", 11);
        mPublicChannelInfo.put("42", 16);
        mPublicChannelInfo.put("43", 19);
        mPublicChannelInfo.put("44", 25);
        mPublicChannelInfo.put("45", 28);
        mPublicChannelInfo.put("46", 22);
        mPublicChannelInfo.put("47", 31);
        mPublicChannelInfo.put("48", 34);
        mPublicChannelInfo.put("49", 39);
        mPublicChannelInfo.put("50", 37);
        mPublicChannelInfo.put("51", 53);
        mPublicChannelInfo.put("52", 59);
        mPublicChannelInfo.put("53", 60);
        mPublicChannelInfo.put("1", 13);
        mPublicChannelInfo.put("2", 17);
        mPublicChannelInfo.put("3", 20);
        mPublicChannelInfo.put("4", 26);
        mPublicChannelInfo.put("5", 29);
        mPublicChannelInfo.put("6", 23);
        mPublicChannelInfo.put("7", 32);
        mPublicChannelInfo.put("8", 35);
        mPublicChannelInfo.put("9", 40);
        mPublicChannelInfo.put("10", 38);
        mPublicChannelInfo.put("11", 46);
        mPublicChannelInfo.put("12", 54);
        mPublicChannelInfo.put("13", 52);
        mPublicChannelInfo.put("14", 50);
        mPublicChannelInfo.put("15", 48);
        mPublicChannelInfo.put("16", 56);
        mPublicChannelInfo.put("17", 58);
        mPublicChannelInfo.put("18", 43);
        mPublicChannelInfo.put("19", 41);
        mPublicChannelInfo.put("20", 61);
    }

    /**
     * @return the mDiscountInfo
     */
    public ArrayList<ReceiveIfNext237.IF435Info.DiscountInfo> getDiscountInfo() {
        return mDiscountInfo;
    }

    /**
     * @param discountInfo
     *            the mDiscountInfo to set
     */
    public void setDiscountInfo(ArrayList<ReceiveIfNext237.IF435Info.DiscountInfo> discountInfo) {
        this.mDiscountInfo = discountInfo;
    }

    /**
     * Requires a non-null type and flagId and a non-empty flagState. Every discount entry whose
     * type equals type exactly, case included, gets the flag through setFlagStateById; a null list
     * is a no-op.
     */
    public void setDiscountItemFlag(String type, String flagId, String flagState) {
        if (null == type || null == flagId || TextUtils.isEmpty(flagState)) {
            SSMUtil.print("server-module", "setDiscountItemFlag invalid parameter");
            return;
        }

        if (null != mDiscountInfo) {
            int size = mDiscountInfo.size();
            for (int i = 0; i < size; i++) {
                ReceiveIfNext237.IF435Info.DiscountInfo discountInfo = mDiscountInfo.get(i);
                if (type.equals(discountInfo.type)) {
                    discountInfo.setFlagStateById(flagId, flagState);
                }
            }
        }
    }

    /**
     * Flag read by getLiveBookmarkList to decide whether an empty bookmark list requests ME-014
     * again.
     */
    public void setMe014Retry(boolean isRetry) {
        LogUtil.info("ServerGlobal", "setMe014Retry() call | isRetry : " + isRetry);
        mIsMe014Retry = isRetry;
    }

    public boolean getMe014Retry() {
        LogUtil.info("ServerGlobal", "getMe014Retry() call | mIsMe014Retry : " + mIsMe014Retry);
        return mIsMe014Retry;
    }
}

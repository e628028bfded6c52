/*
 * Builds the typed request objects for many server interfaces (PSS, license, log switch, USS, NPS
 * pairing, bookmark add and delete, purchase check, episode info, app management, OTT app, payment
 * verification, identity auth) and sends each through ServerRequest.INSTANCE. Each method fills a
 * fresh request object with fixed interface strings plus device identity values read from the
 * SSMDataManager, STBGlobal and STBAPIManager singletons, so those stores must be populated before
 * a call. Most methods go through the private request(), which wraps the caller's
 * IFRequestCallBack in a ServerResponse adapter and tolerates a null callback. The bookmark add
 * and delete methods call ServerRequest directly so that on success they first mirror the change
 * into MeTVSharedPref and, on a failure that carries a response, ask BootManager for requestME_014
 * before forwarding to the caller. The class keeps no per-call state of its own; the single
 * instance comes from a lazy holder.
 */
package com.evtavik.google.tv.server;

import android.text.TextUtils;

import com.evtavik.btv.framework.network.BtvNetworkInfo;
import com.evtavik.google.tv.boot.BootManager;
import com.evtavik.google.tv.common.util.AESUtil;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.server.ams.SSMAMSData;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;
import com.evtavik.google.tv.server.ams.SSMUpdateInfo;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.data.MeTVSharedPref;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.manager.SSMAMSUpdateInput;
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput;
import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput;
import com.evtavik.google.tv.server.metv.SSMAddBookmarkInput;
import com.evtavik.google.tv.server.pss.SSMPSSInfo;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.xpg.SSMXPGUtil;
import com.evtavik.google.tv.tvapp.data.OttData;
import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_001;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_002;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_003;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_007;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_009;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_010;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010;
import com.evtavik.navigator.networklib.service.gw.request.RequestGW_001;
import com.evtavik.navigator.networklib.service.idps.request.RequestIdpsAuth_012;
import com.evtavik.navigator.networklib.service.idps.request.RequestIdpsAuth_013;
import com.evtavik.navigator.networklib.service.idps.request.RequestIdpsAuth_014;
import com.evtavik.navigator.networklib.service.license.request.RequestLIC_001;
import com.evtavik.navigator.networklib.service.license.request.RequestLIC_003;
import com.evtavik.navigator.networklib.service.logswitch.request.RequestLogswitch_001;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_012;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_013;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_027;
import com.evtavik.navigator.networklib.service.nps.request.RequestNPS_551;
import com.evtavik.navigator.networklib.service.pss.request.RequestPSS_002;
import com.evtavik.navigator.networklib.service.pss.request.RequestPSS_101;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PAY001;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PAY004;
import com.evtavik.navigator.networklib.service.xpguss.request.RequestUSS_001;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class IFRequestManager {

    /**
     * Tag passed to every LogUtil call in this class.
     */
    public static final String LOGD = "IFRequestManager";

    //-------------------------------------------------
    // Constructor
    //-------------------------------------------------
    //singleton
    private IFRequestManager() {
    }

    //-------------------------------------------------
    // Public API
    //-------------------------------------------------
    public static IFRequestManager getInstance() {
        // The holder class is initialized by the JVM on the first call, so INSTANCE is created
        // exactly once, lazily, without explicit locking.
        return LazyHolder.INSTANCE;
    }

    /**
     * Server interface
     **/
    public void requestPSS_101(final IFRequestCallBack callBack) {
        // PSS_101 fields are wrapper objects whose payload sits in mValue, unlike LIC_001 below,
        // which assigns plain string fields.
        RequestPSS_101 requestDto = new RequestPSS_101();
        // The method name goes in the m parameter and response_type asks for json; ui_name is a
        // fixed string specific to this interface.
        requestDto.m.mValue = "getPSSUserStatus_v3";
        requestDto.stb_id.mValue = SSMDataManager.getInstance().getSTBId(false);
        requestDto.ui_name.mValue = "BTVUH2V500";
        requestDto.stb_model.mValue = SSMDataManager.getInstance().getExtInstance().getSTBModelName();
        requestDto.ui_version.mValue = SSMDataManager.getInstance().getUIVersion();
        requestDto.sw_ver.mValue = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        requestDto.mac_addr.mValue = SSMDataManager.getInstance().getMACAddress();
        requestDto.response_type.mValue = "json";
        // A null callback is allowed; the response is then received but not delivered anywhere.
        request(requestDto, callBack);
    }

    public void requestLIC_001(final IFRequestCallBack callBack) {

        RequestLIC_001 requestLIC001 = new RequestLIC_001();
        // The STB id here comes from SSMDataManager with argument false, the same call PSS_101
        // uses, rather than the in-memory copy in STBGlobal.
        requestLIC001.stb_id = SSMDataManager.getInstance().getSTBId(false);
        requestLIC001.method = "post";
        requestLIC001.mac_address = SSMDataManager.getInstance().getMACAddress();
        requestLIC001.ver = "1.0";
        request(requestLIC001, callBack);
    }

    public void requestLIC_003(final IFRequestCallBack callBack) {

        RequestLIC_003 requestLIC003 = new RequestLIC_003();
        requestLIC003.stb_id = SSMDataManager.getInstance().getSTBId(false);
        requestLIC003.method = "post";
        requestLIC003.mac_address = SSMDataManager.getInstance().getMACAddress();
        requestLIC003.ver = "1.0";
        // Apart from ui_name taken from SSMXPGUtil.getPocCode(), this request is filled exactly
        // like LIC_001.
        requestLIC003.ui_name = SSMXPGUtil.getPocCode();
        request(requestLIC003, callBack);
    }


    public void requestGW_001(RequestGW_001 requestGW_001, final IFRequestCallBack callBack) {

        // The caller builds and fills the GW_001 object; it is forwarded unchanged.
        request(requestGW_001, callBack);
    }

    public void requestLogSwitch_001(final IFRequestCallBack callBack) {
        RequestLogswitch_001 logswitch001 = new RequestLogswitch_001();

        // Model name comes from STBAPIManager while firmware version and MAC come from the values
        // STBGlobal holds in memory.
        logswitch001.model_name.mValue = STBAPIManager.getInstance().getModelName();
        logswitch001.fw_ver.mValue = STBGlobal.getInstance().getStbFwVersionInMemory();
        logswitch001.stb_mac.mValue = STBGlobal.getInstance().getStbMacAddressInMemory();


        request(logswitch001, callBack);

    }

    public void requestUSS(final IFRequestCallBack callBack) {

        RequestUSS_001 requestUSS = new RequestUSS_001();
        // Package fields are copied only when PSS info exists; when getPSSInfo() returns null
        // those five fields are left as RequestUSS_001 created them and the request is still sent.
        SSMPSSInfo pssInfo = SSMDataManager.getInstance().getPSSInstance().getPSSInfo();
        if (pssInfo != null) {
            requestUSS.co_pack.mValue = pssInfo.co_pack;
            requestUSS.iptv_pack.mValue = pssInfo.iptv_pack;
            requestUSS.id_package.mValue = pssInfo.pack;
            requestUSS.region_code.mValue = pssInfo.region_code;
            requestUSS.sub_pack.mValue = pssInfo.sub_pack;
        }
        // Identity fields are read from STBGlobal's in-memory values, not from SSMDataManager as
        // in PSS_101.
        requestUSS.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        requestUSS.stb_model.mValue = STBGlobal.getInstance().getCurrentStbModelName();
        requestUSS.sw_ver.mValue = STBGlobal.getInstance().getStbFwVersionInMemory();
        // This ui_name is a different fixed string from the one sent by requestPSS_101.
        requestUSS.ui_name.mValue = "BTVWEBV541";
        requestUSS.ui_version.mValue = SSMDataManager.getInstance().getUIVersion();
        // The version sent is the stored XPG menu-image version, read by its key type.
        requestUSS.version.mValue = SSMDataManager.getInstance().getXPGInstance().getVersion(SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_MENU_IMAGE_VERSION);
        request(requestUSS, callBack);
    }

    public void requestPSS_002(final IFRequestCallBack callBack) {

        RequestPSS_002 requestPSS_002 = new RequestPSS_002();
        // STOA segment id comes from STBAPIManager.getNADSID(); MAC and STB id come from STBGlobal
        // memory.
        requestPSS_002.mac_addr.mValue = STBGlobal.getInstance().getStbMacAddressInMemory();
        requestPSS_002.stoa_seg_id.mValue = STBAPIManager.getInstance().getNADSID();
        requestPSS_002.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        request(requestPSS_002, callBack);
    }

    public void requestNPS_551(String pairingSubType, final IFRequestCallBack callBack) {

        RequestNPS_551 requestNPS_551 = new RequestNPS_551();
        // Header and body are created here before any field is written; without them the
        // assignments below would throw NullPointerException.
        requestNPS_551.header = new RequestNPS_551.headerItem();
        requestNPS_551.body = new RequestNPS_551.bodyItem();
        requestNPS_551.header.if_no = "IF-NPS-551";
        requestNPS_551.header.sender = "STB";
        requestNPS_551.header.ver = "5.0";
        requestNPS_551.header.response_format = "json";
        requestNPS_551.header.receiver = "NPS";

        requestNPS_551.body.pairing_type = "token";
        // Guest and host device ids are both the same in-memory STB id.
        requestNPS_551.body.guest_deviceid = STBGlobal.getInstance().getStbIdInMemory();
        requestNPS_551.body.service_type = "B";
        requestNPS_551.body.host_deviceid = STBGlobal.getInstance().getStbIdInMemory();
        // The only caller-supplied value; it is copied as given, null included.
        requestNPS_551.body.pairing_subtype = pairingSubType;

        request(requestNPS_551, callBack);

    }


    /**
     * Sends a bookmark add for an IPTV channel, a VOD series or a VAS item, choosing fields from
     * input.eGroup, and calls ServerRequest directly so the local MeTVSharedPref cache is updated
     * before serverResponse, which must be non-null, is notified.
     */
    public void requestME_012(final SSMMeTVAddBookmarkInput input,
                              final ServerResponse serverResponse) {
        RequestME_012 requestME012 = new RequestME_012();
        requestME012.ver = "5.0";
        requestME012.stb_id = STBGlobal.getInstance().getStbIdInMemory();
        requestME012.hash_id = STBAPIManager.getInstance().getHashId();

        if (input.eGroup == SSMEnumData.eGROUP.GROUP_IPTV) {
            // The channel type is "2" when input.isBlockChannel is set and "1" otherwise, per the
            // inline note.
            requestME012.ch_type = input.isBlockChannel ? "2" : "1"; // 2:blocking, 1:bookmark
            // An empty or null svc_id_list selects the single-channel form using serviceId; a
            // non-empty list selects IPTV_MULTI, where only svc_id_list is sent.
            if (AndroidUtil.isListEmpty(input.svc_id_list)) {
                // IPTV 용이나, 단권
                requestME012.group = "IPTV";
                requestME012.svc_id = input.serviceId;
                requestME012.yn_kzone = SSMUtil.getYNValue(input.isKidszone);
            } else {
                // IPTV 용이나, 다권
                requestME012.group = "IPTV_MULTI";
                requestME012.svc_id_list = new ArrayList<>();
                // Entries that are null or have an empty svc_id are skipped and their index
                // logged, so the sent list can be shorter than the input; for entries A, null and
                // an empty id, only A is sent and indexes 1 and 2 are logged.
                for (int i = 0; i < input.svc_id_list.size(); i++) {
                    if (input.svc_id_list.get(i) != null
                            && !TextUtils.isEmpty(input.svc_id_list.get(i).svc_id)) {
                        requestME012.svc_id_list.add(input.svc_id_list.get(i).svc_id);
                    } else {
                        SSMUtil.print("server-module", "" + i + " - index svc_id_list item null or empty ");
                    }
                }
            }
        } else if (input.eGroup == SSMEnumData.eGROUP.GROUP_VOD) { // VOD
            // The VOD branch sends the episode id both as epsd_id and as epsd_rslu_id.
            requestME012.yn_kzone = SSMUtil.getYNValue(input.isKidszone);
            requestME012.group = "VOD";
            requestME012.sris_id = input.seriesID;
            requestME012.epsd_id = input.episodeID;
            requestME012.epsd_rslu_id = input.episodeID;
        } else if (input.eGroup == SSMEnumData.eGROUP.GROUP_VAS) { // VAS
            requestME012.yn_kzone = SSMUtil.getYNValue(input.isKidszone);
            requestME012.group = "VAS";
            // VAS carries several ids plus a grade converted from the rating enum by
            // SSMUtil.getRatingCode.
            requestME012.con_id = input.contentId;
            requestME012.svc_id = input.serviceId;
            requestME012.item_id = input.itemId;
            requestME012.vas_id = input.vassId;
            requestME012.call_url = input.callUrl;
            requestME012.priority = input.priority;
            requestME012.grade = SSMUtil.getRatingCode(input.eRatingCode);
        }

        // When eGroup matches none of the three groups, no group fields are set and the request
        // still goes out with only ver, stb_id and hash_id.
        ServerRequest.INSTANCE.request(requestME012, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto response) {

                if (input.eGroup == SSMEnumData.eGROUP.GROUP_IPTV) {
                    // On success the IPTV case is split by whether serviceId is empty rather than
                    // by the list used when sending; an empty serviceId stores a block-list entry
                    // built from the input plus the current STB id and hash id.
                    if (TextUtils.isEmpty(input.serviceId)) {
                        //다권으로 보냈을때는 블록채널임..
                        MeTVSharedPref.getInstance().addBlockList(new SSMAddBookmarkInput(input, STBGlobal.getInstance().getStbIdInMemory(), STBAPIManager.getInstance().getHashId()));
                    } else {
                        // With a serviceId the bookmark is cached under that id, keeping the block
                        // flag.
                        MeTVSharedPref.getInstance().addBookmark(input.eGroup, input.serviceId, input.isBlockChannel);
                    }
                    // Every successful IPTV change sets the favourite-channel check flag and sends
                    // event 21017 to ISQMSManager.
                    ISQMSManager.getInstance().setCheckFavorChannel(true);
                    ISQMSManager.getInstance().sendEvent(21017);
                } else if (input.eGroup == SSMEnumData.eGROUP.GROUP_VOD) {
                    // VOD bookmarks are cached by series id and VAS ones by item id, both with the
                    // block flag false.
                    MeTVSharedPref.getInstance().addBookmark(input.eGroup, input.seriesID, false);
                } else if (input.eGroup == SSMEnumData.eGROUP.GROUP_VAS) {
                    MeTVSharedPref.getInstance().addBookmark(input.eGroup, input.itemId, false);
                }
                // The caller is notified only after the cache write, so it sees the new entry when
                // its onResponse runs.
                serverResponse.onResponse(response);
            }

            @Override
            public void onFailure(BaseResponseDto response, boolean isNetworkError, boolean isServerErrorCode, Throwable t) {
                // A failure that carries a response object triggers
                // BootManager.requestME_014(false, null); a failure with no response object only
                // forwards.
                if(response != null) {
                    BootManager.INSTANCE.requestME_014(false, null);
                }
                // All four failure arguments are forwarded unchanged whether or not ME_014 was
                // requested.
                serverResponse.onFailure(response, isNetworkError, isServerErrorCode, t);
            }
        });
    }

    /**
     * Sends a bookmark delete whose group and id list are chosen by the mode string
     * DelModeCachingStr, while DelModeStr is sent as isAll_type; the local cache is updated on
     * success as in requestME_012.
     */
    public void requestME_013(final SSMMeTVDelBookmarkInput input, final ServerResponse serverResponse) {
        RequestME_013 requestME013 = new RequestME_013();
        requestME013.ver = "5.0";
        requestME013.stb_id = STBGlobal.getInstance().getStbIdInMemory();
        requestME013.hash_id = STBAPIManager.getInstance().getHashId();
        requestME013.isAll_type = input.DelModeStr;

        // Modes 0, 4 and 16 send group IPTV with every entry of serviceIdList copied; that list
        // must be non-null or size() throws. equalsIgnoreCase behaves like equals for these digit
        // strings.
        if ("0".equalsIgnoreCase(input.DelModeCachingStr) ||
                "4".equalsIgnoreCase(input.DelModeCachingStr) ||
                "16".equalsIgnoreCase(input.DelModeCachingStr)) {
            requestME013.group = "IPTV";
            requestME013.deleteList = new ArrayList<>();
            for (int i = 0; i < input.serviceIdList.size(); i++) {
                requestME013.deleteList.add(input.serviceIdList.get(i));
            }
        } else if ("1".equalsIgnoreCase(input.DelModeCachingStr) ||
                "3".equalsIgnoreCase(input.DelModeCachingStr)) {
            requestME013.group = "VOD";
            requestME013.deleteList = new ArrayList<>();
            for (int i = 0; i < input.seriesIdList.size(); i++) {
                requestME013.deleteList.add(input.seriesIdList.get(i));
            }
        } else if ("2".equalsIgnoreCase(input.DelModeCachingStr) ||
                "5".equalsIgnoreCase(input.DelModeCachingStr)) {
            requestME013.group = "VAS";
            requestME013.deleteList = new ArrayList<>();
            for (int i = 0; i < input.itemIdList.size(); i++) {
                requestME013.deleteList.add(input.itemIdList.get(i));
            }
        } else if ("6".equalsIgnoreCase(input.DelModeCachingStr) ||
                "9".equalsIgnoreCase(input.DelModeCachingStr) ||
                "12".equalsIgnoreCase(input.DelModeCachingStr) ||
                "13".equalsIgnoreCase(input.DelModeCachingStr)) {
            requestME013.group = "IPTV";
        } else if ("7".equalsIgnoreCase(input.DelModeCachingStr) ||
                "10".equalsIgnoreCase(input.DelModeCachingStr)) {
            requestME013.group = "VOD";
        } else if ("8".equalsIgnoreCase(input.DelModeCachingStr) ||
                "11".equalsIgnoreCase(input.DelModeCachingStr)) {
            // Any mode outside 0 to 13 and 16 leaves group and deleteList unset and still sends
            // the request.
            requestME013.group = "VAS";
        }

        ServerRequest.INSTANCE.request(requestME013, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto response) {

                // The cache step groups modes differently from the send step: 0, 6, 12 and 16 pass
                // serviceIdList and also raise the favourite-channel check and event 21017.
                if ("0".equalsIgnoreCase(input.DelModeCachingStr) ||
                        "6".equalsIgnoreCase(input.DelModeCachingStr) ||
                        "12".equalsIgnoreCase(input.DelModeCachingStr) ||
                        "16".equalsIgnoreCase(input.DelModeCachingStr)) {
                    MeTVSharedPref.getInstance().delBookmark(input.DelModeCachingStr, input.serviceIdList, input.deleteNum);
                    ISQMSManager.getInstance().setCheckFavorChannel(true);
                    ISQMSManager.getInstance().sendEvent(21017);
                } else if ("1".equalsIgnoreCase(input.DelModeCachingStr) ||
                        "7".equalsIgnoreCase(input.DelModeCachingStr)) {
                    // Modes 1 and 7 pass seriesIdList and modes 2 and 8 pass itemIdList to
                    // delBookmark.
                    MeTVSharedPref.getInstance().delBookmark(input.DelModeCachingStr, input.seriesIdList, input.deleteNum);
                } else if ("2".equalsIgnoreCase(input.DelModeCachingStr) ||
                        "8".equalsIgnoreCase(input.DelModeCachingStr)) {
                    MeTVSharedPref.getInstance().delBookmark(input.DelModeCachingStr, input.itemIdList, input.deleteNum);
                } else {
                    // Every other mode passes a null list, leaving delBookmark to act on the mode
                    // and deleteNum alone; mode 4, for example, sends serviceIdList to the server
                    // but caches with null and raises no event.
                    MeTVSharedPref.getInstance().delBookmark(input.DelModeCachingStr, null, input.deleteNum);
                }

                serverResponse.onResponse(response);
            }

            @Override
            public void onFailure(BaseResponseDto response, boolean isNetworkError, boolean isServerErrorCode, Throwable t) {
                // As in requestME_012, ME_014 is requested only when the failure carries a
                // response object, then the failure is forwarded.
                if(response != null) {
                    BootManager.INSTANCE.requestME_014(false, null);
                }
                serverResponse.onFailure(response, isNetworkError, isServerErrorCode, t);
            }
        });
    }

    /**
     * 상품 구매 체크 SCSPAY001 으로 점프할 때
     *
     * @param callBack
     */
    public void requestSCSPAY001(VODContentInfo vodContentInfo, final IFRequestCallBack callBack) {
        // Turns a VOD synopsis into the intermediate SCSPAY001 data; vodContentInfo and its
        // synopsis must be non-null.
        IFRequestData.SCSPAY001 scspay001 = new IFRequestData.SCSPAY001();
        scspay001.srisId = vodContentInfo.synopsis.seriesID;
        // The synopsis type is fixed at "2" for this path; omniFlag and freeFlag are never set
        // here and keep the SCSPAY001 defaults.
        scspay001.synopsisType = "2";
        scspay001.ppvProducts = new ArrayList<>();
        scspay001.ppsProducts = new ArrayList<>();

        if (!AndroidUtil.isListEmpty(vodContentInfo.synopsis.nextPurchases)) {
            // Purchases from nextPurchases go into ppsProducts and, further down, items from
            // nextProducts go into ppvProducts.
            for (ResponseEUXP_010.SSMPurcharesItem item : vodContentInfo.synopsis.nextPurchases) {
                RequestSCS_PAY001.ppvItem ppvItem = setPAY001Item(item.prd_prc_id, item.epsd_id, item.nscrn_yn, item.possn_yn, item.asis_prd_typ_cd, item.purc_pref_rank);
                scspay001.ppsProducts.add(ppvItem);
            }
        }
        // When no purchase items exist, one placeholder item with fixed values is added, so
        // ppsProducts is never sent empty.
        if (AndroidUtil.isListEmpty(scspay001.ppsProducts)) {
            RequestSCS_PAY001.ppvItem ppsItem = setPAY001Item("0", "0", "N", "N", "10", "200");
            scspay001.ppsProducts.add(ppsItem);
        }

        if (!AndroidUtil.isListEmpty(vodContentInfo.synopsis.nextProducts)) {
            for (ResponseEUXP_010.SSMProductsItem item : vodContentInfo.synopsis.nextProducts) {
                RequestSCS_PAY001.ppvItem ppvItem = setPAY001Item(item.prd_prc_id, item.epsd_id, item.nscrn_yn, item.possn_yn, item.asis_prd_typ_cd, item.purc_pref_rank);
                scspay001.ppvProducts.add(ppvItem);
            }
        }
        // The same fixed placeholder keeps ppvProducts from being sent empty.
        if (AndroidUtil.isListEmpty(scspay001.ppvProducts)) {
            RequestSCS_PAY001.ppvItem ppvItem = setPAY001Item("0", "0", "N", "N", "10", "200");
            scspay001.ppvProducts.add(ppvItem);
        }

        // Calls the overload below on the same singleton, so it behaves like calling it on this.
        IFRequestManager.getInstance().requestSCSPAY001(scspay001, callBack);
    }

    /**
     * Copies caller-prepared SCSPAY001 data into the PAY001 request and adds fixed interface id,
     * version, app type, hash id and in-memory STB id.
     */
    public void requestSCSPAY001(IFRequestData.SCSPAY001 scspay001, final IFRequestCallBack callBack) {
        LogUtil.info(LOGD, "requestSCSPAY001()");

        RequestSCS_PAY001 request = new RequestSCS_PAY001();
        request.mIf = "IF-SCS-PAYPERVIEW-UI5-001";
        request.ver = "5.0";
        request.hash_id = STBAPIManager.getInstance().getHashId();
        request.stb_id = STBGlobal.getInstance().getStbIdInMemory();
        request.app_typ_cd = "UI520";
        request.sris_id = scspay001.srisId;
        request.synopsis_type = scspay001.synopsisType;
        request.omni_ppm_info_flag = scspay001.omniFlag;
        request.ppm_free_join_flag = scspay001.freeFlag;
        // The product lists are assigned directly, not copied; both come from the SCSPAY001 object
        // passed in.
        request.pps_products = scspay001.ppsProducts;
        request.ppv_products = scspay001.ppvProducts;
        request(request, callBack);
    }

    /**
     * Argument order matters: the third value lands in yn_prd_nscreen and the fifth in prd_typ_cd,
     * which callers fill from nscrn_yn and asis_prd_typ_cd.
     */
    private RequestSCS_PAY001.ppvItem setPAY001Item(String prd_prc_id, String epsd_id, String yn_prd_nscreen, String possn_yn, String prd_typ_cd, String purc_pref_rank) {
        RequestSCS_PAY001.ppvItem ppvItem = new RequestSCS_PAY001.ppvItem();
        ppvItem.prd_prc_id = prd_prc_id;
        ppvItem.epsd_id = epsd_id;
        ppvItem.yn_prd_nscreen = yn_prd_nscreen;
        ppvItem.possn_yn = possn_yn;
        ppvItem.prd_typ_cd = prd_typ_cd; // 프로그램의 상품유형 : EUXP_010 에서 받아옴
        ppvItem.purc_pref_rank = purc_pref_rank; // 구매 선호 순위 : EUXP_010 에서 받아옴
        return ppvItem;
    }

    /**
     * 회차정보 조회 스펙
     *
     * @param callBack
     */
    public void requestEUXP010(IFRequestData.EUXP010 euxp010, final IFRequestCallBack callBack) {
        LogUtil.info(LOGD, "requestEUXP010()");

        RequestEUXP_010 request = new RequestEUXP_010();
        // Episode lookup fields come from the caller's EUXP010 data; STB id, menu service id and
        // app type are filled here.
        request.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        request.menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode();
        request.app_typ_cd.mValue = "UI520";
        request.epsd_id.mValue = euxp010.episdId;
        request.sris_id.mValue = euxp010.seriesId;
        request.search_type.mValue = euxp010.searchType;
        request.epsd_rslu_id.mValue = euxp010.epsdRsluId;
        request.cw_call_id.mValue = euxp010.cwCallId;
        request.yn_recent.mValue = euxp010.yn_recent;
        // Subscriber type is the IPTV type from STBAPIManager, the same value requestAMS009
        // compares against "2".
        request.scrbr_typ_cd.mValue = STBAPIManager.getInstance().getIPTVType();
        request(request, callBack);
    }

    /**
     * VAS-AMS-001 버전 정보요청 스펙
     *
     * @param ssmamsUpdateInput
     * @param appVersion
     * @param callBack
     */
    public void requestAMS001(SSMAMSUpdateInput ssmamsUpdateInput, String appVersion, final IFRequestCallBack callBack) {
        LogUtil.info(LOGD, "requestAMS001()");

        // Declared null and assigned the firmware version further down before use.
        String patch_ver = null;
        // The CUG code is the stored PSS service code; when none is stored "0" is sent instead.
        String cug_id = SSMDataManager.getInstance().getPSSInstance().getValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_SERVICE_CODE);
        RequestAMS_001 request = new RequestAMS_001();
        RequestAMS_001.AppInfo appInfo = new RequestAMS_001.AppInfo();
        RequestAMS_001.StbInfo stbInfo = new RequestAMS_001.StbInfo();
        request.ver = "1.0";
        // Every AMS request uses SSMAMSData.AMS_DEFAULT_STB_CODE as ui_name and version "1.0".
        request.ui_name = SSMAMSData.AMS_DEFAULT_STB_CODE;
        appInfo.vas_id = ssmamsUpdateInput.vassId;
        appInfo.app_id = ssmamsUpdateInput.appId;
        // The app version comes from the appVersion argument, not from the update input.
        appInfo.app_ver_cd = appVersion;
        // Model, firmware, MAC and STB id here come from SSMDataManager's ext instance.
        stbInfo.stb_cd = SSMDataManager.getInstance().getExtInstance().getSTBModelName();
        if (cug_id == null) {
            stbInfo.cug_cd = "0";
        } else {
            stbInfo.cug_cd = cug_id;
        }

        patch_ver = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        stbInfo.patch_ver = patch_ver;
        stbInfo.mac_addr = SSMDataManager.getInstance().getExtInstance().getMACAddress();
        stbInfo.stb_id = SSMDataManager.getInstance().getExtInstance().getSTBId(false);
        BtvNetworkInfo networkInfo = STBAPIManager.getInstance().getEthernetStatus();
        if (networkInfo != null) {
            stbInfo.ip = networkInfo.getIp();
        } else {
            stbInfo.ip = "0.0.0.0";
        }

        // The nested app and STB blocks are attached only after they are fully filled.
        request.app_info = appInfo;
        request.stb_info = stbInfo;

        request(request, callBack);
    }

    /**
     * VAS-AMS-002 설치 결과정보 요청
     *
     * @param updateInfo
     * @param isSuccess
     * @param callBack
     */
    public void requestAMS002(SSMUpdateInfo updateInfo, boolean isSuccess, final IFRequestCallBack callBack) {

        LogUtil.info(LOGD, "requestAMS002() | isSuccess: " + isSuccess);
        String patch_ver = null;
        Date d = new Date();
        // A fourteen-digit stamp of year, month, day, hour, minute and second in the device's
        // current time, formatted with the Korean locale.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(d);
        String cug_id = SSMDataManager.getInstance().getPSSInstance().getValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_SERVICE_CODE);
        // Model name comes from STBGlobal here, whereas requestAMS001 reads it from the ext
        // instance.
        String stb_model = STBGlobal.getInstance().getCurrentStbModelName();

        RequestAMS_002 request = new RequestAMS_002();
        RequestAMS_002.UpdateInfo updateInfoForRequest = new RequestAMS_002.UpdateInfo();
        RequestAMS_002.StbInfo stbInfo = new RequestAMS_002.StbInfo();

        request.ui_name = SSMAMSData.AMS_DEFAULT_STB_CODE;
        request.ver = "1.0";

        // isSuccess picks both the result code and the matching reason string, which are sent as
        // fixed pairs.
        String result = isSuccess ? "5010" : "5011";
        String reason = isSuccess ? "RTN_INSTALL_SUCCESS" : "RTN_INSTALL_FAIL";

        updateInfoForRequest.result = result;
        updateInfoForRequest.reason = reason;
        updateInfoForRequest.timestamp = timeStamp;
        updateInfoForRequest.vas_id = updateInfo.vassId;
        updateInfoForRequest.app_id = updateInfo.appId;
        updateInfoForRequest.app_ver_cd = updateInfo.version;
        updateInfoForRequest.bin_id = updateInfo.binId;
        // A missing service code is sent as "0", as in requestAMS001.
        if (cug_id == null) cug_id = "0";
        stbInfo.stb_cd = stb_model;
        stbInfo.cug_cd = cug_id;
        patch_ver = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        stbInfo.patch_ver = patch_ver;
        stbInfo.mac_addr = SSMDataManager.getInstance().getExtInstance().getMACAddress();
        stbInfo.stb_id = SSMDataManager.getInstance().getExtInstance().getSTBId(false);
        BtvNetworkInfo networkInfo = STBAPIManager.getInstance().getEthernetStatus();
        if (networkInfo != null) {
            stbInfo.ip = networkInfo.getIp();
        } else {
            stbInfo.ip = "0.0.0.0";
        }

        request.update_info = updateInfoForRequest;
        request.stb_info = stbInfo;

        request(request, callBack);
    }

    /**
     * VAS-AMS-003 설치완료 여부 보고
     *
     * @param updateInfo
     * @param callBack
     */
    public void requestAMS003(SSMApplicationItem updateInfo, String appVersion, final IFRequestCallBack callBack) {

        LogUtil.info(LOGD, "requestAMS003()");
        String patch_ver = null;
        Date d = new Date();
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(d);
        String cug_id = SSMDataManager.getInstance().getPSSInstance().getValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_SERVICE_CODE);
        String stb_model = STBGlobal.getInstance().getCurrentStbModelName();

        RequestAMS_003 request = new RequestAMS_003();
        RequestAMS_003.UpdateInfo updateInfoForRequest = new RequestAMS_003.UpdateInfo();
        RequestAMS_003.StbInfo stbInfo = new RequestAMS_003.StbInfo();

        request.ui_name = SSMAMSData.AMS_DEFAULT_STB_CODE;
        request.ver = "1.0";

        // set Update_info
        updateInfoForRequest.vas_id = updateInfo.vass_id;
        // Application ids come from the SSMApplicationItem, but the version is the appVersion
        // argument.
        updateInfoForRequest.app_id = updateInfo.appId;
        updateInfoForRequest.app_ver_cd = appVersion;
        // The install time uses the same fourteen-digit stamp format as requestAMS002.
        updateInfoForRequest.date_time = timeStamp;
        if (cug_id == null) cug_id = "0";
        stbInfo.stb_cd = stb_model;
        stbInfo.cug_cd = cug_id;
        patch_ver = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        stbInfo.patch_ver = patch_ver;
        stbInfo.mac_addr = SSMDataManager.getInstance().getExtInstance().getMACAddress();
        stbInfo.stb_id = SSMDataManager.getInstance().getExtInstance().getSTBId(false);
        BtvNetworkInfo networkInfo = STBAPIManager.getInstance().getEthernetStatus();
        if (networkInfo != null) {
            stbInfo.ip = networkInfo.getIp();
        } else {
            stbInfo.ip = "0.0.0.0";
        }

        request.update_info = updateInfoForRequest;
        request.stb_info = stbInfo;

        request(request, callBack);
    }

    /**
     * VAS-AMS-007 VOD를 통해 실시간 요청
     *
     * @param vodType
     * @param vodUrl
     * @param isForced
     * @param callBack
     */
    public void requestAMS007(String vodType, String vodUrl, boolean isForced, final IFRequestCallBack callBack) {
        LogUtil.info(LOGD, "requestAMS007()");
        RequestAMS_007 request = new RequestAMS_007();
        RequestAMS_007.VodInfo vodInfo = new RequestAMS_007.VodInfo();
        RequestAMS_007.StbInfo stbInfo = new RequestAMS_007.StbInfo();

        // stb_cd is filled with the in-memory STB id, and only it and patch_ver are set in the STB
        // block; no MAC, IP or CUG code is sent.
        stbInfo.stb_cd = STBGlobal.getInstance().getStbIdInMemory();
        String patch_ver = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        stbInfo.patch_ver = patch_ver;

        request.ui_name = SSMAMSData.AMS_DEFAULT_STB_CODE;
        request.ver = "1.0";
        vodInfo.vod_type = vodType;
        vodInfo.vod_url = vodUrl;
        // The force flag is sent as "Y" or "N".
        vodInfo.force_yn = isForced ? "Y" : "N";

        request.vod_info = vodInfo;
        request.stb_info = stbInfo;

        request(request, callBack);
    }


    /**
     * VAS_AMS-009 ui 팝업 조회.
     *
     * @param callBack
     */
    public void requestAMS009(final IFRequestCallBack callBack) {
        LogUtil.info(LOGD, "requestAMS009()");
        RequestAMS_009 request = new RequestAMS_009();
        request.ui_name.mValue = SSMAMSData.AMS_DEFAULT_STB_CODE;
        request.ver.mValue = "1.0";
        // is_btv_pop is set to "Y" only when the IPTV type is "2"; otherwise it keeps the
        // request's initial value.
        if ("2".equalsIgnoreCase(STBAPIManager.getInstance().getIPTVType())) {
            request.is_btv_pop.mValue = "Y";
        }
        request(request, callBack);
    }

    /**
     * ME-027 Ott App 정보요청
     *
     * @param ottData
     * @param callBack
     */
    public void requestME_027(OttData ottData, final IFRequestCallBack callBack) {
        LogUtil.info(LOGD, "requestME_027()");

        RequestME_027 requestME_027 = new RequestME_027();
        // MAC and firmware come from the ext instance, hash id from STBAPIManager and STB id from
        // STBGlobal memory; app type and version are fixed strings.
        requestME_027.mac = SSMDataManager.getInstance().getExtInstance().getMACAddress();
        requestME_027.sw_ver = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        requestME_027.hash_id = STBAPIManager.getInstance().getHashId();
        requestME_027.stb_id = STBGlobal.getInstance().getStbIdInMemory();
        requestME_027.app_typ_cd = "1";
        // Series, episode, resolution and OTT app ids are copied from ottData, which must be
        // non-null.
        requestME_027.sris_id = ottData.getSris_id();
        requestME_027.epsd_id = ottData.getEpsd_id();
        requestME_027.epsd_rslu_id = ottData.getEpsd_rslu_id();
        requestME_027.ott_app_id = ottData.getOtt_app_id();
        requestME_027.ver = "5.3.0";
        request(requestME_027, callBack);
    }

    public void requestSCSPAY004(String mpxID, final IFRequestCallBack callBack) {
        LogUtil.info(LOGD, "requestSCSPAY004()");
        String eventTime = "";
        String timeEncrypt = "";

        // generateEventTime() has to run before getEventTime() so the stamp read below is the one
        // just produced.
        AESUtil.generateEventTime();
        eventTime = AESUtil.getEventTime();

        try {
            // Parses the stamp in yyyy-MM-dd_HH:mm:ss form and reformats it to ten digits, month,
            // day, hour, minute and second, dropping the year and separators.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
            Date date = format.parse(eventTime);
            format = new SimpleDateFormat("MMddHHmmss");
            timeEncrypt = format.format(date);

        } catch (Exception e) {
            LogUtil.info(LOGD, "requestSCSPAY004() | error.");
            e.printStackTrace();
        }

        RequestSCS_PAY004 request = new RequestSCS_PAY004();
        // For this interface ver carries the firmware version, not a fixed protocol version.
        request.ver = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        request.ui_name = SSMXPGUtil.getPocCode();
        request.stb_id = STBGlobal.getInstance().getStbIdInMemory();
        request.pid = mpxID;
        // stb_id and pid are read back from the request, so they must be assigned before this
        // line; their combined string goes to AESUtil.aesEncode together with timeEncrypt.
        request.verf_req_data = AESUtil.aesEncode(IFRequestUtil.getEncodeBuilder(request.stb_id, request.pid), timeEncrypt);
        // req_date carries the stamp in its original form, not the ten-digit version.
        request.req_date = eventTime;

        request(request, callBack);
    }

    /**
     * IDP-IDPSAUTH-012 STB 인증 요청
     *
     * @param callBack - IFRequestCallBack
     */
    public void requestIdps012(final IFRequestCallBack callBack) {
        RequestIdpsAuth_012 request = new RequestIdpsAuth_012();

        // Sends the in-memory STB id and the MAC from SSMDataManager with a freshly created header
        // whose fields are not set here.
        request.stbId = STBGlobal.getInstance().getStbIdInMemory();
        request.deviceMacAddress = SSMDataManager.getInstance().getMACAddress();
        request.headerItem = new RequestIdpsAuth_012.HeaderItem();
        request(request, callBack);
    }

    /**
     * IDP_IDPSAUTH-013 화면(앱) 접근 인증
     *
     * @param callBack - IFRequestCallBack
     */
    public void RequestIdps013(IFRequestCallBack callBack) {
        RequestIdpsAuth_013 request = new RequestIdpsAuth_013();
        // Only a new header object is attached; no other field is filled before sending.
        request.headerItem = new RequestIdpsAuth_013.HeaderItem();
        request(request, callBack);
    }

    /**
     * IDP_IDPSAUTH-014 서비스(기능) 접근 인증
     *
     * @param callBack - IFRequestCallBack
     */
    public void RequestIdps014(IFRequestCallBack callBack) {
        RequestIdpsAuth_014 request = new RequestIdpsAuth_014();
        // Filled the same way as requestIdps013: a new header and nothing else.
        request.headerItem = new RequestIdpsAuth_014.HeaderItem();
        request(request, callBack);
    }


    //-------------------------------------------------
    // Internal API
    //-------------------------------------------------
    private static class LazyHolder {
        /**
         * Holds the single instance; loading this nested class is what triggers its creation.
         */
        public static final IFRequestManager INSTANCE = new IFRequestManager();
    }

    private void request(BaseRequestDto request, IFRequestCallBack callBack) {
        // Every public request goes through here with the test-case flag false.
        request(request, callBack, false);
    }

    private void request(BaseRequestDto serverRequest, final IFRequestCallBack callBack, final boolean isNetworkTestCase) {

        // Adapts ServerResponse to IFRequestCallBack, so callers only see onServerSuccess and
        // onServerFailure.
        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto response) {
                // Results for a null callback are dropped after ServerRequest finishes, with
                // nothing logged.
                if (callBack != null) {
                    LogUtil.debug(LOGD, "onServerSuccess");
                    callBack.onServerSuccess(response);
                }
            }

            @Override
            public void onFailure(BaseResponseDto response, boolean isGwErr, boolean isServerErr, Throwable t) {
                if (callBack != null) {
                    LogUtil.debug(LOGD, "onFailure | isGwErr: " + isGwErr);
                    callBack.onServerFailure(response, isGwErr, isServerErr, t);
                }
            }
        };

        // Sending and threading are left to ServerRequest.INSTANCE; this method only supplies the
        // adapter.
        ServerRequest.INSTANCE.request(serverRequest, serverResponse);
    }
}

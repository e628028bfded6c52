/*
 * Takes a voice-search result the user picked and sends it on to a synopsis, playback, a live
 * channel, a person page or a list menu, then closes the NLU half popup. The public check methods
 * take a result item and its NLUManager.DefaultInfo and pass through the kids-zone gate in
 * checkKidsExit. They store both values in shared fields and feed a confirm result into
 * onResultBundle, which uses the request code to pick the matching private go method. Only the
 * synopsis path can show a rating popup first, and that popup's answer comes back through the same
 * onResultBundle. On their main branch most go methods also send a usage log through NLUManager
 * before closing.
 */
package com.evtavik.google.tv.nlu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.deepLink.DeepLinkUtil;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.nlu.util.NLUSearch;
import com.evtavik.google.tv.nlu.util.NLUUtil;
import com.evtavik.google.tv.payment.vod.PlayOption;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE;
import com.evtavik.google.tv.payment.vod.VODPaymentUtil;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.manager.PlayManager;
import com.evtavik.google.tv.player.manager.PlayObject;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.popupFragment.PopupCallKey;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.qsch.SSMQSCHEpisodeItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHLiveItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHPKGItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHPersonItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHVODItem;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.css.request.RequestCSS_005;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_005;

import org.json.JSONObject;

public abstract class NLUFragment extends PopupFragment {
    private static final String LOGD = "NLUFragment";
    /**
     * Set in onActivityCreated and null before then. Popups, deep links and checkKidsExit all need
     * it, so they only work once the fragment is attached to a MainActivity.
     */
    private MainActivity mActivity;
    /**
     * Item and search info stored by a check method just before a confirm is sent. onResultBundle
     * reads them back and casts the item to the type its request code implies. A later check call
     * overwrites them, so a popup that is still open would act on the newer item.
     */
    private Object mAuthRequestItem;
    private NLUManager.DefaultInfo mDefaultInfo;
    /**
     * Request codes, one for each kind of result. They are used as POPUP_KEY values so
     * onResultBundle can pick the go method, and they must stay distinct from one another.
     */
    private final int REQUEST_CODE_CORNER = 4001;
    private final int REQUEST_CODE_LIMITWATCH = 4002;
    private final int REQUEST_CODE_ADULT_LIMIT = 4003;
    private final int REQUEST_CODE_AUTH_LIMIT = 4004;

    @Override
    protected abstract int getViewResourceID();

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    public NLUFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (MainActivity) getActivity();
    }

    /**
     * Handles both real popup answers and the confirms the check methods build themselves.
     * POPUP_KEY picks the go method, and only a CONFIRM return goes ahead. Any exception is caught
     * and logged, including a ClassCastException when the stored item does not match the key.
     */
    @Override
    protected void onResultBundle(ResultBundle result) {
        super.onResultBundle(result);
        Object object = null;
        try {
            // The Integer is checked for null before it is unboxed to int. A bundle without
            // POPUP_KEY therefore moves on to the reservation check instead of throwing.
            if(result.getInteger("POPUP_KEY") != null) {
                int popupKey = result.getInteger("POPUP_KEY");
                LogUtil.debug(LOGD,"onResultBundle | " + popupKey + " | " + mAuthRequestItem + " | " + mDefaultInfo);
                if(popupKey == REQUEST_CODE_ADULT_LIMIT) {
                    object = result.getObject("RETURN");
                    if(object != null && object.equals(PopupCallKey.POPUP_RETURN.CONFIRM)) {
                        goShowSynopsis(mAuthRequestItem, mDefaultInfo);
                    }
                } else if(popupKey == REQUEST_CODE_AUTH_LIMIT) {
                    object = result.getObject("RETURN");
                    if(object != null && object.equals(PopupCallKey.POPUP_RETURN.CONFIRM)) {
                        goPlaySynopsis((SSMQSCHVODItem) mAuthRequestItem, mDefaultInfo);
                    }
                } else if(popupKey == REQUEST_CODE_LIMITWATCH) {
                    object = result.getObject("RETURN");
                    if(object != null && object.equals(PopupCallKey.POPUP_RETURN.CONFIRM)) {
                        goLive((SSMQSCHLiveItem) mAuthRequestItem, mDefaultInfo);
                    }
                } else if(popupKey == REQUEST_CODE_CORNER) {
                    object = result.getObject("RETURN");
                    // A corner answer may carry its result under DATA_OBJECT_POPUP_RETURN. That
                    // value wins when present; otherwise the plain RETURN object is cast and used.
                    PopupCallKey.POPUP_RETURN returnValue = (PopupCallKey.POPUP_RETURN)result.getObject("DATA_OBJECT_POPUP_RETURN");
                    PopupCallKey.POPUP_RETURN popupReturn = (returnValue == null) ? (PopupCallKey.POPUP_RETURN)object : returnValue;
                    if(popupReturn == PopupCallKey.POPUP_RETURN.CONFIRM) {
                        goCorner((SSMQSCHEpisodeItem) mAuthRequestItem, mDefaultInfo);
                    }
                }
                LogUtil.debug(LOGD,"onResultBundle | end");
            } else if(result.getInteger("RESERVATION_RESULT") != null) {
                int reservationResult = result.getInteger("RESERVATION_RESULT");
                LogUtil.debug(LOGD,"onResultBundle | RESERVATION_RESULT " + reservationResult);
                // Only the value 11 triggers a reservation refresh; any other value is only
                // logged.
                if(reservationResult == 11) {
                    NLUManager.getInstance().refreshReservation();
                }
            }
        } catch(Exception e) {
            LogUtil.debug(LOGD,"onResultBundle | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Entry point for opening a synopsis. The data may be a VOD item or a package item, and the
     * rating check decides whether a popup comes before goShowSynopsis.
     */
    public void checkShowSynopsis(Object data, NLUManager.DefaultInfo defaultInfo) {
        if(data == null || defaultInfo == null) {
            LogUtil.debug(LOGD,"checkShowSynopsis | item/info is Null");
            return;
        }
        checkKidsExit(() -> {
            try {
                mAuthRequestItem = data;
                mDefaultInfo = defaultInfo;
                // Only VOD and package items carry a rating. Any other object keeps
                // RATING_CODE_NONE and is passed to the rating check with that value.
                SSMEnumData.eRATING_CODE eRatingCode = SSMEnumData.eRATING_CODE.RATING_CODE_NONE;
                if (data instanceof SSMQSCHVODItem) {
                    SSMQSCHVODItem item = (SSMQSCHVODItem) data;
                    eRatingCode = item.eRating;
                } else if (data instanceof SSMQSCHPKGItem) {
                    SSMQSCHPKGItem item = (SSMQSCHPKGItem) data;
                    eRatingCode = item.eRating;
                }
                LogUtil.debug(LOGD, "checkShowSynopsis | " + eRatingCode);
                // When a check is needed, the popup is given REQUEST_CODE_ADULT_LIMIT so its
                // answer matches the key onResultBundle tests. Otherwise a confirm is built
                // directly, so both branches reach goShowSynopsis through the same path.
                if (VODPaymentUtil.INSTANCE.isNeedRatingCheck(eRatingCode)) {
                    Popup.seeLimitInfo(mActivity, REQUEST_CODE_ADULT_LIMIT, eRatingCode);
                } else {
                    onResultBundle(Popup.getResultBundleConfirm(REQUEST_CODE_ADULT_LIMIT));
                }
            } catch (Exception e) {
                LogUtil.debug(LOGD, "checkShowSynopsis | Exception");
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows no popup of its own. After the kids-zone gate it stores the item and confirms
     * REQUEST_CODE_AUTH_LIMIT at once, and onResultBundle turns that into goPlaySynopsis.
     */
    public void checkPlaySynopsis(SSMQSCHVODItem item, NLUManager.DefaultInfo defaultInfo) {
        if(item == null || defaultInfo == null) {
            LogUtil.debug(LOGD,"checkPlaySynopsis | item/info is Null");
            return;
        }
        checkKidsExit(() -> {
            try {
                mAuthRequestItem = item;
                mDefaultInfo = defaultInfo;
                LogUtil.debug(LOGD,"checkPlaySynopsis | " + item.eRating);
                onResultBundle(Popup.getResultBundleConfirm(REQUEST_CODE_AUTH_LIMIT));
            } catch(Exception e) {
                LogUtil.debug(LOGD,"checkPlaySynopsis | Exception");
                e.printStackTrace();
            }
        });
    }

    public void checkLive(SSMQSCHLiveItem item, NLUManager.DefaultInfo defaultInfo) {
        if(item == null || defaultInfo == null) {
            LogUtil.debug(LOGD,"checkLive | item/info is Null.");
            return;
        }
        checkKidsExit(() -> {
            try {
                // The program start time decides the branch. A future program is reserved instead
                // of played, and this branch sets neither shared field.
                if(NLUUtil.isNeedReservation(item.lStartTime)) { /*Future program: channel reservation*/
                    LogUtil.debug(LOGD,"checkLive | Future Reservation");
                    NLUManager.getInstance().requestChannelReservation(item, false);
                } else if(KidszoneManager.getInstance().isExitKidszoneProcessing()) {
                    LogUtil.debug(LOGD,"checkLive | isExitKidszoneProcessing");
                    AndroidUtil.showToast(STBGlobal.getInstance(), com.evtavik.google.tv.R.string.voice_search_need_kids_auth);
                } else { /*isLive / Past Program*/
                    LogUtil.debug(LOGD,"checkLive | Live/Past | " + item.channelNo + " | " + item.programName);
                    mAuthRequestItem = item;
                    mDefaultInfo = defaultInfo;
                    onResultBundle(Popup.getResultBundleConfirm(REQUEST_CODE_LIMITWATCH));
                }
            } catch(Exception e) {
                LogUtil.debug(LOGD,"checkLive | Exception");
                e.printStackTrace();
            }
        });
    }

    /**
     * Stores the episode item and confirms REQUEST_CODE_CORNER directly, so goCorner runs right
     * after the kids-zone gate with no popup in between.
     */
    public void checkCorner(SSMQSCHEpisodeItem item, NLUManager.DefaultInfo defaultInfo) {
        if(item == null || defaultInfo == null) {
            LogUtil.debug(LOGD,"checkCorner | item/info is Null.");
            return;
        }
        checkKidsExit(() -> {
            try {
                mAuthRequestItem = item;
                mDefaultInfo = defaultInfo;
                LogUtil.debug(LOGD,"checkCorner | " + item.cornerID + " | " + item.nStartTime + " | " + item.eRatingCode + "  |  " + item.eSectionType);
                onResultBundle(Popup.getResultBundleConfirm(REQUEST_CODE_CORNER));
            } catch(Exception e) {
                LogUtil.debug(LOGD,"checkCorner | Exception");
                e.printStackTrace();
            }
        });
    }

    /**
     * Skips the shared fields and onResultBundle and calls goPerson straight from the kids-zone
     * gate.
     */
    public void checkPerson(SSMQSCHPersonItem item, NLUManager.DefaultInfo defaultInfo) {
        if(item == null || defaultInfo == null) {
            LogUtil.debug(LOGD,"checkPerson | item/info is Null");
            return;
        }
        checkKidsExit(() -> goPerson(item, defaultInfo));
    }

    /**
     * Builds the web-app menu request for a synopsis from a VOD or package item. It then either
     * hands a deep link to an external app or moves the web menu, logs and closes. Package items
     * supply only episode, series and synopsis type, so for them the resolution id, product id,
     * duplicate id and meta type stay empty.
     */
    private void goShowSynopsis(Object data, NLUManager.DefaultInfo defaultInfo) {
        if(data == null || defaultInfo == null) {
            LogUtil.debug(LOGD,"goShowSynopsis | item/info is Null");
            return;
        }
        LogUtil.debug(LOGD,"goShowSynopsis | " + data + " | " + SSMEnumData.eSeeingPathType.VOD_FROM_VOICE_SEARCH);
        try {
            Object enterInfo = null;
            String epsdId = "";
            String epsdRstlId = "";
            String sris_id = "";
            String product_id = "";
            String synon_typ_cd = "";
            String duplicate_id = "";
            String meta_type_cd = "";
            if(data instanceof SSMQSCHVODItem) {
                SSMQSCHVODItem item = (SSMQSCHVODItem) data;
                epsdId = item.episodeID;
                sris_id = item.seriesId;
                epsdRstlId = item.episodeResolutionID;
                product_id = item.productId;
                synon_typ_cd = item.synopsisType;
                duplicate_id = item.duplicate_id;
                meta_type_cd = item.meta_type_cd;
            } else if(data instanceof SSMQSCHPKGItem) {
                SSMQSCHPKGItem item = (SSMQSCHPKGItem) data;
                epsdId = item.episodeID;
                sris_id = item.seriesID;
                synon_typ_cd = item.synopsisType;
            }
            // An empty or null synopsis type is treated as 00. For example, a package item with no
            // type opens the plain synopsis menu.
            if(TextUtils.isEmpty(synon_typ_cd)) {
                synon_typ_cd = "00";
            }
            LogUtil.debug(LOGD,"goShowSynopsis | " + synon_typ_cd + " | " + epsdId + " | " + epsdRstlId + " | " + sris_id + " | " + product_id);
            // The deep link is built before the type branches, but only the external-app routing
            // below uses it; the web-menu path ignores it.
            String relativeDeepLink = mappingRelativeAppDeeplink("synopsis", epsdId, epsdRstlId, sris_id, product_id, synon_typ_cd);
            // Types 00, 01 and 02 share the synopsis menu. The search type is SRIS_EPSD when both
            // episode and series ids are set, otherwise EPSD_RSLU when a resolution id exists, and
            // unset when neither holds. For example, an episode id with an empty series id and a
            // set resolution id gives EPSD_RSLU.
            if("00".equalsIgnoreCase(synon_typ_cd) || "01".equalsIgnoreCase(synon_typ_cd) || "02".equalsIgnoreCase(synon_typ_cd)) {
                SendIfNext301.MenuType type = SendIfNext301.MenuType.synopsis;
                if(defaultInfo.type == NLUSearch.MYCOLLECTION_VOD) { /*소장 VOD 검색이면 소장 시놉시스*/
                    type = SendIfNext301.MenuType.synopsisPossession;
                }
                SendIfNext301 sendIfNext301 = new SendIfNext301(type);
                if(!TextUtils.isEmpty(epsdId) && !TextUtils.isEmpty(sris_id)) {
                    sendIfNext301.setSearch_type(SEARCH_TYPE.SRIS_EPSD.getValue());
                } else if(!TextUtils.isEmpty(epsdRstlId)) {
                    sendIfNext301.setSearch_type(SEARCH_TYPE.EPSD_RSLU.getValue());
                }
                enterInfo = sendIfNext301;
            } else if("03".equalsIgnoreCase(synon_typ_cd)) { /*03 : Gateway type*/
                SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.synopsisGateway);
                // Both gateway menus always search by SRIS_EPSD, even when the series or episode
                // id is empty.
                sendIfNext301.setSearch_type(SEARCH_TYPE.SRIS_EPSD.getValue());
                enterInfo = sendIfNext301;
            } else if("04".equalsIgnoreCase(synon_typ_cd)) { /*04 : Gateway 단품*/
                SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.synopsisGatewayProduct);
                sendIfNext301.setSearch_type(SEARCH_TYPE.SRIS_EPSD.getValue());
                enterInfo = sendIfNext301;
            }
            // Any other synopsis type leaves enterInfo null. Nothing is then opened, logged or
            // closed, and the popup stays on screen.
            if(enterInfo == null) {
                LogUtil.debug(LOGD,"goShowSynopsis | enterInfo is Null");
            } else {
                if(data instanceof SSMQSCHVODItem) {
                    SSMQSCHVODItem item = (SSMQSCHVODItem) data;
                }
                // Recommendation tracking ids are copied only for RECOMMEND_VOD searches that
                // carry a privateGridMenuItem; other searches leave them unset.
                if(defaultInfo.type == NLUSearch.RECOMMEND_VOD && defaultInfo.privateGridMenuItem != null) {
                    ((SendIfNext301) enterInfo).setBlockTrackId(defaultInfo.privateGridMenuItem.btrack_id);
                    ((SendIfNext301) enterInfo).setUxReference(defaultInfo.privateGridMenuItem.cw_call_id);
                    ((SendIfNext301) enterInfo).setSessionId(defaultInfo.privateGridMenuItem.session_id);
                    LogUtil.debug(LOGD,"goShowSynopsis | " + ((SendIfNext301) enterInfo).getBlockTrackId() + " | " + ((SendIfNext301) enterInfo).getUxReference() + " | " + ((SendIfNext301) enterInfo).getSessionId());
                }
                ((SendIfNext301) enterInfo).setSris_id(sris_id);
                ((SendIfNext301) enterInfo).setEpsd_id(epsdId);
                ((SendIfNext301) enterInfo).setEpsd_rslu_id(epsdRstlId);
                ((SendIfNext301) enterInfo).setFromCommerce(false);
                ((SendIfNext301) enterInfo).setSeeingPath(SSMEnumData.eSeeingPathType.VOD_FROM_VOICE_SEARCH);
                LogUtil.debug(LOGD,"goShowSynopsis | " + ((SendIfNext301) enterInfo).toString());
                // A duplicate id of 02 always goes to the external app with the deep link, and
                // with meta type 005 or 024 a duplicate id of 04 does as well. This route neither
                // sends the usage log nor closes this fragment.
                if("02".equalsIgnoreCase(duplicate_id)) {
                    DeepLinkUtil.sendExtra(mActivity, "com.evtavik.zemkids", relativeDeepLink);
                } else if(("005".equalsIgnoreCase(meta_type_cd) || "024".equalsIgnoreCase(meta_type_cd)) && ("02".equalsIgnoreCase(duplicate_id) || "04".equalsIgnoreCase(duplicate_id))) {
                    DeepLinkUtil.sendExtra(mActivity, "com.evtavik.zemkids", relativeDeepLink);
                } else {
                    // The history-clear flag is set before the web menu moves. After that the
                    // usage log is sent and the popup is closed, in that order.
                    STBGlobal.getInstance().setClearVcsHistory(true);
                    SendInterfaceManager.getInstance().moveWebAppMenu((SendIfNext301) enterInfo);
                    requestSendLog(data, defaultInfo);
                    requestCloseFragment();
                }
            }
        } catch(Exception e) {
            LogUtil.debug(LOGD,"goShowSynopsis | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Puts the ids in a parameters object next to the path, a fixed source tag and use_loading Y,
     * and returns the result as a JSON string. For example, the path play gives a top-level object
     * with path play and the episode, resolution, series and product ids under parameters. If
     * building fails, the stack trace is printed and an empty string is returned.
     */
    public String mappingRelativeAppDeeplink(String path, String epsdId, String epsdRstlId, String sris_id, String product_id, String synon_typ_cd) {
        String relativeDeepLink = "";
        try {
            JSONObject mObject = new JSONObject();
            mObject.put("epsd_id", epsdId);
            mObject.put("epsd_rslu_id", epsdRstlId);
            mObject.put("sris_id", sris_id);
            // DeepLinkUtil computes this value from the episode and resolution ids. It is separate
            // from the SEARCH_TYPE chosen for the web menu or player.
            mObject.put("search_type", DeepLinkUtil.getSearchType(epsdId, epsdRstlId));
            mObject.put("prd_id", product_id);
            mObject.put("synon_typ_cd", synon_typ_cd);

            JSONObject relativeObject = new JSONObject();
            relativeObject.put("path", path);
            relativeObject.put("from", "NUGU");
            relativeObject.put("use_loading", "Y");
            relativeObject.put("parameters", mObject);

            relativeDeepLink = relativeObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug(LOGD,"mappingRelativeAppDeeplink | " + path + " | " + relativeDeepLink);
        return relativeDeepLink;
    }

    /**
     * Starts VOD playback for a VOD item, unless its duplicate id and meta type send it to the
     * external app instead. Unlike goShowSynopsis, the synopsis type goes into the deep link as it
     * is, with no 00 default.
     */
    private void goPlaySynopsis(SSMQSCHVODItem item, NLUManager.DefaultInfo defaultInfo) {
        if(item == null || defaultInfo == null) {
            LogUtil.debug(LOGD,"goPlaySynopsis | item/info is Null");
            return;
        }
        LogUtil.debug(LOGD,"goPlaySynopsis | " + item.episodeResolutionID + " | " + item.episodeID + " | " + item.seriesId);
        String relativeDeepLink = mappingRelativeAppDeeplink("play", item.episodeID, item.episodeResolutionID, item.seriesId, item.productId, item.synopsisType);
        PlayObject playObject = new PlayObject();
        playObject.setPlayType(PlayType.DEFAULT);
        playObject.setPlayOption(PlayOption.MOBILE_TV);
        // Uses the same search-type rule as the synopsis path. Both episode and series ids give
        // SRIS_EPSD, otherwise a resolution id gives EPSD_RSLU, otherwise none is set.
        if(!TextUtils.isEmpty(item.episodeID) && !TextUtils.isEmpty(item.seriesId)) {
            playObject.setSearchType(SEARCH_TYPE.SRIS_EPSD);
        } else if(!TextUtils.isEmpty(item.episodeResolutionID)) {
            playObject.setSearchType(SEARCH_TYPE.EPSD_RSLU);
        }
        playObject.setSeriesId(item.seriesId);
        playObject.setEpisodeId(item.episodeID);
        playObject.setEpisodeResolutionId(item.episodeResolutionID);
        playObject.setSeeingPath(SSMEnumData.eSeeingPathType.VOD_FROM_VOICE_SEARCH);
        // Same external-app routing as goShowSynopsis. Duplicate id 02, or 04 with meta type 005
        // or 024, sends the deep link and skips the log and close.
        if("02".equalsIgnoreCase(item.duplicate_id)) {
            DeepLinkUtil.sendExtra(mActivity, "com.evtavik.zemkids", relativeDeepLink);
        } else if(("005".equalsIgnoreCase(item.meta_type_cd) || "024".equalsIgnoreCase(item.meta_type_cd)) && ("02".equalsIgnoreCase(item.duplicate_id) || "04".equalsIgnoreCase(item.duplicate_id))) {
            DeepLinkUtil.sendExtra(mActivity, "com.evtavik.zemkids", relativeDeepLink);
        } else {
            // Only the play call is posted to the main looper. The log and close below run at once
            // on the current thread, so when this runs on the main thread they are sent before
            // playback starts.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> { /*UI Thread로 보내주기 위해 Handler 사용*/
                PlayManager playManager = new PlayManager(playObject, null);
                playManager.play();
            });
            requestSendLog(item, defaultInfo);
            requestCloseFragment();
        }
    }

    /**
     * Tunes the item's channel by sending a LIVE play bundle in voice-search mode with the
     * channel-change entry path, then logs and closes. The channel number string is passed on
     * without being checked.
     */
    private void goLive(SSMQSCHLiveItem item, NLUManager.DefaultInfo defaultInfo) {
        if(item == null || defaultInfo == null) {
            LogUtil.debug(LOGD,"goLive | item/info is Null");
            return;
        }
        try {
            LogUtil.debug(LOGD,"goLive | " + item.channelNo + " | " + item.programName);
            PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
            bundle.setLiveChMode(PlayBundle.eLiveChMode.MODE_VOICE_SEARCH);
            bundle.putString("DATA_STRING_CHANNEL_NUMBER", item.channelNo);
            bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
            sendBundle(bundle);
            requestSendLog(item, defaultInfo);
            requestCloseFragment();
        } catch(Exception e) {
            LogUtil.debug(LOGD,"goLive | Exception");
            e.printStackTrace();
        }
    }

    /**
     * All the work, including the log and close, runs in a runnable posted to the main looper, so
     * the caller returns before anything plays.
     */
    private void goCorner(SSMQSCHEpisodeItem item, NLUManager.DefaultInfo defaultInfo) {
        if(item == null || defaultInfo == null) {
            LogUtil.debug(LOGD,"goCorner | item/info is Null");
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            try {
                LogUtil.debug(LOGD,"goCorner | " + item.eSectionType);
                PlayObject playObject = new PlayObject();
                playObject.setPlayOption(PlayOption.DEFAULT);
                // Scene sections play as CORNER and corner sections as CORNER_GROUP. Any other
                // section type sets playObject to null, so nothing plays, logs or closes.
                if(item.eSectionType == SSMEnumData.eSECTION_TYPE.SECTION_TYPE_SCENE) {
                    playObject.setPlayType(PlayType.CORNER);
                } else if(item.eSectionType == SSMEnumData.eSECTION_TYPE.SECTION_TYPE_CORNER) {
                    // An empty group id is only logged; the corner group play still goes ahead
                    // with it.
                    if(TextUtils.isEmpty(item.groupId)) {
                        LogUtil.debug(LOGD,"goCorner | GroupId is Empty");
                    }
                    playObject.setPlayType(PlayType.CORNER_GROUP);
                } else {
                    playObject = null;
                }
                if(playObject != null) {
                    PlayObject.CornerInfo cornerInfo = new PlayObject.CornerInfo();
                    cornerInfo.setCornerId(item.cornerID);
                    cornerInfo.setGroupId(item.groupId);
                    playObject.setCornerInfo(cornerInfo);
                    playObject.setSearchType(SEARCH_TYPE.SRIS_EPSD);
                    playObject.setEpisodeId(item.episodeID);
                    // Playback starts at nStartTime converted to a string, so 95 becomes "95".
                    playObject.getOption().setUseStartTime(true);
                    playObject.getOption().setStartTime("" + item.nStartTime);
                    playObject.setSeeingPath(SSMEnumData.eSeeingPathType.VOD_FROM_VOICE_SEARCH);
                    PlayManager playManager = new PlayManager(playObject, null);
                    playManager.play();
                    requestSendLog(item, defaultInfo);
                    requestCloseFragment();
                }
            } catch(Exception e) {
                LogUtil.debug(LOGD,"goCorner | Exception");
                e.printStackTrace();
            }
        });
    }

    /**
     * Opens the person detail web menu with the item's person id, then logs and closes. No popup
     * or shared field is involved.
     */
    private void goPerson(SSMQSCHPersonItem item, NLUManager.DefaultInfo defaultInfo) {
        if(item == null || defaultInfo == null) {
            LogUtil.debug(LOGD,"goPerson | item/info is Null");
            return;
        }
        LogUtil.debug(LOGD,"goPerson | " + item.title + " | " + item.personId);
        SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.searchPersonDetail);
        sendIfNext301.setPerson_id(item.personId);
        SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301);
        requestSendLog(item, defaultInfo);
        requestCloseFragment();
    }

    //-------------------------------------------------------------------------------
    public void goMore(String searchWord) {
        // An empty or null search word is rejected before the kids-zone gate, so no exit popup is
        // shown for it.
        if(TextUtils.isEmpty(searchWord)) {
            LogUtil.debug(LOGD,"goMore | SearchWord is Empty");
            return;
        }
        checkKidsExit(() -> {
            try {
                LogUtil.debug(LOGD,"goMore | " + searchWord);
                // Commas become spaces before the word is used as the web search keyword, so
                // "drama,action" becomes "drama action".
                String replaceSearchWord = searchWord.replace(",", " ");
                LogUtil.debug(LOGD,"goMore | replace " + replaceSearchWord);
                // A FRAGMENT_CLEAR_SAVE_TYPE command for G2_WEB is sent before the web menu moves
                // to the search.
                CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_SAVE_TYPE);
                commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.G2_WEB);
                sendBundle(commandBundle);
                SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.search);
                sendIfNext301.setKeyword(replaceSearchWord);
                SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301);
                // In multiview the player is switched back to live, starting without the mini EPG,
                // before the popup closes. This path sends no usage log.
                if(PlayerManager.MediaType.MULTIVIEW == STBGlobal.getInstance().getCurrentPlayerType()) {
                    PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                    playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
                    playBundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true);
                    sendBundle(playBundle);
                }
                requestCloseFragment();
            } catch(Exception e) {
                LogUtil.debug(LOGD,"goMore | Exception");
                e.printStackTrace();
            }
        });
    }

    /**
     * Opens one of four list menus by search type. Any other type opens nothing but still restarts
     * live in multiview and closes the popup. A null type throws inside the switch, and the catch
     * below logs it.
     */
    public void goMenu(NLUSearch type) {
        checkKidsExit(() -> {
            try {
                LogUtil.debug(LOGD,"goMenu | " + type);
                switch(type) {
                    case FAVOR_VOD:
                        SendIfNext301 sendIfNext301Favor_Vod = new SendIfNext301(SendIfNext301.MenuType.favoriteVodList);
                        SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301Favor_Vod);
                        break;
                    case FAVOR_LIVE:
                        SendIfNext301 sendIfNext301Favor_Live = new SendIfNext301(SendIfNext301.MenuType.favoriteChannelList);
                        SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301Favor_Live);
                        break;
                    case RECENT_VOD:
                        SendIfNext301 sendIfNext301Recent_Vod = new SendIfNext301(SendIfNext301.MenuType.recentVod);
                        SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301Recent_Vod);
                        break;
                    case MYCOLLECTION_VOD:
                        SendIfNext301 sendIfNext301Vod_Collection = new SendIfNext301(SendIfNext301.MenuType.possessionVod);
                        SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301Vod_Collection);
                        break;
                    default:
                        break;
                }
                // Same multiview handling as goMore. It runs after the menu move, so live starts
                // again behind the newly opened menu.
                if(PlayerManager.MediaType.MULTIVIEW == STBGlobal.getInstance().getCurrentPlayerType()) {
                    PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                    playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
                    playBundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true);
                    sendBundle(playBundle);
                }
                requestCloseFragment();
            } catch(Exception e) {
                LogUtil.debug(LOGD,"goMenu | Exception");
                e.printStackTrace();
            }
        });
    }
    //-------------------------------------------------------------------------------

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void requestCloseFragment() {
        // The NLU half popup is always cleared. The cast below assumes the hosting activity is a
        // BaseController.
        CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
        commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_NLU_HALF);
        sendBundle(commandBundle);

        /* Also close the TV app fragment when it is the current one */
        if (UIControlManager.getInstance((BaseController) getActivity()).getCurrentFragmentType() == TransitionBundle.eFragmentType.TV_APP) {
            CommandBundle commandBundle2 = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
            commandBundle2.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.TV_APP);
            sendBundle(commandBundle2);
        }
    }

    //-------------------------------------------------------------------------------
    private void requestSendLog(Object data, NLUManager.DefaultInfo defaultInfo) {
        // Needs a non-null item, info and info.type; any of them missing skips the log and nothing
        // is sent.
        if(data == null || defaultInfo == null || defaultInfo.type == null) {
            LogUtil.debug(LOGD,"requestSendLog | item / info / info.type is Null | " + data + " | " + defaultInfo);
            return;
        }
        try {
            // NLUUtil builds the request from the item and search info. A null input means there
            // is nothing to log, and the method returns without a network call.
            RequestCSS_005 input = NLUUtil.getLogInput(data, defaultInfo);
            if(input == null) {
                LogUtil.debug(LOGD,"requestSendLog | input is Null");
                return;
            }
            ServerResponse sendResponse = new ServerResponse() {
                @Override
                public void onResponse(BaseResponseDto responseBase) {
                    LogUtil.debug(LOGD,"requestSendLog | OK");
                }

                // Failures are not retried. A gateway error message is shown only for a
                // ResponseCSS_005 with showGWPopup set, and any other failure is silent.
                @Override
                public void onFailure(BaseResponseDto responseBase, boolean showGWPopup, boolean isForcedFail, Throwable t) {
                    if(responseBase instanceof ResponseCSS_005) {
                        ResponseCSS_005 response = (ResponseCSS_005) responseBase;
                        if(showGWPopup) {
                            HttpGwErrorCheck.showGwErrorMessage(STBGlobal.getInstance(), response.result, response.reason);
                        }
                    }
                }
            };
            NLUManager.getInstance().requestSendLog(input, sendResponse);
        } catch(Exception e) {
            LogUtil.debug(LOGD,"requestSendLog | Exception");
            e.printStackTrace();
        }
    }
    //-------------------------------------------------------------------------------

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    /**
     * Gate in front of each public entry point. In the kids zone, with no kids content playing and
     * no exit popup already shown, the action is handed to the kids-exit popup; in every other
     * case it runs at once on the calling thread. For example, kids zone true, playing false and
     * no popup uses the popup, while kids zone true with playing true runs directly.
     */
    public void checkKidsExit(Runnable runnable) {
        boolean isKidsZone = KidszoneManager.getInstance().getKidszone();
        boolean isKidsOnPlaying = KidszoneManager.getInstance().getKidszonePlaying();
        boolean isExistFragment = UIControlManager.getInstance(mActivity).isExistFragment(TransitionBundle.eFragmentType.KIDS_EXIT_POPOUP);

        LogUtil.debug(LOGD, "checkKidsExit | " + isKidsZone + " | " + isKidsOnPlaying + " | " + isExistFragment);
        if(isKidsZone && !isKidsOnPlaying && !isExistFragment) {
            KidszoneManager.getInstance().callKidsExitPopup(runnable);
        } else {
            runnable.run();
        }
    }
}

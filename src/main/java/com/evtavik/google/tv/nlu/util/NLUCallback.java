/*
 * Handles the replies to the data requests of an NLU search, each delivered as an Android Handler
 * message and dispatched on msg.what. Most cases check the payload type, turn an empty result list
 * into a marker exception, and otherwise pass the data and this callback to the NLUParser
 * singleton; the voice search reply goes straight to NLUManager.checkRespondData. The
 * NLUManager.DefaultInfo given at construction is shared by every case: it selects the bookmark
 * parser and the EPG category, and the grid menu case writes into it. Every failure ends in one
 * catch block, which tells empty lists, gateway errors and other errors apart, and unknown message
 * codes are passed to checkGWError.
 */
package com.evtavik.google.tv.nlu.util;

import android.os.Handler;
import android.os.Message;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.nlu.NLUManager;
import com.evtavik.google.tv.server.metv.SSMBookmarkInfo;
import com.evtavik.google.tv.server.metv.SSMCollectionVODInfo;
import com.evtavik.google.tv.server.metv.SSMLiveWatchInfo;
import com.evtavik.google.tv.server.metv.SSMVODWatchInfo;
import com.evtavik.google.tv.server.qsch.SSMVoiceSearchInfo;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_004;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_007;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_017;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_018;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_011;

import java.util.ArrayList;

/**
 * NLU 시 데이터 요청의 각각의 과정마다 응답을 받는 callback
 */
public class NLUCallback implements Handler.Callback {

	/********************************************************************************
	 * Constant Area
	 ********************************************************************************/
	private static final String LOGD = "NLUCallback";

    /**
     * Marker message for an empty result list; the catch block compares it case-insensitively and
     * reports a null result to NLUManager instead of showing an error.
     */
    private static final String LIST_EMPTY_EXCEPTION = "LIST_EMPTY_EXCEPTION";
    /** GW Error에 따른 Exception 발생시 사용할 코드 */
    private static final String GW_ERROR_EXCEPTION = "GW_ERROR_EXCEPTION";

	/** EUXP 이용 최근 본 방송 리스트 조회 응답 */
	public static final int MESSAGE_RESPONSE_RECENT_CHANNEL_OK = 10001;
	/** EUXP 이용 실시간 인기 방송 리스트 조회 응답 */
	public static final int MESSAGE_RESPONSE_REAL_TIME_CHANNEL_OK = 10002;
    /** EUXP 이용 EPG 카테고리 방송 리스트 조회 응답 */
    public static final int MESSAGE_RESPONSE_EPG_CATEGORY_LIST_OK = 10003;
    /** EUXP 이용 모바일 추천 VOD 리스트 조회 응답 */
    public static final int MESSAGE_RESPONSE_PRIVATE_GRID_MENU_LIST_OK = 10004;
    /** CSS 인기 VOD 조회 응답 */
    public static final int MESSAGE_RESPONSE_XSCH_GET_RECOMMEND_OK = 10005;
    /** CSS 검색 항목 VOD 조회 응답 */
    public static final int MESSAGE_RESPONSE_XSCH_GET_RESEARCH_LIST_OK = 10006;
    /** Bookmark 조회 응답 */
    public static final int MESSAGE_RESPONSE_BOOKMARK_LIST_OK = 10007;

    /** 음성검색 서버로 부터 데이터 요청에서 에러가 발생함 */
    public static final int MESSAGE_EUXP_ERROR = 10011;


	/********************************************************************************
	 * Variable Area
	 ********************************************************************************/
    /** NLU에서 사용할 기본 정보 */
	private NLUManager.DefaultInfo mDefaultInfo;
	
	/********************************************************************************
	 * Constructor Area
	 ********************************************************************************/
	/**
	 * 생성자
	 * @param defaultInfo NLU에서 사용할 기본 정보
	 */
	public NLUCallback(NLUManager.DefaultInfo defaultInfo) {
        // Kept as the same reference for the life of this callback. The bookmark case tests it for
        // null, while the grid menu case writes to it without a check.
        mDefaultInfo = defaultInfo;
	}

	
	/********************************************************************************
	 * Handler callback Method Area
	 ********************************************************************************/
	@Override
	public boolean handleMessage(Message msg) {
        try {
			// Codes 17204, 11216 and 11210 are literals handled alongside this class's own
			// constants. MESSAGE_EUXP_ERROR has no case of its own, so it reaches the default
			// branch.
			switch (msg.what) {
			case 17204: // 음성 검색 응답
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_XSCH_GET_VOICE_SEARCH_OK : " + msg.obj);
				// A payload of any other type is ignored: the case breaks and nothing is reported.
				if (msg.obj != null && msg.obj instanceof SSMVoiceSearchInfo) {
					SSMVoiceSearchInfo ssmVoiceSearchInfo = (SSMVoiceSearchInfo) msg.obj;
                    // Unlike the other cases, no empty-list check happens here; the whole reply
                    // and the request info are handed to NLUManager.
                    NLUManager.getInstance().checkRespondData(ssmVoiceSearchInfo, mDefaultInfo);
                }
				break;

			case 11216: // 소장 VOD 조회 응답
			    if (msg.obj != null && msg.obj instanceof SSMCollectionVODInfo) {
			        SSMCollectionVODInfo myCollectionInfo = (SSMCollectionVODInfo) msg.obj;
                    if (myCollectionInfo.getVodList() == null || myCollectionInfo.getVodList().size() == 0) {
                        // Throwing jumps straight to the catch block, so the parser is skipped and
                        // NLUManager receives null as the result.
                        throw new Exception(LIST_EMPTY_EXCEPTION);
                    }
                    NLUParser.INSTANCE.parseMyCollectionVODInfo(myCollectionInfo, this);
                }
                break;

            case 11210: // 최근 본 VOD 조회 응답
                if (msg.obj != null && msg.obj instanceof SSMVODWatchInfo) {
                    SSMVODWatchInfo vodWatchInfo = (SSMVODWatchInfo) msg.obj;
					if (vodWatchInfo.watchList == null || vodWatchInfo.watchList.size() == 0) {
                        throw new Exception(LIST_EMPTY_EXCEPTION);
                    }
                    NLUParser.INSTANCE.parseRecentVODInfo(vodWatchInfo, this);
                }
                break;

			case MESSAGE_RESPONSE_RECENT_CHANNEL_OK: // 내가 본 방송
				if (msg.obj != null && msg.obj instanceof SSMLiveWatchInfo) {
                    SSMLiveWatchInfo liveWatchInfo = (SSMLiveWatchInfo) msg.obj;
                    if (liveWatchInfo.getWatchList() == null || liveWatchInfo.getWatchList().size() == 0) {
                        throw new Exception(LIST_EMPTY_EXCEPTION);
                    }
                    NLUParser.INSTANCE.parseRecentLiveInfo(liveWatchInfo, null, null, this);
                }
				break;

			case MESSAGE_RESPONSE_XSCH_GET_RECOMMEND_OK:
			    if (msg.obj != null && msg.obj instanceof ResponseCSS_004) {
			        ResponseCSS_004 responseCSS = (ResponseCSS_004) msg.obj;
                    if (responseCSS.results_vod == null || responseCSS.results_vod.size() == 0) {
                        throw new Exception(LIST_EMPTY_EXCEPTION);
                    }
                    NLUParser.INSTANCE.parsePopularVODInfo(responseCSS, this);
                }
			    break;
                
			case MESSAGE_RESPONSE_XSCH_GET_RESEARCH_LIST_OK:
				if (msg.obj != null && msg.obj instanceof ResponseCSS_007) {
                    ResponseCSS_007 response = (ResponseCSS_007) msg.obj;
					if (response.results_vod == null || response.results_vod.size() == 0) {
                        throw new Exception(LIST_EMPTY_EXCEPTION);
                    }
                    NLUParser.INSTANCE.parseResearchInfo(response, this);
                }
				break;

			case MESSAGE_RESPONSE_PRIVATE_GRID_MENU_LIST_OK:
				if (msg.obj != null && msg.obj instanceof ResponseEUXP_009) {
					ResponseEUXP_009 responseEUXP009 = (ResponseEUXP_009) msg.obj;
                    if (responseEUXP009.grid == null || responseEUXP009.grid.size() == 0) {
                        throw new Exception(LIST_EMPTY_EXCEPTION);
                    }
                    // Only the first grid entry is used, e.g. a grid of three menus yields index
                    // 0. It is stored in the shared DefaultInfo before parsing, so later readers
                    // of privateGridMenuItem see it.
                    mDefaultInfo.privateGridMenuItem = responseEUXP009.grid.get(0);
                    NLUParser.INSTANCE.parseRecommendVODInfo(mDefaultInfo.privateGridMenuItem, this);
				}
				break;

			case MESSAGE_RESPONSE_EPG_CATEGORY_LIST_OK:
				if (msg.obj != null && msg.obj instanceof ResponseEUXP_017) {
					ResponseEUXP_017 responseEUXP017 = (ResponseEUXP_017) msg.obj;
                    // Returns null when no category id matches. In that case the empty check below
                    // does not fire, and null is passed on to parseGenreChannelInfo.
                    ResponseEUXP_017.ChannelInfo channelInfo = findCategoryItem(responseEUXP017.channel, mDefaultInfo);
					if (channelInfo != null && (channelInfo.channels == null || channelInfo.channels.size() == 0)) {
                        throw new Exception(LIST_EMPTY_EXCEPTION);
                    }
                    NLUParser.INSTANCE.parseGenreChannelInfo(channelInfo, null, null, this);
				}
				break;
				
			case MESSAGE_RESPONSE_REAL_TIME_CHANNEL_OK:
				if (msg.obj != null && msg.obj instanceof ResponseEUXP_018) {
					ResponseEUXP_018 responseEUXP018 = (ResponseEUXP_018) msg.obj;
					if (responseEUXP018.rating == null || responseEUXP018.rating.size() == 0) {
                        throw new Exception(LIST_EMPTY_EXCEPTION);
                    }
                    NLUParser.INSTANCE.parsePopularChannelInfo(responseEUXP018, null, null, this);
				}
				break;

			case MESSAGE_RESPONSE_BOOKMARK_LIST_OK:
                // Without DefaultInfo there is no type to pick a parser, so the reply is dropped
                // silently.
                if (mDefaultInfo == null) break;
				// The same ResponseME_011 reply is parsed as VOD or as live bookmarks depending on
				// the requested type. Any other type leaves the reply unused.
				if (mDefaultInfo.type == NLUSearch.FAVOR_VOD) {
                    if (msg.obj != null && msg.obj instanceof ResponseME_011) {
                        ResponseME_011 responseME011 = (ResponseME_011) msg.obj;
                        if (responseME011.bookmarkList == null || responseME011.bookmarkList.size() == 0) {
                            throw new Exception(LIST_EMPTY_EXCEPTION);
                        }
                        NLUParser.INSTANCE.parseVODBookmarkInfo(responseME011, this);
                    }
                } else if (mDefaultInfo.type == NLUSearch.FAVOR_LIVE) {
                    if (msg.obj != null && msg.obj instanceof ResponseME_011) {
                        ResponseME_011 responseME011 = (ResponseME_011) msg.obj;
                        if (responseME011.bookmarkList == null || responseME011.bookmarkList.size() == 0) {
                            throw new Exception(LIST_EMPTY_EXCEPTION);
                        }
                        NLUParser.INSTANCE.parseLiveBookmarkInfo(responseME011, null, null, this);
                    }
                }
                break;

			default:
                // Any unlisted code lands here. checkGWError may show a gateway message as a side
                // effect; the exception message is then either the GW marker or an empty string,
                // and the empty string falls through to the generic branch below.
                throw new Exception(checkGWError(msg.obj) ? GW_ERROR_EXCEPTION : "");
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, LOGD + " | exception " + e.toString());
            // Three outcomes: an empty list reports a null result, a gateway error only logs, and
            // anything else logs and shows a toast. Runtime exceptions thrown by the parsers also
            // reach this block.
            if (LIST_EMPTY_EXCEPTION.equalsIgnoreCase(e.getMessage())) {
                NLUManager.getInstance().checkRespondData(null, mDefaultInfo);
            } else if (GW_ERROR_EXCEPTION.equalsIgnoreCase(e.getMessage())) { // GW Error에 따른 Exception
                // The gateway message was already shown inside checkGWError, so only the result
                // code "999" is logged and no toast appears.
                NLUManager.getInstance().setResultNaviLog(mDefaultInfo, "999");
            } else {
                // Generic failure: logs "999" and shows the common error toast on the global
                // context.
                NLUManager. getInstance().setResultNaviLog(mDefaultInfo, "999");
                AndroidUtil.showToast(STBGlobal.getInstance(), R.string.error_common);
                e.printStackTrace();
            }
        }
		// Returning false means, under the Handler.Callback contract, that the Handler still runs
		// its own handleMessage for the same message.
		return false;
	}
	
	/**
	 * 카테고리 별 다른 Item을 정보를 찾음
	 * @param channels 카테고리 별 다른 Item을 정보를 리스트
	 * @param defaultInfo NLU에서 사용할 기본 정보
	 */
	private ResponseEUXP_017.ChannelInfo findCategoryItem(ArrayList<ResponseEUXP_017.ChannelInfo> channels, NLUManager.DefaultInfo defaultInfo) {
        ResponseEUXP_017.ChannelInfo channelInfo = null;
        // With an empty or null list or no DefaultInfo, the method returns null without searching.
        if (channels == null || channels.size() == 0 || defaultInfo == null) return channelInfo;
		try {
            LogUtil.debug(LOGD, "findCategoryItem | " + defaultInfo.categoryId);
            for(ResponseEUXP_017.ChannelInfo categoryItem : channels) {
                // The first case-insensitive match wins, e.g. a categoryId of "abc" matches an
                // item with "ABC". A null categoryId never matches, so the method returns null.
                if (defaultInfo.categoryId != null && defaultInfo.categoryId.equalsIgnoreCase(categoryItem.category_id)) {
                    channelInfo = categoryItem;
                    break;
                }
            }
		} catch (Exception e) {
            // Any exception is swallowed, and the method returns whatever match was found before
            // it, or null.
            LogUtil.debug(LOGD, "findCategoryItem | exception " + e.toString());
			e.printStackTrace();
		}
		return channelInfo;
	}


    /**
     * GW 에러 여부를 확인
     */
    public static boolean checkGWError(Object respondObject) {

        // Defaults to false. Only SSMVoiceSearchInfo, SSMBookmarkInfo, SSMVODWatchInfo and
        // SSMCollectionVODInfo provide the flag; the two EUXP responses and SSMLiveWatchInfo only
        // supply result and reason for the log line, so they always yield false.
        boolean isGwError = false;
        String result = "";
        String reason = "";
        // A null object keeps the defaults: false with empty result and reason.
        if (respondObject == null) {
        } else if (respondObject instanceof SSMVoiceSearchInfo) {
            SSMVoiceSearchInfo voiceSearchInfo = (SSMVoiceSearchInfo) respondObject;
            result = voiceSearchInfo.result;
            reason = voiceSearchInfo.reason;
            isGwError = voiceSearchInfo.isGWError;

        } else if (respondObject instanceof SSMBookmarkInfo) {
            SSMBookmarkInfo bookmarkInfo = (SSMBookmarkInfo) respondObject;
            result = bookmarkInfo.getResult();
            reason = bookmarkInfo.getReason();
            isGwError = bookmarkInfo.isGWError();

        } else if (respondObject instanceof ResponseEUXP_018) {
            ResponseEUXP_018 responseEUXP_018 = (ResponseEUXP_018) respondObject;
            result = responseEUXP_018.result;
            reason = responseEUXP_018.reason;

        } else if (respondObject instanceof SSMVODWatchInfo) {
            SSMVODWatchInfo voDs = (SSMVODWatchInfo) respondObject;
            result = voDs.getResult();
            reason = voDs.getReason();
            isGwError = voDs.isGWError();

        } else if (respondObject instanceof SSMLiveWatchInfo) {
            SSMLiveWatchInfo liveWatchInfo = (SSMLiveWatchInfo) respondObject;
            result = liveWatchInfo.getResult();
            reason = liveWatchInfo.getReason();

        } else if (respondObject instanceof SSMCollectionVODInfo) {
            SSMCollectionVODInfo collectionVODInfo = (SSMCollectionVODInfo) respondObject;
            result = collectionVODInfo.getResult();
            reason = collectionVODInfo.getReason();
            isGwError = collectionVODInfo.isGWError();

        } else if (respondObject instanceof ResponseEUXP_017) {
            ResponseEUXP_017 responseEuxp017 = (ResponseEUXP_017) respondObject;
            result = responseEuxp017.result;
            reason = responseEuxp017.reason;
        }

        if (isGwError) {
            // Showing the message is a side effect of the check, so every caller that gets true
            // has already displayed gateway error UI.
            HttpGwErrorCheck.showGwErrorMessage(STBGlobal.getInstance(), result, reason);
        }
        // Logged for every call, including non-errors and unknown types, along with the object's
        // string form.
        LogUtil.debug(LOGD, "checkGWError | " + isGwError + " | " + result + " | " + reason + " | " + respondObject);
        return isGwError;
    }
}

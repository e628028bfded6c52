/*
 * Singleton store for the clip list shown beside VOD playback, loaded page by page from the
 * EUXP_024 menu-contents request at 100 items per page. requestClipList(BlockInfo, listener)
 * records the clip's menu and position and sends page 1. The shared server callback appends each
 * page, works out the page count from the first response, fires the one-shot next-popup listener
 * once, and keeps requesting until every page is in; only then does it call initAdapter.
 * requestPlayClip plays another item from the stored list, and showMainSynopsis plays the clip's
 * main episode. clearClipList empties the shared state between uses.
 */
package com.evtavik.google.tv.player.clip;

import android.text.TextUtils;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.FromMenu;
import com.evtavik.google.tv.payment.vod.PlayOption;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.manager.PlayManager;
import com.evtavik.google.tv.player.manager.PlayObject;
import com.evtavik.google.tv.player.playbar.PlayBarConst;
import com.evtavik.google.tv.player.playbar.VodPlayBar;
import com.evtavik.google.tv.player.vod.VodPlayerSendUtil;
import com.evtavik.google.tv.player.vod.data.BlockInfo;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.popupFragment.vod.MainPurchasePopup;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.xpg.SSMXPGUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_024;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024;

import java.util.ArrayList;

/**
 * 클립 Manager
 *
 */
public enum ClipManager {

	/**
	 * The only instance, so every caller works on the same clip list, paging counters and
	 * listeners.
	 */
	INSTANCE;

	private final static String LOGD = "ClipManager";

	/**
	 * Sent as page_cnt on every request and used as the divisor when the total page count is
	 * derived.
	 */
	private final int CLIP_PAGE_CNT = 100; //한번에 표출할 페이지 카운트
	/**
	 * Next page number to request; it is post-incremented as each request is built, so after page
	 * 1 is sent it holds 2.
	 */
	private int mCurrentPageCnt = 1;	//요청하고자 하는 현재 페이지
	/**
	 * Set only from the first response; if that response has no positive total it keeps its
	 * previous value (0 after clearClipList), which ends paging after one page.
	 */
	private int mTotalPageCnt = 0;		//총 페이지 카운트
	private int mTotalCount;			//총 카운트
	private ClipBlockListener mListener; //클립 리스너
	private ClipNextPopupListener mNextPopupListener;	//다음 클립 팝업 콜백용 리스너
	private BlockInfo mClipInfo;		//클립 데이터
	private String mMenuId;				//클립 메뉴 id
	private ArrayList<ResponseEUXP_024.SSMContentsItem> mContents;	//전체 컨텐츠 리스트
	/**
	 * Taken from BlockInfo.index and compared with the requested index in requestPlayClip;
	 * clearClipList leaves it unchanged.
	 */
	private int mCurrentPlayClipIdx;	//현재 플레잉 중인 클립 인덱스
	/**
	 * Tells the callback whether to derive the page count and fire the next-popup listener for
	 * this response.
	 */
	private boolean mIsFirstRequest;	//첫번째 요청인지 여부

	ClipManager() {
		LogUtil.debug(LOGD, "ClipManager() constructor.");
	}

	/**
	 * 클립 리스트를 클리어 한다.
	 */
	public void clearClipList() {
		LogUtil.info(LOGD, "clearClipList() called.");
		mListener = null;
		mClipInfo = null;
		mMenuId = "";
		// With the list null, setContentsList starts a fresh list on the next response instead of
		// appending to the old one.
		mContents = null;
		mTotalCount = 0;
		mIsFirstRequest = false;
		mCurrentPageCnt = 1;
		mTotalPageCnt = 0;
		mNextPopupListener = null;
	}

	/**
	 * Clip 리스트 팝업 호출 후 콜백 리스너
	 */
	public interface ClipNextPopupListener {
		/**
		 * Called at most once, after the first page arrives; the listener is dropped right after,
		 * and also on any failure.
		 */
		void callNextPopup();
	}

	/**
	 * ClipNextPopupListener 등록
	 */
	public void setNextPopupListener(ClipNextPopupListener listener) {
		// The listener only takes effect if it is set before the first page's response arrives; a
		// failed or broken response discards it unused.
		mNextPopupListener = listener;
	}

	/**
	 * 클립 데이터가 있는 클래스(ClipBlock) 콜백처리.
	 */
	public interface ClipBlockListener {
		/**
		 * 각 클립 블럭에서 adapter setData() 처리
		 */
		void initAdapter(boolean isClip);

		/**
		 * 클립 19 성인인증 받은 값이 있으면 전달.
		 */
		String getClipAgeChecked();

		/**
		 * 클립 재생 진입 메뉴 정보 반환.
		 */
		FromMenu getClipFromMenu();
	}

	/**
	 * 클립에서 다른 클립 재생
	 */
	public boolean requestPlayClip(int idx, VODContentInfo contentInfo) {
		// 현재 클립 재생시 팝업 노출
		if(mCurrentPlayClipIdx == idx) {
			// The same-index check runs before any data check, so this popup appears even when no
			// list is loaded.
			AndroidUtil.showLitePopup(STBGlobal.getInstance().getApplicationContext(), null, R.string.dialog_vod_current_content_clip);
			return false;
		}
		// data 체크
		if(mClipInfo == null) {
			LogUtil.info(LOGD, "requestPlayClip(), mClipInfo is null");
			return false;
		}
		if(AndroidUtil.isListEmpty(mContents)) {
			LogUtil.info(LOGD, "requestPlayClip(), mContents is null");
			return false;
		}
		// range check
		if(idx < 0 || idx >= mContents.size()) {
			LogUtil.info(LOGD, "requestPlayClip(), idx range err");
			return false;
		}
		if(contentInfo == null) {
			LogUtil.info(LOGD, "requestPlayClip() contentInfo is null.");
			return false;
		}
		// The bounds check above keeps this get from throwing; the element itself can still be
		// null.
		ResponseEUXP_024.SSMContentsItem clipItem = mContents.get(idx);
		if(clipItem == null) {
			LogUtil.info(LOGD, "requestPlayClip() clipItem is null");
			return false;
		}

		// 다른 재생
		boolean isSeniorPlay = contentInfo.mIsSeniorPlay;	//시니어 컨텐츠 플레이
		int playStartIndex = contentInfo.playStartIndex;
		// Without a block listener, the adult check value is sent as an empty string and the entry
		// menu falls back to FromMenu.DEFAULT.
		String ageChecked = mListener == null ? "" : mListener.getClipAgeChecked();	//19세이상 시청가능(성인인증을 받은건 넘어와야 함.)
		FromMenu fromMenu = mListener == null ? FromMenu.DEFAULT : mListener.getClipFromMenu();
		// Hands the chosen item to the play bar together with the current playback's senior flag,
		// start index, log data, source flag and clip info.
		VodPlayerSendUtil.sendNextClipFromPlayBar(clipItem, isSeniorPlay, playStartIndex, ageChecked, fromMenu, contentInfo.logData, contentInfo.mIsFromBtvPlus, contentInfo.mClipInfo);
		return true;
	}

	/**
	 * 클립에서 메인 상세 보기
	 */
	public boolean showMainSynopsis(BlockInfo clipInfo) {
		// data 체크
		if(clipInfo == null) {
			LogUtil.info(LOGD, "showMainSynopsis(), clipInfo is null");
			return false;
		}

		LogUtil.info(LOGD, "showMainSynopsis() called.");

		// Plays the clip's parent episode, looked up by series/episode id, with the adult check
		// delayed and the no-right option set to "fail".
		PlayObject playObject = new PlayObject();
		playObject.setPlayType(PlayType.DEFAULT);
		playObject.setPlayOption(PlayOption.DEFAULT);
		playObject.setSearchType(SEARCH_TYPE.SRIS_EPSD);
		playObject.setEpisodeId(clipInfo.episodeId);
		playObject.setSeeingPath(SSMEnumData.eSeeingPathType.ETC);
		PlayObject.Option option = new PlayObject.Option();
		option.setDelayAdultCheck(true);
		option.setContentNoRightOption("fail");
		playObject.setOption(option);
		// Per the callback below, state 2 is a failed play; every outcome except NO_WATCH_RIGHT
		// clears the play bar's long-press request flag.
		PlayManager.PlayManagerListener listener = (state, reason, response, object) -> {
			LogUtil.info(LOGD, "showMainSynopsis(), play response. state : " + state + ", reason : " + reason);
			// state 2 : 재생 실패
			if (2 == state) {
				if ("NO_WATCH_RIGHT".equals(reason)) {
					String seriesTitle;
					// Each level of the synopsis may be missing; in that case the popup gets an
					// empty title.
					if (object != null && object.getSynopsis() != null && object.getSynopsis().contents != null) {
						String contentsTitle = object.getSynopsis().contents.title;
						String contentsSubTitle = object.getSynopsis().contents.brcast_tseq_nm;
						seriesTitle = PlayBarConst.INSTANCE.getSeriesTitle(contentsTitle, contentsSubTitle);
					} else {
						seriesTitle = "";
					}

					// Not run here; the popup data holds it, and when run it opens the synopsis
					// web menu for the same episode.
					Runnable runnable = () -> {
						SendIfNext301 enterInfo = new SendIfNext301(SendIfNext301.MenuType.synopsis);
						enterInfo.setSearch_type(SEARCH_TYPE.SRIS_EPSD.getValue());
						enterInfo.setEpsd_id(clipInfo.episodeId);
						enterInfo.setFromCommerce(false);
						enterInfo.setSeeingPath(SSMEnumData.eSeeingPathType.ETC);
						LogUtil.info(LOGD, "showMainSynopsis(), enterInfo : " + enterInfo);
						SendInterfaceManager.getInstance().moveWebAppMenu(enterInfo);
					};
					MainPurchasePopup.PopupData popupData = new MainPurchasePopup.PopupData(seriesTitle, runnable);
					TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_VOD_MAIN_PURCHASE);
					bundle.putObject("DATA_VOD_POPUP_DATA", popupData);
					// If there is no main activity, the purchase popup is not shown at all.
					MainActivity activity = STBGlobal.getInstance().getMainActivity();
					if (activity != null) {
						activity.processBundle(bundle);
						PlayerManager.getInstance(activity).showMainPurchasePopup();
					}

				} else if(VodPlayerSendUtil.INSTANCE.checkWebPopupVodPause(reason)) {
					LogUtil.info(LOGD, "USER CANCELED, POPUP");
					VodPlayBar.Companion.setRequestLongPressBtn(false);
				} else {
					// 재생 취소 후 종료 처리.
					VodPlayerSendUtil.INSTANCE.playCancelExit();
					VodPlayBar.Companion.setRequestLongPressBtn(false);
				}
			} else {
				VodPlayBar.Companion.setRequestLongPressBtn(false);
			}
		};

		// PlayManager Object에는 ContentsBody를 따로 설정하지 않음.
		PlayManager playManager = new PlayManager(playObject, listener);
		// The menu-navi event below is sent right after play() returns, whatever the listener
		// later reports.
		playManager.play();
		// 메뉴 나비 전송
		NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
		actionBody.setConfig(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG.WATCH_ORIGINAL);
		actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.VOD_CLIP_ORIGINAL_PLAY);
		// 컨텐츠 정보 받아옴.
		NewMenuNaviContentsBodyItem contentsBody = PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).getCurrentVodContentsBody();
		// Senior Menu 확인.
		VODContentInfo contentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
		NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID pageId = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.PLAY;
		NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH pagePath = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.PLAY;
		// Senior playback reports under the senior page id and path; everything else reports under
		// PLAY.
		if(contentInfo != null && contentInfo.mIsSeniorPlay){
			pageId = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.SENIOR_PLAY;
			pagePath = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SENIOR_PLAY;
		}
		NewMenuNaviSendManager.getInstance().processEvent(new NewMenuNaviBuilder()
				.setPageId(pageId)
				.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_VOD_SERIES_NEXT)
				.setActionBody(actionBody)
				.setContentsBody(contentsBody)
				.setPagePath(pagePath)
		);
		// True means play was started and the event sent, not that playback succeeded.
		return true;
	}

	/**
	 * 클립 정보 변경
	 */
	public void resetClipInfo(BlockInfo clipInfo, ClipBlockListener listener) {
		// Updates the same fields as requestClipList but sends no request and keeps the loaded
		// list and paging state.
		if(clipInfo == null) {
			LogUtil.info(LOGD, "resetClipInfo(), clipInfo is null");
			return;
		}

		// clipInfo 셋팅
		mClipInfo = clipInfo;
		mMenuId = mClipInfo.menu_id;
		mCurrentPlayClipIdx = mClipInfo.index;
		mListener = listener;
		LogUtil.info(LOGD, "resetClipInfo(), menuId : [" + mMenuId + "], curClipIdx : [" + mCurrentPlayClipIdx + "]");
	}

	/**
	 * Menu ID를 가지고 해당 메뉴 정보와 컨텐츠 정보 조회.
	 * Clip 인경우 다음에 재생할 컨텐츠 리스트를 보여줌.
	 */
	public void requestClipList(BlockInfo clipInfo, ClipBlockListener listener) {
		// data 체크
		if(clipInfo == null) {
			LogUtil.info(LOGD, "requestClipList(), clipInfo is null");
			return;
		}

		// clipInfo 셋팅
		mClipInfo = clipInfo;
		mMenuId = mClipInfo.menu_id;
		mCurrentPlayClipIdx = mClipInfo.index;
		mListener = listener;
		LogUtil.info(LOGD, "requestClipList(), menuId : [" + mMenuId + "], curClipIdx : [" + mCurrentPlayClipIdx + "]");

		// With an empty menu id the new clip info is still stored, but no request goes out and the
		// paging state is not reset.
		if(TextUtils.isEmpty(mMenuId)) return;

		// mContents is not cleared here; setContentsList appends to any list that is already
		// non-empty.
		mIsFirstRequest = true;
		mCurrentPageCnt = 1;

		RequestEUXP_024 request = new RequestEUXP_024();
		request.menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode();
		request.menu_id.mValue = mMenuId;
		request.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
		// Sends page 1 and leaves the counter at 2 for the follow-up requests.
		request.page_no.mValue = String.valueOf(mCurrentPageCnt++);	//현재 요청하는 페이지
		request.page_cnt.mValue = String.valueOf(CLIP_PAGE_CNT);		//한번에 표출할 카운트 갯수
		request.inspect_yn.mValue = STBAPIManager.getInstance().getInspectYn()?"Y":"N";
		request.seg_id.mValue = mClipInfo.seg_id;
		request.sort_typ_cd.mValue= mClipInfo.sort_typ_cd;
		ServerRequest.INSTANCE.request(request, mServerCallback);
	}

	/**
	 * 클립 URL 호출.
	 */
	private void requestClipList() {
		// Follow-up page request, called only from the server callback while pages remain.
		if(mClipInfo == null || TextUtils.isEmpty(mMenuId)) {
			LogUtil.info(LOGD, "requestClipList(), clipInfo null or menu id null");
			return;
		}

		// Follow-up responses must not recompute the page count or fire the next-popup listener.
		mIsFirstRequest = false;

		RequestEUXP_024 request = new RequestEUXP_024();
		request.menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode();
		request.menu_id.mValue = mMenuId;
		request.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
		request.page_no.mValue = String.valueOf(mCurrentPageCnt++);	//현재 요청하는 페이지
		request.page_cnt.mValue = String.valueOf(CLIP_PAGE_CNT);		//한번에 표출할 카운트 갯수
		request.inspect_yn.mValue = STBAPIManager.getInstance().getInspectYn()?"Y":"N";
		request.seg_id.mValue = mClipInfo.seg_id;
		request.sort_typ_cd.mValue= mClipInfo.sort_typ_cd;
		ServerRequest.INSTANCE.request(request, mServerCallback);
	}

	/**
	 * Shared by both request methods; a response is treated as the first page only while
	 * mIsFirstRequest is set.
	 */
	private ServerResponse mServerCallback = new ServerResponse() {
		@Override
		public void onResponse(BaseResponseDto response) {
			LogUtil.info(LOGD, "mServerCallback.onResponse()");
			ResponseEUXP_024 udi = null;
			try {
				// Any exception thrown while casting or storing the response drops to the catch
				// block below.
				udi = AndroidUtil.checkClassCast(response, ResponseEUXP_024.class);
				setContentsList(udi);
				if(mIsFirstRequest) {
					setTotalPageCount(udi);
					mIsFirstRequest = false;
					//클립 리스트 호출 후 콜백 받아야 할 경우 사용
					if(mNextPopupListener != null) {
						mNextPopupListener.callNextPopup();
						mNextPopupListener = null;
					}
				}

				// Example: a total of 250 gives 3 pages. After page 1 the counter is 2, so page 2
				// is requested; then page 3 is requested. The counter then reaches 4, which is
				// more than 3, so initAdapter runs.
				if(mCurrentPageCnt <= mTotalPageCnt) {
					requestClipList();
				} else {
					// 전문 응답 처리
					if(null != mListener) mListener.initAdapter(true);
				}
			} catch (Exception e) {
				LogUtil.info(LOGD, "mServerCallback.onResponse() EXCEPTION");
				// 이미 받은 데이터가 있으면 보여줌.
				if(!AndroidUtil.isListEmpty(mContents) && null != mListener) mListener.initAdapter(true);
				if(mNextPopupListener != null) {
					mNextPopupListener = null;
				}
			}

		}
		@Override
		public void onFailure(BaseResponseDto response, boolean throwable, boolean errorCode, Throwable e) {
			// Same fallback as the exception path: show partial data and drop the pending
			// next-popup listener.
			LogUtil.info(LOGD, "mServerCallback.onFailure(), dto : " + response);
			// 이미 받은 데이터가 있으면 보여줌.
			if(!AndroidUtil.isListEmpty(mContents) && null != mListener) mListener.initAdapter(true);
			if(mNextPopupListener != null) {
				mNextPopupListener = null;
			}
		}
	};

	/**
	 * 클립 컨텐츠 리스트 반환
	 */
	public ArrayList<ResponseEUXP_024.SSMContentsItem> getContentsList() {
		// Returns the stored list itself; it is null before the first response and after
		// clearClipList.
		return mContents;
	}

	/**
	 * 클립 컨텐츠 리스트에 응답 컨텐츠 추가
	 */
	private void setContentsList(ResponseEUXP_024 response) {
		if(response == null) {
			LogUtil.info(LOGD, "setContentsList(), response is null");
			return;
		}

		// Covers both null and empty, so an empty leftover list is replaced rather than reused.
		if(AndroidUtil.isListEmpty(mContents)) {
			mContents = new ArrayList<>();
		}
		// A response whose contents are null makes addAll throw NullPointerException, which
		// onResponse catches.
		mContents.addAll(response.contents);
	}

	/**
	 * 전체 아이템 카운트와 페이지 카운트 저장
	 */
	private void setTotalPageCount(ResponseEUXP_024 udi) {
		if(udi == null) {
			LogUtil.info(LOGD, "setTotalPageCount(), response is null");
			return;
		}

		// A missing or non-positive total leaves mTotalCount and mTotalPageCnt as they were.
		if(AndroidUtil.getIntValue(udi.total_content_count) <= 0) {
			LogUtil.info(LOGD, "setTotalPageCount(), total_content_count <= 0");
			return;
		}

		int total = AndroidUtil.getIntValue(udi.total_content_count);
		mTotalCount = total;
		// Ceiling division: 250 gives 2 here, and the remainder of 50 adds one more, for 3 pages;
		// 200 stays at 2.
		mTotalPageCnt = mTotalCount / CLIP_PAGE_CNT;			//페이지 카운트
		if((mTotalCount % CLIP_PAGE_CNT) != 0) {
			mTotalPageCnt += 1;
		}
		LogUtil.info(LOGD, "setTotalPageCount(), mTotalCount : [" + mTotalCount + "], mPageCnt : [" + mTotalPageCnt + "]");
	}
}

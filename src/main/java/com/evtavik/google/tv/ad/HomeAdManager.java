/*
 * Plays rotating home-screen promotion clips through the player control and overlays a shortcut
 * hint for ads that carry a link, acting on the RED and PREV_REWIND keys. Ad metadata arrives
 * asynchronously from the ads manager and is cached as a list. startHomePromotion walks that list
 * in a shuffled order and skips entries that cannot be played. When the list is used up it falls
 * back first to server-provided default files, then to built-in default files. Position, search
 * and error counters are shared by these methods and persist between calls, so each attempt
 * resumes where the last one stopped. A separate banner list parsed from stored JSON supplies
 * picture-in-picture ads, and a full-play flag decides which current ad the key handler, logging
 * and overlay use.
 */
package com.evtavik.google.tv.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LANErrorUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.VODContentUtil;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.global.OPMSSendManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.SimpleRemoteManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.popupFragment.AdImagePopupFragment;
import com.evtavik.google.tv.popupFragment.browser.BrowserPopupFragment;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ads.ADSEnum;
import com.evtavik.google.tv.server.ads.ADSManager;
import com.evtavik.google.tv.server.ads.HomeAdInfo;
import com.evtavik.google.tv.server.ads.IGetHomeAdInfo;
import com.evtavik.google.tv.server.ads.ILogShortcutHit;
import com.evtavik.google.tv.server.ads.LastStatus;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.data.SSMSPData;
import com.evtavik.google.tv.server.data.SSMSPManager;
import com.evtavik.google.tv.server.pns.PopupInfo;
import com.evtavik.google.tv.server.s_etc.bsonparser.JsonParser;
import com.evtavik.google.tv.server.s_etc.nullsafe.NullSafe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeAdManager extends BaseAdManager implements AdImagePopupFragment.AdImagePopupListener, KeyEventObservable.KeyEventObserver
{
	private static final String LOGD = "HomeAdManager";
	private final static int SHUFFLE_SIZE = 3;

	/**
	 * Shared instance; it stays null until the four-argument getInstance runs for the first time.
	 */
	private static HomeAdManager mHomeAdManager;
	private View mShortcutView;
	private ImageView mTriggerImageView;
	private ADSManager mAdsManager;
	private FileManager mFileManager;
	private boolean	   mIsAddKeyObserver = false;
	private CountDownTimer mAdTrigerPopupTimer;
	private CountDownTimer mAdPushPopupTimer;
	/**
	 * Home ad whose clip is playing now; set only when getFile starts a clip and cleared at the
	 * start of every startHomePromotion.
	 */
	private HomeAdInfo.Hint mCurrentHomeAdInfo;
	/**
	 * Picture-in-picture ad picked by getBannerPlayUri and cleared by endFullBanner.
	 */
	private HomeAdInfo.Hint mCurrentPIPAdInfo;
	/**
	 * Replaced on each server response and null until the first one arrives, so every reader
	 * checks for null or runs only after startHomePromotion has checked it.
	 */
	private LinkedList<HomeAdInfo.Hint> mHomeAdInfoList;
	private LinkedList<HomeAdInfo.Hint> mWebAdInfoList;
	private HomeAdInfo.Hint mShortcutHomeAdInfo;
	/**
	 * Sequential play position, not a direct list index; getHomeAdIndex maps it through the
	 * shuffle order before the list is read.
	 */
	private int 		   mHomeAdIndex = 0;
	/**
	 * Round-robin positions in the built-in and server default lists; refresh does not reset them,
	 * so defaults keep rotating across promotion cycles.
	 */
	private int 		   mHomeAdDefaultIndex = 0;
	private int 		   mServerAdDefaultIndex = 0;
	/**
	 * Number of entries tried in the current search; when it reaches the list size the search
	 * gives up and plays a server default.
	 */
	private int 		   mHomeAdsearchIndex = 0;
	/**
	 * Number of consecutive entries skipped as do-not-play; it drops back to zero as soon as a
	 * playable entry is found.
	 */
	private int 		   mHomeAdPlayOptSearchIndex = 0;
	/**
	 * Failed home-ad attempts; startHomePromotion compares it with the list size to decide when
	 * every ad has failed.
	 */
	private int 		   mHomeAdRtspErrorCount = 0;
	/**
	 * Server default files found missing; once it exceeds the server list size, playback drops to
	 * the built-in defaults.
	 */
	private int 		   mServerAdDefaultError = 0;
	private LinkedList<String> mDefaultHomeAdFileList;
	private LinkedList<String> mServerDefaultHomeAdList;
	/**
	 * Permutation of the first three list positions; only the first three home ads take part in
	 * shuffling.
	 */
	private ArrayList<Integer> mShuffleIdxList = new ArrayList<>(Arrays.asList(0, 1, 2));
	private int                mShuffleCount; // shuffle 한 횟수. 같은 seq 나오면 5번까지만 다시 셔플.

	private String mWebViewCallURL;
	/**
	 * Status from the last home-ad response; only a non-zero error code makes searchPlayHomeAdInfo
	 * skip ads marked do-not-play.
	 */
	private LastStatus mLastStatus;

	private enum eHomePromotionNoticeType
	{
		PROMOTION_HOME_NOTICE_NONE,
		PROMOTION_HOME_NOTICE_CHANNEL_JUMPING,
		PROMOTION_HOME_MENU_JUMP,
		PROMOTION_HOME_NOTICE_AD_POPUP,
		PROMOTION_HOME_NOTICE_EVENT_POPUP,
		PROMOTION_HOME_SYNOPSIS_JUMPING
	}
	public enum eHomePromotionLogType
	{
		PROMOTION_HOME_LOG_START,
		PROMOTION_HOME_LOG_MIDDLE,
		PROMOTION_HOME_LOG_END
	}

	private eHomePromotionNoticeType mHomePromotionNoticeType = eHomePromotionNoticeType.PROMOTION_HOME_NOTICE_NONE;
	/**
	 * Lets the red key blink only once per entry; onEntryHomePromotion sets it again.
	 */
	private boolean mIsFirstBlink = true;
	/**
	 * Set by errorHomePromotion and consumed by the next startHomePromotion, which turns it into
	 * one more counted failure.
	 */
	private boolean mIsPlayerError = false;
	/**
	 * When true, the key handler, the start log and the trigger overlay use the picture-in-picture
	 * ad instead of the home ad.
	 */
	private boolean mIsPIPFullPlay;

	/**
	 * The metadata request is posted at construction, so a list can be in place before the first
	 * startHomePromotion. An InterruptedException from creating the ads manager is only logged.
	 */
	private HomeAdManager()
	{
		LogUtil.info(LOGD,"HomeAdManager() called. create constructor");

		mFileManager = FileManager.getInstance();
		try {
			mAdsManager = ADSManager.newInstance(5000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
			LogUtil.error(LOGD, "HomeAdManager() Ads Exception : "+e.toString());
		}

		getHomeAdInfo();
	}

	/**
	 * Returns the shared instance without creating it; before the four-argument overload has run
	 * this returns null.
	 */
	public static HomeAdManager getInstance()
	{
		return mHomeAdManager;
	}
	/**
	 * The player control is bound only when the instance is first created, while the activity and
	 * both layouts are replaced on every call so overlays go to the latest screen.
	 */
	public static HomeAdManager getInstance(Activity activity, PromotionPlayerControll playerControll, ViewGroup layout, ViewGroup pipLayout)
	{
		if (mHomeAdManager == null)
		{
			mHomeAdManager = new HomeAdManager();
			mHomeAdManager.setPlayerControll(playerControll);
		}

		mHomeAdManager.setActivity(activity);
		mHomeAdManager.setLayout(layout);
		mHomeAdManager.setPIPLayout(pipLayout);

		return mHomeAdManager;
	}

	/**
	 * Unregisters both keys only if they were registered and clears the flag, so the next
	 * showTriggerMenu registers them again.
	 */
	public void removeKeyobserver()
	{
		LogUtil.error("HomeAdManager", "removeKeyobserver() mIsAddKeyObserver is "+mIsAddKeyObserver);
		if (true == mIsAddKeyObserver)
		{
			mIsAddKeyObserver = false;

			KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.PREV_REWIND, this);
			KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.RED, this);
		}
	}

	/**
	 * Resets every search counter so the next start begins at the first play position, then
	 * reorders the first three ads. With two ads, [0,1,2] reversed gives [2,1,0]; getHomeAdIndex
	 * skips the 2, so the play order flips from 0,1 to 1,0.
	 */
	public void refresh()
	{
		mHomeAdIndex = 0;
		mHomeAdsearchIndex = 0;
		mHomeAdPlayOptSearchIndex = 0;
		mHomeAdRtspErrorCount = 0;
		mShuffleCount = 0;

		// refresh 에서는 기존의 shuffle 인덱스를 가지고 shuffle 한다.

		if (mHomeAdInfoList == null || mHomeAdInfoList.size() <= 1) {
			LogUtil.info(LOGD, "refresh() list is empty or 1. do not need to shuffle.");
		} else {
			printShuffleIdxList("refresh()");

			if (mHomeAdInfoList.size() == 2) {
				// 목록이 2개인 경우에는 shuffle 대신 순서를 reverse 시켜준다.
				Collections.reverse(mShuffleIdxList);
				printShuffleIdxList("refresh() reverse");
			} else {
				shuffle();
			}
		}
	}

	/*
	 * 숫자(0,1,2) 가 한번씩 섞여서 출력되어야 한다
	 * */
	public void shuffle(){
		// Draws a new permutation of the shuffle slots that differs from the current one whenever
		// possible.
		LogUtil.info(LOGD, "shuffle()");

		ArrayList<Integer> result;

		// A copy is shuffled so that the previous order is still there to compare against.
		result = (ArrayList<Integer>)mShuffleIdxList.clone();
		Collections.shuffle(result);
		mShuffleCount++;

		// 새로 섞은 순서와 이전 순서 비교.
		boolean isSame = false;
		// Reference comparison of the boxed values works here because clone and shuffle only move
		// the same Integer objects around.
		for (int i = 0; i < mShuffleIdxList.size(); i++){
			if (mShuffleIdxList.get(i) != result.get(i)){
				break;
			} else {
				if (i == mShuffleIdxList.size() - 1){
					isSame = true; // 마지막까지 전부 일치.
				}
			}
		}

		// mShuffleCount is reset only in refresh, so one refresh allows at most six draws; the
		// sixth is accepted even if it matches the old order.
		if (isSame && mShuffleCount <= 5) {
			LogUtil.info(LOGD, "shuffle() same before sequence. retry shuffle");
			shuffle();
		} else {
			mShuffleIdxList.clear();
			mShuffleIdxList.addAll(result);
			printShuffleIdxList("shuffle() after ");
		}
	}

	/**
	 * Every screen change goes through the activity as a BaseController; without an activity, or
	 * with another activity type, the bundle is dropped after a log line.
	 */
	private void processBundle(BaseBundle bundle)
	{
		Activity activity = getActivity();

		if (null == activity)
		{
			LogUtil.error(LOGD, "processBundle() activity is null");
			return;
		}
		else if (!(activity instanceof BaseController))
		{
			LogUtil.error(LOGD, "processBundle() activity is not instance of BaseController");
			return;
		}

		BaseController baseController = (BaseController)activity;
		baseController.processBundle(bundle);
	}

	/**
	 * Starts the next clip. Failures, empty lists and exhausted lists all divert to the default
	 * chains, which end by calling this method again.
	 */
	public void startHomePromotion()
	{
		LogUtil.info(LOGD, "startHomePromotion() called");

		// Clears the shortcut, trigger and ad popup of the previous clip before anything new is
		// shown.
		endHomePromotion(getLayout());

		mCurrentHomeAdInfo = null;

		// A failure reported for the previous clip through errorHomePromotion is counted only now.
		if(true == mIsPlayerError)
		{
			mHomeAdRtspErrorCount++;
		}

		LogUtil.debug(LOGD, "startHomePromotion() before PlayerError : "+mIsPlayerError+", RtspErrorCount : "+mHomeAdRtspErrorCount);

		mIsPlayerError = false;

		// getHomeAdInfo is asynchronous, so this start still uses the list from an earlier
		// response; a new list takes effect on a later start.
		getServerDefaultAdFileListInfo();
		getHomeDefaultAdFileListInfo();
		getHomeAdInfo();

		do
		{
		 	// Once failures reach the list size every ad counts as failed. For example, with 3 ads
		 	// and 3 failures the counters reset and a server default plays instead.
		 	if (null != mHomeAdInfoList && mHomeAdRtspErrorCount >= mHomeAdInfoList.size())
			{
				mHomeAdRtspErrorCount = 0;
				mHomeAdsearchIndex = 0;
				startServerDefaultPromotion();
				break;
			}

		 	if (null == mHomeAdInfoList || mHomeAdInfoList.size() == 0)
			{
				startServerDefaultPromotion();
				break;
			}

			// The search count restarts, but mHomeAdIndex does not, so the search continues from
			// the position after the last clip played.
			mHomeAdsearchIndex = 0;
			searchPlayHomeAdInfo();
		} while (false);
	}

	/**
	 * A null layout means the main layout; callers in PIP mode pass the PIP layout so the overlay
	 * added there is removed.
	 */
	public void endHomePromotion(ViewGroup layout)
	{
		LogUtil.info(LOGD, "endHomePromotion() called");
		if(null == layout)
		{
			layout = getLayout();
		}

		hideShortcut(layout);
		hideTrigger(layout);
		hidePopup();
	}

	/**
	 * Only raises a flag; the failure is counted when the next startHomePromotion runs.
	 */
	public void errorHomePromotion()
	{
		LogUtil.info(LOGD, "errorHomePromotion() called");

		mIsPlayerError = true;
	}

	/**
	 * Picks the entry at the current play position and either plays it through getFile or skips it
	 * and calls itself again, so each skip adds one level of recursion.
	 */
	private void searchPlayHomeAdInfo()
	{
		LogUtil.info(LOGD, "searchPlayHomeAdInfo() called. searchIndex : "+mHomeAdsearchIndex+" / homeAdIndex : "+mHomeAdIndex);

		if(mHomeAdInfoList.size() <= mHomeAdIndex)
		{
			mHomeAdIndex = 0;
		}

		// The position is wrapped above and then mapped through the shuffle order before the list
		// is read.
		HomeAdInfo.Hint homeAdInfo = mHomeAdInfoList.get(getHomeAdIndex(mHomeAdIndex));

		do
		{
			// Each break below means the entry is playable. An entry is skipped only when the last
			// response carried a non-zero error and the entry itself is marked do-not-play.
			if(mLastStatus == null)
			{
				LogUtil.debug(LOGD, "searchPlayHomeAdInfo() mLastStatus is null!!");
				break;
			}
			LogUtil.debug(LOGD, "searchPlayHomeAdInfo() mLastStatus.m_oErrorInteger : "+mLastStatus.m_oErrorInteger);

			if(mLastStatus.m_oErrorInteger == null) break;
			if(mLastStatus.m_oErrorInteger == 0) break;

			if(homeAdInfo.m_oDoNotPlayBoolean == null) break;
			if(!(homeAdInfo.m_oDoNotPlayBoolean)) break;

			LogUtil.debug(LOGD,
					"mHomeAdPlayOptSearchIndex : "+mHomeAdPlayOptSearchIndex+
					" / homeAdInfo.m_oFileNameString("+homeAdInfo.m_oFileNameString+") is not play_opt!!");

			// For example, with 3 entries all marked do-not-play, the skip count reaches 3 after
			// three skips, and the search ends with a server default.
			if(mHomeAdInfoList.size() <= mHomeAdPlayOptSearchIndex)
			{
				mHomeAdPlayOptSearchIndex = 0;
				startServerDefaultPromotion();
			}
			else
			{
				// A skip advances the position and also counts as a failure, so the next
				// startHomePromotion can reach the all-failed limit.
				mHomeAdIndex++;
				mHomeAdsearchIndex++;
				mHomeAdPlayOptSearchIndex++;
				mHomeAdRtspErrorCount++;
				searchPlayHomeAdInfo();
			}

			return;
		} while(false);

		// A playable entry ends the run of skips, so the skip count starts again from zero.
		mHomeAdPlayOptSearchIndex = 0;

		getFile(homeAdInfo);
	}

	/**
	 * Resolves where the chosen ad can be played from, starts it, and shows the link hint. An
	 * unresolved location counts as a failure and moves on to the next entry.
	 */
	private void getFile(HomeAdInfo.Hint homeAdInfo)
	{
		LogUtil.info(LOGD, "getFile() called");
		LogUtil.debug(LOGD, "getFile() m_oPlayType : "+homeAdInfo.m_oPlayType);

		// Defaults to a download play type; an entry with no play type keeps a null location and
		// takes the failure path.
		ePromotionPlayType adsPlayType = ePromotionPlayType.RESOURCE_DOWNLOAD;
		String fileLocation = null;

		if (null != homeAdInfo.m_oPlayType)
		{
			switch (homeAdInfo.m_oPlayType)
			{
				case STREAMING:
				{
					boolean networkDisableKeyBlock = LANErrorUtil.getInstance().isShowNetworkError();

					adsPlayType = ePromotionPlayType.RESOURCE_STREAMING;
					fileLocation = homeAdInfo.m_oFileNameString;
					LogUtil.debug(LOGD, "getFile() FileLocation : " + fileLocation + ", networkDisableKeyBlock : " + networkDisableKeyBlock);

					try
					{
						fileLocation = VODContentUtil.changeURIProtocol(fileLocation);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						LogUtil.error(LOGD, "getFile() Exception : " + e.toString());
						fileLocation = null;
					}

					// While the network error screen is showing, a streaming ad is treated as
					// unavailable even if its address converted fine.
					if (true == networkDisableKeyBlock)
						fileLocation = null;

					break;
				}
				default:
				{
					// Any non-streaming type is played from the file location the ads manager
					// reports for this file name.
					fileLocation = mAdsManager.getHomeAdFileLocation(homeAdInfo.m_oFileNameString);
					LogUtil.debug(LOGD, "getFile() FileLocation : " + fileLocation);
					break;
				}
			}
		}

		if(fileLocation == null)
		{
			LogUtil.debug(LOGD, "getFile() FileLocation is null");

			// The failure path advances the play position with wrap-around and the search count,
			// so the same ad is not tried again in this search.
			mHomeAdRtspErrorCount++;
			mHomeAdIndex++;

			if(mHomeAdInfoList.size() <= mHomeAdIndex)
			{
				mHomeAdIndex = 0;
			}

			mHomeAdsearchIndex++;

			// When every entry of the list has been tried, the search ends with a server default
			// instead of calling itself again.
			do
			{
				if(mHomeAdInfoList.size() > mHomeAdsearchIndex) break;

				mHomeAdsearchIndex = 0;

				startServerDefaultPromotion();

				return;
			} while(false);

			searchPlayHomeAdInfo();
			return;
		}

		// The post-increment records the same slot that searchPlayHomeAdInfo resolved, then
		// advances the position so the next start plays the next ad. This holds only while the
		// position is unchanged between those two calls.
		mCurrentHomeAdInfo = mHomeAdInfoList.get(getHomeAdIndex(mHomeAdIndex++));
		getPlayerControll().PlayPromotion(fileLocation, adsPlayType);

		if (mIsPIPFullPlay == false)
			showTriggerMenu(mCurrentHomeAdInfo, getLayout()); // fullPlay 일때는 표출하지 않는다.
	}

	/**
	 * Plays the next server-provided default file in round-robin order, or hands over to the
	 * built-in defaults when there are none or too many are missing.
	 */
	private void startServerDefaultPromotion()
	{
		LogUtil.info(LOGD, "startDefaultPromotion() called");

		// The failure count for home ads is cleared so the next startHomePromotion tries the home
		// list again from scratch.
		mHomeAdRtspErrorCount = 0;

		do
		{
			// After handing over, the missing-file count is reset so the server list gets tried
			// again on the next cycle.
			if (mServerDefaultHomeAdList == null || mServerDefaultHomeAdList.size() == 0 || mServerAdDefaultError > mServerDefaultHomeAdList.size())
			{
				startDefaultHomePromotion();
				mServerAdDefaultError = 0;
				return;
			}

			if(mServerDefaultHomeAdList.size() <= mServerAdDefaultIndex)
			{
				mServerAdDefaultIndex = 0;
			}

			File defaultHomeAdFile = new File(mServerDefaultHomeAdList.get(mServerAdDefaultIndex));
			// A missing file is counted but still passed to the player. With 2 server files,
			// playback falls back once the count has gone above 2 before a later call.
			if(!defaultHomeAdFile.exists()){
				mServerAdDefaultError++;
			}

			LogUtil.debug(LOGD, "startServerDefaultPromotion() mServerAdDefaultIndex : "+mServerAdDefaultIndex);
			String fileLocation = mServerDefaultHomeAdList.get(mServerAdDefaultIndex++);

			ePromotionPlayType adsPlayType = ePromotionPlayType.RESOURCE_DOWNLOAD;

			getPlayerControll().PlayPromotion(fileLocation, adsPlayType);
		} while (false);
	}

	/**
	 * Plays the next built-in default file in round-robin order.
	 */
	private void startDefaultHomePromotion()
	{
		LogUtil.info(LOGD, "startDefaultHomePromotion() called");

		mHomeAdRtspErrorCount = 0;

		do
		{
			if (mDefaultHomeAdFileList == null || mDefaultHomeAdFileList.size() == 0)
			{
				// With no built-in files, the whole cycle restarts after 100 ms. The Handler binds
				// to the calling thread's Looper, so this must run on a thread that has one.
				new Handler().postDelayed(() -> startHomePromotion(), 100);
				break;
			}

			if(mDefaultHomeAdFileList.size() <= mHomeAdDefaultIndex)
			{
				mHomeAdDefaultIndex = 0;
			}

			LogUtil.debug(LOGD, "startDefaultHomePromotion() mHomeAdDefaultIndex : "+mHomeAdDefaultIndex);
			String fileLocation = mDefaultHomeAdFileList.get(mHomeAdDefaultIndex++);

			ePromotionPlayType adsPlayType = ePromotionPlayType.RESOURCE_DOWNLOAD;

			getPlayerControll().PlayPromotion(fileLocation, adsPlayType);
		} while (false);
	}

	/**
	 * Only a non-empty answer replaces the list, so a null or empty answer keeps the previous
	 * server defaults; the loop below only logs the entries.
	 */
	private void getServerDefaultAdFileListInfo()
	{
		LogUtil.info(LOGD, "getServerDefaultAdFileListInfo() called");

		LinkedList<String> defaultHomeAdFileList = mAdsManager.getServerDefaultAdFileList();

		if (defaultHomeAdFileList != null && defaultHomeAdFileList.size() > 0){
			mServerDefaultHomeAdList = defaultHomeAdFileList;

			Iterator<String> iterator = defaultHomeAdFileList.iterator();
			while (iterator.hasNext())
			{
				String defaultHomeAdFile = iterator.next();
				LogUtil.debug(LOGD, "getServerDefaultAdFileListInfo() defaultHomeAdFile : "+defaultHomeAdFile);
			}
		}
	}

	/**
	 * Same rule as the server list: a null or empty answer keeps the previous built-in defaults.
	 */
	private void getHomeDefaultAdFileListInfo()
	{
		LogUtil.info(LOGD, "getHomeDefaultAdFileListInfo() called");

		LinkedList<String> defaultHomeAdFileList = mAdsManager.getDefaultHomeAdFileList();

		if (defaultHomeAdFileList != null && defaultHomeAdFileList.size() > 0){
			mDefaultHomeAdFileList = defaultHomeAdFileList;

			Iterator<String> iterator = defaultHomeAdFileList.iterator();
			while (iterator.hasNext())
			{
				String defaultHomeAdFile = iterator.next();
				LogUtil.debug(LOGD, "getHomeDefaultAdFileListInfo() defaultHomeAdFile : "+defaultHomeAdFile);
			}
		}
	}

	/**
	 * Opens the link of the ad on screen when RED or PREV_REWIND is pressed over a full-size
	 * player with no UI showing.
	 */
	@Override
	public void onKeyEvent(KeyEventBundle keyEventBundle) {
		if (keyEventBundle.getKeyEventType().equals(KeyEventBundle.eKeyEventType.PREV_REWIND)
				|| keyEventBundle.getKeyEventType().equals(KeyEventBundle.eKeyEventType.RED)){

			LogUtil.debug(LOGD,"onKeyEvent() mHomePromotionNoticeType : " + mHomePromotionNoticeType);

			Activity activity = getActivity();

			// The fragment, full-size and UI checks apply only when the activity is a
			// MainActivity; any other activity skips straight to the link handling.
			if (activity instanceof MainActivity)
			{
				MainActivity mainActivity = (MainActivity)activity;
				if (mainActivity.getCurrentFragmentType() != null)
				{
					// fragment 가 있고 UI 가 보이면 return
					if(mainActivity.isUIVisibility()){
						LogUtil.debug(LOGD, "OAP Redkey is not CleanAV");
						return;
					}
				}

				// fullsize에서만 tooltip 수행
				boolean checkFullSizePlayer = PlayerManager.getInstance(mainActivity).checkFullSizePlayer();
				LogUtil.info(LOGD, "onKeyEvent() checkFullSizePlayer: " + checkFullSizePlayer);

				if(!checkFullSizePlayer){
					return;
				}

				if(mainActivity.isUIVisibility()){
					LogUtil.info(LOGD, "onKeyEvent() UIVisibility is true");
					return;
				}
			}

			// In full-play PIP mode the key acts on the banner ad, otherwise on the home ad now
			// playing.
			if (mIsPIPFullPlay == false)
				mShortcutHomeAdInfo = mCurrentHomeAdInfo;
			else
				mShortcutHomeAdInfo = mCurrentPIPAdInfo;

			if (null == mShortcutHomeAdInfo)
			{
				LogUtil.debug(LOGD, "onKeyEvent() mShortcutHomeAdInfo is null");
				return;
			}
			LogUtil.debug(LOGD, "onKeyEvent() mShortcutHomeAdInfo.m_oAdLinkType : " + mShortcutHomeAdInfo.m_oAdLinkType);
			// An empty link type or "0" means the ad has no link, and the key is left unhandled.
			// Otherwise the bundle is marked processed, the hit is reported to the server, and the
			// link is opened.
			if (!TextUtils.isEmpty(mShortcutHomeAdInfo.m_oAdLinkType) && !"0".equals(mShortcutHomeAdInfo.m_oAdLinkType)) {
				keyEventBundle.setAlreadyProcess(true);
				sendLogShortcutHit(mShortcutHomeAdInfo.m_oItemNoString,
						mShortcutHomeAdInfo.m_oAdLinkType,
						mShortcutHomeAdInfo.m_oAdLinkInfoString,
						mShortcutHomeAdInfo.m_oItemIDString);
				AdUtil.HomeAdParse(getActivity(),
						mShortcutHomeAdInfo.m_oAdLinkType,
						mShortcutHomeAdInfo.m_oAdLinkInfoString);
			}
		}
	}

	/*
	 * red key 바로가기 값(homeAdInfo.m_oAdLinkType) 값이 0이면 toolTip(shortcut_img 표출하지 않음).
	 */
	private void showTriggerMenu(HomeAdInfo.Hint homeAdInfo, ViewGroup layout)
	{
		// Shows the shortcut hint for an ad with a link, registers the key observers, and blinks
		// the red key once per entry.
		LogUtil.info(LOGD, "showTriggerMenu() called");

		// A null ad or a null link type shows nothing and leaves the key observers as they are.
		if (homeAdInfo == null || homeAdInfo.m_oAdLinkType == null){
			LogUtil.debug(LOGD, "showTriggerMenu() homeAdInfo : " + homeAdInfo);
			if (homeAdInfo != null)
				LogUtil.debug(LOGD, "showTriggerMenu() homeAdInfo.m_oAdLinkType : " + homeAdInfo.m_oAdLinkType);
			return;
		}

		LogUtil.debug(LOGD, "showTriggerMenu() homeAdInfo.m_oAdLinkType : " + homeAdInfo.m_oAdLinkType);

		mHomePromotionNoticeType = eHomePromotionNoticeType.PROMOTION_HOME_NOTICE_NONE;

		if( !(TextUtils.isEmpty(homeAdInfo.m_oAdLinkType)) && !(homeAdInfo.m_oAdLinkType.equalsIgnoreCase("0")) )
		{
			showShortcut(layout);

			// The flag stops double registration across clips; removeKeyobserver is the only place
			// that clears it.
			if (false == mIsAddKeyObserver)
			{
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PREV_REWIND, this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.RED, this);

				mIsAddKeyObserver = true;
			}

			if (mIsFirstBlink) {
				LogUtil.debug(LOGD, "showTriggerMenu() red key blink");
				// The activity is cast to MainActivity here, so this path expects the home screen
				// activity.
				SimpleRemoteManager.getInstance((MainActivity)(getActivity())).SendIntent("Red", true, false);
				mIsFirstBlink = false;
			}
		}
	}

	/**
	 * Returns the ad that the last handled key press acted on.
	 */
	public HomeAdInfo.Hint getShortcutHomeAdInfo()
	{
		return mShortcutHomeAdInfo;
	}

	/**
	 * Only the start event leads to a log record; middle and end events return at once.
	 */
	public void sendHomePromotionLog(eHomePromotionLogType homePromotionLogType)
	{
		LogUtil.info(LOGD, "sendHomePromotionLog() called. homePromotionLogType : " + homePromotionLogType);

		if(!(homePromotionLogType.equals(eHomePromotionLogType.PROMOTION_HOME_LOG_START)))
			return;

		HomeAdInfo.Hint logInfo;
		if (mIsPIPFullPlay == false)
			logInfo = mCurrentHomeAdInfo;
		else
			logInfo = mCurrentPIPAdInfo;

		if(null == logInfo)
		{
			LogUtil.debug(LOGD, "sendHomePromotionLog() logInfo is null");
			return;
		}

		// If the activity cannot be cast, the UI counts as hidden, so the log is still sent when
		// the ad's flag allows it.
		boolean isUIVisibility = false;
		try
		{
			isUIVisibility = AndroidUtil.checkClassCast(getActivity(), MainActivity.class).isUIVisibility();
		} catch (Exception e)
		{
			isUIVisibility = false;
		} finally
		{
			LogUtil.debug(LOGD, "isUIVisibility : " + isUIVisibility);
			LogUtil.debug(LOGD, "logInfo.m_oLogFlagBoolean : " + logInfo.m_oLogFlagBoolean);
			// A log record is added only when the ad's log flag is explicitly true and no UI
			// covers the clip.
			if(null != logInfo.m_oLogFlagBoolean && logInfo.m_oLogFlagBoolean && !isUIVisibility)
			{
				OPMSSendManager.getInstance().addLog(logInfo.m_oItemIDString, logInfo.m_oItemNoString);
			}
		}
	}

	/**
	 * Requests home-ad metadata; the answer arrives later on the Handler and only updates the
	 * cached state, without starting playback.
	 */
	private void getHomeAdInfo()
	{
		LogUtil.info(LOGD, "getHomeAdInfo() called");

		IGetHomeAdInfo.Param param = new IGetHomeAdInfo.Param();

		// The Handler binds to the calling thread's Looper, so the callback runs on that thread.
		Handler handler = new Handler((Message msg) -> {

			LogUtil.debug(LOGD, "getHomeAdInfo.handleMessage() called");

			if (msg.obj instanceof IGetHomeAdInfo.Return)
			{
				IGetHomeAdInfo.Return returnObject = (IGetHomeAdInfo.Return) msg.obj;
				if (null == returnObject)
				{
					return true;
				}

				HomeAdInfo homeAdInfo = returnObject.m_oHomeAdInfo;

				// The status is stored even when the response carries no ad info, so the
				// do-not-play rule follows the latest response.
				mLastStatus = returnObject.m_oLastStatus;
				if(mLastStatus == null)
				{
					LogUtil.debug(LOGD, "getHomeAdInfo() mLastStatus is null!!");
				}
				else
				{
					LogUtil.debug(LOGD, "getHomeAdInfo() mLastStatus.m_oErrorInteger : "+mLastStatus.m_oErrorInteger);
				}

				if (homeAdInfo == null)
				{
					return true;
				}

				LogUtil.debug(LOGD, "getHomeAdInfo() MetaVersion : " + homeAdInfo.m_oHomeMetaVersionString);
				// m_oHomeMetaVersionString 값 전역변수로 저장
				STBGlobal.getInstance().setAdsMetaVersion(homeAdInfo.m_oHomeMetaVersionString);
				mHomeAdInfoList = homeAdInfo.m_oHomeHintList;

				// The banner list is rebuilt on every response that has ad info, even when its
				// hint list is null.
				getWEBAdInfoList();

				if(mHomeAdInfoList == null)
				{
					return true;
				}

				LogUtil.debug(LOGD, "getHomeAdInfo() homeAdInfo.m_oHintList size : "+mHomeAdInfoList.size());
			}
			else if (msg.obj instanceof Exception)
			{
				Exception e = (Exception) msg.obj;
				LogUtil.error(LOGD, e.getMessage());
			}

			return true;
		});

		mAdsManager.post(new IGetHomeAdInfo(param), handler);
	}

	/**
	 * Reports a shortcut hit to the ads server; the reply is only logged and never changes state.
	 */
	private void sendLogShortcutHit(String itemNo, String adLinkType, String adLinkInfo, String itemId)
	{
		LogUtil.info(LOGD, "sendLogShortcutHit() called. itemNo : "+itemNo+", adLinkType : "+adLinkType+", adLinkInfo : "+adLinkInfo + "itemID : " + itemId);

		ILogShortcutHit.Param param = new ILogShortcutHit.Param();
		param.m_oItemNoString = itemNo;
		param.m_oAdLinkType = adLinkType;
		param.m_oAdLinkInfoString = adLinkInfo;
		// metavversion 전역변수 파라미터와 동일하게 처리
		param.m_oHomeMetaVersionString = STBGlobal.getInstance().getAdsMetaVersion();
		param.m_oItemIDString = itemId;

		Handler handler = new Handler((Message msg) -> {

			LogUtil.debug(LOGD, "SendLogShortcutHit.handleMessage() called");

			if (msg.obj instanceof ILogShortcutHit.Return)
			{
				ILogShortcutHit.Return returnObject = (ILogShortcutHit.Return) msg.obj;
				if (null == returnObject)
				{
					return true;
				}

				LogUtil.debug(LOGD, "SendLogShortcutHit() Result : " + returnObject.m_oResultString);
				LogUtil.debug(LOGD, "SendLogShortcutHit() Reason : " + returnObject.m_oReasonString);
				LogUtil.debug(LOGD, "SendLogShortcutHit() InterfaceId : " + returnObject.m_oInterfaceIdString);
				LogUtil.debug(LOGD, "SendLogShortcutHit() InterfaceVersion : " + returnObject.m_oInterfaceVersionString);
			}
			else if (msg.obj instanceof Exception)
			{
				Exception e = (Exception) msg.obj;
				LogUtil.error(LOGD, e.getMessage());
			}

			return true;
		});

		mAdsManager.post(new ILogShortcutHit(param), handler);
	}

	private void showWebView(String webViewUrl)
	{
		LogUtil.info(LOGD, "showWebView() called");

		mWebViewCallURL = webViewUrl;

		TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BROWSER);
		transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
		transitionBundle.putString("DATA_STRING_CALL_URL", webViewUrl);

		processBundle(transitionBundle);
	}

	private void hideWebView()
	{
		LogUtil.info(LOGD, "hideWebView() called");

		if(null == mWebViewCallURL)
		{
			return;
		}

		Activity activity = getActivity();

		do
		{
			if (null == activity)
			{
				break;
			}

			if (!(getActivity() instanceof MainActivity))
			{
				break;
			}

			if (!(activity instanceof BaseController))
			{
				break;
			}

			BaseController baseController = (BaseController)activity;
			MainActivity mainActivity = (MainActivity) getActivity();

			if (mainActivity.getCurrentFragmentType() != TransitionBundle.eFragmentType.POPUP_BROWSER)
			{
				break;
			}

			BaseFragment baseFragment = UIControlManager.getInstance(baseController).getCurrentFragment();

			if (baseFragment == null)
			{
				break;
			}

			if (baseFragment instanceof BrowserPopupFragment)
			{
				String browserPopupCallURL = ((BrowserPopupFragment)baseFragment).getCallURL();

				if (null != browserPopupCallURL && true == browserPopupCallURL.equalsIgnoreCase(mWebViewCallURL))
				{
					if (mainActivity instanceof BaseController)
					{
						LogUtil.debug(LOGD, "hideWebView()");

						CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
						commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_BROWSER);
						processBundle(commandBundle);
					}
				}
			}
		} while (false);
	}

	private void showShortcut(ViewGroup layout)
	{
		// Builds a fresh hint view of 165.5 by 104 dp at a 12 dp left and 55 dp top margin, after
		// removing any earlier one, so at most one hint view exists.
		LogUtil.info(LOGD, "showShortcut() called");

		hideShortcut(layout);

		Activity activity = getActivity();

		int marginLeft = AndroidUtil.changeDP2Pixel(12);
		int marginTop = AndroidUtil.changeDP2Pixel(55);

		mShortcutView = new View(activity);

		int width = AndroidUtil.changeDP2Pixel(165.5f);
		int height = AndroidUtil.changeDP2Pixel(104);

		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(width, height);
		layoutparams.setMargins(marginLeft, marginTop, 0, 0);

		mShortcutView.setLayoutParams(layoutparams);

		Drawable shortcutImage = mFileManager.getDrawable(activity, Res.drawable.info_shortcut);

		mShortcutView.setBackground(shortcutImage);

		layout.addView(mShortcutView);
	}

	private void hideShortcut(ViewGroup layout)
	{
		// The view is removed from the layout passed in, so the caller must pass the layout it was
		// added to; the reference is dropped in either case.
		if(null == mShortcutView)
		{
			return;
		}

		LogUtil.info(LOGD, "hideShortcut() called");

		layout.removeView(mShortcutView);
		mShortcutView = null;
	}

	private void showTrigger(PopupInfo.ImageInfo imageInfo, ViewGroup layout)
	{
		LogUtil.info(LOGD, "showTrigger() called");

		Activity activity = getActivity();

		hideTrigger(layout);
		showShortcut(layout);

		if (null == imageInfo)
		{
			LogUtil.error(LOGD, "showTrigger() imageInfo is null");
			return;
		}

		String imageLocation = imageInfo.m_oLocationString;
		LogUtil.debug(LOGD, "showTrigger() imageLocation : "+imageLocation);

		if (TextUtils.isEmpty(imageLocation))
		{
			return;
		}

		boolean isExist = mFileManager.isExist(activity, FileManager.IMAGE_FILE_TYPE.MENU_IMAGE, imageLocation);

		if(!isExist)
		{
			LogUtil.error(LOGD, "showTrigger() imageLocation is not exist");
			return;
		}

		Drawable image = mFileManager.getDrawable(activity, FileManager.IMAGE_FILE_TYPE.MENU_IMAGE, imageLocation);

		int width, height;
		if(imageInfo.m_oWidthInteger != null && imageInfo.m_oHeightInteger != null)
		{
			LogUtil.debug(LOGD, "showTrigger() imageInfo.m_oWidthInteger : "+imageInfo.m_oWidthInteger);
			LogUtil.debug(LOGD, "showTrigger() imageInfo.m_oHeightInteger : "+imageInfo.m_oHeightInteger);

			width = AndroidUtil.changeDP2Pixel(imageInfo.m_oWidthInteger);
			height = AndroidUtil.changeDP2Pixel(imageInfo.m_oHeightInteger);
		}
		else
		{
			width = image.getIntrinsicWidth();
			height = image.getIntrinsicHeight();

			LogUtil.debug(LOGD, "showTrigger() LOCAL imageInfo.m_oWidthInteger : "+width);
			LogUtil.debug(LOGD, "showTrigger() LOCAL imageInfo.m_oHeightInteger : "+height);
		}

		showTrigger(activity, width, height, image);
	}

	private void showTrigger(Context context, int width, int height, Drawable image)
	{
		int marginLeft = AndroidUtil.changeDP2Pixel(35);
		int marginTop = AndroidUtil.changeDP2Pixel(99);

		mTriggerImageView = new ImageView(context);

		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(width, height);
		layoutparams.setMargins(marginLeft, marginTop, 0, 0);

		mTriggerImageView.setLayoutParams(layoutparams);
		mTriggerImageView.setImageDrawable(image);

		getLayout().addView(mTriggerImageView);
	}

	private void hideTrigger(ViewGroup layout)
	{
		// Returns early when there is no trigger image, in which case the shortcut is not removed
		// here; endHomePromotion calls hideShortcut itself for that reason.
		if(null ==mTriggerImageView)
		{
			return;
		}

		LogUtil.info(LOGD, "hideTrigger() called. mAdTrigerPopupTimer : "+mAdTrigerPopupTimer);

		if(null !=mAdTrigerPopupTimer)
		{
			mAdTrigerPopupTimer.cancel();
		}

		if(mTriggerImageView != null) {
			getLayout().removeView(mTriggerImageView);
			mTriggerImageView = null;
		}

		hideShortcut(layout);
	}

	private void showPopup(PopupInfo popupInfo)
	{
		LogUtil.info(LOGD, "showPopup() called");

		hidePopup();

		TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_AD_IMAGE);
		transitionBundle.putObject("DATA_OBJECT_POPUP_INFO", popupInfo);
		transitionBundle.putObject("DATA_OBJECT_AD_IMAGE_POPUP_LISTENER", this);

		processBundle(transitionBundle);
	}

	private void hidePopup()
	{
		// Clears the ad image popup and cancels its timer, but only when the activity is a
		// MainActivity that also acts as a BaseController.
		LogUtil.info(LOGD, "hidePopup() called");

		Activity activity = getActivity();

		do
		{
			if (null == activity)
			{
				break;
			}

			if (!(getActivity() instanceof MainActivity))
			{
				break;
			}

			if (!(activity instanceof BaseController))
			{
				break;
			}

			BaseController baseController = (BaseController)activity;
			boolean isExsit = UIControlManager.getInstance(baseController).isExistFragment(TransitionBundle.eFragmentType.POPUP_AD_IMAGE);
			LogUtil.debug(LOGD, "hidePopup() isExsit : " + isExsit);

			if (true == isExsit)
			{
				CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
				commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_AD_IMAGE);
				processBundle(commandBundle);
			}

			if(null != mAdPushPopupTimer)
			{
				mAdPushPopupTimer.cancel();
			}
		} while (false);
	}

	@Override
	public void onFinishAdImagePopup() {
		// Called by the ad image popup when it closes, so its timer stops too.
		LogUtil.info(LOGD, "onFinishAdImagePopup() called");

		// popup 사라질때
		if(null != mAdPushPopupTimer)
		{
			mAdPushPopupTimer.cancel();
		}
	}

	/**
	 * True only when a hint view exists and is visible; after hideShortcut the reference is null
	 * and this returns false.
	 */
	public boolean checkshortcutVisiblity(){
		boolean bResult = false;
		if(null != mShortcutView){
			if(mShortcutView.getVisibility() == View.VISIBLE){
				bResult = true;
			}
		}
		LogUtil.info(LOGD, "checkshortcutVisiblity() called and result : " + bResult);

		return bResult;
	}

	/**
	 * Finds the banner whose item ID matches, ignoring case, records it as the PIP ad and returns
	 * its play address. It returns null when nothing matches, the banner has no play type, or the
	 * location cannot be resolved.
	 */
	public String getBannerPlayUri(String itemId){
		String bannerFileLoc = null;

		if(null == mWebAdInfoList)
			return bannerFileLoc;

		for(int i = 0; i < mWebAdInfoList.size(); i++){
			HomeAdInfo.Hint webAdInfo = mWebAdInfoList.get(i);

			// The first match ends the loop, even when its play type is null and no address
			// results.
			if(webAdInfo.m_oItemIDString.equalsIgnoreCase(itemId)){

				if (null != webAdInfo.m_oPlayType) {
					// The PIP ad is recorded before its address is resolved, so it stays set even
					// when this method returns null.
					mCurrentPIPAdInfo = webAdInfo;

					switch (webAdInfo.m_oPlayType) {
						case STREAMING: {
							boolean networkDisableKeyBlock = LANErrorUtil.getInstance().isShowNetworkError();
							bannerFileLoc = webAdInfo.m_oFileNameString;
							LogUtil.debug(LOGD, "getFile() FileLocation : " + bannerFileLoc + ", networkDisableKeyBlock : " + networkDisableKeyBlock);

							try {
								bannerFileLoc = VODContentUtil.changeURIProtocol(bannerFileLoc);
							} catch (Exception e) {
								e.printStackTrace();
								LogUtil.error(LOGD, "getFile() Exception : " + e.toString());
								bannerFileLoc = null;
							}

							if (true == networkDisableKeyBlock)
								bannerFileLoc = null;

							break;
						}
						default: {
							bannerFileLoc = mAdsManager.getHomeAdFileLocation(webAdInfo.m_oFileNameString);

							if(!TextUtils.isEmpty(bannerFileLoc)){
								// A downloaded file path is wrapped in a file URI carrying PIP
								// query parameters; an empty or null path is returned as is.
								bannerFileLoc = "skbfile://" +
										bannerFileLoc +
										"?lf=0&p=pip";
							}
							LogUtil.debug(LOGD, "getFile() FileLocation : " + bannerFileLoc);
							break;
						}
					}
				}
				break;
			}
		}

		return bannerFileLoc;
	}

	/**
	 * Switches the key handler and logging to the banner ad, clears the hint from the main layout,
	 * and shows it on the PIP layout.
	 */
	public void startFullBanner(){
		mIsPIPFullPlay = true;
		getPIPLayout().setVisibility(View.VISIBLE);
		// Fullbanner 로 변경될때 기존 cta 있으면 없애주고 시작.
		endHomePromotion(getLayout());
		showTriggerMenu(mCurrentPIPAdInfo, getPIPLayout());
	}

	/**
	 * Reverses startFullBanner: it clears the PIP overlays and shows the home ad's hint again. The
	 * PIP ad is forgotten, so a new getBannerPlayUri call is needed before the next full play.
	 */
	public void endFullBanner(){
		mIsPIPFullPlay = false;
		getPIPLayout().setVisibility(View.GONE);
		endHomePromotion(getPIPLayout());
		showTriggerMenu(mCurrentHomeAdInfo, getLayout());
		mCurrentPIPAdInfo = null;
	}

	/**
	 * Rebuilds the banner list from the JSON stored under KEY_BANNER_LIST.
	 */
	private void getWEBAdInfoList(){
		try {
			if(null != mWebAdInfoList)
			{
				mWebAdInfoList.clear();
				mWebAdInfoList = null;
			}

			// The list is created before parsing, so a parse failure leaves an empty or partly
			// filled list rather than null.
			mWebAdInfoList = new LinkedList<>();
			String jsonString = SSMSPManager.getInstance().get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_WEB_FILE, "KEY_BANNER_LIST");

			JSONObject jsonObject = new JSONObject(jsonString);

			// banner list parsing
			JSONArray bannerList = jsonObject.optJSONArray("banner_list");
			if(bannerList != null)
			{
				// banner 개수 만큼 loop
				for(int i = 0; i < bannerList.length(); i++)
				{
					// banner json 가져와서 hint object 생성
					JSONObject banner = (JSONObject)bannerList.opt(i);
					// Null array items are skipped. Any exception from a banner ends the whole
					// parse, and the banners added before it stay in the list.
					if(banner != null)
					{
						HomeAdInfo.Hint hint = new HomeAdInfo.Hint();

						hint.m_oItemIDString = JsonParser.getMandatory(banner, "item_id", String.class);
						hint.m_oItemNoString = JsonParser.getMandatory(banner, "item_seq", String.class);
						hint.m_oPlayType = ADSEnum.PlayType.m_oCodeEnumMap.find(JsonParser.getMandatory(banner, "play_type", String.class));
						hint.m_oFileNameString = JsonParser.getMandatory(banner, "file_name", String.class);
						hint.m_oAdLinkType = JsonParser.getMandatory(banner, "call_type", String.class);
						hint.m_oAdLinkInfoString = JsonParser.getMandatory(banner, "call_object", String.class);
						hint.m_oAdRatingCode = SSMEnumData.eRATING_CODE.m_oCodeEnumMap.find(JsonParser.getMandatory(banner, "grade_cd", String.class));
						hint.m_oDoNotPlayBoolean = NullSafe.getBoolean_01(JsonParser.getMandatory(banner, "exception_method", String.class));
						hint.m_oLogFlagBoolean = NullSafe.getBoolean_yn(JsonParser.getMandatory(banner, "log_flag", String.class));

						mWebAdInfoList.add(hint);
					}
				}
			}
		} catch (Exception e) { // 이슈 발생 시 동작 안하게
			e.printStackTrace();
		}
	}

	/**
	 * Called on entry to the home screen so that the next ad with a link blinks the red key again.
	 */
	public void onEntryHomePromotion()
	{
		LogUtil.debug(LOGD, "onEntryHomePromotion()");
		mIsFirstBlink = true;
	}

	// 0->첫째, 1->둘째, 2->셋째 리턴
	public int getHomeAdIndex(int tempIdx){

		// A single ad always maps to position 0, whatever the shuffle order.
		if (mHomeAdInfoList.size() == 1) {
			return 0;
		}

		// With two ads slot 2 has no entry, so any 2 at or before the position shifts it one
		// place. For example, with [0,2,1], position 1 becomes 2 and returns 1.
		if (mHomeAdInfoList.size() == 2) {
			for(int i = 0; i <= tempIdx; i++){
				if(mShuffleIdxList.get(i) == 2){
					tempIdx++;
					break;
				}
			}
		}

		// Positions from 3 upward lie outside the shuffled slots and map to themselves, so ads
		// beyond the third play in list order.
		if (tempIdx >= mShuffleIdxList.size()) {
			return tempIdx;
		}

		int realIdx = mShuffleIdxList.get(tempIdx);

		LogUtil.debug(LOGD, "getHomeAdIndex() real index " + realIdx);

		return realIdx;
	}

	/**
	 * Logs the shuffle order as a comma-separated list after the given label.
	 */
	private void printShuffleIdxList(String text)
	{
		String log = "";
		for (int i = 0; i < mShuffleIdxList.size(); i++)
		{
			log = log + String.valueOf(mShuffleIdxList.get(i));

			if (i != mShuffleIdxList.size() - 1)
				log = log + ", ";
		}

		LogUtil.info(LOGD, text+" mShuffleIdxList ["+log+"] ");
	}
}

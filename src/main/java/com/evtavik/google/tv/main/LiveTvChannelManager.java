/*
 * Handles live-TV channel changes from remote keys for one BaseController. Digit keys open a
 * direct channel-entry list (LiveTvChannelView). The favorite key jumps to the next bookmarked
 * channel. Channel up/down shows a small channel banner and then asks the controller to play the
 * target. The pending target is kept in mMoveChannel: the banner, the list and the favorite search
 * set it, invokeLiveBundle reads it, and the banner timeout clears it. Channel-key timing in
 * mLastChangeChannelTime and mPressType is shared with the favorite key, and play requests can be
 * deferred on mInvokeHandler.
 */
package com.evtavik.google.tv.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.ad.PauseADManager;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.CommandBundle.eCommandBundleType;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.PlayBundle.eLiveChMode;
import com.evtavik.google.tv.bundle.PlayBundle.ePlayType;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.GoogleAdUtil;
import com.evtavik.google.tv.common.util.KidsWidgetUtil;
import com.evtavik.google.tv.common.util.LANErrorUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NuguNavigationUtil;
import com.evtavik.google.tv.common.util.WindowUtil;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.controller.FragmentControl;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.KeyEventObservable.eKeyEventAction;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.fullFragment.live.LiveTvChannelView;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.patch.PatchManager;
import com.evtavik.google.tv.player.BtvMediaPlayer.PlaybackState;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.popupFragment.browser.TWebViewFragment;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.metv.SSMLiveBookmarkItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements the key-event observer so KeyEventObservable can deliver registered keys to
 * onKeyEvent(KeyEventBundle); the constructor is private, so instances come only from getInstance.
 */
public final class LiveTvChannelManager implements KeyEventObservable.KeyEventObserver {

	private static final String LOGD = "LiveTvChannelManager";
	private final Activity mActivity;
	private final BaseController mBaseController;
	private final ViewGroup mChannelListParentView;
	private final LiveTvChannelView mChannelListView;
	private final RelativeLayout mChannelMicroEpgLayout ;
	private final ImageView mChannelMicroTiltFavoriteImageView;
	private final TextView mChannelMicroChannelNumberTextView;
	private final TextView mChannelMicroChannelNameTextView;

	/**
	 * One manager per controller, created lazily by getInstance; nothing in this class removes
	 * entries, so each cached manager keeps its views for as long as the map holds it.
	 */
	private static HashMap<BaseController, LiveTvChannelManager> mLiveTvChannelManager = new HashMap<>();

	/**
	 * Banner hide delay used unless the STB live channel info setting is "3".
	 */
	private final long CHANNEL_MICRO_EPG_TIMER_DEFAULT = 5 * 1000L;
	/**
	 * Two channel-key presses closer than this many milliseconds during live playback defer the
	 * play request by the same amount, so rapid presses move the banner without starting playback
	 * each time.
	 */
	public final static long DEFAULT_DELAY_TIME = 500;
	/**
	 * Shorter banner hide delay chosen in setChannelMicroEpgTimer when the setting is "3".
	 */
	private final long CHANNEL_MICRO_EPG_TIMER_3000 = 3 * 1000L;
	private final STBGlobal mGlobal;
	/**
	 * Target channel of the next play request.
	 */
	private AVDvbService mMoveChannel;
	/**
	 * Static flag that addKeyEvent sets once digit and favorite keys are registered.
	 */
	public static boolean mIsAddChannelKey = false;
	
	private final long CHANNEL_KIDS_WIDGET_TIMER = 5 * 1000L;
	/**
	 * Bound to the main looper; this class only cancels its callbacks, each time the banner
	 * appears.
	 */
	private Handler mKidsWidgetHideHandler = new Handler(Looper.getMainLooper());
	/**
	 * Time of the previous channel KEY_DOWN, used to choose mDelay.
	 */
	private long mLastDownPressTime = 0;
	/**
	 * Delay applied to the next channel-key play request: 0 or DEFAULT_DELAY_TIME.
	 */
	private long mDelay = DEFAULT_DELAY_TIME;
	/**
	 * Uses the looper of the thread that builds the manager; it holds at most one pending play
	 * request, because every new request clears it first.
	 */
	private Handler mInvokeHandler = new Handler();
	/**
	 * Channel-key press state: 0 before any press, 1 while a key is held, 2 after release.
	 */
	private int mPressType = 0;
	/**
	 * True from a successful addDca until removeDca.
	 */
	private boolean mShowingDca = false;

	/**
	 * Requires the activity layout to contain the channel-list parent and the micro-EPG views,
	 * because the lookups are dereferenced at once. The list view is created here but attached
	 * only later, by addDca.
	 */
	private LiveTvChannelManager(final BaseController controller) {
		LogUtil.info(LOGD, "LiveTvChannelManager() called. create constructor");

		mBaseController = controller;

		mActivity = mBaseController.getActivity();
		mGlobal = ((STBGlobal)mActivity.getApplication());
		mChannelListParentView = mActivity.findViewById(R.id.id_a_main_channel_num_list_layout);
		mChannelMicroEpgLayout = mActivity.findViewById(R.id.livetv_channel_micro_epg_layout);
		mChannelMicroTiltFavoriteImageView = mChannelMicroEpgLayout.findViewById(R.id.livetv_channel_micro_epg_tilt_favorite_imageview);
		mChannelMicroChannelNumberTextView = mChannelMicroEpgLayout.findViewById(R.id.livetv_channel_micro_epg_number_textview);
		mChannelMicroChannelNameTextView = mChannelMicroEpgLayout.findViewById(R.id.livetv_channel_micro_epg_channel_name_textview);
		Res.setBackground(mChannelMicroTiltFavoriteImageView, Res.drawable.info_ch_favorite);
		mChannelListView = new LiveTvChannelView(mActivity);
		// Connects selection to playback, and visibility changes to focus saving and OK/BACK/EXIT
		// registration.
		mChannelListView.setListener(onSelectEvent, onVisibilityListener);


	}

	/**
	 * Attaches the list where it can be seen, and hides the channel banner first so the two never
	 * overlap.
	 */
	private void addDca() {
		if(mChannelListView == null) {
			LogUtil.info(LOGD, "ChannelListView is null");
			return;
		}

		boolean adShowing = GoogleAdUtil.isShowAdUi();

		// The list can take focus inside the activity only when the app is in the foreground and
		// no Google ad UI is shown; otherwise it goes into a separate window.
		final boolean requestFocusable = STBGlobal.getInstance().checkForground() && !adShowing;

		ViewParent currentParent = mChannelListView.getParent();
		hideChannelMicroEpg();
		if(requestFocusable) {
			// A list already in the layout parent from an earlier show stays attached and is only
			// made visible again.
			if(currentParent == null) {
				mChannelListParentView.addView(mChannelListView);
			}
			mChannelListView.setVisibility(View.VISIBLE);
			mShowingDca = true;
		}
		else {
			// 포커스를 받을 수 없는 상태에서는 윈도우에 직접 추가
			try {
				// A list still inside the layout parent is detached first, because a view can have
				// only one parent. A list with any other parent is taken to be in the window
				// already and is left alone.
				if(currentParent == mChannelListParentView) {
					LogUtil.info(LOGD, "remove ChannelListView");
					mChannelListParentView.removeView(mChannelListView);
				}
				else if(currentParent != null) {
					LogUtil.info(LOGD, "ChannelListView already added");
					return;
				}
				LogUtil.info(LOGD, "add ChannelListView to window");
				// The callback handed to the window hides the list view.
				WindowUtil.INSTANCE.addView(mChannelListView, () -> {
					mChannelListView.hideView();
				});
				mChannelListView.setVisibility(View.VISIBLE);
				mShowingDca = true;

			}catch (final Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Runs from onHide. In the layout parent the list is only set to GONE and stays attached for
	 * reuse; from a window it is removed. The flag is cleared before any early return.
	 */
	private void removeDca() {
		mShowingDca = false;
		if(mChannelListView == null) {
			LogUtil.info(LOGD, "ChannelListView is null");
			return;
		}

		ViewParent currentParent = mChannelListView.getParent();
		if(currentParent == null) {
			LogUtil.info(LOGD, "ChannelListView already removed");
			return;
		}

		if(!(currentParent instanceof ViewManager)) {
			LogUtil.info(LOGD, "ChannelListView invalid parent");
			return;
		}

		ViewManager parent = (ViewManager)currentParent;

		if(mChannelListParentView == parent) {
			mChannelListView.setVisibility(View.GONE);
		}
		else {
			LogUtil.info(LOGD, "remove ChannelListView from window");
			WindowUtil.INSTANCE.removeView(mChannelListView);
		}
	}

	/**
	 * Reports whether addDca attached the list; isVisible checks the view's visibility instead.
	 */
	public boolean isShowingDca() {
		return mShowingDca;
	}

	/**
	 * Digit entry from a raw Android key code: KEYCODE_0 to KEYCODE_9 map by offset, so KEYCODE_5
	 * gives 5, and other codes are ignored. Unlike the bundle overload, this path does not check
	 * sleep, viewing limits, network errors or kidszone exit.
	 */
	public void onKeyEvent(final int keyCode) {
		LogUtil.debug(LOGD, "onKeyEvent");
		int num = keyCode - KeyEvent.KEYCODE_0;

		if(num > -1 && num < 10) {
			if(isEnableChannelZapping()) {
				// The first digit opens and focuses the list; later digits only append to it.
				if(mChannelListView.getVisibility() != View.VISIBLE) {
					addDca();
					mChannelListView.showView(false);
					mChannelListView.requestFocus();
					// Raises the in-layout parent and closes a busy pause ad so nothing covers the
					// list.
					mChannelListParentView.bringToFront();

					if (PauseADManager.getInstance().isBusy()) {
						PauseADManager.getInstance().hidePauseAd(true);
					}
				}

				mChannelListView.putNumber(num);
			}
		}
	}

	/**
	 * Lazily creates the manager for this controller and returns the cached one on every later
	 * call.
	 */
	public static LiveTvChannelManager getInstance(BaseController bc) {
		if (mLiveTvChannelManager.get(bc) == null) {
			final LiveTvChannelManager liveTvChannelManager = new LiveTvChannelManager(bc);

			mLiveTvChannelManager.put(bc, liveTvChannelManager);
		}

		return mLiveTvChannelManager.get(bc);
	}
	
	/**
	 * Registers single presses of the ten digit keys and the favorite key. Channel up/down are not
	 * registered here; they arrive through OnChannelKeyProcess.
	 */
	public void addKeyEvent() {
		LogUtil.info(LOGD, "addKeyEvent() called");
		
		KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.NUM_0, this);
		KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.NUM_1, this);
		KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.NUM_2, this);
		KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.NUM_3, this);
		KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.NUM_4, this);
		KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.NUM_5, this);
		KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.NUM_6, this);
		KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.NUM_7, this);
		KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.NUM_8, this);
		KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.NUM_9, this);
		
		KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.FAVORITE_CHANNEL, this);

		LogUtil.debug(LOGD, "addKeyEvent" + " | currentModel : " + STBGlobal.getInstance().getCurrentStbModel());
        mIsAddChannelKey = true;
	}

	/**
	 * Resets the list to hidden when processing starts.
	 */
	public void startProcess() {
		LogUtil.info(LOGD, "startProcess() called");
		mChannelListView.hideView();
	}


	/**
	 * Hides both the banner and the list.
	 */
	public void endProcess() {
		LogUtil.info(LOGD, "endProcess() called");
		hideChannelMicroEpg();
		mChannelListView.hideView();
	}

	public void hideChannelListView() {
		mChannelListView.hideView();
	}

	/**
	 * Registered only while the list is shown, from onShow. BACK listens to every KEY_DOWN, not
	 * just single presses.
	 */
	private void addHideKeyEvent() {
		LogUtil.info(LOGD, "addHideKeyEvent() called");
		
		KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.OK, this);
		KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_DOWN, eKeyEventType.BACK, this);
		KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.EXIT, this);
	}
	
	/**
	 * Paired with addHideKeyEvent and called from onHide.
	 */
	private void removeHideKeyEvent() {
		LogUtil.info(LOGD, "removeHideKeyEvent() called");
		
		KeyEventObservable.getInstance().removeObserver(eKeyEventType.OK, this);
		KeyEventObservable.getInstance().removeObserver(eKeyEventType.BACK, this);
		KeyEventObservable.getInstance().removeObserver(eKeyEventType.EXIT, this);
	}

	public boolean isVisible() {
		return mChannelListView != null && mChannelListView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onKeyEvent(KeyEventBundle keyEventBundle) {
		boolean alreadyProcessed = keyEventBundle.isAlreadyProcess();
		eKeyEventType keyEventType = keyEventBundle.getKeyEventType();
		eKeyEventAction keyEventAction = keyEventBundle.getKeyAction();
        LogUtil.debug(LOGD, "onKeyEvent()" + " keyEventType : " + keyEventType.name() + ", keyEventAction : " + keyEventAction + ", isAlreadyProcess : " + alreadyProcessed);

		boolean isSleep = STBAPIManager.getInstance().isSleep();
		boolean isChildrenSeeLimit = mGlobal.isChildrenSeeLimit();
		boolean networkDisableKeyBlock = LANErrorUtil.getInstance().isShowNetworkError();
		boolean isExitKidszoneProcessing = KidszoneManager.getInstance().isExitKidszoneProcessing();

		if (!isSleep && !isChildrenSeeLimit && !networkDisableKeyBlock && !isExitKidszoneProcessing) {

			// The ordinal doubles as the digit: the first ten eKeyEventType constants are treated
			// as 0 to 9 and passed to putNumber.
			if (keyEventBundle.getKeyEventType().ordinal() < 10 && !keyEventBundle.isAlreadyProcess()) {
				if(isEnableChannelZapping()) {
					if(mChannelListView.getVisibility() != View.VISIBLE) {
						addDca();
						mChannelListView.showView(false);
						mChannelListView.requestFocus();
						mChannelListParentView.bringToFront();
						
						if (PauseADManager.getInstance().isBusy()) {
							PauseADManager.getInstance().hidePauseAd(true);
						}
					}
	
					mChannelListView.putNumber(keyEventBundle.getKeyEventType().ordinal());
				}
			}
			else if(keyEventBundle.getKeyEventType() == eKeyEventType.OK){
				// OK counts as consumed only when doSelect reports that it handled the entry.
				if (!keyEventBundle.isAlreadyProcess() && mChannelListView.getVisibility() == View.VISIBLE) {
					if(mChannelListView.doSelect()) {
						keyEventBundle.setAlreadyProcess(true);
					}
				}
			}
			else if(keyEventBundle.getKeyEventType() == eKeyEventType.BACK){
				// BACK and EXIT are consumed only when they close a visible list.
				if (!keyEventBundle.isAlreadyProcess() && mChannelListView.getVisibility() == View.VISIBLE) {
					mChannelListView.hideView();
					keyEventBundle.setAlreadyProcess(true);
				}
			}
			else if(keyEventBundle.getKeyEventType() == eKeyEventType.EXIT){
				if (!keyEventBundle.isAlreadyProcess() && mChannelListView.getVisibility() == View.VISIBLE) {
					mChannelListView.hideView();
					keyEventBundle.setAlreadyProcess(true);
				}
			}
			else if (keyEventBundle.getKeyEventType() == eKeyEventType.FAVORITE_CHANNEL) {
				// Presses within CHANGE_CHANNEL_DELAY (150 ms) of the last favorite or channel-key
				// change are dropped. The timestamp is updated even when the bundle was already
				// processed.
				long currentTime = System.currentTimeMillis();
				//key double press 방어 로직
				if (currentTime < mLastChangeChannelTime + CHANGE_CHANNEL_DELAY) {
					return;
				}
				mLastChangeChannelTime = currentTime;
				if (!keyEventBundle.isAlreadyProcess()) {
					// Bookmarks come back sorted by channel number, or null if any still has no
					// number after sorting; null goes straight to the not-found popup.
					List<SSMLiveBookmarkItem> favoriteList = ascendingorder(ServerGlobal.getInstance().getLiveBookmarkList());
					int startChNum = 0;

					if(favoriteList != null && favoriteList.size() > 0){

						int iFavoriteLen = favoriteList.size();

						// Finds the first bookmark numbered above the current channel. With
						// favorites 5, 11 and 30 on channel 11, the start index is 2. On channel
						// 40 nothing is higher, so the start stays 0 and the search wraps to 5.
						// With no current channel the start is 0.
						int i=0;
						int getListSize = 0;
						AVDvbService curChannelInfo = mGlobal.getCurrentChannelInfo();
						if(curChannelInfo != null){
							for(i=0;i<iFavoriteLen;i++){
								SSMLiveBookmarkItem fItem = null;
								try {
									fItem = favoriteList.get(i);
								} catch (Exception e){}
								if (getChannelNo(fItem) > curChannelInfo.getCh()){
									startChNum = i;
									break;
								}else if(i + 1 < iFavoriteLen){
									continue;
								}else{
									getListSize = i;
									break;
								}
							}
						}
						//키즈존 재생 중에는 키즈 채널로만 이동
						boolean isKidsPlaying = KidszoneManager.getInstance().getKidszonePlaying();
						TVSManager tvsManager = TVSManager.getInstance();
						// Visits every bookmark once, cyclically from the start index; for a start
						// of 2 with 3 bookmarks, the order is 2, 0, 1. The first bookmark that
						// resolves to a known channel is played, limited to kids channels during
						// kidszone playback, so bookmarks that cannot be resolved are skipped.
						for(i=startChNum;i<(iFavoriteLen+startChNum);i++){
							int tempIndex = i;
							if(tempIndex < iFavoriteLen){
								getListSize = tempIndex;
							}else{
								tempIndex = tempIndex - iFavoriteLen;
								getListSize = tempIndex;
							}

							AVDvbService getChannelInfo= null;
							SSMLiveBookmarkItem liveBookItem = null;
							try {
							    liveBookItem = favoriteList.get(getListSize);
							} catch (Exception e) {

							}

							if(liveBookItem != null) {
								// Looks up by service id first, then falls back to the channel
								// number.
								getChannelInfo = tvsManager.getChannelInfoByServiceId(AndroidUtil.getIntValue(liveBookItem.getServiceId(), -1));
								if(getChannelInfo == null) {
									getChannelInfo = tvsManager.getChannelInfo(getChannelNo(liveBookItem));
								}
							}

							if(getChannelInfo != null) {
								if (isKidsPlaying) {
									if (KidszoneManager.getInstance().isKidsChannel(getChannelInfo.getSid())) {
										mMoveChannel = getChannelInfo;
										invokeLiveBundle(true, eLiveChMode.MODE_FAVORITE_CHANNEL_KEY);
										keyEventBundle.setAlreadyProcess(true);
										return;
									}
								} else {
									mMoveChannel = getChannelInfo;
									invokeLiveBundle(true, eLiveChMode.MODE_FAVORITE_CHANNEL_KEY);
									keyEventBundle.setAlreadyProcess(true);
									return;
								}

							}
						}
					}

					// Reached when no bookmark resolved: shows the not-found popup without
					// dimming, and closes a T-commerce web view that has not finished loading.
					TransitionBundle transitionBundle = new TransitionBundle(eFragmentType.POPUP_FAVORITE_CHANNEL_NOT_FOUND);
					transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", false);
					mBaseController.processBundle(transitionBundle);
					keyEventBundle.setAlreadyProcess(true);
					final BaseFragment tWeb = FragmentControl.getInstance(mBaseController).getFragmentForType(eFragmentType.POPUP_T_COMMERCE_WEBVIEW);
					if (tWeb instanceof TWebViewFragment && !((TWebViewFragment) tWeb).isPageLoadFinished()) {
						tWeb.onFinish();
					}
				}
			}
			else if (keyEventBundle.getKeyEventType() == eKeyEventType.CHANNEL_DOWN || keyEventBundle.getKeyEventType() == eKeyEventType.CHANNEL_UP) {
				long currentTime = System.currentTimeMillis();
				// While a viewing limit or the patch popup is showing, only press tracking is
				// updated so later presses are timed correctly; the channel does not change.
				if (mGlobal.isChildrenSeeLimit()) {
					if (keyEventBundle.getKeyAction() == eKeyEventAction.KEY_DOWN) {
						mLastDownPressTime = currentTime;
						mPressType = 1;
					} else if (keyEventBundle.getKeyAction() == eKeyEventAction.KEY_UP) {
						mPressType = 2;
					}
					return;
				}

				if (PatchManager.getInstance().isPatchPopupShowing()) {
					if (keyEventBundle.getKeyAction() == eKeyEventAction.KEY_DOWN) {
						mLastDownPressTime = currentTime;
						mPressType = 1;
					} else if (keyEventBundle.getKeyAction() == eKeyEventAction.KEY_UP) {
						mPressType = 2;
					}
					return;
				}

				if (keyEventBundle.getKeyAction() == eKeyEventAction.KEY_DOWN) {

					GoogleAdUtil.hideAdView();

					// Presses 300 ms apart during live playback defer the play request by 500 ms.
					// Presses 800 ms apart, or any press outside live playback, play at once.
					if ((currentTime - mLastDownPressTime <= DEFAULT_DELAY_TIME) && (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE)) {
						mDelay = DEFAULT_DELAY_TIME;
					}
					else {
						mDelay = 0;
					}
					mLastDownPressTime = currentTime;

					// iDirection is the entry-path code for the play request (1 for up, 2 for
					// down); direction below is the step through the list.
					int iDirection = keyEventBundle.getKeyEventType() == eKeyEventType.CHANNEL_UP ? 1 : 2;

					// A repeat KEY_DOWN while the key is still held, within 150 ms of the last
					// change, does not move the banner. It only re-posts the play request, and
					// only if the player is not preparing or playing. With a last change at
					// t=1000, a repeat at t=1100 lands here but one at t=1150 does not. The lower
					// bound ignores a stored time that lies in the future.
					if (mPressType == 1 && mLastChangeChannelTime <= currentTime && currentTime < mLastChangeChannelTime + CHANGE_CHANNEL_DELAY) {

						PlaybackState playbackState = PlayerManager.getInstance((MainActivity) mActivity).getPlaybackState();
						if (playbackState != PlaybackState.Prepared &&
								playbackState != PlaybackState.Preparing &&
								playbackState != PlaybackState.Started) {

							mInvokeHandler.removeCallbacksAndMessages(null);

							if (mDelay <= 0) {
								invokeLiveBundle(false, false, eLiveChMode.MODE_CH_BUTTON, iDirection);
							}
							else {
								mInvokeHandler.postDelayed(() -> {
									invokeLiveBundle(false, false, eLiveChMode.MODE_CH_BUTTON, iDirection);
								}, mDelay);
							}
						}

						return;
					}

					// Starts a new change: marks the key as held and stamps the change time used
					// by the check above and by the favorite key.
					mPressType = 1;
					mLastChangeChannelTime = currentTime;

					eKeyEventType keyType = keyEventBundle.getKeyEventType();
					// -1 steps down the channel list and +1 steps up.
					int direction = keyType == eKeyEventType.CHANNEL_DOWN || keyType == eKeyEventType.FAV_CHANNEL_DOWN_TILT ? -1 : 1;
					AVDvbService curChannelInfo = mGlobal.getCurrentChannelInfo();

					// During live playback the step is usually reset to 0 with the current channel
					// as target, so the banner shows and replays the current channel. The step is
					// kept in audio mode away from the home menu, or when an emergency-mode VOD
					// channel, the virtual VOD channel page or the promotion page is showing. Then
					// it applies to mMoveChannel, so repeated presses build on the last banner
					// target.
					if (PlayerManager.MediaType.LIVE == mGlobal.getCurrentPlayerType()) {
						if (mActivity instanceof MainActivity) {
							MainActivity activity = (MainActivity) mActivity;
							BaseFragment g2 = UIControlManager.getInstance(activity).getG2WebFragment();
							if (1 == activity.getAudioMode()) {
								if (isHomeMenu(g2)) {
									direction = 0;
									mMoveChannel = curChannelInfo;
								}
							}
							else {
								if (!(STBGlobal.getInstance().getEmergencyMode() && curChannelInfo != null && curChannelInfo.getChannelType() == LivePlayer.VOD_CHANNEL) &&
										!isVodChannel(g2, true) &&
										!isPromotionPage(g2)) {
									direction = 0;
									mMoveChannel = curChannelInfo;
								}
							}
						}
					}
					else {
						// Outside live playback the target always restarts from the current
						// channel. The step survives only under the same VOD or promotion
						// conditions, and showChannelMicroEpg then stores the target but shows no
						// banner.
						mMoveChannel = curChannelInfo;
						if (mActivity instanceof MainActivity) {
							MainActivity activity = (MainActivity) mActivity;
							if (1 == activity.getAudioMode()) {
								direction = 0;
							}
							else {
								BaseFragment g2 = UIControlManager.getInstance(activity).getG2WebFragment();

								if (!(STBGlobal.getInstance().getEmergencyMode() && curChannelInfo != null && curChannelInfo.getChannelType() == LivePlayer.VOD_CHANNEL) &&
										!isVodChannel(g2, true) &&
										!isPromotionPage(g2)) {
									direction = 0;
								}
							}
						}
						else {
							direction = 0;
						}
					}

					// Moves mMoveChannel to the neighbouring channel through the banner, then
					// replaces any pending play request with one for that target.
					processChannelMove(direction);
					mInvokeHandler.removeCallbacksAndMessages(null);

					if (mDelay <= 0) {
						invokeLiveBundle(false, false, eLiveChMode.MODE_CH_BUTTON, iDirection);
					}
					else {
						mInvokeHandler.postDelayed(() -> {
							invokeLiveBundle(false, false, eLiveChMode.MODE_CH_BUTTON, iDirection);
						}, mDelay);
					}
				}
				else if (keyEventBundle.getKeyAction() == eKeyEventAction.KEY_UP) {
					// Release marks the key as up, so the next KEY_DOWN starts a new change
					// instead of counting as a repeat.
					mPressType = 2;
				}
			}

		} else {
            // Logs which blocking condition suppressed the key.
            LogUtil.debug(LOGD, "onKeyEvent()" + " isSleep : " + isSleep);
            LogUtil.debug(LOGD, "onKeyEvent()" + " isChildrenSeeLimit : " + isChildrenSeeLimit);
            LogUtil.debug(LOGD, "onKeyEvent()" + " networkDisableKeyBlock : " + networkDisableKeyBlock);
            LogUtil.debug(LOGD, "onKeyEvent()" + " isExitKidszoneProcessing : " + isExitKidszoneProcessing);
        }
	}

	/**
	 * True only while the home web fragment is visible and its last menu is the virtual VOD
	 * channel, or, when asked, while the global virtual-VOD flag is set.
	 */
	private boolean isVodChannel(BaseFragment g2, boolean isCheckVirtualVodChannel) {
		if(g2 instanceof HomeFragment && !g2.isFragmentHidden()) {
			if("VIRTUAL_VOD_CHANNEL".equals(STBGlobal.getInstance().getLastWebMenu())) {
				return true;
			}
			if(isCheckVirtualVodChannel && STBGlobal.getInstance().isVirtualVodChannel()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * True only while the home web fragment is visible on the channel promotion menu.
	 */
	private boolean isPromotionPage(BaseFragment g2) {
		if(g2 instanceof HomeFragment && !g2.isFragmentHidden()) {
			if("CHANNEL_PROMOTION_PAGE".equals(STBGlobal.getInstance().getLastWebMenu())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only while the home web fragment is visible on the home menu.
	 */
	private boolean isHomeMenu(BaseFragment g2) {
		if(g2 instanceof HomeFragment && !g2.isFragmentHidden()) {
			if("HOME".equals(STBGlobal.getInstance().getLastWebMenu())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes the bookmark's own channelNo when it parses to zero or more; otherwise it looks up the
	 * channel by service id. -1 means unknown, including for a null item, and because it is never
	 * above a real channel number, such bookmarks never become the favorite search start.
	 */
	private int getChannelNo(SSMLiveBookmarkItem item) {
		if(item == null) return -1;
		
		if(item.getChannelNo() != null && item.getChannelNo().length() > 0) {
			int channelNo = AndroidUtil.getIntValue(item.getChannelNo(), -1);
			if(channelNo >= 0) return channelNo;
		}
		
		if(item.getServiceId() != null && item.getServiceId().length() > 0) {
			int serviceId = AndroidUtil.getIntValue(item.getServiceId(), -1);
			AVDvbService service = TVSManager.getInstance().getChannelInfoByServiceId(serviceId);
			if(service == null) return -1;
			return service.getCh();
		}
		
		return -1;
	}
	
	/**
	 * Sorts lists of two or more in place by channel number. If any item still has a null
	 * channelNo afterward, meaning the comparator could not fill it, the whole result is null. A
	 * single-item list is returned unsorted and unchecked.
	 */
	private List<SSMLiveBookmarkItem> ascendingorder(List<SSMLiveBookmarkItem> favoriteItemList){
		LogUtil.debug(LOGD, "ascendingorder Called");
		if (null != favoriteItemList && 1 < favoriteItemList.size())
		{
			try{
				Collections.sort(favoriteItemList, mLiveBookmarkItemComparator);
			}catch(Exception e){
				LogUtil.info(LOGD, "Collections.sort error");
			}

			for(SSMLiveBookmarkItem item : favoriteItemList) {
				if(item.getChannelNo() == null) {
					favoriteItemList = null;
					break;
				}
			}
		}
		return favoriteItemList;
	}
	
	/**
	 * Compares by channel number. A missing channelNo is filled from the service-id lookup and
	 * written back into the bookmark, which is what lets the null check in ascendingorder pass.
	 * Items that cannot be resolved compare as equal (0). For numbers 30 and 5 the result is 25,
	 * so 5 sorts first.
	 */
	private Comparator<SSMLiveBookmarkItem> mLiveBookmarkItemComparator = (object1, object2) -> {
        int channelNo1;
        int channelNo2;

        if(object1.getChannelNo() == null || object1.getChannelNo().length() <= 0) {
            if(object1.getServiceId() != null && object1.getServiceId().length() > 0) {
                int serviceId1 = AndroidUtil.getIntValue(object1.getServiceId(), -1);
                AVDvbService service1 = TVSManager.getInstance().getChannelInfoByServiceId(serviceId1);
                if(service1 == null) return 0;
                channelNo1 = service1.getCh();
                object1.setChannelNo(Integer.toString(channelNo1));

            } else {
                return 0;
            }
        } else {
            channelNo1 = AndroidUtil.getIntValue(object1.getChannelNo(), -1);
        }

        if(object2.getChannelNo() == null || object2.getChannelNo().length() <= 0) {
            if(object2.getServiceId() != null && object2.getServiceId().length() > 0) {
                int serviceId2 = AndroidUtil.getIntValue(object2.getServiceId(), -1);
                AVDvbService service2 = TVSManager.getInstance().getChannelInfoByServiceId(serviceId2);
                if(service2 == null) return 0;
                channelNo2 = service2.getCh();
                object2.setChannelNo(Integer.toString(channelNo2));
            } else {
                return 0;
            }
        } else {
            channelNo2 = AndroidUtil.getIntValue(object2.getChannelNo(), -1);
        }

        return channelNo1 - channelNo2;
	};

	/**
	 * Enter in the list: a resolved channel becomes the target and is played as direct input;
	 * otherwise the list closes and the entered number is reported as unavailable.
	 */
	private LiveTvChannelView.OnEnterKeyListener onSelectEvent = new LiveTvChannelView.OnEnterKeyListener() {
		
		@Override
		public void onEnterKey(AVDvbService selectedChannel, int channelNo) {
			if(selectedChannel != null) {
				mMoveChannel = selectedChannel;
				mChannelListView.hideView();
				invokeLiveBundle(false, eLiveChMode.MODE_DIRECT_INPUT);
			} else {
				mChannelListView.hideView();
				showNoExistPopup(channelNo);
			}
		}
	};
	/**
	 * Pairs the list's show and hide. The current fragment's focus is saved on show and requested
	 * back on hide, the OK/BACK/EXIT observers exist only while the list is shown, and hiding also
	 * detaches the list through removeDca.
	 */
	private LiveTvChannelView.OnVisibilityListener onVisibilityListener = new LiveTvChannelView.OnVisibilityListener() {
		@Override
		public void onShow() {
			LogUtil.info(LOGD, "onVisibilityListener.onShow() called");
			mBaseController.processBundle(new CommandBundle(eCommandBundleType.CURRENT_FRAGMENT_FOCUS_SAVE));
			addHideKeyEvent();
		}

		@Override
		public void onHide() {
			LogUtil.info(LOGD, "onVisibilityListener.onHide() called");
			mBaseController.processBundle(new CommandBundle(eCommandBundleType.CURRENT_FRAGMENT_FOCUS_REQUEST));
			removeHideKeyEvent();
			removeDca();
		}
	};
	
	/**
	 * In the background, digits always zap. In the foreground they are refused while a text field
	 * has focus, so typing is not read as channel entry.
	 */
	private boolean isEnableChannelZapping() {
		if(STBGlobal.getInstance().checkForground() == false) return true;
		
		if(mActivity != null) {
			View v = mActivity.getCurrentFocus();
			if(v instanceof EditText) return false;
			return true;
		}
		return false;
	}

	/**
	 * Does nothing with a missing or empty channel table. Starts from mMoveChannel and falls back
	 * to the current channel once the banner timeout has cleared it.
	 */
	private void processChannelMove(int direction) {
		List<AVDvbService> channelInfoList = TVSManager.getInstance().getChannelInfoList();
		
		if(channelInfoList == null || channelInfoList.size() == 0) return;
		
		if(mMoveChannel == null) mMoveChannel = mGlobal.getCurrentChannelInfo();

		showChannelMicroEpg(getChannelInfo(channelInfoList, mMoveChannel, direction, KidszoneManager.getInstance().getKidszonePlaying()), false);
	}

	/**
	 * Returns the channel 'direction' steps from channelInfo, wrapping at both ends. A null
	 * channelInfo gives the first entry, and a null or empty list returns channelInfo unchanged.
	 * With 10 channels, index 9 plus 1 gives 0 and index 0 minus 1 gives 9. In kids-only mode a
	 * nonzero step picks the next or previous kids channel, with index 0 if there is none, and a
	 * step of 0 keeps the index.
	 */
	public static AVDvbService getChannelInfo(List<AVDvbService> channelInfoList, AVDvbService channelInfo, int direction, boolean kidsChannelOnly) {
		if(channelInfoList != null && channelInfoList.size() > 0) {
			int length = channelInfoList.size();
			int index = 0;
			
			if(channelInfo == null) {
				return channelInfoList.get(index);
			}
			else {
				index = getChannelIndex(channelInfoList, channelInfo);
				if(kidsChannelOnly) {
					if(direction != 0) {
						index = direction > 0 ? getNextKidsChannelIndex(channelInfoList, index) : getPrevKidsChannelIndex(channelInfoList, index);
						if(index < 0) {
							index = 0;
						}
					}
				}
				else {
					index += direction;
					if(index < 0) {
						index = length - 1;
					}
					else if(index >= length) {
						index = 0;
					}
				}
			}
			
			return channelInfoList.get(index);
		}
		return channelInfo;
	}
	
	/**
	 * Matches by service id first, then by channel number; an unmatched channel maps to index 0,
	 * so stepping starts from the first entry.
	 */
	private static int getChannelIndex(List<AVDvbService> channelInfoList, AVDvbService channelInfo) {
		if(channelInfoList != null && channelInfo != null) {
			for(int i=0;i<channelInfoList.size();i++) {
				if(channelInfoList.get(i).getSid() == channelInfo.getSid()) return i;
			}
			for(int i=0;i<channelInfoList.size();i++) {
				if(channelInfoList.get(i).getCh() == channelInfo.getCh()) return i;
			}
		}
		return 0;
	}
	
	/**
	 * Favorite zapping passes the same flag as both the favorite and the tilt marker.
	 */
	private void invokeLiveBundle(final boolean isFavoriteZapping, eLiveChMode eLiveChMode) {
		invokeLiveBundle(isFavoriteZapping, isFavoriteZapping, eLiveChMode);
	}

	/**
	 * Delegates with no channel-key entry path (0).
	 */
	private void invokeLiveBundle(final boolean isFavoriteZapping, final boolean isTiltZapping, eLiveChMode eLiveChMode) {
		invokeLiveBundle(isFavoriteZapping, isFavoriteZapping, eLiveChMode, 0);
	}

	/**
	 * Builds and sends the live play request for mMoveChannel; without a target it does nothing.
	 */
	private void invokeLiveBundle(final boolean isFavoriteZapping, final boolean isTiltZapping, eLiveChMode eLiveChMode, int liveEntryPathChannelKey) {
        if(mMoveChannel == null) {
            return;
        }

		STBGlobal stbGlobal = STBGlobal.getInstance();
		// When same-channel checking is on outside kidszone and the target is already the unmuted
		// live channel, no replay is sent. A normal channel only clears the screen and keeps the
		// mini EPG, and a VOD-type channel is ignored while its VOD page is shown.
		if (PlayerManager.MediaType.LIVE == stbGlobal.getCurrentPlayerType() &&
				!KidszoneManager.getInstance().getKidszone() &&
				PlayerManager.getInstance((STBGlobal.getInstance().getMainActivity())).getCheckSameLiveChannel()) {
			AVDvbService curChannelInfo = stbGlobal.getCurrentChannelInfo();
			boolean mute = PlayerManager.getInstance((STBGlobal.getInstance().getMainActivity())).getMuteMainPlayer();
			LogUtil.debug(LOGD, "invokeLiveBundle() : " + mute);
			if (curChannelInfo != null && curChannelInfo.getSid() == mMoveChannel.getSid()) {

				if (!mute) {
					if (curChannelInfo.getChannelType() != LivePlayer.VOD_CHANNEL) {
						SendInterfaceManager.getInstance().sendNotifyClearScreen("channel");
						CommandBundle clearSaveBundle = new CommandBundle(eCommandBundleType.FRAGMENT_CLEAR_SAVE_TYPE);
						clearSaveBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", eFragmentType.LIVE_MINI_EPG);
						mBaseController.processBundle(clearSaveBundle);
						return;
					}
					else if (mActivity instanceof MainActivity) {
						MainActivity activity = (MainActivity) mActivity;
						BaseFragment g2 = UIControlManager.getInstance(activity).getG2WebFragment();
						if (isVodChannel(g2, false)) {
							return;
						}
					}
				}
			}
		}

		// Turns same-channel checking back on for later requests.
		PlayerManager.getInstance((STBGlobal.getInstance().getMainActivity())).setCheckSameLiveChannel(true);

		LogUtil.info(LOGD, "LIVE Zapping Request");

		PlayBundle playBundle = new PlayBundle(ePlayType.LIVE);
		playBundle.setLiveChMode(eLiveChMode);
		playBundle.putString("DATA_STRING_SERVICE_ID", String.valueOf(mMoveChannel.getSid()));
		playBundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_NUMERIC_KEY);
		playBundle.putBoolean("DATA_BOOLEAN_LIVE_FAVORITE_ZAPPING", isFavoriteZapping);
		playBundle.putBoolean("DATA_BOOLEAN_LIVE_TILT_FAVORITE", isTiltZapping);
		// Only 1 and 2 are recorded as up and down entry paths; any other value adds nothing.
		if( liveEntryPathChannelKey == 1 )
		{
			playBundle.putInteger("DATA_INTEGER_LIVE_ENTRY_PATH_CHANNEL_KEY", 1);		// 채널 업 키로 이동
		}
		else if( liveEntryPathChannelKey == 2 )
		{
			playBundle.putInteger("DATA_INTEGER_LIVE_ENTRY_PATH_CHANNEL_KEY", 2);		// 채널 다운 키로 이동
		}
		mBaseController.processBundle(playBundle);

	}
	
	/**
	 * Reports an unavailable channel outside the kids path.
	 */
	public void showNoExistPopup(int channelNo) {
		showNoExistPopup(channelNo, false);
	}
	
	public void showNoExistPopup(final int channelNo, boolean isZemkids) {
        LogUtil.info(LOGD, "showNoExistPopup(), channelNo : [" + channelNo + "], isZemkids : [" + isZemkids + "]");

		if(TVSManager.getInstance().getChannelInfoOfAllList(channelNo) != null) {
			AVDvbService service = null;
			if(STBGlobal.getInstance().isGlobalChannelRemoveByCUG()) {
				service = TVSManager.getInstance().SmartketgetChannelInfo(channelNo);
			}
			if(service != null && TVSManager.GlobalChannel.contains(service.getSid())) {
				AndroidUtil.showToast(mActivity, "본 채널은 저작권 계약상의 이유로 숙박업소에서는 시청 불가합니다.", 2000);
			} else if(STBGlobal.getInstance().isGlobalChannelRemoveByCUG()) {
				AndroidUtil.showToast(mActivity, "시청할 수 없는 채널입니다.", 2000);
			} else {
				if (NuguNavigationUtil.getInstance(mActivity).getChannelNavigation() != NuguNavigationUtil.eNUGU_CHANNEL_MOVE.NONE){
					NuguNavigationUtil.getInstance(mActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "차단된 채널입니다.", false);
					NuguNavigationUtil.getInstance(mActivity).setChannelNavigation(NuguNavigationUtil.eNUGU_CHANNEL_MOVE.NONE);
				}
				else {
					AndroidUtil.showToast(mActivity, "차단된 채널입니다.", 2000);
				}
			}
        } else {
			if (NuguNavigationUtil.getInstance(mActivity).getChannelNavigation() != NuguNavigationUtil.eNUGU_CHANNEL_MOVE.NONE){
				NuguNavigationUtil.getInstance(mActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, "일치하는 채널이 없습니다.", false);
			}
			else {
				AndroidUtil.showToast(mActivity, "일치하는 채널이 없습니다.", 2000);
			}
			NuguNavigationUtil.getInstance(mActivity).setChannelNavigation(NuguNavigationUtil.eNUGU_CHANNEL_MOVE.NONE);
		}
		
		// On the kids path the kidszone is exited with an empty completion callback.
		if(isZemkids) {
			KidszoneManager.getInstance().processExitKidszone((Runnable) () -> {

			});
		}
	}

	/**
	 * Stores moveChannel as the target before any check, so the next play request uses it even
	 * when the player is not live or the channel is null.
	 */
	public void showChannelMicroEpg(AVDvbService moveChannel, boolean tiltFavorite) {
		mMoveChannel = moveChannel;
		if (PlayerManager.MediaType.LIVE != mGlobal.getCurrentPlayerType()) {
			return;
		}
		if(moveChannel == null) {
		    return;
        }
		if (mChannelListView.getVisibility() == View.VISIBLE) {
			mChannelListView.hideView();
		}

		if(tiltFavorite) {
			mChannelMicroTiltFavoriteImageView.setVisibility(View.VISIBLE);
		}
		else {
			mChannelMicroTiltFavoriteImageView.setVisibility(View.GONE);
		}

		// Numbers are zero-padded to three digits, so 7 becomes 007. A VOD-type channel 7 with
		// sub-channel 2 shows as 007-2.
		String number;
		if ((LivePlayer.VOD_CHANNEL == moveChannel.getChannelType()) && (moveChannel.getSubChannel() > 0))
			number = String.format(Locale.getDefault(), "%03d-%d", moveChannel.getCh(), moveChannel.getSubChannel());
		else
			number = String.format(Locale.getDefault(), "%03d", moveChannel.getCh());

		mChannelMicroChannelNumberTextView.setText(number);
		mChannelMicroChannelNameTextView.setText(moveChannel.getName());

		LogUtil.debug(LOGD, "New Channel Info [" + number + "] " + moveChannel.getName());

		mChannelMicroEpgLayout.setVisibility(View.VISIBLE);

		// Cancels pending kids-widget callbacks, then restarts the hide timer, so each press keeps
		// the banner up for the full delay.
		mKidsWidgetHideHandler.removeCallbacksAndMessages(null);


		setChannelMicroEpgTimer();
	}
	
	/**
	 * Hides the banner and cancels its timer, leaving mMoveChannel as it is, unlike the timer
	 * firing.
	 */
	public void hideChannelMicroEpg() {
		LogUtil.debug(LOGD, "hideChannelMicroEpg");
		if(mChannelMicroEpgLayout != null) {
			mChannelMicroEpgLayout.setVisibility(View.GONE);
		}
		mChannelMicroEpgHideHandler.removeMessages(0);
	}
	/**
	 * Restarts the single hide message (what 0), so only the latest press controls when the banner
	 * hides.
	 */
	private void setChannelMicroEpgTimer() {
		LogUtil.debug(LOGD, "setChannelMicroEpgTimer");
		mChannelMicroEpgHideHandler.removeMessages(0);
		
		long time = "3".equalsIgnoreCase(STBAPIManager.getInstance().getLiveChannelInfo()) ? CHANNEL_MICRO_EPG_TIMER_3000 : CHANNEL_MICRO_EPG_TIMER_DEFAULT;
		mChannelMicroEpgHideHandler.sendEmptyMessageDelayed(0, time);
	}

	/**
	 * Uses the looper of the thread that builds the manager. On timeout it clears mMoveChannel, so
	 * the next channel key starts again from the current channel, and hides the banner.
	 */
	private Handler mChannelMicroEpgHideHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mMoveChannel = null;
			if(mChannelMicroEpgLayout != null) {
				mChannelMicroEpgLayout.setVisibility(View.GONE);

				if (KidsWidgetUtil.getInstance().isAvailableLive() == false) // kids zone live 사용 가능한지 체크
					return;

				final int getSeeLimitVODCount = AndroidUtil.getIntValue(STBAPIManager.getInstance().getSeeLimitVODCount(), -1);
				final int getChildrenSeeLimit = AndroidUtil.getIntValue(STBAPIManager.getInstance().getChildrenSeeLimit(), -1);
				final String getChildrenSeeLimitSet = STBAPIManager.getInstance().getChildrenSeeLimitSet();
				if (getSeeLimitVODCount > 0 && getChildrenSeeLimit <= 0) {
					if ("0".equalsIgnoreCase(getChildrenSeeLimitSet)) {
					}
				}
			}
		}
	};
	
	/**
	 * Returns the first kids channel after index, then wraps from the start up to index; index
	 * itself is never checked. Returns null for a null list, a list shorter than two, an index
	 * past the size, or no kids channel. With kids channels at 1 and 4 of 6 and index 4, the
	 * forward search checks only 5, and the wrap finds 1.
	 */
	public static AVDvbService getNextKidsChannelInfo(List<AVDvbService> channelInfoList, int index) {
		AVDvbService nextKidsChannel = null;
		if (channelInfoList == null) {
			return null;
		}

		int length = channelInfoList.size() ;
		if (length > 1 && length >= index) {
			KidszoneManager kidszoneManager = KidszoneManager.getInstance();
			int searchIndex = 0;
			for (int i = index + 1; i < length; i++) {
				AVDvbService serviceChannel = channelInfoList.get( i );
				if (kidszoneManager.isKidsChannel(serviceChannel.getSid())) {
					nextKidsChannel = serviceChannel;
					break ;
				}
			}

			if (nextKidsChannel == null) {
				for (int i = searchIndex; i < index; i++) {
					AVDvbService serviceChannel = channelInfoList.get( i );
					if (kidszoneManager.isKidsChannel(serviceChannel.getSid())) {
						nextKidsChannel = serviceChannel;
						break ;
					}
				}
			}
		}

		return nextKidsChannel ;
	}

	/**
	 * Mirror of the forward search: backward from index-1 to 0, then from the end down to index+1.
	 * With kids channels at 1 and 4 of 6 and index 1, position 0 fails, then 5 fails and 4 is
	 * returned.
	 */
	public static AVDvbService getPrevKidsChannelInfo(List<AVDvbService> channelInfoList, int index) {
		AVDvbService nextKidsChannel = null ;
		if (channelInfoList == null) {
			return null;
		}

		int length = channelInfoList.size() ;
		if (length > 1 && length >= index) {
			KidszoneManager kidszoneManager = KidszoneManager.getInstance();
			for (int i = index - 1; i >= 0; i--) {
				AVDvbService serviceChannel = channelInfoList.get( i );
				if (kidszoneManager.isKidsChannel(serviceChannel.getSid())) {
					nextKidsChannel = serviceChannel;
					break ;
				}
			}

			if (nextKidsChannel == null) {
				for (int i = length - 1; index < i; i--) {
					AVDvbService serviceChannel = channelInfoList.get( i );
					if ( kidszoneManager.isKidsChannel(serviceChannel.getSid())) {
						nextKidsChannel = serviceChannel;
						break ;
					}
				}
			}
		}

		return nextKidsChannel ;
	}

	/**
	 * Same search as getNextKidsChannelInfo but returns the position, or -1, which getChannelInfo
	 * turns into index 0.
	 */
	public static int getNextKidsChannelIndex(List<AVDvbService> channelInfoList, int index) {
		if (channelInfoList == null) {
			return -1;
		}

		int length = channelInfoList.size() ;
		if (length > 1 && length >= index) {
			KidszoneManager kidszoneManager = KidszoneManager.getInstance();
			for (int i = index + 1; i < length; i++) {
				if (kidszoneManager.isKidsChannel(channelInfoList.get( i ).getSid())) {
					return i;
				}
			}
			for (int i = 0; i < index; i++) {
				if (kidszoneManager.isKidsChannel(channelInfoList.get( i ).getSid())) {
					return i;
				}
			}
		}

		return -1 ;
	}


	/**
	 * Backward counterpart returning a position, or -1 when there is no other kids channel.
	 */
	public static int getPrevKidsChannelIndex(List<AVDvbService> channelInfoList, int index) {
		if (channelInfoList == null) {
			return -1;
		}

		int length = channelInfoList.size() ;
		if (length > 1 && length >= index) {
			KidszoneManager kidszoneManager = KidszoneManager.getInstance();
			for (int i = index - 1; i >= 0; i--) {
				if (kidszoneManager.isKidsChannel(channelInfoList.get( i ).getSid())) {
					return i;
				}
			}
			for (int i = length - 1; index < i; i--) {
				if ( kidszoneManager.isKidsChannel(channelInfoList.get( i ).getSid())) {
					return  i ;
				}
			}
		}

		return  -1;
	}

	/**
	 * Minimum gap in milliseconds between favorite-key jumps and between separate channel-key
	 * changes.
	 */
	public static final long CHANGE_CHANNEL_DELAY = 150;
	/**
	 * Stamped on each favorite jump and each new channel-key change.
	 */
	private long mLastChangeChannelTime = 0;

	/**
	 * Entry point for raw channel keys. The standard channel up/down codes and several extra
	 * numeric codes map to CHANNEL_UP or CHANNEL_DOWN; anything else is ignored. Key down runs the
	 * full onKeyEvent checks, key up only marks the key released, and other actions are dropped.
	 */
	public void OnChannelKeyProcess(final KeyEvent keyEvent) {
		if(keyEvent == null) {
			return;
		}
		eKeyEventType keyEventType;
		switch (keyEvent.getKeyCode()) {
			case KeyEvent.KEYCODE_CHANNEL_DOWN:
				keyEventType = eKeyEventType.CHANNEL_DOWN;
			   break;
			case KeyEvent.KEYCODE_CHANNEL_UP:
				keyEventType = eKeyEventType.CHANNEL_UP;
				break;
			case 134:
				keyEventType = eKeyEventType.CHANNEL_DOWN;
				break;
			case 133:
				keyEventType = eKeyEventType.CHANNEL_UP;
				break;
			case 10412:
				keyEventType = eKeyEventType.CHANNEL_UP;
				break;
			case 10413:
				keyEventType = eKeyEventType.CHANNEL_DOWN;
				break;
			default:
				 return;
		}

		switch (keyEvent.getAction()) {
			case KeyEvent.ACTION_DOWN:
				onKeyEvent(new KeyEventBundle(keyEventType, eKeyEventAction.KEY_DOWN));
				break;
			case KeyEvent.ACTION_UP:
				mPressType = 2;
				break;
		}
	}

	/**
	 * Toggles the list: hides it if visible, or else attaches it and shows it with showView(true),
	 * focused and in front, closing a busy pause ad as the digit path does.
	 */
	public void showSimpleDCA() {

		if(mChannelListView == null) {
			return;
		}

		boolean isShow = mChannelListView.getVisibility() == View.VISIBLE ? true : false;

		if(isShow) {
			mChannelListView.hideView();

		}
		else {
			addDca();
			mChannelListView.showView(true);
			mChannelListView.requestFocus();
			mChannelListParentView.bringToFront();

			if (PauseADManager.getInstance().isBusy()) {
				PauseADManager.getInstance().hidePauseAd(true);
			}
		}
		LogUtil.debug(LOGD, "showSimpleDCA" + " | " + isShow);

	}

	/**
	 * Forwarded to the list only while it is visible; otherwise ignored.
	 */
	public void moveToChannelIdx(int channelIdx) {
		LogUtil.debug(LOGD, "moveToChannelIdx" + " | " + channelIdx);

		if(mChannelListView != null && mChannelListView.getVisibility() == View.VISIBLE) {
			mChannelListView.moveToChannelIdx(channelIdx);
		}
	}

	/**
	 * Sets the target for the next play request; null is ignored, so this method cannot clear a
	 * pending target.
	 */
	public void saveMoveChannel(AVDvbService channelInfo) {
		if(channelInfo == null) {
			return;
		}
		LogUtil.debug(LOGD, "saveMoveChannel()");

		mMoveChannel = channelInfo;
	}

}

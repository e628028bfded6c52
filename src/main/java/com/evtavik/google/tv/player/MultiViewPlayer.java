/*
 * Runs a four-cell multi-view screen. Cell 0 (view1) plays a live channel or a VOD in a PIPManager
 * slot. Cells 1–3 play as one composite skbsmv stream on a separate BtvMediaPlayer (view234).
 * onPlayBundle loads the channel groups, picks the current group through a chain of fallbacks,
 * then either requests a VOD OTP or calls start, which sets the layout and launches both players.
 * Both player callbacks OR bits into mPlayerDisplayedStatus; once all four bits are set,
 * mOnStartAllHandler runs onStartAll to show the UI. The UI control drives channel, audio and
 * group changes through mMultiViewPlayerCallback, and exit hands control back to live or a VOD
 * synopsis.
 */
package com.evtavik.google.tv.player;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewDvbService;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewDvbServiceList;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCell;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCellList;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LANErrorUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.common.util.VODContentUtil;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE;
import com.evtavik.google.tv.player.playbar.PlayBarConst;
import com.evtavik.google.tv.player.vod.VODPlayerError;
import com.evtavik.google.tv.player.vod.VodPlayerScsUtils;
import com.evtavik.google.tv.player.vod.VodPlayerSendLgsUtils;
import com.evtavik.google.tv.player.vod.VodPlayerUtils;
import com.evtavik.google.tv.player.vod.data.PaymentInfo;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.soundeffect.SoundEffectUtils;
import com.evtavik.navigator.networklib.service.lgs.request.RequestLGS_001;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_GW001;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD501;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

public class MultiViewPlayer extends BasePlayer{
	private final static String LOGD = "MultiViewPlayer";

	/**
	 * Notified with MULTIVIEW in start(), before the layout is applied and both players are
	 * launched.
	 */
	private final PlayerManager.OnPlayerTypeChangeListener mPlayerTypeChangeListener;
	/**
	 * Surface of the view234 player; resized by setLayout and restored to full screen by
	 * recoveryLayout.
	 */
	private final SurfaceView mView234PlayerSurfaceView;
	private final BtvMediaPlayer mView234Player;
	/**
	 * Hosts view1; every call on it uses mPIPID as the slot handle.
	 */
	private final PIPManager mPIPManager;
	private final MultiViewPlayerUIControl mUIControl;
	private final MultiViewVODPlayerControl mVODPlayerControl;

	/**
	 * Kept for onStartAll, which reads the menu-open flag and focus index from it after both
	 * players report ready.
	 */
	private PlayBundle mCurrentPlayBundle;
	/**
	 * Slot handle returned by mPIPManager.set in setLayout, so setLayout must run before play() or
	 * any PIP call.
	 */
	private int mPIPID;
	/**
	 * Service shown in view1; -1 means view1 shows cell 0 of the current group. Set by
	 * changeVideo, or from the current channel when multi-view is entered from VOD playback.
	 */
	private int mLastChannelServiceID;

	/**
	 * Last URIs handed to each player, kept so the error and info handlers can replay the same
	 * stream.
	 */
	private String mCurrentView1URI;
	private String mCurrentView234URI;

	/**
	 * Startup bitmask: PREPARED bits are set from onStart, DISPLAYED bits from onInfo(10000,
	 * 20008). PLAYER_DISPLAYED_ALL is 0x1|0x2|0x4|0x8 = 0xf, so onStartAll fires only after both
	 * players are prepared and showing frames.
	 */
	private final int PLAYER_PREPARED_VIEW1 = 0x1;
	private final int PLAYER_PREPARED_VIEW234 = 0x2;
	private final int PLAYER_DISPLAYED_VIEW1 = 0x4;
	private final int PLAYER_DISPLAYED_VIEW234 = 0x8;
	private final int PLAYER_DISPLAYED_ALL = 0xf;

	/**
	 * Type1/Type2 params are built once in initLayout and chosen per screen type by setLayout.
	 */
	private RelativeLayout.LayoutParams mView1Type1LayoutParams;
	private RelativeLayout.LayoutParams mView1Type2LayoutParams;
	private RelativeLayout.LayoutParams mView234Type1LayoutParams;
	private RelativeLayout.LayoutParams mView234Type2LayoutParams;

	/**
	 * Full 960x540 dp surface used to restore view234 when multi-view stops.
	 */
	private RelativeLayout.LayoutParams mView234OrgLayoutParams;

	/**
	 * Read and written only while holding the mOnStartAllHandler monitor, because the bits arrive
	 * from both players' callbacks.
	 */
	private int mPlayerDisplayedStatus;

	private VODContentInfo mVodContentInfo;

	/**
	 * Content ID of the VOD in view1, taken from the payment info; sent with every OTP request and
	 * used to open the synopsis on exit.
	 */
	private String mVODEpisodeResolutionID;
	/**
	 * True only after genPIPURI built a VOD URI; genPIPURI and changeVideo set it back to false
	 * for live.
	 */
	private boolean mIsVOD = false;
	/**
	 * Playback position in seconds; the start position when a VOD session begins, then updated
	 * from onPlayerTimeInfo.
	 */
	private int mVODCurrentSec;
	/**
	 * Set in view1 onStart and passed to the stop log as the play start time.
	 */
	private long mVODStartTime;
	private int mVODTotalTime;
	/**
	 * Percentage of the VOD played, 0–100, computed in onPlayerTimeInfo; sendStopLog skips logging
	 * outside that range.
	 */
	private int mVODCurrentRate;
	/**
	 * Set by view1 onCompletion and cleared by onStart/onError; passed to the stop log to mark a
	 * natural end.
	 */
	private boolean mIsVODCompletionStop = false;

	/**
	 * Set on view1's first VOD frame (info 20008); until then onPlayerTimeInfo leaves
	 * mVODCurrentSec at the requested start position.
	 */
	private boolean mIsVodVisibleFirstFrame = false;

	/**
	 * Retry bookkeeping for view1 errors, maintained by setRetryState: the error being retried,
	 * retries done, and retries allowed.
	 */
	private int mErrorCode = 0;
	private int mRetryCount = 0;
	private int mRetryTotal = 0;

	private int m1002Count1 = 0;
	/**
	 * Caps view234 replays on info 1002 at three per session; reset in onPlayBundle.
	 */
	private int m1002Count234 = 0;

	/**
	 * Screen arrangement read from STBAPIManager; TYPE_1 maps to viewmode 0 and TYPE_2 to viewmode
	 * 1 in the composite URI.
	 */
	public static enum MultiViewType {
		TYPE_1,
		TYPE_2;
	}

	/**
	 * Group ID preferred as the default when no group is requested or remembered.
	 */
	private final int GROUP_ID_GROUND_RADIO_WAVE = 104;

	/**
	 * mIsStarted flips to true in onStartAll and decides whether player callbacks feed the startup
	 * mask or reroute audio. mIsExited makes exit run only once per session.
	 */
	private boolean mIsStarted;
	private boolean mIsExited;

	/**
	 * Groups that passed requestMultiViewChannelList: exactly four cells, all carrying the group's
	 * own ID.
	 */
	private ArrayList<MultiViewDvbService> mMultiviewChannelInfoList;
	/**
	 * Two user-defined groups built from the pipe-separated service-ID strings stored as my
	 * channel 1 and 2; a null slot means none or invalid.
	 */
	private MyGroupInfo[] mMyGroupInfoList;
	/**
	 * Every logical cell from getLogicalCellInfoList(-1), sorted by channel number; used to
	 * validate and resolve my-channel strings.
	 */
	private ArrayList<MultiViewLogicalCell> mAllChannelInfoList;

	/**
	 * Cells of the group on screen: cell 0 feeds view1 by default, cells 1–3 feed the composite
	 * view234 stream.
	 */
	private ArrayList<MultiViewLogicalCell> mCurrentGroupCellInfoList;
	/**
	 * Index into mMultiviewChannelInfoList, or the my-group slot 0/1 when mIsMyGroup is true; -1
	 * when nothing is chosen.
	 */
	private int mSelectedGroupIndex;
	private boolean mIsMyGroup;

	/**
	 * Field initializers such as mPIPOnStopKeyEventListener and mMultiViewPlayerCallback run after
	 * super() and before this body, so they are non-null when handed to the control objects. The
	 * player also registers itself with TVSManager for program-change events.
	 */
	public MultiViewPlayer(BaseController baseController, PIPManager pipManager, BtvMediaPlayer btvMediaPlayer, SurfaceView surfaceView, PlayerManager.OnPlayerTypeChangeListener listener) {
		super(baseController);

		mPIPManager = pipManager;
		mView234Player = btvMediaPlayer;
		mPlayerTypeChangeListener = listener;
		mView234PlayerSurfaceView = surfaceView;

		// Throws ClassCastException unless the controller is the MainActivity.
		MainActivity mainActivity = (MainActivity)baseController;
		// Built first because the UI control takes the VOD control in its constructor.
		mVODPlayerControl = new MultiViewVODPlayerControl(mPIPManager, mPIPOnStopKeyEventListener);
		mUIControl = new MultiViewPlayerUIControl(mainActivity, mMultiViewPlayerCallback, mVODPlayerControl);

		// Exactly two my-channel slots; indices 0 and 1 map to group IDs -11 and -12.
		mMyGroupInfoList = new MyGroupInfo[2];

		initLayout();
		mUIControl.initLayout();

		TVSManager tvsManager = TVSManager.getInstance();
		tvsManager.setMultiViewProgramChangeInfo(mProgramChange);
	}

	@Override
	public void onPlayBundle(PlayBundle pBundle) {
		if(pBundle == null) {
			return;
		}

		PlayBundle.ePlayType ePlayType = pBundle.getPlayType();
		if(ePlayType == null) {
			return;
		}

		// VOD_CHILD_* bundles only pause or resume the VOD in view1 and never restart the session;
		// they are dropped while view1 is live.
		if(ePlayType.name().startsWith("VOD_CHILD")) {
			if(mIsVOD) {
				mVODPlayerControl.setChildLimitStatus(pBundle);
			}
			return;
		}

		if(ePlayType.equals(PlayBundle.ePlayType.MULTIVIEW) == false) {
			LogUtil.debug(LOGD, "PlayType is not MULTIVIEW");
			return;
		}

		// Clearing both flags re-arms exit() and sends the player callbacks back to filling the
		// startup mask.
		mCurrentPlayBundle = pBundle;
		mIsExited = false;

		mIsStarted = false;

		// Cleared so nothing replays a URI from the previous session before play() stores new
		// ones.
		mCurrentView1URI = null;
		mCurrentView234URI = null;

		m1002Count1 = 0;
		m1002Count234 = 0;

		// Focus is unlocked and the loading view shown until onStartAll calls endLoading.
		mUIControl.setFocusMoveBlocked(false);
		mUIControl.startLoading();
		mIsVodVisibleFirstFrame = false;

		// Fills mMultiviewChannelInfoList and mAllChannelInfoList; the negative codes -1 to -5
		// identify which lookup failed and go into the SOS log.
		int result = mMultiViewPlayerCallback.requestMultiViewChannelList();
		if(result != 0) {
			PlayerManager.sendSOSLog("E2021", "Multiview play", "No multiview channel info(" + result + ")");
			showToastPopup(R.string.v_multiview_error, R.string.a_multiview_player_error_string);
			exit();
			return;
		}

		// Each stored string must resolve fully against mAllChannelInfoList. If any ID is gone,
		// the slot is nulled, the stored string is emptied, and a notice is shown one second
		// later.
		String myChannelList1 = STBAPIManager.getInstance().getMyChannel1();
		String myChannelList2 = STBAPIManager.getInstance().getMyChannel2();

		// Ensures only one notice is posted when both my-channel strings are cleared in the same
		// call.
		boolean isCleared = false;

		if(TextUtils.isEmpty(myChannelList1) == false) {
			if(checkMyChannel(myChannelList1) == false) {
				mMyGroupInfoList[0] = null;
				STBAPIManager.getInstance().setMyChannel1("");
				isCleared = true;
				new Handler().postDelayed(() -> showToastPopup(R.string.v_multiview_notice, R.string.v_multiview_clear_mychannel_because_channel_has_been_updated), 1000);
			}else {
				mMyGroupInfoList[0] = getMyChannelList(myChannelList1, mAllChannelInfoList);
			}
		}else {
			mMyGroupInfoList[0] = null;
		}

		if(TextUtils.isEmpty(myChannelList2) == false) {
			if(checkMyChannel(myChannelList2) == false) {
				mMyGroupInfoList[1] = null;
				STBAPIManager.getInstance().setMyChannel2("");
				if(isCleared == false) {
					new Handler().postDelayed(() -> showToastPopup(R.string.v_multiview_notice, R.string.v_multiview_clear_mychannel_because_channel_has_been_updated), 1000);
				}
			}else {
				mMyGroupInfoList[1] = getMyChannelList(myChannelList2, mAllChannelInfoList);
			}
		}else {
			mMyGroupInfoList[1] = null;
		}

		STBGlobal stbGlobal = STBGlobal.getInstance();
		// The VOD info is only picked up here; the VOD check further down tests infoObject, so
		// info kept from an earlier session does not start VOD by itself.
		Object infoObject = pBundle.getObject("DATA_OBJECT_VOD_CONTENT_INFO_MULTI_VIEW_FROM_VOD");
		if(infoObject != null && infoObject instanceof VODContentInfo) {
			mVodContentInfo = (VODContentInfo)infoObject;
		}

		// Continuing a session keeps the previous group, view1 service and group index, and passes
		// the UI's last focus so onStartAll restores it. A fresh session clears all four so the
		// lookup chain below chooses again.
		boolean isRegainPlay = pBundle.getBoolean("DATA_BOOLEAN_CONTINUE_MULTI_VIEW", false);
		if(isRegainPlay) {
			pBundle.putInteger("DATA_INTEGER_FOCUS_INDEX_MULTI_VIEW", mUIControl.getLastIndex());

		}else {
			mCurrentGroupCellInfoList = null;
			mLastChannelServiceID = -1;
			mIsMyGroup = false;
			mSelectedGroupIndex = -1;
		}

		PlayerManager.MediaType mediaType = stbGlobal.getCurrentPlayerType();
		LogUtil.debug(LOGD, "onPlayBundle() mediaType : " + mediaType);

		// Step 1: an explicit my-group index 0 or 1, used only if all four of its cells resolved.
		int myGroupIndex = pBundle.getInteger("DATA_INTEGER_MY_INDEX_MULTI_VIEW", -1);
		if(mCurrentGroupCellInfoList == null) {
			if(-1 < myGroupIndex
					&& myGroupIndex < 2
			) {
				MyGroupInfo pMyGroupInfo = mMyGroupInfoList[myGroupIndex];
				if(pMyGroupInfo != null && pMyGroupInfo.isValid()) {
					mCurrentGroupCellInfoList = new ArrayList<>();
					int count = pMyGroupInfo.getCount();
					for(int i=0; i<count; i++) {
						mCurrentGroupCellInfoList.add(pMyGroupInfo.getLogicalCellInfo(i));
					}

					mIsMyGroup = true;
					mSelectedGroupIndex = myGroupIndex;

					// my channel groups use the group IDs -11 and -12
					if(myGroupIndex == 0) {
						stbGlobal.setCurrentMultiViewGroupID(-11);

					}else if(myGroupIndex == 1) {
						stbGlobal.setCurrentMultiViewGroupID(-12);
					}
				}
			}
		}

		TVSManager tvsManager = TVSManager.getInstance();
		if(mCurrentGroupCellInfoList == null) {
			// Step 2: an explicit group ID; -1 (absent) is skipped, and groups with fewer than
			// four cells are ignored.
			int groupID = pBundle.getInteger("DATA_INTEGER_GROUP_ID_MULTI_VIEW", -1);
			if(-1 < groupID) {
				MultiViewLogicalCellList tLogicalCellInfoList = tvsManager.getLogicalCellInfoList(groupID);
				if(tLogicalCellInfoList != null) {
					ArrayList<MultiViewLogicalCell> multiviewLogicalCellList = tLogicalCellInfoList.getMultiViewLogicalCellList();
					if(multiviewLogicalCellList != null
							&& 4 <= multiviewLogicalCellList.size()
					) {
						mCurrentGroupCellInfoList = multiviewLogicalCellList;
						stbGlobal.setCurrentMultiViewGroupID(groupID);

						// Finds the group's position among the filtered groups; if it is absent,
						// mSelectedGroupIndex keeps its earlier value.
						int j = 0;
						int tSize = AndroidUtil.isListEmpty(mMultiviewChannelInfoList) ? 0 : mMultiviewChannelInfoList.size();

						for(; j < tSize;) {
							if(groupID == mMultiviewChannelInfoList.get(j).getGroupID()) {
								mSelectedGroupIndex = j;
								break;
							}
							j++;
						}
					}
				}
			}
		}

		ArrayList<MultiViewLogicalCell> multiviewLogicalCellList;
		if(mCurrentGroupCellInfoList == null) {
			// Step 3: the remembered group ID. Non-negative values are searched in the filtered
			// list; -11 and -12 select my group 0 and 1.
			int tRegainPlay = stbGlobal.getLastMultiViewGroupID();
			if(-1 < tRegainPlay) {
				Iterator<MultiViewDvbService> iterator = mMultiviewChannelInfoList.iterator();
				int i = 0;
				while(iterator.hasNext()) {
					MultiViewDvbService tMultiviewChannelInfo = iterator.next();
					if(tRegainPlay == tMultiviewChannelInfo.getGroupID()) {
						multiviewLogicalCellList = tMultiviewChannelInfo.getMultiViewLogicalCellInfoList();
						if(multiviewLogicalCellList != null
								&& 4 <= multiviewLogicalCellList.size()
						) {
							mCurrentGroupCellInfoList = multiviewLogicalCellList;
							mSelectedGroupIndex = i;
						}
						// Stops at the first ID match even if that group was too small, leaving
						// the list null so the later fallbacks run.
						break;
					}
					i++;
				}

			}else {
				if(tRegainPlay == -11) {
					MyGroupInfo pMyGroupInfo = mMyGroupInfoList[0];
					if(pMyGroupInfo != null && pMyGroupInfo.isValid()) {
						mCurrentGroupCellInfoList = new ArrayList<>();
						int count = pMyGroupInfo.getCount();
						for(int j=0; j<count; j++) {
							mCurrentGroupCellInfoList.add(pMyGroupInfo.getLogicalCellInfo(j));
						}

						mIsMyGroup = true;
						mSelectedGroupIndex = 0;
					}

				}else if(tRegainPlay == -12) {
					MyGroupInfo pMyGroupInfo = mMyGroupInfoList[1];
					if(pMyGroupInfo != null && pMyGroupInfo.isValid()) {
						mCurrentGroupCellInfoList = new ArrayList<>();
						int count = pMyGroupInfo.getCount();
						for(int k=0; k<count; k++) {
							mCurrentGroupCellInfoList.add(pMyGroupInfo.getLogicalCellInfo(k));
						}

						mIsMyGroup = true;
						mSelectedGroupIndex = 1;
					}
				}
			}
		}

		// Step 4: prefer group 104 when it has at least four cells.
		if(mCurrentGroupCellInfoList == null) {
			int groupIndex = -1;
			for(MultiViewDvbService tMultiviewChannelInfo : mMultiviewChannelInfoList) {
				groupIndex++;
				multiviewLogicalCellList = tMultiviewChannelInfo.getMultiViewLogicalCellInfoList();
				if(multiviewLogicalCellList != null
						&& multiviewLogicalCellList.size() >= 4
				) {
					int groupId = tMultiviewChannelInfo.getGroupID();
					if(groupId == GROUP_ID_GROUND_RADIO_WAVE) {
						mCurrentGroupCellInfoList = multiviewLogicalCellList;
						mSelectedGroupIndex = groupIndex;

						stbGlobal.setCurrentMultiViewGroupID(groupId);
						break;
					}
				}
			}
		}

		// Step 5: the first group with at least four cells.
		if(mCurrentGroupCellInfoList == null) {
			int groupIndex = -1;
			Iterator<MultiViewDvbService> iterator = mMultiviewChannelInfoList.iterator();
			while(iterator.hasNext()) {
				MultiViewDvbService tMultiviewChannelInfo = iterator.next();

				groupIndex++;
				multiviewLogicalCellList = tMultiviewChannelInfo.getMultiViewLogicalCellInfoList();
				if(multiviewLogicalCellList != null
						&& multiviewLogicalCellList.size() >= 4
				) {
					mCurrentGroupCellInfoList = multiviewLogicalCellList;
					mSelectedGroupIndex = groupIndex;

					int groupId = tMultiviewChannelInfo.getGroupID();
					stbGlobal.setCurrentMultiViewGroupID(groupId);
					break;
				}
			}
		}

		// Only reached when there are no usable groups at all.
		if(mCurrentGroupCellInfoList == null) {
			LogUtil.debug(LOGD, "CurrentGroupCellInfoList is null");
			showToastPopup(R.string.v_multiview_error, R.string.a_multiview_player_error_string);
			exit();
			return;
		}

		// Entering from VOD playback makes view1 show the channel that was current, unless it is
		// an audio or VOD channel.
		if(mediaType != null) {
			String mediaTypeName = mediaType.name();
			if(mediaTypeName.contains("VOD")) {
				AVDvbService pCurrentChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
				if(pCurrentChannelInfo != null
						&& LivePlayer.AUDIO_CHANNEL != pCurrentChannelInfo.getChannelType()
						&& pCurrentChannelInfo.getChannelType() != LivePlayer.VOD_CHANNEL
				) {
					LogUtil.debug(LOGD
							, "onPlayBundle() mediaType is VOD, cell 1 change ["
								+ pCurrentChannelInfo.getCh()
								+ "/"
								+ pCurrentChannelInfo.getName()
								+ "/"
								+ pCurrentChannelInfo.getSid()
								+ "]"
					);
					mLastChannelServiceID = pCurrentChannelInfo.getSid();
				}
			}
		}

		// Frees other PIP windows and sign language before this player claims its PIP slot in
		// setLayout.
		clearPipSignLive();

		// With VOD content info in the bundle, view1 starts on that VOD once its OTP response
		// arrives (genPIPURI with true); otherwise, or if the OTP fails, view1 starts live.
		if(infoObject instanceof VODContentInfo && mVodContentInfo.paymentInfo != null) {
			mVODEpisodeResolutionID = mVodContentInfo.paymentInfo.contentId;
			// Start offset in seconds (default 0); used as the play time when the OTP response
			// arrives and genPIPURI builds the VOD URI.
			mVODCurrentSec = pBundle.getInteger("DATA_INTEGER_VOD_START_TIME_MULTI_VIEW", 0);
			startVOD();
			return;
		}

		// Live view1. The URI is null when the chosen channel is scrambled or unknown; play() then
		// marks view1 ready so startup waits only for view234.
		String uri = genPIPURI( false, 0, null, null);
		start(uri, mIsVOD);
	}

	@Override
	public void onStopEvent() {
		STBGlobal stbGlobal = STBGlobal.getInstance();
		if(PlayerManager.MediaType.MULTIVIEW == stbGlobal.getCurrentPlayerType()) {
			AVDvbService instance = stbGlobal.getCurrentChannelInfo();
			if(instance != null) {
				stbGlobal.setCurrentMultiChannelNumList(Integer.toString(instance.getSid()));
			}
		}

		// Turned off before stopping so the surface does not keep showing the last multi-view
		// frame.
		mView234Player.setKeepLastFrame(false);
		mPIPManager.stop(mPIPID);
		PIPManager.getInstance().clear(mPIPID);

		mView234Player.stopMedia();
		mView234Player.setVolume(1.0f);

		mVODPlayerControl.endVODPlay();
		mUIControl.removePlayHandlerMessages();

		recoveryLayout();

		mErrorCode = 0;
		mRetryCount = 0;
		mRetryTotal = 0;
	}

	@Override
	public void resetEvent() {
		mView234Player.setKeepLastFrame(false);
		mPIPManager.stop(mPIPID);
		PIPManager.getInstance().clear(mPIPID);

		mView234Player.resetMedia();
		mView234Player.setVolume(1.0f);

		mVODPlayerControl.endVODPlay();
		mUIControl.removePlayHandlerMessages();

		recoveryLayout();

		mErrorCode = 0;
		mRetryCount = 0;
		mRetryTotal = 0;
	}

	/**
	 * Converts fixed dp geometry to pixels. TYPE_1 is a small 392x220 view1 at the top left with a
	 * large 804x455 view234. TYPE_2 is a large 628x353 view1 on the left with a narrow 208x370
	 * view234 column on the right.
	 */
	private void initLayout() {
		mView1Type1LayoutParams = new RelativeLayout.LayoutParams(AndroidUtil.changeDP2Pixel(392), AndroidUtil.changeDP2Pixel(220));
		mView1Type1LayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(86);
		mView1Type1LayoutParams.topMargin = AndroidUtil.changeDP2Pixel(48);

		mView234Type1LayoutParams = new RelativeLayout.LayoutParams(AndroidUtil.changeDP2Pixel(804), AndroidUtil.changeDP2Pixel(455));
		mView234Type1LayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(76);
		mView234Type1LayoutParams.topMargin = AndroidUtil.changeDP2Pixel(42);

		mView1Type2LayoutParams = new RelativeLayout.LayoutParams(AndroidUtil.changeDP2Pixel(628), AndroidUtil.changeDP2Pixel(353));
		mView1Type2LayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(83);
		mView1Type2LayoutParams.topMargin = AndroidUtil.changeDP2Pixel(93.5f);

		mView234Type2LayoutParams = new RelativeLayout.LayoutParams(AndroidUtil.changeDP2Pixel(208), AndroidUtil.changeDP2Pixel(370));
		mView234Type2LayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(715);
		mView234Type2LayoutParams.topMargin = AndroidUtil.changeDP2Pixel(84.5f);

		// Full-screen 960x540 dp at the origin, the size view234 returns to on exit.
		mView234OrgLayoutParams = new RelativeLayout.LayoutParams(AndroidUtil.changeDP2Pixel(960), AndroidUtil.changeDP2Pixel(540));
		mView234OrgLayoutParams.leftMargin = 0;
		mView234OrgLayoutParams.topMargin = 0;
	}


	/**
	 * Defaults to TYPE_2 geometry and switches to TYPE_1 only on TYPE_1. Each call allocates a new
	 * PIP slot through mPIPManager.set, replacing mPIPID.
	 */
	private void setLayout(MultiViewType pMultiViewType) {
		RelativeLayout.LayoutParams view1LayoutParams = mView1Type2LayoutParams;
		RelativeLayout.LayoutParams view234LayoutParams = mView234Type2LayoutParams;

		switch(pMultiViewType) {
			case TYPE_1:
				view1LayoutParams = mView1Type1LayoutParams;
				view234LayoutParams = mView234Type1LayoutParams;

				break;

			case TYPE_2:

				break;
		}

		LogUtil.info(LOGD
				, "View1 x: "
					+ view1LayoutParams.leftMargin
					+ ", y: "
					+ view1LayoutParams.topMargin
					+ ", width: "
					+ view1LayoutParams.width
					+ ", height: "
					+ view1LayoutParams.height
		);

		// PIP slot positioned with view1's margins and size; the returned ID is used by every
		// later PIP call.
		mPIPID = mPIPManager.set(view1LayoutParams.leftMargin, view1LayoutParams.topMargin, view1LayoutParams.width, view1LayoutParams.height);

		LogUtil.info(LOGD
				, "View234 x: "
					+ view234LayoutParams.leftMargin
					+ ", y: "
					+ view234LayoutParams.topMargin
					+ ", width: "
					+ view234LayoutParams.width
					+ ", height: "
					+ view234LayoutParams.height
		);

		mView234PlayerSurfaceView.setLayoutParams(view234LayoutParams);
		LogUtil.info(LOGD, String.format("setLayoutParams x: %d, y: %d, w: %d, h: %d", view234LayoutParams.leftMargin, view234LayoutParams.topMargin, view234LayoutParams.width, view234LayoutParams.height));

		mUIControl.setLayout(pMultiViewType);
	}

	/**
	 * Launches both players. The startup mask is zeroed under its lock first, so bits from an
	 * earlier attempt cannot complete startup.
	 */
	private void play(String uri1, String uri234, boolean isVOD) {
		synchronized(mOnStartAllHandler) {
			mPlayerDisplayedStatus = 0;
		}

		mCurrentView1URI = uri1;
		mCurrentView234URI = uri234;

		int playPosition = 0;
		if(uri1 != null) {
			PIPManager pipManager = mPIPManager;
			int pipId = mPIPID;
			BtvMediaPlayer.PlayerCallback playerCallback = mView1PlayerCallback;

			// The VOD flag comes from mIsVOD, as set by genPIPURI; the isVOD argument only selects
			// play position 1 for VOD.
			boolean isVod = mIsVOD;
			boolean b = true;

			if(isVOD) {
				playPosition = 1;
			}

			pipManager.play(pipId, uri1, playerCallback, isVod, b, b, playPosition);
			if(!isVOD) {
				// PIP retries are wired only for live; VOD errors are retried through a new OTP
				// request in onError.
				mPIPManager.setOnRetryToPlay(mView1OnRetryToPlay);
			}

		}else {
			synchronized(mOnStartAllHandler) {
				// With no view1 stream, both view1 bits are set here, so PLAYER_DISPLAYED_ALL is
				// reached from view234's two bits alone.
				mPlayerDisplayedStatus |= (PLAYER_DISPLAYED_VIEW1 | PLAYER_PREPARED_VIEW1);
			}
		}

		// The callback is set before playMedia so view234's first onStart and frame info reach the
		// startup mask.
		mView234Player.setPlayerCallback(mView234PlayerCallback);
		mView234Player.playMedia(uri234, false, 0);
	}

	/**
	 * Called from mOnStartAllHandler once both players are prepared and displaying. It sets
	 * mIsStarted and opens the UI with the bundle's menu flag (default true) and focus index
	 * (default 0).
	 */
	private void onStartAll() {
		LogUtil.info(LOGD, "onStartAll");

		mIsStarted = true;

		boolean isOpenMenu = mCurrentPlayBundle.getBoolean("DATA_BOOLEAN_OPEN_MENU_MULTI_VIEW", true);
		int indexOfFocus = mCurrentPlayBundle.getInteger("DATA_INTEGER_FOCUS_INDEX_MULTI_VIEW", 0);

		mUIControl.ready(isOpenMenu, indexOfFocus);
		mUIControl.endLoading();

		// VOD transport control starts only now, after view1's first frame is up.
		if(mIsVOD) {
			mVODPlayerControl.startVODPlay(mPIPID);
		}
	}

	/**
	 * Tears down the session and returns to normal viewing.
	 */
	public void exit() {
		mIsVodVisibleFirstFrame = false;
		// After startup, a call arriving once another player type has taken over is ignored, so
		// that player is left running.
		if(mIsStarted) {
			PlayerManager.MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
			if(PlayerManager.MediaType.MULTIVIEW != mediaType) {
				return;
			}
		}

		// One-shot per session; onPlayBundle clears the flag.
		if(mIsExited) {
			return;
		}

		mIsExited = true;

		if(mActivity == null) {
			return;
		}

		// Teardown and navigation run on the UI thread because they touch views and fragments.
		mActivity.runOnUiThread(() -> {
			onStopEvent();

			if(mActivity == null || (mActivity instanceof MainActivity) == false) {
				return;
			}

			MainActivity mainActivity = (MainActivity)mActivity;
			// A VOD session returns to that VOD's synopsis; a live session shows the fragment
			// again.
			if(isVOD() && mVODEpisodeResolutionID != null) {
				if(mVodContentInfo != null && mVodContentInfo.paymentInfo != null) {
					PaymentInfo paymentInfo = mVodContentInfo.paymentInfo;
					SynopsisInfo synopsis = mVodContentInfo.synopsis;

					// For trailers and specials the synopsis of the original content
					// (synopsis.orgContentId) is opened rather than the preview's own ID.
					boolean isPreview = (PlayType.TRAILER == mVodContentInfo.playType || PlayType.SPECIAL == mVodContentInfo.playType);
					String str = isPreview ? synopsis.orgContentId : paymentInfo.contentId;

					LogUtil.info(LOGD, "exit isPreview : " + isPreview + ", conId : " + str);

					if(mVODEpisodeResolutionID != null && str != null && mVODEpisodeResolutionID.equals(paymentInfo.contentId)) {
						showVodSynopsis(str);

					}else {
						showVodSynopsis(mVODEpisodeResolutionID);
					}

				}else {
					showVodSynopsis(mVODEpisodeResolutionID);
				}

			}else {
				CommandBundle cmdBundle = new CommandBundle(CommandBundle.eCommandBundleType.SHOW_FRAGMENT);
				mainActivity.processBundle(cmdBundle);
			}

			mVodContentInfo = null;

			// A live bundle always follows. If the current channel is a VOD channel, it tunes the
			// default service, or the first channel if that is unknown, with mini EPG off.
			// Otherwise it resumes live as is.
			PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
			AVDvbService pCurrentChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
			if(pCurrentChannelInfo != null && pCurrentChannelInfo.getChannelType() == LivePlayer.VOD_CHANNEL) {
				TVSManager instance = TVSManager.getInstance();
				AVDvbService pChInfo = instance.getChannelInfoByServiceId(LivePlayer.DEFAULT_CHANNEL_SERVICE_ID);
				if(pChInfo == null) {
					ArrayList<AVDvbService> channelInfoList = instance.getChannelInfoList();
					if (channelInfoList != null && channelInfoList.size() > 0) {
						pChInfo = channelInfoList.get(0);
					}
				}

				if(pChInfo != null) {
					playBundle.putString("DATA_STRING_SERVICE_ID", String.valueOf(pChInfo.getSid()));
					playBundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false);
					playBundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true);
				}

			}else {
				playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
			}

			sendBundle(playBundle);
		});
	}

	private void showVodSynopsis(String episodeId) {
		// Opens the web-app synopsis menu, looking the content up by episode-resolution ID.
		SendIfNext301 iF = new SendIfNext301(SendIfNext301.MenuType.synopsis);
		iF.setSearch_type(SEARCH_TYPE.EPSD_RSLU.getValue());
		iF.setEpsd_rslu_id(episodeId);
		iF.setSeeingPath(SSMEnumData.eSeeingPathType.ETC);

		SendInterfaceManager.getInstance().moveWebAppMenu(iF);
	}

	/**
	 * Sends the VOD stop log before the layout reset, while the VOD fields still describe the
	 * session.
	 */
	private void recoveryLayout() {
		if(isVOD() && mVodContentInfo != null) {
			sendStopLog();
		}

		LogUtil.info(LOGD, "recoveryLayout");
		// Rebuilt on each call instead of reusing the params object from initLayout.
		mView234OrgLayoutParams = new RelativeLayout.LayoutParams(AndroidUtil.changeDP2Pixel(960), AndroidUtil.changeDP2Pixel(540));
		mView234OrgLayoutParams.leftMargin = 0;
		mView234OrgLayoutParams.topMargin = 0;

		mView234PlayerSurfaceView.setLayoutParams(mView234OrgLayoutParams);
		LogUtil.info(LOGD, String.format("setLayoutParams x: %d, y: %d, w: %d, h: %d", mView234OrgLayoutParams.leftMargin, mView234OrgLayoutParams.topMargin, mView234OrgLayoutParams.width, mView234OrgLayoutParams.height));

		mUIControl.resetLayout();
	}

	/**
	 * Builds view1's URI. A VOD URI needs the flag, an episode ID, the content info and an OTP
	 * response. HLS content with a PRD501 response gets an skbhttps URI; a GW001 response gets a
	 * URI built by makeVODURIForTVStorm. If either fails, or the conditions are not met, it falls
	 * back to a live URI and sets mIsVOD false.
	 */
	private String genPIPURI(boolean isUseVodContent, int playTime, VODContentInfo pVodContentInfo, Object pResponse) {
		AVDvbService pAVDvbService1 = null;

		if(isUseVodContent
				&& mVODEpisodeResolutionID != null
				&& pVodContentInfo != null
				&& pResponse != null
		) {
			mIsVOD = true;
			mVODCurrentSec = playTime;

			PaymentInfo paymentInfo = pVodContentInfo.paymentInfo;
			// An HLS content with a GW001 response skips this branch and is built as a GW001 URI
			// below.
			if(VodPlayerUtils.getInstance().isHls(pVodContentInfo) && pResponse instanceof ResponseSCS_PRD501) {
				ResponseSCS_PRD501.ctsItem ctsItem = ((ResponseSCS_PRD501)pResponse).CTS_INFO;

				if(ctsItem != null
						&& ctsItem.HLS_CNT_URL != null
						&& ctsItem.HLS_LICENSE_URL != null
				) {
					String url = ctsItem.HLS_CNT_URL;
					String licenseUrl = ctsItem.HLS_LICENSE_URL;

					String playHlsUrl = getPlayHlsUrl(url, licenseUrl, playTime);
					if(playHlsUrl != null) {
						return playHlsUrl;
					}

					LogUtil.error(LOGD, "get VOD URI(HLS) failed");
				}

			}else if(pResponse instanceof ResponseSCS_GW001) {
				ResponseSCS_GW001 responseSCS_GW001 = (ResponseSCS_GW001)pResponse;
				try {
					String retUri = VODContentUtil.makeVODURIForTVStorm(paymentInfo.contentId
							,paymentInfo.contentUrl
							,responseSCS_GW001
							,playTime
					);

					// The suffix appended to the VOD URI here is the same smv=1 and p=pip pair
					// that the HLS and live URIs carry.
					return (retUri + "&smv=1&p=pip");

				} catch (Exception e) {
					LogUtil.error(LOGD, "get VOD URI failed");
				}
			}
		}

		// Live fallback: view1 shows mLastChannelServiceID if set, else the group's cell 0. A
		// scrambled service yields null, and view1 is left empty.
		mIsVOD = false;

		if(-1 < mLastChannelServiceID) {
			if(ScrambleUtil.eSCRAMBLE_TYPE.NONE == ScrambleUtil.checkLiveScramble(mLastChannelServiceID)) {
				pAVDvbService1 = TVSManager.getInstance().getChannelInfoByServiceId(mLastChannelServiceID);

			}else {
				pAVDvbService1 = null;
			}

		}else {
			boolean isUnscrambled = false;
			int sid = mCurrentGroupCellInfoList.get(0).getServiceID();
			if(ScrambleUtil.eSCRAMBLE_TYPE.NONE == ScrambleUtil.checkLiveScramble(sid)) {
				isUnscrambled = true;
			}

			if(isUnscrambled) {
				pAVDvbService1 = TVSManager.getInstance().getChannelInfoByServiceId(sid);

			}else {
				pAVDvbService1 = null;
			}
		}

		if(pAVDvbService1 == null) {
			return null;

		}else {
			// lf is 0 for a rating of 21 and 1 otherwise. For example, an unscrambled channel
			// rated 12 yields its channel URI + "&smv=1&lf=1&p=pip" + the channel-name parameter.
			int lf = 21 == pAVDvbService1.getRating() ? 0 : 1;
			return (pAVDvbService1.getChannelUri() + String.format(Locale.getDefault(), "&smv=1&lf=%d&p=pip", lf) + PlayerManager.addChannelNameParam(pAVDvbService1));
		}
	}

	/**
	 * Combines three cells into one composite skbsmv URI. It returns null if any cell or its
	 * channel URI is missing, which start() treats as fatal. The URI's view1..view3 are the
	 * group's cells 1..3, not view1 of this player.
	 */
	private String genMainURI(MultiViewType pMultiViewType, MultiViewLogicalCell pMultiViewLogicalCell1, MultiViewLogicalCell pMultiViewLogicalCell2, MultiViewLogicalCell pMultiViewLogicalCell3) {
		if(pMultiViewLogicalCell1 == null
				|| pMultiViewLogicalCell2 == null
				|| pMultiViewLogicalCell3 == null
		) {
			return null;
		}

		int viewMode = 0;
		switch(pMultiViewType) {
			case TYPE_1:
				viewMode = 0;
				break;

			case TYPE_2:
				viewMode = 1;
				break;
		}

		String uri1 = getChannelURI(pMultiViewLogicalCell1);
		String uri2 = getChannelURI(pMultiViewLogicalCell2);
		String uri3 = getChannelURI(pMultiViewLogicalCell3);

		if(uri1 == null || uri2 == null || uri3 == null) {
			return null;

		}else {
			return String.format(Locale.getDefault(), "skbsmv://reserved/?view1=%s&view2=%s&view3=%s&viewmode=%d", uri1, uri2, uri3, viewMode);
		}
	}

	private String getChannelURI(MultiViewLogicalCell pMultiViewLogicalCell) {
		if(pMultiViewLogicalCell == null) {
			return null;

		}else {
			return pMultiViewLogicalCell.getMultiViewChannelUri();
		}
	}

	/**
	 * Maps a pipe-separated list of service IDs onto the four slots in order. Token k fills slot k
	 * with the cell whose ID matches exactly as a decimal string. Tokens past the fourth are
	 * ignored, and an unmatched token leaves its slot empty, so isValid() fails. Example:
	 * "11|22|33|44" fills slots 0–3 with the cells for services 11, 22, 33 and 44.
	 */
	private MyGroupInfo getMyChannelList(String PIPTVMyChannelList, ArrayList<MultiViewLogicalCell> channelInfoList) {
		if(PIPTVMyChannelList == null) {
			return null;
		}

		MyGroupInfo myGroupInfo = new MyGroupInfo();
		String[] split = PIPTVMyChannelList.split("\\|");

        int slot = 0;
        for(String myCh : split) {
			try {
                Iterator<MultiViewLogicalCell> iterator = channelInfoList.iterator();
				while(iterator.hasNext()) {
					MultiViewLogicalCell cell = iterator.next();
					int serviceId = cell.getServiceID();

					if(slot < myGroupInfo.getCount()
							&& myCh.equalsIgnoreCase(Integer.toString(serviceId) + "")
					) {
						myGroupInfo.setLogicalCellInfo(slot, cell);
						break;
					}
				}

				// Advances per token whether or not it matched, so positions in the stored string
				// stay aligned with slots.
				slot++;
			}catch(Exception e) {

			}
		}

		return myGroupInfo;
	}

	/**
	 * Sends the VOD stop log. It skips logging when the total time is zero or negative, when the
	 * position is past the end, or when the rate is outside 0–100.
	 */
	private void sendStopLog() {
		if(mVODTotalTime <= 0 || mVODTotalTime < mVODCurrentSec) {
			return;
		}

		if(mVODCurrentRate < 0 || 100 < mVODCurrentRate ) {
			return;
		}

		RequestLGS_001 lgs_001Req = new RequestLGS_001();
		lgs_001Req.event_type = "5";
		lgs_001Req.play_end = VodPlayerSendLgsUtils.convertLgsFormat(System.currentTimeMillis());

		// The PIP trick speed divided by 1000, with a floor of 4, is the margin before the end
		// that still counts as finished. A read failure leaves 0, which the floor also raises to
		// 4.
		int trickSpeed = 0;
		try {
			trickSpeed = mPIPManager.getTrickSpeed();
			trickSpeed /= 1000;
		}catch (Exception e) {
		}

		if(trickSpeed <= 4) {
			trickSpeed = 4;
		}

		// Near the end the session is logged as finished: rate 0 and position 0. Example: total
		// 3600, position 3598, margin 4 gives 3602 ≥ 3600, so position 0 is logged.
		if((mVODCurrentSec + trickSpeed) >= mVODTotalTime) {
			lgs_001Req.end_rate = "0";
			lgs_001Req.play_position = String.valueOf(0);

		}else {
			lgs_001Req.end_rate = String.valueOf(mVODCurrentRate);
			lgs_001Req.play_position = String.valueOf(mVODCurrentSec);
		}

		// Cleared once used, so a later stop log without new time info reports rate 0.
		mVODCurrentRate = 0;
		lgs_001Req = VodPlayerSendLgsUtils.inputVodInfo(lgs_001Req, mVodContentInfo, mVODStartTime, mVODCurrentSec, mVODTotalTime, mIsVODCompletionStop, false);
		VodPlayerSendLgsUtils.sendLGSLog(lgs_001Req);
	}

	public GeneralPopupFragment.ResultBundleConsumer getRefreshCallback() {
		if(mUIControl != null) {
			return mUIControl.getCallback();

		}else {
			return null;
		}
	}

	public boolean isShownMenu() {
		return mUIControl.isShowMenu();
	}

	public boolean isLoading() {
		return mUIControl.isLoading();
	}

	/**
	 * True while the multi-view screen is shown or still loading.
	 */
	public boolean isRunning() {
		return (mUIControl.isMainVisible()
				|| mUIControl.isLoading()
		);
	}

	public boolean isMyGroup() {
		return mIsMyGroup;
	}

	public boolean isVOD() {
		return mIsVOD;
	}

	/**
	 * True only when every pipe-separated ID matches some cell in mAllChannelInfoList. An empty
	 * cell list, or any missing ID, gives false, which makes callers clear the stored list.
	 */
	private boolean checkMyChannel(String myChannelList) {
		boolean isMyChannel = false;

		if(AndroidUtil.isListEmpty(mAllChannelInfoList) == false) {
			String[] split = myChannelList.split("\\|");
			for(String str : split) {
				isMyChannel = false;

				Iterator<MultiViewLogicalCell> iterator = mAllChannelInfoList.iterator();
				while(iterator.hasNext()) {
					MultiViewLogicalCell tLogicalCellInfo = iterator.next();
					int serviceID = tLogicalCellInfo.getServiceID();
					if(str.equalsIgnoreCase(serviceID + "")) {
						isMyChannel = true;
						break;
					}
				}

				// Stops at the first unknown ID; one miss invalidates the whole list.
				if(isMyChannel == false) {
					break;
				}
			}
		}

		LogUtil.debug(LOGD, "checkMyChannel|" + myChannelList + ", result: " + isMyChannel + "|");
		return isMyChannel;
	}

	/**
	 * Publishes the service IDs on screen as a pipe-separated list, only for a four-cell group.
	 * Example: live with cells 10, 20, 30, 40 and serviceID -1 gives "10|20|30|40". With a VOD in
	 * view1 the first entry is dropped, giving "20|30|40".
	 */
	private void registerMultiViewChannelNum(int serviceID) {
		if(mCurrentGroupCellInfoList != null
				&& 4 == mCurrentGroupCellInfoList.size()
		) {
			int serviceId1 = -1;
			// A non-negative serviceID is looked up so the list carries the channel's own sid; an
			// unknown channel leaves view1's entry out.
			if(mIsVOD == false) {
				if(-1 >= serviceID) {
					serviceId1 = mCurrentGroupCellInfoList.get(0).getServiceID();

				}else {
					AVDvbService pAVDvbService = TVSManager.getInstance().getChannelInfoByServiceId(serviceID);
					if(pAVDvbService != null) {
						serviceId1 = pAVDvbService.getSid();
					}
				}
			}

			String serviceIdList2 = mCurrentGroupCellInfoList.get(1).getServiceID()
					+ "|"
					+ mCurrentGroupCellInfoList.get(2).getServiceID()
					+ "|"
					+ mCurrentGroupCellInfoList.get(3).getServiceID();

			String serviceIdList = (-1 < serviceId1) ? serviceId1 + "|" + serviceIdList2 : serviceIdList2;

			STBGlobal pStbGlobal = STBGlobal.getInstance();
			pStbGlobal.setCurrentMultiChannelNumList(serviceIdList);
		}
	}

	private void showToastPopup(int titleResId, int contentResId) {
		if(mActivity == null) {
			return;
		}

		Resources resources = mActivity.getResources();
		String title = resources.getString(titleResId);
		String content = resources.getString(contentResId);
		String confirmButton = resources.getString(R.string.popup_btn_confirm);
		// Fixed request code -1 for these informational popups.
		Integer requestCode = Integer.valueOf(-1);

		Popup.PopupTitle(mActivity, title, content, confirmButton, requestCode);
	}

	public int getVODCurrentTime() {
		return mVODCurrentSec;
	}

	public VODContentInfo getCurrentVODInfo() {
		return mVodContentInfo;
	}

	/**
	 * True when the UI's last focus is cell 0, the view1/VOD cell.
	 */
	public boolean isFocusedVODPlayer() {
		if(mUIControl == null) {
			return false;
		}

		int iLastIndex = mUIControl.getLastIndex();
		if(iLastIndex == 0) {
			return true;
		}

		return false;
	}
	public void onSeekMedia(int jumpTime) {
		LogUtil.info(LOGD, "onSeekMedia called");
		mVODPlayerControl.seekMedia(jumpTime);
	}
	public void onJumpMedia(BtvMediaPlayer.ControlType jumpType, int jumpTime) {
		LogUtil.info(LOGD, "onJumpMedia called");
		mVODPlayerControl.jumpMedia(jumpType, jumpTime);
	}
	public void onForwardTrickMode(PlayBarConst.TrickType trickType, int trickSpeed) {
		LogUtil.info(LOGD, "onForwardTrickMode called");
		mVODPlayerControl.onForwardTrickMode(trickType, trickSpeed);
	}

	/**
	 * Routes sound to the focused cell. A VOD in view1 keeps its sound when focused. A live cell
	 * needs a positive, unscrambled service ID in a four-cell group; otherwise index -1 mutes both
	 * players. Focus outside 0–3 leaves audio unchanged.
	 */
	public void setLastAudio() {
		int selectedIndex = mUIControl.getLastIndex();
		if( selectedIndex >= 0 && selectedIndex < 4 ) {
			if( selectedIndex != 0 || !mIsVOD ) {
				if( mCurrentGroupCellInfoList != null && 4 == mCurrentGroupCellInfoList.size() ) {
					int serviceId = mMultiViewPlayerCallback.getServiceID( selectedIndex );
					if(serviceId <= 0 || ScrambleUtil.eSCRAMBLE_TYPE.NONE != ScrambleUtil.checkLiveScramble( serviceId )) {
						selectedIndex = -1;
					}
				}else {
					selectedIndex = -1;
				}
			}

			mMultiViewPlayerCallback.changeAudio( selectedIndex );
		}
	}

	/**
	 * Muting pauses a playing VOD through a VOD_CHILD_PAUSE bundle. When focus is on a live cell,
	 * all audio is also silenced with index -1. Unmuting resumes a paused VOD and restores audio
	 * from the focused cell when it is not the VOD.
	 */
	public void setMute(boolean pIsMute) {
		if( pIsMute ) {
			if( isVOD() ) {
				if( !isFocusedVODPlayer() ) {
					mMultiViewPlayerCallback.changeAudio( -1 );
				}

				if( mVODPlayerControl.getCurrentState() != BtvMediaPlayer.ControlType.PAUSE ) {
					PlayBundle playBundle = new PlayBundle( PlayBundle.ePlayType.VOD_CHILD_PAUSE );
					mVODPlayerControl.setChildLimitStatus( playBundle );
				}
			}else {
				mMultiViewPlayerCallback.changeAudio( -1 );
			}
		}else {
			if( isVOD() ) {
				if( mVODPlayerControl.getCurrentState() == BtvMediaPlayer.ControlType.PAUSE ) {
					PlayBundle playBundle = new PlayBundle( PlayBundle.ePlayType.VOD_CHILD_START );
					mVODPlayerControl.setChildLimitStatus( playBundle );
				}

				if( !isFocusedVODPlayer() ) {
					setLastAudio();
				}
			}else {
				setLastAudio();
			}
		}
	}

	/**
	 * Builds an skbhttps URI from an HLS content URL and the license input; both must be non-empty
	 * and start with "http", or null is returned. The content URL's rp parameter is set to
	 * rpValue, the start position in seconds, before the pip suffix is added.
	 */
	private String getPlayHlsUrl(String url, String email, int rpValue) {
		String uri = null;
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(email) && url.startsWith("http") && email.startsWith("http")) {
			uri = VODPlayer.changeUrl(url, "rp", String.valueOf(rpValue));
			uri += "&smv=1&p=pip";

			String licenseUrl = VODPlayer.getLicenseUrl(url, email);
			return "skbhttps://reserved/?" + "contents=" + uri + "&license=" + licenseUrl;
		}

		return uri;
	}

	/**
	 * Closes every PIP and sign-language window through PlayerManager when the main activity is
	 * known.
	 */
	private void clearPipSignLive() {
		MainActivity activity = STBGlobal.getInstance().getMainActivity();
		if(activity != null) {
			PlayerManager.getInstance(activity).clearAllPIP();
			PlayerManager.getInstance(activity).closeSignLanguage();
		}
	}

	// Callback
	private BtvMediaPlayer.PlayerCallback mView234PlayerCallback = new BtvMediaPlayer.PlayerCallback() {
		// Consecutive info-1001 events from view234; reset by good status, other recoveries and a
		// new start.
		private int mLiveBadCount = 0;

		// Before startup this only sets PREPARED_VIEW234. After startup, such as after a replay,
		// it reapplies audio routing for the focused cell and unlocks focus, but waits when view1
		// should be playing and is not yet.
		@Override
		public void onStart() {
			LogUtil.info(LOGD, "View234Player onStart");
			mLiveBadCount = 0;

			if(mIsStarted) {
				int changeAudioIndex = -1;
				int lastIndex = mUIControl.getLastIndex();
				// Same choice as setLastAudio: VOD focus keeps index 0, and a live cell needs an
				// unscrambled positive service ID, else -1 mutes.
				if(0 <= lastIndex && lastIndex < 4) {
					if(lastIndex != 0 || mIsVOD == false) {
						if(mCurrentGroupCellInfoList != null
								&& 4 == mCurrentGroupCellInfoList.size()
						) {
							int serviceID = mMultiViewPlayerCallback.getServiceID(lastIndex);
							if(0 < serviceID && ScrambleUtil.eSCRAMBLE_TYPE.NONE == ScrambleUtil.checkLiveScramble(serviceID)) {
								changeAudioIndex = lastIndex;
							}
						}
					}else {
						changeAudioIndex = lastIndex;
					}
				}

				// With a VOD in view1, routing waits for the PIP to play; view1's own onStart
				// handles routing once it does.
				if(mIsVOD) {
					if(mPIPManager.isPlaying() == false) {
						return;
					}

				}else if(mCurrentGroupCellInfoList != null && 4 == mCurrentGroupCellInfoList.size()) {
					int serviceID = mMultiViewPlayerCallback.getServiceID(0);

					// wait until the unscrambled view1 channel is playing
					if(0 < serviceID
							&& ScrambleUtil.eSCRAMBLE_TYPE.NONE == ScrambleUtil.checkLiveScramble(serviceID)
							&& mPIPManager.isPlaying() == false) {
						return;
					}
				}

				mMultiViewPlayerCallback.changeAudio(changeAudioIndex);
				mUIControl.setFocusMoveBlocked(false);

			}else {
				// Completing the mask here and in the other bit setters posts exactly one message,
				// because the mask is zeroed under the same lock before sending.
				synchronized(mOnStartAllHandler) {
					mPlayerDisplayedStatus |= PLAYER_PREPARED_VIEW234;
					if (PLAYER_DISPLAYED_ALL == mPlayerDisplayedStatus) {
						mPlayerDisplayedStatus = 0;
						mOnStartAllHandler.sendEmptyMessage(0);
					}
				}
			}
		}

		@Override
		public void onStop() {

		}

		// Reacts only to what == 10000 status codes, reading each extra code as a status.
		@Override
		public void onInfo(int what, int extra) {
			if(what != 10000) {
				return;
			}

			switch(extra) {
				case 1000:
					mLiveBadCount = 0;
					break;

				case 1001:
					// Post-increment means the fourth consecutive 1001 triggers recovery: counts
					// 0, 1 and 2 only increment. Recovery shows a toast unless a network error is
					// already on screen, checks the network and replays view234.
					if(mLiveBadCount++ >= 3) {
						mLiveBadCount = 0;

						if(LANErrorUtil.getInstance().isShowNetworkError() == false) {
							AndroidUtil.showToast(mActivity, R.string.a_live_player_service_error);
						}

						STBAPIManager.getInstance().checkNetwork(0, null, 0, true);
						mView234Player.playMedia(mCurrentView234URI, false, 0);
					}
					break;

				case 1002:
					mLiveBadCount = 0;
					// At most three replays per session for 1002; later ones are ignored.
					if(m1002Count234++ < 3) {
						mView234Player.playMedia(mCurrentView234URI, false, 0);
					}
					break;

				// Replays view234 every time, with no limit.
				case 1003:
					mLiveBadCount = 0;
					mView234Player.playMedia(mCurrentView234URI, false, 0);
					break;

				case 1004:
					// 재부팅 오류 팝업 표시
					PlayerManager.sendSOSLog("E2014", "Multiview play",String.format("Player onInfo what: %d, extra: %d", what, extra));
					// Posted rather than sent directly, so the bundle is delivered from the
					// Handler's queue.
					new Handler().post(() -> {
						TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_REBOOT_ERROR);
						bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
						sendBundle(bundle);
					});
					break;

				// view234 is showing frames; sets its DISPLAYED bit.
				case 20008:
					synchronized(mOnStartAllHandler) {
						mPlayerDisplayedStatus |= PLAYER_DISPLAYED_VIEW234;
						if (PLAYER_DISPLAYED_ALL == mPlayerDisplayedStatus) {
							mPlayerDisplayedStatus = 0;
							mOnStartAllHandler.sendEmptyMessage(0);
						}
					}
					break;
			}
		}

		// Any view234 error ends the whole multi-view session.
		@Override
		public void onError(int what, int extra) {
			showToastPopup(R.string.v_multiview_error, R.string.a_multiview_player_error_string);
			exit();
		}

		@Override
		public void onCompletion() {

		}

		@Override
		public void onPlayerTimeInfo(int curTime, int duration) {

		}

		@Override
		public void onSeekComplete() {

		}
	};

	private BtvMediaPlayer.PlayerCallback mView1PlayerCallback = new BtvMediaPlayer.PlayerCallback() {
		// Records the VOD start time for the stop log. Before startup it sets PREPARED_VIEW1.
		// After startup it routes audio to the focused cell and unlocks focus, but only once
		// view234 is also playing.
		@Override
		public void onStart() {
			LogUtil.info(LOGD, "View1Player onStart");
			mIsVODCompletionStop = false;
			mVODStartTime = System.currentTimeMillis();

			boolean isUnscrambled = true;

			// After startup, routing is skipped while view234 is not playing; view234's own
			// onStart then routes instead.
			if(mIsStarted) {
				if(mView234Player.isPlaying()) {
					int mediaVolumeIndex = -1;
					int iLastIndex = mUIControl.getLastIndex();
					if(0 <= iLastIndex && iLastIndex < 4) {
						if(iLastIndex != 0 || mIsVOD == false) {
							if(mCurrentGroupCellInfoList != null
									&& 4 == mCurrentGroupCellInfoList.size()) {
								int serviceId = mMultiViewPlayerCallback.getServiceID(iLastIndex);
								if(0 < serviceId) {
									isUnscrambled = (ScrambleUtil.eSCRAMBLE_TYPE.NONE == ScrambleUtil.checkLiveScramble(serviceId));
									if(isUnscrambled) {
										mediaVolumeIndex = iLastIndex;
									}
								}
							}
						}else {
							mediaVolumeIndex = iLastIndex;
						}
					}

					mMultiViewPlayerCallback.changeAudio(mediaVolumeIndex);
					mUIControl.setFocusMoveBlocked(false);
				}

			}else {
				synchronized(mOnStartAllHandler) {
					mPlayerDisplayedStatus |= PLAYER_PREPARED_VIEW1;
					if (PLAYER_DISPLAYED_ALL == mPlayerDisplayedStatus) {
						mPlayerDisplayedStatus = 0;
						mOnStartAllHandler.sendEmptyMessage(0);
					}
				}
			}
		}

		@Override
		public void onStop() {
			LogUtil.info(LOGD, "View1Player onStop");
		}

		// With a VOD in view1, the codes cover fatal error, beginning, end and first frame. For
		// live, only the first-frame code matters.
		@Override
		public void onInfo(int what, int extra) {
			LogUtil.info(LOGD, "View1Player onInfo (" + what + "/" + extra + ")");
			if(mIsVOD) {
				if(what == 10000) {
					switch (extra) {
						// Fatal for VOD: logs, shows the mapped error text and exits.
						case 1002:
							PlayerManager.sendSOSLog("E2015", "Multiview play",String.format("Player onInfo what: %d, extra: %d", what, extra));
							String errorString = VODPlayerError.getErrorString(mActivity, extra);
							AndroidUtil.showToast(mActivity, errorString);
							exit();
							break;

						case 20001:
							if(mVODPlayerControl != null) {
								mVODPlayerControl.setBOFStatus();
							}
							break;

						case 20006:
							if(mVODPlayerControl != null) {
								mVODPlayerControl.setEOS();
							}
							break;

						// First VOD frame: position tracking starts in onPlayerTimeInfo and the
						// DISPLAYED_VIEW1 bit is set.
						case 20008:
							mIsVodVisibleFirstFrame = true;
							synchronized(mOnStartAllHandler) {
								mPlayerDisplayedStatus |= PLAYER_DISPLAYED_VIEW1;
								if(PLAYER_DISPLAYED_ALL == mPlayerDisplayedStatus) {
									mPlayerDisplayedStatus = 0;
									mOnStartAllHandler.sendEmptyMessage(0);
								}
							}
							break;

						default:
							break;
					}
				}
				return;
			}

			// Live view1 showing frames; sets its DISPLAYED bit.
			if(what == 10000
				&& extra == 20008
			) {
				synchronized(mOnStartAllHandler) {
					mPlayerDisplayedStatus |= PLAYER_DISPLAYED_VIEW1;
					if(PLAYER_DISPLAYED_ALL == mPlayerDisplayedStatus) {
						mPlayerDisplayedStatus = 0;
						mOnStartAllHandler.sendEmptyMessage(0);
					}
				}
			}
		}

		// Handles view1 failures. An HLS VOD reporting 4003 is treated as end of stream. Other VOD
		// errors are SOS-logged, may trigger a network check, and are retried through a new OTP
		// request or end the session. Live -1010 is replayed up to three times. Any other live
		// error shows a popup and exits.
		@Override
		public void onError(int what, int extra) {
			LogUtil.info(LOGD, "View1Player onError");
			if (what == 10000 && extra == 4003) {
				if(mIsVOD) {
					if(mVodContentInfo != null) {
						if(VodPlayerUtils.getInstance().isHls(mVodContentInfo)) {
							LogUtil.error(LOGD, "HLS EOS");
							onCompletion();
							return;
						}
					}
				}
			}

			mUIControl.setFocusMoveBlocked(false);

			boolean showToast = true;

			// The SOS code depends on the error group; a what other than 10000 forces extra to 0,
			// so it never retries and gets the generic message.
			if(mIsVOD) {
				mIsVODCompletionStop = false;
				if(what == 10000) {
					switch(extra) {
						case -103:
						case -102:
						case -101:
						case -100:
							PlayerManager.sendSOSLog("E2018", "Multiview play",String.format("Player onError what: %d, extra: %d", what, extra));
							break;

						case 105:
							PlayerManager.sendSOSLog("E2016", "Multiview play",String.format("Player onError what: %d, extra: %d", what, extra));
							break;

						case 3006:
							PlayerManager.sendSOSLog("E2017", "Multiview play",String.format("Player onError what: %d, extra: %d", what, extra));
							break;

						case 1002:
							PlayerManager.sendSOSLog("E2019", "Multiview play",String.format("Player onError what: %d, extra: %d", what, extra));
							break;

						default:
							PlayerManager.sendSOSLog("E2020", "Multiview play",String.format("Player onError what: %d, extra: %d", what, extra));
							break;
					}

				} else {
					// Non-status errors are not retried: extra 0 is outside the retry list below.
					PlayerManager.sendSOSLog("E2020", "Multiview play",String.format("Player onError what: %d, extra: %d", what, extra));
					extra = 0;
				}

				if (extra == 105) {
					// Check Network Status.
					STBAPIManager.getInstance().checkNetwork(2, null, 0);

				} else if (extra == 4002) {
					// Error 4002 triggers a network check only for HLS content.
					if (mVodContentInfo != null) {
						if (VodPlayerUtils.getInstance().isHls(mVodContentInfo)) {
							// Check Network Status.
							STBAPIManager.getInstance().checkNetwork(2, null, 0);
						}
					}
				}

				// 재시도 대상 오류인 경우 VOD 재생을 다시 요청
				if ((extra == 101 || extra == 105 || extra == -101 || extra == 102 || extra == 4011) && setRetryState(extra)) {
					startVOD();
					return;
				}

				// The message text is resolved from extra by VODPlayerError before the toast and
				// exit.
				String str = VODPlayerError.getErrorString(mActivity, extra);
				AndroidUtil.showToast(mActivity, str);
				exit();
				return;
			}

			// With three allowed retries, the fourth consecutive -1010 shows the popup and exits.
			if(extra == -1010) {
				if(setRetryState(extra)) {
					// A pending message 0 on the UI play handler skips this replay and restarts
					// the count; the popup is still suppressed.
					if(mUIControl.getPlayHandler().hasMessages(0) == false) {
						LogUtil.info(LOGD, "View1Player onError " + extra + " , retry play count : " + mRetryCount);
						mPIPManager.play(mPIPID, mCurrentView1URI, mView1PlayerCallback, false, true, true, 0);
						mPIPManager.setOnRetryToPlay(mView1OnRetryToPlay);

					}else {
						LogUtil.info(LOGD, "View1Player onError " + extra + " , retry play count reset");
						mRetryCount = 0;
					}

					showToast = false;
				}
			}

			if(showToast) {
				showToastPopup(R.string.v_multiview_error, R.string.a_multiview_player_error_string);
				exit();
			}
		}

		// Marks a natural end for the stop log and leaves multi-view.
		@Override
		public void onCompletion() {
			LogUtil.info(LOGD, "View1Player onCompletion");
			mIsVODCompletionStop = true;
			mUIControl.setFocusMoveBlocked(false);
			exit();
		}

		// Times arrive in milliseconds and are stored in seconds. For VOD, the position is taken
		// only after the first frame so the requested start offset is not overwritten. The rate is
		// curTime*100/duration, for example 900000 of 3600000 gives 25.
		@Override
		public void onPlayerTimeInfo(int curTime, int duration) {
			if(mIsVodVisibleFirstFrame || mIsVOD == false) {
				mVODCurrentSec = curTime/1000;
			}
			LogUtil.debug(LOGD, "onPlayerTimeInfo() " + curTime + "("  + mIsVodVisibleFirstFrame + "/" + mVODCurrentSec + ")/" + duration);
			mVODTotalTime = duration / 1000;

			if(duration > 0) {
				int sec = Math.abs(curTime * 100 / duration);
				if((mVODCurrentSec + 5) >= duration) {
					mVODCurrentSec = 0;
				}
				mVODCurrentRate = sec;
			}

			if((mVODCurrentSec + 5) >= duration) {
				mVODCurrentSec = 0;
			}

			mVODPlayerControl.onPlayerTimeInfo(curTime, duration);
		}

		@Override
		public void onSeekComplete() {

		}

		// Decides whether another retry is allowed. A new error code starts a fresh count with its
		// own limit: -1010 allows 3, 105 allows 2, and 101, -101, 102 and 4011 allow 1. Codes not
		// listed allow 0, which returns false at once. A repeated code counts up, and on reaching
		// the limit the state is cleared and false is returned.
		private boolean setRetryState(int errorCode) {
			boolean retry = true;

			if (mErrorCode != errorCode) {
				// 새로운 오류 발생.
				mErrorCode = errorCode;
				mRetryCount = 0;

				if (errorCode == 101) {
					mRetryTotal = 1;

				} else if (errorCode == 105) {
					mRetryTotal = 2;

				} else if (errorCode == -101) {
					mRetryTotal = 1;

				} else if (errorCode == -1010) {
					mRetryTotal = 3;

				} else if (errorCode == 102) {
					mRetryTotal = 1;

				} else if (errorCode == 4011) {
					mRetryTotal = 1;

				} else {
					mRetryTotal = 0;
				}

				LogUtil.info(LOGD,"Retry Play VOD Error[" + errorCode + "][" + mRetryCount + "/" + mRetryTotal + "]");

			} else {
				// 기존 오류와 동일.
				if (++mRetryCount >= mRetryTotal) {
					// Clearing mErrorCode means the same error arriving afterwards counts as new
					// again.
					mErrorCode = 0;
					mRetryCount = 0;
					mRetryTotal = 0;
					retry = false;

				} else {
					LogUtil.info(LOGD,"Retry Play VOD Error[" + errorCode + "][" + mRetryCount + "/" + mRetryTotal + "]");
				}
			}

			return retry && mRetryTotal > 0;
		}
	};

	/**
	 * Called by PIPManager when it asks for a replay; locks focus and restarts the live view1 URI.
	 * The listener is registered again after play(), as every other play call here does.
	 */
	private PIPManager.OnRetryToPlay mView1OnRetryToPlay = new PIPManager.OnRetryToPlay() {
		@Override
		public void onRetryToPlay() {
			mUIControl.setFocusMoveBlocked(true);

			mPIPManager.play(mPIPID, mCurrentView1URI, mView1PlayerCallback, false, true, true, 0);
			mPIPManager.setOnRetryToPlay(mView1OnRetryToPlay);

		}
	};

	/**
	 * Bridge for MultiViewPlayerUIControl: exposes group and cell data and performs channel, audio
	 * and my-group changes on this player's state.
	 */
	private final MultiViewPlayerUIControl.MultiViewPlayerCallback mMultiViewPlayerCallback = new MultiViewPlayerUIControl.MultiViewPlayerCallback() {
		@Override
		public VODContentInfo getVODContentInfo() {
			return mVodContentInfo;
		}

		@Override
		public void exitMultiView() {
			exit();
		}

		@Override
		public boolean isVOD() {
			return mIsVOD;
		}

		// Service shown in a cell, or -1 when out of range. For cell 0 it returns -1 during VOD,
		// or mLastChannelServiceID when view1 was retuned, and otherwise the group's own cell.
		@Override
		public int getServiceID(int index) {
			int serviceID = -1;
			if(mCurrentGroupCellInfoList != null) {
				if(0 <= index
						&& mCurrentGroupCellInfoList.size() > index
				) {
					if(0 == index) {
						if(mIsVOD) {
							return serviceID;
						}
						else if(-1 < mLastChannelServiceID) {
							return mLastChannelServiceID;
						}
					}

					return mCurrentGroupCellInfoList.get(index).getServiceID();
				}
			}

			return serviceID;
		}

		@Override
		public int getDuration() {
			return mPIPManager.getDuration();
		}

		@Override
		public int getCurrentPosition() {
			return mPIPManager.getCurrentPosition();
		}

		// Retunes view1 to a live service. Unknown services are ignored. A scrambled service stops
		// the PIP and keeps the new ID, so view1 stays blank but still reports it. Otherwise focus
		// is locked until view1's onStart, the multi-channel list is updated and playback starts
		// with retries reset.
		@Override
		public void changeVideo(int serviceID) {
			AVDvbService pAVDvbService = TVSManager.getInstance().getChannelInfoByServiceId(serviceID);
			if(pAVDvbService == null) {
				mUIControl.setFocusMoveBlocked(false);
				return;
			}

			// Set before genPIPURI, which builds the live URI from this field.
			mLastChannelServiceID = serviceID;

			String uri = genPIPURI(false, 0, null, null);
			if(uri == null) {
				if(mPIPManager.isPlaying()) {
					mPIPManager.setKeepLastFrame(false);
				}

				mPIPManager.stop(mPIPID);

				mUIControl.setFocusMoveBlocked(false);
				return;
			}

			mUIControl.setFocusMoveBlocked(true);

			mIsVOD = false;
			mCurrentView1URI = uri;

			registerMultiViewChannelNum(mLastChannelServiceID);

			LogUtil.info(LogUtil.CH_LOG
					, "[com.evtavik.google.tv]"
						+ "[MultiViewPlayer]"
						+ "[Info]"
						+ "Channel change ("
						+ pAVDvbService.getCh()
						+ ", "
						+ pAVDvbService.getName()
						+ ")"
			);

			mPIPManager.play(mPIPID, uri, mView1PlayerCallback, false, true, true, 0);
			mPIPManager.setOnRetryToPlay(mView1OnRetryToPlay);

			// A channel change starts view1 retries from zero.
			mRetryCount = 0;
		}

		// Routes audio to one cell. Index 0 plays PIP track 0 at full volume. Index n from 1 to 3
		// plays view234 track n-1, so cell 3 uses track 2. For HLS VOD the other player is muted
		// as well. An index out of range, such as -1, mutes both players.
		@Override
		public void changeAudio(int index) {
			if(mCurrentGroupCellInfoList != null
					&& 0 <= index
					&& mCurrentGroupCellInfoList.size() > index
			) {
				// The sound effect setting follows the selected live cell; it is left unchanged
				// while a VOD is in view1.
				if(mIsVOD == false) {
					int serviceID = mCurrentGroupCellInfoList.get(index).getServiceID();

					TVSManager instance = TVSManager.getInstance();
					AVDvbService pAVDvbService = instance.getChannelInfoOfAllListByserviceId(serviceID);

					SoundEffectUtils.setContent(pAVDvbService);
				}

				if(index == 0) {
					LogUtil.info(LOGD, "View1 selectAudioTrack(0) setVolume(1)");
					mPIPManager.selectAudioTrack(mPIPID, 0);
					mPIPManager.setVolume(mPIPID, 1.0f);

					if(mIsVOD) {
						if(VodPlayerUtils.getInstance().isHls(mVodContentInfo)) {
							mView234Player.setVolume(0.0f);
						}
					}

				}else {
					int audioTrack = index - 1;

					LogUtil.info(LOGD, "View234 selectAudioTrack(" + audioTrack + ") setVolume(1)");
					mView234Player.selectAudioTrack(audioTrack);
					mView234Player.setVolume(1.0f);

					if(mIsVOD) {
						if(VodPlayerUtils.getInstance().isHls(mVodContentInfo)) {
							mPIPManager.setVolume(mPIPID, 0.0f);
						}
					}
				}

			}else {
				LogUtil.info(LOGD, "View234 selectAudioTrack(0) setVolume(0)");
				mView234Player.selectAudioTrack(0);
				mView234Player.setVolume(0.0f);

				mPIPManager.setVolume(mPIPID, 0.0f);
			}
		}

		// Returns a my-group slot, or null when the index is not 0 or 1.
		@Override
		public MyGroupInfo getMyGroup(int index) {
			if(0 <= index
					&& mMyGroupInfoList.length > index
			) {
				return mMyGroupInfoList[index];
			}

			return null;
		}

		// Rebuilds one my-group slot from its stored string after the UI edits it. An invalid
		// string clears both the slot and the stored value, without the notice shown by
		// onPlayBundle.
		@Override
		public void reloadMyGroup(int index) {
			if(0 <= index
					&& mMyGroupInfoList.length > index
			) {
				String channelList = null;
				switch(index) {
					case 0:
						channelList = STBAPIManager.getInstance().getMyChannel1();
						break;

					case 1:
						channelList = STBAPIManager.getInstance().getMyChannel2();
						break;
				}

				if(TextUtils.isEmpty(channelList) == false) {
					if(checkMyChannel(channelList)) {
						mMyGroupInfoList[index] = getMyChannelList(channelList, mAllChannelInfoList);
					}else {
						mMyGroupInfoList[index] = null;

						switch(index) {
							case 0:
								STBAPIManager.getInstance().setMyChannel1("");
								break;

							case 1:
								STBAPIManager.getInstance().setMyChannel2("");
								break;
						}
					}
				}else {
					mMyGroupInfoList[index] = null;
				}
			}
		}

		@Override
		public ArrayList<MultiViewDvbService> getGroupInfoList() {
			return mMultiviewChannelInfoList;
		}

		@Override
		public ArrayList<MultiViewLogicalCell> getCurrentGroupCellInfoList() {
			return mCurrentGroupCellInfoList;
		}

		// Loads multi-view groups. It returns 0 on success, -1 if no group list exists, -2 if it
		// is empty, -3 if no group qualifies, and -4 or -5 if the all-cells list is missing or
		// empty. The fields are replaced only on success.
		@Override
		public int requestMultiViewChannelList() {
			TVSManager tvsManager = TVSManager.getInstance();
			MultiViewDvbServiceList multiviewChannelList = tvsManager.getMultiviewChannelList();
			if(multiviewChannelList == null) {
				LogUtil.debug(LOGD, "getMultiviewChannelList() is null");
				return -1;
			}

			ArrayList<MultiViewDvbService> multiviewChannelInfoList = multiviewChannelList.getList();
			if (multiviewChannelInfoList != null && multiviewChannelInfoList.size() > 0) {
				ArrayList<MultiViewDvbService> arrayList = new ArrayList<>();
				Iterator<MultiViewDvbService> iterator = multiviewChannelInfoList.iterator();

				while(iterator.hasNext()) {
					MultiViewDvbService tMultiviewChannelInfo = iterator.next();
					ArrayList<MultiViewLogicalCell> logicalCellInfoList = tMultiviewChannelInfo.getMultiViewLogicalCellInfoList();
					// A group qualifies only with exactly four cells whose own group ID equals the
					// group's ID.
					if (logicalCellInfoList != null && 4 == logicalCellInfoList.size()) {
						int groupID = tMultiviewChannelInfo.getGroupID();
						int size = logicalCellInfoList.size();

						int i = 0;
						while(i < size) {
							int cellGroupID = logicalCellInfoList.get(i).getGroupID();
							if (groupID != cellGroupID) {
								break;
							}

							i++;
						}

						if (i == size) {
							arrayList.add(tMultiviewChannelInfo);
						}
					}
				}

				if (arrayList.size() > 0) {
					MultiViewLogicalCellList tLogicalCellInfoList = tvsManager.getLogicalCellInfoList(-1);
					if(tLogicalCellInfoList != null) {
						ArrayList<MultiViewLogicalCell> multiviewLogicalCellList = tLogicalCellInfoList.getMultiViewLogicalCellList();
						if(multiviewLogicalCellList != null && multiviewLogicalCellList.size() > 0) {
							mAllChannelInfoList = multiviewLogicalCellList;
							// Sorted in place by channel number.
							Collections.sort(mAllChannelInfoList, mChannelComparator);
							mMultiviewChannelInfoList = arrayList;

						}else {
							LogUtil.debug(LOGD, "getLogicalCellInfoList(-1) list is null");
							return -5;
						}

					}else {
						LogUtil.debug(LOGD, "getLogicalCellInfoList(-1) is null");
						return -4;
					}

				}else {
					LogUtil.debug(LOGD, "MultiviewChannelInfo is not exist");
					return -3;
				}

			}else {
				LogUtil.debug(LOGD, "ArrayList<MultiviewChannelInfo> is null");
				return -2;
			}
			return 0;
		}

		@Override
		public ArrayList<MultiViewLogicalCell> getAllChannelInfoList() {
			return mAllChannelInfoList;
		}

		@Override
		public boolean isMyGroup() {
			return mIsMyGroup;
		}

		@Override
		public int getSelectedGroupIndex() {
			return mSelectedGroupIndex;
		}
	};

	/**
	 * A stop key from the VOD control leaves multi-view.
	 */
	private MultiViewVODPlayerControl.OnStopKeyEventListener mPIPOnStopKeyEventListener = () -> exit();

	/**
	 * Fixed four-cell user group; valid only when all four slots hold a cell.
	 */
	public class MyGroupInfo {
		private MultiViewLogicalCell[] mLogicalCellInfo;
		private boolean[] mIsValidCell;

		public MyGroupInfo() {
			mLogicalCellInfo = new MultiViewLogicalCell[4];
			mIsValidCell = new boolean[4];
		}

		/**
		 * Out-of-range indices are ignored; storing null marks the slot invalid.
		 */
		public void setLogicalCellInfo(int index, MultiViewLogicalCell pLogicalCellInfo) {
			if(0 <= index
					&& mLogicalCellInfo.length > index
			) {
				mLogicalCellInfo[index] = pLogicalCellInfo;
				if(pLogicalCellInfo != null) {
					mIsValidCell[index] = true;

				}else {
					mIsValidCell[index] = false;
				}
			}
		}

		public MultiViewLogicalCell getLogicalCellInfo(int index) {
			if(0 <= index
					&& mLogicalCellInfo.length > index) {
				return mLogicalCellInfo[index];
			}

			return null;
		}

		/**
		 * Always 4, the array length, whether or not the slots are filled.
		 */
		public int getCount() {
			return mLogicalCellInfo.length;
		}

		public boolean isValid() {
			for(boolean mIsValidCell : mIsValidCell) {
				if(mIsValidCell) {
					continue;
				}

				return false;
			}

			return true;
		}
	}

	/**
	 * Created with the no-arg Handler constructor, so it is bound to the looper of the thread that
	 * builds this player. It is also the lock guarding mPlayerDisplayedStatus.
	 */
	private final Handler mOnStartAllHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A late startup message is dropped once another player type is active.
			if(PlayerManager.MediaType.MULTIVIEW != STBGlobal.getInstance().getCurrentPlayerType()) {
				return;
			}

			onStartAll();
		}
	};

	/**
	 * Passes program changes to the UI only while a started session has not exited.
	 */
	private LivePlayer.ProgramChange mProgramChange = new LivePlayer.ProgramChange() {
		@
		Override
		public void onProgramChange(int sid) {
			if(mIsStarted == false || mIsExited) {
				return;
			}

			mUIControl.onProgramChange(sid);
		}
	};

	/**
	 * Ascending channel number; a null cell compares as equal.
	 */
	private final Comparator<MultiViewLogicalCell> mChannelComparator = new Comparator<MultiViewLogicalCell>() {
		@
		Override
		public int compare(MultiViewLogicalCell cell1, MultiViewLogicalCell cell2) {
			if(cell1 == null || cell2 == null) {
				return 0;
			}

			int num1 = cell1.getChannelNumber();
			int num2 = cell2.getChannelNumber();
			return num1 - num2;
		}
	};

	/**
	 * Requests an OTP for the VOD; the result arrives in mResponseVodOtpListener. HLS content with
	 * a synopsis uses the HLS request, and everything else uses the plain request with the payment
	 * content URL and "rtsp".
	 */
	private void startVOD() {
		if(VodPlayerUtils.getInstance().isHls(mVodContentInfo)
				&& mVodContentInfo.synopsis != null
		) {
			VodPlayerScsUtils.sendScsOtpHls(mVODEpisodeResolutionID, mVodContentInfo, mResponseVodOtpListener);

		}else {
			String url = null;
			if(mVodContentInfo != null) {
				PaymentInfo paymentInfo = mVodContentInfo.paymentInfo;
				url = paymentInfo.contentUrl;
			}

			VodPlayerScsUtils.sendScsOtp(mVODEpisodeResolutionID, url, "rtsp", mResponseVodOtpListener);
		}
	}

	/**
	 * Turns the OTP answer into a view1 stream, both at first start and on later VOD retries from
	 * onError.
	 */
	private VodPlayerScsUtils.IResponseGetOtpListener mResponseVodOtpListener = new VodPlayerScsUtils.IResponseGetOtpListener() {
		@
		Override
		public void responseOtpSuccess(Object response) {
			// Each handler first clears the registered listener, so one request is answered once.
			VodPlayerScsUtils.setResponseListener(null);
			if(response == null) {
				LogUtil.debug(LOGD, "mResponseOtpListener Response SCS OK data is null.");
				return;
			}

			if( (response instanceof ResponseSCS_GW001) == false
					&& (response instanceof ResponseSCS_PRD501) == false
			) {
				return;
			}

			// Before startup the OTP starts the whole session; after startup, as on a VOD retry,
			// only view1 is replayed, with focus locked until its onStart.
			if(mIsStarted == false) {
				LogUtil.info(LOGD, "VOD Start Time: " + mVODCurrentSec);
				String uri = genPIPURI( true, mVODCurrentSec, mVodContentInfo, response);
				start(uri, true);

			}else {
				LogUtil.info(LOGD, "VOD Start Time: " + mVODCurrentSec);
				String uri = genPIPURI( true, mVODCurrentSec, mVodContentInfo, response);

				mUIControl.setFocusMoveBlocked(true);

				mPIPManager.play(mPIPID, uri, mView1PlayerCallback, mIsVOD, true, false, 1);
			}
		}

		@
		Override
		public void responseOtpFail(Object response) {
			VodPlayerScsUtils.setResponseListener(null);

			// Before startup a failed OTP falls back to a live view1 so multi-view still opens;
			// after startup it logs whether the server answered and exits.
			if(mIsStarted == false) {
				String uri = genPIPURI( false, 0, null, null);
				start(uri, false);

			}else {
				if(response != null) {
					PlayerManager.sendSOSLog("E2024", "Multiview play", "OTP for VOD play request fail(server error)");
				}else {
					PlayerManager.sendSOSLog("E2024", "Multiview play", "OTP for VOD play request fail(device error)");
				}

				AndroidUtil.showErrorToast(mActivity, R.string.a_multiview_player_error_string);
				exit();
				return;
			}
		}

		// A failed request ends the session whether or not multi-view has started.
		@
		Override
		public void requestFail(String exception) {
			VodPlayerScsUtils.setResponseListener(null);

			AndroidUtil.showErrorToast(mActivity, R.string.a_multiview_player_error_string);
			exit();
		}
	};

	/**
	 * Starts both players. It needs at least four cells, builds the composite view234 URI from
	 * cells 1–3 and the stored screen type, and exits with an SOS log if either is unavailable. It
	 * then clears fragments, reports the MULTIVIEW player type, publishes the channel list, and
	 * applies the layout before play(), since setLayout supplies the mPIPID that play() uses.
	 */
	private void start(String uri1, boolean isVOD) {
		if(mCurrentGroupCellInfoList == null || mCurrentGroupCellInfoList.size() < 4) {
			LogUtil.debug(LOGD, "CurrentGroupCellInfoList < 4");
			PlayerManager.sendSOSLog("E2022", "Multiview play", "Not multiview 4 channel");
			showToastPopup(R.string.v_multiview_error, R.string.a_multiview_player_error_string);
			exit();
			return;
		}

		STBAPIManager stbapiManager = STBAPIManager.getInstance();
		MultiViewType multiViewScreenType = stbapiManager.getMultiViewScreenType();

		MultiViewLogicalCell pMultiViewLogicalCell1 = mCurrentGroupCellInfoList.get(1);
		MultiViewLogicalCell pMultiViewLogicalCell2 = mCurrentGroupCellInfoList.get(2);
		MultiViewLogicalCell pMultiViewLogicalCell3 = mCurrentGroupCellInfoList.get(3);
		String uri2 = genMainURI(multiViewScreenType, pMultiViewLogicalCell1, pMultiViewLogicalCell2, pMultiViewLogicalCell3);

		if(uri2 == null) {
			LogUtil.debug(LOGD, "URI is null");
			PlayerManager.sendSOSLog("E2023", "Multiview play", "Multiview play URI is null");
			showToastPopup(R.string.v_multiview_error, R.string.a_multiview_player_error_string);
			exit();
			return;
		}

		CommandBundle cBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR);
		sendBundle(cBundle);

		mPlayerTypeChangeListener.onPlayerTypeChange(PlayerManager.MediaType.MULTIVIEW, null);

		registerMultiViewChannelNum(mLastChannelServiceID);
		setLayout(multiViewScreenType);
		play(uri1, uri2, isVOD);
	}
}

/*
 * Runs a commerce session on a remote CS player, with VcsTcomPlayerControl doing the player work.
 * The fragment reads connection data from its transition bundle, hands it to the player control,
 * and asks mHandler to start ICS or VCS playback one second later. Player messages arrive through
 * mCommerceClientCallback and are dispatched on mCallbackHandler to resize the main player, start
 * or steer a commerce VOD, answer queries with reply XML, tune live, or close the page. Keys reach
 * the player through the root view's listener while the CS player runs, and through
 * KeyEventObservable otherwise. Removal stops the player and then returns to live playback or to a
 * synopsis page.
 */
package com.evtavik.google.tv.fullFragment.stoa.vcs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.SingletonFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.DisplaySize;
import com.evtavik.google.tv.common.util.DisplayUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.stoa.VcsFragmentListener;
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
import com.evtavik.google.tv.fullFragment.stoa.send.SendIFSTOA012;
import com.evtavik.google.tv.fullFragment.stoa.send.SendIFSTOA013;
import com.evtavik.google.tv.fullFragment.stoa.send.SendIFSTOA017;
import com.evtavik.google.tv.fullFragment.stoa.send.SendIFSTOA018;
import com.evtavik.google.tv.fullFragment.wing.live.LiveWingIndicatorManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE;
import com.evtavik.google.tv.player.BtvMediaPlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.TCommerceVODListener;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.config.SSMEnumData;

/**
 * Implements KeyEventObserver so initKey can register it with KeyEventObservable and releaseKey
 * can remove it again. Because it is a SingletonFragment, a later launch arrives through onRecall
 * with a new transition bundle, and the existing instance and its views are reused.
 */
public class VcsTcomFragment extends SingletonFragment implements KeyEventObservable.KeyEventObserver {
	private static final String LOGD = "VcsTcomFragment";

    /**
     * Keys that initTransitionBundle reads from the transition bundle. Callers must store CS_PORT
     * as an integer and the other values as strings under exactly these names.
     */
    public static final String CS_IP = "CS_IP";
    public static final String CS_PORT = "CS_PORT";
    public static final String CS_APP_ID = "CS_APP_ID";
    public static final String CS_SUB_APP_ID = "CS_SUB_APP_ID";
    public static final String CS_MEDIA_CODE = "CS_MEDIA_CODE";
    public static final String CS_DEFAULT_IMAGE = "CS_DEFAULT_IMAGE";
    public static final String CS_DEFAULT_XML = "CS_DEFAULT_XML";
    public static final String CS_COMMERCE_CALL_URL = "CS_COMMERCE_CALL_URL";

	private ConstraintLayout mRootView;
	private View mLoadingView;
    private TextureView mTextureView;
    private SurfaceView mSurfaceView;

	/**
	 * Set true once onRemoveFragment has run its teardown, so that teardown happens only once.
	 * Callbacks, listeners and mCallbackHandler check it to ignore messages that arrive late. It
	 * is reset to false in init and in onDestroyView.
	 */
	private boolean mIsFragmentRemove = false;
	/**
	 * Stored by onPageFinish before onFinish runs. In onRemoveFragment, this flag, mIsDefaultImage
	 * and a status of 0 each cause the player control to be asked to destroy its texture view. The
	 * flag is then cleared.
	 */
	private boolean mIsErrorFinish = false;
	/**
	 * Set in onStop when the trigger button was showing. A later activity resume then sets
	 * mActivityResume, and onDestroy uses the pair to publish mCallUrl as the restart URL.
	 */
	private boolean mResetButtonState = false;
	private boolean mActivityResume = false;
	/**
	 * Taken from CS_COMMERCE_CALL_URL. It is only used when onDestroy re-arms the trigger button
	 * after a stop followed by a resume.
	 */
	private String mCallUrl;
	
    private MainActivity mMainActivity;
    private VcsTcomPlayerControl mPlayerControl;

	/**
	 * The menu, episode and seeing-path fields are filled only when
	 * DATA_BOOLEAN_DIRECT_LAUNCH_COMMERCE is true. On a back finish, callLiveForRemove uses the
	 * episode id and seeing path to open a synopsis instead of live.
	 */
	private boolean mIsFromDirect = false;
	private String mFromDirectMenu = null;
	private String mFromDirectEpisodeId = null;
	private String mFromDirectSeeingPath = null;
	
	/**
	 * Set only by IF_STOA_UI_002. In callLiveForRemove it selects the LIVE_TCOMMERCE_BACK bundle
	 * or the synopsis route. In onDestroy it suppresses restoring the trigger button.
	 */
	private boolean mIsBackFinish = false;
	/**
	 * Chooses the key route. When true, mOnKeyListener forwards most keys to the player control
	 * and the global OK observer is removed. When false, OK is observed globally and the root view
	 * only handles left and right. It is set by onStatusChanged and changeKeyEventNative.
	 */
	private boolean mIsCsPlayerStart = false;
	/**
	 * Set by SET_KEY_FILTER. While it is false, digits, DEL and POUND are not forwarded to the CS
	 * player; mOnKeyListener returns false for them.
	 */
	private boolean mIsUseNumKey = false;
	/**
	 * Set when IF_STOA_UI_016 pauses the player after a session timeout. If the current VOD has a
	 * next item, onCompletion then resumes the CS player instead of reporting eof. Status 2 clears
	 * it.
	 */
	private boolean mTimeOutPause = false;
	/**
	 * Set by commandLaunchCsApp. While it is true, mOnKeyListener consumes every key except the
	 * system and volume keys. Status 2 clears it.
	 */
	private boolean mIsLaunchApp = false;

	/**
	 * The last status from onStatusChanged, or -1 when none has arrived since the last
	 * releaseData. If it is still -1 and the player never started, onRemoveFragment only asks
	 * MainActivity to destroy the singleton fragment.
	 */
	private int mCsPlayerStatus = -1;

	/**
	 * Set when key control switches to native. It is one of the triggers for destroying the
	 * texture view in onRemoveFragment.
	 */
	private boolean mIsDefaultImage = false;
	
	/**
	 * Result of resizeMainPlayer. It is forced to true when the resize was refused but the main
	 * player is already not full screen.
	 */
	private boolean mResizePlayer;

    /**
     * Message codes for the three handlers. Each handler only reacts to its own codes and ignores
     * every other value.
     */
    private static final int MSG_ID_CS_STOA_START = 2011;
    private static final int MSG_ID_PLAYER_RESIZE = 2012;
    private static final int MSG_ID_DESTROY_CS_STOA = 2013;
    private static final int MSG_ID_FINISH_CS_STOA_PAGE = 2014;
    private static final int MESSAGE_ID_TUNE_CHANNEL = 1023;
	private static final int MESSAGE_ID_LOADING_IMAGE_GONE = 1034;

    /**
     * The last speed sent with FOWARD or REWIND. A new VOD, a pause or a resume resets it to 0, so
     * the next ff or rew starts again at 2000.
     */
    private int mCurrentTrickSpeed = 0;

	/**
	 * Runs processTuneChannel for a TUNE_CHANNEL request one second after processTuneChannelDelay
	 * queued it. cancelTuneChannel empties this queue. The message is dropped if the fragment is
	 * no longer attached when it fires.
	 */
	private Handler mTuneChannelHandler = new Handler(msg -> {
		if (VcsTcomFragment.this.isAdded() && !VcsTcomFragment.this.isDetached()) {
			switch (msg.what) {
				case MESSAGE_ID_TUNE_CHANNEL:
					LogUtil.info(LOGD, "mTuneChannelHandler what : COMMAND_BUNDLE_TUNE_CHANNEL");
					processTuneChannel((ReceiveIFSTOA006) msg.obj);
					break;
			}
		}
		return false;
	});

	/**
	 * Hides the loading image 500 ms after processTuneChannel has requested live playback.
	 * onRemoveFragment clears its queue.
	 */
	private final android.os.Handler mTuneImageDelayHandler = new Handler(msg -> {
		if (VcsTcomFragment.this.isAdded() && !VcsTcomFragment.this.isDetached()) {
			switch (msg.what) {
				case MESSAGE_ID_LOADING_IMAGE_GONE:
					LogUtil.info(LOGD, "MESSAGE_ID_LOADING_IMAGE_GONE showLoadingView#1");
					showLoadingView(false);
					break;
			}
		}
		return false;
	});

    /**
     * Posts to the UI thread so listener callbacks can call it from any thread. Attachment is
     * checked again inside the runnable because the fragment may be removed before it runs.
     * bringToFront keeps the image above the texture and surface views. Nothing happens before
     * init has set mMainActivity, or after mLoadingView has been cleared.
     */
    private void showLoadingView(boolean isShow) {
        LogUtil.info(LOGD, "showLoadingView [" + isShow + "]");

        if (null != mMainActivity) {
            mMainActivity.runOnUiThread(() -> {
                if (VcsTcomFragment.this.isAdded() && !VcsTcomFragment.this.isDetached()) {
                    if (null != mLoadingView) {
                        int state = (isShow) ? View.VISIBLE : View.GONE;
                        mLoadingView.bringToFront();
                        mLoadingView.setVisibility(state);
                    }
                }
            });
        }
    }

	/**
	 * Registered with PlayerManager just before a START_VOD bundle is sent. Each callback records
	 * the state in the player control and reports it through sendVodStatus as a SendIFSTOA013. On
	 * error, stop and completion it unregisters itself, so later player events do not reach this
	 * fragment.
	 */
	private final TCommerceVODListener mTCommerceVODListener = new TCommerceVODListener() {
		@Override
		public void onStart() {
			LogUtil.debug(LOGD, "TCommerceVODListener onStart");

			if (null != mPlayerControl) {
				mPlayerControl.setVodStatus("start");
			}

			sendVodStatus("start", null);
		}

		@Override
		public void onError(int what) {
			LogUtil.debug(LOGD, "TCommerceVODListener onError extra : " + what);

			// For an error that is not a LAN-error pause, a session timeout resumes the CS player;
			// any other error closes the page through mHandler. A LAN-error pause only records and
			// reports the error.
			if (null != mPlayerControl) {
				mPlayerControl.setVodStatus("error");
				boolean isLanError = mPlayerControl.getIsLanErrorPause();
				LogUtil.debug(LOGD, "onError isLanError : " + isLanError);
				if (!isLanError) {
					boolean isSessionOut = mPlayerControl.getIsNowSessionOut();
					LogUtil.debug(LOGD, "onError, isNowSessionOut : " + isSessionOut);
					if (isSessionOut) {
						mPlayerControl.cspResume(-1);
					} else {
						mHandler.sendEmptyMessage(MSG_ID_FINISH_CS_STOA_PAGE);
					}
				}
			}
			
			// The integer error code is converted to text and sent as the extra field of the error
			// report.
			sendVodStatus("error", "" + what);

			PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).setTCommerceListener(null);
		}

		@Override
		public void onStop() {
			LogUtil.debug(LOGD, "TCommerceVODListener onStop");

			if (null != mPlayerControl) {
				mPlayerControl.setVodStatus("stop");
			}

			sendVodStatus("stop", null);
			PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).setTCommerceListener(null);
		}

		@Override
		public void onCompletion() {
			LogUtil.debug(LOGD, "TCommerceVODListener onCompltion");
			
			if( null != mPlayerControl ) {
				mPlayerControl.setVodStatus("eof");
			}
			
			// After a timeout pause, when the stored START_VOD request says another item follows,
			// the CS player is resumed and no eof is sent. Every other case, including a
			// TUNE_CHANNEL having cleared the request, reports eof.
			if (mTimeOutPause && null != mReceiveIFSTOA004) {
				if (mReceiveIFSTOA004.getHasNextPlay() && null != mPlayerControl) {
					LogUtil.debug(LOGD, "TCommerceVODListener onCompltion send onPlayerResume");
					mPlayerControl.cspResume(-1);
				} else {
					sendVodStatus("eof", null);
				}
			} else {
				sendVodStatus("eof", null);
			}
			PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).setTCommerceListener(null);
		}
	};

	/**
	 * The last START_VOD request. Its content id is placed in every status report, or an empty
	 * string when the field is null. TUNE_CHANNEL clears it.
	 */
	private ReceiveIFSTOA004 mReceiveIFSTOA004;
	
	/**
	 * Given to the player control in initCsp and removed in releaseCsp and onDestroy. The player
	 * control reports page finishes, status, key mode, tune cancels and loading state through it.
	 */
	private VcsFragmentListener mFragmentListener = new VcsFragmentListener() {
		@Override
		public void onPageFinish(boolean isError) {
			// Ignored after removal. The error flag is stored before onFinish so onRemoveFragment
			// can see it when choosing whether to destroy the texture view.
			if (!mIsFragmentRemove) {
				mMainActivity.runOnUiThread(() -> {
					mIsErrorFinish = isError;
					onFinish();
				});
			}
		}

		@Override
		public void onStatusChanged(int status) {
			if (!isAdded()) {
				LogUtil.info(LOGD, "onStatusChanged() isAdded is false.");
				return;
			}

			if (mIsFragmentRemove) {
				LogUtil.info(LOGD, "onStatusChanged() mIsFragmentRemove is true.");
				return;
			}
			
			LogUtil.debug(LOGD, "onStatusChanged() mIsLauchApp : " + mIsLaunchApp + ", status : " + status);
			// Status 2 clears the timeout pause and the launch-app lock and marks the player
			// started. Status 3 marks it started, and 4 or 5 mark it stopped. Any other value only
			// updates mCsPlayerStatus, which onRemoveFragment reads.
			mCsPlayerStatus = status;
			if (2 == status) {
				mTimeOutPause = false;
				mIsLaunchApp = false;
				mIsCsPlayerStart = true;
				
			} else if (3 == status) {
				mIsCsPlayerStart = true;
				
			} else if (5 == status 
					|| 4 == status) {
				mIsCsPlayerStart = false;
			}
		}
		
		@Override
		public void changeKeyEventNative(boolean isNative) {
            LogUtil.info(LOGD, "changeKeyEventNative(" + isNative + ")");
            if (VcsTcomFragment.this.isAdded() && !mIsFragmentRemove) {
    			/**
    			 * true : 웹으로 부터 키 제어
    			 * false : 네이티브로 부터 키 제어
    			 */
    			mIsCsPlayerStart = !isNative;

    			if (isNative) {
    				mIsDefaultImage = true;
    			}
    			
    			releaseKey();
    			initKey();
            }
		}

		@Override
		public void cancelTuneChannel() {
			LogUtil.info(LOGD, "cancelTuneChannel");

			// Drops a queued tune, so a TUNE_CHANNEL received less than one second earlier never
			// runs.
			mTuneChannelHandler.removeCallbacksAndMessages(null);
		}

		@Override
		public void commandLaunchCsApp() {
			if (!isAdded()) {
				LogUtil.info(LOGD, "commandLaunchCsApp() isAdded is false.");
				return;
			}

			if (mIsFragmentRemove) {
				LogUtil.info(LOGD, "commandLaunchCsApp() mIsFragmentRemove is true.");
				return;
			}

			LogUtil.info(LOGD, "commandLaunchCsApp");
			// Locks keys in mOnKeyListener until the next status 2.
			mIsLaunchApp = true;
		}

		@Override
		public void loadingView(boolean isShow) {
			LogUtil.info(LOGD, "loadingView [" + isShow + "]");
			if (VcsTcomFragment.this.isAdded() && !VcsTcomFragment.this.isDetached()) {
			    LogUtil.info(LOGD, "loadingView showLoadingView#2");
				// Delegates to showLoadingView only while the fragment is attached; otherwise it
				// only logs.
				showLoadingView(isShow);
			} else {
				LogUtil.info(LOGD, "loadingView isAdded is false, isDetached is true");
			}

		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order matters. init fetches the activity before anything uses it. initLayout finds
		// the views that initCsp then hands to the player control. The resume listener is removed
		// before it is added so repeated calls do not rely on it being absent.
		super.onActivityCreated(savedInstanceState);
    	
		init();
		
		initLayout();
		
		initKey();
		
		TransitionBundle transitionBundle = getTransitionBundle();
		initTransitionBundle(transitionBundle);
		
		UIControlManager.getInstance((MainActivity) getActivity()).removeActivityResumeListener(mActivityResumeListener);
		UIControlManager.getInstance((MainActivity) getActivity()).addActivityResumeListener(mActivityResumeListener);
	}
	
	/**
	 * Records a resume only after onStop has set mResetButtonState. onDestroy reads both flags.
	 */
	private UIControlManager.ActivityResumeListener mActivityResumeListener = new UIControlManager.ActivityResumeListener() {
		@Override
		public void onResume(boolean isNowResume, boolean isInitialCallFlag) {
			if (mResetButtonState) {
				mActivityResume = true;
			}
		}
	};

	@Override
	public void onRecall(TransitionBundle transitionBundle) {
		// Re-runs init, initLayout and initTransitionBundle with the new bundle, which restarts
		// the player through initCsp. Key observers and the resume listener are not set up again
		// here; onShowFragment and onActivityCreated do that.
		super.onRecall(transitionBundle);

		init();
		
		initLayout();
		
		initTransitionBundle(getTransitionBundle());
	}
	
	@Override
	public void onShowFragment() {
		// Key observers follow visibility: they are added when shown and removed when hidden.
		super.onShowFragment();
		
		initKey();
	}
	
	@Override
	public void onHideFragment() {
		super.onHideFragment();
		
		releaseKey();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Clears the history and stops the player only if its status is 2. Then, if the trigger
		// button was not GONE, it is marked VISIBLE and mResetButtonState is set for onDestroy.
		if(null != mPlayerControl) {
        	mPlayerControl.setHistoryList(null);
            if( mPlayerControl.getCspStatus() == 2 ) {
                mPlayerControl.onPlayerStop(false);
            }
		}

        if (STBGlobal.getInstance().getShowTriggerButton()
                && !"GONE".equals(STBGlobal.getInstance().getCommerceButtonState())) {
            STBGlobal.getInstance().setCommerceButtonState("VISIBLE");
            mResetButtonState = true;
		}
	}
	
	@Override
	public void onRemoveFragment() {
		super.onRemoveFragment();

		// The block guarded by mIsFragmentRemove runs once per removal. The trigger-button block
		// after it runs on every call.
		LogUtil.info(LOGD, "onRemoveFragment isAdded : " + isAdded() + ", isFragmentRemove : " + mIsFragmentRemove + ", mIsDefaultImage : " + mIsDefaultImage + ", mIsErrorFinish : " + mIsErrorFinish);
		
		if (!mIsFragmentRemove) {
			mIsFragmentRemove = true;
			
			releaseKey();

			// Pending start, finish and loading messages are dropped so they cannot fire into a
			// half-removed fragment. The tune queue is not cleared here.
			mHandler.removeCallbacksAndMessages(null);
			mTuneImageDelayHandler.removeCallbacksAndMessages(null);
			if (null != mLoadingView) {
				mLoadingView = null;
			}
			
			// No status ever arrived and the player never started, so only MainActivity is asked
			// to destroy the POPUP_CS_STOA singleton. The early return skips the player stop, the
			// full-size restore and the return to live. If mMainActivity is null, the code falls
			// through to the normal path.
			if (mCsPlayerStatus == -1 && !mIsCsPlayerStart) {
				
				if (mMainActivity != null ) {
					mMainActivity.runOnUiThread(() -> {
						CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.DESTORY_SINGLETONE_FRAGMENT);
						commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_CS_STOA);
				        mMainActivity.processBundle(commandBundle);
					});
					
					return;
				}
			}
			
			if (null != mPlayerControl) {
                // The pending start is cancelled first. Then playback stops, history is cleared,
                // and the callback is detached so no more messages reach mCallbackHandler.
                mPlayerControl.cancelStartVcs();
                mPlayerControl.onPlayerStop(true);
                mPlayerControl.setHistoryList(null);
                mPlayerControl.setCallback(null);
                
                if (mIsDefaultImage || mIsErrorFinish || mCsPlayerStatus == 0) {
                    mPlayerControl.checkDestroyTextureView();
                	
                	mIsDefaultImage = false;
                	mIsErrorFinish = false;
                }
			}
			
			// START_VOD or SET_SCREEN_RESIZE may have shrunk the main player, so it is returned to
			// full size.
			if (!PlayerManager.getInstance(mMainActivity).isFullScreen()) {
				PlayerManager.getInstance(mMainActivity).setFullSizeMainPlayer();
			}
			
			callLiveForRemove();
		}

		if (STBGlobal.getInstance().getShowTriggerButton()
				&& !"GONE".equals(STBGlobal.getInstance().getCommerceButtonState())) {
            STBGlobal.getInstance().setCommerceButtonState("VISIBLE");
			PlayerManager.getInstance(mMainActivity).showTcomButton();
		}
	}

	/**
	 * Chooses what plays once the page closes. A synopsis is chosen only for a back finish from a
	 * direct launch that carries an episode id. A state of 6 or a sleep process skips all further
	 * work, including the synopsis. Example: back finish, direct launch, episode id E1, sub type
	 * STOA_LIVE, media LIVE. Live is not called, and a synopsis menu for E1 opens with the stored
	 * seeing path.
	 */
	private void callLiveForRemove() {
		boolean isCallSynopsis = false;
		if (mIsBackFinish && mIsFromDirect && !TextUtils.isEmpty(mFromDirectEpisodeId)) {
			isCallSynopsis = true;
		}

		LogUtil.info(LOGD, "callLiveForRemove() mIsBackFinish : " + mIsBackFinish + ", mIsFromDirect : " + mIsFromDirect + ", episodeId : " + mFromDirectEpisodeId + ", isCallSynopsis : "+ isCallSynopsis + ", seeing path : " + mFromDirectSeeingPath);

		PlayerManager playerManager = PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity());
		PlayerManager.MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
		String subPlayerType = STBGlobal.getInstance().getSubPlayType();
		LogUtil.info(LOGD, "callLiveForRemove mediaType : " + mediaType + ", subPlayType : " + subPlayerType);
		int state = PlayerManager.getInstance(mMainActivity).getState();

		// For a STOA_VOD sub type with LIVE media, started playback is stopped instead of calling
		// live. Otherwise live is called unless a synopsis will follow.
		if ("STOA_VOD".equals(subPlayerType)) {
			if (PlayerManager.MediaType.LIVE == mediaType) {
				if (mMainActivity != null && !mMainActivity.getIsSleepProcess()) {
					if (state == 6) {
						LogUtil.info(LOGD, "callLiveForRemove#1 state is EXTRA_KEY_STATE_SLEEP");
						return;
					}

					if (PlayerManager.getInstance(mMainActivity).getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
						LogUtil.info(LOGD, "callLiveForRemove#2, playback started, stop");
						playerManager.stopVODPlayer();
					} else {
                        LogUtil.info(LOGD, "callLiveForRemove#2-0, playback is not started, isCallSynopsis : " + isCallSynopsis);
                        if (!isCallSynopsis) {
                            LogUtil.info(LOGD, "callLiveForRemove#2, playback is not started, call live ");
                            callLive(mIsBackFinish);
                        }
                    }
				}
			}
		} else {
			if (mMainActivity != null && !mMainActivity.getIsSleepProcess()) {
				if (state == 6) {
					LogUtil.info(LOGD, "callLiveForRemove#3 state is EXTRA_KEY_STATE_SLEEP");
					return;
				}

				// For other sub types, live is called only for LIVE media with no synopsis
				// pending, and only on a back finish or when checkNeedLive is true.
				if (!isCallSynopsis && PlayerManager.MediaType.LIVE == mediaType && (mIsBackFinish || checkNeedLive(subPlayerType))) {
					LogUtil.info(LOGD, "callLiveForRemove#4 call live");
					callLive(mIsBackFinish);
				}
			}
		}

		if (isCallSynopsis) {
			LogUtil.debug(LOGD, "callLiveForRemove() goShowSynopsis");
			// The synopsis request searches by series episode (SRIS_EPSD), converts the stored
			// seeing path through the enum map, and is sent as a web-app menu move.
			SendIfNext301 sendData = new SendIfNext301(SendIfNext301.MenuType.synopsis);
			sendData.setSearch_type(SEARCH_TYPE.SRIS_EPSD.getValue());
			sendData.setEpsd_id(mFromDirectEpisodeId);
			sendData.setSeeingPath(SSMEnumData.eSeeingPathType.m_oCodeEnumMap.find(mFromDirectSeeingPath));
			sendData.setTseq_orgnz_yn("Y");
			SendInterfaceManager.getInstance().moveWebAppMenu(sendData);
		}
	}
	
	private void callLive(boolean isBackKey) {
		LogUtil.info(LOGD, "callLive() isBackKey : " + isBackKey);
	    
		// A back key sends a bare LIVE_TCOMMERCE_BACK bundle. Otherwise a LIVE bundle is sent with
		// the current service id when channel info exists, plus flags marking it as coming from
		// STOA and skipping the rating check.
		if (isBackKey) {
	    	final PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE_TCOMMERCE_BACK);
	    	sendBundle(bundle);
	    } else {
		    AVDvbService avService = STBGlobal.getInstance().getCurrentChannelInfo();
		    PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
		    if(null != avService) bundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(avService.getSid()));
			bundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
			bundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false);
			bundle.putBoolean("DATA_BOOLEAN_LIVE_SKIP_RATING_CHECK", true);
			bundle.putBoolean("DATA_BOOLEAN_PLAY_LIVE_FROM_STOA", true);
		    sendBundle(bundle);	    	
	    }
	}
	
	/**
	 * True when the sub type is neither LIVE nor STOA_LIVE, or when the main playback is not
	 * Started. Example: STOA_LIVE while Started gives false and live is not re-requested.
	 * STOA_LIVE while paused gives true.
	 */
	private boolean checkNeedLive(String subPlayerType) {
		boolean ret = false;
		
		boolean ret1 = !( "LIVE".equals(subPlayerType) || "STOA_LIVE".equals(subPlayerType) );
		boolean ret2 = PlayerManager.getInstance(mMainActivity).getPlaybackState() != BtvMediaPlayer.PlaybackState.Started;
		ret = (ret1 || ret2 );		
		
		LogUtil.debug(LOGD, "checkNeedLive [ " + ret1 + " || " + ret2 + " ]");
		
		return ret;
	}

	@Override
	public void onDestroyView() {
		// The player is released first, then the views, then the flags. mIsFragmentRemove is reset
		// so the next creation can run its removal teardown again.
		super.onDestroyView();

		releaseCsp();
		releaseView();
		releaseData();

		mIsFragmentRemove = false;
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();

		LogUtil.info(LOGD, "onDestroy() mIsBackFinish : " + mIsBackFinish);
        
        // Unless the page closed by back, the trigger button is shown again. If it was stopped and
        // then resumed, mCallUrl is published as the restart URL; otherwise a button that is not
        // GONE is marked VISIBLE.
        if (!mIsBackFinish) {
            if (mResetButtonState && mActivityResume) {
                STBGlobal.getInstance().setCommerceRestartUrl(mCallUrl);
                STBGlobal.getInstance().setShowTriggerButton(true);
                PlayerManager.getInstance(mMainActivity).showTcomButton();
            } else if (STBGlobal.getInstance().getShowTriggerButton()
                    && !"GONE".equals(STBGlobal.getInstance().getCommerceButtonState())) {
                STBGlobal.getInstance().setCommerceButtonState("VISIBLE");
                PlayerManager.getInstance(mMainActivity).showTcomButton();
            }
        }

		mResetButtonState = false;
		mActivityResume = false;

		mIsFromDirect = false;
		mFromDirectMenu = null;
		mFromDirectEpisodeId = null;

		mIsBackFinish = false;

		// Usually already null after releaseCsp in onDestroyView; this covers a destroy without a
		// view teardown.
		if (null != mPlayerControl) {
			mPlayerControl.setFragmentListener(null);
			mPlayerControl.destroy();
			mPlayerControl = null;
		}

		releaseKey();
		UIControlManager.getInstance(mMainActivity).removeActivityResumeListener(mActivityResumeListener);
    }

    /**
     * The activity reference is taken only once. Setting the sub type to STOA_LIVE affects
     * callLiveForRemove, checkNeedLive and processTuneChannel. The restart flag is only logged.
     */
    private void init() {
        if (mMainActivity == null) {
            mMainActivity = (MainActivity) getActivity();
        }

        mIsFragmentRemove = false;
        STBGlobal.getInstance().setSubPlayType("STOA_LIVE");

        TransitionBundle bundle = getTransitionBundle();
        if (bundle != null) {
            boolean isFromRestart = bundle.getBoolean("DATA_BOOLEAN_FROM_RESTART", false);
            if (isFromRestart) {
                LogUtil.info(LOGD, "init fromRestart is true");
            }
        }
    }

    /**
     * Each view is looked up only while its field is null, so onRecall keeps the existing
     * references. The loading background is reapplied on every call.
     */
    private void initLayout() {
        if (null == mRootView) {
			mRootView = (ConstraintLayout) findViewById(R.id.f_vcs_main_view);
        }

        if (null == mTextureView) {
			mTextureView = (TextureView) findViewById(R.id.f_vcs_texture_view);
		}

        if (null == mSurfaceView) {
			mSurfaceView = (SurfaceView) findViewById(R.id.f_vcs_surface_view);
        }

        if (null == mLoadingView) {
            mLoadingView = findViewById(R.id.f_vcs_loading_image);
        }
		Res.setBackground(mLoadingView, Res.drawable.stoa_loading);

        StringBuilder sb = new StringBuilder();
        sb.append("initLayout TextureView is ");
        if (null == mTextureView) {
            sb.append("null.");
        } else {
            sb.append("not null [ visibility : " + mTextureView.getVisibility() + "]");
        }
        sb.append(" surfaceView is ");
        if (null == mSurfaceView) {
            sb.append("null.");
        } else {
            sb.append("not null [ visibility : " + mSurfaceView.getVisibility() + "]");
        }
        LogUtil.info(LOGD, sb.toString());

		// The root view takes focus in a posted runnable because its key listener is the
		// forwarding route. The texture and surface views are made unfocusable so they cannot take
		// focus from the root.
		if (null != mRootView) {
            mRootView.setFocusable(true);
            mRootView.setFocusableInTouchMode(true);
            mRootView.post(() -> {
                if (null != mRootView) {
                    mRootView.requestFocus();
                }
            });

			mRootView.setOnKeyListener(mOnKeyListener);
		}

		if (null != mTextureView) {
			mTextureView.setFocusable(false);
		}

		if (null != mSurfaceView) {
			mSurfaceView.setFocusable(false);
		}
    }

    private void initTransitionBundle(TransitionBundle transitionBundle) {
        // The default port 3390 applies only without a bundle. With a bundle that lacks CS_PORT,
        // getInteger returns 0. initCsp is always called, with nulls when there is no bundle.
        String ip = null;
        int port = 3390;
        String callAppId = null;
        String callSubAppId = null;
        String mediaCode = null;
        String defaultImageUrl = null;
        String defaultXml = null;

        if (null != transitionBundle) {
            ip = transitionBundle.getString(CS_IP);
            port = transitionBundle.getInteger(CS_PORT, 0);
            callAppId = transitionBundle.getString(CS_APP_ID);
            callSubAppId = transitionBundle.getString(CS_SUB_APP_ID);
            mediaCode = transitionBundle.getString(CS_MEDIA_CODE);
            defaultImageUrl = transitionBundle.getString(CS_DEFAULT_IMAGE);
            defaultXml = transitionBundle.getString(CS_DEFAULT_XML);
            mCallUrl = transitionBundle.getString(CS_COMMERCE_CALL_URL);

            LogUtil.info(LOGD, "initTransitionBundleData" + " csrIp : " + ip + ", csrPort : " + port + ", appId : " + callAppId + ", subAppId : " + callSubAppId
                    + ", mediaCode : " + mediaCode + ", defaultImageUrl : " + defaultImageUrl + ", defaultXml : " + defaultXml);
			LogUtil.info(LOGD, "initTransitionBundleData" + " DATA_BOOLEAN_DIRECT_LAUNCH_COMMERCE : " + transitionBundle.getBoolean("DATA_BOOLEAN_DIRECT_LAUNCH_COMMERCE", false));
			LogUtil.info(LOGD, "initTransitionBundleData" + " DATA_STRING_DIRECT_LAUNCH_COMMERCE_MENU_ID : " + transitionBundle.getString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_MENU_ID"));
			LogUtil.info(LOGD, "initTransitionBundleData" + " DATA_STRING_DIRECT_LAUNCH_COMMERCE_EPISODE_ID : " + transitionBundle.getString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_EPISODE_ID"));

			mIsFromDirect = transitionBundle.getBoolean("DATA_BOOLEAN_DIRECT_LAUNCH_COMMERCE", false);
			// The direct-launch fields are only written when the flag is true; otherwise they keep
			// their earlier values, which callLiveForRemove ignores because it checks
			// mIsFromDirect.
			if (mIsFromDirect) {
				mFromDirectMenu = transitionBundle.getString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_MENU_ID");
				mFromDirectEpisodeId = transitionBundle.getString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_EPISODE_ID");
				mFromDirectSeeingPath = transitionBundle.getString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_SEEING_PATH");
			}
        }

		initCsp(new CspInputData(ip, port, callAppId, callSubAppId, mediaCode, defaultImageUrl, defaultXml));
    }

    /**
     * Wires the singleton player control in order: activity, callback, connection data, direct
     * menu (null when not direct), hidden data, both views, and the fragment listener. A start is
     * then queued one second later, replacing any pending start. The message carries true, so
     * mHandler takes the goPlayStartIcs branch.
     */
    private void initCsp(CspInputData initData) {
        if (initData == null) {
            LogUtil.info(LOGD, "initCsp initData is null");
            return;
        }
        
        if (null == mPlayerControl) {
			mPlayerControl = VcsTcomPlayerControl.getInstance();
		}
        
        if (null != mPlayerControl) {
            mPlayerControl.init(STBGlobal.getInstance().getMainActivity());
            mPlayerControl.setCallback(mCommerceClientCallback);
            mPlayerControl.setBasicData(initData);            
        	if (mIsFromDirect) {
        		mPlayerControl.setFromDirectData(mFromDirectMenu);
        	} else {
        		mPlayerControl.setFromDirectData(null);
        	}
        	
        	mPlayerControl.checkHiddenData();
            mPlayerControl.setVcsTextureView(mTextureView);
            mPlayerControl.setVcsSurfaceView(mSurfaceView);
            mPlayerControl.setFragmentListener(mFragmentListener);

			mHandler.removeMessages(MSG_ID_CS_STOA_START);

            Message message = new Message();
            message.what = MSG_ID_CS_STOA_START;
			message.obj = true;
			mHandler.sendMessageDelayed(message, 1000L);
		}
	}

	/**
	 * An active status-2 session is stopped by mode: ICS through stopIcs and VCS through stopVcs,
	 * while a null or other mode is not stopped. The session is then marked out, and the listener
	 * is detached before destroy. The reference is dropped so later null checks skip it.
	 */
	private void releaseCsp() {
		if ( null != mPlayerControl ) {
            if (mPlayerControl.getCspStatus() == 2) {
				String type = mPlayerControl.getCsPlayerMode();
				if (null != type) {
                    if ("ICS".equals(type)) {
						mPlayerControl.stopIcs(true);

                    } else if ("VCS".equals(type)) {
						mPlayerControl.stopVcs(true);
					}					
				}
			}
			
			mPlayerControl.setIsNowSessionOut(true);
			mPlayerControl.setFragmentListener(null);
			
            mPlayerControl.destroy();
			mPlayerControl = null;
		}
	}

	private void releaseView() {
		LogUtil.info(LOGD, "releaseView()");

		if (null != mRootView) {
			// Detaching the key listener stops the released root view from calling back into this
			// fragment.
			mRootView.setOnKeyListener(null);
		}

		mRootView = null;
		mTextureView = null;
		mSurfaceView = null;
		mLoadingView = null;
	}

	/**
	 * Resets the player and session flags that onRemoveFragment and the key routes read, so a new
	 * view starts from status -1 and native keys.
	 */
	private void releaseData() {
		mIsCsPlayerStart = false;
		mIsUseNumKey = false;
		mTimeOutPause = false;
		mIsLaunchApp = false;
		mCsPlayerStatus = -1;
		
		mFromDirectMenu = null;
		mIsFromDirect = false;
		mFromDirectEpisodeId = null;
		mFromDirectSeeingPath = null;
		
		mIsDefaultImage = false;
		mIsErrorFinish = false;
	}
	
    /**
     * A repeated request for the same type doubles the speed, and anything else starts over at
     * 2000. Example for repeated ff: 0 gives 2000, then 4000, 8000 and 16000, after which 16000
     * wraps to 2000. Switching from ff to rew gives 2000. A null current or requested type gives
     * 0.
     */
    private int calculateTrickSpeed(PlayerManager playerManager, BtvMediaPlayer.ControlType requestControlType) {
        int newTrickSpeed = 0;

        BtvMediaPlayer.ControlType controlType = playerManager.getCurrentControlType();

        if (controlType == null || requestControlType == null) {
            return 0;
        }

        LogUtil.debug(LOGD, "calculateTrickSpeed requestControlType :" + requestControlType.name() + ", currentControlType : " + controlType.name());

        // Same control type as before doubles the speed up to the maximum, otherwise the speed starts over
        if (requestControlType == controlType) {
            if (mCurrentTrickSpeed < 2000
                    || mCurrentTrickSpeed >= 16000) {
                newTrickSpeed = 2000;
            } else {
                newTrickSpeed = (mCurrentTrickSpeed * 2);
            }
        } else {
            newTrickSpeed = 2000;
        }

        return newTrickSpeed;
    }

    /**
     * Only an error report carries the extra value. The content id comes from the last START_VOD,
     * or is an empty string when there is none. Nothing is sent without a player control.
     */
    private void sendVodStatus(String status, String ret) {
        if (TextUtils.isEmpty(status)) {
            LogUtil.info(LOGD, "sendVodStatus() status is empty");
            return;
        }

        SendIFSTOA013 sendData = new SendIFSTOA013();

        if (status.equalsIgnoreCase("error")) {
            sendData.setStatus((mReceiveIFSTOA004 != null) ? mReceiveIFSTOA004.getContentId() : "", status, ret);
        } else {
            sendData.setStatus((mReceiveIFSTOA004 != null) ? mReceiveIFSTOA004.getContentId() : "", status);
        }

        if (null != mPlayerControl) {
            mPlayerControl.sendCommand(sendData.getRequestXmlTag());
        }
    }
    
    //=============================================================================
    private void initKey() {
    	// With the CS player active, the global observer is removed so keys go to the root view
    	// listener. Without it, only OK KEY_DOWN is observed. ZZIM KEY_UP is registered in both
    	// cases.
    	LogUtil.debug(LOGD, "initKey() called. mIsCsPlayerStart : " + mIsCsPlayerStart);
    	
    	if (mIsCsPlayerStart) {
    		/* CIS STOA 플레이시에 로컬키를 막기 위해 로컬키는 다 건너띄고 여기서 키를 설정하며, 
    		 * 이값만 View KeyListener로 받는다.*/
    		KeyEventObservable.getInstance().removeObserver(this);
    		
    		
    	} else {
    		/* 웹방식일때에는 OK키만 로컬로 받는다. */
    		KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.OK, this);
    	}
    	
    	KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.ZZIM, this);
    }
    
    private void releaseKey() {
        LogUtil.info(LOGD, "releaseKey()");
    	// Removes every registration of this observer, for all keys and actions.
    	KeyEventObservable.getInstance().removeObserver(this);
    }
    
	@Override
	public void onKeyEvent(KeyEventBundle keyEventBundle) {
		// Events already handled elsewhere are ignored. Some checks consume the event by marking
		// it processed; others return without marking, which leaves it for other observers.
		boolean isAlreadyProcess = keyEventBundle.isAlreadyProcess();
		KeyEventBundle.eKeyEventType keyEventType = keyEventBundle.getKeyEventType();
		KeyEventObservable.eKeyEventAction keyEventAction = keyEventBundle.getKeyAction();
		
		if ( mMainActivity == null ) {
			LogUtil.info(LOGD, "onKeyEvent() mMainActivity is null.");
			return;
		}
		
		if( !isAlreadyProcess ) {
			
			TransitionBundle.eFragmentType currentFragmentType = mMainActivity.getCurrentFragmentType();
			// A browser or webview popup on top owns the keys, so the event is left unmarked.
			if(currentFragmentType == TransitionBundle.eFragmentType.POPUP_BROWSER || currentFragmentType == TransitionBundle.eFragmentType.POPUP_WEBVIEW) {
				LogUtil.debug(LOGD, "Current Fragment is WebView Fragment");
				return;
			}
			
			// A hidden texture view swallows the key: it is marked processed so no other observer
			// acts on it.
			if (mTextureView != null && mTextureView.getVisibility() != View.VISIBLE) {
				LogUtil.info(LOGD, "onKeyEvent::mTextureView NOT VISIBLE!!!");
				keyEventBundle.setAlreadyProcess(true);
				return;
            }
            if(LiveTvChannelManager.getInstance(mMainActivity).isVisible()) {
                LogUtil.info(LOGD, "onKeyEvent, DCA is visible.");
                return;
            }
			
			// ZZIM acts on KEY_UP, but both actions are marked processed.
			if( keyEventType == KeyEventBundle.eKeyEventType.ZZIM ) {
				
				if(keyEventAction == KeyEventObservable.eKeyEventAction.KEY_UP) {
					PlayerManager.getInstance(mMainActivity).processLiveZzim();
				}
				keyEventBundle.setAlreadyProcess(true);
				
				return;
			}
			
			// OK is handled only in native key mode: it closes the page, shows the mini synopsis
			// on KEY_DOWN, and marks the event processed.
			if(!mIsCsPlayerStart) {
				if(keyEventType == KeyEventBundle.eKeyEventType.OK) {
					onFinish();
					
					if( keyEventAction == KeyEventObservable.eKeyEventAction.KEY_DOWN ) {
						PlayerManager.getInstance(mMainActivity).showMiniSynopInfoLivePlayer();
					}
					keyEventBundle.setAlreadyProcess(true);
				}
			}
		}
	}
	
	/**
	 * Acts only when the wing setting is the string 1. The page closes before the indicator
	 * appears for the pressed direction.
	 */
	private void showWingUI(KeyEventBundle.eKeyEventType type) {
		final String isUsedWing = STBAPIManager.getInstance().getWingUse();
		if (!"1".equalsIgnoreCase(isUsedWing)) {
			LogUtil.debug(LOGD, "showWingUI() isUsedWing is false.");
			return;
		}

		onFinish();
		LiveWingIndicatorManager.getInstance(mMainActivity).showIndicatorUI(type);
	}

    /**
     * VCS sessions ignore tune requests. Otherwise any queued tune is replaced and the new one
     * runs after 1000 ms unless cancelTuneChannel intervenes.
     */
    private void processTuneChannelDelay(ReceiveIFSTOA006 ifstoa) {
		LogUtil.info(LOGD, "processTuneChannelDelay() " + mPlayerControl.getCsType());
		
		if (mPlayerControl.getCsType().equalsIgnoreCase("VCS")) {
			return;
		}
		
		try {
			mTuneChannelHandler.removeCallbacksAndMessages(null);

			Message message = new Message();
			message.what = MESSAGE_ID_TUNE_CHANNEL;
			message.obj = ifstoa;
			mTuneChannelHandler.sendMessageDelayed(message, 1000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * current: skipped when live already plays. Otherwise the saved type of the commerce popup on
	 * top is cleared, VOD mode is turned off, live starts, and the loading image hides 500 ms
	 * later. change: only logged. stop: sub type becomes ETC and a stop request is sent. Any other
	 * value does nothing.
	 */
	private void processTuneChannel(ReceiveIFSTOA006 ifstoa) {
		if ("current".equalsIgnoreCase(ifstoa.getTuneType())) {
			LogUtil.debug(LOGD, "processTuneChannel TUNE_CHANNEL current");

			String subPlayType = STBGlobal.getInstance().getSubPlayType();
			if ("LIVE".equals(subPlayType) || "STOA_LIVE".equals(subPlayType)) {
				LogUtil.info(LOGD, "processTuneChannel TUNE_CHANNEL already play live");
				return;
			}

			CommandBundle clearBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_SAVE_TYPE);
			// When neither commerce popup is current, the clear bundle is sent without a fragment
			// type.
			if (mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW) {
				clearBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW);
			} else if (mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_CS_STOA) {
				clearBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_CS_STOA);
			}

			PlayerManager.getInstance(mMainActivity).setPlayTcommerceVOD(false);
			mMainActivity.processBundle(clearBundle);

			PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
			playBundle.putBoolean("DATA_BOOLEAN_TCOM_SYNOPSIS", true);
			playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
			playBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
			playBundle.putBoolean("DATA_BOOLEAN_PLAY_LIVE_FROM_STOA", true);
			mMainActivity.processBundle(playBundle);

			mTuneImageDelayHandler.removeCallbacksAndMessages(null);
			mTuneImageDelayHandler.sendEmptyMessageDelayed(MESSAGE_ID_LOADING_IMAGE_GONE, 500);

		} else if ("change".equalsIgnoreCase(ifstoa.getTuneType())) {
			LogUtil.debug(LOGD, "processTuneChannel TUNE_CHANNEL change channel not supported");
			
		} else if ("stop".equalsIgnoreCase(ifstoa.getTuneType())) {
			LogUtil.debug(LOGD, "processTuneChannel TUNE_CHANNEL stop");
			STBGlobal.getInstance().setSubPlayType("ETC");
			PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.STOP_REQUEST);
			bundle.putBoolean("DATA_BOOLEAN_STOP_LIVE_FROM_STOA", true);
			mMainActivity.processBundle(bundle);
		}
	}

    /**
     * A start message is dropped if the fragment is hidden or detached, and it is not queued
     * again. The sub type is set to STOA_LIVE before starting. initKey runs even without a player
     * control. A finish message only requires the fragment to be added.
     */
    private Handler mHandler = new Handler(msg -> {
        boolean isFragmentHidden = VcsTcomFragment.this.isHidden();
        if (msg.what == MSG_ID_CS_STOA_START) {
            if (VcsTcomFragment.this.isAdded() && !isFragmentHidden) {
                if (null != mPlayerControl) {
                	boolean isICS = true;
                	if (msg.obj instanceof Boolean) {
                		isICS = (Boolean) msg.obj;
                	}
                	
                	STBGlobal.getInstance().setSubPlayType("STOA_LIVE");
                	/* 웹으로 부터 시작된 ICS, VCS 재생 */
                	if (isICS) {
                		mPlayerControl.goPlayStartIcs();
                	} else {
                		mPlayerControl.goPlayStartVcs();
                	}
                }
                
                initKey();
            }
        } else if (msg.what == MSG_ID_FINISH_CS_STOA_PAGE) {
            if (VcsTcomFragment.this.isAdded()) {
                onFinish();
            }
        }
        return false;
    });

    /**
     * Returns true for KEYCODE_0 to KEYCODE_9, DEL and POUND. onKey uses it to hold these keys
     * back from the CS player until SET_KEY_FILTER enables number keys.
     */
    private boolean getIsUseImeKeyEvent(int keyCode) {
        // 7-16(0~9),
        // KeyEvent.KEYCODE_DEL(67)(BACK SPACE),
        // KeyEvent.KEYCODE_POUND(18),
        if ((KeyEvent.KEYCODE_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_9) || (KeyEvent.KEYCODE_DEL == keyCode) || (KeyEvent.KEYCODE_POUND == keyCode)) {
            return true;
        } else {
            return false;
        }
    }

    //===============================================================================
    // view listener
    private View.OnKeyListener mOnKeyListener = (v, keyCode, event) -> {
        if (!VcsTcomFragment.this.isAdded()) {
            LogUtil.info(LOGD, "onKey() isAdded is false.");
            return false;
        }

        boolean ret = false;
        int eventAction = event.getAction();
        LogUtil.debug(LOGD, "onKey() action : " + eventAction + ", mIsCsPlayerStart : " + mIsCsPlayerStart + ", mIsUseNumKey : " + mIsUseNumKey + ", mIsLaunchApp : " + mIsLaunchApp
                + ", getRepeatCount : " + event.getRepeatCount());

        // keys always left to the system
        if (keyCode == KeyEvent.KEYCODE_POWER // 26
                || keyCode == KeyEvent.KEYCODE_MUTE // 91
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE // 164
                || keyCode == 198
                || keyCode == 199
                || keyCode == 200
                || keyCode == KeyEvent.KEYCODE_CHANNEL_UP // 166
                || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN // 167
        ) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == 10412
                || keyCode == 10413)
        {
            return false;
        }

        // While an app launch is pending, every other key is consumed and none reaches the player
        // or the wing UI.
        if (mIsLaunchApp) {
            LogUtil.info(LOGD, "onKey() mIsLaunchApp is true.");
            return true;
        }

        // In native mode only ACTION_DOWN on left or right is consumed, to open the wing
        // indicator. Other keys pass through.
        if (!mIsCsPlayerStart) {
            if (eventAction == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    showWingUI(KeyEventBundle.eKeyEventType.DPAD_LEFT);
                    ret = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    showWingUI(KeyEventBundle.eKeyEventType.DPAD_RIGHT);
                    ret = true;
                }
            }

        } else {
            // keys not forwarded to the CS player
            if (keyCode == 142
                    || keyCode == 285
                    || keyCode == 174
                    || keyCode == 84
                    || keyCode == 172
                    || keyCode == 138
                    || keyCode == 137
                    || keyCode == 82
                    || keyCode == 136
                    || keyCode == 139) {
                return ret;
            }
            
            if (!mIsUseNumKey) {
            	if (getIsUseImeKeyEvent(keyCode)) {
            		return ret;
            	}
			}
            
            // During a held key only even repeat counts are forwarded. Repeat counts 0, 2 and 4
            // are sent, while 1 and 3 are dropped. ACTION_UP is always sent. The player control's
            // result decides whether the key is consumed.
            if (((event.getRepeatCount() % 2) == 0 && event.getAction() == KeyEvent.ACTION_DOWN) || event.getAction() == KeyEvent.ACTION_UP) {
                if (null != mPlayerControl) {
                    ret = mPlayerControl.sendKeyEvent(event.getAction(), event.getKeyCode());
                }
            }
        }

        return ret;
    };

    /**
     * Handler for Main-Process
     */
    private final Handler mCallbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message == null) {
                return false;
            }

            if (null != message.obj) {
                boolean isHideFragment = VcsTcomFragment.this.isHidden();
                if (isHideFragment) {
                    LogUtil.info(LOGD, "mCallbackHandler isHidden is true.");
                    return false;
                }

                if (mIsFragmentRemove) {
                    LogUtil.info(LOGD, "mCallbackHandler mIsFragmentRemove is true.");
                    return false;
                }

                int type = message.what;
                switch (type) {
                    case CommerceClientCallback.NONE:
                        LogUtil.debug(LOGD, "CommerceClientCallback NONE");
                        break;

                    case CommerceClientCallback.IF_STOA_UI_005:
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_005");

                        // A commerce VOD that is playing is stopped without returning to live;
                        // otherwise this only logs.
                        if (message.obj instanceof ReceiveIFSTOA005) {
                            if (PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).isPlayTcommerceVOD()) {
                                LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_005 current play is vod");

                                PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).stopMediaTcommerceNoLive();
                            } else {
                                LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_005 current play is not vod");
                            }
                        }
                        break;

                    case 1: // START_VOD
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_004");

                        // The request is kept for status reports and onCompletion, and the main
                        // player is resized to the requested rectangle. The VOD listener is
                        // registered before the VOD_TCOMMERCE bundle is sent so that its start is
                        // reported. The bundle starts at the given position with next play
                        // enabled.
                        if (message.obj instanceof ReceiveIFSTOA004) {
                            mReceiveIFSTOA004 = (ReceiveIFSTOA004) message.obj;
                            if( null != mPlayerControl ) {
                            	mPlayerControl.setVodInfo(mReceiveIFSTOA004);
                			}
                            int x = mReceiveIFSTOA004.getX();
                            int y = mReceiveIFSTOA004.getY();
                            int width = mReceiveIFSTOA004.getWidth();
                            int height = mReceiveIFSTOA004.getHeight();
                            LogUtil.debug(LOGD, "CommerceClientCallback START_VOD x : " + x);
                            LogUtil.debug(LOGD, "CommerceClientCallback START_VOD y : " + y);
                            LogUtil.debug(LOGD, "CommerceClientCallback START_VOD width : " + width);
                            LogUtil.debug(LOGD, "CommerceClientCallback START_VOD height : " + height);

                            mResizePlayer = PlayerManager.getInstance((MainActivity) getActivity()).resizeMainPlayer(x, y,
                                    width, height);

                            if (!mResizePlayer && !PlayerManager.getInstance((MainActivity) getActivity()).isFullScreen()) {
                            	mResizePlayer = true;
                            }
                            LogUtil.debug(LOGD, "CommerceClientCallback START_VOD mResizePlayer : " + mResizePlayer);

                            String type2 = mReceiveIFSTOA004.getVodType();
                            String id = mReceiveIFSTOA004.getContentId();
                            String url = mReceiveIFSTOA004.getContentUrl();
                            int position = mReceiveIFSTOA004.getPosition();

                            LogUtil.debug(LOGD, "CommerceClientCallback START_VOD type : " + type2);
                            LogUtil.debug(LOGD, "CommerceClientCallback START_VOD contentId : " + id);
                            LogUtil.debug(LOGD, "CommerceClientCallback START_VOD contentUrl : " + url);
                            LogUtil.debug(LOGD, "CommerceClientCallback START_VOD position : " + position);


                            PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).setTCommerceListener(mTCommerceVODListener);

                            PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.VOD_TCOMMERCE);
                            bundle.putString("DATA_STRING_TCOMMERCE_VOD_URL", url);
                            bundle.putInteger("DATA_INTEGER_START_TIME", position);
                            /* STOA이지만 VOD 처럼 플레이한다. */
                            bundle.putBoolean("DATA_BOOLEAN_TCOMMERCE_STOA_VOD", true);
                            bundle.putBoolean("DATA_BOOLEAN_TCOMMERCE_VOD_NEXT_PLAY", true);
                            sendBundle(bundle);

                            mCurrentTrickSpeed = 0;
                        }
                        break;
                        
                    case CommerceClientCallback.IF_STOA_UI_012:
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_012");
                        
                        if (message.obj instanceof ReceiveIFSTOA012) {
                            ReceiveIFSTOA012 ifstoa012 = (ReceiveIFSTOA012) message.obj;
                            String durationInfo = ifstoa012.getDurationInfo();
                            LogUtil.debug(LOGD, "CommerceClientCallback VOD_INFO durationInfo : " + durationInfo);

        	                SendIFSTOA012 sendData = new SendIFSTOA012();
        	                PlayerManager player = PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity());

                            // Replies with the total duration or the current position. Any other
                            // value returns before a reply is built. The request's message id is
                            // copied when it is not empty.
                            if ("total".equalsIgnoreCase(durationInfo)) {
                                int duration = player.getDurationTcommerce();
        	                	sendData.setTotalDurationInfo(duration);

                            } else if ("current".equalsIgnoreCase(durationInfo)) {

                                int currentPosition = player.getCurrentPositionTcommerce();
        	                	sendData.setCurrentDurationInfo(currentPosition);

                            } else {
	                			return false;
                            }
        	                
        	                ReceiveCommon ifstoa = (ReceiveCommon) message.obj;
        	                if (!TextUtils.isEmpty(ifstoa.mMessageId.mValue)) {
        	                	sendData.setMessageId(ifstoa.mMessageId.mValue);
        	                }
                            
                            if (null != mPlayerControl) {
                                mPlayerControl.sendCommand(sendData.getRequestXmlTag());
                            }
                        }
                        break;     
                        
                    case 3: // CONTROL_VOD
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_011");

                        if (message.obj instanceof ReceiveIFSTOA011) {
                            ReceiveIFSTOA011 ifstoa = (ReceiveIFSTOA011) message.obj;
                            String status = ifstoa.getStatus();
                            LogUtil.debug(LOGD, "CommerceClientCallback CONTROL_VOD status : " + status);
                            PlayerManager player = PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity());
                            // Ignored unless a commerce VOD is playing. Pause acts only while
                            // playing, and resume only while stopped; both reset the trick speed.
                            if (!player.isPlayTcommerceVOD()) {
                                LogUtil.debug(LOGD, "CommerceClientCallback CONTROL_VOD vod is not playing");
                                return false;
                            }

                            if (!TextUtils.isEmpty(status)) {
                                if (status.equalsIgnoreCase("pause")) {
                                    if (player.isMainPlaying()) {
                                        player.controlMedia(BtvMediaPlayer.ControlType.PAUSE, 0);
                                        mCurrentTrickSpeed = 0;
                                    }
                                } else if (status.equalsIgnoreCase("resume")) {
                                    if (!player.isMainPlaying()) {
                                        player.controlMedia(BtvMediaPlayer.ControlType.PLAY, 0);
                                        mCurrentTrickSpeed = 0;
                                    }
                                } else if (status.equalsIgnoreCase("position")) {
                                    String value = ifstoa.getValue();
                                    LogUtil.debug(LOGD, "CommerceClientCallback CONTROL_VOD value :" + value);
                                    try {
                                        // The value is in seconds, so 30 seeks to 30000 ms. A
                                        // value that is not a number is ignored without a seek.
                                        int second = Integer.parseInt(value);
                                        int secondMili = second * 1000;
                                        LogUtil.debug(LOGD, "CommerceClientCallback CONTROL_VOD second :" + secondMili);
                                        player.seekMediaTcommerce(secondMili);
                                    } catch (Exception e) {
                                    }
                                } else if (status.equalsIgnoreCase("speed")) {
                                    String value = ifstoa.getValue();
                                    LogUtil.debug(LOGD, "CommerceClientCallback CONTROL_VOD value :" + value);
                                    // ff and rew step the speed through calculateTrickSpeed; other
                                    // values do nothing.
                                    if ("ff".equalsIgnoreCase(value)) {
                                        mCurrentTrickSpeed = calculateTrickSpeed(player, BtvMediaPlayer.ControlType.FOWARD);
                                        LogUtil.debug(LOGD, "CommerceClientCallback CONTROL_VOD mCurrentTrickSpeed :" + mCurrentTrickSpeed);
                                        player.controlMedia(BtvMediaPlayer.ControlType.FOWARD, mCurrentTrickSpeed);
                                    } else if ("rew".equalsIgnoreCase(value)) {
                                        mCurrentTrickSpeed = calculateTrickSpeed(player, BtvMediaPlayer.ControlType.REWIND);
                                        LogUtil.debug(LOGD, "CommerceClientCallback CONTROL_VOD mCurrentTrickSpeed :" + mCurrentTrickSpeed);
                                        player.controlMedia(BtvMediaPlayer.ControlType.REWIND, mCurrentTrickSpeed);
                                    }
                                }
                            } else {
                                LogUtil.debug(LOGD, "CommerceClientCallback CONTROL_VOD status is empty");
                            }
                        }
                        break;
                        
                    case CommerceClientCallback.IF_STOA_UI_017:
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_017");

                        if (message.obj instanceof ReceiveIFSTOA017) {
                            // Replies with the display width and height, echoing the message id
                            // when one is present.
                            DisplaySize resolutionInfo = DisplayUtil.getDisplaySize(mMainActivity);
                            int width = resolutionInfo.getWidth();
                            int height = resolutionInfo.getHeight();
                            
                            SendIFSTOA017 sendData = new SendIFSTOA017();
                            sendData.setResolutionInfo(width, height);

                            ReceiveCommon ifstoa = (ReceiveCommon) message.obj;
                            if(!TextUtils.isEmpty(ifstoa.mMessageId.mValue)) {
                            	sendData.setMessageId(ifstoa.mMessageId.mValue);
                            }

                            if (null != mPlayerControl) {
                                mPlayerControl.sendCommand(sendData.getRequestXmlTag());
                            }
                        }
                        break;
                        
                    case CommerceClientCallback.IF_STOA_UI_018:
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_018");

                        if (message.obj instanceof ReceiveIFSTOA018) {
                        	RelativeLayout.LayoutParams params = PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).getMainPlayerParams();

                            SendIFSTOA018 sendData = new SendIFSTOA018();
                        	// Replies with the main player's margins and size. Without layout
                        	// params the reply is still sent, without screen info.
                        	if( null != params ) {
                                sendData.setScreenInfo(params.leftMargin, params.topMargin, 
                                		params.width, params.height);
                        	} else {
                                LogUtil.info(LOGD, "CommerceClientCallback IF_STOA_UI_018 layoutparams is null.");
                        	}

                            ReceiveCommon ifstoa = (ReceiveCommon) message.obj;
                            if(!TextUtils.isEmpty(ifstoa.mMessageId.mValue)) {
                            	sendData.setMessageId(ifstoa.mMessageId.mValue);
                            }

                            if (null != mPlayerControl) {
                                mPlayerControl.sendCommand(sendData.getRequestXmlTag());
                            }
                        }
                        break;                        

                    case 7: // SET_SCREEN_RESIZE
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_007");

                        if (message.obj instanceof ReceiveIFSTOA007) {
                            ReceiveIFSTOA007 ifstoa = (ReceiveIFSTOA007) message.obj;

                            boolean use1080;
                            int x;
                            int y;
                            int width;
                            int height;

                            // 1080 좌표로 해야할 경우를 처리한다.
                            if (mPlayerControl != null && mPlayerControl.getIsFirstConnection() && ifstoa.getWidth_1080() > 0 && ifstoa.getHeight_1080() > 0) {
                            	use1080 = true;
                                x = ifstoa.getX_1080();
                                y = ifstoa.getY_1080();
                                width = ifstoa.getWidth_1080();
                                height = ifstoa.getHeight_1080();

                            // 기존의 방법대로 측정한다.
                            } else {
                            	use1080 = false;
                                x = ifstoa.getX();
                                y = ifstoa.getY();
                                width = ifstoa.getWidth();
                                height = ifstoa.getHeight();
                            }

                            LogUtil.info(LOGD, "CommerceClientCallback SET_SCREEN_RESIZE  use 1080 [" + use1080 + "] x : " + x
                            		+ ", y : " + y + ", width : " + width + ", height : " + height);

                            mResizePlayer = PlayerManager.getInstance((MainActivity) getActivity()).resizeMainPlayer(x, y,
                                    width, height);

                            if (!mResizePlayer && !PlayerManager.getInstance((MainActivity) getActivity()).isFullScreen()) {
                            	mResizePlayer = true;
                            }
                            LogUtil.debug(LOGD, "CommerceClientCallback mResizePlayer : " + mResizePlayer);
                        }
                        break;

                    case 9: // START_APP
                        LogUtil.debug(LOGD, "CommerceClientCallback START_APP");
                        if (message.obj instanceof ReceiveIFSTOA001) {
                            ReceiveIFSTOA001 ifstoa = (ReceiveIFSTOA001) message.obj;

                            LogUtil.debug(LOGD, "CommerceClientCallback START_APP connection result : " + ifstoa.getConnectionResult());

                            String result = ifstoa.getConnectionResult();
                            // fail destroys the player control but keeps the reference. onload
                            // lets the player control process the load. For a VCS session the
                            // loading image is hidden whatever the result.
                            if ("fail".equals(result)) {
								if( null != mPlayerControl ) {
									mPlayerControl.destroy();
								}
							} else if (result.equals("onload")) {
								if( null != mPlayerControl ) {
									mPlayerControl.processStartAppOnLoad();
								}
							}

                            if (null != mPlayerControl && "VCS".equals(mPlayerControl.getCsType())) {
                                LogUtil.info(LOGD, "START_APP showLoadingView#3");
								showLoadingView(false);
							}
                        }
                        break;

                    case 10: // SHOW_TOAST
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_014");
                        if (message.obj instanceof ReceiveIFSTOA014) {
                            ReceiveIFSTOA014 ifstoa = (ReceiveIFSTOA014) message.obj;
                        	String text = ifstoa.getText();
                            LogUtil.debug(LOGD, "CommerceClientCallback SHOW_TOAST text : " + text);
							// An empty text shows no toast.
							if (!TextUtils.isEmpty(text)) {
								AndroidUtil.showToast(STBGlobal.getInstance(), ifstoa.getText());
							}
                        }
                        break;

                    case 11: // SET_KEY_FILTER
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_008");
                        if (message.obj instanceof ReceiveIFSTOA008) {
                            ReceiveIFSTOA008 ifstoa = (ReceiveIFSTOA008) message.obj;
                            LogUtil.debug(LOGD, "CommerceClientCallback SET_KEY_FILTER numKeyUse : " + ifstoa.getNumKeyUse());
                            // Read by mOnKeyListener when it filters digit, DEL and POUND keys.
                            mIsUseNumKey = ifstoa.getNumKeyUse();
                        }
                        break;

                    case 5: // TUNE_CHANNEL
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_006");                                                  
                        // Clearing the stored VOD request makes later status reports carry an
                        // empty content id and skips the next-play check in onCompletion. The tune
                        // itself is delayed one second.
                        mReceiveIFSTOA004 = null;                        
                        processTuneChannelDelay((ReceiveIFSTOA006) message.obj);
						break;
                	
					case CommerceClientCallback.IF_STOA_UI_019:
						LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_019");                                                  
						if (message.obj instanceof ReceiveIFSTOA019) {
							ReceiveIFSTOA019 ifstoa = (ReceiveIFSTOA019) message.obj;
							String icsAppId = ifstoa.getIcsAppId();
							if( null != mPlayerControl ) {
								// Passed to the player control as is.
								mPlayerControl.setIcsAppId(icsAppId);
							}
						}
						break;
						
					case CommerceClientCallback.IF_STOA_UI_009:
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_009");
                        
                        if(message.obj instanceof ReceiveIFSTOA009) {
                            ReceiveIFSTOA009 ifstoa = (ReceiveIFSTOA009) message.obj;
                            // The session timeout value is only logged.
                            LogUtil.debug(LOGD, "CommerceClientCallback SESSION_TIME_OUT timeOut : " + ifstoa.getSessionTimeOutInfo());
                        }
                        break;
                        
					case CommerceClientCallback.IF_STOA_UI_010:
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_010");
                        if (message.obj instanceof ReceiveIFSTOA010) {
                            ReceiveIFSTOA010 ifstoa = (ReceiveIFSTOA010) message.obj;
                            if( null != mPlayerControl ) {
                        		// The history is stored in the player control. onStop and removal
                        		// clear it again.
                        		mPlayerControl.setHistoryList(ifstoa.getHistoryList());
                            }
                        }
                        break;

					case CommerceClientCallback.IF_STOA_UI_016:
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_016");
                        if (message.obj instanceof ReceiveIFSTOA016) {
                            ReceiveIFSTOA016 ifstoa = (ReceiveIFSTOA016) message.obj;
                            // After a session timeout the history is stored and the player paused
                            // and marked session-out. onError then resumes instead of closing, and
                            // onCompletion may resume instead of reporting eof.
                            if(null != mPlayerControl) {
                        		mPlayerControl.setHistoryList(ifstoa.getHistoryList());
                        		mPlayerControl.onPlayerPause();
                        		mPlayerControl.setIsNowSessionOut(true);
                        		mTimeOutPause = true;
                            }
                            
                        }
						break;
						
					// Connection info and reconnect both ask the player control for the timeout
					// history.
					case CommerceClientCallback.IF_STOA_CONNECTION_INFO:
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_CONNECTION_INFO");
                        if(null != mPlayerControl) {
                        	mPlayerControl.getHistoryForTimeOut();
                        }
						break;
						
					case CommerceClientCallback.IF_STOA_RECONNECT:
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_RECONNECT");
                        if(null != mPlayerControl) {
                        	mPlayerControl.getHistoryForTimeOut();
                        }
						break;
						
					case CommerceClientCallback.IF_STOA_UI_002:
                        LogUtil.debug(LOGD, "CommerceClientCallback IF_STOA_UI_002");
                        if (message.obj instanceof ReceiveIFSTOA002) {
                            // The back flag is set before onFinish so that callLiveForRemove and
                            // onDestroy take the back-key path. VOD mode is then turned off on the
                            // UI thread.
                            mIsBackFinish = true;
                            onFinish();
                            try {
                                MainActivity activity = null;
                                if (mMainActivity == null) {
                                    activity = (MainActivity) getActivity();
                                } else {
                                    activity = mMainActivity;
                                }
                                if (activity != null) {
                                    activity.runOnUiThread(() -> PlayerManager.getInstance(mMainActivity).setPlayTcommerceVOD(false));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;                        
					default:
						break;
	                }
            }

            return false;
        }
    });

    /**
     * Forwards unless the fragment is both hidden and removed. mCallbackHandler checks each
     * condition on its own, so a message that passes here can still be dropped there.
     */
    private final CommerceClientCallback mCommerceClientCallback = msg -> {
        if(!isHidden() || !mIsFragmentRemove) {
            mCallbackHandler.sendMessage(msg);
        }
    };

    /**
     * True only while the fragment is attached, has a player control, and that control reports the
     * VCS type.
     */
    public boolean isVcsStatus() {
		if (!isAdded() || isDetached() || null == mPlayerControl) {
			return false;
		}

		return ("VCS".equals(mPlayerControl.getCsType()));
    }

    @Override
    protected String getLogTag() {
        return "VcsTcomFragment";
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_vcs_main;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public boolean isFullUi() {
        return false;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }
}

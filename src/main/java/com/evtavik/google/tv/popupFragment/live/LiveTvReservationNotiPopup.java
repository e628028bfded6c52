/*
 * Announces a reserved live program when it is due, taking a ReservationItem from the transition
 * bundle and offering to watch now or dismiss. A one-second handler counts down from EXIT_TIMER
 * and calls play automatically at zero. init decides between an age-restricted image, a
 * restriction image, a text-only layout and a small PIP preview of the reserved channel. In
 * foreground mode, the hearing-impaired setting is stashed and the preview is managed. In
 * background mode, the popup's wrapper view is moved into a WindowUtil window. onDestroy undoes
 * whichever mode ran.
 */
package com.evtavik.google.tv.popupFragment.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.btv.framework.navigator.program.AVProgramList;
import com.evtavik.btv.framework.navigator.program.AVPrograms;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.WindowUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.live.ReservationItem;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.BtvMediaPlayer;
import com.evtavik.google.tv.player.PIPManager;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.config.SSMEnumData;

import java.util.ArrayList;

public class LiveTvReservationNotiPopup extends PopupFragment {

	private static final String LOGD					= "LiveTvReservationNotiPopup";
	
	/**
	 * Bundle key for the ReservationItem. The popup finishes at once if the value is missing or is
	 * not a ReservationItem.
	 */
	public static final String SKB_SMART_STB_INTENT_RESERVATION_BUNDLE_ITEM				= "SKB_SMART_STB_INTENT_RESERVATION_BUNDLE_ITEM";
	/**
	 * A missing value defaults to true, so the popup is treated as foreground.
	 */
	public static final String SKB_SMART_STB_INTENT_RESERVATION_IS_FOREGROUND			= "SKB_SMART_STB_INTENT_RESERVATION_IS_FOREGROUND";
	/**
	 * A missing value defaults to true, which forces the text-only layout instead of the preview.
	 */
	public static final String SKB_SMART_STB_INTENT_RESERVATION_IS_UI_VISIBLE			= "SKB_SMART_STB_INTENT_RESERVATION_IS_UI_VISIBLE";

	private ReservationItem mReservationItem			= null;
	private View mRootView								= null;
	private boolean mForeground							= false;
	private TextView mMiddleText2TextView				= null;
	private ImageView mMiddleIGSImageView				= null;
	/**
	 * Counts in seconds, and each handler tick removes one.
	 */
	private final long EXIT_TIMER 						= 60;
	private long mTimer									= EXIT_TIMER;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LogUtil.debug("Reservation", "show popup");

		TransitionBundle bundle = getTransitionBundle();
		Object item = bundle.getObject(SKB_SMART_STB_INTENT_RESERVATION_BUNDLE_ITEM);
		if(item != null && item instanceof ReservationItem) {
			mForeground = bundle.getBoolean(SKB_SMART_STB_INTENT_RESERVATION_IS_FOREGROUND, true);
			mReservationItem = (ReservationItem)item;
			init();

			// The first countdown tick runs one second after the popup is created.
			mTimeHandler.sendEmptyMessageDelayed(0, 1000);

			if(mForeground) {
				STBAPIManager.getInstance().stashHearingImpaired();
			} else {
				moveToWindowManager();
			}
		} else {
			LogUtil.debug("Reservation", "bundle is null");
			onFinish();
		}
	}
	
	/**
	 * The checks run in priority order: age restriction first, then the resolution and quality
	 * match, then text-only versus preview. The channel text is filled in afterwards in every
	 * case.
	 */
	private void init() {
		FragmentActivity activity = getActivity();
		ConstraintLayout v = (ConstraintLayout) findViewById(R.id.livetv_popup_reservation_noti_layout);
		ReservationBgView bgImageView = v.findViewById(R.id.livetv_popup_reservation_noti_bg_imageview);
		ReservationPopupBgView popupBgView = v.findViewById(R.id.livetv_popup_reservation_bg_Layout);
		mMiddleIGSImageView = v.findViewById(R.id.livetv_popup_reservation_noti_middle_igs_imageview);
		TextView middleText1TextView = v.findViewById(R.id.livetv_popup_reservation_noti_middle_text1_textview);
		mMiddleText2TextView = v.findViewById(R.id.livetv_popup_reservation_noti_middle_text2_textview);
		DarkModeButton bottom1Button = v.findViewById(R.id.livetv_popup_reservation_noti_bottom_1_button);
		DarkModeButton bottom2Button = v.findViewById(R.id.livetv_popup_reservation_noti_bottom_2_button);

		bgImageView.setTextMode(false);
		popupBgView.setTextMode(false);
		mMiddleIGSImageView.setVisibility(View.VISIBLE);
		
		bottom1Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTimeHandler.removeMessages(0);
				play();
			}
		});
		bottom2Button.setOnClickListener(v13 -> {
			mTimeHandler.removeMessages(0);
			onFinish();
		});
		
		TVSManager tvsManager = TVSManager.getInstance();
		boolean isAgeRestricted = false;

		try {
			// Any exception thrown in this block leaves isAgeRestricted false, so the popup falls
			// through to the non-restricted branches.
			int ch = AndroidUtil.getIntValue(mReservationItem.serviceID);
			// Non-terrestrial channels are always checked, while terrestrial channels are checked
			// only when the channel age limit is on.
			if(!STBAPIManager.getInstance().isTerrestrialChannel(ch) || STBAPIManager.getInstance().getChannelAgeLimit()) {
				// A null lock value or "0" skips the program lookup.
				String skRateLock = STBAPIManager.getInstance().getAgeLimit();
				// 지상파 채널은 채널 연령제한 설정 시에만 프로그램 연령정보 확인
				if(skRateLock != null && !skRateLock.equalsIgnoreCase("0")) {
					AVProgramList programInfo = (AVProgramList) tvsManager.getProgramList(ch);
					// 프로그램 리스트를 가져오지 못하면 연령제한 컨텐츠 정보를 가져오지 못한다.
					if(programInfo != null && programInfo.isReady()) {
						ArrayList<AVPrograms> list = programInfo.getAVProgramsList();
						if(list != null && list.size() > 0) {
							AVPrograms programs = list.get(0);
							ArrayList<AVProgram> programList = programs.getAVProgramList();
							for(AVProgram program : programList) {
								// The program start is truncated to whole seconds before being
								// compared exactly with lStartTime; for example, 12345678 ms
								// becomes 12345000. Only the first AVPrograms list is searched,
								// and the loop stops at the first match whether or not that
								// program is rated.
								if(program.getStartDate().getTime() / 1000 * 1000 == mReservationItem.lStartTime) {
									// A rating equal to the lock value already counts as
									// restricted.
									if(program.getRating() >= Integer.parseInt(skRateLock)) {
										isAgeRestricted = true;
									}
									break;
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e) {
			LogUtil.debug(LOGD, "getProgramInfo Exception");
		}
		
		String noProgram = mReservationItem.programName;

		if(isAgeRestricted) {
			Res.setBackground(mMiddleIGSImageView, Res.drawable.img_channel_age);
			middleText1TextView.setMaxWidth(AndroidUtil.changeDP2Pixel(349));
		}
		else {
			AVDvbService ci = null;
			try {
				// A channel number that cannot be parsed leaves ci null, which later forces the
				// text-only layout.
				ci = tvsManager.getChannelInfo(Integer.parseInt(mReservationItem.channelNo));
			}
			catch (Exception e) {
				LogUtil.debug(LOGD, "getChannelInfo Exception");
			}
			
			boolean isHdLive = false;
			
			// The reserved channel's resolution is matched against the literal values 2 and 3.
			if(ci != null && (ci.getRes() == 2 || ci.getRes() == 3)) {
				isHdLive = true;
			}
			
			// If the reserved channel does not match, the content now playing is checked instead:
			// the current live channel's resolution, or the current VOD's quality code.
			if(!isHdLive) {
				PlayerManager.MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
				if(mediaType == PlayerManager.MediaType.LIVE) {
					AVDvbService currentChannel = STBGlobal.getInstance().getCurrentChannelInfo();
					if( currentChannel != null && (currentChannel.getRes() == 2 || currentChannel.getRes() == 3)) {
						isHdLive = true;
					}
				}
				else if(mediaType == PlayerManager.MediaType.VOD) {
					SynopsisInfo si = STBGlobal.getInstance().getCurrentSynopsisInfo();
					if(si != null && ("30".equalsIgnoreCase(si.quality) || "35".equalsIgnoreCase(si.quality))) {
						isHdLive = true;
					}
				}
			}

			// A match shows the restriction image and no preview.
			if(isHdLive) {
				Res.setBackground(mMiddleIGSImageView, Res.drawable.img_channel_restrict);
				middleText1TextView.setMaxWidth(AndroidUtil.changeDP2Pixel(349));
			}
			else {
				Res.setBackground(mMiddleIGSImageView, Res.drawable.img_channel_default);

				PIPManager pipManager = PIPManager.getInstance();

				boolean isVodVirtualPlaying = "VOD_VIRTUAL".equals(STBGlobal.getInstance().getSubPlayType());
				boolean isUIVisible = getTransitionBundle().getBoolean(SKB_SMART_STB_INTENT_RESERVATION_IS_UI_VISIBLE, true);
				// If any of these conditions holds, the popup switches to the text-only layout,
				// which hides the image and widens the text to 500 dp. Only when none holds does
				// the PIP preview start.
				if(!mForeground || pipManager.isPlaying() || STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.MULTIVIEW || ci == null || isVodVirtualPlaying || isUIVisible) {
					bgImageView.setTextMode(true);
					popupBgView.setTextMode(true);
					mMiddleIGSImageView.setVisibility(View.GONE);
					middleText1TextView.setMaxWidth(AndroidUtil.changeDP2Pixel(500));
				}
				else {
					// The preview rectangle is given in dp and converted to pixels for PIPManager.
					int x = AndroidUtil.changeDP2Pixel(36.0f);
					int y = AndroidUtil.changeDP2Pixel(406.5f);
					int w = AndroidUtil.changeDP2Pixel(191);
					int h = AndroidUtil.changeDP2Pixel(107);
					middleText1TextView.setMaxWidth(AndroidUtil.changeDP2Pixel(349));
					
					// mPIPID and mServiceId are kept so that resume, retry and onDestroy can act
					// on the same preview.
					mPIPID = PIPManager.getInstance().set(x, y, w, h);
					mServiceId = ci.getSid();
					PIPManager.getInstance().playLiveTV(mPIPID, mServiceId, mPlayerCallback, null);
					PIPManager.getInstance().setOnRetryToPlay(mOnRetryToPlay);

					if(mForeground && activity != null && activity instanceof MainActivity) {
						MainActivity mainActivity = (MainActivity)activity;
						// The listener is removed before it is added, so repeated calls leave a
						// single registration.
						UIControlManager.getInstance(mainActivity).removeActivityResumeListener(mActivityResumeListener);
						UIControlManager.getInstance(mainActivity).addActivityResumeListener(mActivityResumeListener);
					}
				}
				
			}
		}
		
		// The channel number is padded to three digits: "7" becomes "007" and "11" becomes "011",
		// while longer numbers are left unchanged.
		String prefixNo = mReservationItem.channelNo;
		if(mReservationItem.channelNo.length() == 1) {
			prefixNo = "00" + mReservationItem.channelNo;
		}
		else if(mReservationItem.channelNo.length() == 2) {
			prefixNo = "0" + mReservationItem.channelNo;
		}
		
		String msg = String.format("%s %s %s", prefixNo, mReservationItem.channelName, noProgram);
		SpannableString spannable = new SpannableString(msg);
		if(mReservationItem.channelNo != null) {
			// The color span covers only the padded channel-number prefix.
			spannable.setSpan(new ForegroundColorSpan(0xFF7387FF), 0, prefixNo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		middleText1TextView.setText(spannable);
		
		// This text is the initial countdown line, which the handler replaces with a per-second
		// count once mTimer reaches 30.
		mMiddleText2TextView.setText("1분 후 자동으로 이동합니다.");
	}
	
	@Override
	public void onDestroy() {
		// Teardown follows the mode chosen when the popup was created.
		if(mForeground) {
			// mPIPID is non-negative only if init started a preview.
			if(mPIPID >= 0) {
				PIPManager.getInstance().stop(mPIPID);
				PIPManager.getInstance().clear(mPIPID);
			}

			STBAPIManager.getInstance().restoreStashHearingImpaired();

			FragmentActivity activity = getActivity();
			if(activity != null && activity instanceof MainActivity) {
				UIControlManager.getInstance((MainActivity)activity).removeActivityResumeListener(mActivityResumeListener);
			}
		} else {
			if(mRootView != null) {
				WindowUtil.INSTANCE.removeView(mRootView);
			}
		}
		// Pending ticks are removed so the countdown does not call play after the fragment is
		// gone.
		mTimeHandler.removeMessages(0);
		super.onDestroy();
	}

	/**
	 * Looks up the reserved channel by number. On a match, it finishes the popup and sends a live
	 * PlayBundle in reservation mode. If the list is null, no channel matches or an exception is
	 * thrown, it only finishes.
	 */
	private void play() {
		try {
			ArrayList<AVDvbService> list = TVSManager.getInstance().getChannelInfoList();
			int findingNumber = Integer.parseInt(mReservationItem.channelNo);
			if(list != null) {
				for(AVDvbService ai : list) {
					if(findingNumber == ai.getCh()) {
						onFinish();

						// Kids-zone playback is started only when kids zone is on and the target
						// service is a kids channel.
						if(KidszoneManager.getInstance().getKidszone()) {
							if ( KidszoneManager.getInstance().isKidsChannel( ai.getSid() ) ) {
								KidszoneManager.getInstance().startKidszonePlaying();
							}
						}
						PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
						// When that package is in the foreground, auto-start is disabled, the main
						// activity is brought to the front and playback is delayed by 500 ms.
						if(AppStats.isForeground("com.evtavik.zemkids")) {
							PlayerManager.getInstance((MainActivity) getActivity()).setAutoStartInSurfaceCreated(false);
							STBGlobal.getInstance().bringToFrontMainActivity();
							bundle.putInteger("DATA_INTEGER_DELAY_START", 500);
						}
						bundle.setLiveChMode(PlayBundle.eLiveChMode.MODE_RESERVATION);
						bundle.putString("DATA_STRING_CHANNEL_NUMBER", mReservationItem.channelNo);
						bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
						sendBundle(bundle);
						return;
					}
				}
			}
			onFinish();
		}
		catch(Exception e) {
			onFinish();
		}
	}

	/**
	 * Each tick decrements mTimer: from 60, the first tick gives 59. The text is refreshed once
	 * the count reaches 30 or less, play runs at 0, and any other value schedules the next tick
	 * one second later.
	 */
	private Handler mTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mTimer--;
			if(mTimer <= 0) {
				play();
				return;
			}
			else if(mTimer <= 30) {
				String text = "";
				text = mTimer + "초 후 자동으로 이동합니다.";
				mMiddleText2TextView.setText(text);
			}
			mTimeHandler.sendEmptyMessageDelayed(0, 1000);
		}
	};

	/**
	 * Looks for a direct child tagged "WINDOW_WRAPPER" (case-insensitive), detaches it from its
	 * parent and adds it to WindowUtil. A non-null mRootView then tells onDestroy to remove it
	 * from that window.
	 */
	private void moveToWindowManager() {
		View rootView = getView();
		LogUtil.debug(LOGD, "moveToWindowManager | "+rootView);
		if(rootView == null || !(rootView instanceof ViewGroup)) {
			LogUtil.debug(LOGD, "moveToWindowManager() " +
					"rootView is null or is not ViewGroup. do nothing.");
			return;
		}

		ViewGroup viewGroup = (ViewGroup) rootView;
		int length = viewGroup.getChildCount();
		for(int i=0; i<length; i++) {
			View child = viewGroup.getChildAt(i);
			if(child != null && child.getTag() instanceof String &&
					"WINDOW_WRAPPER".equalsIgnoreCase((String) child.getTag())) {
				mRootView = child;
				break;
			}
		}

		if(mRootView != null) {
			ViewGroup parentViewGroup = (ViewGroup) mRootView.getParent();
			if(parentViewGroup != null) {
				parentViewGroup.removeView(mRootView);
				WindowUtil.INSTANCE.addView(mRootView);
			}
		}
	}
	
	/**
	 * A value of -1 means no preview was started.
	 */
	private int mPIPID									= -1;
	private int mServiceId								= -1;
	private UIControlManager.ActivityResumeListener mActivityResumeListener = new UIControlManager.ActivityResumeListener() {
		@Override
		public void onResume(boolean isMove2Front, boolean isPrev2Front) {
			// The preview is replayed only when the activity moves to the front and a service ID
			// was stored.
			if(isMove2Front && mServiceId >= 0) {
				PIPManager.getInstance().playLiveTV(mPIPID, mServiceId, mPlayerCallback, null);
				PIPManager.getInstance().setOnRetryToPlay(mOnRetryToPlay);
			}
		}
	};
	private BtvMediaPlayer.PlayerCallback mPlayerCallback = new BtvMediaPlayer.PlayerCallback() {
		@Override public void onStart() {}
		@Override public void onCompletion() {}

		// Errors and stops make the image visible again, and the change is posted to the main
		// looper so that it runs on the UI thread.
		@Override public void onError(int what, int extra) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(() -> {
				if(mMiddleIGSImageView != null) {
					mMiddleIGSImageView.setVisibility(View.VISIBLE);
				}
			});
		}

		@Override public void onStop() {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(() -> {
				if(mMiddleIGSImageView != null) {
					mMiddleIGSImageView.setVisibility(View.VISIBLE);
				}
			});
		}

		@Override
		public void onInfo(int what, int extra) {
			LogUtil.debug(LOGD, "onInfo|" + what + ", " + extra + "|");
			// Only this literal extra value hides the image. All other info events are just
			// logged.
			if (extra == 20008) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(() -> {
					if(mMiddleIGSImageView != null) {
						mMiddleIGSImageView.setVisibility(View.INVISIBLE);
					}
				});
			}
		}

		@Override public void onPlayerTimeInfo(int current, int end) {}
		@Override public void onSeekComplete() {}
	};

	/**
	 * Each retry replays the same preview and registers this callback again.
	 */
	private PIPManager.OnRetryToPlay mOnRetryToPlay = new PIPManager.OnRetryToPlay() {
		@Override
		public void onRetryToPlay() {
			PIPManager.getInstance().playLiveTV(mPIPID, mServiceId, mPlayerCallback, null);
			PIPManager.getInstance().setOnRetryToPlay(mOnRetryToPlay);
		}
	};

	@Override
	public void onReceiveBundle(BaseBundle bundle) {
		
	}
	
	@Override
	protected String getLogTag() {
		return LOGD;
	}
	
	@Override
	protected int getViewResourceID() {
		return R.layout.f_livetv_popup_reservation_noti;
	}

	@Override
	protected ViewGroup getRootView() {
		return null;
	}
}

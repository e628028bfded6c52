/*
 * Popup fragment that asks FamilyStbServer for an authentication number, shows it with a
 * countdown, and then waits for the server's check result. After the activity is created, init()
 * sends the first request, and the refresh button can send more. Every reply comes back through
 * mServerHandler. A successful request shows the number, starts the timer, logs a menu-navigation
 * event and chains a check request on the same handler. Error and check replies clear the number
 * and timer. mIsDelay blocks repeat requests until a reply arrives, and onDestroy cancels any
 * running timer.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.CountDownTimerWithPause;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.srps.SSMAuthReqInfo;
import com.evtavik.google.tv.server.srps.SSMCheckAuthInfo;

public class FamilyStbVirtualChannel extends PopupFragment {
	private static final String LOGD = "FamilyStbVirtualChannel";
	private MainActivity mActivity;
	
	private ConstraintLayout mRootLayout;
	private DarkModeButton mRefreshBtn;
	private TextView mAuthNum;
	private TextView mAuthTime;
	private TextView mChannelNum;
	
	/**
	 * Set true on each countdown tick and false when the countdown finishes.
	 */
	private boolean mIsCounting;
	
	private CountDownTimerWithPause mAuthNumTimer;
	
	/**
	 * True while a server request is outstanding. The click listener ignores presses while it is
	 * set, and handleMessage clears it at the start of every message.
	 */
	private boolean mIsDelay;
	
	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// If the activity is not a live MainActivity this only logs and carries on. Later toast
		// and popup calls check mActivity for null before using it.
		if ((mActivity = (MainActivity) getActivity()) == null) {
			LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
		}
		
		init();
		
		initLayout();
	}
	
	private void init() {
		LogUtil.debug(LOGD, "init() called.");
		
		// Marked busy before the first request so a refresh press cannot send a second request
		// before the reply arrives.
		mIsDelay = true;
		FamilyStbServer.INSTANCE.requestReceiverAuth(mServerHandler);
	}
	
	private void initLayout() {
		LogUtil.debug(LOGD, "initLayout() called.");
		
		mRootLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_virtual_channel_root_layout);
		mRefreshBtn = (DarkModeButton) findViewById(R.id.f_family_stb_virtual_channel_refresh_btn);
		mAuthNum = (TextView) findViewById(R.id.f_family_stb_virtual_channel_auth_number);
		mAuthTime = (TextView) findViewById(R.id.f_family_stb_virtual_channel_auth_time);
		
		Res.setBackground(mRootLayout, Res.drawable.bg_btv_senior_service_sharenumber);
		mChannelNum = (TextView) findViewById(R.id.f_family_stb_virtual_channel_num);
		
		mRefreshBtn.setFocusable(true);
		mRefreshBtn.setFocusableInTouchMode(true);
		mRefreshBtn.setOnClickListener(mClickListener);
		
		TransitionBundle bundle = getTransitionBundle();
		
		if (bundle != null) {
			// The channel number comes from the transition bundle. When the key is missing or
			// empty, the text view keeps its layout default.
			String virtualChannelNum = bundle.getString("DATA_VIRTUAL_CHANNEL_DCA_NUMBER");
			if (virtualChannelNum != null && ! virtualChannelNum.isEmpty()) {
				mChannelNum.setText(virtualChannelNum);
			}
		}
	}
	
	/**
	 * Replaces any running countdown with a new one of timeoutSeconds, showing the starting time
	 * at once rather than waiting for the first tick.
	 */
	private void setTimer(long timeoutSeconds) {
		if (mAuthNumTimer != null) {
			mAuthNumTimer.cancel();
			mAuthNumTimer = null;
		}
		
		if (mAuthTime != null) {
			mAuthTime.setText(AndroidUtil.getTimeText(timeoutSeconds, "3:00"));
		}
		
		mAuthTime.setVisibility(View.VISIBLE);
		
		// Converts seconds to milliseconds for the timer and ticks once per second. For example,
		// 180 s gives 180000 ms, or 180 ticks.
		mAuthNumTimer = new CountDownTimerWithPause(timeoutSeconds * 1000, 1000, true) { //초 * 1000 -> 밀리세컨즈
			@Override public void onTick(long millisUntilFinished) {
				mIsCounting = true;
				// Truncates to whole seconds. For example, 125400 ms gives 125, so minute "2" and
				// second "5".
				int timeValue = (int) (millisUntilFinished / 1000.0);
				
				StringBuilder stringBuilder = new StringBuilder();
				String minute = String.valueOf(timeValue / 60);
				
				String second = String.valueOf(timeValue % 60);
				// Only the seconds are padded to two digits, so 125 s shows as "2:05" while
				// minutes stay unpadded.
				if (AndroidUtil.getIntValue(second) < 10) {
					second = "0" + second;
				}
				
				stringBuilder.append(minute);
				stringBuilder.append(":");
				stringBuilder.append(second);
				mAuthTime.setText(stringBuilder);
				
				LogUtil.debug(LOGD, "timeValue : " + timeValue + ", StringBuilder value : " + stringBuilder );
			}
			
			// The toast is shown only while the fragment is attached, because getString needs a
			// host.
			@Override public void onFinish() {
				LogUtil.debug(LOGD, "setTimer() onFinish");
				mAuthTime.setText("0:00");
				if (isAdded() && mActivity != null) {
					AndroidUtil.showToast(mActivity, getString(R.string.f_setting_pairing_auth_timeout_non_eneter));
				}
				mIsCounting = false;
			}
		}.create();
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			
			// 기능 동작 중 버튼 클릭을 방지하기 위한 mIsDelay 여부를 체크하고 버튼 클릭 처리를 하지 않는다.
			if (mIsDelay) {
				LogUtil.debug(LOGD, "mClickListener() | mIsDelay: " + mIsDelay);
				return;
			}
			// Set before the request is sent so rapid presses after this one return early.
			mIsDelay = true;
			
			FamilyStbServer.INSTANCE.requestReceiverAuth(mServerHandler);
		}
	};
	
	/**
	 * Handles replies to both the auth request and the auth check on the main looper.
	 * handleMessage always returns false, so Handler's own handleMessage also runs.
	 */
	private Handler mServerHandler = new Handler(new Handler.Callback() {
		@Override public boolean handleMessage(Message msg) {
			// Cleared before the null and attachment checks, so even an ignored message re-enables
			// the refresh button.
			mIsDelay = false;
			
			if (msg == null) {
				return false;
			}
			
			// Replies that arrive after the fragment is detached are dropped, since the views and
			// string resources may be gone.
			if (! isAdded()) {
				return false;
			}
			
			LogUtil.debug(LOGD, "mServerHandler called. | " + msg.what);
			switch (msg.what) {
				// SSMAuthReqInfo
				case 57201: {
					// Any other payload type under this code is ignored.
					if (msg.obj instanceof SSMAuthReqInfo) {
						SSMAuthReqInfo authReqInfo = (SSMAuthReqInfo) msg.obj;
						
						// 타이머가 동작 중일 경우 timer 를 취소(종료) 처리한다
						if (mAuthNumTimer != null) {
							mAuthNumTimer.cancel();
							mAuthNumTimer = null;
							
							// This reset runs only when a timer existed. On a first reply the
							// number and time are left as they are.
							if (mAuthNum != null) {
								mAuthNum.setText("");
							}
							if (mAuthTime != null) {
								mAuthTime.setText("3:00");
							}
						}
						
						// Result and flag are compared without regard to case. Only "OK" together
						// with snr_gft_yn "Y" shows a number. "OK" with any other flag, "MP-9005"
						// and every other result all show the same failure toast and differ only
						// in the navigation category.
						if ("OK".equalsIgnoreCase(authReqInfo.result)) {
							if ("Y".equalsIgnoreCase(authReqInfo.snr_gft_yn)) {
								String authNo = "";
								if (! TextUtils.isEmpty(authReqInfo.auth_no)) {
									authNo = authReqInfo.auth_no;
								}
								
								mAuthNum.setText(authNo);
								
								// With no waiting time the default is 180 seconds, and a value
								// that fails to parse also keeps 180. For example, "90" gives a
								// "1:30" countdown, while "abc" gives "3:00".
								String sWaitingTime = "180";
								if (! TextUtils.isEmpty(authReqInfo.auth_waiting_time)) {
									sWaitingTime = authReqInfo.auth_waiting_time;
								}
								
								long lWaitingTime = 180;
								try {
									lWaitingTime = Long.parseLong(sWaitingTime);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								setTimer(lWaitingTime);
								
								// Logs that the number screen was shown, with category OFF on this
								// success path.
								NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
								NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
								
								actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.OFF);          /* Off */
								builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_AUTHEN_NUMBER)           /* [세팅>셋톱박스 연결] 인증번호 화면 */
								        .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
								        .setActionBody(actionBody)
								        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_AUTHEN_NUMBER);
								
								NewMenuNaviSendManager.getInstance().processEvent(builder);
								
								// Passes the server's raw auth_waiting_time string, not the parsed
								// lWaitingTime. The check reply comes back to this same handler.
								FamilyStbServer.INSTANCE.requestReceiverAuthCheck(authReqInfo.auth_seq, authReqInfo.auth_waiting_time, mServerHandler);
							} else {
								// Failure path logs the number screen with category ON.
								if (isAdded() && mActivity != null) {
									String msg1 = getString(R.string.f_family_stb_toast_service_check_failed_guide);
									AndroidUtil.showToastDescMainSub(mActivity, msg1, getString(R.string.f_family_stb_toast_service_check_failed_guide_2));
								}
								
								NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
								NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
								
								actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.ON);          /* On */
								builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_AUTHEN_NUMBER)           /* [세팅>셋톱박스 연결] 인증번호 화면 */
								        .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
								        .setActionBody(actionBody)
								        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_AUTHEN_NUMBER);
								
								NewMenuNaviSendManager.getInstance().processEvent(builder);
							}
						} else if ("MP-9005".equalsIgnoreCase(authReqInfo.result)) {
							if (isAdded() && mActivity != null) {
								String msg1 = getString(R.string.f_family_stb_toast_service_check_failed_guide);
								AndroidUtil.showToastDescMainSub(mActivity, msg1, getString(R.string.f_family_stb_toast_service_check_failed_guide_2));
							}
							
							NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
							NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
							
							actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.ON);          /* On */
							builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_AUTHEN_NUMBER)           /* [세팅>셋톱박스 연결] 인증번호 화면 */
							        .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
							        .setActionBody(actionBody)
							        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_AUTHEN_NUMBER);
							
							NewMenuNaviSendManager.getInstance().processEvent(builder);
						} else {
							if (isAdded() && mActivity != null) {
								String msg1 = getString(R.string.f_family_stb_toast_service_check_failed_guide);
								AndroidUtil.showToastDescMainSub(mActivity, msg1, getString(R.string.f_family_stb_toast_service_check_failed_guide_2));
							}
							
							NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
							NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
							
							actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.OFF);          /* Off */
							builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_AUTHEN_NUMBER)           /* [세팅>셋톱박스 연결] 인증번호 화면 */
							        .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
							        .setActionBody(actionBody)
							        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_AUTHEN_NUMBER);
							
							NewMenuNaviSendManager.getInstance().processEvent(builder);
						}
					}
					
					break;
				}
				
				// Request errors clear any running countdown and show a generic error toast.
				case 57202:
				case 57203: {
					LogUtil.debug(LOGD, "mServerHandler | REQUEST_AUTH | ERROR");
					
					// 타이머가 동작 중일 경우 timer 를 취소(종료) 처리한다
					if (mAuthNumTimer != null) {
						mAuthNumTimer.cancel();
						mAuthNumTimer = null;
						
						if (mAuthNum != null) {
							mAuthNum.setText("");
						}
						if (mAuthTime != null) {
							mAuthTime.setText("3:00");
						}
					}
					
					if (mActivity != null) {
						AndroidUtil.showToast(mActivity, getString(R.string.error_common));
					}
					
					break;
				}
				
				// SSMCheckAuthInfo
				case 57204: {
					// A check result ends the countdown and clears the number before the confirm
					// popup takes over.
					if (msg.obj instanceof SSMCheckAuthInfo) {
						// 타이머가 동작 중일 경우 timer 를 취소(종료) 처리한다
						if (mAuthNumTimer != null) {
							mAuthNumTimer.cancel();
							mAuthNumTimer = null;
							
							if (mAuthNum != null) {
								mAuthNum.setText("");
							}
							if (mAuthTime != null) {
								mAuthTime.setText("3:00");
							}
						}
						
						SSMCheckAuthInfo checkAuthInfo = (SSMCheckAuthInfo) msg.obj;
						FamilyStbPopupManager.getInstance(mActivity).showPopupConfirm(checkAuthInfo);
					}
					
					break;
				}
				
				// Check errors only reset the countdown and show no toast.
				case 57205:
				case 57206: {
					LogUtil.debug(LOGD, "mServerHandler | WAIT_CHECK_AUTH | ERROR");
					
					// 타이머가 동작 중일 경우 timer 를 취소(종료) 처리한다
					if (mAuthNumTimer != null) {
						mAuthNumTimer.cancel();
						mAuthNumTimer = null;
						
						if (mAuthNum != null) {
							mAuthNum.setText("");
						}
						if (mAuthTime != null) {
							mAuthTime.setText("3:00");
						}
					}
					
					break;
				}
				
				default: {
					break;
				}
			}
			
			return false;
		}
	});
	
	@Override
	protected ViewGroup getRootView() {
		return null;
	}
	
	@Override
	protected String getLogTag() {
		return null;
	}
	
	@Override
	protected int getViewResourceID() {
		return R.layout.f_family_stb_virtual_channel;
	}
	
	@Override public boolean isFullUi() {
		return true;
	}
	
	@Override
	public void onReceiveBundle(BaseBundle baseBundle) {
	
	}
	
	/**
	 * Cancels the timer so no later tick or finish callback writes to views of a destroyed
	 * fragment.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		
		if (mAuthNumTimer != null) {
			mAuthNumTimer.cancel();
			mAuthNumTimer = null;
			
			if (mAuthNum != null) {
				mAuthNum.setText("");
			}
			if (mAuthTime != null) {
				mAuthTime.setText("3:00");
			}
		}
	}
}

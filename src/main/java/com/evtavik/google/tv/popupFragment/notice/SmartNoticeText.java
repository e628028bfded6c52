/*
 * Shows a smart-notice text popup whose buttons, labels and behaviour come from the transition
 * bundle, and routes button presses to the right screen or app. onActivityCreated runs init, then
 * initLayout, then bindView, so the bundle values are read before the layout uses them. After
 * that, a close countdown reschedules itself through a Handler each second and closes the popup
 * when it runs out, unless the text type is MDNS or PUSH_K. Each button press first closes the
 * popup, then acts by text type or push type and sends menu-navigation events tagged with the
 * campaign data built in init. When the view is torn down, the countdown is cancelled, the toast
 * choice-popup state is reset and a PNS_201 log request is sent.
 */
package com.evtavik.google.tv.popupFragment.notice;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.ToastUtil;
import com.evtavik.google.tv.common.util.WindowUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.external.zemkids.ZemkidsInterface;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.interfaces.send.SendIfNext308;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.push.PushManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.pns.PopupInfo;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_030;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_030;
import com.evtavik.navigator.networklib.service.pns.request.RequestPNS_201;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartNoticeText extends SmartNoticeBase 
{
	/**
	 * Log tag used by every LogUtil call here and returned from getLogTag.
	 */
	private final String TAG = "SmartNoticeText";
	/**
	 * Cast from getActivity() in init; clickMDNS and clickPushK use it, so they assume the host is
	 * a MainActivity.
	 */
	private MainActivity mMainActivity = null;
	/**
	 * Holds the child view tagged WINDOW_WRAPPER once moveToWindowManager has moved it into a
	 * window. onDestroy removes it from that window again.
	 */
	private View mRootView = null;
	private View mBackView = null;
	private DarkModeButton mEventBtn = null;
    private DarkModeButton mExitBtn = null;
    private DarkModeButton mCouponUseBtn = null;
	
	/**
	 * Label for the event (upper) button, read from the bundle's left-button key.
	 */
	private String mStrEventBtn = null;
	/**
	 * Label for the exit button, read from the bundle's right-button key. The countdown later
	 * overwrites it with the close text.
	 */
	private String mStrExitBtn = null;
	/**
	 * Set only when the bundle's text-type object is an eTEXT_TYPE. MDNS and PUSH_K turn off the
	 * countdown and pick a click action.
	 */
	private SmartNoticeManager.eTEXT_TYPE mTextType = null;
	/**
	 * Set only when the same bundle object is an ePUSH_MASSAGE instead. It selects the
	 * event-button branch in mBtnClickListener.
	 */
	private PushManager.ePUSH_MASSAGE mPushType = null;
	private PopupInfo mPopupInfo = null;
	/**
	 * Holds at most one JSON string of campaign fields, built in init. It is attached to most
	 * navigation events, and stays empty when the base object is not a JSONObject.
	 */
	private ArrayList<String> mSendMenuNaviData = null;
	/**
	 * Constant app type code sent in the EUXP_030 request for the remote-guide push.
	 */
	private final String EUXP_030_APP_TYP_CD = "NATIVE_GNB";

	/**
	 * Payload from the bundle. clickMDNS treats it as a package name and clickPushK passes it on
	 * unchanged.
	 */
	private String mMsg = "";
	
	
	private boolean mIsClick = false;
	/**
	 * Gates the countdown: it is true between resume and pause, and false after onDestroyView.
	 * Both setCloseBtnText and the Handler callback check it.
	 */
	private boolean mIsResume = false;

	/**
	 * Close label plus remaining seconds, rebuilt on each countdown tick.
	 */
	private String CloseBtnString = null;
	/**
	 * Exit button bottom margin in dp, used only when the event button is hidden.
	 */
	private final int EXITBUTTON_BOTTOMMARGIN = 45; // dp
	/**
	 * Seconds left before auto-close. It starts at 30, and each tick shows the value and then
	 * decrements it, so the popup closes on the call that drops it below zero.
	 */
	private int CloseCount = 30;
	/**
	 * Built with no Looper argument, so it posts to the looper of the thread that creates the
	 * fragment. Each delayed message 0 runs one countdown tick. A message that arrives while
	 * paused is dropped and schedules no further tick.
	 */
	private Handler CloseBtnTextCount = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (!mIsResume) {
				return false;
			}
			if (SmartNoticeManager.eTEXT_TYPE.MDNS == mTextType || SmartNoticeManager.eTEXT_TYPE.PUSH_K == mTextType) {
				// do nothing.
			} else {
				setCloseBtnText();
			}
			return false;
		}
	});
	
	/**
	 * Popup height in dp passed to ToastUtil: 109 by default, 150 when a landing code enlarges the
	 * layout. onDestroyView passes the same value back when clearing the choice popup.
	 */
	private int mLayoutHight;

	/**
	 * Sends the standard confirm click event (SMARTNOTICECONFIRM on the gift-push popup page) with
	 * the campaign list. Most event-button branches call it before navigating.
	 */
	private void sendNewMenuNavi () {

		NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
		NewMenuNaviActionBody body = new NewMenuNaviActionBody();
		body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SMARTNOTICECONFIRM);
		body.setCampaign(mSendMenuNaviData);
		builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TOAST_POPUP_BUTTON)
				.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.GIFT_PUSH_POPUP_SHOW)
				.setActionBody(body)
				.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP);
		NewMenuNaviSendManager.getInstance().processEvent(builder);
	}
	/**
	 * Sets mIsResume before init and initLayout, because initLayout starts the countdown through
	 * setCloseBtnText, which returns at once while the flag is false. The window move runs last so
	 * it acts on a fully bound view.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		mIsResume = true;
		init();
		initLayout();
		bindView();
		
		// The window move happens only when the bundle explicitly sets the flag; it defaults to
		// false.
		if (getTransitionBundle() != null && getTransitionBundle().getBoolean("DATA_BOOLEAN_IS_WINDOW", false)) 
		{
			LogUtil.debug(TAG, "Current Fragment move to window");
			moveToWindowManager();
		}
	}
	
	/**
	 * Reads every input the layout and click handling need from the transition bundle, builds the
	 * campaign list and sends a page-show navigation event.
	 */
	private void init() 
	{
		mMainActivity = (MainActivity) getActivity();
		
		mStrEventBtn = getTransitionBundle().getString(SmartNoticeManager.DATA_STRING_LEFT_BTN);
		mStrExitBtn = getTransitionBundle().getString(SmartNoticeManager.DATA_STRING_RIGHT_BTN);
		// One bundle key can hold either enum type, so at most one of mTextType or mPushType is
		// set; the other stays null.
		Object object = getTransitionBundle().getObject(SmartNoticeManager.DATA_OBJECT_TEXT_TYPE);
		if(object != null && object instanceof SmartNoticeManager.eTEXT_TYPE) {
			mTextType = (SmartNoticeManager.eTEXT_TYPE)object;
		}
		if(object != null && object instanceof PushManager.ePUSH_MASSAGE) {
			mPushType = (PushManager.ePUSH_MASSAGE)object;
			// A push-driven popup clears PushManager's pending popup message once it has been
			// taken.
			PushManager.getInstance().ClearPopupMsg();
		}
		// Left null when the bundle holds no PopupInfo under this key. requestSendPns201 reads its
		// id later.
		Object Popupobject = getTransitionBundle().getObject("DATA_OBJECT_PNS_POPUPINFO");
		if(Popupobject instanceof PopupInfo) {
			mPopupInfo = (PopupInfo) Popupobject;
		}
		mMsg = getTransitionBundle().getString(SmartNoticeManager.DATA_STRING_MSG);
		mValue = getValue();
		mJsonObject = getObject();
		mSendMenuNaviData = new ArrayList<>();

		// Copies only camp_id, camp_exec_no and chnl_node_id, and only those present and non-null.
		// For example {"camp_id":"A","chnl_node_id":null} gives {"camp_id":"A"}. If getString
		// throws partway, the exception is swallowed and the fields copied so far are still added.
		if(this.mJsonObject != null && this.mJsonObject instanceof JSONObject){
			JSONObject campObj = new JSONObject();
			try{
				JSONObject info = (JSONObject)this.mJsonObject;
				if (!info.isNull("camp_id")) {
					campObj.put("camp_id",info.getString("camp_id"));
				}
				if (!info.isNull("camp_exec_no")) {
					campObj.put("camp_exec_no",info.getString("camp_exec_no"));
				}
				if (!info.isNull("chnl_node_id")) {
					campObj.put("chnl_node_id",info.getString("chnl_node_id"));
				}
			}catch(Exception e){
			}
			mSendMenuNaviData.add(campObj.toString());
		}

		LogUtil.debug(TAG, "msg mTextType : " + mTextType);
		LogUtil.debug(TAG, "msg : " + mMsg);
		LogUtil.debug(TAG, "msg mPushType : " + mPushType);

		// ZEM_SENIOR pushes log a home-gift category with a target picked from the base class's
		// mAppId, and no campaign. Every other case logs the campaign list instead. If mAppId
		// matches neither package, no target is set.
		if(PushManager.ePUSH_MASSAGE.POPUP_ZEM_SENIOR == mPushType){
			NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
			NewMenuNaviActionBody body = new NewMenuNaviActionBody();
			body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.GIFT_POPUP_HOME);
			if ("com.evtavik.zemkids".equalsIgnoreCase(mAppId)) {
				body.setTarget(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SMART_NOTICE_TARGET_ZEM.getId());
			} else if ("com.evtavik.senior".equalsIgnoreCase(mAppId)) {
				body.setTarget(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SMART_NOTICE_TARGET_SENIOR.getId());
			}
			builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
					.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.GIFT_PUSH_POPUP_SHOW)
					.setActionBody(body)
					.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP);
			NewMenuNaviSendManager.getInstance().processEvent(builder);
		}else{
			NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
			NewMenuNaviActionBody body = new NewMenuNaviActionBody();
			body.setCampaign(mSendMenuNaviData);
			builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
					.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.GIFT_PUSH_POPUP_SHOW)
					.setActionBody(body)
					.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP);
			NewMenuNaviSendManager.getInstance().processEvent(builder);
		}
	}

	
	/**
	 * Fragment is show
	 */
	@Override
	public void onResume() 
	{
		mIsResume = true;
		super.onResume();
	}

	/**
	 * Fragment is hide
	 */
	@Override
	public void onPause()
	{
		mIsResume = false;
		super.onPause();
	}
	
	/**
	 * Wires the three buttons to one listener, sizes the popup, chooses which button gets focus
	 * and starts the countdown. It must run after init, since it reads the labels, mTextType,
	 * mValue and mLandingCode.
	 */
	private void initLayout() 
	{

		mBackView = findViewById(R.id.smart_notice_back_view);
		Res.setBackground(mBackView, Res.drawable.img_popup_bg_shadow);

		mEventBtn = (DarkModeButton) findViewById(R.id.smart_text_toast_up_btn);
		mExitBtn = (DarkModeButton) findViewById(R.id.smart_text_toast_down_btn);
		mCouponUseBtn = (DarkModeButton) findViewById(R.id.smart_text_toast_coupon_btn);
		mEventBtn.setOnClickListener(mBtnClickListener);
		mExitBtn.setOnClickListener(mBtnClickListener);
		mCouponUseBtn.setOnClickListener(mBtnClickListener);

		mEventBtn.setText(mStrEventBtn);
		mExitBtn.setText(mStrExitBtn);
		mCouponUseBtn.setText(getString(R.string.f_smartnotice_coupon_use));

		// A non-empty landing code from the base class enlarges the popup to 886x150 dp, moves the
		// exit button, shows the coupon-use button and raises the reported height to 150.
		mLayoutHight = 109;
		ConstraintLayout smartNoticeTextRoot = (ConstraintLayout) findViewById(R.id.smart_notice_text_root);
		if(smartNoticeTextRoot != null && !TextUtils.isEmpty(mLandingCode)){

			ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams)smartNoticeTextRoot.getLayoutParams();
			param.height = AndroidUtil.changeDP2Pixel(150);
			param.width = AndroidUtil.changeDP2Pixel(886);
			smartNoticeTextRoot.setLayoutParams(param);

			ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)mExitBtn.getLayoutParams();
			int right = AndroidUtil.changeDP2Pixel(70);
			params.rightMargin = right;
			params.bottomMargin = AndroidUtil.changeDP2Pixel(20);
			mExitBtn.setLayoutParams(params);

			mCouponUseBtn.setVisibility(View.VISIBLE);
			// Pressing up from the event button goes to the coupon-use button, which only becomes
			// visible in this branch.
			mEventBtn.setNextFocusUpId(mCouponUseBtn.getId());
			mLayoutHight = 150;
		}
		smartNoticeTextRoot.setBackgroundResource(R.drawable.bg_general_popup);
		// The event button stays only for MDNS or PUSH_K text types, or when there is a non-empty
		// mValue payload. Otherwise only the exit button remains.
		if(SmartNoticeManager.eTEXT_TYPE.MDNS == mTextType || SmartNoticeManager.eTEXT_TYPE.PUSH_K == mTextType || (mValue != null && !mValue.isEmpty())) {
			if(mCouponUseBtn.getVisibility() == View.VISIBLE){
				// Focus requests are posted so they run after the view is laid out. The coupon
				// button takes focus when visible, otherwise the event button does.
				mCouponUseBtn.post(() -> {
					mCouponUseBtn.requestFocus();
				});
			}else{
				mEventBtn.post(() -> {
					mEventBtn.requestFocus();
				});
			}

		} else {
			// With the event button gone, pointing up-focus at the exit button itself keeps focus
			// from leaving the popup, and the larger bottom margin repositions it.
			mEventBtn.setVisibility(View.GONE);
			mExitBtn.setNextFocusUpId(mExitBtn.getId());
			ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mExitBtn.getLayoutParams();
			int bottomMargin = AndroidUtil.changeDP2Pixel(EXITBUTTON_BOTTOMMARGIN);
			params.bottomMargin = bottomMargin;
			mExitBtn.setLayoutParams(params);
			mExitBtn.post(() -> {
				mExitBtn.requestFocus();
			});
		}
		// Tells ToastUtil that a choice popup of this height is showing; onDestroyView undoes it
		// with false.
		ToastUtil.getInstance(getActivity()).setChoicePopup(true , mLayoutHight);
			
		// First countdown tick. With CloseCount at 30 the first label shows 30, and 30 more
		// delayed ticks follow about a second apart before auto-close.
		setCloseBtnText();

	}
	
	/**
	 * Fills in the title and red-key binding through base-class helpers after the layout is ready.
	 */
	private void bindView() 
	{
		bindTitle();
		bindRedKey();
	}
	/**
	 * One countdown tick. It shows the current count, decrements it, and either schedules the next
	 * tick in 1000 ms or, once the count drops below zero, logs a cancel event and closes the
	 * popup. For example, the call that shows 0 sets CloseCount to -1 and finishes at once. MDNS
	 * and PUSH_K popups never count down.
	 */
	private void setCloseBtnText(){
		if(!mIsResume) {
			return;
		}
		if (SmartNoticeManager.eTEXT_TYPE.MDNS == mTextType || SmartNoticeManager.eTEXT_TYPE.PUSH_K == mTextType) {
			// do nothing.
		} else {
			// The label is the close string, a fixed run of spaces and the seconds left, such as
			// "Close ... 12".
			CloseBtnString = getString(R.string.popup_btn_close) + "           " + CloseCount;
			CloseCount--;
			mExitBtn.setText(CloseBtnString);
			if (CloseCount >= 0) {
				CloseBtnTextCount.sendEmptyMessageDelayed(0, 1000);
			} else {
				NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
				NewMenuNaviActionBody body = new NewMenuNaviActionBody();
				body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SMARTNOTICECANCEL);
				body.setCampaign(mSendMenuNaviData);
				builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TOAST_POPUP_BUTTON)
						.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.GIFT_PUSH_POPUP_SHOW)
						.setActionBody(body)
						.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP);
				NewMenuNaviSendManager.getInstance().processEvent(builder);
				onFinish();
			}
		}
		
	}
	
	/**
	 * Shared click handler for all three buttons. onFinish is called first, so the popup closes
	 * before any navigation or event is sent, whichever button was pressed.
	 */
	private View.OnClickListener mBtnClickListener = view -> {


		int id = view.getId();
		onFinish();
		if (id == mEventBtn.getId()) {

			// Text-type actions and push-type actions are separate. With only one of the two enums
			// set, at most one kind of action runs.
			if (SmartNoticeManager.eTEXT_TYPE.MDNS == mTextType) {
				clickMDNS();
			} else if (SmartNoticeManager.eTEXT_TYPE.PUSH_K == mTextType) {
				clickPushK();
			}

			// Each push type maps to one destination. The SendIfNext301 branches differ only in
			// jump type string or menu type, and mValue is passed through as the jump target.
			// Branches that parse mValue as JSON throw JSONException on bad JSON, which the outer
			// catch prints.
			if(mPushType != null) {
				try {
					if (PushManager.ePUSH_MASSAGE.POPUP_GENRE_HOME == mPushType) {
						sendNewMenuNavi();
						SendIfNext301 sendIfNext = new SendIfNext301(SendIfNext301.MenuType.smartNotice);
						sendIfNext.setJumpType("1");
						sendIfNext.setJump(mValue);
						SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext);
					} else if (PushManager.ePUSH_MASSAGE.POPUP_BLOCK == mPushType) {
						sendNewMenuNavi();
						SendIfNext301 sendIfNext = new SendIfNext301(SendIfNext301.MenuType.smartNotice);
						sendIfNext.setJumpType("2");
						sendIfNext.setJump(mValue);
						SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext);
					} else if (PushManager.ePUSH_MASSAGE.POPUP_GW_SYNOP == mPushType) {
						sendNewMenuNavi();
						SendIfNext301 sendIfNext = new SendIfNext301(SendIfNext301.MenuType.smartNotice);
						sendIfNext.setJumpType("4");
						sendIfNext.setJump(mValue);
						SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext);
					} else if (PushManager.ePUSH_MASSAGE.POPUP_APP == mPushType) {
						sendNewMenuNavi();
						// For app pushes, mValue must be JSON. A non-empty vas_id asks
						// TvAppManager to open the companion app with that id; otherwise nothing
						// opens.
						JSONObject json = new JSONObject(mValue);
						if (!json.isNull("vas_id")) {
							String vassId = json.getString("vas_id");
							if (vassId != null && !vassId.isEmpty()) {
								TvAppManager.getInstance(STBGlobal.getInstance().getMainActivity()).requestCompanionWithVassId(json.getString("vas_id"));
							}
						}
					} else if (PushManager.ePUSH_MASSAGE.POPUP_CHANNEL == mPushType) {
						sendNewMenuNavi();
						// ch_no is preferred. If present it tunes a live channel; only when ch_no
						// is null is call_url used for a virtual channel.
						JSONObject json = new JSONObject(mValue);
						if (!json.isNull("ch_no")) {
							String vassId = json.getString("ch_no");
							if (vassId != null && !vassId.isEmpty()) {
								PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
								bundle.putString("DATA_STRING_CHANNEL_NUMBER", json.getString("ch_no"));
								bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH",
										SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
								sendBundle(bundle);
							}
						} else if (!json.isNull("call_url")) {
							String vassId = json.getString("call_url");
							if (vassId != null && !vassId.isEmpty()) {
								PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.VIRTUAL_CHANNEL);
								bundle.putString("DATA_STRING_VIRTUAL_CHANNEL", json.getString("call_url"));
								sendBundle(bundle);
							}
						}
					} else if (PushManager.ePUSH_MASSAGE.POPUP_PROMOTION == mPushType) {
						sendNewMenuNavi();
						// A non-empty call_url opens a dimmed popup browser at that URL.
						JSONObject json = new JSONObject(mValue);
						if (!json.isNull("call_url")) {
							String vassId = json.getString("call_url");
							if (vassId != null && !vassId.isEmpty()) {
								TransitionBundle bundle = new TransitionBundle(
										TransitionBundle.eFragmentType.POPUP_BROWSER);
								bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
								bundle.putString("DATA_STRING_CALL_URL", json.getString("call_url"));
								sendBundle(bundle);
							}
						}
					} else if (PushManager.ePUSH_MASSAGE.POPUP_NOMAL == mPushType) {
						sendNewMenuNavi();
					} else if (PushManager.ePUSH_MASSAGE.POPUP_SYNOP == mPushType) {
						sendNewMenuNavi();
						SendIfNext301 sendIfNext = new SendIfNext301(SendIfNext301.MenuType.smartNotice);
						sendIfNext.setJumpType("3");
						sendIfNext.setJump(mValue);
						SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext);
					} else if (PushManager.ePUSH_MASSAGE.POPUP_POINT == mPushType) {
						sendNewMenuNavi();
						// With no discount id the point menu opens plainly; otherwise the id is
						// attached. The coupon and cash branches below follow the same rule.
						if(TextUtils.isEmpty(mDisCountId)) {
							SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301(SendIfNext301.MenuType.point));
						}else{
							SendIfNext301 sendIfNext = new SendIfNext301(SendIfNext301.MenuType.point);
							sendIfNext.setDiscountId(mDisCountId);
							SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext);
						}
					} else if (PushManager.ePUSH_MASSAGE.POPUP_COUPON == mPushType) {

						// When the coupon-use button is shown, the confirm event also carries the
						// landing code and description as block id and name. Otherwise the plain
						// confirm event is sent.
						if(mCouponUseBtn.getVisibility() == View.VISIBLE) {
							NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
							NewMenuNaviActionBody body = new NewMenuNaviActionBody();
							body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SMARTNOTICECONFIRM);
							body.setCampaign(mSendMenuNaviData);
							body.setBlockId(mLandingCode);
							body.setBlockName(mDesc);
							builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TOAST_POPUP_BUTTON)
									.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.GIFT_PUSH_POPUP_SHOW)
									.setActionBody(body)
									.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP);
							NewMenuNaviSendManager.getInstance().processEvent(builder);
						}else{
							sendNewMenuNavi();
						}

						if(TextUtils.isEmpty(mDisCountId)) {
							SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301(SendIfNext301.MenuType.coupon));
						}else{
							SendIfNext301 sendIfNext = new SendIfNext301(SendIfNext301.MenuType.coupon);
							sendIfNext.setDiscountId(mDisCountId);
							SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext);
						}
					} else if (PushManager.ePUSH_MASSAGE.POPUP_CASH == mPushType) {
						sendNewMenuNavi();
						if(TextUtils.isEmpty(mDisCountId)) {
							SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301(SendIfNext301.MenuType.cash));
						}else {
							SendIfNext301 sendIfNext = new SendIfNext301(SendIfNext301.MenuType.cash);
							sendIfNext.setDiscountId(mDisCountId);
							SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext);
						}
					}else if (PushManager.ePUSH_MASSAGE.POPUP_ZEM_SENIOR == mPushType){
						// zemkids payloads go through the base class's sendExtra and senior
						// payloads through sendWebMenu. Any other mAppId gets neither, but the
						// events below are still sent.
						if ("com.evtavik.zemkids".equalsIgnoreCase(mAppId)) {
							sendExtra(mValue);
						}else if("com.evtavik.senior".equalsIgnoreCase(mAppId)){
							sendWebMenu(mValue);
						}
						NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
						NewMenuNaviActionBody body = new NewMenuNaviActionBody();
						if ("com.evtavik.zemkids".equalsIgnoreCase(mAppId)) {
							body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SMART_NOTICE_TARGET_ZEM_ENG.getId());
						}else if("com.evtavik.senior".equalsIgnoreCase(mAppId)){
							body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SMART_NOTICE_TARGET_SENIOR_ENG.getId());
						}
						builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_GIFT_ALARM_POPUP)
								.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.HOME)
								.setActionBody(body)
								.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.HOME);
						NewMenuNaviSendManager.getInstance().processEvent(builder);
						sendNewMenuNavi();
					} else if (PushManager.ePUSH_MASSAGE.POPUP_REMOTE_GUIDE == mPushType) {
						// Requests EUXP_030 asynchronously. On response, the whole response object
						// is serialized to JSON with Gson (empty string if that fails) and handed
						// to the tutorial menu with the remoteControl option. On failure it only
						// logs.
						RequestEUXP_030 req = new RequestEUXP_030();
						req.app_typ_cd.mValue = EUXP_030_APP_TYP_CD;
						req.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
						req.menu_stb_svc_id.mValue = "BTVNATIVEV542";
						req.inspect_yn.mValue = STBAPIManager.getInstance().getInspectYn()?"Y":"N";
						ServerRequest.INSTANCE.request(req, new ServerResponse() {

							@Override
							public void onResponse(BaseResponseDto aResult) {
								ResponseEUXP_030 response = (ResponseEUXP_030)aResult;
								String resultJsonString = "";

								try {
									Gson gson1 = new Gson();
									resultJsonString = gson1.toJson(aResult).toString();
								}catch (Exception e ){
									resultJsonString = "";
								}
								SendIfNext301 sendIfNext = new SendIfNext301(SendIfNext301.MenuType.tutorial);
								sendIfNext.setTutorialOption("remoteControl");
								sendIfNext.setEuxpGnbBlockData(resultJsonString);
								SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext);
							}

							@Override
							public void onFailure(BaseResponseDto dto, boolean isForceFinish, boolean isRetry, Throwable e) {
								LogUtil.debug(TAG, "euxp030_onFailure : " + dto);
							}
						});
					} else if (PushManager.ePUSH_MASSAGE.TST_011 == mPushType) {
						LogUtil.debug(TAG, "TST_011 called : " + mValue);
						try{
							JSONObject json = new JSONObject(mValue);
							if(!(json.isNull("call_url"))){
								String moveUrl = json.getString("call_url");
								SendIfNext308 sendIfNext308 = new SendIfNext308(moveUrl , null, false);
								SendInterfaceManager.getInstance().sendMoveMenuDirect(sendIfNext308);
							}
						}catch(Exception e){
						}
					} else if (PushManager.ePUSH_MASSAGE.TST_012 == mPushType) {
						LogUtil.debug(TAG, "TST_012 called : " + mValue);
						try{
							JSONObject json = new JSONObject(mValue);
							SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.myVoucher);
							if(!(json.isNull("prd_id"))){
								String productId = json.getString("prd_id");
								sendIfNext301.setProductId(productId);
							}
							SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301);
						}catch(Exception e){
						}
					} else if (PushManager.ePUSH_MASSAGE.TST_013 == mPushType) {
						LogUtil.debug(TAG, "TST_013 called : " + mValue);
						try{
							// prd_prc_id and agrmt_end_dt are optional. An end date also sets the
							// use-end-date flag to Y.
							JSONObject json = new JSONObject(mValue);
							SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.purchaseVoucher);
							if(!(json.isNull("prd_prc_id"))){
								String productPriceId = json.getString("prd_prc_id");
								sendIfNext301.setPrdPrcId(productPriceId);
							}
							if(!(json.isNull("agrmt_end_dt"))){
								String agrmtEndDate = json.getString("agrmt_end_dt");
								sendIfNext301.setPeriod(agrmtEndDate);
								sendIfNext301.setUseEndDate("Y");
							}
							SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301);
						}catch(Exception e){
						}
					} else if (PushManager.ePUSH_MASSAGE.TST_014 == mPushType) {
						LogUtil.debug(TAG, "TST_014 called ");
						try{
							JSONObject json = new JSONObject(mValue);
							SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.changeVoucher);
							if(!(json.isNull("prd_id"))){
								String productId = json.getString("prd_id");
								sendIfNext301.setProductId(productId);
							}
							if(!(json.isNull("prd_typ_cd"))){
								String productPriceId = json.getString("prd_typ_cd");
								sendIfNext301.setPrdTypCd(productPriceId);
							}
							SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301);
						}catch(Exception e){
						}
					} else if (PushManager.ePUSH_MASSAGE.TST_015 == mPushType) {
						LogUtil.debug(TAG, "TST_015 called : " + mValue);
						try{
							JSONObject json = new JSONObject(mValue);
							// Only coupon, bpoint and bcash open a menu; any other offer code, or
							// a missing one, does nothing.
							String offerMenuCode = "";
							if(!(json.isNull("offer_menu_cd"))){
								offerMenuCode = json.getString("offer_menu_cd");
							}
							if("coupon".equals(offerMenuCode)){
								SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301(SendIfNext301.MenuType.coupon));
							}else if("bpoint".equals(offerMenuCode)){
								SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301(SendIfNext301.MenuType.point));
							}else if("bcash".equals(offerMenuCode)){
								SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301(SendIfNext301.MenuType.cash));
							}
						}catch(Exception e){
						}
					}
					// Reached only when no JSONException was thrown by the branch above.
					mIsClick = true;

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (id == mExitBtn.getId()) {
			// ZEM_SENIOR popups send an extra close event on the home page before the common
			// cancel event that every exit press sends.
			if (PushManager.ePUSH_MASSAGE.POPUP_ZEM_SENIOR == mPushType){
				NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
				NewMenuNaviActionBody body = new NewMenuNaviActionBody();
				body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.CLOSE);
				builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_GIFT_ALARM_POPUP)
						.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.HOME)
						.setActionBody(body)
						.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.HOME);
				NewMenuNaviSendManager.getInstance().processEvent(builder);
			}
			NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
			NewMenuNaviActionBody body = new NewMenuNaviActionBody();
			body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SMARTNOTICECANCEL);
			body.setCampaign(mSendMenuNaviData);
			builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TOAST_POPUP_BUTTON)
					.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.GIFT_PUSH_POPUP_SHOW)
					.setActionBody(body)
					.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP);
			NewMenuNaviSendManager.getInstance().processEvent(builder);
		} else if(id == mCouponUseBtn.getId()){

			// The coupon-use button acts only for POPUP_COUPON pushes, and any exception here is
			// swallowed.
			if(mPushType != null) {
				try {
					if (PushManager.ePUSH_MASSAGE.POPUP_COUPON == mPushType) {
						// A bare coupon menu is used only when both the discount id and the
						// landing code are empty. Otherwise both values are set, even if one of
						// them is empty.
						if (TextUtils.isEmpty(mDisCountId) && TextUtils.isEmpty(mLandingCode)) {
							SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301(SendIfNext301.MenuType.coupon));
						} else {
							SendIfNext301 sendIfNext = new SendIfNext301(SendIfNext301.MenuType.coupon);
							sendIfNext.setDiscountId(mDisCountId);
							sendIfNext.setLanding_code(mLandingCode);
							SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext);
						}

						NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
						NewMenuNaviActionBody body = new NewMenuNaviActionBody();
						body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SMARTNOTICECOUPONUSE);
						body.setCampaign(mSendMenuNaviData);
						body.setBlockId(mLandingCode);
						body.setBlockName(mDesc);
						builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TOAST_POPUP_BUTTON)
								.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.GIFT_PUSH_POPUP_SHOW)
								.setActionBody(body)
								.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP);
						NewMenuNaviSendManager.getInstance().processEvent(builder);
					}
				}catch (Exception e) {
				}
			}
		}
	};

	/**
	 * Treats mMsg as a package name. One package name is special-cased to launch the zemkids app
	 * with a prepared bundle. Any other package is launched through its launcher intent in a new
	 * task without animation and recorded with saveEntity. A missing intent or exception is only
	 * logged.
	 */
	private void clickMDNS() {
		LogUtil.debug(TAG, "clickMDNS() called.");
		if ("com.evtavik.kidsbooks".equals(mMsg)) {
			try {
				TvAppManager.getInstance(mMainActivity).startActivitySafely("com.evtavik.zemkids", ZemkidsInterface.makeKprojectundle(), null);
			} catch (Exception e) {
			}
		} else {
			try {
				final PackageManager pm = mMainActivity.getPackageManager();
				if (pm != null) {
					Intent launchIntent = pm.getLaunchIntentForPackage(mMsg);
					if (launchIntent != null) {
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						mMainActivity.startActivity(launchIntent);
						TvAppManager.getInstance(mMainActivity).saveEntity(mMsg);
					} else {
						LogUtil.info(TAG, "clickMDNS() intent is null.");
					}
				} else {
					LogUtil.info(TAG, "clickMDNS() packageManager is null.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.info(TAG, "clickMDNS() Exception : " + e.toString());
			}
		}
	}
	
	/**
	 * Hands mMsg to the main activity, then sends a command clearing the LIVE_WING fragment type.
	 */
	private void clickPushK() {
		LogUtil.debug(TAG, "clickPushK() called.");
		mMainActivity.launchOrSendKProject(mMsg);

		CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
		bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.LIVE_WING);
		sendBundle(bundle);
		
	}

	/**
	 * Clearing the flag and removing pending message 0 stops any countdown tick from touching the
	 * released view. sendLog then reports the notice.
	 */
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		mIsResume = false;
		
		CloseBtnTextCount.removeMessages(0);
		ToastUtil.getInstance(getActivity()).setChoicePopup(false , mLayoutHight);

		sendLog();
	}

	@Override
	public void onDestroy()
	{
		// Removes the wrapper view from the window if moveToWindowManager moved it there.
		super.onDestroy();
		
		if (mRootView != null) 
		{
			WindowUtil.INSTANCE.removeView(mRootView);
		}
	}
	
	/**
	 * Any exception from building or sending the PNS_201 request is caught and printed, so view
	 * teardown continues.
	 */
	private void sendLog()
	{
		LogUtil.debug(TAG, "sendLog called");
		try {
			requestSendPns201();
		} catch ( Exception e ) {
			e.printStackTrace();
		}	
	}

	/**
	 * Builds a PNS_201 request with a fixed UI name, flag 0, the popup id from mPopupInfo and the
	 * STB id, then sends it asynchronously. Both callbacks only log.
	 */
	private void requestSendPns201() {
		RequestPNS_201 req = new RequestPNS_201();
		req.ui_name = "BTVUH2V500";
		req.notice_id = mPopupInfo.m_oPopupIdString;
		req.stb_id = SSMDataManager.getInstance().getSTBId(false);
		req.flag = "0";

		ServerRequest.INSTANCE.request(req, new ServerResponse() {

			@Override
			public void onResponse(BaseResponseDto aResult) {
				LogUtil.debug(TAG, "I201EventLog.handleMessage() called onResponse");
			}

			@Override
			public void onFailure(BaseResponseDto dto, boolean isForceFinish, boolean isRetry, Throwable e) {
				LogUtil.debug(TAG, "I201EventLog.handleMessage() called onFailure");
			}
		});
	}
	
	/**
	 * Move fragment to window manager
	 */
	private void moveToWindowManager()
	{
		// Only direct children are searched. The first one whose String tag equals WINDOW_WRAPPER,
		// ignoring case, becomes mRootView.
		View rootview = getView();
		LogUtil.debug(TAG, "moveToWindowManager | " + rootview);
		if (rootview == null || !(rootview instanceof ViewGroup)) 
		{
			LogUtil.debug(TAG, "moveToWindowManager() rootView is null or is not ViewGroup. do nothing.");
			return;
		}
		
		ViewGroup vg = (ViewGroup) rootview;
		final int size = vg.getChildCount();
		View childView = null;
		for (int i = 0; i < size; i++) 
		{
			childView = vg.getChildAt(i);
			if (childView != null && childView.getTag() instanceof String) 
			{
				String tag = (String) childView.getTag();
				if ("WINDOW_WRAPPER".equalsIgnoreCase(tag)) 
				{
					mRootView = childView;
					break;
				}
			}
		}
		
		// The view must be detached from its fragment parent before WindowUtil can add it. The
		// callback closes the popup only while the fragment is still added, so it does not act on
		// a detached fragment.
		if (mRootView != null) 
		{
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) 
			{
				parent.removeView(mRootView);
				WindowUtil.INSTANCE.addView(mRootView, () -> 
				{
					if (isAdded())
					{
						onFinish();
					}
				});
			}
		}
	}
	
	@Override
	protected int getViewResourceID() 
	{
		return R.layout.f_smart_notice_text;
	}

	/**
	 * Returns null rather than a container view.
	 */
	@Override
	protected ViewGroup getRootView() 
	{
		return null;
	}

	@Override
	protected String getLogTag() 
	{
		return TAG;
	}

	/**
	 * Ignores every bundle sent to this fragment.
	 */
	@Override
	public void onReceiveBundle(BaseBundle aBundle) 
	{
		
	}

}

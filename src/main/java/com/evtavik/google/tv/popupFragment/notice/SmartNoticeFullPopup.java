/*
 * Shows a full-screen smart notice popup with a confirm button and a close button, and turns a
 * confirm press into a jump chosen by the push message type. initLayout reads the type, value and
 * app id from the base class, builds a one-entry campaign list from the notice's JSON for
 * menu-navigation events, and takes the PopupInfo passed in the transition bundle. The confirm
 * button closes the popup, records a confirm event in most branches, then opens a web-app menu,
 * channel, companion app or browser popup from mValue. The close button records a cancel event.
 * When the view is destroyed, a PNS 201 log carrying the PopupInfo notice id is sent.
 */
package com.evtavik.google.tv.popupFragment.notice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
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
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.pns.PopupInfo;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.pns.request.RequestPNS_201;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartNoticeFullPopup extends SmartNoticeBase {
	
	/**
	 * Returned by getLogTag and used as the tag of every debug log here.
	 */
	private final String TAG = "SmartNoticeFullPopup";
	
	private View mBG;
	private DarkModeButton mBtn1;
	private DarkModeButton mBtn2;
	private JSONObject obj;
	/**
	 * Set from the transition bundle in initLayout and read only when the view is destroyed, for
	 * the notice_id of the PNS 201 log; it stays null if the bundle held no PopupInfo.
	 */
	private PopupInfo mPopupInfo;
	private MainActivity mActivity;
	/**
	 * When this is null, the confirm button neither closes the popup nor navigates.
	 */
	private PushManager.ePUSH_MASSAGE mType;
	private boolean mIsClick = false;
	/**
	 * Compared case-insensitively with the kids and senior app ids to pick targets and categories
	 * for POPUP_ZEM_SENIOR; any other id gets neither.
	 */
	private String mAppId;
	/**
	 * Holds at most one JSON string of campaign keys; the same list goes into both the confirm
	 * event and the cancel event.
	 */
	private ArrayList<String> mSendMenuNaviData;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The base class runs first, then the image is bound and the layout is wired; the popup
		// message is cleared in PushManager only after that.
		super.onActivityCreated(savedInstanceState);
		bindImage();
		initLayout();
		PushManager.getInstance().ClearPopupMsg();
	}
	
	/**
	 * Reads the push fields once, so both buttons act on the values present when the popup opened.
	 */
	private void initLayout() {
		
		mBG = findViewById(R.id.smart_notice_bg);
		mBtn1 = (DarkModeButton) findViewById(R.id.smart_notice_btn1);
		mBtn2 = (DarkModeButton) findViewById(R.id.smart_notice_btn2);
		
		mType = getType();
		mValue = getValue();
		mAppId = getAppId();
		mBtn1.setOnClickListener(mBtnClickListener);
		mBtn2.setOnClickListener(mBtnClickListener);
		
		mBtn1.setFocusable(true);
		mBtn1.setFocusableInTouchMode(true);
		// Focus starts on the confirm button, so an OK press on the remote confirms.
		mBtn1.requestFocus();
		
		mPopupInfo = null;
		mActivity = STBGlobal.getInstance().getMainActivity();
		
		mJsonObject = getObject();
		
		mSendMenuNaviData = new ArrayList<>();
		// Only a JSONObject yields a campaign entry; any other object or null leaves the list
		// empty, so events carry an empty campaign.
		if(mJsonObject != null && mJsonObject instanceof JSONObject) {
			JSONObject m = new JSONObject();
			try{
				JSONObject o = (JSONObject)mJsonObject;
				// Missing or JSON-null keys are skipped, and a failure still adds whatever was
				// copied. For example, {"camp_id":"C1","x":1} becomes {"camp_id":"C1"}.
				if (!o.isNull("camp_id"))m.put("camp_id", o.getString("camp_id"));
				if (!o.isNull("camp_exec_no"))m.put("camp_exec_no", o.getString("camp_exec_no"));
				if (!o.isNull("chnl_node_id"))m.put("chnl_node_id", o.getString("chnl_node_id"));
			}catch(Exception e){}
			mSendMenuNaviData.add(m.toString());
		}
		
		Object temp = getTransitionBundle().getObject("DATA_OBJECT_PNS_POPUPINFO");
		if(temp instanceof PopupInfo){
			mPopupInfo = (PopupInfo)temp;
		}
		// Pointing right at itself keeps D-pad right from moving focus out of the popup.
		mBtn2.setNextFocusRightId(mBtn2.getId());
		
		// With no value there is nothing to open, so the confirm button is hidden, left from the
		// close button is pinned to itself, and focus moves to the close button.
		if(mValue == null || mValue.isEmpty()) {
			mBtn1.setVisibility(View.GONE);
			mBtn2.setNextFocusLeftId(mBtn2.getId());
			mBtn2.requestFocus();
		}
		
		// Kids and senior popups log a page-show event as soon as they are displayed; the target
		// is left unset for any other app id.
		if(PushManager.ePUSH_MASSAGE.POPUP_ZEM_SENIOR == mType) {

			NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
			NewMenuNaviActionBody body = new NewMenuNaviActionBody();

			body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.GIFT_POPUP_HOME);

			if ("com.evtavik.zemkids".equalsIgnoreCase(mAppId)) {
				body.setTarget(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SMART_NOTICE_TARGET_ZEM.getId());
			} else if ("com.evtavik.senior".equalsIgnoreCase(mAppId)) {
				body.setTarget(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SMART_NOTICE_TARGET_SENIOR.getId());
			}

			builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.GIFT_PUSH_POPUP_SHOW).setActionBody(body).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP);
			NewMenuNaviSendManager.getInstance().processEvent(builder);


		}
		
	}
	/**
	 * Records the confirm press with the campaign list. Most confirm branches call this before
	 * navigating, but the TST branches never do.
	 */
	private void sendNewMenuNavi() {
		NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
		NewMenuNaviActionBody body = new NewMenuNaviActionBody();
		body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SMARTNOTICECONFIRM);
		body.setCampaign(mSendMenuNaviData);

		builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_TOAST_POPUP_BUTTON)
				.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.GIFT_PUSH_POPUP_SHOW).setActionBody(body)
				.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP);
		NewMenuNaviSendManager.getInstance().processEvent(builder);
	}
	/**
	 * Compares the clicked view by identity against the two buttons, so no other view triggers
	 * anything.
	 */
	private View.OnClickListener mBtnClickListener = view -> {

		if(view == mBtn1) {
			
			if(mType != null) {
				// The popup is closed before any navigation starts, and a JSON error below cannot
				// keep it open.
				onFinish();
				try {
					// Four types pass mValue unparsed as the jump: GENRE_HOME uses jump type "1",
					// BLOCK "2", SYNOP "3" and GW_SYNOP "4".
					if (PushManager.ePUSH_MASSAGE.POPUP_GENRE_HOME == mType) { 

						sendNewMenuNavi();
						SendIfNext301 next = new SendIfNext301((SendIfNext301.MenuType.smartNotice));
						next.setJumpType("1");
						next.setJump(mValue);
						SendInterfaceManager.getInstance().moveWebAppMenu(next);
						
					} else if (PushManager.ePUSH_MASSAGE.POPUP_BLOCK == mType) {
						
						sendNewMenuNavi();
						SendIfNext301 next = new SendIfNext301((SendIfNext301.MenuType.smartNotice));
						next.setJumpType("2");
						next.setJump(mValue);
						SendInterfaceManager.getInstance().moveWebAppMenu(next);
						
					} else if (PushManager.ePUSH_MASSAGE.POPUP_GW_SYNOP == mType) {
						
						sendNewMenuNavi();
						SendIfNext301 next = new SendIfNext301((SendIfNext301.MenuType.smartNotice));
						next.setJumpType("4");
						next.setJump(mValue);
						SendInterfaceManager.getInstance().moveWebAppMenu(next);
						
					}  else if (PushManager.ePUSH_MASSAGE.POPUP_APP == mType) {
						
						sendNewMenuNavi();
						//mValue 값으로 입력받은 App을 실행한다.
						JSONObject obj = new JSONObject(mValue);
						// The companion app is requested only when vas_id is present and not
						// empty. A malformed mValue throws a JSONException, caught at the outer
						// catch, after the confirm event has already been sent.
						if(!obj.isNull("vas_id")){
							String vassId = obj.getString("vas_id");
                            if (vassId != null && !vassId.isEmpty()) {
                                TvAppManager.getInstance(STBGlobal.getInstance().getMainActivity()).requestCompanionWithVassId(obj.getString("vas_id"));
                            }
                        }
					} else if (PushManager.ePUSH_MASSAGE.POPUP_CHANNEL == mType) {

						sendNewMenuNavi();
						JSONObject obj = new JSONObject(mValue);									
						// ch_no wins over call_url. {"ch_no":"7"} tunes live channel 7 with a
						// channel-change entry path, while {"call_url":"u"} alone opens virtual
						// channel "u".
						if(!obj.isNull("ch_no")) {
							String channelNo = obj.getString("ch_no");
							if (channelNo != null && !channelNo.isEmpty()) {
								//채널 번호로 채널을 이동시킨다.
								PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
								bundle.putString("DATA_STRING_CHANNEL_NUMBER", channelNo);
								bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
								sendBundle(bundle);
							}
						} else if(!obj.isNull("call_url")) {//가상채널
							String virtual = obj.getString("call_url");
							if(virtual != null && !virtual.isEmpty()) {
								//가상 채널로 이동한다.
								PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.VIRTUAL_CHANNEL);
								bundle.putString("DATA_STRING_VIRTUAL_CHANNEL", obj.getString("call_url"));
								sendBundle(bundle);
							}
						}
						
					} else if (PushManager.ePUSH_MASSAGE.POPUP_PROMOTION == mType) {
						
						sendNewMenuNavi();
						//promotion이벤트 팝업을 구성한다.
						JSONObject obj = new JSONObject(mValue);
						if(!obj.isNull("call_url")) {
							String url = obj.getString("call_url");
							if(url != null && !url.isEmpty()) {
								// The promotion URL opens in a browser popup over a dimmed
								// background.
								TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BROWSER);
								bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
								bundle.putString("DATA_STRING_CALL_URL", obj.getString("call_url"));
								sendBundle(bundle);
							}
						}
											
					} else if (PushManager.ePUSH_MASSAGE.POPUP_NOMAL == mType) {
						// A normal notice only closes and records the confirm event.
						sendNewMenuNavi();
						//기본적으로 별다른 동작을 하지 않는다.
					} else if (PushManager.ePUSH_MASSAGE.POPUP_SYNOP == mType) {
						
						sendNewMenuNavi();
						//시놉시스로 이동한다.
						SendIfNext301 next = new SendIfNext301((SendIfNext301.MenuType.smartNotice));
						next.setJumpType("3");
						next.setJump(mValue);
						SendInterfaceManager.getInstance().moveWebAppMenu(next);

					} else if (PushManager.ePUSH_MASSAGE.POPUP_POINT == mType) {

						sendNewMenuNavi();
						//포인트 메뉴로 이동한다.
						SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301(SendIfNext301.MenuType.point));

					} else if (PushManager.ePUSH_MASSAGE.POPUP_COUPON == mType) {

						sendNewMenuNavi();
						//쿠폰 메뉴로 이동한다.
						SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301(SendIfNext301.MenuType.coupon));

					} else if (PushManager.ePUSH_MASSAGE.POPUP_CASH == mType) {

						sendNewMenuNavi();
						//캐쉬 메뉴로 이동한다.
						SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301(SendIfNext301.MenuType.cash));

					} else if (PushManager.ePUSH_MASSAGE.POPUP_ZEM_SENIOR == mType) {
						// Kids app values go to sendExtra and senior values to sendWebMenu. Both
						// are base-class helpers. Other app ids navigate nowhere, but the events
						// below are still sent.
						if("com.evtavik.zemkids".equalsIgnoreCase(mAppId)) {
							sendExtra(mValue);
						} else if("com.evtavik.senior".equalsIgnoreCase(mAppId)) {
							sendWebMenu(mValue);
						}
						// Logs a gift-alarm click on the home page with a per-app category, then
						// the generic confirm event, so this branch sends two events.
						NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
						NewMenuNaviActionBody body = new NewMenuNaviActionBody();

						if ("com.evtavik.zemkids".equalsIgnoreCase(mAppId)) {
							body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SMART_NOTICE_TARGET_ZEM_ENG.getId());
						} else if ("com.evtavik.senior".equalsIgnoreCase(mAppId)) {
							body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SMART_NOTICE_TARGET_SENIOR_ENG.getId());
						}

						builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_GIFT_ALARM_POPUP).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.HOME).setActionBody(body).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.HOME);
						NewMenuNaviSendManager.getInstance().processEvent(builder);

						sendNewMenuNavi();

					} else if (PushManager.ePUSH_MASSAGE.TST_011 == mType) {

						LogUtil.debug(TAG, "TST_011 called : " + mValue);
						// Each TST branch has its own catch that swallows every exception, so a
						// bad value only ends that branch.
						try {
							JSONObject temp = new JSONObject(mValue);
							if(!temp.isNull("call_url")){
								String menuId = temp.getString("call_url");
								// call_url is used as the menu id for a direct menu move.
								SendIfNext308 next = new SendIfNext308(menuId, null, false);
								SendInterfaceManager.getInstance().sendMoveMenuDirect(next);
							}
						}catch(Exception e){}
				    	
				    } else if (PushManager.ePUSH_MASSAGE.TST_012 == mType) {
				    	
						LogUtil.debug(TAG, "TST_012 called : " + mValue);

						try {
							JSONObject temp = new JSONObject(mValue);
							SendIfNext301 next = new SendIfNext301((SendIfNext301.MenuType.myVoucher));
							if(!temp.isNull("prd_id")){
								next.setProductId((temp.getString("prd_id")));
							}
							SendInterfaceManager.getInstance().moveWebAppMenu(next);
						}catch(Exception e){}


					} else if (PushManager.ePUSH_MASSAGE.TST_013 == mType) {
				    	
						LogUtil.debug(TAG, "TST_013 called : " + mValue);
						try {
							JSONObject temp = new JSONObject(mValue);
							SendIfNext301 next = new SendIfNext301((SendIfNext301.MenuType.purchaseVoucher));
							if(!temp.isNull("prd_prc_id")){
								next.setPrdPrcId(temp.getString("prd_prc_id"));

							}
							// When an agreement end date exists, it becomes the period and the
							// use-end-date flag is set to "Y".
							if(!temp.isNull("agrmt_end_dt")){
								next.setPeriod(temp.getString("agrmt_end_dt"));
								next.setUseEndDate("Y");
							}
							SendInterfaceManager.getInstance().moveWebAppMenu(next);
						}catch(Exception e){}
				    	
				    } else if (PushManager.ePUSH_MASSAGE.TST_014 == mType) {
				    	
						LogUtil.debug(TAG, "TST_014 called ");
						try {
							JSONObject temp = new JSONObject(mValue);
							SendIfNext301 next = new SendIfNext301((SendIfNext301.MenuType.changeVoucher));
							if(!temp.isNull("prd_id")){
								next.setProductId((temp.getString("prd_id")));
							}
							if(!temp.isNull("prd_typ_cd")){
								next.setPrdTypCd(temp.getString("prd_typ_cd"));
							}
							SendInterfaceManager.getInstance().moveWebAppMenu(next);
						}catch(Exception e){}
				    	
				    } else if (PushManager.ePUSH_MASSAGE.TST_015 == mType) {
				    	
						LogUtil.debug(TAG, "TST_015 called : " + mValue);
						try {
							JSONObject temp = new JSONObject(mValue);
							// The empty default matches none of the three menu codes, so a missing
							// offer_menu_cd opens nothing.
							String menu = "";
							if(!temp.isNull("offer_menu_cd")){
								menu = temp.getString("offer_menu_cd");
							}
							if("coupon".equals(menu)){
								SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301((SendIfNext301.MenuType.coupon)));
							}else if("bpoint".equals(menu)){
								SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301((SendIfNext301.MenuType.point)));
							}else if("bcash".equals(menu)){
								SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301((SendIfNext301.MenuType.cash)));
							}
						}catch(Exception e){}
				    	
				    }
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Set after every confirm press, including when mType is null.
			mIsClick = true;
		} else if(view == mBtn2) {
			// Close: a kids or senior popup first logs a gift-alarm close on home, then every
			// popup logs the cancel event with its campaign list.
			onFinish();
			if(PushManager.ePUSH_MASSAGE.POPUP_ZEM_SENIOR == mType) {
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
		}
	};
	
	@Override
	public void onDestroyView() {
		// The log is sent after the base class tears down the view.
		super.onDestroyView();
		sendLog();
	}
	
	/**
	 * Any exception from building or sending the request, including a missing PopupInfo, is
	 * printed and not rethrown, so destroying the view never fails here.
	 */
	private void sendLog() {
		LogUtil.debug(TAG, "sendLog called");
		try {
			requestSendPns201();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void requestSendPns201() {
		RequestPNS_201 req = new RequestPNS_201();
		// ui_name and flag are fixed. The response only produces a debug log in either callback,
		// so nothing is retried or shown.
		req.ui_name = "BTVUH2V500";
		req.notice_id = mPopupInfo.m_oPopupIdString;
		req.stb_id = SSMDataManager.getInstance().getSTBId(false);
		req.flag = "0";
		ServerRequest.INSTANCE.request(req, new ServerResponse() {
			@Override
			public void onResponse(BaseResponseDto res) {
				LogUtil.debug(TAG, "I201EventLog.handleMessage() called " + "onResponse");
			}
			
			@Override
			public void onFailure(BaseResponseDto res, boolean isRetry, boolean isDestroyView, Throwable errorMsg) {
				LogUtil.debug(TAG, "I201EventLog.handleMessage() called " + "onFailure");
			}
		});
	}
	/**
	 * Incoming bundles are ignored by this popup.
	 */
	@Override
	public void onReceiveBundle(BaseBundle data) {
	}

	@Override
	protected ViewGroup getRootView() {
		// No root view group is supplied to the base class.
		return null;
	}
	@Override
	protected String getLogTag() {
		return TAG;
	}
	@Override
	protected int getViewResourceID() {
		return R.layout.f_smart_notice_full_popup;
	}
}

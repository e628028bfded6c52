/*
 * Shows a full-screen popup where the user types a phone number to get an app download link by
 * SMS. The titles, guide texts and navigation log event come from the DATA_STRING_BEFORE_TYPE
 * string in the transition bundle. Typing fills the shared mDataItem through a TextWatcher, which
 * also swaps the editor font and enables the send button once ten or more characters are entered.
 * Send checks the number and issues one of two server requests; success opens a follow-up send
 * popup carrying mDataItem, and that popup's LINK_SUCCESS result closes this one. Cancel and the
 * back key both finish with LINK_CANCEL set, and the back-key observer lives from init until
 * onDestroy.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeEditText;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.mms.request.RequestMMS_004;
import com.evtavik.navigator.networklib.service.mms.request.RequestMMS_008;

import java.net.URLEncoder;

public class SettingOksusuConnectAppDownLink extends PopupFragment implements KeyEventObservable.KeyEventObserver {

  public final static String LOGD = "SettingOksusuConnectAppDownLink";

  private Activity         mActivity;/*액티비티*/
  private ConstraintLayout mRootView;/*루트 뷰*/

  private DarkModeEditText mPhoneEditText;/*폰번호 에디트 텍스트*/
  private DarkModeButton   mSendSmsButton;/*전송 버튼*/
  private TextView         mInfo; // 안내 문구
  private DarkModeButton   mCancelButton;/*취소 버튼*/
  private TextView         mDeviceGuideText;/*단말매치 설명 텍스트*/
  private TextView         mAvailableDeviceText;/*사용가능한 단말 텍스트*/
  private TextView         mTitle;/*타이틀*/

  /*전송할 데이터들을 담고있는 데이터아이템*/
  public static final String LINK_SEND_DATA = "mDataItem";
  /**
   * Created once and changed in place by the TextWatcher; the same instance is read by the send
   * click and handed to the follow-up popup under LINK_SEND_DATA.
   */
  private SettingAppDownItem mDataItem = new SettingAppDownItem();
  /**
   * Source type read once in init; it picks the texts, the navigation event, the request kind and
   * mDataItem.mFragment.
   */
  private String mBeforeUiType;


  @Override
  protected int getViewResourceID() {
    return R.layout.f_oksusu_connect_app_down_link;
  }

  @Override
  protected ViewGroup getRootView() {
    return null;
  }

  @Override
  protected String getLogTag() {
    return null;
  }

  public boolean isFullUi() {
    return true;
  }

  @Override public void onReceiveBundle(BaseBundle bundle) {

  }

  @Override                     /**액티비티가 생성될때*/
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mActivity = getActivity();/**액티비티 할당*/
    if (mActivity == null) {
      LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
    }
    // init must run first because initLayout switches on the mBeforeUiType that init reads.
    init();
    initLayout();
  }// end of onActivityCreated

  private void init() {
    // The key must be present: a null mBeforeUiType makes the String switches in initLayout and
    // afterTextChanged throw NullPointerException.
    mBeforeUiType = getTransitionBundle().getString("DATA_STRING_BEFORE_TYPE");
    // Subscribes only to BACK key-down events; onDestroy removes the subscription.
    KeyEventObservable.getInstance()
        .addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK,
            this);  /*키 이벤트 옵저버 등록*/
  }// end of init

  private void initLayout() {
    mRootView = (ConstraintLayout) findViewById(R.id.oksusu_connect_app_down_link_root_layout);
    mPhoneEditText = (DarkModeEditText) findViewById(R.id.oksusu_connect_app_down_link_edit_text);
    mSendSmsButton = (DarkModeButton) findViewById(R.id.oksusu_connect_app_down_link_sms_left_button);
    mCancelButton = (DarkModeButton) findViewById(R.id.oksusu_connect_app_down_link_sms_right_button);
    mDeviceGuideText = (TextView) findViewById(R.id.oksusu_connect_middle_guide_text);
    mAvailableDeviceText = (TextView) findViewById(R.id.pairing_connect_app_down_link_available_device_text);
    mTitle = (TextView)findViewById(R.id.oksusu_connect_app_down_link_title);/*타이틀*/
    mInfo = (TextView) findViewById(R.id.oksusu_connect_app_down_link_guide_text);/*안내 문구*/

    mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));   //Background Color 설정
    // Pointing left and right focus at the editor itself keeps horizontal D-pad presses inside the
    // field.
    mPhoneEditText.setNextFocusRightId(mPhoneEditText.getId());
    mPhoneEditText.setNextFocusLeftId(mPhoneEditText.getId());

    // New_Menu_Navi
    NewMenuNaviBuilder builder = new NewMenuNaviBuilder();

    // Each known type sets the title, the guide and device texts and the sub-title argument; a
    // value matching no case leaves the layout defaults. Each case that logs an event sends
    // PAGE_SHOW with its own page id and path.
    switch (mBeforeUiType) {
      case "oksusu":
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_OKSUSU_CONNECT_OKSUSU_CONNECT_GUIDE_DOWN_LINK)
            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_OKSUSU_CONNECT_OKSUSU_CONNECT_GUIDE_DOWN_LINK);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
        mDeviceGuideText.setText(getResources().getString(R.string.f_setting_pairing_text_phone_stb_oksusu_mobile_service_device));
        mAvailableDeviceText.setText(getResources().getString(R.string.f_setting_pairing_text_phone_stb_btv_mobile_service_device_enter_noocolon));
        mTitle.setText("oksusu 다운로드 링크 받기");
        mInfo.setText(getString(R.string.f_setting_pairing_app_down_sub_title,"oksusu"));
        break;
      case "SmartHome":
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)/*액션 id*/
            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_SMARTHOME_CONNECT_SMARTHOME_CONNECT_GUIDE_DOWN_LINK)/*페이지 id*/
            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_SMARTHOME_CONNECT_SMARTHOME_CONNECT_GUIDE_DOWN_LINK);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
        mDeviceGuideText.setText(getResources().getString(R.string.f_setting_pairing_text_phone_stb_smarthome_mobile_service_device));
        mAvailableDeviceText.setText(getResources().getString(R.string.f_setting_pairing_text_phone_stb_btv_mobile_service_device_enter_noocolon));
        mTitle.setText("NUGU 스마트홈 다운로드 링크 받기");
        mInfo.setText(getString(R.string.f_setting_pairing_app_down_sub_title,"NUGU 스마트홈"));
        break;
      case "b_tv":
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_BTVPLUS_CONNECT_BTVPLUS_CONNECT_GUIDE_DOWN_LINK)
            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_BTVPLUS_CONNECT_BTVPLUS_CONNECT_GUIDE_DOWN_LINK);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
        // This type clears both device texts instead of filling them.
        mDeviceGuideText.setText("");
        mAvailableDeviceText.setText("");
        mTitle.setText("모바일 B tv 다운로드 링크 받기");
        mInfo.setText(getString(R.string.f_setting_pairing_app_down_sub_title,"모바일 B tv"));
        break;
      // This case sets texts only and sends no navigation event.
      case "kidsapp":
        mDeviceGuideText.setText(getResources().getString(R.string.f_setting_pairing_text_phone_stb_kidsapp_mobile_service_device_link_popup));
        mAvailableDeviceText.setText(getResources().getString(R.string.f_setting_pairing_text_phone_stb_btv_mobile_service_device_enter_noocolon));
        mTitle.setText("ZEM 다운로드 링크 받기");
        mInfo.setText(getString(R.string.f_setting_pairing_app_down_sub_title,"ZEM 앱"));
        break;
    }

    // The send button starts disabled and unfocusable until the watcher sees at least ten
    // characters.
    mSendSmsButton.setEnabled(false);
    mSendSmsButton.setFocusable(false);
    mCancelButton.setFocusableInTouchMode(true);
    mSendSmsButton.setOnClickListener(mOnClickListener);
    mCancelButton.setOnClickListener(mOnClickListener);
    mPhoneEditText.addTextChangedListener(mWatcher);
    mPhoneEditText.setOnFocusChangeListener(mEditFocusChangeListener);

  }// end of initLayout

  private View.OnClickListener mOnClickListener = new View.OnClickListener() {/*각 버튼 클릭 리스너*/
    TransitionBundle bundle;

    @Override
    public void onClick(View view) {

      switch (view.getId()) {
        case R.id.oksusu_connect_app_down_link_sms_left_button: /*전송 버튼*/
          LogUtil.debug(LOGD, "mDataItem.mPhoneNum : " + mDataItem.mPhoneNum);
          // Stops with a toast and no request when the number is empty or lacks the 010 prefix;
          // for example 0212345678 is rejected and 01012345678 goes through.
          if (mDataItem != null && mDataItem.mPhoneNum != null && (TextUtils.isEmpty(mDataItem.mPhoneNum) || !mDataItem.mPhoneNum.startsWith("010"))) {
            AndroidUtil.showToast(mActivity, getString(R.string.connect_mobile_invalid_phone_number));
            return;
          }

          // Case-insensitive match: one type uses requestSMS008 with a fixed message, and every
          // other type uses requestSMS004 with the STB id; both report to mServerResponsePopular.
          if(!"b_tv".equalsIgnoreCase(mBeforeUiType)) {
            requestSMS004(mDataItem.mPhoneNum, mServerResponsePopular);
          } else {
            requestSMS008(mDataItem.mPhoneNum, mServerResponsePopular);
          }
          break;
        case R.id.oksusu_connect_app_down_link_sms_right_button: /*취소버튼*/
          // Tells the caller the user backed out, the same result the back key gives.
          ResultBundle resultBundle = new ResultBundle();
          resultBundle.putBoolean("LINK_CANCEL", true);
          onFinish(resultBundle);
          break;
      }// end of switch
    }// end of onClick
  };// end of OnClickListener

  /**
   * Shared by both SMS requests. Success opens the send-result popup with mDataItem over a dimmed
   * background and keeps this popup open until its result reaches onResultBundle. Failure shows a
   * generic apology toast and stays on this screen.
   */
  private ServerResponse mServerResponsePopular = new ServerResponse() {
    @Override
    public void onResponse(BaseResponseDto baseResponseDto) {
      TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_CONNECT_APP_DOWN_LINK_SEND);
      bundle.putObject(LINK_SEND_DATA, mDataItem);
      bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
      sendBundle(bundle);
    }

    @Override
    public void onFailure(final BaseResponseDto errorObj, final boolean exception, boolean cancel, Throwable throwable) {
      String errMsg = getResources().getString(R.string.f_customer_iam_sorry_string);
      AndroidUtil.showToast(getActivity(), errMsg);
    }
  };

  /**
   * Builds a request with the receiver number plus a fixed message and title, both URL-encoded as
   * EUC-KR before being set on the request.
   */
  public void requestSMS008(String mValue, ServerResponse serverResponse) {

    RequestMMS_008 rm008 = new RequestMMS_008();
    rm008.RcvPhoneNum.mValue = mValue;
    try {
      rm008.SendMsg.mValue = URLEncoder.encode("[언제 어디서나 내 손안의 B tv, 모바일 B tv 다운로드 받기] http://app-download.example ", "EUC-KR");
      rm008.Title.mValue = URLEncoder.encode("모바일 B tv", "EUC-KR");
    } catch (Exception e) {
      e.printStackTrace();
    }
    ServerRequest.INSTANCE.request(rm008, serverResponse);
  }

  /**
   * Sends the receiver number with the STB id held in memory and the fixed service tag SmartSTB;
   * unlike requestSMS008 it carries no message text.
   */
  public void requestSMS004(String mValue, ServerResponse serverResponse) {

    RequestMMS_004 rm004 = new RequestMMS_004();
    rm004.RcvPhoneNum.mValue = mValue;
    rm004.StbId.mValue = STBGlobal.getInstance().getStbIdInMemory();
    rm004.ServiceGB.mValue = "SmartSTB";
    ServerRequest.INSTANCE.request(rm004, serverResponse);
  }


  private TextWatcher mWatcher = new TextWatcher() {/*에디트 텍스트의 전화번호를 입력받으면 바로 해당 번호로 전화번호 아이템을 만듬*/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Stores the raw text as typed, so every character, digit or not, counts toward the length
      // check below and reaches the prefix check on send.
      mDataItem.mPhoneNum = s.toString();

      // Copies a known type into mFragment for the follow-up popup; an unknown type leaves
      // mFragment as it was.
      switch (mBeforeUiType) {
        case "oksusu":
          mDataItem.mFragment = "oksusu";
          break;
        case "SmartHome":
          mDataItem.mFragment = "SmartHome";
          break;
        case "b_tv":
          mDataItem.mFragment = "b_tv";
          break;
        case "kidsapp":
          mDataItem.mFragment = "kidsapp";
          break;
      }

      // 입력 상태에 따라 글자 폰트를 변경한다.
      setFontType();

      // Ten characters is the threshold. 0101234567 (length 10) enables and focuses the send
      // button, routes down from the editor to it and right from cancel to send. 010123456 (length
      // 9) disables it, routes down to cancel and keeps right on cancel itself.
      if (mDataItem.mPhoneNum.length() >= 10) {
        mSendSmsButton.setFocusableInTouchMode(true);
        mSendSmsButton.setEnabled(true);
        mSendSmsButton.setFocusable(true);
        mPhoneEditText.setNextFocusDownId(R.id.oksusu_connect_app_down_link_sms_left_button);
        mCancelButton.setNextFocusRightId(mSendSmsButton.getId());
      }
      else {
        mSendSmsButton.setFocusableInTouchMode(false);
        mSendSmsButton.setEnabled(false);
        mSendSmsButton.setFocusable(false);
        mPhoneEditText.setNextFocusDownId(R.id.oksusu_connect_app_down_link_sms_right_button);
        mCancelButton.setNextFocusRightId(mCancelButton.getId());
      }
    }// end of afterTextChanged
  }; // end of TextWatcher

  // DarkModeEditText 포커스 변경 시 폰트 갱신
  private View.OnFocusChangeListener mEditFocusChangeListener = (view, b) -> setFontType();

  /**
   * EditText가 포커스를 획득했을 때의 상태에 따라 Bold or Medium 으로 폰트 변경
   */
  private void setFontType() {
    // Returns early if called while the editor or data item is still unset.
    if (mPhoneEditText == null || mDataItem == null) {
      LogUtil.debug(LOGD, "setFontType() mPhoneEditText || mDataItem is null. do nothing.");
      return;
    }

    Typeface typeface;

    // Bold only while the field both has text and holds focus; empty or unfocused falls back to
    // Medium. It is called from both the watcher and the focus listener, so either change
    // refreshes the font.
    if (!TextUtils.isEmpty(mDataItem.mPhoneNum) && mPhoneEditText.isFocused()) {
      // 문자를 입력해서 포커스를 가지고 있으면 Bold
      typeface = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold);
    } else {
      typeface = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium);
    }

    mPhoneEditText.setTypeface(typeface);
  }

  @Override
  protected void onResultBundle(ResultBundle bundle) {
    super.onResultBundle(bundle);
    LogUtil.debug(LOGD, "onResultBundle() called");
    // Closes this popup only when the child reports LINK_SUCCESS, passing the same bundle on to
    // this popup's caller; any other result keeps the input screen open for another try.
    if (bundle.getBoolean("LINK_SUCCESS", false)) {
      LogUtil.debug(LOGD, "ResultBundle.LinkSendSuccess : " + bundle.getBoolean("LINK_SUCCESS"));
      onFinish(bundle);
    }
  }

  @Override
  public
  void onDestroy() {
    super.onDestroy();

    // Unregisters the back-key observer added in init, so a destroyed popup no longer reacts.
    KeyEventObservable.getInstance()
        .removeObserver(this);
  }


  @Override
  public void onKeyEvent(KeyEventBundle bundle) {/*키이벤트 발생시 동작 하는 부분*/
    LogUtil.debug(LOGD, "onKeyEvent() called");
    boolean alreadyProcessed = bundle.isAlreadyProcess();/*이미 처리되었는지 여부*/
    KeyEventBundle.eKeyEventType eventType = bundle.getKeyEventType();/*키이벤트 타입*/
    KeyEventObservable.eKeyEventAction action = bundle.getKeyAction();/*키이벤트 액션 타입*/
    BaseFragment currentFragment = ((MainActivity) mActivity).getCurrentFragment();
    // Acts only on unhandled key-down events; the casts assume the hosting activity is
    // MainActivity.
    if (!alreadyProcessed && action.equals(KeyEventObservable.eKeyEventAction.KEY_DOWN)) {/*이벤트발생 타입이 키다운일떄*/
      BaseFragment fragment = ((MainActivity) getActivity()).getCurrentFragment();/*현재 메인에 프래그먼트 가져옴*/
      LogUtil.debug(LOGD, "current Fragment : " + fragment);
      if (fragment != null) {
        switch (eventType) {/*해당 키 이벤트에 대해 처리*/
          case BACK:/*백키*/
            // Only the topmost fragment handles BACK, so a press while the send popup is on top
            // does not also close this screen. Setting the processed flag stops later observers
            // from acting on the same press.
            if (fragment.equals(this)) {
              bundle.setAlreadyProcess(true);
              ResultBundle resultBundle = new ResultBundle();
              resultBundle.putBoolean("LINK_CANCEL", true);
              onFinish(resultBundle);
            }
            break;
        }// end of switch
      }// end of if문
    }// end of if문
  }
}// end of SettingOksusuConnectAppDownLink class

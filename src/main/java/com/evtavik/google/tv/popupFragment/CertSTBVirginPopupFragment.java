/*
 * Shows a full-screen subscriber authentication popup: the user enters a six-digit birth date and
 * a certification code, the lengths are checked on the device, and both values go to the SCS
 * server through SCSServerUtil.stbConfirm. onActivityCreated runs init, initLayout, setLayout and
 * refreshDrawable in that order, and onDestroy removes what init registered: the key observers,
 * the IME response receiver and the GLOBAL_BUTTON receiver. Text watchers on the two fields enable
 * the confirm button, and focus on the birth-date field asks the on-screen keyboard for search
 * mode and then the numeric pad. mResponseCallback either passes the server's user details to the
 * confirmation popup or clears the fields and shows an error, while mIsSCSServerRequest blocks a
 * second request until a callback arrives. Remote keys arrive both through KeyEventObservable and
 * through a GLOBAL_BUTTON broadcast, and a long mute press on either path cycles the display
 * resolution.
 */
package com.evtavik.google.tv.popupFragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.CustomMovementMethod;
import com.evtavik.google.tv.common.ui.MyPasswordTransformationMethod;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.ResolutionView;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeEditText;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.IMEUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.SCSServerUtil;
import com.evtavik.google.tv.common.util.srcu.SrcuManager;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.MenuNavigationData;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.util.SystemPropertiesUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_STB001;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Class: CertSTBVirginPopupFragment
 *
 * 가입자 인증 팝업.
 */
public class CertSTBVirginPopupFragment extends PopupFragment implements KeyEventObservable.KeyEventObserver {

    /**
     * Tag returned by getLogTag and used by most log lines here. The global-key receiver declares
     * its own LOGD that shadows this one.
     */
    private static final String LOGD = "CertSTBVirginPopupFragment";
    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private static final int STATE_FOCUSED = android.R.attr.state_focused;

    //SCS 서버에 STB 인증을 요청 중인지 여부
    private boolean mIsSCSServerRequest = false;

    private FileManager mFileManager;

    private ConstraintLayout mRootLayout;

    /**
     * The birth-date field is a plain EditText, while the certification field is a
     * DarkModeEditText. The virtual keypad from SrcuManager is only ever attached to the
     * certification field.
     */
    private EditText mInputBirthdateEditText;
    private DarkModeEditText mInputCertcodeEditText;

    private DarkModeButton mConfirmButton;
    private DarkModeButton mSettingButton;

    private TextView mMessage1TitleTextView;
    private View mBirthdateErrorView;
    private View mCertcodeErrorView;

    private IMEUtil mImeUtil;
    private int mShadowId = 105;

    /**
     * Starts at 3, the numeric pad, so the birth-date key listener treats keys as numeric before
     * the keyboard sends its first report. Each RESPONSE_CURRENT_KEYBOARD broadcast overwrites it.
     */
    private int mCurrentKeyboardModeNum = 3; //0(hangul), 1(eng_big), 2(eng_small), 3(number), 4(character1), 5(character2)
    /**
     * While true, the keyboard receiver shows no toast when the keyboard reports mode 0 or mode 3.
     */
    private boolean isSearchMode = false ;
    /**
     * Set when confirm rejects a birth date whose length is not 6. The next numeric-keyboard
     * report then clears this flag instead of isSearchMode.
     */
    private boolean isConfirmBtnClick = false ;

    /**
     * Captured when confirm passes validation and copied into the success transition bundle, so
     * they must hold exactly the values that were sent to the server.
     */
    private String mStrBirthDate;
    private String mStrCertCode;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initLayout must run before setLayout and refreshDrawable, because both of those
        // dereference the views that initLayout looks up. init touches no views, so it only needs
        // a non-null activity for its receiver registrations.
        init();
        initLayout();
        setLayout();
        refreshDrawable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the IME type list that init installed with initIMETypes.
        mImeUtil.resetIMEType();
        KeyEventObservable.getInstance().removeObserver(this);

        // With false, only the SearchMode=false broadcast is sent, and no delayed numeric-pad
        // switch is scheduled.
        requestSearchMode(false);
        // Both unregister calls pair with the registrations made in init. Android's
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this teardown relies on init having run.
        unregisterGlobalKey();
        removeKeyBoardIntentFilter();
    }

    /**
     * Function: init
     *
     * 클래스에서 사용될 변수에 값을 할당한다.
     */
    private void init() {
        LogUtil.info(LOGD, "init() called");

        mFileManager = FileManager.getInstance();

        mImeUtil = IMEUtil.getInstance();
        mImeUtil.initContext(getActivity());
        // The order of these six types lines up with the keyboard numbering used by
        // mCurrentKeyboardModeNum and requestSwitchKeyboard, from 0 for hangul to 5 for the second
        // character set.
        mImeUtil.initIMETypes(IMEUtil.IME_TYPE.HANGUL, IMEUtil.IME_TYPE.ENG_BIG, IMEUtil.IME_TYPE.ENG_SMALL, IMEUtil.IME_TYPE.NUMBER, IMEUtil.IME_TYPE.CHARACTER1, IMEUtil.IME_TYPE.CHARACTER2);

        // Every subscription below is delivered to onKeyEvent: single-down STOP, FAVORITE_CHANNEL,
        // GREEN and VIRTUAL_KEYPAD, plus the long-up MUTE.
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.STOP, this);
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.FAVORITE_CHANNEL, this);
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.GREEN, this);
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_LONG_UP, KeyEventBundle.eKeyEventType.MUTE,this );
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.VIRTUAL_KEYPAD,this );

        setKeyBoardIntentFilter();
        registerGlobalKey();
        // Clears the pcid, session id and log service name held in the MenuNavigationData
        // singleton each time this popup starts.
        MenuNavigationData.getInstance().clearPcid();
        MenuNavigationData.getInstance().clearSessionId();
        MenuNavigationData.getInstance().clearNewLogServiceName();
    }

    /**
     * Function: initLayout
     *
     * 지정된 resource layout에 따라 매칭되는 view와 그와 관련된 객체를 초기화한다.
     */
    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");

        mRootLayout = (ConstraintLayout)findViewById(R.id.popup_cert_stb_virgin_root_relativelayout);

        mInputBirthdateEditText = (EditText) findViewById(R.id.popup_cert_stb_virgin_birthdate);
        mInputCertcodeEditText = (DarkModeEditText) findViewById(R.id.popup_cert_stb_virgin_certcode);

        mConfirmButton = (DarkModeButton) findViewById(R.id.popup_cert_stb_virgin_confirm_btn);
        mSettingButton = (DarkModeButton) findViewById(R.id.popup_cert_stb_virgin_emergency_setting_btn);

        mMessage1TitleTextView = (TextView) findViewById(R.id.popup_cert_stb_virgin_info);
        mBirthdateErrorView = findViewById(R.id.popup_cert_stb_virgin_birthdate_error_view);
        mCertcodeErrorView = findViewById(R.id.popup_cert_stb_virgin_certcode_error_view);

        final SystemPropertiesUtil sysprop = SystemPropertiesUtil.getInstance();
        final String sysHideCert =  sysprop.getSystemProperty("sys.skb.hidecert");
        LogUtil.debug(LOGD, "initLayout() - hidecert - "+sysHideCert);

        // Only the exact value "1" masks both fields with MyPasswordTransformationMethod. A null,
        // empty or any other value leaves the typed digits visible.
        if(sysHideCert !=null && !sysHideCert.isEmpty() && sysHideCert.equals("1")) {
            mInputBirthdateEditText.setTransformationMethod(new MyPasswordTransformationMethod());
            mInputCertcodeEditText.setTransformationMethod(new MyPasswordTransformationMethod());
        }

        mInputBirthdateEditText.setMovementMethod(new CustomMovementMethod());
        mInputCertcodeEditText.setMovementMethod(new CustomMovementMethod());

        // The button starts out disabled and unreachable by focus. The text watchers are the only
        // place that turn it back on, and they do so once both fields hold text.
        mConfirmButton.setEnabled(false);
        mConfirmButton.setFocusable(false);
        mConfirmButton.setFocusableInTouchMode(false);

        mRootLayout.setBackgroundColor(Color.parseColor("#100D1D"));
        Res.setBackground(mBirthdateErrorView, Res.drawable.ic_alert_error);
        Res.setBackground(mCertcodeErrorView, Res.drawable.ic_alert_error);
    }

    /**
     * Function: setLayout
     *
     * initLayout 함수에서 초기화한 객체에 필요한 정보를 입력 또는 클릭 리스너를 등록한다.
     */
    private void setLayout () {
        LogUtil.info(LOGD, "setLayout() called");

        // The title takes focus first. After 500 ms focus moves to the birth-date field, and the
        // title becomes unfocusable so D-pad navigation cannot return to it. That focus change
        // also fires EditTextOnFocusChangeListener, which starts search mode.
        mMessage1TitleTextView.setFocusable(true);
        mMessage1TitleTextView.requestFocus();

        mInputBirthdateEditText.postDelayed(()->{
            mInputBirthdateEditText.requestFocus();
            mMessage1TitleTextView.setFocusable(false);
        },500);

        mInputBirthdateEditText.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only when both fields are non-empty. For example, birth
                // "9" with certification "123" enables it, while birth "9" with an empty
                // certification field leaves it as it was.
                if(mInputCertcodeEditText.getText().toString().length() > 0 && editable.length() > 0 ) {
                    mConfirmButton.setEnabled(true);
                    mConfirmButton.setFocusable(true);
                    mConfirmButton.setFocusableInTouchMode(true);
                }

                // Emptying this field always disables the button, whatever the other field holds.
                if (editable.length() <= 0) {
                    mConfirmButton.setEnabled(false);
                    mConfirmButton.setFocusable(false);
                    mConfirmButton.setFocusableInTouchMode(false);
                }

                // Typing the sixth character clears the error mark and moves focus to the
                // certification field. This watcher does not cap the length.
                if(editable.length() == 6) {
                    mBirthdateErrorView.setVisibility(View.GONE);
                    mInputBirthdateEditText.setSelected(false);
                    mInputCertcodeEditText.requestFocus();
                }

            }
        });

        mInputBirthdateEditText.setOnClickListener(view -> {});

        // Returning true consumes the long press, so the field's default long-press handling, such
        // as text selection, does not run.
        mInputBirthdateEditText.setOnLongClickListener(view -> true);

        mInputBirthdateEditText.setOnFocusChangeListener( EditTextOnFocusChangeListener );

        mInputCertcodeEditText.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(mInputBirthdateEditText.getText().toString().length() > 0 && editable.length() > 0 ) {
                    mConfirmButton.setEnabled(true);
                    mConfirmButton.setFocusable(true);
                    mConfirmButton.setFocusableInTouchMode(true);
                }

                if (editable.length() <= 0) {
                    mConfirmButton.setEnabled(false);
                    mConfirmButton.setFocusable(false);
                    mConfirmButton.setFocusableInTouchMode(false);
                }

                // At the twelfth character, focus moves to confirm. requestFocus only succeeds
                // while the button is focusable, which means the birth-date field must be
                // non-empty.
                if(editable.length() == 12) {
                    mCertcodeErrorView.setVisibility(View.GONE);
                    mInputCertcodeEditText.setSelected(false);
                    mConfirmButton.requestFocus();
                }
            }
        });

        mInputCertcodeEditText.setOnClickListener(view -> {});

        mInputCertcodeEditText.setOnLongClickListener(view -> true);

        mConfirmButton.setOnClickListener(view -> {

            // Ignores clicks while a stbConfirm call is still waiting for onResponse or onFailure.
            if (mIsSCSServerRequest) {
                LogUtil.debug(LOGD, "mBottomConfirmButton.onClick() mIsSCSServerRequest is true");
                return;
            }

            // === 클라이언트측 사전 검증 수행 ===
            mStrCertCode = null;
            mStrBirthDate = null;
            // Both values are read fresh on every click, so they hold what was actually submitted.
            mStrBirthDate = mInputBirthdateEditText.getText().toString();
            mStrCertCode = mInputCertcodeEditText.getText().toString();

            // && binds tighter than ||, so this reads as !(birth == 6 || (cert >= 10 && cert !=
            // 11)). It fires only when both fields fail. For example, birth "12345" with cert
            // "123" clears and marks both fields. Birth "12345" with cert "1234567890" skips this
            // block and reaches the birth-date check below.
            if(!((6 == mStrBirthDate.length()) ||(10 <= mStrCertCode.length()) && ( 11 != mStrCertCode.length()))){
                mInputBirthdateEditText.requestFocus();
                mInputBirthdateEditText.setText("");
                AndroidUtil.showToast(getActivity(), getResources().getString(R.string.popup_cert_stb_virgin_line1_IDcard_cert_number_error_message));
                mBirthdateErrorView.setVisibility(View.VISIBLE);
                mBirthdateErrorView.bringToFront();
                mInputBirthdateEditText.setSelected(true);
                mInputCertcodeEditText.setText("");
                mCertcodeErrorView.setVisibility(View.VISIBLE);
                mCertcodeErrorView.bringToFront();
                mInputCertcodeEditText.setSelected(true);
                return;
            }
            // Setting isConfirmBtnClick here makes the next numeric-keyboard report consume that
            // flag and leave isSearchMode set, so one more "숫자" toast is suppressed.
            if(6 != mStrBirthDate.length()) { //주민번호 검증
                isConfirmBtnClick = true;
                mInputBirthdateEditText.requestFocus();
                mInputBirthdateEditText.setText("");
                AndroidUtil.showToast(getActivity(), getResources().getString(R.string.popup_cert_stb_virgin_line1_IDcard_number_error_message_1));
                mBirthdateErrorView.setVisibility(View.VISIBLE);
                mBirthdateErrorView.bringToFront();
                mInputBirthdateEditText.setSelected(true);
                return;
            }
            // Certification codes shorter than 10 characters, or exactly 11, are rejected. Lengths
            // of 10 and of 12 or more pass, so 11 digits fails while 12 passes.
            if((10 > mStrCertCode.length()) || ( 11 == mStrCertCode.length())){ //가입자 번호 검증
                mInputCertcodeEditText.requestFocus();
                mInputCertcodeEditText.setText("");
                AndroidUtil.showToast(getActivity(), getResources().getString(R.string.popup_cert_stb_virgin_line1_cert_number_error_message_1));
                mCertcodeErrorView.setVisibility(View.VISIBLE);
                mCertcodeErrorView.bringToFront();
                mInputCertcodeEditText.setSelected(true);
                return;
            }
            // The flag is set before the call and cleared only in onResponse and onFailure, so
            // confirm stays inert until one of them runs.
            mIsSCSServerRequest = true;
            SCSServerUtil.INSTANCE.stbConfirm( mStrBirthDate, mStrCertCode, mResponseCallback);

        });

        mInputBirthdateEditText.setOnKeyListener((v, keyCode, event) -> {
            // Keys other than digits and the extra keys (*, #, DEL) return false and keep their
            // default handling. Returning true consumes a key. In numeric mode only * and # are
            // swallowed, so digits and DEL reach the field. In every other mode everything except
            // DEL is swallowed, so pressing 5 in mode 1 is dropped.
            if (!(isNumKeyEvent(event)||isExtraKeyEvent(event))){
                return false;
            } else {
                switch (mCurrentKeyboardModeNum) {
                    case 3: //숫자
                        return (keyCode == KeyEvent.KEYCODE_STAR)
                                || (keyCode == KeyEvent.KEYCODE_POUND);
                    default:
                        return keyCode != KeyEvent.KEYCODE_DEL;
                }
            }
        });

        mSettingButton.setOnClickListener(view -> {
            //설정 페이지로 보냄
            onFinish();
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.EMPTY_SETTING);
            bundle.putBoolean("DATA_BOOLEAN_BLOCK_BACK_KEY" , true);
            sendBundle(bundle);

        });
    }
    /**
     * Function: refreshDrawable
     *
     * 백그라운드 쓰레드에서 입력창 배경을 다시 설정한다.
     */
    private void refreshDrawable() {
        LogUtil.info(LOGD, "refreshDrawable() called");

        // The worker thread only checks that the fragment is attached. The actual background
        // change is posted back with runOnUiThread, because views may only be touched on the UI
        // thread.
        Thread thread = new Thread(() -> {

            LogUtil.debug(LOGD, "refreshDrawable() thread start");
            final Activity activity = getActivity();

            if (isAdded() == false || activity == null) {
                LogUtil.error(LOGD, "refreshDrawable() Activity is null");
                return;
            }

            if (isAdded() && activity != null) {
                activity.runOnUiThread(() -> {
                    LogUtil.debug(LOGD, "refreshDrawable() setBackground start");

                    // Only the birth-date field gets this selector. The certification field keeps
                    // its DarkModeEditText background.
                    mInputBirthdateEditText.setBackgroundResource(R.drawable.darkmode_selector_edit_text);

                    LogUtil.debug(LOGD, "refreshDrawable() setBackground end");
                });
                LogUtil.debug(LOGD, "refreshDrawable() thread end");
            } else {
                LogUtil.error(LOGD, "refreshDrawable() Activity is null");
            }
        });

        thread.setName("CertSTBVirginRefreshImageThread");
        thread.start();
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        // Layout inflated by PopupFragment. The findViewById calls in initLayout resolve ids from
        // it.
        return R.layout.f_popup_cert_stb_virgin;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {}

    @Override
    public boolean isFullUi() { return true; }

    @Override
    public void onKeyEvent(KeyEventBundle keyEventBundle) {

        boolean isAlreadyProcess = keyEventBundle.isAlreadyProcess();
        KeyEventBundle.eKeyEventType keyEventType = keyEventBundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction keyEventAction = keyEventBundle.getKeyAction();

        LogUtil.debug(LOGD, "onKeyEvent() keyEventType : " + keyEventType.name() + ", keyEventAction : " + keyEventAction + ", isAlreadyProcess : " + isAlreadyProcess);


        // A key that another observer has already handled is ignored here.
        if (isAlreadyProcess) return;

        // Single-down STOP and GREEN are subscribed in init but fall through this check, so they
        // take no action and are not marked as processed.
        if ( !(keyEventAction == KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN && (keyEventType == KeyEventBundle.eKeyEventType.STOP || keyEventType == KeyEventBundle.eKeyEventType.GREEN)) ) {

            if (keyEventAction == KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN && keyEventType == KeyEventBundle.eKeyEventType.FAVORITE_CHANNEL) {

                // Cycles through the IME types from init and marks the event as processed, so
                // later observers skip it.
                mImeUtil.changeIMEType();

                keyEventBundle.setAlreadyProcess(true);

            } else if(keyEventAction == KeyEventObservable.eKeyEventAction.KEY_LONG_UP && keyEventType ==KeyEventBundle.eKeyEventType.MUTE ) {


                // Steps the display to its next resolution, shows the new value, and opens the
                // OK/CANCEL popup. The global-key receiver repeats the same sequence for a mute
                // held three seconds.
                int newResolution = STBAPIManager.getInstance().setNextDisplayResolusion();
                ResolutionView.showTriggerResolution(getActivity(), newResolution);
                Popup.resolutionOKCANCEL((MainActivity)getActivity(), -1, 1001);

            } else if(keyEventAction == KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN
                    && keyEventType == KeyEventBundle.eKeyEventType.VIRTUAL_KEYPAD
                    && mInputCertcodeEditText.hasFocus()) {
                // The virtual keypad opens only while the certification field has focus. Otherwise
                // the key is ignored and left unprocessed.
                SrcuManager.INSTANCE.showPad((MainActivity) getActivity(), mInputCertcodeEditText, false);
            }
        }
    }

    private void requestSearchMode(boolean isSearchMode) {
        LogUtil.info(LOGD, "requestSearchMode() called. " + isSearchMode);

        this.isSearchMode = true;

        // Tells the on-screen keyboard whether to enter search mode, using the SearchMode boolean
        // extra.
        Intent intent = new Intent("com.evtavik.btv.ime.REQUEST_SEARCH_MODE");
        intent.putExtra("SearchMode", isSearchMode);
        getActivity().sendBroadcast(intent);

        if (isSearchMode) {
            // After 700 ms the keyboard is switched to the numeric pad. The delay is posted on the
            // confirm button's message queue.
            mConfirmButton.postDelayed(() -> {
                //검색 모드로 설정 후 숫자 키패드로 전환
                this.isSearchMode = true;
                requestSwitchKeyboard(3);
            }, 700);
        }
    }

    /**
     * Function: requestSwitchKeyboard
     *
     * 키패드 변경 요청을 해당 BroadcastReceiver 에게 요청한다.
     *
     * @param keypad 변경되기를 원하는 키패드(0: 한글, 1: 영어 대문자, 2: 영어 소문자, 3: 숫자, 4: 특수문자1, 5: 특수문자2)
     */
    private void requestSwitchKeyboard(final int keypad) {
        LogUtil.info(LOGD, "requestSwitchKeyboard() called. keypad : " + keypad);

        Intent intent = new Intent("com.evtavik.btv.ime.SWITCH_KEYBOARD");
        intent.putExtra("SwitchKeyboard", keypad);
        // The null check matters because this can run from the 700 ms delayed post after the
        // fragment has detached.
        if(getActivity()!=null)
            getActivity().sendBroadcast(intent);
    }

    /**
     * Function: isNumKeyEvent
     *
     * 키이벤트가 Num Keycode 인지 판단한다.
     *
     * @param keyEvent 키이벤트
     * @return Number 인지 아닌지를 알려준다(true:Number, false:not number)
     */
    private boolean isNumKeyEvent(KeyEvent keyEvent){
        // A digit pressed with shift held is not counted as a digit, because isExtraKeyEvent
        // treats shift+3 and shift+8 as # and *.
        if(keyEvent.isShiftPressed()) return false;
        return keyEvent.getKeyCode() >= KeyEvent.KEYCODE_0 && keyEvent.getKeyCode() <= KeyEvent.KEYCODE_9;
    }

    /**
     * Function: isExtraKeyEvent
     *
     * 키이벤트가 Extra Keycode 인지 판단한다. [Extra Keycode: *, #, DEL]
     *
     * @param keyEvent 키이벤트
     * @return Extra Keycode 인지 아닌지를 알려준다(true:Extra Keycode, false:not extra keycode)
     */
    private boolean isExtraKeyEvent(KeyEvent keyEvent){
        // With shift held, DEL is not accepted as an extra key.
        if(keyEvent.isShiftPressed()) {
            //쉬프트키가 눌려있으면 3(#), 8(*) 만 허용
            int keyCode = keyEvent.getKeyCode();
            return (keyCode == KeyEvent.KEYCODE_3 || keyCode == KeyEvent.KEYCODE_8);
        } else {
            //쉬프트키가 꺼져있으면 *, #, DEL 키 허용
            int keyCode = keyEvent.getKeyCode();
            return (keyCode == KeyEvent.KEYCODE_STAR || keyCode == KeyEvent.KEYCODE_POUND || (keyCode == KeyEvent.KEYCODE_DEL));
        }
    }

    /**
     * Function: setKeyBoardIntentFilter
     *
     * Broadcast intent filter 설정
     */
    private void setKeyBoardIntentFilter() {
        IntentFilter filter = new IntentFilter();
        // Three response actions are registered, but mReceiver acts only on
        // RESPONSE_CURRENT_KEYBOARD. The other two just log the start and end lines.
        filter.addAction("com.evtavik.btv.ime.RESPONSE_CURRENT_KEYBOARD");
        filter.addAction("com.evtavik.btv.ime.RESPONSE_CURRENT_SEARCH_MODE");
        filter.addAction("com.evtavik.btv.ime.RESPONSE_CURRENT_CHUNJJIN_MODE");
        getActivity().registerReceiver(mReceiver, filter);
    }

    private void removeKeyBoardIntentFilter() {
        LogUtil.info(LOGD, "removeKeyBoardIntentFilter() called.");
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * BroadcastReceiver
     *
     * 소프트 키보드로 부터 수신된 응답을 처리하기 위한 Broadcast receiver 객체.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.info(LOGD, "onReceive() -- START");

            if (action.equals("com.evtavik.btv.ime.RESPONSE_CURRENT_KEYBOARD")) {
                int currentKeyboard = intent.getIntExtra("CurrentKeyboard", 0);
                LogUtil.info(LOGD, "onReceive() ACTION_RESPONSE_CURRENT_KEYBOARD, currentKeyboard : " + currentKeyboard);
                // The mode is stored before the focus check, so the birth-date key listener sees
                // the current keyboard even when the report arrives while another view has focus.
                mCurrentKeyboardModeNum = currentKeyboard;
                if(!mInputBirthdateEditText.hasFocus()) {
                    LogUtil.info(LOGD, "onReceive() ACTION_RESPONSE_CURRENT_KEYBOARD, is Birthdate not focus");
                    return;
                }
                // A report of -1 updates the stored mode but shows no toast.
                if (currentKeyboard == -1) {
                    LogUtil.info(LOGD, "onReceive(), Unknown keyboard!!!!!");
                    LogUtil.info(LOGD, "onReceive() -- E N D");
                    return;
                }

                // Each mode from 0 to 5 shows its name as a toast. Mode 0 and mode 3 stay silent
                // while isSearchMode is true.
                if (currentKeyboard == 0) {
                    if(!isSearchMode){AndroidUtil.showToast(getActivity(), "한글");}
                } else if (currentKeyboard == 1) {
                    AndroidUtil.showToast(getActivity(), "영어 대문자");
                } else if (currentKeyboard == 2) {
                    AndroidUtil.showToast(getActivity(), "영어 소문자");
                } else if (currentKeyboard == 3) {
                    if(!isSearchMode){ AndroidUtil.showToast(getActivity(), "숫자"); }
                    else {
                        // Typical trace: the birth-date field gains focus, requestSearchMode(true)
                        // runs, 700 ms later the pad switches to 3, and the keyboard reports 3.
                        // isSearchMode is then cleared with no "숫자" toast, so later reports toast
                        // normally.
                        if(!isConfirmBtnClick) { isSearchMode = false; }
                        else{ isConfirmBtnClick = false; }
                    }
                } else if (currentKeyboard == 4) {
                    AndroidUtil.showToast(getActivity(), "특수문자1");
                } else if (currentKeyboard == 5) {
                    AndroidUtil.showToast(getActivity(), "특수문자2");
                } else {
                    LogUtil.info(LOGD, "onReceive() currentKeyboard not equals hangul, en, num, cha1, cha2. return. -- E N D");
                    LogUtil.info(LOGD, "onReceive() -- E N D");
                    return;
                }
            }
            LogUtil.info(LOGD, "onReceive() -- E N D");
        }
    };

    /**
     * Fires on every focus gain of the birth-date field, so each return to it repeats the
     * search-mode request and the numeric-pad switch.
     */
    private View.OnFocusChangeListener EditTextOnFocusChangeListener = (v, hasFocus) -> {
            if (hasFocus && v == mInputBirthdateEditText) {
                requestSearchMode(true);
            }
    };

    /**
     * Zero means no mute press is in progress. Only the first mute ACTION_DOWN records the time,
     * so repeated down events during a long hold do not move the start.
     */
    long KeyEventDown = 0;
    Date DownDate = null;
    Date UpDate = null;

    public void registerGlobalKey(){
        LogUtil.info(LOGD, "registerGlobalKey() called");

        // Receives the GLOBAL_BUTTON broadcasts that carry remote keys to
        // mUHDSTBGlobalkeyBroadCastReceiver until unregisterGlobalKey runs in onDestroy.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.GLOBAL_BUTTON");
        this.getActivity().registerReceiver( mUHDSTBGlobalkeyBroadCastReceiver, intentFilter);
    }

    public void unregisterGlobalKey(){
        LogUtil.info(LOGD, "unregisterGlobalKey() called");

        this.getActivity().unregisterReceiver( mUHDSTBGlobalkeyBroadCastReceiver );
    }
    /**
     * BroadcastReceiver
     *
     * 글로벌 키(음소거 길게 누름, 가상 키패드)를 처리하기 위한 Broadcast receiver 객체.
     */
    private BroadcastReceiver mUHDSTBGlobalkeyBroadCastReceiver = new BroadcastReceiver()
    {

        private static final String LOGD = "mUHDSTBGlobalkeyBroadCastReceiver";

        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogUtil.info(LOGD, "onReceive() called");

            String actionName = intent.getAction();
            LogUtil.debug(LOGD, "onReceive() actionName : " + actionName);

            // This is a value comparison against a literal, so any action string with the same
            // text matches.
            if("android.intent.action.GLOBAL_BUTTON".equals(actionName))
            {
                // Broadcasts without extras, or without a KeyEvent under Intent.EXTRA_KEY_EVENT,
                // are logged and dropped.
                Bundle bundle = intent.getExtras();

                if(bundle == null)
                {
                    LogUtil.debug(LOGD, "onReceive() bundle is null");
                    return;
                }
                else
                {
                    KeyEvent event = (KeyEvent) bundle.get("android.intent.extra.KEY_EVENT");

                    if(event == null)
                    {
                        LogUtil.debug(LOGD, "onReceive() event is null");
                        return;
                    }
                    else
                    {
                        int keyCode = event.getKeyCode();
                        int action = event.getAction();

                        switch (action)
                        {
                            case KeyEvent.ACTION_DOWN:
                                LogUtil.debug(LOGD, "onReceive() keyCode : " + keyCode + ", action : KeyEvent.ACTION_DOWN" );

                                // Ignores further mute downs while KeyEventDown is non-zero, so
                                // the hold is timed from the first press.
                                if(keyCode == KeyEvent.KEYCODE_VOLUME_MUTE && KeyEventDown == 0 )
                                {
                                    KeyEventDown  = System.currentTimeMillis();
                                    DownDate = new Date(KeyEventDown);
                                }
                                break;

                            case KeyEvent.ACTION_UP:
                                LogUtil.debug(LOGD, "onReceive() keyCode : " + keyCode + ", action : KeyEvent.ACTION_UP");

                                //가상 키패드 키
                                if(keyCode == 10422){
                                    // This key acts on ACTION_UP, and only while the certification
                                    // field has focus, just like the VIRTUAL_KEYPAD path in
                                    // onKeyEvent.
                                    if(mInputCertcodeEditText.hasFocus()) {
                                        SrcuManager.INSTANCE.showPad((MainActivity) getActivity(), mInputCertcodeEditText, false);
                                    }
                                }

                                if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)
                                {
                                    long longKeyUp = System.currentTimeMillis() - KeyEventDown;
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss", Locale.KOREAN);

                                    // The hold time is formatted with the "ss" pattern and parsed
                                    // back to an int. For example, a 3200 ms hold formats as "03",
                                    // which gives 3 and passes the check below.
                                    int longSecond = AndroidUtil.getIntValue(simpleDateFormat.format(longKeyUp),0);

                                    // Three seconds or more runs the same resolution change as the
                                    // KEY_LONG_UP MUTE path in onKeyEvent.
                                    if(longSecond >= 3)
                                    {

                                        int newResolution = STBAPIManager.getInstance().setNextDisplayResolusion();
                                        ResolutionView.showTriggerResolution(getActivity(), newResolution);
                                        Popup.resolutionOKCANCEL((MainActivity)getActivity(), -1, 1001);

                                    }
                                    // Reset on every mute up, long or short, so the next
                                    // ACTION_DOWN starts a new measurement.
                                    KeyEventDown = 0;
                                }
                                break;

                            case KeyEvent.ACTION_MULTIPLE:
                            default:
                                // ACTION_MULTIPLE and any other action are only logged.
                                LogUtil.debug(LOGD, "onReceive() keyCode : " + keyCode + ", action : KeyEvent.ACTION_MULTIPLE");
                                break;
                        }
                    }
                }
            }
        }
    };

    /*SKB SCS 서버로 부터 받은 응답을 처리하기 위한 객체*/
    private ServerResponse mResponseCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto responseDto) {
            // The in-flight flag is cleared before the detachment check, so confirm works again
            // even if the result is thrown away.
            mIsSCSServerRequest = false;
            FragmentActivity activity = getActivity();
            if (isAdded() == false || activity == null) {
                LogUtil.error(LOGD, "mSCSManagerHandler.handleMessage() Activity is null");
                return;
            }

            LogUtil.debug(LOGD,"[VERIFY_USER_OK] - onResponse");

            // Only a ResponseSCS_STB001 counts as success. Any other response type is logged, and
            // the fields and focus are left as they were.
            if (responseDto instanceof ResponseSCS_STB001) {
                LogUtil.info("NADS", "send IF-MSP-005");
                // A broadcast restricted to MainActivity.SKB_STB_NADS_PACKAGE, sent before the
                // popup closes.
                Intent intent = new Intent(MainActivity.SKB_STB_NADS_INTETNT_ITERFACE_005);
                intent.setPackage(MainActivity.SKB_STB_NADS_PACKAGE);
                getActivity().sendBroadcast(intent);


                ResponseSCS_STB001 responseStb = (ResponseSCS_STB001)responseDto;

                // The popup closes first, and then the confirmation popup receives the server's
                // user fields together with the two values the user typed.
                onFinish();
                TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_CERT_VIRGIN_CONFIRM);
                bundle.putBoolean("DATA_BOOLEAN_BLOCK_BACK_KEY" , true);
                bundle.putString("DATA_STRING_USERNAME" , responseStb.username);
                bundle.putString("DATA_STRING_USERID" , responseStb.userid);
                bundle.putString("DATA_STRING_DATA" , responseStb.sdata);
                bundle.putString("DATA_STRING_NUMBER" , responseStb.snum);
                bundle.putString("DATA_STRING_ADDRESS" , responseStb.addr);
                bundle.putString("DATA_STRING_REGISTRATION_NUMBER" , mStrCertCode);
                bundle.putString("DATA_STRING_RESIDENT_REG_NUMBER" , mStrBirthDate);

                sendBundle(bundle);

            } else {
                LogUtil.debug(LOGD,"[VERIFY_USER_OK] Unknown Error - - onResponse");
            }
        }

        @Override
        public void onFailure(BaseResponseDto responseDto, boolean isNeedGwErrorPopup, boolean isValidResponseDto, Throwable throwable) {
            mIsSCSServerRequest = false;
            FragmentActivity activity = getActivity();
            if (isAdded() == false || activity == null) {
                LogUtil.error(LOGD, "mSCSManagerHandler.handleMessage() Activity is null");
                return;
            }

            if(responseDto != null) {
                if (responseDto instanceof ResponseSCS_STB001) {
                    ResponseSCS_STB001 responseData = (ResponseSCS_STB001) responseDto;
                    // This reason code gets its own message. Both fields are cleared, and the
                    // method returns before the gateway popup and the generic certification-number
                    // toast.
                    if (responseData != null && (responseData.reason != null) && "SCS-00018".equalsIgnoreCase(responseData.reason)) {

                        mInputBirthdateEditText.setText("");
                        mInputCertcodeEditText.setText("");

                        mInputBirthdateEditText.requestFocus();
                        AndroidUtil.showToast(getActivity(), getString(R.string.popup_cert_stb_virgin_line1_SCS_00018_error_message));
                        return;
                    }
                    // The gateway error popup is optional, and the generic toast below is still
                    // shown after it, so both can appear.
                    if ((isNeedGwErrorPopup == true)) {
                        HttpGwErrorCheck.showGwErrorMessage(getActivity(), responseData.result, responseData.reason);
                    }
                }

                // Any non-null failure response, of any type, ends here. Both fields are cleared,
                // focus returns to the birth-date field, and a certification-number error toast is
                // shown.
                mInputBirthdateEditText.setText("");
                mInputCertcodeEditText.setText("");

                mInputBirthdateEditText.requestFocus();

                AndroidUtil.showToast(getActivity(), getResources().getString(R.string.popup_cert_stb_virgin_line1_cert_number_error_message));

            } else{
                // A null response takes this branch instead and shows the internet error message.
                mInputBirthdateEditText.setText("");
                mInputCertcodeEditText.setText("");

                mInputBirthdateEditText.requestFocus();

                AndroidUtil.showToast(getActivity(), getString(R.string.popup_cert_stb_virgin_line1_internet_error_message));
            }
        }
    };

}

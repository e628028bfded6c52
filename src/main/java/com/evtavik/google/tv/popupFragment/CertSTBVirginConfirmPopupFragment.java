/*
 * Confirmation popup that shows the user name and ID passed in its transition bundle and, on
 * confirm, sends an STB authentication request through SCSServerUtil with the other bundle values.
 * A success response whose stb_id passes SSMUtil.verifySTBId stores the STB, user and IPTV type
 * data, then polls TokenKeyManager for a token, retrying on result code "8004" until another reply
 * arrives or ten tries pass. A failure or rejected stb_id switches the layout to an error view,
 * after which confirm leaves for the POPUP_CERT_VIRGIN popup, as Back or Exit always do. Two
 * flags, mIsSCSServerRequest and mIsTokenRequest, block repeat clicks while a request is in
 * flight. onActivityCreated runs init, initLayout and setLayout in that order, and onDestroy
 * unregisters the key observer.
 */
package com.evtavik.google.tv.popupFragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.SCSServerUtil;
import com.evtavik.google.tv.common.util.TokenKeyManager;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_STB002;

public class CertSTBVirginConfirmPopupFragment extends PopupFragment implements KeyEventObservable.KeyEventObserver
{

    public CertSTBVirginConfirmPopupFragment(){}
    @Override
    protected String getLogTag()
    {
        return LOGD;
    }

    /**
     * Keys read from the TransitionBundle in setLayout, so the caller must put them there.
     * USERNAME and USERID are displayed, ADDRESS is saved on success, and the rest are only
     * forwarded to stbAuth.
     */
    public static final String DATA_STRING_DATA = "DATA_STRING_DATA";
    public static final String DATA_STRING_NUMBER = "DATA_STRING_NUMBER";
    public static final String DATA_STRING_ADDRESS = "DATA_STRING_ADDRESS";
    public static final String DATA_STRING_RESIDENT_REG_NUMBER = "DATA_STRING_RESIDENT_REG_NUMBER";
    public static final String DATA_STRING_REGISTRATION_NUMBER = "DATA_STRING_REGISTRATION_NUMBER";
    public static final String DATA_STRING_USERNAME = "DATA_STRING_USERNAME";
    public static final String DATA_STRING_USERID = "DATA_STRING_USERID";

    private static final String LOGD = "CertSTBVirginConfirmPopupFragment";

    private FileManager mFileManager;
    private String mUserName;
    private String mUserId;
    private String mUserAddress;

    /**
     * True while stbAuth is outstanding; it is set before the call and cleared first thing in both
     * callback methods, so a failed request re-enables the button.
     */
    private boolean mIsSCSServerRequest = false;
    /**
     * Set by showErrorText and never cleared here; once true, the confirm button leaves for
     * POPUP_CERT_VIRGIN instead of retrying authentication.
     */
    private boolean mIsShowErrorPage = false;

    private ConstraintLayout mBodyRelativeLayout;
    private TextView mUserNameTextView;
    private TextView mUserIDTextView;
    private DarkModeButton mBottomConfirmButton;
    private Context mContext;

    /**
     * Counts consecutive "8004" token replies; it is reset to zero only when the tenth one
     * triggers the network-error screen.
     */
    private int TokenCount = 0;
    /**
     * True from a verified auth response until token polling gives up after ten tries; while set,
     * confirm clicks only show a toast.
     */
    private boolean mIsTokenRequest = false;


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // The order matters: setLayout uses the views that initLayout looks up.
        super.onActivityCreated(savedInstanceState);

        init();
        initLayout();
        setLayout();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the two addObserver calls in init, so the singleton observable stops calling
        // this fragment once it is destroyed.
        KeyEventObservable.getInstance().removeObserver(this);
    }

    private void init()
    {
        LogUtil.info(LOGD, "init() called");

        this.mContext = getActivity();
        this.mFileManager = FileManager.getInstance();

        // Only BACK and EXIT single key-downs are registered; onKeyEvent still filters again on
        // the action and on the already-processed flag.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.EXIT, this);
    }

    private void initLayout()
    {
        LogUtil.info(LOGD, "initLayout() called");

        // Every later view lookup, including those in showErrorText, searches under this root
        // layout.
        mBodyRelativeLayout = (ConstraintLayout) findViewById(R.id.popoup_cert_stb_confirm_root_layout);
        mUserNameTextView = (TextView) mBodyRelativeLayout.findViewById(R.id.popoup_cert_stb_confirm_user_name);
        mUserIDTextView = (TextView) mBodyRelativeLayout.findViewById(R.id.popoup_cert_stb_confirm_user_id);
        mBottomConfirmButton = (DarkModeButton) mBodyRelativeLayout.findViewById(R.id.popup_cert_stb_confirm_confirm_button);
    }

    private void setLayout()
    {
        LogUtil.info(LOGD, "setLayout() called");

        // Values are read once here; the click lambda below captures data, number and the two
        // registration values as final locals.
        TransitionBundle transitionBundle = getTransitionBundle();
        mUserName = transitionBundle.getString(DATA_STRING_USERNAME);
        mUserId = transitionBundle.getString(DATA_STRING_USERID);
        final String data = transitionBundle.getString(DATA_STRING_DATA);
        final String number = transitionBundle.getString(DATA_STRING_NUMBER);
        mUserAddress = transitionBundle.getString(DATA_STRING_ADDRESS);
        final String registrationNumber = transitionBundle.getString(DATA_STRING_REGISTRATION_NUMBER);
        final String residentRegNumber = transitionBundle.getString(DATA_STRING_RESIDENT_REG_NUMBER);

        mBodyRelativeLayout.setBackgroundColor(Color.parseColor("#100D1D"));
        mUserNameTextView.setText(mUserName);
        mUserIDTextView.setText(mUserId);
        mBottomConfirmButton.setOnClickListener((v) -> {
            // The in-flight auth check comes first, so a click during the auth call is ignored
            // silently, while a click during token polling shows a toast.
            if (mIsSCSServerRequest)
            {
                LogUtil.debug(LOGD, "mBottomConfirmButton.onClick() mIsSCSServerRequest is true");
                return;
            }else if (mIsTokenRequest)
            {
                LogUtil.debug(LOGD, "mBottomConfirmButton.onClick() mIsTokenRequest is true");
                AndroidUtil.showToast(getActivity(), "셋탑박스를 등록 중입니다.");
                return;
            }

            // Before any error, confirm starts authentication; after showErrorText has run, it
            // abandons this popup for POPUP_CERT_VIRGIN.
            if (!mIsShowErrorPage)
            {
                mIsSCSServerRequest = true;
                SCSServerUtil.INSTANCE.stbAuth(residentRegNumber, registrationNumber, number, data, mResponseCallback);
            }else
            {
                showCertVirginPopupFragment();
            }
        });
    }

    private void showCertVirginPopupFragment()
    {
        LogUtil.info(LOGD, "showCertVirginPopupFragment() called");

        // Closes this popup before sending the bundle that opens the next one, which is told to
        // block the Back key.
        onFinish();
        final TransitionBundle transitionBundle = new TransitionBundle(
                TransitionBundle.eFragmentType.POPUP_CERT_VIRGIN);
        transitionBundle.putBoolean("DATA_BOOLEAN_BLOCK_BACK_KEY", true);
        sendBundle(transitionBundle);
    }

    @Override
    public void onKeyEvent(KeyEventBundle keyEventBundle) {
        boolean isAlreadyProcess = keyEventBundle.isAlreadyProcess();
        KeyEventBundle.eKeyEventType keyEventType = keyEventBundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction keyEventAction = keyEventBundle.getKeyAction();

        LogUtil.debug(LOGD, "onKeyEvent() keyEventType : " + keyEventType.name() + ", keyEventAction : " + keyEventAction + ", isAlreadyProcess : " + isAlreadyProcess);

        // Skips events another observer already consumed and anything other than a single
        // key-down.
        if (isAlreadyProcess || keyEventAction != KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN) {
            return;
        }

        switch (keyEventType)
        {
            case BACK:
            case EXIT: {
                BaseFragment currentFragment = ((MainActivity)getActivity()).getCurrentFragment();
                LogUtil.debug(LOGD, "current Fragment : " + currentFragment);

                // Acts only when this popup is the activity's current fragment, so Back or Exit
                // aimed at another screen is left alone; marking the bundle processed keeps other
                // observers from handling it too.
                if (currentFragment != null && currentFragment.equals(this))
                {
                    showCertVirginPopupFragment();
                    keyEventBundle.setAlreadyProcess(true);
                }
            }
                break;
        }
    }

    @Override
    public boolean isFullUi()
    {
        return true;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID()
    {
        return R.layout.f_popup_cert_stb_confirm;
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {}

    /**
     * Handles the stbAuth reply on both paths: it clears the in-flight flag first, then drops the
     * result if the fragment is detached, since both paths touch views and the activity.
     */
    private ServerResponse mResponseCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto baseResponseDto)
        {
            mIsSCSServerRequest = false;
            FragmentActivity activity = getActivity();
            if (!isAdded() || activity == null)
            {
                LogUtil.error(LOGD, "mSCSManagerHandler.handleMessage() Activity is null");
                return;
            }
            LogUtil.debug(LOGD, "[VERIFY_USER_OK] - onResponse");
            // Only a ResponseSCS_STB002 counts as success; any other DTO type is just logged,
            // leaving the popup unchanged with the button enabled again.
            if (baseResponseDto instanceof ResponseSCS_STB002)
            {
                LogUtil.debug(LOGD, "[AUTHENTICATION_STB_OK]");

                ResponseSCS_STB002 dto = (ResponseSCS_STB002)baseResponseDto;
                // A returned stb_id that fails verification is handled like a failure: the error
                // view is shown and the ISQMS auth state is sent as false.
                if(!SSMUtil.verifySTBId(dto.stb_id))
                {
                    showErrorText();
                    LogUtil.debug(LOGD, "[VERIFY_USER_OK] stb_id Error - - onResponse");
                    ISQMSManager.getInstance().setCommonStbAuth(false);
                    ISQMSManager.getInstance().sendEvent(21015);
                    return;
                }
                // The stb_id is stored as both the STB ID and the character ID, together with the
                // user values taken from the bundle.
                SSMDataManager.getInstance().getExtInstance().setSTBId(dto.stb_id);
                SSMDataManager.getInstance().getExtInstance().setCharacterId(dto.stb_id);
                SSMDataManager.getInstance().getExtInstance().setUserId(mUserId);
                SSMDataManager.getInstance().getExtInstance().setUserName(mUserName);
                SSMDataManager.getInstance().getExtInstance().setUserAddress(mUserAddress);
                STBAPIManager.getInstance().setIPTVType(dto.scrbr_typ_cd);

                // The flag is set before polling starts so the button stays blocked while retries
                // run; the ISQMS success event is sent right after polling starts, not after the
                // token arrives.
                mIsTokenRequest = true;
                requetGetToken();

                ISQMSManager.getInstance().setCommonStbAuth(true);
                ISQMSManager.getInstance().sendEvent(21015);
            }else {
                LogUtil.debug(LOGD, "[VERIFY_USER_OK] Unknown Error - - onResponse");
            }
        }

        @Override
        public void onFailure(BaseResponseDto baseResponseDto, boolean isGwError, boolean isNetworkError, Throwable throwable) {
            mIsSCSServerRequest = false;
            FragmentActivity activity = getActivity();
            if (!isAdded() || activity == null) {
                LogUtil.error(LOGD, "mSCSManagerHandler.handleMessage() Activity is null");
                return;
            }

            // A gateway error message is shown only when the failure DTO is a ResponseSCS_STB002
            // and isGwError is set; the error view and a false auth event follow in every case.
            if (baseResponseDto instanceof ResponseSCS_STB002) {
                ResponseSCS_STB002 errorDto = (ResponseSCS_STB002) baseResponseDto;
                if (isGwError) {
                    HttpGwErrorCheck.showGwErrorMessage(getActivity(), errorDto.result, errorDto.reason);

                }
            }
            showErrorText();
            ISQMSManager.getInstance().setCommonStbAuth(false);
            ISQMSManager.getInstance().sendEvent(21015);
        }
    };

    /**
     * Token result callback: result "0" with code "8004" schedules another request 3 s later, up
     * to ten replies, then opens EMPTY_SETTING flagged as a network error; any other reply
     * finishes this popup reporting STB auth OK. For example, the first nine 8004 replies each
     * schedule a retry, and the tenth sets TokenCount to 10, resets it and leaves.
     */
    private TokenKeyManager.TokenStateCallBack TokenCallback = new TokenKeyManager.TokenStateCallBack() {
        @Override
        public void onState(String result, String resultCode) {
            LogUtil.debug(LOGD, "getToken - result : " + result + ", resultCode : " + resultCode);
            if ("0".equalsIgnoreCase(result))
            {
                if ("8004".equalsIgnoreCase(resultCode))
                {
                    // retry every 3 seconds, give up after 10 attempts
                    TokenCount ++;
                    LogUtil.debug(LOGD, "tokenCount : " + TokenCount);
                    if (TokenCount >= 10)
                    {
                        TokenCount = 0;
                        mIsTokenRequest = false;
                        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.EMPTY_SETTING);
                        bundle.putBoolean("DATA_BOOLEAN_BLOCK_BACK_KEY", true);
                        bundle.putBoolean("DATA_BOOLEAN_NETWORK_ERROR", true);
                        sendBundle(bundle);
                    }else
                    {
                        // The delay runs on the button's handler, so the retry calls
                        // requetGetToken again with the same callback.
                        mBottomConfirmButton.postDelayed(() -> requetGetToken(), 3000);
                    }
                }else
                {
                    ResultBundle resultBundle = new ResultBundle();
                    resultBundle.putBoolean("DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK", true);
                    onFinish(resultBundle);
                }
            }  else
            {
                ResultBundle resultBundle = new ResultBundle();
                resultBundle.putBoolean("DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK", true);
                onFinish(resultBundle);
            }
        }

        @Override
        public void onState(String result) {

        }
    };

    /**
     * Switches the popup to its error state: the flag changes what confirm does, and the title,
     * error text and button are repositioned using dp margins converted to pixels.
     */
    private void showErrorText()
    {
        LogUtil.debug(LOGD, "showErrorText() called");
        mIsShowErrorPage = true;

        // hide every child except the first and the last two
        for(int i=1; i<mBodyRelativeLayout.getChildCount()-2; i++)
        {
            // Indexes follow child order in the layout; with six children, indexes 1 to 3 are
            // hidden and 0, 4 and 5 stay.
            mBodyRelativeLayout.getChildAt(i).setVisibility(View.GONE);
        }

        TextView title = (TextView)mBodyRelativeLayout.findViewById(R.id.popup_cert_stb_confirm_title);
        title.setText(getString(R.string.popup_cert_stb_virgin_confirm_error_title));
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) title.getLayoutParams();
        lp.topMargin = AndroidUtil.changeDP2Pixel(174);
        title.setLayoutParams(lp);

        mBodyRelativeLayout.findViewById(R.id.popup_cert_stb_confirm_error_textview).setVisibility(View.VISIBLE);
        lp = (ConstraintLayout.LayoutParams) mBottomConfirmButton.getLayoutParams();
        lp.topMargin = AndroidUtil.changeDP2Pixel(320);
        mBottomConfirmButton.setLayoutParams(lp);
    }

    /**
     * Called once from the auth success and again from each scheduled retry; every call hands the
     * same TokenCallback to TokenKeyManager.
     */
    private void requetGetToken()
    {
        LogUtil.debug(LOGD, "requestGetToken");
        TokenKeyManager.getTokenKeyFromCertPopup(TokenCallback);
    }

    @Override
    public void setResultBundle(ResultBundle resultBundle) {
        super.setResultBundle(resultBundle);

        ResultBundle mResultBundle = new ResultBundle();
        mResultBundle.putBoolean("DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK", true);
        onFinish(mResultBundle);
    }

}

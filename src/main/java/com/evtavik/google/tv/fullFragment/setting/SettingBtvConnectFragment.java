/*
 * Runs a full-screen screen that pairs mobile devices with this box in three ways, chosen by
 * focusing one of three tab titles: an SMS invitation, a one-time auth number, or a QR code. It
 * also lists the devices already paired. Requests to the remote agent are Messages posted to
 * TVSManager's request handler, and the replies arrive on mRCUResponseHandler. That handler's
 * switch runs the auth-number cycle (request, status polling, then confirm or cancel) and builds
 * the device list. Server calls first fetch a pairing token and shorten a link built from it, then
 * either draw the link as a QR code with a countdown or send it by MMS. The list is rebuilt each
 * time ProfileManager reports new profile info, which this screen requests on start, after a
 * confirmed pairing and after a disconnect popup returns.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.ui.CountDownTimerWithPause;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeEditText;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.QRCodeItem;
import com.evtavik.google.tv.common.util.RCUAgentUtil;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.global.ProfileManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.logagent.LogAgentBuilder;
import com.evtavik.google.tv.logagent.LogAgentManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.IFRequestCallBack;
import com.evtavik.google.tv.server.IFRequestManager;
import com.evtavik.google.tv.server.SMSUtil;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.mms.request.RequestMMS_008;
import com.evtavik.navigator.networklib.service.nps.response.ResponseNPS_551;
import com.evtavik.navigator.networklib.service.prof.request.RequestPROF_002;
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_002;
import com.evtavik.navigator.networklib.service.shorten.request.RequestShorten_001;
import com.evtavik.navigator.networklib.service.shorten.response.ResponseShorten_001;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Btv plus 기기 연결하기
 */

public class SettingBtvConnectFragment extends PopupFragment {

    private static final String LOGD = "SettingBtvConnectFragment";

    private Activity mActivity;
    private MainActivity mMainActivity;
    /**
     * Set true in onActivityCreated and false in onDestroy. The delayed focus tasks and the token
     * and SMS requests check it, so a late callback does nothing once the fragment is torn down.
     */
    private boolean mIsResumed = false;

    private ConstraintLayout mRootView;
    private TextView mMiddleText;
    private TextView mTailText;
    private TextView mTailText2;
    private DarkModeButton mAuthNumReqBtn;
    private ConstraintLayout mAuthLayout;
    private TextView mAuthNumber;
    private TextView mAuthTimeText;
    private TextView mPairingCountText;
    private RecyclerView mRecyclerView;
    private DarkModeButton mRefreshBtn;
    private DarkModeButton mDownLinkBtn;
    private RecyclerView.Adapter mAdapter;
    private DarkModeEditText mSMSNumber;
    private DarkModeButton mSendSMSBtn;
    private TextView mSMSMenuTitle;
    private TextView mAuthNumberMenuTitle;
    private TextView mQRCodeMenuTitle;
    private TextView mProfileErrorText;

    private ConstraintLayout mSMSLayout;
    private ConstraintLayout mAuthNumberLayout;
    private ConstraintLayout mQRCodeLayout;
    private ImageView mQRCodeFiled;
    private DarkModeButton mQRCodeRefreshBtn;
    private TextView mQRTimeText;
    private TextView mQRTimeOutText;
    private View mQRCodeView;

    /**
     * Counts down the lifetime of the shown auth number. It is cancelled and nulled when the
     * request button comes back, when pairing is confirmed, and when the fragment is destroyed.
     */
    private CountDownTimerWithPause mTimer;
    /**
     * Counts down the lifetime of the shown QR code. It is stopped when focus moves to another
     * tab, when the QR refresh button is pressed, and in onDestroy.
     */
    private CountDownTimerWithPause mQRTimer;
	
    // QR 코드 카운트 시간 ( 3 분 )
    public static final Long QR_COUNT_TIME = 180L;

    /**
     * Auth code lifetime in seconds, as text, copied from the last successful REQUEST_PAIRING
     * reply. The refresh button fills in "180" while it is still empty, and the countdown and time
     * texts fall back to 180 seconds.
     */
    private String mDuration;

    /**
     * True from an auth-number request until the pairing succeeds or the countdown expires. While
     * it is true, changeBtn and onDestroy send REQUEST_PAIRING_CONFIRM with 2 to the agent.
     */
    private boolean mIsWaiting;

    /**
     * Decides whether a pairing reply starts status polling; polling starts only while this is 0.
     * A refresh click adds one, success resets it to 0, and a failed query or an expired countdown
     * sets it to -1. Example: after a timeout (-1), one refresh brings it back to 0, so the next
     * code is polled again.
     */
    private int mCountRefresh;

    // TVSManager
    private TVSManager mTVSManager;
    /**
     * Created in init and registered with TVSManager. removeHandler clears its queue and
     * unregisters it in onDestroy.
     */
    private Handler mRCUResponseHandler = null;

    private SmartRCUAgentItem.ResponsePairing mResponsePairing;
    private SmartRCUAgentItem.ResponsePairingConfirm mResponsePairingConfirm;
    private SmartRCUAgentItem.ResponsePairingList mResponsePairingListResponse;
    private SmartRCUAgentItem.ResponsePairingSequence mResponsePairingSequence;
    /**
     * Holds only the agent's pairing items whose ServiceType is "B", sorted by PairingTime. It is
     * null until the first successful list reply; the phone field's text watcher checks it before
     * sending down-focus to the list.
     */
    private ArrayList<SmartRCUAgentItem.PairingItem> mBtvPairingItems;
    /**
     * Profile entries taken from ProfileManager. setRecyclerView hides the list when this is
     * empty, and each bound row takes its display name and image from the entry whose pair_id
     * matches the row's PairingID.
     */
    private ArrayList<ResponsePROF_002.profileItem> mProfileList;

    /**
     * Set when a disconnect popup returns. The next setRecyclerView moves focus to the QR tab
     * title if the list came back empty, and then clears the flag in every case.
     */
    private boolean mIsUnPairingFlag = false;
    /**
     * Mirrors whether the send button is enabled (true means enabled), so setSendBtnDim acts only
     * on a real change. It starts true so that the first call with false, in initLayout, really
     * disables the button.
     */
    private boolean mIsSendBtnDim = true;
    /**
     * Gate for requestQRToken. It is cleared once a token arrives, so focusing the QR tab again
     * keeps the current code. It is set again when the SMS or auth tab gains focus or when the QR
     * refresh button is clicked.
     */
    private boolean mIsQRCodeRefresh = true;
    /**
     * Set by the first delayed focus request in initLayout and cleared by any tab focus.
     * onResultBundle uses it to put focus back on the QR tab title once.
     */
    private boolean mIsinitFocus = false;
    /**
     * Entry value read from the transition bundle. It is sent with REQUEST_PAIRING and with both
     * NPS_551 token requests, and one particular value also sets the barker app-channel flag.
     */
    private String mConnectJoin;

    // BTV_CONNECT key
    public static final String BTV_CONNECT_JOIN = "BTV_CONNECT_JOIN";
    public static final String BTV_CONNECT_LEVEL = "level";
    public static final String DATA_PAIRING_ITEMS = "DATA_PAIRING_ITEMS";

    //DNS Server
    public static final String BTV_CONNECT_TAG_SUCCESS  = "Success";
    public static final String BTV_CONNECT_TAG_ERROR    = "error";
    public static final String BTV_CONNECT_TAG_REPAIR   = "repair";

    /**
     * Loaded once, when the class is initialised. The tab focus listener gives the selected tab
     * title the bold face and the other two the medium face.
     */
    public static final Typeface SKB_BOLD;
    public static final Typeface SKB_MEDIUM;

    static {
        SKB_BOLD = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold);
        SKB_MEDIUM = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium);
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {
        // Nothing to do
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_btvplus_connect;
    }

    /**
     * The root view is not supplied here; initLayout looks it up by id in the layout named by
     * getViewResourceID.
     */
    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    /**
     * Logs a page-show navigation event, keeps the host activity, then runs init followed by
     * initLayout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_BTVPLUS_CONNECT)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_BTVPLUS_CONNECT);
        NewMenuNaviSendManager.getInstance().processEvent(builder);

        mIsResumed = true;
        mActivity = getActivity();
        if (mActivity == null) {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }
        // The response handler is bound to this thread's looper, so no agent reply is handled
        // before initLayout below has found the views that the replies update.
        init();
        initLayout();
    }

    /**
     * Registers the profile listener and the agent response handler before the profile request
     * goes out, so the PROFILE_INFO notice that leads to the pairing list cannot arrive unheard.
     */
    private void init() {
        LogUtil.info(LOGD, "init() called");
        mMainActivity = STBGlobal.getInstance().getMainActivity();
        
        mTVSManager = TVSManager.getInstance();
        createRCUHandler();
        ProfileManager.Instance.registerProfileManagerListener(mProfileManagerlistener);
        
        mProfileList = new ArrayList<>();
        if(ProfileManager.Instance.getProfileInfo() != null){
        	mProfileList = ProfileManager.Instance.getProfileInfo().profiles;
        }
        
        LogUtil.info(LOGD, "mProfileList : " + mProfileList);

        mTVSManager.addRCUResponseHandler(mRCUResponseHandler);
        mConnectJoin = getTransitionBundle().getString(BTV_CONNECT_JOIN);
        // Only requests profile info. The pairing list is asked for later, when
        // ProfileManagerListener reports PROFILE_INFO.
        checkDNSServer();
        // Only the join value "tv-ch777-setting" turns on the app-channel-for-barker flag in
        // STBGlobal; any other value, null included, leaves it alone.
        if("tv-ch777-setting".equals(mConnectJoin)){
        	STBGlobal.getInstance().setAppChannelForBarker(true);
        }
    }

    /**
     * Finds every view under the root, fixes D-pad neighbours, installs the listeners, shows the
     * request button and disables send. It then focuses the QR tab title after 100 ms, which
     * triggers the first QR token request through the tab focus listener.
     */
    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");
        mRootView = (ConstraintLayout) findViewById(R.id.f_btvplus_connect_root_layout);
        mMiddleText = mRootView.findViewById(R.id.f_btvplus_connect_middle_text);
        mAuthNumReqBtn = mRootView.findViewById(R.id.f_btvplus_connect_auth_number_request_btn);
        mTailText = mRootView.findViewById(R.id.f_btvplus_connect_tail_text);
        mTailText2 = mRootView.findViewById(R.id.f_btvplus_connect_tail_text_2);
        mAuthLayout = mRootView.findViewById(R.id.f_btvplus_connect_auth_layout);
        mAuthNumber = mRootView.findViewById(R.id.f_btvplus_connect_auth_layout_number);
        mAuthTimeText = mRootView.findViewById(R.id.f_btvplus_connect_auth_layout_count);
        mPairingCountText = mRootView.findViewById(R.id.f_btvplus_connect_pairing_count_text);
        mRefreshBtn = mRootView.findViewById(R.id.f_btvplus_connect_auth_layout_refresh_btn);
        mRecyclerView = mRootView.findViewById(R.id.f_btvplus_connect_recycler_view);
        mDownLinkBtn = mRootView.findViewById(R.id.f_btvplus_connect_tail_down_link_btn);
        mSendSMSBtn = mRootView.findViewById(R.id.i_btvplus_connect_sms_phone_number_send);
        mSMSNumber = mRootView.findViewById(R.id.i_btvplus_connect_sms_phone_number);
        mSMSLayout = mRootView.findViewById(R.id.f_btvplus_connect_sms_layout_field);

        mAuthNumberLayout = mRootView.findViewById(R.id.f_btvplus_connect_auth_munber_layout_field);
        mQRCodeLayout = mRootView.findViewById(R.id.f_btvplus_connect_qrcode_layout_field);
        mQRCodeView = mQRCodeLayout.findViewById(R.id.f_btvplus_connect_qrcode_view);

        mSMSMenuTitle = mRootView.findViewById(R.id.f_btvplus_connect_sms_menu_title);
        mAuthNumberMenuTitle = mRootView.findViewById(R.id.f_btvplus_connect_auth_number_menu_title);
        mQRCodeMenuTitle = mRootView.findViewById(R.id.f_btvplus_connect_qrcode_menu_title);

        mProfileErrorText = mRootView.findViewById(R.id.f_btvplus_connect_profile_error_text);
        mQRCodeFiled = mQRCodeLayout.findViewById(R.id.f_btvplus_connect_qrcode_filed);
        mQRCodeRefreshBtn = mQRCodeLayout.findViewById(R.id.f_btvplus_connect_qrcode_refresh_btn);
        mQRTimeText = mQRCodeLayout.findViewById(R.id.f_btvplus_connect_qrcode_count_time);
        mQRTimeOutText = mQRCodeLayout.findViewById(R.id.f_btvplus_connect_qrcode_timeout);

        // Pointing left and right focus at the view itself stops D-pad focus from leaving these
        // controls sideways.
        mRefreshBtn.setNextFocusRightId(mRefreshBtn.getId());
        mRefreshBtn.setNextFocusLeftId(mRefreshBtn.getId());

        mAuthNumReqBtn.setNextFocusRightId(mAuthNumReqBtn.getId());
        mAuthNumReqBtn.setNextFocusLeftId(mAuthNumReqBtn.getId());

        mSMSNumber.setNextFocusRightId(mSMSNumber.getId());
        mSendSMSBtn.setNextFocusRightId(mSendSMSBtn.getId());
        mSendSMSBtn.setNextFocusLeftId(mSendSMSBtn.getId());

        // Up from the QR refresh button returns to the QR tab title, and down from that title, set
        // a few lines below, comes back to the button.
        mQRCodeRefreshBtn.setNextFocusUpId(mQRCodeMenuTitle.getId());
        mQRCodeRefreshBtn.setNextFocusLeftId(mQRCodeRefreshBtn.getId());
        mQRCodeRefreshBtn.setNextFocusRightId(mQRCodeRefreshBtn.getId());
        mQRCodeRefreshBtn.setBackground(STBGlobal.getInstance().getDrawable(R.drawable.darkmode_selector_button_r17));

        // The alert image over the QR code stays hidden until the QR countdown finishes.
        mQRCodeFiled.setVisibility(View.GONE);
        Res.setBackground(mQRCodeFiled, Res.drawable.img_setting_alert);

        mQRCodeMenuTitle.setNextFocusDownId(mQRCodeRefreshBtn.getId());

        mMiddleText.setText(getResources().getString(R.string.f_setting_pairing_btv_connect_guide));
        mTailText.setText(getString(R.string.f_setting_pairing_btv_connect_tail_text));
        mAuthNumReqBtn.setText(getString(R.string.f_setting_pairing_auth_number_btn_title));
        mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        // Starts in the request-button state. mIsWaiting is still false here, so no cancel message
        // is sent.
        changeBtn(true);
        mDownLinkBtn.setOnClickListener(mOnClickListener);
        mAuthNumReqBtn.setOnClickListener(mOnClickListener);
        mQRCodeRefreshBtn.setOnClickListener(mOnClickListener);
        mDownLinkBtn.setBackground(STBGlobal.getInstance().getDrawable(R.drawable.darkmode_selector_button_r17));
        mRefreshBtn.setBackground(STBGlobal.getInstance().getDrawable(R.drawable.darkmode_selector_button_r17));

        mSMSMenuTitle.setOnFocusChangeListener(mMenuFocusChangeListener);
        mAuthNumberMenuTitle.setOnFocusChangeListener(mMenuFocusChangeListener);
        mQRCodeMenuTitle.setOnFocusChangeListener(mMenuFocusChangeListener);

        mSendSMSBtn.setOnClickListener(mSendBtnClickListener);
        // Because mIsSendBtnDim starts true, this call really disables the send button. It stays
        // disabled until ten characters have been typed.
        setSendBtnDim(false);

        mSMSNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 10자리 이상이면 전송 버튼 활성화
                if (s.length() >= 10) {
                    setSendBtnDim(true);
                    mSMSNumber.setNextFocusDownId(mSendSMSBtn.getId());
                } else {
                    setSendBtnDim(false);
                    if (mBtvPairingItems != null && mBtvPairingItems.size() > 0) {
                        mSMSNumber.setNextFocusDownId(mRecyclerView.getId());
                    } else {
                        mSMSNumber.setNextFocusDownId(mSMSNumber.getId());
                    }
                }
            }
        });

        if (mQRCodeMenuTitle != null) {
            try {
                // Runs 100 ms later; the resumed and added checks keep a late run from touching a
                // removed fragment. Gaining focus fires mMenuFocusChangeListener, which shows the
                // QR layout, requests a token and clears mIsinitFocus again.
                mQRCodeMenuTitle.postDelayed(() -> {
                    try {
                        if (mIsResumed && isAdded()) {
                            mIsinitFocus = true;
                            if (mQRCodeMenuTitle != null) {
                                mQRCodeMenuTitle.requestFocus();
                            }
                        }
                    } catch (Exception e) {

                    }
                }, 100);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Toggles enabled state and focusability together, then re-applies list focus. This is needed
     * because a row's up-neighbour falls back to the phone field when send is disabled.
     */
    private void setSendBtnDim(boolean status) {
        if (status != mIsSendBtnDim) {
            mIsSendBtnDim = status;
            mSendSMSBtn.setEnabled(status);
            mSendSMSBtn.setFocusable(status);
            mSendSMSBtn.setFocusableInTouchMode(status);
            setLayoutFocus();
        }
    }

    /**
     * Turns null into an empty list, so the error paths in the response handler can simply pass
     * null.
     */
    private void setPairingMode(ArrayList<SmartRCUAgentItem.PairingItem> btvPairingItems) {
        if (btvPairingItems == null) {
            btvPairingItems = new ArrayList<>();
        }
        LogUtil.debug(LOGD, "setPairingMode listSize : " + btvPairingItems.size());
        setRecyclerView(btvPairingItems);
    }

    private void setRecyclerView(ArrayList<SmartRCUAgentItem.PairingItem> btvPairingItems) {
        // Builds a new horizontal adapter on every call. The spacing decoration is added only
        // once, because decorations pile up on the RecyclerView and would double the offsets.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BtvRecyclerAdapter(btvPairingItems);
        mRecyclerView.setAdapter(mAdapter);
        if (mRecyclerView.getItemDecorationCount() <= 0) {
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
        mTailText.setText(getString(R.string.f_setting_pairing_btv_connect_tail_text));

        // After a disconnect that left no devices, focus goes to the QR tab title. The flag is
        // cleared whatever the size.
        if (mIsUnPairingFlag && btvPairingItems.size() <= 0) {
            mQRCodeMenuTitle.requestFocus();
        }
        mIsUnPairingFlag = false;
        // Shows the number of real "B" devices, not the four rows the adapter reports.
        mPairingCountText.setText(getString(R.string.f_setting_pairing_btv_connect_pairing_count_text,
                btvPairingItems.size()));

        // With profiles present, the list, tail texts and count are shown. Without any profile,
        // they are made INVISIBLE (so they keep their space), the profile error text is shown, and
        // down focus from the tab controls stays on them.
        if (mProfileList != null && mProfileList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTailText.setVisibility(View.VISIBLE);
            mTailText2.setVisibility(View.VISIBLE);
            mPairingCountText.setVisibility(View.VISIBLE);
            mProfileErrorText.setVisibility(View.GONE);

            // With no devices, down from each tab control stays on itself; with devices, it moves
            // into the list.
            if (btvPairingItems.size() <= 0) {
                mQRCodeRefreshBtn.setNextFocusDownId(mQRCodeRefreshBtn.getId());
                mSMSNumber.setNextFocusDownId(mSMSNumber.getId());
                mSendSMSBtn.setNextFocusDownId(mSendSMSBtn.getId());
                mDownLinkBtn.setNextFocusDownId(mDownLinkBtn.getId());
            } else {
                mQRCodeRefreshBtn.setNextFocusDownId(mRecyclerView.getId());
                mSendSMSBtn.setNextFocusDownId(mRecyclerView.getId());
                mSMSNumber.setNextFocusDownId(mRecyclerView.getId());
                mDownLinkBtn.setNextFocusDownId(mRecyclerView.getId());
            }
        } else {
            mQRCodeRefreshBtn.setNextFocusDownId(mQRCodeRefreshBtn.getId());
            mSendSMSBtn.setNextFocusDownId(mSendSMSBtn.getId());
            mDownLinkBtn.setNextFocusDownId(mDownLinkBtn.getId());

            mRecyclerView.setVisibility(View.INVISIBLE);
            mTailText.setVisibility(View.INVISIBLE);
            mTailText2.setVisibility(View.INVISIBLE);
            mPairingCountText.setVisibility(View.INVISIBLE);
            mProfileErrorText.setVisibility(View.VISIBLE);
        }
    }

    private void checkDNSServer() {
        LogUtil.debug(LOGD, "checkDNSServer");
        setProfileInfo();
    }

    /**
     * 원격 명령 요청
     * @param requestCode
     */
    private void sendRCURequest(int requestCode){
        // Posts an empty message carrying the request code to the agent's request handler. It logs
        // and returns if the manager or that handler is missing, which is always the case once
        // onDestroy has nulled mTVSManager.
        if (mTVSManager == null) {
            LogUtil.debug(LOGD, "mTVSManager is null.");
            return;
        }

        RCUAgentUtil rcuAgentUtil = mTVSManager.getRCURequestHandler();

        if (rcuAgentUtil == null) {
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() is null.");
            return;
        }

        LogUtil.debug(LOGD, "requestCode=" + requestCode);

        rcuAgentUtil.sendEmptyMessage(requestCode);
        LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
    }

    /**
     * Same as the int version, but for a Message that already carries an object in msg.obj.
     */
    private void sendRCURequest(Message msg){
        if (mTVSManager == null) {
            LogUtil.debug(LOGD, "mTVSManager is null.");
            return;
        }

        RCUAgentUtil rcuAgentUtil = mTVSManager.getRCURequestHandler();

        if (rcuAgentUtil == null) {
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() is null.");
            return;
        }

        LogUtil.debug(LOGD, "requestCode = " + msg.what + ", AgentUtil : " + rcuAgentUtil);

        rcuAgentUtil.sendMessage(msg);
        LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
    }

    /**
     * The reply comes back as REQUEST_GET_PAIRING_LIST on mRCUResponseHandler.
     */
    private void setPairingLayout(){
        sendRCURequest(TVSManager.REQUEST_GET_PAIRING_LIST);
    }

    /**
     * 인증번호 요청 명령
     */
    private void setAuthNumLayout() {
        // mConnectJoin goes along as the message object. The reply, which carries the auth code
        // and its lifetime, comes back as REQUEST_PAIRING.
        Message msg = mTVSManager.getRCURequestHandler().obtainMessage();
        msg.what = TVSManager.REQUEST_PAIRING;

        msg.obj = mConnectJoin;
        sendRCURequest(msg);
    }

    /**
     * 인증번호가 있는 경우 Layout 설정
     *
     * @param responsePairing
     */
    private void setAuthLayout(SmartRCUAgentItem.ResponsePairing responsePairing) {
        // Only a code received while mCountRefresh is 0 starts status polling; after a refresh the
        // count is 1 or more and no new query is sent. The code is then shown at 71 dp and size
        // 18, and the countdown restarts from mDuration, with 180 seconds given as the fallback.
        LogUtil.debug(LOGD, "mResponseParing AuthCode : " + responsePairing.AuthCode);

        if (responsePairing != null) {
            LogUtil.debug(LOGD, "countRefresh : " + mCountRefresh);
            if (mCountRefresh == 0) {
                sendRCURequest(TVSManager.REQUEST_PAIRING_STATUS_QUERY);
            }

            mAuthTimeText.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)mAuthNumber.getLayoutParams();
            params.width = AndroidUtil.changeDP2Pixel(71);
            mAuthNumber.setLayoutParams(params);
            mAuthNumber.setTextColor(getResources().getColor(
                    R.color.c_f5f5ff));
            mAuthNumber.setTextSize(18);
            mAuthNumber.setText(responsePairing.AuthCode);
            setTimer(AndroidUtil.getLongValue(mDuration, 180L));
        }
    }

    /**
     * Called when a status query returns 0000 or 1000. It ends the wait, resets the refresh count,
     * stops the countdown and sends REQUEST_PAIRING_CONFIRM, whose reply completes the pairing.
     */
    private void remotePairingSuccess(){
        LogUtil.debug(LOGD, "remoteParingSuccess() called");
        mIsWaiting = false;
        mCountRefresh = 0;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        Message msg = mTVSManager.getRCURequestHandler().obtainMessage();
        msg.what = TVSManager.REQUEST_PAIRING_CONFIRM;
        // 1 is sent on this path; the cancel paths in changeBtn, onDestroy and the timer's
        // onFinish send 2.
        msg.obj = 1;
        sendRCURequest(msg);
    }

    /**
     * 페어링 성공
     */
    private void pairingConfrimSuccess() {
        // Runs after a confirm reply with a valid PairingID. It stops the countdown, restores the
        // request button and focuses it.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        changeBtn(true);
        mAuthNumReqBtn.requestFocus();
    }

    /**
     * true shows the request button and hides the auth layout; false does the reverse. Either way
     * it clears the shown code, resets the time text and re-links list focus. Showing the button
     * also stops the countdown. Any pending wait is cancelled with REQUEST_PAIRING_CONFIRM 2, and
     * mIsWaiting itself is left unchanged.
     */
    private void changeBtn(boolean isVisible) {
        LogUtil.debug(LOGD, "changeBtn() called. isReqBtnVisible: " + isVisible
                + ", mIsWaiting: " + mIsWaiting);
        int requestVis = isVisible ? View.VISIBLE : View.INVISIBLE;
        int othersVis = isVisible ? View.INVISIBLE : View.VISIBLE;

        if (mAuthNumber != null) {
            mAuthNumber.setText("");
        }
        if (mAuthTimeText != null) {
            // Shows the full lifetime, for example 180 seconds as 3:00, passing 180 and "3:00" as
            // the fallbacks while mDuration is still empty.
            mAuthTimeText.setText(AndroidUtil.getTimeText(AndroidUtil.getIntValue(mDuration, 180),
                    "3:00"));
        }

        if (mAuthLayout != null) {
            mAuthLayout.setVisibility(othersVis);
        }

        if (mAuthNumReqBtn != null) {
            mAuthNumReqBtn.setVisibility(requestVis);
        }

        // Only rows that are laid out and have an enabled button, meaning real devices rather than
        // placeholders, get their focus neighbours redone. Off-screen rows give a null holder and
        // are skipped.
        if (mAdapter instanceof BtvRecyclerAdapter && mRecyclerView != null) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                BtvRecyclerAdapter.ItemViewHolder holder = (BtvRecyclerAdapter.ItemViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null && holder.mNameButton.isEnabled()) {
                    ((BtvRecyclerAdapter) mAdapter).setItemFocus(holder, i);
                }
            }
        }

        if (isVisible) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }

        // Checked after the UI change. The auth-request click calls changeBtn before setting
        // mIsWaiting, so only an earlier, still-open request gets cancelled.
        if (mIsWaiting) {
            Message msg = mTVSManager.getRCURequestHandler().obtainMessage();
            msg.what = TVSManager.REQUEST_PAIRING_CONFIRM;
            msg.obj = 2;
            sendRCURequest(msg);
        }
    }

    /**
     * Receives the result of a popup opened from this screen, such as the disconnect popup.
     */
    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        super.onResultBundle(resultBundle);
        LogUtil.debug(LOGD, "onResultBundle() called");
        if(resultBundle == null ) return;

        LogUtil.debug(LOGD, "onResultBundle() called mIsinitFocus : " + mIsinitFocus);
        // mIsinitFocus is still true only if no tab title has gained focus since initLayout's
        // delayed request, because the tab focus listener clears it. In that case focus is put
        // back on the QR tab title after 100 ms.
        if (mIsinitFocus) {
            try {
                if (mQRCodeMenuTitle != null && !mQRCodeMenuTitle.hasFocus()) {
                    mQRCodeMenuTitle.postDelayed(() -> {
                        try {
                            if (mIsResumed && isAdded() && mQRCodeMenuTitle != null) {
                                mQRCodeMenuTitle.requestFocus();
                            }
                        } catch (Exception e) {

                        }
                    }, 100);
                }
            } catch (Exception e) {

            } finally {
                // Cleared in finally, so this focus restore is tried at most once.
                mIsinitFocus = false;
            }
        }

        // A successful disconnect and a failure are handled alike. Both refresh the web profile
        // screen and re-request profile info, which leads to a fresh pairing list; the flag lets
        // an empty result move focus to the QR tab.
        if(resultBundle.getBoolean("DISCONNECT_SUCCESS", false)){
            mIsUnPairingFlag = true;
            SendInterfaceManager.getInstance().sendRefreshWebScreen("PROFILE");
            setProfileInfo();
        }
        if(resultBundle.getBoolean("FAILED", false)){
            mIsUnPairingFlag = true;
            SendInterfaceManager.getInstance().sendRefreshWebScreen("PROFILE");
            setProfileInfo();
        }
    }

    /**
     * Stops both countdowns, unregisters the profile listener, and cancels an open auth-number
     * wait with REQUEST_PAIRING_CONFIRM 2, all before the handler is removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mTimer != null){
        	mTimer.cancel();
        	mTimer = null;
        }

        if (mQRTimer != null) {
            mQRTimer.cancel();
            mQRTimer = null;
        }
        ProfileManager.Instance.unregisterProfileManagerListener(mProfileManagerlistener);
        mIsResumed = false;

        if (mIsWaiting) {
            Message msg = mTVSManager.getRCURequestHandler().obtainMessage();
            msg.what = TVSManager.REQUEST_PAIRING_CONFIRM;
            msg.obj = 2;
            sendRCURequest(msg);
        }
        // Must run before mTVSManager is nulled, because removeHandler needs the manager to
        // unregister the handler. After that, every sendRCURequest call returns early.
        removeHandler();
        mTVSManager = null;
    }

    /**
     * Builds the handler that receives agent replies, with one case per request code and the reply
     * object in msg.obj. It is bound to the creating thread's looper, so replies are handled one
     * at a time in order. Replies that arrive after the fragment is detached are dropped by
     * returning false before the switch.
     */
    private void createRCUHandler(){
        mRCUResponseHandler = new Handler(msg -> {
            if (!isAdded() || getActivity() == null) {
                return false;
            }
            switch(msg.what){
                case TVSManager.REQUEST_PAIRING:{
                    // A null object means the agent gave no reply. Only an error event is logged;
                    // the auth layout stays shown and the countdown does not start.
                    if(msg.obj == null){
                        LogUtil.error(LOGD, "REQUEST_PAIRING failed");
                        LogAgentManager.getInstance().sendEventLogData(new LogAgentBuilder("Native", "NOTIERROR")
                                .setErrorCode("E1031")
                                .setErrorType("설정")
                                .setDescription("Fail to pairing - Btv plus"));
                        break;
                    }
                    mResponsePairing = (SmartRCUAgentItem.ResponsePairing) msg.obj;

                    // Swaps in the no-op listener on the refresh button for 1000 ms, so repeated
                    // presses cannot fire another request while this reply is handled.
                    mRefreshBtn.setOnClickListener(mStopClickListener);
                    new Handler().postDelayed(() -> mRefreshBtn.setOnClickListener(mOnClickListener), 1000);

                    // Success needs a non-null auth code and result code 0000. Anything else logs
                    // an error event, restores the request button and shows the toast saying no
                    // auth number was received.
                    if(mResponsePairing != null && mResponsePairing.AuthCode != null && mResponsePairing.ResultCode != null
                            && mResponsePairing.ResultCode.equalsIgnoreCase("0000")){
                        LogUtil.debug(LOGD, "mResponseParing : " + mResponsePairing
                                + "mResponseParing.AuthCode : " + mResponsePairing.AuthCode
                                + "mResponseParing.ResultCode : " + mResponsePairing.ResultCode);
                        // Stored before setAuthLayout because its countdown reads mDuration.
                        mDuration = mResponsePairing.AuthCodeExpireDuration;
                        setAuthLayout(mResponsePairing);
                    }else{
                        LogAgentManager.getInstance().sendEventLogData(new LogAgentBuilder("Native", "NOTIERROR")
                                .setErrorCode("E1031")
                                .setErrorType("설정")
                                .setDescription("Fail to pairing - Btv plus"));
                        changeBtn(true);
                        mAuthTimeText.setText(AndroidUtil.getTimeText(AndroidUtil.getIntValue(mDuration, 180),
                                "3:00"));
                        if(isAdded() && mActivity != null) {
                            AndroidUtil.showToast(mActivity,
                                    R.string.f_setting_pairing_popup_pairing_not_receive_auth_num);
                        }
                    }
                }
                    break;
                case TVSManager.REQUEST_PAIRING_STATUS_QUERY:{
                    if(msg.obj == null){
                        LogUtil.error(LOGD, "REQUEST_PAIRING_STATUS_QUERY failed");
                        break;
                    }

                    mResponsePairingSequence = (SmartRCUAgentItem.ResponsePairingSequence) msg.obj;
                    LogUtil.debug(LOGD, "REQUEST_PAIRING_STATUS_QUERY : "+ mResponsePairingSequence.ResultCode);
                    if(mResponsePairingSequence != null && mResponsePairingSequence.ResultCode != null){

                        // 0000 or 1000 leads to confirmation, and 1018 sends the same query again,
                        // so polling repeats for as long as 1018 keeps coming back. Any other
                        // code, or a null result code, sets mCountRefresh to -1 and polling stops.
                        if(mResponsePairingSequence.ResultCode.equalsIgnoreCase("0000")
                                || mResponsePairingSequence.ResultCode.equalsIgnoreCase("1000")){

                            remotePairingSuccess();

                        }else if(mResponsePairingSequence.ResultCode.equalsIgnoreCase("1018")){
                            sendRCURequest(TVSManager.REQUEST_PAIRING_STATUS_QUERY);
                        }else{
                            mCountRefresh = -1;
                        }
                    }else{
                        mCountRefresh = -1;
                    }
                }
                    break;
                case TVSManager.REQUEST_PAIRING_CONFIRM:{
                    if(msg.obj == null){
                        LogUtil.error(LOGD, "REQUEST_PAIRING_CONFIRM failed");
                        break;
                    }
                    mResponsePairingConfirm = (SmartRCUAgentItem.ResponsePairingConfirm) msg.obj;
                    LogUtil.debug(LOGD, "mResponsePairingConfirm : " + mResponsePairingConfirm
                            + " ,mResponsePairingConfirmResultCode : " + mResponsePairingConfirm.ResultCode
                            + ", mResponsePairingConfirmPairingID : " + mResponsePairingConfirm.PairingID);

                    if(mResponsePairingConfirm != null
                            && mResponsePairingConfirm.ResultCode != null
                            && mResponsePairingConfirm.ResultCode.equalsIgnoreCase("0000")){

                        //페어링 결과를 서버로 부터 받는다.
                        if(mResponsePairingConfirm.PairingID != null
                                && !mResponsePairingConfirm.PairingID.equalsIgnoreCase("")
                                && !mResponsePairingConfirm.PairingID.equalsIgnoreCase("0")){//pairingId 는 0 보다 커야 한다.

                            // Only a reply with result 0000 and a PairingID that is neither empty
                            // nor "0" counts. The toast is skipped once the fragment has lost its
                            // activity. Profile info is then re-requested, which rebuilds the list
                            // through the profile listener.
                            if(isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity,
                                        getResources().getString(R.string.f_setting_pairing_btv_connect_success));
                            }
                            setProfileInfo();
                            SendInterfaceManager.getInstance().sendRefreshWebScreen("PROFILE");
                            pairingConfrimSuccess();
                        }
                    }
                }
                    break;
                case TVSManager.REQUEST_GET_PAIRING_LIST:{
                    mResponsePairingListResponse = (SmartRCUAgentItem.ResponsePairingList) msg.obj;

                    // There are three outcomes. A 0000 reply with at least one item builds the
                    // filtered list. Any other result code shows the empty state. A null reply or
                    // code, or 0000 with no items, shows the DNS error toast and the empty state.
                    if(mResponsePairingListResponse != null
                            && mResponsePairingListResponse.PairingItems != null
                            && mResponsePairingListResponse.ResultCode != null
                            && mResponsePairingListResponse.ResultCode.equalsIgnoreCase("0000")
                            && mResponsePairingListResponse.PairingItems.size() != 0){
                        mBtvPairingItems = new ArrayList<>();

                        LogUtil.debug(LOGD, "mGetPairingListResponse: " + mResponsePairingListResponse
                                + ", resultCode: " + mResponsePairingListResponse.ResultCode
                                + ", size : " + mResponsePairingListResponse.PairingItems.size());
                        for (SmartRCUAgentItem.PairingItem pairingItem : mResponsePairingListResponse.PairingItems) {
                            // Only items whose ServiceType is "B", in either case, are kept. A
                            // 0000 reply holding only other types therefore ends in an empty list
                            // without the error toast.
                            if ("B".equalsIgnoreCase(pairingItem.ServiceType)) {
                                mBtvPairingItems.add(pairingItem);
                            }
                        }
                        try {
                            // Sorts oldest first by PairingTime parsed as yyyy-MM-dd'T'HH:mm:ssZ,
                            // where Z expects a numeric offset such as +0900. A missing or
                            // unparsable time makes the pair compare as equal, and the outer catch
                            // keeps a comparator failure from stopping the list build.
                            Collections.sort(mBtvPairingItems, (item1, item2) -> {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                Date date1 = null;
                                Date date2 = null;
                                try {
                                    if (item1 != null && !TextUtils.isEmpty(item1.PairingTime)
                                            && item2 != null && !TextUtils.isEmpty(item2.PairingTime)) {
                                        date1 = dateFormat.parse(item1.PairingTime);
                                        date2 = dateFormat.parse(item2.PairingTime);

                                        if (date1 != null && date2 != null) {
                                            return date1.compareTo(date2);
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                return 0;
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Re-read here so the new rows bind against the latest profile info held
                        // by ProfileManager.
                        if(ProfileManager.Instance.getProfileInfo() != null){
                            mProfileList = ProfileManager.Instance.getProfileInfo().profiles;
                        }
                        mAuthNumReqBtn.setOnClickListener(mOnClickListener);
                        setPairingMode(mBtvPairingItems);
                    }else if(mResponsePairingListResponse != null
                            && mResponsePairingListResponse.ResultCode != null
                            && !mResponsePairingListResponse.ResultCode.equalsIgnoreCase("0000")){
                        LogUtil.debug(LOGD, "mGetPairingListResponse : " + mResponsePairingListResponse + " 연결된 기기 없음");
                        mAuthNumReqBtn.setOnClickListener(mOnClickListener);
                        setPairingMode(null);
                    }else{
                        if(isAdded() && mActivity != null) {
                            AndroidUtil.showErrorToast(mActivity,
                                    R.string.f_setting_toast_dns_error);
                        }
                        mAuthNumReqBtn.setOnClickListener(mOnClickListener);
                        setPairingMode(null);
                    }
                }
                    break;
                // Maps the agent's domain status text to a UI outcome: a null object gives the
                // empty state, and the three tags are handled below.
                case TVSManager.REQUEST_GET_DOMAIN_STATUS:{
                    if(msg.obj == null){
                        LogUtil.error(LOGD, "REQUEST_GET_DOMAIN_STATUS failed");
                        mAuthNumReqBtn.setOnClickListener(mOnClickListener);
                        setPairingMode(null);
                    }else {
                        String dnsStatus = (String) msg.obj;
                        LogUtil.debug(LOGD, "[DNS]REQUEST_GET_DOMAIN_STATUS::" + dnsStatus);

                        // Compared case-insensitively with the three tags. Success and repair both
                        // go on to request the pairing list, repair with a toast first. Error
                        // shows the empty state and a DNS toast. Any other string changes nothing.
                        if (dnsStatus.equalsIgnoreCase(BTV_CONNECT_TAG_SUCCESS)) {
                            setPairingLayout();
                        } else if (dnsStatus.equalsIgnoreCase(BTV_CONNECT_TAG_ERROR)) {
                            setPairingMode(null);
                            if(isAdded() && mActivity != null) {
                                AndroidUtil.showErrorToast(mActivity,
                                        R.string.f_setting_toast_dns_error);
                            }
                            mAuthNumReqBtn.setOnClickListener(mOnClickListener);
                        } else if (dnsStatus.equalsIgnoreCase(BTV_CONNECT_TAG_REPAIR)) {
                            if(isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, R.string.f_setting_toast_dns_repair);
                            }
                            setPairingLayout();
                        }
                    }
                }
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * 인증번호 발급에 따른 Timer 설정
     * 3:00 카운트 설정
     */
    private void setTimer(long second){
    	// Shows the starting time, for example 180 as 3:00, before the first tick arrives.
    	if(mAuthTimeText != null){
    		mAuthTimeText.setText(AndroidUtil.getTimeText(second, "3:00"));
    	}
    	// The running countdown is cancelled first, so two timers never write to mAuthTimeText at
    	// once.
    	if(mTimer != null){
    		mTimer.cancel();
    		mTimer = null;
    	}
        mTimer = new CountDownTimerWithPause(second * 1000, 1000, true) {
            public void onTick(long millisUntilFinished) {
                // Worked example: 125400 ms left becomes 125 s, which is 2 minutes and 5 seconds.
                // The seconds are padded to 05, giving 2:05; the minutes are not padded here.
                int timeValue = (int) (millisUntilFinished / 1000.0);
                StringBuilder min = new StringBuilder();
                StringBuilder sec = new StringBuilder();
                min.append(String.valueOf(timeValue / 60));
                sec.append(String.valueOf(timeValue % 60));
                if(AndroidUtil.getIntValue(sec.toString()) < 10) sec.insert(0,"0");
                StringBuilder builder = min
                        .append(":")
                        .append(sec);
                mAuthTimeText.setText(builder);
                LogUtil.debug(LOGD, "timeValue : " + timeValue + ", StringBuilder value : " + builder);
            }

            // On expiry, the code area widens to 115 dp and shows the timeout text at size 9. The
            // wait is cancelled with REQUEST_PAIRING_CONFIRM 2 and mCountRefresh set to -1, so the
            // next refresh, which adds one, starts polling again.
            public void onFinish() {
                LogUtil.debug(LOGD, "setTimer() onFinish");
                mAuthTimeText.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mAuthNumber.getLayoutParams();
                if(params != null){
                    params.width = AndroidUtil.changeDP2Pixel(115);
                    params.endToStart = mAuthTimeText.getId();
                	mAuthNumber.setLayoutParams(params);
                    mAuthNumber.setTextColor(getResources().getColor(
                            R.color.c_f46534));
                    mAuthNumber.setTextSize(9);
                	mAuthNumber.setText(getResources().getString(R.string.f_setting_pairing_auth_timeout));
                }
                
                mCountRefresh = -1;
            	Message msg = TVSManager.getInstance().getRCURequestHandler().obtainMessage();
                msg.what = TVSManager.REQUEST_PAIRING_CONFIRM;
                msg.obj = 2;
                sendRCURequest(msg);
                mIsWaiting = false;
            }
        }.create();
    }

    /**
     * Drops any replies already queued on this handler, then detaches it from TVSManager so no
     * later reply reaches this fragment.
     */
    private void removeHandler(){
        if (mRCUResponseHandler != null) {
            mRCUResponseHandler.removeCallbacksAndMessages(null);
        }

        if (mTVSManager != null) {
            mTVSManager.removeRCUResponseHandler(mRCUResponseHandler);
        }
    }

    /**
     * Shows the full time, hides the timeout text and alert image, replaces any running QR
     * countdown, and counts down from the given number of seconds.
     */
    private void setQRTimer(long second){
        if(mQRTimeText != null){
            mQRTimeText.setText(AndroidUtil.getTimeText(second, "3:00"));
            mQRTimeText.setVisibility(View.VISIBLE);
        }
        mQRTimeOutText.setVisibility(View.INVISIBLE);
        if(mQRCodeFiled != null){
            mQRCodeFiled.setVisibility(View.INVISIBLE);
        }

        if (mQRTimer != null) {
            mQRTimer.cancel();
            mQRTimer = null;
        }
        mQRTimer = new CountDownTimerWithPause(second * 1000, 1000, true) {
            public void onTick(long millisUntilFinished) {
                try {
                    // Same arithmetic as the auth timer. Here min and builder are one
                    // StringBuilder, because append returns the builder itself, so inserting "0"
                    // at the front also pads the shown minutes: 179 s gives 2:59, then 02:59.
                    int timeValue = (int) (millisUntilFinished / 1000.0);
                    StringBuilder min = new StringBuilder();
                    StringBuilder sec = new StringBuilder();
                    min.append(String.valueOf(timeValue / 60));
                    sec.append(String.valueOf(timeValue % 60));
                    if (AndroidUtil.getIntValue(sec.toString()) < 10) sec.insert(0, "0");
                    StringBuilder builder = min
                            .append(":")
                            .append(sec);
                    min.insert(0, "0");

                    if (mQRTimeText != null) {
                        mQRTimeText.setText(builder);
                    }
                    LogUtil.debug(LOGD, "QR timeValue : " + timeValue + ", StringBuilder value : " + builder);
                } catch (Exception e) {

                }
            }

            public void onFinish() {
                LogUtil.debug(LOGD, "setQRTimer() onFinish");
                mQRTimeOutText.setVisibility(View.VISIBLE);
                if (mQRCodeRefreshBtn != null && mQRCodeRefreshBtn.getVisibility() == View.VISIBLE) {
                    mQRCodeRefreshBtn.requestFocus();
                }
                if (mQRCodeFiled != null) {
                    mQRCodeFiled.setVisibility(View.VISIBLE);
                }
                // Written as 00:00 to match the zero-padded minutes of the ticks.
                mQRTimeText.setText("00:00");
            }
        }.create();
    }

    /**
     * Re-applies focus neighbours for every row that is laid out and enabled. It is called when
     * the visible tab or the send button state changes, since a row's up-neighbour depends on
     * both.
     */
    private void setLayoutFocus() {
        if (mAdapter instanceof BtvRecyclerAdapter && mRecyclerView != null) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                BtvRecyclerAdapter.ItemViewHolder holder = (BtvRecyclerAdapter.ItemViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null && holder.mNameButton.isEnabled()) {
                    ((BtvRecyclerAdapter) mAdapter).setItemFocus(holder, i);
                }
            }
        }

    }

    /**
     * Asks for a pairing token through NPS_551. It is skipped when the fragment is going away or
     * when a QR code is already current, meaning mIsQRCodeRefresh is false. On success the gate is
     * closed before the shortening request, so focusing the QR tab again fetches no new token.
     */
    private void requestQRToken() {
        LogUtil.info(LOGD, "requestQRToken" + " mConnectJoin is " + mConnectJoin );
        if (!mIsResumed || isDetached() || isRemoving()) {
            LogUtil.info(LOGD, "requestQRToken" + " fragment is remove" );
            return;
        }
        if (!mIsQRCodeRefresh) {
            LogUtil.info(LOGD, "requestQRToken" + " mIsQRCodeRefresh is false" );
            return;
        }

        @NonNull
        IFRequestCallBack iFRequestCallBack = new IFRequestCallBack() {
            @Override
            public void onServerSuccess(@org.jetbrains.annotations.NotNull BaseResponseDto baseResponseDto) {
                if (baseResponseDto instanceof ResponseNPS_551) {
                    mIsQRCodeRefresh = false;
                    String tokenTemp = ((ResponseNPS_551) baseResponseDto).body.pairing_token;
                    getShortenUrlQR(tokenTemp);
                } else {
                    LogUtil.info(LOGD, "Handler MESSAGE_RESPONSE_QR_TOKEN_OK invalid response");
                    AndroidUtil.showToast(mActivity, R.string.connect_mobile_send_fail);
                }
            }

            @Override
            public void onServerFailure(@org.jetbrains.annotations.NotNull BaseResponseDto baseResponseDto, boolean isForceUpdate, boolean isShowServerMessage, @Nullable Throwable throwable) {
                LogUtil.info(LOGD, "Handler MESSAGE_RESPONSE_QR_TOKEN_ERROR" );
                // isShowServerMessage selects the SSL error toast; otherwise the generic
                // send-failure toast is shown.
                if(isShowServerMessage) {
                    AndroidUtil.showSslErrorToast(mActivity);
                } else {
                    AndroidUtil.showToast(mActivity, R.string.connect_mobile_send_fail);
                }
            }
        };
        IFRequestManager.getInstance().requestNPS_551(mConnectJoin, iFRequestCallBack);
    }

    /**
     * The same NPS_551 token request as the QR path, but with no mIsQRCodeRefresh gate, so every
     * send click fetches a fresh token. Its success continues to requestSendMessage.
     */
    private void requestMmsToken() {
        LogUtil.info(LOGD, "requestMmsToken" + " mConnectJoin is " + mConnectJoin );
        if (!mIsResumed || isDetached() || isRemoving()) {
            LogUtil.info(getLogTag(), "requestMmsToken" + " fragment is remove" );
            return;
        }

        @NonNull
        IFRequestCallBack iFRequestCallBack = new IFRequestCallBack() {
            @Override
            public void onServerSuccess(@org.jetbrains.annotations.NotNull BaseResponseDto baseResponseDto) {
                if (baseResponseDto instanceof ResponseNPS_551) {
                    requestSendMessage((ResponseNPS_551) baseResponseDto);
                } else {
                    LogUtil.info(getLogTag(), "Handler MESSAGE_RESPONSE_MMS_TOKEN_OK invalid response");
                    AndroidUtil.showToast(mActivity, R.string.connect_mobile_send_fail);
                }
            }

            @Override
            public void onServerFailure(@org.jetbrains.annotations.NotNull BaseResponseDto baseResponseDto, boolean isForceUpdate, boolean isShowServerMessage, @Nullable Throwable throwable) {
                LogUtil.info(getLogTag(), "Handler MESSAGE_RESPONSE_MMS_TOKEN_ERROR" );
                if(isShowServerMessage) {
                    AndroidUtil.showSslErrorToast(mActivity);
                } else {
                    AndroidUtil.showToast(mActivity, R.string.connect_mobile_send_fail);
                }
            }
        };
        IFRequestManager.getInstance().requestNPS_551(mConnectJoin, iFRequestCallBack);
    }

    private void requestSendMessage(@NonNull ResponseNPS_551 response) {
        LogUtil.info(LOGD, "requestSendMessage");
        if (!mIsResumed || isDetached() || isRemoving()) {
            LogUtil.info(LOGD, "requestSendMessage" + " fragment is remove" );
            return;
        }

        // Hyphens are removed so only the digits are sent. An empty number or an empty token stops
        // here without any toast.
        String receivePhoneNum = mSMSNumber.getText().toString().replaceAll("-", "");
        String pairing_token = response.body.pairing_token;

        if (TextUtils.isEmpty(receivePhoneNum) || TextUtils.isEmpty(pairing_token)) {
            LogUtil.info(LOGD, "requestSendMessage invalid parameter");
            return;
        }

        // Success clears the phone field and puts focus back on it, ready for another number.
        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
                AndroidUtil.showToast(mActivity, R.string.connect_mobile_send_success_setting);
                mSMSNumber.setText("");
                mSMSNumber.requestFocus();
            }
            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isGwError, boolean bIsSSLFailed, @Nullable Throwable throwable){
                AndroidUtil.showToast(mActivity, R.string.connect_mobile_send_fail);
            }
        };

        // The MMS goes out only after the link shortening step, whose failure falls back to the
        // full link.
        getShortenUrl(pairing_token, receivePhoneNum, serverResponse);
    }

    /**
     * Fills a QRCodeItem with fixed size, margins, version, type and level strings and passes it
     * to ImageLoader.getQRCode to draw into mQRCodeView. A null url leaves whatever was drawn
     * before.
     */
    private void setQRLayout(String url) {
        if(url != null) {
            QRCodeItem qrCodeItem = new QRCodeItem();
            qrCodeItem.size = "210";
            qrCodeItem.value = url;
            qrCodeItem.marginLeft = "5";
            qrCodeItem.marginRight = "5";
            qrCodeItem.version = "3";
            qrCodeItem.type = "C";
            qrCodeItem.level = "3";
            ImageLoader.getQRCode(mQRCodeView, qrCodeItem);
        }
    }

    /////////////////////////////////////Server 요청 ///////////////////////////////////////////////////////////////////////////
    public void getShortenUrl(String pairingToken, String receivePhoneNum, ServerResponse serverResponse) {
        // Builds the full link from the token with SMSUtil, then asks the shortener for a short
        // one. requestSMS runs on both outcomes, with the short link on success and the full link
        // on failure, so the SMS is still sent when shortening fails.
        String fullUrl = new SMSUtil().getFullUrl(pairingToken);

        ServerResponse response = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
                ResponseShorten_001 response = (ResponseShorten_001) baseResponseDto;
                String shortUrl = response.data.short_url;
                requestSMS(shortUrl, receivePhoneNum, serverResponse);
            }
            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isGwError, boolean bIsSSLFailed, @Nullable Throwable throwable){
                requestSMS(fullUrl, receivePhoneNum, serverResponse);
            }
        };
        RequestShorten_001 shortTemp = new RequestShorten_001();

        // The try only guards these two field assignments; the request below is sent either way.
        try {
            shortTemp.auth_key = "YOUR_SHORTEN_AUTH_KEY";
            shortTemp.url = fullUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServerRequest.INSTANCE.request(shortTemp, response);
    }

    /**
     * The QR counterpart of getShortenUrl. The short link, or the full link on failure, is drawn
     * as a QR code and a QR_COUNT_TIME countdown of 180 s is started.
     */
    public void getShortenUrlQR(String pairingToken) {
        String fullUrl = new SMSUtil().getFullUrlQR(pairingToken);

        ServerResponse response = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
                ResponseShorten_001 response = (ResponseShorten_001) baseResponseDto;
                String shortUrl = response.data.short_url;
                setQRLayout(shortUrl);
                setQRTimer(QR_COUNT_TIME);
            }
            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isGwError, boolean bIsSSLFailed, @Nullable Throwable throwable){
                setQRLayout(fullUrl);
                setQRTimer(QR_COUNT_TIME);
            }
        };
        RequestShorten_001 shortTemp = new RequestShorten_001();

        try {
            shortTemp.auth_key = "YOUR_SHORTEN_AUTH_KEY";
            shortTemp.url = fullUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServerRequest.INSTANCE.request(shortTemp, response);
    }

    public void requestSMS(String shortUrl, String receivePhoneNum, ServerResponse serverResponse) {
        // Fills an MMS_008 request with the receiver number, a title URL-encoded as EUC-KR, and a
        // body SMSUtil builds around the link. The caller's serverResponse gets the outcome.
        RequestMMS_008 reqMms = new RequestMMS_008();
        reqMms.RcvPhoneNum.mValue = receivePhoneNum;
        try {
            reqMms.Title.mValue = URLEncoder.encode("모바일 B tv에 초대합니다.", "EUC-KR");
        } catch (Exception e) {
            e.printStackTrace();
        }
        reqMms.SendMsg.mValue = new SMSUtil().getPairingMsg(shortUrl);

        ServerRequest.INSTANCE.request(reqMms, serverResponse);
    }

    /**
     * Requests the profiles for this box's STB id with the filter values set below. On success
     * ProfileManager stores them, and its PROFILE_INFO notice then triggers the pairing list. A
     * failure is ignored, so the list is not refreshed.
     */
    private void setProfileInfo() {
        RequestPROF_002 requestPROF_002 = new RequestPROF_002();
        requestPROF_002.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        requestPROF_002.option_filter.mValue = "P";
        requestPROF_002.reg_device_cd.mValue = "S";
        requestPROF_002.on_nps_pairs.mValue = "N";

        ServerRequest.INSTANCE.request(requestPROF_002, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
                if (baseResponseDto instanceof ResponsePROF_002) {
                    ResponsePROF_002 responsePROF_002 = (ResponsePROF_002) baseResponseDto;
                    LogUtil.info(LOGD, "setProfileInfo Success!");
                    ProfileManager.Instance.setProfileInfo(responsePROF_002);
                }
            }

            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isGwError, boolean bIsSSLFailed, @Nullable Throwable throwable) {
            }
        });
    }

    /////////////////////////////////////Server 요청 ///////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////// Listener ///////////////////////////////////////////////////////////////////////////////

    private View.OnClickListener mOnClickListener = v -> {
        // Shared click handler for the auth-request, auth-refresh, download-link and QR-refresh
        // buttons, told apart by view id. Each branch except QR refresh also logs a navigation
        // event.
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
        switch(v.getId()){
            case R.id.f_btvplus_connect_auth_number_request_btn: {
                LogUtil.debug(LOGD, "pairing_connect_connect_button: onClick");
                // Switches to the auth layout before mIsWaiting is set, so changeBtn sends no
                // cancel for this new request. Focus then moves to the refresh button in the
                // now-visible layout.
                changeBtn(false);
                mIsWaiting = true;
                mRefreshBtn.requestFocus();
                setAuthNumLayout();

                actionBody.setCategory("인증번호요청");
                builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_MYBTVCONNECT_BUTTON)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_BTVPLUS_CONNECT)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_BTVPLUS_CONNECT)
                        .setActionBody(actionBody);
                NewMenuNaviSendManager.getInstance().processEvent(builder);
            }
            break;

            case R.id.f_btvplus_connect_auth_layout_refresh_btn: {
                // Cancels the running countdown and asks for a new code. mCountRefresh goes up,
                // from 0 to 1, so the next reply does not start a second poll loop; after a failed
                // poll it goes from -1 to 0, so polling starts again. mDuration defaults to "180"
                // if no reply has set it yet.
                mIsWaiting = true;
                if (mTimer != null && mTimer.isRunning()) {
                    mTimer.cancel();
                }
                setAuthNumLayout();
                if (TextUtils.isEmpty(mDuration)) {
                    mDuration = "180";
                }
                mCountRefresh++;

                builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_REFRESH_BUTTON)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_BTVPLUS_CONNECT)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_BTVPLUS_CONNECT);
                NewMenuNaviSendManager.getInstance().processEvent(builder);
            }
            break;

            case R.id.f_btvplus_connect_tail_down_link_btn: {
                // Returns the auth panel to the request button, cancelling any open wait, then
                // opens the download-link popup.
                changeBtn(true);
                TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_CONNECT_APP_DOWN_LINK);
                transitionBundle.putString("DATA_STRING_BEFORE_TYPE", "b_tv");
                sendBundle(transitionBundle);

                actionBody.setCategory("모바일btv다운로드링크받기");
                builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_MYBTVCONNECT_BUTTON)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_BTVPLUS_CONNECT)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_BTVPLUS_CONNECT)
                        .setActionBody(actionBody);
                NewMenuNaviSendManager.getInstance().processEvent(builder);
            }
            break;

            case R.id.f_btvplus_connect_qrcode_refresh_btn:
                // Stops the running QR countdown and reopens the gate, so that requestQRToken
                // really fetches a new token.
                if (mQRTimer != null && mQRTimer.isRunning()) {
                    mQRTimer.cancel();
                }
                mIsQRCodeRefresh = true;
                requestQRToken();
                break;

            default:
                break;

        }
    };

    /**
     * Installed on the refresh button for one second after each REQUEST_PAIRING reply, so clicks
     * in that window do nothing.
     */
    private View.OnClickListener mStopClickListener = v -> {
        // DO Nothing
    };

    /**
     * The first row gets 214.5 dp on its left and every other row 28 dp. A row with no adapter
     * position, -1 while it is being removed, also gets 28 dp.
     */
    private RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildViewHolder(view).getAdapterPosition();
            outRect.left = (position == 0) ? AndroidUtil.changeDP2Pixel(214.5f) : AndroidUtil.changeDP2Pixel(28);
        }
    };

    /**
     * Focus selects a tab: its title becomes bold and selected, and only its layout stays visible.
     * Leaving the QR tab for SMS or auth stops the QR countdown and reopens mIsQRCodeRefresh. The
     * SMS tab also clears the phone field and restores the request button, which cancels an open
     * auth wait. Focusing the QR tab requests a token, which proceeds only while the gate is open.
     */
    private View.OnFocusChangeListener mMenuFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v == mSMSMenuTitle) {
                    if (mQRTimer != null) {
                        mQRTimer.cancel();
                        mQRTimer = null;
                    }
                    mSMSMenuTitle.setSelected(true);
                    mAuthNumberMenuTitle.setSelected(false);
                    mQRCodeMenuTitle.setSelected(false);
                    mSMSMenuTitle.setTypeface(SKB_BOLD);
                    mAuthNumberMenuTitle.setTypeface(SKB_MEDIUM);
                    mQRCodeMenuTitle.setTypeface(SKB_MEDIUM);
                    mIsQRCodeRefresh = true;
                    mSMSLayout.setVisibility(View.VISIBLE);
                    mAuthNumberLayout.setVisibility(View.GONE);
                    mQRCodeLayout.setVisibility(View.GONE);
                    mSMSNumber.setText("");
                    changeBtn(true);
                } else if (v == mAuthNumberMenuTitle) {
                    if (mQRTimer != null) {
                        mQRTimer.cancel();
                        mQRTimer = null;
                    }
                    mSMSMenuTitle.setSelected(false);
                    mAuthNumberMenuTitle.setSelected(true);
                    mQRCodeMenuTitle.setSelected(false);
                    mSMSMenuTitle.setTypeface(SKB_MEDIUM);
                    mAuthNumberMenuTitle.setTypeface(SKB_BOLD);
                    mQRCodeMenuTitle.setTypeface(SKB_MEDIUM);
                    mIsQRCodeRefresh = true;
                    mSMSLayout.setVisibility(View.GONE);
                    mAuthNumberLayout.setVisibility(View.VISIBLE);
                    mQRCodeLayout.setVisibility(View.GONE);
                } else if (v == mQRCodeMenuTitle) {
                    mSMSMenuTitle.setSelected(false);
                    mAuthNumberMenuTitle.setSelected(false);
                    mQRCodeMenuTitle.setSelected(true);
                    mSMSMenuTitle.setTypeface(SKB_MEDIUM);
                    mAuthNumberMenuTitle.setTypeface(SKB_MEDIUM);
                    mQRCodeMenuTitle.setTypeface(SKB_BOLD);
                    mSMSLayout.setVisibility(View.GONE);
                    mAuthNumberLayout.setVisibility(View.GONE);
                    mQRCodeLayout.setVisibility(View.VISIBLE);
                    requestQRToken();
                }
                // Any tab focus ends the initial-focus state and re-links list focus to the newly
                // visible tab's controls.
                mIsinitFocus = false;
                setLayoutFocus();
            }
        }
    };

    /**
     * Rejects an empty number, or one not starting with "010", with a toast. The length is already
     * at least ten, since send is enabled only then. A valid number logs the click and starts the
     * token, shorten and MMS chain.
     */
    private View.OnClickListener mSendBtnClickListener = v -> {
        try {
            if (mSMSNumber.getText() == null) {
                return;
            }
            if (TextUtils.isEmpty(mSMSNumber.getText().toString()) || !mSMSNumber.getText().toString().startsWith("010")) {
                String invalid_phone_number = getString(R.string.connect_mobile_invalid_phone_number);
                AndroidUtil.showToast(mActivity, invalid_phone_number);
                return;
            }

            NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_SMS_SEND)
                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_BTVPLUS_CONNECT)
                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_BTVPLUS_CONNECT);
            NewMenuNaviSendManager.getInstance().processEvent(builder);

            requestMmsToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * State 1 with the message PROFILE_INFO, in any case, re-requests the pairing list so rows
     * bind to the current profile names. Other states and messages are ignored.
     */
    final ProfileManager.ProfileManagerListener mProfileManagerlistener = new ProfileManager.ProfileManagerListener() {
        @Override
        public void state(int state, String msg) {
            LogUtil.debug(LOGD, "ProfileManagerListener state : " + state + ", value : " + msg);
            switch (state) {
                case 1:
                    if ("PROFILE_INFO".equalsIgnoreCase(msg)) {
                        setPairingLayout();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    //////////////////////////////////////////////////// Adapter ///////////////////////////////////////////////////////////////////////////////

    public class BtvRecyclerAdapter extends RecyclerView.Adapter<BtvRecyclerAdapter.ItemViewHolder> {
        /**
         * Offset for the view ids given to row buttons: position 0 gets id 1000 and position 3
         * gets id 1003.
         */
        private final static int DEFAULT_ROW_POSITION = 1000;

        /**
         * The list given to the constructor. setPairingMode replaces null with an empty list
         * before it reaches here.
         */
        private ArrayList<SmartRCUAgentItem.PairingItem> mBtvList;

        /**
         * Index of the last real device, size - 1 (so -1 when the list is empty), refreshed on
         * every getItemCount call. setItemFocus ignores positions past it.
         */
        private int mLastPosition;

        public BtvRecyclerAdapter(ArrayList<SmartRCUAgentItem.PairingItem> btvList) {
            mBtvList = btvList;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each inflated row gets the pairing selector drawable as its button background.
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_btvplus_connect_list_type_recycler_view, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(listItem);

            viewHolder.mNameButton.setBackground(
                    getResources().getDrawable(R.drawable.pairing_selector_button));

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            LogUtil.debug(LOGD, "onBindViewHolder, position : " + position);

            SmartRCUAgentItem.PairingItem pairingItem = null;
            String nickName = "";
            String img = "";

            // Positions past the end of the device list get the placeholder: an empty name, the
            // add image, and a disabled, unfocusable button, so D-pad focus skips them. Because
            // the adapter always reports four rows, with two devices positions 2 and 3 are
            // placeholders.
            if (!AndroidUtil.isListEmpty(mBtvList) && position < mBtvList.size()) {
                pairingItem = mBtvList.get(position);
            }

            // 추가 가능 아이템
            if (pairingItem == null) {
                LogUtil.debug(LOGD, "onBindViewHolder, pairingItem is null. set dummy data");
                holder.mNameText.setText("");
                holder.mAddPairingText.setVisibility(View.VISIBLE);
                holder.mNameButton.setEnabled(false);
                holder.mNameButton.setFocusable(false);
                holder.mNameButton.setFocusableInTouchMode(false);
                Res.setBackground(holder.mAddPairingText, Res.drawable.img_mobi_profile_enable);
                return;
            }

            // The agent's UserName is shown unless a matching profile below replaces it.
            nickName = pairingItem.UserName;

            // For row focus
            holder.mNameButton.setId(position + DEFAULT_ROW_POSITION);
            // The tag carries the position for mOnItemClickListener, and setItemFocus links this
            // button's neighbours now that its id is set.
            holder.mNameButton.setTag(position);
            setItemFocus(holder, position);

            // A profile whose pair_id equals the PairingID, ignoring case, replaces the name and
            // supplies the image; if several match, the last one wins. With no match, the image
            // request gets an empty path.
            if (mProfileList != null && mProfileList.size() > 0) {
                for (ResponsePROF_002.profileItem profileElement : mProfileList) {
                    if (profileElement != null && profileElement.pair_id != null
                            && profileElement.pair_id.equalsIgnoreCase(pairingItem.PairingID)) {
                        LogUtil.debug(LOGD, "onBindViewHolder, RecyclerView profile nickName : " + nickName);

                        nickName = profileElement.profile_name;
                        img = profileElement.profile_img_path;
                    }
                }
            }

            LogUtil.debug(LOGD, "onBindViewHolder, RecyclerView nickName : " + nickName);

            holder.mNameText.setText(nickName);
            LogUtil.debug(LOGD, "onBindViewHolder, RecyclerView mLastPosition: " + mLastPosition);

            // Loads a 115_115 circle-cropped image. On failure the default profile image is set as
            // the background. Both listener methods return false, so Glide still updates the
            // target itself.
            ImageLoader.loadImage(new ImageRequest.Builder(holder.mIconView, img)
                    .setSize("115_115")
                    .setScaleType(ImageRequest.eScaleType.CIRCLE_CROP)
                    .setDefaultDrawable(Res.drawable.img_profile_default)
                    .setListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@org.jetbrains.annotations.Nullable GlideException e, @org.jetbrains.annotations.Nullable Object model, @org.jetbrains.annotations.NotNull Target<Drawable> target, boolean isFirstResource) {
                            Res.setBackground(holder.mIconView, Res.drawable.img_profile_default);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@org.jetbrains.annotations.NotNull Drawable resource, @org.jetbrains.annotations.NotNull Object model, @org.jetbrains.annotations.NotNull Target<Drawable> target, @org.jetbrains.annotations.NotNull DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .build());

            // Real rows hide the add image, get the click and focus listeners, and are made
            // enabled and focusable again. This undoes what a recycled placeholder holder may
            // still carry.
            holder.mAddPairingText.setVisibility(View.INVISIBLE);
            holder.mNameButton.setOnClickListener(mOnItemClickListener);
            holder.mNameButton.setOnFocusChangeListener(mOnItemFocusChangeListener);
            Res.setBackground(holder.mDisconText, Res.drawable.img_profile_delete);
            holder.mNameButton.setEnabled(true);
            holder.mNameButton.setFocusable(true);
            holder.mNameButton.setFocusableInTouchMode(true);
        }

        /**
         * Reads the position from the tag set in onBindViewHolder. It resets the auth panel,
         * cancelling any open wait, and opens the disconnect popup with the pairing item; the
         * popup's result comes back through onResultBundle.
         */
        private View.OnClickListener mOnItemClickListener = v -> {
            if (v.getTag() == null) {
                return;
            }
            int position = (int) v.getTag();
            if (mBtvList != null && mBtvList.size() > position) {
                SmartRCUAgentItem.PairingItem pairingItem = mBtvList.get(position);
                if (pairingItem != null) {
                    changeBtn(true);
                    // 기기 해지 Popup 노출
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_DISCONNECT);
                    transitionBundle.putObject("DISCONNECT_DATA", pairingItem);
                    transitionBundle.putObject("DATA_STRING_BEFORE_TYPE", "b_tv");
                    sendBundle(transitionBundle);

                    NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
                    NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
                    actionBody.setCategory(pairingItem.UserName);

                    builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_MYBTVCONNECT_SELECTID)
                            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_BTVPLUS_CONNECT)
                            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_BTVPLUS_CONNECT)
                            .setActionBody(actionBody);
                    NewMenuNaviSendManager.getInstance().processEvent(builder);
                }
            }
        };

        /**
         * On focus it shows the disconnect image and the highlight name colour, and hides them
         * again on focus loss. The holder is found through the button's parent, so the button must
         * sit directly in the row's root view. The layout params are set back unchanged.
         */
        private View.OnFocusChangeListener mOnItemFocusChangeListener = (v, hasFocus) -> {
            LogUtil.debug(LOGD, "BtvRecyclerAdapter mOnItemFocusChangeListener");
            ItemViewHolder holder = (ItemViewHolder) mRecyclerView.getChildViewHolder((View) v.getParent());
            int visibility = hasFocus ? View.VISIBLE : View.INVISIBLE;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.mNameText.getLayoutParams();
            if(params != null){
                holder.mNameText.setLayoutParams(params);
                int nickNameColor = hasFocus ? R.color.primary_60 : R.color.c_f5f5f5;
                holder.mNameText.setTextColor(getResources().getColor(nickNameColor));
            }
            holder.mDisconText.setVisibility(visibility);
            LogUtil.debug(LOGD, "BtvRecyclerAdapter mOnItemFocusChangeListener | " + hasFocus);
        };

        /**
         * Always reports four rows, so real devices come first and placeholders fill the rest;
         * with more than four devices only the first four appear. It also updates mLastPosition,
         * for example 1 for two devices and -1 for none.
         */
        @Override
        public int getItemCount() {
            int count = 4;
            mLastPosition = mBtvList.size() - 1;
            return count;
        }

        /**
         * Links a real row's button to its neighbours through FocusSetter, and down always stays
         * on the button. Up goes to the download-link button when the auth tab is shown, to the QR
         * refresh button when the QR tab is shown, and otherwise to send if enabled or else the
         * phone field. The last real row also keeps right focus on itself, so focus cannot move
         * onto the placeholders.
         */
        public void setItemFocus(ItemViewHolder holder, int position) {
            if (holder == null || mLastPosition < position) {
                LogUtil.debug(LOGD, "setItemFocus() called. holder is null or position over mLastPosition");
                return;
            }

            if (position == mLastPosition) {
                FocusSetter.setTargetView(holder.mNameButton)
                            .setRfView(holder.mNameButton)
                            .setUfView(mAuthNumberLayout.getVisibility() == View.VISIBLE ? mDownLinkBtn :
                                    mQRCodeLayout.getVisibility() == View.VISIBLE ? mQRCodeRefreshBtn :
                                    mSendSMSBtn.isEnabled() ? mSendSMSBtn : mSMSNumber)
                            .setDfView(holder.mNameButton);
            } else if (position == 0) {
                // 첫번째 아이템
                FocusSetter.setTargetView(holder.mNameButton)
                            .setUfView(mAuthNumberLayout.getVisibility() == View.VISIBLE ? mDownLinkBtn :
                                    mQRCodeLayout.getVisibility() == View.VISIBLE ? mQRCodeRefreshBtn :
                                        mSendSMSBtn.isEnabled() ? mSendSMSBtn : mSMSNumber)
                            .setDfView(holder.mNameButton);
            } else {
                FocusSetter.setTargetView(holder.mNameButton)
                            .setUfView(mAuthNumberLayout.getVisibility() == View.VISIBLE ? mDownLinkBtn :
                                    mQRCodeLayout.getVisibility() == View.VISIBLE ? mQRCodeRefreshBtn :
                                        mSendSMSBtn.isEnabled() ? mSendSMSBtn : mSMSNumber)
                            .setDfView(holder.mNameButton);
            }
        }

        /**
         * Holds one row's views, each looked up once when the row is inflated.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private DarkModeLayout mNameButton;
            private View mIconView;
            private TextView mNameText;
            private View mDisconText;
            private View mAddPairingText;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                mNameButton = itemView.findViewById(R.id.btvplus_connect_list_type_holder_main_button);
                mIconView = itemView.findViewById(R.id.btvplus_connect_list_type_holder_icon);
                mNameText = itemView.findViewById(R.id.btvplus_connect_list_type_holder_name_text);
                mDisconText = itemView.findViewById(R.id.btvplus_connect_list_type_holder_disconnect_text);
                mAddPairingText = itemView.findViewById(R.id.btvplus_connect_list_type_holder_add_pairing_text);
            }
        }
    }

}

/*
 * Shows the detail popup for one family set-top-box connection: either one the user made (type
 * 7001, backed by an SSMSendStbItem) or one made to the user (type 7002, backed by an
 * SSMRecvStbItem). onActivityCreated runs init, which reads the type and item from the transition
 * bundle and finishes the popup on bad input. It then runs initLayout, which fills the texts and
 * both nicknames, sets the arrow, hides the edit buttons for received connections, wires the
 * listeners and logs a page-show event. Button clicks open the nickname or SMS alarm screens with
 * the same bundle keys, or open the disconnect popup, and each click is logged. Results come back
 * through onResultBundle, which updates the nicknames and redraws.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.srps.SSMChangeUserInput;
import com.evtavik.google.tv.server.srps.SSMRecvStbItem;
import com.evtavik.google.tv.server.srps.SSMSendStbItem;
import com.evtavik.google.tv.server.util.SSMUtil;

/**
 * mType and mCurItem are shared by every method after init, so init must run before initLayout or
 * the listeners can act.
 */
public class FamilyStbDeviceDetail extends PopupFragment {

    private static final String LOGD = "FamilyStbDeviceDetail";

    /**
     * Kept so the disconnect click can cast it to BaseController and MainActivity; a null activity
     * is only logged here, not rejected.
     */
    private Activity mActivity;

    private ImageView mPreGuideImg;
    private ConstraintLayout mRootLayout;
    private TextView mTitleText;
    private TextView mDescText;
    private TextView mTargetStbGuideText;
    private TextView mMyNickname;
    private TextView mTargetNickname;
    private ImageView mArrowImg;
    private DarkModeButton mNicknameBtn;
    private DarkModeButton mAlertOptionBtn;
    private DarkModeButton mDisconnectBtn;

    // + Data
    private int mType;
    /**
     * Set by init to true for an SSMSendStbItem and false for an SSMRecvStbItem.
     */
    private boolean mIsSendData;
    /**
     * Becomes true only after onResultBundle applies a nickname change to a sent item.
     */
    private boolean mIsModified = false;
    /**
     * Holds either an SSMSendStbItem or an SSMRecvStbItem. Methods cast it according to mType, not
     * by checking its class again.
     */
    private Object mCurItem;


    @Override
    protected int getViewResourceID() {
        return R.layout.f_family_stb_device_detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();

        if (mActivity == null) {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }
        // init can call onFinish and return early, so no layout work is done when the bundle is
        // invalid.
        init();
    }

    private void init() {
        LogUtil.debug(LOGD, "init() called.");
        // Reset first so that a missing transition bundle leaves -1 and fails the type check
        // below.
        mType = -1;

        TransitionBundle bundle = getTransitionBundle();
        if (bundle != null) {
            // The same key is written back by the click listener, so the nickname and alarm
            // screens receive this value unchanged.
            mType = bundle.getInteger("DATA_DETAIL_INFO_FROM", -1);

            Object item = bundle.getObject("DATA_DETAIL_INFO_OBJECT");
            if (item instanceof SSMSendStbItem) {
                mCurItem = (SSMSendStbItem) item;
                mIsSendData = true;
            } else if (item instanceof SSMRecvStbItem) {
                mCurItem = (SSMRecvStbItem) item;
                mIsSendData = false;
            } else {
                LogUtil.debug(LOGD, "init() | mCurItem is not FamilyStbConnectItem. onFinish()");

                // Any other object, including null, ends the popup before the type is checked.
                onFinish();
                return;
            }
        }

        // 7001: 내가 연결한 STB, 7002: 나에게 연결된 STB
        if (mType == -1 || (mType != 7001 && mType != 7002)) {
            LogUtil.debug(LOGD, "init() | mType is empty or not available type. onFinish()");

            onFinish();
            return;
        }

        // Any exception from initLayout is only printed. An example is a type that does not match
        // the item's class, such as 7001 with an SSMRecvStbItem, which makes the cast fail.
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called.");

        // Views are looked up again on every call because onResultBundle reruns this method to
        // redraw.
        mRootLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_device_detail_root_layout);
        mTitleText = (TextView) findViewById(R.id.f_family_stb_device_detail_title);
        mDescText = (TextView) findViewById(R.id.f_family_stb_device_detail_desc);
        mTargetStbGuideText = (TextView) findViewById(R.id.f_family_stb_device_detail_target_stb_guide);

        mMyNickname = (TextView) findViewById(R.id.f_family_stb_device_detail_my_nickname);
        mTargetNickname = (TextView) findViewById(R.id.f_family_stb_device_detail_target_nickname);
        mArrowImg = (ImageView) findViewById(R.id.f_family_stb_device_detail_arrow_img);

        mNicknameBtn = (DarkModeButton) findViewById(R.id.f_family_stb_device_detail_modify_nickname_btn);
        mAlertOptionBtn = (DarkModeButton) findViewById(R.id.f_family_stb_device_detail_modify_alert_option_btn);
        mDisconnectBtn = (DarkModeButton) findViewById(R.id.f_family_stb_device_detail_disconnect_btn);
        mPreGuideImg = (ImageView) findViewById(R.id.f_family_stb_device_detail_back_img);

        Res.setBackground(mRootLayout, Res.drawable.bg_senior_service);
        Res.setBackground(mMyNickname, Res.drawable.img_nickname_h_104);
        Res.setBackground(mArrowImg, Res.drawable.img_stb_conection_arrow_1);
        Res.setBackground(mTargetNickname, Res.drawable.img_nickname_h_104);

        Res.setBackground(mPreGuideImg, Res.drawable.img_key_cancel);

        // For example, mType 7002 makes fromMe false, so the to_me title, description and guide
        // are used, and mCurItem is cast to SSMRecvStbItem.
        boolean fromMe = mType == 7001;
        String title = getString(fromMe ? R.string.f_setting_pairing_family_stb_detail_from_me_title : R.string.f_setting_pairing_family_stb_detail_to_me_title);
        String desc = getString(fromMe ? R.string.f_setting_pairing_family_stb_detail_from_me_desc : R.string.f_setting_pairing_family_stb_detail_to_me_desc);
        String guide = getString(fromMe ? R.string.f_setting_pairing_family_stb_detail_from_me_guide : R.string.f_setting_pairing_family_stb_detail_to_me_guide);

        SSMSendStbItem sendStbItem = null;
        SSMRecvStbItem recvStbItem = null;
        if (fromMe) {
            sendStbItem = (SSMSendStbItem) mCurItem;
        } else {
            recvStbItem = (SSMRecvStbItem) mCurItem;
        }

        // When the item is null the method returns before listeners are attached, so the buttons
        // stay inert.
        if (fromMe) {
            if (sendStbItem == null) {
                LogUtil.debug(LOGD, "initLayout() | sendStbItem is null. return.");

                return;
            }
        } else {
            if (recvStbItem == null) {
                LogUtil.debug(LOGD, "initLayout() | recvStbItem is null. return.");

                return;
            }
        }

        if (mTitleText != null) {
            mTitleText.setText(title);
        }

        if (mDescText != null) {
            mDescText.setText(desc);
        }

        if (mTargetStbGuideText != null) {
            mTargetStbGuideText.setText(guide);
        }

        // 닉네임 표시
        if (mMyNickname != null) {
            String myNickname = "";
            // For a sent item, the local side is the sender and the target is the receiver. For a
            // received item the roles swap, so the recv nickname is shown as "my" name.
            if (fromMe) {
                myNickname = sendStbItem.send_nick_nm;
            } else {
                myNickname = recvStbItem.recv_nick_nm;
            }

            mMyNickname.setText(myNickname);
        }

        if (mTargetNickname != null) {
            String targetNickname = "";
            if (fromMe) {
                targetNickname = sendStbItem.recv_nick_nm;
            } else {
                targetNickname = recvStbItem.send_nick_nm;
            }

            mTargetNickname.setText(targetNickname);
        }

        // Because initLayout also runs after a nickname change, this page-show event is sent again
        // on every redraw.
        sendLog(fromMe);

        if (mArrowImg != null) {
            if (fromMe) {
                // Rotation is set only in the sent case and never reset. A redraw keeps the value
                // from the first pass, which for the same mType is the same anyway.
                mArrowImg.setRotation(180);
            }
        }

        // (R) 시나리오 -
        if (!fromMe) {
            // 닉네임 변경, 알림 옵션 버튼 숨김.
            if (mNicknameBtn != null) {
                mNicknameBtn.setVisibility(View.GONE);
            }

            if (mAlertOptionBtn != null) {
                mAlertOptionBtn.setVisibility(View.GONE);
            }

            // 연결해제 버튼 위치 변경 -
            if (mDisconnectBtn != null) {
                // rightToRight is bound to the parent's id with a zero margin, so the disconnect
                // button sits at the parent's right edge once the other two buttons are GONE.
                ConstraintLayout.LayoutParams disconnectBtnParams = (ConstraintLayout.LayoutParams) mDisconnectBtn.getLayoutParams();
                ViewGroup parent = (ViewGroup) mDisconnectBtn.getParent();
                if (null != parent) {
                    disconnectBtnParams.rightMargin = 0;
                    disconnectBtnParams.rightToRight = parent.getId();
                    mDisconnectBtn.setLayoutParams(disconnectBtnParams);
                }
            }
        }

        mNicknameBtn.setOnFocusChangeListener(mFocusChangeListener);
        mAlertOptionBtn.setOnFocusChangeListener(mFocusChangeListener);
        mDisconnectBtn.setOnFocusChangeListener(mFocusChangeListener);
        mNicknameBtn.setOnClickListener(mClickListener);
        mAlertOptionBtn.setOnClickListener(mClickListener);
        mDisconnectBtn.setOnClickListener(mClickListener);

        // The nickname and alarm buttons can take focus only for sent connections. The disconnect
        // button can always take focus, so a received connection has exactly one focusable button.
        mNicknameBtn.setFocusable(fromMe);
        mNicknameBtn.setFocusableInTouchMode(fromMe);
        mAlertOptionBtn.setFocusable(fromMe);
        mAlertOptionBtn.setFocusableInTouchMode(fromMe);
        mDisconnectBtn.setFocusable(true);
        mDisconnectBtn.setFocusableInTouchMode(true);
        (fromMe ? mNicknameBtn : mDisconnectBtn).setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold));
    }

    /**
     * The category depends only on fromMe: sent items are logged as RECV_CONNECT and received
     * items as SEND_CONNECT. Both use the sender nickname as keyword and the receiver nickname as
     * result.
     */
    private void sendLog(boolean fromMe) {
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
        if (fromMe) {
            SSMSendStbItem sendStbItem = (SSMSendStbItem) mCurItem;
            actionBody.setCategory(eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.RECV_CONNECT);
            actionBody.setKeyword(sendStbItem.send_nick_nm);
            actionBody.setResult(sendStbItem.recv_nick_nm);
        } else {
            SSMRecvStbItem recvStbItem = (SSMRecvStbItem) mCurItem;
            actionBody.setCategory(eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.SEND_CONNECT);
            actionBody.setKeyword(recvStbItem.send_nick_nm);
            actionBody.setResult(recvStbItem.recv_nick_nm);
        }

        NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();
        naviBuilder
                .setPageId(eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_STATUS)
                .setActionId(eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setActionBody(actionBody)
                .setPagePath(eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_STATUS_CONFIG);

        // Builds a PAGE_SHOW event for the family STB status page and passes it to the shared send
        // manager.
        NewMenuNaviSendManager.getInstance().processEvent(naviBuilder);
    }

    private View.OnFocusChangeListener mFocusChangeListener = (v, hasFocus) -> {
        // Reads focus from the view itself rather than the callback flag: bold when focused,
        // medium otherwise. Views that are not DarkModeButtons are ignored.
        Typeface typeFace = FontManager.getInstance().getFontTypeFace(v.hasFocus() ? FontManager.eFontType.SK_Btv_Bold : FontManager.eFontType.SK_Btv_Medium);
        if (v instanceof DarkModeButton) {
            ((DarkModeButton) v).setTypeface(typeFace);
        }
    };

    /**
     * Only the three buttons get this listener, so one of the branches below always sets the
     * category.
     */
    private View.OnClickListener mClickListener = v -> {
        NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY category = null;
        TransitionBundle bundle = null;

        if (v == mNicknameBtn) {
            category = eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.EDIT_NICKNAME;
            bundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_DEVICE_NICKNAME_MODIFY);
            // The keys match those init reads, so the opened screen gets the same type and the
            // same item object.
            bundle.putInteger("DATA_DETAIL_INFO_FROM", mType);
            bundle.putObject("DATA_DETAIL_INFO_OBJECT", mCurItem);
            sendBundle(bundle);
        } else if (v == mAlertOptionBtn) {
            category = eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.CONFIG;
            bundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_DEVICE_SMS_ALARM);
            bundle.putInteger("DATA_DETAIL_INFO_FROM", mType);
            bundle.putObject("DATA_DETAIL_INFO_OBJECT", mCurItem);
            sendBundle(bundle);
        } else if (v == mDisconnectBtn) {
            category = eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.RELEASE;

            UIControlManager manager = UIControlManager.getInstance((BaseController) mActivity);

            // The popup is shown only if a POPUP_FAMILY_STB_DISCONNECT fragment is not already
            // open, so repeated clicks cannot stack popups; a missing manager also skips it.
            if (manager != null && !manager.isExistFragment(TransitionBundle.eFragmentType.POPUP_FAMILY_STB_DISCONNECT)) {
                FamilyStbPopupManager stbManager = FamilyStbPopupManager.getInstance((MainActivity) mActivity);
                stbManager.showPopupDisconnect(mCurItem);
            } else {
                LogUtil.debug(LOGD, "mClickListener() | already exist POPUP_FAMILY_STB_DISCONNECT. do nothing.");
            }
        }

        // Every click is logged with the same page and action ids; only the category tells which
        // button was pressed.
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
        actionBody.setCategory(category);

        NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();
        naviBuilder
                .setPageId(eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_STATUS)
                .setActionId(eNEW_MENU_NAVI_ACTION_ID.CLICK_CONNECTED_STB_CONFIG)
                .setActionBody(actionBody)
                .setPagePath(eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_STATUS_CONFIG);
        NewMenuNaviSendManager.getInstance().processEvent(naviBuilder);

    };

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected void onResultBundle(ResultBundle bundle) {
        super.onResultBundle(bundle);
        try {
            LogUtil.info(LOGD, "onReceiveBundle() called");

            if (bundle.getBundleType() == BaseBundle.eBundleType.FRAGMENT_RESULT) {
                String booleanModify = bundle.getString("DATA_MODIFY_BOOLEAN");

                if ("01".equalsIgnoreCase(booleanModify)) {
                    SSMChangeUserInput response = (SSMChangeUserInput) bundle.getObject("DATA_MODIFY_RESULT_OBJECT");

                    // The edit goes through a copy and is then copied back into the existing
                    // mCurItem object, so its reference is kept rather than replaced. Received
                    // items are left unchanged, but the layout is still redrawn.
                    SSMSendStbItem updatedData = new SSMSendStbItem();
                    if (mCurItem instanceof SSMSendStbItem) {
                        updatedData.copy((SSMSendStbItem) mCurItem);

                        // The response maps nick_nm to the sender name and tgt_nick_nm to the
                        // receiver name.
                        updatedData.send_nick_nm = response.nick_nm;
                        updatedData.recv_nick_nm = response.tgt_nick_nm;

                        ((SSMSendStbItem) mCurItem).copy(updatedData);
                        mIsModified = true;
                    }

                    initLayout();
                } else if ("02".equalsIgnoreCase(booleanModify)) {
                    // The item is replaced here without a redraw, so the screen keeps showing the
                    // previous texts.
                    mCurItem = (SSMSendStbItem) bundle.getObject("DATA_MODIFY_RESULT_OBJECT");
                }
            }
        } catch (Exception e) {
            // Errors are only printed, such as a missing response object or a result object of the
            // wrong class, and the popup stays open.
            SSMUtil.print(LOGD, "get Receive bundle error");
        }
    }

    @Override
    public boolean isFullUi() {
        // Reports that this popup uses a full UI.
        return true;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    protected String getLogTag() {
        return null;
    }

}

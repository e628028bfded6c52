/*
 * Shows the family set-top box usage agreement as a full-screen popup and lets the user scroll it
 * with the D-pad before confirming. init() logs a page-show event and asks FamilyStbServer for
 * preset data, and the server replies through mServerHandler. The handler picks the agreement text
 * and passes it to initLayout, which works out how many scroll steps the text needs. mKeyListener
 * and updateScroll move the text and thumb one step at a time, and the confirm button only becomes
 * focusable at the last step. Confirming logs a click and may forward the preset data to the
 * family step screen.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.srps.SSMFamilyAgreeNickNameInfo;

public class FamilyStbUsingConfirm extends PopupFragment {

    private static final String LOGD = "FamilyStbUsingConfirm";

    private Activity mActivity;

    private DarkModeButton mConfirmBtn;
    private ConstraintLayout mRootLayout;
    private ConstraintLayout mScrollLayout;
    private ImageView mScrollThumb;
    private TextView mContentsText;

    /**
     * Highest scroll index, set by initLayout once the text is laid out; updateScroll keeps
     * mCurrentIndex between 0 and this value.
     */
    private int mCount;
    /**
     * Current scroll step, starting at 0 with the text at its top.
     */
    private int mCurrentIndex;
    /**
     * Thumb travel in pixels per scroll step, so that at step mCount the thumb has moved 87.5dp.
     */
    private float mScrollValue;
    /**
     * Read from the transition bundle; stays null when no bundle was passed, which falls through
     * to the default text choices below.
     */
    private String mBeforeUiType;
    /**
     * Set only when the server returns code 57222 with an SSMFamilyAgreeNickNameInfo; otherwise it
     * stays null.
     */
    private SSMFamilyAgreeNickNameInfo mPresetData;

    /**
     * Logs the confirm click, then closes the popup in every case.
     */
    private View.OnClickListener mClickListener = view -> {
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_AGREEMENT)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_CONFIRM_BUTTON)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_AGREEMENT);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
        // Only a popup opened from pairing hands the preset data on to the FAMILY_STEP fragment,
        // with the service flag set to true.
        if ("PAIRING".equalsIgnoreCase(mBeforeUiType)) {
            TransitionBundle bundleTemp = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STEP);
            bundleTemp.putBoolean("DATA_SERVICE_OK_BOOLEAN", true);
            bundleTemp.putObject("DATA_PRESET_OBJECT", mPresetData);
            sendBundle(bundleTemp);
        }
        onFinish();
    };

    /**
     * Consumes only key-down presses of D-pad up and down, so other keys keep their default
     * handling; the result of updateScroll is ignored.
     */
    private View.OnKeyListener mKeyListener = (view, i, keyEvent) -> {
        boolean isUpdated = false;
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (i) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                isUpdated = true;
                updateScroll(i);
                break;
            }
        }
        return isUpdated;
    };

    /**
     * Receives the server reply on this handler's thread and always returns false.
     */
    private Handler mServerHandler = new Handler(msg -> {
        if(msg == null){
            return false;
        }
        // Skips replies that arrive after the fragment is detached, since getString and
        // findViewById need an attached fragment.
        if(!isAdded()){
            return false;
        }
        LogUtil.debug(LOGD, "mServerHandler called. | " + msg.what);
        String contentsData = "";
        switch (msg.what){
            // On success the text depends on where the popup came from: RECEIVER_CONFIRM_POPUP
            // shows tgt_agreement_text, and PAIRING or any other value, null included, shows
            // agreement_text. A payload of another type leaves the text empty. Codes other than
            // the three handled here never call initLayout.
            case 57222:
                if(msg.obj instanceof SSMFamilyAgreeNickNameInfo){
                    mPresetData = (SSMFamilyAgreeNickNameInfo) msg.obj;
                    if ("PAIRING".equalsIgnoreCase(mBeforeUiType)) {
                        contentsData = mPresetData.agreement_text;
                    }else if ("RECEIVER_CONFIRM_POPUP".equalsIgnoreCase(mBeforeUiType)){
                        contentsData = mPresetData.tgt_agreement_text;
                    }else{
                        contentsData = mPresetData.agreement_text;
                    }
                }
                initLayout(contentsData);
                break;
            // Both error codes fall back to the built-in agreement text from resources.
            case 57223:
            case 57224:
                LogUtil.debug(LOGD, "mServerHandler | ETC | ERROR");
                initLayout(getString(R.string.f_setting_pairing_family_stb_using_confirm_contents));
                break;
        }
        return false;
    });

    @Override
    protected int getViewResourceID() {
        return R.layout.f_family_stb_using_confirm;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null activity is only logged, and init() still runs.
        if ((mActivity = getActivity()) == null) {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }
        init();
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    private void init() {
        LogUtil.debug(LOGD, "init() called.");
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.CONNECT_FAMILY_STB_AGREEMENT)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETUP_CONNECT_FAMILY_STB_AGREEMENT);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
        final TransitionBundle dataObj = getTransitionBundle();
        if (dataObj != null) {
            mBeforeUiType = dataObj.getString("DATA_STRING_BEFORE_TYPE");
        }
        LogUtil.debug(LOGD, "init() from: " + mBeforeUiType);
        mRootLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_using_confirm_root_layout);
        Res.setBackground(mRootLayout, Res.drawable.bg_senior_service);
        // 데이터 요청하기
        FamilyStbServer.INSTANCE.requestPreSetData(mServerHandler);
    }

    private void initLayout(String datas) {
        LogUtil.debug(LOGD, "initLayout() called.");
        String setContents = "";
        // Null and empty input both become an empty string before being set on the TextView.
        if (TextUtils.isEmpty(datas)) {
            setContents = "";
        } else {
            setContents = datas;
        }

        mContentsText = (TextView) findViewById(R.id.f_family_stb_using_confirm_contents);
        mScrollLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_using_confirm_scroll);
        mScrollThumb = (ImageView) findViewById(R.id.f_family_stb_using_confirm_scroll_thumb);
        mConfirmBtn = (DarkModeButton) findViewById(R.id.f_family_stb_using_confirm_btn);
        mConfirmBtn.setOnClickListener(mClickListener);
        // The button starts unfocusable so focus stays on the text until the reader reaches the
        // last scroll step.
        mConfirmBtn.setFocusable(false);
        mConfirmBtn.setFocusableInTouchMode(false);

        mContentsText.setText(setContents);
        mContentsText.setOnKeyListener(mKeyListener);
        // Posted so the code runs after layout, when getLineCount reflects the wrapped text
        // instead of 0.
        mContentsText.post(() -> {
            // number of scroll steps for the lines beyond the first visible 9
            int lineCnt = 0;
            // Example: 14 lines gives lineCnt 1 for an even count, then 5/2 = 2, plus 1 for the
            // odd remainder, plus 1 more, so mCount is 4. With 13 lines, 4/2 = 2 and nothing is
            // added, so mCount is 2.
            if (mContentsText.getLineCount() % 2 == 0) {
                lineCnt = 1;
            }
            mCount = (mContentsText.getLineCount() - 9) / 2;
            boolean hasModule = (mContentsText.getLineCount() - 9) % 2 == 1;
            if (hasModule) {
                mCount++;
            }
            if (lineCnt == 1) {
                mCount++;
            }
            // Text that fits in the 9 visible lines does not show the scrollbar. The button takes
            // focus directly instead.
            boolean hasScrollInfo = mContentsText.getLineCount() > 9;
            mScrollLayout.setVisibility(hasScrollInfo ? View.VISIBLE : View.GONE);
            if (hasScrollInfo) {
                // For example, with mCount 4 each step moves the thumb by a quarter of 87.5dp in
                // pixels.
                mScrollValue = (float) AndroidUtil.changeDP2Pixel(87.5f) / mCount;
                mContentsText.requestFocus();
                FocusSetter.setTargetView(mConfirmBtn).setLfView(mConfirmBtn).setRfView(mConfirmBtn)
                        .setUfView(mContentsText).setDfView(mConfirmBtn);
            } else {
                mConfirmBtn.setFocusable(true);
                mConfirmBtn.setFocusableInTouchMode(true);
                mConfirmBtn.requestFocus();
                FocusSetter.setTargetView(mConfirmBtn).setLfView(mConfirmBtn).setRfView(mConfirmBtn)
                        .setUfView(mConfirmBtn).setDfView(mConfirmBtn);
            }
        });
    }

    /**
     * Returns true when the index would leave the range 0..mCount, with no scroll; returns false
     * after a scroll.
     */
    private boolean updateScroll(int direction) {
        int setScrollIndex = 0;
        int scrollValue = 0;
        switch (direction) {
        case KeyEvent.KEYCODE_DPAD_UP:
            setScrollIndex = mCurrentIndex - 1;
            scrollValue = -83;
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            setScrollIndex = mCurrentIndex + 1;
            scrollValue = 83;
            break;
        default:
            return true;
        }
        // Pressing up at step 0 does nothing. Pressing down past the last step moves focus to the
        // button, which became focusable at step mCount.
        if (setScrollIndex < 0) {
            return true;
        } else if (setScrollIndex > mCount) {
            mConfirmBtn.requestFocus();
            return true;
        }
        // Each step scrolls the text by a fixed 83 pixels, while the thumb position comes from the
        // step index times mScrollValue.
        mContentsText.scrollBy(0, scrollValue);
        float scrollHeight = setScrollIndex * mScrollValue;
        mScrollThumb.setY(scrollHeight);
        mCurrentIndex = setScrollIndex;
        LogUtil.debug(LOGD, "updateScroll() | " + setScrollIndex + " | " + scrollValue + " | " + scrollHeight + " | "
                + mCount);
        // Reaching the last step unlocks the button, so the next down press can give it focus.
        if (mCurrentIndex == mCount) {
            mConfirmBtn.setFocusable(true);
            mConfirmBtn.setFocusableInTouchMode(true);
        }
        return false;
    }
}

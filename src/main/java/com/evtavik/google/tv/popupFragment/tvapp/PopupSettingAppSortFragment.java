/*
 * A popup that lets the user pick one of three app sort orders. onActivityCreated runs init, which
 * reads the saved sort type from STBAPIManager, and then initLayout, which wires the views and
 * marks the radio matching that saved value. Clicking a radio records the pending choice in
 * mSelectedSort. Confirm saves the choice through setAppNGameSortType and closes with a
 * ResultBundle, while cancel closes without saving.
 */
package com.evtavik.google.tv.popupFragment.tvapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;

public class PopupSettingAppSortFragment extends PopupFragment {

    private static final String LOGD = "PopupSettingAppSortFragment";

    public static final String SORT_SETTING_PREF = "SORT_SETTING_PREF";

    public static final String SETTING_SORT_VALUE = "SETTING_SORT_VALUE";
    /**
     * Key under which the confirmed sort code is returned in the ResultBundle passed to onFinish.
     */
    public static final String SETTING_VALUE_RESULT_BUNDLE = "SETTING_VALUE_RESULT_BUNDLE";

    private DarkModeButton mConfirmBtn;
    private DarkModeButton mCancelBtn;
    private ConstraintLayout mRootLayout;

    private DarkModeRadioButton mRadioLatestUsedLayout;
    private DarkModeRadioButton mRadioKorLayout;
    private DarkModeRadioButton mRadioEngLayout;

    private STBAPIManager mStbApiManager;

    /**
     * mPropSelectedSort is the value read when the popup opens. mSelectedSort stays null until a
     * radio is clicked or confirm resolves a value.
     */
    private String mPropSelectedSort;
    private String mSelectedSort;

    private static final int STATE_SELECTED = android.R.attr.state_selected;
    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private static final int STATE_FOCUSED = android.R.attr.state_focused;

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_tvapp_setting_app_sort;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    public void onActivityCreated(Bundle args) {
        super.onActivityCreated(args);

        // init has to run first because setSortRadio, reached from initLayout, switches on
        // mPropSelectedSort; a switch on a null String throws NullPointerException.
        init();
        initLayout();
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
    }

    /**
     * Raising the focused radio in its parent's drawing order keeps its focused background from
     * being drawn under its siblings.
     */
    private View.OnFocusChangeListener mRadioFocusChangeListener = (view, hasFocus) -> {
        if (hasFocus) {
            view.bringToFront();
        }
    };

    /**
     * Clearing all three before selecting the clicked one keeps exactly one radio selected. A
     * click from any other view would leave all three cleared and mSelectedSort unchanged.
     */
    private View.OnClickListener mRadioClickListener = (view) -> {
        mRadioLatestUsedLayout.setSelected(false);
        mRadioKorLayout.setSelected(false);
        mRadioEngLayout.setSelected(false);
        if (view == mRadioLatestUsedLayout) {
            mRadioLatestUsedLayout.setSelected(true);
            mSelectedSort = "APP_SORT_LATEST_USED";
        } else if (view == mRadioKorLayout) {
            mRadioKorLayout.setSelected(true);
            mSelectedSort = "APP_SORT_KOR";
        } else if (view == mRadioEngLayout) {
            mRadioEngLayout.setSelected(true);
            mSelectedSort = "APP_SORT_ENG";
        }
    };

    private View.OnClickListener mBtnClickListener = (view) -> {
        if (view == mConfirmBtn) {
            // When no radio was clicked, the saved value is used. A saved "APP_SORT_DEFAULT" is
            // then replaced by whichever radio is selected. For example, saved DEFAULT gives index
            // 0 in setSortRadio, which selects the latest-used radio, so confirming without a
            // click stores "APP_SORT_LATEST_USED".
            if (TextUtils.isEmpty(mSelectedSort)) {
                mSelectedSort = mPropSelectedSort;
                if ("APP_SORT_DEFAULT".equals(mSelectedSort)) {
                    if (mRadioLatestUsedLayout.isSelected()) {
                        mSelectedSort = "APP_SORT_LATEST_USED";
                    } else if (mRadioKorLayout.isSelected()) {
                        mSelectedSort = "APP_SORT_KOR";
                    } else if (mRadioEngLayout.isSelected()) {
                        mSelectedSort = "APP_SORT_ENG";
                    } else {
                        mSelectedSort = "APP_SORT_DEFAULT";
                    }
                }
            }
        } else {
            // Cancel closes with no result bundle and writes nothing. A click from any other view
            // is ignored.
            if (view == mCancelBtn) {
                onFinish();
                return;
            }
            return;
        }

        // The choice is saved to the manager before the result is handed back, so a listener
        // reading the manager sees the new value.
        mStbApiManager.setAppNGameSortType(mSelectedSort);
        ResultBundle bundle = new ResultBundle();

        bundle.putString(SETTING_VALUE_RESULT_BUNDLE, mSelectedSort);
        onFinish(bundle);
    };

    private void init() {
        LogUtil.info(LOGD, "init() called");

        mStbApiManager = STBAPIManager.getInstance();

        mPropSelectedSort = mStbApiManager.getAppNGameSortType();
        LogUtil.debug(LOGD, "init(), mPropSelectedSort : " + mPropSelectedSort);
    }

    private void initLayout() {
        mRootLayout = (ConstraintLayout) findViewById(R.id.popup_tvapp_root_layout);

        mRadioLatestUsedLayout = (DarkModeRadioButton) findViewById(R.id.tvapp_setting_sort_latest_used);
        mRadioKorLayout = (DarkModeRadioButton) findViewById(R.id.tvapp_setting_sort_kor);
        mRadioEngLayout = (DarkModeRadioButton) findViewById(R.id.tvapp_setting_sort_eng);
        mConfirmBtn = (DarkModeButton) findViewById(R.id.tvapp_setting_sort_confirm_btn);
        mCancelBtn = (DarkModeButton) findViewById(R.id.tvapp_setting_sort_cancel_btn);

        mRadioLatestUsedLayout.setText("최신 사용 순");
        mRadioKorLayout.setText("가나다 > ABC 순");
        mRadioEngLayout.setText("ABC > 가나다 순");

        mRadioLatestUsedLayout.setOnClickListener(mRadioClickListener);
        mRadioKorLayout.setOnClickListener(mRadioClickListener);
        mRadioEngLayout.setOnClickListener(mRadioClickListener);

        mRadioLatestUsedLayout.setOnFocusChangeListener(mRadioFocusChangeListener);
        mRadioKorLayout.setOnFocusChangeListener(mRadioFocusChangeListener);
        mRadioEngLayout.setOnFocusChangeListener(mRadioFocusChangeListener);

        mRadioLatestUsedLayout.setBackground(getActivity().getDrawable(R.drawable.darkmode_selector_button));
        mRadioKorLayout.setBackground(getActivity().getDrawable(R.drawable.darkmode_selector_button));
        mRadioEngLayout.setBackground(getActivity().getDrawable(R.drawable.darkmode_selector_button));

        // Confirm and close take their labels from string resources; the radio labels above are
        // fixed in code.
        mConfirmBtn.setText(getString(R.string.popup_btn_confirm));
        mCancelBtn.setText(getString(R.string.popup_btn_close));

        mConfirmBtn.setOnClickListener(mBtnClickListener);
        mCancelBtn.setOnClickListener(mBtnClickListener);

        // Called last because it needs the radios found above and mPropSelectedSort set by init.
        setSortRadio();
    }

    private void setSortRadio() {
        LogUtil.debug(LOGD, "setSort() called");
        mRadioLatestUsedLayout.setSelected(false);
        mRadioKorLayout.setSelected(false);
        mRadioEngLayout.setSelected(false);

        int selectedIndex;
        // The saved code is first mapped to an index. Any code not listed gives -1, which leaves
        // all radios cleared and requests focus on none of them.
        switch (mPropSelectedSort) {
            case "APP_SORT_KOR":
                selectedIndex = 2;
                break;
            case "APP_SORT_ENG":
                selectedIndex = 3;
                break;
            case "APP_SORT_LATEST_USED":
                selectedIndex = 1;
                break;
            case "APP_SORT_DEFAULT":
                selectedIndex = 0;
                break;
            default:
                selectedIndex = -1;
                break;
        }

        switch (selectedIndex) {
            // "APP_SORT_DEFAULT" (0) and "APP_SORT_LATEST_USED" (1) both select, focus and raise
            // the latest-used radio, so the screen shows no separate default option.
            case 0:
                mRadioLatestUsedLayout.setSelected(true);
                mRadioLatestUsedLayout.requestFocus();
                mRadioLatestUsedLayout.bringToFront();
                return;
            case 1:
                mRadioLatestUsedLayout.setSelected(true);
                mRadioLatestUsedLayout.requestFocus();
                mRadioLatestUsedLayout.bringToFront();
                return;
            case 2:
                mRadioKorLayout.setSelected(true);
                mRadioKorLayout.requestFocus();
                mRadioKorLayout.bringToFront();
                return;
            case 3:
                mRadioEngLayout.setSelected(true);
                mRadioEngLayout.requestFocus();
                mRadioEngLayout.bringToFront();
                return;
            default:
                return;
        }
    }

}

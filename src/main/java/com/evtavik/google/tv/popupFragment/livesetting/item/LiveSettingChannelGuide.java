/*
 * Builds a three-option radio group that stores a live channel info code, "3", "5" or "0", through
 * STBAPIManager. The constructor inflates the layout, and init wires the same click and focus
 * listeners to all three buttons, then preselects the button that matches the stored code. A click
 * writes that button's code, leaves exactly one button selected, updates wing guide visibility and
 * sends a menu navigation event. focusIn lets the caller move focus onto whichever button is
 * selected.
 */
package com.evtavik.google.tv.popupFragment.livesetting.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.popupFragment.livesetting.LiveSettingItem;

import java.util.Arrays;

public class LiveSettingChannelGuide extends BaseView {
    /**
     * This singleton is fetched in init, and the click listener relies on it being set before any
     * click arrives.
     */
    private STBAPIManager mSTBAPIManager;
    private DarkModeRadioButton mEPGVisible1, mEPGVisible2, mEPGVisibleNonUse;
    /**
     * All three buttons share this listener, which identifies the clicked button by reference.
     * Each branch sets the selection of all three buttons explicitly, so exactly one ends up
     * selected.
     */
    private View.OnClickListener mRadioClickListener = view -> {
        NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();

        if (view == mEPGVisible1) {
            actionBody.setResult(mEPGVisible1.getText());
            mSTBAPIManager.setLiveChannelInfo("3");
            mEPGVisible1.setSelected(true);
            mEPGVisible2.setSelected(false);
            mEPGVisibleNonUse.setSelected(false);
            // The first two options turn the wing guide on only when wing use is reported as "1";
            // otherwise its visibility is left as it was.
            if ("1".equalsIgnoreCase(mSTBAPIManager.getWingUse()))
                mSTBAPIManager.setWingGuideVisible("1");
        } else if (view == mEPGVisible2) {
            actionBody.setResult(mEPGVisible2.getText());
            mSTBAPIManager.setLiveChannelInfo("5");
            mEPGVisible1.setSelected(false);
            mEPGVisible2.setSelected(true);
            mEPGVisibleNonUse.setSelected(false);
            if ("1".equalsIgnoreCase(mSTBAPIManager.getWingUse()))
                mSTBAPIManager.setWingGuideVisible("1");
        } else if (view == mEPGVisibleNonUse) {
            actionBody.setResult(mEPGVisibleNonUse.getText());
            mSTBAPIManager.setLiveChannelInfo("0");
            mEPGVisible1.setSelected(false);
            mEPGVisible2.setSelected(false);
            mEPGVisibleNonUse.setSelected(true);
            // The non-use option always hides the wing guide, whatever wing use reports.
            mSTBAPIManager.setWingGuideVisible("0");
        } else {
            // Clicks from any other view are ignored and produce no navigation event.
            return;
        }

        // The event records the item's type as its category and the clicked button's text as its
        // result.
        actionBody.setCategory(mItem.type);

        naviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_PLAY_SETUP_VALUE)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG_SETUP)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG_SETUP)
                .setActionBody(actionBody);

        NewMenuNaviSendManager.getInstance().processEvent(naviBuilder);
    };

    /**
     * Raises the focused button above its siblings within their parent.
     */
    private View.OnFocusChangeListener mRadioFocusChangeListener = (view, hasFocus) -> {
        if (hasFocus) {
            view.bringToFront();
        }
    };

    public LiveSettingChannelGuide(BaseFragment baseFragment, LiveSettingItem item, ViewGroup rootLayout) {
        super(baseFragment, item, rootLayout);

        // attachToRoot is false, so rootLayout only supplies layout params and the view is not
        // added to it here.
        mRoot = LayoutInflater.from(mActivity).inflate(R.layout.v_live_setting_channel_guide, rootLayout, false);

        init();
    }

    private void init() {
        mEPGVisible1 = mRoot.findViewById(R.id.v_live_setting_channel_epg_visible1);
        mEPGVisible2 = mRoot.findViewById(R.id.v_live_setting_channel_epg_visible2);
        mEPGVisibleNonUse = mRoot.findViewById(R.id.v_live_setting_channel_epg_visible_non_use);

        for (DarkModeRadioButton radioButton : Arrays.asList(mEPGVisible1, mEPGVisible2, mEPGVisibleNonUse)) {
            radioButton.setOnClickListener(mRadioClickListener);
            radioButton.setOnFocusChangeListener(mRadioFocusChangeListener);
        }

        // Pressing left from any option moves focus to the view whose id is the item's keyId.
        mEPGVisible1.setNextFocusLeftId(mItem.keyId);
        mEPGVisible2.setNextFocusLeftId(mItem.keyId);
        mEPGVisibleNonUse.setNextFocusLeftId(mItem.keyId);

        mSTBAPIManager = STBAPIManager.getInstance();

        String lLiveChInfo = mSTBAPIManager.getLiveChannelInfo();

        // Codes are matched case-insensitively. Any other stored value leaves all three buttons
        // unselected, so focusIn falls back to the base result false.
        if (lLiveChInfo.equalsIgnoreCase("3")) {
            mEPGVisible1.setSelected(true);
            mEPGVisible2.setSelected(false);
            mEPGVisibleNonUse.setSelected(false);
        } else if (lLiveChInfo.equalsIgnoreCase("5")) {
            mEPGVisible1.setSelected(false);
            mEPGVisible2.setSelected(true);
            mEPGVisibleNonUse.setSelected(false);
        } else if (lLiveChInfo.equalsIgnoreCase("0")) {
            mEPGVisible1.setSelected(false);
            mEPGVisible2.setSelected(false);
            mEPGVisibleNonUse.setSelected(true);
        }
    }

    @Override
    public boolean focusIn() {
        // Focus goes to the selected option, and the returned value is the result of requestFocus.
        if (mEPGVisible1.isSelected()) {
            return mEPGVisible1.requestFocus();
        } else if (mEPGVisible2.isSelected()) {
            return mEPGVisible2.requestFocus();
        } else if (mEPGVisibleNonUse.isSelected()) {
            return mEPGVisibleNonUse.requestFocus();
        }

        return super.focusIn();
    }
}

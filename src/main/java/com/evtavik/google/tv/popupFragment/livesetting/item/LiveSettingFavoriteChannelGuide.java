/*
 * Shows a use / don't-use radio pair for a guide setting in the live setting popup and writes the
 * choice back through STBAPIManager. The constructor inflates the layout, then init wires both
 * buttons, marks the stored setting and enables the pair unless the live channel info reads "0". A
 * click writes the same "1" or "0" to both the guide-visible and use settings, updates the
 * selection and reports the click through NewMenuNaviSendManager; focusIn moves focus to the
 * selected button.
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
import java.util.List;

public class LiveSettingFavoriteChannelGuide extends BaseView
{
    private static final String LOGD = "FavoriteChannelGuide";

    private DarkModeRadioButton mUseBtn;
    private DarkModeRadioButton mNonUseBtn;

    public LiveSettingFavoriteChannelGuide(BaseFragment baseFragment, LiveSettingItem item, ViewGroup container)
    {
        super(baseFragment, item, container);
        // init looks the buttons up in mRoot, so the layout must be inflated first.
        mRoot = LayoutInflater.from(mActivity).inflate(R.layout.v_live_setting_favorite_channel_guide, container, false);
        init();
    }

    /**
     * Use writes "1" and don't-use writes "0" to both settings together, and the clicked button's
     * text goes into the event body as the result.
     */
    private View.OnClickListener mRadioClickListener = v -> {
        final NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        final NewMenuNaviActionBody body = new NewMenuNaviActionBody();
        body.setCategory(mItem.type);
        if (v == mUseBtn) {
            body.setResult(mUseBtn.getText());
            mUseBtn.setSelected(true);
            mNonUseBtn.setSelected(false);
            STBAPIManager.getInstance().setWingGuideVisible("1");
            STBAPIManager.getInstance().setWingUse("1");
        } else if (v == mNonUseBtn) {
            body.setResult(mNonUseBtn.getText());
            mUseBtn.setSelected(false);
            mNonUseBtn.setSelected(true);
            STBAPIManager.getInstance().setWingGuideVisible("0");
            STBAPIManager.getInstance().setWingUse("0");
        }
        else {
            // A click from any other view sends no event.
            return;
        }

        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_PLAY_SETUP_VALUE)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG_SETUP)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG_SETUP)
                .setActionBody(body);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
    };

    /**
     * Raises the focused button to the top of its parent's drawing order so a sibling does not
     * draw over it.
     */
    private View.OnFocusChangeListener mRadioFocusChangeListener = (v, focused) -> {
        if (focused) {
            v.bringToFront();
        }
    };

    private void init()
    {
        mUseBtn = mRoot.findViewById(R.id.v_live_setting_channel_wing_guide_use);
        mNonUseBtn = mRoot.findViewById(R.id.v_live_setting_channel_wing_guide_non_use);

        final List<DarkModeRadioButton> list = Arrays.asList(mUseBtn, mNonUseBtn);
        for (DarkModeRadioButton b : list) {
            b.setOnClickListener(mRadioClickListener);
            b.setOnFocusChangeListener(mRadioFocusChangeListener);
        }
        // Pressing left from either button moves focus to the view whose id is mItem.keyId.
        mUseBtn.setNextFocusLeftId(mItem.keyId);
        mNonUseBtn.setNextFocusLeftId(mItem.keyId);

        // Only "0" or "1" picks a button; any other stored value leaves both unselected, so
        // focusIn falls back to the base class.
        final String wingGuideVisible = STBAPIManager.getInstance().getWingGuideVisible();
        if (wingGuideVisible.equalsIgnoreCase("0")) {
            mUseBtn.setSelected(false);
            mNonUseBtn.setSelected(true);
        } else if (wingGuideVisible.equalsIgnoreCase("1")) {
            mUseBtn.setSelected(true);
            mNonUseBtn.setSelected(false);
        }

        // With the constant first, a null result enables the buttons; only "0", in any case,
        // disables them.
        if("0".equalsIgnoreCase(STBAPIManager.getInstance().getLiveChannelInfo())){
            mUseBtn.setEnabled(false);
            mNonUseBtn.setEnabled(false);
        }else{
            mUseBtn.setEnabled(true);
            mNonUseBtn.setEnabled(true);
        }
    }

    /**
     * Focus goes to the selected button, or to the base class's choice when neither is selected.
     */
    @Override
    public boolean focusIn()
    {
        if (mUseBtn.isSelected()) {
            return mUseBtn.requestFocus();
        }
        if (mNonUseBtn.isSelected()) {
            return mNonUseBtn.requestFocus();
        }

        return super.focusIn();
    }
}

/*
 * Shows a two-choice audio-language setting in the live setting popup and applies the choice to
 * the player. The constructor inflates the layout into mRoot, then init wires both radio buttons,
 * reads the multiplex flag and channel id from the TransitionBundle, and marks the current choice
 * using STBAPIManager. A click stores the language for mChannelId, switches the player's audio
 * track, updates the selection and reports the click through NewMenuNaviSendManager. focusIn hands
 * focus to the selected button.
 */
package com.evtavik.google.tv.popupFragment.livesetting.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.popupFragment.livesetting.LiveSettingItem;

import java.util.Arrays;
import java.util.List;

public class LiveSettingChannelVoice extends BaseView
{
    private static final String LOGD = LiveSettingChannelVoice.class.getSimpleName();
    private AVDvbService mCurrentChannelInfo;
    private DarkModeRadioButton mKorVoice;
    private DarkModeRadioButton mEngVoice;
    /**
     * True only when the bundle flag is set and sign-language playback is off; it also decides
     * whether both buttons are enabled.
     */
    private boolean mMultiPlex;
    /**
     * Read from the bundle only when mMultiPlex is true; otherwise it keeps the default 0.
     */
    private int mChannelId;

    public LiveSettingChannelVoice(BaseFragment baseFragment, LiveSettingItem item, ViewGroup container, TransitionBundle data)
    {
        super(baseFragment, item, container);
        // init looks the buttons up in mRoot, so the layout must be inflated before it runs.
        mRoot = LayoutInflater.from(mActivity).inflate(R.layout.v_live_setting_channel_voice, container, false);
        init(data);
    }

    /**
     * Raises the focused button to the top of its parent's drawing order so a sibling does not
     * draw over it.
     */
    private View.OnFocusChangeListener mRadioFocusChangeListener = (v, focused) -> {
        if (focused) {
            v.bringToFront();
        }
    };

    private void init(TransitionBundle data) {
        mKorVoice = mRoot.findViewById(R.id.v_live_setting_channel_mutivoice_kr);
        mEngVoice = mRoot.findViewById(R.id.v_live_setting_channel_mutivoice_eng);

        final List<DarkModeRadioButton> list = Arrays.asList(mKorVoice, mEngVoice);
        for (DarkModeRadioButton b : list) {
            b.setOnClickListener(mRadioClickListener);
            b.setOnFocusChangeListener(mRadioFocusChangeListener);
        }
        // Pressing left from either button moves focus to the view whose id is mItem.keyId.
        mKorVoice.setNextFocusLeftId(mItem.keyId);
        mEngVoice.setNextFocusLeftId(mItem.keyId);
        mMultiPlex = data.getBoolean("DATA_BOOLEAN_MULTIPLEX", false);
        mCurrentChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
        // Sign-language playback overrides the bundle flag, leaving both buttons disabled with
        // neither selected.
        if (PlayerManager.getInstance(mActivity).isPlayingSignLanguage()) {
            mMultiPlex = false;
        }
        if (mMultiPlex){
            mChannelId = data.getInteger("PopupChannelId");
            // The current channel's service id decides the first mark: a default-language result
            // selects the first button, anything else selects the second.
            if(STBAPIManager.getInstance().isDefaultAudioLanguage(mCurrentChannelInfo.getSid())){
                mKorVoice.setSelected(true);
                mEngVoice.setSelected(false);
            }else{
                mKorVoice.setSelected(false);
                mEngVoice.setSelected(true);
            }
        }
        // Disabled buttons get no user clicks, so the listener only acts once mChannelId has been
        // read from the bundle.
        mKorVoice.setEnabled(mMultiPlex);
        mEngVoice.setEnabled(mMultiPlex);
    }

    /**
     * The first button maps to setAudioLanguage(mChannelId, true) and track 0, the second to false
     * and track 1; the button text becomes the event's result.
     */
    private View.OnClickListener mRadioClickListener = v -> {
        final NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        final NewMenuNaviActionBody body = new NewMenuNaviActionBody();
        body.setCategory(mItem.type);
        if (v == mKorVoice) {
            body.setResult(mKorVoice.getText());
            STBAPIManager.getInstance().setAudioLanguage(mChannelId, true);
            PlayerManager.getInstance(mActivity).setAudioTrack(0);
            mKorVoice.setSelected(true);
            mEngVoice.setSelected(false);
        } else if (v == mEngVoice) {
            body.setResult(mEngVoice.getText());
            STBAPIManager.getInstance().setAudioLanguage(mChannelId, false);
            PlayerManager.getInstance(mActivity).setAudioTrack(1);
            mKorVoice.setSelected(false);
            mEngVoice.setSelected(true);
        } else {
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
     * Focus goes to the selected button; when neither is selected, as in the non-multiplex case,
     * the base class decides.
     */
    @Override
    public boolean focusIn()
    {
        if (mKorVoice.isSelected()) {
            return mKorVoice.requestFocus();
        }
        if (mEngVoice.isSelected()) {
            return mEngVoice.requestFocus();
        }

        return super.focusIn();
    }
}

/*
 * Shows the stored audio output delay as a label beside a button. Clicking the button tunes to a
 * live channel, opens the sound delay popup and reports the click as a menu-navigation event. The
 * delay is read once during construction, through init and setDelayText, so the label shows the
 * value as of that time.
 */
package com.evtavik.google.tv.popupFragment.livesetting.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.popupFragment.livesetting.LiveSettingItem;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;

public class LiveSettingSoundDelay extends BaseView {
    private static final String LOGD = "LiveSettingSoundDelay";
    private DarkModeButton mDelayBtn;
    private TextView mDelayTextView;

    /**
     * Holds the delay value from the most recent setDelayText call.
     */
    private int iAudioDelay = 0;

    private android.view.View.OnClickListener mBtnClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            // 음성 출력 딜레이 설정 팝업이 떠야함.
            LogUtil.debug(LOGD, "DelayBtn Click");

            // 실시간 채널로 이동
            PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
            // getDefaultChannelInfo returns -1 when no default exists; that case falls back to
            // LivePlayer.DEFAULT_CHANNEL_SERVICE_ID.
            int defaultId = ServerGlobal.getInstance().getDefaultChannelInfo();  // 없을 경우 -1
            AVDvbService currentChannel = STBGlobal.getInstance().getCurrentChannelInfo();// 현재 채널 객체 가져오기

            if(defaultId == -1){
                defaultId = LivePlayer.DEFAULT_CHANNEL_SERVICE_ID;
            }

            // The current channel's sid is used only when a current channel exists and is neither
            // a VOD nor an audio channel. Otherwise the default id is used, in either case stored
            // as a string.
            playBundle.putString("DATA_STRING_SERVICE_ID", String.valueOf(currentChannel != null && (currentChannel.getChannelType() != LivePlayer.VOD_CHANNEL && currentChannel.getChannelType() != LivePlayer.AUDIO_CHANNEL) ? currentChannel.getSid() : defaultId));
            playBundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH",SSMEnumData.eENTRY_PATH.ENTRY_PATH_NONE);
            // Tunes without showing the mini EPG or the GUI. The live play bundle is processed
            // before the popup transition bundle.
            playBundle.putObject("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG",true);
            playBundle.putObject("DATA_BOOLEAN_LIVE_HIDE_GUI", true);
            STBGlobal.getInstance().getMainActivity().processBundle(playBundle);

            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_SOUND_DELAY);
            STBGlobal.getInstance().getMainActivity().processBundle(transitionBundle);

            NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
            NewMenuNaviActionBody body = new NewMenuNaviActionBody();
            // The logged result is the button's current text.
            body.setResult(mDelayBtn.getText());

            body.setCategory(mItem.type);
            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_PLAY_SETUP_VALUE)
                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG_SETUP)
                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG_SETUP)
                    .setActionBody(body);
            NewMenuNaviSendManager.getInstance().processEvent(builder);
        }
    };

    public LiveSettingSoundDelay(BaseFragment fragment, LiveSettingItem item, ViewGroup parentView) {
        super(fragment, item, parentView);
        mRoot = LayoutInflater.from(mActivity).inflate(R.layout.v_live_setting_sound_delay, parentView, false);
        init();
    }

    private void init() {
        mDelayBtn = mRoot.findViewById(R.id.v_live_setting_sound_delay_btn);
        mDelayTextView = mRoot.findViewById(R.id.v_live_setting_sound_delay_text);
        mDelayBtn.setOnClickListener(mBtnClickListener);
        mDelayBtn.setNextFocusLeftId(mItem.keyId);

        setDelayText();
    }

    /**
     * The stored delay is divided by 1000 and formatted to two decimals with the default locale.
     * Zero shows "+0.00" and any other value gets a "-" prefix, so 250 shows "-0.25", each
     * followed by the unit suffix.
     */
    private void setDelayText(){
        int delayTime = STBAPIManager.getInstance().getAudioDelay();
        iAudioDelay = delayTime;

        if(delayTime == 0){
            mDelayTextView.setText("+0.00초");
        }else{
            String sDelay = String.format("%.2f",((float)delayTime / (float) 1000));
            mDelayTextView.setText("-"+sDelay+"초");
        }
    }

    /**
     * Focus goes straight to the delay button, and the result of requestFocus is returned.
     */
    @Override
    public boolean focusIn() {
        return mDelayBtn.requestFocus();
    }
}

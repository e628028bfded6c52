/*
 * Lets the user adjust the set-top box audio delay with a seek bar, and each change is applied at
 * once through STBAPIManager and logged as a menu navigation event. initLayout reads the current
 * delay and converts it to a seek bar position. Save keeps the new value, Reset sets it to 0, and
 * Cancel only closes the popup. onDestroyView puts the original delay back unless Save was pressed
 * and removes the BACK observer. If the popup was closed by Save, by Cancel or after a BACK
 * key-down, onDestroyView also sends a SETTING transition bundle that asks to land on the sound
 * delay menu.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.SettingRootLayout;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;

public class PopupSoundDelay extends PopupFragment {

    private final static String LOGD = "PopupSoundDelay";

    private ConstraintLayout mBGLayout;
    private DarkModeButton mSaveBtn, mCancelBtn, mResetBtn;
    /**
     * iAudioDelay is the delay read when the popup opens, and it is the value restored on close
     * without saving. Progress 6 is the no-delay position.
     */
    private int iAudioDelay, mSeekBarProgress = 6;
    private SeekBar mDelaySeekBar;
    /**
     * This flag is true only after Save, and it is what stops onDestroyView from restoring
     * iAudioDelay.
     */
    private boolean mIsSave = false ;
    /**
     * This flag is set by Save, by Cancel and by any BACK key-down, but not by Reset. It makes
     * onDestroyView send the bundle that lands on the sound delay menu.
     */
    private boolean mIsBackSetting = false ;
    /**
     * The last delay as seconds with two decimals (150 becomes "0.15"), used as the result text
     * when Save is logged.
     */
    private String mClickSendNavi  = "0.0" ;

    public PopupSoundDelay() {
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_sound_delay;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    public void onReceiveBundle(BaseBundle b) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLayout();
    }

    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mSaveBtn) {
                NewMenuNaviBuilder newMenuNaviBuilder = new NewMenuNaviBuilder() ;
                NewMenuNaviActionBody body = new NewMenuNaviActionBody() ;
                body.setMenuName("화면/음향 설정") ;
                body.setCategory("음향 지연 설정") ;
                body.setConfig("") ;
                // A nonzero value is logged with a leading "-" and zero is logged as "+0.00". For
                // example, "0.10" becomes "-0.10초".
                if(!"0.00".equalsIgnoreCase(mClickSendNavi)){
                    body.setResult("-" + mClickSendNavi + "초") ;
                }else{
                    body.setResult("+0.00" + "초") ;
                }

                newMenuNaviBuilder.setActionBody(body)
                        .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_SETTING_CARD_MENU)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.SETTING)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETTING) ;
                NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder) ;
                // Marks the delay as kept so onDestroyView does not roll it back.
                mIsSave = true ;
                mIsBackSetting = true ;
                onFinish();
            } else if (v == mResetBtn) {
                // The delay is written as 0 directly. setProgress(6) also fires onProgressChanged
                // whenever the position actually moves, which writes 0 again and logs a stepper
                // event.
                STBAPIManager.getInstance().setAudioDelay(0);
                mDelaySeekBar.setProgress(6);
                mSaveBtn.requestFocus() ;
            } else {
                mIsBackSetting = true ;
                onFinish();
            }
        }
    };

    KeyEventObservable.KeyEventObserver mBackKeyListener = new KeyEventObservable.KeyEventObserver() {
        @Override
        public void onKeyEvent(KeyEventBundle b) {
            // BACK only records that the popup is closing back to the settings screen. No onFinish
            // call is made here.
            mIsBackSetting = true ;
        }
    };

    private void initLayout() {
        LogUtil.info(LOGD, "initLayout called");

        iAudioDelay = STBAPIManager.getInstance().getAudioDelay();
        mBGLayout = (ConstraintLayout) findViewById(R.id.popup_delay_bg);

        mDelaySeekBar = mBGLayout.findViewById(R.id.popup_delay_seekbar);
        mSaveBtn = (DarkModeButton) mBGLayout.findViewById(R.id.popup_delay_save_btn);
        mCancelBtn = (DarkModeButton) mBGLayout.findViewById(R.id.popup_delay_cancel_btn);
        mResetBtn = (DarkModeButton) mBGLayout.findViewById(R.id.popup_delay_reset_btn);

        // A separate observer object is registered, and onDestroyView removes that same object.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, mBackKeyListener);

        AndroidUtil.setScrimVodBottom(mBGLayout);

        mSaveBtn.setOnClickListener(mBtnClickListener);
        mCancelBtn.setOnClickListener(mBtnClickListener);
        mResetBtn.setOnClickListener(mBtnClickListener);

        mDelaySeekBar.setThumb(getResources().getDrawable(R.drawable.bg_smart_font_white));
        // each seek bar step is 50 ms of delay, progress 6 means no delay
        mSeekBarProgress = 6 - (iAudioDelay / 50);
        mDelaySeekBar.setProgress(mSeekBarProgress);

        // Starting value for the Save log in case the bar is never moved. For example, a delay of
        // 150 gives "0.15".
        mClickSendNavi = String.format("%.2f", ((float)iAudioDelay /1000.000f)) ;
        mDelaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // This reverses the mapping in initLayout: progress 4 gives (6 - 4) * 50 = 100,
                // and progress 0 gives 300. It runs for programmatic changes too, because fromUser
                // is not checked.
                int delay = (6 - progress) * 50;
                STBAPIManager.getInstance().setAudioDelay(delay);
                String toSendOksusu = String.format("%.2f", ((float)delay /1000.000f)) ;
                mClickSendNavi = toSendOksusu ;
                sendNewMenuNavi(toSendOksusu) ;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void sendNewMenuNavi(String value){
        NewMenuNaviBuilder newMenuNaviBuilder = new NewMenuNaviBuilder() ;
        NewMenuNaviActionBody body = new NewMenuNaviActionBody() ;

        // Same sign rule as the Save log, so zero is reported as "+0.00" and any other value as
        // negative.
        if(!"0.00".equalsIgnoreCase(value)){
            body.setResult("-" + value + "초") ;
        }else{
            body.setResult("+0.00" + "초") ;
        }

        body.setCategory("음향 지연 시간 조정") ;

        newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_DELAY_STEPPER_SET_VALUE)
                          .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG_SETUP)
                          .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG_SETUP)
                          .setActionBody(body) ;

        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder) ;
    }

    @Override
    public boolean isFullUi() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If Save was never pressed, every other way out restores the delay that was in effect
        // when the popup opened, and this includes closing after a Reset.
        if(!mIsSave){
            STBAPIManager.getInstance().setAudioDelay(iAudioDelay);
        }

        KeyEventObservable.getInstance().removeObserver(mBackKeyListener);

        // Asks for the settings screen to reopen on the SOUNDDELAY menu entry.
        if(mIsBackSetting==true){
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING) ;
            bundle.putString("REQUEST_LANDING_MENU" , SettingRootLayout.MenuType.SOUNDDELAY.getStr()) ;
            sendBundle(bundle);
        }
    }
}

/*
 * Lets the user choose between Korean and English audio for a channel. onActivityCreated reads the
 * channel URI, the channel id and the PID and codec values from the transition bundle, closing at
 * once if the URI is missing, then init builds the screen. init creates two radio-style language
 * buttons plus apply and cancel buttons, and takes the initial choice from the set-top API's
 * default-language query. Clicking a language button only moves the selection between the two
 * buttons. Apply closes the popup, stores the choice through setAudioLanguage and, when hosted in
 * MainActivity, switches the player's audio track and shows a confirmation toast; cancel only
 * closes.
 */
package com.evtavik.google.tv.popupFragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.shadow.ShadowFocusButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.res.Res;

public class PopupAudioMultiplex extends PopupFragment{

    public static final String POPUP_CHANNEL_URI = "PopupChannelUri";
    public static final String POPUP_CHANNEL_ID = "PopupChannelId";
    public static final String POPUP_KOREAN_PID = "PopupKoreanPid";
    public static final String POPUP_KOREAN_CODEC = "PopupKoreanCodec";
    public static final String POPUP_ENGLISH_PID = "PopupEnglishPid";
    public static final String POPUP_ENGLISH_CODEC = "PopupEnglishCodec";

    private String mChannelUri;
    private int mChannelId;
    private int mKoreanPid;
    private int mKoreanCodec;
    private int mEnglishPid;
    private int mEnglishCodec;

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_audio_multiplex;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mChannelUri = getTransitionBundle().getString(POPUP_CHANNEL_URI);
        // The URI is the only required input: when it is null the popup closes and none of the
        // integer values are read.
        if(mChannelUri == null){
            onFinish();
            return;
        }

        mChannelId = getTransitionBundle().getInteger(POPUP_CHANNEL_ID);
        mKoreanPid = getTransitionBundle().getInteger(POPUP_KOREAN_PID);
        mKoreanCodec = getTransitionBundle().getInteger(POPUP_KOREAN_CODEC);
        mEnglishPid = getTransitionBundle().getInteger(POPUP_ENGLISH_PID);
        mEnglishCodec = getTransitionBundle().getInteger(POPUP_ENGLISH_CODEC);

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    private void init () {
        Context context = getActivity();
        FileManager.getInstance();

        ConstraintLayout base = (ConstraintLayout) findViewById(R.id.popup_audio_multiplex_layout);
        ShadowFocusButton buttonKorean = (ShadowFocusButton) base.findViewById(R.id.popup_audio_multiplex_korean_button);
        ShadowFocusButton buttonEnglish = (ShadowFocusButton) base.findViewById(R.id.popup_audio_multiplex_english_button);
        ShadowFocusButton btnBottom1 = (ShadowFocusButton) base.findViewById(R.id.popup_audio_multiplex_bottom_1_button);
        ShadowFocusButton btnBottom2 = (ShadowFocusButton) base.findViewById(R.id.popup_audio_multiplex_bottom_2_button);

        Res.setBackground(base, Res.drawable.bg_popup_portion);
        buttonKorean.setBackground(getResources().getDrawable(R.drawable.btn_bg_f4f4f4));
        buttonEnglish.setBackground(getResources().getDrawable(R.drawable.btn_bg_f4f4f4));

        // Any of these four may be null; a null drawable is skipped below, so the radio icon shows
        // nothing in that focused/selected state.
        Drawable radioDarkUnc = Res.getDrawable(context, Res.drawable.radio_dar_unc_nor);
        Drawable radioDarkChe = Res.getDrawable(context, Res.drawable.radio_dar_che_nor);
        Drawable radioUncFoc = Res.getDrawable(context, Res.drawable.radio_unc_foc);
        Drawable radioCheFoc = Res.getDrawable(context, Res.drawable.radio_che_foc);
        // Radio icon per focused/selected combination
        StateListDrawable koreanStateListDrawable = new StateListDrawable();
        if (radioDarkUnc != null) {
            // A negated attribute means the state must be absent, so the four entries cover every
            // focused/selected combination; for example, focused but not selected shows
            // radioUncFoc.
            koreanStateListDrawable.addState(new int[]{-android.R.attr.state_focused,-android.R.attr.state_selected}, radioDarkUnc);
        }
        if (radioUncFoc != null) {
            koreanStateListDrawable.addState(new int[]{android.R.attr.state_focused,-android.R.attr.state_selected}, radioUncFoc);
        }
        if (radioDarkChe != null) {
            koreanStateListDrawable.addState(new int[]{-android.R.attr.state_focused,android.R.attr.state_selected}, radioDarkChe);
        }
        if (radioCheFoc != null) {
            koreanStateListDrawable.addState(new int[]{android.R.attr.state_focused,android.R.attr.state_selected}, radioCheFoc);
        }
        // English gets its own StateListDrawable because a drawable holds the current state of the
        // one view that displays it.
        StateListDrawable enlishStateListDrawable = new StateListDrawable();
        if (radioDarkUnc != null) {
            enlishStateListDrawable.addState(new int[]{-android.R.attr.state_focused,-android.R.attr.state_selected}, radioDarkUnc);
        }
        if (radioUncFoc != null) {
            enlishStateListDrawable.addState(new int[]{android.R.attr.state_focused,-android.R.attr.state_selected}, radioUncFoc);
        }
        if (radioDarkChe != null) {
            enlishStateListDrawable.addState(new int[]{-android.R.attr.state_focused,android.R.attr.state_selected}, radioDarkChe);
        }
        if (radioCheFoc != null) {
            enlishStateListDrawable.addState(new int[]{android.R.attr.state_focused,android.R.attr.state_selected}, radioCheFoc);
        }

        // An 8dp gap, converted to pixels, separates the radio icon from the button label.
        buttonKorean.setCompoundDrawablePadding(AndroidUtil.changeDP2Pixel(8));
        buttonKorean.setCompoundDrawablesWithIntrinsicBounds(koreanStateListDrawable, null, null, null);
        buttonKorean.setText(context.getString(R.string.popup_audio_multiplex_korean));
        buttonEnglish.setCompoundDrawablePadding(AndroidUtil.changeDP2Pixel(8));
        buttonEnglish.setCompoundDrawablesWithIntrinsicBounds(enlishStateListDrawable, null, null, null);
        buttonEnglish.setText(context.getString(R.string.popup_audio_multiplex_english));
        // The first color applies when the button is not focused and the second when it is
        // focused; selection does not change the text color.
        int[][] textColorStates = {{-android.R.attr.state_focused}, {android.R.attr.state_focused}};
        buttonKorean.setTextColor(new ColorStateList(textColorStates, new int[]{Color.parseColor("#4a4a4a"), Color.parseColor("#f5513f")}));
        buttonEnglish.setTextColor(new ColorStateList(textColorStates, new int[]{Color.parseColor("#4a4a4a"), Color.parseColor("#f5513f")}));
        btnBottom1.setText(context.getString(R.string.popup_audio_multiplex_apply_button));
        btnBottom2.setText(context.getString(R.string.popup_audio_multiplex_cancel_button));

        // A click marks this language selected, clears the other and moves focus to apply; nothing
        // is stored until apply is pressed.
        buttonKorean.setOnClickListener((view) -> {
            view.setSelected(true);
            buttonEnglish.setSelected(false);
            btnBottom1.requestFocus();
        });
        buttonEnglish.setOnClickListener((view) -> {
            view.setSelected(true);
            buttonKorean.setSelected(false);
            btnBottom1.requestFocus();
        });

        // A true result from the default-language query preselects Korean, false preselects
        // English, and focus starts on the preselected button.
        if (STBAPIManager.getInstance().isDefaultAudioLanguage(mChannelId)) {
            buttonKorean.setSelected(true);
            buttonEnglish.setSelected(false);
            buttonKorean.requestFocus();
        } else {
            buttonKorean.setSelected(false);
            buttonEnglish.setSelected(true);
            buttonEnglish.requestFocus();
        }
        btnBottom1.setOnClickListener((view) -> {
            // The popup is closed first, then the choice is read from the buttons' selected state
            // and applied.
            onFinish();
            STBAPIManager stapiManager = STBAPIManager.getInstance();
            int audioTrack = 0;
            String title = null;
            // Korean selected stores true and uses audio track 0 with the Korean label; otherwise
            // it stores false and uses track 1 with the English label.
            if (buttonKorean.isSelected()) {
                stapiManager.setAudioLanguage(mChannelId,true);
                audioTrack = 0;
                title = "한국어";
            } else {
                stapiManager.setAudioLanguage(mChannelId,false);
                audioTrack = 1;
                title = "영어";
            }
            FragmentActivity activity = getActivity();
            // Only when hosted by MainActivity is the player's track switched and the toast shown;
            // otherwise only the stored language changes.
            if (activity instanceof MainActivity) {
                PlayerManager manager = PlayerManager.getInstance((MainActivity)activity);
                manager.setAudioTrack(audioTrack);
                AndroidUtil.showToastDescMainSub(getActivity().getApplicationContext(), title , "선택하신 언어로 변경 되었습니다.\n일부 프로그램은 기능이 지원되지 않습니다.");
            }
        });

        // Cancel closes the popup, and any selection made with the language buttons is never
        // stored.
        btnBottom2.setOnClickListener(((view -> {
            onFinish();
        })));
    }
}

/*
 * Builds one live-setting row with three toggle rows and a pair of subtitle-style radio buttons,
 * and keeps them in step with accessibility flags stored through STBAPIManager. The constructor
 * inflates the layout. initLayout then looks up the views and builds their state-list drawables,
 * and init attaches listeners and reads the stored flags into selected states. Clicks on the
 * toggles, the radio pair and the settings button go through one shared listener, which writes the
 * matching flag, updates the selected state and reports a menu-navigation event. setSubtitle is
 * the one place that enables the radio pair and routes right-focus from mVision to it.
 */
package com.evtavik.google.tv.popupFragment.livesetting.item;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioHearingImpairedSettingButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeTextView;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.popupFragment.livesetting.LiveSettingItem;
import com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingManager;
import com.evtavik.google.tv.res.Res;

import java.util.Arrays;
import java.util.List;

public class LiveSettingHearingVisionSign extends BaseView {
    private static final String                            LOGD                = "LiveSettingHearingVisionSign";
    /**
     * Android attribute ids used in state sets; setCheckBoxImage negates them to mean the state
     * must be absent.
     */
    private static final int STATE_FOCUSED = android.R.attr.state_focused;
    private static final int STATE_SELECTED = android.R.attr.state_selected;
    private ConstraintLayout RootLayout;
    private ConstraintLayout mainLayout;
    private ConstraintLayout smartLayout;
    /**
     * Button that opens the smart font settings popup; it takes part in focus only when smart
     * subtitles are selected.
     */
    private DarkModeLayout   smartSubtitleSettingLayout;
    
    /**
     * mHearing reads and writes the vision-impaired flag and shows the vision-impaired label,
     * while mVision reads and writes the hearing-impaired flag, in the listener, in initLayout and
     * in init alike.
     */
    private DarkModeLayout   mHearing;
    private DarkModeLayout   mVision;
    private DarkModeLayout   mSignLanguage;

    /**
     * mDefaultSubtitle and mSmartSubtitle act as a two-way choice of subtitle font, enabled only
     * while the hearing-impaired flag is on.
     */
    private DarkModeRadioHearingImpairedSettingButton mDefaultSubtitle;
    private DarkModeRadioButton   mSmartSubtitle;
    private View smartSubtitleSettingView;
    private TextView subTextView;
    
    private STBAPIManager                                  mSTBAPIManager;
    private PlayerManager                                  mPlayerManager;

    /**
     * Dispatches on view identity. The logged result is the label string of the clicked control. A
     * view that matches none of the branches returns before any event is sent.
     */
    private View.OnClickListener mOnClickListener = view -> {

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody body = new NewMenuNaviActionBody();

        if(view == mHearing){

            body.setResult(mActivity.getResources().getString(R.string.f_popup_setting_channel_vision_impaired_desc));

            // The view's selected state stands for the current flag value, so a click flips it.
            // Turning it on also stores the language "kor" and plays the enable TTS message.
            if (mHearing.isSelected()) {
                mSTBAPIManager.setVisionImpaired("0");
                mHearing.setSelected(false);
                TtsManager.getInstance().playTts(new int[] { R.string.set_tts_disable });
            } else {
                mSTBAPIManager.setVisionImpaired("1");
                mSTBAPIManager.setVisionPairedLanguage("kor");
                mHearing.setSelected(true);
                TtsManager.getInstance().playTts(new int[] { R.string.set_tts_enable });
            }

        } else if(view == mVision){

            body.setResult(mActivity.getResources().getString(R.string.f_popup_setting_channel_hearing_impaired_desc));

            if (mVision.isSelected()) {
                mSTBAPIManager.setHearingImpaired("0");
                // Passing null disables the radio pair and leaves their selected states as they
                // were.
                setSubtitle(false,null);
                mVision.setSelected(false);
            } else {
                mSTBAPIManager.setHearingImpaired("1");
                mSTBAPIManager.setHearingImpairedLanguage("kor");
                // On enabling, any stored font other than DEFAULT is reset to DEFAULT, so the pair
                // always starts on the default choice. For example, a stored "SMART" becomes
                // "DEFAULT" and only mDefaultSubtitle ends up selected.
                String currentSmartSubtitle = mSTBAPIManager.getHearingImpairedFont();
                if(!"DEFAULT".equalsIgnoreCase(currentSmartSubtitle)) {
                    HearingImpairedSmartFontSettingManager.getInstance().setSmartHearingImpairedFont("DEFAULT");
                    currentSmartSubtitle = "DEFAULT";
                }
                setSubtitle(true,currentSmartSubtitle);

                // currentSmartSubtitle is DEFAULT on every path by this point, so smart caption
                // text is cleared whenever a player manager exists.
                if(mPlayerManager != null && "DEFAULT".equalsIgnoreCase(currentSmartSubtitle)){
                    mPlayerManager.clearSmartCcText();
                }
                mVision.setSelected(true);
            }

        } else if(view == mSignLanguage){

            body.setResult(mActivity.getResources().getString(R.string.f_popup_setting_channel_sign_language_desc));

            if (mSignLanguage.isSelected()) {
                mSTBAPIManager.setSignLanguage("0");
                mSignLanguage.setSelected(false);
                // Turning sign language off also closes the sign-language playback, but only if it
                // is currently playing.
                if(mPlayerManager != null && mPlayerManager.isPlayingSignLanguage()){
                    mPlayerManager.closeSignLanguage();
                }
            } else {
                mSTBAPIManager.setSignLanguage("1");
                mSignLanguage.setSelected(true);
            }

        } else if(view == mDefaultSubtitle){

            body.setResult(mActivity.getResources().getString(R.string.f_setting_user_hearingimpaired_setting_default));

            // The font is written through HearingImpairedSmartFontSettingManager and the two radio
            // states are set by hand, keeping exactly one of them selected.
            HearingImpairedSmartFontSettingManager.getInstance().setSmartHearingImpairedFont("DEFAULT");
            mDefaultSubtitle.setSelected(true);
            mSmartSubtitle.setSelected(false);
            if(mPlayerManager != null){
                mPlayerManager.clearSmartCcText();
            }
        } else if(view == mSmartSubtitle){

            body.setResult(mActivity.getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart));

            // Unlike the DEFAULT branch, choosing SMART leaves any current smart caption text in
            // place.
            HearingImpairedSmartFontSettingManager.getInstance().setSmartHearingImpairedFont("SMART");
            mDefaultSubtitle.setSelected(false);
            mSmartSubtitle.setSelected(true);
        } else if(view == smartSubtitleSettingLayout){

            body.setResult(mActivity.getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart_btn));

            // Opens the smart font settings popup with the background-dim flag set.
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_HEARING_IMPAIRED_SMART_FONT_SETTING);
            transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            mActivity.processBundle(transitionBundle);
        } else return;

        // Every handled click is reported under this row's category on the mini-EPG setup page.
        body.setCategory(mItem.type);
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_PLAY_SETUP_VALUE)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG_SETUP)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG_SETUP)
                .setActionBody(body);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
    };

    /**
     * Raises the focused view above its siblings in the drawing order.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = (view, hasFocus) -> {
        if (hasFocus) {
            view.bringToFront();
        }
    };

    /**
     * Attached only to mSmartSubtitle. It consumes every DPAD_RIGHT key-down, so focus never moves
     * right on its own. Focus jumps to the settings button only when smart subtitles are selected.
     * Other keys and key-ups pass through.
     */
    private View.OnKeyListener mOnKeyListener = (view, keyCode, keyEvent) -> {
        if(keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            if(view == mSmartSubtitle && mSmartSubtitle.isSelected()){
                smartSubtitleSettingLayout.requestFocus();
            }
            return true;
        } else return false;
    };

    /**
     * mRoot must be inflated before initLayout looks up views, and init must come after initLayout
     * because it uses those views. The layout is not attached to parentView here.
     */
    public LiveSettingHearingVisionSign(BaseFragment fragment, LiveSettingItem item, ViewGroup parentView) {
        super(fragment, item, parentView);
        mRoot = LayoutInflater.from(mActivity).inflate(R.layout.v_live_setting_hearing_vision_sign, parentView, false);
        initLayout();
        init();
    }

    private void initLayout() {
        RootLayout  =   mRoot.findViewById(R.id.v_live_setting_hearing_vision_sign_main_layout);
        subTextView =   mRoot.findViewById(R.id.v_live_setting_hearing_vision_sing_sub);
        mainLayout      =       mRoot.findViewById(R.id.v_live_setting_layout);

        mHearing        =        mRoot.findViewById(R.id.v_live_setting_hearing_check_btn);
        mVision         =        mRoot.findViewById(R.id.v_live_setting_vision_check_btn);
        mSignLanguage   =        mRoot.findViewById(R.id.v_live_setting_sign_language_check_btn);
        smartLayout     =        mRoot.findViewById(R.id.v_live_setting_default_subtitle_setting_layout);
        mDefaultSubtitle=        mRoot.findViewById(R.id.v_live_setting_default_subtitle_setting_btn);
        mSmartSubtitle  =        mRoot.findViewById(R.id.v_live_setting_smart_subtitle_setting_btn);

        smartSubtitleSettingLayout =     mRoot.findViewById(R.id.btv_setting_user_hearing_impaired_use_smart_setting_btn);
        smartSubtitleSettingView = mRoot.findViewById(R.id.v_live_setting_smart_subtitle_setting_view);

        // Each toggle row contains the same child ids for its image and label, so the same label,
        // background and checkbox drawable setup is repeated for all three.
        View hearing = mHearing.findViewById(R.id.btv_setting_radio_button_img);
        TextView hearingText = mHearing.findViewById(R.id.btv_setting_radio_button_text);
        hearingText.setText(R.string.f_popup_setting_channel_vision_impaired_desc);
        mHearing.setBackgroundResource(R.drawable.darkmode_selector_button);

        setCheckBoxImage(hearing);

        View vision = mVision.findViewById(R.id.btv_setting_radio_button_img);
        TextView visionText = mVision.findViewById(R.id.btv_setting_radio_button_text);
        visionText.setText(R.string.f_popup_setting_channel_hearing_impaired_desc);
        mVision.setBackgroundResource(R.drawable.darkmode_selector_button);

        setCheckBoxImage(vision);

        View sign = mSignLanguage.findViewById(R.id.btv_setting_radio_button_img);
        TextView signText = mSignLanguage.findViewById(R.id.btv_setting_radio_button_text);
        signText.setText(R.string.f_popup_setting_channel_sign_language_desc);
        mSignLanguage.setBackgroundResource(R.drawable.darkmode_selector_button);

        setCheckBoxImage(sign);

        smartLayout.setVisibility(View.VISIBLE);

        // StateListDrawable uses the first entry that matches, so the focused-and-enabled entry
        // must come first. Every other combination shows the default tooltip image.
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{
                android.R.attr.state_enabled,
                android.R.attr.state_focused},
                Res.getDrawable(mActivity, Res.drawable.btn_live_sub_tooltip_sel));
        sd.addState(new int[]{
                android.R.attr.state_enabled,
                -android.R.attr.state_focused},
                Res.getDrawable(mActivity, Res.drawable.btn_live_sub_tooltip_def));
        sd.addState(new int[]{
                -android.R.attr.state_enabled},
                Res.getDrawable(mActivity, Res.drawable.btn_live_sub_tooltip_def));
        mDefaultSubtitle.setBackground(sd);

        ImageView tooltipImg = mDefaultSubtitle.getRadioImage();
        DarkModeTextView tooltipText = mDefaultSubtitle.getTextView();

        // The radio image becomes a 21dp square centred vertically, 23.5dp from the left edge. The
        // text is then placed 8dp to the right of it, aligned to the top.
        ConstraintLayout.LayoutParams ivLp = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(21), AndroidUtil.changeDP2Pixel(21));

        ivLp.leftToLeft  =  ConstraintLayout.LayoutParams.PARENT_ID;
        ivLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        ivLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        ivLp.leftMargin =   AndroidUtil.changeDP2Pixel(23.5f);
        tooltipImg.setLayoutParams(ivLp);
        ConstraintLayout.LayoutParams tvLp = (ConstraintLayout.LayoutParams) tooltipText.getLayoutParams();
        tvLp.leftToRight    =   tooltipImg.getId();
        tvLp.leftMargin =   AndroidUtil.changeDP2Pixel(8);
        tvLp.topToTop   =   ConstraintLayout.LayoutParams.PARENT_ID;
        tvLp.topMargin  =   AndroidUtil.changeDP2Pixel(0);
        tooltipText.setLayoutParams(tvLp);

        // Settings icon with separate default and selected drawables.
        Res.setBackground(smartSubtitleSettingView, Res.drawable.ic_setting_def, Res.drawable.ic_setting_sel);
    }

    private void init() {
        mSTBAPIManager = STBAPIManager.getInstance();
        mPlayerManager = PlayerManager.getInstance(mActivity);


        // The four DarkModeLayout controls share the click and focus listeners. The radio buttons
        // are wired separately below because they are other types.
        List<DarkModeLayout> mCheckBtnList = Arrays.asList(mHearing, mVision, mSignLanguage, smartSubtitleSettingLayout);
        for (DarkModeLayout darkModeLayout : mCheckBtnList) {
            darkModeLayout.setOnClickListener(mOnClickListener);
            darkModeLayout.setOnFocusChangeListener(mOnFocusChangeListener);
        }

        mDefaultSubtitle.setOnClickListener(mOnClickListener);
        mSmartSubtitle.setOnClickListener(mOnClickListener);

        mDefaultSubtitle.setOnFocusChangeListener(mOnFocusChangeListener);
        mSmartSubtitle.setOnFocusChangeListener(mOnFocusChangeListener);

        mSmartSubtitle.setOnKeyListener(mOnKeyListener);
        
        // Flags are stored as strings, and only an exact "1" counts as on. null or any other value
        // leaves the view unselected.
        String sHearingImpairedChecked = mSTBAPIManager.getHearingImpaired();
        boolean isHearingImpairedChecked = "1".equals(sHearingImpairedChecked);
        mVision.setSelected("1".equals(sHearingImpairedChecked));

        String sVisionImpairedChecked = mSTBAPIManager.getVisionImpaired();
        mHearing.setSelected("1".equals(sVisionImpairedChecked));

        String sSignLanguageChecked = mSTBAPIManager.getSignLanguage();
        mSignLanguage.setSelected("1".equals(sSignLanguageChecked));

        String currentSmartSubtitle = mSTBAPIManager.getHearingImpairedFont();
        // The radio pair's enabled state follows the hearing-impaired flag, which mVision shows.
        setSubtitle(isHearingImpairedChecked,currentSmartSubtitle);
        // Left from any toggle row returns to the item's key view. A next-focus id that equals the
        // view's own id keeps focus in place, so right on mHearing or mSignLanguage goes nowhere.
        mHearing.setNextFocusLeftId(mItem.keyId);
        mVision.setNextFocusLeftId(mItem.keyId);
        mSignLanguage.setNextFocusLeftId(mItem.keyId);

        mHearing.setNextFocusRightId(mHearing.getId());
        mSignLanguage.setNextFocusRightId(mSignLanguage.getId());

        mDefaultSubtitle.setNextFocusUpId(mDefaultSubtitle.getId());
        mDefaultSubtitle.setNextFocusRightId(mDefaultSubtitle.getId());

        mSmartSubtitle.setNextFocusLeftId(mSmartSubtitle.getId());

        smartSubtitleSettingLayout.setNextFocusUpId(smartSubtitleSettingLayout.getId());
    }

    /**
     * Focus goes to the first selected toggle in the order mHearing, mVision, mSignLanguage,
     * falling back to mHearing. The result of requestFocus is returned.
     */
    @Override
    public boolean focusIn() {
        if (mHearing.isSelected()) {
            return mHearing.requestFocus();
        } else if (mVision.isSelected()) {
            return mVision.requestFocus();
        } else if (mSignLanguage.isSelected()) {
            return mSignLanguage.requestFocus();
        } else {
            return mHearing.requestFocus();
        }
    }

    /**
     * When enabled, right from mVision leads to mDefaultSubtitle; otherwise it stays on mVision.
     * Selection is updated only when enabled and a name is given, and names are matched
     * case-insensitively. A name matching neither DEFAULT nor SMART leaves both radios unselected.
     */
    private void setSubtitle(boolean isEnabled, String currentSelectedFontName) {
        mDefaultSubtitle.setEnabled(isEnabled);
        mSmartSubtitle.setEnabled(isEnabled);
        mVision.setNextFocusRightId(isEnabled ? mDefaultSubtitle.getId() : mVision.getId());

        if (currentSelectedFontName != null && isEnabled) {
            mDefaultSubtitle.setSelected("DEFAULT".equalsIgnoreCase(currentSelectedFontName));
            mSmartSubtitle.setSelected("SMART".equalsIgnoreCase(currentSelectedFontName));
        }
    }

    /**
     * Builds a checkbox image for the four selected and focused combinations. Each drawable is
     * added only if Res returned one, so a missing drawable leaves its combination without an
     * entry.
     */
    private void setCheckBoxImage(View view)
    {
        Drawable DEFAULT = Res.getDrawable(mActivity,Res.drawable.ic_check_def);
        Drawable DEFALUT_FOCUSED = Res.getDrawable(mActivity,Res.drawable.ic_check_def_foc);
        Drawable SELECTED = Res.getDrawable(mActivity,Res.drawable.ic_check_sel);
        Drawable SELECTED_FOCUSED = Res.getDrawable(mActivity,Res.drawable.ic_check_sel_foc);

        StateListDrawable stateListDrawable = new StateListDrawable();

        if( DEFAULT !=  null)   {
            stateListDrawable.addState(new int[]{-STATE_SELECTED,-STATE_FOCUSED},DEFAULT);
        }
        if( SELECTED != null)   {
            stateListDrawable.addState(new int[]{STATE_SELECTED,-STATE_FOCUSED},SELECTED);
        }
        if( DEFALUT_FOCUSED != null)  {
            stateListDrawable.addState(new int[]{-STATE_SELECTED,STATE_FOCUSED},DEFALUT_FOCUSED);
        }
        if( SELECTED_FOCUSED != null)   {
            stateListDrawable.addState(new int[]{STATE_SELECTED,STATE_FOCUSED},SELECTED_FOCUSED);
        }

        view.setBackground(stateListDrawable);
    }
}

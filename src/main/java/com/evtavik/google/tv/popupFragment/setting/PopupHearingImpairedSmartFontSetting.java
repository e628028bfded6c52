/*
 * Runs a popup fragment where the user previews caption styling on sample text and edits it: font
 * color, background color, font size, line spacing, background opacity and text position. The
 * fragment then saves these through the shared HearingImpairedSmartFontSettingManager. init looks
 * up the views, configures the seek bars and buttons, and calls setTextView, which mirrors the
 * saved values into bar steps, check marks, D-pad focus routes and the preview. During editing
 * each setting has three layers: the manager's saved value, a clicked value (mClick*) and a
 * transient focused value (mFocus*). mFocusTextView ranks focus above click above saved, while
 * exTextView and mClickTextView use only click above saved. Save writes the clicked values and the
 * selected position, then calls setPropertySetting; both buttons end with onFinish.
 */
package com.evtavik.google.tv.popupFragment.setting;

import static com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingConst.FONT_COLOR_000000;
import static com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingConst.FONT_COLOR_0B24FA;
import static com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingConst.FONT_COLOR_29FC2E;
import static com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingConst.FONT_COLOR_AB28FC;
import static com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingConst.FONT_COLOR_F5F5F5;
import static com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingConst.FONT_COLOR_FB0D1B;
import static com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingConst.FONT_COLOR_FEFC37;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeImgViewRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.ClosedCaptionTextColorSpan;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingConst;
import com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingManager;
import com.evtavik.google.tv.res.Res;

/**
 * Built on PopupFragment, which supplies the findViewById, getTransitionBundle and onFinish calls
 * used below and takes the layout from getViewResourceID.
 */
public class PopupHearingImpairedSmartFontSetting extends PopupFragment {
    private static final String LOGD = "PopupHearingImpairedSmartFontSetting";

    /**
     * mInfoBG is the box holding every control; init looks up the controls under it, and
     * setTextPosition moves it to the half of the screen opposite the sample text.
     */
    private ConstraintLayout mInfoBG;
    /**
     * Sample text whose size, spacing, colors and alignment preview the current choices.
     */
    private TextView mInfoText1;
    private DarkModeButton mSaveBtn;
    private DarkModeButton mCancelBtn;
    /**
     * Both color bars use mColorArray: the bar's progress (0..4) is the palette index of the color
     * it shows.
     */
    private SeekBar mFontColorSeekBar;
    /**
     * The size, line spacing and opacity bars map their progress to stored strings through
     * getSettingValue.
     */
    private SeekBar mFontSizeSeekBar;

    private SeekBar mBgOpacitySeekBar;
    /**
     * Palette filled in setSettingSeekBar. Entry i is the color at progress i on both color bars,
     * so every progress read from those bars indexes it directly.
     */
    private int[] mColorArray = new int[5];
    /**
     * Colors committed by clicking, for font and background. -1 means nothing has been clicked
     * yet, so readers fall back to the saved value and save skips the field.
     */
    private int mClickFontColor = -1;
    private int mClickBGColor = -1;
    /**
     * Clicked size, spacing and opacity, in the strings produced by getSettingValue. Empty means
     * nothing has been clicked, so the saved value is used and save leaves that setting unchanged.
     */
    private String mClickFontSize = "";
    private String mClickFontLineSpacing = "";
    private String mClickBGOpacity = "";
    /**
     * Transient preview values for the control that has focus; mFocusTextView prefers them over
     * the clicked ones. -1 and empty mean there is no focus override.
     */
    private int mFocusFontColor = -1;
    private int mFocusBGColor = -1;
    private String mFocusBGOpacity = "";

    /**
     * Check marks for the chosen value. The bar marks are moved along their bar by
     * setSeekBarCheckView. The white and black marks sit beside fixed buttons and are only shown
     * or hidden.
     */
    private View mFontColorCheckView;
    private View mFontColorCheckWhiteView;
    private View mFontColorCheckBlackView;
    private View mFontSizeCheckView;
    private View mBGOpacityCheckView;

    /**
     * The white and black buttons are two color choices outside the five-color bar, for font and
     * background alike.
     */
    private View mFontColorWhiteBtn;
    private View mFontColorBlackBtn;
    private View mBGColorCheckView;
    private View mBGColorCheckWhiteView;
    private View mBGColorCheckBlackView;
    private View mBGColorWhiteBtn;
    private View mBGColorBlackBtn;

    private View mOkimg;

    private ConstraintLayout mRoot;
    /**
     * Six radio-style position buttons. Their selected state is the only record of the chosen
     * position until setSavePosition reads it.
     */
    private DarkModeImgViewRadioButton mPositionLT;
    private DarkModeImgViewRadioButton mPositionLB;
    private DarkModeImgViewRadioButton mPositionCT;
    private DarkModeImgViewRadioButton mPositionCB;
    private DarkModeImgViewRadioButton mPositionRT;
    private DarkModeImgViewRadioButton mPositionRB;
    /**
     * Sample string built from a resource string and a fixed alignment label. The label comes
     * after the sample text for top positions and before it for bottom positions.
     */
    private String mInfoString;

    private SeekBar mFontLineSpacingSeekBar;
    private View mFontLineSpacingCheckView;

    private SeekBar mBgColorSeekBar;

    private HearingImpairedSmartFontSettingManager mFontSettingManager;
    /**
     * While true, setTextListener ignores the next focus gain. setTextView clears it when first
     * focus goes to a white or black font button, because that focus is reported to
     * mWBBtnFocusListener instead.
     */
    private boolean mIsFirst = true;
    public static final String BOOLEAN_SET_BACKGROUND = "BOOLEAN_SET_BACKGROUND";
    /**
     * Read from the transition bundle. When true, init puts the default caption image behind the
     * root layout.
     */
    private boolean mIsSetBackground = false;

    /**
     * Registered with STBGlobal in init so other code can trigger the background image. It is
     * cleared in onDestroyView so the global reference does not outlive the view.
     */
    private setBGImageCallback mBGImageCallback;

    public static final String BOOLEAN_FROM_VOD = "BOOLEAN_FROM_VOD";
    /**
     * Read from the transition bundle. onDestroyView reapplies the smart subtitle only when this
     * is true and the current player type is VOD.
     */
    private boolean mIsFromVod = false;


    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The manager must be set before init, because every preview, check mark and save step
        // reads or writes through it.
        mFontSettingManager = HearingImpairedSmartFontSettingManager.getInstance();
        // A missing key yields false for both flags, so the plain background and the non-VOD path
        // are the defaults.
        mIsSetBackground = getTransitionBundle().getBoolean(BOOLEAN_SET_BACKGROUND, false);
        mIsFromVod = getTransitionBundle().getBoolean(BOOLEAN_FROM_VOD, false);

        init();
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_hearing_impaired_smart_font_setting;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    /**
     * Initialize Setting UI with the current settings.
     */
    private void init() {
        // The root, sample text and OK image are looked up from mRoot. The controls are looked up
        // from mInfoBG, so the layout must nest them inside the settings box.
        mRoot = (ConstraintLayout) findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_root);
        mInfoBG = (ConstraintLayout) mRoot.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_layout);
        mInfoText1 = (TextView) mRoot.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_info);
        mSaveBtn = (DarkModeButton) mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_save_btn);
        mCancelBtn = (DarkModeButton) mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_cancel_btn);
        mFontColorSeekBar = (SeekBar) mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_color_seekbar);
        mFontSizeSeekBar = (SeekBar) mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_size_seekbar);
        mFontLineSpacingSeekBar = (SeekBar) mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_font_linespacing_seekbar);
        mBgColorSeekBar = (SeekBar) mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_bg_color_seekbar);
        mBgOpacitySeekBar = (SeekBar) mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_font_bg_opacity_seekbar);

        mFontColorCheckView = mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_color_seekbar_check_view);
        mFontColorCheckWhiteView = mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_color_white_check_view);
        mFontColorCheckBlackView = mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_color_black_check_view);
        mFontColorWhiteBtn = mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_color_white);
        mFontColorBlackBtn = mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_color_black);
        mBGColorCheckView = mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_bg_color_seekbar_check_view);
        mBGColorCheckWhiteView = mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_bg_color_white_check_view);
        mBGColorCheckBlackView = mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_bg_color_black_check_view);
        mBGColorWhiteBtn = mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_bg_color_white);
        mBGColorBlackBtn = mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_bg_color_black);

        mFontSizeCheckView = mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_size_seekbar_check_view);
        mFontLineSpacingCheckView = mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_font_linespacing_seekbar_check_view);
        mBGOpacityCheckView = mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_font_bg_opacity_seekbar_check_view);
        mOkimg = mRoot.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_ok_img);

        mPositionLT = (DarkModeImgViewRadioButton) mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_font_position_lt);
        mPositionLB = (DarkModeImgViewRadioButton) mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_font_position_lb);
        mPositionCT = (DarkModeImgViewRadioButton) mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_font_position_ct);
        mPositionCB = (DarkModeImgViewRadioButton) mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_font_position_cb);
        mPositionRT = (DarkModeImgViewRadioButton) mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_font_position_rt);
        mPositionRB = (DarkModeImgViewRadioButton) mInfoBG.findViewById(R.id.f_popup_hearing_impaired_smart_font_setting_font_position_rb);

        // The text paint starts in FILL style; TextColorSpan also restores FILL after stroking an
        // outline.
        mInfoText1.getPaint().setStyle(Paint.Style.FILL);

        // Order matters. setSettingSeekBar fills mColorArray before any thumb or preview reads it.
        // The change listeners are attached before setTextView, so its setProgress calls run them
        // and update thumbs, marks and preview.
        setSettingSeekBar();
        setSeekBarChageListener();
        setSeekBarClickListener();
        setSettingFontPosition();
        setTextView();
        mSaveBtn.setOnClickListener(mBtnClickListener);
        mCancelBtn.setOnClickListener(mBtnClickListener);

        Res.setBackground(mOkimg, Res.drawable.img_key_ok);

        // Applied once here from the bundle flag; mBGImageCallback below can apply the same image
        // later on request.
        if (mIsSetBackground) {
            Res.setBackground(mRoot, Res.drawable.img_default_smartcaption);
        }

        mBGImageCallback = new setBGImageCallback() {
            @Override
            public void setImageCallback() {
                Res.setBackground(mRoot, Res.drawable.img_default_smartcaption);
            }
        };
        // Unregistered in onDestroyView.
        STBGlobal.getInstance().setSmartHearingPopupBackgroundCallback(mBGImageCallback);
    }

    private void setThumb(int i, SeekBar bar) {
        // Builds a new 18dp oval thumb in palette color i with a 2dp ring in the c_ffffff color;
        // the ring marks a focused color bar. If styling throws, for example when i is outside
        // 0..4, the exception is swallowed and the partly styled drawable is still set.
        GradientDrawable thumb = new GradientDrawable();
        try {
            thumb.setColor(mColorArray[i]);
            thumb.setSize(AndroidUtil.changeDP2Pixel(18), AndroidUtil.changeDP2Pixel(18));
            thumb.setShape(GradientDrawable.OVAL);
            thumb.setStroke(AndroidUtil.changeDP2Pixel(2), getResources().getColor(R.color.c_ffffff));
        } catch (Exception e) {
        }
        bar.setThumb(thumb);
    }

    private void setThumbNonFocus(int i, SeekBar bar) {
        // Same oval without the ring, used when the color bar does not have focus.
        GradientDrawable thumb = new GradientDrawable();
        try {
            thumb.setColor(mColorArray[i]);
            thumb.setSize(AndroidUtil.changeDP2Pixel(18), AndroidUtil.changeDP2Pixel(18));
            thumb.setShape(GradientDrawable.OVAL);
        } catch (Exception e) {
        }
        bar.setThumb(thumb);
    }

    private void setSeekBarCheckView(SeekBar bar, View checkView) {
        // Centres the mark over the thumb. The inner track width is scaled by progress/max, then
        // shifted by the bar's left edge and left padding and by half the mark's width. Example:
        // left 100, padding 10+10, width 420, progress 2, max 4, mark width 20 gives
        // (400*2/4)+110-10 = 300. Multiplying before dividing keeps the integer result exact for
        // these steps.
        int paddingWidth = bar.getPaddingLeft() + bar.getPaddingRight();
        int startPos = bar.getLeft() + bar.getPaddingLeft();
        int posX = (bar.getWidth() - paddingWidth) * bar.getProgress() / bar.getMax() + startPos - (checkView.getWidth() / 2);
        // The mark sits 4dp above the bar's top edge.
        float posY = bar.getY() - AndroidUtil.changeDP2Pixel(4);
        checkView.setX(posX);
        checkView.setY(posY);
    }

    // settingMode: 0 font color, 1 font size, 2 line spacing, 3 background color, 4 background opacity
    private void setCheckViewVisible(int settingMode, int progress, View checkView) {
        // Shows the mark only when the value at this progress equals the effective value: the
        // clicked one if there is one, otherwise the saved one. Sliding off the chosen step hides
        // the mark and sliding back shows it again.
        switch (settingMode) {
            case 0:
                int currentFontColorValue = mFontSettingManager.getFontColorID();
                if (mClickFontColor != -1) {
                    currentFontColorValue = mClickFontColor;
                }
                // Colors compare as ints. A non-matching color mark becomes INVISIBLE, while the
                // value cases below use GONE.
                if (mColorArray[progress] == currentFontColorValue) {
                    checkView.setVisibility(View.VISIBLE);
                } else {
                    checkView.setVisibility(View.INVISIBLE);
                }
                break;

            case 1:
                String fontSize = mFontSettingManager.getFontSize();
                String fontSizeSettingValue = getSettingValue(1, progress);
                if (!TextUtils.isEmpty(mClickFontSize)) {
                    fontSize = mClickFontSize;
                }
                // Sizes compare as strings, ignoring case, so "26" and "26.0" would not match. An
                // empty value on either side hides the mark.
                if (!TextUtils.isEmpty(fontSize) && !TextUtils.isEmpty(fontSizeSettingValue) && fontSize.equalsIgnoreCase(fontSizeSettingValue)) {
                    checkView.setVisibility(View.VISIBLE);
                } else {
                    checkView.setVisibility(View.GONE);
                }
                break;
            case 2:
                String fontLineSpacing = mFontSettingManager.getFontLineSpacing();
                String fontLineSpacingSettingValue = getSettingValue(2, progress);
                if (!TextUtils.isEmpty(mClickFontLineSpacing)) {
                    fontLineSpacing = mClickFontLineSpacing;
                }
                if (!TextUtils.isEmpty(fontLineSpacing) && !TextUtils.isEmpty(fontLineSpacingSettingValue) && fontLineSpacing.equalsIgnoreCase(fontLineSpacingSettingValue)) {
                    checkView.setVisibility(View.VISIBLE);
                } else {
                    checkView.setVisibility(View.GONE);
                }
                break;
            case 3:
                // Uses the saved background ID with opacity removed. When the stored ID equals the
                // transparent color, the saved hex string is parsed instead so a palette entry can
                // still match; parseColor throws if that string is not valid hex.
                int currentColorValue = mFontSettingManager.getFontBGColorIDNotOpacity(mFontSettingManager.getFontBGColorID());
                if(mFontSettingManager.getFontBGColorID() == STBGlobal.getInstance().getColor(R.color.transparent)){
                    currentColorValue = Color.parseColor("#"+mFontSettingManager.getFontColorBGString());
                }

                if (mClickBGColor != -1) {
                    currentColorValue = mClickBGColor;
                }

                if (mColorArray[progress] == currentColorValue) {
                    checkView.setVisibility(View.VISIBLE);
                } else {
                    checkView.setVisibility(View.INVISIBLE);
                }

                break;

            case 4:
                String bgOpacity = mFontSettingManager.getFontOpacity();
                String bgOpacitySettingValue = getSettingValue(4, progress);
                if (!TextUtils.isEmpty(mClickBGOpacity)) {
                    bgOpacity = mClickBGOpacity;
                }
                if (!TextUtils.isEmpty(bgOpacity) && !TextUtils.isEmpty(bgOpacitySettingValue) && bgOpacity.equalsIgnoreCase(bgOpacitySettingValue)) {
                    checkView.setVisibility(View.VISIBLE);
                } else {
                    checkView.setVisibility(View.GONE);
                }
                break;

            default:
                break;

        }
    }

    private void exTextView() {
        // Rebuilds the preview from clicked-or-saved values and resets every bar, mark and thumb
        // to match. It runs from mExTextHandler about 100 ms after focus moves, so a bar moved
        // without clicking returns to the committed step.
        SpannableString ss = new SpannableString(mInfoString);
        int fontColorID = mFontSettingManager.getFontColorID();
        if(mClickFontColor != -1){
            fontColorID = mClickFontColor;
        }

        // White and black have their own marks beside the buttons, so the bar mark is hidden.
        // These checks do not stop the chain below, which falls into its else and parks the bar.
        if (HearingImpairedSmartFontSettingConst.FONT_COLOR_F5F5F5 == fontColorID) {
            mFontColorCheckWhiteView.setVisibility(View.VISIBLE);
            mFontColorCheckView.setVisibility(View.GONE);
            mFontColorCheckBlackView.setVisibility(View.GONE);
        } else if (HearingImpairedSmartFontSettingConst.FONT_COLOR_000000 == fontColorID) {
            mFontColorCheckBlackView.setVisibility(View.VISIBLE);
            mFontColorCheckWhiteView.setVisibility(View.GONE);
            mFontColorCheckView.setVisibility(View.GONE);
        }
        // For a palette color the bar moves to that color's index. The mark is placed 50 ms later,
        // once the new progress has been applied, and the thumb is ringed only if the bar then has
        // focus.
        if(HearingImpairedSmartFontSettingConst.FONT_COLOR_FB0D1B == fontColorID){
            mFontColorSeekBar.setProgress(0);
            // The check view is placed after a short delay.
            mFontColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mFontColorSeekBar, mFontColorCheckView);
                    mFontColorCheckView.setVisibility(View.VISIBLE);
                    mFontColorCheckBlackView.setVisibility(View.GONE);
                    mFontColorCheckWhiteView.setVisibility(View.GONE);
                    if(mFontColorSeekBar.hasFocus()){
                        setThumb(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    }else{
                        setThumbNonFocus(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    }
                }
            },50);
        }
        else if(HearingImpairedSmartFontSettingConst.FONT_COLOR_FEFC37 == fontColorID){
            mFontColorSeekBar.setProgress(1);
            mFontColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mFontColorSeekBar, mFontColorCheckView);
                    mFontColorCheckView.setVisibility(View.VISIBLE);
                    mFontColorCheckBlackView.setVisibility(View.GONE);
                    mFontColorCheckWhiteView.setVisibility(View.GONE);
                    if(mFontColorSeekBar.hasFocus()){
                        setThumb(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    }else{
                        setThumbNonFocus(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    }
                }
            },50);
        }
        else if(HearingImpairedSmartFontSettingConst.FONT_COLOR_29FC2E == fontColorID){
            mFontColorSeekBar.setProgress(2);
            mFontColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mFontColorSeekBar, mFontColorCheckView);
                    mFontColorCheckView.setVisibility(View.VISIBLE);
                    mFontColorCheckBlackView.setVisibility(View.GONE);
                    mFontColorCheckWhiteView.setVisibility(View.GONE);
                    if(mFontColorSeekBar.hasFocus()){
                        setThumb(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    }else{
                        setThumbNonFocus(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    }
                }
            },50);
        }
        else if(HearingImpairedSmartFontSettingConst.FONT_COLOR_0B24FA == fontColorID){
            mFontColorSeekBar.setProgress(3);
            mFontColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mFontColorSeekBar, mFontColorCheckView);
                    mFontColorCheckView.setVisibility(View.VISIBLE);
                    mFontColorCheckBlackView.setVisibility(View.GONE);
                    mFontColorCheckWhiteView.setVisibility(View.GONE);
                    if(mFontColorSeekBar.hasFocus()){
                        setThumb(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    }else{
                        setThumbNonFocus(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    }
                }
            },50);
        }
        else if(HearingImpairedSmartFontSettingConst.FONT_COLOR_AB28FC == fontColorID){
            mFontColorSeekBar.setProgress(4);
            mFontColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mFontColorSeekBar, mFontColorCheckView);
                    mFontColorCheckView.setVisibility(View.VISIBLE);
                    mFontColorCheckBlackView.setVisibility(View.GONE);
                    mFontColorCheckWhiteView.setVisibility(View.GONE);
                    if(mFontColorSeekBar.hasFocus()){
                        setThumb(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    }else{
                        setThumbNonFocus(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    }
                }
            },50);
        }
        else{
            // White, black or an unknown color puts the bar at step 0. The thumb is removed unless
            // the bar has focus, so no palette step looks chosen.
            mFontColorSeekBar.setProgress(0);
            if(mFontColorSeekBar.hasFocus()){
                setThumb(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
            }else{
                mFontColorSeekBar.setThumb(null);
            }
        }

        // The background color starts without its opacity. If that gives 0, the saved hex string
        // is parsed instead, and a clicked background color overrides both.
        int bgColorID = mFontSettingManager.getFontBGColorIDNotOpacity(mFontSettingManager.getFontBGColorID());

        if(bgColorID == 0){
            bgColorID = Color.parseColor("#" + mFontSettingManager.getFontColorBGString());
        }

        if (mClickBGColor != -1) {
            bgColorID = mClickBGColor;
        }

        // The background choice repeats the font color logic: white and black show their button
        // marks, and palette colors move the bar and place its mark after 50 ms.
        if (HearingImpairedSmartFontSettingConst.FONT_COLOR_F5F5F5 == bgColorID) {
            mBGColorCheckWhiteView.setVisibility(View.VISIBLE);
            mBGColorCheckBlackView.setVisibility(View.GONE);
            mBGColorCheckView.setVisibility(View.GONE);
        } else if (HearingImpairedSmartFontSettingConst.FONT_COLOR_000000 == bgColorID) {
            mBGColorCheckBlackView.setVisibility(View.VISIBLE);
            mBGColorCheckWhiteView.setVisibility(View.GONE);
            mBGColorCheckView.setVisibility(View.GONE);
        }

        if(HearingImpairedSmartFontSettingConst.FONT_COLOR_FB0D1B == bgColorID){
            mBgColorSeekBar.setProgress(0);
            mBgColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mBgColorSeekBar, mBGColorCheckView);
                    mBGColorCheckView.setVisibility(View.VISIBLE);
                    mBGColorCheckBlackView.setVisibility(View.GONE);
                    mBGColorCheckWhiteView.setVisibility(View.GONE);
                    if(mBgColorSeekBar.hasFocus()){
                        setThumb(mBgColorSeekBar.getProgress(), mBgColorSeekBar);
                    }else{
                        setThumbNonFocus(mBgColorSeekBar.getProgress(), mBgColorSeekBar);
                    }
                }
            },50);
        }
        else if(HearingImpairedSmartFontSettingConst.FONT_COLOR_FEFC37 == bgColorID){
            mBgColorSeekBar.setProgress(1);
            mBgColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mBgColorSeekBar, mBGColorCheckView);
                    mBGColorCheckView.setVisibility(View.VISIBLE);
                    mBGColorCheckBlackView.setVisibility(View.GONE);
                    mBGColorCheckWhiteView.setVisibility(View.GONE);
                    if(mBgColorSeekBar.hasFocus()){
                        setThumb(mBgColorSeekBar.getProgress(), mBgColorSeekBar);
                    }else{
                        setThumbNonFocus(mBgColorSeekBar.getProgress(), mBgColorSeekBar);
                    }
                }
            },50);
        }
        else if(HearingImpairedSmartFontSettingConst.FONT_COLOR_29FC2E == bgColorID){
            mBgColorSeekBar.setProgress(2);
            mBgColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mBgColorSeekBar, mBGColorCheckView);
                    mBGColorCheckView.setVisibility(View.VISIBLE);
                    mBGColorCheckBlackView.setVisibility(View.GONE);
                    mBGColorCheckWhiteView.setVisibility(View.GONE);
                    if(mBgColorSeekBar.hasFocus()){
                        setThumb(mBgColorSeekBar.getProgress(), mBgColorSeekBar);
                    }else{
                        setThumbNonFocus(mBgColorSeekBar.getProgress(), mBgColorSeekBar);
                    }
                }
            },50);
        }
        else if(HearingImpairedSmartFontSettingConst.FONT_COLOR_0B24FA == bgColorID){
            mBgColorSeekBar.setProgress(3);
            mBgColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mBgColorSeekBar, mBGColorCheckView);
                    mBGColorCheckView.setVisibility(View.VISIBLE);
                    mBGColorCheckBlackView.setVisibility(View.GONE);
                    mBGColorCheckWhiteView.setVisibility(View.GONE);
                    if(mBgColorSeekBar.hasFocus()){
                        setThumb(mBgColorSeekBar.getProgress(), mBgColorSeekBar);
                    }else{
                        setThumbNonFocus(mBgColorSeekBar.getProgress(), mBgColorSeekBar);
                    }
                }
            },50);
        }
        else if(HearingImpairedSmartFontSettingConst.FONT_COLOR_AB28FC == bgColorID){
            mBgColorSeekBar.setProgress(4);
            mBgColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mBgColorSeekBar, mBGColorCheckView);
                    mBGColorCheckView.setVisibility(View.VISIBLE);
                    mBGColorCheckBlackView.setVisibility(View.GONE);
                    mBGColorCheckWhiteView.setVisibility(View.GONE);
                    if(mBgColorSeekBar.hasFocus()){
                        setThumb(mBgColorSeekBar.getProgress(), mBgColorSeekBar);
                    }else{
                        setThumbNonFocus(mBgColorSeekBar.getProgress(), mBgColorSeekBar);
                    }
                }
            },50);
        }
        else{
            mBgColorSeekBar.setProgress(0);
            if(mBgColorSeekBar.hasFocus()){
                setThumb(mBgColorSeekBar.getProgress(), mBgColorSeekBar);
            }else{
                mBgColorSeekBar.setThumb(null);
            }
        }

        String opacity = mFontSettingManager.getFontOpacity();
        if (!TextUtils.isEmpty(mClickBGOpacity)) {
            opacity = mClickBGOpacity;
        }

        // Opacity strings "0", "25", "50", "75", "100" map to steps 0..4, the reverse of
        // getSettingValue(4, ...). Any other string leaves the bar where it is. The mark is placed
        // immediately because this runs from a delayed message after the bars are on screen.
        if ("0".equals(opacity)) {
            mBgOpacitySeekBar.setProgress(0);
        } else if ("25".equals(opacity)) {
            mBgOpacitySeekBar.setProgress(1);
        } else if ("50".equals(opacity)) {
            mBgOpacitySeekBar.setProgress(2);
        } else if ("75".equals(opacity)) {
            mBgOpacitySeekBar.setProgress(3);
        } else if ("100".equals(opacity)) {
            mBgOpacitySeekBar.setProgress(4);
        }
        setSeekBarCheckView(mBgOpacitySeekBar, mBGOpacityCheckView);
        mBGOpacityCheckView.setVisibility(View.VISIBLE);



        String fontSize = mFontSettingManager.getFontSize();
        if (!TextUtils.isEmpty(mClickFontSize)) {
            fontSize = mClickFontSize;
        }
        // 26.0f is the second argument, the same number as the middle size step "26"; the TextView
        // reads the size in sp.
        mInfoText1.setTextSize(AndroidUtil.getFloatValue(fontSize, 26.0f));

        // Size strings map to steps 0..4 in the same order getSettingValue(1, ...) produces them;
        // an unmatched string leaves the bar unchanged.
        if ("19".equals(fontSize)) {
            mFontSizeSeekBar.setProgress(0);
        } else if ("22.5".equals(fontSize)) {
            mFontSizeSeekBar.setProgress(1);
        } else if ("26".equals(fontSize)) {
            mFontSizeSeekBar.setProgress(2);
        } else if ("30.5".equals(fontSize)) {
            mFontSizeSeekBar.setProgress(3);
        } else if ("35".equals(fontSize)) {
            mFontSizeSeekBar.setProgress(4);
        }
        setSeekBarCheckView(mFontSizeSeekBar, mFontSizeCheckView);
        mFontSizeCheckView.setVisibility(View.VISIBLE);


        String fontLineSpacing = mFontSettingManager.getFontLineSpacing();
        if (!TextUtils.isEmpty(mClickFontLineSpacing)) {
            fontLineSpacing = mClickFontLineSpacing;
        }
        // The parsed spacing is added as extra space with multiplier 1, so step 0 ("0") gives
        // plain spacing.
        mInfoText1.setLineSpacing(AndroidUtil.getFloatValue(fontLineSpacing), 1f);

        if ("0".equals(fontLineSpacing)) {
            mFontLineSpacingSeekBar.setProgress(0);
        } else if ("15".equals(fontLineSpacing)) {
            mFontLineSpacingSeekBar.setProgress(1);
        } else if ("29.5".equals(fontLineSpacing)) {
            mFontLineSpacingSeekBar.setProgress(2);
        }
        setSeekBarCheckView(mFontLineSpacingSeekBar, mFontLineSpacingCheckView);
        mFontLineSpacingCheckView.setVisibility(View.VISIBLE);


        // getClickFontBGColorID combines opacity and background into the color the span paints. At
        // opacity "0" the span strokes an outline in that color, so a transparent result is
        // replaced by the saved hex color, or the clicked one, to keep the outline visible.
        int clickBgColor = mFontSettingManager.getClickFontBGColorID(opacity, bgColorID);
        if (("0").equals(opacity)) {
            if(clickBgColor == STBGlobal.getInstance().getColor(R.color.transparent)){
                clickBgColor = Color.parseColor("#"+mFontSettingManager.getFontColorBGString());
            }

            if (mClickBGColor != -1) {
                clickBgColor = mClickBGColor;
            }
        }
        // The span covers the whole string and draws both the background or outline and the glyphs
        // itself.
        ss.setSpan(new TextColorSpan(fontColorID, clickBgColor, opacity), 0, mInfoString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfoText1.setText(ss);
    }

    private void setTextView() {
        // First fill from saved values only. It builds the sample string, selects the saved
        // position button, sets check marks, thumbs and D-pad routes, and ends with
        // setTextPosition, whose mClickTextView replaces the span set here.
        mInfoString = getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart_popup_info);
        String fontPosition = mFontSettingManager.getFontPosition();
        // An unknown or empty saved position matches no branch, so no position button is selected
        // and the sample keeps the bare resource string.
        if ("LT".equals(fontPosition)) {
            mPositionLT.setSelected(true);
            mPositionLB.setSelected(false);
            mPositionCT.setSelected(false);
            mPositionCB.setSelected(false);
            mPositionRT.setSelected(false);
            mPositionRB.setSelected(false);
            mInfoString = getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart_popup_info)
                    + "\n" + "텍스트 좌측 정렬";
        } else if ("LB".equals(fontPosition)) {
            mPositionLT.setSelected(false);
            mPositionLB.setSelected(true);
            mPositionCT.setSelected(false);
            mPositionCB.setSelected(false);
            mPositionRT.setSelected(false);
            mPositionRB.setSelected(false);
            mInfoString = "텍스트 좌측 정렬" + "\n"
                    + getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart_popup_info);
        } else if ("CT".equals(fontPosition)) {
            mPositionLT.setSelected(false);
            mPositionLB.setSelected(false);
            mPositionCT.setSelected(true);
            mPositionCB.setSelected(false);
            mPositionRT.setSelected(false);
            mPositionRB.setSelected(false);
            mInfoString = getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart_popup_info)
                    + "\n" + "텍스트 중앙 정렬";
        } else if ("CB".equals(fontPosition)) {
            mPositionLT.setSelected(false);
            mPositionLB.setSelected(false);
            mPositionCT.setSelected(false);
            mPositionCB.setSelected(true);
            mPositionRT.setSelected(false);
            mPositionRB.setSelected(false);
            mInfoString = "텍스트 중앙 정렬" + "\n"
                    + getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart_popup_info);
        } else if ("RT".equals(fontPosition)) {
            mPositionLT.setSelected(false);
            mPositionLB.setSelected(false);
            mPositionCT.setSelected(false);
            mPositionCB.setSelected(false);
            mPositionRT.setSelected(true);
            mPositionRB.setSelected(false);
            mInfoString = getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart_popup_info)
                    + "\n" + "텍스트 우측 정렬";
        } else if ("RB".equals(fontPosition)) {
            mPositionLT.setSelected(false);
            mPositionLB.setSelected(false);
            mPositionCT.setSelected(false);
            mPositionCB.setSelected(false);
            mPositionRT.setSelected(false);
            mPositionRB.setSelected(true);
            mInfoString = "텍스트 우측 정렬" + "\n"
                    + getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart_popup_info);
        }
        SpannableString ss = new SpannableString(mInfoString);

        int fontColorID = mFontSettingManager.getFontColorID();
        mInfoText1.setTextColor(fontColorID);
        // Font Color Check
        String fontColor = mFontSettingManager.getFontColorString();
        // Saved colors are compared as lowercase hex strings. White or black takes focus on its
        // button and becomes the target for up from the size bar and left from the background
        // white button, so D-pad moves land on the chosen control.
        if ("f5f5f5".equals(fontColor)) {
            mFontColorCheckWhiteView.setVisibility(View.VISIBLE);
            mFontColorWhiteBtn.requestFocus();
            mFontSizeSeekBar.setNextFocusUpId(mFontColorWhiteBtn.getId());
            mBGColorWhiteBtn.setNextFocusLeftId(mFontColorWhiteBtn.getId());
            // First focus lands on a button watched by mWBBtnFocusListener, not setTextListener,
            // so there is no initial focus event to skip.
            mIsFirst = false;
        } else if ("000000".equals(fontColor)) {
            mFontColorCheckBlackView.setVisibility(View.VISIBLE);
            mFontColorBlackBtn.requestFocus();
            mFontSizeSeekBar.setNextFocusUpId(mFontColorBlackBtn.getId());
            mBGColorWhiteBtn.setNextFocusLeftId(mFontColorBlackBtn.getId());
            mIsFirst = false;
        }

        // For palette colors the delayed task shows a thumb only if the bar has focus by then; an
        // unfocused bar shows only its mark.
        if ("fb0d1b".equals(fontColor)) {
            mFontColorSeekBar.setProgress(0);
            mFontColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mFontColorSeekBar, mFontColorCheckView);
                    mFontColorCheckView.setVisibility(View.VISIBLE);
                    if(mFontColorSeekBar.hasFocus()){
                        setThumb(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    }else{
                        mFontColorSeekBar.setThumb(null);
                    }
                }
            },50);
            // The font color bar itself becomes the target for up from the size bar and left from
            // the background white button.
            mFontSizeSeekBar.setNextFocusUpId(mFontColorSeekBar.getId());
            mBGColorWhiteBtn.setNextFocusLeftId(mFontColorSeekBar.getId());
        } else if ("fefc37".equals(fontColor)) {
            mFontColorSeekBar.setProgress(1);
            mFontColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mFontColorSeekBar, mFontColorCheckView);
                    mFontColorCheckView.setVisibility(View.VISIBLE);
                    if(mFontColorSeekBar.hasFocus()){
                        setThumb(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    }else{
                        mFontColorSeekBar.setThumb(null);
                    }
                }
            },50);
            mFontSizeSeekBar.setNextFocusUpId(mFontColorSeekBar.getId());
            mBGColorWhiteBtn.setNextFocusLeftId(mFontColorSeekBar.getId());
        } else if ("29fc2e".equals(fontColor)) {
            mFontColorSeekBar.setProgress(2);
            mFontColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mFontColorSeekBar, mFontColorCheckView);
                    mFontColorCheckView.setVisibility(View.VISIBLE);
                    if(mFontColorSeekBar.hasFocus()){
                        setThumb(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    }else{
                        mFontColorSeekBar.setThumb(null);
                    }
                }
            },50);
            mFontSizeSeekBar.setNextFocusUpId(mFontColorSeekBar.getId());
            mBGColorWhiteBtn.setNextFocusLeftId(mFontColorSeekBar.getId());
        } else if ("0b24fa".equals(fontColor)) {
            mFontColorSeekBar.setProgress(3);
            mFontColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mFontColorSeekBar, mFontColorCheckView);
                    mFontColorCheckView.setVisibility(View.VISIBLE);
                    if(mFontColorSeekBar.hasFocus()){
                        setThumb(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    }else{
                        mFontColorSeekBar.setThumb(null);
                    }
                }
            },50);
            mFontSizeSeekBar.setNextFocusUpId(mFontColorSeekBar.getId());
            mBGColorWhiteBtn.setNextFocusLeftId(mFontColorSeekBar.getId());
        } else if ("ab28fc".equals(fontColor)) {
            mFontColorSeekBar.setProgress(4);
            mFontColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mFontColorSeekBar, mFontColorCheckView);
                    mFontColorCheckView.setVisibility(View.VISIBLE);
                    if(mFontColorSeekBar.hasFocus()){
                        setThumb(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    }else{
                        mFontColorSeekBar.setThumb(null);
                    }
                }
            },50);
            mFontSizeSeekBar.setNextFocusUpId(mFontColorSeekBar.getId());
            mBGColorWhiteBtn.setNextFocusLeftId(mFontColorSeekBar.getId());
        } else {
            // White, black or an unknown value puts the bar at step 0 with no thumb.
            mFontColorSeekBar.setProgress(0);
            mFontColorSeekBar.setThumb(null);
        }

        // ClosedCaptionTextColorSpan is built from the raw saved font and background IDs.
        // setTextPosition at the end of this method replaces it with a TextColorSpan.
        int color = mFontSettingManager.getFontBGColorID();
        ss.setSpan(new ClosedCaptionTextColorSpan(fontColorID, color), 0,
                mInfoString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfoText1.setText(ss);
        // BG Color Check
        String fontBGColor = mFontSettingManager.getFontColorBGString(); // saved data
        // Background focus routes work like the font ones: up from the opacity bar, right from the
        // font color bar, and left from the LT and LB position buttons all lead to the chosen
        // background control.
        if ("f5f5f5".equals(fontBGColor)) {
            mBGColorCheckWhiteView.setVisibility(View.VISIBLE);
            mBgOpacitySeekBar.setNextFocusUpId(mBGColorWhiteBtn.getId());
            mFontColorSeekBar.setNextFocusRightId(mBGColorWhiteBtn.getId());
            mPositionLB.setNextFocusLeftId(mBGColorWhiteBtn.getId());
            mPositionLT.setNextFocusLeftId(mBGColorWhiteBtn.getId());
        } else if ("000000".equals(fontBGColor)) {
            mBGColorCheckBlackView.setVisibility(View.VISIBLE);
            mBgOpacitySeekBar.setNextFocusUpId(mBGColorBlackBtn.getId());
            mFontColorSeekBar.setNextFocusRightId(mBGColorBlackBtn.getId());
            mPositionLB.setNextFocusLeftId(mBGColorBlackBtn.getId());
            mPositionLT.setNextFocusLeftId(mBGColorBlackBtn.getId());
        }

        // The delayed task only places and shows the mark; the background bar's thumb stays as the
        // change listener or setSettingSeekBar left it.
        if ("fb0d1b".equals(fontBGColor)) {
            mBgColorSeekBar.setProgress(0);
            mBgColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mBgColorSeekBar, mBGColorCheckView);
                    mBGColorCheckView.setVisibility(View.VISIBLE);
                }
            },50);

            mBgOpacitySeekBar.setNextFocusUpId(mBgColorSeekBar.getId());
            mFontColorSeekBar.setNextFocusRightId(mBgColorSeekBar.getId());
            mPositionLB.setNextFocusLeftId(mBgColorSeekBar.getId());
            mPositionLT.setNextFocusLeftId(mBgColorSeekBar.getId());
        } else if ("fefc37".equals(fontBGColor)) {
            mBgColorSeekBar.setProgress(1);
            mBgColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mBgColorSeekBar, mBGColorCheckView);
                    mBGColorCheckView.setVisibility(View.VISIBLE);
                }
            },50);
            mBgOpacitySeekBar.setNextFocusUpId(mBgColorSeekBar.getId());
            mFontColorSeekBar.setNextFocusRightId(mBgColorSeekBar.getId());
            mPositionLB.setNextFocusLeftId(mBgColorSeekBar.getId());
            mPositionLT.setNextFocusLeftId(mBgColorSeekBar.getId());
        } else if ("29fc2e".equals(fontBGColor)) {
            mBgColorSeekBar.setProgress(2);
            mBgColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mBgColorSeekBar, mBGColorCheckView);
                    mBGColorCheckView.setVisibility(View.VISIBLE);
                }
            },50);
            mBgOpacitySeekBar.setNextFocusUpId(mBgColorSeekBar.getId());
            mFontColorSeekBar.setNextFocusRightId(mBgColorSeekBar.getId());
            mPositionLB.setNextFocusLeftId(mBgColorSeekBar.getId());
            mPositionLT.setNextFocusLeftId(mBgColorSeekBar.getId());
        } else if ("0b24fa".equals(fontBGColor)) {
            mBgColorSeekBar.setProgress(3);
            mBgColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mBgColorSeekBar, mBGColorCheckView);
                    mBGColorCheckView.setVisibility(View.VISIBLE);
                }
            },50);
            mBgOpacitySeekBar.setNextFocusUpId(mBgColorSeekBar.getId());
            mFontColorSeekBar.setNextFocusRightId(mBgColorSeekBar.getId());
            mPositionLB.setNextFocusLeftId(mBgColorSeekBar.getId());
            mPositionLT.setNextFocusLeftId(mBgColorSeekBar.getId());
        } else if ("ab28fc".equals(fontBGColor)) {
            mBgColorSeekBar.setProgress(4);
            mBgColorSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeekBarCheckView(mBgColorSeekBar, mBGColorCheckView);
                    mBGColorCheckView.setVisibility(View.VISIBLE);
                }
            },50);
            mBgOpacitySeekBar.setNextFocusUpId(mBgColorSeekBar.getId());
            mFontColorSeekBar.setNextFocusRightId(mBgColorSeekBar.getId());
            mPositionLB.setNextFocusLeftId(mBgColorSeekBar.getId());
            mPositionLT.setNextFocusLeftId(mBgColorSeekBar.getId());
        } else {
            mBgColorSeekBar.setProgress(0);
            mBgColorSeekBar.setThumb(null);
        }

        // The opacity, size and spacing marks are placed after 50 ms because on first show the
        // bars have not been measured, so width and left would still be zero.
        String opacity = mFontSettingManager.getFontOpacity();
        if ("0".equals(opacity)) {
            mBgOpacitySeekBar.setProgress(0);
        } else if ("25".equals(opacity)) {
            mBgOpacitySeekBar.setProgress(1);
        } else if ("50".equals(opacity)) {
            mBgOpacitySeekBar.setProgress(2);
        } else if ("75".equals(opacity)) {
            mBgOpacitySeekBar.setProgress(3);
        } else if ("100".equals(opacity)) {
            mBgOpacitySeekBar.setProgress(4);
        }

        mBgOpacitySeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSeekBarCheckView(mBgOpacitySeekBar, mBGOpacityCheckView);
                mBGOpacityCheckView.setVisibility(View.VISIBLE);
            }
        },50);

        String fontSize = mFontSettingManager.getFontSize();
        // The preview size is applied before the bar step, so it holds even if the saved string
        // matches no step.
        mInfoText1.setTextSize(AndroidUtil.getFloatValue(fontSize, 26.0f));

        if ("19".equals(fontSize)) {
            mFontSizeSeekBar.setProgress(0);
        } else if ("22.5".equals(fontSize)) {
            mFontSizeSeekBar.setProgress(1);
        } else if ("26".equals(fontSize)) {
            mFontSizeSeekBar.setProgress(2);
        } else if ("30.5".equals(fontSize)) {
            mFontSizeSeekBar.setProgress(3);
        } else if ("35".equals(fontSize)) {
            mFontSizeSeekBar.setProgress(4);
        }

        mFontSizeSeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSeekBarCheckView(mFontSizeSeekBar, mFontSizeCheckView);
                mFontSizeCheckView.setVisibility(View.VISIBLE);
            }
        },50);

        String fontLineSpacing = mFontSettingManager.getFontLineSpacing();
        // Saved spacing is applied as extra line space with multiplier 1.
        mInfoText1.setLineSpacing(AndroidUtil.getFloatValue(fontLineSpacing), 1f);

        if ("0".equals(fontLineSpacing)) {
            mFontLineSpacingSeekBar.setProgress(0);
        } else if ("15".equals(fontLineSpacing)) {
            mFontLineSpacingSeekBar.setProgress(1);
        } else if ("29.5".equals(fontLineSpacing)) {
            mFontLineSpacingSeekBar.setProgress(2);
        }

        mFontLineSpacingSeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSeekBarCheckView(mFontLineSpacingSeekBar, mFontLineSpacingCheckView);
                mFontLineSpacingCheckView.setVisibility(View.VISIBLE);
            }
        },50);

        // Runs last, so the layout, label order and final span all follow the saved position.
        setTextPosition(fontPosition);
    }

    private void setTextPosition(String position) {
        // Clears every edge constraint the branches may set on the text and on the settings box,
        // then anchors them to opposite halves of the parent. A top position puts the text 54dp
        // from the top and the box 54dp from the bottom, and a bottom position does the reverse.
        ConstraintLayout.LayoutParams textLP = (ConstraintLayout.LayoutParams) mInfoText1.getLayoutParams();
        ConstraintLayout.LayoutParams bgLP = (ConstraintLayout.LayoutParams) mInfoBG.getLayoutParams();

        bgLP.topToTop = ConstraintLayout.LayoutParams.UNSET;
        bgLP.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        textLP.topToBottom = ConstraintLayout.LayoutParams.UNSET;
        textLP.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
        textLP.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        textLP.topToTop = ConstraintLayout.LayoutParams.UNSET;
        textLP.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        textLP.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        textLP.leftMargin = 0;
        textLP.rightMargin = 0;
        // Default string for a position that matches no branch; each branch below replaces it with
        // its own label order.
        mInfoString = "텍스트 우측 정렬" + "\n"
                + getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart_popup_info);
        if ("LT".equals(position)) {
            // Left positions use an 83dp left margin with LEFT gravity. Centre positions constrain
            // both sides with CENTER gravity, and right positions use an 83dp right margin with
            // RIGHT gravity.
            textLP.topToTop = ((ConstraintLayout) mInfoText1.getParent()).getId();
            textLP.leftToLeft = ((ConstraintLayout) mInfoText1.getParent()).getId();
            textLP.topMargin = AndroidUtil.changeDP2Pixel(54);
            textLP.leftMargin = AndroidUtil.changeDP2Pixel(83.0f);

            bgLP.bottomToBottom = ((ConstraintLayout) mInfoBG.getParent()).getId();
            bgLP.bottomMargin = AndroidUtil.changeDP2Pixel(54);

            mInfoText1.setGravity(Gravity.LEFT);
            mInfoString =
                    getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart_popup_info) + "\n"
                            + "텍스트 좌측 정렬";
        } else if ("LB".equals(position)) {
            // For bottom positions the text's top is tied to the box's bottom and its bottom to
            // the parent, so it stays below the box.
            textLP.topToBottom = mInfoBG.getId();
            textLP.leftToLeft = ((ConstraintLayout) mInfoText1.getParent()).getId();
            textLP.bottomToBottom = ((ConstraintLayout) mInfoText1.getParent()).getId();
            textLP.bottomMargin = AndroidUtil.changeDP2Pixel(54);
            textLP.leftMargin = AndroidUtil.changeDP2Pixel(83.0f);

            bgLP.topToTop = ((ConstraintLayout) mInfoBG.getParent()).getId();
            bgLP.topMargin = AndroidUtil.changeDP2Pixel(54);

            mInfoText1.setGravity(Gravity.LEFT);
            mInfoString = "텍스트 좌측 정렬" + "\n"
                    + getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart_popup_info);
        } else if ("CT".equals(position)) {
            textLP.topToTop = ((ConstraintLayout) mInfoText1.getParent()).getId();
            textLP.leftToLeft = ((ConstraintLayout) mInfoText1.getParent()).getId();
            textLP.rightToRight = ((ConstraintLayout) mInfoText1.getParent()).getId();
            textLP.topMargin = AndroidUtil.changeDP2Pixel(54);

            bgLP.bottomToBottom = ((ConstraintLayout) mInfoBG.getParent()).getId();
            bgLP.bottomMargin = AndroidUtil.changeDP2Pixel(54);

            mInfoText1.setGravity(Gravity.CENTER);
            mInfoString =
                    getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart_popup_info) + "\n"
                            + "텍스트 중앙 정렬";
        } else if ("CB".equals(position)) {
            textLP.bottomToBottom = ((ConstraintLayout) mInfoText1.getParent()).getId();
            textLP.leftToLeft = ((ConstraintLayout) mInfoText1.getParent()).getId();
            textLP.rightToRight = ((ConstraintLayout) mInfoText1.getParent()).getId();
            textLP.bottomMargin = AndroidUtil.changeDP2Pixel(54);

            bgLP.topToTop = ((ConstraintLayout) mInfoBG.getParent()).getId();
            bgLP.topMargin = AndroidUtil.changeDP2Pixel(54);

            mInfoText1.setGravity(Gravity.CENTER);
            mInfoString = "텍스트 중앙 정렬" + "\n"
                    + getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart_popup_info);
        } else if ("RT".equals(position)) {
            textLP.topToTop = ((ConstraintLayout) mInfoText1.getParent()).getId();
            textLP.rightToRight = ((ConstraintLayout) mInfoText1.getParent()).getId();
            textLP.topMargin = AndroidUtil.changeDP2Pixel(54);
            textLP.rightMargin = AndroidUtil.changeDP2Pixel(83.0f);

            bgLP.bottomToBottom = ((ConstraintLayout) mInfoBG.getParent()).getId();
            bgLP.bottomMargin = AndroidUtil.changeDP2Pixel(54);

            mInfoText1.setGravity(Gravity.RIGHT);
            mInfoString =
                    getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart_popup_info) + "\n"
                            + "텍스트 우측 정렬";
        } else if ("RB".equals(position)) {
            textLP.bottomToBottom = ((ConstraintLayout) mInfoText1.getParent()).getId();
            textLP.rightToRight = ((ConstraintLayout) mInfoText1.getParent()).getId();
            textLP.bottomMargin = AndroidUtil.changeDP2Pixel(54);
            textLP.rightMargin = AndroidUtil.changeDP2Pixel(83.0f);

            bgLP.topToTop = ((ConstraintLayout) mInfoBG.getParent()).getId();
            bgLP.topMargin = AndroidUtil.changeDP2Pixel(54);

            mInfoText1.setGravity(Gravity.RIGHT);
            mInfoString = "텍스트 우측 정렬" + "\n"
                    + getResources().getString(R.string.f_setting_user_hearingimpaired_setting_smart_popup_info);
        }
        // The span is redrawn with the new string first. setLayoutParams then applies the changed
        // constraints, which were edited in place on the existing params objects.
        mClickTextView();
        mInfoText1.setLayoutParams(textLP);
        mInfoBG.setLayoutParams(bgLP);
    }

    private void mClickTextView() {
        // Redraws the preview from clicked-or-saved values without moving any bars. It is used
        // after clicks and position changes, when the bars already show the committed steps.
        SpannableString ss = new SpannableString(mInfoString);

        int fontColorID = mFontSettingManager.getFontColorID();
        if(mClickFontColor != -1){
            fontColorID = mClickFontColor;
        }

        int bgColorID = mFontSettingManager.getFontBGColorIDNotOpacity(mFontSettingManager.getFontBGColorID());
        // If the stored background ID is the transparent color, the saved hex string is parsed
        // instead; a clicked background always wins.
        if(mFontSettingManager.getFontBGColorID() == STBGlobal.getInstance().getColor(R.color.transparent)){
            bgColorID = Color.parseColor("#"+mFontSettingManager.getFontColorBGString());
        }
        if (mClickBGColor != -1) {
            bgColorID = mClickBGColor;
        }
        String opacity = mFontSettingManager.getFontOpacity();
        if (!TextUtils.isEmpty(mClickBGOpacity)) {
            opacity = mClickBGOpacity;
        }

        // At opacity "0" the span draws an outline, so a transparent result is replaced by an
        // opaque saved or clicked color.
        int clickBgColor = mFontSettingManager.getClickFontBGColorID(opacity, bgColorID);
        if (("0").equals(opacity)) {
            if(clickBgColor == STBGlobal.getInstance().getColor(R.color.transparent)){
                clickBgColor = Color.parseColor("#"+mFontSettingManager.getFontColorBGString());
            }
            if (mClickBGColor != -1) {
                clickBgColor = mClickBGColor;
            }
        }
        ss.setSpan(new TextColorSpan(fontColorID, clickBgColor, opacity), 0, mInfoString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfoText1.setText(ss);
    }

    private void mFocusTextView() {
        // Preview of whatever has focus. Font and background use the focused value, then the
        // clicked one, then the saved one; opacity uses the focused value, otherwise the saved
        // one. It also sets the TextView's own text color.
        SpannableString ss = new SpannableString(mInfoString);

        int fontColorID = mFontSettingManager.getFontColorID();
        if (mFocusFontColor != -1) {
            fontColorID = mFocusFontColor;
        } else if (mClickFontColor != -1) {
            fontColorID = mClickFontColor;
        }

        int bgColorID = mFontSettingManager.getFontBGColorIDNotOpacity(mFontSettingManager.getFontBGColorID());
        if(bgColorID == STBGlobal.getInstance().getColor(R.color.transparent)){
            bgColorID = Color.parseColor("#"+mFontSettingManager.getFontColorBGString());
        }
        if (mFocusBGColor != -1) {
            bgColorID = mFocusBGColor;
        } else if (mClickBGColor != -1) {
            bgColorID = mClickBGColor;
        }
        String opacity = mFontSettingManager.getFontOpacity();
        if (!TextUtils.isEmpty(mFocusBGOpacity)) {
            opacity = mFocusBGOpacity;
        }

        int clickBgColor = mFontSettingManager.getClickFontBGColorID(opacity, bgColorID);
        mInfoText1.setTextColor(fontColorID);

        // At opacity "0" the outline color follows the same order: focused background, then
        // clicked, then the saved hex string.
        if (("0").equals(opacity)) {
            if(clickBgColor == STBGlobal.getInstance().getColor(R.color.transparent)){
                clickBgColor = Color.parseColor("#"+mFontSettingManager.getFontColorBGString());
            }

            if (mFocusBGColor != -1) {
                clickBgColor = mFocusBGColor;
            } else if (mClickBGColor != -1) {
                clickBgColor = mClickBGColor;
            }
        }
        ss.setSpan(new TextColorSpan(fontColorID, clickBgColor, opacity), 0, mInfoString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfoText1.setText(ss);
    }

    /**
     * Sets the color gradient and thumbs of the seek bars and registers focus and click listeners.
     */
    private void setSettingSeekBar() {
        // One gradient through the five palette colors, left to right, serves as the track of both
        // color bars, so step i of a five-step bar sits over color i. If building it throws, the
        // exception is swallowed and the drawable is used as far as it was set up.
        GradientDrawable gd = new GradientDrawable();
        try {
            mColorArray[0] = FONT_COLOR_FB0D1B;
            mColorArray[1] = FONT_COLOR_FEFC37;
            mColorArray[2] = FONT_COLOR_29FC2E;
            mColorArray[3] = FONT_COLOR_0B24FA;
            mColorArray[4] = FONT_COLOR_AB28FC;

            gd.setColors(mColorArray);

            gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gd.setCornerRadius(20.0f);
            gd.setShape(GradientDrawable.RECTANGLE);
        } catch (Exception e) {
        }
        mBgColorSeekBar.setProgressDrawable(gd);
        mFontColorSeekBar.setProgressDrawable(gd);
        // The font color bar starts with the ringed thumb and the background bar with the plain
        // one.
        setThumbNonFocus(0, mBgColorSeekBar);
        setThumb(0, mFontColorSeekBar);

        // set focus listener
        mBgColorSeekBar.setOnFocusChangeListener(setTextListener);
        mFontColorSeekBar.setOnFocusChangeListener(setTextListener);
        mFontSizeSeekBar.setOnFocusChangeListener(setTextListener);
        mFontLineSpacingSeekBar.setOnFocusChangeListener(setTextListener);
        mBgOpacitySeekBar.setOnFocusChangeListener(setTextListener);
        mSaveBtn.setOnFocusChangeListener(setTextListener);
        mCancelBtn.setOnFocusChangeListener(setTextListener);
        mPositionLT.setOnFocusChangeListener(setTextListener);
        mPositionLB.setOnFocusChangeListener(setTextListener);
        mPositionCB.setOnFocusChangeListener(setTextListener);
        mPositionRB.setOnFocusChangeListener(setTextListener);

        mFontColorWhiteBtn.setOnClickListener(mWBBtnClickListener);
        mFontColorBlackBtn.setOnClickListener(mWBBtnClickListener);
        mBGColorWhiteBtn.setOnClickListener(mWBBtnClickListener);
        mBGColorBlackBtn.setOnClickListener(mWBBtnClickListener);

        // White and black buttons report focus to mWBBtnFocusListener, which also queues the
        // focused button to mFocusTextHandler.
        mFontColorWhiteBtn.setOnFocusChangeListener(mWBBtnFocusListener);
        mFontColorBlackBtn.setOnFocusChangeListener(mWBBtnFocusListener);
        mBGColorWhiteBtn.setOnFocusChangeListener(mWBBtnFocusListener);
        mBGColorBlackBtn.setOnFocusChangeListener(mWBBtnFocusListener);

        // The size, spacing and opacity bars keep a fixed white thumb; only the two color bars get
        // colored thumbs.
        mFontSizeSeekBar.setThumb(getResources().getDrawable(R.drawable.bg_smart_font_white));
        mFontLineSpacingSeekBar.setThumb(getResources().getDrawable(R.drawable.bg_smart_font_white));
        mBgOpacitySeekBar.setThumb(getResources().getDrawable(R.drawable.bg_smart_font_white));
    }

    // Set OnProgressChanged Listener. using SettingSeekBar.
    private void setSeekBarChageListener() {
        // These listeners fire on user moves and also on setProgress calls made while restoring
        // values, whenever the progress actually changes.
        mFontColorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.debug(LOGD, "FontColor onProgressChanged Progress : " + progress);

                // The thumb is always ringed here. When exTextView or setTextView moves an
                // unfocused bar, its delayed task then switches the thumb to the non-focus form.
                setThumb(progress, mFontColorSeekBar);
                setSeekBarCheckView(mFontColorSeekBar, mFontColorCheckView);
                setCheckViewVisible(0, progress, mFontColorCheckView);

                // Only a focused bar previews its color. mFocusBGColor is cleared, so the preview
                // pairs this font color with the clicked-or-saved background.
                if(mFontColorSeekBar.hasFocus()){
                    mFocusFontColor = mColorArray[progress];
                }else{
                    mFocusFontColor = -1;
                }
                mFocusBGColor = -1;
                mFocusTextView();

            }
        });
        mFontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.debug(LOGD, "FontSize onProgressChanged called - Progress : " + progress);

                setSeekBarCheckView(mFontSizeSeekBar, mFontSizeCheckView);
                setCheckViewVisible(1, progress, mFontSizeCheckView);

                // Moving the bar changes the preview size at once, but mClickFontSize changes only
                // on click. Leaving the bar without clicking lets exTextView restore the committed
                // size.
                mInfoText1.setTextSize(AndroidUtil.getFloatValue(
                        getSettingValue(1, mFontSizeSeekBar.getProgress()), 26.0f));

            }
        });
        mFontLineSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.debug(LOGD, "LineSpacingSeekBar onProgressChanged called - Progress : " + progress);

                setSeekBarCheckView(mFontLineSpacingSeekBar, mFontLineSpacingCheckView);
                setCheckViewVisible(2, progress, mFontLineSpacingCheckView);

                // Like size, spacing is only previewed here; it is committed by the bar's click
                // listener.
                mInfoText1.setLineSpacing(AndroidUtil.getFloatValue(
                        getSettingValue(2, mFontLineSpacingSeekBar.getProgress()), 0f), 1f);

            }
        });
        mBgColorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.debug(LOGD, "BGColor onProgressChanged Progress : " + progress);

                // The ring follows focus, so a programmatic change on an unfocused bar gets the
                // plain thumb.
                if (mBgColorSeekBar.hasFocus()) {
                    setThumb(progress, mBgColorSeekBar);
                } else {
                    setThumbNonFocus(progress, mBgColorSeekBar);
                }

                setSeekBarCheckView(mBgColorSeekBar, mBGColorCheckView);
                setCheckViewVisible(3, progress, mBGColorCheckView);

                // A focused bar previews its color as the background, and any font focus override
                // is cleared.
                if(mBgColorSeekBar.hasFocus()) {
                    mFocusBGColor = mColorArray[progress];
                }
                mFocusFontColor = -1;
                mFocusTextView();
            }
        });

        mBgOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.debug(LOGD, "BgOpacitySeekBar onProgressChanged called - Progress : " + progress);

                setSeekBarCheckView(mBgOpacitySeekBar, mBGOpacityCheckView);
                setCheckViewVisible(4, progress, mBGOpacityCheckView);

                // mFocusBGOpacity is set on every change, focused or not, and mFocusTextView uses
                // it instead of the saved opacity.
                mFocusBGOpacity = getSettingValue(4, mBgOpacitySeekBar.getProgress());
                mFocusFontColor = -1;
                mFocusBGColor = -1;
                mFocusTextView();
            }
        });
    }




    // Set Click Listener. using SettingSeekBar.
    private void setSeekBarClickListener() {
        // Click, for example the remote's OK key on a focused bar, commits the current step as the
        // font color. It moves the mark there, hides the white and black marks, and makes this bar
        // the target for up from the size bar and left from the background white button.
        mFontColorSeekBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.debug(LOGD, "FontColor Click called");

                int progress = mFontColorSeekBar.getProgress();
                setSeekBarCheckView(mFontColorSeekBar, mFontColorCheckView);
                mFontColorCheckView.setVisibility(View.VISIBLE);
                mFontColorCheckWhiteView.setVisibility(View.GONE);
                mFontColorCheckBlackView.setVisibility(View.GONE);
                mClickFontColor = mColorArray[progress];

                mFontSizeSeekBar.setNextFocusUpId(mFontColorSeekBar.getId());
                mBGColorWhiteBtn.setNextFocusLeftId(mFontColorSeekBar.getId());
                mClickTextView();
            }
        });
        mFontSizeSeekBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.debug(LOGD, "FontSize onClick called");
                // Commits the size string for the current step; save writes it later. The preview
                // size is applied again from the committed string.
                mClickFontSize = getSettingValue(1, mFontSizeSeekBar.getProgress());

                setSeekBarCheckView(mFontSizeSeekBar, mFontSizeCheckView);
                mFontSizeCheckView.setVisibility(View.VISIBLE);

                mInfoText1.setTextSize(AndroidUtil.getFloatValue(mClickFontSize, 26.0f));
            }
        });
        mFontLineSpacingSeekBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.debug(LOGD, "LineSpacingSeekBar onClick called");
                // Commits the spacing string; the preview spacing is set from it with 0f as the
                // second argument.
                mClickFontLineSpacing = getSettingValue(2, mFontLineSpacingSeekBar.getProgress());

                setSeekBarCheckView(mFontLineSpacingSeekBar, mFontLineSpacingCheckView);
                mFontLineSpacingCheckView.setVisibility(View.VISIBLE);

                mInfoText1.setLineSpacing(AndroidUtil.getFloatValue(mClickFontLineSpacing, 0f), 1f);

            }
        });
        mBgColorSeekBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.debug(LOGD, "BgColorSeekBar onClick called");

                // Commits the current palette step as the background color and makes this bar the
                // D-pad target from the opacity bar, the font color bar and the LT and LB buttons.
                int progress = mBgColorSeekBar.getProgress();
                setSeekBarCheckView(mBgColorSeekBar, mBGColorCheckView);
                mBGColorCheckView.setVisibility(View.VISIBLE);
                mBGColorCheckWhiteView.setVisibility(View.GONE);
                mBGColorCheckBlackView.setVisibility(View.GONE);
                mClickBGColor = mColorArray[progress];

                mBgOpacitySeekBar.setNextFocusUpId(mBgColorSeekBar.getId());
                mFontColorSeekBar.setNextFocusRightId(mBgColorSeekBar.getId());
                mPositionLB.setNextFocusLeftId(mBgColorSeekBar.getId());
                mPositionLT.setNextFocusLeftId(mBgColorSeekBar.getId());
                mClickTextView();
            }
        });
        mBgOpacitySeekBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.debug(LOGD, "BgOpacitySeekBar onClick called");
                // Commits the opacity string. mClickTextView then draws it, as a box or, for "0",
                // as an outline.
                mClickBGOpacity = getSettingValue(4, mBgOpacitySeekBar.getProgress());

                setSeekBarCheckView(mBgOpacitySeekBar, mBGOpacityCheckView);
                mBGOpacityCheckView.setVisibility(View.VISIBLE);

                mClickTextView();
            }
        });

    }

    // Set FontPosition Settings.
    private void setSettingFontPosition() {
        // Labels are fixed strings set in code, and each button gets the icon for its corner or
        // edge.
        mPositionLT.setText("좌측 위");
        mPositionLB.setText("좌측 아래");
        mPositionCT.setText("중앙 위");
        mPositionCB.setText("중앙 아래");
        mPositionRT.setText("우측 위");
        mPositionRB.setText("우측 아래");

        mPositionLT.setImageView(Res.getDrawable(this.getActivity(), Res.drawable.img_setting_cc_position_top_left));
        mPositionLB.setImageView(Res.getDrawable(this.getActivity(), Res.drawable.img_setting_cc_position_bottom_left));
        mPositionCT.setImageView(Res.getDrawable(this.getActivity(), Res.drawable.img_setting_cc_position_top_center));
        mPositionCB.setImageView(Res.getDrawable(this.getActivity(), Res.drawable.img_setting_cc_position_bottom_center));
        mPositionRT.setImageView(Res.getDrawable(this.getActivity(), Res.drawable.img_setting_cc_position_top_right));
        mPositionRB.setImageView(Res.getDrawable(this.getActivity(), Res.drawable.img_setting_cc_position_bottom_right));

        mPositionLT.setOnClickListener(mPositionClickListener);
        mPositionLB.setOnClickListener(mPositionClickListener);
        mPositionCT.setOnClickListener(mPositionClickListener);
        mPositionCB.setOnClickListener(mPositionClickListener);
        mPositionRT.setOnClickListener(mPositionClickListener);
        mPositionRB.setOnClickListener(mPositionClickListener);
    }

    // Position click listener.
    private OnClickListener mPositionClickListener = new OnClickListener() {

        // Radio behaviour: all six buttons are deselected, the clicked one is selected, and
        // setTextPosition moves the preview. Nothing is stored until save.
        @Override
        public void onClick(View v) {
            mPositionLT.setSelected(false);
            mPositionLB.setSelected(false);
            mPositionCT.setSelected(false);
            mPositionCB.setSelected(false);
            mPositionRT.setSelected(false);
            mPositionRB.setSelected(false);
            v.setSelected(true);
            if (v == mPositionLT) {
                setTextPosition("LT");
            } else if (v == mPositionLB) {
                setTextPosition("LB");
            } else if (v == mPositionCT) {
                setTextPosition("CT");
            } else if (v == mPositionCB) {
                setTextPosition("CB");
            } else if (v == mPositionRT) {
                setTextPosition("RT");
            } else if (v == mPositionRB) {
                setTextPosition("RB");
            }

        }
    };

    // Click listener. using WhiteBlackBtn
    private OnClickListener mWBBtnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each white or black button commits its fixed color as the clicked value, swaps the
            // marks, removes its bar's thumb so no palette step looks chosen, and becomes the
            // D-pad target for its neighbours.
            if (mFontColorWhiteBtn == v) {
                mFontColorCheckWhiteView.setVisibility(View.VISIBLE);
                mFontColorCheckBlackView.setVisibility(View.GONE);
                mFontColorCheckView.setVisibility(View.GONE);
                mClickFontColor = FONT_COLOR_F5F5F5;
                mFontSizeSeekBar.setNextFocusUpId(mFontColorWhiteBtn.getId());
                mBGColorWhiteBtn.setNextFocusLeftId(mFontColorWhiteBtn.getId());
                mFontColorSeekBar.setThumb(null);
            } else if (mFontColorBlackBtn == v) {
                mFontColorCheckWhiteView.setVisibility(View.GONE);
                mFontColorCheckBlackView.setVisibility(View.VISIBLE);
                mFontColorCheckView.setVisibility(View.GONE);
                mClickFontColor = FONT_COLOR_000000;
                mFontSizeSeekBar.setNextFocusUpId(mFontColorBlackBtn.getId());
                mBGColorWhiteBtn.setNextFocusLeftId(mFontColorBlackBtn.getId());
                mFontColorSeekBar.setThumb(null);
            } else if (mBGColorWhiteBtn == v) {
                mBGColorCheckWhiteView.setVisibility(View.VISIBLE);
                mBGColorCheckBlackView.setVisibility(View.GONE);
                mBGColorCheckView.setVisibility(View.GONE);
                mClickBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_F5F5F5;
                mBgOpacitySeekBar.setNextFocusUpId(mBGColorWhiteBtn.getId());
                mFontColorSeekBar.setNextFocusRightId(mBGColorWhiteBtn.getId());
                mPositionLB.setNextFocusLeftId(mBGColorWhiteBtn.getId());
                mPositionLT.setNextFocusLeftId(mBGColorWhiteBtn.getId());
                mBgColorSeekBar.setThumb(null);
            } else if (mBGColorBlackBtn == v) {
                mBGColorCheckWhiteView.setVisibility(View.GONE);
                mBGColorCheckBlackView.setVisibility(View.VISIBLE);
                mBGColorCheckView.setVisibility(View.GONE);
                mClickBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_000000;
                mBgOpacitySeekBar.setNextFocusUpId(mBGColorBlackBtn.getId());
                mFontColorSeekBar.setNextFocusRightId(mBGColorBlackBtn.getId());
                mPositionLB.setNextFocusLeftId(mBGColorBlackBtn.getId());
                mPositionLT.setNextFocusLeftId(mBGColorBlackBtn.getId());
                mBgColorSeekBar.setThumb(null);
            }
            mClickTextView();
        }
    };

    // Button click listener.
    private OnClickListener mBtnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Save writes each setting, then calls setPropertySetting once after all writes. On
            // Cancel, or with a null manager, nothing is written and the popup simply finishes.
            if (v == mSaveBtn && mFontSettingManager != null) {

                setSavePosition();
                setSaveFontColor();
                setSaveBGColor();
                setSaveFontSize();
                setSaveFontLineSpacing();
                setSaveBGOpacity();

                mFontSettingManager.setPropertySetting();
            }
            onFinish();
        }
    };

    // Sample text refresh handler
    private Handler mExTextHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Handles what 1: rebuilds the preview and controls from clicked-or-saved state.
            // isAdded skips the work for a message that arrives after the fragment has left its
            // activity.
            if (isAdded()) {
                exTextView();
            }

            // Returning false lets the Handler's own handleMessage run as well, and for a plain
            // Handler that does nothing.
            return false;
        }
    });

    /** 시크바 또는 화이트블랙 버튼에 대한 포커스 부분만 따로 추가 */
    private Handler mFocusTextHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // what 2 carries the focused view. Both focus overrides are reset first, then a white
            // or black button sets its fixed color. Other messages, such as the what 1 sent for
            // focused color bars, go straight to mFocusTextView and keep the focus color the
            // listener set. Any exception is swallowed.
            if (isAdded()) {
                try {
                    if (msg.what == 2 && msg.obj instanceof View) {
                        View view = (View) msg.obj;
                        mFocusFontColor = -1;
                        mFocusBGColor = -1;
                        if(mFontColorWhiteBtn == view){
                            mFocusFontColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_F5F5F5;
                        }
                        else if(mFontColorBlackBtn == view){
                            mFocusFontColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_000000;
                        }
                        else if(mBGColorWhiteBtn == view){
                            mFocusBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_F5F5F5;
                        }
                        else if(mBGColorBlackBtn == view){
                            mFocusBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_000000;
                        }
                    }
                    mFocusTextView();
                } catch (Exception e) {

                }
            }

            return false;
        }
    });

    /**
     * Span that draws the sample text with an outline or a background box.
     *
     */
    public class TextColorSpan extends ReplacementSpan {

        /**
         * Background color for the box or outline, the glyph color, and the opacity string that
         * chooses between the two drawing modes.
         */
        private int backgroundColor;
        private int textColor;
        private String opacity;

        public TextColorSpan(int textColor, int backgroundColor, String opacity) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
            this.opacity = opacity;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                int bottom, Paint paint) {
            // Get the text parameters
            float textWidth = paint.measureText(text, start, end);
            // The box spans the measured width and runs from ascent to descent around baseline y,
            // so it fits the glyphs rather than the full line height with spacing.
            RectF rect = new RectF(x, y + paint.ascent(), x + textWidth, y + paint.descent());

            // Opacity "0" strokes the glyphs 4px wide in the background color to make an outline;
            // any other value fills the box. The paint is passed in by the caller, so its style
            // and color are set back before the glyphs are drawn.
            if (("0").equals(opacity)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                paint.setColor(backgroundColor);
                canvas.drawText(text, start, end, x, y, paint);
            } else {

                // Draw the rectangle using the predetermined color
                paint.setColor(backgroundColor);
                canvas.drawRect(rect, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            // Reset the color and draw the text
            paint.setColor(textColor);
            // Glyphs are drawn last, on top of the box or outline.
            canvas.drawText(text, start, end, x, y, paint);
        }

        /**
         * Returns the rounded measured width. fm is left unchanged, so the line height comes from
         * the TextView's own font metrics.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Get the width of the text that will be drawn
            return Math.round(paint.measureText(text, start, end));
        }

    }

    @Override
    public void onDestroyView() {
        // getActivity must be a MainActivity here or the cast throws. The background callback is
        // dropped so STBGlobal no longer holds this fragment.
        PlayerManager.getInstance((MainActivity) getActivity()).showClosedCaption();
        STBGlobal.getInstance().setSmartHearingPopupBackgroundCallback(null);
        // The smart subtitle is reapplied only when the popup came from VOD and the player is
        // still playing VOD.
        if(mIsFromVod && PlayerManager.MediaType.VOD == STBGlobal.getInstance().getCurrentPlayerType()){
            PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).setSmartSubtitle();
        }
        // Pending preview messages are removed before the view is destroyed. what 1 is the only
        // code mExTextHandler receives, and 1 and 2 are the only codes mFocusTextHandler receives;
        // exceptions are swallowed.
        try{
            if (mExTextHandler != null) {
                if (mExTextHandler.hasMessages(1)) {
                    mExTextHandler.removeMessages(1);
                }
            }
        }catch (Exception e){

        }

        try{
            if (mFocusTextHandler != null) {
                if (mFocusTextHandler.hasMessages(1)) {
                    mFocusTextHandler.removeMessages(1);
                }
                if (mFocusTextHandler.hasMessages(2)) {
                    mFocusTextHandler.removeMessages(2);
                }
            }
        }catch (Exception e){

        }

        super.onDestroyView();
    }

    // Focus listener. using WhiteBlackBtn
    private OnFocusChangeListener mWBBtnFocusListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus gain queues two messages 100 ms ahead. what 1 goes to mExTextHandler,
            // replacing any pending one, so quick moves cause one reset. what 2 goes to
            // mFocusTextHandler carrying the button. Queued in this order, exTextView runs first
            // and the focus preview is drawn over it.
            if (hasFocus) {
                if (mExTextHandler.hasMessages(1)) {
                    mExTextHandler.removeMessages(1);
                }
                mExTextHandler.sendEmptyMessageDelayed(1, 100);

                Message msg = new Message();
                msg.obj = v;
                msg.what = 2;
                mFocusTextHandler.sendMessageDelayed(msg,100);
            } else {
                // Losing focus clears the focus overrides at once; the preview itself is redrawn
                // by the next queued message.
                mFocusFontColor = -1;
                mFocusBGColor = -1;
            }
        }
    };

    // Focus listener. using SettingSeekBar
    private OnFocusChangeListener setTextListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus gain on a bar, a watched position button, Save or Cancel. The first gain after
            // creation is ignored while mIsFirst is set; after that, exTextView is queued the same
            // way as for the white and black buttons.
            if (hasFocus){
                if (mIsFirst) {
                    mIsFirst = false;
                    return;
                }
                if (mExTextHandler.hasMessages(1)) {
                    mExTextHandler.removeMessages(1);
                }
                mExTextHandler.sendEmptyMessageDelayed(1, 100);

                if (v == mBgColorSeekBar) {
                    // A focused background bar gets its focus color and ringed thumb, plus a what
                    // 1 message so mFocusTextView runs after exTextView's reset. Left from LT and
                    // LB then goes to whichever background control shows the visible mark.
                    mFocusBGColor = mColorArray[mBgColorSeekBar.getProgress()];
                    setThumb(mBgColorSeekBar.getProgress(), mBgColorSeekBar);
                    mFocusTextHandler.sendEmptyMessageDelayed(1,100);
                    if (mBGColorCheckBlackView.getVisibility() == View.VISIBLE) {
                        mPositionLT.setNextFocusLeftId(mBGColorBlackBtn.getId());
                        mPositionLB.setNextFocusLeftId(mBGColorBlackBtn.getId());
                    } else if (mBGColorCheckWhiteView.getVisibility() == View.VISIBLE) {
                        mPositionLT.setNextFocusLeftId(mBGColorWhiteBtn.getId());
                        mPositionLB.setNextFocusLeftId(mBGColorWhiteBtn.getId());
                    } else {
                        mPositionLT.setNextFocusLeftId(mBgColorSeekBar.getId());
                        mPositionLB.setNextFocusLeftId(mBgColorSeekBar.getId());
                    }
                } else if (v == mFontColorSeekBar) {
                    // Same as the background bar, for the font color.
                    mFocusFontColor = mColorArray[mFontColorSeekBar.getProgress()];
                    setThumb(mFontColorSeekBar.getProgress(), mFontColorSeekBar);
                    mFocusTextHandler.sendEmptyMessageDelayed(1,100);
                } else if (v == mBgOpacitySeekBar) {
                    // The remaining branches only rewire D-pad neighbours, so moves up from Save
                    // or Cancel, left from the left position buttons, and down into Save or Cancel
                    // return to the control focused last.
                    mSaveBtn.setNextFocusUpId(v.getId());
                    mCancelBtn.setNextFocusUpId(v.getId());
                    mPositionLT.setNextFocusLeftId(v.getId());
                    mPositionLB.setNextFocusLeftId(v.getId());
                } else if (v == mFontLineSpacingSeekBar) {
                    mSaveBtn.setNextFocusUpId(v.getId());
                    mCancelBtn.setNextFocusUpId(v.getId());
                    mBgOpacitySeekBar.setNextFocusLeftId(v.getId());
                } else if (v == mPositionLB || v == mPositionCB || v == mPositionRB) {
                    mSaveBtn.setNextFocusUpId(v.getId());
                    mCancelBtn.setNextFocusUpId(v.getId());
                } else if (v == mFontSizeSeekBar) {
                    mBgOpacitySeekBar.setNextFocusLeftId(v.getId());
                } else if(v == mSaveBtn || v == mCancelBtn){
                    mPositionLB.setNextFocusDownId(v.getId());
                    mPositionCB.setNextFocusDownId(v.getId());
                    mPositionRB.setNextFocusDownId(v.getId());
                    mBgOpacitySeekBar.setNextFocusDownId(v.getId());
                    mFontLineSpacingSeekBar.setNextFocusDownId(v.getId());
                }
            }
        }
    };

    @Override
    public boolean isFullUi() {
        return super.isFullUi();
    }

    /**
     * Implemented in init and held by STBGlobal from init until onDestroyView.
     */
    public interface setBGImageCallback {
        void setImageCallback();
    }

    private void setSavePosition() {
        // Writes the selected position only when it differs from the saved one; if no button is
        // selected, nothing is written.
        String position = mFontSettingManager.getFontPosition();

        if (mPositionLT.isSelected()) {
            if (!"LT".equals(position)) {
                mFontSettingManager.setFontPosition("LT");
            }
        } else if (mPositionLB.isSelected()) {
            if (!"LB".equals(position)) {
                mFontSettingManager.setFontPosition("LB");
            }
        } else if (mPositionCT.isSelected()) {
            if (!"CT".equals(position)) {
                mFontSettingManager.setFontPosition("CT");
            }
        } else if (mPositionCB.isSelected()) {
            if (!"CB".equals(position)) {
                mFontSettingManager.setFontPosition("CB");
            }
        } else if (mPositionRT.isSelected()) {
            if (!"RT".equals(position)) {
                mFontSettingManager.setFontPosition("RT");
            }
        } else if (mPositionRB.isSelected()) {
            if (!"RB".equals(position)) {
                mFontSettingManager.setFontPosition("RB");
            }
        }
    }

    private void setSaveFontColor() {
        // Maps the clicked color constant back to the lowercase hex string the manager stores, the
        // same strings setTextView compares. A value that matches no constant is stored as
        // "f5f5f5", and nothing is written if no color was clicked.
        if (mClickFontColor != -1) {
            String color = "f5f5f5";
            if (mClickFontColor == FONT_COLOR_F5F5F5) {
                color = "f5f5f5";
            } else if (mClickFontColor == FONT_COLOR_000000) {
                color = "000000";
            } else if (mClickFontColor == FONT_COLOR_0B24FA) {
                color = "0b24fa";
            } else if (mClickFontColor == FONT_COLOR_29FC2E) {
                color = "29fc2e";
            } else if (mClickFontColor == FONT_COLOR_AB28FC) {
                color = "ab28fc";
            } else if (mClickFontColor == FONT_COLOR_FEFC37) {
                color = "fefc37";
            } else if (mClickFontColor == FONT_COLOR_FB0D1B) {
                color = "fb0d1b";
            }
            mFontSettingManager.setFontColor(color);
        }
    }

    private void setSaveBGColor() {
        // Same mapping for the background color, also skipped when nothing was clicked.
        if (mClickBGColor != -1) {
            String color = "f5f5f5";
            if (mClickBGColor == FONT_COLOR_F5F5F5) {
                color = "f5f5f5";
            } else if (mClickBGColor == FONT_COLOR_000000) {
                color = "000000";
            } else if (mClickBGColor == FONT_COLOR_0B24FA) {
                color = "0b24fa";
            } else if (mClickBGColor == FONT_COLOR_29FC2E) {
                color = "29fc2e";
            } else if (mClickBGColor == FONT_COLOR_AB28FC) {
                color = "ab28fc";
            } else if (mClickBGColor == FONT_COLOR_FEFC37) {
                color = "fefc37";
            } else if (mClickBGColor == FONT_COLOR_FB0D1B) {
                color = "fb0d1b";
            }
            mFontSettingManager.setFontBGColor(color);
        }
    }

    private void setSaveFontSize() {
        // This setter and the two below write only clicked values, so settings left unclicked keep
        // their saved values.
        if (!TextUtils.isEmpty(mClickFontSize)) {
            mFontSettingManager.setFontSize(mClickFontSize);
        }
    }

    private void setSaveFontLineSpacing() {
        if (!TextUtils.isEmpty(mClickFontLineSpacing)) {
            mFontSettingManager.setFontLineSpacing(mClickFontLineSpacing);
        }
    }

    private void setSaveBGOpacity() {
        if (!TextUtils.isEmpty(mClickBGOpacity)) {
            mFontSettingManager.setFontOpacity(mClickBGOpacity);
        }
    }

    // settingMode: 1 font size, 2 line spacing, 4 background opacity
    private String getSettingValue(int settingMode, int progress) {
        // Turns a bar step into the stored string. Size steps 0..4 give "19", "22.5", "26",
        // "30.5", "35"; spacing steps 0..2 give "0", "15", "29.5"; opacity steps 0..4 rise from
        // "0" to "100" by 25, so step 3 gives "75". Out-of-range steps and modes 0 and 3 return
        // empty, which callers treat as no value.
        String value = "";
        switch (settingMode) {
            case 1:
                if (progress == 0) {
                    value = "19";
                } else if (progress == 1) {
                    value = "22.5";
                } else if (progress == 2) {
                    value = "26";
                } else if (progress == 3) {
                    value = "30.5";
                } else if (progress == 4) {
                    value = "35";
                } else {
                    value = "";
                }
                break;
            case 2:
                if (progress == 0) {
                    value = "0";
                } else if (progress == 1) {
                    value = "15";
                } else if (progress == 2) {
                    value = "29.5";
                } else {
                    value = "";
                }
                break;

            case 4:
                if (progress == 0) {
                    value = "0";
                } else if (progress == 1) {
                    value = "25";
                } else if (progress == 2) {
                    value = "50";
                } else if (progress == 3) {
                    value = "75";
                } else if (progress == 4) {
                    value = "100";
                } else {
                    value = "";
                }
                break;

            default:
                break;
        }
        return value;
    }
}

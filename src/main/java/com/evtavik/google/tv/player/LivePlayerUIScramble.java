/*
 * Drives the overlay drawn over live playback: a license scramble image whose RED and rewind keys
 * start payment, an age lock that checks a four-digit number or a four-step D-pad pattern with the
 * server, a preview label, a timed watermark, a commerce button, and a promotion button fed by
 * program link info or ad trigger entries. View visibility is the state; isScrambled and isShowUI
 * read it back and hideUI resets it. Main-looper handlers built in the initializer blocks run the
 * timed show and hide steps. Server verdicts return through mResponseCallback, which updates the
 * counters and calls the listener stored by processRatingUI.
 */
package com.evtavik.google.tv.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.product.Product;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.btv.framework.navigator.program.AVProgramLinkInfo;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.AuthViewDark;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.DisplaySize;
import com.evtavik.google.tv.common.util.DisplayUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.SCSServerUtil;
import com.evtavik.google.tv.common.util.ScreenSaverUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.fullFragment.setting.SettingRootLayout;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.main.dockmenu.DockMenuManager;
import com.evtavik.google.tv.payment.Payment;
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE;
import com.evtavik.google.tv.player.amgad.AmgAdTriggerInfo;
import com.evtavik.google.tv.player.amgad.AmgAdTriggerManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_GW002;

import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class LivePlayerUIScramble {
    private static final String LOGD = "LivePlayerUIScramble";

    /**
     * 300 minutes in milliseconds: 300 × 60 × 1000 = 18,000,000 ms. This is the delay
     * showTcomButton gives mTcomHideHandler before the commerce button is hidden.
     */
    private static final long TCOM_BUTTON_HIDE_TIME = 300 * 60 * 1000; // 5hour

    /**
     * Called once the server accepts the number or the pattern. mResponseCallback.onResponse calls
     * it after clearing the error texts and sending the unlock analytics event.
     */
    public interface OnAdultAuthListener {
        void onAdultAuthCompleted();
    }

    /**
     * Replaced on every processRatingUI call. The success path calls it directly, so
     * processRatingUI must have run before any verify call sends a password.
     */
    private OnAdultAuthListener mAuthListener = null;

    private final ViewGroup mParentViewGroup;
    private final Context mContext;
    private final ViewGroup mFullViewGroup;
    private final ImageView mMiniScrambleImageView;
    /**
     * True while the full-screen layout is in use. resize changes it, and the key observer, focus
     * requests and mini-icon display all branch on it.
     */
    private boolean mIsFull = true;

    private final ImageView mLicenseScrambleImageView;
    private final ImageView mRatingScrambleImageView;
    private final ConstraintLayout mNumberLayout;
    private final AuthViewDark mAuthAuthView;
    private final DarkModeButton mAuthResetButton;
    private final DarkModeButton mAgeChangeButton;
    private final TextView mAuthTitleTextView;
    private final TextView mAuthErrTextView;
    private final TextView mAuthErrCountTextView;
    private final TextView mAuthMsg1TextView;
    private final TextView mAuthMsg2TextView;
    private final TextView mAuthMsg3TextView;
    private final ImageView mPreviewImageView;
    private final TextView mPreviewTextView;
    private final ImageView mAMGWatermarkImageView;
    private final ConstraintLayout mPromotionLayout;
    private final Group mPromotionButtonGroup;
    private final ConstraintLayout mTcomButtonLayout;

    /**
     * Channel whose license scramble is on screen. processScrambleUI sets it, and every path that
     * leaves the license screen clears it. The key observer starts payment only while it is
     * non-null.
     */
    private AVDvbService mChannelInfo;
    /**
     * Channel number that arrived in msg.arg1 of the promotion show message. It is stored only
     * when the promotion becomes visible and is read only for the analytics event sent when the
     * promotion is used.
     */
    private Integer mCurrentChannelNumber;
    /**
     * Non-null only while a program promotion is displayed. mPromotionShowHandler sets it, and
     * mPromotionHideHandler and resetPromotionHandler clear it. processPromotionEvent reads it to
     * give program promotions priority over ad triggers.
     */
    private AVProgramLinkInfo mPromotionInfo;
    /**
     * Hides the promotion layout and drops mPromotionInfo. Only message what 0 is ever sent or
     * removed.
     */
    private Handler mPromotionHideHandler;

    /**
     * Displays a program promotion. The message obj carries the AVProgramLinkInfo and arg1 carries
     * the channel number.
     */
    private Handler mPromotionShowHandler;

    private final View mAuthCloseImage;
    private final TextView mAuthCloseText;
    private final ConstraintLayout mPatternAuthLayout;
    private final View mPatternImage;
    private final View mPatternFirstProgress;
    private final View mPatternSecondProgress;
    private final View mPatternThirdProgress;
    private final View mPatternFourthProgress;
    private final TextView mPatternInputInfo;
    private final LinearLayout mPatternDiscordLayout;
    private final TextView mPatternDiscordCountText;
    private final TextView mPatternInputCountOverTop;
    private final TextView mPatternInputCountOverBottom;

    /**
     * Backgrounds for the four pattern progress marks. A step that has been entered gets its
     * gradient drawable and an empty step gets its gray one, always at index step minus one.
     */
    private Drawable[] mGradientDrawableArray = new Drawable[4];
    /**
     * The gray set uses left, center, center and right pieces, so the four empty marks read as one
     * bar.
     */
    private Drawable[] mGrayDrawableArray = new Drawable[4];

    /**
     * Registered only while the license scramble is shown; processScrambleUI adds it and every
     * other screen removes it.
     */
    private KeyEventObservable.KeyEventObserver mKeyEventObserver;
    private ServerResponse mResponseCallback;
    /**
     * Collects one PATTERN_INPUT digit per D-pad press. For example, up, right, down, left builds
     * "1423". It is sent for verification on the fourth press and emptied by restoreComponent.
     */
    private StringBuilder mTempPatternPassword = new StringBuilder();
    /**
     * Chosen in processRatingUI from the box's auth setting, and null before the first call. The
     * reset button, the age change button and the server callback all branch on it.
     */
    private AuthType mAuthType;
    /**
     * Directions entered in the current pattern attempt, from 0 to 4. The pattern key listener
     * ignores further D-pad presses once this reaches 4, until a response resets it.
     */
    private int mInputCount = 0;
    /**
     * Pattern attempts left before lockout. It starts at 5, setExcessLayout decrements it once per
     * rejected pattern, and restoreComponent(false) puts it back to 5.
     */
    private int mExcessCount = 5;
    /**
     * Failed numeric attempts on the current lock. The fifth failure dims the number view and sets
     * this back to 0; processRatingUI with reset true also zeroes it.
     */
    private int iErrorCount = 0;
    /**
     * Fires after the duration given to showWatermark and then calls hideUI. hideUI and
     * showWatermark both cancel any pending message.
     */
    private Handler mWatermarkHideHandler;

    /**
     * Fires TCOM_BUTTON_HIDE_TIME after showTcomButton. It records the commerce button as gone in
     * STBGlobal and hides it.
     */
    private Handler mTcomHideHandler;

    /**
     * Holds the ad trigger entries. findAvailableInfo decides which entry, if any, the promotion
     * layout may show.
     */
    private AmgAdTriggerManager mAmgAdTriggerManager = new AmgAdTriggerManager();
    /**
     * Shows an ad trigger button. The message obj is the entry's end time as a Long on the
     * elapsedRealtime clock.
     */
    private Handler mAmgAdTriggerShowHandler;
    /**
     * Hides the ad trigger button. It then either schedules the next available entry or drops the
     * list.
     */
    private Handler mAmgAdTriggerHideHandler;

    /**
     * The license image name is this prefix, then the product's P code, then one of the two
     * suffixes; getProductImageName chooses the suffix by IPTV type.
     */
    private final String SCRAMBLE_FILE_NAME_PREFIX = "new_scramble_ch_info";
    private final String SCRAMBLE_FILE_NAME_IPTV_SUFFIX = ".png";
    private final String SCRAMBLE_FILE_NAME_IPCATV_SUFFIX = "_ipcatv.jpg";

    /**
     * Digit appended to mTempPatternPassword for each direction, so a pattern is a four-character
     * string over 1 to 4.
     */
    public @interface PATTERN_INPUT {
        int DPAD_UP = 1;
        int DPAD_DOWN = 2;
        int DPAD_LEFT = 3;
        int DPAD_RIGHT = 4;
    }

    /**
     * Positions of the four progress marks. setProgressImageBySequence also uses them as its
     * accepted range.
     */
    public @interface PROGRESS_STEP {
        int FIRST_PROGRESS = 1;
        int SECOND_PROGRESS = 2;
        int THIRD_PROGRESS = 3;
        int FOURTH_PROGRESS = 4;
    }

    /**
     * isNumberAuthType compares the type strings case-insensitively, not the enum constants.
     */
    public enum AuthType {
        AUTH_NUMERIC_KEY("number"),
        AUTH_PATTERN_KEY("pattern");

        public final String type;

        AuthType(String type) {
            this.type = type;
        }

        public String getAuthType() {
            return type;
        }
    }

    /**
     * Every view is looked up under parent, so the given layout must contain all these ids. The
     * handlers and key observer already exist at this point, because instance initializer blocks
     * run before the constructor body.
     */
    public LivePlayerUIScramble(ViewGroup parent) {
        mContext = parent.getContext();
        mParentViewGroup = parent;
        mFullViewGroup = parent.findViewById(R.id.id_a_main_relativeLayout_live_play_full);
        mMiniScrambleImageView = parent.findViewById(R.id.id_a_main_imageview_live_play_mini_scramble);
        mIsFull = true;
        mLicenseScrambleImageView = parent.findViewById(R.id.id_a_main_imageview_live_license_scramble);
        mRatingScrambleImageView = parent.findViewById(R.id.id_a_main_imageview_live_rating_scramble);
        mNumberLayout = parent.findViewById(R.id.id_a_main_auth_number_layout);
        mAuthAuthView = mNumberLayout.findViewById(R.id.number_authview);
        mAuthResetButton = parent.findViewById(R.id.id_a_main_button_auth_reset);
        mAgeChangeButton = parent.findViewById(R.id.id_a_main_button_age_limit_change);

        // Focus wiring for the number screen. From the number view, left and right stay put and
        // down goes to the reset button. From reset, right moves to the age change button, and
        // from age change, left moves back to reset.
        FocusSetter.setTargetView(mAuthAuthView).setLfView(mAuthAuthView).setRfView(mAuthAuthView).setDfView(mAuthResetButton);
        FocusSetter.setTargetView(mAuthResetButton).setLfView(mAuthResetButton).setRfView(mAgeChangeButton);
        FocusSetter.setTargetView(mAgeChangeButton).setLfView(mAuthResetButton).setRfView(mAgeChangeButton);

        mAuthTitleTextView = parent.findViewById(R.id.id_a_main_auth_title_textview);
        mAuthErrTextView = mNumberLayout.findViewById(R.id.number_error_top);
        mAuthErrCountTextView = mNumberLayout.findViewById(R.id.number_error_bottom);
        mAuthMsg1TextView = parent.findViewById(R.id.id_a_main_auth_msg1_textview);
        mAuthMsg2TextView = mNumberLayout.findViewById(R.id.number_info_textview);
        mAuthMsg3TextView = parent.findViewById(R.id.id_a_main_auth_msg3_textview);
        mPreviewImageView = parent.findViewById(R.id.id_a_main_preview_imageview);
        mPreviewTextView = parent.findViewById(R.id.id_a_main_preview_textview);
        mAMGWatermarkImageView = parent.findViewById(R.id.id_a_main_imageview_amg);
        //Promotion Button
        mPromotionLayout = parent.findViewById(R.id.id_a_main_promotion_button_layout);
        // Both promotion key images get their red-key art once here; mPromotionButtonGroup later
        // decides whether they show.
        ImageView mPromotionButton1ImageView = mPromotionLayout.findViewById(R.id.id_a_main_promotion_button1_imageview);
        ImageView mPromotionButton2ImageView = mPromotionLayout.findViewById(R.id.id_a_main_promotion_button2_imageview);
        mPromotionButtonGroup = mPromotionLayout.findViewById(R.id.id_a_main_promotion_button_group);
        Res.setBackground(mPromotionButton1ImageView, Res.drawable.img_key_prev_red);
        Res.setBackground(mPromotionButton2ImageView, Res.drawable.img_key_red);
        //Tcommerce Button
        mTcomButtonLayout = parent.findViewById(R.id.id_a_main_tcom_menu_button_layout);
        ImageView mTcomButtonImageView = mTcomButtonLayout.findViewById(R.id.id_a_main_tcom_menu_button_image);
        Res.setBackground(mTcomButtonImageView, Res.drawable.img_key_red);
        iErrorCount = 0;

        mPatternAuthLayout = parent.findViewById(R.id.id_a_main_auth_pattern_layout);
        // The pattern layout's hint text is made visible once here, and nothing else in this class
        // hides it.
        mPatternAuthLayout.findViewById(R.id.f_pattern_change_setting_info_text).setVisibility(View.VISIBLE);
        mPatternImage = mPatternAuthLayout.findViewById(R.id.f_pattern_view_img);
        mPatternFirstProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_first_progress_img);
        mPatternSecondProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_second_progress_img);
        mPatternThirdProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_third_progress_img);
        mPatternFourthProgress = mPatternAuthLayout.findViewById(R.id.f_pattern_fourth_progress_img);
        mPatternInputInfo = mPatternAuthLayout.findViewById(R.id.f_pattern_input_info_text);

        mPatternDiscordLayout = mPatternAuthLayout.findViewById(R.id.f_pattern_discord_layout);
        mPatternDiscordCountText = mPatternAuthLayout.findViewById(R.id.f_pattern_discord_count);
        mPatternInputCountOverTop = parent.findViewById(R.id.id_a_main_auth_pattern_count_over_top);
        mPatternInputCountOverBottom = parent.findViewById(R.id.id_a_main_auth_pattern_count_over_bottom);

        mAuthCloseText = parent.findViewById(R.id.id_a_main_auth_close_text);
        mAuthCloseImage = parent.findViewById(R.id.id_a_main_auth_close_img);

        // Static art for the pattern wheel and the cancel-key hint, set once at construction.
        Res.setBackground(mPatternImage, Res.drawable.img_cert_rcu_wheel);
        Res.setBackground(mAuthCloseImage, Res.drawable.img_key_cancel);

        // Loaded once and reused for every pattern attempt by setProgressImageBySequence.
        mGradientDrawableArray[0] = mContext.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_first);
        mGradientDrawableArray[1] = mContext.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_second);
        mGradientDrawableArray[2] = mContext.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_third);
        mGradientDrawableArray[3] = mContext.getResources().getDrawable(R.drawable.f_btv_setting_pattern_gradient_fourth);
        mGrayDrawableArray[0] = mContext.getResources().getDrawable(R.drawable.popup_access_block_progress_left);
        mGrayDrawableArray[1] = mContext.getResources().getDrawable(R.drawable.popup_access_block_progress_center);
        mGrayDrawableArray[2] = mContext.getResources().getDrawable(R.drawable.popup_access_block_progress_center);
        mGrayDrawableArray[3] = mContext.getResources().getDrawable(R.drawable.popup_access_block_progress_right);

    }

    /**
     * @param isScramble 스크램블 여부
     */
    public void processScrambleUI(boolean isScramble, AVDvbService channel, List<Product> products) {
        // Entering the license scramble registers the observer for single presses of rewind and
        // RED, so either key opens payment for the stored channel. The number and pattern widgets
        // stay hidden, since no password lifts a license scramble.
        if (isScramble) {
            KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                    KeyEventBundle.eKeyEventType.PREV_REWIND, mKeyEventObserver);
            KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                    KeyEventBundle.eKeyEventType.RED, mKeyEventObserver);
            mChannelInfo = channel;

            mParentViewGroup.setVisibility(View.VISIBLE);

            mRatingScrambleImageView.setVisibility(View.INVISIBLE);

            // The number view is made unfocusable so D-pad focus cannot land on the hidden
            // password field.
            mAuthAuthView.setFocusable(false);

            setScrambleVisibility(View.GONE);

            mAuthResetButton.setFocusable(false);
            mAgeChangeButton.setFocusable(false);
            mAMGWatermarkImageView.setVisibility(View.GONE);

            // The license image is chosen and shown only when both the channel and the product
            // list are given. Otherwise only the mini icon is set.
            if (null != channel && null != products) {
                //licence scramble
                String imageName = getProductImageName(channel, products);
                LogUtil.debug(LOGD, "Channel Scramble Image : " + imageName);
                // The lookup has three stages. It tries the channel-specific image among updated
                // files, then the bundled scramble_bg default. If both are null, the image view
                // keeps whatever drawable it already had.
                Drawable licenseScramble = FileManager.getInstance().getDrawable(mContext, FileManager.IMAGE_FILE_TYPE.UPDATE, imageName);
                if (null != licenseScramble) {
                    mLicenseScrambleImageView.setImageDrawable(licenseScramble);
                } else {
                    LogUtil.info(LOGD, "Channel Scramble Image is null : " + imageName + " :: Show Default image : " + Res.drawable.scramble_bg.name);
                    /** 1. Default Image drawable 조회 */
                    Drawable defaultScrambleImage = FileManager.getInstance().getDrawable(mContext, Res.drawable.scramble_bg.type, Res.drawable.scramble_bg.name);
                    if (null != defaultScrambleImage) {
                        /** 2. Default Image 로 대체 */
                        mLicenseScrambleImageView.setImageDrawable(defaultScrambleImage);
                    } else {
                        LogUtil.info(LOGD, "Default Image is null : " + Res.drawable.scramble_bg.name);
                    }
                }

                // A dock menu left open over clean AV live playback is hidden, so it does not sit
                // over the scramble image.
                if (DockMenuManager.Companion.getInstance().getState() != DockMenuManager.DockMenuState.HIDE && DockMenuManager.Companion.getInstance().isCleanAVLive()) {
                    DockMenuManager.Companion.getInstance().externalHideDockMenu("UIScramble", null, false);
                }

                mLicenseScrambleImageView.setVisibility(View.VISIBLE);
            }
            // The mini icon is shown only in mini mode. Its background is set in both modes, so a
            // later resize to mini already shows the paid-channel icon.
            if (!mIsFull) {
                mMiniScrambleImageView.setVisibility(View.VISIBLE);
            }
            Res.setBackground(mMiniScrambleImageView, Res.drawable.img_channel_paid);
            // Marks the UI as shown for screen-saver timing.
            ScreenSaverUtil.setLastUIShowTime(true);
        } else {
            // Leaving the scramble drops the payment hook, so RED and rewind are no longer claimed
            // by this class.
            mChannelInfo = null;
            KeyEventObservable.getInstance().removeObserver(mKeyEventObserver);
        }

        // Both branches clear any number-lock error text left from an earlier age lock.
        mAuthErrTextView.setText(null);
        mAuthErrCountTextView.setText(null);
    }

    /**
     * Shows the age lock for the given rating. With reset true, it clears the number view's dim
     * state and the failure count; otherwise failures from earlier attempts still count toward the
     * five-try limit. Each call also rebinds the number input, both buttons and the pattern key
     * listener.
     */
    public void processRatingUI(AVDvbService channel, int rating, boolean reset, OnAdultAuthListener listener) {
        mAuthListener = listener;

        if (reset) {
            mAuthAuthView.setUnCheckDim();
            iErrorCount = 0;
        }
        // The full group gets an opaque surface color so the video is covered. The preview,
        // watermark, promotion and commerce paths set it back to transparent.
        mFullViewGroup.setBackgroundColor(mContext.getResources().getColor(R.color.surface_background));
        mParentViewGroup.setVisibility(View.VISIBLE);
        mLicenseScrambleImageView.setVisibility(View.GONE);
        mPreviewImageView.setVisibility(View.GONE);
        mPreviewTextView.setVisibility(View.GONE);

        // The license scramble state is dropped: no payment channel, no key observer, and any
        // promotion hidden with its background released.
        mChannelInfo = null;
        KeyEventObservable.getInstance().removeObserver(mKeyEventObserver);
        mPromotionLayout.setVisibility(View.GONE);
        mPromotionLayout.setBackground(null);

        // Rating 21 selects the protect icon for the mini view. Any other rating, and a null
        // channel, select the age icon.
        if (channel != null && channel.getRating() == 21) {
            Res.setBackground(mMiniScrambleImageView, Res.drawable.img_channel_protect);
        } else {
            Res.setBackground(mMiniScrambleImageView, Res.drawable.img_channel_age);
        }

        mAuthAuthView.removeAllText();
        mAuthAuthView.setFocusable(true);
        mAuthAuthView.setFocusableInTouchMode(true);
        // Only an entry of exactly four characters is sent to the server as the adult PIN. For
        // example, "123" shows the toast, empties the field and returns focus to it.
        mAuthAuthView.setOnInputListener(password -> {
            if (password != null && password.length() == 4) {
                verify(password, false);
            } else {
                AndroidUtil.showToast(mContext, mContext.getResources().getString(R.string.f_setting_toast_need_to_check_cert_num));
                mAuthAuthView.removeAllText();
                mAuthAuthView.requestFocus();
            }
        });

        mAuthResetButton.setFocusable(true);
        mAuthResetButton.setFocusableInTouchMode(true);
        // Reset button: it first restores the current auth screen, then logs the click and opens
        // the password reset page.
        mAuthResetButton.setOnClickListener(view -> {
            // In number mode this lifts a lockout: the texts are cleared, the dim state is
            // removed, the field is emptied and made focusable again, and the failure count
            // returns to 0.
            if (isNumberAuthType(mAuthType)) {
                mAuthErrTextView.setText(null);
                mAuthErrCountTextView.setText(null);
                mAuthAuthView.setUnCheckDim();
                mAuthAuthView.removeAllText();
                mAuthAuthView.setFocusable(true);
                mAuthAuthView.setFocusableInTouchMode(true);
                iErrorCount = 0;
                mAuthMsg2TextView.setVisibility(View.VISIBLE);
            } else {
                // In pattern mode, setAuthTypeVisibleUI re-shows the pattern layout. Through
                // restoreComponent(false), it also empties the entry and restores five attempts.
                setAuthTypeVisibleUI(AuthType.AUTH_PATTERN_KEY);
            }

            // The context is used as the activity when it is one; otherwise the global main
            // activity is used. If neither exists, the click does nothing beyond the analytics
            // event.
            MainActivity mainActivity;
            if (mContext instanceof MainActivity) {
                mainActivity = (MainActivity) mContext;
            } else {
                mainActivity = STBGlobal.getInstance().getMainActivity();
            }
            NewMenuNaviBuilder builderReset = new NewMenuNaviBuilder();
            NewMenuNaviActionBody actionBodyReset = new NewMenuNaviActionBody();
            actionBodyReset.setCategory(mAuthResetButton.getText());
            builderReset.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_RESET_BUTTON).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
                    .setActionBody(actionBodyReset);
            NewMenuNaviSendManager.getInstance().processEvent(builderReset);

            // Opens the reset page in a popup browser over a dimmed background, using the reset
            // URL from ServerUrl.
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BROWSER);
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            bundle.putString("DATA_STRING_CALL_URL", ServerUrl.getInstance().getPasswordAdultResetServerUrl());

            if (null != mainActivity) {
                mainActivity.processBundle(bundle);
            }
        });

        mAgeChangeButton.setFocusable(true);
        mAgeChangeButton.setFocusableInTouchMode(true);
        mAgeChangeButton.setOnClickListener(view -> {
            // In pattern mode, the lockout messages are hidden before leaving for settings, so
            // they are not still showing on return.
            if (!isNumberAuthType(mAuthType)) {
                mPatternInputCountOverTop.setVisibility(View.GONE);
                mPatternInputCountOverBottom.setVisibility(View.GONE);
            }

            MainActivity mainActivity;
            if (mContext instanceof MainActivity) {
                mainActivity = (MainActivity) mContext;
            } else {
                mainActivity = STBGlobal.getInstance().getMainActivity();
            }
            //mAgeChangeButton에 대한 GA 적용
            NewMenuNaviBuilder buildAgeChange = new NewMenuNaviBuilder();
            NewMenuNaviActionBody actionBodyAgeChange = new NewMenuNaviActionBody();
            actionBodyAgeChange.setCategory(mAgeChangeButton.getText());
            buildAgeChange.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_CHANGE_AGE_BUTTON).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
                    .setActionBody(actionBodyAgeChange);
            NewMenuNaviSendManager.getInstance().processEvent(buildAgeChange);


            // Lands the settings screen directly on the children safety menu, where the age limit
            // is changed.
            TransitionBundle ab = new TransitionBundle(TransitionBundle.eFragmentType.SETTING);
            ab.putString("REQUEST_LANDING_MENU", SettingRootLayout.MenuType.CHILDREN_SAFETY.getStr());

            if (null != mainActivity) {
                mainActivity.processBundle(ab);
            }
        });

        // All number widgets are made visible first. setAuthTypeVisibleUI then hides whichever set
        // does not match mAuthType.
        setScrambleVisibility(View.VISIBLE);
        mAuthTitleTextView.setVisibility(View.VISIBLE);
        mAuthMsg1TextView.setVisibility(View.VISIBLE);

        // A box auth setting of "0" means numeric entry. Any other value, including null, means
        // pattern entry.
        mAuthType = "0".equalsIgnoreCase(STBAPIManager.getInstance().getAuthType()) ? AuthType.AUTH_NUMERIC_KEY : AuthType.AUTH_PATTERN_KEY;
        setAuthTypeVisibleUI(mAuthType);

        //rating 팝업 표출시 GA 관련 데이터 적용
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();

        // Analytics category for showing the lock: rating 19 is reported as ADULT_PLAYPURCHASE and
        // every other rating as AGE_LIMIT.
        if (rating == 19) {
            actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.ADULT_PLAYPURCHASE);
        } else {
            actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.AGE_LIMIT);
        }
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
                .setActionBody(actionBody);
        NewMenuNaviSendManager.getInstance().processEvent(builder);

        // Only ratings 7, 12, 15 and 19 get a rating image, a title and a message. For example,
        // rating 12 loads "img_authentication_age_12.png" from the default image files. Other
        // ratings leave the image INVISIBLE, so isRatingScrambled reports false for them.
        if (rating == 7 || rating == 12 || rating == 15 || rating == 19) {
            String fileName = "img_authentication_age_" + rating + ".png";
            Drawable ratingScramble = FileManager.getInstance().getDrawable(mContext, FileManager.IMAGE_FILE_TYPE.DEFAULT, fileName);
            mRatingScrambleImageView.setImageDrawable(ratingScramble);
            mRatingScrambleImageView.setVisibility(View.VISIBLE);
            mAuthTitleTextView.setText(mContext.getResources().getString(R.string.live_restric_title, String.valueOf(rating)));

            String ageLimit = STBAPIManager.getInstance().getAgeLimit();

            String infoText;
            // Rating 19 places the title 12.5 dp from the top and uses fixed message text. The
            // other listed ratings use 21.5 dp and insert the rating number into the message.
            if (rating == 19) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mAuthTitleTextView.getLayoutParams();
                layoutParams.topMargin = AndroidUtil.changeDP2Pixel(12.5F);
                mAuthTitleTextView.setLayoutParams(layoutParams);

                infoText = mContext.getResources().getString(R.string.f_popup_password_auth_restric_content);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mAuthTitleTextView.getLayoutParams();
                layoutParams.topMargin = AndroidUtil.changeDP2Pixel(21.5F);
                mAuthTitleTextView.setLayoutParams(layoutParams);
                infoText = mContext.getResources().getString(R.string.f_pasword_auth_sub_info, String.valueOf(rating));
            }

            // When the box reports no age limit, the rating message is replaced with a fixed
            // string.
            if (ageLimit != null) {
                mAuthMsg1TextView.setText(infoText);
            } else {
                mAuthMsg1TextView.setText(R.string.f_main_live_scramble_age_limit_null);
            }

        } else {
            mAuthMsg1TextView.setText(null);

            mRatingScrambleImageView.setVisibility(View.INVISIBLE);
        }

        // Pattern wheel input is handled only on key-down on this view. OK is consumed with no
        // effect, each D-pad direction adds one step, and other keys pass through. A key code is
        // first mapped as a remote key, then as a pad key when the remote mapping gives nothing.
        mPatternImage.setOnKeyListener((v, keyCode, event) -> {
            LogUtil.info(LOGD, "onKey() called.");
            int action = event.getAction();
            KeyEventBundle.eKeyEventType eType = KeyEventBundle.getKeyEventType(keyCode);
            if (eType == null || eType == KeyEventBundle.eKeyEventType.NONE) {
                eType = KeyEventBundle.getPadKeyEventType(keyCode);
            }

            LogUtil.info(LOGD, "View : " + AndroidUtil.getViewId(mContext, v.getId()));
            if (action == KeyEvent.ACTION_DOWN) {
                if (v.getId() == R.id.f_pattern_view_img) {
                    switch (eType) {
                        case OK:
                            return true;
                        case DPAD_LEFT:
                        case DPAD_RIGHT:
                        case DPAD_DOWN:
                        case DPAD_UP:
                            // After the fourth step is sent, further presses are swallowed until
                            // the server response resets mInputCount through restoreComponent.
                            if (mInputCount >= 4) {
                                LogUtil.info(LOGD, "InputCount over 4");
                                return true;
                            }
                            processVerifyPatternInput(eType);
                            return true;
                        default:
                            return false;
                    }
                } else {
                    return false;
                }
            }
            return false;
        });

        mAuthErrTextView.setText(null);
        mAuthErrCountTextView.setText(null);
        mAMGWatermarkImageView.setVisibility(View.GONE);
        // In full mode, focus goes to the number view. In mini mode, only the icon is shown and no
        // lock widget takes focus.
        if (mIsFull) {
            mAuthAuthView.requestFocus();
        } else {
            mMiniScrambleImageView.setVisibility(View.VISIBLE);
        }

        // Posted to the number view's queue, so the screen-saver time is stamped after the work
        // queued before it has run.
        mAuthAuthView.post(() -> ScreenSaverUtil.setLastUIShowTime(true));
    }

    /**
     * Makes the parent visible and sets the audio-channel mini icon. The icon's visibility is
     * posted to the main looper and applied only in mini mode.
     */
    public void processAudioChannelUI() {
        mParentViewGroup.setVisibility(View.VISIBLE);
        Res.setBackground(mMiniScrambleImageView, Res.drawable.img_channel_default_audio_541);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mIsFull && mMiniScrambleImageView != null) {
                mMiniScrambleImageView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same as processAudioChannelUI, but with the VOD-channel icon.
     */
    public void processVodChannelUI() {
        mParentViewGroup.setVisibility(View.VISIBLE);
        Res.setBackground(mMiniScrambleImageView, Res.drawable.img_channel_vodch);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mIsFull && mMiniScrambleImageView != null) {
                mMiniScrambleImageView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Switches between the full group and the mini icon. miniParam is applied only when isFull is
     * false, and it must be RelativeLayout params for the icon's parent.
     */
    public void resize(boolean isFull, RelativeLayout.LayoutParams miniParam) {
        LogUtil.info(LOGD, "resize, full : " + isFull);
        mIsFull = isFull;
        if (isFull) {
            mFullViewGroup.setVisibility(View.VISIBLE);
            mMiniScrambleImageView.setVisibility(View.GONE);
        } else {

            mMiniScrambleImageView.setLayoutParams(miniParam);

            mFullViewGroup.setVisibility(View.GONE);
            mMiniScrambleImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns every part to hidden. It drops the payment hook, cancels pending watermark and
     * commerce hides, resets pattern entry and the five attempts, drops the ad trigger list and
     * resets the screen-saver time. The full background goes back to transparent.
     */
    public void hideUI() {
        LogUtil.info(LOGD, "hideUI() called.");
        mChannelInfo = null;
        KeyEventObservable.getInstance().removeObserver(mKeyEventObserver);
        mWatermarkHideHandler.removeMessages(0);

        mRatingScrambleImageView.setImageDrawable(null);
        mRatingScrambleImageView.setVisibility(View.INVISIBLE);
        mLicenseScrambleImageView.setImageDrawable(null);
        mLicenseScrambleImageView.setVisibility(View.GONE);
        mAuthAuthView.setFocusable(false);

        setScrambleVisibility(View.GONE);

        mAuthResetButton.setFocusable(false);
        mAgeChangeButton.setFocusable(false);
        mPreviewImageView.setVisibility(View.GONE);
        mPreviewTextView.setVisibility(View.GONE);
        mAMGWatermarkImageView.setVisibility(View.GONE);
        mPromotionLayout.setVisibility(View.GONE);
        mPromotionLayout.setBackground(null);

        hideTcomButton();

        mParentViewGroup.setVisibility(View.GONE);
        mMiniScrambleImageView.setVisibility(View.GONE);

        mFullViewGroup.setBackgroundColor(Color.TRANSPARENT);
        mAuthErrTextView.setText(null);
        mAuthErrCountTextView.setText(null);

        mAuthCloseImage.setVisibility(View.GONE);
        mAuthCloseText.setVisibility(View.GONE);

        mPatternAuthLayout.setVisibility(View.GONE);
        mPatternInputCountOverTop.setVisibility(View.GONE);
        mPatternInputCountOverBottom.setVisibility(View.GONE);

        restoreComponent(false);
        // Clearing the list means findAvailableInfo finds no trigger until setAmgAdTrigger
        // supplies a new one.
        mAmgAdTriggerManager.setInfoList(null);
        ScreenSaverUtil.resetLastUIShowTime((MainActivity) mContext);

    }

    /**
     * True whenever any screen of this class made the parent visible: scramble, lock, preview,
     * watermark, promotion or commerce button.
     */
    public boolean isShowUI() {
        return mParentViewGroup.getVisibility() == View.VISIBLE;
    }

    /**
     * The state is read back from image visibility rather than kept in fields. The rating part
     * counts only when an age image was shown, that is, for ratings 7, 12, 15 and 19.
     */
    public boolean isScrambled() {
        return isRatingScrambled() || isLicenseScrambled();
    }

    public boolean isRatingScrambled() {
        return mRatingScrambleImageView.getVisibility() == View.VISIBLE;
    }

    public boolean isLicenseScrambled() {
        return mLicenseScrambleImageView.getVisibility() == View.VISIBLE;
    }

    /**
     * Toggles the number-lock widgets as one set. The pattern layout and the cancel hint are
     * handled separately in setAuthTypeVisibleUI and hideUI.
     */
    private void setScrambleVisibility(int value) {
        mAuthAuthView.setVisibility(value);
        mAuthResetButton.setVisibility(value);
        mAgeChangeButton.setVisibility(value);
        mAuthTitleTextView.setVisibility(value);
        mAuthMsg1TextView.setVisibility(value);
        mAuthMsg2TextView.setVisibility(value);
        mAuthMsg3TextView.setVisibility(value);
        mAuthErrCountTextView.setVisibility(value);
        mAuthErrTextView.setVisibility(value);
    }

    /**
     * For each product code on the channel, it finds the first product in the list with the same
     * code, ignoring case. A description containing E=1 decides the result at once. The first one
     * containing E=0 is kept only as a fallback while the search goes on. Either case also
     * stretches the license image to the display size.
     */
    private String getProductImageName(AVDvbService channel, List<Product> productList) {
        if(null==channel || null==productList)
            return null;
        List<String> products = channel.getProduct();
        if (null==products)
            return null;


        String scrambleImage = null;
        for (String channelProductCode : products) {
            //1. 채널에 등록된 Product code 와 동일 코드 찾기
            for (Product product : productList) {
                // The inner loop stops at the first matching product, whether or not its
                // description produced a name.
                if (channelProductCode.equalsIgnoreCase(product.getCode())) {
                    String productDsc = product.getDsc();
                    LogUtil.debug(LOGD, "Product [" + product.getName() + "]" + productDsc);
                    /** 2. Product Dsc 형식 : "E=1|P=1" **/
                    String suffix = SCRAMBLE_FILE_NAME_IPTV_SUFFIX;
                    if ("2".equals(STBAPIManager.getInstance().getIPTVType())) {
                        suffix = SCRAMBLE_FILE_NAME_IPCATV_SUFFIX;
                    }
                    // E=1 wins immediately. For example, "E=1|P=3" gives
                    // "new_scramble_ch_info3.png", or "new_scramble_ch_info3_ipcatv.jpg" with IPTV
                    // type "2".
                    if (null != productDsc && productDsc.contains("E=1")) {
                        //최대한 Scramble Image 표출하기 위해 강제 사이즈 지정
                        RelativeLayout.LayoutParams scrambleLP = (RelativeLayout.LayoutParams) mLicenseScrambleImageView.getLayoutParams();
                        DisplaySize displaySize = DisplayUtil.getDisplaySize(STBGlobal.getInstance().getApplicationContext());
                        scrambleLP.width = displaySize.getWidth();
                        scrambleLP.height = displaySize.getHeight();
                        mLicenseScrambleImageView.setLayoutParams(scrambleLP);

                        //3. P 값이 없으면 이미지 코드는 빈 문자열
                        String productImageCode = getProductImageCode(productDsc);
                        scrambleImage = SCRAMBLE_FILE_NAME_PREFIX + productImageCode + suffix;
                        return scrambleImage;
                    }else if(null != productDsc && productDsc.contains("E=0")
                            && null == scrambleImage){
                        // This branch runs only while no name is chosen. A later product with E=1
                        // can still replace this E=0 name, but a second E=0 product cannot.
                        RelativeLayout.LayoutParams scrambleLP = (RelativeLayout.LayoutParams) mLicenseScrambleImageView.getLayoutParams();
                        DisplaySize displaySize = DisplayUtil.getDisplaySize(STBGlobal.getInstance().getApplicationContext());
                        scrambleLP.width = displaySize.getWidth();
                        scrambleLP.height = displaySize.getHeight();
                        mLicenseScrambleImageView.setLayoutParams(scrambleLP);

                        String productImageCode = getProductImageCode(productDsc);
                        scrambleImage = SCRAMBLE_FILE_NAME_PREFIX + productImageCode + suffix;
                    }
                    break;
                }
            }
        }
        // Null when no matching product has E=0 or E=1 in its description. processScrambleUI then
        // passes that null name to FileManager and falls back to the default image.
        return scrambleImage;
    }


    /**
     * Splits the description on "|" and returns what follows the first token that starts with
     * "P=". For example, "E=0|P=12" gives "12". "E=1" has no P token and gives "", which yields
     * "new_scramble_ch_info.png".
     */
    private String getProductImageCode(String productDsc) {
        String productImageCode = "";
        if (productDsc != null) {
            StringTokenizer st = new StringTokenizer(productDsc, "|");
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (token != null && token.startsWith("P=")) {
                    productImageCode = token.substring(2);
                    return productImageCode;
                }
            }
        }
        return productImageCode;
    }

    /**
     * Shows the preview label over transparent video. Below 60 seconds, the text states seconds;
     * otherwise it states whole minutes by integer division. For example, 45 shows 45 seconds, and
     * 150 shows 150 / 60 = 2 minutes with the remainder dropped.
     */
    public void showPreview(int seconds) {
        mFullViewGroup.setBackgroundColor(Color.TRANSPARENT);
        mMiniScrambleImageView.setBackground(null);
        mParentViewGroup.setVisibility(View.VISIBLE);

        String text;
        if (seconds < 60) { // second에 따라 분 또는 초 단위로 표시함.
            text = String.format("%d초 미리보기 중입니다", seconds);
        } else {
            text = String.format("%d분 미리보기 중입니다", seconds / 60);
        }
        mPreviewTextView.setText(text);
        mPreviewTextView.setVisibility(View.VISIBLE);
        mPreviewImageView.setVisibility(View.VISIBLE);
        mAuthErrTextView.setText(null);
        mAuthErrCountTextView.setText(null);
    }

    /**
     * Cancels any pending watermark hide first, so a new watermark gets its full duration.
     * Position and size are given in dp and converted to pixels. The duration is in seconds; a
     * value of 0 or less means no auto-hide.
     */
    public void showWatermark(String filePath, int imageX, int imageY, int imageWidth, int imageHeight, int imageDuration) {
        mWatermarkHideHandler.removeMessages(0);
        mFullViewGroup.setBackgroundColor(Color.TRANSPARENT);
        mMiniScrambleImageView.setBackground(null);
        mParentViewGroup.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AndroidUtil.changeDP2Pixel(imageWidth), AndroidUtil.changeDP2Pixel(imageHeight));
        layoutParams.leftMargin = AndroidUtil.changeDP2Pixel(imageX);
        layoutParams.topMargin = AndroidUtil.changeDP2Pixel(imageY);
        mAMGWatermarkImageView.setLayoutParams(layoutParams);
        Bitmap bitmap = FileManager.getInstance().getBitmap(mContext, filePath);
        mAMGWatermarkImageView.setImageBitmap(bitmap);
        mAMGWatermarkImageView.setVisibility(View.VISIBLE);

        mAuthErrTextView.setText(null);
        mAuthErrCountTextView.setText(null);

        if (imageDuration > 0) {
            // Seconds to milliseconds. For example, a duration of 10 gives a 10,000 ms delay,
            // after which hideUI runs only if the watermark is still visible.
            mWatermarkHideHandler.sendEmptyMessageDelayed(0, imageDuration * 1000);
        }
    }

    /**
     * Hides only the preview label and image; the rest of the overlay is left as is.
     */
    public void hideChannelInfoView() {
        mPreviewImageView.setVisibility(View.GONE);
        mPreviewTextView.setVisibility(View.GONE);
    }

    /**
     * Same path as changeProgramPromotion, with a log line.
     */
    public void initPromotion(AVProgram program, AVDvbService channel) {
        LogUtil.debug(LOGD, "initPromotion");
        changeProgramPromotion(program, channel);
    }

    /**
     * Removes the mini icon without touching the parent's visibility.
     */
    public void clearMiniScrambleImageView() {
        mMiniScrambleImageView.setBackground(null);
    }

    /**
     * An available ad trigger takes precedence. A program promotion is scheduled only when
     * findAvailableInfo returns nothing.
     */
    public void checkPromotion(AVProgram program, AVDvbService channel) {
        if (mAmgAdTriggerManager.findAvailableInfo() != null) {
            showAmgAdTrigger();
        } else {
            changeProgramPromotion(program, channel);
        }
    }

    /**
     * Always starts by cancelling pending program promotion messages and hiding a displayed
     * program promotion. Each early return therefore leaves no program promotion scheduled, so
     * calling this with a null program also clears it.
     */
    public void changeProgramPromotion(AVProgram program, AVDvbService channel) {
        LogUtil.debug(LOGD, "changeProgramPromotion");
        resetPromotionHandler(false);

        MainActivity activity = STBGlobal.getInstance().getMainActivity();
        if (null == activity)
            return;
        //Window Focus가 잡고 있는 경우에만 Handler 를 통해 순차 적으로 show 동작 제어 할 수 있도록 처리.
        if (!activity.hasWindowFocus())
            return;

        if (null == program) {
            LogUtil.debug(LOGD, "null == program");
            return;
        }
        if (null == channel) {
            LogUtil.debug(LOGD, "null == channel");
            return;
        }
        // No promotion is shown while sign language is on for this program and the sign language
        // setting is "1".
        if(PlayerManager.isSignLangOn(channel, program) && "1".equals(STBAPIManager.getInstance().getSignLanguage())) {
            LogUtil.debug(LOGD, "isSignLangOn");
            return;
        }

        List<AVProgramLinkInfo> programLinkInfoList = program.getAVProgramLinkInfo();
        if (null == programLinkInfoList || programLinkInfoList.size() <= 0) {
            LogUtil.debug(LOGD, "null == programLinkInfoList || programLinkInfoList.size() <= 0");
            return;
        }

        // Only the first link info entry of the program is used.
        AVProgramLinkInfo promotionInfo = programLinkInfoList.get(0);
        Date startDate = promotionInfo.getDisplayStartDate();
        Date endDate = promotionInfo.getDisplayEndDate();
        if (null == startDate || null == endDate) {
            LogUtil.debug(LOGD, "null == startDate || null == endDate");
            return;
        }

        LogUtil.debug(LOGD, "ButtonType:" + promotionInfo.getButtonType());
        LogUtil.debug(LOGD, "ButtonImagePath:" + promotionInfo.getButtonImagePath());
        LogUtil.debug(LOGD, "DisplayStartTime:" + promotionInfo.getDisplayStartDate());
        LogUtil.debug(LOGD, "DisplayEndTime:" + promotionInfo.getDisplayEndDate());
        LogUtil.debug(LOGD, "LinkedServiceType:" + promotionInfo.getLinkedServiceType());
        LogUtil.debug(LOGD, "LinkedServiceText:" + promotionInfo.getLinkedServiceText());
        LogUtil.debug(LOGD, "CMenuValue:" + promotionInfo.getCMenuValue());
        LogUtil.debug(LOGD, "VasItemId:" + promotionInfo.getVasItemId());
        LogUtil.debug(LOGD, "VasPath:" + promotionInfo.getVasPath());
        LogUtil.debug(LOGD, "VasServiceId:" + promotionInfo.getVasServiceId());

        long startTime = startDate.getTime();
        long endTime = endDate.getTime();
        long currTime = System.currentTimeMillis();
        // The promotion is dropped when its window is over or empty. For example, with now = 1000,
        // start = 500 and end = 800, the end is in the past and the promotion is dropped.
        if (endTime < currTime || endTime <= startTime) {
            LogUtil.debug(LOGD, "endTime < now || endTime <= startTime");
            return;
        }

        // These times are wall-clock milliseconds, unlike ad triggers, which use elapsedRealtime.
        // A window that has already started posts at once. A start 30 s ahead posts with a 30,000
        // ms delay, and the show handler checks the end again when it runs.
        Message msg = mPromotionShowHandler.obtainMessage();
        msg.what = 0;
        msg.obj = promotionInfo;
        msg.arg1 = channel.getCh();
        if (startTime <= currTime) {
            mPromotionShowHandler.sendMessage(msg);
        } else {
            mPromotionShowHandler.sendMessageDelayed(msg, startTime - currTime);
        }
    }

    /**
     * True only while the promotion layout is visible and either a program promotion or an
     * available ad trigger stands behind it.
     */
    public boolean isPromotionEventEnable() {
        return mPromotionLayout.getVisibility() == View.VISIBLE
                && (mPromotionInfo != null || mAmgAdTriggerManager.findAvailableInfo() != null);
    }

    /**
     * Acts only when the context is MainActivity. A displayed program promotion is handled first,
     * and an ad trigger only when there is none.
     */
    public void processPromotionEvent() {
        LogUtil.debug(LOGD, "processPromotionEvent");
        if (!(mContext instanceof MainActivity)) {
            return;
        }
        MainActivity activity = (MainActivity) mContext;

        if (mPromotionInfo != null){
            processPromotionTrigger(activity);
        } else if (mAmgAdTriggerManager.findAvailableInfo() != null){
            processAmgTrigger(activity);
        }
    }

    /**
     * Dispatches on the linked service type. For type 2 the linked text is a channel number to
     * tune to; for type 1 it is an episode id whose synopsis opens. Every other type logs SOS
     * E2004 and shows the unavailable toast.
     */
    private void processPromotionTrigger(MainActivity activity) {
        String targetId = mPromotionInfo.getLinkedServiceText();
        if (targetId == null) {
            AndroidUtil.showErrorToast(activity, "서비스 준비중입니다.\n잠시 후 다시 이용해 주세요.");
        } else {
            switch (mPromotionInfo.getLinkedServiceType()) {
                case 2://channel
                    //GA 내용 적용
                    NewMenuNaviContentsBodyItem promotionContentsBody = new NewMenuNaviContentsBodyItem();
                    promotionContentsBody.setType(NewMenuNaviEnumData.eNEW_MENU_NAVI_CONTENTS_BODY_TYPE.LIVE.getId());
                    // The analytics event names the channel only when a non-negative channel
                    // number was recorded with the promotion; an unknown channel gives an empty
                    // name.
                    if (mCurrentChannelNumber != null && mCurrentChannelNumber >= 0) {
                        int mCurrentChannelNumberLocalVar = mCurrentChannelNumber;
                        promotionContentsBody.setChannel(mCurrentChannelNumberLocalVar);
                        AVDvbService channelInfo = TVSManager.getInstance().getChannelInfoOfAllList(mCurrentChannelNumberLocalVar);
                        if (channelInfo == null) {
                            promotionContentsBody.setChannel_name("");
                        } else {
                            promotionContentsBody.setChannel_name(channelInfo.getName());
                        }
                    } else {
                        LogUtil.info(LOGD, "mCurrentChannelNumber is empty [" + mCurrentChannelNumber + "]");
                    }
                    NewMenuNaviBuilder promotionBuilder = new NewMenuNaviBuilder();
                    promotionBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG).setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_SHORTCUT_RED_BUTTON).setContentsBody(promotionContentsBody);
                    NewMenuNaviSendManager.getInstance().processEvent(promotionBuilder);

                    // Tunes live playback by channel number string, not by service id, with no
                    // special entry path.
                    PlayBundle pb = new PlayBundle(PlayBundle.ePlayType.LIVE);
                    pb.setLiveChMode(PlayBundle.eLiveChMode.MODE_ETC);
                    pb.putString("DATA_STRING_CHANNEL_NUMBER", targetId);
                    pb.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_NONE);
                    activity.processBundle(pb);

                    break;
                case 3:
                default:
                    PlayerManager.sendSOSLog("E2004", "Promotion channel", "Another link service type(" + mPromotionInfo.getLinkedServiceType() + ")");
                    AndroidUtil.showErrorToast(activity, "서비스 준비중입니다.\n잠시 후 다시 이용해 주세요.");
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    PlayerManager.sendSOSLog("E2004", "Promotion channel", "Another link service type(" + mPromotionInfo.getLinkedServiceType() + ")");
                    AndroidUtil.showErrorToast(activity, "서비스 준비중입니다.\n잠시 후 다시 이용해 주세요.");
                    break;
                case 1://vod
                    // A negative recorded number is turned into null, so it is neither logged as a
                    // channel nor kept.
                    if (mCurrentChannelNumber == null || mCurrentChannelNumber < 0) {
                        mCurrentChannelNumber = null;
                    }
                    NewMenuNaviActionBody vodActionBody = new NewMenuNaviActionBody();
                    vodActionBody.setTarget(targetId);
                    NewMenuNaviContentsBodyItem vodContentsBody = new NewMenuNaviContentsBodyItem();
                    vodContentsBody.setType(NewMenuNaviEnumData.eNEW_MENU_NAVI_CONTENTS_BODY_TYPE.LIVE.getId());
                    if (mCurrentChannelNumber != null && mCurrentChannelNumber >= 0) {
                        int mCurrentChannelNumberLocalVar = mCurrentChannelNumber;
                        vodContentsBody.setChannel(mCurrentChannelNumberLocalVar);
                        AVDvbService channelInfo = TVSManager.getInstance().getChannelInfoOfAllList(mCurrentChannelNumberLocalVar);
                        if (channelInfo == null) {
                            vodContentsBody.setChannel_name("");
                        } else {
                            vodContentsBody.setChannel_name(channelInfo.getName());
                        }
                    } else {
                        LogUtil.info(LOGD, "mCurrentChannelNumber is empty [" + mCurrentChannelNumber + "]");
                    }
                    NewMenuNaviBuilder vodBuilder = new NewMenuNaviBuilder();
                    vodBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG).setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_SHORTCUT_RED_BUTTON).setContentsBody(vodContentsBody).setActionBody(vodActionBody);
                    NewMenuNaviSendManager.getInstance().processEvent(vodBuilder);

                    // Opens the synopsis page directly by episode resolution id, marked as reached
                    // from an IPTV channel promotion.
                    SendIfNext301 next = new SendIfNext301(SendIfNext301.MenuType.synopsisDirect);
                    next.setSearch_type(SEARCH_TYPE.EPSD_RSLU.getValue());
                    next.setEpsd_rslu_id(targetId);
                    next.setSeeingPath(SSMEnumData.eSeeingPathType.VOD_FROM_CHANNEL_SHORTCUT_OF_IPTV_PROMOTIONS);
                    next.setTseq_orgnz_yn("Y");
                    SendInterfaceManager.getInstance().moveWebAppMenu(next);
                    break;
            }
        }
    }

    /**
     * Cancels pending program promotion messages. With includeAmg it also cancels ad trigger
     * messages and hides any visible promotion layout. Without it, the layout is hidden only when
     * a program promotion is what it shows, so a displayed ad trigger button stays.
     */
    public void resetPromotionHandler(boolean includeAmg) {
        mPromotionShowHandler.removeMessages(0);
        mPromotionHideHandler.removeMessages(0);
        if (includeAmg) {
            mAmgAdTriggerShowHandler.removeMessages(0);
            mAmgAdTriggerHideHandler.removeMessages(0);
            if (mPromotionLayout.getVisibility() == View.VISIBLE) {
                mPromotionHideHandler.sendEmptyMessage(0);
            }
        } else if (mPromotionLayout.getVisibility() == View.VISIBLE && mPromotionInfo != null) {
            mPromotionHideHandler.sendEmptyMessage(0);
        }
        // Cleared at once, while the queued hide runs later on the main looper;
        // isPromotionEventEnable can see the layout still visible in between.
        mPromotionInfo = null;
    }

    /**
     * Acts on the first available ad trigger by type: VOD, CHANNEL, STOA_MENU or URL. Each handled
     * type sends the trigger report with the entry's index before navigating. Missing targets only
     * log.
     */
    private void processAmgTrigger(MainActivity activity){
        AmgAdTriggerInfo triggerInfo = mAmgAdTriggerManager.findAvailableInfo();
        if(triggerInfo == null){
            LogUtil.info(LOGD, "processAmgTrigger info is null");
            return;
        }

        String triggerType = triggerInfo.getType();
        String[] targetValues = triggerInfo.getTargetValues();
        if(targetValues == null || targetValues.length == 0){
            LogUtil.info(LOGD, "processAmgTrigger TargetValues is null");
            return;
        }

        // VOD opens the synopsis by episode resolution id, with the red-shortcut seeing path.
        if("VOD".equals(triggerType)){
            String targetId = targetValues[0];
            if(targetId == null){
                LogUtil.info(LOGD, "processAmgTrigger TargetValues is null");
                return;
            }
            PlayerManager.getInstance(activity).sendTriggerReport(triggerInfo.getIndex());
            SendIfNext301 next = new SendIfNext301(SendIfNext301.MenuType.synopsis);
            next.setSearch_type(SEARCH_TYPE.EPSD_RSLU.getValue());
            next.setEpsd_rslu_id(targetId);
            next.setSeeingPath(SSMEnumData.eSeeingPathType.RED_SHORTCUT_ICON);
            next.setTseq_orgnz_yn("Y");
            SendInterfaceManager.getInstance().moveWebAppMenu(next);
        } else if("CHANNEL".equals(triggerType)){
            // The first value is a comma-separated service id list, and getServiceId picks the
            // entry for this box type.
            String channelList = targetValues[0];
            if(channelList == null){
                LogUtil.info(LOGD, "processAmgTrigger TargetValues is null");
                return;
            }
            String targetId = getServiceId(channelList);
            if(targetId == null){
                LogUtil.info(LOGD, "processAmgTrigger invalid Service ID");
                return;
            }
            PlayerManager.getInstance(activity).sendTriggerReport(triggerInfo.getIndex());
            PlayBundle pb = new PlayBundle(PlayBundle.ePlayType.LIVE);
            pb.setLiveChMode(PlayBundle.eLiveChMode.MODE_ETC);
            pb.putString("DATA_STRING_SERVICE_ID", targetId);
            pb.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_NONE);
            activity.processBundle(pb);
        } else if("STOA_MENU".equals(triggerType)){
            // STOA_MENU needs two values: a menu id and a service id list. It tunes to the service
            // and asks for that commerce menu to open directly, without the mini EPG.
            if(targetValues.length < 2){
                LogUtil.info(LOGD, "processAmgTrigger invalid TargetValues");
                return;
            }
            String menuId = targetValues[0];
            String channelList = targetValues[1];
            if(menuId == null || channelList == null){
                LogUtil.info(LOGD, "processAmgTrigger invalid TargetValues");
                return;
            }
            String targetId = getServiceId(channelList);
            if(targetId == null){
                LogUtil.info(LOGD, "processAmgTrigger invalid Service ID");
                return;
            }
            PlayerManager.getInstance(activity).sendTriggerReport(triggerInfo.getIndex());
            PlayBundle pb = new PlayBundle(PlayBundle.ePlayType.LIVE);
            pb.putString("DATA_STRING_SERVICE_ID", targetId);
            pb.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
            pb.putBoolean("DATA_BOOLEAN_DIRECT_LAUNCH_COMMERCE", true);
            pb.putString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_MENU_ID", menuId);
            pb.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true);
            pb.putBoolean("DATA_BOOLEAN_BOOT_START_PROMOTION_CHANNEL", true);
            activity.processBundle(pb);
        } else if("URL".equals(triggerType)){
            // URL opens the first value in a dimmed popup web view that blocks normal keys.
            PlayerManager.getInstance(activity).sendTriggerReport(triggerInfo.getIndex());
            String targetURL = targetValues[0];
            TransitionBundle ab = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_WEBVIEW);
            ab.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            ab.putString("DATA_STRING_CALL_URL", targetURL);
            ab.putBoolean("DATA_BOOLEAN_BLOCK_NORMAL_KEY", true);
            activity.processBundle(ab);
        } else{
            LogUtil.info(LOGD, "processAmgTrigger invalid TargetValues");
        }
    }

    /**
     * With two or more entries, an IPTV type of "2" picks the second and any other type picks the
     * first. A single entry is always used. For example, "111,222" gives "222" on type "2" and
     * "111" otherwise. A list such as "," splits to no entries and gives null.
     */
    private String getServiceId(String channelList){
        int idIndex = 0;
        String targetId = null;

        String[] channelType = channelList.split(",");

        if (2 <= channelType.length) {
            String state = STBAPIManager.getInstance().getIPTVType();
            if ("2".equals(state)) {
                idIndex = 1;
            } else {
                idIndex = 0;
            }
        } else if(1 == channelType.length) {
            idIndex = 0;
        } else {
            return null;
        }

        targetId = channelType[idIndex];

        return targetId;
    }

    /**
     * Shows one auth method and hides the other. The number set covers the field, messages, both
     * buttons and the change hint, while the pattern set is the single pattern layout. Focus goes
     * to the visible input.
     */
    private void setAuthTypeVisibleUI(AuthType type) {
        LogUtil.info(LOGD, "setAuthTypeVisibleUI() called.");
        LogUtil.info(LOGD, "mType : " + type);
        int numberVisibility = isNumberAuthType(type) ? View.VISIBLE : View.GONE;
        int patternVisibility = isNumberAuthType(type) ? View.GONE : View.VISIBLE;

        // The same format resource is filled with one of two fixed phrases. The number screen
        // shows the text built into changeForPattern and the pattern screen the other one.
        String changeForNumber = mContext.getResources().getString(R.string.a_live_scramble_auth_decs, "인증패턴이");
        String changeForPattern = mContext.getResources().getString(R.string.a_live_scramble_auth_decs, "인증번호가");
        mAuthMsg3TextView.setText(isNumberAuthType(type) ? changeForPattern : changeForNumber);

        // The cancel-key hint is shown for both methods and hidden only by hideUI.
        mAuthCloseImage.setVisibility(View.VISIBLE);
        mAuthCloseText.setVisibility(View.VISIBLE);

        mAuthAuthView.setVisibility(numberVisibility);
        mAuthMsg2TextView.setVisibility(numberVisibility);
        mAuthErrTextView.setVisibility(numberVisibility);
        mAuthErrCountTextView.setVisibility(numberVisibility);
        mAuthResetButton.setVisibility(numberVisibility);
        mAgeChangeButton.setVisibility(numberVisibility);
        // The change hint follows the number set. In pattern mode, setExcessLayout shows it again
        // at lockout together with the two buttons.
        mAuthMsg3TextView.setVisibility(numberVisibility);

        mPatternAuthLayout.setVisibility(patternVisibility);

        if (isNumberAuthType(type)) {
            mAuthAuthView.requestFocus();
        } else {
            mPatternImage.requestFocus();
        }
        // Switching to pattern always starts a fresh attempt with five tries, and removes any
        // mismatch or lockout message left from before.
        if (!isNumberAuthType(type)) {
            restoreComponent(false);
            if (mPatternDiscordLayout.getVisibility() == View.VISIBLE) {
                mPatternDiscordLayout.setVisibility(View.GONE);
                mPatternInputInfo.setVisibility(View.VISIBLE);
            }
            if (mPatternInputCountOverTop.getVisibility() == View.VISIBLE) {
                mPatternInputCountOverTop.setVisibility(View.GONE);
                mPatternInputCountOverBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Records one direction: it counts it, lights the matching progress mark, appends its digit
     * and sends the four-digit string for verification on the fourth step. The listener guarantees
     * this is not reached past four steps.
     */
    private void processVerifyPatternInput(KeyEventBundle.eKeyEventType type) {
        LogUtil.info(LOGD, "processVerifyPatternInput() called.");
        if (mTempPatternPassword == null) {
            LogUtil.info(LOGD, "mTempPatternPassword is null");
            return;
        }

        mInputCount++;
        LogUtil.info(LOGD, "mInputCount : " + mInputCount);
        setProgressImageBySequence(mInputCount, true);

        mTempPatternPassword.append(changePatternInput(type));
        if (mInputCount == 4) {
            LogUtil.info(LOGD, "mInputCount is 4");
            verify(mTempPatternPassword.toString(), true);
        }
    }

    /**
     * A pattern is checked as the simple adult PIN and a typed number as the adult PIN. The result
     * arrives asynchronously in mResponseCallback.
     */
    private void verify(String password, boolean isPattern) {
        SSMEnumData.ePIN_TYPE type = isPattern ? SSMEnumData.ePIN_TYPE.PIN_TYPE_SIMPLE_ADULT : SSMEnumData.ePIN_TYPE.PIN_TYPE_ADULT;
        SCSServerUtil.INSTANCE.verifyPassword(type, password, mResponseCallback);

    }

    /**
     * Called for each pattern the server rejects. The first rejection swaps the input hint for the
     * mismatch message. Each one decrements the remaining attempts and clears the entry while
     * keeping the count. For example, the first rejection shows 4; at 0 the pattern layout is
     * replaced by the lockout text and the two buttons, and the count is restored to 5.
     */
    private void setExcessLayout() {
        LogUtil.info(LOGD, "pattern is not equal");
        if (mPatternDiscordLayout.getVisibility() == View.GONE) {
            mPatternDiscordLayout.setVisibility(View.VISIBLE);
            mPatternInputInfo.setVisibility(View.GONE);
        }
        setDiscordText(--mExcessCount, mPatternDiscordCountText);
        restoreComponent(true);
        if (mExcessCount <= 0) {
            LogUtil.info(LOGD, "mExcessCount is 0 || under 0");
            restoreComponent(false);
            RelativeLayout.MarginLayoutParams marginLayoutParams = (RelativeLayout.MarginLayoutParams) mPatternInputCountOverTop.getLayoutParams();
            marginLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(246.5F);
            mPatternInputCountOverTop.setLayoutParams(marginLayoutParams);
            mPatternInputCountOverTop.setVisibility(View.VISIBLE);
            mPatternInputCountOverBottom.setVisibility(View.VISIBLE);
            mAuthResetButton.setVisibility(View.VISIBLE);
            mAgeChangeButton.setVisibility(View.VISIBLE);
            mAuthResetButton.requestFocus();
            mPatternAuthLayout.setVisibility(View.GONE);
            mAuthMsg3TextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Formats the remaining-attempt message with the given number. A null view gets nothing, and
     * the text is only logged.
     */
    private void setDiscordText(int num, TextView view) {
        LogUtil.info(LOGD, "setDiscordText() called.");
        String result = mContext.getResources().getString(R.string.f_popup_number_error_bottom, num);
        LogUtil.info(LOGD, "count : " + num + ", message : " + result);
        if (view != null) {
            view.setText(result);
        }
    }

    /**
     * Starts a new pattern attempt: step count 0, all four marks gray and the buffer emptied.
     * Passing false also restores five attempts; true keeps the current count for a retry after a
     * rejection or a device error.
     */
    private void restoreComponent(boolean updateExcessCount) {
        LogUtil.info(LOGD, "restoreComponent() called.");
        mInputCount = 0;
        for (int i = PROGRESS_STEP.FIRST_PROGRESS; i <= PROGRESS_STEP.FOURTH_PROGRESS; i++) {
            setProgressImageBySequence(i, false);
        }
        if (mTempPatternPassword != null) {
            mTempPatternPassword.setLength(0);
        }
        if (!updateExcessCount) {
            mExcessCount = 5;
        }
        LogUtil.info(LOGD, "mExcessCount : " + mExcessCount);
    }

    /**
     * Paints a single mark, gradient for entered or gray for empty. Numbers outside 1 to 4 are
     * ignored, and the drawable index is number minus one, so step 3 uses element 2.
     */
    private void setProgressImageBySequence(int number, boolean isGradient) {
        LogUtil.info(LOGD, "setProgressImageBySequence() called.");
        LogUtil.info(LOGD, "number : " + number + ", isGradient : " + isGradient);

        if (number < PROGRESS_STEP.FIRST_PROGRESS || number > PROGRESS_STEP.FOURTH_PROGRESS) {
            LogUtil.info(LOGD, "number under 1 or over 4");
            return;
        }

        if (mGrayDrawableArray == null || mGrayDrawableArray.length <= 0 || mGradientDrawableArray == null || mGradientDrawableArray.length <= 0) {
            LogUtil.info(LOGD, "DRawable Array is null");
            return;
        }

        int index = number - 1;

        switch (number) {
            case PROGRESS_STEP.FIRST_PROGRESS:
                mPatternFirstProgress.setBackground(isGradient ? mGradientDrawableArray[index] : mGrayDrawableArray[index]);
                break;
            case PROGRESS_STEP.SECOND_PROGRESS:
                mPatternSecondProgress.setBackground(isGradient ? mGradientDrawableArray[index] : mGrayDrawableArray[index]);
                break;
            case PROGRESS_STEP.THIRD_PROGRESS:
                mPatternThirdProgress.setBackground(isGradient ? mGradientDrawableArray[index] : mGrayDrawableArray[index]);
                break;
            case PROGRESS_STEP.FOURTH_PROGRESS:
                mPatternFourthProgress.setBackground(isGradient ? mGradientDrawableArray[index] : mGrayDrawableArray[index]);
                break;
        }
    }

    /**
     * Maps a direction to its PATTERN_INPUT digit as text. Any other key maps to an empty string,
     * so it adds nothing to the pattern.
     */
    private String changePatternInput(KeyEventBundle.eKeyEventType keyCode) {
        LogUtil.info(LOGD, "changePatternInput() called.");
        switch (keyCode) {
            case DPAD_UP:
                return String.valueOf(PATTERN_INPUT.DPAD_UP);
            case DPAD_DOWN:
                return String.valueOf(PATTERN_INPUT.DPAD_DOWN);
            case DPAD_LEFT:
                return String.valueOf(PATTERN_INPUT.DPAD_LEFT);
            case DPAD_RIGHT:
                return String.valueOf(PATTERN_INPUT.DPAD_RIGHT);
            default:
                break;
        }
        return "";
    }

    /**
     * Compares the type strings, so only a type whose string is "number", in any case, counts as
     * numeric.
     */
    private boolean isNumberAuthType(AuthType type) {
        return AuthType.AUTH_NUMERIC_KEY.getAuthType().equalsIgnoreCase(type.getAuthType());
    }


    /**
     * Queues the commerce button's hide five hours ahead and shows it over transparent video. The
     * parent is made visible so the button can appear when no other screen is up.
     */
    public void showTcomButton() {
        LogUtil.info(LOGD, "showTcomButton");
        mTcomHideHandler.sendEmptyMessageDelayed(0, TCOM_BUTTON_HIDE_TIME);
        mFullViewGroup.setBackgroundColor(Color.TRANSPARENT);
        mMiniScrambleImageView.setBackground(null);
        mParentViewGroup.setVisibility(View.VISIBLE);
        mTcomButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels the pending hide and hides the button. hideUI also calls this.
     */
    public void hideTcomButton() {
        LogUtil.info(LOGD, "hideTcomButton");
        mTcomHideHandler.removeMessages(0);
        mTcomButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces the trigger list and immediately tries to schedule its first available entry.
     */
    public void setAmgAdTrigger(List<AmgAdTriggerInfo> infoList){
        LogUtil.info(LOGD, "setAmgAdTrigger");
        mAmgAdTriggerManager.setInfoList(infoList);
        showAmgAdTrigger();
    }

    /**
     * Schedules the available trigger on the elapsedRealtime clock. It cancels any pending trigger
     * show or hide first, posts at once when the start has passed and otherwise waits until the
     * start. The end time travels in the message.
     */
    private void showAmgAdTrigger(){
        LogUtil.info(LOGD, "showAmgAdTrigger");
        AmgAdTriggerInfo triggerInfo = mAmgAdTriggerManager.findAvailableInfo();
        if(triggerInfo == null){
            return;
        }

        mAmgAdTriggerShowHandler.removeMessages(0);
        mAmgAdTriggerHideHandler.removeMessages(0);

        long startTime = triggerInfo.getStartTime();
        long endTime = triggerInfo.getEndTime();
        long currTime = SystemClock.elapsedRealtime();
        // The trigger is dropped when its window is over or empty. For example, with now = 5000,
        // start = 6000 and end = 9000, the show is posted with a 1000 ms delay.
        if (endTime < currTime || endTime <= startTime) {
            LogUtil.info(LOGD, "is not time to show the trigger");
            return;
        }

        Message msg = mAmgAdTriggerShowHandler.obtainMessage();
        msg.what = 0;
        msg.obj = endTime;
        if (startTime <= currTime) {
            mAmgAdTriggerShowHandler.sendMessage(msg);
        } else {
            mAmgAdTriggerShowHandler.sendMessageDelayed(msg, startTime - currTime);
        }
    }

    {
        // Hides the program promotion and clears mPromotionInfo, so processPromotionEvent stops
        // acting on it.
        mPromotionHideHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LogUtil.debug(LOGD, "mPromotionHideHandler");
                mPromotionInfo = null;
                mPromotionLayout.setVisibility(View.GONE);
                mPromotionLayout.setBackground(null);
            }
        };

        // Places and shows a program promotion by its button type, then schedules its hide at the
        // display end. Messages without an AVProgramLinkInfo are ignored.
        mPromotionShowHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LogUtil.debug(LOGD, "mPromotionShowHandler");
                if (msg == null || msg.obj == null || !(msg.obj instanceof AVProgramLinkInfo)) {
                    return;
                }
                AVProgramLinkInfo promotionInfo = (AVProgramLinkInfo) msg.obj;
                Integer number = msg.arg1;
                FileManager fileManager = FileManager.getInstance();
                RelativeLayout.LayoutParams promoLayoutParams = null;
                Drawable drawable = null;
                // Type 1 uses local art with the key images at 175 × 48 dp at (30, 90) dp. Type 2
                // uses a server image with the key images hidden at 130.5 × 38 dp at (799.5, 59.5)
                // dp. Any other type shows nothing.
                switch (promotionInfo.getButtonType()) {
                    case 1: // vodCce (일반 버튼 영역. 단말은 local에서 표출할 수 있도록 디자인 가이드 적용)
                        promoLayoutParams = (RelativeLayout.LayoutParams) mPromotionLayout.getLayoutParams();
                        promoLayoutParams.width = AndroidUtil.changeDP2Pixel(175.0F);
                        promoLayoutParams.height = AndroidUtil.changeDP2Pixel(48);
                        promoLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(30);
                        promoLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(90);

                        drawable = ContextCompat.getDrawable(mContext , R.drawable.vod_ad_full_bg);

                        mPromotionButtonGroup.setVisibility(View.VISIBLE);
                        break;
                    case 2: // fileServer (이미지 영역. 디자인은 서버에서 내려오는 이미지 활용)
                        promoLayoutParams = (RelativeLayout.LayoutParams) mPromotionLayout.getLayoutParams();
                        promoLayoutParams.width = AndroidUtil.changeDP2Pixel(130.5F);
                        promoLayoutParams.height = AndroidUtil.changeDP2Pixel(38);
                        promoLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(799.5F);
                        promoLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(59.5F);

                        drawable = fileManager.getDrawable(mContext, FileManager.IMAGE_FILE_TYPE.CHANGE, promotionInfo.getButtonImagePath());

                        // 무조건 안보임
                        mPromotionButtonGroup.setVisibility(View.GONE);
                        break;
                    default:
                        return;
                }

                // Checked again, since a delayed message can arrive after the display end; a
                // passed end shows nothing.
                Date endDate = promotionInfo.getDisplayEndDate();
                if (null == endDate) {
                    return;
                }
                long endTime = endDate.getTime();
                long currTime = System.currentTimeMillis();
                if (endTime <= currTime) {
                    return;
                }
                // When the activity reports another UI visible, the message is consumed and the
                // promotion is not retried.
                if (mContext instanceof MainActivity) {
                    MainActivity activity = (MainActivity) mContext;
                    if (activity.isUIVisibility()) {
                        return;
                    }
                }

                mPromotionLayout.setLayoutParams(promoLayoutParams);
                mPromotionLayout.setBackground(drawable);
                mPromotionLayout.setVisibility(View.VISIBLE);
                mFullViewGroup.setBackgroundColor(Color.TRANSPARENT);
                mMiniScrambleImageView.setBackground(null);
                mParentViewGroup.setVisibility(View.VISIBLE);
                mPromotionInfo = promotionInfo;
                mCurrentChannelNumber = number;
                // The hide is timed from now to the display end. For example, an end 60 s away
                // hides the button after 60,000 ms.
                mPromotionHideHandler.sendEmptyMessageDelayed(0, endTime - currTime);
            }
        };
    }

    {
        // Claims RED and rewind for payment while a license scramble is shown. Events already
        // processed are left alone. Every other event reaching the end also gets the processed
        // flag.
        mKeyEventObserver = new KeyEventObservable.KeyEventObserver() {
            @Override
            public void onKeyEvent(KeyEventBundle bundle) {
                if (bundle.isAlreadyProcess()) {
                    return;
                }
                KeyEventBundle.eKeyEventType keyEventType = bundle.getKeyEventType();
                if (keyEventType == KeyEventBundle.eKeyEventType.PREV_REWIND || keyEventType == KeyEventBundle.eKeyEventType.RED) {
                    // In mini mode, and while the web fragment is showing, the event returns
                    // without being marked processed.
                    if (!mIsFull) {
                        return;
                    }
                    BaseFragment fragment = UIControlManager.getInstance((MainActivity) mContext).getG2WebFragment();
                    if (null != fragment && !fragment.isFragmentHidden()) {
                        return;
                    }
                    // Payment starts only with a scrambled channel stored, and the event is marked
                    // before the payment call.
                    if (null != mChannelInfo) {
                        bundle.setAlreadyProcess(true);
                        Payment.INSTANCE.start(mChannelInfo, SSMEnumData.eSeeingPathType.ETC);
                    }
                }
                bundle.setAlreadyProcess(true);
            }
        };
    }

    {
        // Calls hideUI only if the watermark is still visible, so a watermark already hidden by
        // another path does not tear down a screen shown since.
        mWatermarkHideHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LogUtil.debug(LOGD, "mWatermarkHideHandler");
                if (null != mAMGWatermarkImageView && mAMGWatermarkImageView.getVisibility() == View.VISIBLE) {
                    hideUI();
                }
            }
        };
    }

    {
        // Receives the verdict for both entry methods. Success unlocks through mAuthListener.
        // Failure handling differs for a device error, where base is null, and a server rejection,
        // and by the current auth type.
        mResponseCallback = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto base) {
                mAuthErrTextView.setText(null);
                mAuthErrCountTextView.setText(null);

                NewMenuNaviBuilder resetOk = new NewMenuNaviBuilder();
                NewMenuNaviActionBody ResetActionBody = new NewMenuNaviActionBody();
                ResetActionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.PROFILE_UNLOCK);
                resetOk.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_PIN_CODE_UNLOCK).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_AUTHENTICATION).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_AUTHENTICATION)
                        .setActionBody(ResetActionBody);
                NewMenuNaviSendManager.getInstance().processEvent(resetOk);

                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_OK");
                mAuthAuthView.removeAllText();
                // The failure count returns to 0 only after the listener has run.
                mAuthListener.onAdultAuthCompleted();
                iErrorCount = 0;
            }

            @Override
            public void onFailure(BaseResponseDto base, boolean showResponseCodeMessage, boolean dimmedResponseHandled, Throwable e) {
                mAuthErrTextView.setText(null);
                mAuthErrCountTextView.setText(null);
                // A device error does not count as an attempt: the pattern is cleared with the
                // remaining count kept, or the number field is emptied and refocused in full mode.
                if (null == base) {
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_DEVICE_ERROR");
                    if(!isNumberAuthType(mAuthType))
                        restoreComponent(true);
                    else{
                        mAuthAuthView.removeAllText();
                        if (mIsFull)
                            mAuthAuthView.requestFocus();
                    }
                } else {
                    // A server rejection counts: in pattern mode setExcessLayout takes an attempt,
                    // and in number mode the failure count rises.
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_SERVER_ERROR");
                    if(!isNumberAuthType(mAuthType))
                        setExcessLayout();
                    else {
                        if (mIsFull)
                            mAuthAuthView.requestFocus();
                        mAuthMsg2TextView.setVisibility(View.GONE);
                        // More than 4 failures locks the number view. For example, failures 1 to 4
                        // show 4, 3, 2 and 1 remaining through setDiscordText, and the fifth dims
                        // the field, moves focus to reset and sets the count back to 0.
                        int tempCount = 4;
                        LogUtil.debug(LOGD,"ErrorCount | " + iErrorCount);
                        iErrorCount++;
                        //최대 5회 이상 틀리면 입력무시
                        if (iErrorCount > tempCount) {
                            mAuthAuthView.setAllDim();
                            mAuthErrTextView.setText(mContext.getString(R.string.f_popup_number_error_over_top));
                            mAuthErrCountTextView.setText(mContext.getString(R.string.f_popup_number_error_over_bottom));
                            mAuthAuthView.setFocusableInTouchMode(false);
                            mAuthAuthView.setFocusable(false);
                            mAuthResetButton.requestFocus();
                            iErrorCount = 0;
                        }else{
                            mAuthAuthView.removeAllText();
                            mAuthErrTextView.setText(mContext.getString(R.string.f_popup_number_error_top));
                            setDiscordText(5 - iErrorCount, mAuthErrCountTextView);
                        }
                    }
                    // A gateway response carries its own result and reason, which are shown only
                    // when the caller asks for the response code message.
                    if (base instanceof ResponseSCS_GW002) {
                        ResponseSCS_GW002 responseData = (ResponseSCS_GW002) base;
                        if (showResponseCodeMessage) {
                            HttpGwErrorCheck.showGwErrorMessage(mContext, responseData.result, responseData.reason);
                        }
                    }
                }
            }
        };
    }

    {
        // Records the commerce button as gone in STBGlobal before hiding it.
        mTcomHideHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LogUtil.debug(LOGD, "mTcomHideHandler");
                STBGlobal.getInstance().setCommerceButtonState("GONE");
                hideTcomButton();
            }
        };
    }

    {
        // Shows the ad trigger button when the message end time is still ahead. It needs the main
        // activity with window focus, no other UI visible and no sign language playback; otherwise
        // the message is dropped.
        mAmgAdTriggerShowHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null || !(msg.obj instanceof Long)) {
                    return;
                }
                MainActivity activity = STBGlobal.getInstance().getMainActivity();
                //Window Focus가 잡고 있는 경우에만 Handler 를 통해 순차 적으로 show 동작 제어 할 수 있도록 처리.
                if (null == activity || !activity.hasWindowFocus()) {
                    LogUtil.info(LOGD, "has not window focus");
                    return;
                }
                if(activity.isUIVisibility()){
                    LogUtil.info(LOGD, "is showing other menu");
                    return;
                }
                if(PlayerManager.getInstance(activity).isPlayingSignLanguage()){
                    LogUtil.info(LOGD, "is playing signLanguage");
                    return;
                }

                long endTime = (long)msg.obj;
                long currTime = SystemClock.elapsedRealtime();

                // A show arriving after its end time re-runs showAmgAdTrigger only when the
                // available entry has a different end time, so the same expired entry is not
                // posted again.
                if(endTime <= currTime){
                    LogUtil.info(LOGD, "is past info");
                    AmgAdTriggerInfo triggerInfo = mAmgAdTriggerManager.findAvailableInfo();
                    if(triggerInfo != null && triggerInfo.getEndTime() != endTime){
                        showAmgAdTrigger();
                    }
                    return;
                }

                // Same geometry and local art as program promotion button type 1: 175 × 48 dp at
                // (30, 90) dp, with the key images shown.
                RelativeLayout.LayoutParams promoLayoutParams = (RelativeLayout.LayoutParams) mPromotionLayout.getLayoutParams();
                promoLayoutParams.width = AndroidUtil.changeDP2Pixel(175.0F);
                promoLayoutParams.height = AndroidUtil.changeDP2Pixel(48);
                promoLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(30);
                promoLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(90);
                mPromotionLayout.setLayoutParams(promoLayoutParams);

                Drawable drawable = ContextCompat.getDrawable(mContext , R.drawable.vod_ad_full_bg);
                mPromotionLayout.setBackground(drawable);

                mPromotionLayout.setVisibility(View.VISIBLE);
                mPromotionButtonGroup.setVisibility(View.VISIBLE);
                mFullViewGroup.setBackgroundColor(Color.TRANSPARENT);
                mMiniScrambleImageView.setBackground(null);
                mParentViewGroup.setVisibility(View.VISIBLE);
                // The hide is timed on the elapsedRealtime clock. For example, an end 20 s ahead
                // hides the button after 20,000 ms.
                mAmgAdTriggerHideHandler.sendEmptyMessageDelayed(0, endTime - currTime);
            }
        };
    }

    {
        // After hiding the button, this moves on to the next available trigger. When none is left,
        // it drops the list, so isPromotionEventEnable and checkPromotion stop seeing triggers.
        mAmgAdTriggerHideHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mPromotionLayout.setVisibility(View.GONE);
                mPromotionLayout.setBackground(null);
                //if there is trigger, restart
                if(mAmgAdTriggerManager.findAvailableInfo() != null){
                    showAmgAdTrigger();
                } else {
                    mAmgAdTriggerManager.setInfoList(null);
                }
            }
        };
    }
}

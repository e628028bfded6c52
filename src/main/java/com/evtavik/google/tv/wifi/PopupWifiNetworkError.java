/*
 * Shows a network error popup in one of three modes (LAN, WIFI, WIFI_SSID). The mode comes from
 * the NETWORK_ERROR_TYPE entry of the transition bundle, read in init, or from a later bundle
 * passed to onReceiveBundle. setLayout sizes, shows and focuses the views for the current mode.
 * The key listener moves focus between the two info buttons and the two bottom buttons, and
 * switches the mode between WIFI and LAN in place. Clicking a bottom button clears the
 * network-disable popup and opens another screen. mType is the state that all of these read and
 * write.
 */
package com.evtavik.google.tv.wifi;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.NetworkPopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

import java.util.Arrays;
import java.util.List;

public class PopupWifiNetworkError extends NetworkPopupFragment {
    private static final String LOGD = "PopupWifiNetworkError";
    /**
     * Used both in the transition bundle and in received bundles. Any value that is not an
     * eError_Type, including a missing one, is treated as WIFI.
     */
    public static final String NETWORK_ERROR_TYPE = "NETWORK_ERROR_TYPE";
    /**
     * The current mode, which setLayout, showImage and the key listener all read. The key listener
     * also changes it directly, without calling setLayout.
     */
    private eError_Type mType;
    private TransitionBundle bundle;

    private View mRootView;

    private ConstraintLayout mBGView;
    private ConstraintLayout mInfoView;
    private TextView mTitle;
    private TextView mSubTitle;
    private Button mInfoLeft;
    private Button mInfoRight;
    private DarkModeButton mBottomBtn1;
    private DarkModeButton mBottomBtn2;
    private ImageView mMainImage;

    private MainActivity mMainActivity = null;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: init sets mType, initLayout binds the views, initLayoutResource
        // attaches the listeners, and setLayout needs both mType and the bound views.
        init();
        initLayout();
        initLayoutResource();
        setLayout();
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
        if (bundle == null) return;
        Object o = bundle.getObject(NETWORK_ERROR_TYPE);

        // Not attached yet: keep the type for init()
        if (!isAdded()) {
            getTransitionBundle().putObject(NETWORK_ERROR_TYPE, o);
            return;
        }

        // The layout is rebuilt only when the type changes. For example, receiving LAN while mType
        // is already LAN leaves the focus and sizes as they are.
        eError_Type type;
        if (o instanceof eError_Type) {
            type = (eError_Type) o;
        } else {
            type = eError_Type.WIFI;
        }

        if (mType != type) {
            mType = type;
            setLayout();
        }
    }

    private void init() {
        LogUtil.info(LOGD, "init() called");
        bundle = getTransitionBundle();
        FragmentActivity activity = getActivity();
        // The notice is hidden only when the host is a MainActivity; other hosts are left
        // untouched.
        if(activity instanceof MainActivity) {
            mMainActivity = (MainActivity) activity;
            mMainActivity.hideNotice();
        }
        // Uses the same WIFI fallback as onReceiveBundle, so mType is never null when setLayout
        // runs.
        Object o = getTransitionBundle().getObject(NETWORK_ERROR_TYPE);
        if (o instanceof eError_Type) {
            mType = (eError_Type) o;
        } else {
            mType = eError_Type.WIFI;
        }
    }

    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");

        // The later lookups search under this root view, and the two info buttons are found under
        // mInfoView.
        mRootView = findViewById(R.id.popup_network_error_root_layout);
        mBGView = mRootView.findViewById(R.id.popup_network_error_bg_layout);

        mTitle = mRootView.findViewById(R.id.f_popup_title);
        mSubTitle = mRootView.findViewById(R.id.f_popup_subtitle);
        mInfoView = mRootView.findViewById(R.id.f_popup_info_view);
        mInfoLeft = mInfoView.findViewById(R.id.f_popup_left_button);
        mInfoRight = mInfoView.findViewById(R.id.f_popup_right_button);
        mMainImage = mRootView.findViewById(R.id.f_popup_main_image);
        mBottomBtn1 = mRootView.findViewById(R.id.f_popup_setting_bottom_btn_1);
        mBottomBtn2 = mRootView.findViewById(R.id.f_popup_setting_bottom_btn_2);
    }

    private void initLayoutResource() {
        mRootView.setBackgroundColor(getResources().getColor(R.color.c_transparent_70));
        List<Button> buttonList = Arrays.asList(mInfoLeft, mInfoRight);
        for (Button button : buttonList) {
            button.setOnKeyListener(onKeyListener);
            // Keeps the selected state on exactly one info button: gaining focus deselects the
            // other one. bringToFront raises the focused button above its sibling in the parent's
            // drawing order.
            button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (v == mInfoLeft) mInfoRight.setSelected(false);
                        else mInfoLeft.setSelected(false);
                        v.setSelected(true);
                        v.bringToFront();

                    }
                }
            });
        }
        mBottomBtn1.setOnClickListener(onClickListener);
        mBottomBtn1.setOnKeyListener(onKeyListener);
        mBottomBtn2.setOnClickListener(onClickListener);
        mBottomBtn2.setOnKeyListener(onKeyListener);
    }

    private void setLayout() {
        LogUtil.info(LOGD, "setLayout : " +mType);
        String title = "";
        // Stays 0 outside the WIFI_SSID branch, so the non-SSID branch passes 0 to changeDP2Pixel.
        int topMargin = 0;

        // These LayoutParams objects are changed in place and set back on their views at the end,
        // so the new sizes take effect together.
        ConstraintLayout.LayoutParams bglp = (ConstraintLayout.LayoutParams) mBGView.getLayoutParams();
        ConstraintLayout.LayoutParams mainImageLp = (ConstraintLayout.LayoutParams) mMainImage.getLayoutParams();
        ConstraintLayout.LayoutParams bottom1Lp = (ConstraintLayout.LayoutParams) mBottomBtn1.getLayoutParams();

        // Button 2 constraints follow the current type, as in the DPAD_LEFT and DPAD_RIGHT handlers.
        boolean isLan = mType == eError_Type.LAN;
        applyBottomButtons(isLan);

        if (mType == eError_Type.WIFI_SSID) {
            mInfoView.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mSubTitle.setVisibility(View.VISIBLE);
            mTitle.setText(getString(R.string.f_failure_wifi_connect_error_title));
            mSubTitle.setText(getString(R.string.f_failure_wifi_connect_error_info));

            mBGView.setBackgroundColor(Color.parseColor("#E5191B23"));
            topMargin = AndroidUtil.changeDP2Pixel(127.5f);

            bglp.height = AndroidUtil.changeDP2Pixel(450);
            bglp.width = AndroidUtil.changeDP2Pixel(688.5f);

            mainImageLp.topMargin = topMargin;
            mainImageLp.height = AndroidUtil.changeDP2Pixel(189);
            mainImageLp.width = AndroidUtil.changeDP2Pixel(625.5f);

            bottom1Lp.width = AndroidUtil.changeDP2Pixel(112.5f);
            bottom1Lp.bottomMargin = AndroidUtil.changeDP2Pixel(17);
            bottom1Lp.leftMargin = AndroidUtil.changeDP2Pixel(340);

            // showImage edits the same LayoutParams object as mainImageLp. For WIFI_SSID it
            // overwrites the 189 dp height set above with 239.5 dp, and that value is what gets
            // applied at the end.
            showImage(eError_Type.WIFI_SSID);
            mBottomBtn1.requestFocus();
            title = getString(R.string.f_failure_popup_move_google_setting);

        } else {
            mInfoView.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
            mSubTitle.setVisibility(View.GONE);

            mBGView.setBackgroundColor(getResources().getColor(R.color.c_transparent));
            bglp.height = AndroidUtil.changeDP2Pixel(420.5f);
            bglp.width = AndroidUtil.changeDP2Pixel(613.5f);

            mainImageLp.topMargin = AndroidUtil.changeDP2Pixel(topMargin);
            mainImageLp.height = AndroidUtil.changeDP2Pixel(420.5f);
            mainImageLp.width = AndroidUtil.changeDP2Pixel(613.5f);

            bottom1Lp.width = AndroidUtil.changeDP2Pixel(112.5f);
            bottom1Lp.bottomMargin = AndroidUtil.changeDP2Pixel(17);
            bottom1Lp.leftMargin = AndroidUtil.changeDP2Pixel(288);

            showImage(mType);
            // The starting focus matches the key mapping: the right info button means LAN and the
            // left one means WIFI.
            if (isLan) mInfoRight.requestFocus();
            else mInfoLeft.requestFocus();
            title = getString(R.string.f_failure_popup_move_google_setting);
        }
        mBGView.setLayoutParams(bglp);
        mMainImage.setLayoutParams(mainImageLp);
        mBottomBtn1.setLayoutParams(bottom1Lp);
        mBottomBtn1.setText(title);

    }

    /**
     * LAN shows only button 2, centred inside the background view, and RIGHT from it points back at
     * itself; WIFI and WIFI_SSID show button 1 with button 2 pinned to its left, and RIGHT from
     * button 2 lands on button 1.
     */
    private void applyBottomButtons(boolean isLan) {
        mBottomBtn1.setVisibility(isLan ? View.GONE : View.VISIBLE);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mBottomBtn2.getLayoutParams();
        // The constraints that do not apply are set to UNSET. Without this, switching between LAN
        // and WIFI would leave button 2 constrained to both the background and button 1.
        lp.leftToLeft = isLan ? mBGView.getId() : ConstraintLayout.LayoutParams.UNSET;
        lp.rightToRight = isLan ? mBGView.getId() : ConstraintLayout.LayoutParams.UNSET;
        lp.rightToLeft = isLan ? ConstraintLayout.LayoutParams.UNSET : mBottomBtn1.getId();
        mBottomBtn2.setLayoutParams(lp);
        mBottomBtn2.setNextFocusRightId(isLan ? mBottomBtn2.getId() : mBottomBtn1.getId());
    }

    /**
     * Colours the first occurrence of subString. If subString is absent, indexOf returns -1 and no
     * span is added. Example: in "abc def" with "def", start is 4 and end is 7.
     */
    private SpannableString getColorSpanStr(String str, String subString) {

        SpannableString spannableString = new SpannableString(str);
        int start = str.indexOf(subString);
        int end = start + subString.length();
        if (str.contains(subString)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4800")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Picks the drawable for the type. Only WIFI_SSID changes the height; LAN and WIFI keep
     * whatever height was set before. Any type other than WIFI_SSID or LAN gets the Wi-Fi image.
     */
    private void showImage(eError_Type type) {
        LogUtil.debug(LOGD, "showImage() called, type : " + type);
        Res.Image resId;
        ViewGroup.LayoutParams lp = mMainImage.getLayoutParams();
        switch (type) {
            case WIFI_SSID:
                resId = Res.drawable.img_error_google_smart_3_mini;
                lp.height = AndroidUtil.changeDP2Pixel(239.5f);
                break;
            case LAN:
                resId = Res.drawable.img_error_line_smart_3_mini_541;
                break;
            case WIFI:
                default:
                    resId = Res.drawable.img_error_wifi_smart_3_mini_541;
                    break;
        }
        Res.setBackground(mMainImage,resId);
    }

    /**
     * Each button first sends a command to clear the POPUP_NETWORK_DISABLE fragment type, then
     * opens its target screen. Button 1 opens EMERGENCY_TV_APP with two flags set, and button 2
     * opens EMPTY_SETTING with the network-error flag.
     */
    private View.OnClickListener onClickListener = v -> {
        if (v == mBottomBtn1) {
            CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
            bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_NETWORK_DISABLE);
            sendBundle(bundle);
            TransitionBundle tBundle = new TransitionBundle(TransitionBundle.eFragmentType.EMERGENCY_TV_APP);
            tBundle.putBoolean("DATA_BOOLEAN_BLOCK_KEY_EMERGENCY_TV_APP_KEY", true);
            tBundle.putBoolean("DATA_BOOLEAN_FOCUS_SETTING", true);
            sendBundle(tBundle);
        } else if (v == mBottomBtn2) {
            CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
            bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_NETWORK_DISABLE);
            sendBundle(bundle);
            TransitionBundle tBundle = new TransitionBundle(TransitionBundle.eFragmentType.EMPTY_SETTING);
            tBundle.putBoolean("DATA_BOOLEAN_NETWORK_ERROR", true);
            sendBundle(tBundle);
        }
    };

    /**
     * Acts only on ACTION_DOWN; key-up events return false. On key down, UP and DOWN are always
     * consumed, even when focus does not move. LEFT and RIGHT are consumed only for the
     * mode-switching info button. Otherwise they return false, and the framework's own focus
     * search, including nextFocusRightId, takes over.
     */
    private View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
        KeyEventBundle.eKeyEventType type = KeyEventBundle.getPadKeyEventType(keyCode);
        int id = v.getId();

        LogUtil.debug(LOGD, "type : "+ type + "mType : " + mType);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (type) {
                case DPAD_UP:
                    // From a bottom button, WIFI goes to the left info button and LAN to the right
                    // one. WIFI_SSID goes to button 1, because the info buttons are hidden in that
                    // mode.
                    if (id == R.id.f_popup_setting_bottom_btn_1 || id == R.id.f_popup_setting_bottom_btn_2) {
                        if (mType == eError_Type.WIFI) mInfoLeft.requestFocus();
                        else if (mType == eError_Type.LAN) mInfoRight.requestFocus();
                        else mBottomBtn1.requestFocus();
                    }
                    return true;
                case DPAD_DOWN:
                    if (id == R.id.f_popup_left_button || id == R.id.f_popup_right_button) {
                        mBottomBtn2.requestFocus();
                    }
                    return true;
                case DPAD_LEFT:
                    if (id == R.id.f_popup_right_button) {
                        // Switches to WIFI in place rather than through setLayout. It updates the
                        // image, the button 1 text and the bottom-button constraints, and keeps
                        // the sizes that setLayout last applied.
                        mType = eError_Type.WIFI;
                        mInfoLeft.requestFocus();
                        showImage(eError_Type.WIFI);
                        mBottomBtn1.setText(getString(R.string.f_failure_popup_move_google_setting));
                        applyBottomButtons(false);
                        return true;
                    }
                    break;
                case DPAD_RIGHT:
                    if (id == R.id.f_popup_left_button) {
                        // Switches to LAN in place: applyBottomButtons(true) hides button 1 and
                        // centres button 2.
                        mType = eError_Type.LAN;
                        mInfoRight.requestFocus();
                        showImage(eError_Type.LAN);
                        applyBottomButtons(true);
                        return true;
                    }
                    break;
            }
        }
        return false;
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * LAN and WIFI use the two-button info view; WIFI_SSID uses the title and subtitle text
     * instead.
     */
    public enum eError_Type {
        LAN,
        WIFI,
        WIFI_SSID
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }


    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_network_error;
    }
}

/*
 * Shows a confirm/cancel popup for one of four hidden reset actions chosen by the caller.
 * onActivityCreated reads the action from the transition bundle's "POPUP_TYPE" entry and closes
 * the popup if that entry is absent or of another type. It then lets init bind the views and
 * listeners and lets settingFragment pick the message. Confirm closes the popup and sends a
 * CommandBundle: FACTORY_RESET for the auth reset and both factory resets, INTERNET_RESET for the
 * internet reset. Cancel only closes the popup.
 */
package com.evtavik.google.tv.popupFragment.hidden;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.main.HiddenMenuManager;

public class PopupHiddenMenuGeneral extends PopupFragment {
    private static final String LOGD = "PopupHiddenMenuGeneral";

    private ConstraintLayout mGeneralBg;
    private TextView mTitleText;
    private TextView mContentText;
    private DarkModeButton mOKBtn;
    private DarkModeButton mCancelBtn;

    /**
     * Set once in onActivityCreated. The buttons get their listeners only after it is known to be
     * non-null, so the switch in onClick never sees null; a switch on a null enum would throw
     * NullPointerException.
     */
    private HiddenMenuManager.eHiddenMenuType menuType;

    public PopupHiddenMenuGeneral() {}

    @Override
    protected void onResultBundle(ResultBundle result_bundle) {
        super.onResultBundle(result_bundle);
    }

    @Override
    public void onReceiveBundle(BaseBundle receive_bundle) {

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
        return R.layout.f_popup_hidden_menu_genneral;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TransitionBundle transitionBundle = getTransitionBundle();
        // Without a transition bundle there is no action to confirm, so the popup closes before
        // any view is looked up.
        if(transitionBundle == null) {
            LogUtil.info(LOGD, "getTransitionBundle is null. return.");
            onFinish();
            return;
        }

        Object _object = transitionBundle.getObject("POPUP_TYPE");
        if(_object != null) {
            // The instanceof check means a value of another type leaves menuType null, and the
            // popup then closes the same way as when the entry is missing.
            if(_object instanceof HiddenMenuManager.eHiddenMenuType) {
                menuType = (HiddenMenuManager.eHiddenMenuType)_object;
            }
        }

        LogUtil.debug(LOGD, "General hidden popup menuType =" + menuType);

        if(menuType == null) {
            onFinish();
            return;
        }

        // init must run before settingFragment, because settingFragment writes into mContentText,
        // which init assigns.
        init();

        settingFragment(menuType);
    }

    private void init() {
        mGeneralBg = (ConstraintLayout)findViewById(R.id.popup_hidden_menu_general_layout);
        mTitleText = (TextView)findViewById(R.id.popup_hidden_menu_general_title_textview);
        mContentText = (TextView)findViewById(R.id.popup_hidden_menu_general_middle_text_textview);
        mOKBtn = (DarkModeButton)findViewById(R.id.popup_hidden_menu_general_bottom_1_button);
        mCancelBtn = (DarkModeButton)findViewById(R.id.popup_hidden_menu_general_bottom_2_button);

        mTitleText.setText(R.string.f_setting_config);
        mOKBtn.setText(getResources().getString(R.string.popup_btn_confirm));
        mCancelBtn.setText(getResources().getString(R.string.popup_btn_cancel));

        // Lets the buttons take focus in touch mode as well, so focus-based navigation keeps
        // working there.
        mOKBtn.setFocusableInTouchMode(true);
        mCancelBtn.setFocusableInTouchMode(true);

        mOKBtn.setOnClickListener(mStartOnClickListener);
        mCancelBtn.setOnClickListener(mFinishOnClickListener);
    }

    private void settingFragment(HiddenMenuManager.eHiddenMenuType type) {
        switch (type) {
            case HIDDEN_STB_AUTH_RESET :
                mContentText.setText(R.string.hidden_init_reset);
                break;
            case HIDDEN_STB_FACTORY_RESET :
                mContentText.setText(R.string.hidden_factory_reset);
                break;
            // Both factory reset variants show the same message text.
            case HIDDEN_STB_FACTORY_RESET_2 :
                mContentText.setText(R.string.hidden_factory_reset);
                break;
            case HIDDEN_INTERNET_RESET :
                mContentText.setText(R.string.hidden_internet_reset);
                break;
            // Any other enum value closes the popup without setting a message.
            default:
                onFinish();
                break;
        }
    }

    private View.OnClickListener mStartOnClickListener = new View.OnClickListener() {
        // Shared across clicks and overwritten each time; it only ever holds the last bundle sent.
        CommandBundle bundle ;
        @Override
        public void onClick(View v) {
            switch (menuType) {
                // The auth reset sends the same FACTORY_RESET command as the two factory resets.
                case HIDDEN_STB_AUTH_RESET :
                    onFinish();
                    bundle = new CommandBundle(CommandBundle.eCommandBundleType.FACTORY_RESET);
                    sendBundle(bundle);
                    break;

                case HIDDEN_STB_FACTORY_RESET :
                    // The factory cases close the popup before sending, while the internet reset
                    // below sends first and then closes.
                    onFinish();
                    bundle = new CommandBundle(CommandBundle.eCommandBundleType.FACTORY_RESET);
                    sendBundle(bundle);
                    break;

                case HIDDEN_STB_FACTORY_RESET_2 :
                    onFinish();
                    bundle = new CommandBundle(CommandBundle.eCommandBundleType.FACTORY_RESET);
                    sendBundle(bundle);
                    break;

                case HIDDEN_INTERNET_RESET :
                    bundle = new CommandBundle(CommandBundle.eCommandBundleType.INTERNET_RESET);
                    sendBundle(bundle);
                    onFinish();
                    break;

                // Types that reach here were already closed by settingFragment, so nothing is
                // sent.
                default:
                    break;
            }

        }
    };

    /**
     * Cancel only closes the popup and sends no command.
     */
    private View.OnClickListener mFinishOnClickListener = v -> onFinish();
}

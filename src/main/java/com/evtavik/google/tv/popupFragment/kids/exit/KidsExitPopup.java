/*
 * Shows the confirmation popup for leaving the kids zone. onActivityCreated runs init, which reads
 * the pending requests from the transition bundle and registers for EXIT and BACK key-downs. It
 * then chooses number or pattern input, and either closes at once or shows the character and input
 * UI. Closing is done by setting mIsSuccess and calling onFinish. onDestroy does the real exit
 * work only when mIsSuccess is true: it exits the kids zone, forwards the stored bundle, runnable
 * and menu-direct request, and sends finish commands. Password checks go from the input view
 * through mInputListener to verify, and mResponseCallback handles the result.
 */
package com.evtavik.google.tv.popupFragment.kids.exit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.SCSServerUtil;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.external.zemexplore.ZemExploreInterface;
import com.evtavik.google.tv.external.zemkids.ZemkidsInterface;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext308;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.SoundMediaPlayerManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_GW002;

public class KidsExitPopup extends PopupFragment implements KeyEventObservable.KeyEventObserver {

    private final String LOGD = KidsExitPopup.class.getSimpleName();

    /**
     * Default only; onActivityCreated overwrites it before intiLayout hands it to the input view.
     */
    private KidsExitData.InputType mInputType = KidsExitData.InputType.NUMBER;

    /**
     * Milliseconds the NON_AUTH_TYPE goodbye screen stays up before setUiParams closes the popup,
     * 5000 ms being five seconds.
     */
    private final int GOODBYE_CHARACTER_DELAY = 5000;
    private String mCharacter;
    private MainActivity mMainActivity;
    private BaseBundle mBundle;
    private Runnable mResultRunnable;
    /**
     * When true, onKeyEvent handles BACK and EXIT itself; setUiParams and the early-exit path in
     * init set it.
     */
    private boolean mRCKeyBlock;
    private boolean mAuthYN = false;
    /**
     * Decides whether onDestroy exits the kids zone and forwards the pending requests; a close
     * without it only dismisses the popup.
     */
    private boolean mIsSuccess = false;

    /**
     * Pending menu move request, forwarded by sendMenuDirect from onDestroy only on success.
     */
    private SendIfNext308 mMenuDirect;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * runs the delayed auto-close.
     */
    private Handler mHandler = new Handler();

    public View mRootLayout;
    public Group mCharacterGroup, mInputGroup;
    public View mCharacterImg;
    public TextView mBubbleText;
    public KidsExitView mKidsExitView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TtsManager.getInstance().stopTts();

        init();

        String auth = STBAPIManager.getInstance().getAuthType();
        // Only an auth type of "0" selects NUMBER; any other value, including null, selects
        // PATTERN.
        mInputType = "0".equalsIgnoreCase(auth) ? KidsExitData.InputType.NUMBER : KidsExitData.InputType.PATTERN;

        // Must follow the input type choice, because intiLayout passes mInputType to
        // KidsExitView.setUi.
        intiLayout();

        // 키즈 보호 설정이 0 이고 NON_AUTH_TYPE 이 아니면 키즈존 종료후 팝업 종료
        String strCloseYn = STBAPIManager.getInstance().getKidsSafetyPassword();
        if ("0".equalsIgnoreCase(strCloseYn) && !mAuthYN) {
            // Marking success first makes onDestroy exit the kids zone, even though no password
            // was asked.
            mIsSuccess = true;
            onFinish();
        } else {
            // setCharacter runs before setUiParams; setUiParams then sizes the same views and
            // turns on key blocking.
            setCharacter();
            setUiParams();

            NewMenuNaviBuilder menuNaviBuilder = new NewMenuNaviBuilder();

            menuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.KIDS_EXIT).setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.KIDS_EXIT);

            NewMenuNaviSendManager.getInstance().processEvent(menuNaviBuilder);
            ZemkidsInterface.sendCommand("kids_exit_state");

            // Asks for the commerce webview popup fragment type to be cleared while this popup is
            // shown.
            CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
            bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW);
            sendBundle(bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the kids zone has already ended, the popup closes. Unless success was set earlier,
        // onDestroy does no exit work.
        if (KidszoneManager.getInstance().getKidszone() == false) {
            onFinish();
        }
    }

    private void init() {
        LogUtil.info(LOGD, "init() called");

        // This processing flag stays set until onDestroy clears it.
        KidszoneManager.getInstance().setExitKidszoneProcessing(true);

        mCharacter = STBAPIManager.getInstance().getKidsCharacter();

        // The popup assumes it is hosted by MainActivity; the cast fails otherwise.
        mMainActivity = (MainActivity) getActivity();

        // Both observers are removed again in onDestroy via removeObserver.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.EXIT, this);

        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);

        mRCKeyBlock = false;

        TransitionBundle transitionBundle = getTransitionBundle();

        if (transitionBundle != null) {
            mBundle = (BaseBundle) transitionBundle.getObject("DATA_OBJECT_REQUEST_BUNDLE");
            // NON_AUTH_TYPE defaults to false, so a bundle without it leads to password entry.
            mAuthYN = transitionBundle.getBoolean("NON_AUTH_TYPE", false);
            mResultRunnable = (Runnable) transitionBundle.getObject("DATA_OBJECT_REQUEST_RUNNABLE");
            mMenuDirect = (SendIfNext308) transitionBundle.getObject("DATA_OBJECT_REQUEST_MENU_DIRECT");

        } else {
            // With no transition bundle, the popup closes and mIsSuccess stays false, so nothing
            // is exited or forwarded.
            onFinish();
        }

        // Character "0" means no character; with NON_AUTH_TYPE there is no goodbye to show, so the
        // exit and activity sleep happen right away.
        if ("0".equalsIgnoreCase(mCharacter) && mAuthYN) {
            LogUtil.info(LOGD, "AuthYn is true && Character X");
            mRCKeyBlock = true;
            mIsSuccess = true;
            onFinish();
            mMainActivity.sleep();
        }
    }

    private void intiLayout() {
        LogUtil.info(LOGD, "intiLayout() called.");
        mRootLayout = findViewById(R.id.kids_exit_root_layout);
        mCharacterGroup = (Group) findViewById(R.id.kids_character_group);
        mCharacterImg = findViewById(R.id.kids_character_img);
        mBubbleText = (TextView) findViewById(R.id.kids_bubble_text);
        mInputGroup = (Group) findViewById(R.id.kids_normal_group);
        mKidsExitView = (KidsExitView) findViewById(R.id.kids_exit_input_layout);
        mKidsExitView.setUi(mInputType);
    }

    private void setCharacter() {
        boolean noCharacter = "0".equalsIgnoreCase(mCharacter);
        int visibility = noCharacter ? View.GONE : View.VISIBLE;
        // With no character, both backgrounds are null; otherwise the bubble image depends on
        // mAuthYN.
        Res.Image backgroundCharacterImg = noCharacter ? null : Res.drawable.img_kids_guide_character_foxstar_end;
        Res.Image bubbleBg = noCharacter ? null : (mAuthYN ? Res.drawable.img_zemkids_guide_bubble_foxstar_end : Res.drawable.img_zemkids_security_bubble_foxstar);

        LogUtil.info(LOGD, "setCharacter(), character : [" + mCharacter + "], character visibility : [" + visibility + "], noCharacter : [" + noCharacter + "]");
        Res.setBackground(mCharacterImg, backgroundCharacterImg);

        Res.setBackground(mBubbleText, bubbleBg);

        // The input view adjusts its own layout to whether a character is shown.
        mKidsExitView.setInputParams(noCharacter);
        mCharacterGroup.setVisibility(visibility);

        String kidsCharacterVoice = STBAPIManager.getInstance().getKidsCharacterVoice();
        LogUtil.info(LOGD, "setCharacter() getKidsCharacterVoice : " + kidsCharacterVoice);
        // The goodbye voice plays only when a character exists and the voice setting is exactly
        // "1".
        if (!"0".equalsIgnoreCase(mCharacter) && "1".equalsIgnoreCase(kidsCharacterVoice)) {
            SoundMediaPlayerManager.getInstance().playSound("foxstar_10_guide_good-bye.mp3");
        }
    }

    private void setUiParams() {
        // This holds either a colour or a drawable resource id; setBackgroundResource accepts
        // both.
        int backgroundColor = mAuthYN ? R.color.c_transparent_70 : R.drawable.bg_kids_home_012;
        ConstraintLayout.LayoutParams characterImgLayoutParams = (ConstraintLayout.LayoutParams) mCharacterImg.getLayoutParams();
        // Values are dp converted to pixels; for example the character's left margin is 200 dp
        // with mAuthYN and 40 dp without it.
        characterImgLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(mAuthYN ? 200 : 40);

        ConstraintLayout.LayoutParams bubbleTextLayoutParams = (ConstraintLayout.LayoutParams) mBubbleText.getLayoutParams();
        bubbleTextLayoutParams.width = AndroidUtil.changeDP2Pixel(mAuthYN ? 300 : 260);
        bubbleTextLayoutParams.height = AndroidUtil.changeDP2Pixel(mAuthYN ? 200 : 181.5f);
        bubbleTextLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(mAuthYN ? 474.5f : 244.5f);
        bubbleTextLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(mAuthYN ? 72.5f : 50.5f);

        int bubbleTextPaddingLeft = AndroidUtil.changeDP2Pixel(mAuthYN ? 45 : 43.5f);
        int bubbleTextPaddingRight = AndroidUtil.changeDP2Pixel(mAuthYN ? 45 : 34);
        int bubbleTextPaddingTop = AndroidUtil.changeDP2Pixel(mAuthYN ? 50.5f : 42);
        float bubbleTextSize = mAuthYN ? 22.5f : 20f;
        // The password input is hidden in the NON_AUTH_TYPE case, where no password is asked.
        int normalGroupVisibility = mAuthYN ? View.GONE : View.VISIBLE;

        mRootLayout.setBackgroundResource(backgroundColor);
        mCharacterImg.setLayoutParams(characterImgLayoutParams);
        mBubbleText.setLayoutParams(bubbleTextLayoutParams);
        mBubbleText.setPadding(bubbleTextPaddingLeft, bubbleTextPaddingTop, bubbleTextPaddingRight, 0);
        mBubbleText.setTextSize(bubbleTextSize);
        mInputGroup.setVisibility(normalGroupVisibility);

        // From here on, BACK and EXIT key-downs are handled by onKeyEvent.
        mRCKeyBlock = true;

        if (!mAuthYN) {
            mKidsExitView.setListener(mInputListener);
            mKidsExitView.setFocus();

        } else {
            // Success is set before the delay, so BACK or EXIT during the wait also exits the kids
            // zone.
            mIsSuccess = true;

            mHandler.postDelayed(() -> {
                // The delayed task may run after the popup was removed; isAdded skips the close
                // and sleep in that case.
                if (isAdded()) {
                    onFinish();
                    mMainActivity.sleep();
                }

            }, GOODBYE_CHARACTER_DELAY);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
        // Replaces only the pending requests; mAuthYN and the input type keep their values.
        mBundle = (BaseBundle) bundle.getObject("DATA_OBJECT_REQUEST_BUNDLE");
        mResultRunnable = (Runnable) bundle.getObject("DATA_OBJECT_REQUEST_RUNNABLE");
        mMenuDirect = (SendIfNext308) bundle.getObject("DATA_OBJECT_REQUEST_MENU_DIRECT");
    }

    @Override
    public void onKeyEvent(KeyEventBundle bundle) {

        KeyEventBundle.eKeyEventType keyEventType = bundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction keyAction = bundle.getKeyAction();

        // BACK with mAuthYN sleeps and closes, relying on the success already set. Without
        // mAuthYN, the popup closes if kids content is playing. Otherwise TvAppManager launches
        // the kids app, and the pending requests are dropped so onDestroy will not forward them.
        if (mRCKeyBlock) {
            if (keyEventType.equals(KeyEventBundle.eKeyEventType.BACK) && keyAction.equals(KeyEventObservable.eKeyEventAction.KEY_DOWN)) {
                LogUtil.debug(LOGD, "RCKeyBlock || key name = " + bundle.getKeyEventType().name());
                if (mAuthYN) {
                    mMainActivity.sleep();
                    onFinish();
                } else {
                    if (KidszoneManager.getInstance().getKidszonePlaying()) {
                        onFinish();
                    } else {
                        TvAppManager.getInstance(mMainActivity).launchZemKids(null);
                        mBundle = null;
                        mResultRunnable = null;
                        mMenuDirect = null;
                    }
                }
                // Marks BACK as consumed so other observers can see it was handled here.
                bundle.setAlreadyProcess(true);
                return;

            } else if (keyEventType.equals(KeyEventBundle.eKeyEventType.EXIT) && keyAction.equals(KeyEventObservable.eKeyEventAction.KEY_DOWN)) {
                LogUtil.debug(LOGD, "RCKeyBlock || key name = " + bundle.getKeyEventType().name());
                if (mAuthYN) {
                    mMainActivity.sleep();
                    bundle.setAlreadyProcess(true);
                    onFinish();
                }
                return;
            }
        }

        if (mRCKeyBlock && !KidsExitData.isPattern(mInputType)) {
            LogUtil.debug(LOGD, "RCKeyBlock || key name = " + bundle.getKeyAction().name());

            if (bundle.equals(KeyEventBundle.eKeyEventType.NUM_1)) {

            } else if (bundle.equals(KeyEventBundle.eKeyEventType.NUM_2)) {

            } else if (bundle.equals(KeyEventBundle.eKeyEventType.NUM_3)) {

            } else if (bundle.equals(KeyEventBundle.eKeyEventType.NUM_4)) {

            } else if (bundle.equals(KeyEventBundle.eKeyEventType.NUM_5)) {

            } else if (bundle.equals(KeyEventBundle.eKeyEventType.NUM_6)) {

            } else if (bundle.equals(KeyEventBundle.eKeyEventType.NUM_7)) {

            } else if (bundle.equals(KeyEventBundle.eKeyEventType.NUM_8)) {

            } else if (bundle.equals(KeyEventBundle.eKeyEventType.NUM_9)) {

            } else if (bundle.equals(KeyEventBundle.eKeyEventType.NUM_0)) {

            }
        }
    }

    private void verify(String password) {
        // Pattern input is checked as PIN_TYPE_SIMPLE_ADULT and number input as PIN_TYPE_ADULT.
        // The result arrives in mResponseCallback.
        SSMEnumData.ePIN_TYPE type = KidsExitData.isPattern(mInputType) ? SSMEnumData.ePIN_TYPE.PIN_TYPE_SIMPLE_ADULT : SSMEnumData.ePIN_TYPE.PIN_TYPE_ADULT;
        SCSServerUtil.INSTANCE.verifyPassword(type, password, mResponseCallback);
    }

    private void verifyError() {
        mKidsExitView.showErrorUi();
    }

    private ServerResponse mResponseCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto baseResponseDto) {
            // The response may arrive after the popup is detached; it is then ignored, so no
            // success is recorded.
            if (!isAdded() || getActivity() == null) {
                return;
            }

            LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_OK");
            // A verified password is what lets onDestroy perform the exit.
            mIsSuccess = true;
            onFinish();
        }

        @Override
        public void onFailure(BaseResponseDto baseResponseDto, boolean isGwError, boolean bIsSSLFailed, Throwable throwable) {
            if (!isAdded() || getActivity() == null) {
                return;
            }

            // A null response shows a generic toast. A GW002 server error with isGwError shows the
            // gateway message. Both paths end in the error UI.
            if (baseResponseDto == null) { // No response
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_DEVICE_ERROR");
                AndroidUtil.showToast(getActivity(), getString(R.string.errro_on_common_no_err_code));

            } else { // Server Err.
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_VERIFY_PASSWORD_SERVER_ERROR");
                if (baseResponseDto instanceof ResponseSCS_GW002) {
                    ResponseSCS_GW002 scs_gw002_response = (ResponseSCS_GW002) baseResponseDto;

                    if (isGwError) {
                        HttpGwErrorCheck.showGwErrorMessage(getActivity(), scs_gw002_response.result, scs_gw002_response.reason);
                    }
                }
            }
            verifyError();
        }
    };

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(LOGD, "onDestroy");
        // The processing flag and key observer are cleared on every destroy; the exit work below
        // needs mIsSuccess, and super.onDestroy runs last.
        KidszoneManager.getInstance().setExitKidszoneProcessing(false);
        KeyEventObservable.getInstance().removeObserver(this);

        if (mIsSuccess) {
            LogUtil.debug(LOGD, "KidsZone onDestroy() called. destroy is success");
            KidszoneManager.getInstance().exitKidszone();
            sendBundle(mBundle);
            runRunnable(mResultRunnable);
            sendMenuDirect(mMenuDirect);
            ZemkidsInterface.sendCommand("finish");
            ZemExploreInterface.sendCommand("finish");
        }

        super.onDestroy();
    }

    @Override
    public void requestLastFocusView() {
        LogUtil.info(LOGD, "requestLastFocusView() called.");

        // With no saved focus view, focus falls back to the input view.
        if (getLastFocusView() != null) {
            super.requestLastFocusView();
        } else {
            if (mKidsExitView != null) {
                mKidsExitView.requestFocus();
            }
        }
    }

    /**
     * A null runnable is skipped.
     */
    protected void runRunnable(Runnable runnable) {
        LogUtil.info(LOGD, "runRunnable() called.");

        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * A null request is skipped, so a cleared mMenuDirect sends nothing.
     */
    protected void sendMenuDirect(SendIfNext308 menuDirect) {
        LogUtil.info(LOGD, "sendMenuDirect() called.");

        if (menuDirect != null) {
            SendInterfaceManager.getInstance().sendMoveMenuDirect(menuDirect);
        }
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_kids_exit_layout;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    /**
     * Marks the popup as full-screen UI for the PopupFragment base.
     */
    @Override
    public boolean isFullUi() {
        return true;
    }

    /**
     * Bridges KidsExitView to the popup: entered codes go to verify through the view's verity
     * callback.
     */
    public KidsExitView.InputListener mInputListener = new KidsExitView.InputListener() {
        @Override
        public void verity(String code) {
            verify(code);
        }

        @Override
        public void setLastFocusView(View view) {
            // Posting to the main looper puts the focus update on the UI thread, whatever thread
            // the view calls from.
            new Handler(Looper.getMainLooper()).post(() -> KidsExitPopup.this.setLastFocusView(view));
        }
    };
}

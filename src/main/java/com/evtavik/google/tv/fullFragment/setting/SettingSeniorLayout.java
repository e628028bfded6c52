/*
 * Senior setting screen that switches the home image between family photos and the default, and
 * opens the connect-check screen. onActivityCreated logs a PAGE_SHOW navigation event, reads the
 * parent flag in init, binds the views and shows the stored choice through getSetting. Clicking a
 * radio button logs a click event and stores "0" or "1" in STBAPIManager. The photo choice also
 * calls getHomeImage, whose reply reaches mHomeImageHandler and shows a toast when no family
 * photos are found. mIsResumed is set in onActivityCreated and onResume and cleared in onPause,
 * and it gates that handler.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.manager.SSMRPSImageManager;
import com.evtavik.google.tv.server.rpsimage.SSMGetHomeImage;
import com.evtavik.google.tv.server.rpsimage.SSMGetShareHomeImage;
import com.evtavik.google.tv.server.rpsimage.SSMShareImageItem;

/**
 *  해피 시니어 설정.
 */
public class SettingSeniorLayout extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    private static final String LOGD = "SettingSeniorLayout";

    /**
     * Extra key read from the incoming TransitionBundle; when it is absent, the screen behaves as
     * the non-parent case.
     */
    public static final String DATA_BOOLEAN_IS_PARENT = "DATA_BOOLEAN_IS_PARENT";

    private boolean mIsResumed = false;             // Resume 여부 Check
    private ConstraintLayout mRootLayout;
    private ConstraintLayout mSettingConnectLayout;
    private DarkModeRadioButton mPhotoBtn;
    private DarkModeRadioButton mDefaultBtn;
    private DarkModeButton mFailyPhotoAddBtn;
    private TextView mTitle;
    private View mSetupProgress;

    private STBAPIManager mSTBAPIManager;           // API
    private boolean mIsParent = false;              // 부모님이지 Check. true : 부모님 / false : 자녀

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here as well as in onResume, so image replies are accepted from creation on.
        mIsResumed = true;

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.SENIOR_FAMILY_PICTURE)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETTING_HAPPYTOGETHER_FAMILY_PICTURE);
        NewMenuNaviSendManager.getInstance().processEvent(builder);

        init();
        initLayout();
    }

    private void init() {
        LogUtil.debug(LOGD, "init() called");
        mSTBAPIManager = STBAPIManager.getInstance();
        TransitionBundle transitionBundle = this.getTransitionBundle();
        // Decides both the title text and which key getHomeImage sends.
        mIsParent = transitionBundle.getBoolean(DATA_BOOLEAN_IS_PARENT, false);
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called");
        mRootLayout = (ConstraintLayout) findViewById(R.id.btv_setting_senior_root_layout);
        mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        mSettingConnectLayout = mRootLayout.findViewById(R.id.btv_setting_senior_home_img_setting_layout);
        mPhotoBtn = mSettingConnectLayout.findViewById(R.id.btv_setting_senior_home_img_photo_btn);
        mDefaultBtn = mSettingConnectLayout.findViewById(R.id.btv_setting_senior_home_img_default_btn);
        mFailyPhotoAddBtn = mRootLayout.findViewById(R.id.btv_setting_senior_family_photo_btn);
        mTitle = (TextView)mRootLayout.findViewById(R.id.btv_setting_senior_title) ;
        mSetupProgress = mRootLayout.findViewById(R.id.btv_setting_senior_guide_view);
        // The same focus listener serves both radio buttons.
        mPhotoBtn.setOnFocusChangeListener(RadioButtonFocusChangeListener);
        mDefaultBtn.setOnFocusChangeListener(RadioButtonFocusChangeListener);

        Res.setBackground(mSetupProgress, Res.drawable.img_btv_happysenior_setup_2);

        mPhotoBtn.setOnClickListener(mButtonClickListener);
        mDefaultBtn.setOnClickListener(mButtonClickListener);
        mFailyPhotoAddBtn.setOnClickListener(mButtonClickListener);
        if (mIsParent) {
            // The non-parent case keeps the title text from the layout file.
            mTitle.setText(R.string.setting_senior_parent_title);
        }
        getSetting();
    }

    private void getSetting(){
        // Exactly one of the two radio buttons ends up selected, mirroring the boolean stored by
        // STBAPIManager.
        if (mSTBAPIManager.getPhotoSetting()) {
            // 가족 사진
            mPhotoBtn.setSelected(true);
            mDefaultBtn.setSelected(false);
        } else {
            // 기본
            mPhotoBtn.setSelected(false);
            mDefaultBtn.setSelected(true);
        }
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
    }

    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        super.onResultBundle(resultBundle);
        // Rereads the stored setting after another screen returns a result, so the selection
        // matches what is saved.
        getSetting();
    }
    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_btv_setting_senior;
    }

    @Override
    public void onKeyEvent(KeyEventBundle keyEventBundle) {
        boolean isAlreadyProcess = keyEventBundle.isAlreadyProcess();
        KeyEventBundle.eKeyEventType keyEventType = keyEventBundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction keyEventAction = keyEventBundle.getKeyAction();

        LogUtil.debug(LOGD, "onKeyEvent() keyEventType : " + keyEventType.name() + ", keyEventAction : " + keyEventAction + ", isAlreadyProcess : " + isAlreadyProcess);
    }

    /**
     * bringToFront raises the focused radio button in its parent's child order, so it draws above
     * its siblings while focused.
     */
    private View.OnFocusChangeListener RadioButtonFocusChangeListener = (v, hasFocus) -> {
        if (hasFocus) {
            v.bringToFront();
        }
    };

    private View.OnClickListener mButtonClickListener = v -> {
        NewMenuNaviBuilder builder;
        // Each radio branch logs CLICK_SETUP_PICTURE_BUTTON with its own category, then stores the
        // choice and updates the selection by hand.
        if (v == mDefaultBtn) {
            NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
            actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.DEFAULT);

            builder = new NewMenuNaviBuilder();
            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_SETUP_PICTURE_BUTTON)
                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.SENIOR_FAMILY_PICTURE)
                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETTING_HAPPYTOGETHER_FAMILY_PICTURE)
                    .setActionBody(actionBody);

            NewMenuNaviSendManager.getInstance().processEvent(builder);

            // The setting is written as a string: "0" here for the default image and "1" in the
            // photo branch. getSetting reads it back as a boolean.
            mSTBAPIManager.setPhotoSetting("0");
            mPhotoBtn.setSelected(false);
            mDefaultBtn.setSelected(true);
        } else if (v == mPhotoBtn) {
            NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
            actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.FAMILY_PICTURE);

            builder = new NewMenuNaviBuilder();
            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_SETUP_PICTURE_BUTTON)
                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.SENIOR_FAMILY_PICTURE)
                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETTING_HAPPYTOGETHER_FAMILY_PICTURE)
                    .setActionBody(actionBody);

            NewMenuNaviSendManager.getInstance().processEvent(builder);

            // The image check runs asynchronously and only produces a toast. The "1" setting is
            // stored whatever the reply turns out to be.
            getHomeImage();
            mSTBAPIManager.setPhotoSetting("1");
            mPhotoBtn.setSelected(true);
            mDefaultBtn.setSelected(false);
        } else if (v == mFailyPhotoAddBtn) {
            // 연동을 시킨다. BTV 연동 체크 안되었을 경우 안내 출력
            this.sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.SENIOR_BTVCONNECT));
        }

    };

    private void getHomeImage() {
        LogUtil.info(LOGD,"getHomeImage called");
        // The manager is given mHomeImageHandler as the receiver of its replies and a log tag
        // built from LOGD; it is started before its handler is fetched.
        SSMRPSImageManager mSSMHomeImageManager = new SSMRPSImageManager(mHomeImageHandler, LOGD + "getHomeImage");
        mSSMHomeImageManager.start();
        Handler imageRegistHandler = mSSMHomeImageManager.getManagerHandler();
        // key
        int mKey;
        // The value chosen by mIsParent is sent as msg.what, which selects which request the
        // manager makes.
        if (mIsParent) {
            // 개인 가족
            mKey = 59103;
        } else {
            // 공용 가족
            mKey = 59104;
        }
        // With no manager handler, no request is sent and no toast can appear.
        if (imageRegistHandler != null) {
            Message msg = imageRegistHandler.obtainMessage();
            msg.what = mKey;
            imageRegistHandler.sendMessage(msg);
        }
        mSSMHomeImageManager.destroy();
    }

    private Handler mHomeImageHandler = new Handler(message -> {
        // Check
        if (mIsResumed == false) {
            LogUtil.debug(LOGD, "mHomeImageHandler is not resumed.");
            return false;
        }

        LogUtil.debug(LOGD, "mHomeImageHandler :: msg.what=" + message.what);

        switch (message.what) {
            // Error responses for both request kinds are only logged; the user sees nothing.
            case 59208:
                LogUtil.debug(LOGD, "mHomeImageHandler MESSAGE_RESPONSE_GET_HOME_IMAGE_SERVER_ERROR : " + message.obj);
                break;

            case 59209:
                LogUtil.debug(LOGD, "mHomeImageHandler MESSAGE_RESPONSE_GET_HOME_IMAGE_DEVICE_ERROR : " + message.obj);

                break;

            case 59207:
                // A toast appears when this reply's list is null or empty; a non-empty list shows
                // nothing.
                if (message.obj instanceof SSMGetHomeImage) {
                    SSMGetHomeImage ssmGetHomeImage = (SSMGetHomeImage) message.obj;
                    try {
                        if (ssmGetHomeImage == null || ssmGetHomeImage.list == null) {
                            // 가족 사진이 없습니다, 알림메시지 팝업 발생
                            AndroidUtil.showToast(getActivity(), getString(R.string.f_setting_homeimage_info));
                        }

                        if (ssmGetHomeImage != null && ssmGetHomeImage.list != null && ssmGetHomeImage.list.size() == 0) {
                            // 가족 사진이 없습니다, 알림메시지 팝업 발생
                            AndroidUtil.showToast(getActivity(), getString(R.string.f_setting_homeimage_info));
                        }

                    } catch (Exception e) {
                        // 무시
                    }
                }
                break;

            case 59211:
                LogUtil.debug(LOGD, "mHomeImageHandler MESSAGE_RESPONSE_GET_SHARE_HOME_IMAGE_SERVER_ERROR : " + message.obj);

                break;

            case 59212:
                LogUtil.debug(LOGD, "mHomeImageHandler MESSAGE_RESPONSE_GET_SHARE_HOME_IMAGE_DEVICE_ERROR : " + message.obj);

                break;

            case 59210:
                // For this reply, photos count as present only if at least one item has a
                // non-empty img_list. For example, two items that both have empty img_list leave
                // noList true and give the toast, while one item holding three images suppresses
                // it.
                if (message.obj instanceof SSMGetShareHomeImage) {
                    SSMGetShareHomeImage ssmGetMonHomeImage = (SSMGetShareHomeImage) message.obj;
                    try {
                        if(ssmGetMonHomeImage == null || ssmGetMonHomeImage.list == null){
                            // 가족 사진이 없습니다, 알림메시지 팝업 발생
                            AndroidUtil.showToast(getActivity(), getString(R.string.f_setting_homeimage_info));
                        }

                        if (ssmGetMonHomeImage != null && ssmGetMonHomeImage.list != null && ssmGetMonHomeImage.list.size() == 0) {
                            // 가족 사진이 없습니다, 알림메시지 팝업 발생
                            AndroidUtil.showToast(getActivity(), getString(R.string.f_setting_homeimage_info));

                        } else if (ssmGetMonHomeImage != null && ssmGetMonHomeImage.list != null && ssmGetMonHomeImage.list.size() > 0) {
                            boolean noList = true;
                            for (SSMShareImageItem item : ssmGetMonHomeImage.list) {
                                if (item.img_list != null && item.img_list.size() > 0) {
                                    noList = false;
                                }
                            }
                            if (noList) {
                                // 가족 사진이 없습니다, 알림메시지 팝업 발생
                                AndroidUtil.showToast(getActivity(), getString(R.string.f_setting_homeimage_info));
                            }
                        }
                    } catch (Exception e) {
                        // 무시
                    }
                }
                break;

            default:
                break;
        }

        // Every message is reported as unhandled, including the ones acted on above.
        return false;
    });

    @Override
    public void onDestroy() {
        LogUtil.debug(LOGD, "onDestroy() called");
        super.onDestroy();
    }

    @Override
    public void onShowFragment() {
        LogUtil.info(LOGD, "onShowFragment() called");

        super.onShowFragment();
    }

    @Override
    public void onHideFragment() {
        LogUtil.info(LOGD, "onHideFragment() called");

        super.onHideFragment();
    }


    @Override
    public void onResume() {
        LogUtil.info(LOGD, "onResume() called");

        super.onResume();
        mIsResumed = true;
    }

    @Override
    public void onPause() {
        LogUtil.info(LOGD, "onPause() called");

        super.onPause();
        // Cleared after the base onPause, so image replies arriving from then until the next
        // onResume are ignored.
        mIsResumed = false;
    }

}

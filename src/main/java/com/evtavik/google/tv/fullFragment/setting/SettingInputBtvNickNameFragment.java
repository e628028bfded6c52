/*
 * Renames the box's default profile in a popup. The popup has an on-screen keypad for the name and
 * a QR code that a phone can scan, counted down from 180 seconds. onActivityCreated calls init and
 * then initLayout. initLayout binds the views, wires D-pad focus among the left, right and refresh
 * buttons, fills the edit text from the default profile and asks for a QR pairing token; only in
 * edit mode is the keypad then built and focused. OK on the left button checks the name and sends
 * a PROF_105 request: success finishes with a result flag, while failure shows an inline message
 * or a toast. The token callback draws the QR code and starts a timer whose end shows an expired
 * state and focuses refresh.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.ui.CountDownTimerWithPause;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.QRCodeItem;
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbInputNickName;
import com.evtavik.google.tv.fullFragment.pairing.ime.ImeManager;
import com.evtavik.google.tv.global.ProfileManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.IFRequestCallBack;
import com.evtavik.google.tv.server.IFRequestManager;
import com.evtavik.google.tv.server.SMSUtil;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.nps.response.ResponseNPS_551;
import com.evtavik.navigator.networklib.service.prof.request.RequestPROF_105;
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_002;
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_105;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SettingInputBtvNickNameFragment extends PopupFragment {
    /**
     * Lifetime of each QR code in seconds. setQRTimer multiplies it by 1000, so the countdown runs
     * 180000 ms and first reads 3:00.
     */
    public static final Long QR_COUNT_TIME = 180L;
    /**
     * Key under which responseMessageSuccess stores true in the ResultBundle passed to onFinish
     * once the server accepts the new name.
     */
    public static final String RESULT_BUNDLE_KEY_INPUT_NICK_NAME =
            "RESULT_BUNDLE_KEY_INPUT_NICK_NAME";

    private static final String LOGD = "SettingInputBtvNickNameFragment";
    /**
     * Set true in onActivityCreated and false in onDestroyView. requestQRToken returns without
     * sending while it is false, so no token request goes out after the view is torn down.
     */
    private boolean mIsResumed = false;

    private ImeManager mImeManager;
    /**
     * Taken from mImeManager in initIme, and only in edit mode; otherwise it stays null, which
     * requestFocusEditText and onDestroyView check before using it.
     */
    private ImeManager.ImeControlListener mControlListener;

    private MainActivity mMainActivity;

    /**
     * Read once from the transition bundle under "BTV_CONNECT_JOIN" and sent unchanged with every
     * NPS_551 token request, including refreshes.
     */
    private String mConnectJoin;
    /**
     * Gate for requestQRToken. It starts true so the first call from initLayout goes out, is
     * cleared when a valid token arrives, and is set again only by OK on the refresh button, so
     * calls in between return early.
     */
    private boolean mIsQRCodeRefresh = true;
    private TextView mQRTimeText;
    private TextView mQRTimeInfo;

    private ImageView mQRCodeFiled;
    private ImageView mQRCodeFiledImg;
    private ImageView mQRCodeView;

    private EditText mNameEditText;
    private TextView mNameEditTextCount;

    private View mImeBgView;
    private View mIeBgColorView;
    private View mImeSummaryView;
    private ConstraintLayout mImeSummaryViewItem;
    private View mProfileIcon;

    private TextView mErrorText;

    private View mRootView;
    private Button mLeftButton;
    private Button mRightButton;

    private Button mRefreshButton;
    private String mProfileId;

    /**
     * True while a PROF_105 request is in flight. The left button's OK ignores presses during that
     * time so no second rename is sent; both server callbacks and onDestroyView clear it.
     */
    private boolean mIsEnableClickBtn = false;

    /**
     * Private and never reassigned, so it stays true. The false branches in initLayout and the key
     * listeners would select the phone-add button set and hand D-pad up and OK back to the system.
     */
    private boolean mIsEditProfile = true;

    /**
     * Matches one or more characters, each an ASCII letter, a digit, a Hangul compatibility jamo
     * in U+3131–U+314E or a Hangul syllable in U+AC00–U+D7A3. Spaces and punctuation fail it:
     * "Tom1" passes and "Tom 1" does not.
     */
    private static final String PATTERN_INPUT_CHECK = "^[a-zA-Z\u3131-\u314e\uac00-\ud7a30-9]+$";

    /**
     * Current QR countdown. setQRTimer cancels any earlier one before replacing it, and the
     * refresh button cancels a running one before asking for a new token.
     */
    private CountDownTimerWithPause mQRTimer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before initLayout runs, because initLayout ends with requestQRToken, which
        // returns at once while this flag is false.
        mIsResumed = true;

        // init goes first so that mMainActivity and mConnectJoin are ready when initLayout sends
        // the token request.
        init();
        initLayout();

        // The keypad is built after initLayout because ImeManager is handed the edit text, error
        // text, counter and background views that initLayout looked up.
        if (mIsEditProfile) {
            // This runs before initIme, but its keypad calls are posted to the edit text's queue,
            // so mControlListener has already been set by initIme when they execute.
            requestFocusEditText();
            initIme();
        }
    }


    private void init() {
        mMainActivity = STBGlobal.getInstance().getMainActivity();
        mConnectJoin = getTransitionBundle().getString("BTV_CONNECT_JOIN");
    }

    private void initLayout() {
        mQRTimeText = (TextView) findViewById(R.id.tv_qr_expire_time);
        mQRTimeInfo = (TextView) findViewById(R.id.tv_qr_info);
        mQRCodeFiled = (ImageView) findViewById(R.id.v_expire_qr_code);
        // Null-checked because the layout may lack this view; roundView clips it to a rounded
        // rectangle of radius 6.
        if (mQRCodeFiled != null) {
            roundView(mQRCodeFiled, 6f);
        }
        mQRCodeFiledImg = (ImageView) findViewById(R.id.v_expire_qr_code_img);
        mQRCodeView = (ImageView) findViewById(R.id.v_add_profile_qr);
        if (mQRCodeView != null) {
            roundView(mQRCodeView, 6f);
        }
        mNameEditText = (EditText) findViewById(R.id.f_family_stb_input_btv_nick_name_edit_text);
        mNameEditTextCount = (TextView) findViewById(R.id.tv_nick_name_count);
        mImeBgView = findViewById(R.id.f_family_stb_input_btv_nick_name_ime_bg_view);
        mIeBgColorView = findViewById(R.id.f_family_stb_input_btv_nick_name_ime_bg_view_color);
        mImeSummaryView = findViewById(R.id.f_family_stb_input_btv_nick_name_ime_right_summary_bg);
        mImeSummaryViewItem = (ConstraintLayout) findViewById(R.id.cl_summary_view_item);
        mRootView = findViewById(R.id.f_family_stb_input_btv_nick_name_root_layout);
        mErrorText = (TextView) findViewById(R.id.f_family_stb_input_btv_nick_name_error_text);

        // The two modes use different view IDs for the profile icon and both buttons, and the
        // listeners below attach to whichever pair is picked here.
        if (mIsEditProfile) {
            mProfileIcon = findViewById(R.id.f_family_stb_input_btv_nick_name_profile_icon);
            mLeftButton = (Button) findViewById(R.id.f_family_stb_input_btv_nick_name_left_button);
            mRightButton = (Button) findViewById(R.id.f_family_stb_input_btv_nick_name_right_button);
        } else {
            mProfileIcon = findViewById(R.id.f_family_stb_btv_nick_name_mobi_profile_icon);
            mLeftButton = (Button) findViewById(R.id.f_profile_clear_btn);
            mRightButton = (Button) findViewById(R.id.f_profile_cancle_btn);

            // 스마트폰 추가하기 특정 버튼 먼저 포커스준다.
            mLeftButton.requestFocus();
        }

        // Each key listener maps keyCode with getKeyEventType, falls back to getPadKeyEventType
        // when that gives NONE, and acts only on ACTION_DOWN. Returning true consumes the key;
        // returning false leaves it to default focus handling.
        mLeftButton.setOnKeyListener((View view, int keyCode, KeyEvent event) -> {
            KeyEventBundle.eKeyEventType keyEventType =
                    KeyEventBundle.getKeyEventType(keyCode);
            if (keyEventType == KeyEventBundle.eKeyEventType.NONE) {
                keyEventType = KeyEventBundle.getPadKeyEventType(keyCode);
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyEventType) {
                    case DPAD_RIGHT:
                        mRightButton.requestFocus();
                        break;

                    case DPAD_DOWN:
                        // mRefreshButton is assigned further down in initLayout, but this lambda
                        // runs only on a key press, by which time the field is set.
                        mRefreshButton.requestFocus();
                        break;

                    case DPAD_UP:
                        // 키패드 선택
                        if (mIsEditProfile) {
                            requestFocusEditText();
                        } else {
                            return false;
                        }
                        break;
                    case OK:

                        // 확인 버튼 선택
                        if (mIsEditProfile) {
                            // A rename request is already pending, so the press is consumed
                            // without sending another.
                            if (mIsEnableClickBtn) {
                                LogUtil.info(LOGD, "left btn click! mIsEnableClickBtn is true. return");
                                return true;
                            }
                            sendInputNickName();
                        } else {
                            return false;
                        }
                        break;

                    default:
                        return false;
                }
                return true;
            }
            return false;
        });

        mRightButton.setOnKeyListener((View view, int keyCode, KeyEvent event) -> {
            KeyEventBundle.eKeyEventType keyEventType =
                    KeyEventBundle.getKeyEventType(keyCode);
            if (keyEventType == KeyEventBundle.eKeyEventType.NONE) {
                keyEventType = KeyEventBundle.getPadKeyEventType(keyCode);
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyEventType) {
                    // Right from the right button is consumed with no action, so focus does not
                    // leave it.
                    case DPAD_RIGHT:
                        break;

                    case DPAD_LEFT:
                        mLeftButton.requestFocus();
                        break;

                    case DPAD_DOWN:
                        mRefreshButton.requestFocus();
                        break;

                    case DPAD_UP:
                        // 키패드 선택
                        if (mIsEditProfile) {
                            requestFocusEditText();
                        } else {
                            return false;
                        }
                        break;

                    case OK:
                        // Calls onFinish with no bundle, unlike responseMessageSuccess, which
                        // passes one with the rename flag set.
                        onFinish();
                        break;

                    default:
                        return false;
                }
                return true;
            }
            return false;
        });

        // qr code 재요청 버튼 키 리스너
        mRefreshButton = (Button) findViewById(R.id.f_qr_refresh_btn);
        // Up from refresh returns focus to the left button, and OK asks for a fresh QR token;
        // other keys are not consumed.
        mRefreshButton.setOnKeyListener((v, keyCode, event) -> {
            KeyEventBundle.eKeyEventType keyEventType =
                    KeyEventBundle.getKeyEventType(keyCode);
            if (keyEventType == KeyEventBundle.eKeyEventType.NONE) {
                keyEventType = KeyEventBundle.getPadKeyEventType(keyCode);
            }

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyEventType) {
                    case DPAD_UP:

                        // 확인 버튼 선택
                        mLeftButton.requestFocus();
                        break;

                    case OK:
                        try {
                            // The flag is set first to reopen the gate checked by requestQRToken,
                            // and the running timer is cancelled so the old countdown stops.
                            // setQRTimer builds a new timer once the token arrives.
                            mIsQRCodeRefresh = true;

                            if (mQRTimer != null && mQRTimer.isRunning()) {
                                mQRTimer.cancel();
                            }
                            requestQRToken();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        break;

                    default:
                        return false;
                }

                return true;
            }

            return false;
        });

        // A click on the name field moves focus to the left (confirm) button.
        mNameEditText.setOnClickListener(view -> {
            if (mLeftButton != null){
                mLeftButton.requestFocus();
            }
        });

        // If anything in this block throws, the rest of the block is skipped silently;
        // requestQRToken below runs either way.
        try {
            ArrayList<ResponsePROF_002.profileItem> profileItemList = new ArrayList<>();
            if (ProfileManager.Instance.getProfileInfo() != null) {
                profileItemList = ProfileManager.Instance.getProfileInfo().profiles;
            }

            String profileImagePath = "";
            String profileName = "";
            if (profileItemList != null && !profileItemList.isEmpty()) {
                // Among profiles with a non-null stb_active_yn, each one whose stb_default_yn is
                // "Y" (case ignored) overwrites the image path, name and ID, so the last such
                // profile in the list wins. With none, the name stays empty and mProfileId stays
                // null, and that value goes into the request as is.
                for (ResponsePROF_002.profileItem profileItem : profileItemList) {
                    if (profileItem != null && profileItem.stb_active_yn != null) {
                        if (profileItem.stb_default_yn.equalsIgnoreCase("Y")) {
                            profileImagePath = profileItem.profile_img_path;
                            profileName = profileItem.profile_name;
                            mProfileId = profileItem.profile_id;
                        }
                    }
                }
            }

            // Loads the icon at "120_120", circle-cropped, with the default profile drawable. On
            // failure the listener also sets that drawable as the background and returns false so
            // Glide continues its own failure handling.
            ImageLoader.loadImage(new ImageRequest.Builder(mProfileIcon, profileImagePath)
                    .setSize("120_120")
                    .setScaleType(ImageRequest.eScaleType.CIRCLE_CROP)
                    .setDefaultDrawable(Res.drawable.img_profile_default_535)
                    .setListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Res.setBackground(mProfileIcon, Res.drawable.img_profile_default_535);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .build());
            // 현재 프로필 명으로 셋팅
            mNameEditText.setText(profileName);
            // The counter shows the current length over INPUT_LIMIT_COUNT; a four-character name
            // gives "4/8".
            String textCount = mNameEditText.getText().length() + "/" + INPUT_LIMIT_COUNT;
            mNameEditTextCount.setText(textCount);

            Editable etext = mNameEditText.getText();
            // Places the cursor at the end of the preset name so new input appends to it.
            Selection.setSelection(etext, etext.length());
        } catch (Exception e) { }

        // First token request. It passes the gate because mIsQRCodeRefresh starts true and
        // mIsResumed was set before initLayout.
        requestQRToken();
    }

    /**
     * Maximum name length; it is passed to ImeManager and shown as the denominator of the counter.
     */
    private static final int INPUT_LIMIT_COUNT = 8;
    /**
     * Equals the number of views getImeButton returns: ten digits, star, sharp, confirm and six
     * summary views. Nothing in this class reads it.
     */
    private static final int COUNT_LIMIT_IME_BUTTON = 19;
    /**
     * Builds the keypad manager over the name field, the error text, the counter, the background
     * views and the 19 keypad views, with INPUT_LIMIT_COUNT and 0. It then registers
     * mInputNickNameListener and keeps the manager's control listener for later calls.
     */
    private void initIme() {
        mImeManager = new ImeManager(mMainActivity, mNameEditText, mErrorText,
                mNameEditTextCount, mImeBgView, mIeBgColorView, mImeSummaryView, mImeSummaryViewItem,
                getImeButton(), INPUT_LIMIT_COUNT, 0);
        mImeManager.setListener(mInputNickNameListener);
        mControlListener = mImeManager.getControlListener();
    }


    /**
     * Focus moves to the edit text at once. The keypad calls are posted so they run after the
     * current pass of the main loop, and they do nothing while mControlListener is null.
     */
    private void requestFocusEditText() {
        mNameEditText.requestFocus();

        mNameEditText.post(() -> {
            if (mControlListener != null) {
                // 검색 모드 실행
                mControlListener.requestFocusEditText();
                mControlListener.requestImeBgAtFirst();
                mControlListener.setKeyboardFilter();
                mControlListener.requestSearchMode(true);
            }
        });
    }

    private View[] getImeButton() {
        // The order is fixed: keys 0–9, then star, sharp and confirm, then summary views 1–6. The
        // array is handed to ImeManager as built.
        return new View[]{
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_0),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_1),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_2),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_3),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_4),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_5),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_6),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_7),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_8),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_9),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_star),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_sharp),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_confirm),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_right_summary_1),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_right_summary_2),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_right_summary_3),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_right_summary_4),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_right_summary_5),
                findViewById(R.id.f_family_stb_input_btv_nick_name_ime_right_summary_6),
        };
    }

    /**
     * Callbacks from the keypad. Only requestFocusLeftButton and requestFocusDpadDown act, each
     * moving focus to the left button; the other three are empty.
     */
    private final FamilyStbInputNickName.InputNickNameListener mInputNickNameListener = new FamilyStbInputNickName.InputNickNameListener() {
        @Override
        public void showDockMenuInIme() {
        }

        @Override
        public void requestFocusLeftButton() {
            // 키보드에서 왼쪽 버튼으로 포커스 요청
            if (mMainActivity != null) {
                // The focus change goes through runOnUiThread, which runs it directly when already
                // on the main thread and posts it otherwise.
                mMainActivity.runOnUiThread(() -> {
                    if (mLeftButton != null) {
                        mLeftButton.requestFocus();
                    }
                });
            }
        }

        @Override
        public void moveProfileListPage() {
        }

        @Override
        public boolean requestFocusDpadDown() {
            // 확인 버튼 선택
            mLeftButton.requestFocus();
            // Reports the down key as handled after focus moves to the confirm button.
            return true;
        }

        @Override
        public void requestMenuItem() {
        }
    };

    /**
     * Checks the name and sends PROF_105 with the box ID, the new name and mProfileId. Empty or
     * invalid input instead shows the inline error and refocuses the keypad, with no request.
     */
    private void sendInputNickName() {
        if (mNameEditText.getText() == null) {
            mErrorText.setVisibility(View.VISIBLE);
            String errorMessage = mMainActivity.getString(R.string.f_setting_input_nick_name_error);
            mErrorText.setText(errorMessage);
            mControlListener.requestFocusEditText(); /* 빈값이면 키보드를 열어준다. */
            return;
        }

        String nickName = mNameEditText.getText().toString();
        // Both checks must pass: "" fails isEmpty, "  " passes isEmpty but fails the trim test in
        // checkInputDataValue, and "ab-1" fails the pattern.
        if (!TextUtils.isEmpty(nickName) && checkInputDataValue(nickName)) {
            // Set before the request goes out, so further OK presses are ignored until a callback
            // clears the flag.
            mIsEnableClickBtn = true;
            RequestPROF_105 requestPROF_105 = new RequestPROF_105();
            requestPROF_105.stb_id = STBGlobal.getInstance().getStbIdInMemory();
            requestPROF_105.profile_name = nickName;
            requestPROF_105.profile_id = mProfileId;

            ServerRequest.INSTANCE.request(requestPROF_105, new ServerResponse() {
                @Override
                public void onResponse(BaseResponseDto baseResponseDto) {
                    // Cleared before anything else, so the button works again even if the code
                    // below throws.
                    mIsEnableClickBtn = false;
                    try {
                        // The web refresh notice is sent before the attachment check, so it goes
                        // out even when the popup is already gone.
                        SendInterfaceManager.getInstance().sendRefreshWebScreen("PROFILE");
                        // Finishes only while the fragment is attached to an activity; otherwise
                        // it only logs.
                        if (SettingInputBtvNickNameFragment.this.isAdded()&& getActivity() != null) {
                            responseMessageSuccess();
                        } else {
                            LogUtil.info(LOGD, "onResponse isAdded is false or getActivity is null");
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(BaseResponseDto baseResponseDto,
                                      boolean isServerError,
                                      boolean isSslError,
                                      Throwable throwable) {
                    mIsEnableClickBtn = false;
                    try {
                        if (SettingInputBtvNickNameFragment.this.isAdded()&& getActivity() != null) {
                            // A PROF_105 body goes to the overload that checks for result "2001";
                            // any other body, including null, gets the generic error toast.
                            if (baseResponseDto instanceof ResponsePROF_105) {
                                ResponsePROF_105 responsePROF_105 = (ResponsePROF_105) baseResponseDto;
                                LogUtil.debug("test", "error :"+ responsePROF_105.result);
                                responseMessageError(responsePROF_105);
                            } else {
                                responseMessageError();
                            }
                        } else {
                            LogUtil.info(LOGD, "onFailure isAdded is false or getActivity is null");
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            mErrorText.setVisibility(View.VISIBLE);
            String errorMessage = mMainActivity.getString(R.string.f_setting_input_nick_name_error);
            mErrorText.setText(errorMessage);
            mControlListener.requestFocusEditText(); /* 빈값이면 키보드를 열어준다. */
        }
    }

    /**
     * Builds a result bundle with RESULT_BUNDLE_KEY_INPUT_NICK_NAME set to true and hands it to
     * onFinish.
     */
    private void responseMessageSuccess() {
        ResultBundle resultBundle = new ResultBundle();
        resultBundle.putBoolean(RESULT_BUNDLE_KEY_INPUT_NICK_NAME, true);
        onFinish(resultBundle);
    }
    private void responseMessageError(ResponsePROF_105 responsePROF_105) {
        // 2001 에러 메시지 처리
        if (responsePROF_105 != null && "2001".equals(responsePROF_105.result)) {
            if (mMainActivity != null) {
                mErrorText.setVisibility(View.VISIBLE);
                mMainActivity.runOnUiThread(() -> {
                    mErrorText.setText(getString(R.string.f_setting_input_nick_name_error_2));
                });
            }
            return;
        }

        responseMessageError();
    }

    private void responseMessageError() {
        // Shows nothing when mMainActivity is null; otherwise the error toast is shown on the main
        // thread.
        if (mMainActivity != null) {
            mMainActivity.runOnUiThread(() -> {
                AndroidUtil.showErrorToast(mMainActivity, getString(R.string.toast_error));
            });
        }
    }

    /**
     * QR to Token Server Request
     */
    private void requestQRToken() {
        // Returns early when the fragment is not resumed, is detached or is being removed, or when
        // mIsQRCodeRefresh is false; otherwise it sends NPS_551 with mConnectJoin.
        LogUtil.info(getLogTag(),"requestQRToken mConnectJoin is " + mConnectJoin);

        // fragment 가 없어지면 호출 안함
        if (!mIsResumed || this.isDetached() || this.isRemoving() ) {
            LogUtil.info(getLogTag(), "requestQRToken fragment is remove");
            return;
        }

        // The gate stays closed after a valid token, so only the refresh button's OK can fetch
        // another one.
        if (!mIsQRCodeRefresh) {
            LogUtil.info(getLogTag(), "requestQRToken mIsQRCodeRefresh is false");
            return;
        }

        IFRequestManager.getInstance().requestNPS_551(mConnectJoin,new IFRequestCallBack() {
            @Override
            public void onServerSuccess(BaseResponseDto baseResponse) {
                if (baseResponse instanceof ResponseNPS_551) {
                    // Cleared only on a valid NPS_551 reply. After a failure or any other body
                    // type the flag stays true, and the next call tries again.
                    mIsQRCodeRefresh = false;

                    ResponseNPS_551 response = (ResponseNPS_551)baseResponse;
                    String KeyValue = response.body.pairing_token;

                    // SMSUtil.getFullUrlQR turns the pairing token into the QR text. setQRLayout
                    // then draws it, and setQRTimer starts a fresh QR_COUNT_TIME countdown.
                    String TokenValue = new SMSUtil().getFullUrlQR(KeyValue);

                    setQRLayout(TokenValue);
                    setQRTimer(QR_COUNT_TIME);
                } else {
                    LogUtil.info(getLogTag(), "Handler MESSAGE_RESPONSE_QR_TOKEN_OK invalid response");
                    AndroidUtil.showToast(mMainActivity, R.string.connect_mobile_send_fail);
                }
            }

            @Override
            public void onServerFailure(BaseResponseDto baseResponse,
                                        boolean isServerError,
                                        boolean isSslError,
                                        Throwable throwable) {
                LogUtil.info(getLogTag(), "Handler MESSAGE_RESPONSE_QR_TOKEN_ERROR");
                // SSL failures get their own toast; every other failure shows
                // connect_mobile_send_fail.
                if (isSslError) {
                    AndroidUtil.showSslErrorToast(mMainActivity);
                } else {
                    AndroidUtil.showToast(mMainActivity, R.string.connect_mobile_send_fail);
                }
            }
        });
    }

    /**
     * Switches the QR area to its running state: it shows the timer label and info text and hides
     * the expired image. It then replaces any earlier timer with a new one that counts down time
     * seconds in one-second ticks, and calls create on it.
     */
    private void setQRTimer(long time) {
        if(mQRTimeText != null) {
            // Sets the first label from AndroidUtil.getTimeText, passing "3:00" as the second
            // argument; the ticks update it after that.
            mQRTimeText.setText(AndroidUtil.getTimeText(time, "3:00"));
            mQRTimeText.setVisibility(View.VISIBLE);
        }

        if(mQRTimeInfo != null) {
            mQRTimeInfo.setText(mMainActivity.getString(R.string.f_setting_pairing_btv_connect_qr_time_info));
            // Size 17 while the code is valid; onFinish switches to 13 along with the expired
            // message.
            mQRTimeInfo.setTextSize(17);
        }

        if (mQRCodeFiledImg != null) {
            mQRCodeFiled.setVisibility(View.GONE);

            mQRCodeFiledImg.setVisibility(View.GONE);
            Res.setImageDrawable(mQRCodeFiledImg, Res.drawable.img_setting_alert);
        }

        // The old timer is cancelled and dropped so that two countdowns never write to the same
        // label.
        if (mQRTimer != null) {
            mQRTimer.cancel();
            mQRTimer = null;
        }

        // time * 1000 converts seconds to milliseconds: 180 gives 180000 ms, ticking every 1000
        // ms.
        mQRTimer = new CountDownTimerWithPause(time * 1000, 1000, true) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 179999 ms gives 179.
                int timeValue = (int) (millisUntilFinished / (double) 1000);

                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Builds minutes and seconds, padding seconds below 10: 179 gives "2:59", and
                    // 65 gives "1" and "5", padded to "1:05".
                    String min = String.valueOf(timeValue / 60);
                    String sec = String.valueOf(timeValue % 60);
                    if (AndroidUtil.getIntValue(sec) < 10) {
                        sec = "0" + sec;
                    }
                    stringBuilder.append(min).append(":").append(sec);
                    if (mQRTimeText != null) {
                        mQRTimeText.setText(stringBuilder);
                    }

                    LogUtil.debug(LOGD, "QR timeValue : "+timeValue + ", StringBuilder value : "+ stringBuilder);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
                // Expired state: hides the countdown, shows the expiry message at size 13,
                // replaces the QR background with the alert image and makes the expired overlay
                // visible.
                LogUtil.debug(LOGD, "setQRTimer() onFinish");

                if (mQRTimeText != null) {
                    mQRTimeText.setVisibility(View.GONE);
                }

                if (mQRTimeInfo != null) {
                    mQRTimeInfo.setText(mMainActivity.getString(R.string.f_setting_profile_btv_connect_qr_time_error));
                    mQRTimeInfo.setTextSize(13);
                }

                if (mQRCodeView != null) {
                    mQRCodeView.setBackground(null);
                }

                // 버튼 포커스
                if(mRefreshButton != null && mRefreshButton.getVisibility() == View.VISIBLE) {
                    // Focus moves to refresh only when that button is visible, so the user can ask
                    // for a new code right away.
                    mRefreshButton.requestFocus();
                }

                if (mQRCodeFiledImg != null) {
                    mQRCodeFiled.setVisibility(View.VISIBLE);

                    mQRCodeFiledImg.setVisibility(View.VISIBLE);
                    Res.setImageDrawable(mQRCodeFiledImg, Res.drawable.img_setting_alert);
                }

                if (mQRCodeView != null) {
                    Res.setBackground(mQRCodeView, Res.drawable.img_setting_alert);
                }
            }
        }.create();
    }

    private void setQRLayout(String token) {
        // A null token draws nothing and leaves the view as it was.
        if (token != null) {
            QRCodeItem qrCodeItem = new QRCodeItem();
            // The token is the encoded value, and the size, margin, version, type and level
            // settings are passed to ImageLoader.getQRCode as strings.
            qrCodeItem.size = "184";
            qrCodeItem.value = token;
            qrCodeItem.marginLeft = "8";
            qrCodeItem.marginRight = "8";
            qrCodeItem.version = "3";
            qrCodeItem.type = "C";
            qrCodeItem.level = "3";

            ImageLoader.getQRCode(mQRCodeView, qrCodeItem);
        }
    }

    /**
     * Clips the view to a rounded rectangle of the given radius and returns the same view.
     */
    private ImageView roundView(ImageView primaryView, Float curveRadius) {
        primaryView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Width and height are read each time the outline is computed, so the rounding
                // follows later size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), curveRadius);
            }
        });
        primaryView.setClipToOutline(true);
        return primaryView;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_setting_input_btv_nick_name;
    }

    @Override
    protected String getLogTag() {
        return "SettingInputBtvNickNameFragment";
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so a late requestQRToken returns without sending. Search mode is then
        // turned off if it is on, the keypad receiver is released, the manager and listener are
        // dropped, and the in-flight flag is reset before super runs.
        mIsResumed = false;

        if (mControlListener != null) {
            if (mImeManager != null && mImeManager.getSearchMode()) {
                mControlListener.requestSearchMode(false);
            }
            mControlListener.releaseReceiver();
        }

        mControlListener = null;
        mImeManager = null;
        mIsEnableClickBtn = false;

        super.onDestroyView();
    }

    /**
     * Rejects empty and all-whitespace input before the pattern check: "" and "   " give false,
     * "Tom1" gives true, and "Tom 1" fails the pattern.
     */
    private boolean checkInputDataValue(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        if(TextUtils.isEmpty(str.trim())) {
            return false;
        }

        return Pattern.matches(PATTERN_INPUT_CHECK, str);
    }
}

/*
 * Shows a full-screen kids-app connection screen and decides whether to stay on it or move on to a
 * list of already paired devices. When the activity is created, it registers a response handler
 * with TVSManager and sends a domain-status request through the RCU request handler. A success or
 * repair reply leads to a pairing-list request; a reply with items whose ServiceType is "Z" sends
 * a transition to the list screen carrying those items. Error, failed or empty replies reveal the
 * tagged views and arm the connect button, which transitions to the auth screen. Results coming
 * back from other screens arrive in onResultBundle, and tearing down the view or fragment clears
 * pending messages and unregisters the handler.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.RCUAgentUtil;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;

public class SettingKidsAppConnectBasicFragment extends PopupFragment {
    private static final String LOGD = "SettingKidsAppConnectBasicFragment";

    /**
     * Key under which the filtered "Z" pairing items are put into the transition bundle for the
     * list screen, so the receiving screen must read them with this same key.
     */
    public static final String DATA_PAIRING_ITEMS = "DATA_PAIRING_ITEMS";

    /**
     * Tag value that marks the root's children whose visibility setViewVisible changes; it is
     * compared ignoring case, and children without it are left as laid out.
     */
    private static final String DRAWING_AFTER_LIST_CALLBACK = "DRAWING_AFTER_LIST_CALLBACK";

    /**
     * Status strings are compared ignoring case against the domain-status reply; any other value
     * matches none of the branches, so the screen and button stay as they were.
     */
    public static final String DOMAIN_STATUS_SUCCESS = "Success";
    public static final String DOMAIN_STATUS_ERROR = "error";
    public static final String DOMAIN_STATUS_REPAIR = "repair";

    private Activity mActivity;

    private ConstraintLayout mRootView;
    private RelativeLayout mBottomRelativeLayout;
    private TextView mTitleText;
    private TextView mMiddleText;
    private ImageView mZemImg;
    private TextView mIdText;
    private DarkModeButton mConnectButton;
    private TextView mBottomText;
    private TextView mTailText;
    private RelativeLayout mIdLayout;
    private TextView mTailAvailableText;
    private TextView mTailAvailableDevice;
    /**
     * Holds the most recent pairing-list reply and is overwritten on each REQUEST_GET_PAIRING_LIST
     * message.
     */
    private SmartRCUAgentItem.ResponsePairingList mResponsePairingListResponse;
    /**
     * Rebuilt from scratch on each successful pairing-list reply and holds only the items whose
     * ServiceType is "Z".
     */
    private ArrayList<SmartRCUAgentItem.PairingItem> mKidsAppPairingItems;

    private TVSManager mTVSManager;

    /**
     * The same instance is added to and later removed from TVSManager, so it must be created
     * before registration and not replaced afterwards.
     */
    private Handler mRCUResponseHandler = null;

    private boolean mIsResumed = true;

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_oksusu_connect_basic;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A null activity is only logged here; the toast calls further down check mActivity again
        // before using it.
        mActivity = getActivity();
        if (mActivity == null) {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }

        // init sends the domain-status request before initLayout looks up the views; the reply is
        // handled by mRCUResponseHandler, which touches views such as mConnectButton.
        init();
        initLayout();
    }

    private void init() {
        LogUtil.info(LOGD, "init() called");
        mIsResumed = true;
        mTVSManager = TVSManager.getInstance();
        // The handler must exist before addRCUResponseHandler, otherwise null would be registered
        // and no reply would reach this screen.
        createRCUHandler();
        mTVSManager.addRCUResponseHandler(mRCUResponseHandler);
        // DNS 확인
        checkDNSServer();
    }

    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");
        mRootView = (ConstraintLayout) findViewById(R.id.pairing_connect_root_layout);
        mTitleText = (TextView) findViewById(R.id.pairing_connect_title);
        mMiddleText = (TextView) findViewById(R.id.pairing_connect_middle_text_textview);
        mIdLayout = (RelativeLayout) findViewById(R.id.pairing_connect_center_layout_id);
        mIdText = (TextView) findViewById(R.id.pairing_connect_text_textview_id);
        mConnectButton = (DarkModeButton) findViewById(R.id.pairing_connect_connect_button);
        mZemImg = (ImageView) findViewById(R.id.pairing_connect_img_pairing_app);
        mBottomText = (TextView) findViewById(R.id.pairing_connect_bottom_text_textview);
        mTailText = (TextView) findViewById(R.id.pairing_connect_tail_text);
        mBottomRelativeLayout = (RelativeLayout) findViewById(R.id.pairing_connect_bottom_layout);
        mTailAvailableText = (TextView) findViewById(R.id.pairing_connect_tail_service_available_devices_text);
        mTailAvailableDevice = (TextView) findViewById(R.id.pairing_connect_tail_service_available_devices);

        setLayout();

        // Tagged views start out visible; only a pairing-list reply that contains "Z" items hides
        // them again before leaving this screen.
        setViewVisible(View.VISIBLE);

        mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        Res.setBackground(mZemImg, Res.drawable.img_kids_connect);

        mTitleText.setText(getString(R.string.f_setting_pairing_kidsapp_connect_title));

        mMiddleText.setText(getResources().getString(R.string.f_setting_pairing_kidsapp_connect_guide));

        mTailText.setText(getString(R.string.f_setting_pairing_kidsapp_tail_text));

        mIdText.setText(getString(R.string.f_setting_pairing_kidsapp_connect_no_id_text));

        mBottomText.setText(getString(R.string.f_setting_pairing_kidsapp_no_id_bottom_text));

        mConnectButton.setText(getString(R.string.f_setting_pairing_connect_btn_title));
        mTailAvailableText.setText(R.string.f_setting_pairing_text_phone_stb_kidsapp_mobile_service_device);
        mTailAvailableDevice.setText(R.string.f_setting_pairing_text_phone_stb_btv_mobile_service_devcie_nonenter_colon);

        // The button can take focus but has no click listener until a reply or result arms it, so
        // pressing it before then does nothing.
        mConnectButton.setFocusable(true);
    }

    /**
     * Overrides sizes and margins from the layout file with dp values converted to pixels by
     * changeDP2Pixel; each view is null-checked so a missing id in the layout skips only that
     * view.
     */
    private void setLayout() {
        if (mMiddleText != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mMiddleText.getLayoutParams();
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(11.5f);
        }
        if (mZemImg != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mZemImg.getLayoutParams();
            layoutParams.width = AndroidUtil.changeDP2Pixel(284);
            layoutParams.height = AndroidUtil.changeDP2Pixel(74.5f);
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(52.5f);
            mZemImg.setLayoutParams(layoutParams);
        }
        if (mIdLayout != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIdLayout.getLayoutParams();
            layoutParams.width = AndroidUtil.changeDP2Pixel(600);
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(46.5f);
            mIdLayout.setLayoutParams(layoutParams);
        }
        if (mBottomRelativeLayout != null) {
            // The bottom layout gets brand-new params (full width, 89dp tall, bottom edge pinned
            // to the parent), replacing whatever constraints the layout file gave it.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, AndroidUtil.changeDP2Pixel(89));
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            mBottomRelativeLayout.setLayoutParams(layoutParams);
        }
        if (mTailText != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTailText.getLayoutParams();
            layoutParams.topMargin = AndroidUtil.changeDP2Pixel(17.5f);
            mTailText.setLayoutParams(layoutParams);
        }
    }

    /**
     * DNS Server 확인
     */
    private void checkDNSServer() {
        LogUtil.debug(LOGD, "checkDNSServer");
        sendRCURequest(TVSManager.REQUEST_GET_DOMAIN_STATUS);
    }

    /**
     * Sends the request code as an empty message to the RCU request handler; the response handler
     * below switches on these same codes. The request is silently dropped once mTVSManager has
     * been cleared on destroy, or when no request handler is available.
     */
    private void sendRCURequest(int emptyMessage) {
        if (mTVSManager == null) {
            LogUtil.debug(LOGD, "mTVSManager is null.");
            return;
        }

        RCUAgentUtil mHandlerRCU = mTVSManager.getRCURequestHandler();
        if (mHandlerRCU != null) {
            LogUtil.debug(LOGD, "requestCode=" + emptyMessage);
            mHandlerRCU.sendEmptyMessage(emptyMessage);
            // Calls getRCURequestHandler a second time just to log it.
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
        } else {
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() is null.");
        }
    }

    /**
     * Pairing 목록 요청
     */
    private void setPairingLayout() {
        // Only requests the list; what the screen shows is decided when the
        // REQUEST_GET_PAIRING_LIST reply reaches the response handler.
        sendRCURequest(TVSManager.REQUEST_GET_PAIRING_LIST);
    }

    /**
     * 링크 결과 받고 처리
     *
     * @param result bundle
     */
    @Override
    protected void onResultBundle(ResultBundle result) {
        super.onResultBundle(result);
        LogUtil.debug(LOGD, "onResultBundle() called..");

        // Flags are checked in the order BACK_PRESS, LINK_SUCCESS, EMPTY, with missing keys read
        // as false; a result carrying none of them asks for the pairing list again, so the screen
        // re-evaluates itself.
        if (result.getBoolean("BACK_PRESS", false)) {
            LogUtil.debug(LOGD, "ResultBundle.CONNECT_BACK_PRESS : " + result.getBoolean("BACK_PRESS"));
            onFinish();
        } else if (result.getBoolean("LINK_SUCCESS", false)) {
            LogUtil.debug(LOGD, "ResultBundle.PAIRING_LINK_STATUS: " + result.getBoolean("LINK_SUCCESS", false));
            sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.KIDSAPP_CONNECT_AUTH));
        } else if (result.getBoolean("EMPTY", false)) {
            LogUtil.debug(LOGD, "ResultBundle.PAIRING_STATUS_EMPTY: " + result.getBoolean("EMPTY", false));
            setViewVisible(View.VISIBLE);
            // Arms the connect button, which until now had no listener.
            mConnectButton.setOnClickListener(mOnClickListener);
        } else {
            sendRCURequest(TVSManager.REQUEST_GET_PAIRING_LIST);
        }
    }

    private View.OnClickListener mOnClickListener = v -> {
        // Acts only on the connect button's id; clicks from any other view with this listener are
        // ignored.
        if(v.getId() == R.id.pairing_connect_connect_button) {
            LogUtil.debug(LOGD, "pairing_connect_connect_button: onClick");
            sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.KIDSAPP_CONNECT_AUTH));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView and onDestroy both run the cleanup. By the second call mTVSManager is
        // already null, so unregistering is skipped there and only pending messages are cleared
        // again.
        mIsResumed = false;
        removeHandler();
        mTVSManager = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsResumed = false;
        removeHandler();
        // Clearing the manager also makes any later sendRCURequest return early.
        mTVSManager = null;
    }

    private void createRCUHandler() {
        // Handles messages only while the fragment is added and has an activity, returning true.
        // Otherwise it returns false, so the message falls through to the Handler's own
        // handleMessage.
        mRCUResponseHandler = new Handler(msg -> {
            if(isAdded() && getActivity() != null) {
                switch (msg.what) {
                    // 도메인 상태 응답
                    case TVSManager.REQUEST_GET_DOMAIN_STATUS:
                        String mDomainStatus;
                        // A null reply counts as a failed lookup: the views are shown and the
                        // button armed, without a toast.
                        if (msg.obj == null) {
                            LogUtil.error(LOGD, "REQUEST_GET_DOMAIN_STATUS failed");
                            setViewVisible(View.VISIBLE);
                            mConnectButton.setOnClickListener(mOnClickListener);
                        } else {
                            mDomainStatus = (String) msg.obj;
                            LogUtil.debug(LOGD, "[DNS]REQUEST_GET_DOMAIN_STATUS::" + mDomainStatus);

                            // Success goes straight to the pairing-list request. Repair shows the
                            // views and a toast but still requests the list, so those views may be
                            // hidden again if "Z" items come back.
                            if (mDomainStatus.equalsIgnoreCase(DOMAIN_STATUS_SUCCESS)) {
                                setPairingLayout();
                            } else if (mDomainStatus.equalsIgnoreCase(DOMAIN_STATUS_ERROR)) {
                                setViewVisible(View.VISIBLE);

                                if (isAdded() && mActivity != null) {
                                    AndroidUtil.showErrorToast(mActivity, R.string.f_setting_toast_dns_error);
                                }

                                mConnectButton.setOnClickListener(mOnClickListener);
                            } else if (mDomainStatus.equalsIgnoreCase(DOMAIN_STATUS_REPAIR)) {
                                setViewVisible(View.VISIBLE);

                                if (isAdded() && mActivity != null) {
                                    AndroidUtil.showToast(mActivity, R.string.f_setting_toast_dns_repair);
                                }

                                setPairingLayout();
                            }
                        }
                        break;
                    // Pairing 목록 응답
                    case TVSManager.REQUEST_GET_PAIRING_LIST:
                        mResponsePairingListResponse = (SmartRCUAgentItem.ResponsePairingList) msg.obj;
                        // The list path needs a non-null reply with non-null items, result code
                        // "0000" and at least one item. For example, code "0000" with two items
                        // where only one has ServiceType "Z" sends a one-item list to the list
                        // screen.
                        if (mResponsePairingListResponse != null && mResponsePairingListResponse.PairingItems != null && mResponsePairingListResponse.ResultCode != null
                                && mResponsePairingListResponse.ResultCode.equalsIgnoreCase("0000") && mResponsePairingListResponse.PairingItems.size() != 0) {
                            LogUtil.debug(LOGD, "mGetPairingListResponse all: " + mResponsePairingListResponse + " size : " + mResponsePairingListResponse.PairingItems.size());
                            mKidsAppPairingItems = new ArrayList<>();
                            for (SmartRCUAgentItem.PairingItem pairingItem : mResponsePairingListResponse.PairingItems) {
                                // Calling equalsIgnoreCase on the literal means a null ServiceType
                                // simply doesn't match, instead of throwing.
                                if ("Z".equalsIgnoreCase(pairingItem.ServiceType)) {
                                    mKidsAppPairingItems.add(pairingItem);
                                }
                            }
                            LogUtil.debug(LOGD, "mKidsAppPairingItems : " + mKidsAppPairingItems + " size : " + mKidsAppPairingItems.size());
                            // The list was just created, so the null check always passes; only the
                            // size decides between the list screen and staying here.
                            if (mKidsAppPairingItems != null && mKidsAppPairingItems.size() > 0) {
                                // Hides the tagged views before the transition so they don't show
                                // while the list screen takes over.
                                setViewVisible(View.INVISIBLE);
                                TransitionBundle data = new TransitionBundle(TransitionBundle.eFragmentType.KIDSAPP_CONNECT_LIST);
                                data.putObject(DATA_PAIRING_ITEMS, mKidsAppPairingItems);
                                sendBundle(data);
                            } else {
                                setViewVisible(View.VISIBLE);
                                mConnectButton.setOnClickListener(mOnClickListener);
                            }
                        } else if (mResponsePairingListResponse != null && mResponsePairingListResponse.ResultCode != null && !mResponsePairingListResponse.ResultCode.equalsIgnoreCase("0000")) {
                            LogUtil.debug(LOGD, "mGetPairingListResponse : " + mResponsePairingListResponse + " 연결된 기기 없음");
                            setViewVisible(View.VISIBLE);
                            mConnectButton.setOnClickListener(mOnClickListener);
                        } else {
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showErrorToast(mActivity, R.string.f_setting_toast_dns_error);
                            }
                            setViewVisible(View.VISIBLE);
                            mConnectButton.setOnClickListener(mOnClickListener);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * Always makes the root visible and applies the given visibility only to children tagged
     * DRAWING_AFTER_LIST_CALLBACK; does nothing while the fragment is detached or before mRootView
     * is found.
     */
    private void setViewVisible(int visibility) {
        if (getActivity() != null && isAdded()) {
            if (mRootView != null) {
                mRootView.setVisibility(View.VISIBLE);
                int childCount = mRootView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = mRootView.getChildAt(i);
                    if (child != null) {
                        // Expects every child's tag to be a String or null, because of the cast.
                        String tag = (String) child.getTag();
                        if (tag != null && DRAWING_AFTER_LIST_CALLBACK.equalsIgnoreCase(tag)) {
                            child.setVisibility(visibility);
                        }
                    }
                }
            }
        }
    }

    private void removeHandler() {
        if (mRCUResponseHandler != null) {
            // Passing null removes every pending callback and message on this handler, so no late
            // reply is processed after teardown.
            mRCUResponseHandler.removeCallbacksAndMessages(null);
        }
        // Unregisters only while the manager is still set, which means only on the first of the
        // two teardown calls.
        if (mTVSManager != null) {
            mTVSManager.removeRCUResponseHandler(mRCUResponseHandler);
        }
    }
}

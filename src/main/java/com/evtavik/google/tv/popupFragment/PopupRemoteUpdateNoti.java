/*
 * Shows a popup offering a remote-control firmware update, and reports both the page view and each
 * button press as menu-navigation events. onActivityCreated calls initLayout, which wires both
 * buttons to one shared listener and reads the model name and an extra string from the transition
 * bundle. It also sends a page-show event and picks the update address from
 * RemoteUpdateCheckManager by model family. The update button starts a version check only if the
 * compare model begins with the notified model name, and shows a toast otherwise. The cancel
 * button sends a firmware-version message through RCUOTAManager, and either button then sends a
 * click event and closes the popup.
 */
package com.evtavik.google.tv.popupFragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.RCUOTA.RCUOTAManager;
import com.evtavik.google.tv.fullFragment.setting.RemoteUpdateCheckManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;

public class PopupRemoteUpdateNoti extends PopupFragment {
    private static final String LOGD = "PopupRemoteUpdateNoti";
    private ConstraintLayout mRootLayout;
    private DarkModeButton mRemoteUpdateBtn, mCancelBtn;
    private String mAddress, mCompareModel, modelName, mStringObj;

    /**
     * Both buttons share this listener and are told apart by reference; a view matching neither
     * still sends the click event, without a config, and closes the popup.
     */
    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
            NewMenuNaviActionBody body = new NewMenuNaviActionBody();
            body.setCategory("리모컨 업데이트 알림");

            if (v == mRemoteUpdateBtn){
                try {
                    // Names starting with "BOS" use the ZemPan update model, and every other name,
                    // including null, uses the remote update model; for example "BOS100" reads
                    // getZemPanUpdateModel.
                    if (modelName != null && modelName.startsWith("BOS")) {
                        mCompareModel = RemoteUpdateCheckManager.getInstance().getZemPanUpdateModel();
                    } else {
                        mCompareModel = RemoteUpdateCheckManager.getInstance().getRemoteUpdateModel();
                    }
                    LogUtil.debug(LOGD, "NotiModel : " + modelName + ", CompareModel : " + mCompareModel);

                    // This is a prefix match: a compare model "ABC-200" matches the name "ABC", so
                    // the check runs with the address chosen in initLayout and the bundle string.
                    // A null on either side always leads to the toast.
                    if (modelName != null && mCompareModel != null
                            && mCompareModel.startsWith(modelName)) {
                        RemoteUpdateCheckManager.getInstance().checkRemoteVersion(modelName, mAddress, mStringObj, true);
                    } else {
                        // The toast is posted through runOnUiThread, which needs getActivity() to
                        // be non-null at this point.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AndroidUtil.showToast(getActivity(), "리모컨 연결 상태 및 BT 페어링 연결을 확인해 주세요.");
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } catch (Exception e){
                }

                // The config is set after the try block, so the click event still carries the
                // button label when the check throws.
                body.setConfig(getString(R.string.popup_remote_update_noti_update_btn));
            } else if (v == mCancelBtn){
                RCUOTAManager.getInstance().sendFWVersion("true", modelName);
                body.setConfig(getString(R.string.popup_remote_update_noti_next_time_btn));
            }

            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_POPUP_BUTTON)
                    .setActionBody(body)
                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.POPUP_UPDATE_NOTIFICATION)
                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP_UPDATE_NOTIFICATION);
            NewMenuNaviSendManager.getInstance().processEvent(builder);

            // The popup closes only after the navigation event has been handed to the send
            // manager, whichever button was pressed.
            onFinish();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLayout();
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout called");

        // The buttons are looked up inside the root layout, so the root must be found first or the
        // next two lines fail.
        mRootLayout = (ConstraintLayout)findViewById(R.id.f_popup_remote_update_noti_root_layout);
        mRemoteUpdateBtn = mRootLayout.findViewById(R.id.f_popup_remote_update_noti_update_btn);
        mCancelBtn = mRootLayout.findViewById(R.id.f_popup_remote_update_noti_cancel_btn);

        mRemoteUpdateBtn.setOnClickListener(mBtnClickListener);
        mCancelBtn.setOnClickListener(mBtnClickListener);

        // Both values come only from the transition bundle and may be null, which the model checks
        // here and in the listener allow for.
        modelName = getTransitionBundle().getString(RemoteUpdateCheckManager.DATA_STRING_MODEL_NAME);
        mStringObj = getTransitionBundle().getString(RemoteUpdateCheckManager.DATA_STRING_OBJ);

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody body = new NewMenuNaviActionBody();
        body.setCategory("리모컨 업데이트 알림");

        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setActionBody(body)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.POPUP_UPDATE_NOTIFICATION)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP_UPDATE_NOTIFICATION);
        NewMenuNaviSendManager.getInstance().processEvent(builder);

        // This uses the same "BOS" rule as the listener. mAddress is set only here, so initLayout
        // must run before any click passes it to checkRemoteVersion.
        if (modelName != null && modelName.startsWith("BOS")) {
            mAddress = RemoteUpdateCheckManager.getInstance().getZemPanUpdateAddress();
            mCompareModel = RemoteUpdateCheckManager.getInstance().getZemPanUpdateModel();
        } else {
            mAddress = RemoteUpdateCheckManager.getInstance().getRemoteUpdateAddress();
            mCompareModel = RemoteUpdateCheckManager.getInstance().getRemoteUpdateModel();
        }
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
        return R.layout.f_popup_remote_update_noti;
    }

    @Override
    public void onReceiveBundle(BaseBundle b) {

    }
}

/*
 * Shows a small popup saying the remote control battery is empty, with a battery icon and an OK
 * key that closes it. onActivityCreated reads the remote model, builds the view in init and marks
 * an external top notification as shown; onDestroyView clears that flag and drops the dock
 * listener. The popup's top margin moves down 58dp while the dock menu is showing, and mIsShowDock
 * records whether that shift is applied so it is added or removed only once per change. Building
 * the view also sends a page-show navigation event for the battery-empty page.
 */
package com.evtavik.google.tv.popupFragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TopNotiManager;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.fullFragment.setting.RemoteUpdateCheckManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.AutoProfileManager;
import com.evtavik.google.tv.main.dockmenu.DockMenuManager;
import com.evtavik.google.tv.res.Res;

public class PopupBatteryNoti extends PopupFragment {
    private static final String LOGD = "PopupBatteryNoti";

    private ConstraintLayout mRootLayout;
    View mOKView;
    private View mBatteryView;

    private TextView mTitle;
    /**
     * True while the 58dp dock offset is included in the root layout's top margin; init and
     * mShowDockListener both read and update it.
     */
    private boolean mIsShowDock = false;
    private String mRemoteModel;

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
        return R.layout.f_popup_battery_noti;
    }

    @Override
    public boolean isFullUi() {
        return false;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The model must be read before init, which uses it to choose the title text.
        mRemoteModel = RemoteUpdateCheckManager.getInstance().getRemoteUpdateModel();
        init();
        // Paired with the false call in onDestroyView.
        TopNotiManager.setShowExternalTopNoti(true, this);
    }

    private void init() {
        mRootLayout = (ConstraintLayout) findViewById(R.id.battery_noti_popup_root_layout);
        mOKView = mRootLayout.findViewById(R.id.battery_noti_popup_ok_icon);
        mBatteryView = mRootLayout.findViewById(R.id.battery_noti_popup_icon);
        mTitle = mRootLayout.findViewById(R.id.battery_noti_popup_desc_main_textview);

        // Only models whose name contains SA01 get the longer message about charging while in use;
        // a null model keeps the layout's default title.
        if (mRemoteModel != null && mRemoteModel.contains("SA01")) {
            mTitle.setText("리모컨 배터리를 충전해주세요. 충전 중에도 리모컨을 사용할 수 있어요.");
        }
        
        DockMenuManager.DockMenuState state = DockMenuManager.Companion.getInstance().getState();

        // If the dock is already open when the popup appears, the offset is applied and recorded
        // here, since the listener reports only later changes.
        if (DockMenuManager.DockMenuState.DOCKMENU == state) {
            mIsShowDock = true;

            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) mRootLayout.getLayoutParams();

            // Adds to the existing margin rather than setting it, so the layout's base margin
            // stays included; the listener subtracts the same amount to return to it.
            param.topMargin += AndroidUtil.changeDP2Pixel(58);
            mRootLayout.setLayoutParams(param);
        }

        AutoProfileManager.Instance.setShowDockListener(mShowDockListener);

        // Falls back to a bundled drawable when Res has no image for the empty-battery icon.
        Drawable batteryImage = Res.getDrawable(getContext(), Res.drawable.ic_remote_battery_empty);
        if (batteryImage == null) {
            LogUtil.debug(LOGD, "battery Menuimage is null");
            batteryImage = STBGlobal.getInstance().getDrawable(R.drawable.ic_battery_remote_empty);
        }

        mBatteryView.setBackground(batteryImage);

        Res.setBackground(mOKView, Res.drawable.img_key_ok);

        mOKView.setClickable(true);
        mOKView.setOnClickListener(view -> onFinish());
        // When the OK key loses focus while the current fragment is the live mini EPG, focus is
        // requested back after 100 ms on the main looper, keeping key input on this popup.
        // Exceptions from the fragment-type lookup or the delayed request are caught and ignored.
        mOKView.setOnFocusChangeListener((view, hasFocus) -> {
            try {
                if (!hasFocus) {
                    if (UIControlManager.getInstance((BaseController) getActivity()).getCurrentFragmentType() ==
                            TransitionBundle.eFragmentType.LIVE_MINI_EPG) {
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                try {
                                    mOKView.requestFocus();
                                } catch (Exception e) {

                                }
                            }
                        }.sendMessageDelayed(new Message(), 100);
                    }
                }
            } catch (Exception e) {

            }
        });

        mRootLayout.setBackgroundResource(R.drawable.c_battery_bg);

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.BATTERY_EMPTY)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.BATTERY_EMPTY);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TopNotiManager.setShowExternalTopNoti(false, this);
        // Clears the listener so dock changes after the view is gone no longer reach this
        // fragment.
        AutoProfileManager.Instance.setShowDockListener(null);
    }

    /**
     * Only a value that differs from mIsShowDock does anything, and the margin change is posted to
     * the root layout so it runs on the UI thread. isAdded is checked on entry and again in the
     * posted task, since the fragment may be removed in between. Example: the dock opens, true
     * differs from false, so 58dp is added once; a repeated true call is ignored.
     */
    private AutoProfileManager.Instance.showDockListner mShowDockListener = isShowDock -> {
        if (!isAdded()) {
            return;
        }

        if (isShowDock != mIsShowDock) {
            mIsShowDock = isShowDock;

            if (mIsShowDock) {
                if (mRootLayout != null) {
                    mRootLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            mIsShowDock = true;

                            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) mRootLayout.getLayoutParams();

                            param.topMargin += AndroidUtil.changeDP2Pixel(58);
                            mRootLayout.setLayoutParams(param);
                        }
                    });
                }
            } else {
                if (mRootLayout != null) {
                    mRootLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }

                            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) mRootLayout.getLayoutParams();

                            param.topMargin -= AndroidUtil.changeDP2Pixel(58);
                            mRootLayout.setLayoutParams(param);
                        }
                    });
                }
            }
        }
    };
}

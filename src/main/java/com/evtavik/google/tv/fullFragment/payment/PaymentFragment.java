/*
 * Full-screen payment popup whose layout is f_payment_browser. Most of its lifecycle overrides
 * pass straight through to PopupFragment. It registers as a key event observer and receives
 * bundles but acts on neither, and its two static hooks are empty, so callers can invoke them
 * without any setup.
 */
package com.evtavik.google.tv.fullFragment.payment;

import android.os.Bundle;
import android.view.ViewGroup;

import com.evtavik.btv.framework.avcontrol.AVControlManager;
import com.evtavik.btv.framework.navigator.DvbServiceManager;
import com.evtavik.btv.framework.network.NetworkManager;
import com.evtavik.btv.framework.property.PropertyManager;
import com.evtavik.btv.framework.system.SystemManager;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;

/**
 * 결제 Fragment
 */
public class PaymentFragment extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    private static final String TAG = "PaymentFragment";

    @Override
    public boolean isFullUi() {
        // Always reports itself as full-screen UI.
        return true;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Logs the removal before PopupFragment's own removal handling runs.
     */
    @Override
    public void onRemoveFragment() {
        LogUtil.info(TAG, "onRemoveFragment");
        super.onRemoveFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected ViewGroup getRootView() {
        // Returns no root view group; the layout is named only through getViewResourceID.
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_payment_browser;
    }

    @Override
    protected void onResultBundle(ResultBundle bundle) {
        super.onResultBundle(bundle);
    }

    /**
     * Key events delivered to this observer are ignored.
     */
    @Override
    public void onKeyEvent(KeyEventBundle bundle) {

    }

    /**
     * Incoming bundles are ignored as well.
     */
    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    @Override
    public void onHideFragment() {
        super.onHideFragment();
    }

    /**
     * The XWalk wrappers that G2TvFragment hands on to the payment page; this payment popup has no
     * web view of its own, so, like HomeFragment's, they do nothing.
     */
    public static void setXWalkExtensionManager(AVControlManager avControlManager, PropertyManager propertyManager,
                                                NetworkManager networkManager, SystemManager tvSystem, DvbServiceManager dvbServiceManager) {
    }

    /**
     * Empty, so calling it has no effect.
     */
    public static void initCommon() {
    }
}

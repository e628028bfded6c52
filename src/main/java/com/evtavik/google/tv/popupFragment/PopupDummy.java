/*
 * Minimal popup fragment that only supplies the f_popup_dummy layout; it ignores incoming bundles
 * and returns no root view and a null log tag.
 */
package com.evtavik.google.tv.popupFragment;

import android.view.ViewGroup;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;

public class PopupDummy extends PopupFragment {
    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_dummy;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return null;
    }
}

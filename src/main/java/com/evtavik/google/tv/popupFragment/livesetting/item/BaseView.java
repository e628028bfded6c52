/*
 * Base for live-setting item views: it holds the owning fragment, that fragment's activity cast to
 * MainActivity, and the item, and it exposes a root view that subclasses inflate and assign, plus
 * a focus hook.
 */
package com.evtavik.google.tv.popupFragment.livesetting.item;

import android.view.View;
import android.view.ViewGroup;

import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.popupFragment.livesetting.LiveSettingItem;

public class BaseView {
    public MainActivity mActivity;
    public BaseFragment mFragment;

    public LiveSettingItem mItem;
    public View mRoot;

    public BaseView(BaseFragment baseFragment, LiveSettingItem item, ViewGroup rootLayout) {
        this.mActivity = (MainActivity) baseFragment.getActivity();
        this.mFragment = baseFragment;
        mItem = item;
    }

    public View getView() {
        return mRoot;
    }

    /**
     * The default focus hook reports that no child took focus, and subclasses override it.
     */
    public boolean focusIn() {
        return false;
    }
}

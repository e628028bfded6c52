/*
 * The one override here makes isFullUi false for every popup that keeps it; a full-screen popup
 * must override it to return true.
 */
package com.evtavik.google.tv.common.ui;

/**
 * Base of the popups. FragmentControl lays a PopupFragment over the current fragment instead of
 * hiding it, and hands the caller {@link #isFullUi()} through onForwardPopupFragment. A popup is an
 * overlay unless it says otherwise; each popup gives its layout, root view, log tag and bundle
 * handling as any BaseFragment does, and takes its keys itself.
 */
public abstract class PopupFragment extends BaseFragment {

    @Override
    public boolean isFullUi() {
        return false;
    }
}

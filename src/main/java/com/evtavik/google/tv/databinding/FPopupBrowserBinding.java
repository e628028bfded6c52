/*
 * Declares the binding type for the f_popup_browser layout. It exposes the root ConstraintLayout
 * as container and holds a nullable BrowserPopupFragment owner that a subclass sets through
 * setOwner. Instances come from the static inflate and bind methods: the overloads without a
 * component pass DataBindingUtil.getDefaultComponent() on to the full ones, which hand the layout
 * id to ViewDataBinding.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.popupFragment.browser.BrowserPopupFragment;

public abstract class FPopupBrowserBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout container;

    /**
     * Read through getOwner; it stays null until setOwner or setVariable stores a value.
     */
    @Bindable
    protected BrowserPopupFragment mOwner;

    /**
     * _localFieldCount tells the base class how many observed fields to track, and the container
     * view is stored as given.
     */
    protected FPopupBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
    public abstract void setOwner(@Nullable BrowserPopupFragment Owner);

    @Nullable
    public BrowserPopupFragment getOwner() {
        return mOwner;
    }

    @NonNull
    public static FPopupBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FPopupBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates f_popup_browser and attaches it to root only when attachToRoot is true.
        return ViewDataBinding.<FPopupBrowserBinding>inflateInternal(inflater, com.evtavik.google.tv.R.layout.f_popup_browser, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FPopupBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FPopupBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller has to add the returned
        // root view itself.
        return ViewDataBinding.<FPopupBrowserBinding>inflateInternal(inflater, com.evtavik.google.tv.R.layout.f_popup_browser, null, false, bindingComponent);
    }
    public static FPopupBrowserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FPopupBrowserBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from f_popup_browser and casts the result to this type,
        // which assumes the view came from that layout.
        return (FPopupBrowserBinding)bind(bindingComponent, view, com.evtavik.google.tv.R.layout.f_popup_browser);
    }
}

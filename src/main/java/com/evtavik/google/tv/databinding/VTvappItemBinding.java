/*
 * Declares the typed holder for a single TV-app list item: two constraint containers, a PosterView
 * banner and a checkbox image. It also holds two bindable variables, a TvAppViewModel and a string
 * id, which the concrete subclass sets through the abstract setters. The inflate and bind
 * factories resolve through the v_tvapp_item layout id.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.cardview.PosterView;
import com.evtavik.google.tv.fullFragment.tvapp.dock.viewmodel.TvAppViewModel;

public abstract class VTvappItemBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clCheckbox;

    @NonNull
    public final ConstraintLayout clTvappItemRoot;

    @NonNull
    public final PosterView ivTvappBanner;

    @NonNull
    public final ImageView ivTvappCheckbox;

    /**
     * Protected so the concrete binding can store the model its setter receives. Reading it
     * through getViewModel returns null if it was never assigned.
     */
    @Bindable
    protected TvAppViewModel mViewModel;

    /**
     * Stored as-is for the layout's expressions, and null until it is assigned.
     */
    @Bindable
    protected String mVassId;

    protected VTvappItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout clCheckbox, ConstraintLayout clTvappItemRoot, PosterView ivTvappBanner,
        ImageView ivTvappCheckbox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clCheckbox = clCheckbox;
        this.clTvappItemRoot = clTvappItemRoot;
        this.ivTvappBanner = ivTvappBanner;
        this.ivTvappCheckbox = ivTvappCheckbox;
    }

    /**
     * Abstract because the concrete binding must store the value and flag it for rebinding.
     * Passing null is allowed by the annotation.
     */
    public abstract void setViewModel(@Nullable TvAppViewModel viewModel);

    @Nullable
    public TvAppViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Abstract, like setViewModel. The value is handed to the concrete binding as given, including
     * null.
     */
    public abstract void setVassId(@Nullable String vassId);

    @Nullable
    public String getVassId() {
        return mVassId;
    }

    /**
     * Uses the default component registered with DataBindingUtil, which may be null.
     */
    @NonNull
    public static VTvappItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VTvappItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<VTvappItemBinding>inflateInternal(inflater, R.layout.v_tvapp_item, root, attachToRoot, component);
    }

    @NonNull
    public static VTvappItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VTvappItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent, so the caller must attach the root, for example as a list item
        // view.
        return ViewDataBinding.<VTvappItemBinding>inflateInternal(inflater, R.layout.v_tvapp_item, null, false, component);
    }

    @NonNull
    public static VTvappItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VTvappItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from v_tvapp_item for the runtime's layout-id lookup to produce this
        // type.
        return (VTvappItemBinding)bind(component, view, R.layout.v_tvapp_item);
    }
}

/*
 * Declares the binding type for the f_tvapp_dock_setting layout. It holds final references to the
 * layout's views, taken in constructor order, and two bindable variables: a TvAppViewModel and a
 * list of strings named vassIds. Subclasses supply setViewModel and setVassIds, while the getters
 * here return whatever was stored. Instances come from the static inflate and bind methods; the
 * overloads without a component fall back to DataBindingUtil.getDefaultComponent() and pass the
 * layout id to ViewDataBinding.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.fullFragment.tvapp.dock.viewmodel.TvAppViewModel;

import java.util.ArrayList;

public abstract class FTvappDockSettingBinding extends ViewDataBinding {

    /**
     * Every view field is final and marked NonNull, so callers can use these fields without null
     * checks only if the subclass passes a view for each one; none can be replaced after
     * construction.
     */
    @NonNull
    public final ConstraintLayout bar;

    @NonNull
    public final Button btTvappSeqModify;

    @NonNull
    public final ConstraintLayout clAppIcon1;

    @NonNull
    public final ConstraintLayout clAppIcon2;

    @NonNull
    public final ConstraintLayout clAppIcon3;

    @NonNull
    public final ConstraintLayout clChangeSeqBox;

    @NonNull
    public final ConstraintLayout clIconBox;

    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final ConstraintLayout clScrollbar;

    @NonNull
    public final ConstraintLayout clSeqChangeCompleteBox;

    @NonNull
    public final ConstraintLayout clTopLayout;

    @NonNull
    public final ImageView ivAppIcon1;

    @NonNull
    public final ImageView ivAppIcon2;

    @NonNull
    public final ImageView ivAppIcon3;

    @NonNull
    public final ImageView ivAppIconDim1;

    @NonNull
    public final ImageView ivAppIconDim2;

    @NonNull
    public final ImageView ivAppIconDim3;

    @NonNull
    public final ImageView ivAppLoading1;

    @NonNull
    public final ImageView ivAppLoading2;

    @NonNull
    public final ImageView ivAppLoading3;

    @NonNull
    public final ImageView ivSeqChangeComplete;

    @NonNull
    public final RecyclerView rvTvappList;

    @NonNull
    public final TextView tvChangeSeq;

    @NonNull
    public final TextView tvScrollText;

    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View value;

    /**
     * Stays null until setViewModel stores a model; getViewModel returns it as is.
     */
    @Bindable
    protected TvAppViewModel mViewModel;

    /**
     * Holds the list reference that the subclass stores; getVassIds returns this field's own list
     * object, not a copy.
     */
    @Bindable
    protected ArrayList<String> mVassIds;

    /**
     * The parameters arrive in the order the fields are declared. A subclass that swaps two views
     * of the same type, such as ivAppIcon1 and ivAppIcon2, would still compile but would bind the
     * wrong views.
     */
    protected FTvappDockSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout bar
        , Button btTvappSeqModify
        , ConstraintLayout clAppIcon1
        , ConstraintLayout clAppIcon2
        , ConstraintLayout clAppIcon3
        , ConstraintLayout clChangeSeqBox
        , ConstraintLayout clIconBox
        , ConstraintLayout clRoot
        , ConstraintLayout clScrollbar
        , ConstraintLayout clSeqChangeCompleteBox
        , ConstraintLayout clTopLayout
        , ImageView ivAppIcon1
        , ImageView ivAppIcon2
        , ImageView ivAppIcon3
        , ImageView ivAppIconDim1
        , ImageView ivAppIconDim2
        , ImageView ivAppIconDim3
        , ImageView ivAppLoading1
        , ImageView ivAppLoading2
        , ImageView ivAppLoading3
        , ImageView ivSeqChangeComplete
        , RecyclerView rvTvappList
        , TextView tvChangeSeq
        , TextView tvScrollText
        , View value
    ) {
        // The base class is built first with the observed-field count, and only then are the view
        // fields assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.bar = bar;
        this.btTvappSeqModify = btTvappSeqModify;
        this.clAppIcon1 = clAppIcon1;
        this.clAppIcon2 = clAppIcon2;
        this.clAppIcon3 = clAppIcon3;
        this.clChangeSeqBox = clChangeSeqBox;
        this.clIconBox = clIconBox;
        this.clRoot = clRoot;
        this.clScrollbar = clScrollbar;
        this.clSeqChangeCompleteBox = clSeqChangeCompleteBox;
        this.clTopLayout = clTopLayout;
        this.ivAppIcon1 = ivAppIcon1;
        this.ivAppIcon2 = ivAppIcon2;
        this.ivAppIcon3 = ivAppIcon3;
        this.ivAppIconDim1 = ivAppIconDim1;
        this.ivAppIconDim2 = ivAppIconDim2;
        this.ivAppIconDim3 = ivAppIconDim3;
        this.ivAppLoading1 = ivAppLoading1;
        this.ivAppLoading2 = ivAppLoading2;
        this.ivAppLoading3 = ivAppLoading3;
        this.ivSeqChangeComplete = ivSeqChangeComplete;
        this.rvTvappList = rvTvappList;
        this.tvChangeSeq = tvChangeSeq;
        this.tvScrollText = tvScrollText;
        this.value = value;
    }
    /**
     * The subclass implements this setter; getViewModel reads the value back from mViewModel.
     */
    public abstract void setViewModel(@Nullable TvAppViewModel ViewModel);

    @Nullable
    public TvAppViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The subclass implements this setter; getVassIds reads the value back from mVassIds, which
     * stays null until a list is stored.
     */
    public abstract void setVassIds(@Nullable ArrayList<String> VassIds);

    @Nullable
    public ArrayList<String> getVassIds() {
        return mVassIds;
    }

    @NonNull
    public static FTvappDockSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FTvappDockSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates f_tvapp_dock_setting and attaches it to root only when attachToRoot is true.
        return ViewDataBinding.<FTvappDockSettingBinding>inflateInternal(inflater, com.evtavik.google.tv.R.layout.f_tvapp_dock_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FTvappDockSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FTvappDockSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the root view comes back unattached and the caller must place it.
        return ViewDataBinding.<FTvappDockSettingBinding>inflateInternal(inflater, com.evtavik.google.tv.R.layout.f_tvapp_dock_setting, null, false, bindingComponent);
    }
    public static FTvappDockSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FTvappDockSettingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Casts the binding found for view under f_tvapp_dock_setting to this type, which assumes
        // the view was inflated from that layout.
        return (FTvappDockSettingBinding)bind(bindingComponent, view, com.evtavik.google.tv.R.layout.f_tvapp_dock_setting);
    }
}

/*
 * Gives typed access to the views of the v_dock_menu layout and holds two bindable DockMenuItem
 * variables, one for a setting item and one for a search item. The views include a root
 * ConstraintLayout, background and divider views, and an indicator group. They also include a
 * loading group with its image, a search button with an icon and text, a DynamicWidthRecyclerView,
 * three Flow helpers, and five native menu buttons, each with an image. Static inflate overloads
 * create the tree from R.layout.v_dock_menu, and bind overloads wrap an existing tree. Overloads
 * without a component use DataBindingUtil's default. Subclasses write the variables through the
 * abstract setters, and plain getters read them back.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.main.dockmenu.DockMenuItem;
import com.evtavik.google.tv.main.dockmenu.DynamicWidthRecyclerView;

public abstract class VDockMenuBinding
        extends ViewDataBinding {
    /**
     * Typed as plain View, so callers get only base View operations such as visibility and
     * background.
     */
    @NonNull
    public final View vDockmenuBg;
    @NonNull
    public final View vDockmenuBgIndicator;
    @NonNull
    public final ConstraintLayout vDockmenuBtnNativeMenuMore;
    @NonNull
    public final ConstraintLayout vDockmenuBtnNativeMenuNoti;
    @NonNull
    public final ConstraintLayout vDockmenuBtnNativeMenuRemote;
    @NonNull
    public final ConstraintLayout vDockmenuBtnNativeMenuSetting;
    @NonNull
    public final ConstraintLayout vDockmenuBtnNativeMenuWifi;
    @NonNull
    public final ConstraintLayout vDockmenuBtnWebMenuExtendSearch;
    @NonNull
    public final View vDockmenuDivider1;
    /**
     * Flow is a virtual ConstraintLayout helper: it draws nothing itself and arranges the views it
     * references in a chain or a wrapped layout.
     */
    @NonNull
    public final Flow vDockmenuFlowDockMenu;
    @NonNull
    public final Flow vDockmenuFlowNativeMenu;
    @NonNull
    public final Flow vDockmenuFlowRecyclerview;
    /**
     * In the implementation this is the only view a binding pass writes to; it receives the
     * loading-sequence drawable.
     */
    @NonNull
    public final ImageView vDockmenuImageLoading;
    @NonNull
    public final ImageView vDockmenuImageNativeMenuMore;
    @NonNull
    public final ImageView vDockmenuImageNativeMenuNotiNew;
    @NonNull
    public final ImageView vDockmenuImageNativeMenuRemote;
    @NonNull
    public final ImageView vDockmenuImageNativeMenuSetting;
    @NonNull
    public final ImageView vDockmenuImageWebMenuSearch;
    @NonNull
    public final ImageView vDockmenuImageWifi;
    /**
     * Container for the indicator icons and bar declared below.
     */
    @NonNull
    public final ConstraintLayout vDockmenuIndicator;
    @NonNull
    public final ImageView vDockmenuIndicatorIconSearch;
    @NonNull
    public final ImageView vDockmenuIndicatorIconSetting;
    @NonNull
    public final View vDockmenuIndicatorImageBar;
    @NonNull
    public final ConstraintLayout vDockmenuLayoutDockMenuIndicator;
    @NonNull
    public final ConstraintLayout vDockmenuLoading;
    /**
     * Root of the layout; it is slot 0 in the implementation's bindings array.
     */
    @NonNull
    public final ConstraintLayout vDockmenuMain;
    @NonNull
    public final DynamicWidthRecyclerView vDockmenuRecyclerview;
    @NonNull
    public final TextView vDockmenuTextWebMenuSearch;

    /**
     * Each argument is assigned to the field of the same name. Many arguments share a type, so
     * passing two of them in swapped order would still compile but fill the wrong fields.
     */
    protected VDockMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View vDockmenuBg, View vDockmenuBgIndicator, ConstraintLayout vDockmenuBtnNativeMenuMore,
            ConstraintLayout vDockmenuBtnNativeMenuNoti, ConstraintLayout vDockmenuBtnNativeMenuRemote,
            ConstraintLayout vDockmenuBtnNativeMenuSetting, ConstraintLayout vDockmenuBtnNativeMenuWifi,
            ConstraintLayout vDockmenuBtnWebMenuExtendSearch, View vDockmenuDivider1, Flow vDockmenuFlowDockMenu,
            Flow vDockmenuFlowNativeMenu, Flow vDockmenuFlowRecyclerview, ImageView vDockmenuImageLoading,
            ImageView vDockmenuImageNativeMenuMore, ImageView vDockmenuImageNativeMenuNotiNew,
            ImageView vDockmenuImageNativeMenuRemote, ImageView vDockmenuImageNativeMenuSetting,
            ImageView vDockmenuImageWebMenuSearch, ImageView vDockmenuImageWifi, ConstraintLayout vDockmenuIndicator,
            ImageView vDockmenuIndicatorIconSearch, ImageView vDockmenuIndicatorIconSetting,
            View vDockmenuIndicatorImageBar, ConstraintLayout vDockmenuLayoutDockMenuIndicator,
            ConstraintLayout vDockmenuLoading, ConstraintLayout vDockmenuMain,
            DynamicWidthRecyclerView vDockmenuRecyclerview, TextView vDockmenuTextWebMenuSearch) {
        // _localFieldCount is the number of observed fields; the implementation passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.vDockmenuBg = vDockmenuBg;
        this.vDockmenuBgIndicator = vDockmenuBgIndicator;
        this.vDockmenuBtnNativeMenuMore = vDockmenuBtnNativeMenuMore;
        this.vDockmenuBtnNativeMenuNoti = vDockmenuBtnNativeMenuNoti;
        this.vDockmenuBtnNativeMenuRemote = vDockmenuBtnNativeMenuRemote;
        this.vDockmenuBtnNativeMenuSetting = vDockmenuBtnNativeMenuSetting;
        this.vDockmenuBtnNativeMenuWifi = vDockmenuBtnNativeMenuWifi;
        this.vDockmenuBtnWebMenuExtendSearch = vDockmenuBtnWebMenuExtendSearch;
        this.vDockmenuDivider1 = vDockmenuDivider1;
        this.vDockmenuFlowDockMenu = vDockmenuFlowDockMenu;
        this.vDockmenuFlowNativeMenu = vDockmenuFlowNativeMenu;
        this.vDockmenuFlowRecyclerview = vDockmenuFlowRecyclerview;
        this.vDockmenuImageLoading = vDockmenuImageLoading;
        this.vDockmenuImageNativeMenuMore = vDockmenuImageNativeMenuMore;
        this.vDockmenuImageNativeMenuNotiNew = vDockmenuImageNativeMenuNotiNew;
        this.vDockmenuImageNativeMenuRemote = vDockmenuImageNativeMenuRemote;
        this.vDockmenuImageNativeMenuSetting = vDockmenuImageNativeMenuSetting;
        this.vDockmenuImageWebMenuSearch = vDockmenuImageWebMenuSearch;
        this.vDockmenuImageWifi = vDockmenuImageWifi;
        this.vDockmenuIndicator = vDockmenuIndicator;
        this.vDockmenuIndicatorIconSearch = vDockmenuIndicatorIconSearch;
        this.vDockmenuIndicatorIconSetting = vDockmenuIndicatorIconSetting;
        this.vDockmenuIndicatorImageBar = vDockmenuIndicatorImageBar;
        this.vDockmenuLayoutDockMenuIndicator = vDockmenuLayoutDockMenuIndicator;
        this.vDockmenuLoading = vDockmenuLoading;
        this.vDockmenuMain = vDockmenuMain;
        this.vDockmenuRecyclerview = vDockmenuRecyclerview;
        this.vDockmenuTextWebMenuSearch = vDockmenuTextWebMenuSearch;
    }

    @NonNull
    public static VDockMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; attachToRoot decides whether the tree is added
        // to root, or whether root only supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.v_dock_menu, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static VDockMenuBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object component) {
        // inflateInternal inflates R.layout.v_dock_menu and returns the binding the library builds
        // for it.
        return ViewDataBinding.<VDockMenuBinding>inflateInternal(
                inflater, R.layout.v_dock_menu, root, attachToRoot, component);
    }

    @NonNull
    public static VDockMenuBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Same as the two-argument form with the default component; the result is detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.v_dock_menu, null, false, component)
     */
    @NonNull
    @Deprecated
    public static VDockMenuBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with false creates the tree detached, with no container layout params.
        return ViewDataBinding.<VDockMenuBinding>inflateInternal(
                inflater, R.layout.v_dock_menu, null, false, component);
    }

    public static VDockMenuBinding bind(@NonNull View view) {
        // Delegates to the two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static VDockMenuBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The layout id tells the library which binding to create for the view, and the cast
        // narrows it to this type.
        return (VDockMenuBinding)bind(component, view, R.layout.v_dock_menu);
    }

    /**
     * The shown implementation only stores the reference in mDockMenuSettingItem, which the getter
     * returns.
     */
    public abstract void setDockMenuSettingItem(@Nullable DockMenuItem DockMenuSettingItem);

    @Nullable
    public DockMenuItem getDockMenuSettingItem() {
        return mDockMenuSettingItem;
    }

    /**
     * Null until the setter is called; Bindable lets the library assign this property an id.
     */
    @Bindable
    @Nullable
    protected DockMenuItem mDockMenuSettingItem;

    /**
     * Stored in the same way as the setting item, into mDockMenuSearchItem.
     */
    public abstract void setDockMenuSearchItem(@Nullable DockMenuItem DockMenuSearchItem);

    @Nullable
    public DockMenuItem getDockMenuSearchItem() {
        return mDockMenuSearchItem;
    }

    /**
     * Null until setDockMenuSearchItem is called.
     */
    @Bindable
    @Nullable
    protected DockMenuItem mDockMenuSearchItem;
}

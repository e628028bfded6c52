/*
 * Gives typed access to the views of the v_delete_app_item layout. These are a ConstraintLayout,
 * four image views and three text views. No data variables are declared, so the class only hands
 * these views to callers. The inflate overloads create the tree from the layout and the bind
 * overloads wrap an existing one. Overloads without a component pass DataBindingUtil's default
 * component.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;

public abstract class VDeleteAppItemBinding
        extends ViewDataBinding {
    /**
     * A child container, not the root; the implementation takes it from slot 1 and keeps the root
     * separately.
     */
    @NonNull
    public final ConstraintLayout dlItemAppImg;
    @NonNull
    public final ImageView vDeleteImg;
    @NonNull
    public final TextView vDeleteText;
    @NonNull
    public final ImageView vItemAppImg;
    @NonNull
    public final TextView vItemAppName;
    @NonNull
    public final TextView vItemAppVolume;
    @NonNull
    public final ImageView vItemFocusedDim;

    /**
     * Parameters follow the field order. The implementation picks each view from its own slot,
     * which differs from this order.
     */
    protected VDeleteAppItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout dlItemAppImg, ImageView vDeleteImg, TextView vDeleteText, ImageView vItemAppImg,
            TextView vItemAppName, TextView vItemAppVolume, ImageView vItemFocusedDim) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dlItemAppImg = dlItemAppImg;
        this.vDeleteImg = vDeleteImg;
        this.vDeleteText = vDeleteText;
        this.vItemAppImg = vItemAppImg;
        this.vItemAppName = vItemAppName;
        this.vItemAppVolume = vItemAppVolume;
        this.vItemFocusedDim = vItemFocusedDim;
    }

    @NonNull
    public static VDeleteAppItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.v_delete_app_item, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static VDeleteAppItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object component) {
        // Inflates R.layout.v_delete_app_item into root and adds it only if attachToRoot is true,
        // then returns the binding for it.
        return ViewDataBinding.<VDeleteAppItemBinding>inflateInternal(
                inflater, R.layout.v_delete_app_item, root, attachToRoot, component);
    }

    @NonNull
    public static VDeleteAppItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with the default component and gives a detached tree.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.v_delete_app_item, null, false, component)
     */
    @NonNull
    @Deprecated
    public static VDeleteAppItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with false creates the tree detached, with no layout params from a
        // container.
        return ViewDataBinding.<VDeleteAppItemBinding>inflateInternal(
                inflater, R.layout.v_delete_app_item, null, false, component);
    }

    public static VDeleteAppItemBinding bind(@NonNull View view) {
        // Delegates to the two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static VDeleteAppItemBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The layout id tells the library which binding class to create for the view, and the cast
        // narrows it to this type.
        return (VDeleteAppItemBinding)bind(component, view, R.layout.v_delete_app_item);
    }
}

/*
 * Gives typed access to the dock menu divider layout, whose single image view it exposes and which
 * has no data variables. The inflate overloads build a new tree from
 * R.layout.v_dockmenu_item_divider, either under a given parent or with none. bind wraps a view
 * already inflated from that layout. Each overload without a component supplies the default
 * binding component and forwards to its deprecated counterpart, so all paths reach inflateInternal
 * or ViewDataBinding.bind.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;

public abstract class VDockmenuItemDividerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView vDockmenuItemDividerImageview;

  protected VDockmenuItemDividerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView vDockmenuItemDividerImageview) {
    super(_bindingComponent, _root, _localFieldCount);
    // The divider image is the only view reference this binding keeps.
    this.vDockmenuItemDividerImageview = vDockmenuItemDividerImageview;
  }

  @NonNull
  public static VDockmenuItemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VDockmenuItemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout params and the caller adds the view
    // itself.
    return ViewDataBinding.<VDockmenuItemDividerBinding>inflateInternal(inflater, R.layout.v_dockmenu_item_divider, root, attachToRoot, component);
  }

  @NonNull
  public static VDockmenuItemDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VDockmenuItemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout params are not resolved against any container.
    return ViewDataBinding.<VDockmenuItemDividerBinding>inflateInternal(inflater, R.layout.v_dockmenu_item_divider, null, false, component);
  }

  public static VDockmenuItemDividerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VDockmenuItemDividerBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from v_dockmenu_item_divider for the cast to hold.
    return (VDockmenuItemDividerBinding)bind(component, view, R.layout.v_dockmenu_item_divider);
  }
}

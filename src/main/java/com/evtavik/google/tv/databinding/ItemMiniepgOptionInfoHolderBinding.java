/*
 * Inflates or binds item_miniepg_option_info_holder, a layout with no id views or variables, so
 * callers get only its root. The overloads without a component pass DataBindingUtil's default
 * component. Every overload ends in inflateInternal or bind with this one layout id.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.evtavik.google.tv.R;

/**
 * Binding for item_miniepg_option_info_holder; only its root is used.
 */
public abstract class ItemMiniepgOptionInfoHolderBinding extends ViewDataBinding {
  /**
   * Zero views beyond the root; only the component, the root and the field count are passed on.
   */
  protected ItemMiniepgOptionInfoHolderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemMiniepgOptionInfoHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the view is added to root or only takes layout params from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMiniepgOptionInfoHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding class inflateInternal returns.
    return ViewDataBinding.<ItemMiniepgOptionInfoHolderBinding>inflateInternal(inflater, R.layout.item_miniepg_option_info_holder, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMiniepgOptionInfoHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMiniepgOptionInfoHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, the caller must add the returned root to a container.
    return ViewDataBinding.<ItemMiniepgOptionInfoHolderBinding>inflateInternal(inflater, R.layout.item_miniepg_option_info_holder, null, false, component);
  }

  public static ItemMiniepgOptionInfoHolderBinding bind(@NonNull View view) {
    // Uses the default component, the same as inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMiniepgOptionInfoHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // view must come from item_miniepg_option_info_holder, or the cast fails.
    return (ItemMiniepgOptionInfoHolderBinding)bind(component, view, R.layout.item_miniepg_option_info_holder);
  }
}

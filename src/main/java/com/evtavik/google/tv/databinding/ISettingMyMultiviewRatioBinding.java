/*
 * Inflates or binds i_setting_my_multiview_ratio and returns this binding type. The layout exposes
 * no views or variables, so callers reach only the root. Every overload ends in inflateInternal or
 * bind with the same layout id, and the overloads without a component pass DataBindingUtil's
 * default one.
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
 * Binding for i_setting_my_multiview_ratio; only its root is used.
 */
public abstract class ISettingMyMultiviewRatioBinding extends ViewDataBinding {
  protected ISettingMyMultiviewRatioBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ISettingMyMultiviewRatioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the new view is added to root or only takes layout params from
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ISettingMyMultiviewRatioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal builds the binding that matches the layout id, which is what makes the
    // return type hold.
    return ViewDataBinding.<ISettingMyMultiviewRatioBinding>inflateInternal(inflater, R.layout.i_setting_my_multiview_ratio, root, attachToRoot, component);
  }

  @NonNull
  public static ISettingMyMultiviewRatioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ISettingMyMultiviewRatioBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the caller must add the returned root view to a container itself.
    return ViewDataBinding.<ISettingMyMultiviewRatioBinding>inflateInternal(inflater, R.layout.i_setting_my_multiview_ratio, null, false, component);
  }

  public static ISettingMyMultiviewRatioBinding bind(@NonNull View view) {
    // Uses the default component, the same as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ISettingMyMultiviewRatioBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from i_setting_my_multiview_ratio, or the cast fails.
    return (ISettingMyMultiviewRatioBinding)bind(component, view, R.layout.i_setting_my_multiview_ratio);
  }
}

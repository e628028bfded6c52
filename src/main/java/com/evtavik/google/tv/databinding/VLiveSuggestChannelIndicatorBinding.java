/*
 * Defines the typed handle for the v_live_suggest_channel_indicator layout. It has no view fields
 * and no variables, so its root view, reached through the base class, is all it offers. Every
 * inflate and bind overload resolves a component and ends in ViewDataBinding with the same layout
 * id.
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
 * Binding for v_live_suggest_channel_indicator, the hint that the suggested channels open downwards; only its root is used.
 */
public abstract class VLiveSuggestChannelIndicatorBinding extends ViewDataBinding {
  /**
   * Passes the local field count through unchanged. The concrete class passes 0 because nothing
   * here is observed.
   */
  protected VLiveSuggestChannelIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * With attachToRoot true the inflated tree is added to root. With false, root only supplies
   * layout params.
   */
  @NonNull
  public static VLiveSuggestChannelIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload and the parentless one are the two places the layout id is used for inflating,
   * so a renamed layout must change both.
   */
  @NonNull
  @Deprecated
  public static VLiveSuggestChannelIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VLiveSuggestChannelIndicatorBinding>inflateInternal(inflater, R.layout.v_live_suggest_channel_indicator, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is not attached to any view.
   */
  @NonNull
  public static VLiveSuggestChannelIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLiveSuggestChannelIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VLiveSuggestChannelIndicatorBinding>inflateInternal(inflater, R.layout.v_live_suggest_channel_indicator, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static VLiveSuggestChannelIndicatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VLiveSuggestChannelIndicatorBinding bind(@NonNull View view, @Nullable Object component) {
    return (VLiveSuggestChannelIndicatorBinding)bind(component, view, R.layout.v_live_suggest_channel_indicator);
  }
}

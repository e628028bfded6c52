/*
 * Defines the typed handle for the mini EPG sound layout. That layout nests two copies of the
 * menu-list layout, one for sound mode and one for sound timing, each exposed as a child binding.
 * The constructor stores each child and registers it with setContainedBinding so it has this
 * binding as its container. Every static inflate and bind overload ends in ViewDataBinding with
 * this layout id, and the concrete class supplies the two children in include order.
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
 * Binding for v_live_tv_mini_epg_option_sound: the mini EPG sound panel with its sound mode and sound timing lists.
 */
public abstract class VLiveTvMiniEpgOptionSoundBinding extends ViewDataBinding {
  /**
   * Binding of the included v_livetv_mini_epg_option_menu_list layout.
   */
  @NonNull
  public final VLivetvMiniEpgOptionMenuListBinding vLivetvMiniEpgOptionSoundMode;

  /**
   * Binding of the included v_livetv_mini_epg_option_menu_list layout.
   */
  @NonNull
  public final VLivetvMiniEpgOptionMenuListBinding vLivetvMiniEpgOptionSoundTiming;

  /**
   * Each child is registered right after it is stored, before any bind pass can run. The parameter
   * order must match the slot order 1 then 2 used by the concrete class.
   */
  protected VLiveTvMiniEpgOptionSoundBinding(Object _bindingComponent, View _root, int _localFieldCount, VLivetvMiniEpgOptionMenuListBinding vLivetvMiniEpgOptionSoundMode, VLivetvMiniEpgOptionMenuListBinding vLivetvMiniEpgOptionSoundTiming) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vLivetvMiniEpgOptionSoundMode = vLivetvMiniEpgOptionSoundMode;
    setContainedBinding(this.vLivetvMiniEpgOptionSoundMode);
    this.vLivetvMiniEpgOptionSoundTiming = vLivetvMiniEpgOptionSoundTiming;
    setContainedBinding(this.vLivetvMiniEpgOptionSoundTiming);
  }

  /**
   * Uses the default component. With attachToRoot false, root only supplies layout params and the
   * tree is not added to it.
   */
  @NonNull
  public static VLiveTvMiniEpgOptionSoundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload and the parentless one are the two places the layout id is used for inflating,
   * so a renamed layout must change both.
   */
  @NonNull
  @Deprecated
  public static VLiveTvMiniEpgOptionSoundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VLiveTvMiniEpgOptionSoundBinding>inflateInternal(inflater, R.layout.v_live_tv_mini_epg_option_sound, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is detached.
   */
  @NonNull
  public static VLiveTvMiniEpgOptionSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLiveTvMiniEpgOptionSoundBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VLiveTvMiniEpgOptionSoundBinding>inflateInternal(inflater, R.layout.v_live_tv_mini_epg_option_sound, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component. Both child
   * bindings are rebuilt from its included views.
   */
  public static VLiveTvMiniEpgOptionSoundBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VLiveTvMiniEpgOptionSoundBinding bind(@NonNull View view, @Nullable Object component) {
    return (VLiveTvMiniEpgOptionSoundBinding)bind(component, view, R.layout.v_live_tv_mini_epg_option_sound);
  }
}

/*
 * Defines the typed handle for the mini EPG setting layout. That layout nests three copies of the
 * same menu-list layout, and each copy is exposed as its own child binding. The constructor stores
 * each child and registers it with setContainedBinding, which links the child to this binding as
 * its container. The static inflate and bind overloads all resolve to ViewDataBinding with this
 * layout id, and the concrete class supplies the three children in include order.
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
 * Binding for v_live_tv_mini_epg_option_setting: the mini EPG setting panel with its guide, guide mark and registration lists.
 */
public abstract class VLiveTvMiniEpgOptionSettingBinding extends ViewDataBinding {
  /**
   * Binding of the included v_livetv_mini_epg_option_menu_list layout.
   */
  @NonNull
  public final VLivetvMiniEpgOptionMenuListBinding vLivetvMiniEpgOptionChannelGuide;

  /**
   * Binding of the included v_livetv_mini_epg_option_menu_list layout.
   */
  @NonNull
  public final VLivetvMiniEpgOptionMenuListBinding vLivetvMiniEpgOptionChannelGuideMark;

  /**
   * Binding of the included v_livetv_mini_epg_option_menu_list layout.
   */
  @NonNull
  public final VLivetvMiniEpgOptionMenuListBinding vLivetvMiniEpgOptionChannelRegistration;

  /**
   * Each child is registered right after it is stored, so all three have this binding as their
   * container before any bind pass runs. The parameter order must match the order the concrete
   * class passes slots 1 to 3.
   */
  protected VLiveTvMiniEpgOptionSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, VLivetvMiniEpgOptionMenuListBinding vLivetvMiniEpgOptionChannelGuide, VLivetvMiniEpgOptionMenuListBinding vLivetvMiniEpgOptionChannelGuideMark, VLivetvMiniEpgOptionMenuListBinding vLivetvMiniEpgOptionChannelRegistration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vLivetvMiniEpgOptionChannelGuide = vLivetvMiniEpgOptionChannelGuide;
    setContainedBinding(this.vLivetvMiniEpgOptionChannelGuide);
    this.vLivetvMiniEpgOptionChannelGuideMark = vLivetvMiniEpgOptionChannelGuideMark;
    setContainedBinding(this.vLivetvMiniEpgOptionChannelGuideMark);
    this.vLivetvMiniEpgOptionChannelRegistration = vLivetvMiniEpgOptionChannelRegistration;
    setContainedBinding(this.vLivetvMiniEpgOptionChannelRegistration);
  }

  /**
   * Uses the default component. With attachToRoot false, root only supplies layout params.
   */
  @NonNull
  public static VLiveTvMiniEpgOptionSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload and the parentless one are the two places the layout id is used for inflating,
   * so a renamed layout must change both.
   */
  @NonNull
  @Deprecated
  public static VLiveTvMiniEpgOptionSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VLiveTvMiniEpgOptionSettingBinding>inflateInternal(inflater, R.layout.v_live_tv_mini_epg_option_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is detached.
   */
  @NonNull
  public static VLiveTvMiniEpgOptionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLiveTvMiniEpgOptionSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VLiveTvMiniEpgOptionSettingBinding>inflateInternal(inflater, R.layout.v_live_tv_mini_epg_option_setting, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component. The three child
   * bindings are rebuilt from its included views.
   */
  public static VLiveTvMiniEpgOptionSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VLiveTvMiniEpgOptionSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (VLiveTvMiniEpgOptionSettingBinding)bind(component, view, R.layout.v_live_tv_mini_epg_option_setting);
  }
}

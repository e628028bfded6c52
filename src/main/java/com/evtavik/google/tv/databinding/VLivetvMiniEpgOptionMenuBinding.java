/*
 * Holds typed references to the mini EPG option menu: a button container and six included
 * option-button bindings for multiplex, setting, singlanguage, sound, subtext and tts. The
 * protected constructor stores each view or child binding and registers only the six button
 * bindings as contained bindings, so they are rebound with this one. The static inflate methods
 * create the views from layout v_livetv_mini_epg_option_menu, and the bind methods wrap a view
 * already inflated from it. The overloads without a component argument pass DataBindingUtil's
 * default component to the deprecated overloads that take one.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;

public abstract class VLivetvMiniEpgOptionMenuBinding extends ViewDataBinding {
  /**
   * A plain layout view, unlike the six fields below it, which are child bindings.
   */
  @NonNull
  public final LinearLayoutCompat btnLayout;

  @NonNull
  public final ILivetvMiniEpgOptionMenuButtonBinding multiplex;

  @NonNull
  public final ILivetvMiniEpgOptionMenuButtonBinding setting;

  @NonNull
  public final ILivetvMiniEpgOptionMenuButtonBinding singlanguage;

  @NonNull
  public final ILivetvMiniEpgOptionMenuButtonBinding sound;

  @NonNull
  public final ILivetvMiniEpgOptionMenuButtonBinding subtext;

  @NonNull
  public final ILivetvMiniEpgOptionMenuButtonBinding tts;

  /**
   * After the container, the six button bindings come in a fixed order. Since they share one type,
   * swapping two arguments compiles but attaches the wrong button to a field.
   */
  protected VLivetvMiniEpgOptionMenuBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayoutCompat btnLayout, ILivetvMiniEpgOptionMenuButtonBinding multiplex,
      ILivetvMiniEpgOptionMenuButtonBinding setting, ILivetvMiniEpgOptionMenuButtonBinding singlanguage,
      ILivetvMiniEpgOptionMenuButtonBinding sound, ILivetvMiniEpgOptionMenuButtonBinding subtext,
      ILivetvMiniEpgOptionMenuButtonBinding tts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLayout = btnLayout;
    this.multiplex = multiplex;
    // Registering each child binding makes the parent its owner for rebinds. btnLayout is a view
    // and is not registered.
    setContainedBinding(this.multiplex);
    this.setting = setting;
    setContainedBinding(this.setting);
    this.singlanguage = singlanguage;
    setContainedBinding(this.singlanguage);
    this.sound = sound;
    setContainedBinding(this.sound);
    this.subtext = subtext;
    setContainedBinding(this.subtext);
    this.tts = tts;
    setContainedBinding(this.tts);
  }

  @NonNull
  public static VLivetvMiniEpgOptionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLivetvMiniEpgOptionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the new layout is added under root, which may be null.
    return ViewDataBinding.<VLivetvMiniEpgOptionMenuBinding>inflateInternal(inflater, R.layout.v_livetv_mini_epg_option_menu, root, attachToRoot, component);
  }

  @NonNull
  public static VLivetvMiniEpgOptionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLivetvMiniEpgOptionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the inflated root is returned detached.
    return ViewDataBinding.<VLivetvMiniEpgOptionMenuBinding>inflateInternal(inflater, R.layout.v_livetv_mini_epg_option_menu, null, false, component);
  }

  public static VLivetvMiniEpgOptionMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VLivetvMiniEpgOptionMenuBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from v_livetv_mini_epg_option_menu for the cast to hold.
    return (VLivetvMiniEpgOptionMenuBinding)bind(component, view, R.layout.v_livetv_mini_epg_option_menu);
  }
}

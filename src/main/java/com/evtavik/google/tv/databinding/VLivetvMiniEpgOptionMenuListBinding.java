/*
 * Declares the typed handle for the option menu list layout, exposing its recycler view, two text
 * views and start guideline as final fields. Every inflate and bind entry point resolves to
 * inflateInternal or bind with the same layout id, and the shorter overloads first fill in the
 * default binding component from DataBindingUtil.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;

public abstract class VLivetvMiniEpgOptionMenuListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView menuRecyclerview;

  @NonNull
  public final TextView optionContext;

  @NonNull
  public final TextView optionTitle;

  @NonNull
  public final Guideline startGuide;

  /**
   * Only stores views the subclass has already mapped; the local field count tells the base class
   * how many observed fields it tracks.
   */
  protected VLivetvMiniEpgOptionMenuListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView menuRecyclerview, TextView optionContext,
      TextView optionTitle, Guideline startGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuRecyclerview = menuRecyclerview;
    this.optionContext = optionContext;
    this.optionTitle = optionTitle;
    this.startGuide = startGuide;
  }

  /**
   * When parent is given it supplies layout parameters for the new root, even if attachToParent is
   * false.
   */
  @NonNull
  public static VLivetvMiniEpgOptionMenuListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLivetvMiniEpgOptionMenuListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    return ViewDataBinding.<VLivetvMiniEpgOptionMenuListBinding>inflateInternal(inflater, R.layout.v_livetv_mini_epg_option_menu_list, parent, attachToParent, component);
  }

  @NonNull
  public static VLivetvMiniEpgOptionMenuListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLivetvMiniEpgOptionMenuListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the root gets no layout parameters from a
    // container.
    return ViewDataBinding.<VLivetvMiniEpgOptionMenuListBinding>inflateInternal(inflater, R.layout.v_livetv_mini_epg_option_menu_list, null, false, component);
  }

  public static VLivetvMiniEpgOptionMenuListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VLivetvMiniEpgOptionMenuListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one; the cast
    // assumes the view came from this layout id.
    return (VLivetvMiniEpgOptionMenuListBinding)bind(component, view, R.layout.v_livetv_mini_epg_option_menu_list);
  }
}

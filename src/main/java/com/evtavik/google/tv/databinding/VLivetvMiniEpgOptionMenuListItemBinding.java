/*
 * Declares the typed handle for one row of the option menu list: two images, a switch icon, a
 * switch background view, and sub and title text views, plus a holder variable that supplies the
 * row's data. The holder is kept in a bindable field that the subclass fills in setHolder and
 * getHolder reads back. All inflate and bind overloads resolve to the same row layout, with the
 * shorter ones supplying DataBindingUtil's default component.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.darkMode.SwitchBgView;
import com.evtavik.google.tv.common.ui.darkMode.SwitchIcon;
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenuHolder;

public abstract class VLivetvMiniEpgOptionMenuListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkImg;

  @NonNull
  public final SwitchIcon livetvMiniBgSwitch;

  @NonNull
  public final SwitchBgView livetvSwitchMotionBg;

  @NonNull
  public final ImageView rightImg;

  @NonNull
  public final TextView sub;

  @NonNull
  public final TextView title;

  /**
   * Marked bindable so a change to it can be announced as a property change; null until setHolder
   * is first called.
   */
  @Bindable
  protected MiniEpgOptionMenuHolder mHolder;

  protected VLivetvMiniEpgOptionMenuListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView checkImg, SwitchIcon livetvMiniBgSwitch,
      SwitchBgView livetvSwitchMotionBg, ImageView rightImg, TextView sub, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkImg = checkImg;
    this.livetvMiniBgSwitch = livetvMiniBgSwitch;
    this.livetvSwitchMotionBg = livetvSwitchMotionBg;
    this.rightImg = rightImg;
    this.sub = sub;
    this.title = title;
  }

  /**
   * Implementations store the holder and schedule a rebind; null is accepted, and the row then
   * binds with no title text.
   */
  public abstract void setHolder(@Nullable MiniEpgOptionMenuHolder holder);

  @Nullable
  public MiniEpgOptionMenuHolder getHolder() {
    return mHolder;
  }

  @NonNull
  public static VLivetvMiniEpgOptionMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLivetvMiniEpgOptionMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent, when given, supplies layout parameters for the row root even if it is not attached.
    return ViewDataBinding.<VLivetvMiniEpgOptionMenuListItemBinding>inflateInternal(inflater, R.layout.v_livetv_mini_epg_option_menu_list_item, parent, attachToParent, component);
  }

  @NonNull
  public static VLivetvMiniEpgOptionMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLivetvMiniEpgOptionMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VLivetvMiniEpgOptionMenuListItemBinding>inflateInternal(inflater, R.layout.v_livetv_mini_epg_option_menu_list_item, null, false, component);
  }

  public static VLivetvMiniEpgOptionMenuListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VLivetvMiniEpgOptionMenuListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a row view already inflated from this layout instead of inflating a new one.
    return (VLivetvMiniEpgOptionMenuListItemBinding)bind(component, view, R.layout.v_livetv_mini_epg_option_menu_list_item);
  }
}

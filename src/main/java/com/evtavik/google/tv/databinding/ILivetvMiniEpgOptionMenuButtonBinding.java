/*
 * Declares the abstract binding for the mini-EPG option menu button, exposing its layout, icon,
 * title and tooltip views. It also holds four bindable inputs: the menu type and three Res.Image
 * values named nor, foc and sel. The static inflate and bind methods build an instance from the
 * i_livetv_mini_epg_option_menu_button layout, and the concrete subclass implements the setters.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.SpeechBubbleView;
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu;
import com.evtavik.google.tv.res.Res;

public abstract class ILivetvMiniEpgOptionMenuButtonBinding extends ViewDataBinding {
  /**
   * The root layout of the button.
   */
  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * A SpeechBubbleView, exposed so callers can show or update the tooltip directly.
   */
  @NonNull
  public final SpeechBubbleView tooltipLayout;

  /**
   * Stored by setType; the subclass does not feed it into any view update.
   */
  @Bindable
  protected MiniEpgOptionMenu.MenuType mType;

  /**
   * The three images are always passed together to a single adapter call in the subclass.
   */
  @Bindable
  protected Res.Image mNor;

  @Bindable
  protected Res.Image mFoc;

  @Bindable
  protected Res.Image mSel;

  /**
   * Stores the views found in the inflated layout; they are final and fixed for the life of the
   * binding.
   */
  protected ILivetvMiniEpgOptionMenuButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout buttonLayout, ImageView icon, TextView title,
      SpeechBubbleView tooltipLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLayout = buttonLayout;
    this.icon = icon;
    this.title = title;
    this.tooltipLayout = tooltipLayout;
  }

  /**
   * Each abstract setter is implemented by the subclass, where all except setType also schedule a
   * rebind.
   */
  public abstract void setType(@Nullable MiniEpgOptionMenu.MenuType type);

  @Nullable
  public MiniEpgOptionMenu.MenuType getType() {
    return mType;
  }

  public abstract void setNor(@Nullable Res.Image nor);

  @Nullable
  public Res.Image getNor() {
    return mNor;
  }

  public abstract void setFoc(@Nullable Res.Image foc);

  @Nullable
  public Res.Image getFoc() {
    return mFoc;
  }

  public abstract void setSel(@Nullable Res.Image sel);

  @Nullable
  public Res.Image getSel() {
    return mSel;
  }

  @NonNull
  public static ILivetvMiniEpgOptionMenuButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component to the overload that inflates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ILivetvMiniEpgOptionMenuButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the fixed layout id, so the cast result is always this binding.
    return ViewDataBinding.<ILivetvMiniEpgOptionMenuButtonBinding>inflateInternal(inflater, R.layout.i_livetv_mini_epg_option_menu_button, root, attachToRoot, component);
  }

  @NonNull
  public static ILivetvMiniEpgOptionMenuButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ILivetvMiniEpgOptionMenuButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller adds the root view.
    return ViewDataBinding.<ILivetvMiniEpgOptionMenuButtonBinding>inflateInternal(inflater, R.layout.i_livetv_mini_epg_option_menu_button, null, false, component);
  }

  public static ILivetvMiniEpgOptionMenuButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ILivetvMiniEpgOptionMenuButtonBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only for a view inflated from this layout.
    return (ILivetvMiniEpgOptionMenuButtonBinding)bind(component, view, R.layout.i_livetv_mini_epg_option_menu_button);
  }
}

/*
 * Declares a typed holder for the views of the live wing indicator layout, along with the static
 * entry points that create it. The inflate and bind overloads pass R.layout.a_live_wing_indicator
 * to the data binding library. The library builds a concrete subclass, which finds each view and
 * passes it to the protected constructor. The public final fields then give callers direct access
 * to the views without lookups. The layout includes a suggest channel indicator, which is kept as
 * a nested binding and linked to this one so that both rebind together.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgBgView;

public abstract class ALiveWingIndicatorBinding extends ViewDataBinding {
  public final MiniEpgBgView fLiveWingIndicatorBgImageview;

  public final View fLiveWingIndicatorCircleImgLeft;

  public final View fLiveWingIndicatorCircleImgRight;

  public final ConstraintLayout fLiveWingIndicatorCircleLayoutLeft;

  public final ConstraintLayout fLiveWingIndicatorCircleLayoutRight;

  /**
   * Flow is a ConstraintLayout helper that lays out the views it references in a chain; it does
   * not contain them as children.
   */
  public final Flow fLiveWingIndicatorDockmenuFlowDockMenuIndicator;

  public final View fLiveWingIndicatorDockmenuIndicator;

  public final ImageView fLiveWingIndicatorDockmenuIndicatorIconSearch;

  public final ImageView fLiveWingIndicatorDockmenuIndicatorIconSetting;

  public final View fLiveWingIndicatorDockmenuIndicatorImageBar;

  /**
   * Group changes the visibility of all the views it references together, so hiding it hides each
   * referenced button.
   */
  public final Group fLiveWingIndicatorGroupBtn;

  public final ImageView fLiveWingIndicatorImageGuide;

  public final ImageView fLiveWingIndicatorImgLeft;

  public final ImageView fLiveWingIndicatorImgRight;

  public final ConstraintLayout fLiveWingIndicatorLayout;

  public final TextView fLiveWingIndicatorTextLeft;

  public final TextView fLiveWingIndicatorTextRight;

  /**
   * The constructor only stores views the subclass has already located, so arguments must arrive
   * in this exact order. Many share the View, ImageView or TextView type, so a swapped pair would
   * still compile but would wire the wrong views.
   */
  protected ALiveWingIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MiniEpgBgView fLiveWingIndicatorBgImageview, View fLiveWingIndicatorCircleImgLeft,
      View fLiveWingIndicatorCircleImgRight, ConstraintLayout fLiveWingIndicatorCircleLayoutLeft,
      ConstraintLayout fLiveWingIndicatorCircleLayoutRight,
      Flow fLiveWingIndicatorDockmenuFlowDockMenuIndicator,
      View fLiveWingIndicatorDockmenuIndicator,
      ImageView fLiveWingIndicatorDockmenuIndicatorIconSearch,
      ImageView fLiveWingIndicatorDockmenuIndicatorIconSetting,
      View fLiveWingIndicatorDockmenuIndicatorImageBar, Group fLiveWingIndicatorGroupBtn,
      ImageView fLiveWingIndicatorImageGuide, ImageView fLiveWingIndicatorImgLeft,
      ImageView fLiveWingIndicatorImgRight, ConstraintLayout fLiveWingIndicatorLayout,
      TextView fLiveWingIndicatorTextLeft, TextView fLiveWingIndicatorTextRight,
      VLiveSuggestChannelIndicatorBinding liveSuggestChannelIndicator) {
    // _localFieldCount is the number of observed fields the base class tracks; the subclass passes
    // 1, for the included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.fLiveWingIndicatorBgImageview = fLiveWingIndicatorBgImageview;
    this.fLiveWingIndicatorCircleImgLeft = fLiveWingIndicatorCircleImgLeft;
    this.fLiveWingIndicatorCircleImgRight = fLiveWingIndicatorCircleImgRight;
    this.fLiveWingIndicatorCircleLayoutLeft = fLiveWingIndicatorCircleLayoutLeft;
    this.fLiveWingIndicatorCircleLayoutRight = fLiveWingIndicatorCircleLayoutRight;
    this.fLiveWingIndicatorDockmenuFlowDockMenuIndicator = fLiveWingIndicatorDockmenuFlowDockMenuIndicator;
    this.fLiveWingIndicatorDockmenuIndicator = fLiveWingIndicatorDockmenuIndicator;
    this.fLiveWingIndicatorDockmenuIndicatorIconSearch = fLiveWingIndicatorDockmenuIndicatorIconSearch;
    this.fLiveWingIndicatorDockmenuIndicatorIconSetting = fLiveWingIndicatorDockmenuIndicatorIconSetting;
    this.fLiveWingIndicatorDockmenuIndicatorImageBar = fLiveWingIndicatorDockmenuIndicatorImageBar;
    this.fLiveWingIndicatorGroupBtn = fLiveWingIndicatorGroupBtn;
    this.fLiveWingIndicatorImageGuide = fLiveWingIndicatorImageGuide;
    this.fLiveWingIndicatorImgLeft = fLiveWingIndicatorImgLeft;
    this.fLiveWingIndicatorImgRight = fLiveWingIndicatorImgRight;
    this.fLiveWingIndicatorLayout = fLiveWingIndicatorLayout;
    this.fLiveWingIndicatorTextLeft = fLiveWingIndicatorTextLeft;
    this.fLiveWingIndicatorTextRight = fLiveWingIndicatorTextRight;
    this.liveSuggestChannelIndicator = liveSuggestChannelIndicator;
    // This must run after the field is assigned, because it is given the stored reference. It
    // makes this binding the container of the included one, so the child's rebinds are driven from
    // here.
    setContainedBinding(this.liveSuggestChannelIndicator);
  }

  /**
   * Uses the default component from DataBindingUtil. When attachToRoot is false, root only
   * supplies layout params and the view is not added to it.
   */
  public static ALiveWingIndicatorBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ALiveWingIndicatorBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout and returns the binding the library creates for it, cast
    // to this type.
    return ViewDataBinding.<ALiveWingIndicatorBinding>inflateInternal(inflater, R.layout.a_live_wing_indicator, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no container layout params until it is added
   * somewhere.
   */
  public static ALiveWingIndicatorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ALiveWingIndicatorBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ALiveWingIndicatorBinding>inflateInternal(inflater, R.layout.a_live_wing_indicator, null, false, component);
  }

  /**
   * The view passed in must be the root of an already inflated a_live_wing_indicator layout.
   */
  public static ALiveWingIndicatorBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ALiveWingIndicatorBinding bind(View view, Object component) {
    return (ALiveWingIndicatorBinding)bind(component, view, R.layout.a_live_wing_indicator);
  }

  /**
   * Nested binding for the included suggest channel layout; its views are reached through this
   * object rather than as fields here.
   */
  public final VLiveSuggestChannelIndicatorBinding liveSuggestChannelIndicator;
}

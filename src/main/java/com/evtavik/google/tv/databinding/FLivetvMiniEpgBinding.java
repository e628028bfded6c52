/*
 * Holds typed references to the views and nested bindings of the f_livetv_mini_epg layout. These
 * cover channel info, current and next program info, the left menu, option and sound settings, the
 * option menu list, a sound effect view, a suggest-channel indicator, a background view, two
 * icons, a tooltip, a dummy left view and four guidelines. Nine fields are bindings of included
 * layouts, and the constructor registers each with setContainedBinding right after storing it. The
 * shorter inflate and bind overloads supply DataBindingUtil.getDefaultComponent() and delegate to
 * forms that use R.layout.f_livetv_mini_epg.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.SpeechBubbleView;
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgBgView;

public abstract class FLivetvMiniEpgBinding extends ViewDataBinding {
  /**
   * Included-layout binding; its views are reached through its own fields, not through this class.
   */
  @NonNull
  public final VLiveSuggestChannelIndicatorBinding liveSuggestChannelIndicator;

  /**
   * Typed as MiniEpgBgView, so callers can use that class's methods without a cast.
   */
  @NonNull
  public final MiniEpgBgView livetvMiniBgImageview;

  /**
   * Guideline views only mark positions inside a ConstraintLayout and draw nothing.
   */
  @NonNull
  public final Guideline livetvMiniEpgBoxBottomGuidline;

  @NonNull
  public final Guideline livetvMiniEpgBoxTopGuidline;

  @NonNull
  public final ConstraintLayout livetvMiniEpgLayout;

  @NonNull
  public final ImageView livetvMiniEpgLeftIconImageview;

  @NonNull
  public final VLivetvMiniEpgLeftMenuBinding livetvMiniEpgLeftMenuView;

  @NonNull
  public final VLivetvMiniEpgOptionMenuListBinding livetvMiniEpgOptionMenuList;

  @NonNull
  public final Guideline livetvMiniEpgProgramInfoTopGuidline;

  @NonNull
  public final Guideline livetvMiniEpgRightDivideGuidline;

  @NonNull
  public final ImageView livetvMiniEpgRightIconImageview;

  @NonNull
  public final ISoundEffectViewBinding livetvMiniEpgSoundEffectView;

  /**
   * Typed as SpeechBubbleView rather than a plain layout, so its own methods are reachable
   * directly.
   */
  @NonNull
  public final SpeechBubbleView livetvMiniEpgTooltipLayout;

  @NonNull
  public final VLivetvMiniEpgChanInfoBinding vLivetvMiniEpgChanInfoView;

  /**
   * Declared as a plain View, so only base View operations are available on it without a cast.
   */
  @NonNull
  public final View vLivetvMiniEpgDummyLeft;

  @NonNull
  public final VLivetvMiniEpgNextProgramInfoBinding vLivetvMiniEpgNextProgramInfoView;

  @NonNull
  public final VLiveTvMiniEpgOptionSettingBinding vLivetvMiniEpgOption;

  @NonNull
  public final VLivetvMiniEpgProgramInfoBinding vLivetvMiniEpgProgramInfoView;

  @NonNull
  public final VLiveTvMiniEpgOptionSoundBinding vLivetvMiniEpgSound;

  /**
   * Argument order must match what the concrete subclass passes; swapping two arguments of the
   * same type, such as the four Guideline ones or the two ImageView ones, would compile but put
   * views in the wrong fields.
   */
  protected FLivetvMiniEpgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VLiveSuggestChannelIndicatorBinding liveSuggestChannelIndicator,
      MiniEpgBgView livetvMiniBgImageview, Guideline livetvMiniEpgBoxBottomGuidline,
      Guideline livetvMiniEpgBoxTopGuidline, ConstraintLayout livetvMiniEpgLayout,
      ImageView livetvMiniEpgLeftIconImageview, VLivetvMiniEpgLeftMenuBinding livetvMiniEpgLeftMenuView,
      VLivetvMiniEpgOptionMenuListBinding livetvMiniEpgOptionMenuList,
      Guideline livetvMiniEpgProgramInfoTopGuidline, Guideline livetvMiniEpgRightDivideGuidline,
      ImageView livetvMiniEpgRightIconImageview, ISoundEffectViewBinding livetvMiniEpgSoundEffectView,
      SpeechBubbleView livetvMiniEpgTooltipLayout,
      VLivetvMiniEpgChanInfoBinding vLivetvMiniEpgChanInfoView, View vLivetvMiniEpgDummyLeft,
      VLivetvMiniEpgNextProgramInfoBinding vLivetvMiniEpgNextProgramInfoView,
      VLiveTvMiniEpgOptionSettingBinding vLivetvMiniEpgOption,
      VLivetvMiniEpgProgramInfoBinding vLivetvMiniEpgProgramInfoView,
      VLiveTvMiniEpgOptionSoundBinding vLivetvMiniEpgSound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveSuggestChannelIndicator = liveSuggestChannelIndicator;
    // setContainedBinding makes this binding the container of the nested one, so the nested
    // binding's rebind requests are forwarded here instead of being scheduled separately.
    setContainedBinding(this.liveSuggestChannelIndicator);
    this.livetvMiniBgImageview = livetvMiniBgImageview;
    this.livetvMiniEpgBoxBottomGuidline = livetvMiniEpgBoxBottomGuidline;
    this.livetvMiniEpgBoxTopGuidline = livetvMiniEpgBoxTopGuidline;
    this.livetvMiniEpgLayout = livetvMiniEpgLayout;
    this.livetvMiniEpgLeftIconImageview = livetvMiniEpgLeftIconImageview;
    this.livetvMiniEpgLeftMenuView = livetvMiniEpgLeftMenuView;
    setContainedBinding(this.livetvMiniEpgLeftMenuView);
    this.livetvMiniEpgOptionMenuList = livetvMiniEpgOptionMenuList;
    setContainedBinding(this.livetvMiniEpgOptionMenuList);
    this.livetvMiniEpgProgramInfoTopGuidline = livetvMiniEpgProgramInfoTopGuidline;
    this.livetvMiniEpgRightDivideGuidline = livetvMiniEpgRightDivideGuidline;
    this.livetvMiniEpgRightIconImageview = livetvMiniEpgRightIconImageview;
    this.livetvMiniEpgSoundEffectView = livetvMiniEpgSoundEffectView;
    setContainedBinding(this.livetvMiniEpgSoundEffectView);
    this.livetvMiniEpgTooltipLayout = livetvMiniEpgTooltipLayout;
    this.vLivetvMiniEpgChanInfoView = vLivetvMiniEpgChanInfoView;
    setContainedBinding(this.vLivetvMiniEpgChanInfoView);
    this.vLivetvMiniEpgDummyLeft = vLivetvMiniEpgDummyLeft;
    this.vLivetvMiniEpgNextProgramInfoView = vLivetvMiniEpgNextProgramInfoView;
    setContainedBinding(this.vLivetvMiniEpgNextProgramInfoView);
    this.vLivetvMiniEpgOption = vLivetvMiniEpgOption;
    setContainedBinding(this.vLivetvMiniEpgOption);
    this.vLivetvMiniEpgProgramInfoView = vLivetvMiniEpgProgramInfoView;
    setContainedBinding(this.vLivetvMiniEpgProgramInfoView);
    this.vLivetvMiniEpgSound = vLivetvMiniEpgSound;
    // The last of the nine registrations; an included binding stored without this call would not
    // be tied to this container.
    setContainedBinding(this.vLivetvMiniEpgSound);
  }

  @NonNull
  public static FLivetvMiniEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the tree is inflated with root's layout rules and added to root
    // only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FLivetvMiniEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for its root, typed by the
    // explicit type argument.
    return ViewDataBinding.<FLivetvMiniEpgBinding>inflateInternal(inflater, R.layout.f_livetv_mini_epg, root, attachToRoot, component);
  }

  @NonNull
  public static FLivetvMiniEpgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FLivetvMiniEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false, so the caller must add the returned root to a container
    // itself.
    return ViewDataBinding.<FLivetvMiniEpgBinding>inflateInternal(inflater, R.layout.f_livetv_mini_epg, null, false, component);
  }

  public static FLivetvMiniEpgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FLivetvMiniEpgBinding bind(@NonNull View view, @Nullable Object component) {
    // Creates the binding over a view already inflated from f_livetv_mini_epg; the cast relies on
    // the layout id matching this class.
    return (FLivetvMiniEpgBinding)bind(component, view, R.layout.f_livetv_mini_epg);
  }
}

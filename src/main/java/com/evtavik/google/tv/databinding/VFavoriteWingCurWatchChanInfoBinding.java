/*
 * Gives typed access to the current-channel panel of the favorite wing. It exposes the panel's
 * container layouts, the favorite and now-playing flag images, the favorite icon, an image with
 * its scramble overlay and wrappers, two progress views, and three text views. It also holds one
 * bindable AVProgram variable, mProgramInfo. An instance comes from an inflate overload, which
 * builds R.layout.v_favorite_wing_cur_watch_chan_info, or from bind, which wraps an existing view
 * of that layout. The overloads without a component forward with the default binding component. A
 * concrete subclass supplies setProgramInfo and the logic that fills the views.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.google.tv.R;

public abstract class VFavoriteWingCurWatchChanInfoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCurrentChannelLayout;

  @NonNull
  public final ImageView vFavChannelBtn;

  @NonNull
  public final ImageView vFlagNowChannel;

  @NonNull
  public final ImageView vLiveWingItemLiveChannelIconFavor;

  @NonNull
  public final ImageView vLiveWingItemLiveChannelImgIgs;

  /**
   * Holds the image and its scramble overlay and is itself held by the FrameLayout wrapper, so
   * hiding either container hides the image too.
   */
  @NonNull
  public final ConstraintLayout vLiveWingItemLiveChannelLayoutIgs;

  @NonNull
  public final FrameLayout vLiveWingItemLiveChannelLayoutIgsWrapper;

  @NonNull
  public final View vLiveWingItemLiveChannelProgressViewTime;

  @NonNull
  public final TextView vLiveWingItemLiveChannelText;

  @NonNull
  public final TextView vLiveWingItemLiveChannelTextNum;

  @NonNull
  public final TextView vLiveWingItemLiveChannelTextTitle;

  @NonNull
  public final ImageView vLiveWingItemLiveChannelViewIgsScramble;

  @NonNull
  public final View vLiveWingItemLiveChannelViewProgressBg;

  /**
   * Backing field for the programInfo variable; getProgramInfo returns whatever setProgramInfo
   * last stored, or null before any call.
   */
  @Bindable
  protected AVProgram mProgramInfo;

  /**
   * The thirteen views must arrive in exactly this order, since each argument is assigned to the
   * field of the matching position.
   */
  protected VFavoriteWingCurWatchChanInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clCurrentChannelLayout, ImageView vFavChannelBtn,
      ImageView vFlagNowChannel, ImageView vLiveWingItemLiveChannelIconFavor,
      ImageView vLiveWingItemLiveChannelImgIgs,
      ConstraintLayout vLiveWingItemLiveChannelLayoutIgs,
      FrameLayout vLiveWingItemLiveChannelLayoutIgsWrapper,
      View vLiveWingItemLiveChannelProgressViewTime, TextView vLiveWingItemLiveChannelText,
      TextView vLiveWingItemLiveChannelTextNum, TextView vLiveWingItemLiveChannelTextTitle,
      ImageView vLiveWingItemLiveChannelViewIgsScramble,
      View vLiveWingItemLiveChannelViewProgressBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCurrentChannelLayout = clCurrentChannelLayout;
    this.vFavChannelBtn = vFavChannelBtn;
    this.vFlagNowChannel = vFlagNowChannel;
    this.vLiveWingItemLiveChannelIconFavor = vLiveWingItemLiveChannelIconFavor;
    this.vLiveWingItemLiveChannelImgIgs = vLiveWingItemLiveChannelImgIgs;
    this.vLiveWingItemLiveChannelLayoutIgs = vLiveWingItemLiveChannelLayoutIgs;
    this.vLiveWingItemLiveChannelLayoutIgsWrapper = vLiveWingItemLiveChannelLayoutIgsWrapper;
    this.vLiveWingItemLiveChannelProgressViewTime = vLiveWingItemLiveChannelProgressViewTime;
    this.vLiveWingItemLiveChannelText = vLiveWingItemLiveChannelText;
    this.vLiveWingItemLiveChannelTextNum = vLiveWingItemLiveChannelTextNum;
    this.vLiveWingItemLiveChannelTextTitle = vLiveWingItemLiveChannelTextTitle;
    this.vLiveWingItemLiveChannelViewIgsScramble = vLiveWingItemLiveChannelViewIgsScramble;
    this.vLiveWingItemLiveChannelViewProgressBg = vLiveWingItemLiveChannelViewProgressBg;
  }

  /**
   * The implementation decides whether a new program marks views dirty and schedules a rebind.
   */
  public abstract void setProgramInfo(@Nullable AVProgram programInfo);

  @Nullable
  public AVProgram getProgramInfo() {
    return mProgramInfo;
  }

  @NonNull
  public static VFavoriteWingCurWatchChanInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and forwards to the deprecated four-argument form, which
    // calls inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VFavoriteWingCurWatchChanInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot controls whether the new tree is added to root, and with false the parent only
    // supplies layout params.
    return ViewDataBinding.<VFavoriteWingCurWatchChanInfoBinding>inflateInternal(inflater, R.layout.v_favorite_wing_cur_watch_chan_info, root, attachToRoot, component);
  }

  @NonNull
  public static VFavoriteWingCurWatchChanInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must place the returned root in a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VFavoriteWingCurWatchChanInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VFavoriteWingCurWatchChanInfoBinding>inflateInternal(inflater, R.layout.v_favorite_wing_cur_watch_chan_info, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout with the default binding component.
   */
  public static VFavoriteWingCurWatchChanInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VFavoriteWingCurWatchChanInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for views inflated from v_favorite_wing_cur_watch_chan_info.
    return (VFavoriteWingCurWatchChanInfoBinding)bind(component, view, R.layout.v_favorite_wing_cur_watch_chan_info);
  }
}

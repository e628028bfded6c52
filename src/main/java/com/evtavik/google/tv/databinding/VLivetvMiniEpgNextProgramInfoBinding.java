/*
 * Holds typed references to the views of the mini EPG next-program panel: title, time text, time
 * view, an age text inside its own container, the outer layout and a top guideline. A subclass
 * supplies the views in a fixed order through the protected constructor, and the fields stay the
 * same afterwards. The static inflate methods create the views from layout
 * v_livetv_mini_epg_next_program_info. The bind methods wrap a view already inflated from that
 * layout, and the overloads without a component argument pass DataBindingUtil's default component.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;

public abstract class VLivetvMiniEpgNextProgramInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView livetvMiniEpgNextAgeTextview;

  @NonNull
  public final ConstraintLayout livetvMiniEpgNextAgeTextviewContainer;

  /**
   * This is the outer layout of the panel; the implementation fills this field from slot 0.
   */
  @NonNull
  public final ConstraintLayout livetvMiniEpgNextProgramLayout;

  @NonNull
  public final TextView livetvMiniEpgNextProgramTimeTextview;

  @NonNull
  public final View livetvMiniEpgNextProgramTimeView;

  @NonNull
  public final TextView livetvMiniEpgNextProgramTitleTextview;

  /**
   * A guideline is a layout helper and is not drawn, but it is kept here with the other views.
   */
  @NonNull
  public final Guideline topGuideline;

  /**
   * The order of the arguments sets which view lands in which field. Two TextView parameters sit
   * next to ConstraintLayout ones, so passing them in the wrong order still compiles but mixes up
   * the fields.
   */
  protected VLivetvMiniEpgNextProgramInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView livetvMiniEpgNextAgeTextview,
      ConstraintLayout livetvMiniEpgNextAgeTextviewContainer,
      ConstraintLayout livetvMiniEpgNextProgramLayout, TextView livetvMiniEpgNextProgramTimeTextview,
      View livetvMiniEpgNextProgramTimeView, TextView livetvMiniEpgNextProgramTitleTextview,
      Guideline topGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.livetvMiniEpgNextAgeTextview = livetvMiniEpgNextAgeTextview;
    this.livetvMiniEpgNextAgeTextviewContainer = livetvMiniEpgNextAgeTextviewContainer;
    this.livetvMiniEpgNextProgramLayout = livetvMiniEpgNextProgramLayout;
    this.livetvMiniEpgNextProgramTimeTextview = livetvMiniEpgNextProgramTimeTextview;
    this.livetvMiniEpgNextProgramTimeView = livetvMiniEpgNextProgramTimeView;
    this.livetvMiniEpgNextProgramTitleTextview = livetvMiniEpgNextProgramTitleTextview;
    this.topGuideline = topGuideline;
  }

  @NonNull
  public static VLivetvMiniEpgNextProgramInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLivetvMiniEpgNextProgramInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is typed by the generic argument. If attachToRoot is true, the new layout is
    // added under root.
    return ViewDataBinding.<VLivetvMiniEpgNextProgramInfoBinding>inflateInternal(inflater, R.layout.v_livetv_mini_epg_next_program_info, root, attachToRoot, component);
  }

  @NonNull
  public static VLivetvMiniEpgNextProgramInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLivetvMiniEpgNextProgramInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a parent itself.
    return ViewDataBinding.<VLivetvMiniEpgNextProgramInfoBinding>inflateInternal(inflater, R.layout.v_livetv_mini_epg_next_program_info, null, false, component);
  }

  public static VLivetvMiniEpgNextProgramInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VLivetvMiniEpgNextProgramInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must have been inflated from v_livetv_mini_epg_next_program_info for the cast to
    // succeed.
    return (VLivetvMiniEpgNextProgramInfoBinding)bind(component, view, R.layout.v_livetv_mini_epg_next_program_info);
  }
}

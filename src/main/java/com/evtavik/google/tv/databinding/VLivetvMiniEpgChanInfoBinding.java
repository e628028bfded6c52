/*
 * Gives typed access to the nine views of v_livetv_mini_epg_chan_info, held in final fields that
 * the protected constructor sets once. inflate builds a new tree from
 * R.layout.v_livetv_mini_epg_chan_info, and bind wraps an existing root of that layout. Both leave
 * it to ViewDataBinding to create the concrete binding for the layout. The overloads without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.main.MarqueeTextView;

/**
 * Binding for v_livetv_mini_epg_chan_info, the channel column of the mini EPG.
 */
public abstract class VLivetvMiniEpgChanInfoBinding extends ViewDataBinding {
  /**
   * A plain View, so anything beyond View needs a cast by the caller.
   */
  @NonNull
  public final View livetvMiniEpgChannelBg;

  @NonNull
  public final ImageView livetvMiniEpgChannelIconImageview;

  @NonNull
  public final ImageView livetvMiniEpgChannelImageImageview;

  @NonNull
  public final TextView livetvMiniEpgChannelNumberTextview;

  @NonNull
  public final ImageView livetvMiniEpgChannelPreferIconImageview;

  /**
   * Typed as MarqueeTextView from com.evtavik.google.tv.main. The matching view in the layout must
   * be of that class, or the cast into this field fails when the binding is built.
   */
  @NonNull
  public final MarqueeTextView livetvMiniEpgChannelTextMarqueeTextview;

  /**
   * A plain TextView that sits next to the marquee field above; each is found by its own id.
   */
  @NonNull
  public final TextView livetvMiniEpgChannelTextTextview;

  @NonNull
  public final ImageView livetvMiniEpgDownIconImageview;

  @NonNull
  public final ImageView livetvMiniEpgUpIconImageview;

  /**
   * Parameters follow the field declaration order. _localFieldCount is passed to ViewDataBinding
   * as the number of observable fields it watches.
   */
  protected VLivetvMiniEpgChanInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, View livetvMiniEpgChannelBg, ImageView livetvMiniEpgChannelIconImageview, ImageView livetvMiniEpgChannelImageImageview, TextView livetvMiniEpgChannelNumberTextview, ImageView livetvMiniEpgChannelPreferIconImageview, MarqueeTextView livetvMiniEpgChannelTextMarqueeTextview, TextView livetvMiniEpgChannelTextTextview, ImageView livetvMiniEpgDownIconImageview, ImageView livetvMiniEpgUpIconImageview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.livetvMiniEpgChannelBg = livetvMiniEpgChannelBg;
    this.livetvMiniEpgChannelIconImageview = livetvMiniEpgChannelIconImageview;
    this.livetvMiniEpgChannelImageImageview = livetvMiniEpgChannelImageImageview;
    this.livetvMiniEpgChannelNumberTextview = livetvMiniEpgChannelNumberTextview;
    this.livetvMiniEpgChannelPreferIconImageview = livetvMiniEpgChannelPreferIconImageview;
    this.livetvMiniEpgChannelTextMarqueeTextview = livetvMiniEpgChannelTextMarqueeTextview;
    this.livetvMiniEpgChannelTextTextview = livetvMiniEpgChannelTextTextview;
    this.livetvMiniEpgDownIconImageview = livetvMiniEpgDownIconImageview;
    this.livetvMiniEpgUpIconImageview = livetvMiniEpgUpIconImageview;
  }

  /**
   * Uses the default component. A non-null root gives layout parameters, and attachToRoot also
   * adds the tree to it.
   */
  @NonNull
  public static VLivetvMiniEpgChanInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLivetvMiniEpgChanInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated, and component is passed on to the binding.
    return ViewDataBinding.<VLivetvMiniEpgChanInfoBinding>inflateInternal(inflater, R.layout.v_livetv_mini_epg_chan_info, root, attachToRoot, component);
  }

  /**
   * Inflated without a parent, so the root has no container layout parameters until it is added
   * somewhere.
   */
  @NonNull
  public static VLivetvMiniEpgChanInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLivetvMiniEpgChanInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<VLivetvMiniEpgChanInfoBinding>inflateInternal(inflater, R.layout.v_livetv_mini_epg_chan_info, null, false, component);
  }

  /**
   * The view should be the root of v_livetv_mini_epg_chan_info, whose layout tag ViewDataBinding
   * uses to choose the binding class.
   */
  public static VLivetvMiniEpgChanInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VLivetvMiniEpgChanInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast from the general binding type that ViewDataBinding.bind returns.
    return (VLivetvMiniEpgChanInfoBinding)bind(component, view, R.layout.v_livetv_mini_epg_chan_info);
  }
}

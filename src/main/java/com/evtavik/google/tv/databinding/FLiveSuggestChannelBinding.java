/*
 * Holds typed references to the views of the f_live_suggest_channel layout: two recycler views, an
 * exit image and text, two guidelines and the root constraint layout. The static inflate overloads
 * build that layout, and bind wraps a tree that has already been inflated. Each shorter overload
 * adds DataBindingUtil.getDefaultComponent() and hands off to the deprecated form that takes a
 * component. Beyond calling super, the protected constructor only stores the views a subclass
 * passes in, so the subclass decides which inflated view ends up in which field.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;

public abstract class FLiveSuggestChannelBinding extends ViewDataBinding {
  @NonNull
  public final Guideline endGuidline;

  @NonNull
  public final Guideline startGuidline;

  @NonNull
  public final RecyclerView vLiveSuggestChannelContentsRecyclerview;

  @NonNull
  public final ImageView vLiveSuggestChannelImgExit;

  @NonNull
  public final ConstraintLayout vLiveSuggestChannelLayout;

  @NonNull
  public final RecyclerView vLiveSuggestChannelMenuRecyclerview;

  @NonNull
  public final TextView vLiveSuggestChannelTextExit;

  protected FLiveSuggestChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline endGuidline, Guideline startGuidline,
      RecyclerView vLiveSuggestChannelContentsRecyclerview, ImageView vLiveSuggestChannelImgExit,
      ConstraintLayout vLiveSuggestChannelLayout, RecyclerView vLiveSuggestChannelMenuRecyclerview,
      TextView vLiveSuggestChannelTextExit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endGuidline = endGuidline;
    this.startGuidline = startGuidline;
    this.vLiveSuggestChannelContentsRecyclerview = vLiveSuggestChannelContentsRecyclerview;
    this.vLiveSuggestChannelImgExit = vLiveSuggestChannelImgExit;
    this.vLiveSuggestChannelLayout = vLiveSuggestChannelLayout;
    this.vLiveSuggestChannelMenuRecyclerview = vLiveSuggestChannelMenuRecyclerview;
    this.vLiveSuggestChannelTextExit = vLiveSuggestChannelTextExit;
  }

  @NonNull
  public static FLiveSuggestChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters, or none when root is null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FLiveSuggestChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FLiveSuggestChannelBinding>inflateInternal(inflater, R.layout.f_live_suggest_channel, root, attachToRoot, component);
  }

  @NonNull
  public static FLiveSuggestChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FLiveSuggestChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root has no layout parameters until the caller adds it
    // to a container.
    return ViewDataBinding.<FLiveSuggestChannelBinding>inflateInternal(inflater, R.layout.f_live_suggest_channel, null, false, component);
  }

  public static FLiveSuggestChannelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FLiveSuggestChannelBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must already hold this layout's tree; the base bind returns a generic binding,
    // which is narrowed to this type here.
    return (FLiveSuggestChannelBinding)bind(component, view, R.layout.f_live_suggest_channel);
  }
}

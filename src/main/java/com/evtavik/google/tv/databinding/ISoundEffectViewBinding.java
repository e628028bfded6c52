/*
 * Inflates or binds i_sound_effect_view and exposes its one text view as a final field. The
 * inflate overloads without a component pass DataBindingUtil's default one, and all of them end in
 * inflateInternal with this layout id. bind wraps a view that was already inflated from the same
 * layout.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.evtavik.google.tv.R;

/**
 * Binding for i_sound_effect_view, the sound effect state line of the mini EPG.
 */
public abstract class ISoundEffectViewBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from slot 1 of the Impl's bindings array.
   */
  @NonNull
  public final TextView iSoundEffectText;

  /**
   * The Impl class passes the text view cast from its bindings array, so the field is of the type
   * the layout declares.
   */
  protected ISoundEffectViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView iSoundEffectText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iSoundEffectText = iSoundEffectText;
  }

  @NonNull
  public static ISoundEffectViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ISoundEffectViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id makes inflateInternal return the binding that matches this class.
    return ViewDataBinding.<ISoundEffectViewBinding>inflateInternal(inflater, R.layout.i_sound_effect_view, root, attachToRoot, component);
  }

  @NonNull
  public static ISoundEffectViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ISoundEffectViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is used, so the caller attaches the returned root itself.
    return ViewDataBinding.<ISoundEffectViewBinding>inflateInternal(inflater, R.layout.i_sound_effect_view, null, false, component);
  }

  public static ISoundEffectViewBinding bind(@NonNull View view) {
    // Uses the default component, the same as inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ISoundEffectViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails unless view was inflated from i_sound_effect_view.
    return (ISoundEffectViewBinding)bind(component, view, R.layout.i_sound_effect_view);
  }
}

/*
 * Declares the typed view holder for the mini-EPG program-info layout: one final field for each
 * view the layout gives an id to, including a nested binding for the included option menu. Every
 * static factory funnels into the data-binding runtime using this layout's resource id. The
 * inflate overloads create a new view tree, and bind attaches to a view that already exists. The
 * concrete subclass resolves the views and passes them up through the protected constructor.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.darkMode.SwitchIcon;
import com.evtavik.google.tv.main.MarqueeTextView;

public abstract class VLivetvMiniEpgProgramInfoBinding extends ViewDataBinding {

    @NonNull
    public final ImageView livetvMiniEpgAgeIconImageview;

    @NonNull
    public final TextView livetvMiniEpgAgeTextview;

    @NonNull
    public final ConstraintLayout livetvMiniEpgAgeTextviewContainer;

    @NonNull
    public final TextView livetvMiniEpgNowTextTextview;

    /**
     * Holds a full binding for the included option-menu layout rather than a single view, so
     * callers reach its views through this field.
     */
    @NonNull
    public final VLivetvMiniEpgOptionMenuBinding livetvMiniEpgOptionMenu;

    @NonNull
    public final ImageView livetvMiniEpgProgramAlarmImageview;

    @NonNull
    public final SwitchIcon livetvMiniEpgProgramAlarmSwitch;

    @NonNull
    public final TextView livetvMiniEpgProgramAlarmTextview;

    @NonNull
    public final TextView livetvMiniEpgProgramInfoTextview;

    @NonNull
    public final ImageView livetvMiniEpgProgramLockImageview;

    @NonNull
    public final SeekBar livetvMiniEpgProgramTimeSeekbar;

    @NonNull
    public final TextView livetvMiniEpgProgramTimeTextview;

    @NonNull
    public final MarqueeTextView livetvMiniEpgProgramTitleTextview;

    /**
     * Receives the views already resolved by the concrete subclass. The local field count tells
     * the base class how many observable fields it must watch.
     */
    protected VLivetvMiniEpgProgramInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView livetvMiniEpgAgeIconImageview, TextView livetvMiniEpgAgeTextview,
        ConstraintLayout livetvMiniEpgAgeTextviewContainer, TextView livetvMiniEpgNowTextTextview,
        VLivetvMiniEpgOptionMenuBinding livetvMiniEpgOptionMenu, ImageView livetvMiniEpgProgramAlarmImageview,
        SwitchIcon livetvMiniEpgProgramAlarmSwitch, TextView livetvMiniEpgProgramAlarmTextview,
        TextView livetvMiniEpgProgramInfoTextview, ImageView livetvMiniEpgProgramLockImageview,
        SeekBar livetvMiniEpgProgramTimeSeekbar, TextView livetvMiniEpgProgramTimeTextview,
        MarqueeTextView livetvMiniEpgProgramTitleTextview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.livetvMiniEpgAgeIconImageview = livetvMiniEpgAgeIconImageview;
        this.livetvMiniEpgAgeTextview = livetvMiniEpgAgeTextview;
        this.livetvMiniEpgAgeTextviewContainer = livetvMiniEpgAgeTextviewContainer;
        this.livetvMiniEpgNowTextTextview = livetvMiniEpgNowTextTextview;
        this.livetvMiniEpgOptionMenu = livetvMiniEpgOptionMenu;
        // Registers this binding as the container of the included option-menu binding, so the
        // child is tied to this parent binding.
        setContainedBinding(this.livetvMiniEpgOptionMenu);
        this.livetvMiniEpgProgramAlarmImageview = livetvMiniEpgProgramAlarmImageview;
        this.livetvMiniEpgProgramAlarmSwitch = livetvMiniEpgProgramAlarmSwitch;
        this.livetvMiniEpgProgramAlarmTextview = livetvMiniEpgProgramAlarmTextview;
        this.livetvMiniEpgProgramInfoTextview = livetvMiniEpgProgramInfoTextview;
        this.livetvMiniEpgProgramLockImageview = livetvMiniEpgProgramLockImageview;
        this.livetvMiniEpgProgramTimeSeekbar = livetvMiniEpgProgramTimeSeekbar;
        this.livetvMiniEpgProgramTimeTextview = livetvMiniEpgProgramTimeTextview;
        this.livetvMiniEpgProgramTitleTextview = livetvMiniEpgProgramTitleTextview;
    }

    /**
     * Uses whatever component was set globally through DataBindingUtil. That component may be null
     * when none was registered.
     */
    @NonNull
    public static VLivetvMiniEpgProgramInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VLivetvMiniEpgProgramInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters, and the returned view is
        // not added to it.
        return ViewDataBinding.<VLivetvMiniEpgProgramInfoBinding>inflateInternal(inflater, R.layout.v_livetv_mini_epg_program_info, root, attachToRoot, component);
    }

    @NonNull
    public static VLivetvMiniEpgProgramInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VLivetvMiniEpgProgramInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes a null parent and no attachment, so the inflated tree has no layout parameters
        // from a parent until the caller adds it.
        return ViewDataBinding.<VLivetvMiniEpgProgramInfoBinding>inflateInternal(inflater, R.layout.v_livetv_mini_epg_program_info, null, false, component);
    }

    /**
     * For a view already inflated from v_livetv_mini_epg_program_info; a view from another layout
     * will fail at the binding lookup.
     */
    @NonNull
    public static VLivetvMiniEpgProgramInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VLivetvMiniEpgProgramInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // The runtime looks up the binding by layout id, and the cast relies on that id mapping to
        // this class.
        return (VLivetvMiniEpgProgramInfoBinding)bind(component, view, R.layout.v_livetv_mini_epg_program_info);
    }
}

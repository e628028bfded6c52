/*
 * Binds a mini EPG channel-info row that shows a channel background, icons, number, text and
 * up/down arrow images. The constructor collects the views into a slot array, passes them to the
 * parent by position, then calls invalidateAll to schedule a first rebind. That rebind runs
 * executeBindings, which reads and clears the dirty flags under the instance lock. While bit 0x1
 * is set, it gives the two arrow images their drawables through FCDBAdapter.setResBackground.
 */
package com.evtavik.google.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter;
import com.evtavik.google.tv.res.Res;

public class VLivetvMiniEpgChanInfoBindingImpl extends VLivetvMiniEpgChanInfoBinding {

    /**
     * Null means the layout has no included sub-layouts, so mapBindings fills the slot array with
     * plain views only.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills. For example, the
        // channel background id goes to slot 3, and the constructor passes bindings[3] as the
        // first view argument. Slot 0 is the root, and slots 1 and 2 (the arrow images) are not
        // listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.livetv_mini_epg_channel_bg, 3);
        sViewsWithIds.put(com.evtavik.tv.R.id.livetv_mini_epg_channel_prefer_icon_imageview, 4);
        sViewsWithIds.put(R.id.livetv_mini_epg_channel_icon_imageview, 5);
        sViewsWithIds.put(R.id.livetv_mini_epg_channel_number_textview, 6);
        sViewsWithIds.put(R.id.livetv_mini_epg_channel_image_imageview, 7);
        sViewsWithIds.put(R.id.livetv_mini_epg_channel_text_marquee_textview, 8);
        sViewsWithIds.put(R.id.livetv_mini_epg_channel_text_textview, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public VLivetvMiniEpgChanInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 is one more than the highest slot used (9), so the array is long enough for
        // the bindings[9] read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private VLivetvMiniEpgChanInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. The casts must follow
        // the parent constructor's parameter order, not the slot order.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (com.evtavik.google.tv.main.MarqueeTextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // The root and the two arrow images are the views whose tags are reset to null after
        // mapping.
        this.livetvMiniEpgDownIconImageview.setTag(null);
        this.livetvMiniEpgUpIconImageview.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves bit 0x1 set and requests a rebind, so the arrow drawables are applied on the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the same lock that executeBindings uses to read and clear it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and then zeroed inside the lock, so any flag set while the bindings
        // run waits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll (or the all-ones starting value) sets bit 0x1, so the arrow drawables
        // are applied on the first bind and again after each invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            FCDBAdapter.setResBackground(this.livetvMiniEpgDownIconImageview, Res.drawable.ic_arrow_down);
            FCDBAdapter.setResBackground(this.livetvMiniEpgUpIconImageview, Res.drawable.ic_arrow_up);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

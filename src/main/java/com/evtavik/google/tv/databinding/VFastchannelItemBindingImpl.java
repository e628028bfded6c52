/*
 * Holds the binding logic for the fast channel list item. The bits in mDirtyFlags are 0x1 for a
 * changed item and 0x4 for a full refresh, and the mask 0x5 matches either one. setItem sets 0x1,
 * notifies property 8 and requests a rebind. executeBindings then reads the item's channel menu
 * entry and fills the channel text, genre icon, genre text and title. The fixed backgrounds and
 * the placeholder image are applied only on a full refresh. setContentItem stores its value, and
 * the binding pass does not read it.
 */
package com.evtavik.google.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext214;
import com.evtavik.google.tv.res.Res;

public class VFastchannelItemBindingImpl extends VFastchannelItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The genre container is the only view reached by id alone. It lands in slot 8 and so gets
        // no tag cleared in the constructor.
        sViewsWithIds.put(R.id.list_item_genre, 8);
    }

    public VFastchannelItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 9 slots, which the private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private VFastchannelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root and slots 1 to 7 are the tagged views. Slot 8 is the id-only genre
        // container. The argument order follows the parent constructor, not the slot numbers.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.listItemBg.setTag(null);
        this.listItemChannel.setTag(null);
        this.listItemGenreImage.setTag(null);
        this.listItemImgChannelUpDown.setTag(null);
        this.listItemMain.setTag(null);
        this.listItemNoProgram.setTag(null);
        this.listItemSimpleGenre.setTag(null);
        this.listItemText.setTag(null);
        setRootTag(root);
        // Sets bit 0x4, so the first pass runs both the fixed-drawable block and the item block,
        // because 0x4 also falls inside the 0x5 mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces any pending bits instead of adding to them, but 0x4 alone is
                // enough to rerun every block.
                mDirtyFlags = 0x4L;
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
        // 8 is the variable id of "item", 2 that of "contentItem"
        if (8 == variableId) {
            setItem((com.evtavik.google.tv.fullFragment.fastchannel.FCItem) variable);
        }
        else if (2 == variableId) {
            setContentItem((com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024.SSMContentsItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, notifies listeners of property 8 and schedules a rebind, so the item's text
     * and images refresh on the next pass.
     */
    public void setItem(@Nullable com.evtavik.google.tv.fullFragment.fastchannel.FCItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setContentItem(@Nullable com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024.SSMContentsItem ContentItem) {
        // Only stores the value for getContentItem. It marks nothing dirty, and executeBindings
        // never reads it.
        this.mContentItem = ContentItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reset under the lock, so a setItem that runs after the reset sets 0x1 again and gets
            // its own pass.
            mDirtyFlags = 0;
        }
        // Works from a snapshot of the item, so a setItem during this pass doesn't mix two items
        // in one pass.
        com.evtavik.google.tv.fullFragment.fastchannel.FCItem item = mItem;
        ReceiveIfNext214.Menu itemChannelItem = null;
        String itemChannelItemMenuNm = null;
        String itemChannelItemPlayerIconImgPath = null;
        if ((dirtyFlags & 0x5L) != 0) {
            // A null item leaves the channel entry null, and a null entry leaves both strings
            // null, so setText then clears the two text views.
            if (item != null) {
                itemChannelItem = item.getChannelItem();
            }
            if (itemChannelItem != null) {
                itemChannelItemPlayerIconImgPath = itemChannelItem.getPlayer_icon_img_path();
                itemChannelItemMenuNm = itemChannelItem.getMenu_nm();
            }
        }
        // Example: after only setItem, the flags are 0x1, so 0x1 & 0x4 is 0 and this block is
        // skipped, while 0x1 & 0x5 is nonzero and the item block runs.
        if ((dirtyFlags & 0x4L) != 0) {
            com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter.setResBackground(this.listItemBg, Res.drawable.img_fastch_control_bg);
            com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter.setResBackground(this.listItemImgChannelUpDown, Res.drawable.img_fastch_control);
            com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter.setResDrawable(this.listItemNoProgram, Res.drawable.img_fastch_title_default);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The channel text and the simple genre text show the same menu name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listItemChannel, itemChannelItemMenuNm);
            // Passes the icon path, which may be null, together with a fixed spec string to the
            // adapter's image loader.
            com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter.loadImage(this.listItemGenreImage, "147_52_A20", itemChannelItemPlayerIconImgPath);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listItemSimpleGenre, itemChannelItemMenuNm);
            // Gets the title view, the placeholder image and the whole item, since the title step
            // needs more than the menu name.
            com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter.setContentTitle(this.listItemText, this.listItemNoProgram, item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

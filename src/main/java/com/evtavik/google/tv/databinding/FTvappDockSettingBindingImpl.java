/*
 * Binds the dock-settings screen's views to a TvAppViewModel and a list of ids called vassIds, and
 * refreshes only the views whose inputs changed. Each setter and each LiveData change callback ORs
 * a bit into mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits,
 * reads the scroll text, loading-state triple and modify-mode flag from the view model, and pushes
 * them into the views through binding adapters. The three LiveData sources are observed through
 * registration slots 0 to 2, and onFieldChange uses the same slot numbers to tell them apart.
 */
package com.evtavik.google.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FTvappDockSettingBindingImpl extends FTvappDockSettingBinding {

    /**
     * No included layouts, so mapBindings finds no child bindings to attach here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; these views are located by id, not by a
     * binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 7 to 25 are filled by id lookup; slots 0 to 6 are the views that carry binding
        // expressions, and mapBindings finds those by their tags.
        sViewsWithIds.put(com.evtavik.google.tv.R.id.cl_top_layout, 7);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.cl_change_seq_box, 8);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.tv_change_seq, 9);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.cl_icon_box, 10);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.iv_app_icon1, 11);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.iv_app_icon_dim1, 12);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.iv_app_loading1, 13);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.iv_app_icon2, 14);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.iv_app_icon_dim2, 15);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.iv_app_loading2, 16);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.iv_app_icon3, 17);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.iv_app_icon_dim3, 18);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.iv_app_loading3, 19);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.cl_seq_change_complete_box, 20);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.iv_seq_change_complete, 21);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.bt_tvapp_seq_modify, 22);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.rv_tvapp_list, 23);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.cl_scrollbar, 24);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.bar, 25);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;

    /**
     * Asks mapBindings for an array of 26 slots, indices 0 to 25, so the largest slot used
     * anywhere in this class must stay below 26.
     */
    public FTvappDockSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FTvappDockSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 as the local field count, one for each observed LiveData slot (0 scrollText, 1
        // loadingState, 2 isModifyMode); the casts must follow the parameter order of the base
        // constructor, and slot 1 is kept locally as mboundView1 rather than passed up.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (android.widget.Button) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[6]
            );
        // Clears the binding tags mapBindings used to find these views, so the tags no longer hold
        // that marker.
        this.clAppIcon1.setTag(null);
        this.clAppIcon2.setTag(null);
        this.clAppIcon3.setTag(null);
        this.clRoot.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvScrollText.setTag(null);
        this.value.setTag(null);
        // Marks the root as owned by this binding, then forces a first full pass so every view
        // gets its initial value.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs: 0x20 is flag 5, and every mask tested in
                // executeBindings includes it, so one full pass refreshes all views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means some view still shows stale data.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 and 16 are the same ids these setters pass to notifyPropertyChanged; any other id
        // returns false so the caller knows the variable does not belong to this layout.
        if (15 == variableId) {
            setVassIds((java.util.ArrayList<java.lang.String>) variable);
        }
        else if (16 == variableId) {
            setViewModel((com.evtavik.google.tv.fullFragment.tvapp.dock.viewmodel.TvAppViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVassIds(@Nullable java.util.ArrayList<java.lang.String> VassIds) {
        // Flag 0x8 only reaches the masks that drive the three icon boxes (0x3a), so a new list
        // refreshes setLoadingState and nothing else.
        this.mVassIds = VassIds;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.evtavik.google.tv.fullFragment.tvapp.dock.viewmodel.TvAppViewModel ViewModel) {
        // Flag 0x10 is in every mask, so a new view model re-reads all three LiveData sources and
        // re-registers observers on them.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; returning true lets the
        // base class request a rebind, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelScrollText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelLoadingState((androidx.lifecycle.MutableLiveData<kotlin.Triple<java.lang.String, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_LOADING, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_TYPE>>) object, fieldId);
            case 2 :
                return onChangeViewModelIsModifyMode((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelScrollText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelScrollText, int fieldId) {
        // Only a whole-value change (BR._all) counts; any other field id is ignored and triggers
        // no rebind.
        if (fieldId == com.evtavik.google.tv.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadingState(androidx.lifecycle.MutableLiveData<kotlin.Triple<java.lang.String, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_LOADING, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_TYPE>> ViewModelLoadingState, int fieldId) {
        if (fieldId == com.evtavik.google.tv.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsModifyMode(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsModifyMode, int fieldId) {
        if (fieldId == com.evtavik.google.tv.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vassIdsVass1 = null;
        java.lang.String scrollTextValue = null;
        com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_LOADING loadingStateSecond = null;
        com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_TYPE loadingStateThird = null;
        java.lang.String vassIdsVass0 = null;
        java.lang.Boolean isModifyModeValue = null;
        java.lang.String vassIdsVass2 = null;
        java.lang.String loadingStateFirst = null;
        java.util.ArrayList<java.lang.String> vassIds = mVassIds;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelScrollText = null;
        androidx.lifecycle.MutableLiveData<kotlin.Triple<java.lang.String, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_LOADING, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_TYPE>> viewModelLoadingState = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsModifyMode = null;
        com.evtavik.google.tv.fullFragment.tvapp.dock.viewmodel.TvAppViewModel viewModel = mViewModel;

        // 0x3a covers flags 1, 3, 4 and 5 (loadingState, vassIds, viewModel, full refresh); for
        // example a setVassIds call leaves 0x8, and 0x8 & 0x3a is nonzero, so the ids are read
        // again.
        if ((dirtyFlags & 0x3aL) != 0) {

                // A non-null list must hold at least three entries, because indices 0, 1 and 2 are
                // read directly; a null list leaves all three ids null.
                if (vassIds != null) {
                    // read vassIds[1], vassIds[0], vassIds[2]
                    vassIdsVass1 = vassIds.get(1);
                    vassIdsVass0 = vassIds.get(0);
                    vassIdsVass2 = vassIds.get(2);
                }
        }
        // 0x3f is all six flags, so any pending change enters this block and the inner masks pick
        // which sources to read.
        if ((dirtyFlags & 0x3fL) != 0) {



            // 0x31 covers flags 0, 4 and 5: a scrollText change, a new view model, or a full
            // refresh.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scrollText
                        viewModelScrollText = viewModel.getScrollText();
                    }
                    // Registration runs even when the view model is null; passing null drops the
                    // observer previously held in slot 0, so an old view model is no longer
                    // watched.
                    updateLiveDataRegistration(0, viewModelScrollText);


                    if (viewModelScrollText != null) {
                        // read viewModel.scrollText.getValue()
                        scrollTextValue = viewModelScrollText.getValue();
                    }
            }
            if ((dirtyFlags & 0x3aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadingState
                        viewModelLoadingState = viewModel.getLoadingState();
                    }
                    // Slot 1 must match case 1 in onFieldChange, or loading-state changes would be
                    // routed to the wrong handler.
                    updateLiveDataRegistration(1, viewModelLoadingState);


                    if (viewModelLoadingState != null) {
                        // read viewModel.loadingState.getValue()
                        kotlin.Triple<java.lang.String, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_LOADING, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_TYPE> loadingStateValue = viewModelLoadingState.getValue();


                        // A null triple leaves first, second and third all null, and those nulls
                        // are still passed to setLoadingState below.
                        if (loadingStateValue != null) {
                            // read viewModel.loadingState.getValue().getThird()
                            loadingStateThird = loadingStateValue.getThird();
                            // read viewModel.loadingState.getValue().getFirst()
                            loadingStateFirst = loadingStateValue.getFirst();
                            // read viewModel.loadingState.getValue().getSecond()
                            loadingStateSecond = loadingStateValue.getSecond();
                        }
                    }
            }
            // 0x34 covers flags 2, 4 and 5: an isModifyMode change, a new view model, or a full
            // refresh.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isModifyMode
                        viewModelIsModifyMode = viewModel.isModifyMode();
                    }
                    updateLiveDataRegistration(2, viewModelIsModifyMode);


                    if (viewModelIsModifyMode != null) {
                        // read viewModel.isModifyMode.getValue()
                        isModifyModeValue = viewModelIsModifyMode.getValue();
                    }
            }
        }
        // All three icon boxes receive the same loading triple; each gets its own id from vassIds
        // at indices 0, 1 and 2, matching clAppIcon1 to clAppIcon3.
        if ((dirtyFlags & 0x3aL) != 0) {

            com.evtavik.google.tv.fullFragment.tvapp.adapter.TvAppBindingAdapterKt.setLoadingState(this.clAppIcon1, vassIdsVass0, loadingStateFirst, loadingStateSecond, loadingStateThird);
            com.evtavik.google.tv.fullFragment.tvapp.adapter.TvAppBindingAdapterKt.setLoadingState(this.clAppIcon2, vassIdsVass1, loadingStateFirst, loadingStateSecond, loadingStateThird);
            com.evtavik.google.tv.fullFragment.tvapp.adapter.TvAppBindingAdapterKt.setLoadingState(this.clAppIcon3, vassIdsVass2, loadingStateFirst, loadingStateSecond, loadingStateThird);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // safeUnbox turns a null Boolean into false, so a missing view model or unset LiveData
            // gives the title its false state.
            com.evtavik.google.tv.fullFragment.tvapp.adapter.TvAppBindingAdapterKt.setTopTitle(this.mboundView1, androidx.databinding.ViewDataBinding.safeUnbox(isModifyModeValue));
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The same string drives both the scroll text view and moveScroll on the view in slot
            // 6, so the two stay in step; a null string is passed to both.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvScrollText, scrollTextValue);
            com.evtavik.google.tv.fullFragment.tvapp.adapter.TvAppBindingAdapterKt.moveScroll(this.value, scrollTextValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.scrollText
        flag 1 (0x2L): viewModel.loadingState
        flag 2 (0x4L): viewModel.isModifyMode
        flag 3 (0x8L): vassIds
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}

/*
 * Binds one TV-app list item's views to a TvAppViewModel and a vass id string, redrawing only the
 * parts whose inputs changed. The two setters and the LiveData change callbacks each OR a bit into
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * lock, reads the view model's LiveData values, and passes them to two binding adapter functions:
 * one for the checkbox container and one for the banner's loading state. The bit meanings are
 * listed in the flag mapping block at the end, and the constructor calls invalidateAll so the
 * first pass sets every view.
 */
package com.evtavik.google.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtavik.google.tv.fullFragment.tvapp.dock.viewmodel.TvAppViewModel;
import com.evtavik.tv.R;

/**
 * Concrete binding for the item layout; the view fields and the mVassId and mViewModel fields it
 * writes are declared in VTvappItemBinding.
 */
public class VTvappItemBindingImpl extends VTvappItemBinding {

    /**
     * No included layouts, so mapBindings has nothing extra to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array, for views found by id rather than by a
     * binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The checkbox image lands in slot 3, which the private constructor casts to ImageView.
        sViewsWithIds.put(R.id.iv_tvapp_checkbox, 3);
    }

    /**
     * Starts with every bit set; every read and write below happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public VTvappItemBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the root and fills a 4-slot array; slots 0 to 2 come from layout tags
        // and slot 3 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private VTvappItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order matters: 2 is clCheckbox, 0 is the root ConstraintLayout, 1 is the PosterView
        // banner and 3 is the checkbox ImageView, so reordering the casts misassigns views.
        super(bindingComponent, root, 4, (androidx.constraintlayout.widget.ConstraintLayout) bindings[2], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (com.evtavik.google.tv.common.ui.cardview.PosterView) bindings[1], (android.widget.ImageView) bindings[3]);

        // The tags used to locate these views are cleared once they are mapped, and setRootTag
        // then records this binding on the root.
        this.clCheckbox.setTag(null);
        this.clTvappItemRoot.setTag(null);
        this.ivTvappBanner.setTag(null);
        setRootTag(root);
        // Sets flag 6 (0x40), which lies in both masks used by executeBindings, so the first pass
        // runs both adapters.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR: any pending bits are replaced by 0x40 alone, which
            // still covers both blocks.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including one raised by a LiveData change callback.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 14 and 16 are the same ids the setters pass to notifyPropertyChanged; any other id
        // returns false and changes nothing.
        if (14 == variableId) {
            // A non-String value here fails the cast with ClassCastException.
            setVassId((String) variable);
        } else if (16 == variableId) {
            setViewModel((TvAppViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVassId(@Nullable String VassId) {
        // Flag 0x10 is in both 0x7d and 0x72, so a new vass id reruns both adapters.
        this.mVassId = VassId;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable TvAppViewModel ViewModel) {
        // Flag 0x20 is in both masks; the next pass reads the new model's LiveData and moves the
        // observer registrations to it.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCheckedAppList((androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_041.AppItem>>) object, fieldId);
            case 1:
                return onChangeViewModelLoadingState((androidx.lifecycle.MutableLiveData<kotlin.Triple<java.lang.String, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_LOADING, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_TYPE>>) object, fieldId);
            case 2:
                return onChangeViewModelCheckBoxState((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3:
                return onChangeViewModelIsModifyMode((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCheckedAppList(androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_041.AppItem>> ViewModelCheckedAppList, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the list dirty; any other id returns
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadingState(androidx.lifecycle.MutableLiveData<kotlin.Triple<java.lang.String, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_LOADING, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_TYPE>> ViewModelLoadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // 0x2 is only in the 0x72 mask, so a loading-state change reruns
                    // setLoadingState but not checkBoxVisible.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCheckBoxState(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCheckBoxState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // 0x4 is only in the 0x7d mask, so only checkBoxVisible reruns.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsModifyMode(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsModifyMode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // 0x8 is only in the 0x7d mask, as with checkBoxState.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and cleared in one locked step, so a change that arrives during the pass
        // sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vassId = mVassId;
        com.evtavik.google.tv.fullFragment.tvapp.dock.viewmodel.TvAppViewModel viewModel = mViewModel;
        java.lang.String viewModelLoadingStateComponent1 = null;
        java.lang.Boolean viewModelIsModifyModeValue = null;
        com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_LOADING viewModelLoadingStateComponent2 = null;
        int viewModelCheckBoxStateValueUnboxed = 0;
        java.lang.Integer viewModelCheckBoxStateValue = null;
        androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_041.AppItem>> viewModelCheckedAppList = null;
        com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_TYPE viewModelLoadingStateComponent3 = null;
        androidx.lifecycle.MutableLiveData<kotlin.Triple<java.lang.String, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_LOADING, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_TYPE>> viewModelLoadingState = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelCheckBoxState = null;
        java.util.ArrayList viewModelCheckedAppListValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsModifyMode = null;
        kotlin.Triple<java.lang.String, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_LOADING, com.evtavik.google.tv.fullFragment.tvapp.TvAppConst.APP_INSTALL_TYPE> viewModelLoadingStateValue = null;
        boolean viewModelIsModifyModeValueUnboxed = false;

        // 0x7d is 0x40, 0x20, 0x10, 0x8, 0x4 and 0x1 combined: every input except loadingState.
        // For example, a pass with only 0x10 dirty after setVassId enters this block and the 0x72
        // block.
        if ((dirtyFlags & 0x7dL) != 0) {



                // With a null viewModel the LiveData locals stay null, so the values below stay
                // null and the unboxed ones fall back to 0 and false.
                if (viewModel != null) {
                    // read viewModel.checkedAppList
                    viewModelCheckedAppList = viewModel.getCheckedAppList();
                    // read viewModel.checkBoxState
                    viewModelCheckBoxState = viewModel.getCheckBoxState();
                    // read viewModel.isModifyMode
                    viewModelIsModifyMode = viewModel.isModifyMode();
                }
                // Slots 0, 2 and 3 must match the cases in onFieldChange; renumbering either side
                // routes changes to the wrong flag.
                updateLiveDataRegistration(0, viewModelCheckedAppList);
                updateLiveDataRegistration(2, viewModelCheckBoxState);
                updateLiveDataRegistration(3, viewModelIsModifyMode);


                if (viewModelCheckedAppList != null) {
                    // read viewModel.checkedAppList.getValue()
                    viewModelCheckedAppListValue = viewModelCheckedAppList.getValue();
                }
                if (viewModelCheckBoxState != null) {
                    // read viewModel.checkBoxState.getValue()
                    viewModelCheckBoxStateValue = viewModelCheckBoxState.getValue();
                }
                if (viewModelIsModifyMode != null) {
                    // read viewModel.isModifyMode.getValue()
                    viewModelIsModifyModeValue = viewModelIsModifyMode.getValue();
                }


                // read safeUnbox(viewModel.checkBoxState.getValue())
                viewModelCheckBoxStateValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCheckBoxStateValue);
                // read safeUnbox(viewModel.isModifyMode.getValue())
                viewModelIsModifyModeValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsModifyModeValue);
        }
        // 0x72 is 0x40, 0x20, 0x10 and 0x2: the loading state plus the shared inputs.
        if ((dirtyFlags & 0x72L) != 0) {



                if (viewModel != null) {
                    // read viewModel.loadingState
                    viewModelLoadingState = viewModel.getLoadingState();
                }
                // Slot 1 matches onChangeViewModelLoadingState in onFieldChange.
                updateLiveDataRegistration(1, viewModelLoadingState);


                if (viewModelLoadingState != null) {
                    // read viewModel.loadingState.getValue()
                    viewModelLoadingStateValue = viewModelLoadingState.getValue();
                }


                // With no Triple value, all three components stay null and setLoadingState
                // receives nulls.
                if (viewModelLoadingStateValue != null) {
                    // read viewModel.loadingState.getValue().component3()
                    viewModelLoadingStateComponent3 = viewModelLoadingStateValue.component3();
                    // read viewModel.loadingState.getValue().component1()
                    viewModelLoadingStateComponent1 = viewModelLoadingStateValue.component1();
                    // read viewModel.loadingState.getValue().component2()
                    viewModelLoadingStateComponent2 = viewModelLoadingStateValue.component2();
                }
        }
        if ((dirtyFlags & 0x7dL) != 0) {

            // The checked list is passed as read, possibly null, along with the unboxed state, the
            // mode and the vass id.
            com.evtavik.google.tv.fullFragment.tvapp.adapter.TvAppBindingAdapterKt.checkBoxVisible(this.clCheckbox, viewModelCheckBoxStateValueUnboxed, viewModelIsModifyModeValueUnboxed, viewModelCheckedAppListValue, vassId);
        }
        if ((dirtyFlags & 0x72L) != 0) {

            // The Triple's components go in order component1, component2, component3 after the
            // vass id.
            com.evtavik.google.tv.fullFragment.tvapp.adapter.TvAppBindingAdapterKt.setLoadingState(this.ivTvappBanner, vassId, viewModelLoadingStateComponent1, viewModelLoadingStateComponent2, viewModelLoadingStateComponent3);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.checkedAppList
        flag 1 (0x2L): viewModel.loadingState
        flag 2 (0x4L): viewModel.checkBoxState
        flag 3 (0x8L): viewModel.isModifyMode
        flag 4 (0x10L): vassId
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}

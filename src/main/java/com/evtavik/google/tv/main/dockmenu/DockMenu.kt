package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.SharedPrefUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object DockMenu {
    const val TAG = "DockMenu"

    var euxp027Delay: Long = 0L

    private const val PROPERTY_REMOTE_VCS_541_DOCKMENU_MODE = "persist.sys.vcs.541.dockmenu.mode"
    var IS_541_DOCKMENU : Boolean = false

    /**
     * The getter always reads the shared preference, so the backing field set here never affects
     * what callers read back.
     */
    var dockMenu541Mode: Boolean = false
        get()  {
            return SharedPrefUtil.getInstance().get("HIDDEN_VCS_541_DOCKMENU_MODE", false)
        }
        set(value) {
            field = value
            SharedPrefUtil.getInstance().set("HIDDEN_VCS_541_DOCKMENU_MODE", value)
        }

    val isATV = true
    val isUHD4 = false
    /**
     * Copied once when the object initializes; later changes to IS_541_DOCKMENU do not update
     * IS_VCS.
     */
    var IS_VCS = IS_541_DOCKMENU

    fun <T> Flow<T>.throttleFirst(periodMillis: Long): Flow<T> {
        require(periodMillis > 0) { "period should be positive" }
        return flow {
            // Starting at 0 lets the first value always pass, since the current time far exceeds
            // any period.
            var lastTime = 0L
            collect { value ->
                val currentTime = System.currentTimeMillis()
                // Values arriving inside the window are dropped, not delayed; e.g. with 500ms,
                // values at 0, 300 and 600ms emit the first and third.
                if (currentTime - lastTime >= periodMillis) {
                    lastTime = currentTime
                    emit(value)
                }
            }
        }
    }

    // On the first show (when not loading) the target width is reduced by 40dp once.
    fun checkSpecificStb(isLoading: Boolean, targetWidth: Int): Int {
        var first = targetWidth
        if (DockMenuManager.firstShowCorrection) {
            // While loading, the flag stays set, so the correction waits for the first non-loading
            // call.
            if (!isLoading) {
                DockMenuManager.firstShowCorrection = false
                val corrected = first - getDp(40f).toInt()
                LogUtil.info(
                    "DockMenuManager",
                    "checkSpecificStb. firstShowCorrection. old: ${first}, new: ${corrected}"
                )
                first = corrected
            }
        }
        return first
    }

    data class UpdateFlowState(
        val updateState: DockMenuManager.UpdateState<DockMenuItem>,
        val indicatorStae: DockMenuManager.IndicatorState,
        val loadingState: DockMenuManager.LoadingState
    )

    data class ItemCheckResult(
        val searchEnabled : Boolean,
        val nativeSettingEnabled : Boolean,
        val filteredItems : List<DockMenuItem>
    )
}

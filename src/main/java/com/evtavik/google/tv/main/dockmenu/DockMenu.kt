package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.SharedPrefUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroupOverlay
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.res.Res
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_027
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_030
import java.lang.ref.WeakReference
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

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

    fun isATV() = true
    fun isUHD4() = false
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

var dockMenuImageFirstTime = 0L

/**
 * This is created on first access from the main activity held by STBGlobal, so it must not be
 * touched before that activity exists.
 */
val dummyView : View by lazy { View(STBGlobal.getInstance().mainActivity) }

/**
 * This uses the system display density, not the density of the current context.
 */
fun dpToPx(dp: Float) : Float = dp * Resources.getSystem().displayMetrics.density

val Int.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics)

val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

// 뷰가 오버레이에 있는지 여부 (원래 부모 정보가 저장되어 있으면 오버레이에 있는 것으로 간주)
var View.isInOverlay: Boolean
    get() = originalParents.containsKey(this)
    set(value) {
        if (value) {
            // 현재 부모 그룹을 저장
            originalParents[this] = WeakReference(parent as? ViewGroup)
            // With no parent, the stored index is 0. A detached view also keeps a null
            // WeakReference target.
            originalIndices[this] = (parent as? ViewGroup)?.indexOfChild(this)?: 0
        } else {
            // 부모 정보 삭제
            originalParents.remove(this)
            originalIndices.remove(this)
        }
    }

// 오버레이에 올라간 뷰의 원래 부모
private val originalParents = HashMap<View, WeakReference<ViewGroup>>()

// 원래 위치를 저장하기 위한 맵 추가
private val originalIndices = HashMap<View, Int>()

// 원래 부모 정보를 기록한 뒤 오버레이에 뷰를 추가
fun ViewGroupOverlay.addWithTracking(view: View) {
    // The parent is recorded before add(), because adding the view to the overlay detaches it from
    // its current parent.
    view.isInOverlay = true // 기존 부모 정보를 저장
    add(view)
}

// 오버레이에서 뷰를 제거
fun ViewGroupOverlay.removeWithTracking(view: View) {
    remove(view)
    view.isInOverlay = false
    // isInOverlay = false has already cleared originalParents and originalIndices just above.
    // Because of that, this lookup finds no entry and the view is not re-added to its former
    // parent.
    originalParents[view]?.get()?.let { viewGroup ->
        val originalIndex = originalIndices[view] ?: 0  // 원래 인덱스가 없으면 0을 기본값으로 사용
        viewGroup.addView(view, originalIndex)
        originalParents.remove(view)
        originalIndices.remove(view)
    }
}

fun stateSTR(state: IntArray): String? {
    return when {
        state.contentEquals(Res.N)  -> "N: true"
        state.contentEquals(Res.F)  -> "F: true"
        state.contentEquals(Res.S)  -> "S: true"
        else                        -> null
    }
}

// View의 현재 위치와 크기를 Rect 객체로 변환 / Rect를 사용하여 View의 위치와 크기 설정
var View.bounds: Rect
    get() = Rect(left, top, right, bottom)
    set(value) {
        // layout() sets the bounds directly. The next layout pass of the parent may overwrite
        // them.
        layout(value.left, value.top, value.right, value.bottom)
    }

// AlphaRect를 사용하여 View의 위치와 크기, 알파 값 조회/설정
var View.alphaBounds: AlphaRect
    get() = AlphaRect(bounds, this.alpha)
    set(value) {
        layout(value.rect.left, value.rect.top, value.rect.right, value.rect.bottom)
        this.alpha = value.alpha
    }

internal fun View.animator() = CustomAnimator(this)

// ResponseEUXP_030에서 gnb_typ_cd가 "NA_03"인 객체의 menu_id를 가져오는 확장 프로퍼티
val ResponseEUXP_030.dockmenu_id: String
    get() = this.gnbs?.filterNotNull()
        ?.firstOrNull { it.gnb_typ_cd == "NA_03" }
        ?.menu_id ?: ""

// ResponseEUXP_027에서 blk_typ_cd가 "31"이고 svc_prop_cd가 "501"인 객체의 menu_id를 가져오는 확장 프로퍼티
val ResponseEUXP_027.tvAppMenu_id: String
    get() = this.blocks?.filterNotNull()
        ?.firstOrNull { it.blk_typ_cd == "31" && it.svc_prop_cd == "501" }
        ?.menu_id ?: ""

val jobsMap : MutableMap<String, Job> = mutableMapOf()

fun CoroutineScope.launchWithAutoCancel(key: String, block: suspend CoroutineScope.() -> Unit): Job {
    // 기존 Job이 있으면 취소
    jobsMap[key]?.cancel()

    // Runs the block inside supervisorScope, so one failing child does not cancel its siblings,
    // and this job only finishes once every child has finished.
    val job = launch {
        supervisorScope {
            block()
        }
    }

    // The completion handler removes the key only while this job is still the one mapped to it. A
    // newer job under the same key is kept.
    job.invokeOnCompletion {
        LogUtil.info("DockMenu","launchWithAutoCancel. invokeOnCompletion. , isCompleted: ${job.isCompleted}, isCancelled: ${job.isCancelled}, key: $key")
        // 같은 key로 새 Job이 등록된 경우 그 Job은 남겨둠
        if (jobsMap[key] === job) {
            jobsMap.remove(key)
        }
    }

    // The job is registered after launch. If the launch finishes at once, the handler has already
    // run, and this line re-adds the finished job. queued() then reports true until the key is
    // next replaced or cancelled.
    jobsMap[key] = job
    return job
}

fun CoroutineScope.cancelJob(key: String) {
    // A job that has already completed is not cancelled again. The key is removed either way.
    if(jobsMap[key]?.isCompleted == false) {
        jobsMap[key]?.cancel()
    }
    jobsMap.remove(key)
}

fun CoroutineScope.queued(key: String) : Boolean = jobsMap.containsKey(key)


// 현재 시간과 비교해서 N분 이상 지났는지 확인하는 함수
fun LocalDateTime.isTimeExpired(min: Int): Boolean {
    val nowTime = LocalDateTime.now()
    val duration = Duration.between(this, nowTime)

    // duration이 min분보다 크다면 true 반환
    val isExpired = duration.toMinutes() > min

    LogUtil.info("DockMenu", "isTimeExpired: $isExpired, duration: $duration")
    return isExpired
}

fun ResponseEUXP_027.isExpired(min:Int = 30): Boolean {
    response_time?.let { responseTime ->
        // DateTimeFormatter로 밀리초 단위를 처리
        val formatter = DateTimeFormatterBuilder()
            .appendPattern("yyyyMMddHHmmss")
            .appendValue(ChronoField.MILLI_OF_SECOND, 3)
            .toFormatter()

        // Parsing expects 17 digits: "yyyyMMddHHmmss" plus 3 millisecond digits, for example
        // "20240101120000123". Any other shape fails and counts as expired.
        val result = runCatching {
            // 밀리초를 반영하여 parsing
            LocalDateTime.parse(responseTime, formatter)
        }

        if (result.isSuccess) {
            val parsedDateTime = result.getOrThrow()
            return parsedDateTime.isTimeExpired(min) // min분 초과 여부 반환
        }
    }
    // Reached when response_time is null or parsing fails. Either way the response is treated as
    // expired.
    return true // response_time이 null이거나 파싱에 실패하면 만료된 것으로 간주
}

// ObjectAnimator의 각 프레임마다 View의 크기를 직접 변경해주는 함수
fun ObjectAnimator.updateLayoutParams(updateMarginTop : Boolean = false, updateMarginLeft : Boolean = false) {
    // ObjectAnimator의 target이 View인지 확인
    val view = this.target as? View ?: return
    // This is an unchecked cast. It throws if the target's layoutParams are not
    // MarginLayoutParams.
    val params = view.layoutParams as ViewGroup.MarginLayoutParams

    // 현재 애니메이션 값에 따른 Rect와 alpha 값을 가져옴
    val animatedValue = this.animatedValue

    // 애니메이터가 Rect 객체로 구성된 경우
    if (animatedValue is Rect) {
        // 높이와 너비를 Rect에서 받아옴
        if(updateMarginTop) {
            params.topMargin = animatedValue.top
        }
        if(updateMarginLeft) {
            params.leftMargin = animatedValue.left
        }
        params.width = animatedValue.width()    // 너비
        params.height = animatedValue.height()  // 높이
    } else if (animatedValue is AlphaRect) {
        // 커스텀 AlphaRect와 alpha 처리
        if(updateMarginTop) {
            params.topMargin = animatedValue.top
        }
        if(updateMarginLeft) {
            params.leftMargin = animatedValue.left
        }
        params.width = animatedValue.rect.width()    // 너비
        params.height = animatedValue.rect.height()  // 높이
        view.alpha = animatedValue.alpha  // 알파 값 설정
    }

    // LayoutParams를 다시 설정해줌 (크기 업데이트)
    view.layoutParams = params
}

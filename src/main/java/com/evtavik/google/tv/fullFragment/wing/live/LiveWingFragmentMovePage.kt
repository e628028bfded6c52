/*
 * Jumps the wing's channel list to a target row for the channel-up and channel-down keys. It stops
 * the running PIP preview and puts the target row at the top with scrollToPositionWithOffset. When
 * a downward move lands on the last index (count - 1), it also has the adapter redraw position
 * count. The caller focuses the row afterwards.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.common.util.LogUtil

private const val TAG = "LiveWingFragment"

/**
 *
 * @param fragment LiveWingFragment.kt 의 this
 */
internal class LiveWingFragmentMovePage (
    private val fragment: LiveWingFragment,
    private val tempScrollPosition: Int,
    private val count: Int,
    private val keyType: KeyEventBundle.eKeyEventType
) {
    suspend fun run() {
        // PIP stops before the jump so playback does not stay tied to the old holder.
        fragment.stopPIP(fragment.currentHolder)

        LogUtil.debug(TAG, "movePage. before scroll offset: ${fragment.mRecyclerView?.computeVerticalScrollOffset()}")
        // 대상 위치로 바로 스크롤
        fragment.commonManager?.scrollToPositionWithOffset(tempScrollPosition, 0)
        //마지막 인덱스에서 아래로 이동 시 다음 항목 갱신
        if(count-1 == tempScrollPosition && keyType == KeyEventBundle.eKeyEventType.DPAD_DOWN){
            fragment.mAdapterLiveWing?.let { adapter ->
                adapter.notifyItemChanged(count)
            }
        }
    }
}

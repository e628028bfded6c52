package com.evtavik.google.tv.main.dockmenu

import kotlin.jvm.internal.Ref

/**
 * Action that marks the current flow as canceled.
 *
 * 취소 플래그를 설정합니다.
 *
 * @param isCanceled BooleanRef to track cancellation state. (Ref to track cancel state)
 */
internal class CancelFlagAction(
  private val isCanceled: Ref.BooleanRef
) : (() -> Unit)  {
    override fun invoke() {
        // The flag is shared by reference, so every action holding the same BooleanRef sees it
        // set; nothing here clears it again.
        isCanceled.element = true
    }
}

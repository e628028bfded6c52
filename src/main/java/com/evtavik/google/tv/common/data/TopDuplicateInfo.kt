/*
 * Holds dock menu visibility, its height (-1 by default) and duplicate dock type, HIDE by default.
 */
package com.evtavik.google.tv.common.data

import com.evtavik.google.tv.common.util.DuplicateDockType

data class TopDuplicateInfo(
    val isShowDockMenu: Boolean = false,
    val dockMenuHeight: Int = -1,
    val dockType: DuplicateDockType = DuplicateDockType.HIDE
)

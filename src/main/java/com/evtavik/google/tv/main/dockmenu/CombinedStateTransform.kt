package com.evtavik.google.tv.main.dockmenu

// Appends the new state and keeps only the two most recent states.
internal class CombinedStateTransform : suspend (List<DockMenuManager.State>, DockMenuManager.State) -> List<DockMenuManager.State> {
    override suspend fun invoke(states: List<DockMenuManager.State>, state: DockMenuManager.State): List<DockMenuManager.State> {
        val mergeStates = states + state
        // Worked example: [A, B] plus C gives [A, B, C], then drop(1) leaves [B, C]; an empty list
        // plus C stays [C].
        return if (mergeStates.size > 2) mergeStates.drop(1) else mergeStates
    }
}

/*
 * Pairs a nullable index with a nullable inside scene item, with no logic.
 */
package com.evtavik.google.tv.player.inside.continuePlay

import com.evtavik.google.tv.player.inside.InsideDataItem

class CurrentContinueItem(val idx: Int?, val sceneItem: InsideDataItem.InsideSceneItem?) {
}

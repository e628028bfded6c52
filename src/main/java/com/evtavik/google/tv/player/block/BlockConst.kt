/*
 * Groups two page-count constants with string values for direction and format, which are held in
 * the companion objects of runtime-retained annotation classes.
 */
package com.evtavik.google.tv.player.block

object BlockConst {
    const val BLOCK_PAGE_NORMAL_CNT = 100
    const val BLOCK_PAGE_OCEAN_CNT = 30

    @Retention(AnnotationRetention.RUNTIME)
    annotation class DIRECTION {
        companion object {
            var VERTICAL = "vertical"
            var HORIZONTAL = "horizontal"
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class FORMAT {
        companion object {
            var NORMAL = "normal"
            var RACE = "race"
        }
    }

}

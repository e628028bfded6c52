/*
 * Holds the constants and enums shared by the TV app screens: purchase-check results, check-mode
 * flags, the scroll thumb travel, fixed coordinates, and install-loading state and target types.
 */
package com.evtavik.google.tv.fullFragment.tvapp

import com.evtavik.google.tv.common.util.AndroidUtil

object TvAppConst {
    enum class APP_PURCHASE_CHECK {
        NEED_PURCHASE,
        NOT_NEED_PURCHASE,
        ERROR
    }

    const val NEED_TVAPP_PURCHASE_TYPE: String = "4"
    const val NETFLIX_HOME_PREFIX: String = "http://www.netflix.com/browse?iid="
    const val ADULT_AGE_18: String = "18"
    /**
     * These three negative flags are the showFlag values that checkBoxVisible compares against.
     */
    const val ALL_CHECK: Int = -1
    const val ALL_UNCHECK: Int = -2
    const val BOOKMARK_CHECK: Int = -3
    /**
     * This is computed at runtime through AndroidUtil, so it is a plain val rather than a const;
     * moveScroll spreads this pixel distance across the grid rows.
     */
    val SCROLL_THUMB: Int = AndroidUtil.changeDP2Pixel(145)
    const val UP_VERTICAL_Y_VALUE: Int = 40

    enum class APP_SEQ_STATE_XY(val value: Int) {
        UP_STATE_Y(214),
        NORMAL_STATE_Y(294),
        RIGHT_END_STATE_X(1076),
        LEFT_MIDDLE_STATE_X(812),
        RIGHT_MIDDLE_STATE_X(988),
        LEFT_END_STATE_X(724),
        NORMAL_HORIZONTAL_X_VALUE(88),
        UP_VERTICAL_Y_VALUE(40)
    }

    /**
     * With a matching id, setLoadingState acts only on START_LOADING and END_LOADING, so READY
     * changes nothing.
     */
    enum class APP_INSTALL_LOADING {
        START_LOADING,
        END_LOADING,
        READY
    }

    enum class APP_INSTALL_TYPE {
        ICON,
        BANNER
    }
}

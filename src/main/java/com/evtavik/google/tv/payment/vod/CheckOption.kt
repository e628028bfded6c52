/*
 * Defines two string values that choose how much checking is done.
 */
package com.evtavik.google.tv.payment.vod

object CheckOption {

    /** ONLY_CHECK_NOT_FREE */
    const val RIGHT = "right"

    /** NO_CHECK_BOTH */
    const val NONE = "none"

}

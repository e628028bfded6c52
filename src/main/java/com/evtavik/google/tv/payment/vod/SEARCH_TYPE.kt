/*
 * Two search types whose string codes are "1" and "2".
 */
package com.evtavik.google.tv.payment.vod

enum class SEARCH_TYPE(val value: String) {
    SRIS_EPSD("1"),
    EPSD_RSLU("2");

    companion object {
        /**
         * A non-null epsdId, even an empty one, gives SRIS_EPSD; null gives EPSD_RSLU.
         */
        fun get(srisId: String?, epsdId: String?, epsdRsluid: String?): SEARCH_TYPE =
            if (epsdId != null) SRIS_EPSD
            else EPSD_RSLU
    }
}

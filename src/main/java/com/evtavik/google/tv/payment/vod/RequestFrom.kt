/*
 * Enum of request origins, each carrying a lowercase string value.
 */
package com.evtavik.google.tv.payment.vod

enum class RequestFrom(val value: String) {
    DEFAULT("default"),
    WEB("web"),
    MOBILE("mobile"),
    NUGU("nugu")
}
